/*
 * Binds a list of comment records to list rows, one row per record. getView inflates a row once,
 * keeps its child views in a ViewHolder stored as the row's tag, and then on every call fills the
 * name, time, praise count, area, avatar and badges from getItem(position). When a record replies
 * to someone, the text gets a tappable name prefix. Taps on the name, avatar, area or prefix open
 * a user or village page when a login token is stored, and the login screen otherwise. A tap on
 * the whole row goes to the replyCallback given to setReplyCallback, which has to be set before
 * any row is tapped.
 */
package com.belvotia.cunli.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class VideoCommDetailAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, read colours and start activities. The click handlers cast it to
	 * Activity for the transition, so it has to be an Activity.
	 */
	private Context context;

	public VideoCommDetailAdapter(Context context,
			List<SeeLawCommentBean.RecordsBean> recordses) {
		this.context = context;
		this.recordses = recordses;
	}

	/**
	 * The caller's list itself, not a copy. getCount and getItem read it directly, so changes made
	 * through getRecordses or by the caller appear after notifyDataSetChanged.
	 */
	private List<SeeLawCommentBean.RecordsBean> recordses;
	/**
	 * Receives taps on a whole row. It stays null until setReplyCallback is called.
	 */
	private replyCallback replyCallback;

	@Override
	public int getCount() {
		return recordses.size();
	}

	@Override
	public SeeLawCommentBean.RecordsBean getItem(int position) {
		return recordses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move when records are inserted or removed ahead
		// of a row.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled. Only a new row is inflated and has its children looked up; a reused
		// row takes the holder from its tag. That is why every field below is set again on each
		// call, clearing the previous record's values.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_common_detail, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.iv_name);
			holder.name = (TextView) convertView
					.findViewById(R.id.comment_detail_name);
			holder.time = (TextView) convertView
					.findViewById(R.id.comment_detail_time);
			holder.contents = (TextView) convertView
					.findViewById(R.id.comment_detail_comm);
			holder.number = (TextView) convertView
					.findViewById(R.id.comment_detail_number);
			holder.send_address_tv = (TextView) convertView
					.findViewById(R.id.send_address_tv);
			holder.comm_ups_ll = (LinearLayout) convertView
					.findViewById(R.id.comm_ups_ll);
			holder.lly_all = (LinearLayout) convertView
					.findViewById(R.id.lly_all);
			holder.samevg_tag_iv = (ImageView) convertView
					.findViewById(R.id.samevg_tag_iv);
			holder.sametown_tag_iv = (ImageView) convertView
					.findViewById(R.id.sametown_tag_iv);
			holder.samecounty_tag_iv = (ImageView) convertView
					.findViewById(R.id.samecounty_tag_iv);
			holder.iv_manage_persion = (ImageView) convertView
					.findViewById(R.id.iv_manage_persion);
			holder.iv_law_person = (ImageView) convertView
					.findViewById(R.id.iv_law_person);
			holder.view_line = convertView.findViewById(R.id.view_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(getItem(position).getRealName());
		// The creation time is turned into a String by concatenation before Tools.formatTime
		// formats it.
		holder.time.setText(Tools.formatTime("" + getItem(position).getGmtCreated()));
		holder.number
				.setText("" + getItem(position).getPraiseCount());
		holder.send_address_tv.setText(getItem(position).getAreaName());

		// A null or empty image name falls back to a fixed placeholder string. A value containing
		// "http" anywhere is shown as given. Anything else is treated as a path under HttpUrl.PIC,
		// so "u/1.png" becomes PIC + "/u/1.png".
		if (getItem(position).getUserImg() != null
				&& !"".equals(getItem(position).getUserImg())) {
			if (getItem(position).getUserImg().indexOf("http") != -1) {
				ImageloaderDisplayRoundImg
						.show(getItem(position).getUserImg(), holder.img);
			} else {
				ImageloaderDisplayRoundImg
						.show(HttpUrl.PIC + "/"
								+ getItem(position).getUserImg(),
								holder.img);
			}

		} else {
			ImageloaderDisplayRoundImg.show("2130838238",
					holder.img);
		}

		// Every row except the last shows the divider. With three records, rows 0 and 1 show it
		// and row 2 hides it.
		if (position != getCount() - 1) {
			holder.view_line.setVisibility(View.VISIBLE);
		} else {
			holder.view_line.setVisibility(View.GONE);
		}

		// The badges driven by isVillageAdmin and isLawer are set both ways on each call, because
		// a recycled row may still show the previous record's badge.
		if (getItem(position).isVillageAdmin() == true) {
			holder.iv_manage_persion.setVisibility(View.VISIBLE);
		} else {
			holder.iv_manage_persion.setVisibility(View.GONE);
		}

		if (getItem(position).isLawer() == true) {
			holder.iv_law_person.setVisibility(View.VISIBLE);
		} else {
			holder.iv_law_person.setVisibility(View.GONE);
		}

		// 如果回复人的名字不为空
		if (getItem(position).getReplayToRealName() != null
				&& !"".equals(getItem(position).getReplayToRealName())) {
			// 去掉文字点击时的高亮背景
			holder.contents.setHighlightColor(0x00000000);
			// The text is "回复", then the replied-to name and ":", then the content. The name "Li"
			// gives the prefix "回复Li:", whose length is 5.
			StringBuilder actionText = new StringBuilder();
			String replayUserName = "回复" + getItem(position).getReplayToRealName() + ":";
			actionText.append(replayUserName);
			actionText.append(getItem(position).getContent());
			SpannableString spanableInfo = new SpannableString(actionText);
			// The span runs from index 2 to the end of the prefix, so it covers the name and colon
			// but not the two-character "回复"; for "Li" that is 2 to 5. It is drawn in
			// topic_title_bg with no underline.
			spanableInfo.setSpan(new ClickableSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					// 这里可以对UI进行交互式的修改
					ds.setColor(context.getResources().getColor(
							R.color.topic_title_bg));
					ds.setUnderlineText(false);
				}

				@Override
				public void onClick(View widget) {
					// A stored token counts as logged in, and the replied-to user's id is passed
					// under "uid". Without a token the login screen opens with its enter and exit
					// animations.
					if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
						context.startActivity(new Intent(context,
								UserPageActivity.class).putExtra("uid",
								getItem(position).getReplayToUid()));
					} else {
						context.startActivity(new Intent(context,
								RegisterLoginInActivity.class));
						((Activity) context).overridePendingTransition(
								R.anim.to_login_enter, R.anim.to_login_exit);
					}

				}
			}, 2, replayUserName.length(), 33);

			// 回复正文部分：不改变绘制样式，点击无操作
			spanableInfo.setSpan(new ClickableSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
				}

				@Override
				public void onClick(View widget) {
				}
			}, replayUserName.length(), actionText.length(), 33);

			holder.contents.setText(spanableInfo);
			// LinkMovementMethod is what makes taps inside the text reach the ClickableSpan
			// onClick methods.
			holder.contents.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			holder.contents.setText(getItem(position).getContent());
		}

		// Listeners are attached again on every bind, so each one captures the current position.
		// The row tap hands the record and its position to replyCallback.
		holder.lly_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				replyCallback.replyCallbackViod(getItem(position), position);
			}
		});
		// The name and the avatar both open the commenter's page with getUid, behind the same
		// token check as the reply prefix.
		holder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
					context.startActivity(new Intent(context,
							UserPageActivity.class).putExtra("uid",
							getItem(position).getUid()));
				} else {
					context.startActivity(new Intent(context,
							RegisterLoginInActivity.class));
					((Activity) context).overridePendingTransition(
							R.anim.to_login_enter, R.anim.to_login_exit);
				}
			}
		});
		holder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
					context.startActivity(new Intent(context,
							UserPageActivity.class).putExtra("uid",
							getItem(position).getUid()));
				} else {
					context.startActivity(new Intent(context,
							RegisterLoginInActivity.class));
					((Activity) context).overridePendingTransition(
							R.anim.to_login_enter, R.anim.to_login_exit);
				}
			}
		});
		// The area text opens the village page, passing getAreaId under "areaId".
		holder.send_address_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
					context.startActivity(new Intent(context,
							VillagePageActivity.class).putExtra("areaId",
							getItem(position).getAreaId()));
				} else {
					context.startActivity(new Intent(context,
							RegisterLoginInActivity.class));
					((Activity) context).overridePendingTransition(
							R.anim.to_login_enter, R.anim.to_login_exit);
				}
			}
		});

		// Location tags appear only on other users' comments and are checked from the narrowest
		// match outward. A matching areaId shows samevg_tag_iv and hides the address text;
		// otherwise a matching townId shows sametown_tag_iv; otherwise a matching countyId shows
		// samecounty_tag_iv; otherwise no tag shows. The current user's own comments show the
		// address with no tag. Any exception from these lookups is caught and printed, and the row
		// is still returned.
		try {
			if (CLApplication.getInstance().getUser_2().getId() != getItem(
					position).getUid()) {

				if (CLApplication.getInstance().getUser_2().getAreaId() == getItem(
						position).getAreaId()) {
					holder.send_address_tv.setVisibility(View.GONE);
					holder.samevg_tag_iv.setVisibility(View.VISIBLE);
					holder.sametown_tag_iv.setVisibility(View.GONE);
					holder.samecounty_tag_iv.setVisibility(View.GONE);
				} else if (CLApplication.getInstance().getUser_2().getTownId() == getItem(
						position).getTownId()) {
					holder.send_address_tv.setVisibility(View.VISIBLE);
					holder.samevg_tag_iv.setVisibility(View.GONE);
					holder.sametown_tag_iv.setVisibility(View.VISIBLE);
					holder.samecounty_tag_iv.setVisibility(View.GONE);
				} else if (CLApplication.getInstance().getUser_2()
						.getCountyId() == getItem(position).getCountyId()) {
					holder.send_address_tv.setVisibility(View.VISIBLE);
					holder.samevg_tag_iv.setVisibility(View.GONE);
					holder.sametown_tag_iv.setVisibility(View.GONE);
					holder.samecounty_tag_iv.setVisibility(View.VISIBLE);
				} else {
					holder.send_address_tv.setVisibility(View.VISIBLE);
					holder.samevg_tag_iv.setVisibility(View.GONE);
					holder.sametown_tag_iv.setVisibility(View.GONE);
					holder.samecounty_tag_iv.setVisibility(View.GONE);
				}
			} else {
				holder.send_address_tv.setVisibility(View.VISIBLE);
				holder.samevg_tag_iv.setVisibility(View.GONE);
				holder.sametown_tag_iv.setVisibility(View.GONE);
				holder.samecounty_tag_iv.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is inflated. It is stored
	 * as the row view's tag.
	 */
	static class ViewHolder {
		public ImageView img;
		public TextView name, time, contents, number, send_address_tv;
		public ImageView samevg_tag_iv, sametown_tag_iv, samecounty_tag_iv; // 同村/同乡/同县
		public ImageView iv_manage_persion, iv_law_person; // 管理/法律
		private View view_line;
		private LinearLayout comm_ups_ll;
		private LinearLayout lly_all;
	}

	/**
	 * Replaces any earlier callback; every row tap goes to the one set here.
	 */
	public void setReplyCallback(VideoCommDetailAdapter.replyCallback replyCallback) {
		this.replyCallback = replyCallback;
	}

	/**
	 * Called with the tapped record and its position in the list.
	 */
	public interface replyCallback {
		void replyCallbackViod(SeeLawCommentBean.RecordsBean record, int position);
	}

	/**
	 * Returns the list the adapter displays, not a copy.
	 */
	public List<SeeLawCommentBean.RecordsBean> getRecordses() {
		return recordses;
	}
}
