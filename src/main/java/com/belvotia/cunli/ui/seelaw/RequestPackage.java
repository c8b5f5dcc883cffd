/*
 * Wraps the video screens' GET requests behind listener interfaces. Each public method first
 * checks connectivity, then builds name/value params, sends an async GET through NetUtil's shared
 * client, parses the JSON body with Gson into a bean and hands the result to the listener field
 * that belongs to that method. Callers must register the matching listener through its setter
 * before calling the request method, because the response handlers call the field directly.
 * getSeeLawHeadData also starts getSeeLawZanListData, so that pair needs both of its listeners
 * set. Paged requests turn a page index into an offset of ten rows per page.
 */
package com.belvotia.cunli.ui.seelaw;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.SeeLawCommentBean;
import com.belvotia.cunli.bean.SeeLawDetail;
import com.belvotia.cunli.bean.SeeLawVideoBean;
import com.belvotia.cunli.bean.SeeLawZanBean;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class RequestPackage {
	private CLApplication application;
	/**
	 * Used for the connectivity check, reading the stored token and showing toasts.
	 */
	private Context context;
	
	/**
	 * Listener for getDatas: it receives each non-empty page of records, and showEmpty on an empty
	 * page, a parse error, a failed request or no network.
	 */
	private callBack callBack;
	public RequestPackage(CLApplication application ,Context context){
		this.application = application;
		this.context = context;
	}
	public void setCallBack(RequestPackage.callBack callBack) {
		this.callBack = callBack;
	}
	/**
	 * 获取侃法律视频列表数据
	 */
	public void getDatas(final int i) {
		// The offline branch still calls showEmpty, so the list screen is told the load ended even
		// though no request was sent.
		if (NetUtil.isNetAvailable(context)) {
			String token=PreferencesUtils.getString(context,CLConfig.TOKEN);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("limit", 10));
			// Page index to row offset: i = 2 gives start "20", and with limit 10 the pages do not
			// overlap.
			params.add(NetUtil.createParam("start", (i * 10) + ""));
			// The token is sent only when one is stored, so a signed-out user requests the list
			// without the "t" parameter.
			if(PreferencesUtils.getString(context,CLConfig.TOKEN)!=null) {
				params.add(NetUtil.createParam("t", token));
			}
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(HttpUrl.SVIDEO, requestParams,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								SeeLawVideoBean bean = new Gson().fromJson(
										arg0, SeeLawVideoBean.class);
								// A missing or zero-length record list is treated as the end of
								// the data: toast loadall and showEmpty instead of addAll.
								if (bean != null && bean.getRecords() != null
										&& bean.getRecords().size() > 0) {
									callBack.addAll(bean.getRecords());
								} else {
									Toast.makeText(context, R.string.loadall, Toast.LENGTH_SHORT).show();
									callBack.showEmpty();
								}
							} catch (Exception e) {
								ToastUtils.ShowToastMessage("获取列表失败,请重新再试", context);
								callBack.showEmpty();
							}

						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							callBack.showEmpty();
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}

					});
		} else {
			ToastUtils.ShowToastMessage(context.getString(R.string.nonet),
					context);
			callBack.showEmpty();
		}
	}
	/**
	 * 评论的回调
     */
	private callBackSeeLawConmments callBackSeeLawConmments;

	public void setCallBackSeeLawConmments(callBackSeeLawConmments callBackSeeLawConmments) {
		this.callBackSeeLawConmments = callBackSeeLawConmments;
	}

	/**
	 * Receives the whole parsed comment bean for a video.
	 */
	public interface callBackSeeLawConmments {
		void addBeans(SeeLawCommentBean bean);
	}
	/**
	 * Fetches only the first three comments of a video (start 0, limit 3), with no paging.
	 * Failures and no network only show a toast, and the listener is not told.
	 */
	public void getComments(final int videoId) {
		if (NetUtil.isNetAvailable(context)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("videoId", videoId));
			params.add(NetUtil.createParam("limit", 3));
			params.add(NetUtil.createParam("start", 0));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(
					HttpUrl.SVIDEO_COMMENT,
					requestParams, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								SeeLawCommentBean beann = new Gson()
										.fromJson(arg0,
												SeeLawCommentBean.class);
								// Only a non-null parse result reaches the listener; a null result
								// is dropped without any callback.
								if (beann != null && !"".equals(beann)) {
									callBackSeeLawConmments.addBeans(beann);
								}
							} catch (Exception e) {
								ToastUtils.ShowToastMessage("获取列表失败,请重新再试", context);
							}
						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							ToastUtils.ShowToastMessage("与服务器连接失败,请稍后再试", context);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}

					});
		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查配置", context);
		}
	}
	/**
	 * 个人主页视频列表回调结果
	 */
	public seeLawVideoListCallBack seeLawVideoListCallBack;

	public void setSeeLawVideoListCallBack(seeLawVideoListCallBack seeLawVideoListCallBack) {
		this.seeLawVideoListCallBack = seeLawVideoListCallBack;
	}

	public interface seeLawVideoListCallBack {
		void addBean(SeeLawVideoBean bean);

		void showEmpty();
	}
	/**
	 * Uses the same endpoint and paging as getDatas plus a uid filter. It passes the whole bean
	 * rather than its records, and does not check the record count, so an empty page arrives
	 * through addBean, not showEmpty.
	 */
	public void getSeeLawVideoList(final int i, final int uid) {
		if (NetUtil.isNetAvailable(context)) {
			String token=PreferencesUtils.getString(context,CLConfig.TOKEN);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("limit", 10));
			params.add(NetUtil.createParam("uid", uid));
			params.add(NetUtil.createParam("start", (i * 10) + ""));
			if(PreferencesUtils.getString(context,CLConfig.TOKEN)!=null) {
				params.add(NetUtil.createParam("t", token));
			}
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(HttpUrl.SVIDEO, requestParams,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								SeeLawVideoBean beann = new Gson().fromJson(
										arg0, SeeLawVideoBean.class);
								if (beann != null && !"".equals(beann)) {
									seeLawVideoListCallBack.addBean(beann);
								}else {
									// Reached only when the parse result is null.
									seeLawVideoListCallBack.showEmpty();
								}
							} catch (Exception e) {
								ToastUtils.ShowToastMessage("获取列表失败,请重新再试", context);
								seeLawVideoListCallBack.showEmpty();
							}

						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							ToastUtils.ShowToastMessage("与服务器连接失败,请稍后再试", context);
							seeLawVideoListCallBack.showEmpty();
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}

					});
		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查配置", context);
			seeLawVideoListCallBack.showEmpty();
		}
	}
	/**
	 * 点赞列表回调结果
	 */
	public setSeeLawZanListCallBack setSeeLawZanListCallBack;

	public void setSetSeeLawZanListCallBack(setSeeLawZanListCallBack setSeeLawZanListCallBack) {
		this.setSeeLawZanListCallBack = setSeeLawZanListCallBack;
	}

	/**
	 * Receives the whole parsed praise bean for a video.
	 */
	public interface setSeeLawZanListCallBack {
		void addZanLlistBean(SeeLawZanBean bean);
	}
	/**
	 * 获取赞的人的数据
	 */
	public void getSeeLawZanListData(final int videoId) {
		if (NetUtil.isNetAvailable(context)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("videoId", videoId));
			params.add(NetUtil.createParam("limit", 1000));
			params.add(NetUtil.createParam("start", 0));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(
					HttpUrl.SVIDEO_PRAISE,
					requestParams, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								SeeLawZanBean seeLawZanBean = new Gson()
										.fromJson(arg0, SeeLawZanBean.class);
								if (seeLawZanBean != null && !"".equals(seeLawZanBean)) {
									setSeeLawZanListCallBack.addZanLlistBean(seeLawZanBean);
								}
							} catch (Exception e) {
								ToastUtils.ShowToastMessage("获取点赞列表失败,请重新再试", context);
							}
						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							ToastUtils.ShowToastMessage("与服务器连接失败,请稍后再试", context);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}

					});
		} else {
			ToastUtils.ShowToastMessage(context.getString(R.string.nonet),
					context);
		}
	}
	/**
	 * Listener for getSeeLawHeadData; public like the other listener fields here.
	 */
	public setSeeLawHeadBeanCallBack setSeeLawHeadBeanCallBack;

	public void setSetSeeLawHeadBeanCallBack(setSeeLawHeadBeanCallBack setSeeLawHeadBeanCallBack) {
		this.setSeeLawHeadBeanCallBack = setSeeLawHeadBeanCallBack;
	}

	/**
	 * Fetches one video's detail by id, then requests its praise list for the same id, so
	 * setSeeLawHeadBeanCallBack and setSeeLawZanListCallBack must both be set first.
	 */
	public void getSeeLawHeadData(final int id) {
		if (NetUtil.isNetAvailable(context)) {
			String token=PreferencesUtils.getString(context,CLConfig.TOKEN);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
								params.add(NetUtil.createParam("id", id));
			if(PreferencesUtils.getString(context,CLConfig.TOKEN)!=null) {
				params.add(NetUtil.createParam("t", token));
			}
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient()
					.get(HttpUrl.SVIDEO_DETAIL,
									requestParams, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								SeeLawDetail beann = new Gson()
										.fromJson(arg0,
												SeeLawDetail.class);
								if (beann != null && !"".equals(beann)) {
									setSeeLawHeadBeanCallBack.addVideoBean(beann);
								}
							} catch (Exception e) {
								ToastUtils.ShowToastMessage("获取列表失败,请重新再试", context);
							}
						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							ToastUtils.ShowToastMessage("与服务器连接失败,请稍后再试", context);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// Chained from onFinish instead of the success branch, so the praise
							// request does not depend on the detail having parsed. The detail id
							// is sent as that request's videoId.
							getSeeLawZanListData(id);
						}

					});
		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查配置", context);
		}
	}

	/**
	 * addAll receives one page of list records; showEmpty signals that there is no data, the
	 * request failed or there is no network.
	 */
	public interface callBack {

		void addAll(List<SeeLawVideoBean.RecordsBean> listBens);

		void showEmpty();

	}

	public interface setSeeLawHeadBeanCallBack {
		void addVideoBean(SeeLawDetail detail);
	}
}
