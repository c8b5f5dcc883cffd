/*
 * Lets the user pick pictures from the device. onCreate copies the preselected paths and the limit
 * from the intent, builds the whole screen in code, then reads MediaStore on a background thread
 * and posts the result back into mFolders. The fullest folder fills the grid through an
 * AlbumsAdapter that shares the mSelected list, and the folder bar opens a dialog for switching
 * folders. OnImageSelected keeps mSelected and the done counter current, and the done button
 * returns mSelected.
 */
package com.belvotia.cunli.imagepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvotia.cunli.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地相册选图。调用方用 startActivityForResult 打开，传入
 * "data"（已选图片路径 ArrayList&lt;String&gt;）和 "count_limit"（最多可选张数，默认 9）；
 * 点“完成”后以 RESULT_OK 返回，"data" 里是全部已选路径（包括传进来的）。返回键不带结果。
 * 图片来自 MediaStore，按所在文件夹分组，默认显示图片最多的文件夹，底部可切换文件夹。
 */
public class ImagesPickerActivity extends Activity implements AlbumsAdapter.ImageSelected {

	private static final String TAG = "ImagesPickerActivity";

	/**
	 * Selected absolute paths, starting with a copy of the caller's list; this same list object is
	 * given to each AlbumsAdapter and returned by the done button.
	 */
	private ArrayList<String> mSelected;
	private int mCountLimit;
	/** folder path -> file names in it, newest first */
	private final Map<String, List<String>> mFolders = new LinkedHashMap<String, List<String>>();
	private String mCurrentDir;

