/*
 * Presents a form for publishing a title, body text and up to nine local images under one of two
 * categories, "党员管理制度" or "支部学习". The starting category comes from the launching intent's "str"
 * extra and can be changed from a bottom sheet. Images arrive from the picker, the camera or the
 * preview screen through onActivityResult into selectedImages, which the grid adapter mirrors.
 * Publishing validates the form, then either uploads the images through MyPictureHandler and posts
 * their URLs, or posts text only, both to SAVE_CONTENT. The category text shown in tv_description
 * is read at submit time to pick the type code.
 */
package com.belvotia.cunli.ui.villagepage.publish;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

/**
 * 发布组织建设
 */
public class PublishOrgBuildActivity extends BaseFrangmentActivity implements View.OnClickListener, PublishImgBaseAdapter.Callback, AdapterView.OnItemClickListener{

	private LinearLayout back_lyt;
    private TextView title_right_tv,tv_add_black_list,tv_cacel_focus,tv_description,tv_dismiss_dialog,title_tv;
	/**
	 * Mirrors the body text on each change in contentEditChangedListener.onTextChanged.
	 */
	private String contentText="";//正文内容
	 private InputMethodManager inputMethodManager;  
	 private EditText modify_title_et,modify_content_et;
	 private LinearLayout get_focous;
	 private RelativeLayout rly_type;
	 private CrameUtils crameUtils;
	 private FullSizeGridView gridviewContainer;
	 private PublishImgBaseAdapter adapter;
	 /**
	  * Local image paths shared by the picker, camera, preview and upload paths; the picker and
	  * preview results replace it wholesale, the camera appends to it.
	  */
	 private ArrayList<String> selectedImages;
	 /**
	  * Absolute path of the last camera file that existed when its result came back.
	  */
	 public String path="";
	 private View inflate;
	 /**
	  * Category bottom sheet, rebuilt on every showFocus call; the option handlers in onClick
	  * dismiss whichever instance was last assigned.
	  */
	 private Dialog dialog;
     private    String mString="";
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_layout);
		// Both objects must exist before any photo or result callback can run, since choicephotos
		// and onActivityResult use them without null checks.
		crameUtils = new CrameUtils();
		selectedImages = new ArrayList<String>();
		initView();
	}

	private void initView () {
		back_lyt = (LinearLayout)findViewById(R.id.back_lyt);
		back_lyt.setOnClickListener(this);
		title_right_tv = (TextView)findViewById(R.id.title_right_tv);
        tv_description=(TextView) findViewById(R.id.tv_description);
        title_tv=(TextView) findViewById(R.id.title_tv);
		title_right_tv.setOnClickListener(this);
		title_right_tv.setBackgroundResource(R.drawable.grays_rounds);

		 inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		modify_title_et = (EditText)findViewById(R.id.modify_title_et);
		modify_content_et = (EditText)findViewById(R.id.modify_content_et);
		modify_title_et.addTextChangedListener(new titleEditChangedListener());
		modify_content_et.addTextChangedListener(new contentEditChangedListener());
		get_focous = (LinearLayout) findViewById(R.id.get_focous);
		rly_type = (RelativeLayout)findViewById(R.id.rly_type);
		rly_type.setOnClickListener(this);
		//多图
		gridviewContainer = (FullSizeGridView) findViewById(R.id.gridview);
		gridviewContainer.setSelector(new ColorDrawable(0)); // 去掉GridView选中时的黄色背景
		// The adapter is built with the same cap of 9 that onItemClick and the picker intent use.
		adapter = new PublishImgBaseAdapter(this,9);
		gridviewContainer.setAdapter(adapter);
		gridviewContainer.setOnItemClickListener(this);


		// Comparing against the literals keeps a missing extra, which returns null, from throwing;
		// any other value leaves the layout's default texts.
		mString = getIntent().getStringExtra("str");

			if ("org_regime".equals(mString)) {
				title_tv.setText("发布党员管理制度");
				tv_description.setText("党员管理制度");
			} else if ("org_study".equals(mString)) {
				title_tv.setText("发布支部学习资料");
				tv_description.setText("支部学习");
			}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_lyt:			
			//这里插入一个弹框，点击放弃
			showDialog();
			break;
		case R.id.title_right_tv:
			System.out.println("click+55555555");
			hideSoftKeyboard();
			// checkAvailab already shows its own toast when it returns false, so nothing else
			// happens on an empty title or body.
			if(checkAvailab()){
			hideSoftKeyboard();
			if(checkAvailab()){
				// The button is disabled before any request so a second tap cannot send a second
				// publish. Image upload failure and a missing network on the text-only path
				// enable it again, because those outcomes keep the activity open.
				title_right_tv.setEnabled(false);
				// Type codes by category and path: 党员管理制度 uses 5 for image upload and 2 for text
				// only, and any other description text uses 6 and 3.
				if("党员管理制度".equals(tv_description.getText().toString())) {
					if (selectedImages != null && selectedImages.size() > 0) {
						upLoadImg(5);
					} else {
						publishNoticeRegimeOrStudy(2);
					}
				}else{
					if (selectedImages != null && selectedImages.size() > 0) {
						upLoadImg(6);
					} else {
						publishNoticeRegimeOrStudy(3);
					}
				}
			}
			}
			break;
		case R.id.get_focous:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			break;
		case R.id.rly_type:
			showFocus(v);
			break;
		// The option handlers only rewrite title_tv and tv_description; that text is what the
		// publish paths compare later to choose the type.
		case R.id.tv_add_black_list:
			dialog.dismiss();
			title_tv.setText("发布党员管理制度");
			tv_description.setText("党员管理制度");
			break;
		case R.id.tv_cacel_focus:
			dialog.dismiss();
			title_tv.setText("发布支部学习资料");
			tv_description.setText("支部学习");
			break;
		case R.id.tv_dismiss_dialog:
			dialog.dismiss();
			break;

		default:
			break;
		}
	}


	@Override
	public void click(View v) {
		// Called by PublishImgBaseAdapter through its Callback interface.
		choicephotos();
	}


	//跳转到大图预览
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Below 9 images the last grid cell opens the photo chooser and every other cell opens the
		// preview. With all 9 chosen, every cell previews. For example, with 3 images, a cell at a
		// position below getCount()-1 previews.
		if (selectedImages.size() == 9 || position != adapter.getCount() - 1) {
			imageBrower(position, selectedImages);
		} else {
			choicephotos();
		}
	}

	public void showFocus(View view){

			// The dialog is shown before its content view is set; the window is then pinned to the
			// bottom and stretched to the full screen width.
			dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
			dialog.setCanceledOnTouchOutside(true);

			dialog.show();
			inflate = LayoutInflater.from(this).inflate(
					R.layout.show_back_dialog_layout, null);
			tv_add_black_list = (TextView) inflate.findViewById(R.id.tv_add_black_list);
			tv_cacel_focus = (TextView) inflate.findViewById(R.id.tv_cacel_focus);
			tv_dismiss_dialog = (TextView) inflate.findViewById(R.id.tv_dismiss_dialog);
			tv_add_black_list.setOnClickListener(this);
			tv_cacel_focus.setOnClickListener(this);
			tv_dismiss_dialog.setOnClickListener(this);

			tv_add_black_list.setText("党员管理制度");
			tv_cacel_focus.setText("支部学习");
			tv_add_black_list.setTextColor(getResources().getColor(
					R.color.result_view));
			tv_cacel_focus.setTextColor(getResources().getColor(
					R.color.result_view));
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
			int height = getResources().getDisplayMetrics().widthPixels;
			lp.width = getResources().getDisplayMetrics().widthPixels;
			dialogWindow.setAttributes(lp);
			dialogWindow.setContentView(inflate);// 设置布局
	}

	private void choicephotos() {
		CustomPhotoDialog.Builder builder = new CustomPhotoDialog.Builder(this);
		builder.setPositiveButton("相册",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Without storage permission, an explanation dialog appears and its "去设置"
						// button requests the permission with request code 1111. The picker is not
						// opened in that branch.
						if (ContextCompat.checkSelfPermission(PublishOrgBuildActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
							CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(PublishOrgBuildActivity.this);
							builder.setMessage("为了读取媒体资料库，我们需要您授予相册访问权限");
							builder.setTitle1("\"村里\"想访问您的相册");
							builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							builder.setNegativeButton("去设置", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									ActivityCompat.requestPermissions(PublishOrgBuildActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1111);
								}
							});
							builder.create(false).show();
						} else {
							// Sends the current selection under "data" and the cap of 9 under
							// "count_limit"; the result returns under request code 404.
							startActivityForResult(new Intent(PublishOrgBuildActivity.this, ImagesPickerActivity.class).putExtra("data", selectedImages).putExtra("count_limit", 9), 404);
						}
					}
				});
		builder.setNegativeButton("照相机", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Same flow as the album branch, with camera permission and request code 2222.
				// Once the permission is granted, capture is delegated to crameUtils.camera.
				if (ContextCompat.checkSelfPermission(PublishOrgBuildActivity.this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
					CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(PublishOrgBuildActivity.this);
					builder.setMessage("为了可以使用摄像头拍摄上传照片或录制视频，我们需要您授予相机访问权限");
					builder.setTitle1("\"村里\"想访问您的相机");
					builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setNegativeButton("去设置", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							ActivityCompat.requestPermissions(PublishOrgBuildActivity.this, new String[]{"android.permission.CAMERA"}, 2222);
						}
					});
					builder.create(false).show();
				} else {
					crameUtils.camera(PublishOrgBuildActivity.this);
				}
			}
		});

		builder.create(true).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 100 is the preview screen started by imageBrower, which may hand back a
		// changed list.
		case 100:
			if (data != null) {
				selectedImages = data.getStringArrayListExtra("data");
			} else {
				// A null intent returns early, so the grid is left as it was.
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
		// Camera result: the path is appended only if crameUtils.saveFile is set and the file
		// exists on disk; otherwise the method returns without refreshing.
		case 202:
			if (crameUtils.saveFile != null) {
				path = crameUtils.saveFile
						.getAbsolutePath();
				if (new File(path).exists()) {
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
		// Runs for any request code that did not return early, including unrelated ones, so the
		// grid always reflects selectedImages afterwards.
		adapter.replaceAll(selectedImages);
	}


	// 退出本页面弹窗
	private void showDialog() {
		CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(
				this);
		builder.setMessage("确认要放弃发布吗？");
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("确认放弃", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Discarding finishes the activity without saving the draft.
				finish();
			}
		});

		builder.create(false).show();
	}

	/**
	 * 上传图片
	 */
	private void upLoadImg(int isSurvey) {
		// isSurvey is 5 or 6, chosen in onClick by category, and is passed through unchanged to
		// MyPictureHandler.
		MyPictureHandler myPictureHandler = new MyPictureHandler(this,isSurvey) {
			@Override
			public void onSuccess(Result result) {

			}

			@Override
			public void onSuccess(ImageObj content) {
				// A successful upload continues straight into the image publish request, using the
				// uploaded-image list from content.data.
				publishNoticeImgRequest(content.data);
			}

			@Override
			public void onFailure(String error) {
				CLApplication.flag = true;
				showToast("图片上传失败");

				title_right_tv.setEnabled(true);
			}
		};

		List<ImgBean> tempList = new ArrayList<ImgBean>();
		for (int i = 0; i < selectedImages.size(); i++) {
			ImgBean bean = new ImgBean();
			bean.setPath(selectedImages.get(i));
			tempList.add(bean);
		}
		// Wraps each path in an ImgBean and hands the list, the values 480 and 800, and the app
		// cache directory path to the handler. Its callbacks above continue the flow.
		myPictureHandler.handlerPicture(tempList, 480, 800,CLApplication.cacheFile.getPath());
	}

	/****
	 * 上传图片后走发布内容链接
	 */
	public void addDynamic(List<ImgUploadBean> img ) {
		// Joins each originUri with commas and then drops the trailing comma, so beans with "a"
		// and "b" give "a,b". A null or empty list gives an empty string.
		StringBuilder strs = new StringBuilder();
		if (img != null) {
			for (ImgUploadBean bean : img) {
				strs.append(bean.originUri + ",");
			}
			if (strs.length() > 0) {
				strs.deleteCharAt(strs.length() - 1);
			}
		}

		HttpParams httpParams = new HttpParams(HttpUrl.getUrl(HttpUrl.SAVE_CONTENT));
		httpParams.putString("title", modify_title_et.getText().toString().trim());
		// Unlike the OkGo paths, this one URL-encodes the body through Tools.urlEncoder before
		// sending.
		String txt = Tools.urlEncoder(modify_content_et.getText()+"");
		httpParams.putString("content",txt);
		httpParams.putString("imgUrls",strs.toString());
		if("党员管理制度".equals(tv_description.getText().toString())){
			httpParams.putString("type","2");
		}else{
			httpParams.putString("type","3");
		}
		HttpUtils httpUtils = new HttpUtils();
		// The xUtils request is given httpParams.toString() as its URL argument, and "发布中" is
		// passed to the callback.
		httpUtils.send(HttpRequest.HttpMethod.POST, httpParams.toString(), new HttpRequestCallBack<String>(String.class, this, "发布中") {
			@Override
			protected void onSuccess(String data) {
				System.out.println(data);
				TokenBean tokenBean = new Gson().fromJson(data,TokenBean.class);
				// When the server result is false, nothing happens and the activity stays open.
				if(tokenBean.getResult()){
					showToast("发布成功");
					EventBus.getDefault().post("Refresh");
					finish();
				}
 			}

			@Override
			public void onFailure(HttpException error, String result) {
				super.onFailure(error, result);
				CLApplication.flag = true;
				showToast("发布失败");
				// A transport failure still finishes the activity, so the draft is lost.
				finish();
			}
		});
	}
	/****
	 * okgo--带图片发布内容
	 */
	private void publishNoticeImgRequest(List<ImgUploadBean> img) {
		// With no network, only a toast is shown here and the publish button is not enabled again.
		if (NetUtil.isNetAvailable(this)) {
			StringBuilder strs = new StringBuilder();
			if (img != null) {
				for (ImgUploadBean bean : img) {
					strs.append(bean.originUri + ",");
				}
				if (strs.length() > 0) {
					strs.deleteCharAt(strs.length() - 1);
				}
			}

			int type;
			// The type is sent as an int here, 2 or 3, decided from the visible category text at
			// send time.
			if("党员管理制度".equals(tv_description.getText().toString())){
				type=2;
			}else{
				type=3;
			}
			String urlFabu = HttpUrl.getUrl(HttpUrl.SAVE_CONTENT);
			OkGo.<TokenBean>post(urlFabu)
					.tag(this)
					.params("title", "" + modify_title_et.getText().toString().trim())
					.params("content", "" + modify_content_et.getText().toString())
					.params("imgUrls", strs.toString())
					.params("type", type)
					.execute(new JsonCallback<TokenBean>(TokenBean.class) {
						@Override
						public void onSuccess(TokenBean tokenBean, Call call, Response response) {
							if(tokenBean.getResult()){
								showToast("发布成功");
								// The "Refresh" string is posted on the default EventBus for other
								// screens to react to; delivery depends on their subscriptions.
								EventBus.getDefault().post("Refresh");
								finish();
							}else {
								// A false result also finishes the activity, so both outcomes
								// leave the screen.
								showToast("发布失败");
								finish();
							}
						}
						@Override
						public void onError(Call call, Response response, Exception e) {
							super.onError(call, response, e);
							// CLApplication.flag is set on transport errors here and in the other
							// failure handlers.
							CLApplication.flag = true;
							showToast("发布失败");
							finish();
						}
					});
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
		}
	}
	/****
	 * okgo--无图片发布内容
	 */

	private void publishNoticeRegimeOrStudy(int type) {
		if (NetUtil.isNetAvailable(this)) {
			// The loading dialog opened here is closed in every callback branch before finish.
			ResponseDialog.showLoading(this);
			String urlFabu = HttpUrl.getUrl(HttpUrl.SAVE_CONTENT);
			OkGo.<TokenBean>post(urlFabu)
					.tag(this)
					.params("title", "" + modify_title_et.getText().toString().trim())
					.params("content", "" + modify_content_et.getText().toString())
					.params("type", "" + type)
					.execute(new JsonCallback<TokenBean>(TokenBean.class) {
						@Override
						public void onSuccess(TokenBean tokenBean, Call call, Response response) {
							if(tokenBean.getResult()){
								ToastUtils.ShowToastMessage("发布成功",PublishOrgBuildActivity.this);
								EventBus.getDefault().post("Refresh");
								ResponseDialog.closeLoading();
								finish();
							}else {
								ToastUtils.ShowToastMessage("发布失败",PublishOrgBuildActivity.this);
								SystemParams.getInstance();
								// When the server rejects the post, the code in
								// tokenBean.getData() is looked up through
								// SystemParams.getErrorMsg and shown after the generic failure
								// toast.
								String msg = SystemParams.getErrorMsg(tokenBean.getData());
								ToastUtils.ShowToastMessage(msg,PublishOrgBuildActivity.this);
								ResponseDialog.closeLoading();
								finish();
							}
						}

						@Override
						public void onError(Call call, Response response, Exception e) {
							super.onError(call, response, e);
							CLApplication.flag = true;
							showToast("发布失败");
							ResponseDialog.closeLoading();
							finish();
						}
					});
		} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
			// Only this branch reopens the button, since the activity stays open without a
			// network.
			title_right_tv.setEnabled(true);
		}

	}

	/**
	 * 监听EditText的内容，超出字数时删除多余输入。
	 */
	private class titleEditChangedListener implements TextWatcher {
		private CharSequence temp;
		private int editStart;
		private int editEnd;
		/**
		 * The limit of 40 counts the text length plus Util.getChineseNum of the text, so
		 * characters that method counts weigh twice. For example, 15 characters of which 10 are
		 * counted gives 25.
		 */
		private final int charMaxNum = 40;
		private final  int charMinNum = 0;
		int length = 0;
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
			length = modify_title_et.length()+Util.getChineseNum(modify_title_et.getText().toString());
			if (length > charMaxNum) {
				// 删除多余输入的字（不会显示出来）
				s.delete(editStart - 1, editEnd);
				ToastUtils.ShowToastMessage("内容限20字内", PublishOrgBuildActivity.this);
			}

		}
	}

	private class contentEditChangedListener implements TextWatcher {
		private CharSequence temp;
		private int editStart;
		private int editEnd;
		/**
		 * Weighted as in the title watcher: text length plus Util.getChineseNum, capped at 1000.
		 */
		private final int charMaxNum = 1000;
		private final  int charMinNum = 0;
		int length = 0;
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// 已输入字数
			contentText = modify_content_et.getText().toString();
			length = modify_content_et.length()+Util.getChineseNum(modify_content_et.getText().toString());
			// The publish button's background only signals whether the body is empty; the button
			// stays clickable either way.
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
			length = modify_content_et.length()+Util.getChineseNum(modify_content_et.getText().toString());
			if (length > charMaxNum) {
				// As with the title, each deletion re-enters afterTextChanged until the weighted
				// length fits.
				s.delete(editStart - 1, editEnd);// 删除多余输入的字不会显示
				CLApplication.ToastMgr.builder.display(Toast.LENGTH_SHORT, "内容限500字内");
			}
		}
	}



	private boolean checkAvailab() {
		boolean result = true;
		String error = "";
		try {
			String title =modify_title_et.getText().toString().trim();
			if (title.length() == 0) {
				error = "请填写标题";
				result = false;
				// The early return still runs the finally block, which shows the error toast.
				return result;
			}
			String contentString = modify_content_et.getText().toString().trim();
			if (contentString.length() == 0) {
				error = "请填写内容";
				result = false;
				return result;
			}

		} catch (Exception e) {
			// An exception leaves result true, so validation passes after the message is logged.
			Log.e(getClass().getName(), "validate ==>" + e.getMessage());
		} finally {
			// Only a failed check produces a toast; error is non-empty whenever result is false.
			if (!result) {
				Toast.makeText(getApplicationContext(), error,
						Toast.LENGTH_SHORT).show();
			}
		}
		return result;
	}


	private void hideSoftKeyboard() {
		// Hides the keyboard only when the window's soft input mode is not already hidden and some
		// view has focus, since the window token comes from the focused view.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	
	
	protected void imageBrower(int position, ArrayList<String> urls2) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		intent.putExtra("from_local", true);
		// Request code 100 routes the preview's returned list into the matching onActivityResult
		// case; "from_local" marks the URLs as local paths.
		startActivityForResult(intent, 100);
	}

}
