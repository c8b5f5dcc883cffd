/*
 * Binds comment rows (avatar, name, smiley-rendered text, time, floor) and drives a per-row popup
 * for liking, reporting and deleting. getView stores the comment's itemid, like count and position
 * as tags on the row's more button. The popup handlers read those tags back and write their
 * results onto the same button, so per-comment state lives on recycled views rather than in the
 * data. Deleting and liking each send a GET to the server, show a loading dialog until onFinish,
 * and refresh the list through notifyDataSetChanged. Only users whose group id is "9" are offered
 * delete.
 */
package com.belvotia.cunli.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chatui.utils.SmileUtils;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.CommentPriseBean;
import com.belvotia.cunli.bean.CommentResponseBean;
import com.belvotia.cunli.ui.common.ReportActivity;
import com.belvotia.cunli.ui.common.UserInfoDetailActivity;
import com.belvotia.cunli.ui.study.MediaDetailActivity;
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

public class CommentAdapter extends ArrayAdapter<CommentResponseBean.Commentlist> {
	

	/**
	 * The list handed to the constructor and to the superclass; getView indexes it by position and
	 * a confirmed delete removes from it.
	 */
	private List<CommentResponseBean.Commentlist> objects;
	/**
	 * Holds only the most recently shown popup; handlers inside it dismiss it through this field.
	 */
	private PopupWindow popUp;
	/**
	 * Position of the row whose more button was clicked last; a successful delete removes objects
	 * at this index.
	 */
	private int itemPosition;
	/**
	 * Like count read from the clicked row's tag, then replaced with the server's count after a
	 * successful like.
	 */
	private String agree;
	int itemMid;
	
	
	/**
	 * itemMid is forwarded to ReportActivity as "itemmid" with every report.
	 */
	public CommentAdapter(Context context,
			int textViewResourceId,
			List<CommentResponseBean.Commentlist> objects, int itemMid) {
		super(context, textViewResourceId, objects);
		this.itemMid=itemMid;
		if(objects==null){
			objects=new ArrayList<CommentResponseBean.Commentlist>();
		}else {
			this.objects=objects;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final CommentResponseBean.Commentlist item = getItem(position);

		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_comment_listview, parent, false);
			vh = new ViewHolder();
			vh.itemIv = (ImageView) convertView.findViewById(R.id.comment_iv);
			vh.itemTitleTv = (TextView) convertView.findViewById(R.id.comment_name_tv);
			vh.itemTimeTv = (TextView) convertView.findViewById(R.id.comment_time_tv);
			vh.itemDesTv = (TextView) convertView.findViewById(R.id.comment_tv);
			vh.itemFloor = (TextView) convertView.findViewById(R.id.floor);
			vh.itemMoreTv = (TextView) convertView.findViewById(R.id.id_more_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// A recycled row may have been bound to another comment, so the stored itemid is compared
		// and the like count and "praised" marker are cleared. Example: a button tagged "12" now
		// bound to "15" has both tags reset, while rebinding "12" keeps them.
		Object boundId = vh.itemMoreTv.getTag(R.id.tag_first);
		if (boundId == null || !boundId.equals(objects.get(position).getItemid())) {
			vh.itemMoreTv.setTag(R.id.tag_agree, null);
			vh.itemMoreTv.setTag(R.id.tag_six, null);
		}
		vh.itemMoreTv.setTag(R.id.tag_first,objects.get(position).getItemid());
		vh.itemMoreTv.setTag(R.id.tag_second,objects.get(position).getAgree());
		vh.itemMoreTv.setTag(R.id.tag_third,position);
		// The listener reads the tags at click time, so it uses the comment currently bound to
		// this button rather than the one bound when the listener was made.
		vh.itemMoreTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String itemid= (String) v.getTag(R.id.tag_first);
				agree = (String) v.getTag(R.id.tag_second);
				itemPosition = (int) v.getTag(R.id.tag_third);
				mPopwindow(v,itemid, agree);
			}
		});

		vh.itemTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), UserInfoDetailActivity.class)
                        .putExtra("userid", item.getUserid()));
				if (getContext() instanceof MediaDetailActivity) {
					((MediaDetailActivity) getContext()).pauseRecord();
				}
            }
        });
		ImageloaderDisplayRoundImg.show(item.getPic(), vh.itemIv);
		vh.itemIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), UserInfoDetailActivity.class)
                        .putExtra("userid", item.getUserid()));
				if (getContext() instanceof MediaDetailActivity) {
					((MediaDetailActivity) getContext()).pauseRecord();
				}
            }
        });
		vh.itemTitleTv.setText(item.getName());
		Spannable span = SmileUtils.getSmiledText(getContext(),item.getContent());
		// 设置内容
		vh.itemDesTv.setText(span, TextView.BufferType.SPANNABLE);
		vh.itemTimeTv.setText(item.getAddtime());
		// Floor text is written only when the bean has a floor, with "楼" appended to the value.
		if (item.getFloor()!=null)
			vh.itemFloor.setText(item.getFloor()+"楼");
		return convertView;
	}
	/**
	 * Opens ReportActivity for this comment together with itemMid, and pauses recording when the
	 * host is MediaDetailActivity.
	 */
	protected void report(String itemid) {
		getContext().startActivity(new Intent(getContext(),ReportActivity.class).putExtra("itemmid", itemMid).putExtra("itemid", itemid));
		if (getContext() instanceof MediaDetailActivity) {
			((MediaDetailActivity) getContext()).pauseRecord();
		}
		
	}

	/**
	 * Stores itemid as the anchor's plain tag before the popup is built; the delete and like
	 * handlers read it back from there, and like() needs it to be non-null. The current user's
	 * group id decides which actions appear.
	 */
	private void mPopwindow(View v, String itemid, String agree) {

		v.setTag(itemid);
		String groupId = CLApplication.getInstance().getUser_2().getGroupid();

		showPopupWindow(v, itemid, groupId, agree);

	}

	private void showPopupWindow(final View v, final String itemid, final String groupId, String agree) {

		View popupView = LayoutInflater.from(getContext()).inflate(R.layout.pop_layout_set, new LinearLayout(getContext()), false);

		// Delete is made visible only for group "9"; otherwise it keeps the layout's default
		// visibility.
		if ("9".equals(groupId)) {
			popupView.findViewById(R.id.id_delete_tv).setVisibility(View.VISIBLE);

		}
		popupView.findViewById(R.id.id_like_tv).setVisibility(View.VISIBLE);
		// Measuring with unspecified specs gives the popup's natural size. The drop-down position
		// below is then shifted left by that width plus 5dp and up by that height plus 10dp.
		popupView.measure(0,0);
		int mShowMorePopupWindowWidth = popupView.getMeasuredWidth();
		int mShowMorePopupWindowHeight = popupView.getMeasuredHeight();
		// 声明一个弹出框, 并指定大小
		popUp = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				DensityUtil.dip2px(getContext(), 40));

		// 使其聚集 要想监听菜单里控件的事件就必须要调用此方法
		popUp.setFocusable(true);
		// 设置允许在外点击消失
		popUp.setOutsideTouchable(true);

		popUp.setBackgroundDrawable(getContext().getResources().getDrawable(
				R.drawable.umeng_socialize_shareboard_item_background));
		popUp.setAnimationStyle(R.style.popwin_anim_style);
		// 显示在按钮下方 同时设置偏移量
		popUp.showAsDropDown(v,-mShowMorePopupWindowWidth- DensityUtil.dip2px(getContext(), 5),-mShowMorePopupWindowHeight- DensityUtil.dip2px(getContext(), 10));

		// 设置按钮的点击事件
		popupView.findViewById(R.id.id_delete_tv).setTag(itemid);// 需要删除的itemid
		// Delete asks for confirmation first, taking the id from the anchor's plain tag set in
		// mPopwindow.
		popupView.findViewById(R.id.id_delete_tv).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						
						final String id = (String) v.getTag();
						AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
				        builder.setTitle("提示");  
				        builder.setMessage("确定删除");  
				        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
				            public void onClick(DialogInterface dialog, int which) {  
				            	deletePop(id);
				                dialog.dismiss();  
				            }  
				        });  
				        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
				            public void onClick(DialogInterface dialog, int which) {  
				                dialog.dismiss();  
				            }  
				        });  
				        AlertDialog dialog=builder.create();
				        dialog.setCanceledOnTouchOutside(true);
				        dialog.show();
				       
						// The popup closes as soon as the dialog appears, and the request runs
						// only if the user confirms.
						popUp.dismiss();
					
					}

					// Sends userid, itemid and type 3 to del_comment.php. On a "del_comment"
					// response the row at itemPosition is removed and the list redrawn; any other
					// response leaves the list as it was. Without a network only a toast is shown.
					private void deletePop(String id) {
						if (NetUtil.isNetAvailable(getContext())) {
							ResponseDialog.showLoading(getContext());
							List<NameValuePair> params=new ArrayList<NameValuePair>();
							params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
							params.add(NetUtil.createParam("itemid", id));
							params.add(NetUtil.createParam("type", 3));
							RequestParams requestParams=new RequestParams(params);
							NetUtil.getAsyncHttpClient().get(CLConfig.getServer()+"del_comment.php", requestParams, new AsyncHttpResponseHandler(){
								@Override
								public void onSuccess(String content) {
									super.onSuccess(content);
									if ("del_comment".equals(JsonUtil.getBaseResponseBean(content).getResponse())) {
										ToastUtils.ShowToastMessage("删除成功", getContext());
										objects.remove(itemPosition);
										CommentAdapter.this.notifyDataSetChanged();
										
											popUp.dismiss();
										
									}
								}
								@Override
								public void onFinish() {
									super.onFinish();
									ResponseDialog.closeLoading();
								}
							});
						}else {
							ToastUtils.ShowToastMessage("未连接到网络,请检查设置", getContext());
						}
					}

				});
		// Reporting uses the itemid captured when this popup was built, then closes the popup.
		popupView.findViewById(R.id.id_repoter_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				

				String item = itemid;
				report(item);
				popUp.dismiss();
				
			}
		});
		popupView.findViewById(R.id.id_like_tv).setTag(itemid);
		TextView tv = (TextView) popupView.findViewById(R.id.id_like_tv);
		// A count stored on this anchor by a successful like is shown instead of the row's
		// original count, so reopening the popup shows the updated number.
		if (v.getTag(R.id.tag_agree)!=null) {
			tv.setText("赞"+v.getTag(R.id.tag_agree));
		} else {
			tv.setText("赞"+agree );
		}
		// The itemid comes from the anchor's plain tag, and the anchor itself is passed on so the
		// like result can be stored on it.
		popupView.findViewById(R.id.id_like_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String item = (String) v.getTag();
				like((TextView) view, item,v);
			}

		});

	}

	protected void like(TextView v, String itemid,View view) {


		// The "praised" marker lives on the anchor view; getView clears it when the row is bound
		// to another comment.
		if (view!=null&&view.getTag()!=null&&"praised".equals(view.getTag(R.id.tag_six))) {
			ToastUtils.ShowToastMessage("您已点过赞", getContext());
		}else {
			getPriseCount(v, itemid,view);
		}

	}

	/**
	 * Requests commentpraise.php with userid and itemid; without a network only a toast is shown.
	 */
	private void getPriseCount(final TextView v, String itemid, final View view) {
		
		if (NetUtil.isNetAvailable(getContext())) {
			ResponseDialog.showLoading(getContext());
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
			params.add(NetUtil.createParam("itemid", itemid));
			RequestParams requestParams=new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(CLConfig.getServer()+"commentpraise.php", requestParams, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					Log.d("tong", content);
					CommentPriseBean bean = JsonUtil.getPriceResponseBean(content);
					// If the returned count equals the label text, the like is reported as already
					// given. Otherwise the label shows the new count, and the anchor gets the
					// "praised" marker and the count under tag_agree, which getView keeps while
					// the row stays bound to the same comment. Any other response shows a failure
					// toast.
					if ("commentprise".equals(bean.getResponse())) {
						CommentAdapter.this.notifyDataSetChanged();
						if (bean.getAgree().equals(v.getText())) {
							ToastUtils.ShowToastMessage("您已点过赞", getContext());
						} else {
							v.setText("赞"+bean.getAgree());
							view.setTag(R.id.tag_six, "praised");
							agree = bean.getAgree();
							view.setTag(R.id.tag_agree,agree);
							CommentAdapter.this.notifyDataSetChanged();
						}
						
					} else {
						ToastUtils.ShowToastMessage("点赞失败", getContext());
					}
				}
				@Override
				public void onFinish() {
					super.onFinish();
					ResponseDialog.closeLoading();
				}
				
			});
		}else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置", getContext());
		}
	}

	/**
	 * Views looked up once per inflated row and cached in the row's tag.
	 */
	static class ViewHolder {
		ImageView itemIv;
		TextView itemTimeTv;
		TextView itemTitleTv;
		TextView itemDesTv;
		TextView itemReportTv;
		TextView itemReplyTv;
		TextView itemLikeTv;
		TextView itemCheckTv;
		TextView itemMoreTv;
		TextView itemFloor;
	}
}
