/*
 * Binds each image file name in a list to a cell that shows the picture at the directory path plus
 * "/" plus the name, with a selection mark, and lets the user toggle selection up to countLimit
 * images. The selected-path list comes from the caller and is only read here. Each accepted tap
 * reports the full path and its new state through ImageSelected, which the constructing Context
 * implements and which is expected to update that list.
 */
package com.belvotia.cunli.ui.villagepage;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.belvotia.cunli.R;
import com.belvotia.cunli.imagepicker.CommonAdapter;
import com.belvotia.cunli.imagepicker.ViewHolder;

import java.util.LinkedList;
import java.util.List;

public class VillageAlbumsAdapter extends CommonAdapter<String> {

	/**
	 * Replaced in the constructor by the caller's list, so both sides see the same selection.
	 */
	private List<String> mSelectedImage = new LinkedList<String>();
	private String mDirPath;
	private int countLimit;

	public VillageAlbumsAdapter(Context context, List<String> mDatas,
			List<String> selectedImg, int itemLayoutId, int countLimit,
			String dirPath) {
		super(context, mDatas, itemLayoutId);
		// The constructor throws ClassCastException if the Context does not implement
		// ImageSelected.
		this.imageSelected = (ImageSelected) context;
		mSelectedImage = selectedImg;
		this.countLimit = countLimit;
		this.mDirPath = dirPath;

	}

	@Override
	public void convert(ViewHolder helper, final String item) {
		// Cells are recycled, so the placeholder, the unselected mark and the cleared filter are
		// reset before binding; otherwise a reused cell would keep the previous item's selected
		// look.
		helper.setImageBackgoungResource(R.id.id_item_image,
				R.drawable.pictures_no);
		helper.setImageBackgoungResource(R.id.id_item_select,
				R.drawable.picture_unselected);
		helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);
		final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
		final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);
		mImageView.setColorFilter(null);
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSelectedImage.contains(mDirPath + "/" + item)) {
					mSelect.setBackgroundResource(R.drawable.picture_unselected);
					mImageView.setColorFilter(null);
					imageSelected.OnImageSelected(mDirPath + "/" + item, false);
				} else {
					// The limit applies only when adding, and deselecting is always allowed. With
					// countLimit 9 and nine paths selected, tapping a tenth only shows the toast.
					if (mSelectedImage.size() >= countLimit) {
						Toast.makeText(mContext, "已达到选择上限了", Toast.LENGTH_SHORT).show();
					} else {
						mSelect.setBackgroundResource(R.drawable.pictures_selected);
						mImageView.setColorFilter(Color.parseColor("#77000000"));
						imageSelected.OnImageSelected(mDirPath + "/" + item,
								true);
					}

				}

			}
		});
		// Re-applies the selected look on rebind, using the same full-path key the click handler
		// checks.
		if (mSelectedImage.contains(mDirPath + "/" + item)) {
			mSelect.setBackgroundResource(R.drawable.pictures_selected);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}
	}

	private ImageSelected imageSelected;

	public interface ImageSelected {
		public void OnImageSelected(String flag, boolean property);
	}
}
