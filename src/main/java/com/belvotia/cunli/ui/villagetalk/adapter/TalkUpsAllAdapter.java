/*
 * Backs a list of post comments: clear, addAll and replaceAll change the owned list of
 * AllupsBean.Records and refresh it, and getView binds each record into a recycled item_upsall
 * row. Taps on the avatar, name or area open a user or village page when a token is stored, and
 * the login screen otherwise. Row taps and the close-comment icon hand the record back through the
 * replyCallback and sendMangerCommment listeners, which must be set before those taps happen. Tag
 * icons show whether the author shares the current user's area, town or county.
 */
package com.belvotia.cunli.ui.villagetalk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.AllupsBean;
import com.belvotia.cunli.customview.RoundImageView;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.common.VillagePageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.Tools;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 所有帖子评论列表适配器
 */
public class TalkUpsAllAdapter extends BaseAdapter {
	
	/**
	 * Used to inflate rows, read colors and start activities; the login branches cast it to
	 * Activity, so it must be one whenever no token is stored.
	 */
	private Context context;
	private replyCallback replyCallback ;
	private sendMangerCommment sendMangerCommment;
	/**
	 * Caches a row's child views so a recycled row skips findViewById; it is stored as the row
	 * view's tag.
	 */
	class ViewHolder {
		private RoundImageView avatar_iv;
		private TextView name_tv,time_tv,content_tv,adress_tv;
		private RelativeLayout relyt;
		private ImageView samevg_tag_iv,sametown_tag_iv,samecounty_tag_iv,iv_manage_persion;
		private ImageView iv_law_person,img_close_comment;

	}
	
	/**
	 * Notified with the record and its position when the row's relyt area is tapped.
	 */
	public interface replyCallback{
		void replyCallbackViod(AllupsBean.Records record,int position);
	}

	/**
	 * Notified when the close-comment icon is tapped, with the comment id, the requested disable
	 * flag and the position.
	 */
	public interface sendMangerCommment{
		void sendMangerCommment(int commentId,int disable,int position);
	}
	public TalkUpsAllAdapter(Context context) {
		this.context = context;
		mRecordsList = new ArrayList<AllupsBean.Records>();
	}
	
	/**
	 * The live data behind the adapter; clear, addAll and replaceAll each end in
	 * notifyDataSetChanged.
	 */
	private List<AllupsBean.Records> mRecordsList;
	public void clear(){
		mRecordsList.clear();
		notifyDataSetChanged();
	}
	public void addAll(List<AllupsBean.Records> _c){
		mRecordsList.addAll(_c);
		notifyDataSetChanged();
	}
	/**
	 * Clears the list directly rather than through clear(), so only addAll notifies and the list
	 * refreshes once.
	 */
	public void replaceAll(List<AllupsBean.Records> _c){
		mRecordsList.clear();
		addAll(_c);
	}
	@Override
	public int getCount() {
		return mRecordsList.size();
	}

