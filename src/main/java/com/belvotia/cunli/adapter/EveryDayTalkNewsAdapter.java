/*
 * Feeds an expandable list with three fixed groups, each backed by one article list from the
 * container: group 0 by getMryx_artlist, 1 by getMryt_artlist and 2 by getMryf_artlist. Group
 * headers get a fixed title per position, and child rows show the article's picture, title and
 * introduction. The same position-to-list mapping is repeated in getChildrenCount, getChild,
 * getChildId and getChildView. Adding a group therefore means changing all of them and
 * getGroupCount.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.EveryDayTalkNewsBean;

public class EveryDayTalkNewsAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Supplies all three article lists; every child lookup reads through it.
	 */
	private EveryDayTalkNewsBean.EveryDayTalkNewsContainer news;

	public EveryDayTalkNewsAdapter(Context context,
			EveryDayTalkNewsBean.EveryDayTalkNewsContainer news) {
		this.context = context;
		this.news = news;
	}

	@Override
	public int getGroupCount() {
		return 3;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null list counts as zero children, so that group shows only its header; the other
		// child methods index the lists without a null check and rely on this count.
		int count = 0;
		switch (groupPosition) {
		case 0:
			if (news.getMryx_artlist() != null) {
				count = news.getMryx_artlist().size();
			}
			break;
		case 1:
			if (news.getMryt_artlist() != null) {
				count = news.getMryt_artlist().size();
			}
			break;
		case 2:
			if (news.getMryf_artlist() != null) {
				count = news.getMryf_artlist().size();
			}
			break;
		case 3:
			count = 3;
			break;
		}
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// The position itself serves as the group object, since a group carries nothing beyond its
		// title.
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Object object = null;
		switch (groupPosition) {
		case 0:
			object = news.getMryx_artlist().get(childPosition);
			break;
		case 1:
			object = news.getMryt_artlist().get(childPosition);
			break;
		case 2:
			object = news.getMryf_artlist().get(childPosition);
			break;
		}
		return object;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids come from parsing the article's itemid as an int, so "305" gives 305 and a
		// non-numeric itemid throws NumberFormatException. Positions outside 0–2 give 0.
		long itemId=0;
		switch (groupPosition) {
		case 0:
			itemId=Integer.parseInt(news.getMryx_artlist().get(childPosition).getItemid());
			break;
		case 1:
			itemId=Integer.parseInt(news.getMryt_artlist().get(childPosition).getItemid());
			break;
		case 2:
			itemId=Integer.parseInt(news.getMryf_artlist().get(childPosition).getItemid());
			break;
		}
		return itemId;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder2 vh;
		if (convertView == null) {
			vh = new ViewHolder2();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_news_group_listview, parent, false);
			vh.title = (TextView) convertView.findViewById(R.id.group_title);
			vh.more = (TextView) convertView.findViewById(R.id.group_more);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder2) convertView.getTag();
		}
		// Titles follow the same group order as the lists in the child methods.
		switch (groupPosition) {
		case 0:
			vh.title.setText("每日一笑");
			
			break;
		case 1:
			vh.title.setText("每日一谈");
			
			break;
		case 2:
			vh.title.setText("每日一法");
			
			break;
		}
		convertView.setClickable(false);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_news_listview, parent, false);
			vh.img = (ImageView) convertView.findViewById(R.id.item_iv);
			vh.title = (TextView) convertView.findViewById(R.id.item_title_tv);
			vh.introduce = (TextView) convertView
					.findViewById(R.id.item_description_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Each bind sets the image, title and introduction from one article, so a recycled row in
		// groups 0–2 keeps nothing from the article it showed before.
		switch (groupPosition) {
		case 0:
			ImageLoader.getInstance().displayImage(
					news.getMryx_artlist().get(childPosition).getPic(), vh.img);
			vh.title.setText(news.getMryx_artlist().get(childPosition)
					.getTitle());
			vh.introduce.setText(news.getMryx_artlist().get(childPosition)
					.getIntroduce());
			break;
		case 1:
			ImageLoader.getInstance().displayImage(
					news.getMryt_artlist().get(childPosition).getPic(), vh.img);
			vh.title.setText(news.getMryt_artlist().get(childPosition)
					.getTitle());
			vh.introduce.setText(news.getMryt_artlist().get(childPosition)
					.getIntroduce());
			break;
		case 2:
			ImageLoader.getInstance().displayImage(
					news.getMryf_artlist().get(childPosition).getPic(), vh.img);
			vh.title.setText(news.getMryf_artlist().get(childPosition)
					.getTitle());
			vh.introduce.setText(news.getMryf_artlist().get(childPosition)
					.getIntroduce());
			break;
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private static class ViewHolder {
		ImageView img;
		TextView title;
		TextView introduce;
	}

	private static class ViewHolder2 {
		TextView title;
		TextView more;
	}

}
