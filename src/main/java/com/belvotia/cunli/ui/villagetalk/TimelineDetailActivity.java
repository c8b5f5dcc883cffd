/*
 * Shows one posted item (a help post, a topic or a message, chosen by the "type" intent extra)
 * with a paged list of replies under it and a comment bar with an emoticon pager. onCreate parses
 * the JSON "detail" extra into the one matching detail field, wires the input bar, and sets up and
 * loads the list. The list is filled through the base list activity's setListAdapter and
 * getData(pageIndex) hooks. The type field picks which detail object supplies the itemid for every
 * request. commmentToUser and commmentItemId decide whether Send posts a top-level comment or a
 * reply to one user. Each request is an async GET, and its success callback updates the screen,
 * often by reloading the list.
 */
package com.belvotia.cunli.ui.villagetalk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chatui.adapter.ExpressionAdapter;
import com.easemob.chatui.adapter.ExpressionPagerAdapter;
import com.easemob.chatui.utils.SmileUtils;
import com.easemob.chatui.widget.ExpandGridView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.socialize.controller.UMServiceFactory;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.HelpListAdapter;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.bean.ConvenientKnowledgeResponseBean;
import com.belvotia.cunli.bean.MessageResponseBean;
import com.belvotia.cunli.bean.ReplyCommentResponseBean;
import com.belvotia.cunli.bean.TopicResponseBean;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.ui.common.ReportActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.JsonUtil;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.SystemUtil;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.UMShareUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Acts as the click listener for every view it registers, and as the adapter's Callback, whose
 * click(View) switches the bar back to top-level commenting.
 */
public class TimelineDetailActivity extends BaseListActivity implements View.OnClickListener, HelpListAdapter.Callback {
	private View commentInputContainer;

	private ImageView iv_emoticons_normal, iv_emoticons_checked;
	private EditText input;
	private ViewPager expressionViewpager;
	private InputMethodManager manager;
	private LinearLayout ll_face_container;
	private Button sendBtn;
	private List<String> reslist;
	/**
	 * Set true only after a successful praise, and SubmitGood refuses a second praise while it is
	 * true. It lives only in this activity instance, so a newly opened screen starts at false
	 * again.
	 */
	private boolean haveSendGood = false;
	//制定该条评论是回复谁
	private String  commmentToUser=null;
	/**
	 * Paired with commmentToUser: both null means Send posts a top-level comment. Both are set
	 * from a tapped reply (onListItemClick) or a view tag (SubmitReplyComment), and cleared by
	 * SubmitComment and click.
	 */
	private String commmentItemId=null;
	/**
	 * Only the field matching type is filled in onCreate; the other two stay null, which is why
	 * every use sits behind a switch on type.
	 */
	private ConvenientKnowledgeResponseBean.ConvenientKnowledgeBean detailForHelp;
	private TopicResponseBean.Topic detailForTopic;
	private MessageResponseBean.Message detailForMessage;
	
