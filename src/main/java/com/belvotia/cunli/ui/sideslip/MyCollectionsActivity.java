/*
 * Shows either the user's favourites or study records as a pull-to-refresh list fetched from
 * favorite.php, picked by the type extra. The base list activity supplies page numbers to
 * getData(int), whose reply, parsed by JsonUtil, feeds setListData and the LawLecture rows built
 * in setListAdapter. Loading happens in onResume rather than onCreate, so coming back from a
 * detail screen refetches the list. A tap routes by the item's item mid to a news, book, media or
 * notice detail screen, passing fromType along.
 */
package com.belvotia.cunli.ui.sideslip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.LawLectureResponseBean;
import com.belvotia.cunli.bean.LawLectureResponseBean.LawLecture;
import com.belvotia.cunli.bean.MyStudyResponseBean;
import com.belvotia.cunli.ui.BaseListActivityWithSlideToExit;
import com.belvotia.cunli.ui.convenience.ConvenientNoticeDetailActivity;
import com.belvotia.cunli.ui.information.NewsDetailActivity;
import com.belvotia.cunli.ui.study.BookDetailActivity;
import com.belvotia.cunli.ui.study.MediaDetailActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.JsonUtil;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class MyCollectionsActivity extends BaseListActivityWithSlideToExit
		implements View.OnClickListener {
	/**
	 * type is sent as the type query parameter and picks the title; fromType keeps the same
	 * starting value for the detail screens.
	 */
	private int type;
	private int fromType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mystudy);
		findViewById(R.id.title_ll_back).setOnClickListener(this);
		// Defaults to 1 when the extra is missing, which gives the 我的收藏 title; any other value
		// gives 我的学习.
		type = getIntent().getIntExtra("type", 1);
		fromType = type;
		((TextView) findViewById(R.id.title_tv)).setText(type == 1 ? "我的收藏"
				: "我的学习");
		init(R.id.study_listview);
		// No load here: onResume runs right after onCreate and fetches the first page.
		setPullToRefreshListViewModeBOTH();
	}

	// 重新获取数据
	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}

	@Override
	public BaseAdapter setListAdapter() {
		QuickAdapter adapter = new QuickAdapter<LawLectureResponseBean.LawLecture>(
				this, R.layout.item_materials_listview) {

			@Override
			protected void convert(BaseAdapterHelper helper,
					LawLectureResponseBean.LawLecture item) {
				// The author label reads 作者 for type 0 and 主讲人 for any other type, followed by
				// getAuOrSper.
				helper.setImageUrl(R.id.item_iv, item.getPic())
						.setText(
								R.id.item_author_tv,
								(item.getType() == 0 ? "作者:" : "主讲人:")
										+ item.getAuOrSper())
						.setText(R.id.item_title_tv, item.getTitle())
						.setText(R.id.item_description_tv, item.getIntroduce());
				// Type 1 shows the video icon and hides the type label; other types hide the video
				// icon and the second type label.
				if (1 == item.getType()) {
					helper.setText(R.id.item_type_tv, "普法讲堂");
					helper.getView(R.id.video_iv).setVisibility(View.VISIBLE);
					helper.getView(R.id.item_type_tv).setVisibility(View.GONE);
				} else {
					helper.getView(R.id.video_iv).setVisibility(View.GONE);
					helper.setText(R.id.item_type2_tv, "法律法规");
					helper.getView(R.id.item_type2_tv).setVisibility(View.GONE);
				}
			}
		};
		return adapter;
	}

	@Override
	public void getData(int pageIndex) {
		// When offline, no request is sent and no message is shown.
		if (NetUtil.isNetAvailable(this)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("userid", CLApplication.getInstance()
					.getUser_2().getUserid()));
			// The query holds userid, a fixed page size of 10, the page from the base class, and
			// type.
			params.add(NetUtil.createParam("pagesize", 10));
			params.add(NetUtil.createParam("page", pageIndex));
			params.add(NetUtil.createParam("type", type));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "favorite.php", requestParams,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							MyStudyResponseBean bean = JsonUtil
									.getMyStudyResponseBean(content);
							// The list is filled only when the response is favorite and the total
							// count is non-zero; a zero count or any other response passes an
							// empty list.
							if ("favorite".equals(bean.getResponse())
									&& bean.getTotalcount() != 0) {
								setListData(bean.getList());
							} else {
								setListData(new ArrayList<LawLectureResponseBean.LawLecture>());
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
	public void onListItemClick(Object data) {
		LawLecture lawLecture = (LawLecture) data;
		// 21 opens news detail, and 23 opens book detail for type 0 or media detail otherwise. 24
		// opens notice detail with item_mid as a string, and any other value opens nothing.
		switch (lawLecture.getItemMid()) {
		case 21:
			// 资讯新闻: news
			startActivity(new Intent(this, NewsDetailActivity.class)
					.putExtra("itemid", lawLecture.getItemid())
					.putExtra("id", lawLecture.getId()).putExtra("fromType", fromType));
			break;
		case 23:
			// 学习频道: study
			if (lawLecture.getType() == 0) {
				// 文字类
				startActivity(new Intent(this, BookDetailActivity.class)
						.putExtra("itemid", lawLecture.getItemid())
						.putExtra("id", lawLecture.getId()).putExtra("fromType", fromType));
			} else {
				// 视频类
				startActivity(new Intent(this, MediaDetailActivity.class)
						.putExtra("itemid", lawLecture.getItemid())
						.putExtra("id", lawLecture.getId()).putExtra("fromType", fromType));
			}
			break;
		case 24:
			// 通知通告: notice
			startActivity(new Intent(this,
					ConvenientNoticeDetailActivity.class)
					.putExtra("itemid", lawLecture.getItemid())
					.putExtra("item_mid", lawLecture.getItemMid() + "")
					.putExtra("type", lawLecture.getType())
					.putExtra("id", lawLecture.getId())
					.putExtra("fromType", fromType));
			break;
		}
	}

	@Override
	public void onListItemLongClick(Object data) {
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; it closes the screen.
		switch (v.getId()) {
		case R.id.title_ll_back:
			finish();
			break;
		}
	}

	private static class ViewHolder {
		ImageView itemIv;
		TextView itemAuthorTv;
		TextView itemTitleTv;
		ImageView itemVideoIv;
		TextView itemTypeTv;
		TextView itemDesTv;
	}
}
