/*
 * Shows two pages: local recordings found on disk and the user's published videos fetched from the
 * server page by page, each with its own header bar and a delete mode. Page one is rebuilt in
 * getData by scanning the recording folder, and page two is filled through the addBean callback
 * after requestPackage.getSeeLawVideoList. The delete flags decide whether grid taps toggle a
 * checkbox or open a screen, and they also decide how the adapters draw each cell. Local deletes
 * remove folders directly, while remote deletes post the selected ids and update the list only
 * when the server reports success.
 */
package com.belvotia.cunli.ui.sideslip;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshGridView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.FaceViewpageadapter;
import com.belvotia.cunli.bean.LocalVedioBean;
import com.belvotia.cunli.bean.SeeLawVideoBean;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.customview.CustomNoticeDialog;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.seelaw.PreViewVideoActivity;
import com.belvotia.cunli.ui.seelaw.RequestPackage;
import com.belvotia.cunli.ui.seelaw.SeeLawDetailActitvty;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.GetFilesUtils;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Utiles;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mabeijianxi.camera.MediaRecorderActivity;
import mabeijianxi.camera.VCamera;
import mabeijianxi.camera.util.FileUtils;

/**
 * The activity is its own listener for page changes, header clicks and the video-list results from
 * RequestPackage.
 */
