/*
 * Row holder for CommonAdapter: the inflated row keeps its holder as its tag so recycled rows skip
 * inflating, child views are looked up once per id, and the setters return the holder for
 * chaining.
 */
package com.belvotia.cunli.imagepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * CommonAdapter 的行缓存：按 id 缓存子 View，并提供设置图片的便捷方法。
 */
public class ViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/** Reuses the holder kept in convertView, or inflates layoutId for a new row. */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		// A view with some other tag, or none, is not reused; a fresh row is inflated instead.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		// A missing id stores null, so the lookup is repeated on the next call.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	public ViewHolder setImageBackgoungResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setBackgroundResource(drawableId);
		return this;
	}

	/** Shows a local image file (a path on the device) in the ImageView. */
	public ViewHolder setImageByUrl(int viewId, String path) {
		ImageView view = getView(viewId);
		// When the image loader is set up, the file loads through it with memory caching and EXIF
		// rotation; otherwise it is decoded here, on the calling thread.
		if (ImageLoader.getInstance().isInited()) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).considerExifParams(true).build();
			ImageLoader.getInstance().displayImage("file://" + path, view, options);
		} else {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			int sample = 1;
			// Doubles the sample while both halved sides stay at least 200 pixels: 4000x3000 gives
			// 8, for about 500x375; an unreadable file reports no size, so the sample stays 1.
			while (opts.outWidth / (sample * 2) >= 200 && opts.outHeight / (sample * 2) >= 200) {
				sample *= 2;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sample;
			Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			}
		}
		return this;
	}
}
