/*
 * A dialog fragment that walks the user down an area hierarchy one level at a time. It starts by
 * loading children of parent -1. Each tapped row appends its id and name and requests that row's
 * children. A level that comes back empty, or a press on submit, hands the collected ids and names
 * to the host activity and dismisses the dialog. The area_all.php path is used when the "type"
 * argument is 0, when the user's group is "6", or when the "is_invint" preference is set;
 * otherwise area.php is used. initView and the row handler apply the same test, so one session
 * stays on one endpoint.
 */
package com.belvotia.cunli.ui.common;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.AreaListAdapter;
import com.belvotia.cunli.bean.AreaResponseBean;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.JsonUtil;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class SelectAreaDialogFragment extends DialogFragment  implements
		View.OnClickListener {

	private String php;
	private OnAreaSelectedListener onAreaSelectedListener;
	private View view;
	private ListView listview;
	private LinearLayout actions;
	private Button previous, submit;
	private ProgressBar pbBar;
	private int type;
	/**
	 * Grows by "id," for each tap, for example "3,15,". The trailing comma is cut off before
	 * delivery, giving "3,15".
	 */
	private StringBuilder areasIds;
	/**
	 * Names are appended with no separator, so two taps on A and B give "AB".
	 */
	private StringBuilder cityNames;

	private AreaListAdapter adapter;

	/**
	 * Receives the comma-separated ids and the joined names, or two empty strings if nothing was
	 * picked.
	 */
	public interface OnAreaSelectedListener {
		public void AreaSelected(String areasIds, String cityNames);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement OnAreaSelectedListener; otherwise this cast throws
		// ClassCastException on attach.
		onAreaSelectedListener = (OnAreaSelectedListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.select_area_dialog, container, false);
		initView();
		return view;
	}

	/**
	 * Puts "type" into the arguments. initView and the row handler call
	 * getArguments().getInt("type"), so a fragment without arguments fails there with a
	 * NullPointerException.
	 */
	public SelectAreaDialogFragment newInstance(int type) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		SelectAreaDialogFragment fragment = new SelectAreaDialogFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	private void initView() {
		getDialog().setTitle("选择地区");

		listview = (ListView) view.findViewById(R.id.list);
		actions = (LinearLayout) view.findViewById(R.id.actions);
		pbBar = (ProgressBar) view.findViewById(R.id.progressBar);
		submit = (Button) view.findViewById(R.id.submit);

		submit.setOnClickListener(this);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if ((getArguments().getInt("type") == 0||"6".equals(CLApplication.getInstance().getUser_2().getGroupid()))) {
					// The row's adapter id is used both as the appended area id and, cast to int,
					// as the parent id of the next request.
					areasIds.append(id + ",");
					cityNames.append(((AreaListAdapter) parent.getAdapter())
							.getItem(position).getAreaname());
					queryAreaByFatherIdadress((int) id);
				} else {
					if (!PreferencesUtils.getBoolean(getActivity(), "is_invint")) { // 代表不是邀请亲友
						areasIds.append(id + ",");
						cityNames.append(((AreaListAdapter) parent.getAdapter())
								.getItem(position).getAreaname());
						queryAreaByFatherId((int) id);
					} else { // 代表是多选用-邀请亲友中需要完全地址
						areasIds.append(id + ",");
						cityNames.append(((AreaListAdapter) parent.getAdapter())
								.getItem(position).getAreaname());
						queryAreaByFatherIdadress((int) id);
					}
				}

			}
		});

		// Both builders are created before the first query, and rows only appear after a response,
		// so taps always find them ready.
		areasIds = new StringBuilder();

		cityNames = new StringBuilder();

		// -1 is sent as the parent id to fetch the top level.
		if ((getArguments().getInt("type") == 0||"6".equals(CLApplication.getInstance().getUser_2().getGroupid()))) {
			queryAreaByFatherIdadress(-1);
		} else {
			if (PreferencesUtils.getBoolean(getActivity(), "is_invint")) { // 代表是多选用-邀请亲友中需要完全地址
				queryAreaByFatherIdadress(-1);
			} else {
				queryAreaByFatherId(-1);
			}
		}
	}

	/**
	 * 通过父id获取相对应的地址列表,并且如果当个个选择获取，如果是最后一级了，返回完全地址
	 */
	private void queryAreaByFatherIdadress(final int fId) {
		// Skips the request if the fragment is no longer attached, since the toast and the
		// callbacks need an activity.
		if (getActivity() == null)
			return;
		if (!NetUtil.isNetAvailable(getActivity())) {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置", getActivity());
			return;
		}
		pbBar.setVisibility(View.VISIBLE);
		List<NameValuePair> requestData = new ArrayList<NameValuePair>();
		requestData.add(NetUtil.createParam("userid", CLApplication
				.getInstance().getUser_2().getUserid()));
		requestData.add(NetUtil.createParam("areaid", fId));
		RequestParams requestParams = new RequestParams(requestData);
		NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "area_all.php", requestParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						if (getActivity() == null)
							return;
						AreaResponseBean bean = JsonUtil
								.getAreaResponseBean(content);
						// Parsing here goes through JsonUtil with no try/catch, and only the
						// response value "area_all" is accepted.
						if ("area_all".equals(bean.getResponse())) {
							if (bean.getArealist().size() != 0) {
								setListview(bean.getArealist());
								// The actions bar with submit is shown only on this path, so the
								// user can stop at a middle level. The area.php path never shows
								// it.
								actions.setVisibility(View.VISIBLE);
							} else {
								// An empty child list means the last tap was a leaf, so the
								// selection is delivered. Picking ids 3 then 15 delivers "3,15"
								// and the two names joined.
								if (areasIds.length() > 0) {
									onAreaSelectedListener.AreaSelected(
											areasIds.substring(
													0,
													areasIds.toString()
															.length() - 1),
													cityNames.toString());
								} else {
									onAreaSelectedListener.AreaSelected("", "");
								}
								dismiss();
							}
						} else {
							ToastUtils.ShowToastMessage("查询失败", getActivity());
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Hides the spinner after both success and failure.
						pbBar.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * 通过父id获取相对应的地址列表
	 */
	private void queryAreaByFatherId(final int fId) {
		if (getActivity() == null)
			return;
		if (!NetUtil.isNetAvailable(getActivity())) {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置", getActivity());
			return;
		}
		pbBar.setVisibility(View.VISIBLE);
		List<NameValuePair> requestData = new ArrayList<NameValuePair>();
		requestData.add(NetUtil.createParam("userid", CLApplication
				.getInstance().getUser_2().getUserid()));
		requestData.add(NetUtil.createParam("areaid", fId));
		RequestParams requestParams = new RequestParams(requestData);
		NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "area.php", requestParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						if (getActivity() == null)
							return;
						try {
							// Parsed directly with Gson inside a try block; the expected response
							// value here is "area".
							AreaResponseBean bean = new Gson().fromJson(
									content, AreaResponseBean.class);
							if ("area".equals(bean.getResponse())) {
								if (bean.getArealist().size() != 0) {
									setListview(bean.getArealist());
								} else {
									if (areasIds.length() > 0) {
										onAreaSelectedListener.AreaSelected(
												areasIds.substring(0,
														areasIds.toString()
																.length() - 1),
												cityNames.toString());
									} else {
										onAreaSelectedListener.AreaSelected(
												"", "");
									}
									dismiss();
								}
							} else {
								ToastUtils.ShowToastMessage("查询失败",
										getActivity());
							}
						} catch (Exception e) {
							// Malformed JSON gets the same "query failed" toast as an unexpected
							// response value.
							ToastUtils
									.ShowToastMessage("查询失败", getActivity());
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						pbBar.setVisibility(View.GONE);
					}
				});
	}

	private void setListview(List<AreaResponseBean.Area> adresses) {
		if (getActivity() == null)
			return;

		// Each level replaces the adapter, so earlier levels are not kept and the user cannot step
		// back.
		adapter = new AreaListAdapter(getActivity(), adresses);
		listview.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// Submit delivers whatever has been picked so far, trimming the trailing comma the
			// same way as a leaf does.
			if (areasIds.length() > 0) {
				onAreaSelectedListener.AreaSelected(
						areasIds.substring(0, areasIds.toString().length() - 1),
						cityNames.toString());
			} else {
				onAreaSelectedListener.AreaSelected("", "");
			}
			dismiss();
			break;
		}
	}
}
