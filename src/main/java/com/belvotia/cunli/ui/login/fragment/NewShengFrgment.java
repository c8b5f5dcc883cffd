/*
 * Shows the top level of the area picker: it posts its parentId argument to the area endpoint,
 * parses the JSON reply into ProvinceBean items, sorts them by the pinyin of their names and lists
 * them with ChoiceAdapter1. Tapping an item with a nonzero areaId stores its name and parent id in
 * the CLApplication singleton. If the item has children, the hosting NewRegisterActitvty gets its
 * id and name, the tapped index becomes the province position that ChoiceAdapter1 highlights, and
 * the activity switches fragment. Otherwise only that name is returned as the activity result and
 * the activity finishes.
 */
package com.belvotia.cunli.ui.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ProvinceBean;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.login.NewRegisterActitvty;
import com.belvotia.cunli.ui.login.NewRegisterLoginActivity;
import com.belvotia.cunli.ui.login.adapter.ChoiceAdapter1;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 选择省，直辖市，自治区
 */
public class NewShengFrgment extends Fragment {
	/**
	 * Assigned in onCreateView before the request starts, since the request callback sets its
	 * adapter.
	 */
	ListView listview;
	String name;

	/**
	 * Rebuilt on each load, from both the populated and the empty branch.
	 */
	private ChoiceAdapter1 adapter;
	/**
	 * Filled only when a tapped item has children, by casting the host activity.
	 */
	private NewRegisterActitvty newLoginActitvty;
	/**
	 * The single area name returned when the tapped province has no children.
	 */
	private String str_area;

	/**
	 * parentId goes into the arguments Bundle, where inintView reads it back.
	 */
	public static NewShengFrgment newInstance(int parentId) {
		NewShengFrgment newShengFrgment = new NewShengFrgment();
		Bundle bundle = new Bundle();
		bundle.putInt("parentId", parentId);
		newShengFrgment.setArguments(bundle);
		return newShengFrgment;
	}

	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_sheng_frament, null);
		listview = (ListView) view.findViewById(R.id.listview);
		// Called after listview is assigned, because getData's callback writes to it.
		inintView();
		return view;
	}

	int parentId;

	private void inintView() {
		// Expects creation through newInstance; otherwise getArguments() is null.
		parentId = super.getArguments().getInt("parentId");
		getData();
	}

	/**
	 * Each item gets an uppercase, toneless pinyin key before sorting; for example, "广东" yields
	 * "GUANGDONG", and a null name yields an empty key. The sorted list is then bound and the
	 * click handler installed.
	 */
	private void updateListUI(final List<ProvinceBean> provinceBeans) {
		String firstLetter = "";
		for (ProvinceBean studentName : provinceBeans) {
			if (studentName.getAreaName() != null) {
				// 汉字转拼音，用于排序
				firstLetter = PinyinHelper.convertToPinyinString(
						studentName.getAreaName(), "",
						PinyinFormat.WITHOUT_TONE);
			} else {
				firstLetter = "";
			}
			studentName.setSortLetter(firstLetter.toUpperCase());
		}
		// Must run before the adapter is built, so that click positions, the stored shengPos and
		// the rows ChoiceAdapter1 draws all refer to the sorted order.
		Collections.sort(provinceBeans); // 对list进行排序，根据ProvinceBean实现
		adapter = new ChoiceAdapter1(getActivity(), provinceBeans);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps on items with areaId 0 are ignored.
				if (((ProvinceBean) parent.getAdapter().getItem(position))
						.getAreaId() != 0) {
					CLApplication
							.getInstance()
							.setArea1(
									((ProvinceBean) parent.getAdapter().getItem(
											position)).getAreaName());
					CLApplication
							.getInstance()
							.setParentId1(
									((ProvinceBean) parent.getAdapter().getItem(
											position)).getParentId());
					// isChild decides between moving to the next level and finishing with this
					// province alone.
					if (provinceBeans.get(position).isChild()) {
						newLoginActitvty = (NewRegisterActitvty) getActivity();
						newLoginActitvty
								.setShengId(provinceBeans.get(position)
										.getAreaId());
						newLoginActitvty.setShengStr(provinceBeans
								.get(position).getAreaName());
						// Stored before the switch so that ChoiceAdapter1 highlights this index
						// when it redraws; it only points at the same province if the list comes
						// back in the same order.
						CLApplication.getInstance().setShengPos(position);
						newLoginActitvty.changeFragment(2);
					} else {
						// Only the first level's name is sent back, unlike the village level,
						// which joins all five.
						str_area = CLApplication.instance.getArea1();
						Intent intent = new Intent(getActivity(),
								NewRegisterLoginActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("str_area", str_area);
						intent.putExtras(bundle);
						// The caller receives result code 10086 with the text under "str_area".
						getActivity().setResult(10086, intent);
						getActivity().finish();
					}
				}
			}
		});
	}

	/**
	 * With no network a toast is shown and no request or loading dialog starts.
	 */
	private void getData() {
		if (NetUtil.isNetAvailable(getActivity())) {
			ResponseDialog.showLoading(getActivity());
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			formparams.add(NetUtil.createParam("parentId", parentId));
			RequestParams params = new RequestParams(formparams);
			NetUtil.getAsyncHttpClient().post(HttpUrl.AREA, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								Gson gson = new Gson();
								List<ProvinceBean> peoples = gson.fromJson(
										content,
										new TypeToken<List<ProvinceBean>>() {
										}.getType());
								// An empty or null reply still installs an adapter, and a toast
								// says the address list is empty.
								if (peoples != null && peoples.size() > 0) {
									updateListUI(peoples);
								} else {
									adapter = new ChoiceAdapter1(
											getActivity(), peoples);
									listview.setAdapter(adapter);
									ToastUtils.ShowToastMessage("获取地址列表为空",
											getActivity());
								}
							} catch (Exception e) {
								ToastUtils.ShowToastMessage("获取信息失败",
										getActivity());

							}

						}

						@Override
						public void onFinish() {
							super.onFinish();
							// Closes the loading dialog that was opened before the post.
							ResponseDialog.closeLoading();
						}

					});
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet),
					getActivity());
		}

	}
}
