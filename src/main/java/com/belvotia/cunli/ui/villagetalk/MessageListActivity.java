/*
 * Shows the signed-in user's notifications and lets them reply to one from an input bar under the
 * list. Messages come from "appmessagelist.php" ten per page. The client keeps either every
 * message that is not a like, or only the likes, depending on the "type" intent extra. Tapping a
 * row's reply button stores that message in msg and shows the input bar. The send button then
 * posts the reply for msg through replyComment, and a success reloads the list. Tapping a row
 * itself opens TimelineDetailActivity with the message as JSON.
 */
package com.belvotia.cunli.ui.villagetalk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.bean.MessageResponseBean;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ImageloaderDisplayRoundImg;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**村里 消息列表
 */
public class MessageListActivity extends BaseListActivity implements View.OnClickListener {
	/**
	 * Container for the reply box and send button; it is made visible by a row's reply button and
	 * hidden again after a reply succeeds.
	 */
	private RelativeLayout commentSubmitContainer;//评论的parent
	private EditText replyContent;//回复内容
	/**
	 * Message being replied to; written by a row's reply click and read by the send button, so a
	 * reply always targets the last row whose reply button was tapped.
	 */
	private MessageResponseBean.Message msg;

	private TextView title_bar;
	/**
	 * Tab selector from the "type" intent extra, defaulting to 0: 0 keeps messages whose type is
	 * not "2", any other value keeps only type "2".
	 */
	private int type;
	/**
	 * Rows handed to the list; cleared and refilled on every successful response, so it holds only
	 * matches from the latest response.
	 */
	private List<MessageResponseBean.Message> showList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		commentSubmitContainer = (RelativeLayout) findViewById(R.id.comment_input_container);
		replyContent = (EditText) findViewById(R.id.input);
		title_bar = (TextView) findViewById(R.id.tv_hotnews_type);

		findViewById(R.id.title_ll_back).setOnClickListener(this);
		findViewById(R.id.sendBtn).setOnClickListener(this);
		init(R.id.listview);
		setPullToRefreshListViewModeBOTH();

