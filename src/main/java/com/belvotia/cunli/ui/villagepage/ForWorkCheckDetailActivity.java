/*
 * Displays the company authentication record returned by FORWORK_GETCHECK and its review state,
 * with the submitted photos in a grid. onCreate binds the views and gives a ForWorkPhotoAdapter,
 * built with tv_tip, to the grid. onResume reloads the record each time the screen becomes
 * visible, so changes made in ForWorkCheckResetActivity show up on return. getInfo shows the
 * no-network panel when offline and otherwise fills the fields and photos; onClick closes,
 * retries, or opens the reset screen with checkId and the shown values.
 */
package com.belvotia.cunli.ui.villagepage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ForWorkDetailBean;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.customview.FullSizeGridView;
import com.belvotia.cunli.ui.villagepage.adapter.ForWorkPhotoAdapter;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 审核资料展示
 */
public class ForWorkCheckDetailActivity extends Activity implements View.OnClickListener{
	LinearLayout back_lyt;
	RelativeLayout no_wifi;
	TextView again_load;
	TextView tv_companyname,tv_type,tv_address,tv_name,tv_tel,tv_state,tv_tip;
	ImageView iv_set;
	FullSizeGridView gv;
	ForWorkPhotoAdapter adapter;
	String checkId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_work_check_detail);
		no_wifi = (RelativeLayout) findViewById(R.id.no_wifi);
		again_load = (TextView) findViewById(R.id.again_load);
		again_load.setOnClickListener(this);
		back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
		back_lyt.setOnClickListener(this);
		tv_companyname = (TextView) findViewById(R.id.tv_companyname);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		iv_set = (ImageView) findViewById(R.id.iv_set);
		iv_set.setOnClickListener(this);
		gv = (FullSizeGridView) findViewById(R.id.gv);
		// Created once here and refilled on every successful load in getInfo.
		adapter = new ForWorkPhotoAdapter(this,tv_tip);
		gv.setAdapter(adapter);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		getInfo();
	}


	private void getInfo() {
		// Only the offline branch shows no_wifi; again_load calls getInfo again, which hides the
		// panel once the network is back.
		if(NetUtil.isNetAvailable(this)){
			no_wifi.setVisibility(View.GONE);
			String url = HttpUrl.getUrl(HttpUrl.FORWORK_GETCHECK);
			HttpManager.getDefault().get(url, null, new IRsCallBack<ForWorkDetailBean>() {

				@Override
				public void successful(ForWorkDetailBean data, String json) {
					// The raw json is parsed again into data1 and only data1 is read; the data
					// argument is not used.
					ForWorkDetailBean data1 = new Gson().fromJson(json,
							ForWorkDetailBean.class);
					if(data1!=null){
						// Only code 200 fills the screen; any other code shows msg in a toast and
						// leaves earlier values in place.
						if(data1.code == 200){
							tv_companyname.setText(data1.data.recruitUnitName);
							// authType 1 and 2 map to company and personal labels; any other value
							// keeps tv_type's previous text, and a null authType would throw
							// because equals is called on it.
							if(data1.data.authType.equals("1")){
								tv_type.setText("企业认证");
							}else if(data1.data.authType.equals("2")){
								tv_type.setText("个人认证");
							}
							tv_address.setText(data1.data.companyAddress);
							tv_name.setText(data1.data.contactsName);
							tv_tel.setText(data1.data.contactsNumber);
							// State 0 shows pending and 2 shows rejected with the remarks in
							// tv_tip; other states leave tv_state unchanged. onClick compares
							// tv_state's text to a fixed label for ispass, which neither branch
							// here sets.
							if(data1.data.examineState.equals("0")){
								//审核中
								tv_state.setText("审核中");
								tv_state.setTextColor(Color.parseColor("#F2533E"));
							}else if(data1.data.examineState.equals("2")){
								//拒绝
								tv_state.setText("已拒绝");
								tv_state.setTextColor(Color.parseColor("#F2533E"));
								tv_tip.setVisibility(View.VISIBLE);
								tv_tip.setText("原因："+data1.data.examineRemarks);
							}
							checkId = data1.data.authGuid;
							// Pieces that are blank after trimming are dropped, but kept pieces
							// are not trimmed: "a,,b, " gives [a, b].
							String[] imgArrayjs = data1.data.authPhoto
									.split(",");
							List<String> imgsjs = new ArrayList<String>();
							for (int i = 0; i < imgArrayjs.length; i++) {
								if (!imgArrayjs[i].trim().equals("")) {
									imgsjs.add(imgArrayjs[i]);
								}
							}
							adapter.setIsShowDelete(false);
							adapter.replaceAll(imgsjs);
						}else{
							ToastUtils.ShowToastMessage(data1.msg, ForWorkCheckDetailActivity.this);
						}
					}
				}

				@Override
				public boolean fail(ForWorkDetailBean data, String json) {
					return false;
				}
			});
		}else{
			no_wifi.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_lyt:
			finish();
			break;
		case R.id.iv_set:
			Intent i = new Intent(this, ForWorkCheckResetActivity.class);
			// checkId stays null if no load with code 200 has happened yet.
			i.putExtra("id", checkId);
			// getText() returns a CharSequence, so these three extras are stored as CharSequence,
			// not String, and must be read that way.
			i.putExtra("address", tv_address.getText());
			i.putExtra("name", tv_name.getText());
			i.putExtra("tel", tv_tel.getText());
			i.putExtra("ispass", tv_state.getText().equals("已认证"));
			startActivity(i);
			break;
		case R.id.again_load:
			getInfo();
			break;
		default:
			break;
		}
	}
}