	private GridView mGridView;
	private TextView mDoneTv;
	private TextView mFolderTv;
	private TextView mEmptyTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, or Android refuses the window feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ArrayList<String> given = getIntent().getStringArrayListExtra("data");
		mSelected = given == null ? new ArrayList<String>() : new ArrayList<String>(given);
		// Only passed to AlbumsAdapter and shown in the done text.
		mCountLimit = getIntent().getIntExtra("count_limit", 9);
		// buildContent creates mDoneTv, so it must run before updateDoneText.
		setContentView(buildContent());
		updateDoneText();
		loadImages();
	}

	private View buildContent() {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout title = new LinearLayout(this);
		title.setOrientation(LinearLayout.HORIZONTAL);
		title.setGravity(Gravity.CENTER_VERTICAL);
		title.setBackgroundColor(Color.parseColor("#E9443E"));
		TextView back = barText("返回");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing without setResult gives the caller RESULT_CANCELED and no data.
				finish();
			}
		});
		title.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		TextView titleTv = barText("选择图片");
		titleTv.setGravity(Gravity.CENTER);
		title.addView(titleTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		mDoneTv = barText("完成");
		mDoneTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putStringArrayListExtra("data", mSelected);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		title.addView(mDoneTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

		mGridView = new GridView(this);
		mGridView.setNumColumns(3);
		mGridView.setHorizontalSpacing(dp(3));
		mGridView.setVerticalSpacing(dp(3));
		mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		root.addView(mGridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		mEmptyTv = new TextView(this);
		mEmptyTv.setText("正在读取相册...");
		mEmptyTv.setGravity(Gravity.CENTER);
		mEmptyTv.setTextColor(Color.parseColor("#999999"));
		root.addView(mEmptyTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));
		// The grid shows mEmptyTv while it has no adapter or no items, so the loading text stays
		// up until a folder is shown.
		mGridView.setEmptyView(mEmptyTv);

		mFolderTv = new TextView(this);
		mFolderTv.setTextColor(Color.WHITE);
		mFolderTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mFolderTv.setGravity(Gravity.CENTER_VERTICAL);
		mFolderTv.setPadding(dp(12), 0, dp(12), 0);
		mFolderTv.setBackgroundColor(Color.parseColor("#CC000000"));
		mFolderTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseFolder();
			}
		});
		root.addView(mFolderTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
		return root;
	}

	private TextView barText(String text) {
		TextView tv = new TextView(this);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(dp(14), 0, dp(14), 0);
		return tv;
	}

	/** Reads the image list from MediaStore off the main thread. */
	private void loadImages() {
		// Bound to the main looper so the result is applied on the UI thread, where the views and
		// mFolders are touched.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Map<String, List<String>> folders = queryFolders(getContentResolver());
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The query can end after the user has left; in that case the views are
						// not updated.
						if (isFinishing()) {
							return;
						}
						mFolders.clear();
						mFolders.putAll(folders);
						String biggest = null;
						for (Map.Entry<String, List<String>> e : mFolders.entrySet()) {
							// Strict greater-than keeps the first folder on a tie; folders are in
							// order of their newest picture, so with Camera and Download both at
							// 12 pictures, the one holding the more recent picture wins.
							if (biggest == null || e.getValue().size() > mFolders.get(biggest).size()) {
								biggest = e.getKey();
							}
						}
						// No folders at all: the grid stays empty and the texts say the album has
						// no pictures.
						if (biggest == null) {
							mEmptyTv.setText("相册里没有图片");
							mFolderTv.setText("没有图片");
						} else {
							showFolder(biggest);
						}
					}
				});
			}
		}, "ImagesPicker").start();
	}

	/** The phone's JPEG and PNG pictures by folder, newest first (also the village album's picker). */
	public static Map<String, List<String>> queryFolders(ContentResolver resolver) {
		Map<String, List<String>> folders = new LinkedHashMap<String, List<String>>();
		Cursor cursor = null;
		try {
			// Only JPEG and PNG rows, newest by modification time first, and only the file path
			// column.
			cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[]{MediaStore.Images.Media.DATA},
					MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
					new String[]{"image/jpeg", "image/png"},
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path == null) {
					continue;
				}
				File file = new File(path);
				// For /sdcard/DCIM/Camera/a.jpg the key is /sdcard/DCIM/Camera and the list gets
				// a.jpg; rows without a path or a parent are skipped.
				String dir = file.getParent();
				if (dir == null) {
					continue;
				}
				List<String> names = folders.get(dir);
				if (names == null) {
					names = new ArrayList<String>();
					folders.put(dir, names);
				}
				names.add(file.getName());
			}
		} catch (RuntimeException e) {
			// A failing query is only logged; the folders read so far are still returned, possibly
			// none.
			Log.e(TAG, "cannot read MediaStore", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return folders;
	}

	private void showFolder(String dir) {
		mCurrentDir = dir;
		List<String> names = mFolders.get(dir);
		// The label is the folder's last name component plus its picture count, e.g. Camera（12张）
		// ▲.
		mFolderTv.setText(new File(dir).getName() + "（" + names.size() + "张）  ▲");
		// The names are file names only, so the folder path goes along with them; a new adapter is
		// made on every switch.
		mGridView.setAdapter(new AlbumsAdapter(this, names, mSelected, R.layout.grid_item,
				mCountLimit, dir));
	}

	private void chooseFolder() {
		if (mFolders.isEmpty()) {
			return;
		}
		final List<String> dirs = new ArrayList<String>(mFolders.keySet());
		String[] labels = new String[dirs.size()];
		// Stays 0, the first folder, if the current one is not in the list.
		int checked = 0;
		for (int i = 0; i < dirs.size(); i++) {
			labels[i] = new File(dirs.get(i)).getName() + "（" + mFolders.get(dirs.get(i)).size() + "张）";
			if (dirs.get(i).equals(mCurrentDir)) {
				checked = i;
			}
		}
		new AlertDialog.Builder(this)
				.setTitle("选择相册")
				.setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showFolder(dirs.get(which));
					}
				})
				.show();
	}

	@Override
	public void OnImageSelected(String path, boolean isSelected) {
		if (isSelected) {
			if (!mSelected.contains(path)) {
				mSelected.add(path);
			}
		} else {
			mSelected.remove(path);
		}
		updateDoneText();
	}

	private void updateDoneText() {
		mDoneTv.setText("完成(" + mSelected.size() + "/" + mCountLimit + ")");
	}

	private int dp(float v) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5, which
		// becomes 5.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
				getResources().getDisplayMetrics()) + 0.5f);
	}
}
