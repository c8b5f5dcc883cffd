/*
 * Shows the signed-in user's village: its name from the stored user, an introduction text and a
 * grid of pictures fetched from getinfo_intro.php using the user's id and areaids. onCreate binds
 * the title bar and views and then starts the request. A reply whose response tag is getinfo_intro
 * is passed to setView; any other reply or a parse error leaves the screen empty. Pictures are
 * shown by a QuickAdapter that loads each URL into its grid cell, and imageBrower opens
 * ImagePagerActivity at a given index over a list of image URLs.
 */
package com.belvotia.cunli.ui.convenience;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ThisvillageIntroResponseBean;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.common.ImagePagerActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.customview.FullSizeGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 便民服务-本村介绍
 * 
 */
public class ThisvillageIntroActivity extends BaseFrangmentActivity{
	private LinearLayout title_ll_back;
	private TextView title_tv;
	private ImageView title_back_iv;
	private TextView villagename,thisvillageintr;
	private FullSizeGridView images_grid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thisvillageintro);
		initView();
		init();
	}

	private void initView() {
		title_ll_back = (LinearLayout) findViewById(R.id.title_ll_back);
		title_ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("本村介绍");
		villagename = (TextView) findViewById(R.id.villagename);
		thisvillageintr = (TextView) findViewById(R.id.thisvillageintr);
		images_grid = (FullSizeGridView) findViewById(R.id.images_grid);
	}

	private void init() {
		getVillageInfo();
	}

	/**获取本村信息*/
	private void getVillageInfo() {
		if(NetUtil.isNetAvailable(this)){
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
			// The same stored user record supplies the areaids sent here and the village name
			// shown in setView.
			params.add(NetUtil.createParam("areaids", CLApplication.getInstance().getUser_2().getAreaids()));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(CLConfig.getServer()+"getinfo_intro.php", requestParams, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						ThisvillageIntroResponseBean bean = new Gson().fromJson(content, ThisvillageIntroResponseBean.class);
						// A non-matching tag is ignored silently, and exceptions, including one
						// from a null bean on empty content, are only printed, so no toast appears
						// on failure.
						if("getinfo_intro".equals(bean.getResponse())){
							setView(bean);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
		}else{
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置", this);
		}
	}
	private void setView(ThisvillageIntroResponseBean bean) {
		villagename.setText(CLApplication.getInstance().getUser_2().getAreaname());
		// Two leading tabs indent the first line of the introduction text.
		thisvillageintr.setText("\t\t"+bean.getData().getContent());
		// Each cell inflates simple_gallery_image_full and loads one picture URL into its image
		// view.
		QuickAdapter<String> adapter = new QuickAdapter<String>(this, R.layout.simple_gallery_image_full) {
			@Override
			protected void convert(BaseAdapterHelper helper, String item) {
				ImageLoader.getInstance().displayImage(item, (ImageView) helper.getView(R.id.image));
			}
		};
		images_grid.setAdapter(adapter);
		// Items are added after the adapter is attached; each URL in the picture list becomes one
		// grid cell.
		adapter.addAll(bean.getData().getBig_pics());
	}
	/**
	 * position is the index within urls that the pager opens at, sent as image_index alongside the
	 * image_urls list.
	 */
	protected void imageBrower(int position, ArrayList<String> urls) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}
}
