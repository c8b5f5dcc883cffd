/*
 * Shows one level of the area picker: it posts its parentId argument to the area endpoint, parses
 * the JSON reply into ProvinceBean items, sorts them by the pinyin of their names and lists them
 * with CunSelectBaseAdapter. Tapping an item with a nonzero areaId stores its name, parent id and
 * area id in the CLApplication singleton. If the item has children, the hosting
 * NewRegisterActitvty receives the id and name and switches fragment. Otherwise the five stored
 * area names are joined into one string, returned as the activity result, and the activity
 * finishes. The host must be a NewRegisterActitvty for the child branch to work, since that branch
 * casts to it.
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
import com.belvotia.cunli.ui.login.adapter.CunSelectBaseAdapter;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 选择乡镇，服务站
 */
public class NewCunFrgment extends Fragment {
	/**
	 * Found in onCreateView before the request starts, because both success branches of the
	 * request callback write to it.
	 */
	ListView listview;
	/**
	 * The full area text returned to the caller when a leaf item is picked.
	 */
	private String str_area;
	/**
	 * Set only in the child branch of a click, by casting the host activity.
	 */
	private NewRegisterActitvty newLoginActitvty;

	/**
	 * parentId is carried in the arguments Bundle, which is where inintView reads it back.
	 */
	public static NewCunFrgment newInstance(int parentId) {
		NewCunFrgment newShengFrgment = new NewCunFrgment();
		Bundle bundle = new Bundle();
		bundle.putInt("parentId", parentId);
		newShengFrgment.setArguments(bundle);
		return newShengFrgment;
	}

	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Uses the same layout as the province level; only the data and the click handling differ.
		view = inflater.inflate(R.layout.activity_sheng_frament, null);
		listview = (ListView) view.findViewById(R.id.listview);
		// Runs after listview is assigned, since getData's callback fills it.
		inintView();
		return view;
	}

	private void inintView() {
		// Expects the fragment to have been built by newInstance; otherwise getArguments() returns
		// null.
		parentId = super.getArguments().getInt("parentId");
		getData();
	}

	int parentId;

	/**
	 * Replaced on every load, from either the populated or the empty branch.
	 */
	private CunSelectBaseAdapter adapter;

	/**
	 * Gives every item an uppercase, toneless pinyin key, sorts the list, binds it and installs
	 * the click handler. For example, a name "北京" becomes "BEIJING". Items with a null name get an
	 * empty key.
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
		// Sorting happens before the adapter is built, so click positions index the sorted list,
		// which is also what provinceBeans.get(position) reads below.
		Collections.sort(provinceBeans); // 对list进行排序，根据ProvinceBean实现
		adapter = new CunSelectBaseAdapter(getActivity(), provinceBeans);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Items whose areaId is 0 ignore taps entirely; nothing is stored and nothing
				// changes.
				if (((ProvinceBean) parent.getAdapter().getItem(position))
						.getAreaId() != 0) {
					CLApplication
							.getInstance()
							.setArea5(
									((ProvinceBean) parent.getAdapter().getItem(
											position)).getAreaName());
					CLApplication
							.getInstance()
							.setParentId5(
									((ProvinceBean) parent.getAdapter().getItem(
											position)).getParentId());
					CLApplication
							.getInstance()
							.setCunPostionAreaId(
									((ProvinceBean) parent.getAdapter().getItem(
											position)).getAreaId());
					// isChild chooses between going one level deeper and finishing with the
					// collected path.
					if (provinceBeans.get(position).isChild()) {
						newLoginActitvty = (NewRegisterActitvty) getActivity();
						newLoginActitvty.setCunId(provinceBeans.get(position)
								.getAreaId());
						newLoginActitvty.setCunStr(provinceBeans
								.get(position).getAreaName());
						// No position is stored here, which matches CunSelectBaseAdapter always
						// highlighting index 0.
						newLoginActitvty.changeFragment(5);
					} else {
						// Joins levels 1 to 5 with single spaces; stored names A, B, C, D and E
						// give "A B C D E".
						str_area = CLApplication.instance.getArea1() + " "
								+ CLApplication.instance.getArea2() + " "
								+ CLApplication.instance.getArea3() + " "
								+ CLApplication.instance.getArea4() + " "
								+ CLApplication.instance.getArea5();
						Intent intent = new Intent(getActivity(),
								NewRegisterLoginActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("str_area", str_area);
						intent.putExtras(bundle);
						// The text travels under the key "str_area" with result code 10086.
						getActivity().setResult(10086, intent);
						getActivity().finish();
					}
				}
			}
		});
	}

	/**
	 * Without network only a toast is shown, and no loading dialog or request is started.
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
								List<ProvinceBean> peoples = gson
										.fromJson(
												content,
												new TypeToken<List<ProvinceBean>>() {
												}.getType());
								// An empty or null list still gets an adapter installed, and a
								// toast says the address list is empty.
								if (peoples != null && peoples.size() > 0) {
									updateListUI(peoples);
								} else {
									adapter = new CunSelectBaseAdapter(
											getActivity(), peoples);
									listview.setAdapter(adapter);
									ToastUtils.ShowToastMessage("获取地址列表为空", getActivity());
								}
							} catch (Exception e) {
								ToastUtils.ShowToastMessage("获取信息失败", getActivity());

							}

						}

						@Override
						public void onFinish() {
							super.onFinish();
							// The dialog opened before the post is closed here rather than in
							// onSuccess.
							ResponseDialog.closeLoading();
						}

					});
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet),
					getActivity());
		}

	}
}
