/*
 * Screen for writing and publishing a village-talk post with text, up to nine pictures, an
 * optional voice clip and an optional place name. A finished recording is encoded to MP3 on a
 * worker thread and handed back through mHandler, which builds the Recorder and shows the clip
 * panel; playVoice plays it with a one-second Timer that counts the label down through
 * playHandler. Publishing runs as a chain of callbacks: the voice file is uploaded first when no
 * server URL is held yet, then the pictures go through PictureHandler, then publishImgRequest
 * posts the text, picture URLs, location and clip data. The flag field blocks a second publish
 * while one runs, and the failure callbacks set it back to allow a retry.
 */
package com.belvotia.cunli.ui.villagetalk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.csf.lame4android.utils.FLameUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.CreateHelpImageload_GridAdapter;
import com.belvotia.cunli.bean.ImageObj;
import com.belvotia.cunli.bean.ImgBean;
import com.belvotia.cunli.bean.ImgUploadBean;
import com.belvotia.cunli.bean.Result;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.bean.UpVoiceBean;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.customview.CustomPhotoDialog;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.customview.FullSizeGridView;
import com.belvotia.cunli.imagepicker.ImagesPickerActivity;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.common.ImagePagerActivity;
import com.belvotia.cunli.ui.record.AudioPlayer;
import com.belvotia.cunli.ui.record.AudioRecordButton;
import com.belvotia.cunli.ui.record.MediaManager;
import com.belvotia.cunli.ui.record.Recorder;
import com.belvotia.cunli.ui.record.Tool;
import com.belvotia.cunli.ui.seelaw.JsonCallback;
import com.belvotia.cunli.ui.villagepage.VillageFragment;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.CheckAudioPermission;
import com.belvotia.cunli.util.CrameUtils;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PictureHandler;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;
import com.belvotia.cunli.util.Util;
import com.belvotia.cunli.util.xutil.HttpRequestCallBack;
import com.belvotia.cunli.util.xutil.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Acts as the click listener for the wired buttons, as the grid adapter callback, as the record
 * button's finish listener and as the layout observer that hides the record button when the
 * keyboard opens.
 */
