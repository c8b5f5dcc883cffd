/*
 * Binds a list of comments on a media item, each row showing avatar, name, time and text with
 * smiley spans, and opens a small popup of actions from the row's more button. The more button
 * carries per-row state in keyed view tags: item id, like count, row position, plus a cached like
 * count and liked flag. The popup handlers read these back, so binding and handlers must use the
 * same tag keys. The popup offers report, like, and for group id 9 delete; delete and like send
 * asynchronous GET requests and update the list or the popup label when the server's response
 * string matches.
 */
package com.belvotia.cunli.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chatui.utils.SmileUtils;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.CommentPriseBean;
import com.belvotia.cunli.bean.CommentResponseBean;
import com.belvotia.cunli.bean.MediaDetailResponseBean;
import com.belvotia.cunli.ui.common.ReportActivity;
import com.belvotia.cunli.ui.common.UserInfoDetailActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.DensityUtil;
import com.belvotia.cunli.util.ImageloaderDisplayRoundImg;
import com.belvotia.cunli.util.JsonUtil;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 *  评论区适配器
 * 
 */

public class MCommentAdapter extends BaseAdapter {

	private List<CommentResponseBean.Commentlist> comments;
	private Context context;
	/**
	 * Created in the constructor; pauseRecord pauses it only while isPrepared is true.
	 */
	private MediaPlayer mediaPlayer;
	private boolean isPrepared;
	private MediaDetailResponseBean.MediaStudyDetail data;
	/**
	 * Row of the last more-button click; written by that click and read when the delete response
	 * arrives to remove the row from comments.
	 */
	private int clickedPosition;

	public MCommentAdapter(Context context, List<CommentResponseBean.Commentlist> comments,
			MediaDetailResponseBean.MediaStudyDetail ds) {

		this.comments = comments;
		this.context =context;
		this.data = ds;
		mediaPlayer = new MediaPlayer();
	}

