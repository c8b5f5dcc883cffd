/*
 * Feeds a list of moment records into a ListView and binds each one into a recycled row through a
 * ViewHolder. Callers load data with clear, addAll, replaceAll or set, and each of these calls
 * notifyDataSetChanged. getView lays out voice, text, topic, pictures, likes, comments and area
 * tags, then attaches click handlers that read the record again through getItem when tapped. One
 * AudioPlayer and the static Tool.isFlagPlay and Tool.P_NUMBER are shared by all rows, so starting
 * a clip in one row first stops another row's clip. Detail and delete taps record clickPosition
 * and eventBusDelete, which the host reads through getters after a "deleteRefresh" EventBus post
 * or a return from the detail screen.
 */
package com.belvotia.cunli.ui.villagetalk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.BaseResponseBean;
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
import com.belvotia.cunli.ui.common.PhotosActivity;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.common.VillagePageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.netpackage.CommonPraiseView;
import com.belvotia.cunli.ui.record.AudioPlayer;
import com.belvotia.cunli.ui.record.Tool;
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
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;
import com.belvotia.cunli.util.UmengShareDialog;
import com.belvotia.cunli.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;

/**
 * Adapter over an in-memory list whose positions are the list indexes. Row handlers cast mContext
 * to Activity for dialogs and login transitions, so the context given to the constructor has to be
 * an Activity.
 */
public class PhotosBaseAdapter extends BaseAdapter {
	/**
	 * Owned by the adapter. getmRecordsList hands out this same list object, so changes made
	 * through it only appear once someone calls notifyDataSetChanged.
	 */
	private List<MomentPageBean.Records> mRecordsList;
	private Context mContext;
	/**
	 * A single player obtained once per adapter and passed to whichever row's FeedLayout starts
	 * playing. stopPlayVoice releases it.
	 */
	private AudioPlayer mAudioPlayer;
	/**
	 * Index of the row whose detail screen was opened or whose delete was requested most recently.
	 * It starts at 0 and keeps its last value until another row sets it.
	 */
	private int clickPosition;
	/**
	 * Index of the row whose clip was last started from pauseClick. It is read only through the
	 * getter.
	 */
	private int clickPlayVoicePostion;
	/**
	 * Set to true just before a detail screen opens or the delete dialog shows. Only the dialog's
	 * cancel button or setEventBusDelete sets it back to false.
	 */
	private boolean eventBusDelete = false;
	/**
	 * Timer of the clip that is playing now. Each started clip replaces it, stopPlayVoice cancels
	 * it, and it is public so the owner can reach it.
	 */
	public Timer mTimer;
	public PhotosBaseAdapter(Context context) {
		mContext = context;
		mRecordsList = new ArrayList<MomentPageBean.Records>();
		mAudioPlayer = AudioPlayer.obtain(mContext);
	}
	
	/**
	 * Empties the list and redraws, so the view shows no rows.
	 */
	public void clear() {
		mRecordsList.clear();
		PhotosBaseAdapter.this.notifyDataSetChanged();
	}

	/**
	 * Appends a page after the existing rows and redraws. Passing a null list throws from
	 * ArrayList.addAll.
	 */
	public void addAll(List<MomentPageBean.Records> _c) {
		mRecordsList.addAll(_c);
		PhotosBaseAdapter.this.notifyDataSetChanged();
	}

	/**
	 * Clears without notifying, then lets addAll append and notify, so the view refreshes only
	 * once.
	 */
	public void replaceAll(List<MomentPageBean.Records> _c) {
		mRecordsList.clear();
		addAll(_c);
	}
	@Override
	public int getCount() {
		return mRecordsList.size();
	}

