/*
 * Shows one post in a list: position 0 is a header built from one of three detail beans, chosen by
 * type, and each later position is one comment with its nested replies. The comment list is shared
 * by the row binding, the public clear/addAll/replaceAll methods and the delete request, and each
 * change calls notifyDataSetChanged. Each comment row has a "more" button that opens a popup with
 * report and delete actions. Delete confirms in a dialog, calls the server, and on the expected
 * reply removes that comment and refreshes. Taps on avatars, names and images open the user detail
 * or image pager screens, and a tap on the header's comment count goes to the Callback.
 */
package com.belvotia.cunli.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.easemob.chatui.utils.SmileUtils;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ConvenientKnowledgeResponseBean;
import com.belvotia.cunli.bean.MessageResponseBean;
import com.belvotia.cunli.bean.ReplyCommentResponseBean;
import com.belvotia.cunli.bean.TopicResponseBean;
import com.belvotia.cunli.ui.common.ImagePagerActivity;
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

@SuppressLint({ "InflateParams", "ViewHolder" })
public class HelpListAdapter extends BaseAdapter {

	// Log tag used when a comment is deleted.
	private static final String TAG = "HelpListAdapter";

	private int type = 0;// 0为热帮专区，1为需要话题专区
	private int mtype = 1;// 1为自己的，2为别人的
	// View type ids returned by getItemViewType. There are two, matching getViewTypeCount, so
	// recycled rows only come back for the same kind of layout.
	private final int DETAIL_VIEW = 0;
	private final int COMMENT_VIEW = 1;

	private Context context;

	// Never null after construction: a null argument is replaced by an empty list. The header is
	// not stored here, so comment index = list position - 1.
	private List<ReplyCommentResponseBean.ReplyComment> comments;

	// Only the bean matching type is read in getView: 0 uses helpDetail, 1 uses topicDetail, 2
	// uses messageDetail. The other two may be null.
	private ConvenientKnowledgeResponseBean.ConvenientKnowledgeBean helpDetail;
	private TopicResponseBean.Topic topicDetail;
	private MessageResponseBean.Message messageDetail;
	
	// Gets the header's comment-count view when it is tapped.
	private Callback mCallback;
	// The last popup opened from a "more" button. It is kept so the dialog and the delete reply
	// can dismiss it.
	private PopupWindow popUp;

	// mtype 1 hides the header's "from" layout and any other value shows it. The comments list is
	// used as given, not copied, so later changes to it by the caller show up here too.
	public HelpListAdapter(Context context, int type,
			ConvenientKnowledgeResponseBean.ConvenientKnowledgeBean helpDetail,
			TopicResponseBean.Topic topicDetail, MessageResponseBean.Message messageDetail,
			List<ReplyCommentResponseBean.ReplyComment> comments, Callback callback, int mtype) {
		super();
		this.context = context;
		this.type = type;
		this.mtype = mtype;
		this.helpDetail = helpDetail;
		this.topicDetail = topicDetail;
		this.messageDetail = messageDetail;
		this.mCallback = callback;
		if (comments == null) {
			this.comments = new ArrayList<ReplyCommentResponseBean.ReplyComment>();
		} else {
			this.comments = comments;
		}
	}

	// Empties the shared list and redraws. The header row stays because getCount always adds one.
	public void clear() {
		comments.clear();
		notifyDataSetChanged();
	}

	public void addAll(List<ReplyCommentResponseBean.ReplyComment> _c) {
		comments.addAll(_c);
		notifyDataSetChanged();
	}

	// Clears first and then reuses addAll, so only one notifyDataSetChanged is called. Passing the
	// adapter's own list would clear it before it is copied.
	public void replaceAll(List<ReplyCommentResponseBean.ReplyComment> _c) {
		comments.clear();
		this.addAll(_c);
	}

