/*
 * Shows one study item (audio or video) with its comments and a "guess you like" list. Ids come
 * from the launching intent, then getData fetches the detail; only when that reply is a valid
 * "studydetail" does it store the shared field data, fill the header views and start the comment
 * and guess requests, which both read data. Tapping the picture opens a web view for video items
 * or streams audio through the single MediaPlayer, which is prepared on the first tap and gated
 * everywhere else by isPrepared. The comment bar pairs an EditText with a two-page emoticon grid
 * whose keys are resolved by reflection on SmileUtils fields. A popup menu adds or cancels the
 * favorite, depending on the fromType extra, or opens the report screen.
 */
package com.belvotia.cunli.ui.study;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.easemob.chatui.adapter.ExpressionAdapter;
import com.easemob.chatui.adapter.ExpressionPagerAdapter;
import com.easemob.chatui.utils.SmileUtils;
import com.easemob.chatui.widget.ExpandGridView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.MCommentAdapter;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.bean.CommentPriseBean;
import com.belvotia.cunli.bean.CommentResponseBean;
import com.belvotia.cunli.bean.LawLectureResponseBean;
import com.belvotia.cunli.bean.MediaDetailResponseBean;
import com.belvotia.cunli.bean.StudyLikeResponseBean;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.common.ReportActivity;
import com.belvotia.cunli.ui.common.WebViewActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.JsonUtil;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.SystemUtil;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.UMShareUtils;
import com.belvotia.cunli.util.Util;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.customview.ScrollViewListview;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

/**
 * One onClick switch serves the back button, menu icon, emoticon button, input box, send button
 * and the popup entries; views with their own listeners (picture, guess rows, grids) are handled
 * elsewhere.
 */
