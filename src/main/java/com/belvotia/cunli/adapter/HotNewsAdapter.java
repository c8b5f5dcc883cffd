/*
 * Feeds an ExpandableListView with four fixed news groups read from one NewsContainer. Groups 0 to
 * 2 each show one article list from the container, and group 3 shows three single articles held in
 * separate container fields. Every position-based method switches on the same group order, so
 * adding or reordering a group means changing all of those switches together. Child counts come
 * from the list sizes, which keeps the list from asking for rows that do not exist. Rows are
 * recycled through view holders stored in each view's tag.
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
import com.belvotia.cunli.bean.HotNewsResponseBean;

/**
 * 数据填充类，为信息列表设置子元素数目和显示视图
 * 
 */

public class HotNewsAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Single data source for all groups; it is dereferenced without a null check, so the
	 * constructor must receive a non-null container.
	 */
	private HotNewsResponseBean.NewsContainer news;

	public HotNewsAdapter(Context context, HotNewsResponseBean.NewsContainer news) {
		super();
		this.context = context;
		this.news = news;
	}

	@Override
	public int getGroupCount() {

		// Fixed at four groups: three article lists and the daily group at index 3, matching the
		// titles set in getGroupView.
		return 4;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null list yields 0 children, so the list never asks getChild, getChildId or
		// getChildView for a row of that group; those methods index the lists without null checks.
		int listSize = 0;
		switch (groupPosition) {
		case 0:
			if (news.getWm_artlist() != null) {
				listSize = news.getWm_artlist().size();
			}
			break;
		case 1:
			if (news.getZw_artlist() != null) {
				listSize = news.getZw_artlist().size();
			}
			break;
		case 2:
			if (news.getSb_artlist() != null) {
				listSize = news.getSb_artlist().size();
			}
			break;
		case 3:
			// Always three rows, one per single-article field, even when a field is null;
			// getChildView then shows that row with empty text.
			listSize = 3;
			break;
		}
		return listSize;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the boxed position as the group object, since groups carry no data beyond the
		// title chosen in getGroupView.
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// 有两种类型的对象
		Object holder = null;
		switch (groupPosition) {
		case 0:
			holder = news.getWm_artlist().get(childPosition);
			break;
		case 1:
			holder = news.getZw_artlist().get(childPosition);
			break;
		case 2:
			holder = news.getSb_artlist().get(childPosition);
			break;
		case 3:
			// Group 3 returns one article object rather than a list element, and any child
			// position past 2 falls back to the first field.
			switch (childPosition) {
			case 0:
				holder = news.getMryf_artlist();
				break;
			case 1:
				holder = news.getMryt_artlist();
				break;
			case 2:
				holder = news.getMryx_artlist();
				break;
			default:
				holder = news.getMryf_artlist();
				break;
			}
			break;
		}
		return holder;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// All groups share id 0, so group ids cannot tell groups apart.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are the article itemid strings parsed as int, so each itemid must be a decimal
		// integer within int range or parseInt throws NumberFormatException; for example itemid
		// "1024" gives id 1024, and a null daily field gives 0.
		switch (groupPosition) {
		case 0:
			return Integer.parseInt(news.getWm_artlist().get(childPosition)
					.getItemid());
		case 1:
			return Integer.parseInt(news.getZw_artlist().get(childPosition)
					.getItemid());
		case 2:
			return Integer.parseInt(news.getSb_artlist().get(childPosition)
					.getItemid());
		case 3:
			switch (childPosition) {
			case 0:
				return news.getMryf_artlist() == null ? 0
						: Integer.parseInt(news.getMryf_artlist().getItemid());
			case 1:
				return news.getMryt_artlist() == null ? 0
						: Integer.parseInt(news.getMryt_artlist().getItemid());
			case 2:
				return news.getMryx_artlist() == null ? 0
						: Integer.parseInt(news.getMryx_artlist().getItemid());
			}
		}
		// Reached for group 3 positions beyond 2 and for any group outside 0 to 3.
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder2 holder = null;
		// The group row and its holder are built only when no recycled view is offered; a recycled
		// view reuses the holder saved in its tag.
		if (convertView == null) {
			holder = new ViewHolder2();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_news_group_listview, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.group_title);
			holder.more = (TextView) convertView.findViewById(R.id.group_more);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		// Titles are set on every call because a recycled view may still show another group's
		// title.
		switch (groupPosition) {
		case 0:
			holder.title.setText("外面事");
			break;
		case 1:
			holder.title.setText("周围事");
			break;
		case 2:
			holder.title.setText("村里事");
			break;
		case 3:
			holder.title.setText("每日谈");
			break;
		}
		// Keeps the row from consuming the touch, so the ExpandableListView still receives the
		// group click.
		convertView.setClickable(false);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_news_listview, parent, false);
			holder.img = (ImageView) convertView.findViewById(R.id.item_iv);
			holder.title = (TextView) convertView
					.findViewById(R.id.item_title_tv);
			holder.introduce = (TextView) convertView
					.findViewById(R.id.item_description_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the group 3 branch uses these locals; they stay null when the chosen daily field is
		// null, and setting null text clears text left over on a recycled row.
		String imgurl = null, title = null, introduce = null;
		switch (groupPosition) {
		case 0:
			// Groups 0 to 2 index their list directly, relying on getChildrenCount returning 0 for
			// a null list.
			ImageLoader.getInstance().displayImage(
					news.getWm_artlist().get(childPosition).getPic(), holder.img);
			holder.title.setText(news.getWm_artlist().get(childPosition).getTitle());
			holder.introduce.setText(news.getWm_artlist().get(childPosition).getIntroduce());
			break;
		case 1:
			ImageLoader.getInstance().displayImage(
					news.getZw_artlist().get(childPosition).getPic(), holder.img);
			holder.title.setText(news.getZw_artlist().get(childPosition).getTitle());
			holder.introduce.setText(news.getZw_artlist().get(childPosition).getIntroduce());
			break;
		case 2:
			ImageLoader.getInstance().displayImage(
					news.getSb_artlist().get(childPosition).getPic(), holder.img);
			holder.title.setText(news.getSb_artlist().get(childPosition).getTitle());
			holder.introduce.setText(news.getSb_artlist().get(childPosition).getIntroduce());
			break;
		case 3:
			if (childPosition == 0) {
				if (news.getMryf_artlist() != null) {
					imgurl = news.getMryf_artlist().getPic();
					title = news.getMryf_artlist().getTitle();
					introduce = news.getMryf_artlist().getIntroduce();
				}
			} else if (childPosition == 1) {
				if (news.getMryt_artlist() != null) {
					imgurl = news.getMryt_artlist().getPic();
					title = news.getMryt_artlist().getTitle();
					introduce = news.getMryt_artlist().getIntroduce();
				}
			} else {
				if (news.getMryx_artlist() != null) {
					imgurl = news.getMryx_artlist().getPic();
					title = news.getMryx_artlist().getTitle();
					introduce = news.getMryx_artlist().getIntroduce();
				}
			}
			ImageLoader.getInstance().displayImage(imgurl, holder.img);
			holder.title.setText(title);
			holder.introduce.setText(introduce);
			break;
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// 优化的Adapter
	private static class ViewHolder {
		/**
		 * Child row views are looked up once at inflation so rebinding skips findViewById.
		 */
		ImageView img;
		TextView title;
		TextView introduce;
	}

	private static class ViewHolder2 {
		TextView title;
		TextView more;
	}
}
