/*
 * Shows one row per music item, with a header image, title, listen count and comment count, and
 * opens MusicDetailActivity for the tapped item. getHolderClass tells the base AbsSimpleAdapter
 * which holder type to use. The holder names its layout in getResId and fills the row in loadData.
 * Its @Bind fields are set by the matching generated ViewBinder.
 */
package com.belvotia.cunli.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ContentBean;
import com.belvotia.cunli.ui.study.MusicDetailActivity;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.Utiles;

import java.util.List;

public class MusicsAdapter extends
		AbsSimpleAdapter<ContentBean.Content, MusicsAdapter.ViewHolder> {

	public MusicsAdapter(Context context) {
		super(context);
	}

	@Override
	protected Class<ViewHolder> getHolderClass() {
		return MusicsAdapter.ViewHolder.class;
	}

	public static class ViewHolder extends
			AbsSimpleAdapter.ViewHolder<ContentBean.Content> {
		// 头图
		@Bind(R.id.item_music_iv)
		ImageView img;
		// 标题
		@Bind(R.id.item_music_title)
		TextView title;
		// 15收听
		@Bind(R.id.item_music_read)
		TextView read;
		// 1评论
		@Bind(R.id.item_music_comm)
		TextView comm;
		@Bind(R.id.item_music_grid)
		LinearLayout linearLayout;

		@Override
		protected int getResId() {
			return R.layout.item_study_music;
		}

		@Override
		protected void loadData(final Context context,
				AbsSimpleAdapter<ContentBean.Content, ?> adapter,
				ContentBean.Content data, List<ContentBean.Content> dataList,
				AbsSimpleAdapter.SelectState selectState) {
			super.loadData(context, adapter, data, dataList, selectState);
			// A null or empty titleImg loads nothing, so img keeps whatever it showed before. A
			// value that contains "http" anywhere is used as is. Any other value is joined to
			// HttpUrl.PIC with a slash, so "a/b.jpg" becomes HttpUrl.PIC + "/a/b.jpg".
			if (mData.getTitleImg() != null
					&& !mData.getTitleImg().equals("")) {
				if (mData.getTitleImg().indexOf("http") != -1) {
					Utiles.toImageLoage(mData.getTitleImg(), img);
				} else {
					Utiles.toImageLoage(HttpUrl.PIC + "/"
							+ mData.getTitleImg(), img);
				}
			}
			title.setText(mData.getTitle());
			read.setText(mData.getViewCount() + "收听");
			comm.setText(mData.getComments() + "评论");
			// Each bind replaces the row's listener. The click reads mData when it fires, so it
			// sends the id of the item most recently bound to this holder.
			linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, MusicDetailActivity.class)
							.putExtra("id", mData.getId());
					context.startActivity(intent);
				}
			});
		}
	}
}