	@Override
	public int getCount() {
		
		// comments must be non-null; a successful delete removes from this same list, so the count
		// shrinks afterwards.
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row position serves as the id, so ids shift when a comment is deleted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		viewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new viewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_comment_listview, null);
			viewHolder.comment_iv = (ImageView) convertView.findViewById(R.id.comment_iv);
			viewHolder.comment_name_tv = (TextView) convertView.findViewById(R.id.comment_name_tv);
			viewHolder.comment_time_tv = (TextView) convertView.findViewById(R.id.comment_time_tv);
			viewHolder.commentTv = (TextView) convertView.findViewById(R.id.comment_tv);
			viewHolder.id_more_tv = (TextView) convertView.findViewById(R.id.id_more_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (viewHolder) convertView.getTag();
		}
		//用户头像  ImageLoaderDisplayRoundImg类可以将圆角
		ImageloaderDisplayRoundImg.show(comments.get(position).getPic(), viewHolder.comment_iv);
		//添加表情
		Spannable spanss = SmileUtils.getSmiledText(context, comments.get(position).getContent());
		viewHolder.commentTv.setText(spanss, TextView.BufferType.SPANNABLE);
		//评论者姓名
		viewHolder.comment_name_tv.setText(comments.get(position).getName());
		//评论时间
		viewHolder.comment_time_tv.setText(comments.get(position).getAddtime());
		// A new listener is set on every bind so the captured position matches the row now shown,
		// not the one a recycled view held.
		viewHolder.comment_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, UserInfoDetailActivity.class).
						putExtra("userid", comments.get(position).getUserid()));
				pauseRecord();
			}
		});
		// When a recycled view last showed a different comment, the cached like count and liked
		// flag are cleared so they do not carry over; rebinding the same comment keeps them.
		Object boundId = viewHolder.id_more_tv.getTag(R.id.tag_first);
		if (boundId == null || !boundId.equals(comments.get(position).getItemid())) {
			viewHolder.id_more_tv.setTag(R.id.tag_agree, null);
			viewHolder.id_more_tv.setTag(R.id.tag_six, null);
		}
		// tag_first, tag_second and tag_third are rewritten on every bind and read back by the
		// click handler below.
		viewHolder.id_more_tv.setTag(R.id.tag_first, comments.get(position)
				.getItemid());
		viewHolder.id_more_tv.setTag(R.id.tag_second, comments.get(position)
				.getAgree());
		viewHolder.id_more_tv.setTag(R.id.tag_third, position);
		viewHolder.id_more_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String itemid = (String) v.getTag(R.id.tag_first);
				// Writes the agree field, which a later successful like replaces with the server's
				// count.
				agree = (String) v.getTag(R.id.tag_second);
				// The click records the row position in clickedPosition, which the delete callback
				// reads later.
				clickedPosition = (Integer) v.getTag(R.id.tag_third);
				mPopwindow(v, itemid, agree);
			}
		});
		return convertView;
	}

	static class viewHolder {
		ImageView comment_iv;
		TextView comment_name_tv;
		TextView comment_time_tv;
		TextView commentTv;
		TextView id_more_tv;
	}

	public void pauseRecord() {
		if (isPrepared) {
			mediaPlayer.pause();
		}

	}

	private PopupWindow popUp;
	private String agree;

	/**
	 * Stores the item id as the button's plain tag, which the delete, report and like handlers
	 * read back through v.getTag(); the current user's group id decides whether delete is offered.
	 */
	private void mPopwindow(View v, String itemid, String agree) {
		v.setTag(itemid);
		String groupId = CLApplication.getInstance().getUser_2().getGroupid();
		showPopupWindow(v, itemid, groupId, agree);
	}

	@SuppressWarnings("deprecation")
	private void showPopupWindow(final View v, final String itemid,
			String groupId, String agree) {
		View moreView = LayoutInflater.from(context).inflate(
				R.layout.pop_layout_set, new LinearLayout(context), false);
		// Only users whose group id is "9" see the delete entry, while the like entry is shown for
		// everyone.
		if ("9".equals(groupId)) {
			moreView.findViewById(R.id.id_delete_tv).setVisibility(View.VISIBLE);
		}
		moreView.findViewById(R.id.id_like_tv).setVisibility(View.VISIBLE);

		// measure(0, 0) uses UNSPECIFIED for both sides, giving the content's natural size, which
		// sets the popup offsets below.
		moreView.measure(0, 0);
		int mShowMorePopupWindowWidth = moreView.getMeasuredWidth();
		int mShowMorePopupWindowHeight = moreView.getMeasuredHeight();
		// 创建并显示popWindow
		popUp = new PopupWindow(moreView, ViewGroup.LayoutParams.WRAP_CONTENT,
				DensityUtil.dip2px(context, 40));
		// Focusable and outside-touchable, with a background drawable set, lets a touch outside
		// the popup dismiss it.
		popUp.setFocusable(true);
		popUp.setOutsideTouchable(true);
		popUp.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.umeng_socialize_shareboard_item_background));
		popUp.setAnimationStyle(R.style.popwin_anim_style);
		// Offsets move the popup left by its width plus 5dp and up by its height plus 10dp from
		// the anchor's lower-left corner, placing it beside the button; for example a 200x80 px
		// content at density 2 gets offsets (-210, -100).
		popUp.showAsDropDown(v, -mShowMorePopupWindowWidth
				- DensityUtil.dip2px(context, 5), -mShowMorePopupWindowHeight
				- DensityUtil.dip2px(context, 10));

		moreView.findViewById(R.id.id_delete_tv).setTag(itemid);
		moreView.findViewById(R.id.id_delete_tv).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Reads the item id stored by mPopwindow as the plain tag, not the keyed
						// tags.
						final String id = (String) v.getTag();
						AlertDialog.Builder builder = new AlertDialog.Builder(
								context);
						builder.setTitle("提示");
						builder.setMessage("确定删除");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										deletePop(id);
										dialog.dismiss();
									}

								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						AlertDialog create = builder.create();
						create.setCanceledOnTouchOutside(true);
						builder.show();
						// The popup closes as soon as the confirmation dialog appears.
						popUp.dismiss();
					}

					/**
					 * 删除评论
					 */
					private void deletePop(String id) {
						// Without a network connection only a toast is shown and no request is
						// sent.
						if (NetUtil.isNetAvailable(context)) {
							ResponseDialog.showLoading(context);
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							params.add(NetUtil.createParam("userid",
									CLApplication.getInstance().getUser_2()
											.getUserid()));
							params.add(NetUtil.createParam("itemid", id));
							params.add(NetUtil.createParam("type", 2));
							RequestParams requestParams = new RequestParams(params);

							NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "del_comment.php", requestParams,
									new AsyncHttpResponseHandler() {
										@Override
										public void onSuccess(String content) {
											super.onSuccess(content);
											String response = JsonUtil
													.getBaseResponseBean(content).getResponse();
											// Only the response string del_comment counts as
											// success; any other reply leaves the list unchanged
											// and shows no message.
											if ("del_comment".equals(response)) {

												ToastUtils.ShowToastMessage("删除成功",
														context);
												// Removes by clickedPosition, so the removed row is
												// the one whose more button was clicked most
												// recently.
												comments.remove(clickedPosition);
												notifyDataSetChanged();
												popUp.dismiss();

											}
										}

										@Override
										public void onFinish() {
											super.onFinish();
											// Closes the loading dialog opened before the request.
											ResponseDialog.closeLoading( );
										}
									});
						} else {
										
							ToastUtils.ShowToastMessage("未连接到网络,请检查设置", context);
						}
					}
				});

		moreView.findViewById(R.id.id_repoter_tv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Report uses the item id from the button's plain tag together with the
						// media item's id from data.
						String it = (String) v.getTag();
						report(it);
						popUp.dismiss();
					}
				});
		moreView.findViewById(R.id.id_like_tv).setTag(itemid);
		TextView tv = (TextView) moreView.findViewById(R.id.id_like_tv);
		// A like count cached by an earlier successful like on this row takes priority over the
		// count bound from the comment.
		if (v.getTag(R.id.tag_agree) != null) {
			tv.setText("赞" + v.getTag(R.id.tag_agree));
		} else {
			tv.setText("赞" + agree);
		}
		moreView.findViewById(R.id.id_like_tv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View s) {
						String it = (String) v.getTag();
						like((TextView) s, it, v);
					}
				});
	}

	/**
	 * 跳转到举报页面，传递itemid和itemmid
	 */
	protected void report(String it) {

		// Passes the media item's id as itemmid and the comment's id as itemid, then pauses
		// playback before the new screen opens.
		context.startActivity(new Intent(context, ReportActivity.class).putExtra(
				"itemmid", data.getItem_mid()).putExtra("itemid", it));
		pauseRecord();
	}

	/**
	 *  点赞
	 *  
	 */
	protected void like(TextView s, String it, View view) {
		// A row counts as liked only when tag_six holds "praised", which a successful like sets
		// and a rebind to another comment clears; otherwise the like request is sent.
		if (view != null && view.getTag() != null
				&& "praised".equals(view.getTag(R.id.tag_six))) {
			ToastUtils.ShowToastMessage("您已点过赞", context);
		} else {
			getPriseCount(s, it, view);
		}
	}

	/**
	 * 获得点赞数
	 * 
	 */
	private void getPriseCount(final TextView s, String it, final View view) {
		if (NetUtil.isNetAvailable(context)) {
			ResponseDialog.showLoading(context);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
			params.add(NetUtil.createParam("itemid", it));
			RequestParams requestParams = new RequestParams(params);

			NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "commentpraise.php", requestParams,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							Log.d("tong", content);
							CommentPriseBean priceResponseBean = JsonUtil.getPriceResponseBean(content);
							String response = priceResponseBean.getResponse();
							// Success requires the response string commentprise; the returned
							// count is then compared with the label text to choose between the
							// already-liked message and updating the label.
							if ("commentprise".equals(response)) {
								notifyDataSetChanged();
								if (priceResponseBean.getAgree().equals(s.getText())) {
									ToastUtils.ShowToastMessage("您已点过赞", context);
								} else {// 点赞成功后不让点赞
									s.setText("赞" + priceResponseBean.getAgree());
									// Marking the button praised and caching the new count makes
									// like() refuse a second tap and makes the next popup for this
									// row show the new count.
									view.setTag(R.id.tag_six, "praised");
									agree = priceResponseBean.getAgree();
									view.setTag(R.id.tag_agree, agree);
									notifyDataSetChanged();
								}
							} else {
								ToastUtils.ShowToastMessage("点赞失败", context);
							}

						}

						@Override
						public void onFinish() {
							super.onFinish();
							// Closes the loading dialog opened before the like request.
							ResponseDialog.closeLoading();
						}
					});
		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置", context);
		}
	}

}