	@Override
	public int getCount() {
		return comments.size() + 1;// messages 加上header
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	// Example: with 3 comments, getCount is 4. Position 0 is DETAIL_VIEW and positions 1 to 3 are
	// COMMENT_VIEW.
	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return DETAIL_VIEW;
		} else {
			return COMMENT_VIEW;
		}
	}

	// Returns null for the header. Position 2 returns comments.get(1).
	@Override
	public ReplyCommentResponseBean.ReplyComment getItem(int position) {
		if (position > 0)
			return comments.get(position - 1);
		return null;
	}

	// Every row reports id 0, so item ids cannot tell rows apart.
	@Override
	public long getItemId(int position) {
		return 0;
	}

	// Inflates a layout and builds its ViewHolder only when there is no recycled view. The binding
	// step below runs for every call, whether the view is new or recycled.
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The layout is chosen by view type. The fields read after the switch are looked up in
			// either layout, so holder fields missing from a layout stay null.
			switch (getItemViewType(position)) {
			case DETAIL_VIEW:
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_help_detail, null);
				holder.imageGrid = (GridView) convertView.findViewById(R.id.images_grid);
				break;
			default:
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_help_comment, null);
				holder.id_more_tv = (TextView) convertView.findViewById(R.id.id_more_tv);
				holder.id_more_tv.getHeight();
				// The group id is read once, when the row is inflated. A recycled row keeps the
				// value it got at that time.
				final String groupId = CLApplication.getInstance().getUser_2().getGroupid();
				holder.id_more_tv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The comment's item id and its list index come from tags set while
						// binding, so a recycled row acts on the comment it shows now.
						String id =  (String) v.getTag(R.id.tag_first);
						int p =(Integer) v.getTag(R.id.tag_second);
						mPopwindow(v, id, p);
					}

					// The popup is measured before it is shown so its size can be used in the
					// offset. The offset moves it left by its width plus 5dp and up by its height
					// plus 10dp from the button's lower left corner.
					public void mPopwindow(final View v, final String id, final int p) {
						View popupView = LayoutInflater.from(context)
								.inflate(R.layout.pop_layout_set, new LinearLayout(context), false);
						// The delete entry appears only when the current user's group id equals
						// "9". Otherwise it keeps the visibility set in the layout.
						if ("9".equals(groupId)) {

							popupView.findViewById(R.id.id_delete_tv).setVisibility(View.VISIBLE);
						}
						popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
						int mShowMorePopupWindowWidth = popupView.getMeasuredWidth();
						int mShowMorePopupWindowHeight = popupView.getMeasuredHeight();
						// The width wraps the content and the height is fixed at 40dp. The
						// focusable, outside-touchable popup can be dismissed by tapping outside
						// it.
						popUp = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 40));
						popUp.setFocusable(true);
						popUp.setOutsideTouchable(true);
						popUp.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.umeng_socialize_shareboard_item_background));
						popUp.setAnimationStyle(R.style.popwin_anim_style);
						// 默认适配在下过
						popUp.showAsDropDown(v, -mShowMorePopupWindowWidth - DensityUtil.dip2px(context, 5),
								-mShowMorePopupWindowHeight - DensityUtil.dip2px(context, 10));

						// Delete asks for confirmation first. The popup is dismissed as soon as
						// the dialog opens.
						popupView.findViewById(R.id.id_delete_tv).setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setTitle("提示");
								builder.setMessage("确定删除");
								builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										deletePop();
										dialog.dismiss();
									}

								});
								builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});

								builder.create().setCanceledOnTouchOutside(true);
								builder.show();
								popUp.dismiss();
							}

							// Sends userid, itemid and a type code: 3 for type 0 and 4 for type 1.
							// For any other type only userid is sent.
							private void deletePop() {
								if (NetUtil.isNetAvailable(context)) {
									ResponseDialog.showLoading(context);
									List<NameValuePair> params = new ArrayList<NameValuePair>();
									params.add(NetUtil.createParam("userid",
											CLApplication.getInstance().getUser_2().getUserid()));
									switch (type) {
									case 0:
										params.add(NetUtil.createParam("itemid", id));  
										Log.d(TAG,"ID是。。。。"+id);
										params.add(NetUtil.createParam("type", 3));
										break;
									case 1:
										params.add(NetUtil.createParam("itemid", id));
										params.add(NetUtil.createParam("type", 4));
										break;
									default:
										break;
									}

									RequestParams requestParams = new RequestParams(params);
									// Success is accepted only when the response field equals
									// "del_comment". Then the comment at index p is removed and
									// the list is redrawn. Any other reply changes nothing.
									NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "del_comment.php",
											requestParams, new AsyncHttpResponseHandler() {
												@Override
												public void onSuccess(String content) {
													super.onSuccess(content);
													if ("del_comment"
															.equals(JsonUtil.getBaseResponseBean(content).getResponse())) {
														comments.remove(p);
														Log.d(TAG,"p是。。。。"+p);
														notifyDataSetChanged();
														ToastUtils.ShowToastMessage("删除成功", context);
														popUp.dismiss();
													}

												}

												// The loading dialog is closed here, so it goes away
												// after success and after failure.
												@Override
												public void onFinish() {
													super.onFinish();
													ResponseDialog.closeLoading();
												}
											});
								} else {
									ToastUtils.ShowToastMessage("未连接到网络,请检查设置", context);
								}
							}
						});

						// The report screen gets the comment's item id as "itemid".
						popupView.findViewById(R.id.id_repoter_tv).setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								context.startActivity(new Intent(context, ReportActivity.class)
										.putExtra("itemid", id));
								popUp.dismiss();
							}
						});

					}
				});
				holder.replyCommentContainer = (LinearLayout) convertView.findViewById(R.id.replycomment_container);
				break;
			}

			// Lookups shared by both layouts. The counters and "from" views are used only by the
			// header.
			holder.avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.sendTime = (TextView) convertView.findViewById(R.id.send_time);
			holder.comment_num = (TextView) convertView.findViewById(R.id.comment_num);
			holder.prase_num = (TextView) convertView.findViewById(R.id.prase_num);
			holder.from_lyt = (LinearLayout) convertView.findViewById(R.id.from_lyt);
			holder.from_tv = (TextView) convertView.findViewById(R.id.from_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Binding runs on every call, so every value shown here has to be set again for recycled
		// rows.
		switch (getItemViewType(position)) {
		case DETAIL_VIEW:
			int comment_num = 0;
			int prase_num = 0;
			String txpic = null;
			String trueName = null;
			String introduce = null;
			String addtime = null;
			List<String> pics = null;
			List<String> bigpics = null;
			String userid = null;

			switch (type) {
			case 0:
				// For helpful posts the counts arrive as strings and go through Integer.parseInt.
				// A value that is not a number throws NumberFormatException. A zero count shows
				// the word "评论" or "赞" in place of the number.
				comment_num = Integer.parseInt(helpDetail.getCommentcount());
				prase_num = Integer.parseInt(helpDetail.getLook());
				txpic = helpDetail.getTxpic();
				trueName = helpDetail.getTruename();
				introduce = helpDetail.getIntroduce();
				addtime = helpDetail.getAddtime();
				pics = helpDetail.getPics();
				bigpics = helpDetail.getBig_pics();
				userid = helpDetail.getUserid();
				holder.comment_num.setText(comment_num == 0 ? "评论" : String.valueOf(comment_num));
				holder.prase_num.setText(prase_num == 0 ? "赞" : String.valueOf(prase_num));
				holder.from_lyt.setVisibility(mtype == 1 ? View.GONE : View.VISIBLE);
				break;
			case 1:
				comment_num = topicDetail.getCommentcount();
				prase_num = topicDetail.getLook();
				txpic = topicDetail.getTxpic();
				trueName = topicDetail.getTruename();
				introduce = topicDetail.getIntroduce();
				addtime = topicDetail.getAddtime();
				pics = topicDetail.getPics();
				bigpics = topicDetail.getBig_pics();
				userid = topicDetail.getUserid();
				holder.comment_num.setText(comment_num == 0 ? "评论" : String.valueOf(comment_num));
				holder.prase_num.setText(prase_num == 0 ? "赞" : String.valueOf(prase_num));
				holder.from_lyt.setVisibility(mtype == 1 ? View.GONE : View.VISIBLE);
				// Shows "来自" followed by the area, or empty text when the area is null or empty.
				holder.from_tv.setText((topicDetail.getS_area() != null && topicDetail.getS_area().length() > 0)
						? ("来自" + topicDetail.getS_area()) : "");
				break;
			// A message has no counts, user id or large pictures. Its single picture URL becomes
			// the one-item grid and the viewer's list, and userid stays null for the avatar click.
			case 2:
				txpic = messageDetail.getTx_pic();
				trueName = messageDetail.getT_truename();
				introduce = messageDetail.getContent();
				addtime = messageDetail.getAddtime();
				pics = new ArrayList<String>();
				pics.add(messageDetail.getPic_url());
				bigpics = pics;
			}

			ImageloaderDisplayRoundImg.show(txpic, holder.avatar);
			holder.name.setText(trueName);
			Spannable spanss = SmileUtils.getSmiledText(context, introduce);

			holder.content.setText(spanss, BufferType.SPANNABLE);
			holder.sendTime.setText(addtime);

			// Copied into a final local so the click listeners can capture it.
			final String userid1 = userid;
			holder.avatar.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					context.startActivity(
							new Intent(context, UserInfoDetailActivity.class).putExtra("userid", userid1));
				}
			});
			holder.name.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(
							new Intent(context, UserInfoDetailActivity.class).putExtra("userid", userid1));
				}
			});

			holder.comment_num.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mCallback.click(v);
				}
			});

			// With no pictures the grid is hidden. Otherwise a new QuickAdapter fills it on every
			// bind, and each thumbnail is loaded by ImageLoader.
			if (pics == null || pics.size() == 0) {
				holder.imageGrid.setVisibility(View.GONE);
			} else {
				QuickAdapter<String> adapter = new QuickAdapter<String>(context, R.layout.simple_gallery_image_topic) {
					@Override
					protected void convert(BaseAdapterHelper helper, String item) {
						ImageLoader.getInstance().displayImage(item, (ImageView) helper.getView(R.id.image));
					}
				};
				holder.imageGrid.setAdapter(adapter);
				adapter.addAll(pics);
				// Tapping grid cell i opens the pager on bigpics at index i. The cast needs the
				// detail bean to return an ArrayList.
				final List<String> bigpicsfinal = bigpics;
				holder.imageGrid.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						imageBrower(position, (ArrayList<String>) bigpicsfinal);
					}
				});
			}

			break;
		case COMMENT_VIEW:
			// Converts the list position to a comment index, for example position 3 to
			// comments.get(2).
			final int currentPosition = position - 1;
			// rows are recycled, so the "more" button has to point at the comment bound now
			holder.id_more_tv.setTag(R.id.tag_first, comments.get(currentPosition).getItemid());
			holder.id_more_tv.setTag(R.id.tag_second, currentPosition);
			ImageloaderDisplayRoundImg.show(comments.get(currentPosition).getPic(), holder.avatar);
			holder.name.setText(comments.get(currentPosition).getTruename());
			holder.sendTime.setText(comments.get(currentPosition).getAddtime());

			Spannable span = SmileUtils.getSmiledText(context, comments.get(currentPosition).getContent());
			holder.content.setText(span, BufferType.SPANNABLE);

			// Listeners are replaced on every bind, so the captured index always matches the
			// comment now shown.
			holder.avatar.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					context.startActivity(new Intent(context, UserInfoDetailActivity.class).putExtra("userid",
							comments.get(currentPosition).getUserid()));
				}
			});
			holder.name.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context, UserInfoDetailActivity.class).putExtra("userid",
							comments.get(currentPosition).getUserid()));
				}
			});

			// Replies from the row's earlier comment are removed before this comment's replies are
			// inflated.
			holder.replyCommentContainer.removeAllViews();

			for (ReplyCommentResponseBean.ReplyCommentContent commentContent : comments.get(currentPosition)
					.getReplylist()) {
				RelativeLayout replyComment = (RelativeLayout) LayoutInflater.from(context)
						.inflate(R.layout.list_item_help_comment_reply, null);

				TextView fromUser = (TextView) replyComment.findViewById(R.id.fromUser);
				TextView toUser = (TextView) replyComment.findViewById(R.id.toUser);
				TextView content = (TextView) replyComment.findViewById(R.id.content);

				fromUser.setText(commentContent.getTruename());
				toUser.setText(commentContent.getTotruename());

				// Each tag has the form "userid/itemid/name". The sender's form goes on fromUser
				// and the content, and the recipient's goes on toUser.
				String tags = commentContent.getUserid() + "/" + comments.get(currentPosition).getItemid() + "/"
						+ commentContent.getTruename();
				fromUser.setTag(tags);
				toUser.setTag(commentContent.getTouserid() + "/" + comments.get(currentPosition).getItemid() + "/"
						+ commentContent.getTotruename());

				// The number of padding characters is the length of both names plus the two
				// characters of "回复". For example, a 2-character sender and a 3-character
				// recipient give 7 ideographic spaces before the reply text.
				int prefixSize = commentContent.getTruename().length() + commentContent.getTotruename().length()
						+ "回复".length();
				StringBuilder prefixString = new StringBuilder();
				for (int i = 0; i < prefixSize; i++) {
					prefixString.append("　");
				}

				Spannable spans = SmileUtils.getSmiledText(context, prefixString + commentContent.getContent());
				content.setText(spans, BufferType.SPANNABLE);
				content.setTag(tags);

				holder.replyCommentContainer.addView(replyComment);
			}

			break;
		}

		return convertView;
	}

	// The owner supplies this. It is called with the header's comment-count view when that view is
	// tapped.
	public interface Callback {
		public void click(View v);

	}

	// Caches view lookups for one inflated row. The fields a row fills depend on which of the two
	// layouts it uses.
	class ViewHolder {
		ImageView avatar;
		TextView name;
		TextView sendTime;
		TextView content;

		GridView imageGrid;

		LinearLayout replyCommentContainer;

		TextView comment_num;
		TextView prase_num;
		LinearLayout from_lyt;
		TextView from_tv;
		TextView id_more_tv;
	}

	// Opens ImagePagerActivity with the URL list as "image_urls" and the tapped index as
	// "image_index".
	protected void imageBrower(int position, ArrayList<String> urls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);

		context.startActivity(intent);

	}

}
