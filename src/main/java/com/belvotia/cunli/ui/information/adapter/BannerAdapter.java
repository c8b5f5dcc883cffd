/*
 * Feeds a ViewPager with banner images built from NewAdvertisement.DataBean entries and sends taps
 * on each image to a matching screen. update swaps in the list, getCount reports an almost endless
 * page count once a list is present, and instantiateItem maps each page position back onto the
 * list with a modulo so the banner wraps around. Each page is a new ImageView that serves as both
 * the page view and the key object, and isViewFromObject and destroyItem rely on that.
 */
package com.belvotia.cunli.ui.information.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvotia.cunli.bean.NewAdvertisement;
import com.belvotia.cunli.ui.convenience.DetailActivity;
import com.belvotia.cunli.ui.information.InformationDetailActivity;
import com.belvotia.cunli.ui.shoping.shop.ShoppingMallDetailActivity;
import com.belvotia.cunli.ui.shoping.shop.ShoppingWebActivity;
import com.belvotia.cunli.ui.study.MusicDetailActivity;
import com.belvotia.cunli.ui.study.VideoDetailActivity;
import com.belvotia.cunli.ui.villagetalk.VillageTalkFindActiveActivity;
import com.belvotia.cunli.ui.villagetalk.VillageTalkFindTopicActivity;
import com.belvotia.cunli.ui.yzdetils.NewsDetilsListActivityTest;
import com.belvotia.cunli.util.Utiles;

import java.util.List;

public class BannerAdapter extends PagerAdapter{
    /**
     * Caller-supplied list held by reference, not copied; it stays null until the first non-null
     * update, and while null the pager has zero pages.
     */
    private List<NewAdvertisement.DataBean> imageResId;

    private Context mContext;

    public BannerAdapter(Context context) {
        mContext = context;
    }

    /**
     * 更新数据填充
     * @param imageResId
     */
    public void update(List<NewAdvertisement.DataBean> imageResId){
        // The held list is cleared before the swap, unless the same list is passed again. A null
        // argument keeps the old, now empty, reference, so getCount stays at MAX_VALUE and pages
        // fall back to the placeholder image.
        if(this.imageResId != null && this.imageResId != imageResId)
            this.imageResId.clear();
        if(imageResId != null)
            this.imageResId = imageResId;
    }

