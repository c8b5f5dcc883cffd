/*
 * Fills a horizontal strip of village leaders, one row per VgDetailBean.Leaders, from a list
 * handed in by the caller. The flag picks the mode. With 0, each row has a delete button and a
 * photo tap opens the edit screen. With any other value, delete is hidden and a photo tap opens
 * the leader's user page, or the login screen when no token is stored. Deleting goes through a
 * confirmation dialog and then a GET with the leader's id; on a true result the item at that
 * position is removed from the list and the view refreshed.
 */
package com.belvotia.cunli.ui.villagepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.PublishNoticeResult;
import com.belvotia.cunli.bean.VgDetailBean;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.villagepage.publish.AddVillageCadres02Activity;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class HorizontalListViewBaseAdapter extends BaseAdapter {
	private Context context;
	private List<VgDetailBean.Leaders> mStringList;
	/**
	 * Fixed for the adapter's life and read again on every getView call.
	 */
	private int flag;

	public HorizontalListViewBaseAdapter(Context context, List<VgDetailBean.Leaders> mStringList,int flag) {
		this.context = context;
		this.mStringList = mStringList;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the strip shows no rows instead of failing.
		return mStringList!=null&&mStringList.size()>0?mStringList.size():0;

	}

	@Override
	public VgDetailBean.Leaders getItem(int position) {
		return mStringList.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row inflates the layout and caches its four views in the tag; a recycled row
		// reuses them, so every text and listener below is set again on each call.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.village_ganbu_item_layout, null);
			viewHolder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
			viewHolder.tv_name =    (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_post =    (TextView) convertView.findViewById(R.id.tv_post);
			viewHolder.delete =     (TextView) convertView.findViewById(R.id.delete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(flag == 0){
			viewHolder.tv_name.setText(mStringList.get(position).getLeaderName());
			viewHolder.tv_post.setText(mStringList.get(position).getPosition());
			viewHolder.delete.setVisibility(View.VISIBLE);
			// The listener is bound to this position; the else branch loads a fixed string instead
			// of the leader's photo.
			if(mStringList.get(position)!=null&&!"".equals(mStringList.get(position))){
				Utiles.toImageLoage(mStringList.get(position).getPhoto(), viewHolder.img_head);
				viewHolder.img_head.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
							// Sends the leader's name, position, id and photo to the edit screen,
							// with a bianji_org extra alongside.
							context.startActivity(new Intent(context, AddVillageCadres02Activity.class)
									.putExtra("bianji_org","bianji_org")
									.putExtra("name",mStringList.get(position).getLeaderName())
									.putExtra("post",mStringList.get(position).getPosition())
									.putExtra("main_id",mStringList.get(position).getId())
									.putExtra("imgUrl",mStringList.get(position).getPhoto()));
					}
				});
			}else{
				Utiles.toImageLoage("2130838067", viewHolder.img_head);
			}
			viewHolder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The id and position are passed on so the row can be removed locally after
					// the server deletes it.
					showLogoutDialog(mStringList.get(position).getId(),position);
				}
			});
		}else{
			viewHolder.tv_name.setText(mStringList.get(position).getLeaderName());
			viewHolder.tv_post.setText(mStringList.get(position).getPosition());
			viewHolder.delete.setVisibility(View.GONE);
			if(mStringList.get(position)!=null&&!"".equals(mStringList.get(position))){
				Utiles.toImageLoage(mStringList.get(position).getPhoto(), viewHolder.img_head);
				viewHolder.img_head.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// A non-null stored token lets the tap open the leader's page by uid;
						// otherwise the login screen opens, and the cast below needs the
						// constructor's context to be an Activity.
						if(PreferencesUtils.getString(context, CLConfig.TOKEN)!=null){
							context.startActivity(new Intent(context, UserPageActivity.class)
							.putExtra("uid",mStringList.get(position).getUid()));
						}else{
							context.startActivity(new Intent(context, RegisterLoginInActivity.class));
							((Activity) context).overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
						}
					}
				});
			}else{
				Utiles.toImageLoage("2130838067", viewHolder.img_head);
			}
		}
		return convertView;
	}
	
	
	
	/**
	 * 提示对话框
	 * 
	 */
	private void showLogoutDialog(final int id,final int postion) {
		// The button labelled 取消 is set as the positive one and only dismisses; the one labelled
		// 确认删除 is the negative one and is what starts the delete.
		CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(context);
		builder.setMessage("确认要删除吗？");
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("确认删除", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				dialog.dismiss();
				ManagerDeleteNotice(id, postion);
			}
		});
		builder.create(false).show();
	}
	
	private void ManagerDeleteNotice(int id,final int postion) {
		// Sends the request only when the network is available, otherwise it just shows a toast;
		// nothing changes locally until the server answers.
		if (NetUtil.isNetAvailable(context)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("id", id));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.DELETE_VILLAGE_LEA), requestParams,
					new AsyncHttpResponseHandler() {
						
						
						@Override
						public void onFinish() {
							super.onFinish();
							
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								PublishNoticeResult publishnoticeresult = new Gson().fromJson(content, PublishNoticeResult.class);
								// A response that is not valid JSON lands in the catch and shows a
								// parse-error toast, leaving the list unchanged.
								if (publishnoticeresult.isResult()) {
									 ToastUtils.ShowToastMessage("村干部删除成功", context);
									// Removes by the position captured when the row was bound;
									// mStringList is the caller's own list, so the caller sees the
									// removal too, and notifyDataSetChanged redraws the strip.
									mStringList.remove(postion);
									notifyDataSetChanged();
								}else{
									ToastUtils.ShowToastMessage("村干部删除失败", context);
								}
							} catch (JsonSyntaxException e) {
								 ToastUtils.ShowToastMessage("数据解析异常", context);
							}

						}
					});
		} else {
			 ToastUtils.ShowToastMessage("网络连接错误", context);
		}
	}

	
	
	/**
	 * Holds a row's views so getView need not look them up again when the row is reused.
	 */
	static class ViewHolder {
		private TextView  tv_name,tv_post,delete;
		private ImageView img_head;
	}
}
