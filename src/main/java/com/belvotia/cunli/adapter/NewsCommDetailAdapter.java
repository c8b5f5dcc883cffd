/*
 * Renders the comments on a moment, one row each, with the author's round avatar, name, formatted
 * time, text, up count and area name. Rows reuse their views through a ViewHolder stored in the
 * view tag. Tapping the name or avatar opens the author's user page, and tapping the area opens
 * the village page, but only when a token is stored; otherwise the login screen opens. Each row
 * also compares the commenter's area, town and county with the current user from CLApplication to
 * choose which locality tag to show.
 */
package com.belvotia.cunli.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.bean.MomentPageBean;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.common.VillagePageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ImageloaderDisplayRoundImg;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.Tools;

import java.util.List;

public class NewsCommDetailAdapter extends BaseAdapter {
	private Context context;
	private List<MomentPageBean.Records> recordses;

	public NewsCommDetailAdapter(Context context,List<MomentPageBean.Records> recordses) {
		this.context = context;
		this.recordses = recordses;
	}

	@Override
	public int getCount() {
		return recordses.size();
	}

	@Override
	public MomentPageBean.Records getItem(int position) {
		return recordses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates with parent and false, so the row gets the list's layout params without being
		// attached here; the list view adds it itself.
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
			holder.send_address_tv = (TextView) convertView.findViewById(R.id.send_address_tv);
			holder.comm_ups_ll = (LinearLayout) convertView.findViewById(R.id.comm_ups_ll);
			holder.samevg_tag_iv = (ImageView) convertView.findViewById(R.id.samevg_tag_iv);
			holder.sametown_tag_iv = (ImageView) convertView.findViewById(R.id.sametown_tag_iv);
			holder.samecounty_tag_iv = (ImageView) convertView.findViewById(R.id.samecounty_tag_iv);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// For the avatar source, an address that contains "http" anywhere is used as is. A
		// relative address is prefixed with HttpUrl.PIC and a slash. A null address falls back to
		// a fixed value.
		if (getItem(position).getUserImg() != null) {
			if (getItem(position).getUserImg().indexOf("http") != -1) {
				ImageloaderDisplayRoundImg.show(getItem(position).getUserImg(), holder.img);
			} else {
				ImageloaderDisplayRoundImg.show(HttpUrl.PIC + "/"
						+ getItem(position).getUserImg(), holder.img);
			}
		} else {
			ImageloaderDisplayRoundImg.show("2130838238", holder.img);
		}
		holder.name.setText(getItem(position).getRealName());
		// gmtCreated is handed to formatTime as its decimal text.
		holder.time.setText(Tools.formatTime(""
				+ getItem(position).getGmtCreated()));
		holder.contents.setText(getItem(position).getContent());
		holder.number.setText("" + getItem(position).getUps());
		holder.send_address_tv.setText(getItem(position).getAreaName());
		// Listeners are set on every bind, replacing those from the recycled row, so a tap always
		// uses the position the row now shows. The login branch casts context to Activity, so this
		// adapter needs an Activity context.
		holder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (PreferencesUtils.getString(context,
						CLConfig.TOKEN) != null) {
					context.startActivity(new Intent(context,
							UserPageActivity.class).putExtra("uid",
							getItem(position).getUid()));
				} else {
					context.startActivity(new Intent(context, RegisterLoginInActivity.class));
					((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
				}
			}
		});
		holder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (PreferencesUtils.getString(context,
						CLConfig.TOKEN) != null) {
					context.startActivity(new Intent(context,
							UserPageActivity.class).putExtra("uid",
							getItem(position).getUid()));
				} else {
					context.startActivity(new Intent(context, RegisterLoginInActivity.class));
					((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
				}
			}
		});

		// Uses the same token check as the name and avatar, but opens VillagePageActivity with the
		// comment's areaId.
		holder.send_address_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (PreferencesUtils.getString(context,
						CLConfig.TOKEN) != null) {
					context.startActivity(new Intent(context,
							VillagePageActivity.class).putExtra("areaId",
							getItem(position).getAreaId()));
				} else {
					context.startActivity(new Intent(context, RegisterLoginInActivity.class));
					((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
				}
			}
		});

		if(CLApplication.getInstance().getUser_2().getId() == getItem(position).getAreaId()) {
			holder.send_address_tv.setVisibility(View.VISIBLE);
			holder.send_address_tv.setText(getItem(position).getAreaName());
		}

		// Every branch sets all four views, because a recycled row may still carry the tags or
		// hidden address of the row it showed before. For someone else's comment, the closest
		// shared level wins. A matching areaId hides the address and shows the village tag;
		// otherwise a matching townId shows the town tag; otherwise a matching countyId shows the
		// county tag; otherwise no tag shows. For example, the same townId with a different areaId
		// gives the address plus the town tag.
		if (CLApplication.getInstance().getUser_2().getId() != getItem(position).getUid()) {
			if (CLApplication.getInstance().getUser_2().getAreaId() == getItem(
					position).getAreaId()) {   //村
				holder.send_address_tv.setVisibility(View.GONE);
				holder.samevg_tag_iv.setVisibility(View.VISIBLE);
				holder.sametown_tag_iv.setVisibility(View.GONE);
				holder.samecounty_tag_iv.setVisibility(View.GONE);
			} else if (CLApplication.getInstance().getUser_2().getTownId() == getItem(position).getTownId()) {  //乡镇
				holder.send_address_tv.setVisibility(View.VISIBLE);
				holder.samevg_tag_iv.setVisibility(View.GONE);
				holder.sametown_tag_iv.setVisibility(View.VISIBLE);
				holder.samecounty_tag_iv.setVisibility(View.GONE);
			} else if (CLApplication.getInstance().getUser_2().getCountyId() == getItem(position).getCountyId()) { //县市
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
			// For the user's own comments, the address is shown and every tag is hidden.
			holder.send_address_tv.setVisibility(View.VISIBLE);
			holder.samevg_tag_iv.setVisibility(View.GONE);
			holder.sametown_tag_iv.setVisibility(View.GONE);
			holder.samecounty_tag_iv.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds the row's child views so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		public ImageView img;
		public TextView name;
		public TextView time;
		public TextView contents;
		public TextView number;
		public TextView send_address_tv;
		private LinearLayout comm_ups_ll;
		public ImageView samevg_tag_iv;
		public ImageView sametown_tag_iv;
		public ImageView samecounty_tag_iv;
	}
}
