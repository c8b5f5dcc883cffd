/*
 * Shows a paged comment list for one content item and lets the signed-in user post a comment,
 * reply to someone else's comment or delete their own. Pages come from HttpUrl.CONTENTCOMM and go
 * to the base list through setListData. Posting, replying and deleting go through
 * CommentRequestPackage, whose result callbacks land back here to refresh or edit the list. Reply
 * mode is shared state: tapping a comment sets infoCommentBean, deletePostion and isClickComment,
 * and the global layout listener turns the input bar into a reply box while the keyboard is up.
 * The send button then reads the flag to choose between a reply and a new comment.
 */
package com.belvotia.cunli.ui.study;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.InfoDetailCommonBean;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.ui.information.adapter.CommentListAdapter;
import com.belvotia.cunli.ui.netpackage.CommentRequestPackage;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.SystemParams;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class CartoonCommActivity extends BaseListActivity implements View.OnClickListener,
		CommentListAdapter.replyCallback , ViewTreeObserver.OnGlobalLayoutListener , CommentRequestPackage.DeleteCallBack,
		CommentRequestPackage.CommentCallBack, CommentRequestPackage.ReplyCallBack {

	private ListView lv;
	private LinearLayout back_ll_title;
	/** 真正操作键盘开关的类 */
	private InputMethodManager inputMethodManager;
	private EditText input;
	private TextView sendBtn;
	private CommentListAdapter mCommentListAdapter;
	/**
	 * 评论、回复及删除评论的请求服务
	 */
	private CommentRequestPackage commentRequestPackage;
	/**
	 * 回复的评论信息
	 */
	private InfoDetailCommonBean.records infoCommentBean;
	/**
	 * 评论列表数据
	 */
	private InfoDetailCommonBean commonBean;
	private RelativeLayout rl_shafa;
	private RelativeLayout rl_daodi;

	private RelativeLayout rl_common_detail;
	/**
	 * 布局容器
	 */
	private LinearLayout input_et;
	/**
	 * 所有评论Bean
	 */
	private List<InfoDetailCommonBean.records> records;
	/**
	 * true:回复<br/>
	 * false:发表评论
	 */
	private boolean isClickComment = false;
	/**
	 * 删除位置
	 */
	private int deletePostion;
	/**
	 * Content id from the "contentId" intent extra, 0 when absent; it is sent with the list,
	 * comment, reply and delete requests.
	 */
	private int id;
	/**
	 * From the "hide" intent extra; when true the input bar starts gone and is shown only while a
	 * reply is being typed.
	 */
	boolean hide = false;
	private PullToRefreshListView comm_cartoon_list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_common);
		rl_common_detail = (RelativeLayout) findViewById(R.id.rl_common_detail);
		rl_common_detail.setOnClickListener(this);
		// Makes onGlobalLayout run on every layout pass, which is how keyboard open and close is
		// detected; onDestroy removes it again.
		rl_common_detail.getViewTreeObserver().addOnGlobalLayoutListener(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// All three result callbacks (comment, delete, reply) point back to this activity, so each
		// request's outcome is handled by the matching CallBack methods below.
		commentRequestPackage = new CommentRequestPackage((CLApplication) this.getApplication(), this);
		commentRequestPackage.setCommentCallBack(this);
		commentRequestPackage.setDeleteCallBack(this);
		commentRequestPackage.setReplyCallBack(this);
		initViews();

	}



	private void initViews() {
		id = getIntent().getIntExtra("contentId",0);
		hide = getIntent().getBooleanExtra("hide", false);
		back_ll_title = (LinearLayout) findViewById(R.id.back_ll_title);
		input_et = (LinearLayout) findViewById(R.id.input_et);
		if (hide) {
			input_et.setVisibility(View.GONE);
		}
		back_ll_title.setOnClickListener(this);
		input = (EditText) findViewById(R.id.input);
		input.addTextChangedListener(new EditChangedListener());
		input.setHint("说点什么吧...");
		sendBtn = (TextView) findViewById(R.id.sendBtn);
		sendBtn.setOnClickListener(this);
		rl_shafa = (RelativeLayout) findViewById(R.id.rl_shafa);
		rl_shafa.setOnClickListener(this);
		rl_daodi = (RelativeLayout) findViewById(R.id.rl_daodi);

		comm_cartoon_list = (PullToRefreshListView) findViewById(R.id.comm_cartoon_list);
		// Sets up the base list on the pull-to-refresh view; mCommentListAdapter is only assigned
		// in setListAdapter, so the reply-callback wiring below relies on that having run by now.
		init(R.id.comm_cartoon_list);
		setPullToRefreshListViewModeBOTH();
		getData();
		mCommentListAdapter.setReplyCallback(this);

	}



	@Override
	public BaseAdapter setListAdapter() {
		mCommentListAdapter = new CommentListAdapter(this);
		return mCommentListAdapter;
	}

	@Override
	public void getData(int pageIndex ) {
		if (NetUtil.isNetAvailable(this)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("contentId", id));
			params.add(NetUtil.createParam("dir", ""));
			params.add(NetUtil.createParam("limit", 20));
			params.add(NetUtil.createParam("sort", ""));
			// The offset is a row index, not a page number: 20 rows per page, so pageIndex 2 sends
			// start "40".
			params.add(NetUtil.createParam("start", pageIndex  * 20 + ""));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.CONTENTCOMM), requestParams,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								Gson gson = new Gson();
								commonBean = gson.fromJson(content, InfoDetailCommonBean.class);
								// A total of zero shows the rl_shafa placeholder in place of the
								// list; any other total shows the list.
								if (commonBean.getTotals() != 0) {
									rl_shafa.setVisibility(View.GONE);
									comm_cartoon_list.setVisibility(View.VISIBLE);

								} else {
									rl_shafa.setVisibility(View.VISIBLE);
									comm_cartoon_list.setVisibility(View.GONE);
								}
								setListData(commonBean.getRecordses(),"已经到底啦");

							} catch (Exception e) {
								ToastUtils
										.ShowToastMessage("获取列表失败,请重新再试", CartoonCommActivity.this);
							}

						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
						}

						@Override
						@TargetApi(Build.VERSION_CODES.HONEYCOMB)
						public void onFinish() {
							super.onFinish();
							// onFinish runs after both success and failure, so rl_daodi is hidden
							// however the request ended.
							rl_daodi.setVisibility(View.GONE);
							comm_cartoon_list.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
								public void onLayoutChange(
										View v,
										int left,
										int top,
										int right,
										int bottom,
										int oldLeft,
										int oldTop,
										int oldRight,
										int oldBottom
								) {

								}
							});
						}
					});

		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet),
					CartoonCommActivity.this);

		}

	}

	/**
	 * Drives the send button's look and caps the input length while the user types.
	 */
	private class EditChangedListener implements TextWatcher {

		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置
		/**
		 * 最大输入长度
		 */

		private final int charMaxNum = 1000;
		private final int charMinNum = 0;

		int length;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The length is the character count plus whatever Util.getChineseNum returns for the
			// same text, and it is recomputed on every change.
			length = input.length()
					+ Util.getChineseNum(input.getText().toString());


			// Empty text gets the dim et_text_color style on the send button; any text gets the
			// white active style.
			if (length == charMinNum) {
				showDialogbefore();
			} else {
				showDialog();
			}

		}

		@Override
		public void afterTextChanged(Editable s) {
			/** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
			editStart = input.getSelectionStart();
			editEnd = input.getSelectionEnd();
			length = input.length()
					+ Util.getChineseNum(input.getText().toString());
			if (length > charMaxNum) {
				// Deletes from one position before the selection start up to the selection end,
				// removing the character just typed at the cursor. Editing s here fires the
				// watcher again, which recomputes the length.
				s.delete(editStart - 1, editEnd);
				ToastUtils.ShowToastMessage("内容限500字内", CartoonCommActivity.this);
			}
		}

	}

	@Override
	public void replyCallbackViod(InfoDetailCommonBean.records infoCommentBean, int postion) {
		this.infoCommentBean = infoCommentBean;
		this.deletePostion = postion;
		if (Util.judgeUserToken(this)) {
			if (CLApplication.getInstance().getUser_2().getId() != infoCommentBean.getCommentUserId()) {
				isClickComment = true;
				Util.openSoftKeyBoard(CartoonCommActivity.this);
			} else {
				// 删除自己的评论
				showDeleteCommentDialog();
			}
		}
	}

	private void showDeleteCommentDialog() {
		// The positive button ("取消") only closes the dialog; the negative one sends the delete for
		// this content and the stored comment id, with the result arriving in
		// DeleteCallBackSuccess or DeleteCallBackFailure.
		CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(this);
		builder.setMessage("确定要删除这条评论吗？");
		builder.setPositiveButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("确认删除",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						commentRequestPackage.deleteCommentServer(id, infoCommentBean.getCommentId());
					}
				});

		builder.create(false).show();
	}

	@Override
	public void onListItemClick(Object o, int postion) {

	}

	@Override
	public void onListItemLongClick(Object o) {

	}

	@Override
	public void CommentCallBackSuccess(TokenBean tokenBean) {
		// On success the input is cleared and the list reloaded; otherwise the code in tokenBean's
		// data is turned into a message through SystemParams.getErrorMsg.
		if (tokenBean.getResult()) {
			ToastUtils.ShowToastMessage("评论成功",CartoonCommActivity.this);
			// 刷新评论列表
			input.setText("");
			getData();
		} else {
			SystemParams.getInstance();
			String msg = SystemParams.getErrorMsg(tokenBean.getData());
			ToastUtils.ShowToastMessage(msg,CartoonCommActivity.this);
		}
	}

	@Override
	public void CommentCallBackFailure() {
		ToastUtils.ShowToastMessage("与服务器连接失败,请稍后再试",CartoonCommActivity.this);
	}

	@Override
	public void DeleteCallBackSuccess(TokenBean tokenBean) {
		if (tokenBean.getResult()) {
			isClickComment = false;
			// 移除
			this.showToast("删除成功");
			// Removes the row at the position stored by replyCallbackViod, so it assumes the
			// adapter list has not changed since the tap.
			mCommentListAdapter.getInfoCommentListBean().remove(deletePostion);
			mCommentListAdapter.notifyDataSetChanged();
		} else {
			SystemParams.getInstance();
			String msg = SystemParams.getErrorMsg(tokenBean.getData());
			showToast( msg);
		}
	}

	@Override
	public void DeleteCallBackFailure() {
		isClickComment = false;
		this.showToast("请求失败");
	}

	@Override
	public void ReplyCallBackSuccess(TokenBean tokenBean) {

		// On success reply mode ends, a credit toast appears only when credit is above 0, the bar
		// goes back to new-comment text, and the list reloads.
		if (tokenBean.getResult()) {
			isClickComment = false;
			if (tokenBean.getCredit() > 0) {
				ToastUtils.showCustomToast(CartoonCommActivity.this, "回复评论 \n  积分+" + tokenBean.getCredit());
			}
			input.setText("");
			input.setHint("看完后有啥感想...");
			sendBtn.setText("发送");
			// 更新评论
			getData();
		} else {
			SystemParams.getInstance();
			String msg = SystemParams.getErrorMsg(tokenBean.getData());
			this.showToast(msg);
		}
	}

	@Override
	public void ReplyCallBackFailure() {
		// Connection failure leaves the typed text but drops reply mode and restores the
		// new-comment hint and label.
		showToast("与服务器连接失败,请稍后再试");
		isClickComment = false;
		input.setHint("看完后有啥感想...");
		sendBtn.setText("发送");
	}

	private void showDialogbefore() {
		sendBtn.setTextColor(getResources().getColor(R.color.et_text_color));
		sendBtn.setBackgroundResource(R.drawable.corners_bg);
	}

	private void showDialog() {
		sendBtn.setTextColor(getResources().getColor(R.color.white));
		sendBtn.setBackgroundResource(R.drawable.corners_et_bg);

	}

	/**
	 * Returns false and shows "请填写评论" when the trimmed input is empty (e.g. "   " becomes "");
	 * otherwise returns true. The toast sits in finally so it fires on the early return too.
	 */
	private boolean sendComment() {
		boolean result = true;
		String message = "";
		try {
			String contentt = input.getText().toString().trim();
			if (contentt.length() == 0) {
				message = "请填写评论";
				result = false;
				return result;
			} else {
				return result;
			}
		} catch (Exception e) {
			Log.e(getClass().getName(), "validate ==>" + e.getMessage());
		} finally {
			if (!result) {
				Toast.makeText(getApplicationContext(), message,
						Toast.LENGTH_SHORT).show();
			}
		}
		return result;
	}

	/**
	 * 隐藏键盘
	 */
	void hideSoftKeyboard() {
		// Skipped when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN, and also when
		// nothing has focus, since the window token is taken from the focused view.
		if (CartoonCommActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (CartoonCommActivity.this.getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(CartoonCommActivity.this
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back_ll_title:
			finish();
			break;
		case R.id.rl_common_detail:
			  InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.sendBtn:
			// Only non-empty text is sent. Reply mode sends the stored comment id and its author
			// id with the text; otherwise the text goes out as a new comment through ups.
			if (sendComment() == true) {
				hideSoftKeyboard();
				if (isClickComment) {
					commentRequestPackage.replyUserServer(id, infoCommentBean.getCommentId(), infoCommentBean.getCommentUserId(), input.getText().toString().trim());
				} else {
					commentRequestPackage.ups(id, input.getText().toString().trim());
				}

			}
			break;


		}
	}


	@Override
	public void onGlobalLayout() {
		// Treats the gap between the root view height and the visible frame bottom as the keyboard
		// height. For example, root 1920 with r.bottom 1920 gives 0, read as hidden; r.bottom 1100
		// gives 820, read as shown.
		Rect r = new Rect();
		// 获取界面当前可显示的区域
		rl_common_detail.getWindowVisibleDisplayFrame(r);
		// 获取屏幕高度
		int screenHeight = rl_common_detail.getRootView().getHeight();
		// 输入法的高度
		int heightDifference = screenHeight - r.bottom;
		if (heightDifference <= 100) {
			// 键盘隐藏的时候做的事
			if (isClickComment) {
				// 恢复为发表评论
				input.setHint("看完后有啥感想...");
				sendBtn.setText("发送");
				if (hide) {
					// 布局容器为不可见
					input_et.setVisibility(View.GONE);
				}
				// 延时
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isClickComment = false;
					}
				}, 500);
			}
		} else {
			// While the keyboard is up in reply mode the bar is forced visible, even with hide
			// set, and shows the reply target's name with a "回复" button.
			if (isClickComment) {
				// 布局容器为可见
				input_et.setVisibility(View.VISIBLE);
				input.setHint("回复：" + infoCommentBean.getRealName());
				input.requestFocus();
				sendBtn.setText("回复");
				if (hide) {
					input_et.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// API 16 and later use removeOnGlobalLayoutListener; older versions use the deprecated
			// removeGlobalOnLayoutListener, hence the suppression.
			if (Build.VERSION.SDK_INT >= 16) {
				rl_common_detail.getViewTreeObserver()
						.removeOnGlobalLayoutListener(this);
			} else {
				rl_common_detail.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
