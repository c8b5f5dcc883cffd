/*
 * Lists legal-education videos. Each row shows the author, the praise count, the title, a praised
 * marker, the avatar and the snapshot. Tapping the avatar opens the author's page if a login token
 * is stored, and the login screen otherwise. Tapping the row records its position and praised
 * state in public state, then opens the video detail screen. The caller can read these values back
 * through getCurposition and isBePraised.
 */
package com.belvotia.cunli.adapter;

import android.app.Activity;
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
import com.belvotia.cunli.bean.SeeLawVideoBean;
import com.belvotia.cunli.customview.CheckedImageView;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.model.CircleImageView;
import com.belvotia.cunli.ui.seelaw.SeeLawDetailActitvty;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.Utiles;

import java.util.List;

public class SeeLawAdapter extends BaseAdapter {
    private Context mContext;
    private List<SeeLawVideoBean.RecordsBean> mContentList;
    /**
     * Holds the position of the row last opened for detail, as set in the row click handler.
     */
    private int curposition;
    /**
     * Holds the praised state of the row last opened, captured at the moment it was tapped.
     */
    public boolean isBePraised;
    public SeeLawAdapter(Context mContext, List<SeeLawVideoBean.RecordsBean> mContentList) {
        this.mContext = mContext;
        this.mContentList = mContentList;
    }

    @Override
    public int getCount() {
        return mContentList.size();
    }

    @Override
    public Object getItem(int i) {
        return mContentList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        System.out.println("seelay+111111111111111");
        if(view == null){
            viewHolder=new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.see_law_item_layout, null);
            viewHolder.tv_video_content = (TextView) view.findViewById(R.id.tv_video_content);
            viewHolder.tv_zan = (TextView) view.findViewById(R.id.tv_zan);
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.iv_video_img = (ImageView) view.findViewById(R.id.iv_video_img);
            viewHolder.userimg_iv = (CircleImageView) view.findViewById(R.id.userimg_iv);
            viewHolder.rl_see_detail= (RelativeLayout) view.findViewById(R.id.rl_see_detail);
            viewHolder.image_iv = (CheckedImageView) view.findViewById(R.id.image_iv);
            view.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) view.getTag();
        }
        viewHolder.name.setText(mContentList.get(i).getRealName());
        // The count is turned into a string so that setText does not treat the number as a
        // resource id.
        viewHolder.tv_zan.setText(""+mContentList.get(i).getPraiseCount());
        viewHolder.tv_video_content.setText(mContentList.get(i).getTitle());
            // The checked image and the count's colour both follow the record's praised flag, and
            // both are set on every bind, so recycled rows show the right state.
            viewHolder.image_iv.setChecked(mContentList.get(i).isBePraised());
        if(mContentList.get(i).isBePraised()){
            viewHolder.tv_zan.setTextColor(mContext.getResources().getColor(R.color.study_text_color));
        }else{
            viewHolder.tv_zan.setTextColor(mContext.getResources().getColor(R.color.video_zan_color));
        }
        // A null or empty avatar URL falls back to the default drawable instead of loading an
        // image.
        if(mContentList.get(i).getUserImg()==null||"".equals(mContentList.get(i).getUserImg())){
            viewHolder.userimg_iv.setImageResource(R.drawable.friends_noiv);
        }else{
            Utiles.toImageLoage(mContentList.get(i).getUserImg(), viewHolder.userimg_iv);
        }
        // The snapshot loads only when it is non-empty. Otherwise a recycled row keeps its
        // previous image.
        if(mContentList.get(i).getSnapshot() != null && !"".equals(mContentList.get(i).getSnapshot())){
            Utiles.toImageLoage(mContentList.get(i).getSnapshot(),viewHolder.iv_video_img);
        }
        viewHolder.userimg_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any non-null stored token counts as logged in here.
                if(PreferencesUtils.getString(mContext, CLConfig.TOKEN)!=null){
                    mContext.startActivity(new Intent(mContext,UserPageActivity.class).putExtra("uid",mContentList.get(i).getUid()));
                }else{
                    // This cast requires the adapter's context to be an Activity, because
                    // overridePendingTransition exists only on Activity.
                    mContext.startActivity(new Intent(mContext,RegisterLoginInActivity.class));
                    ((Activity)mContext).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                }

            }
        });

        viewHolder.rl_see_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The index i is captured from getView, so each listener refers to the row it was
               // bound with.
               setCurposition(i);
               isBePraised = mContentList.get(i).isBePraised();
                mContext.startActivity(new Intent(mContext,SeeLawDetailActitvty.class).putExtra("video_content_id",mContentList.get(i).getId()).putExtra("video_img_url",mContentList.get(i).getSnapshot()));
            }
        });

        return view;
    }
    private static class ViewHolder{
        private TextView tv_video_content;
        private TextView tv_zan;
        private TextView name;
        private ImageView iv_video_img;
        private CircleImageView userimg_iv;
        private RelativeLayout rl_see_detail;
        private LinearLayout linearLayout;
        private CheckedImageView image_iv;
    }


    public int getCurposition() {
        return curposition;
    }

    public void setCurposition(int curposition) {
        this.curposition = curposition;
    }
}
