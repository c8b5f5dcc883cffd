/*
 * Shows one content item chosen by the intent's "id" extra, and its first three comments, and lets
 * the user post a comment, reply to another user's comment or delete their own. onCreate binds the
 * views, then setContent requests the detail JSON and fills the title, read count, date, HTML body
 * and picture grid. The detail handler's onFinish then calls getComments, whose result goes to
 * setViews to build the comment list. Posting, replying and deleting go through
 * CommentRequestPackage, which reports back through the *CallBack methods here; each success
 * reloads the comment list. The fields isClickComment, inFoCommentBean and deletePostion hold the
 * reply or delete target between the list tap, the keyboard-layout listener and the send button.
 */
package com.belvotia.cunli.ui.convenience;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.InfoCommDetailAdapter;
import com.belvotia.cunli.bean.ContentDetailBean;
import com.belvotia.cunli.bean.InfoDetailCommonBean;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.customview.FullSizeGridView;
import com.belvotia.cunli.customview.ScrollViewListview;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.common.SliderToExitActivity;
import com.belvotia.cunli.ui.common.ImagePagerActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.netpackage.CommentRequestPackage;
import com.belvotia.cunli.ui.study.CartoonCommActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.NoDoubleClickUtils;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.SystemParams;
import com.belvotia.cunli.util.SystemUtil;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;
import com.belvotia.cunli.util.Util;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself as the click, focus, global-layout, adapter and comment-package listener, so
 * every callback works on the shared fields below.
 */
