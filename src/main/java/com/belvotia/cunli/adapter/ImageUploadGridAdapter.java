package com.belvotia.cunli.adapter;

import android.content.Context;

/**
 * Grid of the pictures chosen for an upload, at most maxCount of them, with an "add" cell last
 * while there is room: the same grid as the post screens' one.
 */
public class ImageUploadGridAdapter extends CreateHelpImageload_GridAdapter {

	public ImageUploadGridAdapter(Context context, int maxCount) {
		// The rules are the parent's. A context that implements Callback gets no add cell.
		super(context, maxCount);
	}
}