public class MediaDetailActivity extends BaseFrangmentActivity implements
		OnClickListener {
	private ImageView mEmoticonIv;
	private EditText mCommentEt;
	/**
	 * Read from the "fromType" extra with default 0; values 1 and 2 make the popup entry cancel
	 * the favorite instead of adding it, and pick the entry's label.
	 */
	private int fromType;
	/**
	 * Read from the "itemid" extra and sent with the detail, comment, guess, favorite and report
	 * requests.
	 */
	private String itemId;
	/**
	 * Read from the "id" extra; its only use is the "id" parameter of the del_favorite request in
	 * cancel.
	 */
	private String id;
	/**
	 * Set true only in onPrepared, so onResume and pauseRecord never call start or pause on a
	 * player that has no prepared source.
	 */
	private boolean isPrepared;
	private LinearLayout ll_face_container;
	private ImageView iv_emoticons_normal;
	private ImageView iv_emoticons_checked;
	private Button sendBtn;
	/**
	 * Looked up with the same id as mCommentEt, but searched inside the comment input container.
	 */
	private EditText input;
	private SeekBar seekBar;
	private ViewPager expressionViewpager;
	private InputMethodManager manager;

	/**
	 * Null until a successful studydetail reply; collect, share and sendComment return early while
	 * it is null, and setViews and getComments are only reached after it has been assigned.
	 */
	private MediaDetailResponseBean.MediaStudyDetail data;
	private MediaPlayer mediaPlayer;
	private View header;

	private ScrollViewListview listView;
	private TextView textView1;
	/**
	 * Replaced by each successful comment list reply and handed to a new MCommentAdapter.
	 */
	private List<CommentResponseBean.Commentlist> objects;
	private ImageView mMediaIv;
	private ScrollView media_detail_scrollview;
	private TextView mSpeakerTv;
	private TextView mSpeakDateTv;
	private TextView mIntroTv;
	private TextView mTitleTv;
	private View commentinputcontainer;
	private LinearLayout mGuessLayout;
	private ImageView mVideoIv;
	/**
	 * Built on the first menu tap and reused afterwards; the collect, refresh and report entries
	 * dismiss it from onClick.
	 */
	private PopupWindow popUp;
	private MCommentAdapter adapter;
	private String url;
	/**
	 * Holds the last id parsed by getVid for a video item.
	 */
	private String vid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mediadetail);
		initView();
	}

	/**
	 * Reads the intent extras, binds views and listeners, builds the emoticon pager and the
	 * player, and only then starts the detail request, so every view exists before a network
	 * callback touches it.
	 */
	private void initView() {
		id = getIntent().getStringExtra("id");
		fromType = getIntent().getIntExtra("fromType", 0);
		itemId = getIntent().getStringExtra("itemid");
		findViewById(R.id.title_ll_back).setOnClickListener(this);
		listView = (ScrollViewListview) findViewById(R.id.comment_listview);
		header = LayoutInflater.from(this).inflate(
				R.layout.header_mediadetail_listview, null);
		textView1 = (TextView) findViewById(R.id.textView1);
		mTitleTv = (TextView) findViewById(R.id.title_tvv);
		findViewById(R.id.title_right_iv).setOnClickListener(this);
		mVideoIv = (ImageView) findViewById(R.id.play_iv);
		mMediaIv = (ImageView) findViewById(R.id.media_iv);
		mEmoticonIv = (ImageView) findViewById(R.id.iv_emoticons_normal);
		mGuessLayout = (LinearLayout) findViewById(R.id.guess_layout);
		ll_face_container = (LinearLayout) findViewById(R.id.ll_face_container);
		media_detail_scrollview = (ScrollView) findViewById(R.id.media_detail_scrollview);
		mSpeakerTv = (TextView) findViewById(R.id.speaker_tv);
		mSpeakDateTv = (TextView) findViewById(R.id.speak_date_tv);
		mIntroTv = (TextView) findViewById(R.id.introduce_tv);
		mCommentEt = (EditText) findViewById(R.id.input);
		commentinputcontainer = findViewById(R.id.comment_input_container);
		iv_emoticons_normal = (ImageView) commentinputcontainer
				.findViewById(R.id.iv_emoticons_normal);
		iv_emoticons_checked = (ImageView) commentinputcontainer
				.findViewById(R.id.iv_emoticons_checked);
		sendBtn = (Button) commentinputcontainer.findViewById(R.id.sendBtn);
		input = (EditText) commentinputcontainer.findViewById(R.id.input);
		// Focusing the input restores the emoticon button, switches to the active background and
		// hides the emoticon panel, so the keyboard and the grid are not shown together.
		input.setOnFocusChangeListener(new OnFocusChangeListener() {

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
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		expressionViewpager = (ViewPager) findViewById(R.id.vPager);
		// Starts the page at the top.
		media_detail_scrollview.smoothScrollTo(0, 0);
		// 35 names ee_1 to ee_35; page one shows the first 20, page two the remaining 15, and each
		// page ends with a delete key.
		reslist = getExpressionRes(35);
		List<View> views = new ArrayList<View>();
		View gv1 = getGridChildView(1);
		View gv2 = getGridChildView(2);
		views.add(gv1);
		views.add(gv2);
		expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
		// Progress runs 0 to 99.
		seekBar.setMax(99);
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (mediaPlayer.isPlaying()) {
				}
			}
		});

		mEmoticonIv.setOnClickListener(this);
		mCommentEt.setOnClickListener(this);

		// One player serves the whole activity; its data source is set on the first audio tap in
		// playMedia and it is released in onDestroy.
		mediaPlayer = new MediaPlayer();
		// Focusing the comment box closes the emoticon panel.
		mCommentEt.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (v.hasFocus()) {
					ll_face_container.setVisibility(View.GONE);
				}
			}
		});
		getData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	/**
	 * Pulls the video id out of a resource URL ending in "id_<word>.html"; with the greedy prefix
	 * the last such segment wins, and group 1 holds only letters, digits and underscores. A path
	 * ending in "id_abc123.html" gives "abc123". Without a match it returns an empty string after
	 * showing a toast, which playMedia treats as "do not open".
	 */
	private String getVid(String url){

        Pattern p = Pattern.compile(".*id_(\\w+)\\.html"); 

        Matcher m = p.matcher(url); 
        
        String s;
        
        if (m.find()){
        	
        	s = m.group(1); 
        	
        } else {
        	
        	s = ""; 
        	
        	ToastUtils.ShowToastMessage("视频地址有误,无法播放", this);
        	
        }
        
        return s;
        
    }
	
	/**
	 * Type "1" is video and is handed to WebViewActivity by its parsed id. Any other type toggles
	 * audio: pause when playing, start when already prepared, otherwise set the source and prepare
	 * asynchronously.
	 */
	protected void playMedia(View v, MediaDetailResponseBean.MediaStudyDetail data) {
		if ("1".equals(data.getType())) {
			vid = getVid(data.getResources());
			if (!TextUtils.isEmpty(vid)) {
				startActivity(new Intent(this,
						WebViewActivity.class).putExtra("vid", getVid(data.getResources())));
			}
		} else {
			if (!mediaPlayer.isPlaying()) {
				if (isPrepared) {
					mediaPlayer.start();
				} else {
					// The view stays unclickable while preparing, so a second tap cannot call
					// setDataSource again on a player that is already preparing, which MediaPlayer
					// rejects with IllegalStateException.
					v.setClickable(false);
					ToastUtils.ShowToastMessage("正在载入音频中", this);
					try {
						mediaPlayer
								.setOnPreparedListener(new OnPreparedListener() {
									@Override
									public void onPrepared(MediaPlayer mp) {
										mediaPlayer.start();
										// From now on taps toggle start and pause without
										// preparing again.
										isPrepared = true;
										v.setClickable(true);
									}
								});
						// setDataSource can throw for a bad or unreachable source; the catch only
						// prints the trace.
						mediaPlayer.setDataSource(data.getResources());
						mediaPlayer.prepareAsync();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// Pause keeps the position; the next tap resumes from it because isPrepared is
				// already true.
				mediaPlayer.pause();
			}
		}
	}

	/**
	 * Releases the player's native resources and drops the reference once the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Builds the popup once, with a width from SystemUtil.getGoalWidth(40, this), then toggles it
	 * under the menu icon. The popup is focusable and outside-touchable, and a background drawable
	 * is set so that touches outside it close it.
	 */
	public void showOrHidePopup() {
		if (popUp == null) {
			View popupView = getLayoutInflater().inflate(
					R.layout.layout_popup, new LinearLayout(this), false);
			popUp = new PopupWindow(popupView,
					SystemUtil.getGoalWidth(40, this),
					LayoutParams.WRAP_CONTENT, true);
			popUp.setTouchable(true);
			popUp.setOutsideTouchable(true);
			popUp.setBackgroundDrawable(new BitmapDrawable(getResources(),
					(Bitmap) null));
			// The share entry is hidden in this menu.
			popupView.findViewById(R.id.share_tv).setVisibility(View.GONE);
			popupView.findViewById(R.id.collect_tv).setOnClickListener(this);
			popupView.findViewById(R.id.refresh_tv).setOnClickListener(this);
			popupView.findViewById(R.id.report_tv).setOnClickListener(this);
			
			// The collect entry's label follows fromType: cancel-favorite for 1, cancel-study for
			// 2, add-to-study otherwise.
			if (fromType == 1) {
				((TextView)popupView.findViewById(R.id.collect_tv)).setText("取消收藏");
			} else if (fromType == 2) {
				((TextView)popupView.findViewById(R.id.collect_tv)).setText("取消学习");
			} else {
				((TextView)popupView.findViewById(R.id.collect_tv)).setText("加入学习");
			}
		}

		if (!popUp.isShowing()) {
			popUp.showAsDropDown(findViewById(R.id.title_right_iv));
		} else {
			popUp.dismiss();
		}
	}
  /**
    *取消收藏
    */
	private void cancel() {
		// Sends del_favorite with the user id and the "id" extra. A del_favorite reply shows a
		// toast and finishes this screen; any other reply shows the server's error text, and
		// onFinish closes the loading dialog on success and failure alike.
		if (NetUtil.isNetAvailable(this)) {
			ResponseDialog.showLoading(this);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("userid", CLApplication
					.getInstance().getUser_2().getUserid()));
			params.add(NetUtil.createParam("id", id));

			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "del_favorite.php",
					requestParams, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							BaseResponseBean bean = JsonUtil
									.getBaseResponseBean(content);
							if ("del_favorite".equals(bean.getResponse())) {
								ToastUtils.ShowToastMessage("取消学习成功",
										MediaDetailActivity.this);
								finish();
							} else {
								ToastUtils.ShowToastMessage(bean.getError()
										.getText(), MediaDetailActivity.this);
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							ResponseDialog.closeLoading();
						}
					});
		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置",
					MediaDetailActivity.this);
		}
	}
    /**
      *添加收藏
      */
	protected void collect() {
		// Sends add_favorite with itemid, item_mid and type 2. An add_favorite reply and a
		// del_favorite reply each get their own toast; anything else shows the server's error
		// text.
		if (data == null) {
			return;
		}
		if (NetUtil.isNetAvailable(this)) {
			ResponseDialog.showLoading(this);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("userid", CLApplication
					.getInstance().getUser_2().getUserid()));
			params.add(NetUtil.createParam("itemid", itemId));
			params.add(NetUtil.createParam("item_mid", data.getItem_mid()));
			params.add(NetUtil.createParam("type", 2));

			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "add_favorite.php",
					requestParams, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							BaseResponseBean bean = JsonUtil
									.getBaseResponseBean(content);
							if ("add_favorite".equals(bean.getResponse())) {
								ToastUtils.ShowToastMessage("加入学习成功",
										MediaDetailActivity.this);
							} else if ("del_favorite".equals(bean
									.getResponse())) {
								ToastUtils.ShowToastMessage("取消学习成功",
										MediaDetailActivity.this);
							} else {
								ToastUtils.ShowToastMessage(bean.getError()
										.getText(), MediaDetailActivity.this);
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							ResponseDialog.closeLoading();
						}
					});
		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置",
					MediaDetailActivity.this);
		}
	}
  /**
    *分享
    */
	protected void share() {
		
		// Does nothing until the detail has loaded, because title, intro, picture and share URL
		// all come from data.
		if (data != null) {
			UMShareUtils.share(this, data.getTitle(), data.getIntroduce(),data.getPic(), data.getShare_url(), "23", itemId);
		}
		
	}
    /**
      *评论
      */
	protected void sendComment() {
		// Rejects empty text and text over 80 chars (String.length, so 80 passes and 81 is
		// refused), and waits for the detail because item_mid comes from data.
		String content = mCommentEt.getText().toString();
		if (TextUtils.isEmpty(content)) {
			ToastUtils.ShowToastMessage("请输入评论", this);
			return;
		} else if (content.length() > 80) {
			ToastUtils.ShowToastMessage("评论最多80字", this);
			return;
		} else if (data == null) {
			// The detail has not loaded yet, so there is nothing to comment on.
			return;
		}
		if (NetUtil.isNetAvailable(this)) {
			ResponseDialog.showLoading(this);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("userid", CLApplication
					.getInstance().getUser_2().getUserid()));
			params.add(NetUtil.createParam("itemid", itemId));
			// data comes from getData; the check above keeps it set here.
			params.add(NetUtil.createParam("item_mid", data.getItem_mid()));
			params.add(NetUtil.createParam("content", content));

			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "comment.php",
					requestParams, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							BaseResponseBean bean = JsonUtil
									.getBaseResponseBean(content);
							// On success the box is cleared, the keyboard hidden and the full
							// comment list fetched again, so the new comment appears.
							if ("comment".equals(bean.getResponse())) {
								ToastUtils.ShowToastMessage("评论成功",
										MediaDetailActivity.this);
								mCommentEt.setText("");
								hideInputPanel(mCommentEt);
								getComments();
							} else {
								ToastUtils.ShowToastMessage(bean.getError()
										.getText(), MediaDetailActivity.this);
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							ResponseDialog.closeLoading();
						}
					});
		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置",
					MediaDetailActivity.this);
		}

	}
   /**
     *获取您喜欢
     */
	protected void getGuess() {
		// Requests study_like.php for this item; a "study" reply rebuilds the guess rows, and any
		// other reply shows a failure toast.
		if (NetUtil.isNetAvailable(this)) {
			ResponseDialog.showLoading(this);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("userid", CLApplication
					.getInstance().getUser_2().getUserid()));
			params.add(NetUtil.createParam("itemid", itemId));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(CLConfig.getServer()
					+ "study_like.php", requestParams,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							StudyLikeResponseBean bean = JsonUtil
									.getStudyLikeResponseBean(content);
							if ("study".equals(bean.getResponse())) {
								setLikeViews(bean.getList());
							} else {
								ToastUtils.ShowToastMessage("获取喜欢失败",
										MediaDetailActivity.this);
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							ResponseDialog.closeLoading();
						}
					});
		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置",
					MediaDetailActivity.this);
		}
	}

	/**
	 * Keeps child 0 of the layout and removes every row after it, so a reload replaces rows
	 * instead of stacking them. Type 0 rows open BookDetailActivity with an author prefix; other
	 * types open this activity with a speaker prefix, and only type 1 shows the video icon.
	 */
	protected void setLikeViews(List<LawLectureResponseBean.LawLecture> list) {
		mGuessLayout.removeViews(1, mGuessLayout.getChildCount() - 1);
		for (final LawLectureResponseBean.LawLecture lawLecture : list) {
			View convertView = LayoutInflater.from(MediaDetailActivity.this)
					.inflate(R.layout.item_materials_listview, mGuessLayout,
							false);
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (lawLecture.getType() == 0) {
						startActivity(new Intent(MediaDetailActivity.this,
								BookDetailActivity.class).putExtra("itemid",
								lawLecture.getItemid()));
						// Audio is paused before leaving, so it does not keep playing behind the
						// next screen.
						pauseRecord();
					} else {
						startActivity(new Intent(MediaDetailActivity.this,
								MediaDetailActivity.class).putExtra("itemid",
								lawLecture.getItemid()));
						pauseRecord();
					}
				}
			});
			ImageLoader.getInstance().displayImage(lawLecture.getPic(),
					((ImageView) convertView.findViewById(R.id.item_iv)));
			((TextView) convertView.findViewById(R.id.item_author_tv))
					.setText((lawLecture.getType() == 0 ? "作者:" : "主讲人:")
							+ lawLecture.getAuOrSper());
			((TextView) convertView.findViewById(R.id.item_title_tv))
					.setText(lawLecture.getTitle());
			((TextView) convertView.findViewById(R.id.item_description_tv))
					.setText(lawLecture.getIntroduce());
			convertView.findViewById(R.id.video_iv).setVisibility(
					lawLecture.getType() == 1 ? View.VISIBLE : View.GONE);
			mGuessLayout.addView(convertView);
		}
	}

	/**
	 * Whenever the player is prepared, coming back to this screen starts playback again, including
	 * after a pause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (isPrepared) {
			mediaPlayer.start();
		}
	}

	/**
	 * Pauses only a prepared player.
	 */
	public void pauseRecord() {
		if (isPrepared) {
			mediaPlayer.pause();
		}
	}

	/**
	 * Needs data, since item_mid comes from it. Page 1 with a page size of 9999 fetches every
	 * comment in one request. An empty list leaves any earlier adapter in place, and onFinish
	 * closes the loading dialog opened by the request that called this method.
	 */
	protected void getComments() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(NetUtil.createParam("userid", CLApplication
				.getInstance().getUser_2().getUserid()));
		params.add(NetUtil.createParam("itemid", itemId));
		params.add(NetUtil.createParam("item_mid", data.getItem_mid()));
		params.add(NetUtil.createParam("page", 1));
		params.add(NetUtil.createParam("pagesize", 9999));

		RequestParams requestParams = new RequestParams(params);
		NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "commentlist.php",
				requestParams, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);

						CommentResponseBean bean = JsonUtil
								.getCommentResponseBean(content);
						if ("commentlist".equals(bean.getResponse())) {
							objects = bean.getCommentlist();
							if (bean.getCommentlist().size() > 0) {
								setView();
							}
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
						ResponseDialog.closeLoading();
					}
				});
	}
	
	/**
	 * Builds a new adapter on each call, passing the comment list and the loaded detail.
	 */
	private void setView() {
		adapter = new MCommentAdapter(
				MediaDetailActivity.this, objects,data);
		listView.setAdapter(adapter);
		
	}

	/**
	 * The speaker and date text views hold format strings from the layout, and String.format fills
	 * their placeholder, so this runs once per loaded detail. The picture click plays at once on
	 * WiFi; otherwise a dialog asks first and plays only on the positive button.
	 */
	protected void setViews() {
		url=data.getResources();
		mTitleTv.setText(data.getTitle());
		ImageLoader.getInstance().displayImage(data.getPic(), mMediaIv);
		mSpeakerTv.setText(String.format(mSpeakerTv.getText().toString(),
				data.getAu_or_sper()));
		mSpeakDateTv.setText(String.format(mSpeakDateTv.getText().toString(),
				data.getAddtime()));
		mIntroTv.setText("内容简介:" + data.getIntroduce());
		mVideoIv.setVisibility("1".equals(data.getType()) ? View.VISIBLE
				: View.GONE);
		((TextView) findViewById(R.id.textView2)).setText(("1".equals(data
				.getType()) ? "视频" : "音频")
				+ "介绍");
		findViewById(R.id.media_iv).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				if (Util.isWIFIConnected(MediaDetailActivity.this)) {
					playMedia(v, data);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							MediaDetailActivity.this);
					builder.setMessage("建议在Wifi环境下打开");
					builder.setTitle("提示");
					builder.setPositiveButton("继续",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									dialog.dismiss();
									playMedia(v, data);
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									dialog.dismiss();
								}
							});
					builder.create().show();
				}
			}
		});
	}

	/**
	 * Hides the soft keyboard shown for the given field.
	 */
	private void hideInputPanel(EditText et) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}

	/**
	 * Posts userid and itemid to studydetail.php and parses the reply with Gson. data is assigned
	 * before setViews, getComments and getGuess because all three read it. Any parse or runtime
	 * error in the callback is swallowed, which leaves data null and the screen unfilled.
	 */
	public void getData() {
		if (NetUtil.isNetAvailable(this)) {
			ResponseDialog.showLoading(this);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("userid", CLApplication
					.getInstance().getUser_2().getUserid()));
			params.add(NetUtil.createParam("itemid", itemId));
			RequestParams requestParams = new RequestParams(params);
			NetUtil.getAsyncHttpClient().get(CLConfig.getServer()
					+ "studydetail.php", requestParams,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								MediaDetailResponseBean bean = new Gson()
										.fromJson(content,
												MediaDetailResponseBean.class);
								if ("studydetail".equals(bean.getResponse())) {
									data = bean.getData();
									setViews();
									getComments();
									getGuess();
								}
							} catch (Exception e) {
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							ResponseDialog.closeLoading();
						}
					});
		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置",
					MediaDetailActivity.this);
		}
	}

	/**
	 * The tag "praised" marks a comment this screen has already liked and stops a second request.
	 * When the reply's agree value equals the text shown, a repeat like is reported; otherwise the
	 * new count is shown and the view is tagged.
	 */
	protected void like(TextView v, CommentResponseBean.Commentlist item) {
		if (v == null
				|| v.getTag() == null
				|| !"praised".equals(v.getTag()
						.toString())) {
			if (NetUtil.isNetAvailable(this)) {
				ResponseDialog.showLoading(this);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(NetUtil.createParam("userid", CLApplication
						.getInstance().getUser_2().getUserid()));
				params.add(NetUtil.createParam("itemid", item.getItemid()));
				RequestParams requestParams = new RequestParams(params);
				NetUtil.getAsyncHttpClient().get(CLConfig.getServer()
						+ "commentpraise.php", requestParams,
						new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								Log.d("tong", content);
								CommentPriseBean bean = JsonUtil
										.getPriceResponseBean(content);
								if ("commentprise".equals(bean.getResponse())) {
									if (bean.getAgree().equals(v.getText())) {
										ToastUtils.ShowToastMessage(
												"您已点过赞",
												MediaDetailActivity.this);
									} else {
										v.setText(bean.getAgree() + "");
										v.setTag("praised");
									}
								} else {
									ToastUtils.ShowToastMessage("点赞失败",
											MediaDetailActivity.this);
								}
							}

							@Override
							public void onFinish() {
								super.onFinish();
								ResponseDialog.closeLoading();
							}
						});
			} else {
				ToastUtils.ShowToastMessage("未连接到网络,请检查设置",
						MediaDetailActivity.this);
			}
		} else {
			ToastUtils.ShowToastMessage("您已点过赞",
					MediaDetailActivity.this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ll_back:
			finish();
			break;
		case R.id.title_right_iv:
			showOrHidePopup();
			break;
		case R.id.iv_emoticons_normal: // 点击显示表情框
			ll_face_container.setVisibility(View.VISIBLE);
			hideKeyboard();
			break;
		case R.id.input: // 点击文字输入框
			ll_face_container.setVisibility(View.GONE);
			break;
		case R.id.sendBtn: // 点击发送按钮(发文字和表情)
			sendComment();
			ll_face_container.setVisibility(View.GONE);
			break;
		// fromType 1 or 2 means the item came in as a favorite, so the entry cancels it; otherwise
		// it adds it. The menu closes either way.
		case R.id.collect_tv:
			if (fromType == 1 || fromType == 2) {
				cancel();
			} else {
				collect();
			}
			popUp.dismiss();
			break;
		case R.id.refresh_tv:
			popUp.dismiss();
			break;
		case R.id.report_tv:
			Intent intent = new Intent(this, ReportActivity.class);
			intent.putExtra("itemid", itemId);
			startActivity(intent);
			popUp.dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * Page 1 takes reslist.subList(0, 20), which is ee_1 to ee_20; page 2 takes subList(20, size),
	 * which is ee_21 to ee_35. Every page gets "delete_expression" appended last, and any other
	 * page number gets only that key.
	 */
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
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this,
				1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A normal key names a public static field of SmileUtils, such as ee_5; its String
				// value is read by reflection, turned into smiley text and appended to the comment
				// box.
				String filename = expressionAdapter.getItem(position);
				try {
					if (filename != "delete_expression") { // 不是删除键，显示表情
						// 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
						Class clz = Class
								.forName("com.easemob.chatui.utils.SmileUtils");
						Field field = clz.getField(filename);
						mCommentEt.append(SmileUtils.getSmiledText(
								MediaDetailActivity.this,
								(String) field.get(null)));
					} else { // 删除文字或者表情
						if (!TextUtils.isEmpty(mCommentEt.getText())) {

							// With "ab[x]" and the cursor at 5, the last ']' is at 4, which is
							// cursor minus 1, and '[' is at 2, so chars 2 to 5 go and "ab"
							// remains. With "ab" and the cursor at 2 there is no ']', so only char
							// 1 is deleted. A cursor at 0 deletes nothing.
							int edittextCursor = mCommentEt
									.getSelectionStart();// 获取光标的位置
							Editable editable = mCommentEt.getText();
							String tempString = mCommentEt.getText()
									.toString().substring(0, edittextCursor);
							int end = tempString.lastIndexOf("]");
							if (end == edittextCursor - 1) {
								int start = tempString.lastIndexOf("[");// 获取最后一个表情的位置
								if (start != -1) {
									editable.delete(start, edittextCursor);
								} else if (edittextCursor != 0) {
									editable.delete(edittextCursor - 1,
											edittextCursor);
								}
							} else if (edittextCursor != 0) {
								editable.delete(edittextCursor - 1,
										edittextCursor);
							}
						}

					}
				} catch (Exception e) {
				}

			}
		});
		return view;
	}

	/**
	 * Filled once in initView, before the grid pages are built, because getGridChildView slices
	 * it.
	 */
	private List<String> reslist;

	/**
	 * 生成表情资源名列表 ee_1 ~ ee_getSum
	 */
	public List<String> getExpressionRes(int getSum) {
		List<String> reslist = new ArrayList<String>();
		for (int x = 1; x <= getSum; x++) {
			String filename = "ee_" + x;

			reslist.add(filename);

		}
		return reslist;

	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		// Skips when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN, and needs a
		// focused view for its window token; HIDE_NOT_ALWAYS leaves a keyboard that was shown with
		// SHOW_FORCED open.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
