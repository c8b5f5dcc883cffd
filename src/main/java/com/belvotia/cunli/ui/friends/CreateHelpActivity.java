/*
 * Presents a form for publishing either a help request or a topic, chosen by the "type" extra,
 * with text, up to nine pictures, emoticons and a visibility range. Pictures come back from the
 * camera or an album picker through onActivityResult and are kept in selectedImages, which is
 * mirrored into the grid adapter. Publishing with pictures first hands them to
 * ImageUploadPresenter, whose success callback passes the returned URLs to submitHelp; without
 * pictures submitHelp runs at once. submitHelp checks the text and sends a GET request to a server
 * script picked by type. The delete mode toggled by a long press is shared state read by the grid
 * click handler and the back button.
 */
package com.belvotia.cunli.ui.friends;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatui.adapter.ExpressionAdapter;
import com.easemob.chatui.adapter.ExpressionPagerAdapter;
import com.easemob.chatui.utils.SmileUtils;
import com.easemob.chatui.widget.ExpandGridView;
import com.google.gson.Gson;
import com.belvotia.cunli.imagepicker.ImagesPickerActivity;
import com.belvotia.cunli.customview.FullSizeGridView;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.CreateHelpImageload_GridAdapter;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.presenter.ImageUploadInterface;
import com.belvotia.cunli.presenter.ImageUploadPresenter;
import com.belvotia.cunli.ui.common.ImagePagerActivity;
import com.belvotia.cunli.ui.common.SliderToExitActivity;
import com.belvotia.cunli.ui.villagetalk.NewsVisiableSelectorActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;

public class CreateHelpActivity extends SliderToExitActivity implements ImageUploadInterface, OnClickListener {

	private EditText contentEt;
	private TextView visiableRange;
	private FullSizeGridView imagesUploaderContainer;
	private CreateHelpImageload_GridAdapter adapter;
	/**
	 * Local paths of the chosen pictures; the grid handler removes the same index here and in the
	 * adapter, so both must stay in the same order.
	 */
	private ArrayList<String> selectedImages;
	private ImageUploadPresenter imageUploadPresenter;

	private ImageView iv_emoticons;
	private LinearLayout ll_face_container;
	private ViewPager expressionViewpager;

	private InputMethodManager manager;
	private List<String> reslist;
	protected String ImgPath;
	private String path;
	private Uri uri;
	private android.graphics.Bitmap bitmap;

	/**
	 * Visibility code 1, 2 or 3, sent to the server as the "type" parameter; its label text also
	 * depends on the activity's own type.
	 */
	private int visiableType = 1;// 可见范围，返回的选择结果

	/**
	 * While true, tapping a picture removes it instead of previewing it, and the back button
	 * leaves this mode before it can close the page.
	 */
	private boolean isShowDelete = false;

	/**
	 * Read from the intent extra (default 0); it picks the title, hint, visibility labels and
	 * which server script receives the post.
	 */
	private int type;// 区分是发布帮忙，还是发布话题 0、帮忙 1、话题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendhelp);
		initViews();

		type = getIntent().getIntExtra("type", 0);

		if (type == 0) {
			((TextView) findViewById(R.id.title_tv)).setText("发布帮忙");
			contentEt.setHint("找人帮忙...");
			visiableRange.setText("村里人和家乡人可见");
		} else {
			((TextView) findViewById(R.id.title_tv)).setText("发布话题");
			contentEt.setHint("写话题...");
			visiableRange.setText("本村");
		}