	/**
	 * 0 is a help post, 1 a topic, and any other value is parsed as a message; the later switches
	 * match only 0, 1 and 2.
	 */
	private int type;
	/**
	 * Always 0 or 1, and sent as "type" = typetmp + 1 by getData. Help gives "1" and topic gives
	 * "2". A message gives "1" when its item_mid is "24" and "2" otherwise.
	 */
	private int typetmp;
	/**
	 * Read from the "mtype" extra with default 1 and passed unchanged to the adapter.
	 */
	private int mtype;
	private TextView title_bar;
	private ImageView mShare;
	/**
	 * Built on the first share() call and reused afterwards; each later call only shows or hides
	 * it.
	 */
	private PopupWindow popUp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timeline_detail);
		title_bar=(TextView)findViewById(R.id.title_bar_name);
		type = getIntent().getIntExtra("type", 0);

		mtype=getIntent().getIntExtra("mtype", 1);
		mShare=(ImageView)findViewById(R.id.title_bar_share);
		if (type == 0) {
			//帮忙
			typetmp=0;
			detailForHelp = new Gson().fromJson(getIntent().getStringExtra("detail"), ConvenientKnowledgeResponseBean.ConvenientKnowledgeBean.class);
			title_bar.setText("帮忙正文");
			mShare.setVisibility(View.VISIBLE);
			mShare.setOnClickListener(this);
		} else if (type == 1) {
			//话题
			typetmp=1;
			detailForTopic = new Gson().fromJson(getIntent().getStringExtra("detail"), TopicResponseBean.Topic.class);
			title_bar.setText("话题正文");
			mShare.setVisibility(View.VISIBLE);
			mShare.setOnClickListener(this);
			
		} else {
			//消息
			detailForMessage = new Gson().fromJson(getIntent().getStringExtra("detail"), MessageResponseBean.Message.class);
			// The item_mid comparison decides which list the reply request asks for: "24" is
			// treated like a help post (typetmp 0), and anything else like a topic (typetmp 1).
			if(detailForMessage.getItem_mid().equals("24")){
				typetmp=0;
			}else{
				typetmp=1;
			}
		}
		ll_face_container = (LinearLayout) findViewById(R.id.ll_face_container);
		commentInputContainer = findViewById(R.id.comment_input_container);
		// The emoticon icons, send button and text field are looked up inside the input container
		// rather than on the whole layout.
		iv_emoticons_normal = (ImageView) commentInputContainer.findViewById(R.id.iv_emoticons_normal);
		iv_emoticons_checked = (ImageView) commentInputContainer.findViewById(R.id.iv_emoticons_checked);
		sendBtn = (Button) commentInputContainer.findViewById(R.id.sendBtn);
		input = (EditText) commentInputContainer.findViewById(R.id.input);
		// When the field gains focus, the emoticon grid is hidden and the icon reset, so the
		// keyboard and the grid are not both open.
		input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (v.hasFocus()) {
					iv_emoticons_normal.setVisibility(View.VISIBLE);
					iv_emoticons_checked.setVisibility(View.INVISIBLE);
					input.setBackgroundResource(R.drawable.input_bar_bg_active);
					ll_face_container.setVisibility(View.GONE);
				} else {
					input.setBackgroundResource(R.drawable.input_bar_bg_normal);
				}
			}
		});
		input.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
		iv_emoticons_checked.setOnClickListener(this);
		iv_emoticons_normal.setOnClickListener(this);
		findViewById(R.id.title_ll_back).setOnClickListener(this);
		expressionViewpager = (ViewPager) findViewById(R.id.vPager);
		// Makes 35 names, "ee_1" to "ee_35". Page 1 takes the first 20 and page 2 the remaining
		// 15, and each page also ends with a delete key.
		reslist = getExpressionRes(35);
		List<View> views = new ArrayList<View>();
		View gv1 = getGridChildView(1);
		View gv2 = getGridChildView(2);
		views.add(gv1);
		views.add(gv2);
		expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
		init(R.id.listview);
		setPullToRefreshListViewModeBOTH();
		getData();
	}

	@Override
	public BaseAdapter setListAdapter() {
		BaseAdapter adapter = null;
		if (type == 0) {
			adapter = new HelpListAdapter(this, type, detailForHelp, null, null,null,this,mtype);
		} else if (type == 1) {
			adapter = new HelpListAdapter(this, type, null, detailForTopic, null,null,this,mtype);
		} else {
			adapter = new HelpListAdapter(this, type, null, null, detailForMessage,null,this,mtype);
		}
		return adapter;
	}

	@Override
	public void getData(int pageIndex) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
		switch (type) {
		case 0:
			params.add(NetUtil.createParam("itemid", detailForHelp.getItemid()));
			break;
		case 1:
			params.add(NetUtil.createParam("itemid", detailForTopic.getItemid()));
			break;
		case 2:
			params.add(NetUtil.createParam("itemid", detailForMessage.getItem_id()));
			break;
		}
		
		params.add(NetUtil.createParam("type", String.valueOf(typetmp+1)));
		params.add(NetUtil.createParam("page", pageIndex));
		params.add(NetUtil.createParam("pagesize", 10));
		RequestParams requestParams = new RequestParams(params);
		NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "replycommentlist.php", requestParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							ReplyCommentResponseBean repetlyCommentResponseBean = new Gson().fromJson(content, ReplyCommentResponseBean.class);
							// The response tag must equal "relpycommentlist" as spelled here, and
							// the list must be non-empty. Otherwise an empty list is passed, as it
							// is on a parse error or a network failure, so the list is given a
							// result on each handled path.
							if (repetlyCommentResponseBean != null
									&& "relpycommentlist".equals(repetlyCommentResponseBean.getResponse())
									&& repetlyCommentResponseBean.getData().getCommentlist().size() > 0) {
								setListDataRelpy(repetlyCommentResponseBean.getData().getCommentlist());
							}else{
								setListDataRelpy(new ArrayList<ReplyCommentResponseBean.ReplyComment>());
							}
						} catch (JsonSyntaxException e) {
							setListDataRelpy(new ArrayList<ReplyCommentResponseBean.ReplyComment>());
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						setListDataRelpy(new ArrayList<ReplyCommentResponseBean.ReplyComment>());
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	@Override
	public void onListItemClick(Object data) {
		if(data!=null){
			ReplyCommentResponseBean.ReplyComment itemData=(ReplyCommentResponseBean.ReplyComment) data;
			ll_face_container.setVisibility(View.GONE);//隐藏表情
			commmentToUser=itemData.getUserid();//获取评价用户id
			commmentItemId=itemData.getItemid();
			input.requestFocus();//获取输入框焦点
			InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//打开输入键盘
			input.setHint("回复"+itemData.getTruename());
		}


	}

	@Override
	public void onListItemLongClick(Object data) {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sendBtn) {
			if(commmentToUser==null){//是否回复用户
			SubmitMyComments();
			ll_face_container.setVisibility(View.GONE);

			}else{//回复某人
				replyComment(commmentToUser,commmentItemId);
			    iv_emoticons_checked.setVisibility(View.INVISIBLE);
				iv_emoticons_normal.setVisibility(View.VISIBLE);
				ll_face_container.setVisibility(View.GONE);

			}
		} else if (v.getId() == R.id.title_ll_back) {
			finish();
		} else if(v.getId()==R.id.title_bar_share){
			share();
		}
		else if (v.getId() == R.id.iv_emoticons_normal) { // 点击出现表情框
			// Opening the emoticon grid swaps in the checked icon and hides the keyboard, so the
			// two panels never overlap.
			iv_emoticons_normal.setVisibility(View.INVISIBLE);
			iv_emoticons_checked.setVisibility(View.VISIBLE);
			ll_face_container.setVisibility(View.VISIBLE);
			hideKeyboard();
		} else if (v.getId() == R.id.input) { // 点击文字输入框
			ll_face_container.setVisibility(View.GONE);
			iv_emoticons_normal.setVisibility(View.VISIBLE);
			iv_emoticons_checked.setVisibility(View.INVISIBLE);
		} else if (v.getId() == R.id.iv_emoticons_checked) {
			iv_emoticons_normal.setVisibility(View.VISIBLE);
			iv_emoticons_checked.setVisibility(View.INVISIBLE);
			ll_face_container.setVisibility(View.GONE);
			hideKeyboard();
		}

	}
	
	/**弹出分享框
	 */
	
	private void share(){
		// Creates the popup once: a focusable window 40 units wide (sized by
		// SystemUtil.getGoalWidth) that wraps its content in height. A background drawable is set
		// so that touches outside the window can dismiss it.
		if(popUp == null){
			View popupView = getLayoutInflater().inflate(R.layout.layout_popup_convenienceshare, new LinearLayout(this), false);
			popUp = new PopupWindow(popupView,SystemUtil.getGoalWidth(40,this), ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popUp.setTouchable(true);//让PopUpwindow可以响应事件
			popUp.setOutsideTouchable(true);
			popUp.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap)null));
		
			String u_roleid = CLApplication.getInstance().getUser_2().getGroupid();
		
			TextView delete_tv = (TextView) popupView.findViewById(R.id.id_delete_tv);
			// The delete entry is shown only when the user's groupid is exactly "9"; for any other
			// value it keeps its layout visibility and has no listener.
			if("9".equals(u_roleid)){
				delete_tv.setVisibility(View.VISIBLE);
				delete_tv.setOnClickListener(new View.OnClickListener(){
				
					@Override
					public void onClick(View v) {
						// Asks for confirmation first; only the positive button calls
						// deleteArticle. The popup is dismissed as soon as the dialog opens.
						AlertDialog.Builder builder = new AlertDialog.Builder(TimelineDetailActivity.this);
						builder.setTitle("提示");
						builder.setMessage("确定删除");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								deleteArticle();
								dialog.dismiss();
							}
						});
						builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create().setCanceledOnTouchOutside(true);
						builder.show();
						popUp.dismiss();
					}
				});
			}
			//话题不可以分享
			if(type==1){
				(popupView.findViewById(R.id.share_tv)).setVisibility(View.GONE);
			}
			(popupView.findViewById(R.id.share_tv)).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					showShare();
					popUp.dismiss();
				}
			});
			(popupView.findViewById(R.id.report_tv)).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Opens the report screen with the help or topic itemid. For a message, the
					// switch adds no itemid extra.
					Intent intent2= new Intent(TimelineDetailActivity.this,ReportActivity.class);
					switch (type) {
					case 0:
						intent2.putExtra("itemid", detailForHelp.getItemid());
						break;
					case 1:
						intent2.putExtra("itemid", detailForTopic.getItemid());
						break;
					}
					
					startActivity(intent2);
					popUp.dismiss();
				}
			});
		 }
			// Each call toggles the popup: it drops it below the share icon when hidden and
			// dismisses it when showing.
			if(!popUp.isShowing()){
				popUp.showAsDropDown(findViewById(R.id.title_bar_share));
			}else {
				popUp.dismiss();
			}
	}
	
	/**删除帮忙/话题
	 */
	private void deleteArticle(){
		// Sends "type" 3 for a help post and 4 for a topic; a message sends only userid and
		// itemid. Only a "del_article" response shows the toast and closes this screen. The
		// loading dialog is closed in onFinish.
		if(NetUtil.isNetAvailable(this)){
			  ResponseDialog.showLoading(this);
			  List<NameValuePair> params = new ArrayList<NameValuePair>();
			  params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
		
			  switch(type){
			    case 0:
				  params.add(NetUtil.createParam("itemid", detailForHelp.getItemid()));
				  params.add(NetUtil.createParam("type", 3));//type = 3 代表删除帮忙
				  break;
			    case 1:
				  params.add(NetUtil.createParam("itemid", detailForTopic.getItemid()));
				  params.add(NetUtil.createParam("type", 4));//type = 4 代表删除话题
				  break;
			    case 2:
				  params.add(NetUtil.createParam("itemid", detailForMessage.getItem_id()));
                  break;
			  }

			  RequestParams requestParams = new RequestParams(params);
			  NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "del_article.php", requestParams, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(String content) 
				{
					super.onSuccess(content);
					BaseResponseBean baseResponseBean = JsonUtil.getBaseResponseBean(content);
					if("del_article".equals(baseResponseBean.getResponse())){
						ToastUtils.ShowToastMessage("删除成功", TimelineDetailActivity.this);
						finish();
					}
				}
				@Override
				public void onFinish() {
					super.onFinish();
					ResponseDialog.closeLoading();
				}
			  });
		}else{
			  ToastUtils.ShowToastMessage("未连接到网络,请检查设置",this);
		}
	}
	/**
	 * 添加收藏
	 */
	@SuppressWarnings("unused")
	private void collect(){
		// Adds the current help post to favorites with item_mid "21" and type 1. It reads
		// detailForHelp, so it only applies when type is 0.
		if(NetUtil.isNetAvailable(this)){
			  ResponseDialog.showLoading(this);
			  List<NameValuePair> params = new ArrayList<NameValuePair>();
			  params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
			  params.add(NetUtil.createParam("itemid", detailForHelp.getItemid()));
			  params.add(NetUtil.createParam("item_mid", "21"));
			  params.add(NetUtil.createParam("type", 1));

			  RequestParams requestParams = new RequestParams(params);
			  NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "add_favorite.php", requestParams, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(String content) 
				{
					super.onSuccess(content);
					BaseResponseBean baseResponseBean = JsonUtil.getBaseResponseBean(content);
					if("add_favorite".equals(baseResponseBean.getResponse())){
						ToastUtils.ShowToastMessage("加入收藏成功", TimelineDetailActivity.this);

					}
				}
				@Override
				public void onFinish() {
					super.onFinish();
					ResponseDialog.closeLoading();
				}
			  });
		}else{
			  ToastUtils.ShowToastMessage("未连接到网络,请检查设置",this);
		}
	}
	
	/**
	 * 分享
	 */
	private void showShare(){
		UMServiceFactory.getUMSocialService("com.umeng.share");
		// Shares only help posts: nothing happens unless detailForHelp is set. The first picture
		// is the share image, or null when the list is empty, and the call passes "24" with the
		// itemid.
		if(detailForHelp != null){
		   if(detailForHelp.getPics().size() > 0){
			  UMShareUtils.share(this, detailForHelp.getTitle(), detailForHelp.getIntroduce(), detailForHelp.getPics().get(0), detailForHelp.getShare_url(), "24", detailForHelp.getItemid());
		   }else{
			  UMShareUtils.share(this, detailForHelp.getTitle(), detailForHelp.getIntroduce(), null, detailForHelp.getShare_url(), "24", detailForHelp.getItemid());
		   }
		}
	}

	/**
	 * 帮忙，话题评论
	 */
	private void SubmitMyComments() {
		// 当输入为空的时候吐丝提醒
		if (input.getText().toString().length() == 0) {
			// Only a zero-length text is rejected here. When the network is unavailable, nothing
			// is sent and no message is shown.
			ToastUtils.ShowToastMessage("评论不能为空", this);
		} else {
			//1.先判断网络是否可用
			if(NetUtil.isNetAvailable(this)){
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
				switch (type) {
				case 0:
					params.add(NetUtil.createParam("itemid", detailForHelp.getItemid()));
					params.add(NetUtil.createParam("item_mid", detailForHelp.getItem_mid()));
					break;
				case 1:
					params.add(NetUtil.createParam("itemid", detailForTopic.getItemid()));
					params.add(NetUtil.createParam("item_mid", detailForTopic.getItem_mid()));
					break;
				case 2:
					params.add(NetUtil.createParam("itemid", detailForMessage.getItem_id()));
					params.add(NetUtil.createParam("item_mid", detailForMessage.getItem_mid()));
					break;
				}
				
				// The content goes with the itemid and item_mid taken from whichever detail object
				// matches type.
				params.add(NetUtil.createParam("content", input.getText().toString()));
				RequestParams requestParams = new RequestParams(params);
				NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "comment.php", requestParams, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							BaseResponseBean baseResponseBean = new Gson().fromJson(content, BaseResponseBean.class);
							// On the "comment" tag the field is cleared, the keyboard is hidden
							// and the list is reloaded so the new comment appears. Any other tag
							// shows the server's error text.
							if ("comment".equals(baseResponseBean.getResponse())) {
								ToastUtils.ShowToastMessage("评论成功", TimelineDetailActivity.this);
								input.setText("");
								hideInputPanel(input);
								getData();
							} else {
								ToastUtils.ShowToastMessage(baseResponseBean.getError().getText(), TimelineDetailActivity.this);
							}
						}catch (JsonSyntaxException e) {
							ToastUtils.ShowToastMessage("评论失败", TimelineDetailActivity.this);
						}
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
			}
			
			
		}

	}
     /**
      *评论回复
      */
	private void replyComment(String toUser,String itemid) {
		// Unlike SubmitMyComments, it does not check for empty text before sending. The itemid
		// here is the reply's own itemid, not the post's.
		if (NetUtil.isNetAvailable(this)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));

			params.add(NetUtil.createParam("content", input.getText().toString()));
			params.add(NetUtil.createParam("touserid", toUser));//回复某人
			params.add(NetUtil.createParam("itemid", itemid));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "replycomment.php", requestParams, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						BaseResponseBean baseResponseBean = new Gson().fromJson(content, BaseResponseBean.class);
						if ("replycomment".equals(baseResponseBean.getResponse())) {
							ToastUtils.ShowToastMessage("评论成功", TimelineDetailActivity.this);
							input.setText("");
							hideInputPanel(input);
							//成功后更新评论数量
							switch (type) {
							case 0:
								detailForHelp.setCommentcount(String.valueOf(Integer.parseInt(detailForHelp.getCommentcount())+1));
								break;
							case 1:
								detailForTopic.setCommentcount(detailForTopic.getCommentcount()+1);
								break;
			
							}
							// Redraws the rows that show the counts before the reload brings in
							// the new reply.
							adapter.notifyDataSetChanged();
							getData();
						} else {
							ToastUtils.ShowToastMessage(baseResponseBean.getError().getText(), TimelineDetailActivity.this);
						}
					} catch (JsonSyntaxException e) {
						ToastUtils.ShowToastMessage("评论失败", TimelineDetailActivity.this);
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
		}

	}
	
	/**
	 * 赞
	 */

		private void GiveGood() 
	{
		// Sends "type" as type + 1, not typetmp + 1: help sends "1", topic "2" and message "3".
		if (NetUtil.isNetAvailable(this)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
			switch (type) {
			case 0:
				params.add(NetUtil.createParam("itemid", detailForHelp.getItemid()));
				break;
			case 1:
				params.add(NetUtil.createParam("itemid", detailForTopic.getItemid()));
				break;
			case 2:
				params.add(NetUtil.createParam("itemid", detailForMessage.getItem_id()));
				break;
			}
			params.add(NetUtil.createParam("type", String.valueOf(type + 1)));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "topicpraise.php", requestParams, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						BaseResponseBean baseResponseBean = new Gson().fromJson(content, BaseResponseBean.class);
						if ("topicpraise".equals(baseResponseBean.getResponse())) {
							ToastUtils.ShowToastMessage("点赞成功", TimelineDetailActivity.this);
							input.setText("");
							hideInputPanel(input);
							// Marks the praise as done so SubmitGood blocks repeats, then bumps
							// the look count; for help, "12" becomes "13". notifyDataSetChanged
							// makes the new count show.
							haveSendGood = true;
							switch (type) {
							case 0:
								detailForHelp.setLook(String.valueOf(Integer.parseInt(detailForHelp.getLook()) + 1));
								break;
							case 1:
								detailForTopic.setLook(detailForTopic.getLook() + 1);
								break;
							}
							adapter.notifyDataSetChanged();
						} else {
							ToastUtils.ShowToastMessage(baseResponseBean.getError().getText(), TimelineDetailActivity.this);
						}
					}catch (JsonSyntaxException e) {
						ToastUtils.ShowToastMessage("点赞失败", TimelineDetailActivity.this);
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
		}

	}

	/**
	 * Guards GiveGood with haveSendGood, so at most one successful praise is accepted per screen
	 * instance.
	 */
	public void SubmitGood(View v) {
		if (haveSendGood) {
			ToastUtils.ShowToastMessage("您已经点过赞了", this);
		} else {
			GiveGood();
		}
	}

	/**
	 * 点击评论按钮弹出输入框
	 * 
	 * @param v
	 */
	public void SubmitComment(View v) {
		// Clears the reply target and resets the hint, but does not focus the field or open the
		// keyboard, unlike click.
		commmentToUser = null;
		commmentItemId = null;
		input.setHint("回复");
		
	}
	/**
	 * 回复某个人的评论
	 */
	public void SubmitReplyComment(View v) {
		// Expects a tag of the form "userid/itemid/name"; for example "u1/c9/name" gives target
		// u1, item c9 and hint "回复name". Only the segment after the second slash reaches the hint,
		// and tapping one's own reply changes nothing.
		if(v.getTag()!=null){
			String[] tag=v.getTag().toString().split("/");
			if(!CLApplication.getInstance().getUser_2().getUserid().equals(tag[0])){
				//不是当前用户时才可回复,不能回复自己
				commmentToUser = tag[0];
				commmentItemId = tag[1];
				input.setHint("回复"+tag[2]);
			}
		}

	}

	/**
	 * Hides the keyboard tied to the given field's window; used after a successful send.
	 */
	private void hideInputPanel(EditText et) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}

	@SuppressWarnings("unchecked") 
	private View getGridChildView(int i) {
		View view = View.inflate(this, R.layout.expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		if (i == 1) {
			List<String> list1 = reslist.subList(0, 20);
			list.addAll(list1);
		} else if (i == 2) {
			list.addAll(reslist.subList(20, reslist.size()));
		}
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final String filename = expressionAdapter.getItem(position);
				try {
					if (filename != "delete_expression") { // 不是删除键，显示表情
						// 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
						Class clz = Class.forName("com.easemob.chatui.utils.SmileUtils");
						// The emoticon name is used as the name of a static field whose value is
						// passed to SmileUtils.getSmiledText, and the result is appended to the
						// field.
						Field field = clz.getField(filename);
						input.append(SmileUtils.getSmiledText(TimelineDetailActivity.this, (String) field.get(null)));
					} else { // 删除文字或者表情
						if (!TextUtils.isEmpty(input.getText())) {
							int edittextCursor = input.getSelectionStart();
							Editable editable = input.getText();
							// Looks only at the text before the cursor. If it ends in "]" and has
							// an earlier "[", that whole bracket group is deleted at once:
							// "ab[xy]" with the cursor at 6 gives end 5 and start 2, leaving "ab".
							// Otherwise a single character before the cursor is removed, unless
							// the cursor is at 0.
							String tempString = input.getText().toString().substring(0, edittextCursor);
							int end = tempString.lastIndexOf("]");
							if (end == edittextCursor - 1) { // 删除表情
								int start = tempString.lastIndexOf("[");
								if (start != -1) {
									editable.delete(start, edittextCursor);
								} else if (edittextCursor != 0) { // 删除文字
									editable.delete(edittextCursor - 1, edittextCursor);
								}
							} else if (edittextCursor != 0) { // 删除文字
								editable.delete(edittextCursor - 1, edittextCursor);
							}
						}
					}
				} catch (Exception e) {
				}
			}
		});
		return view;
	}
	
	@Override
	protected void onResume() {
		// Reloads on every resume, so the list refreshes after returning from the report screen or
		// elsewhere. Together with onCreate this loads twice on first display.
		super.onResume();
		getData();
	}

	/**
	 * Builds names from 1 up to getSum: 3 gives ee_1, ee_2, ee_3, and 0 or less gives an empty
	 * list.
	 */
	public List<String> getExpressionRes(int getSum) {
		List<String> reslist = new ArrayList<String>();
		for (int x = 1; x <= getSum; x++) {
			String filename = "ee_" + x;
			reslist.add(filename);
		}
		return reslist;
	}

	private void hideKeyboard() {
		// Does nothing when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or no view has
		// focus. Otherwise it hides the keyboard from the focused view's window.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	public void click(View v) {
		commmentToUser = null;
		commmentItemId = null;
		input.setHint("回复");
		input.requestFocus();
		InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		
	}

	
}
