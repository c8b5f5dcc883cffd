/*
 * Feeds a list with one header row followed by one row per moment record. Position 0 always shows
 * the banner, view count and pinned entries from the CircleTopDeilBean, and each later position p
 * shows mRecordsList.get(p - 1). Content rows connect clicks to several flows: detail, topic,
 * user, village and login screens, a share dialog, a delete dialog followed by a GET request, and
 * like or unlike requests through ZanClassCallBack. Rows also play voice through one shared
 * AudioPlayer and Timer, coordinated with the static Tool.isFlagPlay and Tool.P_NUMBER. Records
 * arrive through addAll, replaceAll or set, each of which ends in notifyDataSetChanged.
 * clickPosition and eventBusDelete record which row last opened a detail screen or asked for
 * deletion, and are exposed through getters.
 */
package com.belvotia.cunli.ui.villagetalk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.bean.CircleTopDeilBean;
import com.belvotia.cunli.bean.MomentPageBean;
import com.belvotia.cunli.bean.MomentUserComment;
import com.belvotia.cunli.bean.MomentUserPic;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.customview.CheckedImageView;
import com.belvotia.cunli.customview.CircularImageView;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.customview.ExpandableTextViewT;
import com.belvotia.cunli.customview.FeedLayout;
import com.belvotia.cunli.customview.FullSizeGridView;
import com.belvotia.cunli.customview.MoreTypeCustomView;
import com.belvotia.cunli.customview.ScrollViewListview;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.common.ImagePagerActivity;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.common.VillagePageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.netpackage.CommonPraiseView;
import com.belvotia.cunli.ui.record.AudioPlayer;
import com.belvotia.cunli.ui.record.Tool;
import com.belvotia.cunli.ui.villagetalk.VillageMyFindActivity;
import com.belvotia.cunli.ui.villagetalk.VillageTalkFindTopicActivity;
import com.belvotia.cunli.ui.villagetalk.ZanClassCallBack;
import com.belvotia.cunli.ui.yzdetils.AllPraiseActivity;
import com.belvotia.cunli.ui.yzdetils.NewsDetilsListActivityTest;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ImageloaderDisplayRoundImg;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.SystemParams;
import com.belvotia.cunli.util.SystemUtil;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;
import com.belvotia.cunli.util.UmengShareDialog;
import com.belvotia.cunli.util.Util;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;

public class VillageMyFindAdapter extends BaseAdapter {
    /**
     * The two view types returned by getItemViewType. They must stay 0 and 1, inside the range
     * 0..getViewTypeCount()-1, because ListView uses them as indexes into its pools of recycled
     * views.
     */
    private final int TITLE=0,CONTENT=1;
    private Context mContext;
    /**
     * Records in display order. Because the header takes position 0, a record's list index is
     * always one less than its adapter position.
     */
    private List<MomentPageBean.Records> mRecordsList;
    // 纪录点击的postion
    private int clickPosition;
    // 表示eventBus传递过来的消息是更新哪个条目的数据
    private boolean eventBusDelete=false;
    private int wh;
    /**
     * Header data passed in at construction. When it is null, the header's image and texts are not
     * bound, and only the empty-layout branch runs.
     */
    private CircleTopDeilBean mCircleTopDeilBean;
    /**
     * Reassigned for every pinned entry inflated in the header loop, so after a header bind it
     * refers only to the last entry added.
     */
    private View itemViewTop;
    /**
     * Adapter position (header included) of the row whose voice playback was last started from
     * pauseClick. It is readable and writable from outside through the getter and setter.
     */
    private int clickPlayVoicePostion;
    /**
     * A single player obtained from the context and shared by every row. Starting voice in one row
     * and calling stopPlayVoice both act on this same instance.
     */
    private AudioPlayer mAudioPlayer;
    /**
     * Screen height without the virtual bar, and the status bar height, are both measured once in
     * the constructor. The header uses them to stretch its empty layout over the rest of the
     * screen.
     */
    private int screenHigh;
    private int statusbarHigh;

    /**
     * The context must be an Activity, because the screen and status bar heights are read by
     * casting it, and a plain Context would throw ClassCastException here. The list starts empty,
     * so getCount is 1 (the header only) until records are added.
     */
    public VillageMyFindAdapter(Context context, CircleTopDeilBean mCircleTopDeilBean2) {
        super();
        this.mContext = context;
        this.mRecordsList = new ArrayList<MomentPageBean.Records>();
        this.wh=SystemUtil.getGoalWidth(100, mContext);
        this.mCircleTopDeilBean=mCircleTopDeilBean2;
        mAudioPlayer = AudioPlayer.obtain(context);
        screenHigh = SystemUtil.getScreenHeightWithoutVirtualBar((Activity) mContext);
        statusbarHigh = SystemUtil.getStatusBarHeight((Activity) mContext);
    }

    /**
     * After clearing, getCount drops to 1, so the next header bind shows and sizes the empty
     * layout.
     */
    public void clear() {
        mRecordsList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the end in the given order. The new rows take adapter positions after the
     * existing ones, offset by one for the header.
     */
    public void addAll(List<MomentPageBean.Records> elem) {
        mRecordsList.addAll(elem);
        notifyDataSetChanged();
    }

    /**
     * The list is cleared directly and not through clear(), so the views are refreshed only once,
     * by the notifyDataSetChanged inside addAll.
     */
    public void replaceAll(List<MomentPageBean.Records> elem) {
        mRecordsList.clear();
        addAll(elem);
    }

    @Override
    public int getCount() {
        // Adds one for the header. For example, 3 records give a count of 4: position 0 is the
        // header and positions 1..3 are records 0..2.
        return mRecordsList.size()+1;
    }

    @Override
    public MomentPageBean.Records getItem(int position) {
        // The header position yields null. Position 3 yields mRecordsList.get(2). All
        // CONTENT-branch code calls this with position >= 1, so it always gets a record.
        return position>0? mRecordsList.get(position-1):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Keeps separate recycle pools for header and content layouts. Because of this, a
        // convertView passed to getView always comes from the same layout as the position being
        // bound.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        if(position==0){//判断整个viewType
            type=TITLE;
        }
        else{
            type=CONTENT;
        }
        return  type;
    }

    /**
     * Sets Tool.isFlagPlay back to true so that the next pauseClick may start playback, then
     * releases the shared player. The timer is cancelled and rows are rebound only when a timer
     * was ever created. The rebind lets voice rows rewrite their duration label, which getView
     * skips while the player is playing.
     */
    public void stopPlayVoice(){
    	Tool.isFlagPlay=true;
    	mAudioPlayer.release();
		if (mTimer != null) {
			mTimer.cancel();
			notifyDataSetChanged();
		}
    }
    
    /**
     * Timer handed to the FeedLayout that is playing. pauseClick replaces it with a new daemon
     * Timer on every start, and stopPlayVoice cancels the current one.
     */
    public Timer mTimer ;
	