    @Override
    public int getCount() {
        // The huge count lets the user keep swiping; real entries repeat through position % size,
        // e.g. with 3 banners page 7 shows entry 7 % 3 = 1.
        return imageResId == null ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the ImageView itself as the page key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is that same ImageView, so it can be cast and removed directly.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(mContext);
        if(imageResId!=null && imageResId.size()>0){
            // The modulo picks this page's entry, using the same index the click handler uses
            // below.
            Utiles.toImageLoage(imageResId.get(position % imageResId.size()).getImg(),imageView);
        }else{
            // An empty but non-null list still yields MAX_VALUE pages (see getCount), so every
            // page gets this fixed image string instead.
            Utiles.toImageLoage("2130838067",imageView);
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked at tap time, not bind time, because update may have emptied the list
                // since the page was built; position is the captured page index.
                if(imageResId == null || imageResId.isEmpty()){
                    return;
                }
                // A non-empty link wins over any targetType and opens the in-app web screen with
                // the URL under the WEBURL extra; the target type is only consulted when the link
                // is null or empty.
                if(imageResId.get(position % imageResId.size()).getLink()!=null&&!"".equals(imageResId.get(position % imageResId.size()).getLink())){
                    mContext.startActivity(new Intent(mContext,ShoppingWebActivity.class)
                            .putExtra("WEBURL",imageResId.get(position % imageResId.size()).getLink()));
                }else if(imageResId.get(position % imageResId.size()).getTargetType()==1&&imageResId.get(position % imageResId.size()).getTargetId()!=0){//资讯
                        // From here on, each branch needs a non-zero targetId and passes it as the
                        // id extra; an unmatched type or an id of 0 makes the tap do nothing.
                        Intent intent = new Intent(mContext, InformationDetailActivity.class).putExtra("id",imageResId.get(position % imageResId.size()).getTargetId());
                        mContext.startActivity(intent);
                }else if(imageResId.get(position % imageResId.size()).getTargetType()==2&&imageResId.get(position % imageResId.size()).getTargetId()!=0){//商品
                    Intent intent = new Intent(mContext, ShoppingMallDetailActivity.class).putExtra("id",imageResId.get(position % imageResId.size()).getTargetId());
                    mContext.startActivity(intent);
                }else if(imageResId.get(position % imageResId.size()).getTargetType()==3&&imageResId.get(position % imageResId.size()).getTargetId()!=0){//村说
                    Intent intent = new Intent(mContext, VillageTalkFindActiveActivity.class).putExtra("id",imageResId.get(position % imageResId.size()).getTargetId());
                    mContext.startActivity(intent);
                }else if(imageResId.get(position % imageResId.size()).getTargetType()==4&&imageResId.get(position % imageResId.size()).getTargetId()!=0){//话题
                    Intent intent = new Intent(mContext, VillageTalkFindTopicActivity.class).putExtra("id",imageResId.get(position % imageResId.size()).getTargetId());
                    mContext.startActivity(intent);
                }else if(imageResId.get(position % imageResId.size()).getTargetType()==5&&imageResId.get(position % imageResId.size()).getTargetId()!=0){

                    Intent intent = new Intent(mContext, NewsDetilsListActivityTest.class).putExtra("id",imageResId.get(position % imageResId.size()).getTargetId());
                    mContext.startActivity(intent);
                }else if(imageResId.get(position % imageResId.size()).getTargetType()==11&&imageResId.get(position % imageResId.size()).getTargetId()!=0){//音频详情

                    Intent intent = new Intent(mContext, MusicDetailActivity.class).putExtra("id",imageResId.get(position % imageResId.size()).getTargetId());
                    mContext.startActivity(intent);
                }else if(imageResId.get(position % imageResId.size()).getTargetType()==12&&imageResId.get(position % imageResId.size()).getTargetId()!=0){//视频详情
                    Intent intent = new Intent(mContext, VideoDetailActivity.class).putExtra("id",imageResId.get(position % imageResId.size()).getTargetId());
                    mContext.startActivity(intent);
                }
                else if(imageResId.get(position % imageResId.size()).getTargetType()==13&&imageResId.get(position % imageResId.size()).getTargetId()!=0){//图文详情
                    Intent intent = new Intent(mContext, DetailActivity.class).putExtra("id",imageResId.get(position % imageResId.size()).getTargetId());
                    mContext.startActivity(intent);
                }
                /**16.可在本软件打开的H5*/
                else if(imageResId.get(position % imageResId.size()).getTargetType()==16&&imageResId.get(position % imageResId.size()).getTargetId()!=0){
                    // Opens the same screen as type 1, but also sets the isH5 extra to true.
                    Intent intent = new Intent(mContext, InformationDetailActivity.class).putExtra("id",imageResId.get(position % imageResId.size()).getTargetId()).putExtra("isH5",true);
                    mContext.startActivity(intent);
                }
                /**18.资讯*/
                else if(imageResId.get(position % imageResId.size()).getTargetType()==18&&imageResId.get(position % imageResId.size()).getTargetId()!=0){

                    // Type 18 opens the same screen with the same extra as type 1.
                    Intent intent = new Intent(mContext, InformationDetailActivity.class).putExtra("id",imageResId.get(position % imageResId.size()).getTargetId());
                    mContext.startActivity(intent);
                }
            }
        });
        // The pager expects instantiateItem to add the view to the container itself; destroyItem
        // undoes this.
        container.addView(imageView);
        return imageView;
    }


}
