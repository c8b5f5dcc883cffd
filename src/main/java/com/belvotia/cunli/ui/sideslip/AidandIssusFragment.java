/*
 * Shows a pull-to-refresh list of the current user's case log entries for one type. newInstance
 * turns a tab index into a "type" argument, and onCreateView reads it and loads the first data.
 * getData(pageIndex) then sends user id, page size, page and type to own_caselog.php and passes
 * the rows or an empty list to setListData.
 */
package com.belvotia.cunli.ui.sideslip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.CaselogResponseBean;
import com.belvotia.cunli.ui.BaseListFragment;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/***
 * 
 * 
 * 纠纷调解 和法律援助
 * 
 * 
 * */
public class AidandIssusFragment extends BaseListFragment {
	/**
	 * The response tag a reply must carry to count as valid; types 1 to 3 all set it to
	 * "own_caselog", and any other type leaves it null.
	 */
	private String position;
	private View view;
	private int type;

	
	/**
	 * Maps tab index to server type: 0 gives 1, 1 gives 2, and any other value falls back to 1.
	 */
	public static AidandIssusFragment newInstance(int type) {
		Bundle bundle = new Bundle();
		if (type == 0) {
			bundle.putInt("type", 1);
		} else if(type==1) {
			bundle.putInt("type", 2);
		}else {
       bundle.putInt("type", 1);
		}

		AidandIssusFragment fragment = new AidandIssusFragment();

		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_aidandissus, container, false);
		// initView sets type and position and then calls getData, so both are in place before a
		// reply comes back.
		initView();
		init(view, R.id.news_listview);
		// Lets the list be pulled from either end.
		setPullToRefreshListViewModeBOTH();
		return view;
	}

	private void initView() {
		type = getArguments().getInt("type");
		switch (type) {
		case 1:
			position = "own_caselog";
			break;
		case 2:
			position = "own_caselog";
			break;
		case 3:
			position = "own_caselog";
			break;
		}
		getData();
	}

	@Override
	public BaseAdapter setListAdapter() {

		QuickAdapter<CaselogResponseBean.Caselog> adapter = new QuickAdapter<CaselogResponseBean.Caselog>(
				getActivity(), R.layout.item_help_listview) {
			@Override
			protected void convert(BaseAdapterHelper helper,
					CaselogResponseBean.Caselog item) {
				// Each row shows only the entry's message text.
				helper.setText(R.id.help_title_tv, item.getMessage());
			}
		};

		return adapter;
	}

	@Override
	public void onListItemClick(Object currentData) {

	}

	@Override
	public void getData(int pageIndex) {
		if (NetUtil.isNetAvailable(getActivity())) {
			// userid 用户ID pagesize 每页数据 page 第几页
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("userid", CLApplication.getInstance()
					.getUser_2().getUserid()));
			// Page size is fixed at 10 rows; pageIndex is supplied by the caller.
			params.add(NetUtil.createParam("pagesize", 10));
			params.add(NetUtil.createParam("page", pageIndex));
			params.add(NetUtil.createParam("type", String.valueOf(type)));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(
					CLConfig.getServer() + "own_caselog.php", requestParams,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								CaselogResponseBean bean = new Gson()
										.fromJson(content,
												CaselogResponseBean.class);
								// A matching tag shows the returned rows; a different tag, or any
								// exception (including a null position), shows an empty list.
								if (position.equals(bean.getResponse()))
									setListData(bean.getData().getCaseloglist());
								else {
									setListData(new ArrayList<CaselogResponseBean.Caselog>());
								}

							} catch (Exception e) {
								setListData(new ArrayList<CaselogResponseBean.Caselog>());
							}

						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置", getActivity());
		}
	}

}
