/*
 * Shows the images of one folder as a grid and lets the user toggle selection with a tap, building
 * each full path as mDirPath + "/" + file name. Selection state is read from the list passed in.
 * The adapter does not change that list itself and instead reports each toggle through
 * ImageSelected, which the context must implement. A tap that would go past countLimit is refused
 * with a toast.
 */
package com.ralrotix.imagepicker.imageloader;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralrotix.imagepicker.R;
import com.belvotia.cunli.imagepicker.CommonAdapter;
import com.belvotia.cunli.imagepicker.ViewHolder;

import java.util.LinkedList;
import java.util.List;

public class AlbumsAdapter extends CommonAdapter<String> {
    private List<String> mSelectedImage = new LinkedList<String>();
    private ImageSelected imageSelected;
    private int countLimit;
    private String mDirPath;

    public AlbumsAdapter(Context context, List<String> mDatas,
                         List<String> selectedImg, int itemLayoutId, int countLimit, String dirPath) {
        super(context, mDatas, itemLayoutId);
        // The cast throws ClassCastException unless the passed context implements ImageSelected.
        imageSelected= (ImageSelected) context;
        mSelectedImage = selectedImg;
        this.countLimit=countLimit;
        this.mDirPath = dirPath;
    }

    /**
     * Views are recycled, so the placeholder, the unselected mark and a cleared color filter are
     * applied first. The selected look is restored at the end only for paths found in
     * mSelectedImage.
     */
    @Override
    public void convert(final ViewHolder helper, final String item) {
        //设置no_pic
        helper.setImageResource(R.id.id_item_image,
                R.drawable.pictures_no);
        //设置no_selected
        helper.setImageResource(R.id.id_item_select,
                R.drawable.picture_unselected);
        //设置图片
        helper.setImageByUrl(R.id.id_item_image,
                mDirPath + "/" + item);

         final ImageView mImageView = helper.getView(R.id.id_item_image);
        final ImageView mSelect = helper.getView(R.id.id_item_select);

        mImageView.setColorFilter(null);
        //设置ImageView的点击事件
        mImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 已经选择过该图片
                if (mSelectedImage.contains(mDirPath + "/" + item)) {
                    mSelect.setImageResource(R.drawable.picture_unselected);
                    mImageView.setColorFilter(null);
                    imageSelected.OnImageSelected(mDirPath + "/" + item,false);
                } else // 未选择该图片
                {
                    // The limit counts paths already selected: with countLimit 9 and nine
                    // selected, a tenth tap only shows the toast, while deselecting is allowed at
                    // any count.
                    if (mSelectedImage.size() >= countLimit) {
                        Toast.makeText(mContext, "数量超过限制", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mSelect.setImageResource(R.drawable.pictures_selected);
                    // A semi-transparent black filter darkens selected images until they are
                    // deselected or rebound.
                    mImageView.setColorFilter(Color.parseColor("#77000000"));
                    imageSelected.OnImageSelected(mDirPath + "/" + item,true);
                }

            }
        });

        if (mSelectedImage.contains(mDirPath + "/" + item)) {
            mSelect.setImageResource(R.drawable.pictures_selected);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        }

    }
     /**
      * Implemented by the host context; b is true when the path was just selected and false when
      * it was deselected.
      */
     public interface ImageSelected{
         void OnImageSelected(String path,boolean b);
     }
}
