/*
 * Feeds a list where position 0 is a header row and each later position shows one Content from the
 * constructor's list, shifted back by one index. getCount and getItem apply that offset.
 * getItemViewType picks one of four layouts from the position and the item's type id. getView then
 * inflates a row or reuses one, fills it, and sets click listeners that start detail activities
 * with the item's id. The header is filled from three static objects on Util (PERDAY, MVIDEO,
 * SEELAY), and each of its sections is hidden while its object is null.
 */
package com.belvotia.cunli.ui.information;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ContentBean.Content;
import com.belvotia.cunli.ui.seelaw.SeeLawDetailActitvty;
import com.belvotia.cunli.ui.seelaw.TabSeeLawFragment;
import com.belvotia.cunli.ui.study.MusicAndVideoActivity;
import com.belvotia.cunli.ui.study.MusicDetailActivity;
import com.belvotia.cunli.ui.study.MusicGridView;
import com.belvotia.cunli.ui.study.VideoDetailActivity;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.Util;
import com.belvotia.cunli.util.Utiles;

import java.util.List;

/**
 * Row widgets are cached in one of the private holder classes below and stored as the row's tag,
 * so reused rows skip the findViewById lookups.
 */
public class NewsInfoAdapter extends BaseAdapter {

	/**
	 * Used both to inflate layouts and to start activities from click listeners, so it must be
	 * able to start activities.
	 */
	private Context mContext;
	/**
	 * Holds the caller's list object itself; later changes to it show up here once the list view
	 * redraws.
	 */
	private List<Content> mContentBeanList;
	
	/**
	 * These constants are the view type ids returned by getItemViewType, so they must stay inside
	 * 0 to getViewTypeCount() - 1.
	 */
	private final int TITLE = 0x0;  //标题类型
	private final int View_One = 0x1; //一张图的类型
	private final int View_Three = 0x2; //三张图的类型
	private final int View_Big = 0x3; //大图的类型
	
	/**
	 * The list must not be null, because getCount calls size() on it with no check.
	 */
	public NewsInfoAdapter(Context context,List<Content> _list){
		mContext = context;
		mContentBeanList = _list;
	}
	
	public void clear() {
	}
	
	public void addAll(List<Content> _c) {
		
	}
	
	public void replaceAll(List<Content> _c){
		
	}

	@Override
	public int getCount() {
		// The extra slot is the header row. An empty list gives a count of 1, so only the header
		// is shown.
		return mContentBeanList.size()+1;
	}

	@Override
	public Content getItem(int i) {
		// The header has no Content of its own, so position 0 returns the first element and
		// positions 0 and 1 yield the same item. With three items, positions 1 to 3 map to indices
		// 0 to 2.
		if(i==0){
			return mContentBeanList.get(0);
		}else{
			return mContentBeanList.get(i-1); 
		}
	}

	@Override
	public long getItemId(int i) {
		// The id is simply the adapter position, header included.
		return i;
	}
	
	@Override  
    public int getViewTypeCount() {  
        // Four types, matching TITLE, View_One, View_Three and View_Big; any change to the
        // constants must keep this count in step.
        return 4;  
    }
	
