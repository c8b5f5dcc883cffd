/*
 * Loads the newest exchange records with one POST and shows those whose isSuccess equals
 * showsCompleted(). A subclass flips that hook to reuse the same fragment for the other tab.
 * onCreateView builds the adapter and the empty view before loadRecords runs, because the callback
 * writes to both.
 */
package com.belvotia.cunli.ui.sideslip.scoreshop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.NewGifiREBean;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.shoping.GifiRecordAdapter;
import com.belvotia.cunli.util.HttpUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "我的兑换", completed tab: the user's exchanges that have gone through, from the exchange
 * records, shown with the rows of the exchange-record screen. ChangeFragmentUncompleted shows the
 * others.
 */
public class ChangeFragment_completed extends Fragment {

	/** How many of the newest exchange records are looked at. */
	private static final int LIMIT = 100;

	private GifiRecordAdapter adapter;
	private TextView emptyTv;

	/** Whether this tab lists the exchanges that went through. */
	protected boolean showsCompleted() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_change_list, container, false);
		ListView listView = (ListView) view.findViewById(R.id.change_lv);
		emptyTv = (TextView) view.findViewById(R.id.nothing_text);
		adapter = new GifiRecordAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyTv);
		loadRecords();
		return view;
	}

	private void loadRecords() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("start", "0");
		// start 0 and limit 100 fetch only the first 100 records, so older ones reach neither tab.
		map.put("limit", "" + LIMIT);
		HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.NEWSRECORD), map, new IRsCallBack<NewGifiREBean>() {
			@Override
			public void successful(NewGifiREBean data, String json) {
				// The reply can arrive after the fragment has left its activity; in that case
				// nothing is touched.
				if (getActivity() == null) {
					return;
				}
				List<NewGifiREBean.Recods> shown = new ArrayList<NewGifiREBean.Recods>();
				if (data != null && data.records != null) {
					for (NewGifiREBean.Recods record : data.records) {
						// Filtering happens here on the client, so both tabs send the same request
						// and each drops the other's records.
						if (record.isSuccess == showsCompleted()) {
							shown.add(record);
						}
					}
				}
				// A null reply or a null record list loads an empty list, and the empty view
				// shows.
				adapter.loadData(shown);
				emptyTv.setText(showsCompleted() ? "暂无已完成的兑换" : "暂无未完成的兑换");
			}

			@Override
			public boolean fail(NewGifiREBean data, String json) {
				// On failure neither the list nor the empty text is changed.
				return false;
			}
		}, NewGifiREBean.class);
	}
}
