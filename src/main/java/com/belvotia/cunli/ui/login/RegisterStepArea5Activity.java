/*
 * Shows the fifth and deepest level of the home-area chooser during registration. It sends the
 * parentId from its Intent to the area endpoint, turns the reply into a sorted list of
 * ProvinceBean entries and shows them with a letter SideBar for quick jumps. Any tapped row stores
 * its name as area level five in CLApplication and opens RegisterStepAreaLastActivity with the
 * row's areaId as parentId. The adapter remains null until data has been shown, and the SideBar
 * listener checks that.
 */
package com.belvotia.cunli.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.ProvinceChoiceAdpter;
import com.belvotia.cunli.bean.ProvinceBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.customview.SideBar;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;

public class RegisterStepArea5Activity extends BaseFrangmentActivity implements View.OnClickListener {

	/**
	 * Assigned in onCreate and cleared in onDestroy, so it points at the current screen of this
	 * class while one exists; a newer instance replaces it.
	 */
	public static RegisterStepArea5Activity instance = null;
	private HeadRelyt headRelyt;
	private ListView listview;
	/**
	 * Area whose children are fetched, from the "parentId" extra; it is 0 if the extra was not
	 * supplied.
	 */
	private int parentId;
	private SideBar sideBar;
	private TextView dialog;
	/**
	 * Stays null until updateListUI runs after a successful reply.
	 */
	private ProvinceChoiceAdpter adapter;
	private TextView title_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_area);
		instance = this;
		initView();
		// initView must come first, since initData sets a listener on the sideBar found there.
		initData();
	}

	private void initView() {
		headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
		headRelyt.setBarText("选择您的家乡");
		headRelyt.setBarRightSH(View.INVISIBLE);
		headRelyt.onclick(this);
		listview = (ListView) findViewById(R.id.list);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		// The SideBar shows the letter under the finger in this overlay text view.
		sideBar.setTextView(dialog);
	}

	private void initData() {
		parentId = getIntent().getIntExtra("parentId", 0);
		// The reply comes back asynchronously, so the listener set up next can run while the list
		// is still empty.
		getData();

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// list not loaded yet
				if (adapter == null) {
					return;
				}
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// -1 means no entry starts with that letter, and the list is left as it is.
				if (position != -1) {
					listview.setSelection(position);
				}
			}
		});
	}

	private void getData() {
		// If there is no network, nothing is requested and the adapter stays null.
		if (NetUtil.isNetAvailable(this)) {
			ResponseDialog.showLoading(this);
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(NetUtil.createParam("parentId", parentId));
			RequestParams params = new RequestParams(pairs);
			// parentId is the sole form parameter; onFinish closes the loading dialog shown above.
			NetUtil.getAsyncHttpClient().post(HttpUrl.AREA, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String s) {
					super.onSuccess(s);
					try {
						System.out.println(s);
						Gson gson = new Gson();
						// Only malformed JSON is caught; a body that parses to null is reported
						// the same way and never reaches updateListUI.
						List<ProvinceBean> peoples = gson.fromJson(s, new TypeToken<List<ProvinceBean>>() {
						}.getType());
						System.out.printf("peoples" + peoples);
						if (peoples == null) {
							ToastUtils.ShowToastMessage("获取信息失败", RegisterStepArea5Activity.this);
							return;
						}
						updateListUI(peoples);
					} catch (JsonSyntaxException e) {
						ToastUtils.ShowToastMessage("获取信息失败", RegisterStepArea5Activity.this);
					}

				}

				@Override
				public void onFinish() {
					super.onFinish();
					ResponseDialog.closeLoading();
				}
			});
		} else {
			ToastUtils.ShowToastMessage(this.getString(R.string.nonet), this);
		}

	}

	private void updateListUI(final List<ProvinceBean> peoples) {
		// Each sort key is the entire name in toneless pinyin, syllables joined with no separator
		// and upper-cased; for example, pinyin "beijing" becomes "BEIJING". A missing name gives
		// an empty key.
		for (ProvinceBean friends : peoples) {
			// 汉字转换成拼音
			String pinyin = "";
			if (friends.getAreaName() != null)
				pinyin = PinyinHelper.convertToPinyinString(friends.getAreaName(), "", PinyinFormat.WITHOUT_TONE);
			String sortString = pinyin.toUpperCase();
			friends.setSortLetter(sortString.toUpperCase());
		}
		// The list is sorted in place by ProvinceBean's own ordering before it goes to the
		// adapter.
		Collections.sort(peoples);
		adapter = new ProvinceChoiceAdpter(this, peoples);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Unlike the earlier levels, this screen has no areaId check and no isChild
				// branch: every tap stores the name and opens the final screen.
				CLApplication.instance.setArea5(((ProvinceBean) parent.getAdapter().getItem(position)).getAreaName());
				startActivity(new Intent(RegisterStepArea5Activity.this, RegisterStepAreaLastActivity.class)
						.putExtra("parentId", ((ProvinceBean) parent.getAdapter().getItem(position)).getAreaId()));
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The header's back area simply finishes this screen.
		case R.id.back_lyt:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the static reference once the activity is destroyed.
		instance = null;
	}
}