public class VillageTalkActivePublishActivity extends BaseFrangmentActivity
		implements View.OnClickListener, CreateHelpImageload_GridAdapter.Callback,
		AudioRecordButton.AudioFinishRecorderListener, ViewTreeObserver.OnGlobalLayoutListener {

	@Bind(R.id.img_where)
	ImageView img_where;

	// sample rate
	public static final int SAMPLE_RATE = 8000;
	// bitrate
	public static final int BITRATE = 128;
	/**
	 * NUM_CHANNELS and BITRATE are handed to the MP3 encoder in onFinished, which passes its own
	 * sample rate of 16000.
	 */
	public static final int NUM_CHANNELS = 1;

	@Bind(R.id.recordButton)
	AudioRecordButton mRecordButton;

	@Bind(R.id.tv_time)
	TextView tvTime;

	/**
	 * Rounded clip length in seconds; written on the encoder thread in onFinished and read by
	 * mHandler once message 100 arrives, e.g. 3.6 seconds becomes 4.
	 */
	private int secondsOne;

	/**
	 * Holds the encoded clip's path and length; null until a recording has been encoded and again
	 * after the clip is discarded.
	 */
	private Recorder recorder;

	@Bind(R.id.iv_remove)
	ImageView ivRemove;

	@Bind(R.id.iv_mic)
	ImageView ivMic;

	@Bind(R.id.rll_where)
	RelativeLayout mRllWhere;

	@Bind(R.id.iv_photo_album)
	ImageView mIvPhotoAlbum;

	@Bind(R.id.iv_do_photos)
	ImageView mIvDoPhotos;

	@Bind(R.id.iv_recoder_voice_stop)
	ImageView mIvRecoderVoiceStop;

	@Bind(R.id.iv_voice_wave)
	ImageView mIvVoiceWave;

	@Bind(R.id.lly_bottom)
	LinearLayout mLlyBottom;

	@Bind(R.id.fly_layout)
	FrameLayout mFlyLayout;

	@Bind(R.id.lly_all_layout)
	RelativeLayout mLlyAllLayout;

	@Bind(R.id.my_where_view)
	View mMyWhereView;

	@Bind(R.id.img_my_where_location)
	ImageView mImgMyWhereLocation;

	/**
	 * Obtained anew in each playVoice call and released by judgeVoiceType.
	 */
	private AudioPlayer mAudioPlayer;
	/**
	 * Drives the one-second playback countdown; cancelled and nulled when playback is stopped,
	 * completes or the screen stops.
	 */
	private Timer timer;
	private TimerTask mTimerTask;
	private Timer mTimer;

	/**
	 * Length of the current clip, used to reset the time label after playback and sent as timeLen
	 * when publishing.
	 */
	private int voiceSeconds;

	private LinearLayout back_lyt;
	private TextView title_right_tv;
	private TextView has_title_tv;
	private ArrayList<String> selectedImages;
	private ImageView photo_iv;
	private EditText content_et;
	private FullSizeGridView imagesUploaderContainer;
	private CreateHelpImageload_GridAdapter adapter;
	private CrameUtils crameUtils;
	/**
	 * Path of the last camera photo, set in onActivityResult.
	 */
	public String path = "";
	private ImgBean imgBean;
	/**
	 * Publish guard: cleared when a publish starts and set back to true by validation failures,
	 * the offline check and the failure callbacks, so a repeated tap cannot send the post twice.
	 */
	private boolean flag = true;
	/**
	 * Taken from the starting intent and sent as linkId.
	 */
	private int id;
	/**
	 * Selects which list screen gets its refresh flag after a successful publish; values 0 through
	 * 3 are handled.
	 */
	private int mtype;
	private String title;
	private TextView addre_texts;
	private String str = "";
	/**
	 * Absolute path of the encoded MP3, set on the encoder thread before message 100 is sent.
	 */
	private String getmCurrentFilePath = "";
	private InputMethodManager inputMethodManager;
	private File mEncodedFile;
	/**
	 * Remaining seconds during playback, decremented once per timer tick.
	 */
	private int mVoiceTime;
	/**
	 * Receives the encoder result on the main thread: 100 means the MP3 was written, 101 means
	 * encoding failed; both close the loading dialog opened in onFinished.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				ResponseDialog.closeLoading();
				recorder = new Recorder(secondsOne, getmCurrentFilePath);
				recorder.setFilePathString(getmCurrentFilePath);
				recorder.setTime(secondsOne);
				// An empty URL marks the new clip as not uploaded yet, so the next publish uploads
				// it instead of reusing an earlier clip's server URL.
				voiceOriginUrl = "";
				voiceSeconds = secondsOne;
				mFlyLayout.setVisibility(View.VISIBLE);
				ivRemove.setVisibility(View.VISIBLE);
				mIvRecoderVoiceStop.setVisibility(View.VISIBLE);
				mIvVoiceWave.setVisibility(View.GONE);
				// Hides the record button while the clip panel is shown; discarding the clip
				// brings the mic icon back.
				mRecordButton.setViewVisibility(false);
				// Shows the length with a trailing quote mark, e.g. a 4 second clip renders as 4".
				tvTime.setText(secondsOne + "\"");

				break;
			case 101:
				showToast("转码失败");
				ResponseDialog.closeLoading();
				break;
			}
		};
	};

	/**
	 * Runs each timer tick on the main thread; msg.obj is the remaining seconds as an Integer.
	 */
	private Handler playHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {

				tvTime.setText(msg.obj + "\"");
				// True only on the first tick: with voiceSeconds 5 the first tick posts 4, and 5 -
				// 4 = 1, so the wave animation starts once.
				if ((voiceSeconds - (int) msg.obj) == 1) {
					showAnimation();
				}
				// Re-opens the play/stop button while audio is still playing, so a second tap
				// reaches playVoice and stops it.
				if (mAudioPlayer.isPlaying()) {
					Tool.isFlagPlay = true;
				}
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * Server URL of the uploaded clip; non-empty means the upload succeeded, so a retried publish
	 * skips straight to the pictures.
	 */
	String voiceOriginUrl = "";

	/**
	 * Place text sent as position, taken from the address label unless it still shows the prompt
	 * text.
	 */
	private String myWhere = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vgtalk_publish);
		// Must follow setContentView so the bound ids exist when the views are looked up.
		ButterKnife.bind(this);
		// initView creates the adapter that initData fills, so this order is required.
		initView();
		initData();

	}

	private void initView() {

		// Clears the shared location from an earlier visit; onResume shows a place only after the
		// location screen sets it again.
		Util.LOC_ADDRESS = null;
		crameUtils = new CrameUtils();
		back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
		back_lyt.setOnClickListener(this);
		title_right_tv = (TextView) findViewById(R.id.title_right_tv);
		title_right_tv.setOnClickListener(this);
		has_title_tv = (TextView) findViewById(R.id.has_title_tv);
		selectedImages = new ArrayList<>();
		photo_iv = (ImageView) findViewById(R.id.photo_iv);
		content_et = (EditText) findViewById(R.id.content_et);
		addre_texts = (TextView) findViewById(R.id.addre_texts);
		content_et.addTextChangedListener(textWatcher);
		imagesUploaderContainer = (FullSizeGridView) findViewById(R.id.upload_images);
		imagesUploaderContainer.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter gets a limit of 9, the same cap the picker and camera checks use.
		adapter = new CreateHelpImageload_GridAdapter(VillageTalkActivePublishActivity.this, 9);// 创建Adapter
		imagesUploaderContainer.setAdapter(adapter);// 为GridView添加Adapter
		// Registers onGlobalLayout so the screen can react when the soft keyboard opens.
		mLlyAllLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

		imagesUploaderContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Opens the full-screen pager at the tapped index; its result comes back under
				// request code 100.
				imageBrower(position, selectedImages);
			}
		});

		mRecordButton.setAudioFinishRecorderListener(this);
		ivRemove.setOnClickListener(this);
		ivMic.setOnClickListener(this);
		mRllWhere.setOnClickListener(this);
		mIvPhotoAlbum.setOnClickListener(this);
		mIvDoPhotos.setOnClickListener(this);
		mIvRecoderVoiceStop.setOnClickListener(this);
		mImgMyWhereLocation.setOnClickListener(this);

	}

	/**
	 * Keeps the publish button colour in step with the text and trims input that goes past the
	 * weighted length limit.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;
		// Weighted limit where calculateLength counts each non-ASCII char as 2, so 500 Chinese
		// characters fill it, matching the toast.
		private int maxLen = 1000;
		private int charMinNum = 0;

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			Log.d("TextChanged", "---->beforeTextChanged : start = " + start + " count = " + count + " after = " + after);

		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Adds Util.getChineseNum's count to the plain char count; only whether the sum is
			// zero matters below.
			length = content_et.length() + Util.getChineseNum(content_et.getText().toString());
			// Zero means empty text, which turns the publish button grey; anything else turns it
			// red.
			if (length == charMinNum) {
				modify_content_etShowDialog();
			} else {
				modify_content_etShowDialogbefore();
			}

		}

		int length;

		public void afterTextChanged(Editable s) {
			editStart = content_et.getSelectionStart();
			editEnd = content_et.getSelectionEnd();

			// Detached while the text is rewritten, since setText below would otherwise re-enter
			// this watcher.
			content_et.removeTextChangedListener(textWatcher);

			if (!TextUtils.isEmpty(content_et.getText())) {
				String etstring = content_et.getText().toString().trim();
				System.out.println("888**-----------" + etstring);
				// Deletes the char just before the caret, one per loop, until the weighted length
				// fits; pasting past the limit is trimmed from the insertion point backwards, with
				// a toast on each deletion.
				while (calculateLength(s.toString()) > maxLen) {
					s.delete(editStart - 1, editEnd);
					editStart--;
					editEnd--;
					Log.d("TextChanged", "editStart = " + editStart + " editEnd = " + editEnd);

					CLApplication.ToastMgr.builder.display(Toast.LENGTH_SHORT, "内容限500字内");

				}
			}
			// Writes the trimmed text back and puts the caret where the trimming stopped.
			content_et.setText(s);
			content_et.setSelection(editStart);
			content_et.addTextChangedListener(textWatcher);
		}

		// Any char at or above 0x80 counts 2 and the rest count 1, because the two listed ranges
		// lie inside that one; e.g. "ab中" gives 1 + 1 + 2 = 4.
		private int calculateLength(String etstring) {
			char[] ch = etstring.toCharArray();
			int varlength = 0;
			for (int i = 0; i < ch.length; i++) {
				if ((ch[i] >= 0x2E80 && ch[i] <= 0xFE4F) || (ch[i] >= 0xA13F && ch[i] <= 0xAA40) || ch[i] >= 0x80) {
					varlength += 2;
				} else {
					varlength++;
				}
			}
			Log.d("TextChanged", "varlength = " + varlength);
			return varlength;
		}

	};

	private void initData() {
		inputMethodManager = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		imgBean = new ImgBean();

		Intent intent = getIntent();
		// Replaces the empty list from initView with the pictures passed in by the caller, and the
		// adapter shows them at once.
		selectedImages = intent.getStringArrayListExtra("selectedImages");
		adapter.replaceAll(selectedImages);
		id = intent.getIntExtra("id", 0);
		mtype = intent.getIntExtra("mtype", 0);
		title = intent.getStringExtra("title");
		// A topic title is shown as #title# above the text; without one the label keeps its layout
		// visibility.
		if (title != null) {
			has_title_tv.setVisibility(View.VISIBLE);
			has_title_tv.setText("#" + title + "#");
		}
	}

	/**
	 * the onPause method will be called when this activity is covered
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Pauses shared media playback while the screen is covered; onResume resumes it.
		MediaManager.pause();
	}

	/**
	 * the onResume method will be called when this activity is turned to top
	 * from being covered
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MediaManager.resume();
		// Util.LOC_ADDRESS is set by the location screen opened from rll_where; when present it
		// replaces the prompt and shows the remove-location icon.
		if (Util.LOC_ADDRESS != null) {
			addre_texts.setText(Util.LOC_ADDRESS);
			addre_texts.setTextColor(getResources().getColor(R.color.my_loaction_color));
			img_where.setImageResource(R.drawable.loc_3s);
			mMyWhereView.setVisibility(View.VISIBLE);
			mImgMyWhereLocation.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * the onDestroy method will be called when this activity is destroyed
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinding nulls the view fields, so no callback that touches them should run after this.
		ButterKnife.unbind(this);
		MediaManager.release();
		if (mTimer != null) {

			mTimer.cancel();
			mTimer = null;

			mTimerTask.cancel();

		}
	}

	/**
	 * Names the file by the current time to the second inside the external cache directory, so two
	 * calls within the same second return the same path.
	 */
	private File getFile(String suffix) {
		Time t = new Time();
		t.setToNow();
		return new File(getExternalCacheDir(), t.format("%Y%m%d%H%M%S") + "." + suffix);
	}

	// 1. encoding finished.
	@Override
	public void onFinished(final float seconds, final String filePath) {

		// Encoding runs on a worker thread while the loading dialog covers the screen; the result
		// is posted to mHandler because views may only be changed on the main thread.
		ResponseDialog.showLoading(VillageTalkActivePublishActivity.this);
		new Thread(new Runnable() {
			public void run() {
				secondsOne = Math.round(seconds);
				// Mono encoding at 16000 Hz with bitrate 128.
				FLameUtils lameUtils = new FLameUtils(NUM_CHANNELS, 16000, BITRATE);
				mEncodedFile = getFile("mp3");
				boolean result = lameUtils.raw2mp3(filePath, mEncodedFile.getAbsolutePath());
				// The raw recording is deleted only when encoding succeeds, so a failed encode
				// leaves it on disk.
				if (result) {
					if (filePath != null && !"".equals(filePath)) {
						File f = new File(filePath);
						f.delete();
					}
					// Set before message 100 is sent so the handler reads the new path.
					getmCurrentFilePath = mEncodedFile.getAbsolutePath();
					mHandler.sendEmptyMessage(100);
				} else {
					mHandler.sendEmptyMessage(101);
				}

			}
		}).start();

	}

	/**
	 * Drops the picked list and closes the screen without asking, so unpublished content is lost.
	 */
	@Override
	public void onBackPressed() {
		if (selectedImages != null && selectedImages.size() > 0) {
			selectedImages = null;
		}

		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_lyt:
			if (selectedImages.size() > 0) {

				selectedImages = null;
			}
			finish();
			break;
		case R.id.title_right_tv:
			// Stops any playback and its timer before publishing.
			judgeVoiceType();
			// Ignores the tap while a publish is already running.
			if (flag) {
				flag = false;
				hideSoftKeyboard();
				if (NetUtil.isNetAvailable(this)) {

					// A visible clip panel means a voice clip is attached and is sent with the
					// post.
					if (mFlyLayout.getVisibility() == View.VISIBLE) {
						if (validate()) {
							// A held URL means the clip was uploaded in an earlier attempt, so
							// only the pictures and the post remain; otherwise the voice upload
							// starts the chain and calls upLoadImg(true) on success.
							if (voiceOriginUrl.length() > 0) {
								upLoadImg(true);
							} else {
								publishVoiceFileToServer();
							}
						} else {
							flag = true;
						}
					} else {
						if (validate()) {
							upLoadImg(false);
						} else {
							flag = true;
						}
					}

				} else {
					flag = true;
					showToast(getString(R.string.nonet));
				}
			}
			break;
		case R.id.lly_all_layout:// 点击非聊天区域隐藏键盘
			InputMethodManager imm = (InputMethodManager) getApplicationContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.iv_remove:// 删除录音
			showRemoveVoiceDialog();
			break;
		case R.id.rll_where:// 去定位
			// The chosen place comes back through Util.LOC_ADDRESS, which onResume reads.
			startActivity(new Intent(this, UserLocationActitvty.class));
			break;
		case R.id.img_my_where_location:// 隐藏自己定位
			// Clearing the shared address and restoring the prompt text makes publishImgRequest
			// leave out the position.
			Util.LOC_ADDRESS = null;
			addre_texts.setText("你在哪里？");
			addre_texts.setTextColor(getResources().getColor(R.color.my_loaction_color));
			img_where.setImageResource(R.drawable.loc_3s);
			mMyWhereView.setVisibility(View.GONE);
			mImgMyWhereLocation.setVisibility(View.GONE);
			break;
		case R.id.iv_photo_album:// 从相册添加图片
			// The picker receives the current list and a limit of 9; its result comes back under
			// request code 404.
			startActivityForResult(new Intent(VillageTalkActivePublishActivity.this, ImagesPickerActivity.class)
					.putExtra("data", selectedImages).putExtra("count_limit", 9), 404);

			break;
		case R.id.iv_do_photos:// 拍照添加图片
			// The camera opens only while the grid shows fewer than nine pictures; the captured
			// file is read from crameUtils.saveFile in onActivityResult.
			if (adapter.getCount() != 9) {

				crameUtils.camera(this);

			} else {
				Toast.makeText(this, "照片最多选择9张", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.iv_mic:
			// Without audio permission the system settings screen opens instead of the recorder.
			if (CheckAudioPermission.isHasPermission(this)) {
				// This local flag shadows the publish guard field and leaves it unchanged. When
				// Tool.isSHowKeyboard returns true the mic icon stays and the record button is
				// hidden; otherwise the record button replaces the icon.
				boolean flag = Tool.isSHowKeyboard(this, ivMic);
				if (flag) {
					ivMic.setVisibility(View.VISIBLE);
					mRecordButton.setViewVisibility(false);

				} else {
					ivMic.setVisibility(View.GONE);
					mRecordButton.setViewVisibility(true);

				}
			} else {
				Intent intent = new Intent("android.settings.SETTINGS");
				startActivity(intent);
			}
			break;
		case R.id.iv_recoder_voice_stop:// 语音播放暂停按钮
			// Tool.isFlagPlay gates taps: it is cleared here and set again by playHandler while
			// audio plays, on completion, or when playVoice stops playback.
			if (Tool.isFlagPlay) {
				Tool.isFlagPlay = false;
				playVoice();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 语音播放
	 */
	public void playVoice() {
		// Both starts and stops playback: if the player reports it is playing, it is stopped and
		// the label and icon reset; otherwise the clip starts and a countdown task runs every
		// second after a one-second delay.
		mAudioPlayer = AudioPlayer.obtain(VillageTalkActivePublishActivity.this);
		// Timer(true) runs its thread as a daemon, so it does not keep the process alive.
		timer = new Timer(true);
		mVoiceTime = voiceSeconds;
		if (mAudioPlayer.isPlaying()) {
			Tool.isFlagPlay = true;
			mAudioPlayer.stop();
			mAudioPlayer.release();
			tvTime.setText(voiceSeconds + "\"");
			mIvRecoderVoiceStop.setImageResource(R.drawable.img_recoder_voice_stop);
			if (timer != null) {

				timer.cancel();
				timer = null;
				if (mTimerTask != null) {

					mTimerTask.cancel();
					mTimerTask = null;
				}
				mVoiceTime = voiceSeconds;
			}
		} else {
			mAudioPlayer.togglePlay(recorder.getFilePathString());// 语音播放
			// Posts the remaining seconds to playHandler; with a 5 second clip the label reads 4,
			// 3, 2, 1, 0 at one-second steps.
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					mVoiceTime--;
					Message message = new Message();
					message.what = 1;
					message.obj = mVoiceTime;
					playHandler.sendMessage(message);
					if (voiceSeconds < 0) {
						mVoiceTime = voiceSeconds;
						if (timer != null) {
							timer.cancel();
							mTimerTask.cancel();
							timer = null;
						}
					}
				}
			};
			timer.schedule(mTimerTask, 1000, 1000);
		}
		// On completion the label returns to the full length, the static icon replaces the
		// animation and taps are accepted again.
		mAudioPlayer.setOnCompleteListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				tvTime.setText(voiceSeconds + "\"");
				mIvRecoderVoiceStop.setImageResource(R.drawable.img_recoder_voice_stop);
				Tool.isFlagPlay = true;
				if (timer != null) {

					timer.cancel();
					mTimerTask.cancel();
					timer = null;
				}
			}
		});
		mAudioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return false;
			}
		});
	}

	// 图片播放动画
	private void showAnimation() {
		// The play_voice drawable has to be an AnimationDrawable, since it is cast before
		// starting.
		mIvRecoderVoiceStop.setImageResource(R.drawable.play_voice);
		AnimationDrawable d = (AnimationDrawable) mIvRecoderVoiceStop.getDrawable();
		d.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Releases the player and timer so playback does not continue while the screen is hidden.
		judgeVoiceType();
	}

	/**
	 * Each step is null-checked, so this also runs when nothing was ever played.
	 */
	private void judgeVoiceType() {
		if (mAudioPlayer != null) {

			mAudioPlayer.release();
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
			if (mTimerTask != null) {

				mTimerTask.cancel();
				mTimerTask = null;
			}

		}
	}

	// 放弃本次录音，显示自定义dialog
	private void showRemoveVoiceDialog() {
		CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(VillageTalkActivePublishActivity.this);
		builder.setMessage("是否放弃本次录音？");
		builder.setPositiveButton("放弃", new android.content.DialogInterface.OnClickListener() {
			public void onClick(android.content.DialogInterface dialog, int which) {

				dialog.dismiss();
				tvTime.setText("0");
				// recorder is non-null here only if a clip was encoded.
				File file = new File(recorder.getFilePathString());
				if (file.exists()) {
					file.delete();
				}
				// Clearing recorder and hiding the panel returns the screen to the no-clip state,
				// so publishing then takes the picture-only path.
				recorder = null;
				mFlyLayout.setVisibility(View.GONE);
				ivRemove.setVisibility(View.GONE);
				ivMic.setVisibility(View.VISIBLE);
			}
		});
		builder.setNegativeButton("保留", new android.content.DialogInterface.OnClickListener() {
			public void onClick(android.content.DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});
		builder.create(false).show();
	}

	/**
	 * 图片上传
	 */
	private void upLoadImg(final boolean isVoiceFile) {
		// Only the ImageObj success continues the chain: its upload records go to
		// publishImgRequest, with the voice choice passed through.
		PictureHandler pictureHandler = new PictureHandler(VillageTalkActivePublishActivity.this) {
			@Override
			public void onSuccess(Result value) {

			}

			@Override
			public void onSuccess(ImageObj value) {
				publishImgRequest(value.data, isVoiceFile);
			}

			@Override
			public void onFailure(String value) {
				// Re-enables publishing after a failed picture upload.
				flag = true;
				showToast("图片上传失败");
			}
		};
		List<ImgBean> tempList = new ArrayList<ImgBean>();
		// Wraps each selected path in an ImgBean for PictureHandler.
		for (int i = 0; i < selectedImages.size(); i++) {
			ImgBean imgBean = new ImgBean();
			imgBean.setPath(selectedImages.get(i));
			tempList.add(imgBean);
		}
		// Hands over the list with 480, 800 and the app cache path; the callbacks above continue
		// the chain.
		pictureHandler.handlerPicture(tempList, 480, 800, CLApplication.cacheFile.getPath());
	}

	/**
	 * 发布语音文件
	 */
	private void publishVoiceFileToServer() {
		// Uploads the MP3 as the voice field; on success the returned origin URL is kept, the
		// picture upload starts and the local file is removed.
		if (NetUtil.isNetAvailable(VillageTalkActivePublishActivity.this)) {
			String publishVoiceUrl = HttpUrl.getUrl(HttpUrl.PUBLIST_VOICE);
			OkGo.post(publishVoiceUrl).tag(this)//
					.params("voice", new File(recorder.getFilePathString()))//
					.execute(new DialogCallback<UpVoiceBean>(VillageTalkActivePublishActivity.this, UpVoiceBean.class) {

						@Override
						public void onSuccess(UpVoiceBean upVoiceBean, Call call, Response response) {
							if (upVoiceBean.isResult()) {
								voiceOriginUrl = upVoiceBean.getData().getOriginUrl();
								upLoadImg(true);
								// The local file is deleted after the URL is stored, so a retry
								// reuses voiceOriginUrl and no longer needs the file.
								File file = new File(recorder.getFilePathString());
								if (file.exists()) {
									file.delete();
								}
							} else {
								showToast("发布音频失败");
								// Re-enables publishing after the server rejects the clip.
								flag = true;
							}
						}

						@Override
						public void onError(Call call, Response response, Exception e) {
							super.onError(call, response, e);
							ToastUtils.ShowToastMessage(R.string.intent_wrong, VillageTalkActivePublishActivity.this);
							flag = true;
						}
					});
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet), VillageTalkActivePublishActivity.this);
		}
	}

	/**
	 * 图片上传成功后的处理
	 */
	private void publishImgRequest(List<ImgUploadBean> pics, boolean isVoiceFile) {
		if (NetUtil.isNetAvailable(VillageTalkActivePublishActivity.this)) {
			// Joins the origin URIs with commas: two records a and b give "a,b,", and the trailing
			// comma is then removed to "a,b". A null or empty list gives an empty string.
			StringBuilder picsString = new StringBuilder();
			if (pics != null) {
				for (ImgUploadBean pic : pics) {
					picsString.append(pic.originUri);
					picsString.append(",");
				}
				if (picsString.length() > 0) {
					picsString.deleteCharAt(picsString.length() - 1);
				}
			}
			// The prompt text means no place was chosen, so position is sent only when the label
			// shows a real place.
			if (!"你在哪里？".equals(addre_texts.getText().toString())) {
				myWhere = addre_texts.getText().toString();
			}
			String urlFabu = HttpUrl.getUrl(HttpUrl.SAVE);

			HttpParams httpParams = new HttpParams();
			String content = content_et.getText().toString().trim();

			// Any char outside the accepted ranges, surrogate halves included, blocks publishing
			// and re-enables the button.
			if (containsEmoji(content)) {
				flag = true;
				Toast.makeText(VillageTalkActivePublishActivity.this, "暂不支持表情输入", Toast.LENGTH_SHORT).show();
			} else {

				httpParams.put("content", content);
				// Coordinates come from the shared application location, read at send time.
				httpParams.put("lat", "" + CLApplication.location.getLatitude());
				httpParams.put("lng", "" + CLApplication.location.getLongitude());
				httpParams.put("linkId", id);
				httpParams.put("mtype", mtype);
				httpParams.put("photosUrl", picsString.toString());
				if (!"你在哪里？".equals(addre_texts.getText().toString())) {
					myWhere = addre_texts.getText().toString();
					httpParams.put("position", myWhere);

				}
				// Clip URL and length are sent only when a voice clip is part of this post.
				if (isVoiceFile) {
					httpParams.put("mediaUrl", voiceOriginUrl);
					httpParams.put("timeLen", voiceSeconds);

				}
				OkGo.post(urlFabu).tag(this)//
						.params(httpParams)
						.execute(new JsonCallback<TokenBean>(TokenBean.class) {
							@Override
							public void onSuccess(TokenBean bean, Call call, Response response) {
								if (bean.getResult()) {
									if (bean.getCredit() > 0) {
										ToastUtils.showCustomToast(VillageTalkActivePublishActivity.this, "发布动态 \n  积分+" + bean.getCredit());
									}
									// Sets the static refresh flag of the list screen matching
									// mtype so it reloads when shown again; other values set none.
									if (mtype == 0) {

										VillageFragment.faburefresh = true;
										TabVillageTalkLocalFragment.faburefresh = true;
									} else if (mtype == 1) {// 热门话题

										VillageTalkFindTopicActivity.faburefresh = true;
									} else if (mtype == 2) {// 热点活动

										VillageTalkFindActiveActivity.faburefresh = true;
									} else if (mtype == 3) {// 我发表过的

										VillageMyFindActivity.faburefresh = true;
									}
									// Once the preference is stored, later publishes close the
									// screen at once; the first one shows the dialog instead.
									if (PreferencesUtils.getBoolean(VillageTalkActivePublishActivity.this, CLConfig.ISNOTFIRSTFABU)) {
										finish();
									} else {
										showDialog();
									}

								} else {
									flag = true;
									showToast("发布失败");

								}

							}

							@Override
							public void onError(Call call, Response response, Exception e) {
								super.onError(call, response, e);
								flag = true;
								showToast("发布失败");
							}
						});
			}

		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet), VillageTalkActivePublishActivity.this);
		}
	}

	/**
	 * Shown after the first successful publish; it cannot be cancelled, so its button is the only
	 * way out, and that button closes the screen and stores the preference checked after
	 * publishing.
	 */
	private void showDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.custom_fabu_dialog, null);
		final Dialog dlg = new AlertDialog.Builder(this).setView(view).create();

		View negativeButton = view.findViewById(R.id.negativeButton);
		negativeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				dlg.dismiss();
				PreferencesUtils.putBoolean(VillageTalkActivePublishActivity.this, CLConfig.ISNOTFIRSTFABU, true);
			}
		});
		dlg.setCancelable(false);
		dlg.show();
	}

	/**
	 * Left empty; grid taps are handled by the item click listener set in initView.
	 */
	@Override
	public void click(View view) {
	}

	/**
	 * Offers album or camera in one dialog, launching the same picker and camera as the two
	 * separate buttons.
	 */
	private void choicephotos() {
		CustomPhotoDialog.Builder builder = new CustomPhotoDialog.Builder(VillageTalkActivePublishActivity.this);
		builder.setPositiveButton("相册", new android.content.DialogInterface.OnClickListener() {
			public void onClick(android.content.DialogInterface dialog, int which) {
				dialog.dismiss();
				startActivityForResult(new Intent(VillageTalkActivePublishActivity.this, ImagesPickerActivity.class)
						.putExtra("data", selectedImages).putExtra("count_limit", 9), 404);
			}
		});
		builder.setNegativeButton("照相机", new android.content.DialogInterface.OnClickListener() {
			public void onClick(android.content.DialogInterface dialog, int which) {
				dialog.dismiss();
				crameUtils.camera(VillageTalkActivePublishActivity.this);
			}
		});
		builder.create(true).show();
	}

	/**
	 * Each handled code updates selectedImages and then refreshes the grid; missing data or a
	 * missing photo file returns early and leaves the grid as it is.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 图片浏览
		case 100: {
			if (data != null) {
				// The list returned by the pager replaces the current one.
				selectedImages = data.getStringArrayListExtra("data");
			} else {
				return;
			}
		}
			break;
		// 拍照
		case 202: {
			if (crameUtils.saveFile != null) {
				path = crameUtils.saveFile.getAbsolutePath();
				if (new File(path).exists()) {
					// The camera photo is appended only if the file was actually written.
					selectedImages.add(path);
				} else {
					return;
				}
			} else {
				return;
			}
		}
			break;
		// 图片选择器
		case 404: {
			if (data != null) {
				selectedImages = data.getStringArrayListExtra("data");
			} else {
				return;
			}
		}
			break;
		}
		// Unrecognised request codes also reach this line and redraw the grid with the unchanged
		// list.
		adapter.replaceAll(selectedImages);
	}

	/**
	 * from_local marks the paths as local files, and request code 100 routes the pager's result
	 * back into selectedImages.
	 */
	protected void imageBrower(int position, ArrayList<String> urls2) {
		Intent intent = new Intent(VillageTalkActivePublishActivity.this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		intent.putExtra("from_local", true);
		startActivityForResult(intent, 100);
	}

	/**
	 * 验证必填填写
	 */
	private boolean validate() {
		// Requires at least one picture and non-blank text, checked in that order so only the
		// first problem is reported; the toast is raised in finally.
		boolean result = true;
		String message = "";
		try {
			if (selectedImages.size() == 0) {
				message = "请选择动态图片";
				result = false;
			} else {
				String name = content_et.getText().toString().trim();
				if (name.length() == 0) {
					message = "请填写内容";
					result = false;
				}
			}
		} catch (Exception e) {
			Log.e(this.getClass().getName(), "validate ==>" + e.getMessage());
		} finally {
			if (!result) {
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}
		}
		return result;
	}

	/**
	 * 隐藏软件盘
	 */
	void hideSoftKeyboard() {
		// Hides the keyboard only when the window's input mode is not already the hidden state and
		// some view has focus.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	// 软键盘弹出时隐藏录音按钮
	@Override
	public void onGlobalLayout() {

		// Treats a gap of more than 100 pixels between the root view's height and the visible
		// frame's bottom as an open keyboard; e.g. root 1920 and visible bottom 1100 give 820, so
		// the record button is hidden and the mic icon shown.
		Rect r = new Rect();
		mLlyAllLayout.getWindowVisibleDisplayFrame(r);
		int screenHeight = mLlyAllLayout.getRootView().getHeight();
		int heightDifference = screenHeight - r.bottom;
		if (heightDifference > 100) {
			if (mRecordButton.getVisibility() == View.VISIBLE) {
				mRecordButton.setViewVisibility(false);
				ivMic.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 有内容时，发布按钮显示红色背景
	 */
	private void modify_content_etShowDialogbefore() {

		title_right_tv.setBackgroundResource(R.drawable.reds_round);
	}

	/**
	 * 内容为空时，发布按钮显示灰色背景
	 */
	private void modify_content_etShowDialog() {

		title_right_tv.setBackgroundResource(R.drawable.grays_rounds);
	}

	/**
	 * Posts the same core fields as publishImgRequest through the xutils HttpUtils client, with
	 * the text passed through Tools.urlEncoder and no position, clip or emoji check; success
	 * handling follows publishImgRequest for mtype 0 to 2.
	 */
	public void addDynamic(List<ImgUploadBean> pics) {

		StringBuilder picsString = new StringBuilder();
		if (pics != null) {
			for (ImgUploadBean pic : pics) {
				picsString.append(pic.originUri);
				picsString.append(",");
			}
			if (picsString.length() > 0) {
				picsString.deleteCharAt(picsString.length() - 1);
			}
		}

		String txt = Tools.urlEncoder("" + content_et.getText());
		com.belvotia.cunli.util.xutil.HttpParams httpParams = new com.belvotia.cunli.util.xutil.HttpParams(
				HttpUrl.getUrl(HttpUrl.SAVE));
		httpParams.putString("content", txt);
		httpParams.putString("lat", "" + CLApplication.location.getLatitude());
		httpParams.putString("lng", "" + CLApplication.location.getLongitude());
		httpParams.putString("linkId", "" + id);
		httpParams.putString("mtype", "" + mtype);
		httpParams.putString("photosUrl", picsString.toString());
		HttpUtils httpUtils = new HttpUtils();

		httpUtils.send(HttpRequest.HttpMethod.POST, httpParams.toString(),
				new HttpRequestCallBack<String>(String.class, this, "发布中") {

					@Override
					protected void onSuccess(String s) {
						System.out.println(s);
						// The callback delivers the raw String, so it is parsed into TokenBean
						// here.
						TokenBean bean = new Gson().fromJson(s, TokenBean.class);
						if (bean.getResult()) {
							if (bean.getCredit() > 0) {
								ToastUtils.showCustomToast(VillageTalkActivePublishActivity.this, "发布动态 \n  积分+" + bean.getCredit());
							}
							if (mtype == 0) {

								VillageFragment.faburefresh = true;
								TabVillageTalkLocalFragment.faburefresh = true;
							} else if (mtype == 1) {// 热门话题

								VillageTalkFindTopicActivity.faburefresh = true;
							} else if (mtype == 2) {// 热点活动

								VillageTalkFindActiveActivity.faburefresh = true;
							}
							if (PreferencesUtils.getBoolean(VillageTalkActivePublishActivity.this, CLConfig.ISNOTFIRSTFABU)) {
								finish();
							} else {
								showDialog();
							}

						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						super.onFailure(arg0, arg1);
						flag = true;
						showToast("发布失败");
					}
				});
	}

	/**
	 * Returns true as soon as one char fails isEmojiCharacter, which returns true for accepted
	 * chars. A Java char never goes above 0xFFFF, so the last range never matches and any
	 * surrogate half (0xD800 to 0xDFFF), which every character beyond the basic plane is written
	 * with, makes the result true; so do control chars other than tab, line feed and carriage
	 * return.
	 */
	public static boolean containsEmoji(String source) {
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);

			if (!isEmojiCharacter(codePoint)) { // 如果不能匹配,则该字符是Emoji表情
				return true;
			}
		}
		return false;
	}

	/**
	 * Accepts NUL, tab, line feed, carriage return, 0x20 to 0xD7FF and 0xE000 to 0xFFFD; e.g. 'A'
	 * (0x41) passes, while 0x01 and 0xFFFE fail.
	 */
	private static boolean isEmojiCharacter(char codePoint) {
		return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}

}