	@Override
	public MomentPageBean.Records getItem(int i) {
		return mRecordsList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Marks the shared flag idle first so the next pauseClick can start a clip, then releases the
	 * player. The timer is cancelled and rows redrawn only if a clip was ever started. mTimer
	 * keeps the cancelled timer, and calling cancel on it again has no effect.
	 */
	public void stopPlayVoice(){
		Tool.isFlagPlay = true;
		mAudioPlayer.release();
		if(mTimer != null){
			mTimer.cancel();
			notifyDataSetChanged();
		}
	}
	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		// A new row inflates the layout and stores the found children in a ViewHolder tag; a
		// recycled row reuses that holder. Because of this, every branch below has to reset
		// visibility, text and listeners, or the previous record's state shows through.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.vgtalk_redian_pics_item, viewGroup, false);
			viewHolder.content_tv = (ExpandableTextViewT) convertView.findViewById(R.id.etv);
			viewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			viewHolder.send_address_tv = (TextView) convertView.findViewById(R.id.send_address_tv);
			viewHolder.send_time_tv = (TextView) convertView.findViewById(R.id.send_time_tv);
			viewHolder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			viewHolder.distance_tv = (TextView) convertView.findViewById(R.id.distance_tv);
			viewHolder.allups_tv = (TextView) convertView.findViewById(R.id.allups_tv);
			viewHolder.allcomments_tv = (TextView) convertView.findViewById(R.id.allcomments_tv);
			viewHolder.img_avatar_iv = (CircularImageView) convertView.findViewById(R.id.img_avatar_iv);
			viewHolder.sex_iv = (ImageView) convertView.findViewById(R.id.sex_iv);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.samevg_tag_iv = (ImageView) convertView.findViewById(R.id.samevg_tag_iv);
			viewHolder.sametown_tag_iv = (ImageView) convertView.findViewById(R.id.sametown_tag_iv);
			viewHolder.samecounty_tag_iv = (ImageView) convertView.findViewById(R.id.samecounty_tag_iv);
			viewHolder.iv_law_person = (ImageView) convertView.findViewById(R.id.iv_law_person);
			viewHolder.iv_manage_persion = (ImageView) convertView.findViewById(R.id.iv_manage_persion);
			viewHolder.relyt = (RelativeLayout) convertView.findViewById(R.id.relyt);
			viewHolder.allups_relyt = (RelativeLayout) convertView.findViewById(R.id.allups_relyt);
			viewHolder.images_grid_ups = (FullSizeGridView) convertView.findViewById(R.id.images_grid_ups);
			viewHolder.rl_seeDetils = (LinearLayout) convertView.findViewById(R.id.rl_seeDetils);
			viewHolder.views_lyt = (LinearLayout) convertView.findViewById(R.id.views_lyt);
			viewHolder.ups_lyt = (LinearLayout) convertView.findViewById(R.id.ups_lyt);
			viewHolder.lly_share = (LinearLayout) convertView.findViewById(R.id.lly_share);
			viewHolder.lly_user_where = (LinearLayout) convertView.findViewById(R.id.lly_user_where);
			viewHolder.upsandcpmmentgap_view = convertView.findViewById(R.id.upsandcpmmentgap_view);
			viewHolder.allcommentsgap_view = convertView.findViewById(R.id.allcommentsgap_view);
			viewHolder.view_line = convertView.findViewById(R.id.view_line);//说心事详情界面 的分割线
			viewHolder.my_view = convertView.findViewById(R.id.my_view);//说心事有音频没有讯息  位置  改变背景的view
			viewHolder.list_ups = (ScrollViewListview) convertView.findViewById(R.id.comments_list);
			viewHolder.ups_iv = (CheckedImageView) convertView.findViewById(R.id.ups_iv);
			viewHolder.del_tv = (TextView) convertView.findViewById(R.id.del_tv);
			viewHolder.type_custom_view = (MoreTypeCustomView) convertView.findViewById(R.id.type_custom_view);
			viewHolder.feed_layout = (FeedLayout) convertView.findViewById(R.id.feed_layout);
			viewHolder.lly_praise_view = (LinearLayout) convertView.findViewById(R.id.lly_praise_view);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ViewHolder viewHolder_FeedVoice = viewHolder;
		// A non-empty media URL shows the voice player and hides my_view. The address checks
		// further down decide my_view's final state.
		if(getItem(i).getMediaUrl() != null && !"".equals(getItem(i).getMediaUrl())){//有语音
			viewHolder.feed_layout.setVisibility(View.VISIBLE);
			viewHolder.my_view.setVisibility(View.GONE);
			// The duration label, for example time length 12 shown as 12", is written only while
			// the shared player is idle.
			if(!mAudioPlayer.isPlaying()){
				viewHolder.feed_layout.setItemTime(getItem(i).getTimeLen() + "\"");
			}
			viewHolder.feed_layout.setFeedLayoutClickListener(new FeedLayout.FeedLayoutClickListener() {
				@Override
				public void pauseClick() {
					// Starts only while no clip is flagged as playing; a tap during playback does
					// nothing here.
					if(Tool.isFlagPlay){//未在播放
						// P_NUMBER is the row last started, and -100 skips this stop. If another
						// row holds it, stopPlayVoice ends that clip and sets isFlagPlay back to
						// true before the flag is claimed below.
						if(Tool.P_NUMBER != -100 && Tool.P_NUMBER != i){
							//让上一次播放的停止
							stopPlayVoice();
						}
						Tool.isFlagPlay = false;
						clickPlayVoicePostion = i;
						// A fresh daemon Timer is made for each clip, so stopPlayVoice cancels
						// exactly the one that was last started.
						mTimer = new Timer(true);
						viewHolder_FeedVoice.feed_layout.playVoiceTest(mAudioPlayer, mTimer, getItem(i).getMediaUrl(), getItem(i).getTimeLen());
						Tool.P_NUMBER = i;//正在播放的给它的position赋值
					}
				}
			});
		}else{
			viewHolder.feed_layout.setVisibility(View.GONE);
			viewHolder.my_view.setVisibility(View.VISIBLE);
		}
		
		viewHolder.name_tv.setText(getItem(i).getRealName());
		viewHolder.send_address_tv.setText(getItem(i).getAreaName());
		viewHolder.send_time_tv.setText(Tools.formatTime(getItem(i).getGmtPost()+""));
		// A topic post has mtype 1 and a link name. Its text is "#name# " followed by the content,
		// split into two clickable spans. For example, link name "Rice" gives "#Rice# " of length
		// 7: characters 0 to 7 open the topic screen and the rest opens the detail screen.
		if(getItem(i).getLinkName() != null && getItem(i).getMtype() == 1){//话题
			StringBuilder actionText = new StringBuilder();
			String linkName = "#"+getItem(i).getLinkName()+"# ";
			actionText.append(linkName);
			actionText.append(getItem(i).getContent());
			SpannableString spanableInfo = new SpannableString(actionText);
			// Paints the topic span in the topic colour without an underline.
			spanableInfo.setSpan(new ClickableSpan() {//话题点击
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(mContext.getResources().getColor(R.color.topic_title_bg));
					ds.setUnderlineText(false);
				}
				@Override
				public void onClick(View widget) {
					Intent intentTopic = new Intent(mContext,VillageTalkFindTopicActivity.class);
					intentTopic.putExtra("id", getItem(i).getLinkId());
					mContext.startActivity(intentTopic);
				}
			}, 0, linkName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Because updateDrawState is left empty, the content span draws like plain text, with
			// no link colour or underline.
			spanableInfo.setSpan(new ClickableSpan() {//内容点击
				@Override
				public void updateDrawState(TextPaint ds) {
				}
				@Override
				public void onClick(View widget) {
					// Detail flow: stop audio, hand the record, its position and its id to the
					// static PhotosActivity instance, mark the row, then open the detail screen.
					// This entry does not check for a login token.
					stopPlayVoice();
					PhotosActivity.photosActivity.setRecords(getItem(i));
					PhotosActivity.photosActivity.setCurposition(i);
					PhotosActivity.photosActivity.setId(getItem(i).getId());
					eventBusDelete = true;
					clickPosition = i;
					Intent intent = new Intent(mContext, NewsDetilsListActivityTest.class);
					intent.putExtra("from", "PhotosActivity");
					intent.putExtra("id", getItem(i).getId());
					intent.putExtra("uid", getItem(i).getUid());
					mContext.startActivity(intent);
				}
			}, linkName.length(), actionText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.content_tv.setText(spanableInfo,i);
		}else{
			viewHolder.title_tv.setVisibility(View.GONE);
			viewHolder.content_tv.setText(getItem(i).getContent(),i);
		}
		
		//有语音或有地址
		if((getItem(i).getMediaUrl() != null && !"".equals(getItem(i).getMediaUrl())) || 
				(getItem(i).getPosition() != null && !"".equals(getItem(i).getPosition()))){
			// Final my_view state: the voice branch above and both branches here hide it, and the
			// address block below shows it only when there is an address and no voice.
			viewHolder.view_line.setVisibility(View.VISIBLE);
			viewHolder.my_view.setVisibility(View.GONE);
		}else{
			viewHolder.view_line.setVisibility(View.GONE);
			viewHolder.my_view.setVisibility(View.GONE);
		}
		

		if(getItem(i).getPosition() != null && !"".equals(getItem(i).getPosition())){
			viewHolder.lly_user_where.setVisibility(View.VISIBLE);
			viewHolder.distance_tv.setText(getItem(i).getPosition());
			if(getItem(i).getMediaUrl() != null && !"".equals(getItem(i).getMediaUrl())){
				viewHolder.my_view.setVisibility(View.GONE);
			}else{
				viewHolder.my_view.setVisibility(View.VISIBLE);
			}
		}else{
			viewHolder.lly_user_where.setVisibility(View.GONE);
		}

		// Sharing needs network and a non-empty share URL. The picture used is the resized first
		// small picture, or else the avatar, or else none.
		viewHolder.lly_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(NetUtil.isNetAvailable(mContext)){
					if(getItem(i).getShareUrl() != null && !"".equals(getItem(i).getShareUrl())){
						if(getItem(i).getArrSmallPicV312() != null && !getItem(i).getArrSmallPicV312().isEmpty()){
							String imgOneStr = getItem(i).getArrSmallPicV312().get(0);
							// Everything from the last '@' of the first small picture URL is
							// replaced. For example, "a.jpg@!200x200" becomes "a.jpg@!80x80".
							// A URL with no '@' is shared as it is.
							int ondFind = imgOneStr.lastIndexOf("@");
							String shareImgUrl = ondFind >= 0 ? imgOneStr.substring(0,ondFind)+"@!80x80" : imgOneStr;
							// The Activity cast requires the adapter's context to be an Activity.
							new UmengShareDialog((Activity) mContext,"分享 "+getItem(i).getRealName()+" 的动态",getItem(i).getContent(), shareImgUrl,getItem(i).getShareUrl()).show();
						}else if(getItem(i).getUserImg() != null && !"".equals(getItem(i).getUserImg())){
							new UmengShareDialog((Activity) mContext,"分享 "+getItem(i).getRealName()+" 的动态",getItem(i).getContent(), getItem(i).getUserImg(),getItem(i).getShareUrl()).show();
						}else{
							new UmengShareDialog((Activity) mContext,"分享 "+getItem(i).getRealName()+" 的动态",getItem(i).getContent(), null,getItem(i).getShareUrl()).show();
						}
					}else{
						ToastUtils.ShowToastMessage("分享地址为空", mContext);
					}
				}else{
					ToastUtils.ShowToastMessage(mContext.getString(R.string.nonet), mContext);
				}
			}
		});
		// An empty or null avatar URL falls back to the default drawable, so a recycled row never
		// keeps another user's avatar.
		if (getItem(i).getUserImg() != null && !"".equals(getItem(i).getUserImg())){
			ImageloaderDisplayRoundImg.show(getItem(i).getUserImg(), viewHolder.img_avatar_iv);
		}else{
			viewHolder.img_avatar_iv.setImageResource(R.drawable.friends_noiv);
		}
		// Border colour: gender 1 gets the boy colour, 0 gets the girl colour, and any other value
		// or null gets white.
		if(getItem(i).getGender() != null && !"".equals(getItem(i).getGender())){
			if(getItem(i).getGender() == 1)
				viewHolder.img_avatar_iv.setBorderColor(mContext.getResources().getColor(R.color.img_boy_color));
			else if(getItem(i).getGender() == 0)
				viewHolder.img_avatar_iv.setBorderColor(mContext.getResources().getColor(R.color.img_girl_color));
			else
				viewHolder.img_avatar_iv.setBorderColor(mContext.getResources().getColor(R.color.white));
		}else{
			viewHolder.img_avatar_iv.setBorderColor(mContext.getResources().getColor(R.color.white));
		}
		// Any non-null value other than 1 gets the women icon. With a null gender the icon keeps
		// whatever the recycled row last showed.
		if(getItem(i).getGender() != null){//0女 1男
			if (getItem(i).getGender() == 1)
				viewHolder.sex_iv.setImageResource(R.drawable.sex_man);
			else
				viewHolder.sex_iv.setImageResource(R.drawable.sex_women);
		}
		// If reading the current user throws, the exception is only printed and del_tv keeps the
		// visibility and listener the recycled row had.
		try {
			//只有是自己的动态才能删除
			if(CLApplication.getInstance().getUser_2().getId() == getItem(i).getUid()){
				viewHolder.del_tv.setVisibility(View.VISIBLE);
				viewHolder.del_tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Position and flag are set before the dialog, so they are already in
						// place when a confirmed delete posts its refresh event.
						clickPosition = i;
						eventBusDelete = true;
						showDeleteDialog(getItem(i).getId());
					}
				});
			}else{
				viewHolder.del_tv.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The custom view picks its layout from the small pictures and receives the big pictures
		// for viewing. It is hidden when there are none.
		if(getItem(i).getArrSmallPicV312() != null && getItem(i).getArrSmallPicV312().size() != 0){
			viewHolder.type_custom_view.setVisibility(View.VISIBLE);
			viewHolder.type_custom_view.judgeType(mContext, getItem(i).getArrSmallPicV312(),CLConfig.CLICK_NUM, getItem(i).getArrBigPic());
		}else{
			viewHolder.type_custom_view.setVisibility(View.GONE);
		}

		if(getItem(i).getUps() == 0 || getItem(i).getMomentUserComment() == null || !(getItem(i).getMomentUserComment().size() > 0) ){//点赞和评论中间的横线要看是否点赞和评论的数量
			viewHolder.upsandcpmmentgap_view.setVisibility(View.VISIBLE);
		}else{
			viewHolder.upsandcpmmentgap_view.setVisibility(View.GONE);
		}
		// This check sets the final visibility: the likes/comments gap shows only when there are
		// no likes and at least one comment, for example 0 likes and 2 comments.
		if(getItem(i).getUps() == 0 && getItem(i).getMomentUserComment() != null && getItem(i).getMomentUserComment().size() > 0 ){//点赞和评论中间的横线要看是否点赞和评论的数量


			viewHolder.upsandcpmmentgap_view.setVisibility(View.VISIBLE);
		}else{
			viewHolder.upsandcpmmentgap_view.setVisibility(View.GONE);
		}


		//设置点赞
		if(getItem(i).getUps() == 0){//没有人点赞
			// The praise strip appears only when the like count is not zero.
			viewHolder.lly_praise_view.setVisibility(View.GONE);
		}else{
			viewHolder.lly_praise_view.setVisibility(View.VISIBLE);
		}
		// The gap above comments shows only when there is at least one comment.
		if(getItem(i).getMomentUserComment() == null || !(getItem(i).getMomentUserComment().size() > 0) ){
			viewHolder.allcommentsgap_view.setVisibility(View.GONE);
		}else{
			viewHolder.allcommentsgap_view.setVisibility(View.VISIBLE);
		}
		// The praise strip is rebuilt on every bind: the old children are removed, then a new
		// CommonPraiseView built from this record is added.
		viewHolder.lly_praise_view.removeAllViewsInLayout();
		CommonPraiseView commonPraiseView = new CommonPraiseView(mContext,getItem(i));
		viewHolder.lly_praise_view.addView(commonPraiseView);
		//最多显示5条评论
		List<MomentUserComment> list_comments = new ArrayList<MomentUserComment>();
		if(getItem(i).getMomentUserComment() != null && getItem(i).getMomentUserComment().size() > 0){
			// The copy is capped at five. For example, 8 comments copy indexes 0 to 4, and 3
			// comments copy all three.
			int TmpNum = getItem(i).getMomentUserComment().size() > 5?5:getItem(i).getMomentUserComment().size();
			for(int k = 0;k<TmpNum;k++){
				list_comments.add(getItem(i).getMomentUserComment().get(k));	
			}
		}
		// A new CommentAdapter is built on each bind over the copied list, so the list never holds
		// more than five entries.
		CommentAdapter commentAdapter = new CommentAdapter(mContext,list_comments);
		viewHolder.list_ups.setAdapter(commentAdapter);
		viewHolder.list_ups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				if (PreferencesUtils.getString(mContext,CLConfig.TOKEN)!=null){
					// position indexes the full comment list, which matches the copy because the
					// copy is that list's first five entries.
					mContext.startActivity(new Intent(mContext, UserPageActivity.class).putExtra("uid",getItem(i).getMomentUserComment().get(position).getUid()));
				}else{
					// Without a stored token the login screen opens with its slide animation. This
					// pattern repeats in the handlers below and needs an Activity context.
					mContext.startActivity(new Intent(mContext, RegisterLoginInActivity.class));
					((Activity) mContext).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
				}
			}
		});

		if(getItem(i).getMomentUserComment() != null && getItem(i).getMomentUserComment().size() > 0){
			viewHolder.allcomments_tv.setVisibility(View.VISIBLE);
			// The label shows the total getCommentCount and not the number shown. For example, 8
			// comments with 5 listed ends in "·8".
			viewHolder.allcomments_tv.setText("查看全部评论·"+getItem(i).getCommentCount());
			viewHolder.allcomments_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Audio stops even when the user is not logged in and the tap leads to the
					// login screen.
					stopPlayVoice();
					if (PreferencesUtils.getString(mContext,CLConfig.TOKEN)!=null){
						PhotosActivity.photosActivity.setRecords(getItem(i));
						PhotosActivity.photosActivity.setCurposition(i);
						PhotosActivity.photosActivity.setId(getItem(i).getId());
						eventBusDelete = true;
						clickPosition = i;
						Intent intent = new Intent(mContext, NewsDetilsListActivityTest.class);
						intent.putExtra("from", "PhotosActivity");
						intent.putExtra("id", getItem(i).getId());
						intent.putExtra("uid", getItem(i).getUid());
						mContext.startActivity(intent);
					}else{
						mContext.startActivity(new Intent(mContext, RegisterLoginInActivity.class));
						((Activity) mContext).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
					}
				}
			});

		}else{
			viewHolder.allcomments_tv.setVisibility(View.GONE);
		}

		// Same detail flow as the content span, but gated on a stored login token.
		viewHolder.views_lyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopPlayVoice();
				if (PreferencesUtils.getString(mContext,CLConfig.TOKEN)!=null){
					PhotosActivity.photosActivity.setRecords(getItem(i));
					PhotosActivity.photosActivity.setCurposition(i);
					PhotosActivity.photosActivity.setId(getItem(i).getId());
					eventBusDelete = true;
					clickPosition = i;
					Intent intent = new Intent(mContext, NewsDetilsListActivityTest.class);
					intent.putExtra("from", "PhotosActivity");
					intent.putExtra("id", getItem(i).getId());
					intent.putExtra("uid", getItem(i).getUid());
					mContext.startActivity(intent);
				}else{
					mContext.startActivity(new Intent(mContext, RegisterLoginInActivity.class));
					((Activity) mContext).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
				}
			}
		});
		// Same detail flow again, with no token check.
		viewHolder.rl_seeDetils.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				stopPlayVoice();
				PhotosActivity.photosActivity.setRecords(getItem(i));
				PhotosActivity.photosActivity.setCurposition(i);
				PhotosActivity.photosActivity.setId(getItem(i).getId());
				eventBusDelete = true;
				clickPosition = i;
				Intent intent = new Intent(mContext, NewsDetilsListActivityTest.class);
				intent.putExtra("from", "PhotosActivity");
				intent.putExtra("id", getItem(i).getId());
				intent.putExtra("uid", getItem(i).getUid());
				mContext.startActivity(intent);
			}
		});

		// Name, avatar and address taps follow one pattern: with a stored token open the user or
		// village page, otherwise open the login screen.
		viewHolder.name_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PreferencesUtils.getString(mContext,CLConfig.TOKEN)!=null){
					mContext.startActivity(new Intent(mContext, UserPageActivity.class).putExtra("uid",getItem(i).getUid()));
				}else{
					mContext.startActivity(new Intent(mContext, RegisterLoginInActivity.class));
					((Activity) mContext).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
				}
			}
		});

		viewHolder.img_avatar_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PreferencesUtils.getString(mContext,CLConfig.TOKEN)!=null){
					mContext.startActivity(new Intent(mContext, UserPageActivity.class).putExtra("uid",getItem(i).getUid()));
				}else{
					mContext.startActivity(new Intent(mContext, RegisterLoginInActivity.class));
					((Activity) mContext).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
				}
			}
		});
		viewHolder.send_address_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PreferencesUtils.getString(mContext,CLConfig.TOKEN)!=null){
					mContext.startActivity(new Intent(mContext, VillagePageActivity.class).putExtra("areaId",getItem(i).getAreaId()));
				}else{
					mContext.startActivity(new Intent(mContext, RegisterLoginInActivity.class));
					((Activity) mContext).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
				}
			}
		});



		// The admin badge follows isVillageAdmin on every bind, so recycled rows do not keep it.
		if(getItem(i).isVillageAdmin()){
			viewHolder.iv_manage_persion.setVisibility(View.VISIBLE);
		}else{
			viewHolder.iv_manage_persion.setVisibility(View.GONE);
		}
		if(getItem(i).isLawer()){
			viewHolder.iv_law_person.setVisibility(View.GONE);
		}else{
			viewHolder.iv_law_person.setVisibility(View.GONE);
		}
		
		// For another user's post only the closest shared level gets a tag. Same village hides the
		// address and shows the village tag; otherwise same town or same county shows the address
		// plus that tag. Own posts and unrelated posts show the address with no tag. For example,
		// same town but another village shows the town tag.
		if(CLApplication.getInstance().getUser_2().getId()!=getItem(i).getUid()){
			if((CLApplication.getInstance().getUser_2().getAreaId() == getItem(i).getAreaId())){//本村
				viewHolder.send_address_tv.setVisibility(View.GONE);
				viewHolder.samevg_tag_iv.setVisibility(View.VISIBLE);
				viewHolder.sametown_tag_iv.setVisibility(View.GONE);
				viewHolder.samecounty_tag_iv.setVisibility(View.GONE);
			}else if(CLApplication.getInstance().getUser_2().getTownId() == getItem(i).getTownId()){
				viewHolder.send_address_tv.setVisibility(View.VISIBLE);
				viewHolder.samevg_tag_iv.setVisibility(View.GONE);
				viewHolder.sametown_tag_iv.setVisibility(View.VISIBLE);
				viewHolder.samecounty_tag_iv.setVisibility(View.GONE);
			}else if(CLApplication.getInstance().getUser_2().getCountyId() == getItem(i).getCountyId()){
				viewHolder.send_address_tv.setVisibility(View.VISIBLE);
				viewHolder.samevg_tag_iv.setVisibility(View.GONE);
				viewHolder.sametown_tag_iv.setVisibility(View.GONE);
				viewHolder.samecounty_tag_iv.setVisibility(View.VISIBLE);
			}else{

				viewHolder.send_address_tv.setVisibility(View.VISIBLE);
				viewHolder.samevg_tag_iv.setVisibility(View.GONE);
				viewHolder.sametown_tag_iv.setVisibility(View.GONE);
				viewHolder.samecounty_tag_iv.setVisibility(View.GONE);
			}
		}else{
			viewHolder.send_address_tv.setVisibility(View.VISIBLE);
			viewHolder.samevg_tag_iv.setVisibility(View.GONE);
			viewHolder.sametown_tag_iv.setVisibility(View.GONE);
			viewHolder.samecounty_tag_iv.setVisibility(View.GONE);
		}
		// The like icon reflects getIsHasLike each time the row is bound.
		if(getItem(i).getIsHasLike()){
			viewHolder.ups_iv.setImageResource(R.drawable.like_press);
		}else{
			viewHolder.ups_iv.setImageResource(R.drawable.video_like_btn_normal);
		}
		final ViewHolder finalViewHolder = viewHolder;
		viewHolder.ups_lyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Liking needs a stored token and network. On one's own post the tap opens the
				// liker list and returns without liking.
				if (PreferencesUtils.getString(mContext,CLConfig.TOKEN)!=null){
					if(NetUtil.isNetAvailable(mContext)){
						if(getItem(i).getUid() == CLApplication.getInstance().getUser_2().getId()){//自己的动态不能点赞，查看点赞列表
							Intent intent = new Intent(mContext, AllPraiseActivity.class);
							intent.putExtra("momentId", getItem(i).getId());
							mContext.startActivity(intent);
							return;
						}
						// Already liked, so this tap cancels: play the down animation, disable the
						// button, then send the cancel request.
						if (getItem(i).getIsHasLike()){
							Util.updownAnim(finalViewHolder.ups_iv, 2);
							// The button is disabled until the request answers, to stop repeated
							// taps. Any answer from the server re-enables it.
							finalViewHolder.ups_lyt.setEnabled(false);
							ZanClassCallBack zan = new ZanClassCallBack();
							zan.setOnCallback(new ZanClassCallBack.Callback() {
								@Override
								public void onSuccess(String content) {
									finalViewHolder.ups_lyt.setEnabled(true);
									try {
										System.out.println(content);
										TokenBean bean = new Gson().fromJson(content, TokenBean.class);
										if (bean!=null){
											// On result true the record is changed in place: one
											// fewer like, flag cleared, and the current user's
											// entries removed from the liker list.
											if (bean.getResult()){
												finalViewHolder.ups_lyt.setEnabled(true);
												finalViewHolder.ups_iv.setChecked(false);
												getItem(i).setUps(getItem(i).getUps() - 1);
												getItem(i).setIsHasLike(false);
												MomentUserPic momentUserPic = new MomentUserPic();
												momentUserPic.setUid(CLApplication.getInstance().getUser_2().getId());
												momentUserPic.setUserImg(CLApplication.getInstance().getUser_2().getUserImg());
												if(getItem(i).getMomentUserPic() != null){
													for(int k = 0;k<getItem(i).getMomentUserPic().size();k++){
														if(getItem(i).getMomentUserPic().get(k).getUid() == CLApplication.getInstance().getUser_2().getId()){
															getItem(i).getMomentUserPic().remove(getItem(i).getMomentUserPic().get(k));	
														}
													}
													//清空移除点赞的这些那个集体的数据
												}
												// The redraw is posted on a Handler for the calling
												// thread and runs after 1300 ms instead of at once,
												// so the row shows the new count only after that
												// delay.
												new Handler().postDelayed(new Runnable() {
													@Override
													public void run() {
														PhotosBaseAdapter.this.notifyDataSetChanged();
													}
												}, 1300);
											}else{
												// On result false, a non-empty data code is turned
												// into a message through SystemParams. Empty data
												// shows nothing.
												if(bean.getData()!=null&&!"".equals(bean.getData())){
													String msg = SystemParams.getInstance().getErrorMsg(bean.getData());
													ToastUtils.ShowToastMessage(msg, mContext);
												}
											}
										}
									} catch (JsonSyntaxException e) {
										ToastUtils.ShowToastMessage("取消点赞失败", mContext);
									}
								}
								@Override
								public void onFinish() {
								}
								@Override
								public void onFailure(String content) {
									// A failed request re-enables the button so the user can try
									// again.
									finalViewHolder.ups_lyt.setEnabled(true);
									ToastUtils.ShowToastMessage("服务器连接失败，请稍后再试", mContext);
								}
							});
							zan.cancelup(getItem(i).getId());//i  未点击的状态要判断用户是否点过赞然后执行不同的操作，

						}else{
							// Not liked yet: the mirror of the cancel path. On success it adds one
							// like, sets the flag, and appends the current user to the liker list,
							// creating the list when it is null.
							Util.updownAnim(finalViewHolder.ups_iv, 1);
							finalViewHolder.ups_lyt.setEnabled(false);
							ZanClassCallBack zan = new ZanClassCallBack();
							zan.up(getItem(i).getId());
							zan.setOnCallback(new ZanClassCallBack.Callback() {
								@Override
								public void onSuccess(String content) {
									finalViewHolder.ups_lyt.setEnabled(true);
									try {
										System.out.println(content);
										TokenBean bean = new Gson().fromJson(content, TokenBean.class);
										if (bean.getResult()){
											finalViewHolder.ups_lyt.setEnabled(true);
											finalViewHolder.ups_iv.setChecked(true);
											getItem(i).setUps(getItem(i).getUps() + 1);
											getItem(i).setIsHasLike(true);
											MomentUserPic momentUserPic = new MomentUserPic();
											momentUserPic.setUid(CLApplication.getInstance().getUser_2().getId());
											momentUserPic.setUserImg(CLApplication.getInstance().getUser_2().getUserImg());
											if(getItem(i).getMomentUserPic() != null){
												getItem(i).getMomentUserPic().add(momentUserPic);
											}else{
												List<MomentUserPic> momentUserPics = new ArrayList<MomentUserPic>();
												momentUserPics.add(momentUserPic);
												getItem(i).setMomentUserPic(momentUserPics);
											}
											new Handler().postDelayed(new Runnable() {
												@Override
												public void run() {
													PhotosBaseAdapter.this.notifyDataSetChanged();
												}
											}, 1300);
										}else{
											if(bean.getData()!=null&&!"".equals(bean.getData())){
												String msg = SystemParams.getInstance().getErrorMsg(bean.getData());
												ToastUtils.ShowToastMessage(msg, mContext);
											}
										}
									} catch (JsonSyntaxException e) {
										ToastUtils.ShowToastMessage("点赞失败", mContext);
									}
								}
								@Override
								public void onFinish() {
								}

								@Override
								public void onFailure(String content) {
									finalViewHolder.ups_lyt.setEnabled(true);
									ToastUtils.ShowToastMessage("服务器连接失败，请稍后再试", mContext);
								}
							});
						}
					}else{
						ToastUtils.ShowToastMessage(R.string.nonet, mContext);
					}
				}else{
					mContext.startActivity(new Intent(mContext, RegisterLoginInActivity.class));
					((Activity) mContext).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
				}
			}
		});

		return convertView;
	}
	
	/**
	 * Opens the image pager over the given URLs, starting at position; 0 is the first URL.
	 */
	protected void imageBrower(int position, ArrayList<String> urls) {
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		mContext.startActivity(intent);
	}
	
	/**
	 * Holds the child views found once at inflation. The row's tag stores it and getView reuses it
	 * on every rebind.
	 */
	private class ViewHolder {
		ExpandableTextViewT content_tv;//文字
		private TextView name_tv;// 名字
		private TextView send_address_tv;// 地址
		private TextView send_time_tv;// 时间
		private TextView title_tv;// 话题
		private TextView distance_tv;// 距离
		private TextView allups_tv;//点赞人
		private TextView allcomments_tv;//评论数
		private FullSizeGridView gridView;// 一般的图片
		private ImageView image;// 单个图片
		private CircularImageView img_avatar_iv; // 头像
		private ImageView sex_iv;//性别
		private ImageView samevg_tag_iv;
		private ImageView sametown_tag_iv;
		private ImageView samecounty_tag_iv;
		private ImageView iv_law_person;
		private ImageView iv_manage_persion;
		private RelativeLayout relyt;//先预留
		private TextView picssize_tv;//图片大小
		private RelativeLayout allups_relyt;// 全部点赞
		private FullSizeGridView images_grid_ups;
		private LinearLayout rl_seeDetils;//全文
		private LinearLayout views_lyt;//查看本村热点
		private LinearLayout ups_lyt;//点赞
		private LinearLayout lly_share;//分享
		private LinearLayout lly_user_where;//距离谁较进
		private View upsandcpmmentgap_view;
		private View allcommentsgap_view;
		private View lly_line;
		private View lly_line2;
		private LinearLayout comments_lyt;//评论的整个线性布局
		private ScrollViewListview list_ups;
		private TextView del_tv;//删除
		private View view_line;//分割线
		private View my_view;//动态有音频时候 下层的用户信息布局的改变背景的view
		private CheckedImageView ups_iv;//点赞
		private MoreTypeCustomView type_custom_view;
		private FeedLayout feed_layout;
		private LinearLayout lly_praise_view;
		private LinearLayout vgbottom_lyt;
	}
	
	/**
	 * Replaces one record and redraws. index must be in 0..size-1, or ArrayList.set throws.
	 */
	public void set(int index, MomentPageBean.Records elem) {
		mRecordsList.set(index, elem);
		PhotosBaseAdapter.this.notifyDataSetChanged();
	}

	/**
	 * Lets the host check whether a detail or delete action from this adapter is pending.
	 */
	public boolean isEventBusDelete() {
		return eventBusDelete;
	}

	public void setEventBusDelete(boolean eventBusDelete) {
		this.eventBusDelete = eventBusDelete;
	}

	/**
	 * Row last used for detail or delete; only meaningful while isEventBusDelete is true.
	 */
	public int getClickPosition() {
		return clickPosition;
	}

	public void setClickPosition(int clickPosition) {
		this.clickPosition = clickPosition;
	}

	/**
	 * Returns the live backing list, not a copy.
	 */
	public List<MomentPageBean.Records> getmRecordsList() {
		return mRecordsList;
	}

	/**
	 * The positive button carries the cancel label: it clears eventBusDelete and closes the
	 * dialog. The negative button confirms and sends the delete for id.
	 */
	private void showDeleteDialog(final int id) {
		CustomLikeIOSDialog.Builder builder =new CustomLikeIOSDialog.Builder(mContext);
		builder.setMessage("确定要删除该动态吗？");
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				eventBusDelete = false;
				dialog.dismiss();
			}});
		builder.setNegativeButton("确认删除",new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				goToDeleteDynamicState(id);
				dialog.dismiss();
			}});
		builder.create(false).show();
	}

	/**
	 * Sends a GET to the remove URL with the moment id. Without network it only shows the
	 * no-network toast.
	 */
	private void goToDeleteDynamicState(int dong_tai_id) {
		if (NetUtil.isNetAvailable(mContext)) {
			List<NameValuePair> params = new ArrayList<>();
			NameValuePair idMoment= NetUtil.createParam("id", dong_tai_id);
			params.add(idMoment);
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.MOMENTREMOVE), requestParams,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						BaseResponseBean bean = new Gson().fromJson(content, BaseResponseBean.class);
						// Only result true has an effect. Result false, unparsable content and
						// request failures all end silently.
						if (bean.getResult()) {
							// A deleted row may be the one playing, so playback is stopped here
							// too.
							stopPlayVoice();//删除的时候（也停止语音的播放）
							ToastUtils.ShowToastMessage("删除成功", mContext);
							// The event carries only a string, so the removed row's position is
							// available only through getClickPosition.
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

		}else {
			ToastUtils.ShowToastMessage(R.string.nonet, mContext);
		}
	}

	/**
	 * Index of the row whose clip was last started; it keeps its value after playback stops.
	 */
	public int getClickPlayVoicePostion() {
		return clickPlayVoicePostion;
	}

	public void setClickPlayVoicePostion(int clickPlayVoicePostion) {
		this.clickPlayVoicePostion = clickPlayVoicePostion;
	}
}
