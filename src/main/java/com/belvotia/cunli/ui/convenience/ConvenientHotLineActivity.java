/*
 * Lists the contacts the server returns for the current user in a horizontal list. A tap opens a
 * call screen for that contact, the add button opens the contact picker, and a long press offers
 * deletion. Each time it runs, setViews rebuilds the adapter, the click handlers, the
 * empty-or-list layout and the userIds string from a response bean. delete removes one entry on
 * the server, then feeds the same bean back through setViews. The static isAdd flag makes the next
 * onResume fetch the list again and then clears it; other classes set it through setIsAdd.
 */
package com.belvotia.cunli.ui.convenience;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.customview.HorizontalListView;
import com.belvotia.cunli.adapter.HorizontalListViewAdapter;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.bean.HotLineResponseBean;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.friends.ContactsActivity;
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

public class ConvenientHotLineActivity extends BaseFrangmentActivity implements View.OnClickListener {

	private HorizontalListView havepeList;
	private LinearLayout nope;
	private Button add;
	private ImageView hotline_bg;
	private RadioGroup hotline_img;
	/**
	 * Comma-joined ids of the listed contacts followed by the current user's id. setViews rebuilds
	 * it, and it is passed to the contact picker as the userIds extra.
	 */
	private String userIds;
	private ImageView title_back_iv;
	private LinearLayout title_ll_back;
	private TextView title_tv;
	private LinearLayout shanchutishi;
	private HorizontalListViewAdapter hListViewAdapter;
	/**
	 * Static, so it is shared by every instance and outlives this activity within the process; it
	 * starts false.
	 */
	private static Boolean isAdd = false;
	/**
	 * Item id of the last long-pressed contact, read when the dialog's delete button is pressed.
	 */
	private int itemid1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_hotline);
		initViews();
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onCreate has already loaded the list, so this reload runs only when the flag was set.
		// Clearing the flag stops later resumes from fetching again.
		if (isAdd) {
			gethotline();
			isAdd = false;
		}

	}

	private void init() {
		gethotline();

	}

	private void initViews() {
		shanchutishi = (LinearLayout) findViewById(R.id.shanchutishi);
		nope = (LinearLayout) findViewById(R.id.no_pe);
		havepeList = (HorizontalListView) findViewById(R.id.have_pe);
		add = (Button) findViewById(R.id.hotline_add);
		add.setOnClickListener(this);
		hotline_bg = (ImageView) findViewById(R.id.hotline_bg);
		title_ll_back = (LinearLayout) findViewById(R.id.title_ll_back);
		title_ll_back.setOnClickListener(this);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("亲情热线");

	}

	private void gethotline() {
		if (NetUtil.isNetAvailable(this)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "own_relativelist.php", requestParams, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					if (this == null) {
						return;
					} else {
						super.onSuccess(content);
						try {
							HotLineResponseBean bean = new Gson().fromJson(content, HotLineResponseBean.class);
							// A matching response name means success; otherwise the server's error
							// text is shown as a toast.
							if ("own_relativelist".equals(bean.getResponse())) {
								setViews(bean);
							} else {
								ToastUtils.ShowToastMessage(bean.getError().getText(), ConvenientHotLineActivity.this);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}

				@Override
				public void onFinish() {
					super.onFinish();

				}
			});
		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置", ConvenientHotLineActivity.this);
		}
	}

	private void setViews(final HotLineResponseBean bean) {

		if (bean.getList() != null) {
			// Example: contacts with ids 5 and 9 and current user 3 give "5,9,3". An empty list
			// gives "3", the same result as the null branch below.
			String[] str_userId = new String[bean.getList().size()];
			for (int i = 0; i < bean.getList().size(); i++) {
				str_userId[i] = bean.getList().get(i).getUserid();
			}
			StringBuilder userIdString = new StringBuilder();
			if (str_userId != null) {
				for (String userId : str_userId) {
					userIdString.append(userId);
					userIdString.append(",");
				}
				userIdString.append(CLApplication.getInstance().getUser_2().getUserid());
				userIds = userIdString.toString();
			}
		} else {
			userIds = CLApplication.getInstance().getUser_2().getUserid();
		}
		
		// A null list and an empty list both show the empty layout. The hint row becomes invisible
		// rather than gone, so it still takes up its space.
		if (bean.getList() != null && bean.getList().size() != 0)
		{

			nope.setVisibility(View.GONE);
			havepeList.setVisibility(View.VISIBLE);
			shanchutishi.setVisibility(View.VISIBLE);
			// Each call makes a new adapter and new listeners, and each of them holds this bean,
			// so positions index into the list last passed in.
			hListViewAdapter = new HorizontalListViewAdapter(this, bean);
			havepeList.setAdapter(hListViewAdapter);
			havepeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					Intent intent = new Intent();
					intent.setClass(ConvenientHotLineActivity.this, HotLineCallActivity.class).putExtra("userid", bean.getList().get(position).getUserid());
					startActivity(intent);
				}
			});
			havepeList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ConvenientHotLineActivity.this);
					final int index = position;
					// The item id goes into a field that is read when delete is pressed. The
					// position is copied to a final local so the inner listener can use it.
					itemid1 = bean.getList().get(position).getItemid();
					builder.setTitle("删除");
					builder.setMessage("删除\t" + bean.getList().get(position).getTruename());
					builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							delete(itemid1, bean, index);
							dialog.dismiss();
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
						}
					});

					builder.create().setCanceledOnTouchOutside(true);
					builder.show();
					return false;
				}
			});
		} else {
			nope.setVisibility(View.VISIBLE);
			havepeList.setVisibility(View.GONE);
			shanchutishi.setVisibility(View.INVISIBLE);
		}
	}

	private void delete(int itemid, final HotLineResponseBean bean, final int index) {
		// Without a network nothing happens and no message is shown.
		if (NetUtil.isNetAvailable(this)) {
			ResponseDialog.showLoading(this, "删除中");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
			params.add(NetUtil.createParam("itemid", itemid));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "del_own_relative.php", requestParams, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						// Only invalid JSON produces the failure toast. onFinish closes the
						// loading dialog after success or failure.
						BaseResponseBean result = new Gson().fromJson(content, BaseResponseBean.class);
						if ("del_own_relative".equals(result.getResponse())) {
							ToastUtils.ShowToastMessage("删除成功", ConvenientHotLineActivity.this);
							// This removes the entry from the same list that the adapter and
							// listeners hold, and setViews then rebuilds everything from it.
							// Deleting the last contact switches to the empty layout and sets
							// userIds back to the user's own id.
							bean.getList().remove(index);
							hListViewAdapter.notifyDataSetChanged();
							setViews(bean);
						} else {
							ToastUtils.ShowToastMessage(result.getError().getText(), ConvenientHotLineActivity.this);
						}
					} catch (JsonSyntaxException e) {
						ToastUtils.ShowToastMessage("删除失败", ConvenientHotLineActivity.this);
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					ResponseDialog.closeLoading();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ll_back:
			finish();
			break;
		case R.id.hotline_add:
			hotline_add();
			break;
		default:
			break;
		}

	}

	private void hotline_add() {
		Intent intent = new Intent();
		intent.setClass(this, ContactsActivity.class).putExtra("type", "hotline").putExtra("userIds", userIds);
		// The list is refreshed on return only through onResume, which reloads only when isAdd has
		// been set.
		startActivityForResult(intent, 2);
	}

	public static Boolean getIsAdd() {
		return isAdd;
	}

	/**
	 * Setting true makes the next onResume of this activity reload the list once.
	 */
	public static void setIsAdd(Boolean isAdd) {
		ConvenientHotLineActivity.isAdd = isAdd;
	}
}