public class DetailActivity extends SliderToExitActivity implements
		View.OnClickListener, View.OnFocusChangeListener, ViewTreeObserver.OnGlobalLayoutListener,
		InfoCommDetailAdapter.replyCallback, CommentRequestPackage.DeleteCallBack, CommentRequestPackage.CommentCallBack,
		CommentRequestPackage.ReplyCallBack {
	private TextView title, month, info_detail_address, info_detail_comm_tv,
			tv_hotnews_type;
	private WebView mWebView;
	private ScrollViewListview slistview;
	private EditText commet;
	private InputMethodManager inputMethodManager;
	private InfoCommDetailAdapter adapter;
	/**
	 * True while in reply mode: onClick then sends a reply instead of a new comment, and
	 * onGlobalLayout shows the reply hint and button text.
	 */
	private boolean isClickComment;
	private TextView sendBtn;
	/**
	 * The comment last tapped in the list, set by replyCallbackViod; used both as the reply target
	 * and as the delete target.
	 */
	private InfoDetailCommonBean.records inFoCommentBean;
	/**
	 * List index of that comment, removed from the adapter locally when a delete succeeds.
	 */
	private int deletePostion;
	private RelativeLayout relyt, rl_info_detail, rlshafa;
	private FullSizeGridView grid_view;
	private ContentDetailBean bean;
	private LinearLayout ll_look_comm;
	private List<String> list;
	/**
	 * id is the content id sent with every request; wh is SystemUtil.getGoalWidth(100, this), used
	 * as the grid width w for every picture count.
	 */
	private int id, wh;
	/**
	 * w and h are written both by showImg and by the adapter's convert, so each cell binding
	 * overwrites the last values.
	 */
	private int w = 0;// 容器的宽
	private int h = 0;// 容器的高
	private InfoDetailCommonBean beann;
	private CommentRequestPackage commentRequestPackage;
	private LinearLayout back_ll_title;
	private String str;
	/**
	 * Pixel size of the single picture as the detail reports it; 0 in either field means unknown,
	 * which switches to a fixed dp height.
	 */
	private int fanPicWidth = 0;
	private int fanPicHeight = 0;
	/**
	 * Screen width in pixels minus 20, the cap applied to a single picture's height.
	 */
	private int onePicMaxWidth=0;
	private String stringTag="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_layout);
		// Placeholder bean until the detail response replaces it.
		bean = new ContentDetailBean();
		wh = SystemUtil.getGoalWidth(100, this);
		// initView must run first, because the response handlers in setContent write into the
		// views it looks up.
		initView();
		setContent();
	}

	private void initView() {
		// Without the extra the id is 0, and the requests are still sent with 0.
		id = getIntent().getIntExtra("id", 0);
		
		tv_hotnews_type = (TextView) findViewById(R.id.tv_hotnews_type);
		//判断是不是村公告详情,获取标识对象
		if(getIntent() != null){
			// Only the exact value "gonggao" gives the notice title; a missing extra or any other
			// value gives the article title.
			stringTag = getIntent().getStringExtra("gonggao");
			if(stringTag != null){
				if("gonggao".equals(stringTag)){
					tv_hotnews_type.setText("村公告详情");
				}else{
					tv_hotnews_type.setText("文章详情");
				}
			}else{
				tv_hotnews_type.setText("文章详情");
			}
		}
		rl_info_detail = (RelativeLayout) findViewById(R.id.rl_info_detail);
		rl_info_detail.setOnClickListener(this);
		// onGlobalLayout runs on every layout pass of this view and is used to detect whether the
		// soft keyboard is showing.
		rl_info_detail.getViewTreeObserver().addOnGlobalLayoutListener(this);

		// Results of posting, deleting and replying come back through the three callback
		// interfaces this activity implements.
		commentRequestPackage = new CommentRequestPackage(
				(CLApplication) getApplication(), this);
		commentRequestPackage.setCommentCallBack(this);
		commentRequestPackage.setDeleteCallBack(this);
		commentRequestPackage.setReplyCallBack(this);

		back_ll_title = (LinearLayout) findViewById(R.id.back_ll_title);
		back_ll_title.setOnClickListener(this);
		title = (TextView) findViewById(R.id.info_detail_title);
		month = (TextView) findViewById(R.id.info_detail_month);
		info_detail_address = (TextView) findViewById(R.id.info_detail_address);
		mWebView = (WebView) findViewById(R.id.info_detail_web);
		ll_look_comm = (LinearLayout) findViewById(R.id.ll_look_comm);
		info_detail_comm_tv = (TextView) findViewById(R.id.info_detail_comm_tv);
		info_detail_comm_tv.setOnClickListener(this);
		commet = (EditText) findViewById(R.id.input);
		commet.addTextChangedListener(new TextWatcher() {
			private int editStart;
			private int editEnd;
			// The limit is checked against the character count plus Util.getChineseNum of the
			// text, not the plain length.
			private final int charMaxNum = 1000, charMinNum = 0;
			int length;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The send button gets the inactive style while the field is empty and the active
				// style as soon as it holds text.
				str = commet.getText().toString();
				length = commet.length()
						+ Util.getChineseNum(commet.getText().toString());
				if (length == 0) {
					showDialogbefore();
				} else {
					showDialog();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = commet.getSelectionStart();
				editEnd = commet.getSelectionEnd();
				length = commet.length()
						+ Util.getChineseNum(commet.getText().toString());
				// Over the limit, the character just before the cursor is deleted. For example,
				// 600 characters plus a getChineseNum of 450 gives 1050 > 1000, so the last typed
				// character is removed.
				if (length > charMaxNum) {
					s.delete(editStart - 1, editEnd);
					ToastUtils.ShowToastMessage("内容限500字内", DetailActivity.this);
				}
			}
		});
		commet.setOnFocusChangeListener(this);
		inputMethodManager = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		sendBtn = (TextView) findViewById(R.id.sendBtn);
		sendBtn.setOnClickListener(this);
		rlshafa = (RelativeLayout) findViewById(R.id.rl_shafa);

		relyt = (RelativeLayout) findViewById(R.id.relyt);
		grid_view = (FullSizeGridView) findViewById(R.id.grid_view);

	}

	/**
	 * Restyles sendBtn as inactive; it does not open a dialog.
	 */
	private void showDialogbefore() {
		sendBtn.setTextColor(getResources().getColor(R.color.et_text_color));
		sendBtn.setBackgroundResource(R.drawable.corners_bg);
	}

	/**
	 * Restyles sendBtn as active.
	 */
	private void showDialog() {
		sendBtn.setTextColor(getResources().getColor(R.color.white));
		sendBtn.setBackgroundResource(R.drawable.corners_et_bg);
	}

	/**
	 * Without a network neither the detail nor the comments request is made; only a toast is
	 * shown.
	 */
	private void setContent() {
		if (NetUtil.isNetAvailable(this)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("id", id));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(
					HttpUrl.getUrl(HttpUrl.CONTENTVIEW), requestParams,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								// A JsonSyntaxException is caught below and only printed, which
								// leaves the views unfilled.
								bean = new Gson().fromJson(content,
										ContentDetailBean.class);
								if (bean != null && !"".equals(bean)) {
									// Only status 2 is shown. Any other status counts as removed:
									// a toast, a "Refresh_Wai" EventBus post so subscribers can
									// refresh, then finish.
									if(bean.getStatus() == 2){
										title.setText(bean.getTitle());
										info_detail_address.setText(bean
												.getViewCount() + "阅读");
										month.setText(Tools.formatTime(bean
												.getSortDate() + ""));
										// The HTML body arrives as a string and is loaded with no
										// base URL.
										mWebView.loadDataWithBaseURL(null,
												bean.getTxt(), "text/html", "utf-8",
												null);
										// The picture block is shown only when there is at least
										// one small picture.
										if (bean.getSmallPics() != null
												&& bean.getSmallPics().size() != 0) {
											relyt.setVisibility(View.VISIBLE);
											showImg();
										} else {
											relyt.setVisibility(View.GONE);
										}
									}else{
										ToastUtils.ShowToastMessage("内容已被删除", DetailActivity.this);
										EventBus.getDefault().post("Refresh_Wai");
										finish();
									}
									
								} else {
									ToastUtils.ShowToastMessage("获取详情失败",
											DetailActivity.this);
								}
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
						}
						@Override
						public void onFinish() {
							super.onFinish();
							// Comments are requested from onFinish, so they load after the detail
							// request ends, not in parallel with it.
							getComments();
						}
					});
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
		}
	}



	/**
	 * 获得评论数据
	 */
	private void getComments() {
		if (NetUtil.isNetAvailable(this)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Asks for the first page only: offset 0, three records, in "desc" order.
			params.add(NetUtil.createParam("contentId", id));
			params.add(NetUtil.createParam("dir", "desc"));
			params.add(NetUtil.createParam("limit", 3));
			params.add(NetUtil.createParam("start", 0));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(HttpUrl.CONTENTCOMM, requestParams,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							// An empty body is ignored, which leaves the previous list in place.
							if (content != null && !"".equals(content)) {
								setViews(content);
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							showToast("与服务器连接失败,请稍后再试");
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查配置", DetailActivity.this);
		}
	}

	/**
	 * Parses the comment page and rebuilds the list with a new adapter each time. Any parse or
	 * view error ends in the failure toast.
	 */
	private void setViews(String content) {
		try {
			beann = new Gson().fromJson(content, InfoDetailCommonBean.class);
			if (beann != null) {
				// The list view is looked up here, so slistview stays null until a comment page
				// arrives.
				slistview = (ScrollViewListview) findViewById(R.id.slistview);

				// With five comments in total, the "more comments" link is shown and the list
				// holds the three returned records. With three or fewer, the link is hidden.
				if (beann.getTotals() <= 3) {
					info_detail_comm_tv.setVisibility(View.GONE);
					ll_look_comm.setVisibility(View.GONE);
				} else {
					info_detail_comm_tv.setVisibility(View.VISIBLE);
					ll_look_comm.setVisibility(View.VISIBLE);
				}
				// Zero comments shows the empty-state block and creates no adapter, so adapter
				// stays null until comments exist.
				if (beann.getTotals() == 0) {
					rlshafa.setVisibility(View.VISIBLE);
					ll_look_comm.setVisibility(View.GONE);
				} else {
					rlshafa.setVisibility(View.GONE);
					adapter = new InfoCommDetailAdapter(DetailActivity.this,
							beann.getRecordses());
					adapter.setReplyCallback(this);
					slistview.setAdapter(adapter);
				}

			}
		} catch (Exception e) {
			ToastUtils.ShowToastMessage("获取评论列表失败,请重新再试",
					DetailActivity.this);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_ll_title:
			finish();
			break;
		case R.id.info_detail_comm_tv:
			// A stored token is the login check; without one the login screen opens instead of the
			// comment screen.
			if (PreferencesUtils.getString(DetailActivity.this,
					CLConfig.TOKEN) != null) {
				startActivity(new Intent(DetailActivity.this,
						CartoonCommActivity.class)
						.putExtra("contentId", id));// 发表评论
			} else {
				startActivity(new Intent(DetailActivity.this,
						RegisterLoginInActivity.class));// 注册登录
				overridePendingTransition(R.anim.to_login_enter,
						R.anim.to_login_exit);
			}
			// Calls the loaded page's pause() script function before leaving.
			mWebView.loadUrl("javascript:pause()");
			break;
		case R.id.rl_info_detail:
			InputMethodManager imm = (InputMethodManager) getApplicationContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Tapping the background hides the keyboard.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
			break;
		case R.id.sendBtn:
			// The double-click guard drops rapid repeat taps; sendComment then rejects empty or
			// blank text before anything is sent.
			if (!NoDoubleClickUtils.isDoubleClick()) {
				if (sendComment()) {
					hideSoftKeyboard();
					if (isClickComment) {// 回复
						// A reply needs the tapped comment's id and its author's user id, both
						// taken from inFoCommentBean.
						commentRequestPackage.replyUserServer(id,
								inFoCommentBean.getCommentId(),
								inFoCommentBean.getCommentUserId(), commet
										.getText().toString().trim());
					} else {
						commentRequestPackage.ups(id, commet.getText()
								.toString().trim());
					}

				}
			}
			break;
		}
	}

	/**
	 * Returns false and toasts a mode-specific message when the trimmed text is empty. If an
	 * exception occurs, it is logged, result stays true and no toast is shown.
	 */
	private boolean sendComment() {
		String message = "";
		boolean result = true;
		try {
			String contentt = commet.getText().toString().trim();
			if (contentt.length() == 0) {
				if (isClickComment) {
					message = "回复内容不能为空";
				} else {
					message = "请填写评论";
				}
				result = false;
			}
		} catch (Exception e) {
			Log.e(this.getClass().getName(), "validate ==>" + e.getMessage());
		} finally {
			if (!result) {
				Toast.makeText(getApplicationContext(), message,
						Toast.LENGTH_SHORT).show();
			}
		}
		return result;
	}

	// 关闭软键盘
	void hideSoftKeyboard() {
		// Skips hiding when the window's soft-input mode is SOFT_INPUT_STATE_HIDDEN; a focused
		// view is needed for the window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	/**
	 * Sizes the picture container by picture count, sets the column count, then binds the small
	 * pictures and opens the big ones on tap.
	 */
	private void showImg() {
		fanPicWidth = bean.getOnePicWidth();
		fanPicHeight = bean.getOnePicHeight();
		onePicMaxWidth = getResources().getDisplayMetrics().widthPixels-20;
		switch (bean.getSmallPics().size()) {
		case 1:
			w = wh;
			if(fanPicWidth != 0 && fanPicHeight != 0){
				// With onePicMaxWidth at 1060, a 2000x1000 picture gives h = 1000*1060/2000 = 530.
				// An 800x1200 picture gives h = 1060, because its height exceeds the cap.
				if(fanPicWidth > fanPicHeight){
					if(fanPicWidth>onePicMaxWidth){
						h = fanPicHeight*onePicMaxWidth/fanPicWidth;
					}else{
						h = fanPicHeight;
					}
				}else{
					if(fanPicHeight>onePicMaxWidth){
						h = onePicMaxWidth;
					}else{
						h = fanPicHeight;
					}
					
				}
			}else{
				// The size is unknown, so a fixed 200dp height is used.
				h = SystemUtil.dipToPxInt(this, 200);
			}
			grid_view.setNumColumns(1);
			break;
		case 2:
			w = wh;
			// With w = 900 and 25dp = 75px, h = 450 - 37 = 413, since 75/2 truncates to 37.
			h = w / 2 - SystemUtil.dipToPxInt(this, 25) / 2;
			grid_view.setNumColumns(2);
			break;
		case 3:
			w = wh;
			// One row of three cells: with wh = 900 and 30dp = 90px, h = 270.
			h = (wh - SystemUtil.dipToPxInt(this, 30)) / 3;
			grid_view.setNumColumns(3);
			break;
		case 4:
		case 5:
		case 6:
			w = wh;
			// Two rows plus a 10dp gap: with 270px cells and 10dp = 30px, h = 570.
			h = (wh - SystemUtil.dipToPxInt(this, 30)) / 3 * 2
					+ SystemUtil.dipToPxInt(this, 10);
			grid_view.setNumColumns(3);
			break;
		case 7:
		case 8:
		case 9:
			w = wh;
			// Division binds before subtraction, so with wh = 900 and 30dp = 90px, h = 900 - 30 =
			// 870.
			h = wh - SystemUtil.dipToPxInt(this, 30) / 3;
			grid_view.setNumColumns(3);
			break;

		// Counts above nine leave w and h at their previous values, which are 0 on the first call.
		default:
			break;
		}
		// A single picture of known size gets 60px extra height on both containers.
		if (bean.getSmallPics().size() == 1) {
		
			if(fanPicWidth!= 0 && fanPicHeight != 0){
				RelativeLayout.LayoutParams lprelyt = new RelativeLayout.LayoutParams(w, h
						+ 60);
				LinearLayout.LayoutParams lplyt = new LinearLayout.LayoutParams(
						w, h+60);
				// relyt gets LinearLayout params and the grid gets RelativeLayout params, matching
				// each view's parent layout type.
				relyt.setLayoutParams(lplyt);
				grid_view.setLayoutParams(lprelyt);
			}else{
				RelativeLayout.LayoutParams lprelyt = new RelativeLayout.LayoutParams(w, h);
				LinearLayout.LayoutParams lplyt = new LinearLayout.LayoutParams(
						w, h);
				relyt.setLayoutParams(lplyt);
				grid_view.setLayoutParams(lprelyt);
			}
			
		} else {
			RelativeLayout.LayoutParams lprelyt;

				lprelyt = new RelativeLayout.LayoutParams(w, h);
			LinearLayout.LayoutParams lplyt = new LinearLayout.LayoutParams(w,
					h);
			relyt.setLayoutParams(lplyt);
			grid_view.setLayoutParams(lprelyt);
			
		}
		// convert recomputes h per cell. Counts of three to nine all use the one-row cell size,
		// and multi-picture cells are made square (h by h).
		QuickAdapter<ContentDetailBean.SmallPicsBean> adapter = new QuickAdapter<ContentDetailBean.SmallPicsBean>(
				DetailActivity.this, R.layout.simple_gallery_image_vgtalk) {
			@Override
			protected void convert(BaseAdapterHelper helper,
					ContentDetailBean.SmallPicsBean item) {
				switch (bean.getSmallPics().size()) {
				case 1:
					w = wh;
					if(fanPicWidth != 0 && fanPicHeight != 0){

						if(fanPicWidth > fanPicHeight){
							if(fanPicWidth>onePicMaxWidth){
								h = fanPicHeight*onePicMaxWidth/fanPicWidth;
							}else{
								h = fanPicHeight;
							}
						}else{
							if(fanPicHeight>onePicMaxWidth){
								h = onePicMaxWidth;
							}else{
								h = fanPicHeight;
							}
							
						}
					}else{
						// The fallback cell height is 190dp, while showImg sizes the container at
						// 200dp.
						h = SystemUtil.dipToPxInt(context, 190);
					}

					break;
				case 2:
					w = wh;
					h = w / 2 - SystemUtil.dipToPxInt(context, 25) / 2;
					break;
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
					w = wh;
					h = (wh - SystemUtil.dipToPxInt(context, 30)) / 3;
					break;

				default:
					break;
				}
				ImageView imageView = (ImageView) helper.getView(R.id.image);
				if (bean.getSmallPics().size() == 1) {
					LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imageView
							.getLayoutParams();
					linearParams.height = h;
					// A placeholder drawable is set before Utiles.toImageLoage loads the item's
					// path into the view.
					imageView.setImageResource(R.drawable.vgtalk_oneimg_bg);
				} else {
					LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imageView
							.getLayoutParams();
					linearParams.height = h;
					linearParams.width = h;
					imageView.setImageResource(R.drawable.vgphoto_nodata_img);
				}

				Utiles.toImageLoage(item.getImgPath(), imageView);
			}
		};
		grid_view.setAdapter(adapter);
		adapter.addAll(bean.getSmallPics());
		grid_view
				.setOnTouchInvalidPositionListener(new FullSizeGridView.OnTouchInvalidPositionListener() {
					@Override
					public boolean onTouchInvalidPosition(int motionEvent) {
						return false;
					}
				});

		// The tapped grid position indexes into the big-picture list, so both lists are expected
		// to share the same order.
		final List<String> imgUrls = new ArrayList<String>();
		for (int i = 0; i < bean.getBigPics().size(); i++) {
			imgUrls.add(bean.getBigPics().get(i).getImgPath());
		}
		grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long itemId) {
				imageBrower(position, (ArrayList<String>) imgUrls);
			}
		});
	}

	/**
	 * Hands the URL list and the start index to the pager screen as "image_urls" and
	 * "image_index".
	 */
	protected void imageBrower(int position, ArrayList<String> urls) {
		Intent intent = new Intent(DetailActivity.this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// A logged-out user who focuses the input loses focus and is sent to the login screen, so
		// typing needs a token.
		if (hasFocus) {
			if (PreferencesUtils.getString(DetailActivity.this,
					CLConfig.TOKEN) == null) {
				commet.clearFocus();
				startActivity(new Intent(DetailActivity.this,
						RegisterLoginInActivity.class));// 注册登录
				overridePendingTransition(R.anim.to_login_enter,
						R.anim.to_login_exit);
			}
		}
	}

	@Override
	public void replyCallbackViod(
			InfoDetailCommonBean.records commentRecords, int postion) {
		// -----回复列表
		inFoCommentBean = commentRecords;
		// A tap on another user's comment enters reply mode and opens the keyboard; a tap on the
		// user's own comment offers deletion. Both require Util.judgeUserToken to pass.
		deletePostion = postion;
		if (Util.judgeUserToken(DetailActivity.this)) {
			if (CLApplication.getInstance().getUser_2().getId() != inFoCommentBean
					.getCommentUserId()) {
				isClickComment = true;
				Util.openSoftKeyBoard(this);
			} else {
				showDeleteCommentDialog();
			}
		}

	}

	/**
	 * 删除提示
	 */
	private void showDeleteCommentDialog() {
		CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(
				DetailActivity.this);
		builder.setMessage("确定要删除这条评论吗？");
		// The positive button only dismisses the dialog; the negative button confirms and sends
		// the delete for inFoCommentBean's comment.
		builder.setPositiveButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("确认删除",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						commentRequestPackage.deleteCommentServer(id,
								inFoCommentBean.getCommentId());
					}
				});

		builder.create(false).show();
	}

	@Override
	public void onGlobalLayout() {
		final Rect rect = new Rect();
		rl_info_detail.getWindowVisibleDisplayFrame(rect);
		// A gap of 100px or less between the root view's bottom and the visible frame means the
		// keyboard is hidden. For example, 1920 - 1900 = 20 counts as hidden, while 1920 - 1100 =
		// 820 counts as shown.
		if (rl_info_detail.getRootView().getHeight() - rect.bottom <= 100) {
			if (isClickComment) {
				commet.setHint("看完后有啥感想...");
				sendBtn.setText("发送");
				// Reply mode is cleared 500 ms later rather than at once, so it stays set for
				// layout passes within that window.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isClickComment = false;
					}
				}, 500);
			}
		} else {
			if (isClickComment) {
				// While the keyboard is up in reply mode, the hint names the comment's author and
				// the button reads reply.
				commet.setHint("回复：" + inFoCommentBean.getRealName());
				commet.requestFocus();
				sendBtn.setText("回复");
			}

		}
	}

	@Override
	public void CommentCallBackSuccess(TokenBean tokenBean) {
		// On success, a credit toast appears only for a positive credit, then the list reloads and
		// the input clears. On failure, the error message is looked up from the returned data.
		if (tokenBean.getResult()) {
			if (tokenBean.getCredit() > 0) {
				ToastUtils.showCustomToast(DetailActivity.this, "发表评论 \n"
						+ "  积分+" + tokenBean.getCredit());
			}
			getComments();// 得到评论列表
			commet.setText("");
		} else {
			String msg = SystemParams.getInstance().getErrorMsg(
					tokenBean.getData());
			showToast(msg);
		}
	}

	@Override
	public void CommentCallBackFailure() {
		showToast("与服务器连接失败,请稍后再试");
	}

	@Override
	public void DeleteCallBackSuccess(TokenBean tokenBean) {
		if (tokenBean.getResult()) {
			isClickComment = false;
			showToast("删除成功");
			// The comment is removed locally at deletePostion and the list is then reloaded from
			// the server.
			adapter.getRecordses().remove(deletePostion);
			adapter.notifyDataSetChanged();
			getComments();
		} else {
			String msg = SystemParams.getInstance().getErrorMsg(
					tokenBean.getData());
			showToast(msg);
		}
	}

	@Override
	public void DeleteCallBackFailure() {
		isClickComment = false;
		showToast("请求失败");
	}

	@Override
	public void ReplyCallBackSuccess(TokenBean tokenBean) {
		// A successful reply leaves reply mode and restores the default hint and button text.
		if (tokenBean.getResult()) {
			isClickComment = false;
			if (tokenBean.getCredit() > 0) {
				ToastUtils.showCustomToast(DetailActivity.this, "回复评论 \n"
						+ "  积分+" + tokenBean.getCredit());
			}
			commet.setText("");
			commet.setHint("看完后有啥感想...");
			sendBtn.setText("发送");
			getComments();// 得到评论列表
		} else {
			String msg = SystemParams.getInstance().getErrorMsg(
					tokenBean.getData());
			showToast(msg);
		}
	}

	@Override
	public void ReplyCallBackFailure() {
		// Unlike CommentCallBackFailure, a failed reply also resets reply mode and the input's
		// hint and button text.
		showToast("与服务器连接失败,请稍后再试");
		isClickComment = false;
		commet.setHint("看完后有啥感想...");
		sendBtn.setText("发送");
	}

}
