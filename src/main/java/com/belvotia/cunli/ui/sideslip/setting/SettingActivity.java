/*
 * Settings screen that sends taps to the profile, phone-change, password, help, feedback and about
 * screens, shows the user's phone number masked, and handles logout. On creation it wires the
 * click listeners and fetches the member profile from getinfo_member.php. It stores that profile
 * through Constants and replaces the masked number with the server's mobile. onResume first masks
 * the username held by CLApplication, so the server value overwrites it when the reply arrives.
 * Logout goes through a confirmation popup built on first use: one button calls logout.php, and on
 * success clears auto-login, calls ActivityCollector.finishAll and resets the app; the other
 * closes the app.
 */
package com.belvotia.cunli.ui.sideslip.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ProfileResponseBean;
import com.belvotia.cunli.ui.ActivityCollector;
import com.belvotia.cunli.ui.common.CheckUpdateActivity;
import com.belvotia.cunli.ui.sideslip.AboutActivity;
import com.belvotia.cunli.ui.sideslip.ProfileActivity;
import com.belvotia.cunli.ui.sideslip.setting.help.AppUsageHelpActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.Constants;
import com.belvotia.cunli.util.JsonUtil;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.SystemUtil;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 设置界面
 */
public class SettingActivity extends CheckUpdateActivity implements
		View.OnClickListener {
	/** 关于 视图 **/
	private TextView about_tv;
	/** 意见反馈视图 **/
	private TextView feedback_tv;
	/** 字体 视图 **/
	private TextView mFontTv;

	/** 手机号视图 **/
	private TextView mTelTv;

	/**
	 * Being public and static, it stays readable after this activity is gone; only a successful
	 * logout in this class sets it, and nothing here resets it to false.
	 */
	public static boolean isLogout = false; // 当注销时，将值变为true

	/** 退出弹窗 **/
	private PopupWindow popUp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initViews();
	}

	@Override
	protected void onResume() {
		// Runs after onCreate and again on return from other screens such as the phone-change
		// flow, so the number follows the current user held by CLApplication. The mask keeps the
		// first two characters and everything from index 7, so "abcdefghijk" becomes "ab****hijk".
		// The username needs at least 7 characters for substring(7).
		super.onResume();
		// 重新显示手机号
		mTelTv.setText(CLApplication.getInstance().getUser_2().getUsername()
				.substring(0, 2)
				+ "****"
				+ CLApplication.getInstance().getUser_2().getUsername()
						.substring(7));
	}

	/**
	 * Every clickable row uses this activity as its listener, so all taps land in onClick's
	 * switch; mTelTv is looked up here because both onResume and the getUserInfo reply write to
	 * it.
	 */
	private void initViews() {
		findViewById(R.id.title_ll_back).setOnClickListener(this);

		// 个人资料视图
		findViewById(R.id.profile_change_tv).setOnClickListener(this);
		// 更换手机号视图
		findViewById(R.id.tel_change_tv).setOnClickListener(this);
		// 密码视图
		findViewById(R.id.pass_change_tv).setOnClickListener(this);
		// 检查新版本视图
		findViewById(R.id.check_new_version_tv).setOnClickListener(this);
		// 帮助
		findViewById(R.id.help_tv).setOnClickListener(this);
	
		/**注销视图**/
		findViewById(R.id.logout_btn).setOnClickListener(this);

		mTelTv = (TextView) findViewById(R.id.tel_tv);

		/** 初始化关于视图 **/
		about_tv = (TextView) findViewById(R.id.about_tv);
		about_tv.setOnClickListener(this);
		/** 初始化反馈视图 **/
		feedback_tv = (TextView) findViewById(R.id.feedback_tv);
		feedback_tv.setOnClickListener(this);

		// The profile request starts once per creation; the loading dialog it opens is closed in
		// the handler's onFinish.
		getUserInfo();

	}

	// 通过用户id获取具体用户信息
	private void getUserInfo() {
		// Without a network only a toast appears, and the number keeps the masked username set in
		// onResume.
		if (NetUtil.isNetAvailable(SettingActivity.this)) {
			ResponseDialog.showLoading(SettingActivity.this);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("userid", CLApplication
					.getInstance().getUser_2().getUserid()));

			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(
					CLConfig.getServer() + "getinfo_member.php",
					requestParams, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);

							ProfileResponseBean profileResponseBean = JsonUtil
									.getProfileResponseBean(content);

							// The reply counts as valid only when its response field echoes the
							// action name getinfo_member; anything else gives the failure toast.
							if ("getinfo_member".equals(profileResponseBean
									.getResponse())) {
								ProfileResponseBean.Profile userinfo = profileResponseBean
										.getUserinfo();
								// The profile is stored before the view is updated, so it is kept
								// even when the mobile is too short to mask.
								saveUserInfo(userinfo);
								// Only numbers longer than 8 characters are masked; shorter ones
								// leave the text from onResume. An 11-character value keeps
								// characters 0–1 and 7–10, showing four trailing characters.
								if (userinfo.getMobile().length() > 8) {
									mTelTv.setText(userinfo.getMobile()
											.substring(0, 2)
											+ "****"
											+ userinfo.getMobile()
													.substring(7));
								}
							} else {
								ToastUtils.ShowToastMessage("获取用户信息失败",
										SettingActivity.this);
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							ResponseDialog.closeLoading();
						}

					});
		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置", SettingActivity.this);
		}
	}

	/**
	 * 保存用户信息
	 * 
	 * @param userinfo
	 */
	protected void saveUserInfo(ProfileResponseBean.Profile userinfo) {
		// Persists the profile through Constants with this activity as the context; because the
		// method is protected, a subclass can change how the profile is stored.
		Constants.setUserinfo(this, userinfo);
	}

	@Override
	public void onClick(View v) {
		// Each row opens its own screen, except that password change and feedback share
		// ModifyActivity and are told apart by the "type" extra.
		switch (v.getId()) {
		case R.id.title_ll_back:
			onBackPressed();
			break;
		case R.id.profile_change_tv:
			startActivity(new Intent(SettingActivity.this,
					ProfileActivity.class));
			break;
		case R.id.tel_change_tv:
			startActivity(new Intent(SettingActivity.this,
					ChangeTelStepOneActivity.class));
			break;
		case R.id.pass_change_tv:
			startActivity(new Intent(SettingActivity.this,
					ModifyActivity.class).putExtra("type", "password"));
			break;
		case R.id.check_new_version_tv:
			// Delegates to the update check inherited from CheckUpdateActivity, passing false.
			checkNewVersion(false);
			break;
		case R.id.help_tv:
			startActivity(new Intent(SettingActivity.this,
					AppUsageHelpActivity.class));
			break;
		case R.id.feedback_tv:
			// 意见反馈
			startActivity(new Intent(SettingActivity.this, ModifyActivity.class)
					.putExtra("type", "feedback"));
			break;
		case R.id.about_tv:
			// 关于
			startActivity(new Intent(SettingActivity.this, AboutActivity.class));
			break;
		case R.id.logout_btn:
			// The tap does not log out at once; it only toggles the confirmation popup.
			logoutsure();
			break;
		default:
			break;
		}
	}
 
 
	private void umengcheckNewVersioninset() {
		// 友盟版本检测
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setDeltaUpdate(true);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(SettingActivity.this,
							updateInfo);
					break;
				case 1: // has no update
					Toast.makeText(SettingActivity.this, "已经是最新版本",
							Toast.LENGTH_SHORT).show();
					break;
				case 3: // time out
					Toast.makeText(SettingActivity.this, "超时", Toast.LENGTH_SHORT)
							.show();
					break;
				default:
					break;
				}
			}
		});
		// 强制检查更新
		UmengUpdateAgent.forceUpdate(this);

	}

	//注销确认
	private void logoutsure() {
		// The popup and its two button listeners are built on the first call only and reused on
		// later calls.
		if (popUp == null) {
			View popupView = getLayoutInflater().inflate(
					R.layout.layout_popup_logout, new LinearLayout(this),
					false);
			// Width comes from SystemUtil.getGoalWidth(80, this), height wraps the content, and
			// the final true makes the window focusable.
			popUp = new PopupWindow(popupView,
					SystemUtil.getGoalWidth(80, this),
					LayoutParams.WRAP_CONTENT, true);
			popUp.setTouchable(true);
			popUp.setOutsideTouchable(true);
			// A background drawable, even one wrapping a null bitmap, lets the outside-touch
			// setting dismiss the window on older Android releases.
			popUp.setBackgroundDrawable(new BitmapDrawable(getResources(),
					(Bitmap) null));
		 
			popupView.findViewById(R.id.logoutmynum).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// logout only starts the request, so the popup closes right away
							// rather than after the server replies.
							logout();
							popUp.dismiss();
						}
					});

			popupView.findViewById(R.id.logoutapp).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Leaves through CLApplication without calling logout.php or changing
							// the auto-login preference here.
							CLApplication.getInstance().closeApp();
							popUp.dismiss();
						}
					});
		}

		// Showing toggles: if the window is already visible, this call dismisses it instead.
		if (!popUp.isShowing()) {
			popUp.showAtLocation((View) this.findViewById(R.id.logout_btn),
					Gravity.CENTER, 0, 0);
		} else {
			popUp.dismiss();
		}
	
	}

	// 注销
	private void logout() {
		// Uses the same connectivity check and loading-dialog pattern as getUserInfo, sending only
		// the user id to logout.php.
		if (NetUtil.isNetAvailable(SettingActivity.this)) {
			ResponseDialog.showLoading(SettingActivity.this);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("userid", CLApplication
					.getInstance().getUser_2().getUserid()));

			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(
					CLConfig.getServer() + "logout.php", requestParams,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);

							// Success requires the response field to equal "logout". The steps
							// then run in order: the flag is raised, auto-login is switched off
							// for the next launch, every activity tracked by ActivityCollector is
							// finished, and CLApplication resets its data.
							if ("logout".equals(JsonUtil
									.getBaseResponseBean(content).getResponse())) {
								isLogout = true;
								PreferencesUtils.putBoolean(SettingActivity.this,
										CLConfig.AUTO_LOGIN_WHRN_LAUNCH, false); // 去掉自动登录状态
								ActivityCollector.finishAll(); // 销毁所有activity
								CLApplication.getInstance().resetApp(); // 重置应用data
							} else {
								ToastUtils.ShowToastMessage("注销失败",
										SettingActivity.this);
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							ResponseDialog.closeLoading();
						}

					});
		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置", SettingActivity.this);
		}
	}
}
