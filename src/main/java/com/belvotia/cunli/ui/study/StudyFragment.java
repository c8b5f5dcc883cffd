/*
 * Shows one paged, pull-to-refresh study list whose content depends on the integer type that
 * newInstance stores in the fragment arguments. initViews reads that type and sets up the list.
 * For type 2 only, it also adds a header whose three icons open LawMaterialsActivity. The same
 * type field then chooses the row layout in setListAdapter, the parse target and query in getData,
 * and the detail screen in onListItemClick, so all three must agree on the values 1, 2 and 3.
 */
package com.belvotia.cunli.ui.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.LawLectureResponseBean;
import com.belvotia.cunli.bean.RecommendResponseBean;
import com.belvotia.cunli.bean.StudyLawResponseBean;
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

/**
 * 法律学习
 *
 */
public class StudyFragment extends BaseListFragment implements View.OnClickListener {
	// 1,法律法规推荐 ，2 司法案例视频列表 3 普法讲堂视频列表
	private int type;
	/**
	 * Root view inflated in onCreateView; initViews passes it to init so the list can be found
	 * inside it.
	 */
	private View view;

	public StudyFragment() {

	}

	/**
	 * Stores tag under the arguments key "type", which initViews reads back; the kind of list
	 * shown depends entirely on this value.
	 */
	public static StudyFragment newInstance(int tag) {
		Bundle args = new Bundle();
		args.putInt("type", tag);
		StudyFragment f = new StudyFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_study, container, false);
		// Views are set up only while the fragment is attached to an activity, since the header
		// inflation and the request both use getActivity().
		if (getActivity() != null)
			initViews();
		return view;
	}

	private void initViews() {
		// Every later switch on type reads this field; until this line runs the field holds 0,
		// which matches no case.
		type = getArguments().getInt("type");
		init(view, R.id.study_listview);
		setPullToRefreshListViewModeBOTH();
		if (type == 2) {
			View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_materials_listview, null);
			header.findViewById(R.id.book_iv).setOnClickListener(this);
			header.findViewById(R.id.voice_iv).setOnClickListener(this);
			header.findViewById(R.id.video_iv).setOnClickListener(this);
			((PullToRefreshListView) getListView()).getRefreshableView().addHeaderView(header);
		}
		getData();
	}

	@Override
	public void onClick(View v) {
		// This local value shadows the field. It maps the clicked header icon to the type extra
		// for LawMaterialsActivity: book 1, video 2, voice 3. Any other id leaves 0.
		int type = 0;
		switch (v.getId()) {
		case R.id.book_iv:
			type = 1;
			break;
		case R.id.voice_iv:
			type = 3;
			break;
		case R.id.video_iv:
			type = 2;
			break;
		}
		Intent intent = new Intent(getActivity(), LawMaterialsActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	@Override
	public BaseAdapter setListAdapter() {
		// Returns null when type is not 1, 2 or 3. Type 1 rows read FlfgSylist items, and types 2
		// and 3 share LawLecture rows, matching the element types getData passes to setListData.
		BaseAdapter adapter = null;
		switch (type) {
		case 1:
			adapter = new QuickAdapter<RecommendResponseBean.FlfgSylist>(this.getActivity(), R.layout.item_law_listview) {
				@Override
				protected void convert(BaseAdapterHelper helper, RecommendResponseBean.FlfgSylist item) {
					helper.setImageUrl(R.id.item_iv, item.getPic()).setText(R.id.item_title_tv, item.getTitle())
					.setText(R.id.item_description_tv, item.getIntroduce());
				}
			};
			break;
		case 2:
		case 3:
			adapter = new QuickAdapter<LawLectureResponseBean.LawLecture>(this.getActivity(), R.layout.item_materials_listview) {
				@Override
				protected void convert(BaseAdapterHelper helper, LawLectureResponseBean.LawLecture item) {
					// An item type of 0 labels the name as author and any other value as
					// presenter; the play icon is shown only when the item type is exactly 1.
					helper.setImageUrl(R.id.item_iv, item.getPic())
							.setText(R.id.item_author_tv, item.getType() == 0 ? "作者:" + item.getAuOrSper() : "主讲人:" + item.getAuOrSper())
							.setText(R.id.item_title_tv, item.getTitle()).setText(R.id.item_description_tv, item.getIntroduce());
					if (1 == item.getType()) {
						helper.getView(R.id.video_iv).setVisibility(View.VISIBLE);
					} else {
						helper.getView(R.id.video_iv).setVisibility(View.GONE);
					}
				}
			};
			break;
		}
		return adapter;
	}

	@Override
	public void getData(final int pageIndex) {
		if (NetUtil.isNetAvailable(getActivity())) {
			List<NameValuePair> lp = new ArrayList<NameValuePair>();
			lp.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
			// Requests ten rows per page; pageIndex is sent exactly as the caller gives it.
			lp.add(NetUtil.createParam("page", pageIndex));// 页数
			lp.add(NetUtil.createParam("pagesize", 10));// 每页多少
			lp.add(NetUtil.createParam("type", type));// 1,法律法规推荐 ，2 司法案例视频列表 3
														// 普法讲堂视频列表

			RequestParams rp = new RequestParams(lp);
			NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "studylist.php", rp, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String arg0) {
					// Skips all parsing and list updates once the fragment has left its activity,
					// because the response may arrive after that.
					if (getActivity() != null) {
						super.onSuccess(arg0);
						StudyLawResponseBean bean = null;// 法律法规
						LawLectureResponseBean lawBean = null;// 法律讲堂（2,3）

						switch (type) {
						case 1:// 法律法规
							try {
								Gson gson = new Gson();
								bean = gson.fromJson(arg0, StudyLawResponseBean.class);
								// Only a response field equal to "studylist" counts as success;
								// otherwise the list is cleared and the server's error text is
								// shown as a toast.
								if ("studylist".equals(bean.getResponse())) {
									setListData(bean.getStudylist().getList());
								} else {
									setListData(new ArrayList<RecommendResponseBean.FlfgSylist>());
									if (null != getActivity())
										ToastUtils.ShowToastMessage(bean.getError().getText(), getActivity());
								}
							} catch (Exception e) {
								// Any parse or null-access failure also clears the list, with no
								// message.
								setListData(new ArrayList<RecommendResponseBean.FlfgSylist>());
							}
							break;
						case 2:// 法律讲堂
						case 3:// 法律讲堂
							try {
								lawBean = new Gson().fromJson(arg0, LawLectureResponseBean.class);
								if ("studylist".equals(lawBean.getResponse())) {
									setListData(lawBean.getStudylist().getList());
								} else {
									// For types 2 and 3, a response that does not match clears the
									// list and shows a fixed message instead of the server's error
									// text.
									setListData(new ArrayList<LawLectureResponseBean.LawLecture>());
									if (null != getActivity())
										ToastUtils.ShowToastMessage("未获取到相关信息", getActivity());
								}
							} catch (Exception e) {
								setListData(new ArrayList<LawLectureResponseBean.LawLecture>());
							}
							break;

						}
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
		} else {
			// Without a network no request is made, and the list is left as it was.
			if (null != getActivity())
				ToastUtils.ShowToastMessage("未连接到网络,请检查设置", getActivity());
		}
	}

	/**
	 * 条目点击
	 */
	@Override
	public void onListItemClick(Object object) {
		// Opens a detail screen by the clicked item's itemid. Type 1 items always open
		// BookDetailActivity. For types 2 and 3, an item type of 0 opens BookDetailActivity and
		// any other value opens MediaDetailActivity. Objects of any other class are ignored.
		switch (type) {
		case 1:// 法律法规
			if (object instanceof RecommendResponseBean.FlfgSylist) {
				RecommendResponseBean.FlfgSylist item = (RecommendResponseBean.FlfgSylist) object;
				startActivity(new Intent(getActivity(), BookDetailActivity.class).putExtra("itemid", item.getItemid()));
			}
			break;
		case 2:// 法律讲堂
		case 3:// 法律讲堂
			if (object instanceof LawLectureResponseBean.LawLecture) {
				LawLectureResponseBean.LawLecture item = (LawLectureResponseBean.LawLecture) object;
				if (item.getType() == 0)
					startActivity(new Intent(getActivity(), BookDetailActivity.class).putExtra("itemid", item.getItemid()));
				else
					startActivity(new Intent(getActivity(), MediaDetailActivity.class).putExtra("itemid", item.getItemid()));
			}
			break;
		}
	}

}