	@Override
	public int getItemViewType(int position) {
		// Position 0 is tested first, so getItem is never called for the header. Every other
		// position is classified by its item's type id.
		int itemType = 0;
		//position为0时，类型为标题头部
		if(position == 0){
			itemType = TITLE;
		}
		//根据Type判断为View_One,View_Three,View_Big
		else if(getItem(position).getTypeId()==1){ 
			itemType = View_One;
		}else if(getItem(position).getTypeId()==2){
			itemType = View_Three;
		}else if(getItem(position).getTypeId()==3){
			itemType = View_Big;
		}else{
			// A type id other than 1, 2 or 3 falls back to the one-image layout; an item with type
			// id 5 at position 4 renders as View_One.
			itemType = View_One;
		}
        return itemType;
    }
	
	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		// The list view only hands back a recycled row made for the same view type, so each case's
		// getTag cast finds the holder class it created.
		int type = getItemViewType(i);
		switch (type) {
		case TITLE:
			final ViewHolder_dayLaw viewHolder_dayLaw;
			if (view == null) {
				viewHolder_dayLaw = new ViewHolder_dayLaw();

				view = LayoutInflater.from(mContext).inflate(
						R.layout.everyday_law_item_layout, null);
				viewHolder_dayLaw.look_back = (TextView) view
						.findViewById(R.id.look_back);
				viewHolder_dayLaw.tv_day_law = (TextView) view
						.findViewById(R.id.tv_day_law);
				viewHolder_dayLaw.tv_day_content = (TextView) view
						.findViewById(R.id.tv_day_content);
				viewHolder_dayLaw.iv_img_law = (ImageView) view
						.findViewById(R.id.iv_img_law);
				viewHolder_dayLaw.day_law_layout = (RelativeLayout) view
						.findViewById(R.id.day_law_layout);
				viewHolder_dayLaw.pop_law_layout = (RelativeLayout) view
						.findViewById(R.id.pop_law_layout);
				viewHolder_dayLaw.see_video_law_layout = (RelativeLayout) view
						.findViewById(R.id.see_video_law_layout);
				viewHolder_dayLaw.rl_law_layout = (RelativeLayout) view
						.findViewById(R.id.rl_law_layout);
				viewHolder_dayLaw.rl_pop_law_layout = (RelativeLayout) view
						.findViewById(R.id.rl_pop_law_layout);
				viewHolder_dayLaw.rl_see_law_layout = (RelativeLayout) view
						.findViewById(R.id.rl_see_law_layout);
				viewHolder_dayLaw.view_line = view.findViewById(R.id.view_line);

				viewHolder_dayLaw.popularize_law_layout = (LinearLayout) view
						.findViewById(R.id.popularize_law_layout);
				viewHolder_dayLaw.tv_pop_day_law = (TextView) view
						.findViewById(R.id.tv_pop_day_law);
				viewHolder_dayLaw.tv_read_content = (TextView) view
						.findViewById(R.id.tv_read_content);
				viewHolder_dayLaw.tv_law_content = (TextView) view
						.findViewById(R.id.tv_law_content);
				viewHolder_dayLaw.iv_pop_law = (ImageView) view
						.findViewById(R.id.iv_pop_law);
				viewHolder_dayLaw.rl_pop_law_layout = (RelativeLayout) view
						.findViewById(R.id.rl_pop_law_layout);
				viewHolder_dayLaw.small_image = (ImageView) view
						.findViewById(R.id.small_image);

				viewHolder_dayLaw.see_law_layout = (LinearLayout) view
						.findViewById(R.id.see_law_layout);
				viewHolder_dayLaw.iv_see_law = (ImageView) view
						.findViewById(R.id.iv_see_law);
				viewHolder_dayLaw.tv_see_video_law = (TextView) view
						.findViewById(R.id.tv_see_video_law);
				viewHolder_dayLaw.iv_see_video_read = (TextView) view
						.findViewById(R.id.iv_see_video_read);
				viewHolder_dayLaw.tv_see_video_content = (TextView) view
						.findViewById(R.id.tv_see_video_content);
				viewHolder_dayLaw.rl_see_law_layout = (RelativeLayout) view
						.findViewById(R.id.rl_see_law_layout);
				// The tag keeps the holder with the row so the else branch can reuse the looked-up
				// widgets.
				view.setTag(viewHolder_dayLaw);
			} else {
				viewHolder_dayLaw = (ViewHolder_dayLaw) view.getTag();
			}

			/************************** 每日一法 *****************/
			if (Util.PERDAY != null) {
				// Visibility is set on every bind, not just at inflation, because a recycled
				// header may have had this section hidden earlier.
				viewHolder_dayLaw.day_law_layout.setVisibility(View.VISIBLE);
				viewHolder_dayLaw.rl_law_layout.setVisibility(View.VISIBLE);
				viewHolder_dayLaw.view_line.setVisibility(View.VISIBLE);
				
				viewHolder_dayLaw.tv_day_law.setText(Util.PERDAY.getTitle());
				viewHolder_dayLaw.tv_day_content.setText(Util.PERDAY
						.getDescription());

				// Both null and empty image strings fall back to a local drawable, so the loader
				// is only given non-empty values.
				if (Util.PERDAY.getTitleImg() != null
						&& !"".equals(Util.PERDAY.getTitleImg())) {
					Utiles.toImageLoage(Util.PERDAY.getTitleImg(),
							viewHolder_dayLaw.iv_img_law);
				} else {
					viewHolder_dayLaw.iv_img_law
							.setImageResource(R.drawable.info_mouth_null);
				}

				// The listener reads Util.PERDAY when clicked, not when bound, so it opens
				// whatever object the static holds at that moment.
				viewHolder_dayLaw.rl_law_layout
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(mContext,
										InformationDetailActivity.class)
										.putExtra("id", Util.PERDAY.getId());
								
								// Only the media type "H5" adds the isH5 flag; any other value, or
								// null, opens the detail screen without it.
								if("H5".equals(Util.PERDAY.getMediaType())){
									intent.putExtra("isH5", true);
								}
								
								mContext.startActivity(intent);

							}
						});

				// The section's title area opens the full list screen, while rl_law_layout above
				// opens the single featured entry.
				viewHolder_dayLaw.day_law_layout
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								mContext.startActivity(new Intent(mContext,
										PerDayLawListActitvty.class));
							}
						});
			} else {
				// The divider line is hidden together with both layouts so no stray separator
				// stays when there is no daily entry.
				viewHolder_dayLaw.day_law_layout.setVisibility(View.GONE);
				viewHolder_dayLaw.rl_law_layout.setVisibility(View.GONE);
				viewHolder_dayLaw.view_line.setVisibility(View.GONE);
			}

			/** 普法音视频 ***/
			if (Util.MVIDEO != null) {
				// Read and comment counts are joined to their suffixes by string concatenation, so
				// a count of 12 shows as "12阅读".
				viewHolder_dayLaw.popularize_law_layout
						.setVisibility(View.VISIBLE);
				viewHolder_dayLaw.tv_pop_day_law.setText(Util.MVIDEO.getTitle());

				viewHolder_dayLaw.tv_read_content.setText(Util.MVIDEO.getViewCount()+ "阅读");
				viewHolder_dayLaw.tv_law_content.setText(Util.MVIDEO.getComments()+ "评论");
				if (Util.MVIDEO.getTitleImg() != null
						&& !"".equals(Util.MVIDEO.getTitleImg())) {
					Utiles.toImageLoage(Util.MVIDEO.getTitleImg(),
							viewHolder_dayLaw.iv_pop_law);
				} else {
					viewHolder_dayLaw.iv_pop_law
							.setImageResource(R.drawable.info_mouth_null);
				}

				// The media type "FLV" gets the music icon and any other non-null type gets the
				// video icon. A null type leaves whatever icon the row already shows.
				if(Util.MVIDEO.getMediaType()!=null){
					if(Util.MVIDEO.getMediaType().equals("FLV")){
						viewHolder_dayLaw.small_image.setImageResource(R.drawable.music);
					}else{
						viewHolder_dayLaw.small_image.setImageResource(R.drawable.videos);
					}
				}
				
				viewHolder_dayLaw.pop_law_layout
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								mContext.startActivity(new Intent(mContext,
										MusicAndVideoActivity.class));
							}
						});
				// Routing by media type: "H5" opens InformationDetailActivity with isH5, "FLV"
				// opens MusicDetailActivity, and any other non-null type opens
				// VideoDetailActivity. A null type makes the click do nothing.
				viewHolder_dayLaw.rl_pop_law_layout
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								if(Util.MVIDEO.getMediaType() != null){
									if (Util.MVIDEO.getMediaType().equals("H5")) {		
										Intent intent = new Intent(mContext,
												InformationDetailActivity.class)
												.putExtra("id", Util.MVIDEO.getId())
												.putExtra("isH5", true);
										mContext.startActivity(intent);
										
									} else if (Util.MVIDEO.getMediaType().equals("FLV")) {
										Intent intent = new Intent(mContext,
												MusicDetailActivity.class).putExtra(
												"id", Util.MVIDEO.getId());
										mContext.startActivity(intent);
									} else {
										Intent intent = new Intent(mContext,
												VideoDetailActivity.class).putExtra(
												"id", Util.MVIDEO.getId());
										mContext.startActivity(intent);
									}
								}
							}
						});
			} else {
				viewHolder_dayLaw.popularize_law_layout.setVisibility(View.GONE);
			}

			/****** 视频说法 *****/
			if (Util.SEELAY != null) {
				// Unlike the other sections, this one takes its image from the snapshot field
				// rather than a title image, with the same empty-string fallback.
				viewHolder_dayLaw.see_law_layout.setVisibility(View.VISIBLE);
				if (Util.SEELAY.getSnapshot() != null
						&& !"".equals(Util.SEELAY.getSnapshot())) {
					Utiles.toImageLoage(Util.SEELAY.getSnapshot(),
							viewHolder_dayLaw.iv_see_law);
				} else {
					viewHolder_dayLaw.iv_see_law
							.setImageResource(R.drawable.info_mouth_null);
				}

				viewHolder_dayLaw.tv_see_video_law.setText(Util.SEELAY
						.getTitle());
				viewHolder_dayLaw.iv_see_video_read.setText(Util.SEELAY
						.getWatchCount()
						+ "观看");
				viewHolder_dayLaw.tv_see_video_content.setText(Util.SEELAY
						.getCommentCount()
						+ "评论");

				// Starts an Intent whose target class is TabSeeLawFragment, with no extras.
				viewHolder_dayLaw.see_video_law_layout
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								mContext.startActivity(new Intent(mContext,
										TabSeeLawFragment.class));

							}
						});

				// Passes the id under "video_content_id" and the snapshot string under
				// "video_img_url". Both are read at click time from Util.SEELAY.
				viewHolder_dayLaw.rl_see_law_layout
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								mContext.startActivity(new Intent(mContext,
										SeeLawDetailActitvty.class).putExtra(
										"video_content_id", Util.SEELAY.getId())
										.putExtra("video_img_url",
												Util.SEELAY.getSnapshot()));
							}
						});

			} else {
				// Only the outer layout is hidden here; the child widgets keep their last values
				// until the section is shown again.
				viewHolder_dayLaw.see_law_layout.setVisibility(View.GONE);
			}
			break;
		// Each content row reads mContentBeanList.get(i - 1) directly, the same offset getItem
		// applies for positions above 0.
		case View_One:
			final ViewHolder_one viewHolderOne;
			if (view == null) {
				viewHolderOne = new ViewHolder_one();
				view = LayoutInflater.from(mContext).inflate(R.layout.item_study_two_detail, null);
				viewHolderOne.title = (TextView) view.findViewById(R.id.comment_center_title);
				viewHolderOne.time = (TextView) view.findViewById(R.id.comment_center_time);
				viewHolderOne.comm_readme = (TextView) view.findViewById(R.id.comm_readme);
				viewHolderOne.commnumber = (TextView) view.findViewById(R.id.comment_center_commnumber);
				viewHolderOne.linearLayout = (LinearLayout) view.findViewById(R.id.two_ll3);
				viewHolderOne.img = (ImageView) view.findViewById(R.id.comment_center_iv);
				view.setTag(viewHolderOne);
			} else {
				viewHolderOne = (ViewHolder_one) view.getTag();
			}
			//对应普法资讯  一张图的布局
			viewHolderOne.commnumber.setText(mContentBeanList.get(i-1).getComments()+"评论");
			viewHolderOne.comm_readme.setText(mContentBeanList.get(i-1).getViewCount()+"阅读");
			viewHolderOne.title.setText(mContentBeanList.get(i-1).getTitle());
			// Origin text is shown only when it is non-null and non-empty. Otherwise it is hidden,
			// so a reused row cannot show the previous item's origin.
			if(mContentBeanList.get(i-1).getOrigin()!=null && !"".equals(mContentBeanList.get(i-1).getOrigin())){
				viewHolderOne.time.setText(mContentBeanList.get(i-1).getOrigin());
				viewHolderOne.time.setVisibility(View.VISIBLE);
			}else{
				viewHolderOne.time.setVisibility(View.GONE);
			}
			if(mContentBeanList.get(i-1).getTitleImg()!=null 
					&& !"".equals(mContentBeanList.get(i-1).getTitleImg())){
				// Any string that contains "http" anywhere is passed to the loader as it is. Any
				// other string is treated as a relative path and prefixed, so "img/a.jpg" becomes
				// HttpUrl.PIC + "/img/a.jpg".
				if(mContentBeanList.get(i-1).getTitleImg().indexOf("http")!=-1){
					Utiles.toImageLoage(mContentBeanList.get(i-1).getTitleImg(), viewHolderOne.img);
				}else{
					Utiles.toImageLoage(HttpUrl.PIC + "/" +mContentBeanList.get(i-1).getTitleImg(), viewHolderOne.img);
				}
			}else{
				// With no title image, a fixed string is handed to the same loader instead of a
				// URL.
				Utiles.toImageLoage("2130838067", viewHolderOne.img);
			}
			// The listener captures the final position i and looks the item up only when clicked.
			// If the list changes in between, the click follows the current contents at index i -
			// 1.
			viewHolderOne.linearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,InformationDetailActivity.class).putExtra("id", mContentBeanList.get(i-1).getId());
					mContext.startActivity(intent);
				}
			});
			break;
		// The three slots come from three different fields: img1 from the title image, img2 from
		// the content image and img3 from the type image. Each applies the same "http" test and
		// fixed-string fallback as the one-image row.
		case View_Three:
			final ViewHolder_three viewHolderThree;
			if (view == null) {
				viewHolderThree = new ViewHolder_three();
				view = LayoutInflater.from(mContext).inflate(R.layout.item_study_one_detail, null);
				viewHolderThree.title = (TextView) view.findViewById(R.id.comment_top_title);
				viewHolderThree.time = (TextView) view.findViewById(R.id.read_one);
				viewHolderThree.commnumber = (TextView) view.findViewById(R.id.comm_one);
				viewHolderThree.comm_readme = (TextView) view.findViewById(R.id.comm_readme);
				viewHolderThree.linearLayout = (LinearLayout) view.findViewById(R.id.one_ll);
				viewHolderThree.img1 = (ImageView) view.findViewById(R.id.comment_top_iv1);
				viewHolderThree.img2 = (ImageView) view.findViewById(R.id.comment_top_iv2);
				viewHolderThree.img3 = (ImageView) view.findViewById(R.id.comment_top_iv3);
				view.setTag(viewHolderThree);
			} else {
				viewHolderThree = (ViewHolder_three) view.getTag();
			}
			//对应普法资讯  三张图的布局
			viewHolderThree.title.setText(mContentBeanList.get(i-1).getTitle());
			if(mContentBeanList.get(i-1).getOrigin()!=null && !"".equals(mContentBeanList.get(i-1).getOrigin())){
				viewHolderThree.time.setText(mContentBeanList.get(i-1).getOrigin());
				viewHolderThree.time.setVisibility(View.VISIBLE);
			}else{
				viewHolderThree.time.setVisibility(View.GONE);
			}
			viewHolderThree.commnumber.setText(mContentBeanList.get(i-1).getComments()+"评论");
			viewHolderThree.comm_readme.setText(mContentBeanList.get(i-1).getViewCount()+"阅读");
			// typeImg fills the third image slot; the order of these three blocks does not matter
			// because each writes a different ImageView.
			if(mContentBeanList.get(i-1).getTypeImg()!=null 
					&& !"".equals(mContentBeanList.get(i-1).getTypeImg())){
				if(mContentBeanList.get(i-1).getTypeImg().indexOf("http")!=-1){
					Utiles.toImageLoage(mContentBeanList.get(i-1).getTypeImg(), viewHolderThree.img3);
				}else{
					Utiles.toImageLoage(HttpUrl.PIC + "/" +mContentBeanList.get(i-1).getTypeImg(), viewHolderThree.img3);
				}
			}else{
				Utiles.toImageLoage("2130838067", viewHolderThree.img3);
			}
			
			if(mContentBeanList.get(i-1).getContentImg()!=null
					&& !"".equals(mContentBeanList.get(i-1).getContentImg())){
				if(mContentBeanList.get(i-1).getContentImg().indexOf("http")!=-1){
					Utiles.toImageLoage(mContentBeanList.get(i-1).getContentImg(), viewHolderThree.img2);
				}else{
					Utiles.toImageLoage(HttpUrl.PIC + "/" +mContentBeanList.get(i-1).getContentImg(), viewHolderThree.img2);
				}
			}else{
				Utiles.toImageLoage("2130838067", viewHolderThree.img2);
			}
			
			
			if(mContentBeanList.get(i-1).getTitleImg()!=null
					&& !"".equals(mContentBeanList.get(i-1).getTitleImg())){
				if(mContentBeanList.get(i-1).getTitleImg().indexOf("http")!=-1){
					Utiles.toImageLoage(mContentBeanList.get(i-1).getTitleImg(), viewHolderThree.img1);
				}else{
					Utiles.toImageLoage(HttpUrl.PIC + "/" +mContentBeanList.get(i-1).getTitleImg(), viewHolderThree.img1);
				}
			}else{
				Utiles.toImageLoage("2130838067", viewHolderThree.img1);
			}
			viewHolderThree.linearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,InformationDetailActivity.class).putExtra("id", mContentBeanList.get(i-1).getId());
					mContext.startActivity(intent);
				}
			});
			
			break;
		// The big layout shows only the title image, using the same absolute-or-relative URL rule
		// as the other rows.
		case View_Big:
			final ViewHolder_big viewHolderBig;
			if (view == null) {
				viewHolderBig = new ViewHolder_big();
				view = LayoutInflater.from(mContext).inflate(R.layout.list_info_two, null);
				viewHolderBig.title = (TextView) view.findViewById(R.id.info_title_tv);
				viewHolderBig.read = (TextView) view.findViewById(R.id.info_read_tv);
				viewHolderBig.comm = (TextView) view.findViewById(R.id.info_comm_tv);
				viewHolderBig.img = (ImageView) view.findViewById(R.id.info_iv);
				viewHolderBig.linearLayout = (LinearLayout) view.findViewById(R.id.two_ll);
				viewHolderBig.comm_readme = (TextView) view.findViewById(R.id.comm_readme);
				view.setTag(viewHolderBig);
			} else {
				viewHolderBig = (ViewHolder_big) view.getTag();
			}
			//对应普法资讯  大图的布局
			viewHolderBig.title.setText(mContentBeanList.get(i-1).getTitle());
			// Here only null hides the origin; an empty string is set and the view stays visible,
			// unlike the two layouts above.
			if(mContentBeanList.get(i-1).getOrigin()!=null){
				viewHolderBig.read.setText(mContentBeanList.get(i-1).getOrigin());
				viewHolderBig.read.setVisibility(View.VISIBLE);
			}else{
				viewHolderBig.read.setVisibility(View.GONE);
			}
			
			viewHolderBig.comm.setText(mContentBeanList.get(i-1).getComments()+"评论");
			viewHolderBig.comm_readme.setText(mContentBeanList.get(i-1).getViewCount()+"阅读");
			if(mContentBeanList.get(i-1).getTitleImg()!=null 
					&& !"".equals(mContentBeanList.get(i-1).getTitleImg())){
				
				if(mContentBeanList.get(i-1).getTitleImg().indexOf("http")!=-1){
					Utiles.toImageLoage(mContentBeanList.get(i-1).getTitleImg(), viewHolderBig.img);
				}else{
					Utiles.toImageLoage(HttpUrl.PIC + "/" +mContentBeanList.get(i-1).getTitleImg(), viewHolderBig.img);
				}
			
			}
			
			viewHolderBig.linearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,InformationDetailActivity.class).putExtra("id", mContentBeanList.get(i-1).getId());
					mContext.startActivity(intent);
				}
			});
			
			break;
		}
		// Every value getItemViewType can return has a case above, so the returned view is always
		// one that was inflated or reused and then filled.
		return view;
	}

	private static class ViewHolder_Cartoon {
		public MusicGridView grids;
	}

	/**
	 * Caches the widgets of all three header sections (daily entry, audio/video, video talk) so
	 * each bind can toggle and refill them without lookups.
	 */
	private static class ViewHolder_dayLaw {
		private TextView look_back, tv_day_law, tv_day_content,
				tv_pop_day_law, tv_read_content, tv_law_content, iv_see_video_read,
				tv_see_video_law, tv_see_video_content;
		private ImageView iv_img_law, iv_pop_law, iv_see_law, small_image;
		private RelativeLayout day_law_layout, pop_law_layout,
				see_video_law_layout, rl_law_layout, rl_pop_law_layout,
				rl_see_law_layout;
		private LinearLayout popularize_law_layout, see_law_layout;
		private View view_line;

	}
	
	/**
	 * Widgets of the one-image row; time holds the origin text, not a timestamp.
	 */
	private static class ViewHolder_one{
		public TextView title,time,commnumber,comm_readme;
		public ImageView img;
		public LinearLayout linearLayout;
	}
	
	/**
	 * Widgets of the three-image row. img1 to img3 receive the title, content and type images in
	 * that order.
	 */
	private static class ViewHolder_three{
		public TextView title,time,commnumber,comm_readme;
		public ImageView img1,img2,img3;
		public LinearLayout linearLayout;
	}
	
	/**
	 * Widgets of the big-image row; read holds the origin text and comm holds the comment count.
	 */
	private static class ViewHolder_big{
		public TextView title,read,comm,comm_readme;
		public ImageView img;
		public LinearLayout linearLayout;
	}
}
