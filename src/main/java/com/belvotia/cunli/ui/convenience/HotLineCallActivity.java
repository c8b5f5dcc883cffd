/*
 * Shows a contact's name and avatar and offers video call, voice call and text chat with them
 * through the Easemob chat screens. onCreate binds the views and click handler, reads the
 * contact's userid from the launching intent and fetches the profile from getinfo_addressbook.php.
 * A successful reply is stored in beantemp and drawn by setView, while a bad reply or parse
 * failure shows a toast and closes the screen. The three action handlers need the Easemob username
 * held in beantemp, so none of them starts a screen until that reply has arrived. A nested
 * PhoneStateListener tracks the device call state and stops listening once an off-hook call
 * returns to idle.
 */
package com.belvotia.cunli.ui.convenience;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chatui.activity.ChatActivity;
import com.easemob.chatui.activity.VideoCallActivity;
import com.easemob.chatui.activity.VoiceCallActivity;
import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ProfileResponseBean;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.common.UserInfoDetailActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ImageloaderDisplayRoundImg;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;

public class HotLineCallActivity extends BaseFrangmentActivity implements View.OnClickListener {
	private LinearLayout title_ll_back,video_lyt,msg_lyt,tel_lyt;
	private ImageView avatar_iv;
	private TextView name_tv;
	/** 用户id */
	private String userid;
	/**
	 * Profile from the last accepted server reply; null until then, and each action handler checks
	 * it before reading the Easemob username.
	 */
	private ProfileResponseBean beantemp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotline_call);
		// initViews runs first so that the views exist before the request in init can lead to
		// setView writing into them.
		initViews();
		init();
	}

	private void initViews() {
		title_ll_back = (LinearLayout) findViewById(R.id.title_ll_back);
		avatar_iv = (ImageView) findViewById(R.id.avatar_iv);
		name_tv = (TextView) findViewById(R.id.name_tv);
		video_lyt = (LinearLayout) findViewById(R.id.video_lyt);
		msg_lyt = (LinearLayout) findViewById(R.id.msg_lyt);
		tel_lyt = (LinearLayout) findViewById(R.id.tel_lyt);
		
		title_ll_back.setOnClickListener(this);
		video_lyt.setOnClickListener(this);
		msg_lyt.setOnClickListener(this);
		tel_lyt.setOnClickListener(this);
	}

	private void init() {
		// May be null if the launcher did not set the extra; the value is sent as touserid and
		// later handed on to the detail screen.
		userid = getIntent().getStringExtra("userid");
		getUserInfo();
	}

	/** 获取用户信息 */
	private void getUserInfo() {
		// With no network the screen stays open with no name, avatar or profile, and the action
		// buttons do nothing.
		if (NetUtil.isNetAvailable(this)) {
			// The loading dialog opened here is closed in onFinish below.
			ResponseDialog.showLoading(this);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// userid is the signed-in user and touserid the contact taken from the intent.
			params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
			params.add(NetUtil.createParam("touserid", userid));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "getinfo_addressbook.php", requestParams, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						ProfileResponseBean profileResponseBean = new Gson().fromJson(content, ProfileResponseBean.class);
						// Only the tag getinfo_member counts as success, and a null tag falls to
						// the failure branch; if Gson returns null for empty content, the
						// resulting exception lands in the catch, which also closes the screen.
						if ("getinfo_member".equals(profileResponseBean.getResponse())) {
							beantemp = profileResponseBean;
							setView();
						} else {
							ToastUtils.ShowToastMessage("获取用户信息失败", HotLineCallActivity.this);
							finish();
						}
					} catch (Exception e) {
						ToastUtils.ShowToastMessage("获取用户信息失败", HotLineCallActivity.this);
						finish();
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					ResponseDialog.closeLoading();
				}
			});
		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置", this);
		}
	}

	/**
	 * The avatar becomes clickable only here, so the detail screen cannot be opened before the
	 * profile loads; it is opened with the intent's userid, not a value from the reply.
	 */
	private void setView() {
		name_tv.setText(beantemp.getUserinfo().getTruename());
		ImageloaderDisplayRoundImg.show(beantemp.getUserinfo().getPic(), avatar_iv);
		avatar_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HotLineCallActivity.this, UserInfoDetailActivity.class).putExtra("userid", userid));
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ll_back:
			finish();
			break;
		case R.id.tel_lyt:
			call();
			break;
		case R.id.msg_lyt:
			msg();
			break;
		case R.id.video_lyt:
			video();
			break;

		default:
			break;
		}
	}

	private void video() {
		 // The Easemob connection is checked before beantemp, so a down connection shows the toast
		 // even before the profile loads; chat and voice call do not check the connection.
		 if (!EMChatManager.getInstance().isConnected())
		     Toast.makeText(this, "网络错误", Toast.LENGTH_LONG).show();
		 else {
		     if (beantemp == null)
		         return;
		     // isComingCall set to false marks this as an outgoing call.
		     startActivity(new Intent(this, VideoCallActivity.class).putExtra("username", beantemp.getUserinfo().getHuanxin_username()).putExtra("isComingCall", false));
		 }
	}

	private void msg() {
		if (beantemp == null)
			return;
		startActivity(new Intent(this, ChatActivity.class).putExtra("userId", beantemp.getUserinfo().getHuanxin_username()));
	}

	private void call() {
		if (beantemp == null)
			return;
		// Outgoing voice call to the contact's Easemob username, passed under both the userId and
		// username keys.
		startActivity(new Intent(HotLineCallActivity.this, VoiceCallActivity.class).putExtra("userId", beantemp.getUserinfo().getHuanxin_username()).putExtra("isComingCall", false).putExtra("userId", beantemp.getUserinfo().getHuanxin_username()).putExtra("username", beantemp.getUserinfo().getHuanxin_username()));
	}

	/** 电话状态监听 */
	private TelephonyManager tel;
	private PhoneCallListener phoneCallListener;

	/**
	 * Keeps the listener in phoneCallListener so that it can later unregister itself through the
	 * same TelephonyManager.
	 */
	private void PhoneStatasListener() {
		tel = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		phoneCallListener = new PhoneCallListener();
		tel.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	public class PhoneCallListener extends PhoneStateListener {
		long startTime;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd mm:HH:SS", Locale.CHINA);
		/**
		 * True from an off-hook transition until the following idle; it keeps an idle state
		 * reported before any call from unregistering the listener.
		 */
		boolean isPhoneStatus = false;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				if (isPhoneStatus) {
					isPhoneStatus = false;
					// LISTEN_NONE removes this listener, so each registration reacts to at most
					// one finished call.
					tel.listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				isPhoneStatus = true;
				// Wall-clock milliseconds at the moment the line went off-hook.
				startTime = System.currentTimeMillis();
				break;
			default:
				break;
			}
		}
	}
}
