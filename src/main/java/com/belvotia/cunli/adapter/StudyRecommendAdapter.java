/*
 * Lays the three sublists of one Studylist end to end as a single list: FlfgSylist first, then
 * PfjcSylist, then PfjtSylist. getCount sums their sizes, and getItemViewType and getView use the
 * same running offsets to turn a list position into one sublist and an index within it. The first
 * sublist uses the law row layout. The other two share the materials layout, which adds author and
 * video views. When isShow is true, each row shows a type label, and a tap on it sends that
 * label's text to the fragment through OnTypeTextViewClick.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.RecommendResponseBean;

public class StudyRecommendAdapter extends ArrayAdapter<RecommendResponseBean.Studylist>{
	
	/**
	 * Source of every row. All three of its sublists must be non-null, because getCount and
	 * getView call size() on each one.
	 */
	private RecommendResponseBean.Studylist studyList;
	 private boolean isShow;
    private OnTypeTextViewClick onclickInterface;

    public interface OnTypeTextViewClick{
    	void OnClick(String typeName);
    }
	
	/**
	 * Nothing goes into the ArrayAdapter's own item list; the row count and the row data come only
	 * from studyList.
	 */
	public StudyRecommendAdapter(Context context, Fragment fragment,int textViewResourceId,RecommendResponseBean.Studylist studyList,boolean isShow) {
		super(context, textViewResourceId);
		this.studyList = studyList;
        this.isShow = isShow;
        // If the fragment does not implement OnTypeTextViewClick, the cast throws
        // ClassCastException, which is caught, so onclickInterface stays null and label taps do
        // nothing. A null fragment casts to null with the same result.
        try{
            onclickInterface = (OnTypeTextViewClick) fragment;
        }catch (Exception e){

        }
	}

	@Override
	public int getCount() {
		return studyList.getFlfgSylist().size()+studyList.getPfjcSylist().size()+studyList.getPfjtSylist().size();
	}
	
	@Override
	public int getViewTypeCount() {
		// Type 0 is the first sublist. Type 1 is shared by the second and third sublists, so a
		// recycled type 1 row always has author and video views.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Example with sublist sizes 2, 3 and 4: positions 0 and 1 are type 0, and positions 2
		// through 8 are type 1.
		if(position<studyList.getFlfgSylist().size()){
			return 0;
		}else{
			return 1;
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only the type 1 layout has the author and video views. In type 0 holders those fields
		// stay null, and the first branch below never reads them.
		if(convertView == null){
			viewHolder = new ViewHolder();
			if(getItemViewType(position) == 0){
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_law_listview, parent, false);
			}else{
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_materials_listview, parent, false);
				viewHolder.itemAuthorTv = (TextView) convertView.findViewById(R.id.item_author_tv);
				viewHolder.itemVideoIv = (ImageView) convertView.findViewById(R.id.video_iv);
			}
			viewHolder.itemIv = (ImageView) convertView.findViewById(R.id.item_iv);
			viewHolder.itemTitleTv = (TextView) convertView.findViewById(R.id.item_title_tv);
			viewHolder.itemDesTv = (TextView) convertView.findViewById(R.id.item_description_tv);
            viewHolder.itemTypeTv = (TextView) convertView.findViewById(R.id.item_type_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
        // A recycled row may come from a view where the label was hidden elsewhere, so its
        // visibility is set from isShow before binding.
        viewHolder.itemTypeTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
		// Uses the same offsets as getItemViewType. With sizes 2, 3 and 4, position 4 reaches the
		// second branch at index 4 - 2 = 2, and position 6 reaches the third at 6 - 2 - 3 = 1.
		if(position<studyList.getFlfgSylist().size()){
			RecommendResponseBean.FlfgSylist flfg = studyList.getFlfgSylist().get(position);
			ImageLoader.getInstance().displayImage(flfg.getPic(), viewHolder.itemIv);
			viewHolder.itemTitleTv.setText(flfg.getTitle());
			viewHolder.itemDesTv.setText(flfg.getIntroduce());
            if(isShow){
                viewHolder.itemTypeTv.setText("法律法规");
                viewHolder.itemTypeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onclickInterface != null){
                            onclickInterface.OnClick("法律法规");
                        }
                    }
                });
            }
		}else if(position<studyList.getFlfgSylist().size()+studyList.getPfjcSylist().size()){
			RecommendResponseBean.PfjcSylist flfg = studyList.getPfjcSylist().get(position-studyList.getFlfgSylist().size());
			ImageLoader.getInstance().displayImage(flfg.getPic(), viewHolder.itemIv);
			viewHolder.itemTitleTv.setText(flfg.getTitle());
			// A type of "0" puts the author label before the name. Any other value, including
			// null, uses the speaker label.
			viewHolder.itemAuthorTv.setText(("0".equals(flfg.getType()) ? "作者:" : "主讲人:") + flfg.getAuthor());
			viewHolder.itemDesTv.setText(flfg.getIntroduce());
            if(isShow){
                viewHolder.itemTypeTv.setText("普法教材");
                viewHolder.itemTypeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onclickInterface != null){
                            onclickInterface.OnClick("普法教材");
                        }
                    }
                });
            }
			// Visibility is set in both cases, because the row may be recycled from one that
			// showed the video icon.
			if("1".equals(flfg.getType())){
				viewHolder.itemVideoIv.setVisibility(View.VISIBLE);
			}else{
				 viewHolder.itemVideoIv.setVisibility(View.GONE);
			}
		}else{
			RecommendResponseBean.PfjtSylist flfg = studyList.getPfjtSylist().get(position-studyList.getFlfgSylist().size()-studyList.getPfjcSylist().size());
			ImageLoader.getInstance().displayImage(flfg.getPic(), viewHolder.itemIv);
			viewHolder.itemTitleTv.setText(flfg.getTitle());
			// Rows from this sublist always use the speaker label, with the name taken from
			// getSpeaker rather than getAuthor.
			viewHolder.itemAuthorTv.setText("主讲人:" + flfg.getSpeaker());
			viewHolder.itemDesTv.setText(flfg.getIntroduce());
            if(isShow){
                viewHolder.itemTypeTv.setText("普法讲堂");
                viewHolder.itemTypeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onclickInterface != null){
                            onclickInterface.OnClick("普法讲堂");
                        }
                    }
                });
            }
			if("1".equals(flfg.getType())){
				viewHolder.itemVideoIv.setVisibility(View.VISIBLE);
			}else{
				 viewHolder.itemVideoIv.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	/**
	 * Caches a row's child views in the convertView tag, so recycled rows skip findViewById.
	 */
	private static class ViewHolder{
		ImageView itemIv;//图片
		TextView itemTitleTv;//标题
		TextView itemAuthorTv;//作者/主讲人
		TextView itemDesTv;//描述
		ImageView itemVideoIv;//媒体
        TextView itemTypeTv;//类型
	}

}
