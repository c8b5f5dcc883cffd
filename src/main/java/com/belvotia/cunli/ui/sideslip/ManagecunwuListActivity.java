/*
 * Lists village affairs entries in a pull-to-refresh list that loads ten per page from
 * op_cwgklist.php, sending the user's id and area ids. The base list activity requests pages
 * through getData(int) and receives each parsed list through setListData, which the adapter from
 * setListAdapter renders as title and time rows. A tap opens the detail screen, and a long press
 * confirms before delete removes the entry and reloads. An OK result from the create screen also
 * reloads.
 */
package com.belvotia.cunli.ui.sideslip;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.bean.CunwuResponseBean;
import com.belvotia.cunli.bean.CunwuResponseBean.Cunwu;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.ui.convenience.CreateCunwuActivity;
import com.belvotia.cunli.ui.convenience.CunwuDetailActivity;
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
 * 侧滑 -- 村务公开管理
 */

public class ManagecunwuListActivity extends BaseListActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init and the findViewById calls, since all the views they
		// look up come from activity_pulltorefresh_listview.
		setContentView(R.layout.activity_pulltorefresh_listview);
		((TextView) findViewById(R.id.tv_hotnews_type)).setText("村务公开管理");
		init(R.id.listview);
		findViewById(R.id.create_news).setOnClickListener(this);
		findViewById(R.id.title_ll_back).setOnClickListener(this);
		setPullToRefreshListViewModeBOTH();
		// First load; later loads come from paging, a successful delete or an OK result from the
		// create screen.
		getData();
	}

	@Override
	public BaseAdapter setListAdapter() {
		QuickAdapter<Cunwu> adapter = new QuickAdapter<Cunwu>(this,
				R.layout.item_convenient_knowledge_listview) {
			@Override
			protected void convert(BaseAdapterHelper helper, Cunwu item) {
				// Each row shows only the title and the add time, with no type marker to toggle.
				helper.setText(R.id.convenient_knowledge_title, item.getTitle())
						.setText(R.id.convenient_knowledge_publish_time,
								item.getAddtime());
			}
		};
		return adapter;
	}

	@Override
	public void getData(int pageIndex) {
		// Without a network the request is skipped and a toast asks the user to check settings, so
		// setListData is not called for that page.
		if (NetUtil.isNetAvailable(this)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("userid", CLApplication.getInstance()
					.getUser_2().getUserid()));
			// areaids is taken from the signed-in user alongside userid; page comes from the base
			// class and pagesize is fixed at 10.
			params.add(NetUtil.createParam("areaids", CLApplication
					.getInstance().getUser_2().getAreaids()));
			params.add(NetUtil.createParam("page", String.valueOf(pageIndex)));
			params.add(NetUtil.createParam("pagesize", "10"));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "op_cwgklist.php", requestParams,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								CunwuResponseBean cunwuResponseBean = new Gson()
										.fromJson(content,
												CunwuResponseBean.class);
								// Success requires the response op_cwgklist, and the rows then sit
								// one level deeper, under getData().getCwgklist(). Other responses
								// and Gson syntax errors pass an empty list.
								if ("op_cwgklist".equals(cunwuResponseBean
										.getResponse())) {
									setListData(cunwuResponseBean.getData()
											.getCwgklist());
								} else {
									setListData(new ArrayList<CunwuResponseBean.Cunwu>());
								}
							} catch (JsonSyntaxException e) {
								setListData(new ArrayList<CunwuResponseBean.Cunwu>());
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

	@Override
	public void onListItemClick(Object item) {
		Intent intent = new Intent(this,
				com.belvotia.cunli.ui.convenience.CunwuDetailActivity.class);
		// item_mid is passed as getItem_mid returns it, and no type extra is sent to the detail
		// screen.
		intent.putExtra("itemid", ((Cunwu) item).getItemid());
		intent.putExtra("item_mid", ((Cunwu) item).getItem_mid());
		startActivity(intent);
	}

	@Override
	public void onListItemLongClick(Object item) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// itemid is final so the confirm listener can read it after this method has returned.
		final String itemid = ((Cunwu) item).getItemid();
		// The dialog has a title and two buttons but no message naming the entry.
		builder.setTitle("删除");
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
	 * Sends userid, itemid and the fixed type value 3 to del_article.php. When offline, it shows
	 * the network toast and sends nothing.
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
								// del_article in the response means success: a toast confirms it
								// and getData reloads the list. Any other response shows the
								// server's error text, and a JSON syntax error shows the generic
								// failure toast.
								if ("del_article".equals(baseResponseBean
										.getResponse())) {
									ToastUtils
											.ShowToastMessage("删除成功",
													ManagecunwuListActivity.this);
									getData();
								} else {
									ToastUtils.ShowToastMessage(baseResponseBean.getError().getText(), ManagecunwuListActivity.this);
								}
							} catch (JsonSyntaxException e) {
								ToastUtils.ShowToastMessage("删除失败",
										ManagecunwuListActivity.this);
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

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.create_news) {
			// Started for a result with request code 0 so onActivityResult can reload after a new
			// entry is saved.
			startActivityForResult(new Intent(this,
					CreateCunwuActivity.class), 0);
		} else if (v.getId() == R.id.title_ll_back) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK reloads, whatever the request code; a cancelled create leaves the list
		// untouched.
		if (resultCode == RESULT_OK) {
			getData();
		}

	}

}