public class LocalAndMineActivity extends BaseFrangmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		RequestPackage.seeLawVideoListCallBack {
	private QuickAdapter<LocalVedioBean> adapter;
	private View emptyView;
	private TextView no_data_tv;
	private TextView text_one, texttwo;
	private ViewPager vp;
	private View line_one, line_two;
	private List<View> views;
	private TextView title_right_tv,title_right_tv_two;
	private FaceViewpageadapter vpAdapter;
	/**
	 * Delete-mode flags for page one and page two; the adapters' convert methods read them to show
	 * or hide the checkboxes.
	 */
	private Boolean isdelete = false, isdelete_two = false;
	private TextView cancel_text, cancel_text_two;
	private RelativeLayout back_lyt, back_lyt_two;
	private ImageView title_back_iv, title_back_iv_two;
	private RelativeLayout nodata_relyt, rela_text_one, rela_text_two;
	/**
	 * The local recordings from the last getData scan, rebuilt on every call.
	 */
	private List vedioList;
	/**
	 * Local recordings ticked in delete mode; deleteVedio removes exactly these.
	 */
	private List<LocalVedioBean> choicelist;
	private GridView grid_View;
	private QuickAdapter<SeeLawVideoBean.RecordsBean> adapter_seelaw;
	private PullToRefreshGridView mPullToRefreshGridView;
	private RequestPackage requestPackage;
	/**
	 * mContentList holds the remote videos ticked for deletion, and mContentList_two holds every
	 * remote video loaded so far.
	 */
	private List<SeeLawVideoBean.RecordsBean> mContentList, mContentList_two;
	private int id;
	/**
	 * True when the next addBean result should replace the remote list (a refresh), false when it
	 * should be appended (loading the next page).
	 */
	boolean folg = true;
	/**
	 * Page number sent with the list request: reset to 0 on refresh and onResume, incremented by
	 * one on each pull-up.
	 */
	private int pageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_and_mine);
		requestPackage = new RequestPackage(
				(CLApplication) getApplication(), this);
		requestPackage.setSeeLawVideoListCallBack(this);
		// initViews must run before initData, because initData attaches adapters to grid_View and
		// mPullToRefreshGridView, which initViews looks up.
		initViews();
		initData();
		initSmallVideo(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both pages reload each time the activity comes back, for example after the preview or
		// recorder screens; folg is set so the reply replaces the remote list.
		getData();
		folg = true;
		mContentList_two.clear();
		pageIndex = 0;
		requestPackage.getSeeLawVideoList(pageIndex, id);
	}

	/**
	 * Only the remote grid gets this empty view; page one uses nodata_relyt instead.
	 */
	private void showEmptyView() {
		emptyView = View.inflate(this, R.layout.list_item_empty, null);
		no_data_tv = (TextView) emptyView.findViewById(R.id.no_data_tv);
		no_data_tv.setText("你还没有发布过任何视频");
		mPullToRefreshGridView.setEmptyView(emptyView);
	}

	private void initData() {
		choicelist = new ArrayList<LocalVedioBean>();
		// Both adapters inflate local_vedio_layout, so both grids share one cell layout with an
		// image, a time label and a checkbox.
		adapter = new QuickAdapter<LocalVedioBean>(this,
				R.layout.local_vedio_layout) {
			@Override
			protected void convert(final BaseAdapterHelper helper,
					LocalVedioBean item) {
				// Local thumbnails are loaded from a file URI built from the stored path, while
				// remote cells use the snapshot URL directly.
				Utiles.toImageLoage("file:///" + item.getPicpath(),
						(ImageView) helper.getView(R.id.pic_iv));
				String time = LocalVedioActivity.timechange(item.getTime());
				helper.setText(R.id.time_tv, "00:" + time);
				// Ticks are redrawn from choicelist rather than from the recycled view, so
				// scrolling does not carry a tick into the wrong cell.
				if (isdelete) {
					helper.getView(R.id.item_cb).setVisibility(View.VISIBLE);
					helper.setChecked(R.id.item_cb, choicelist.contains(item));
				} else
					helper.getView(R.id.item_cb).setVisibility(View.GONE);
			}
		};
		grid_View.setAdapter(adapter);
		mContentList = new ArrayList<SeeLawVideoBean.RecordsBean>();
		mContentList_two = new ArrayList<SeeLawVideoBean.RecordsBean>();
		adapter_seelaw = new QuickAdapter<SeeLawVideoBean.RecordsBean>(this,
				R.layout.local_vedio_layout) {
			@Override
			protected void convert(final BaseAdapterHelper helper,
					SeeLawVideoBean.RecordsBean item) {
				Utiles.toImageLoage(item.getSnapshot(),
						(ImageView) helper.getView(R.id.pic_iv));
				String time = LocalVedioActivity.timechange(item.getSeconds());
				helper.setText(R.id.time_tv, "00:" + time);
				if (isdelete_two) {
					helper.getView(R.id.item_cb).setVisibility(View.VISIBLE);
					// The remote tick state is read from mContentList, which holds the selected
					// items and not the loaded ones.
					helper.setChecked(R.id.item_cb, mContentList.contains(item));
				} else
					helper.getView(R.id.item_cb).setVisibility(View.GONE);
			}
		};
		showEmptyView();
		mPullToRefreshGridView.setAdapter(adapter_seelaw);
		grid_View.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// In delete mode a tap only changes the selection and the header count; otherwise
				// it opens the preview with the recording's paths and duration.
				if (isdelete) {
					CheckBox ch = (CheckBox) view.findViewById(R.id.item_cb);
					ch.toggle();
					if (ch.isChecked()) {
						// The checkbox is toggled in code and the list follows its new state.
						// convert sets each checkbox from choicelist, so a redraw keeps the ticks.
						choicelist.add(adapter.getItem(position));
					} else {
						choicelist.remove(adapter.getItem(position));
					}
					checkSureBtn();
				} else {
					// The extras copy the folder, video, picture and time values that getData
					// stored in the bean.
					Intent intent = new Intent(LocalAndMineActivity.this,
							PreViewVideoActivity.class);
					intent.putExtra("video_uri",
							adapter.getItem(position).getVediopath());
					intent.putExtra("video_screenshot",
							adapter.getItem(position).getPicpath());
					intent.putExtra("video_time", adapter.getItem(position)
							.getTime());
					intent.putExtra("output_directory",
							adapter.getItem(position).getFilepath());
					startActivity(intent);
				}
			}
		});
		mPullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (isdelete_two) {
					CheckBox ch = (CheckBox) view.findViewById(R.id.item_cb);
					ch.toggle();
					if (ch.isChecked()) {// 选中
						mContentList.add(adapter_seelaw.getItem(position));
					} else {
						mContentList.remove(adapter_seelaw.getItem(position));
					}
					checkSureBtnTwo();
				} else {
					// The detail screen is opened for the adapter's item at the tapped position.
					startActivity(new Intent(LocalAndMineActivity.this,
							SeeLawDetailActitvty.class).putExtra(
							"video_content_id",
							adapter_seelaw.getItem(position).getId()).putExtra(
							"video_img_url",
							adapter_seelaw.getItem(position).getSnapshot()));
				}
			}
		});
	}

	/**
	 * Sets the right-hand title button for page one. It is blank when there are no recordings, and
	 * in delete mode it shows the number of selected items. Outside delete mode with recordings
	 * present, it shows "删除".
	 */
	private void checkSureBtn() {
		if (vedioList.size() == 0) {
			title_right_tv.setText("");
		} else if (isdelete) {
			// With nothing selected the header reads "确定" in surecolor, and a click on it then
			// does nothing because onClick requires a non-empty choicelist.
			if (choicelist.size() == 0) {
				title_right_tv.setText("确定");
				title_right_tv.setTextColor(getResources().getColor(
						R.color.surecolor));
			} else if (choicelist.size() > 0) {
				title_right_tv.setText("确定(" + choicelist.size() + ")");
				title_right_tv.setTextColor(getResources().getColor(
						R.color.app_red));
			}
		} else {
			title_right_tv.setText("删除");
			title_right_tv.setTextColor(Color.parseColor("#FE3824"));
		}
	}

	/**
	 * Mirrors checkSureBtn for page two, but outside delete mode it leaves the text untouched;
	 * onClick and the cancel handler set "删除" themselves.
	 */
	private void checkSureBtnTwo() {
		if (mContentList_two.size() == 0) {
			title_right_tv_two.setText("");
		} else if (isdelete_two) {
			if (mContentList.size() == 0) {
				title_right_tv_two.setText("确定");
				title_right_tv_two.setTextColor(getResources().getColor(
						R.color.surecolor));
			} else if (mContentList.size() > 0) {
				title_right_tv_two.setText("确定(" + mContentList.size() + ")");
				title_right_tv_two.setTextColor(getResources().getColor(
						R.color.app_red));
			}
		}
	}

	/**
	 * Page one is views[0] and page two is views[1]; onPageSelected and the tab clicks rely on
	 * this order.
	 */
	private void initViews() {
		title_right_tv = (TextView) findViewById(R.id.dele_text);
		back_lyt = (RelativeLayout) findViewById(R.id.back_lyt);
		title_back_iv = (ImageView) findViewById(R.id.title_back_iv);
		cancel_text = (TextView) findViewById(R.id.cancel_text);
		text_one = (TextView) findViewById(R.id.text_one);
		texttwo = (TextView) findViewById(R.id.text_two);
		line_one = findViewById(R.id.line_one);
		line_two = findViewById(R.id.line_two);

		title_right_tv_two = (TextView) findViewById(R.id.dele_text_two);
		cancel_text_two = (TextView) findViewById(R.id.cancel_text_two);
		back_lyt_two = (RelativeLayout) findViewById(R.id.back_lyt_two);
		title_back_iv_two = (ImageView) findViewById(R.id.title_back_iv_two);
		rela_text_one = (RelativeLayout) findViewById(R.id.rela_text_one);
		rela_text_two = (RelativeLayout) findViewById(R.id.rela_text_two);

		cancel_text.setOnClickListener(this);
		title_right_tv.setOnClickListener(this);
		back_lyt.setOnClickListener(this);

		cancel_text_two.setOnClickListener(this);
		title_right_tv_two.setOnClickListener(this);
		back_lyt_two.setOnClickListener(this);
		rela_text_two.setOnClickListener(this);
		rela_text_one.setOnClickListener(this);

		LayoutInflater inflater = LayoutInflater.from(this);
		views = new ArrayList<View>();
		views.add(inflater.inflate(R.layout.news_local_list, null));
		views.add(inflater.inflate(R.layout.news_see_lay_activity, null));
		vpAdapter = new FaceViewpageadapter(views, this);
		vp = (ViewPager) findViewById(R.id.viewpager);
		vp.setAdapter(vpAdapter);
		grid_View = (GridView) views.get(0).findViewById(R.id.gird_view);
		nodata_relyt = (RelativeLayout) views.get(0).findViewById(
				R.id.nodata_relyt);
		mPullToRefreshGridView = (PullToRefreshGridView) views.get(1)
				.findViewById(R.id.music_gridview);
		// Mode.BOTH enables the pull-down refresh and the pull-up next-page paths in
		// mRefreshListener.
		mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshGridView.setOnRefreshListener(mRefreshListener);
		// The user id is read once here and is sent with every list request.
		id = CLApplication.getInstance().getUser_2().getId();

		vp.setOnPageChangeListener(this);

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

		// Each page has its own header bar, so switching pages shows one of back_lyt and
		// back_lyt_two and hides the other, along with the tab colours and underline.
		switch (position) {
		case 0:
			text_one.setTextColor(Color.parseColor("#252525"));
			texttwo.setTextColor(Color.parseColor("#8B8B8B"));
			line_two.setVisibility(View.GONE);
			line_one.setVisibility(View.VISIBLE);
			back_lyt.setVisibility(View.VISIBLE);
			back_lyt_two.setVisibility(View.GONE);
			break;
		case 1:
			text_one.setTextColor(Color.parseColor("#8B8B8B"));

			texttwo.setTextColor(Color.parseColor("#252525"));
			line_two.setVisibility(View.VISIBLE);
			line_one.setVisibility(View.GONE);
			back_lyt.setVisibility(View.GONE);
			back_lyt_two.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	private void getData() {
		// vedioList is recreated and the adapter cleared before the scan, so deleted folders
		// disappear on reload.
		vedioList = new ArrayList<LocalVedioBean>();
		adapter.clear();
		// This is the same folder that initSmallVideo gives the recorder as its cache path, so new
		// recordings appear here.
		String vediospath = getFilesDir() + "/wwrecordvedio";
		try {
			int resulttime = 0;
			List<Map<String, Object>> sonpath = GetFilesUtils.getInstance()
					.getSonNode(vediospath);
			if (sonpath != null) {
				for (int i = 0; i < sonpath.size(); i++) {
					// Only subfolders are considered; loose files in the recording folder are
					// ignored.
					if ((Boolean) sonpath.get(i).get("fIsDir")) {
						String sonsonpath = sonpath.get(i).get("fPath") + "";
						List<Map<String, Object>> result = GetFilesUtils
								.getInstance().getSonNode(sonsonpath);
						// A subfolder counts as a recording only when it holds exactly two
						// entries; an entry of type mp4 becomes the video and the other entry
						// becomes the picture.
						if (result.size() == 2) {
							String vediopath = "", picpath = "";
							if (result.get(0).get("fFileType").equals("mp4")) {
								vediopath = result.get(0).get("fPath") + "";
							} else {
								picpath = result.get(0).get("fPath") + "";
								// The duration is the two characters just before a four-character
								// extension: a picture path ending "_08.jpg" gives substring "08",
								// which parses to 8. A non-numeric pair throws, which ends the
								// whole scan in the catch below, leaving the adapter cleared.
								resulttime = Integer
										.parseInt(picpath.substring(
												picpath.length() - 6,
												picpath.length() - 4));
							}
							if (result.get(1).get("fFileType").equals("mp4")) {
								vediopath = result.get(1).get("fPath") + "";
							} else {
								picpath = result.get(1).get("fPath") + "";
								resulttime = Integer
										.parseInt(picpath.substring(
												picpath.length() - 6,
												picpath.length() - 4));
							}
							LocalVedioBean localVedioBean = new LocalVedioBean();
							localVedioBean.setTime(resulttime);
							localVedioBean.setFilepath(sonsonpath);
							localVedioBean.setPicpath(picpath);
							localVedioBean.setVediopath(vediopath);
							vedioList.add(localVedioBean);
						}
					}
				}
				// nodata_relyt is shown whenever the scan finds no valid recording folder.
				if (vedioList != null && vedioList.size() > 0) {
					adapter.addAll(vedioList);
					nodata_relyt.setVisibility(View.GONE);
				} else {
					nodata_relyt.setVisibility(View.VISIBLE);
				}
				// Refreshing the header here makes it blank when there are no recordings and "删除"
				// otherwise, unless delete mode is on.
				checkSureBtn();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 上下拉刷新
	 */
	PullToRefreshBase.OnRefreshListener<GridView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<GridView>() {
		@Override
		public void onRefresh(PullToRefreshBase<GridView> refreshView) {
			String label = DateUtils.formatDateTime(
					getApplicationContext(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

			// The header case restarts from page 0 with replacement, and the footer case asks for
			// the next page with folg false so addBean appends.
			if (mPullToRefreshGridView.isHeaderShown()) {
				folg = true;
				mContentList_two.clear();
				pageIndex = 0;
				requestPackage.getSeeLawVideoList(pageIndex, id);
			} else if (mPullToRefreshGridView.isFooterShown()) {
				folg = false;
				pageIndex++;
				requestPackage.getSeeLawVideoList(pageIndex, id);
			}
		}
	};

	@Override
	public void onClick(View view) {
		// Each page has its own back, cancel and delete-or-confirm controls; the tab clicks only
		// move the pager.
		switch (view.getId()) {
		case R.id.back_lyt:
			finish();
			break;
		case R.id.cancel_text:
			// choicelist is not cleared here, so earlier ticks show again the next time delete
			// mode is entered.
			isdelete = false;
			cancel_text.setVisibility(View.GONE);
			title_back_iv.setVisibility(View.VISIBLE);
			title_right_tv.setText("删除");
			title_right_tv.setTextColor(Color.parseColor("#FE3824"));
			adapter.notifyDataSetChanged();
			break;
		case R.id.back_lyt_two:
			finish();
			break;
		case R.id.cancel_text_two:
			isdelete_two = false;
			cancel_text_two.setVisibility(View.GONE);
			title_back_iv_two.setVisibility(View.VISIBLE);
			title_right_tv_two.setText("删除");
			title_right_tv_two.setTextColor(Color.parseColor("#FE3824"));
			adapter_seelaw.notifyDataSetChanged();
			break;
		case R.id.rela_text_one:
			vp.setCurrentItem(0);
			break;
		case R.id.rela_text_two:
			vp.setCurrentItem(1);
			break;
		case R.id.dele_text:
			// The header text acts as the mode state: "删除" enters delete mode, and any other text
			// ("确定" or "确定(n)") confirms the current selection.
			if (title_right_tv.getText().equals("删除")) {
				isdelete = true;
				title_right_tv.setText("确定");
				cancel_text.setVisibility(View.VISIBLE);
				title_back_iv.setVisibility(View.GONE);
				title_right_tv.setTextColor(getResources().getColor(
						R.color.surecolor));
				adapter.notifyDataSetChanged();
			} else {
				if (choicelist.size() > 0) {
					showDelDialog();
				}
			}
			break;
		case R.id.dele_text_two:
			if (title_right_tv_two.getText().equals("删除")) {
				isdelete_two = true;
				title_right_tv_two.setText("确定");
				cancel_text_two.setVisibility(View.VISIBLE);
				title_back_iv_two.setVisibility(View.GONE);
				title_right_tv_two.setTextColor(getResources().getColor(
						R.color.surecolor));
				adapter_seelaw.notifyDataSetChanged();
			} else {
				if (mContentList.size() > 0) {
					showDelDialogTwo();
				}
			}
			break;
		}
	}

	private void showDelDialogTwo() {
		CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(
				LocalAndMineActivity.this);
		builder.setMessage("确定要删除吗？");

		// The positive slot carries the cancel label and only dismisses, and deletion runs from
		// the negative slot; showDelDialog uses the same layout.
		builder.setPositiveButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("确认删除",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						deleteVedio_two();
						dialog.dismiss();
					}
				});
		builder.create(false).show();
	}

	private void showDelDialog() {
		CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(
				LocalAndMineActivity.this);
		builder.setMessage("确定要删除吗？");

		builder.setPositiveButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("确认删除",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						deleteVedio();
						dialog.dismiss();
					}
				});
		builder.create(false).show();
	}

	private void deleteVedio_two() {
		// Only reached through showDelDialogTwo, which needs a non-empty mContentList, so the
		// builder always ends in a comma for the trim to drop. For ids 12 and 7 it builds "12,7,"
		// and video_string becomes "12,7".
		sb1.setLength(0);
		for (int i = 0; i < mContentList.size(); i++) {
			sb1.append(mContentList.get(i).getId() + ",");
		}

		video_string = sb1.substring(0, sb1.length() - 1);
		dele_intet_Video();
		if (mContentList_two != null && mContentList_two.size() > 0) {

		}
	}

	/**
	 * sb1 is reused across deletions; setLength(0) empties it before each build.
	 */
	public StringBuilder sb1 = new StringBuilder();
	private String video_string = "";

	/**
	 * Sends the comma-joined ids in one request as the videoIds parameter.
	 */
	private void dele_intet_Video() {
		Map<String, String> maps = new HashMap<>();
		maps.put("videoIds", video_string);
		HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.BATCH_REMOVE),
				maps, new IRsCallBack() {
					@Override
					public void successful(Object o, String s) {

						// The selected items leave the loaded list only once the server confirms
						// the removal.
						mContentList_two.removeAll(mContentList);
						mContentList.clear();
						checkSureBtnTwo();
						adapter_seelaw.replaceAll(mContentList_two);
						adapter_seelaw.notifyDataSetChanged();
					}

					// On failure nothing local changes, so the selection and delete mode stay as
					// they were.
					@Override
					public boolean fail(Object o, String s) {

						return false;
					}
				});

	}

	private void deleteVedio() {
		for (int i = 0; i < choicelist.size(); i++) {
			// Each selected recording's whole folder is deleted and the bean is dropped from
			// vedioList; delete mode stays on afterwards with an empty selection.
			FileUtils.deleteDir(choicelist.get(i).getFilepath());
			vedioList.remove(choicelist.get(i));
		}
		choicelist.clear();
		checkSureBtn();
		adapter.replaceAll(vedioList);
		if (vedioList != null && vedioList.size() > 0) {
			nodata_relyt.setVisibility(View.GONE);
		} else {
			nodata_relyt.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void addBean(SeeLawVideoBean beann) {
		// On a refresh the loaded list is replaced outright. On a next-page load the records are
		// appended, and an empty page shows the loadall toast; pageIndex has already been advanced
		// at that point.
		if (folg) {
			mContentList_two.clear();
			mContentList_two.addAll(beann.getRecords());
			adapter_seelaw.replaceAll(mContentList_two);
		} else {
			if (beann != null && beann.getRecords().size() > 0) {
				mContentList_two.addAll(beann.getRecords());
				adapter_seelaw.addAll(beann.getRecords());
			} else {
				ToastUtils.ShowToastMessage(R.string.loadall, this);
			}
		}
		adapter_seelaw.notifyDataSetChanged();
		mPullToRefreshGridView.onRefreshComplete();
		// The record prompt appears only after a refresh, and only when the server returned no
		// videos and the last scan found no local recordings.
		if (folg && beann.getRecords().size() == 0 && vedioList.size() == 0) {
			showNoVideoDialog();
		}
	}

	@Override
	public void showEmpty() {
		// Ends the pull indicator without touching either list.
		mPullToRefreshGridView.onRefreshComplete();
	}

	/**
	 * 初始化小视频信息
	 */
	public void initSmallVideo(Context context) {
		// 设置拍摄视频缓存路径
		File dcim = new File(context.getFilesDir().getPath());
		// Points the recorder at the folder that getData scans, so finished recordings show on
		// page one.
		VCamera.setVideoCachePath(dcim + "/" + "wwrecordvedio/");
		// 关闭log输出
		VCamera.setDebugMode(false);
		// 初始化拍摄
		VCamera.initialize(context);

	}

	/**
	 * Offers to start recording when the user has neither published nor local videos; either
	 * answer also ends the pull indicator.
	 */
	private void showNoVideoDialog() {
		CustomNoticeDialog.Builder builder = new CustomNoticeDialog.Builder(
				LocalAndMineActivity.this);
		builder.setMessage("您还没有发布过视频是否要立即上传？");

		builder.setPositiveButton("是",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mPullToRefreshGridView.onRefreshComplete();
						// The recorder is started with PreViewVideoActivity's class name, which
						// leads to the same preview screen that local grid taps open.
						MediaRecorderActivity.goSmallVideoRecorder(
								LocalAndMineActivity.this,
								PreViewVideoActivity.class.getName(), 17000,
								3000);
					}
				});
		builder.setNegativeButton("否",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mPullToRefreshGridView.onRefreshComplete();
					}
				});
		builder.create(false).show();
	}
}
