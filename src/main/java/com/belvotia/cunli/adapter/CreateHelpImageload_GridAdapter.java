package com.belvotia.cunli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the pictures chosen for a post, at most maxCount of them. While there is room, the last
 * cell is an "add" cell, so getCount() is the number of pictures plus one, and the host treats the
 * last position as "add a picture". A host that implements Callback has its own buttons for adding
 * pictures, so it gets no add cell and its grid shows only the pictures.
 * In delete mode (setIsShowDelete) each picture shows a delete mark; the host removes the picture
 * with remove(position) when the cell is tapped.
 */
public class CreateHelpImageload_GridAdapter extends BaseAdapter {

	/** Implemented by a host that adds pictures through its own buttons; told of taps on a delete mark. */
	public interface Callback {
		void click(View view);
	}

	private final Context context;
	private final int maxCount;
	private final Callback callback;
	private final List<String> images = new ArrayList<String>();
	private boolean isShowDelete;

	public CreateHelpImageload_GridAdapter(Context context, int maxCount) {
		this.context = context;
		this.maxCount = maxCount;
		// The callback is taken only from the context. A Callback host gets no add cell, and its
		// delete taps go to click(view).
		this.callback = context instanceof Callback ? (Callback) context : null;
	}

	/** Shows these pictures (file paths or addresses) in place of the current ones. */
	public void replaceAll(List<String> list) {
		images.clear();
		if (list != null) {
			images.addAll(list);
		}
		notifyDataSetChanged();
	}

	/** Removes the picture at this position; the add cell cannot be removed. */
	public void remove(int position) {
		if (position >= 0 && position < images.size()) {
			images.remove(position);
			notifyDataSetChanged();
		}
	}

	public void setIsShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
		notifyDataSetChanged();
	}

	private boolean hasAddCell() {
		// With maxCount 9, 8 pictures give 9 cells, the last being the add cell. 9 pictures give 9
		// cells and no add cell.
		return callback == null && images.size() < maxCount;
	}

	@Override
	public int getCount() {
		return images.size() + (hasAddCell() ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no item, so getItem returns null for it.
		return position < images.size() ? images.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_imageload_grid, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
		ImageView delete = (ImageView) convertView.findViewById(R.id.item_grida_delete);
		if (position < images.size()) {
			String path = images.get(position);
			Utiles.toImageLoage(path != null && path.startsWith("/") ? "file://" + path : path, image);
			delete.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
			// The tag holds the position so that click(view) can tell which picture was tapped. It
			// is rewritten on each bind because cells are reused.
			delete.setTag(position);
			if (callback != null) {
				delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callback.click(v);
					}
				});
			}
		} else {
			// A reused picture cell can become the add cell here, so both its image and its delete
			// mark are reset.
			image.setImageResource(R.drawable.pic_add);
			delete.setVisibility(View.GONE);
		}
		return convertView;
	}
}
