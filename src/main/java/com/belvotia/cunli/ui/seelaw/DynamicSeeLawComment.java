/*
 * Turns a list of comment records into a vertical stack of inflated comment rows, one per record,
 * built in a single pass when getItemView runs. Each row gets avatar, name, time, text, praise
 * count and area, plus click handlers that open the commenter's or area's page when a login token
 * is stored and the login screen otherwise. Rows also get a same-village, same-town or same-county
 * badge by comparing the record's location ids with the logged-in user's.
 */
package com.belvotia.cunli.ui.seelaw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.SeeLawCommentBean;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.common.VillagePageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ImageloaderDisplayRoundImg;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.Tools;

import java.util.List;

/**
 * @Des 创建列表
 */

public class DynamicSeeLawComment {
	public DynamicSeeLawComment mDynamicComment;
	private Context context;
	private LinearLayout mLinearLayout;
	private View itemView;
	private TextView name;
	private ImageView img;
	private TextView time;
	private TextView contents;
	private TextView number;
	private TextView send_address_tv;
	private LinearLayout comm_ups_ll;

	private ImageView samevg_tag_iv;
	private ImageView sametown_tag_iv;
	private ImageView samecounty_tag_iv;
	private List<SeeLawCommentBean.RecordsBean> recordses;

	/**
	 * Keeps the caller's list reference, so rows reflect what it holds when getItemView runs; the
	 * context must be an Activity because the click handlers cast it to one.
	 */
	public DynamicSeeLawComment(Context context, List<SeeLawCommentBean.RecordsBean> recordses) {
		this.context = context;
		this.recordses = recordses;
	}

	/**
	 * 添加item
	 */
	public View getItemView() {
		// A fresh container is made on every call, so calling getItemView twice yields two
		// independent views with the same rows rather than appending to the first.
		mLinearLayout = new LinearLayout(context);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		initViews();
		return mLinearLayout;
	}

	/**
	 * The loop counter lives in a field; after initViews it equals recordses.size(), which is why
	 * the click handlers use the captured record instead of indexing by it.
	 */
	private int i = 0;

	/**
	 * 初始化评论
	 */
	private void initViews() {
		for (i = 0; i < recordses.size(); i++) {
			// 每个条目的点击事件使用各自的记录
			final SeeLawCommentBean.RecordsBean record = recordses.get(i);
			// The row view fields below are overwritten on every pass, so after the loop they
			// refer only to the last row.
			itemView = LayoutInflater.from(context).inflate(R.layout.item_common_detail, null);
			img = (ImageView) itemView.findViewById(R.id.iv_name);
			name = (TextView) itemView.findViewById(R.id.comment_detail_name);
			time = (TextView) itemView.findViewById(R.id.comment_detail_time);
			contents = (TextView) itemView.findViewById(R.id.comment_detail_comm);
			number = (TextView) itemView.findViewById(R.id.comment_detail_number);

			send_address_tv = (TextView) itemView.findViewById(R.id.send_address_tv);
			comm_ups_ll = (LinearLayout) itemView.findViewById(R.id.comm_ups_ll);

			samevg_tag_iv = (ImageView) itemView.findViewById(R.id.samevg_tag_iv);
			sametown_tag_iv = (ImageView) itemView.findViewById(R.id.sametown_tag_iv);
			samecounty_tag_iv = (ImageView) itemView.findViewById(R.id.samecounty_tag_iv);

			name.setText(recordses.get(i).getRealName());
			time.setText(Tools.formatTime("" + recordses.get(i).getGmtCreated()));
			contents.setText(recordses.get(i).getContent());
			number.setText("" + recordses.get(i).getPraiseCount());
			send_address_tv.setText(recordses.get(i).getAreaName());
			if (recordses.get(i).getUserImg() != null) {
				// A value containing "http" anywhere is used as a full URL; any other path is
				// joined to the picture host, e.g. "u/1.png" becomes HttpUrl.PIC + "/u/1.png". A
				// null image falls back to a fixed string.
				if (recordses.get(i).getUserImg().indexOf("http") != -1) {
					ImageloaderDisplayRoundImg.show(recordses.get(i).getUserImg(), img);
				} else {
					ImageloaderDisplayRoundImg.show(HttpUrl.PIC + "/" + recordses.get(i).getUserImg(), img);
				}
			} else {
				ImageloaderDisplayRoundImg.show("2130838238", img);
			}

			name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Name and avatar both open the commenter's profile keyed by uid only when a
					// token string is stored; otherwise the login screen opens with its custom
					// transition.
					if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
						context.startActivity(
								new Intent(context, UserPageActivity.class).putExtra("uid", record.getUid()));

					} else {
						context.startActivity(new Intent(context, RegisterLoginInActivity.class));
						((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
					}
				}
			});

			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
						context.startActivity(
								new Intent(context, UserPageActivity.class).putExtra("uid", record.getUid()));
					} else {
						context.startActivity(new Intent(context, RegisterLoginInActivity.class));
						((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
					}
				}
			});


			// 点击评论下行地址
			send_address_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The address opens the area's village page with areaId, behind the same token
					// check.
					if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {

						context.startActivity(
								new Intent(context, VillagePageActivity.class).putExtra("areaId", record.getAreaId()));
					} else {
						context.startActivity(new Intent(context, RegisterLoginInActivity.class));
						((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
					}
				}
			});
			try {
				// Badges apply only to other users' comments; the user's own comments show the
				// address and no badge. Checks run area, then town, then county, and the first
				// match wins: a commenter in the same area gets only the village badge with the
				// address hidden, while one sharing just the county keeps the address and gets the
				// county badge.
				if (CLApplication.getInstance().getUser_2().getId() != recordses.get(i).getUid()) {
					if (CLApplication.getInstance().getUser_2().getAreaId() == recordses.get(i).getAreaId()) {
						send_address_tv.setVisibility(View.GONE);// 评论下行地址
						samevg_tag_iv.setVisibility(View.VISIBLE);
						sametown_tag_iv.setVisibility(View.GONE);
						samecounty_tag_iv.setVisibility(View.GONE);
					} else if (CLApplication.getInstance().getUser_2().getTownId() == recordses.get(i).getTownId()) {
						send_address_tv.setVisibility(View.VISIBLE);// 评论下行地址
						samevg_tag_iv.setVisibility(View.GONE);
						sametown_tag_iv.setVisibility(View.VISIBLE);
						samecounty_tag_iv.setVisibility(View.GONE);
					} else if (CLApplication.getInstance().getUser_2().getCountyId() == recordses.get(i).getCountyId()) {
						send_address_tv.setVisibility(View.VISIBLE);// 评论下行地址
						samevg_tag_iv.setVisibility(View.GONE);
						sametown_tag_iv.setVisibility(View.GONE);
						samecounty_tag_iv.setVisibility(View.VISIBLE);
					} else {
						send_address_tv.setVisibility(View.VISIBLE);// 评论下行地址
						samevg_tag_iv.setVisibility(View.GONE);
						sametown_tag_iv.setVisibility(View.GONE);
						samecounty_tag_iv.setVisibility(View.GONE);
					}
				} else {
					send_address_tv.setVisibility(View.VISIBLE);// 评论下行地址
					samevg_tag_iv.setVisibility(View.GONE);
					sametown_tag_iv.setVisibility(View.GONE);
					samecounty_tag_iv.setVisibility(View.GONE);
				}

			} catch (Exception e) {
			}
			// Any exception in the badge block is swallowed, so the row keeps the visibility set
			// in its layout and is still added.
			mLinearLayout.addView(itemView);

		}


	}
}
