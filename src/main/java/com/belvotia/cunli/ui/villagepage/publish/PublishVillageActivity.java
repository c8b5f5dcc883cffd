/*
 * Lets the user write a titled village notice with up to nine optional images and post it to the
 * server, then closes the screen. Tapping the publish button validates the title and content,
 * disables the button, and takes one of two paths. With images selected, upLoadImg hands them to
 * MyPictureHandler, whose success callback passes the uploaded URLs to publishNoticeImgRequest.
 * With no images, publishNotice posts the text directly. The picker, camera and image viewer all
 * return through onActivityResult, which replaces or extends selectedImages and pushes it into the
 * grid adapter, so that list is the single source both the grid and the upload read from.
 */
package com.belvotia.cunli.ui.villagepage.publish;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lzy.okgo.OkGo;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ImageObj;
import com.belvotia.cunli.bean.ImgBean;
import com.belvotia.cunli.bean.ImgUploadBean;
import com.belvotia.cunli.bean.Result;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.customview.CustomPhotoDialog;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.customview.FullSizeGridView;
import com.belvotia.cunli.imagepicker.ImagesPickerActivity;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.common.ImagePagerActivity;
import com.belvotia.cunli.ui.seelaw.JsonCallback;
import com.belvotia.cunli.ui.villagepage.MyPictureHandler;
import com.belvotia.cunli.ui.villagepage.adapter.PublishImgBaseAdapter;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CrameUtils;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.SystemParams;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;
import com.belvotia.cunli.util.Util;
import com.belvotia.cunli.util.xutil.HttpParams;
import com.belvotia.cunli.util.xutil.HttpRequestCallBack;
import com.belvotia.cunli.util.xutil.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class PublishVillageActivity extends BaseFrangmentActivity implements View.OnClickListener, PublishImgBaseAdapter.Callback, AdapterView.OnItemClickListener {
	/**
	 * Local file paths of the chosen images, in grid order; created in onCreate and then replaced
	 * whole by the picker or viewer result, or extended by a camera shot.
	 */
	private ArrayList<String> selectedImages;
	private InputMethodManager inputMethodManager;
	private EditText modify_title_et, modify_content_et;
	private FullSizeGridView gridviewContainer;
	private LinearLayout get_focous, back_lyt;
	private PublishImgBaseAdapter adapter;
	private TextView title_right_tv, title_tv;
	private String contentText = "";
	private Dialog dialog;
	private TextView tv_description, tv_add_black_list, tv_cacel_focus, tv_dismiss_dialog, view_line;
	private View inflate, view04, view05;
	private RelativeLayout rly_type;
	/**
	 * Owns the camera capture; its saveFile is read back in onActivityResult under request code
	 * 202.
	 */
	private CrameUtils crameUtils;
	/**
	 * Absolute path of the most recent camera photo, set only when that file exists.
	 */
	public String path = "";
	/**
	 * Intent extra "str" saved in initView; the choice of title and label is made from it there.
	 */
	private String noticeKind = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_layout);
		crameUtils = new CrameUtils();
		selectedImages = new ArrayList<>();

		// selectedImages and crameUtils are created before initView, so grid clicks and activity
		// results never see them unset.
		initView();
	}

	private void initView() {
		back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
		back_lyt.setOnClickListener(this);
		title_right_tv = (TextView) findViewById(R.id.title_right_tv);
		tv_description = (TextView) findViewById(R.id.tv_description);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_right_tv.setOnClickListener(this);
		title_right_tv.setBackgroundResource(R.drawable.grays_rounds);
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		modify_title_et = (EditText) findViewById(R.id.modify_title_et);
		modify_content_et = (EditText) findViewById(R.id.modify_content_et);
		// Each field gets its own watcher: the title watcher only trims input that is too long,
		// while the content watcher also recolours the publish button.
		modify_title_et.addTextChangedListener(new titleEditChangedListener());
		modify_content_et.addTextChangedListener(new contentEditChangedListener());
		get_focous = (LinearLayout) findViewById(R.id.get_focous);
		rly_type = (RelativeLayout) findViewById(R.id.rly_type);
		view04 = findViewById(R.id.view04);
		view05 = findViewById(R.id.view05);
		rly_type.setOnClickListener(this);
		// The type row and its two divider views start hidden, so the type picker in showFocus
		// cannot be reached from this layout as shown.
		rly_type.setVisibility(View.GONE);
		view04.setVisibility(View.GONE);
		view05.setVisibility(View.GONE);

		// 选择图片
		gridviewContainer = (FullSizeGridView) findViewById(R.id.gridview);
		gridviewContainer.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The 9 given to the adapter matches the count_limit sent to the picker and the size check
		// in onItemClick.
		adapter = new PublishImgBaseAdapter(this, 9);
		// 设置监听
		gridviewContainer.setAdapter(adapter);
		gridviewContainer.setOnItemClickListener(this);

		// "cun_gong_kai" sets the label to 村公告 and "cun_gong_gao" sets it to 村务公开; any other value
		// leaves the layout's default text. The publish paths later branch on this label text.
		noticeKind = getIntent().getStringExtra("str");
		if ("cun_gong_kai".equals(noticeKind)) {
			title_tv.setText("发布村公告");
			tv_description.setText("村公告");
		} else if ("cun_gong_gao".equals(noticeKind)) {
			title_tv.setText("发布村务公开");
			tv_description.setText("村务公开");
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back_lyt:
			// 确认是否取消发布
			showDialog();
			break;
		case R.id.title_right_tv:
			// 发布

			hideSoftKeyboard();
			// The publish button is disabled here so a second tap cannot send twice. A failed
			// image upload or a text-only publish without network turns it back on.
			if (checkAvailab()) {
				title_right_tv.setEnabled(false);
				// The label picks the request codes: 村公告 uses handler type 3 or server type 0, and
				// anything else uses handler type 4 or server type 1, depending on whether images
				// are present.
				if ("村公告".equals(tv_description.getText().toString())) {
					if (selectedImages != null && selectedImages.size() > 0) {
						upLoadImg(3);
					} else {
						publishNotice(0);
					}
				} else {
					if (selectedImages != null && selectedImages.size() > 0) {
						upLoadImg(4);
					} else {
						publishNotice(1);
					}
				}
			}
			break;
		case R.id.get_focous:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
			break;
		case R.id.rly_type:
			showFocus(v);
			break;
		case R.id.tv_add_black_list:
			dialog.dismiss();
			break;
		case R.id.tv_cacel_focus:
			dialog.dismiss();
			break;
		case R.id.tv_dismiss_dialog:
			dialog.dismiss();
			break;
		}

	}

	/**
	 * Adapter callback, such as an add button inside a grid cell; it opens the same photo source
	 * chooser as the last grid cell.
	 */
	@Override
	public void click(View v) {
		choicephotos();
	}

	// 最后一格为添加图片，其余为查看大图
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The last cell opens the photo chooser unless nine images are already selected; then
		// every cell, the last included, opens the full-size viewer. For example, with 3 images a
		// tap on the final cell picks more, and a tap on cell 1 opens the viewer at index 1.
		if (selectedImages.size() == 9 || position != adapter.getCount() - 1) {
			imageBrower(position, selectedImages);
		} else {
			choicephotos();
		}
	}

	/**
	 * 弹出对话框
	 */
	public void showFocus(View view) {
		// Builds a bottom action sheet, stretched to the screen width, with two type options and a
		// dismiss entry. In onClick each of the three entries only dismisses the dialog; none of
		// them changes tv_description.
		dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		inflate = LayoutInflater.from(this).inflate(R.layout.show_back_dialog_layout, null);
		tv_add_black_list = (TextView) inflate.findViewById(R.id.tv_add_black_list);
		tv_cacel_focus = (TextView) inflate.findViewById(R.id.tv_cacel_focus);
		tv_dismiss_dialog = (TextView) inflate.findViewById(R.id.tv_dismiss_dialog);
		view_line = (TextView) inflate.findViewById(R.id.view_line);
		tv_add_black_list.setOnClickListener(this);
		tv_cacel_focus.setOnClickListener(this);
		tv_dismiss_dialog.setOnClickListener(this);
		tv_add_black_list.setText("通知公告");
		tv_add_black_list.setTextColor(getResources().getColor(R.color.result_view));
		tv_cacel_focus.setText("村务公开");
		tv_cacel_focus.setTextColor(getResources().getColor(R.color.result_view));
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		int x = getResources().getDisplayMetrics().widthPixels;
		lp.width = getResources().getDisplayMetrics().widthPixels;
		dialogWindow.setAttributes(lp);
		dialogWindow.setContentView(inflate);
	}

	private void choicephotos() {
		CustomPhotoDialog.Builder builder = new CustomPhotoDialog.Builder(this);
		builder.setPositiveButton("相册", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The current selection goes with the request, so the picker can start from it;
				// its result arrives under code 404.
				startActivityForResult(new Intent(PublishVillageActivity.this, ImagesPickerActivity.class).putExtra("data", selectedImages)
						.putExtra("count_limit", 9), 404);
			}
		});

		builder.setNegativeButton("照相机", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The camera result comes back under request code 202, and the captured file is
				// then read from crameUtils.saveFile.
				crameUtils.camera(PublishVillageActivity.this);
			}
		});

		builder.create(true).show();
	}

	/**
	 * Codes 100 (viewer) and 404 (picker) replace selectedImages with the returned "data" list.
	 * Code 202 appends one camera file. resultCode is not read, so only a null Intent or a missing
	 * file leaves the grid unchanged, through the early returns.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:// 点击查看大图
			if (data != null) {
				selectedImages = data.getStringArrayListExtra("data");
			} else {
				return;
			}
			break;
		case 404:
			if (data != null) {
				selectedImages = data.getStringArrayListExtra("data");
			} else {
				return;
			}
			break;
		// The path is appended only if the file exists on disk, so a cancelled capture adds
		// nothing.
		case 202:
			if (crameUtils.saveFile != null) {
				path = crameUtils.saveFile.getAbsolutePath();
				if (new File(path).exists()) {// 如果文件存在
					selectedImages.add(path);
				} else {
					return;
				}
			} else {
				return;
			}
			break;
		default:
			break;
		}
		// Unknown request codes fall through to here as well, so the grid is refreshed with the
		// current list.
		adapter.replaceAll(selectedImages);
	}

	/**
	 * 提示对话框
	 */
	private void showDialog() {
		// Shown from the back row: the positive button keeps editing, and only the negative button
		// finishes the activity, throwing away the draft.
		CustomLikeIOSDialog.Builder imbuilder = new CustomLikeIOSDialog.Builder(this);
		imbuilder.setMessage("确认取消发布吗？");
		imbuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		imbuilder.setNegativeButton("确认取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		imbuilder.create(false).show();
	}

	/**
	 * 图片上传
	 */
	private void upLoadImg(int type) {
		// The handler is given the 3 or 4 chosen in onClick. Its ImageObj success is the only path
		// that goes on to publish; the Result overload does nothing here.
		MyPictureHandler onlyPictureHandler = new MyPictureHandler(PublishVillageActivity.this, type) {

			@Override
			public void onFailure(String message) {
				// On failure the publish button is enabled again, so the user can retry without
				// leaving the screen.
				CLApplication.flag = true;
				showToast("图片上传失败");
				title_right_tv.setEnabled(true);
			}

			@Override
			public void onSuccess(ImageObj bean) {
				publishNoticeImgRequest(bean.data);
			}

			@Override
			public void onSuccess(Result bean) {

			}
		};

		List<ImgBean> tempList = new ArrayList<ImgBean>();
		for (int i = 0; i < selectedImages.size(); i++) {

			ImgBean imgBean = new ImgBean();
			imgBean.setPath(selectedImages.get(i));
			tempList.add(imgBean);
		}
		// Each path is wrapped in an ImgBean; 480 and 800 and the app cache directory are handed
		// to handlerPicture along with the list.
		onlyPictureHandler.handlerPicture(tempList, 480, 800, CLApplication.cacheFile.getPath());

	}

	/**
	 * 新增 - 上传图片和文字到服务器
	 * 
	 * @param pics
	 */
	public void addDynamic(List<ImgUploadBean> pics) {
		// Joins the originUri of each uploaded image with commas and drops the trailing comma. For
		// example, a and b become "a,b,", then "a,b". A null or empty list gives "".
		StringBuilder urls = new StringBuilder();
		if (null != pics) {
			for (ImgUploadBean img : pics) {
				urls.append(img.originUri).append(",");
			}
			if (urls.length() > 0)
				urls.deleteCharAt(urls.length() - 1);
		}

		HttpParams params = new HttpParams(HttpUrl.getUrl(HttpUrl.SAVE_CONTENT));

		// Here the content is URL-encoded through Tools.urlEncoder before posting; the title is
		// only trimmed.
		String txt = Tools.urlEncoder("" + modify_content_et.getText().toString());
		params.putString("title", modify_title_et.getText().toString().trim());
		params.putString("content", txt);
		params.putString("imgUrls", urls.toString());
		if ("村公告".equals(tv_description.getText().toString())) {
			params.putString("type", "0");
		} else {
			params.putString("type", "1");
		}

		HttpUtils http = new HttpUtils();
		// Posts through the xUtils HttpUtils with a 发布中 progress label. Success and failure both
		// finish the activity, and only success posts the "Refresh" event.
		http.send(HttpRequest.HttpMethod.POST, params.toString(), new HttpRequestCallBack<String>(String.class, PublishVillageActivity.this, "发布中") {
			@Override
			protected void onSuccess(String arg0) {
				System.out.println(arg0);
				TokenBean tb = new Gson().fromJson(arg0, TokenBean.class);
				if (tb.getResult()) {
					showToast("发布成功");
					EventBus.getDefault().post("Refresh");
					finish();
				} else {
					String str = SystemParams.getInstance().getErrorMsg(tb.getData());
					ToastUtils.ShowToastMessage(str, PublishVillageActivity.this);
					finish();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				super.onFailure(arg0, arg1);
				CLApplication.flag = true;
				showToast("发布失败");
				finish();
			}
		});
	}

	/**
	 * 发布村公告（图文）
	 */
	private void publishNoticeImgRequest(List<ImgUploadBean> imgUploadBeans) {
		if (NetUtil.isNetAvailable(this)) {
			/*
			 * 拼接URL
			 */
			StringBuilder urls = new StringBuilder();
			// Same comma join as in addDynamic, built from the upload handler's result list.
			if (null != imgUploadBeans) {
				for (ImgUploadBean img : imgUploadBeans) {
					urls.append(img.originUri).append(",");
				}
				if (urls.length() > 0) {
					urls.deleteCharAt(urls.length() - 1);
				}
			}

			int type;
			if ("村公告".equals(tv_description.getText().toString())) {
				type = 0;
			} else {
				type = 1;
			}

			String urlFabu = HttpUrl.getUrl(HttpUrl.SAVE_CONTENT);
			// Sends title, raw content, the joined imgUrls and the numeric type, tagged with this
			// activity. Every server response, success or error, finishes the activity; only a
			// true result posts "Refresh" on EventBus.
			OkGo.post(urlFabu).tag(this).params("title", "" + modify_title_et.getText().toString().trim(), new boolean[0])
					.params("content", "" + modify_content_et.getText().toString(), new boolean[0]).params("imgUrls", "" + urls.toString(), new boolean[0])
					.params("type", type, new boolean[0]).execute(new JsonCallback<TokenBean>(TokenBean.class) {

						@Override
						public void onSuccess(TokenBean tb, Call call, Response response) {
							if (tb.getResult()) {
								showToast("发布成功");
								EventBus.getDefault().post("Refresh");
								finish();
							} else {
								String str = SystemParams.getInstance().getErrorMsg(tb.getData());
								ToastUtils.ShowToastMessage(str, PublishVillageActivity.this);
								finish();
							}
						}

						@Override
						public void onError(Call call, Response response, Exception e) {
							super.onError(call, response, e);
							CLApplication.flag = true;
							showToast("发布失败");
							finish();
						}
					});
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
		}
	}

	/**
	 * 发布村公告
	 */
	private void publishNotice(int type) {
		// Text-only publish: the type comes from onClick as 0 or 1 and is sent as a string. A
		// loading dialog covers the request and is closed on every response path before finish.
		if (NetUtil.isNetAvailable(this)) {
			ResponseDialog.showLoading(this);

			String urlFabu = HttpUrl.getUrl(HttpUrl.SAVE_CONTENT);
			OkGo.post(urlFabu).tag(this).params("title", "" + modify_title_et.getText().toString().trim(), new boolean[0])
					.params("content", "" + modify_content_et.getText().toString(), new boolean[0]).params("type", "" + type, new boolean[0])
					.execute(new JsonCallback<TokenBean>(TokenBean.class) {
						@Override
						public void onSuccess(TokenBean tb, Call call, Response response) {
							if (tb.getResult()) {
								ToastUtils.ShowToastMessage("发布成功", PublishVillageActivity.this);
								EventBus.getDefault().post("Refresh");
								ResponseDialog.closeLoading();
								finish();
							} else {
								// A false result shows a generic failure toast and then the
								// message that SystemParams maps from tb.getData().
								ToastUtils.ShowToastMessage("发布失败", PublishVillageActivity.this);
								String str = SystemParams.getInstance().getErrorMsg(tb.getData());
								ToastUtils.ShowToastMessage(str, PublishVillageActivity.this);
								ResponseDialog.closeLoading();
								finish();
							}
						}

						@Override
						public void onError(Call call, Response response, Exception e) {
							super.onError(call, response, e);
							ToastUtils.ShowToastMessage("发布失败", PublishVillageActivity.this);
							ResponseDialog.closeLoading();
							finish();
						}
					});
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
			title_right_tv.setEnabled(true);
		}
	}

	/**
	 * The title is checked before the content, so when both are blank only the title prompt is
	 * shown. The toast goes out from the finally block, which also runs after the early returns.
	 * If reading the fields throws, the error is logged and flag stays true, so the check passes.
	 */
	private boolean checkAvailab() {
		boolean flag = true;
		String toastMsg = "";
		try {

			String titleString = modify_title_et.getText().toString().trim();
			if (titleString.length() == 0) {
				toastMsg = "请填写标题";
				flag = false;
				return flag;
			}

			String context = modify_content_et.getText().toString().trim();
			if (context.length() == 0) {
				toastMsg = "请填写内容";
				flag = false;
				return flag;
			}

		} catch (Exception e) {
			Log.e(getClass().getName(), "validate ==>" + e.getMessage());
		} finally {
			if (!flag) {
				Toast.makeText(getApplicationContext(), toastMsg, Toast.LENGTH_SHORT).show();
			}
		}
		return flag;
	}

	private void hideSoftKeyboard() {
		// Hides the keyboard only when the window's soft input mode is not already STATE_HIDDEN
		// and some view holds focus, whose window token is needed for the call.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * Caps the title at a weighted length of 40: the character count plus Util.getChineseNum of
	 * the text. For example, 30 characters for which getChineseNum returns 12 give 42 > 40, so the
	 * character before the cursor, plus any selected range, is deleted. That deletion fires this
	 * watcher again until the length fits.
	 */
	private class titleEditChangedListener implements TextWatcher {
		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置
		private final int charMaxNum = 40;
		private final int charMinNum = 0;
		int length;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = modify_title_et.getSelectionStart();
			editEnd = modify_title_et.getSelectionEnd();
			length = modify_title_et.length() + Util.getChineseNum(modify_title_et.getText().toString());
			if (length > charMaxNum) {
				s.delete(editStart - 1, editEnd);
				ToastUtils.ShowToastMessage("内容限20字内", PublishVillageActivity.this);
			}
		}
	}

	/**
	 * Caps the content at a weighted length of 1000, counted the same way as the title, and
	 * switches the publish button between grey (empty) and red (non-empty) on every edit.
	 */
	private class contentEditChangedListener implements TextWatcher {
		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置
		private final int charMaxNum = 1000;
		private final int charMinNum = 0;
		int length;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// contentText keeps the latest content, though the publish paths read the EditText
			// directly.
			contentText = modify_content_et.getText().toString();
			length = modify_content_et.length() + Util.getChineseNum(modify_content_et.getText().toString());
			if (length == 0) {
				title_right_tv.setBackgroundResource(R.drawable.grays_rounds);
			} else {
				title_right_tv.setBackgroundResource(R.drawable.reds_round);

			}

		}

		@Override
		public void afterTextChanged(Editable s) {

			editStart = modify_content_et.getSelectionStart();
			editEnd = modify_content_et.getSelectionEnd();
			length = modify_content_et.length() + Util.getChineseNum(modify_content_et.getText().toString());
			if (length > charMaxNum) {
				// Removes the character before the cursor, plus any selection, and shows the limit
				// message through CLApplication.ToastMgr instead of ToastUtils.
				s.delete(editStart - 1, editEnd);
				CLApplication.ToastMgr.builder.display(0, "内容限500字内");
			}

		}
	}

	/**
	 * Opens the full-size viewer on the given local paths at position; from_local marks them as
	 * files, and the viewer's returned "data" list replaces the selection under request code 100.
	 */
	protected void imageBrower(int position, ArrayList<String> selectedImages2) {
		Intent intent = new Intent(PublishVillageActivity.this, ImagePagerActivity.class);
		intent.putExtra("image_urls", selectedImages2);
		intent.putExtra("image_index", position);
		intent.putExtra("from_local", true);
		startActivityForResult(intent, 100);
	}

}
