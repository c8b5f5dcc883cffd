/*
 * Binds a list of comment records to rows that show the commenter, time, like count, area and
 * text, along with badges and location tags. Each bind re-creates the row's click listeners. Taps
 * on the name, avatar or area open a user or village page when a token is stored, and the login
 * screen otherwise. A tap on the row body is handed to the replyCallback set by the caller. When a
 * record replies to someone, the text gets a clickable span on the replied-to name. Location tags
 * come from comparing the record's area, town and county with the user held by CLApplication.
 */
package com.belvotia.cunli.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.belvotia.cunli.bean.InfoDetailCommonBean;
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

public class InfoCommDetailAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference as passed in. The constructor does not check it, so it must be non-null
	 * before getCount runs.
	 */
	private List<InfoDetailCommonBean.records> recordses;
	/**
	 * Receives taps on a row's body. It must be set through setReplyCallback before any row is
	 * tapped, because the listener calls it without a null check.
	 */
	private replyCallback replyCallback;

	public InfoCommDetailAdapter(Context context, List<InfoDetailCommonBean.records> recordses) {
		this.context = context;
		this.recordses = recordses;
	}

	@Override
	public int getCount() {
		return recordses.size();
	}

	@Override
	public InfoDetailCommonBean.records getItem(int position) {
		return recordses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when records are inserted or removed ahead
		// of a row.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// A new row inflates the layout once and caches every child view in a ViewHolder tag;
		// reused rows read the tag back.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_common_detail, parent, false);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.iv_name);
			vh.name = (TextView) convertView.findViewById(R.id.comment_detail_name);
			vh.time = (TextView) convertView.findViewById(R.id.comment_detail_time);
			vh.contents = (TextView) convertView.findViewById(R.id.comment_detail_comm);
			vh.number = (TextView) convertView.findViewById(R.id.comment_detail_number);
			vh.send_address_tv = (TextView) convertView.findViewById(R.id.send_address_tv);
			vh.comm_ups_ll = (LinearLayout) convertView.findViewById(R.id.comm_ups_ll);
			vh.lly_all= (LinearLayout) convertView.findViewById(R.id.lly_all);
			vh.samevg_tag_iv = (ImageView) convertView.findViewById(R.id.samevg_tag_iv);
			vh.sametown_tag_iv = (ImageView) convertView.findViewById(R.id.sametown_tag_iv);
			vh.samecounty_tag_iv = (ImageView) convertView.findViewById(R.id.samecounty_tag_iv);
			vh.iv_manage_persion= (ImageView) convertView.findViewById(R.id.iv_manage_persion);
			vh.iv_law_person= (ImageView) convertView.findViewById(R.id.iv_law_person);
			vh.iv_lawyer= (ImageView) convertView.findViewById(R.id.iv_lawyer);
			vh.view_line=  convertView.findViewById(R.id.view_line);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.name.setText(getItem(position).getRealName());
		// The create time is converted to a string before formatting.
		vh.time.setText(Tools.formatTime(getItem(position).getCreateTime()+""));
		vh.number.setText(getItem(position).getUps() + "");
		vh.send_address_tv.setText(getItem(position).getAreaName());
		// A non-empty avatar path containing "http" is shown as given. Any other non-empty path is
		// joined to HttpUrl.PIC with a slash.
		if(null!=getItem(position).getUserImg()&&!"".equals(getItem(position).getUserImg())) {
			if(getItem(position).getUserImg().indexOf("http")!=-1){
				ImageloaderDisplayRoundImg.show(getItem(position).getUserImg(),vh.img);
			} else {
				ImageloaderDisplayRoundImg.show(HttpUrl.PIC + "/" +getItem(position).getUserImg(),vh.img);
			}
		}else{
			// 无头像时显示默认图片资源
			ImageloaderDisplayRoundImg.show("2130838238",vh.img);
		}
		// The divider is hidden only on the last row, so with 5 records only position 4 has no
		// line.
		if(position!=getCount()-1){
			vh.view_line.setVisibility(View.VISIBLE);
		}else{
			vh.view_line.setVisibility(View.GONE);
		}

		if (getItem(position).isVillageAdmin()){
			vh.iv_manage_persion.setVisibility(View.VISIBLE);
		}else {
			vh.iv_manage_persion.setVisibility(View.GONE);
		}
		if (getItem(position).isLawer()){
			vh.iv_law_person.setVisibility(View.GONE);
		}else {
			vh.iv_law_person.setVisibility(View.GONE);
		}
		// The expert badge reads the isLawerExpert field directly and shows only when it equals 1.
		if (getItem(position).isLawerExpert==1){
			vh.iv_lawyer.setVisibility(View.VISIBLE);
		}else {
			vh.iv_lawyer.setVisibility(View.GONE);
		}
		// Reply text reads "回复" + name + ":" + body. A null or empty reply name shows the body
		// alone, with no spans.
		if (getItem(position).getReplyToRealName() != null && !"".equals(getItem(position).getReplyToRealName())) {
			vh.contents.setHighlightColor(0);// 点击后背景颜色

			StringBuilder actionText = new StringBuilder();
			String replayUserName = "回复" + getItem(position).getReplyToRealName() + ":";
			actionText.append(replayUserName);
			actionText.append(getItem(position).getText());

			// 设置文字颜色样式
			SpannableString spanableInfo = new SpannableString(actionText);
			// The first span starts at 2 to skip the two characters of "回复" and ends where the
			// body begins, so it covers the name and colon. For a name "AB", the prefix "回复AB:"
			// has length 5 and the span covers indexes 2 to 5. Tapping it opens the replied-to
			// user's page under the same token check used below.
			spanableInfo.setSpan(
				new ClickableSpan() {
					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setColor(
								context.getResources().getColor(R.color.topic_title_bg));//设置文字颜色
						ds.setUnderlineText(false); //去掉下划线
					}
					@Override
					public void onClick(View widget) {
						if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
							context.startActivity(new Intent(context, UserPageActivity.class).putExtra("uid", getItem(position).getReplyUserId()));
						} else {
							context.startActivity(new Intent(context, RegisterLoginInActivity.class));
							((Activity)context).overridePendingTransition(R.anim.to_login_enter,R.anim.to_login_exit);
						}
					}
				}
				, 2,  replayUserName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The second span covers the body text. Its empty updateDrawState leaves the body in
			// the TextView's normal paint, and its empty onClick does nothing.
			spanableInfo.setSpan(
					new ClickableSpan() {
						@Override
						public void onClick(View widget) {
						 }

						@Override
						public void updateDrawState(TextPaint ds) {

						}
					}
					, replayUserName.length(), actionText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			vh.contents.setText(spanableInfo);
			// LinkMovementMethod is what lets the TextView pass taps to the ClickableSpans;
			// without it the name would not respond.
			vh.contents
					.setMovementMethod(LinkMovementMethod.getInstance());// 开始响应点击事件
		}else{
			vh.contents.setText(getItem(position).getText());
		}

		// Listeners are set again on each bind, so a reused row acts on its current position
		// rather than the one it was built for.
		vh.lly_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				replyCallback.replyCallbackViod(getItem(position),position);
			}
		});

		vh.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A stored token counts as logged in; otherwise the login screen opens. The cast
				// to Activity requires the adapter's context to be an Activity.
				if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
					context.startActivity(new Intent(context, UserPageActivity.class).putExtra("uid", getItem(position).getCommentUserId()));
				} else {
					context.startActivity(new Intent(context, RegisterLoginInActivity.class));
					((Activity)context).overridePendingTransition(R.anim.to_login_enter,R.anim.to_login_exit);
				}
			}
		});

		vh.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
					context.startActivity(new Intent(context, UserPageActivity.class).putExtra("uid", getItem(position).getCommentUserId()));
				} else {
					context.startActivity(new Intent(context, RegisterLoginInActivity.class));
					((Activity)context).overridePendingTransition(R.anim.to_login_enter,R.anim.to_login_exit);
				}
			}


		});

		// The area line opens the village page for the record's areaId under the same token check.
		vh.send_address_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
					context.startActivity(new Intent(context, VillagePageActivity.class).putExtra("areaId",getItem(position).getAreaId()));
				} else {
					context.startActivity(new Intent(context, RegisterLoginInActivity.class));
					((Activity)context).overridePendingTransition(R.anim.to_login_enter,R.anim.to_login_exit);
				}
			}
		});

		try{
			// When the current user's id equals the record's comment id, the area line is shown
			// with the area name. The branches below can still change its visibility.
			if (CLApplication.getInstance().getUser_2().getId()==getItem(position).getCommentId()){
				vh.send_address_tv.setVisibility(View.VISIBLE);
				vh.send_address_tv.setText(getItem(position).getAreaName());
			}

			// For someone else's comment, the closest shared level wins. Same area shows the
			// village tag and hides the area line; otherwise same town shows the town tag,
			// otherwise same county shows the county tag, and otherwise no tag is shown. The
			// current user's own comment shows the area line and no tags.
			if (CLApplication.getInstance().getUser_2().getId()!=getItem(position).getCommentUserId()) {
				if (CLApplication.getInstance().getUser_2().getAreaId() == getItem(position).getAreaId()) {
					//同一村
					vh.send_address_tv.setVisibility(View.GONE);
					vh.samevg_tag_iv.setVisibility(View.VISIBLE);
					vh.sametown_tag_iv.setVisibility(View.GONE);
					vh.samecounty_tag_iv.setVisibility(View.GONE);
				}else if(CLApplication.getInstance().getUser_2().getTownId() == getItem(position).getTownId()){
					//同一镇
					vh.send_address_tv.setVisibility(View.VISIBLE);
					vh.samevg_tag_iv.setVisibility(View.GONE);
					vh.sametown_tag_iv.setVisibility(View.VISIBLE);
					vh.samecounty_tag_iv.setVisibility(View.GONE);
				}else if (CLApplication.getInstance().getUser_2().getCountyId() == getItem(position).getCountyId()){
					//同一县
					vh.send_address_tv.setVisibility(View.VISIBLE);
					vh.samevg_tag_iv.setVisibility(View.GONE);
					vh.sametown_tag_iv.setVisibility(View.GONE);
					vh.samecounty_tag_iv.setVisibility(View.VISIBLE);
				}else{
					vh.send_address_tv.setVisibility(View.VISIBLE);
					vh.samevg_tag_iv.setVisibility(View.GONE);
					vh.sametown_tag_iv.setVisibility(View.GONE);
					vh.samecounty_tag_iv.setVisibility(View.GONE);
				}
			}else{
				vh.send_address_tv.setVisibility(View.VISIBLE);
				vh.samevg_tag_iv.setVisibility(View.GONE);
				vh.sametown_tag_iv.setVisibility(View.GONE);
				vh.samecounty_tag_iv.setVisibility(View.GONE);
			}
		}catch (Exception e){
			// If any call in the block throws, the stack trace is printed and the area line and
			// tags keep whatever visibility the reused row last had.
			e.printStackTrace();
		}


		return convertView;
	}

	static class ViewHolder {

		public ImageView img;
		public TextView name;
		public TextView time;
		public TextView contents;
		public TextView number;
		public TextView send_address_tv;
		private LinearLayout comm_ups_ll;
		private LinearLayout lly_all;
		public ImageView samevg_tag_iv;
		public ImageView sametown_tag_iv;
		public ImageView samecounty_tag_iv;
		private View view_line;
		public ImageView iv_manage_persion;
		public ImageView iv_law_person;
		public ImageView iv_lawyer;

	}

	/**
	 * Lets the hosting screen react when a row body is tapped; it receives the record and its
	 * position.
	 */
	public interface replyCallback{
		 void replyCallbackViod(InfoDetailCommonBean.records record, int position);
	}

	public void setReplyCallback(InfoCommDetailAdapter.replyCallback replyCallback) {
		this.replyCallback = replyCallback;
	}

	/**
	 * Returns the adapter's own list rather than a copy, so edits to it change what the adapter
	 * shows after notifyDataSetChanged.
	 */
	public List<InfoDetailCommonBean.records> getRecordses() {
		return recordses;
	}
}
