/*
 * Feeds a list whose first row is a grid header and whose other rows are content items, each drawn
 * in one of three layouts chosen by its typeId. Two lists are held. The list given to the
 * constructor backs only the header grid, while zibean backs the item rows and is the only list
 * that clear, addAll and replaceAll change. getCount, getItem and getItemViewType all apply the
 * same one-row offset for the header. getView picks both the layout and the holder class from the
 * view type, so a recycled row is reused with a matching holder. Tapping a grid cell opens
 * CartoonActivity with the id of the matching constructor-list entry.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.bean.ContentBean;
import com.belvotia.cunli.ui.study.CartoonActivity;
import com.belvotia.cunli.ui.study.MusicGridView;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

public class InfoAdapter extends BaseAdapter {

	/**
	 * Entries for the header grid. It is set once in the constructor and never replaced, so the
	 * grid keeps showing this list whatever happens to zibean.
	 */
	private List<ContentBean.Content> bean;
	private Context context;
	/**
	 * View type ids must stay distinct and within 0 to 3, because getViewTypeCount reports 4 types
	 * and the list reuses views by type.
	 */
	private final int LIST_ONE_VIEW = 0;
	private final int LIST_TWO_VIEW = 1;
	private final int LIST_THREE_VIEW = 2;
    private final int GRID_VIEW = 3;
	private ContentBean cartoon;
	/**
	 * Entries for the rows below the header; row i maps to zibean index i - 1.
	 */
	private List<ContentBean.Content> zibean;

	public InfoAdapter(Context context, List<ContentBean.Content> bean) {
		this.context = context;
		// A null list is replaced with an empty one, so the grid adapter built in getView always
		// receives a list.
		if (bean != null) {
			this.bean = bean;
		 } else {
			this.bean = new ArrayList<ContentBean.Content>();
		}
		zibean = new ArrayList<ContentBean.Content>();
	}

	/**
	 * 清空相应的数据，刷新视图
	 */
	public void clear() {
		zibean.clear();
		notifyDataSetChanged();
	}

	/**
	 * 添加相应的数据，刷新视图.
	 */
	public void addAll(List<ContentBean.Content> item) {
		zibean.addAll(item);
		notifyDataSetChanged();
	}

	/**
	 * 替换原有数据，刷新视图
	 *
	 * @param items 替换的数据
	 */
	public void replaceAll(List<ContentBean.Content> items) {
		// replaceAll calls zibean.clear directly rather than clear(), so a replace triggers only
		// the one notifyDataSetChanged inside addAll.
		zibean.clear();
		addAll(items);
	}



	@Override
	public int getCount() {
		// One extra row holds the grid header at position 0, so an empty zibean still gives a
		// count of 1 and three items give a count of 4.
		return zibean.size()+1;
	}

	@Override
	public ContentBean.Content getItem(int i) {
		// Position 0 is the header and has no item, so it returns null; any other position i reads
		// zibean[i - 1], so position 2 gives zibean[1]. Callers must not dereference the result
		// for position 0.
		return i>0?zibean.get(i-1):null;
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}
	@Override
	public int getItemViewType(int position) {
		int position2=0;
		if(position!=0){
			// typeId 3 uses LIST_ONE_VIEW, 2 uses the three-image LIST_THREE_VIEW and 1 uses
			// LIST_TWO_VIEW. getItem is only called here for positions above 0, so it never
			// returns the header's null.
			if (getItem(position).getTypeId() == 3) {
				position2 = LIST_ONE_VIEW;
			} else if (getItem(position).getTypeId() == 2) {
				position2 = LIST_THREE_VIEW;
			} else if(getItem(position).getTypeId() == 1){
				position2 = LIST_TWO_VIEW;
			}else {
				// Any other typeId is shown with the single image row, so the type stays inside
				// the 0 to 3 range reported by getViewTypeCount.
				position2 = LIST_TWO_VIEW;
			}
		}else {
			// 第一行为网格
			position2=GRID_VIEW;
		}
		return position2;
	}
	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		// The type decides both the layout to inflate and the holder class stored in the tag.
		// ListView only passes in a recycled view made for the same type, so the cast of getTag in
		// each case matches.
		int type = getItemViewType(i);
		ViewHolder1 viewholder1 = null;
		ViewHolder2 viewholder2 = null;
		ViewHolder3 viewholder3 = null;
		ViewGrid grid=null;
		switch (type) {
			case LIST_ONE_VIEW :
				if (view == null){
					view = LayoutInflater.from(context).inflate(R.layout.list_info_two, viewGroup, false);
					viewholder1 =new ViewHolder1();
					viewholder1.title= (TextView) view.findViewById(R.id.info_title_tv);
					viewholder1.img= (ImageView) view.findViewById(R.id.info_iv);
					viewholder1.read= (TextView) view.findViewById(R.id.info_read_tv);
					viewholder1.comm= (TextView) view.findViewById(R.id.info_comm_tv);
					view.setTag(viewholder1);
				}else{
					viewholder1= (ViewHolder1) view.getTag();
				}

				viewholder1.title.setText(getItem(i).getTitle());

				// Origin text fills the second line when present. A null origin hides that line,
				// so a reused row does not keep the text of an earlier item.
				if (getItem(i).getOrigin()!=null){
					viewholder1.read.setText(getItem(i).getOrigin());
					viewholder1.read.setVisibility(View.VISIBLE);
				}else {
					viewholder1.read.setVisibility(View.GONE);
				}
				viewholder1.comm.setText(getItem(i).getComments()+"评论");
				// A title image path containing "http" anywhere is used as given. Any other path
				// is joined to HttpUrl.PIC with a slash, so "a/b.jpg" becomes HttpUrl.PIC +
				// "/a/b.jpg". indexOf is called on the path, so the item needs a non-null title
				// image.
				if (getItem(i).getTitleImg().indexOf("http")!=-1) {
					Utiles.toImageLoage(getItem(i).getTitleImg(), viewholder1.img);
				}else{
					Utiles.toImageLoage(HttpUrl.PIC + "/" + getItem(i).getTitleImg(), viewholder1.img);
				}

				break;

			case LIST_TWO_VIEW:
				if (view == null){
					view = LayoutInflater.from(context).inflate(R.layout.item_study_two_detail, viewGroup, false);
					viewholder2=new ViewHolder2();
					viewholder2.title= (TextView) view.findViewById(R.id.comment_center_title);
					viewholder2.time= (TextView) view.findViewById(R.id.comment_center_time);
					viewholder2.commnumber= (TextView) view.findViewById(R.id.comment_center_commnumber);
					viewholder2.img= (ImageView) view.findViewById(R.id.comment_center_iv);
					view.setTag(viewholder2);
				}else{
					viewholder2= (ViewHolder2) view.getTag();
				}
				viewholder2.title.setText(getItem(i).getTitle());
				if (getItem(i).getOrigin()!=null){
					viewholder2.time.setText(getItem(i).getOrigin());
					viewholder2.time.setVisibility(View.VISIBLE);
				}else {
					viewholder2.time.setVisibility(View.GONE);
				}
				viewholder2.commnumber.setText(getItem(i).getComments()+"评论");
				// Uses the same URL rule as the LIST_ONE_VIEW row.
				if (getItem(i).getTitleImg().indexOf("http")!=-1) {
					Utiles.toImageLoage(getItem(i).getTitleImg(), viewholder2.img);
				}else{
					Utiles.toImageLoage(HttpUrl.PIC + "/" + getItem(i).getTitleImg(), viewholder2.img);
				}

				break;
            case  GRID_VIEW:
				if (view==null){
					view=LayoutInflater.from(context).inflate(R.layout.activity_grid,viewGroup,false);
					grid=new ViewGrid();
					grid.gridView= (MusicGridView) view.findViewById(R.id.music_gridview);
					// The listener is set only when the header view is first inflated. It reads
					// bean by the tapped cell position, which lines up with the grid adapter built
					// below from the same list.
					grid.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							context.startActivity(new Intent(context, CartoonActivity.class).putExtra("id",bean.get(position).getId()));

						}
					});
					view.setTag(grid);
				}else{
					grid=(ViewGrid) view.getTag();
				}
				// A new grid adapter over bean is set on each bind of the header, including when
				// the view is reused.
				InfoGridViewAdapter gridAdapter=new InfoGridViewAdapter(context,bean);
				grid.gridView.setAdapter(gridAdapter);
				break;
			case LIST_THREE_VIEW:
				if (view == null){
					view = LayoutInflater.from(context).inflate(R.layout.item_study_one_detail, viewGroup, false);
					viewholder3=new ViewHolder3();
					viewholder3.title= (TextView) view.findViewById(R.id.comment_top_title);
					viewholder3.img1= (ImageView) view.findViewById(R.id.comment_top_iv1);
					viewholder3.img2= (ImageView) view.findViewById(R.id.comment_top_iv2);
					viewholder3.img3= (ImageView) view.findViewById(R.id.comment_top_iv3);
					viewholder3.time= (TextView) view.findViewById(R.id.read_one);
					viewholder3.commnumber= (TextView) view.findViewById(R.id.comm_one);

					view.setTag(viewholder3);
				}else{
					viewholder3= (ViewHolder3) view.getTag();
				}
				viewholder3.title.setText(getItem(i).getTitle());
				if (getItem(i).getOrigin()!=null){
					viewholder3.time.setText(getItem(i).getOrigin());
					viewholder3.time.setVisibility(View.VISIBLE);
				}else {
					viewholder3.time.setVisibility(View.GONE);
				}
				viewholder3.commnumber.setText(getItem(i).getComments()+"评论");
				// All three images follow the same rule: full URLs pass through and relative paths
				// get the HttpUrl.PIC prefix. The title, content and type image paths must all be
				// non-null.
				if (getItem(i).getTitleImg().indexOf("http")!=-1) {
					Utiles.toImageLoage(getItem(i).getTitleImg(), viewholder3.img1);
				}else {
					Utiles.toImageLoage(HttpUrl.PIC + "/" + getItem(i).getTitleImg(), viewholder3.img1);
				}
				if (getItem(i).getContentImg().indexOf("http")!=-1) {
					Utiles.toImageLoage(getItem(i).getContentImg(), viewholder3.img2);
				}else {
					Utiles.toImageLoage(HttpUrl.PIC + "/" + getItem(i).getContentImg(), viewholder3.img2);
				}
				if (getItem(i).getTypeImg().indexOf("http")!=-1) {
					Utiles.toImageLoage(getItem(i).getTypeImg(), viewholder3.img3);
				}else {
					Utiles.toImageLoage(HttpUrl.PIC + "/" + getItem(i).getTypeImg(), viewholder3.img3);
				}
				break;

		}

		return view;
	}

	/**
	 * Holder for LIST_ONE_VIEW rows, stored as the view tag so the findViewById lookups run once
	 * per inflated view.
	 */
	static class ViewHolder1{
		private TextView title;
		private ImageView img;
		private TextView read;
		private TextView comm;
	}

	static class ViewHolder2{
		private TextView title;
		private TextView commnumber;
		private TextView time;
		private ImageView img;

	}
	/**
	 * Holder for the three-image LIST_THREE_VIEW rows.
	 */
	static class ViewHolder3{
		private TextView title;
		private TextView commnumber;
		private ImageView img1;
		private ImageView img2;
		private ImageView img3;
		private TextView time;
	}

      /**
       * Holder for the header row's grid.
       */
      static class ViewGrid{
		 private MusicGridView gridView;
	 }
}
