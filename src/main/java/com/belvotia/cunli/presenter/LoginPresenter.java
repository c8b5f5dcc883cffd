/*
 * Logs a user in through two services in sequence: it posts the credentials and fixed client
 * fields to the app server's login.php, and, if that succeeds, logs in to the chat server with the
 * chat credentials returned in the user info. The parsed user is stored in CLApplication, and its
 * completed flag is kept in isCompleted so the chat-login callbacks can choose the next screen. A
 * loading dialog is shown during each step, and the result goes back to the hosting context
 * through LoginInterface or by starting another activity.
 */
package com.belvotia.cunli.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.belvotia.cunli.bean.UserLoginResponseBean;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.ui.main.RegisterStep3Activity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class LoginPresenter {
	private Context context;
	private LoginInterface loginInterface;
	
	/**
	 * Set from the server's completed flag, true for "Y" and false for "N"; any other value leaves
	 * the previous value, which is false on a new presenter.
	 */
	private boolean isCompleted;

	/**
	 * The context must implement LoginInterface or the cast throws ClassCastException; the
	 * callbacks also cast it to Activity, so it must be an Activity.
	 */
	public LoginPresenter(Context context) {
		this.context = context;
		loginInterface = (LoginInterface) context;
	}

	public void login(String username, String password) {
		loginCunliServer(username, password);
	}

	/**
	 * 登陆村里服务器
	 * 
	 * @param username
	 * @param password
	 */
	private void loginCunliServer(String username, String password) {
		ResponseDialog.showLoading(context, "登录中");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(NetUtil.createParam("appkey", "sanxing"));
		params.add(NetUtil.createParam("udid", "sanxing"));
		params.add(NetUtil.createParam("os", "sanxing"));
		params.add(NetUtil.createParam("osversion", "sanxing"));
		params.add(NetUtil.createParam("appversion", "sanxing"));
		params.add(NetUtil.createParam("username", username));
		params.add(NetUtil.createParam("password", password));
		params.add(NetUtil.createParam("appkey", "sanxing"));
		params.add(NetUtil.createParam("appkey", "sanxing"));
		params.add(NetUtil.createParam("appkey", "sanxing"));

		RequestParams requestParams = new RequestParams(params);
		NetUtil.getAsyncHttpClient().post(CLConfig.getServer() + "login.php", requestParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						UserLoginResponseBean responseBean = new Gson().fromJson(content,
								UserLoginResponseBean.class);
						// Only a response value equal to "login" counts as success; any other
						// value shows the server's error text as a toast and stops the flow there.
						if ("login".equals(responseBean.getResponse())) {
							CLApplication.getInstance().setUser(responseBean.getUserinfo());
							if("Y".equals(responseBean.getUserinfo().getCompleted())){
								isCompleted = true;
							}else if("N".equals(responseBean.getUserinfo().getCompleted())){
								isCompleted = false;
							}
							// The chat login uses the huanxin credentials from the server's user
							// info, not the username and password the user typed.
							loginToChatServer(responseBean.getUserinfo().getHuanxin_username(), responseBean.getUserinfo()
									.getHuanxin_password());


						} else {
							Toast.makeText(context, responseBean.getError().getText(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Closes the loading dialog whatever the HTTP outcome.
						ResponseDialog.closeLoading();
					}
				});
	}

	/**
	 * 登录聊天服务器
	 * 
	 * @param username
	 * @param password
	 */
	private void loginToChatServer(final String username, String password) {
		ResponseDialog.showLoading(context, "登录中");
		EMChatManager.getInstance().login(username, password, new EMCallBack() {

			@Override
			public void onSuccess() {
				try {
					// If loading conversations throws, the callback returns early, so neither
					// listener method is called.
					EMChatManager.getInstance().loadAllConversations();

				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				EMChatManager.getInstance().updateCurrentUserNick(CLApplication.getInstance().getUser_2().getTruename());
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						ResponseDialog.closeLoading();
						if(isCompleted){
							loginInterface.OnLoginSuccess();
						}else{
							loginInterface.NeedCompleteInfo(username);
						}
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, final String message) {
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						ResponseDialog.closeLoading();
						ToastUtils.ShowToastMessage("登录聊天服务器失败" + message, context);
						// A chat login failure does not stop the user: a completed profile opens
						// MainActivity and finishes this screen, otherwise RegisterStep3Activity
						// gets the username as the "userName" extra.
						if(isCompleted){
							context.startActivity(new Intent(context, MainActivity.class));
							((Activity) context).finish();
						}else{
							context.startActivity(new Intent(context, RegisterStep3Activity.class).putExtra("userName", username));
						}
					}
				});
			}
		});
	}
}
