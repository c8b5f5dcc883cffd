/*
 * Binds each file name in one album directory to a grid cell that shows the image and a selection
 * mark. The selected list holds full paths (directory + "/" + name). The adapter only reads that
 * list and reports taps through ImageSelected, so the host must add or remove the paths. Tapping a
 * selected image deselects it. Tapping an unselected one selects it, unless countLimit is already
 * reached, in which case a toast is shown instead.
 */
package com.belvotia.cunli.imagepicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.belvotia.cunli.R;

import java.util.LinkedList;
import java.util.List;

/*
 * 
 * @description 本地相册适配器
 */
public class AlbumsAdapter extends CommonAdapter<String>{

	private List<String> mSelectedImage=new LinkedList<String>();
	private ImageSelected imageSelected;
	private int countLimit; // 照片最大选择数目
	private String mDirPath; // 路径名称

	
	public AlbumsAdapter(Context context, List<String> mDatas, List<String> selectedImg, int itemLayoutId,int countLimit,String dirPath) {
		super(context, mDatas, itemLayoutId);
		// The cast throws ClassCastException unless the Context implements ImageSelected.
		imageSelected = (ImageSelected)context;
		mSelectedImage = selectedImg;
		this.countLimit = countLimit;
		this.mDirPath = dirPath;
	}
	
	/**
	 *照片选择状态发生改变的回调接口
	 */
	public interface ImageSelected{
		public void OnImageSelected(String path, boolean isSelected);
	}

	@Override
	public void convert(ViewHolder helper, final String item) {
		// 设置默认的图片
		helper.setImageBackgoungResource(R.id.id_item_image, R.drawable.pictures_no);
		helper.setImageBackgoungResource(R.id.id_item_select, R.drawable.picture_unselected);
		helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);
		final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
		final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);

		// Cells are recycled, so each bind first resets the mark and dimming, then reapplies them
		// below for selected paths.
		mImageView.setColorFilter(null);
		//设置ImageView的点击事件
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				// 当前已经被选择
				if (mSelectedImage.contains(mDirPath + "/" + item))
				{
					mSelect.setBackgroundResource(R.drawable.picture_unselected);
					mImageView.setColorFilter(null);
					imageSelected.OnImageSelected(mDirPath + "/" + item, false);
				}
				else
				{
					// 判断当前可用的图图片数是否达到最大数量
					if(mSelectedImage.size() >= countLimit){
						Toast.makeText(
								mContext,
								"最多只能选择" + countLimit + "张照片", Toast.LENGTH_SHORT).show();
						return;
					}
					mSelect.setBackgroundResource(R.drawable.pictures_selected);
					mImageView.setColorFilter(Color.parseColor("#77000000"));
					imageSelected.OnImageSelected(mDirPath + "/" + item,true);
				}
			}
		});

		if (mSelectedImage.contains(mDirPath + "/" + item))
		{
			mSelect.setBackgroundResource(R.drawable.pictures_selected);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}

	}

}
