/*
 * Builds a vertical LinearLayout with one inflated comment row per InfoDetailCommonBean.records
 * entry, to place inside a detail screen. The constructor only stores the context and the list.
 * Each getItemView call creates a new container and runs initViews, which fills each row with
 * name, time, text, up count, area and avatar. Taps on the name, avatar or area check for a stored
 * login token at tap time and open the login screen, the commenter's user page or the village
 * page. Tag icons compare the logged-in user's area, town and county ids with the record's to show
 * how close the commenter lives.
 */
package com.belvotia.cunli.ui.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.bean.InfoDetailCommonBean;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.common.VillagePageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ImageloaderDisplayRoundImg;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.Tools;

import java.util.List;

/**
 * <p>文件描述：详情界面中的view
 */
public class DynamicComment {
    /**
     * The list is read on every getItemView call, so changes made to it appear the next time a
     * container is built.
     */
    private List<InfoDetailCommonBean.records> recordses;
    /**
     * Loop index kept as a field; initViews resets it to 0 at the start of each pass.
     */
    private int i = 0;
    private Context context;
    /**
     * These view fields hold only the row currently being built and are overwritten on each
     * iteration; the listeners rely on the captured record instead.
     */
    private View itemView;
    private LinearLayout mLinearLayout;
    public DynamicComment mDynamicComment;
    private ImageView img;
    private TextView name;
    private TextView time;
    private TextView contents;
    private TextView number;
    private TextView send_address_tv;
    private ImageView samevg_tag_iv, sametown_tag_iv, samecounty_tag_iv;
    private LinearLayout comm_ups_ll;

    /**
     * 构造函数
     *
     * @param context
     * @param recordses
     */
    public DynamicComment(Context context, List<InfoDetailCommonBean.records> recordses) {
        this.context = context;
        this.recordses = recordses;


    }

    /**
     * 获取详情界面的跟布局
     *
     * @return
     */
    public View getItemView() {
        // A new container is made per call, so calling twice gives two independent views, each
        // with its own inflated rows.
        mLinearLayout = new LinearLayout(context);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        initViews();
        return mLinearLayout;
    }

    /**
     * 初始化
     */
    private void initViews() {
        // An empty list leaves the container with no children.
        for (i = 0; i < recordses.size(); i++) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_common_detail, null);
            img = (ImageView) itemView.findViewById(R.id.iv_name);
            name = (TextView) itemView.findViewById(R.id.comment_detail_name);
            time = (TextView) itemView.findViewById(R.id.comment_detail_time);
            contents = (TextView) itemView.findViewById(R.id.comment_detail_comm);
            number = (TextView) itemView.findViewById(R.id.comment_detail_number);
            send_address_tv = (TextView) itemView.findViewById(R.id.send_address_tv);
            comm_ups_ll = (LinearLayout) itemView.findViewById(R.id.comm_ups_ll);
            samevg_tag_iv = (ImageView) itemView.findViewById(R.id.samevg_tag_iv);
            sametown_tag_iv = (ImageView) itemView.findViewById(R.id.sametown_tag_iv);
            samecounty_tag_iv = (ImageView) itemView.findViewById(R.id.samecounty_tag_iv);
            name.setText(recordses.get(i).getRealName());
            time.setText(Tools.formatTime("" + recordses.get(i).getCreateTime()));
            contents.setText(recordses.get(i).getText());
            // The up count is concatenated onto an empty string because setText with an int would
            // be read as a resource id.
            number.setText("" + recordses.get(i).getUps());
            send_address_tv.setText(recordses.get(i).getAreaName());
            if (recordses.get(i).getUserImg() != null) {

                // A userImg containing "http" anywhere is used as a full URL; otherwise it is
                // treated as a relative path, e.g. "a/b.jpg" becomes HttpUrl.PIC + "/a/b.jpg".
                if (recordses.get(i).getUserImg().indexOf("http") != -1) {
                    ImageloaderDisplayRoundImg.show(recordses.get(i).getUserImg(), img);
                } else {
                    ImageloaderDisplayRoundImg.show(HttpUrl.PIC + "/" + recordses.get(i).getUserImg(), img);
                }
            } else {

                // Records without userImg get a fixed fallback image string instead.
                ImageloaderDisplayRoundImg.show("2130838238", img);
            }

