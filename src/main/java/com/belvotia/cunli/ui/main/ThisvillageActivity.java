/*
 * Shows the current user's village introduction. On create it binds the views and registers a chat
 * connection listener, then asks the server for the intro using the user's id and area ids. A
 * valid reply fills a picture slider and sets the intro text, while the village name is taken from
 * the stored user. Tapping the enter button opens MainActivity and closes this screen, and the
 * slider stops auto cycling in onStop.
 */
package com.belvotia.cunli.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.easemob.EMConnectionListener;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ThisvillageIntroResponseBean;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ThisvillageActivity extends BaseFrangmentActivity implements
		View.OnClickListener {
	private SliderLayout sliderLayout;
	private TextView villagename, thisvillageintr;
	private Button goin;
	private String times;
	/**
	 * Created in initView and registered with EMChatManager there, so it gets the chat SDK's
	 * connect and disconnect events while this screen exists.
	 */
	private MyConnectionListener connectionListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thisvillage);
		// initView must run first: init uses goin, and the reply handler uses sliderLayout and the
		// text views, all of which are looked up in initView.
		initView();
		getVillageInfo();
		init();
	}

	private void init() {
		goin.setOnClickListener(this);

	}

	private void initView() {
		sliderLayout = (SliderLayout) findViewById(R.id.thisvillageimages);
		villagename = (TextView) findViewById(R.id.villagename);
		thisvillageintr = (TextView) findViewById(R.id.thisvillageintr);
		goin = (Button) findViewById(R.id.goin);
		connectionListener = new MyConnectionListener();
		EMChatManager.getInstance().addConnectionListener(connectionListener);

		// Called after the connection listener has been added to EMChatManager.
		EMChat.getInstance().setAppInited();
	}

	@Override
	public void onStop() {
		// Stops the slides from cycling while the screen is not visible.
		if (sliderLayout != null) {
			sliderLayout.stopAutoCycle();
		}
		super.onStop();
	}

	private void getVillageInfo() {
		// With no network only a toast is shown, and nothing later retries the request.
		if (NetUtil.isNetAvailable(this)) {

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Both values come from the user object held by CLApplication, so the request reflects
			// whoever is stored there at this moment.
			params.add(NetUtil.createParam("userid", CLApplication
					.getInstance().getUser_2().getUserid()));
			params.add(NetUtil.createParam("areaids",CLApplication
					.getInstance().getUser_2().getAreaids()));
			RequestParams requestParams = new RequestParams(params);

			NetUtil.getAsyncHttpClient().get(
					CLConfig.getServer() + "getinfo_intro.php", requestParams,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {

								ThisvillageIntroResponseBean bean = new Gson()
										.fromJson(content, ThisvillageIntroResponseBean.class);
								// Views are filled only when the response tag equals
								// "getinfo_intro"; any other tag, or a parse error, leaves the
								// layout unchanged and only prints the stack trace.
								if ("getinfo_intro".equals(bean.getResponse())) {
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
		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置", this);
		}
	}
	private void setView(ThisvillageIntroResponseBean bean){
		showSliderImagesView(bean.getData().getBig_pics());
		villagename.setText(CLApplication.getInstance().getUser_2().getAreaname());
		// Two leading tabs indent the first line of the intro text.
		thisvillageintr.setText("\t\t"+bean.getData().getContent());
	}

	
	/** 
	 * 显示轮播的图片
	 * **/
	private void showSliderImagesView(List<String> big_pics) {
		
		// Each URL becomes one slide scaled with Fit and is added after any slides sliderLayout
		// already holds; a null list throws here, inside onSuccess's try block.
		for(String p:big_pics){
			
			DefaultSliderView defaultSliderView = new DefaultSliderView(this);
			defaultSliderView.image(p).setScaleType(BaseSliderView.ScaleType.Fit);
	
			sliderLayout.addSlider(defaultSliderView);
			
		}

		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 连接监听listener
	 * 
	 */
	public class MyConnectionListener implements EMConnectionListener {

		/**
		 * The receive-events notification runs on a new thread, and only when both groups and
		 * contacts report as synced with the server.
		 */
		@Override
		public void onConnected() {
			// 网络正常的时候
			boolean groupSynced = HXSDKHelper.getInstance()
					.isGroupsSyncedWithServer();
			boolean contactSynced = HXSDKHelper.getInstance()
					.isContactsSyncedWithServer();

			// 判断从服务器获取数据是否成功
			if (groupSynced && contactSynced) {
				new Thread() {
					@Override
					public void run() {
						HXSDKHelper.getInstance().notifyForRecevingEvents();
					}
				}.start();
			} else {
				if (!HXSDKHelper.getInstance().isBlackListSyncedWithServer()) {
				}
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

				}
			});
		}

		@Override
		public void onDisconnected(int error) {

			runOnUiThread(new Runnable() {
				@Override
				public void run() {

				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goin:
			Intent i = new Intent();
			i.setClass(this, MainActivity.class);
			// Finishing here means pressing back in MainActivity does not return to this intro
			// screen.
			startActivity(i);
			finish();
			break;
		}

	}

}