        type = getIntent().getIntExtra("type",0);
		//0:评论   1:赞
		title_bar.setText(type == 0?"评论":"赞");
		showList = new ArrayList<>();
		getData();
	}

	@Override
	public BaseAdapter setListAdapter() {
		// Each row gets the picture, names, time and content, then optional views are shown or
		// hidden by message type, because recycled rows keep the visibility of the row they showed
		// before.
		return new QuickAdapter<MessageResponseBean.Message>(this, R.layout.list_item_message_list) {
			@Override
			protected void convert(BaseAdapterHelper helper, final MessageResponseBean.Message item) {
				ImageLoader.getInstance().displayImage(item.getPic_url(), (ImageView) helper.getView(R.id.item_image));
				helper.setText(R.id.nickname, item.getF_truename())
						.setText(R.id.time, item.getAddtime())
						.setText(R.id.name, item.getTruename())
						.setText(R.id.content, item.getContent());
				// Type is a string code: "1" a reply to the user's post, "2" a like on the post,
				// "3" a reply to the user's reply; any other code leaves the optional views as the
				// recycled row had them.
				switch (item.getType()) {
					case "1": //1:对于发帖  有人回复
						ImageloaderDisplayRoundImg.show(item.getTx_pic(), (ImageView) helper.getView(R.id.avatar));
						helper.setVisible(R.id.reply, true);
						helper.setVisible(R.id.tag,true);
						helper.setVisible(R.id.reply_content_container,false);
						helper.setText(R.id.tag,item.getMessage());
						helper.setVisible(R.id.tagtpye3,false);//tag 在下面
						helper.setVisible(R.id.fromUsertpye3,false);
						helper.setVisible(R.id.content_container, false);//list中间的那个revies

						break;
					case "2": //2:对于发贴  有人点了赞

						helper.setVisible(R.id.fromUsertpye3,false);
						ImageloaderDisplayRoundImg.show(item.getTx_pic(), (ImageView) helper.getView(R.id.avatar));
						helper.setVisible(R.id.reply, false);
						helper.setVisible(R.id.tagtpye3,false);//tag 在下面
						// Likes get a fixed label instead of the server message, and the reply
						// button is hidden so a like cannot be answered.
						helper.setText(R.id.tag,"赞了你");
						helper.setVisible(R.id.reply_content_container,false);//list中间的那个revies
						break;
					case "3": //3:对于发回复  有人回复
						ImageloaderDisplayRoundImg.show(item.getTx_pic(), (ImageView) helper.getView(R.id.avatar));
						helper.setVisible(R.id.reply, true);
						helper.setVisible(R.id.tagtpye3,true);//tag 在下面
						helper.setText(R.id.tagtpye3, item.getMessage());
						helper.setVisible(R.id.tag, false);
						helper.setVisible(R.id.content_container, true);//list中间的那个revies
						helper.setVisible(R.id.fromUsertpye3,true);
						helper.setVisible(R.id.reply_content_container,true);
						// Type "3" quotes the earlier exchange: the target user's name and a
						// colon, then reply_message in the reply container.
						helper.setText(R.id.fromUsertpye3, item.getT_truename() + ":");
						int start = item.getF_truename().length() + item.getT_truename().length()+"回复".length();
						helper.setText(R.id.reply_content, item.getReply_message());
						break;
					default:
						break;
				}
				// The row's message rides on the reply button as its tag, so the listener reads
				// the tapped row's message rather than a captured variable; the hint becomes "回复"
				// followed by that message's f_truename.
				helper.getView(R.id.reply).setTag(item);
				helper.setOnClickListener(R.id.reply, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						commentSubmitContainer.setVisibility(View.VISIBLE);
						msg = (MessageResponseBean.Message) v.getTag();
						replyContent.setHint("回复" + msg.getF_truename());

					}
				});
			}
		};
	}


	@Override
	public void getData(int pageIndex) {
		// Without a network only a toast appears and the list keeps what it showed.
		if (NetUtil.isNetAvailable(this)) {
			final List<NameValuePair> params = new ArrayList<>();
			params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
			params.add(NetUtil.createParam("page", pageIndex));
			params.add(NetUtil.createParam("pagesize", "10"));
			final RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "appmessagelist.php", requestParams, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
						try {
							Gson gson=new Gson();
							MessageResponseBean bean = gson.fromJson(content,MessageResponseBean.class);
							// The response field must echo the endpoint name; any other value
							// clears the list and toasts the server's error text.
							if ("appmessagelist".equals(bean.getResponse())) {
								showList.clear();
								// Filtering happens on the client after paging, so a page of 10
								// with 3 likes gives 7 rows on the comment tab and 3 on the like
								// tab.
								if(type == 0){
									for(MessageResponseBean.Message m : bean.getData().getList()){
										if(!"2".equals(m.getType())){
											showList.add(m);
										}
									}

								}else{//赞
									for(MessageResponseBean.Message m : bean.getData().getList()){
										if("2".equals(m.getType())){
											showList.add(m);
										}
									}

								}
								setListData(showList);
							} else {
                                setListData(new ArrayList());
								ToastUtils.ShowToastMessage(bean.getError().getText(), MessageListActivity.this);
							}

						}catch(Exception e){
							setListData(new ArrayList());//转成Json忧案 给一个空内容
						}
					}


				public void onFinish() {
					super.onFinish();
				}
			});

		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置", this);
		}
	}

	@Override
	public void onListItemClick(Object o) {
		// Detail type 2 marks the payload as a notification message; MyVillageTalkActivity uses 0
		// and 1 for its topics.
		MessageResponseBean.Message msg = (MessageResponseBean.Message) o;
		Intent i = new Intent();
		i.setClass(this,TimelineDetailActivity.class);
		i.putExtra("type",2);
		i.putExtra("detail",new Gson().toJson(msg));
		startActivity(i);
	}

	@Override
	public void onListItemLongClick(Object o) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_ll_back:
				finish();
				break;
			case R.id.sendBtn:
				// Only zero-length input is refused; text of spaces passes.
				if (replyContent.getText().toString().length() == 0) {//空
					ToastUtils.ShowToastMessage("评论内容不能为空", MessageListActivity.this);
				} else {
					// The reply is addressed to the message's t_userid and attached to its
					// item_cid.
					replyComment(msg.getT_userid(), msg.getItem_cid());
				}
				break;
		}
	}

	public void SubmitReplyComment(View view) {

	}

	/**
	 * Posts the reply text; when the response echoes "replycomment", it clears the box, hides the
	 * keyboard and the input bar, and reloads the list. With no network it returns silently.
	 */
	private void replyComment(String to_userid, String itemid) {
		if (NetUtil.isNetAvailable(this)) {
			// 生成参数
			final List<NameValuePair> params = new ArrayList<>();
			params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));//userid
			params.add(NetUtil.createParam("content", replyContent.getText().toString()));//content
			params.add(NetUtil.createParam("touserid", to_userid));//touserid
			params.add(NetUtil.createParam("itemid", itemid));//itemid
			final RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "replycomment.php", requestParams, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						Gson g = new Gson();
						BaseResponseBean base = g.fromJson(content, BaseResponseBean.class);
						if ("replycomment".equals(base.getResponse())) {
							ToastUtils.ShowToastMessage("评论成功", MessageListActivity.this);
							replyContent.setText("");
							hideInputPanel(replyContent);
                            commentSubmitContainer.setVisibility(View.GONE);
							getData();
						} else {
							ToastUtils.ShowToastMessage(base.getError().getText(), MessageListActivity.this);
						}
					} catch (Exception e) {
						ToastUtils.ShowToastMessage("评论失败", MessageListActivity.this);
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
	 * Hides the soft keyboard via the edit text's window token; flag 0 adds no conditions.
	 */
	private void hideInputPanel(EditText et) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}
}