            // 当前条目的数据，供点击时使用
            final InfoDetailCommonBean.records record = recordses.get(i);

            //点击昵称
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String token = PreferencesUtils.getString(context, CLConfig.TOKEN);
                    if (token == null) {
                        // The context is cast to Activity for the transition, so this class must
                        // be built with an Activity context.
                        context.startActivity(new Intent(context, RegisterLoginInActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                    } else {
                        // record is a final per-iteration copy, so each row opens the profile of
                        // its own commenter rather than that of the record at the last index.
                        context.startActivity(new Intent(context, UserPageActivity.class).putExtra("uid", record.getCommentUserId()));
                    }


                }
            });
            //点击头像
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String token = PreferencesUtils.getString(context, CLConfig.TOKEN);
                    if (token == null) {
                        context.startActivity(new Intent(context, RegisterLoginInActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                    } else {
                        context.startActivity(new Intent(context, UserPageActivity.class).putExtra("uid", record.getCommentUserId()));
                    }


                }
            });

            // 跳转到乡村页面
            send_address_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String token = PreferencesUtils.getString(context, CLConfig.TOKEN);
                    if (token == null) {
                        context.startActivity(new Intent(context, RegisterLoginInActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                    } else {
                        // The village page receives the record's areaId, the same id compared
                        // below for the same-village tag.
                        context.startActivity(new Intent(context, VillagePageActivity.class).putExtra("areaId", record.getAreaId()));
                    }
                }
            });
            // Any exception thrown while reading the current user or comparing ids is swallowed,
            // and the row is still added with the visibility it had from the layout.
            try {

                // When the current user's id equals the record's commentId, the area text is made
                // visible and set again.
                if (CLApplication.getInstance().getUser_2().getId() == recordses.get(i).getCommentId()) {
                    send_address_tv.setVisibility(View.VISIBLE);
                    send_address_tv.setText(recordses.get(i).getAreaName());
                }
                // 选择自己不显示tag
                if (CLApplication.getInstance().getUser_2().getId() != recordses.get(i).getCommentUserId()) {


                    // 同乡村
                    if (CLApplication.getInstance().getUser_2().getAreaId() == recordses.get(i).getAreaId()) {
                        // Only the same-village case hides the address text; every other branch
                        // shows it.
                        send_address_tv.setVisibility(View.GONE);
                        samevg_tag_iv.setVisibility(View.VISIBLE);
                        sametown_tag_iv.setVisibility(View.GONE);
                        samecounty_tag_iv.setVisibility(View.GONE);
                    }
                    // 同乡镇但是不同今村
                    else if (CLApplication.getInstance().getUser_2().getTownId() == recordses.get(i).getTownId()) {
                        send_address_tv.setVisibility(View.VISIBLE);
                        samevg_tag_iv.setVisibility(View.GONE);
                        sametown_tag_iv.setVisibility(View.VISIBLE);
                        samecounty_tag_iv.setVisibility(View.GONE);
                    }
                    // 同县城但是不同乡镇
                    else if (CLApplication.getInstance().getUser_2().getCountyId() == recordses.get(i).getCountyId()) {
                        send_address_tv.setVisibility(View.VISIBLE);
                        samevg_tag_iv.setVisibility(View.GONE);
                        sametown_tag_iv.setVisibility(View.GONE);
                        samecounty_tag_iv.setVisibility(View.VISIBLE);

                    }
                    //不同县城
                    else {
                        send_address_tv.setVisibility(View.VISIBLE);
                        samevg_tag_iv.setVisibility(View.GONE);
                        sametown_tag_iv.setVisibility(View.GONE);
                        samecounty_tag_iv.setVisibility(View.GONE);
                    }
                } else {
                    // The user's own comment shows the address and no tag.
                    send_address_tv.setVisibility(View.VISIBLE);
                    samevg_tag_iv.setVisibility(View.GONE);
                    sametown_tag_iv.setVisibility(View.GONE);
                    samecounty_tag_iv.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }
            // Rows are appended in list order, so the container's children match recordses index
            // for index.
            mLinearLayout.addView(itemView);
        }
    }
}