		imageUploadPresenter = new ImageUploadPresenter(CreateHelpActivity.this);
	}

	private void initViews() {
		ImgPath = StorageUtils.getCacheDirectory(getApplicationContext()) + "/photo.jpg";
		// 返回：删除模式下先退出删除模式，否则关闭页面
		findViewById(R.id.title_ll_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShowDelete) {

					isShowDelete = false;
					adapter.setIsShowDelete(isShowDelete);
				} else {
					finish();
				}
			}
		});
		contentEt = (EditText) findViewById(R.id.help_content_et);
		contentEt.setOnClickListener(this);
		imagesUploaderContainer = (FullSizeGridView) findViewById(R.id.upload_images);
		imagesUploaderContainer.setSelector(new ColorDrawable(Color.TRANSPARENT));

		visiableRange = (TextView) findViewById(R.id.news_range);
		findViewById(R.id.title_ll_fabu).setOnClickListener(this);
		findViewById(R.id.who_can_see).setOnClickListener(this);
		findViewById(R.id.pick_image).setOnClickListener(this);
		this.selectedImages = new ArrayList<>();
		// The adapter is created with a limit of nine, matching the nine-picture checks in the
		// click handlers and the album picker's count_limit.
		adapter = new CreateHelpImageload_GridAdapter(this, 9);
		imagesUploaderContainer.setAdapter(adapter);

		imagesUploaderContainer.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The last grid position is treated as the add slot, so only other positions are
				// removed or previewed here.
				if (isShowDelete && position != adapter.getCount() - 1) {
					adapter.remove(position);
					selectedImages.remove(position);
				} else if (position != adapter.getCount() - 1) {
					// 查看大图
					if (selectedImages != null) {
						imageBrower(position, selectedImages);
					}
				} else {
					/** 当图片达到9张，&&滑到最后一位时，直接查看大图，而非进入系统相机 **/
					if (selectedImages.size() == 9 && position == adapter.getCount() - 1) {
						if (isShowDelete) {
							adapter.remove(position);
							selectedImages.remove(position);
						} else {
							imageBrower(position, selectedImages);
						}
					} else {
						takePhoto();
					}
				}
			}
		});

		imagesUploaderContainer.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A long press on any cell toggles delete mode; returning true consumes the long
				// press, so the item click listener does not also fire.
				if (isShowDelete) {
					isShowDelete = false;
				} else {
					isShowDelete = true;
				}

				adapter.setIsShowDelete(isShowDelete);
				return true;
			}

		});

		// 表情控件初始化
		iv_emoticons = (ImageView) findViewById(R.id.iv_smile);
		iv_emoticons.setOnClickListener(this);
		ll_face_container = (LinearLayout) findViewById(R.id.ll_face_container);
		expressionViewpager = (ViewPager) findViewById(R.id.vPager);
		// Builds the names ee_1 to ee_35; page 1 shows the first 20 and page 2 the remaining 15,
		// and each page ends with a delete key.
		reslist = getExpressionRes(35);
		List<View> views = new ArrayList<View>();
		View gv1 = getGridChildView(1);
		View gv2 = getGridChildView(2);
		views.add(gv1);
		views.add(gv2);
		expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
	}

	/**
	 * Receives the uploaded picture URLs, or null when there are none, and returns early with a
	 * toast on empty text, text over 5000 characters, or no network.
	 */
	protected void submitHelp(List<String> pics) {
		if (contentEt.getText().toString().length() == 0) {
			ToastUtils.ShowToastMessage("内容不能为空", this);
			return;
		}

		if (contentEt.getText().toString().length() > 5000) {
			ToastUtils.ShowToastMessage("内容不能超过5000字", this);
			return;
		}

		if (!NetUtil.isNetAvailable(CreateHelpActivity.this)) {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置", this);
			return;
		}
		// Joins the URLs with commas and drops the trailing comma, so ["a","b"] becomes "a,b"; a
		// null or empty list sends an empty string.
		StringBuilder picsString = new StringBuilder();
		if (pics != null) {
			for (String pic : pics) {
				picsString.append(pic).append(",");
			}
			if (picsString.length() > 0) {
				picsString.deleteCharAt(picsString.length() - 1);
			}
		}
		ResponseDialog.showLoading(CreateHelpActivity.this, "发布中");

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
		params.add(NetUtil.createParam("areaids", CLApplication.getInstance().getUser_2().getAreaids()));
		params.add(NetUtil.createParam("content", contentEt.getText().toString()));
		params.add(NetUtil.createParam("type", String.valueOf(visiableType)));
		params.add(NetUtil.createParam("pics", picsString.toString()));
		RequestParams requestParams = new RequestParams(params);

		String s = "";
		// The activity type picks the script, while the visibility code was already sent as the
		// "type" parameter.
		if (this.type == 0) {
			s = "publish_help2.php";
		} else {
			s = "publish_topic.php";
		}

		NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + s, requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					Gson gson = new Gson();
					BaseResponseBean bean = gson.fromJson(content, BaseResponseBean.class);
					// Success is recognised only by these two response values; any other value
					// shows the server's error text, and a parse failure or missing error object
					// falls into the catch and shows a generic failure toast.
					if ("publish_help".equals(bean.getResponse()) || "publish_topic".equals(bean.getResponse())) {
						// 成功
						ToastUtils.ShowToastMessage("发布成功", CreateHelpActivity.this);
						finish();
					} else {
						ToastUtils.ShowToastMessage(bean.getError().getText(), CreateHelpActivity.this);
					}
				} catch (Exception e) {
					ToastUtils.ShowToastMessage("发布失败", CreateHelpActivity.this);
				}
			}

			@Override
			public void onFinish() {
				// The loading dialog opened before the request is closed here, whether the request
				// succeeded or failed.
				super.onFinish();
				ResponseDialog.closeLoading();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 101 is the visibility selector, 100 the album picker and 0 the camera,
		// matching the startActivityForResult calls below.
		if (requestCode == 101 && resultCode == RESULT_OK) {
			/** 选择可见人群 **/
			visiableType = data.getIntExtra("selected", 1);
			// Maps the returned code to a label for the current type; a value other than 1, 2 or 3
			// is still stored and sent, but leaves the label unchanged.
			switch (visiableType) {
			case 1:
				if (type == 0) {
					visiableRange.setText("村里人和家乡人可见");
				} else {
					visiableRange.setText("本村");
				}
				break;
			case 2:
				if (type == 0) {
					visiableRange.setText("村里人可见");
				} else {
					visiableRange.setText("本县");
				}
				break;
			case 3:
				if (type == 0) {
					visiableRange.setText("家乡人可见");
				} else {
					visiableRange.setText("本市");
				}
				break;
			}
		} else if (requestCode == 100 && resultCode == RESULT_OK) {
			/** 相册选择的照片 **/
			selectedImages = data.getStringArrayListExtra("data");
			// The picker was started with the current list, so its result replaces the whole
			// selection instead of being appended.
			adapter.replaceAll(selectedImages);
		} else if (requestCode == 0 && resultCode == RESULT_OK) {
			/** 拍照的照片保存在手机 **/
			android.graphics.Bitmap camoraBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/workupload.jpg");
			if (camoraBitmap != null) {
				// For a 3000x4000 photo the factor is 6, so the bitmap is scaled to 500x666 before
				// it is saved.
				int thumbnail = reckonThumbnail(camoraBitmap.getWidth(), camoraBitmap.getHeight(), 500, 600);
				bitmap = PicZoom(camoraBitmap, camoraBitmap.getWidth() / thumbnail, camoraBitmap.getHeight() / thumbnail);
				// 不缩放时得到的就是原图，不能回收
				if (bitmap != camoraBitmap) {
					camoraBitmap.recycle();
				}
				try {
					String photoLocalPath = savaPhotoToLocal(data, bitmap);
					if (photoLocalPath != null && photoLocalPath.startsWith("file://")) {
						photoLocalPath = photoLocalPath.replace("file://", "");
					}
					// The path of the rescaled copy is what gets uploaded, not the original camera
					// file.
					selectedImages.add(photoLocalPath);
					adapter.replaceAll(selectedImages);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void OnImagesUploadSuccess(List<String> imageUrls) {
		Log.d("images", imageUrls.toString());
		submitHelp(imageUrls);
	}

	@Override
	public void OnImagesUploadFail(int code, String msg) {
		Log.d("images", msg);
		ToastUtils.ShowToastMessage(msg, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// With no pictures the post is sent at once; otherwise the upload runs first and
		// submitHelp follows from OnImagesUploadSuccess.
		case R.id.title_ll_fabu:
			if (selectedImages.size() == 0) {
				submitHelp(null);
				return;
			}
			imageUploadPresenter.startUploadTask(selectedImages);
			break;

		case R.id.help_content_et:
			// Tapping the text field closes the emoticon panel so it does not stay open under the
			// keyboard.
			ll_face_container.setVisibility(View.GONE);
			break;
		case R.id.pick_image:
			if (selectedImages.size() == 9) {
				showMessage();
			} else {
				takePhoto();
			}
			break;
		case R.id.iv_smile:
			// Opening the panel hides the keyboard; closing it toggles the keyboard back on.
			if (ll_face_container.getVisibility() == View.GONE) {
				ll_face_container.setVisibility(View.VISIBLE);
				hideKeyboard();
			} else if (ll_face_container.getVisibility() == View.VISIBLE) {
				ll_face_container.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		case R.id.who_can_see:
			/** 选择可见人群 **/
			startActivityForResult(new Intent(CreateHelpActivity.this, NewsVisiableSelectorActivity.class).putExtra("current", visiableType).putExtra("type", type), 101);
			break;
		}
	}

	private void showMessage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("最多只能选择9张照片");
		builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void takePhoto() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择照片");
		builder.setPositiveButton("相机", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 首先判断是否有SD卡
				boolean sdExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
				if (sdExist) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					File temp_file = new File(Environment.getExternalStorageDirectory(), "workupload.jpg");
					Uri imageUri = Uri.fromFile(temp_file);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(intent, 0);
					temp_file.delete();// 删除图片
				} else {
					ToastUtils.ShowToastMessage("相机暂时无法使用，请插入SD卡后再试", CreateHelpActivity.this);
				}
			}
		});
		builder.setNegativeButton("相册", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The picker gets the current selection and the nine-picture limit; its result
				// arrives with request code 100.
				startActivityForResult(new Intent(CreateHelpActivity.this, ImagesPickerActivity.class).putExtra("data", selectedImages).putExtra("count_limit", 9), 100);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void hideKeyboard() {
		// 强制隐藏Android输入法窗口
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 生成第i页表情的GridView页面
	 * 
	 * @param i
	 *            页码，1或2
	 * @return 表情页面
	 */
	private View getGridChildView(int i) {
		View view = View.inflate(this, R.layout.expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		// Page 1 takes entries 0 to 19 and page 2 takes 20 to the end, so the list must hold more
		// than 20 names or subList throws.
		if (i == 1) {
			List<String> list1 = reslist.subList(0, 20);
			list.addAll(list1);
		} else if (i == 2) {
			list.addAll(reslist.subList(20, reslist.size()));
		}
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String filename = expressionAdapter.getItem(position);
				try {

					// Emoticon names are looked up as public static fields of SmileUtils by
					// reflection, and the field's string is turned into styled text and appended.
					if (filename != "delete_expression") { // 不是删除键，显示表情
						// 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
						Class clz = Class.forName("com.easemob.chatui.utils.SmileUtils");
						Field field = clz.getField(filename);
						contentEt.append(SmileUtils.getSmiledText(CreateHelpActivity.this, (String) field.get(null)));
					} else { // 删除文字或者表情
						if (!TextUtils.isEmpty(contentEt.getText())) {

							int selectionStart = contentEt.getSelectionStart();// 获取光标的位置
							if (selectionStart > 0) {
								String body = contentEt.getText().toString();
								String tempStr = body.substring(0, selectionStart);
								// If the text before the cursor ends with "]", the whole bracketed
								// code from the last "[" is deleted; for example "hi[x]" with the
								// cursor at 5 gives j=2, which leaves "hi".
								int i = tempStr.lastIndexOf("]");// 获取最后一个表情的位置
								if (i == tempStr.length() - 1) {
									int j = tempStr.lastIndexOf("[");
									if (j != -1) {
										Editable edit = contentEt.getText();
										edit.delete(j, selectionStart);
									} else {
										if (selectionStart != 0)
											contentEt.getText().delete(selectionStart - 1, selectionStart);
									}
								} else {
									// Otherwise one character before the cursor is deleted; any
									// exception in this handler is swallowed, so a failed tap does
									// nothing.
									if (selectionStart != 0)
										contentEt.getText().delete(selectionStart - 1, selectionStart);
								}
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
	 * 获得所有表情的文件名
	 * 
	 * @param getSum
	 *            表情数量
	 * @return 表情文件名列表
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
	 * Returns a whole-number shrink factor of at least 1; when both sides are too big the width
	 * ratio is used, and when only one side is, that side's ratio is used. For example 400x1200
	 * against 500x600 gives 1200/600 = 2.
	 */
	public int reckonThumbnail(int oldWidth, int oldHeight, int newWidth, int newHeight) {
		int be = 1;
		// Truncation to int means 900 wide against 500 gives 1, so images less than twice the
		// limit are left at full size.
		if (oldWidth > newWidth && oldHeight > newHeight) {
			be = (int) (oldWidth / (float) newWidth);
		} else if (oldWidth <= newWidth && oldHeight > newHeight) {
			be = (int) (oldHeight / (float) newHeight);
		} else if (oldWidth > newWidth && oldHeight <= newHeight) {
			be = (int) (oldWidth / (float) newWidth);
		}
		if (be <= 1) {
			be = 1;
		}
		return be;
	}

	/**
	 * 图片按比例大小压缩方法
	 * 
	 * @param bmp
	 *            （根据Bitmap图片压缩）
	 * @param width
	 *            :新图片的宽
	 * @param height
	 *            :新图片的高
	 * @return 缩放后的图片
	 */
	public Bitmap PicZoom(Bitmap bmp, int width, int height) {
		// width and height are target pixel sizes, so each scale factor is target divided by
		// source; for example 3000 to 500 gives 0.1667.
		int bmpWidth = bmp.getWidth();
		int bmpHeght = bmp.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale((float) width / bmpWidth, (float) height / bmpHeght);
		// When the scale is 1 in both directions this can return the same bitmap, which is why the
		// caller does not recycle the source in that case.
		return Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeght, matrix, true);
	}

	public String savaPhotoToLocal(Intent data, Bitmap btp) throws FileNotFoundException {

		// 创建文件夹
		String saveDir = Environment.getExternalStorageDirectory() + "/meitian_photos";
		File dir = new File(saveDir);
		if (!dir.exists()) {
			// mkdir creates only the last directory level, which is enough here because external
			// storage already exists.
			dir.mkdir();
		}
		// 文件名
		SimpleDateFormat t = new SimpleDateFormat("yyyyMMddssSSS");
		// The name comes from the current time, so two photos saved within the same timestamp
		// would share a file name.
		String filename = "MT" + (t.format(new Date())) + ".jpg";
		File file = new File(saveDir, filename);
		// 保存地址
		String filePath = file.getPath();
		if (filePath != null && filePath.startsWith("file://")) {
			filePath = filePath.replace("file://", "");
		}

		// 压缩保存
		try {
			FileOutputStream fileOut = new FileOutputStream(file);

			if (fileOut != null) {
				// Quality 100 keeps full JPEG quality; the size reduction comes only from the
				// earlier rescale.
				btp.compress(Bitmap.CompressFormat.JPEG, 100, fileOut);
				try {
					fileOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException ee) {
			ee.printStackTrace();
		}
		// The path is returned even when the stream could not be opened, because
		// FileNotFoundException is caught above.
		return filePath;
	}

	/**
	 * Opens the pager viewer at the tapped index with the whole local list, marked with
	 * from_local.
	 */
	protected void imageBrower(int position, ArrayList<String> urls) {
		Intent intent = new Intent(CreateHelpActivity.this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		intent.putExtra("from_local", true);
		startActivity(intent);
	}

}