	@Override
	public AllupsBean.Records getItem(int i) {
		return mRecordsList.get(i);
	}
	/**
	 * The position doubles as the id, so ids shift when records before it are added or removed.
	 */
	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * The listeners below capture the final position i and call getItem(i) at tap time, so they
	 * act on whatever record sits at that position then; each bind replaces the listeners of a
	 * recycled row.
	 */
	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder holder; 
		if(view == null){
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_upsall, null);
			holder.name_tv = (TextView) view.findViewById(R.id.name_tv);
			holder.adress_tv = (TextView) view.findViewById(R.id.send_address_tv);
			holder.time_tv = (TextView) view.findViewById(R.id.time_tv);
			holder.content_tv = (TextView) view.findViewById(R.id.content_tv);
			holder.avatar_iv = (RoundImageView) view.findViewById(R.id.avatar_iv);
			holder.relyt = (RelativeLayout) view.findViewById(R.id.relyt);
			holder.samevg_tag_iv = (ImageView) view.findViewById(R.id.samevg_tag_iv);
			holder.sametown_tag_iv = (ImageView) view.findViewById(R.id.sametown_tag_iv);
			holder.samecounty_tag_iv = (ImageView) view.findViewById(R.id.samecounty_tag_iv);
			holder.iv_manage_persion = (ImageView) view.findViewById(R.id.iv_manage_persion);
			holder.iv_law_person = (ImageView) view.findViewById(R.id.iv_law_person);
			holder.img_close_comment = (ImageView) view.findViewById(R.id.img_close_comment);
			view.setTag(holder);
		}
		else{
			holder = (ViewHolder) view.getTag();
		}
		holder.name_tv.setText(getItem(i).getRealName());
		holder.adress_tv.setText(getItem(i).getAreaName());
		holder.time_tv.setText(""+Tools.formatTime(""+getItem(i).getGmtCreated()));
		// The avatar loads only for a non-empty URL; otherwise the row shows the default avatar.
		if(getItem(i).getUserImg() != null && !"".equals(getItem(i).getUserImg())){
			Utiles.toImageLoage(getItem(i).getUserImg(), holder.avatar_iv);
		}else{
			holder.avatar_iv.setImageResource(R.drawable.default_avatar);
		}

		// The icon reflects the current state: a disabled comment shows the cancel image, an
		// enabled one the close image.
		if(getItem(i).isDisabled()){
			holder.img_close_comment.setImageResource(R.drawable.img_cancle_comment);
		}else{
			holder.img_close_comment.setImageResource(R.drawable.img_close_comment);
		}
		holder.img_close_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The flag sent is the opposite of the current state, 0 for a disabled comment and
				// 1 for an enabled one; the record itself is not changed here.
				if(getItem(i).isDisabled()){
					sendMangerCommment.sendMangerCommment(getItem(i).getId(),0,i);
				}else{
					sendMangerCommment.sendMangerCommment(getItem(i).getId(),1,i);
				}
			}
		});

		// A reply gets the prefix 回复, the replied-to name and a colon before its content; a
		// missing or empty name shows the content alone.
		if(getItem(i).getReplayUserName() != null && !"".equals(getItem(i).getReplayUserName())){
			// Highlight color 0 is transparent, so tapping a span leaves no colored background.
			holder.content_tv.setHighlightColor(0);
			final StringBuilder actionText = new StringBuilder();
			String backAction = "回复"+getItem(i).getReplayUserName()+":";
			actionText.append(backAction);
			actionText.append(getItem(i).getContent());

			SpannableString spanableInfo = new SpannableString(actionText);

			// The span starts at 2 to skip the two-character prefix: for the name ab, backAction
			// is 回复ab: of length 5, so indices 2 to 5 cover ab:, drawn in topic_title_bg without
			// underline, and a tap opens the user page for the record's uid.
			spanableInfo.setSpan(new ClickableSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState( ds);
					ds.setColor(context.getResources().getColor(R.color.topic_title_bg));
					ds.setUnderlineText(false);
				}
				@Override
				public void onClick(View view) {
					context.startActivity(new Intent(context,UserPageActivity.class).putExtra("uid",getItem(i).getUid()));
				}
			}, 2, backAction.length(), 33);

			// From the end of the prefix to the end of the text, a span whose draw and click
			// methods do nothing leaves the content in the TextView's normal look.
			spanableInfo.setSpan(new ClickableSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
				}
				@Override
				public void onClick(View view) {
				}
			}, backAction.length(),actionText.length(), 33);

			holder.content_tv.setText(spanableInfo);
			// Taps reach the spans only through LinkMovementMethod; the plain-text branch does not
			// reset it, so a recycled row keeps the movement method it last had.
			holder.content_tv.setMovementMethod(LinkMovementMethod.getInstance());
		}else {
			holder.content_tv.setText(getItem(i).getContent());
		}

		holder.avatar_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// A stored token counts as signed in; without one the tap opens the login screen
				// with its own transition.
				if(PreferencesUtils.getString(context, CLConfig.TOKEN) != null){
					context.startActivity(new Intent(context, UserPageActivity.class).putExtra("uid", getItem(i).getUid()));
				}else {
					context.startActivity(new Intent(context, RegisterLoginInActivity.class));
					((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
				}
			}
		});
		holder.name_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(PreferencesUtils.getString(context, CLConfig.TOKEN) != null){
					context.startActivity(new Intent(context, UserPageActivity.class).putExtra("uid", getItem(i).getUid()));
				}else {
					context.startActivity(new Intent(context, RegisterLoginInActivity.class));
					((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
				}
			}
		});
		// The area name opens the village page by areaId, behind the same token check.
		holder.adress_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(PreferencesUtils.getString(context, CLConfig.TOKEN) != null){
					context.startActivity(new Intent(context, VillagePageActivity.class).putExtra("areaId", getItem(i).getAreaId()));
				}else {
					context.startActivity(new Intent(context, RegisterLoginInActivity.class));
					((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
				}
			}
		});
		holder.relyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				replyCallback.replyCallbackViod(getItem(i), i);
			}
		});
		// The admin badge is set on every bind because a recycled row may still show the previous
		// record's state.
		if(getItem(i).isVillageAdmin()){
			holder.iv_manage_persion.setVisibility(View.VISIBLE);
		}else {
			holder.iv_manage_persion.setVisibility(View.GONE);
		}

		// Tags are chosen from most to least specific: the user's own comment shows the address
		// and no tag; the same areaId hides the address and shows the village tag; the same town
		// or county shows the address with that tag; anything else shows the address alone.
		try {
			if(CLApplication.getInstance().getUser_2().getId() != mRecordsList.get(i).getUid()){
				if(CLApplication.getInstance().getUser_2().getAreaId() == mRecordsList.get(i).getAreaId()) {
					holder.adress_tv.setVisibility(View.GONE);
					holder.samevg_tag_iv.setVisibility(View.VISIBLE);
					holder.sametown_tag_iv.setVisibility(View.GONE);
					holder.samecounty_tag_iv.setVisibility(View.GONE);
				}

				else if(CLApplication.getInstance().getUser_2().getTownId() == mRecordsList.get(i).getTownId()){
					holder.adress_tv.setVisibility(View.VISIBLE);
					holder.samevg_tag_iv.setVisibility(View.GONE);
					holder.sametown_tag_iv.setVisibility(View.VISIBLE);
					holder.samecounty_tag_iv.setVisibility(View.GONE);
				}

				else if(CLApplication.getInstance().getUser_2().getCountyId() == mRecordsList.get(i).getCountyId()){
					holder.adress_tv.setVisibility(View.VISIBLE);
					holder.samevg_tag_iv.setVisibility(View.GONE);
					holder.sametown_tag_iv.setVisibility(View.GONE);
					holder.samecounty_tag_iv.setVisibility(View.VISIBLE);
				}

				else {
					holder.adress_tv.setVisibility(View.VISIBLE);
					holder.samevg_tag_iv.setVisibility(View.GONE);
					holder.sametown_tag_iv.setVisibility(View.GONE);
					holder.samecounty_tag_iv.setVisibility(View.GONE);
				}
			}else {
				holder.adress_tv.setVisibility(View.VISIBLE);
				holder.samevg_tag_iv.setVisibility(View.GONE);
				holder.sametown_tag_iv.setVisibility(View.GONE);
				holder.samecounty_tag_iv.setVisibility(View.GONE);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return view;
	}

	public void setReplyCallback(TalkUpsAllAdapter.replyCallback replyCallback) {
		this.replyCallback = replyCallback;
	}

	public void setSendMangerCommment(sendMangerCommment sendMangerCommment) {
		this.sendMangerCommment = sendMangerCommment;
	}

	/**
	 * Returns the live list, so a caller that changes it must refresh the adapter itself.
	 */
	public List<AllupsBean.Records> getRecordsList() {
		return mRecordsList;
	}
}
