/*
 * Shows the signed-in user's notices in a pull-to-refresh list, fetched ten at a time from
 * op_noticlist.php, and lets the user open, add and delete them. The base list activity asks for
 * pages through getData(int), and each reply goes back through setListData to the rows built in
 * setListAdapter. A tap opens the notice detail screen, and a long press asks for confirmation
 * before delete runs. A successful delete, or an OK result from the create screen, reloads the
 * list through the base class's no-argument getData().
 */
package com.belvotia.cunli.ui.sideslip;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.bean.NoticeResponseBean;
import com.belvotia.cunli.bean.NoticeResponseBean.NoticeBean;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.ui.convenience.ConvenientNoticeDetailActivity;
import com.belvotia.cunli.ui.convenience.CreateNoticeActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 侧滑 -- 管理中心 —— 通知通告管理
 */

public class ManageNoticeListActivity extends BaseListActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init and the findViewById calls below, because every view
		// they look up lives in activity_pulltorefresh_listview.
		setContentView(R.layout.activity_pulltorefresh_listview);
		((TextView) findViewById(R.id.tv_hotnews_type)).setText("通知通告管理");
		init(R.id.listview);
		findViewById(R.id.create_news).setOnClickListener(this);
		findViewById(R.id.title_ll_back).setOnClickListener(this);
		setPullToRefreshListViewModeBOTH();
		// Starts the first load; later loads come from paging, a finished delete or a RESULT_OK
		// from the create screen.
		getData();
	}

	@Override
	public QuickAdapter setListAdapter() {
		QuickAdapter<NoticeBean> adapter = new QuickAdapter<NoticeBean>(this,
				R.layout.item_convenient_knowledge_listview) {
			@Override
			protected void convert(BaseAdapterHelper helper, NoticeBean item) {
				// Type 1 shows the tz marker and hides tg, and every other type value shows tg
				// instead. Both views are set on each call because QuickAdapter reuses row views,
				// so a recycled row must not keep the previous item's marker.
				if (item.getType() == 1) {
					helper.setVisible(R.id.tz, true);
					helper.setVisible(R.id.tg, false);
				} else {
					helper.setVisible(R.id.tg, true);
					helper.setVisible(R.id.tz, false);
				}

				helper.setText(R.id.convenient_knowledge_title, item.getTitle())
						.setText(R.id.convenient_knowledge_publish_time,
								item.getAddtime());
			}
		};
		return adapter;
	}

	@Override
	public void getData(int pageIndex) {
		// The query carries the user's id, the page number given by the base class and a fixed
		// page size of 10.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(NetUtil.createParam("userid", CLApplication.getInstance()
				.getUser_2().getUserid()));
		params.add(NetUtil.createParam("page", String.valueOf(pageIndex)));
		params.add(NetUtil.createParam("pagesize", "10"));
		RequestParams requestParams = new RequestParams(params);
		NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "op_noticlist.php", requestParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							NoticeResponseBean knowledgeResponseBean = new Gson()
									.fromJson(content,
											NoticeResponseBean.class);
							// Only a reply whose response field equals op_noticlist fills the
							// list. Any other value, or JSON that Gson rejects, hands an empty
							// list to setListData instead.
							if ("op_noticlist".equals(knowledgeResponseBean
									.getResponse())) {
								setListData(knowledgeResponseBean.getList());
							} else {
								setListData(new ArrayList<NoticeBean>());
							}
						} catch (JsonSyntaxException e) {
							setListData(new ArrayList<NoticeBean>());
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	@Override
	public void onListItemClick(Object item) {
		Intent intent = new Intent(this, ConvenientNoticeDetailActivity.class);
		// The detail screen gets itemid, item_mid converted to a string, and the integer type.
		intent.putExtra("itemid", ((NoticeBean) item).getItemid());
		intent.putExtra("item_mid", String.valueOf(((NoticeBean) item).getItem_mid()));
		intent.putExtra("type", ((NoticeBean) item).getType());
		startActivity(intent);
	}

	@Override
	public void onListItemLongClick(Object item) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// itemid is final so the button listener below can still read it when the user confirms
		// later.
		final String itemid = ((NoticeBean) item).getItemid();
		String typeName = ((NoticeBean) item).getTitle();
		builder.setTitle("删除");
		builder.setMessage("删除" + typeName);
		// Confirming runs delete and closes the dialog; cancelling only closes it.
		builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				delete(itemid);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// 设置点击对话框外部关闭对话框
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);

		builder.show();
	}

	/**
	 * Sends userid, itemid and the fixed type value 3 to del_article.php. With no network
	 * available, nothing is sent and no message is shown.
	 */
	private void delete(String itemid) {
		if (NetUtil.isNetAvailable(this)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("userid", CLApplication.getInstance()
					.getUser_2().getUserid()));
			params.add(NetUtil.createParam("itemid", itemid));
			params.add(NetUtil.createParam("type", 3 + ""));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "del_article.php", requestParams,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								BaseResponseBean baseResponseBean = new Gson()
										.fromJson(content,
												BaseResponseBean.class);
								// A response of del_article means success: a toast confirms it and
								// getData reloads so the removed row disappears. Any other
								// response shows the server's error text, and unparsable JSON
								// shows the generic failure toast.
								if ("del_article".equals(baseResponseBean
										.getResponse())) {
									ToastUtils
											.ShowToastMessage("删除成功",
													ManageNoticeListActivity.this);
									getData();
								} else {
									ToastUtils.ShowToastMessage(baseResponseBean.getError().getText(), ManageNoticeListActivity.this);
								}
							} catch (JsonSyntaxException e) {
								ToastUtils.ShowToastMessage("删除失败",
										ManageNoticeListActivity.this);
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK reloads, whatever the request code; the only request this screen starts is
		// the create screen, with code 0.
		if (resultCode == RESULT_OK) {
			getData();
		}

	}

	@Override
	public void onClick(View v) {
		// The create button opens CreateNoticeActivity for a result so onActivityResult can
		// refresh; the back button closes this screen.
		if (v.getId() == R.id.create_news) {
			startActivityForResult(new Intent(this,
					CreateNoticeActivity.class), 0);
		} else if (v.getId() == R.id.title_ll_back) {
			finish();
		}
	}

}