	@SuppressWarnings("static-access")
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
        switch (viewType){
            case TITLE:

                final ViewHolderFindTop findTopHolder;
                // ViewHolder pattern: views are looked up once when the layout is inflated, stored
                // as the row's tag, and reused when ListView hands the row back as convertView.
                if (convertView==null) {
                    findTopHolder=new ViewHolderFindTop();
                    convertView= LayoutInflater.from(mContext).inflate(R.layout.item_my_find_top_layout,parent,false);
                    findTopHolder.iv_top_img=(ImageView) convertView.findViewById(R.id.iv_top_img);
                    findTopHolder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
                    findTopHolder.tv_views= (TextView) convertView.findViewById(R.id.tv_views);
                    findTopHolder.lly_my_find= (LinearLayout) convertView.findViewById(R.id.lly_my_find);
                    findTopHolder.lly_below_view=convertView.findViewById(R.id.lly_below_view);
                    findTopHolder.rly_empty_layout= (RelativeLayout) convertView.findViewById(R.id.rly_empty_layout);
                    convertView.setTag(findTopHolder);
                }else{
                    findTopHolder= (ViewHolderFindTop) convertView.getTag();
                }
                if (mCircleTopDeilBean!=null) {
                    Utiles.toImageLoage(mCircleTopDeilBean.getBigImgUrl(),findTopHolder.iv_top_img);
                    findTopHolder.tv_name.setText(""+mCircleTopDeilBean.getName());
                    findTopHolder.tv_views.setText(mCircleTopDeilBean.getViews()+"浏览");
                    // Pinned entries. The container is emptied before entries are re-added,
                    // because otherwise every rebind of the header would append another copy of
                    // each entry. Each entry stops any voice playback and opens the detail screen
                    // with that entry's momentId.
                    if (mCircleTopDeilBean.getMcTopList()!=null&&mCircleTopDeilBean.getMcTopList().size()>0) {
                        findTopHolder.lly_my_find.setVisibility(View.VISIBLE);
                        findTopHolder.lly_below_view.setVisibility(View.VISIBLE);
                        findTopHolder.lly_my_find.removeAllViews();
                        for (int k = 0; k < mCircleTopDeilBean.getMcTopList().size(); k++) {
                            itemViewTop = LayoutInflater.from(mContext).inflate(R.layout.item_circle_top_layout, null);
                            TextView    mtitle= (TextView) itemViewTop.findViewById(R.id.tv_title);
                            mtitle.setText(mCircleTopDeilBean.getMcTopList().get(k).getTitle());
                            // Copies k into a final local, because the anonymous listener can only
                            // capture effectively final variables, and k keeps changing in the
                            // loop.
                            final int finalK = k;
                            itemViewTop.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    stopPlayVoice();
                                    Intent intentSS=new Intent(mContext, NewsDetilsListActivityTest.class);
                                    intentSS.putExtra("from", "VillageMyFindActivity");
                                    intentSS.putExtra("id", mCircleTopDeilBean.getMcTopList().get(finalK).getMomentId());
                                    mContext.startActivity(intentSS);
                                }
                            });
                            findTopHolder.lly_my_find.addView(itemViewTop);
                        }
                    }else{
                        findTopHolder.lly_my_find.setVisibility(View.GONE);
                        findTopHolder.lly_below_view.setVisibility(View.GONE);
                    }
                }
                // A count above 1 means at least one record exists, so the empty layout is hidden.
                // With no records it is shown and resized once the header has been laid out.
                if (getCount()>1) {
                    findTopHolder.rly_empty_layout.setVisibility(View.GONE);
                }else{
                    final View finalView = convertView;
                    ViewTreeObserver vto = convertView.getViewTreeObserver();
                    // Runs after layout, when the pinned list and banner image have real heights.
                    // It unregisters itself on the first call, so the size is computed once per
                    // registration.
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int linearHeight = findTopHolder.lly_my_find.getHeight();
                            int imageHeight = findTopHolder.iv_top_img.getHeight();
                            finalView.getViewTreeObserver().removeGlobalOnLayoutListener(this); // 防止多次调用

                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT
                            );

                            // The rule value -1 is RelativeLayout.TRUE. The height fills the
                            // screen below the header content. For example, a 1920 screen, a 60
                            // status bar, a 300 pinned list and a 500 image give a height of 1920
                            // - 60 - 300 - 500 = 1060.
                            lp.addRule(RelativeLayout.CENTER_VERTICAL, -1);

                            // 计算空布局高度
                            lp.height = screenHigh - statusbarHigh - linearHeight - imageHeight;

                            findTopHolder.rly_empty_layout.setLayoutParams(lp); // 设置新的 LayoutParams
                        }
                    });
                    // The layout becomes visible at once, and its computed height takes effect
                    // when the global layout callback fires.
                    findTopHolder.rly_empty_layout.setVisibility(View.VISIBLE);
                }
                break;
            case CONTENT:
                final ViewHolder viewHolder_FeedVoice;
                // Content rows reuse one holder, inflated from vgtalk_redian_pics_item, whether
                // the record carries voice, pictures or text only.
                if (convertView==null) {
                    viewHolder_FeedVoice=new ViewHolder();
                    convertView= LayoutInflater.from(mContext).inflate(R.layout.vgtalk_redian_pics_item,parent,false);
                    viewHolder_FeedVoice.content_tv= (ExpandableTextViewT) convertView.findViewById(R.id.etv);
                    viewHolder_FeedVoice.name_tv= (TextView) convertView.findViewById(R.id.name_tv);//姓名
                    viewHolder_FeedVoice.send_address_tv= (TextView) convertView.findViewById(R.id.send_address_tv);//发送的地址
                    viewHolder_FeedVoice.send_time_tv= (TextView) convertView.findViewById(R.id.send_time_tv);//发送的时间
                    viewHolder_FeedVoice.title_tv= (TextView) convertView.findViewById(R.id.title_tv);
                    viewHolder_FeedVoice.distance_tv= (TextView) convertView.findViewById(R.id.distance_tv);
                    viewHolder_FeedVoice.allups_tv= (TextView) convertView.findViewById(R.id.allups_tv);
                    viewHolder_FeedVoice.allcomments_tv= (TextView) convertView.findViewById(R.id.allcomments_tv);
                    viewHolder_FeedVoice.img_avatar_iv= (CircularImageView) convertView.findViewById(R.id.img_avatar_iv);
                    viewHolder_FeedVoice.sex_iv= (ImageView) convertView.findViewById(R.id.sex_iv);
                    viewHolder_FeedVoice.image = (ImageView) convertView.findViewById(R.id.image);
                    viewHolder_FeedVoice.samevg_tag_iv= (ImageView) convertView.findViewById(R.id.samevg_tag_iv);
                    viewHolder_FeedVoice.sametown_tag_iv= (ImageView) convertView.findViewById(R.id.sametown_tag_iv);
                    viewHolder_FeedVoice.samecounty_tag_iv= (ImageView) convertView.findViewById(R.id.samecounty_tag_iv);
	                viewHolder_FeedVoice.iv_law_person= (ImageView) convertView.findViewById(R.id.iv_law_person);
	                viewHolder_FeedVoice.iv_manage_persion= (ImageView) convertView.findViewById(R.id.iv_manage_persion);
                    viewHolder_FeedVoice.relyt= (RelativeLayout) convertView.findViewById(R.id.relyt);
                    viewHolder_FeedVoice.allups_relyt= (RelativeLayout) convertView.findViewById(R.id.allups_relyt);
                    viewHolder_FeedVoice.images_grid_ups= (FullSizeGridView) convertView.findViewById(R.id.images_grid_ups);
                    viewHolder_FeedVoice.rl_seeDetils= (LinearLayout) convertView.findViewById(R.id.rl_seeDetils);
                    viewHolder_FeedVoice.views_lyt= (LinearLayout) convertView.findViewById(R.id.views_lyt);
                    viewHolder_FeedVoice.ups_lyt= (LinearLayout) convertView.findViewById(R.id.ups_lyt);
                    viewHolder_FeedVoice.lly_share= (LinearLayout) convertView.findViewById(R.id.lly_share);
                    viewHolder_FeedVoice.lly_user_where= (LinearLayout) convertView.findViewById(R.id.lly_user_where);
                    viewHolder_FeedVoice.upsandcpmmentgap_view=convertView.findViewById(R.id.upsandcpmmentgap_view);
                    viewHolder_FeedVoice.allcommentsgap_view=convertView.findViewById(R.id.allcommentsgap_view);
                    viewHolder_FeedVoice.view_line = convertView.findViewById(R.id.view_line);
                    viewHolder_FeedVoice.my_view = convertView.findViewById(R.id.my_view);
                    viewHolder_FeedVoice.list_ups= (ScrollViewListview) convertView.findViewById(R.id.comments_list);
                    viewHolder_FeedVoice.ups_iv= (CheckedImageView) convertView.findViewById(R.id.ups_iv);
                    viewHolder_FeedVoice.del_tv= (TextView) convertView.findViewById(R.id.del_tv);
                    viewHolder_FeedVoice.type_custom_view=(MoreTypeCustomView) convertView.findViewById(R.id.type_custom_view);
                    viewHolder_FeedVoice.feed_layout= (FeedLayout) convertView.findViewById(R.id.feed_layout);
                    viewHolder_FeedVoice.lly_praise_view= (LinearLayout) convertView.findViewById(R.id.lly_praise_view);
                    convertView.setTag(viewHolder_FeedVoice);
                }else{
                	viewHolder_FeedVoice=(ViewHolder) convertView.getTag();
                }
		        //语音
		        if (getItem(position).getMediaUrl() != null && !"".equals(getItem(position).getMediaUrl())) {//语音
		            // A non-empty media URL marks a voice record: the FeedLayout is shown and
		            // my_view is hidden. The separator and location blocks below set my_view
		            // again, and they decide its final visibility.
		            viewHolder_FeedVoice.feed_layout.setVisibility(View.VISIBLE);
		            viewHolder_FeedVoice.my_view.setVisibility(View.GONE);
		            // While anything is playing, the duration label is left alone, so a rebind
		            // during playback does not overwrite what the playing FeedLayout is showing.
		            if(!mAudioPlayer.isPlaying()){//正在播放的时候，不能改变他
		                viewHolder_FeedVoice.feed_layout.setItemTime(getItem(position).getTimeLen()+"\"");
		            }
		            // Acts only when Tool.isFlagPlay is true; otherwise this callback does
		            // nothing. If Tool.P_NUMBER holds a position other than -100 and other than
		            // this row, the previous playback is stopped first. It then clears the flag,
		            // records this position, creates a fresh timer and starts playback.
		            // Tool.P_NUMBER is updated last so that the next tap can compare against this
		            // row.
		            viewHolder_FeedVoice.feed_layout.setFeedLayoutClickListener(new FeedLayout.FeedLayoutClickListener() {
		                @Override
		                public void pauseClick() {
		                    if(Tool.isFlagPlay){
		                        if(Tool.P_NUMBER!=-100&&Tool.P_NUMBER!=position){
		                            stopPlayVoice();
		                        }
		                        Tool.isFlagPlay=false;
		                        clickPlayVoicePostion=position;
		                        // Passing true makes the timer's thread a daemon thread, so it
		                        // does not keep the process alive.
		                        mTimer = new Timer(true);
		                        viewHolder_FeedVoice.feed_layout.playVoiceTest(mAudioPlayer, mTimer, getItem(position).getMediaUrl(), getItem(position).getTimeLen());
		                        Tool.P_NUMBER=position;
		                    }
		                }
		            });
		
		        }else{//文字
		            viewHolder_FeedVoice.feed_layout.setVisibility(View.GONE);
		            viewHolder_FeedVoice.my_view.setVisibility(View.VISIBLE);
		        }
		
		
                // 1.名字
                viewHolder_FeedVoice.name_tv.setText(getItem(position).getRealName());
                // 2.发送的地址
                viewHolder_FeedVoice.send_address_tv.setText(getItem(position).getAreaName());
                // 3.发送的时间
                viewHolder_FeedVoice.send_time_tv.setText(Tools.formatTime(getItem(position).getGmtPost()+""));
                // Records with mtype 1 and a link name get a "#name# " prefix carrying two
                // clickable spans: the prefix opens the topic screen and the rest opens the detail
                // screen. For example, link "Fair" with content "hello" gives "#Fair# hello", with
                // a topic span covering [0,7) and a detail span covering [7,12).
                if (getItem(position).getLinkName()!=null&&getItem(position).getMtype()==1){
                	StringBuilder messageString=new StringBuilder();
                	String str_split = "#" + getItem(position).getLinkName() + "# ";
                	messageString.append(str_split);
                	messageString.append(getItem(position).getContent());
                	SpannableString spanableInfo = new SpannableString(messageString);
                	// Colors the topic prefix with topic_title_bg and removes the underline, so it
                	// reads as a tag rather than a link.
                	spanableInfo.setSpan(new ClickableSpan() {
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(mContext.getResources().getColor(R.color.topic_title_bg));
                            ds.setUnderlineText(false);  // 去掉下划线
                        }
                        @Override
                        public void onClick(View widget) {
                            stopPlayVoice();
                        	Intent intentTopic=new Intent(mContext, VillageTalkFindTopicActivity.class);
            				intentTopic.putExtra("id", getItem(position).getLinkId());
            				mContext.startActivity(intentTopic);
                        }
                    }, 0, str_split.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                	// 文字点击事件
                	spanableInfo.setSpan(new ClickableSpan() {
                		 // This empty override skips ClickableSpan's default link color and
                		 // underline, so the body text keeps the normal paint while still being
                		 // clickable.
                		 public void updateDrawState(TextPaint ds) {
                         }
                        @Override
                        public void onClick(View widget) {
                            // Before launching, it pushes the record, position and id into the
                            // static VillageMyFindActivity instance, which must already be set. It
                            // also marks eventBusDelete and clickPosition, so that the row can
                            // later be matched to the detail screen's result.
                            stopPlayVoice();
                            // 文字处理
                    		VillageMyFindActivity.villageMyFindActivity.setRecords(getItem(position));
                        	VillageMyFindActivity.villageMyFindActivity.setCurposition(position);
                        	VillageMyFindActivity.villageMyFindActivity.setMid(getItem(position).getId());
                    		eventBusDelete=true;// 用来区别：默认第一次进来是false，点击item条目就是ture,点击点赞是false
                    		clickPosition=position;// 纪录当前点击postion
            			    Intent intent=new Intent(mContext, NewsDetilsListActivityTest.class);
            				intent.putExtra("from", "VillageMyFindActivity");
            				intent.putExtra("id", getItem(position).getId());
            				intent.putExtra("uid", getItem(position).getUid());
            				mContext.startActivity(intent);
                        }
                    }, str_split.length(), messageString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // This text view's setText also receives the position, alongside the styled
                    // text.
                    viewHolder_FeedVoice.content_tv.setText(spanableInfo, position);
	                } else {
	                    // Plain records show their content without a prefix or spans, and title_tv
	                    // is hidden.
	                    viewHolder_FeedVoice.title_tv.setVisibility(View.GONE);
	                    viewHolder_FeedVoice.content_tv.setText(getItem(position).getContent(), position);
	                }
                
                // 语音和位置显示分隔符
                if (getItem(position).getMediaUrl() != null&&!"".equals(getItem(position).getMediaUrl())){
					// The separator line appears when a record has voice or a location; otherwise
					// it is hidden along with my_view.
					viewHolder_FeedVoice.view_line.setVisibility(View.VISIBLE);
					viewHolder_FeedVoice.my_view.setVisibility(View.GONE);
                }else if (getItem(position).getPosition()!= null&&!"".equals(getItem(position).getPosition())) {
					viewHolder_FeedVoice.view_line.setVisibility(View.VISIBLE);
					viewHolder_FeedVoice.my_view.setVisibility(View.GONE);
                }else{
                	viewHolder_FeedVoice.view_line.setVisibility(View.GONE);
                	viewHolder_FeedVoice.my_view.setVisibility(View.GONE);
                }
                
                if (getItem(position).getPosition() != null&&!"".equals(getItem(position).getPosition())) {
                	// The location row shows the position text. my_view ends visible only for
                	// records with a location and no voice. Traced through the three blocks: voice
                	// records end with my_view hidden, text records with a location end with it
                	// visible, and text-only records end with it hidden.
                	viewHolder_FeedVoice.lly_user_where.setVisibility(View.VISIBLE);
					viewHolder_FeedVoice.distance_tv.setText(getItem(position).getPosition());
					if (getItem(position).getMediaUrl() != null&&!"".equals(getItem(position).getMediaUrl())){
						viewHolder_FeedVoice.my_view.setVisibility(View.GONE);
		             }else{
		            	 viewHolder_FeedVoice.my_view.setVisibility(View.VISIBLE);
		             }
				}else{
					viewHolder_FeedVoice.lly_user_where.setVisibility(View.GONE);
				}
                
                //分享
                viewHolder_FeedVoice.lly_share.setOnClickListener(new View.OnClickListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View view) {
						// Sharing needs network access and a non-empty share URL, and each missing
						// condition gives its own toast. The thumbnail is the first small picture
						// if there is one, otherwise the avatar, otherwise null. The title embeds
						// the author's real name and the text is the record's content.
						if (NetUtil.isNetAvailable(mContext)) {
							if (getItem(position).getShareUrl()!=null&&!"".equals(getItem(position).getShareUrl())) {
								// The first small picture is the share thumbnail: the part after
								// the last '@' is swapped for "@!80x80". A url with no '@' is
								// shared as it is.
								if (getItem(position).getArrSmallPicV312() != null&&getItem(position).getArrSmallPicV312().size()!=0) {
									String  imgOneStr=getItem(position).getArrSmallPicV312().get(0);
									int ttt = imgOneStr.lastIndexOf("@");
									// For example, "p.jpg@!300x300" has its last '@' at index 5,
									// which gives "p.jpg" + "@!80x80" = "p.jpg@!80x80".
									String img=ttt >= 0 ? imgOneStr.substring(0, ttt)+ "@!80x80" : imgOneStr;
									new UmengShareDialog((Activity) mContext,
            									"分享 " + getItem(position).getRealName() + " 的动态",
            									getItem(position).getContent(),
            									img,
            									getItem(position).getShareUrl()).show();
								}else if (getItem(position).getUserImg() != null&&!"".equals(getItem(position).getUserImg())) {
									new UmengShareDialog((Activity) mContext,
            									"分享 " + getItem(position).getRealName() + " 的动态",
            									getItem(position).getContent(),
            									getItem(position).getUserImg(),
            									getItem(position).getShareUrl()).show();
								}else {
									new UmengShareDialog((Activity) mContext,
            									"分享 " + getItem(position).getRealName() + " 的动态",
            									getItem(position).getContent(),
            									null,
            									getItem(position).getShareUrl()).show();
								}
							}else {
								ToastUtils.ShowToastMessage("分享地址为空", mContext);
							}
						}else {
							ToastUtils.ShowToastMessage(mContext.getString(R.string.nonet), mContext);
						}
					}
				});
                // 加载头像
                if (getItem(position).getUserImg() != null&&!"".equals(getItem(position).getUserImg())) {
                    // Records with no avatar URL get the friends_noiv placeholder. Either way the
                    // view is set on every bind, so recycled rows never keep a previous avatar.
                    ImageloaderDisplayRoundImg.show(getItem(position).getUserImg(), viewHolder_FeedVoice.img_avatar_iv);
                } else {
                    viewHolder_FeedVoice.img_avatar_iv.setImageResource(R.drawable.friends_noiv);
                }
                // 圆形头像的boder
                if (getItem(position).getGender() != null&&!"".equals(getItem(position).getGender())) {
                    // Border color by gender: 1 gets the boy color, 0 gets the girl color, and any
                    // other value or null gets white.
                    if (getItem(position).getGender() == 1) {
                        viewHolder_FeedVoice.img_avatar_iv.setBorderColor(mContext.getResources().getColor(R.color.img_boy_color));
                    } else if (getItem(position).getGender() == 0) {
                        viewHolder_FeedVoice.img_avatar_iv.setBorderColor(mContext.getResources().getColor(R.color.img_girl_color));
                    }else{
                        viewHolder_FeedVoice.img_avatar_iv.setBorderColor(mContext.getResources().getColor(R.color.white));
                    }
                }else{
                    viewHolder_FeedVoice.img_avatar_iv.setBorderColor(mContext.getResources().getColor(R.color.white));
                }
                // 男女性别显示
                if (getItem(position).getGender() != null) {
                    // Gender 1 shows the man icon and any other non-null value shows the women
                    // icon. A null gender leaves sex_iv untouched.
                    if (getItem(position).getGender() == 1) {
                        viewHolder_FeedVoice.sex_iv.setImageResource(R.drawable.sex_man);
                    } else {
                        viewHolder_FeedVoice.sex_iv.setImageResource(R.drawable.sex_women);
                    }
                }
                // The delete button appears only when the logged-in user's id equals the record's
                // uid. Any exception raised while reading the current user is printed, and the
                // button keeps the visibility it already had.
                try {
					if (CLApplication.getInstance().getUser_2().getId()==getItem(position).getUid()) {
                        viewHolder_FeedVoice.del_tv.setVisibility(View.VISIBLE);
                        viewHolder_FeedVoice.del_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Records which row is being deleted and sets eventBusDelete
                                // before the confirmation dialog opens. Cancelling the dialog sets
                                // eventBusDelete back to false.
                                clickPosition=position;
                                eventBusDelete=true;
                                showDeleteDialog(getItem(position).getId());
                            }
                        });
                    } else {
                        viewHolder_FeedVoice.del_tv.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 图片处理
                if (getItem(position).getArrSmallPicV312() != null&&getItem(position).getArrSmallPicV312().size()!=0) {
                	// Picture layout is delegated to judgeType, which receives the small URLs,
                	// CLConfig.CLICK_NUM and the large URLs for the record.
                	viewHolder_FeedVoice.type_custom_view.setVisibility(View.VISIBLE);
                	viewHolder_FeedVoice.type_custom_view.judgeType(mContext,getItem(position).getArrSmallPicV312(),CLConfig.CLICK_NUM,getItem(position).getArrBigPic());
				}else {
					viewHolder_FeedVoice.type_custom_view.setVisibility(View.GONE);
				}
                // 点赞和评论条目之间的横线
                if (getItem(position).getUps()!=0&&getItem(position).getMomentUserComment()!=null&&getItem(position).getMomentUserComment().size()>0) {
                	// This visibility is set again by the next block, and that later block gives
                	// the final state: the gap is visible only when there are no ups and at least
                	// one comment.
                	viewHolder_FeedVoice.upsandcpmmentgap_view.setVisibility(View.GONE);
				}else {
					viewHolder_FeedVoice.upsandcpmmentgap_view.setVisibility(View.VISIBLE);
				}
                // 条目下面介绍的间隔
                if (getItem(position).getUps()==0&&getItem(position).getMomentUserComment()!=null&&getItem(position).getMomentUserComment().size()>0) {
                	viewHolder_FeedVoice.upsandcpmmentgap_view.setVisibility(View.VISIBLE);
				}else {
					viewHolder_FeedVoice.upsandcpmmentgap_view.setVisibility(View.GONE);
				}
                // 没点赞的条目
                if (getItem(position).getUps()==0) {
                	// The praise strip appears only when the record has at least one up.
                	viewHolder_FeedVoice.lly_praise_view.setVisibility(View.GONE);
				}else {
					viewHolder_FeedVoice.lly_praise_view.setVisibility(View.VISIBLE);
				}
                if (getItem(position).getMomentUserComment()!=null&&getItem(position).getMomentUserComment().size()>0) {
                	viewHolder_FeedVoice.allcommentsgap_view.setVisibility(View.VISIBLE);
				}else {
					viewHolder_FeedVoice.allcommentsgap_view.setVisibility(View.GONE);
				}
                // 点赞+评论条目
                viewHolder_FeedVoice.lly_praise_view.removeAllViewsInLayout();
                // The container is emptied and a new CommonPraiseView built on every bind, so
                // recycled rows do not stack praise views from earlier records.
                CommonPraiseView commonPraiseView=new CommonPraiseView(mContext,getItem(position));
                viewHolder_FeedVoice.lly_praise_view.addView(commonPraiseView);
                // 评论
                List<MomentUserComment>    list_comments=new ArrayList<>();
                if (getItem(position).getMomentUserComment()!=null&&getItem(position).getMomentUserComment().size()>0) {
                    // Shows at most five comments. For example, a record with 8 comments shows the
                    // first 5 in order, and the full total appears in allcomments_tv.
                    int comment_size = getItem(position).getMomentUserComment().size()>5?5:getItem(position).getMomentUserComment().size();
                    for (int i = 0; i < comment_size; i++) {
                        list_comments.add(getItem(position).getMomentUserComment().get(i));
                    }
				}
                // A new comment adapter is created for each bind, built over a fresh list, so
                // later edits to that list do not touch the record's own comment list.
                CommentAdapter    commentadapter=new CommentAdapter(mContext, list_comments);
                viewHolder_FeedVoice.list_ups.setAdapter(commentadapter);
                // commentPosition indexes the record's full comment list directly. This matches
                // the visible row because the shown list is the first five comments in the same
                // order.
                viewHolder_FeedVoice.list_ups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int commentPosition, long id) {
						// A stored token counts as being logged in. Without one, the login screen
						// opens with its own enter and exit animation.
						if (PreferencesUtils.getString(mContext, CLConfig.TOKEN)!=null) {
							mContext.startActivity(new Intent(mContext, UserPageActivity.class).putExtra("uid", getItem(position).getMomentUserComment().get(commentPosition).getUid()));
						}else {
							mContext.startActivity(new Intent(mContext, RegisterLoginInActivity.class));
							((Activity)mContext).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
						}
					}
				});
                // 查看全部评论 条目
                if (getItem(position).getMomentUserComment()!=null&&getItem(position).getMomentUserComment().size()>0) {
                	viewHolder_FeedVoice.allcomments_tv.setVisibility(View.VISIBLE);
                	// The label shows getCommentCount, the server's total, not the number of
                	// comments displayed here.
                	viewHolder_FeedVoice.allcomments_tv.setText("查看全部评论·"+getItem(position).getCommentCount());
                	viewHolder_FeedVoice.allcomments_tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							stopPlayVoice();
							if (PreferencesUtils.getString(mContext, CLConfig.TOKEN)!=null) {
								// 文字处理
		                		VillageMyFindActivity.villageMyFindActivity.setRecords(getItem(position));
		                    	VillageMyFindActivity.villageMyFindActivity.setCurposition(position);
		                    	VillageMyFindActivity.villageMyFindActivity.setMid(getItem(position).getId());
		                		eventBusDelete=true;// 用来区别：默认第一次进来是false，点击item条目就是ture,点击点赞是false
		                		clickPosition=position;// 纪录当前点击postion
			    				Intent intent=new Intent(mContext, NewsDetilsListActivityTest.class);
			    				intent.putExtra("from", "VillageMyFindActivity");
			    				intent.putExtra("id", getItem(position).getId());
			    				intent.putExtra("uid", getItem(position).getUid());
			    				mContext.startActivity(intent);
							}else {
								mContext.startActivity(new Intent(mContext, RegisterLoginInActivity.class));
								((Activity)mContext).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
							}
						}
					});
				}else {
					viewHolder_FeedVoice.allcomments_tv.setVisibility(View.GONE);
				}
                // Opens the same detail flow as the text span, and records the same shared state,
                // but only when logged in. Otherwise it sends the user to the login screen.
                viewHolder_FeedVoice.views_lyt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						stopPlayVoice();
						if (PreferencesUtils.getString(mContext, CLConfig.TOKEN)!=null) {
						// 文字处理
	            		VillageMyFindActivity.villageMyFindActivity.setRecords(getItem(position));
	                	VillageMyFindActivity.villageMyFindActivity.setCurposition(position);
	                	VillageMyFindActivity.villageMyFindActivity.setMid(getItem(position).getId());
	            		eventBusDelete=true;// 用来区别：默认第一次进来是false，点击item条目就是ture,点击点赞是false
	            		clickPosition=position;// 纪录当前点击postion
					    Intent intent=new Intent(mContext, NewsDetilsListActivityTest.class);
						intent.putExtra("from", "VillageMyFindActivity");
						intent.putExtra("id", getItem(position).getId());
						intent.putExtra("uid", getItem(position).getUid());
						mContext.startActivity(intent);
						}else {
							mContext.startActivity(new Intent(mContext, RegisterLoginInActivity.class));
							((Activity)mContext).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
						}
					}
				});
                // Unlike views_lyt, this detail entry is not gated on login. It always records the
                // row and opens the detail screen.
                viewHolder_FeedVoice.rl_seeDetils.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// 文字处理
						stopPlayVoice();
						VillageMyFindActivity.villageMyFindActivity.setRecords(getItem(position));
                    	VillageMyFindActivity.villageMyFindActivity.setCurposition(position);
                    	VillageMyFindActivity.villageMyFindActivity.setMid(getItem(position).getId());
                		eventBusDelete=true;// 用来区别：默认第一次进来是false，点击item条目就是ture,点击点赞是false
                		clickPosition=position;// 纪录当前点击postion
    				    Intent intent=new Intent(mContext, NewsDetilsListActivityTest.class);
    					intent.putExtra("from", "VillageMyFindActivity");
    					intent.putExtra("id", getItem(position).getId());
    					intent.putExtra("uid", getItem(position).getUid());
    					mContext.startActivity(intent);
					}
				});
                // 1.点击进入用户主页
				viewHolder_FeedVoice.name_tv.setOnClickListener(new View.OnClickListener() {
					// Tapping the name opens the author's page by uid for logged-in users, and the
					// login screen otherwise.
					@Override
					public void onClick(View v) {
						if (PreferencesUtils.getString(mContext, CLConfig.TOKEN)!=null) {
							mContext.startActivity(new Intent(mContext, UserPageActivity.class).putExtra("uid", getItem(position).getUid()));
						}else {
							mContext.startActivity(new Intent(mContext, RegisterLoginInActivity.class));
							((Activity)mContext).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
						}
					}
				});
				// 2.点击用户进入用户主页
				viewHolder_FeedVoice.img_avatar_iv.setOnClickListener(new View.OnClickListener() {
					// The avatar follows the same login-gated path as the name.
					@Override
					public void onClick(View v) {
						if (PreferencesUtils.getString(mContext, CLConfig.TOKEN)!=null) {
							mContext.startActivity(new Intent(mContext, UserPageActivity.class).putExtra("uid", getItem(position).getUid()));
						}else {
							mContext.startActivity(new Intent(mContext, RegisterLoginInActivity.class));
							((Activity)mContext).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
						}
					}
				});
				// 3.点击获取地区点进入获取到的地区点提示
				viewHolder_FeedVoice.send_address_tv.setOnClickListener(new View.OnClickListener() {
					// Tapping the address opens the village page for the record's areaId, gated on
					// login like the other entries.
					@Override
					public void onClick(View v) {
						if (PreferencesUtils.getString(mContext, CLConfig.TOKEN)!=null) {
						    mContext.startActivity(new Intent(mContext,VillagePageActivity.class).putExtra("areaId", getItem(position).getAreaId()));
						}else {
							mContext.startActivity(new Intent(mContext, RegisterLoginInActivity.class));
							((Activity)mContext).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
						}
					}
				});
				
				//4. 标示管理人员和法律人员
				// 当管理人员是个  isVillageAdmin:true  //村官    isLawer:true //法律专员
				if (getItem(position).isVillageAdmin()) {
					// The manager badge follows isVillageAdmin on every bind, so recycled rows
					// never keep it from a previous record.
					viewHolder_FeedVoice.iv_manage_persion.setVisibility(View.VISIBLE);
				}else {
					viewHolder_FeedVoice.iv_manage_persion.setVisibility(View.GONE);
				}
				
				if (getItem(position).isLawer()) {
					viewHolder_FeedVoice.iv_law_person.setVisibility(View.GONE);
				}else {
					viewHolder_FeedVoice.iv_law_person.setVisibility(View.GONE);
				}
				// 5.判断显示区级村组
				if (CLApplication.getInstance().getUser_2().getId()!=getItem(position).getUid()) {
                	// Proximity tags appear only on other users' posts. The checks run area, then
                	// town, then county, and the first match wins. A same-area match hides the
                	// address text, since the tag already says so. Own posts, and posts with no
                	// match, show the address with no tag.
                	if (CLApplication.getInstance().getUser_2().getAreaId()==getItem(position).getAreaId()) {
                		viewHolder_FeedVoice.send_address_tv.setVisibility(View.GONE);
                		viewHolder_FeedVoice.samevg_tag_iv.setVisibility(View.VISIBLE);
    					viewHolder_FeedVoice.sametown_tag_iv.setVisibility(View.GONE);
    					viewHolder_FeedVoice.samecounty_tag_iv.setVisibility(View.GONE);
					}else if (CLApplication.getInstance().getUser_2().getTownId()==getItem(position).getTownId()) {
						viewHolder_FeedVoice.send_address_tv.setVisibility(View.VISIBLE);
						viewHolder_FeedVoice.samevg_tag_iv.setVisibility(View.GONE);
						viewHolder_FeedVoice.sametown_tag_iv.setVisibility(View.VISIBLE);
						viewHolder_FeedVoice.samecounty_tag_iv.setVisibility(View.GONE);
					}else if (CLApplication.getInstance().getUser_2().getCountyId()==getItem(position).getCountyId()) {
						viewHolder_FeedVoice.send_address_tv.setVisibility(View.VISIBLE);
						viewHolder_FeedVoice.samevg_tag_iv.setVisibility(View.GONE);
						viewHolder_FeedVoice.sametown_tag_iv.setVisibility(View.GONE);
						viewHolder_FeedVoice.samecounty_tag_iv.setVisibility(View.VISIBLE);
					}else {
						viewHolder_FeedVoice.send_address_tv.setVisibility(View.VISIBLE);
						viewHolder_FeedVoice.samevg_tag_iv.setVisibility(View.GONE);
						viewHolder_FeedVoice.sametown_tag_iv.setVisibility(View.GONE);
						viewHolder_FeedVoice.samecounty_tag_iv.setVisibility(View.GONE);
					}
				}else {
					viewHolder_FeedVoice.send_address_tv.setVisibility(View.VISIBLE);
					viewHolder_FeedVoice.samevg_tag_iv.setVisibility(View.GONE);
					viewHolder_FeedVoice.sametown_tag_iv.setVisibility(View.GONE);
					viewHolder_FeedVoice.samecounty_tag_iv.setVisibility(View.GONE);
				}
				
				
                //点赞UI
				if (getItem(position).getIsHasLike()) {
					// The heart icon reflects getIsHasLike, which the like and unlike callbacks
					// update before the delayed rebind.
					viewHolder_FeedVoice.ups_iv.setImageResource(R.drawable.like_press);
				}else {
					viewHolder_FeedVoice.ups_iv.setImageResource(R.drawable.video_like_btn_normal);
				}
                // Requires a token and network access. On the user's own post the tap opens the
                // list of likers instead of toggling a like. Otherwise it unlikes a liked record
                // or likes an unliked one. The button is disabled until the request's success or
                // failure callback runs, so a double tap cannot send two requests.
                viewHolder_FeedVoice.ups_lyt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (PreferencesUtils.getString(mContext, CLConfig.TOKEN)!=null) {
							if (NetUtil.isNetAvailable(mContext)) {
								if (getItem(position).getUid()==CLApplication.getInstance().getUser_2().getId()) {
									Intent intent=new Intent(mContext, AllPraiseActivity.class);
									intent.putExtra("momentId", getItem(position).getId());
									mContext.startActivity(intent);
								}else if (getItem(position).getIsHasLike()) {
			    					//取消点赞动画
			                        Util.updownAnim(viewHolder_FeedVoice.ups_iv, 2);
			                        // 防止多次响应
			    					viewHolder_FeedVoice.ups_lyt.setEnabled(false);
			                        // Unlike flow. The down animation runs at once. Only a
			                        // successful result changes the record: ups goes down by one,
			                        // the liked flag is cleared, and the current user's entries
			                        // are removed from the liker pictures.
			                        ZanClassCallBack zan = new ZanClassCallBack();
			                        zan.setOnCallback(new ZanClassCallBack.Callback() {
										@Override
										public void onSuccess(String result) {
											viewHolder_FeedVoice.ups_lyt.setEnabled(true);
											try {
	                                            System.out.println(result);
	                                            // A body that Gson cannot parse throws
	                                            // JsonSyntaxException and shows the failure toast. A
	                                            // parsed false result shows the server's error
	                                            // message when data is present.
	                                            TokenBean resultBean = new Gson().fromJson(result, TokenBean.class);
	                                            if(resultBean != null){
	                                                if(resultBean.getResult()){
			                                            viewHolder_FeedVoice.ups_lyt.setEnabled(true);
	                                                    viewHolder_FeedVoice.ups_iv.setChecked(false);
			                                            //纪录点赞数
				                                        getItem(position).setUps(getItem(position).getUps()-1);
				                                        // The local record is updated directly, so the new
				                                        // count and state survive rebinding without
				                                        // reloading the feed.
				                                        getItem(position).setIsHasLike(false);
				                                        //点赞头像数据更新
						                		            MomentUserPic pic=new MomentUserPic();
						                		            pic.setUid(CLApplication.getInstance().getUser_2().getId());
						                		            pic.setUserImg(CLApplication.getInstance().getUser_2().getUserImg());
						                		            // Removes entries whose uid matches the current
						                		            // user, so the praise avatars drop this user after
						                		            // the unlike.
						                		            if (getItem(position).getMomentUserPic()!=null) {
															for (int i = 0; i < getItem(position).getMomentUserPic().size(); i++) {
																if (getItem(position).getMomentUserPic().get(i).getUid()==CLApplication.getInstance().getUser_2().getId()) {
																	getItem(position).getMomentUserPic().remove( getItem(position).getMomentUserPic().get(i));
																}
															}
														}
						                		            
				                                        // The row rebind is posted 1300 ms later, so the
				                                        // checked-state change and the icon animation are
				                                        // seen before the row is rebuilt.
				                                        new Handler().postDelayed(new Runnable() {
				                                            public void run() {
				                                            	notifyDataSetChanged();
				                                            }
				                                        }, 1300);
	                                                }else if(resultBean.getData() != null && !"".equals(resultBean.getData())){
	                                                	// The error code in data is mapped to a message
	                                                	// through SystemParams before it is shown.
	                                                	SystemParams.getInstance();
	                                                	String msg = SystemParams.getErrorMsg(resultBean.getData());
	                                                    ToastUtils.ShowToastMessage(msg, mContext);
	                                                }
	                                            }
											} catch (com.google.gson.JsonSyntaxException e) {
	                                            ToastUtils.ShowToastMessage("取消点赞失败", mContext);
											}
										}
			                            @Override
			                            public void onFinish() {
			                            }
			                            @Override
			                            public void onFailure(String result) {
	                                        viewHolder_FeedVoice.ups_lyt.setEnabled(true);
	                                        ToastUtils.ShowToastMessage("服务器连接失败，请稍后再试", mContext);
			                            }
									});
			                        // The request is sent only after the callback has been
			                        // attached.
			                        zan.cancelup(getItem(position).getId());
								}else {
									//点赞动画
			                        Util.updownAnim(viewHolder_FeedVoice.ups_iv, 1);
			                        // 防止多次响应
			    					viewHolder_FeedVoice.ups_lyt.setEnabled(false);
			                        // Like flow. The up animation runs and the button is disabled.
			                        // A successful result adds one to ups, sets the liked flag,
			                        // and appends the current user's picture, creating the liker
			                        // list when the record has none.
			                        ZanClassCallBack zan = new ZanClassCallBack();
			                        zan.up(getItem(position).getId());
			                        zan.setOnCallback(new ZanClassCallBack.Callback() {
										@Override
										public void onSuccess(String result) {
											viewHolder_FeedVoice.ups_lyt.setEnabled(true);
											try {
	                                            System.out.println(result);
	                                            TokenBean resultBean = new Gson().fromJson(result, TokenBean.class);
	                                            // An empty response body makes resultBean null; as in
	                                            // the cancel path, nothing is changed then.
	                                            if(resultBean != null && resultBean.getResult()){
			                                            // Reached only for a non-null result that reports
			                                            // success. A parsed failure shows the server's error
			                                            // message instead.
			                                            viewHolder_FeedVoice.ups_lyt.setEnabled(true);
			                                            viewHolder_FeedVoice.ups_iv.setChecked(true);
			                                            //纪录点赞数
				                                        getItem(position).setUps(getItem(position).getUps()+1);
				                                        getItem(position).setIsHasLike(true);
				                                        //点赞头像数据更新
						                		            MomentUserPic pic=new MomentUserPic();
						                		            pic.setUid(CLApplication.getInstance().getUser_2().getId());
						                		            pic.setUserImg(CLApplication.getInstance().getUser_2().getUserImg());
						                		            if (getItem(position).getMomentUserPic()!=null) {
						                		            	// Appends to the existing liker list. A null list is
						                		            	// replaced with a new one-element list, so later
						                		            	// reads see this user.
						                		            	getItem(position).getMomentUserPic().add(pic);
															}else {
																List<MomentUserPic> list = new ArrayList<MomentUserPic>();
																list.add(pic);
																getItem(position).setMomentUserPic(list);
															}
				                                        
				                                        new Handler().postDelayed(new Runnable() {
				                                            public void run() {
				                                            	notifyDataSetChanged();
				                                            }
				                                        }, 1300);
	                                            }else if(resultBean != null && resultBean.getData() != null && !"".equals(resultBean.getData())){
	                                                	SystemParams.getInstance();
	                                                	String msg = SystemParams.getErrorMsg(resultBean.getData());
	                                                    ToastUtils.ShowToastMessage(msg, mContext);
	                                            }
											} catch (com.google.gson.JsonSyntaxException e) {
												ToastUtils.ShowToastMessage("点赞失败", mContext);
											}
										}
			                            @Override
			                            public void onFinish() {
			                            }
			                            @Override
			                            public void onFailure(String result) {
	                                        viewHolder_FeedVoice.ups_lyt.setEnabled(true);
	                                        ToastUtils.ShowToastMessage("服务器连接失败，请稍后再试", mContext);
			                            }
									});
								}
							}else {
								ToastUtils.ShowToastMessage(R.string.nonet, mContext);
							}
						}else {
							mContext.startActivity(new Intent(mContext, RegisterLoginInActivity.class));
							((Activity)mContext).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
						}
					}
				});
                break;
        }

        // Returns either the header row or the bound content row. ListView only asks for positions
        // below getCount, so one of the two switch branches always runs.
        return convertView;
    }

    /**
     * Opens the image pager with the URL list and the index of the first image to show.
     */
    protected void imageBrower(int postion, ArrayList<String> urls) {
    	Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", postion);
        mContext.startActivity(intent);
    }

    /**
     * location is a list index, not an adapter position. The row at adapter position p is replaced
     * with set(p - 1, elem).
     */
    public void set(int location, MomentPageBean.Records elem) {
        mRecordsList.set(location, elem);
        notifyDataSetChanged();
    }

    /**
     * View references for a content row. They are filled once when the row is inflated and reused
     * through the row's tag.
     */
    private class ViewHolder {
        private ExpandableTextViewT content_tv;
        private TextView name_tv,send_address_tv,send_time_tv;
        private FullSizeGridView gridView;
        private ImageView image;
        private View lly_line,lly_line2;
        private LinearLayout vgbottom_lyt;
        private TextView picssize_tv;
        private CircularImageView img_avatar_iv;
        private ImageView sex_iv;
        private RelativeLayout relyt,allups_relyt;
        private FullSizeGridView images_grid_ups;
        private LinearLayout views_lyt;
        private LinearLayout lly_user_where;
         private View upsandcpmmentgap_view,allcommentsgap_view;
        private TextView title_tv;
        private TextView distance_tv;
        private LinearLayout rl_seeDetils;
        private TextView allups_tv;
        private TextView allcomments_tv;
        private LinearLayout comments_lyt;
        private CheckedImageView ups_iv;
        private LinearLayout ups_lyt;
        private LinearLayout lly_share;
        private ScrollViewListview list_ups;
        private TextView del_tv;
        private View view_line,my_view;
        private ImageView samevg_tag_iv,sametown_tag_iv,samecounty_tag_iv;
		private MoreTypeCustomView type_custom_view;
		private FeedLayout  feed_layout;
		private LinearLayout lly_praise_view;
        private ImageView iv_law_person,iv_manage_persion;
    }


    /**
     * @param position 当前点击了那个条目
     */
    public void setClickPosition(int position) {
		this.clickPosition = position;
	}
    /**
     * Returns an adapter position that counts the header, so the matching record is at list index
     * getClickPosition() - 1.
     */
    public int getClickPosition() {
		return clickPosition;
	}
    /**
     * Set true by every detail-opening click and by the delete button, and set false by cancelling
     * the delete dialog. Callers can reset it through this setter.
     */
    public void setEventBusDelete(boolean bol) {
		this.eventBusDelete = bol;
	}
    public boolean isEventBusDelete() {
		return eventBusDelete;
	}
	
	
	/**
	 * Returns the adapter's own list. Changes made through it show up only after
	 * notifyDataSetChanged.
	 */
	public List<MomentPageBean.Records> getmRecordsList() {
		return mRecordsList;
	}
	
    /**
     * View references for the header row, filled when item_my_find_top_layout is inflated and
     * reused through the row's tag.
     */
    static class ViewHolderFindTop{
	    ImageView iv_top_img ;
		TextView tv_name;
		TextView tv_views;
		RelativeLayout rly_empty_layout;
		LinearLayout lly_my_find;
        View lly_below_view;
    }
	
	

	/**
	 * 删除动态确认框
	 */
	private void showDeleteDialog(final int id) {
		// Asks for confirmation before deleting the moment with the given id.
		CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(
				mContext);
		builder.setMessage("确定要删除该动态吗？");
		// The positive slot carries the cancel action: it clears eventBusDelete so a later event
		// is not taken as a deletion, then closes the dialog.
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// 取消
				eventBusDelete=false;
				dialog.dismiss();
			}
		});
		// The negative slot carries the confirm action: it sends the delete request and then
		// closes the dialog straight away, without waiting for a response.
		builder.setNegativeButton("确认删除",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						//执行删除动态接口
						goToDeleteDynamicState(id);
						dialog.dismiss();
					}
				});
		builder.create(false).show();

	}
	//执行删除动态接口
	private void goToDeleteDynamicState(final int dong_tai_id) {
		// Sends a GET request with the moment id to the remove endpoint, but only when the network
		// is available; otherwise a no-network toast is shown.
		if (NetUtil.isNetAvailable(mContext)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("id", dong_tai_id));
			RequestParams requestParams = new RequestParams(params);
			// The response is parsed with Gson into BaseResponseBean. A false result, a parse
			// error or a network failure gives the user no feedback.
			NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.MOMENTREMOVE), requestParams,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);
							try {
								BaseResponseBean bean = new Gson().fromJson(response, BaseResponseBean.class);
								// On success, playback stops and the string "deleteRefresh" is
								// posted on the default EventBus. Subscribers can then use
								// clickPosition and eventBusDelete to find the removed row.
								if (bean.getResult()) {
									//删除成功
									// 停止播放语音
									stopPlayVoice();
									ToastUtils.ShowToastMessage("删除成功", mContext);
									EventBus.getDefault().post("deleteRefresh");
								}
							} catch (Exception e) {
							}
						}
						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
						}
						@Override
						public void onFinish() {
							super.onFinish();
						}
					});

		} else {
			ToastUtils.ShowToastMessage(R.string.nonet, mContext);
		}
	}

    /**
     * Position of the row last started by pauseClick, counted with the header, or whatever value
     * was last set from outside.
     */
    public int getClickPlayVoicePostion() {
		return clickPlayVoicePostion;
	}

	public void setClickPlayVoicePostion(int clickPlayVoicePostion) {
		this.clickPlayVoicePostion = clickPlayVoicePostion;
	}
	
}
