/*
 * A management panel for one moment record: it inflates a bar of action buttons and labels each
 * one from the record's recommend, joinCircle and disabled flags. A tap on a button either posts
 * the reverse action straight away or asks for confirmation first. Adding the moment to circles is
 * two steps: getMyCircleList fetches the user's circles, then showSelection opens a checklist
 * dialog whose buttons return to onClick. Every network callback that succeeds writes the new flag
 * into recordsBean and relabels the matching button, so the next tap does the opposite action.
 */
package com.belvotia.cunli.ui.netpackage;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.Beans;
import com.belvotia.cunli.bean.CircleBean;
import com.belvotia.cunli.bean.MomentPageBean;
import com.belvotia.cunli.customview.CustomIntegralDialog;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.villagetalk.VillageTalkUpsAllActivity;
import com.belvotia.cunli.ui.villagetalk.adapter.CircleListViewAdapter;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示各个动态管理页面
 *
 */
public class DynamicManagerView extends RelativeLayout implements View.OnClickListener{
	private Context context;

	private LinearLayout lly_selection;
	private LinearLayout lly_circles;
	private LinearLayout lly_dynamic;
	private LinearLayout lly_comments;

	private ImageView img_selection;
	private ImageView img_circles;
	private ImageView img_dynamic;
	private ImageView img_comments;

	private TextView tv_selection;
	private TextView tv_circles;
	private TextView tv_dynamic;
	private TextView tv_comments;
	/**
	 * Divider shown only in the two-button layout chosen by isShowTwo.
	 */
	private View view_line;

	private View dynamicManagerView;
	/**
	 * Circle-selection dialog; only showSelection assigns it, and the confirm button and
	 * sendSaveCircle dismiss it.
	 */
	private Dialog dialog;
	private Button negativeButton;
	private Button positiveButton;
	private TextView tv_toast;
	private ListView listvew;
	private CircleListViewAdapter circleListViewAdapter;
	/**
	 * Circles from the most recent CIRCLE_LIST reply; rows of the selection dialog map to this
	 * list by position.
	 */
	private List<CircleBean.RecordsBean> mCircleBeanList;
	/**
	 * Must be non-null when initView runs, because the if statement unboxes it; true hides the
	 * recommend and circle buttons.
	 */
	private Boolean isShowTwo;//展示哪个布局
	/**
	 * Shared model for the whole view: onClick reads its flags to choose an action and the
	 * callbacks write the new flag back.
	 */
	private MomentPageBean.Records recordsBean;
	private StringBuffer mStringBuffer;
	/**
	 * Ids of the checked circles; it is cleared and refilled on each confirm tap, so no ids carry
	 * over from an earlier attempt.
	 */
	private List<Integer> listItemID=new ArrayList<>();
	private View inflate;

	/**
	 * Neither attribute-set constructor calls initView, so a view built this way has no children
	 * and no record.
	 */
	public DynamicManagerView(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public DynamicManagerView(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * The only constructor that builds the panel; recordsBean must be non-null because
	 * initJudgestate reads it at once.
	 */
	public DynamicManagerView(Context context,MomentPageBean.Records recordsBean,Boolean isShowTwo) {
		super(context);
		this.context = context;
		this.recordsBean=recordsBean;
		this.isShowTwo=isShowTwo;
		initView();
	}

	/**
	 * 初始化主控件
	 */
	private void initView() {
		// Inflated with no parent, so the fill-parent params are set by hand before addView
		// attaches it.
		dynamicManagerView = LayoutInflater.from(context).inflate(R.layout.dynamic_manager_layout,null);
		lly_selection = (LinearLayout) dynamicManagerView.findViewById(R.id.lly_selection);
		lly_circles = (LinearLayout) dynamicManagerView.findViewById(R.id.lly_circles);
		lly_dynamic = (LinearLayout) dynamicManagerView.findViewById(R.id.lly_dynamic);
		lly_comments = (LinearLayout) dynamicManagerView.findViewById(R.id.lly_comments);

		img_selection = (ImageView) dynamicManagerView.findViewById(R.id.img_selection);
		img_circles = (ImageView) dynamicManagerView.findViewById(R.id.img_circles);
		img_dynamic = (ImageView) dynamicManagerView.findViewById(R.id.img_dynamic);
		img_comments = (ImageView) dynamicManagerView.findViewById(R.id.img_comments);

		tv_selection = (TextView) dynamicManagerView.findViewById(R.id.tv_selection);
		tv_circles = (TextView) dynamicManagerView.findViewById(R.id.tv_circles);
		tv_dynamic = (TextView)dynamicManagerView.findViewById(R.id.tv_dynamic);
		tv_comments = (TextView) dynamicManagerView.findViewById(R.id.tv_comments);
		view_line = dynamicManagerView.findViewById(R.id.view_line);

		lly_selection.setOnClickListener(this);
		lly_circles.setOnClickListener(this);
		lly_dynamic.setOnClickListener(this);
		lly_comments.setOnClickListener(this);

		// Two-button mode leaves only the block and comments actions visible.
		if(isShowTwo){
			lly_selection.setVisibility(View.GONE);
			lly_circles.setVisibility(View.GONE);
			view_line.setVisibility(View.VISIBLE);
		}else{
			lly_selection.setVisibility(View.VISIBLE);
			lly_circles.setVisibility(View.VISIBLE);
			view_line.setVisibility(View.GONE);
		}
		// Runs after every findViewById above, because it sets text and images on those views.
		initJudgestate();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		dynamicManagerView.setLayoutParams(layoutParams);
		addView(dynamicManagerView);
	}

	/**
	 * 初始化状态
	 */
	private void initJudgestate() {
		// Each flag picks the label of the reverse action and a gray icon when set; in the unset
		// branches no text color is set, so the layout's own color remains.
		if(recordsBean.isRecommend()){
			tv_selection.setText("取消精选");
			tv_selection.setTextColor(getResources().getColor(R.color.tv_village_color));
			img_selection.setImageResource(R.drawable.img_selection_gray);
		}else{
			tv_selection.setText("设为精选");
			img_selection.setImageResource(R.drawable.img_selection);
		}
		if(recordsBean.isDisabled()){
			tv_dynamic.setText("取消屏蔽");
			tv_dynamic.setTextColor(getResources().getColor(R.color.tv_village_color));
			img_dynamic.setImageResource(R.drawable.img_dynamic_gray);
		}else{
			tv_dynamic.setText("屏蔽动态");
			img_dynamic.setImageResource(R.drawable.img_dynamic);
		}
		if(recordsBean.isJoinCircle()){
			tv_circles.setText("取消推入");
			tv_circles.setTextColor(getResources().getColor(R.color.tv_village_color));
			img_circles.setImageResource(R.drawable.img_circles_gray);
		}else{
			tv_circles.setText("推入圈子");
			img_circles.setImageResource(R.drawable.img_circles);
		}
	}

	/**
	 * 各种点击事件处理
	 */
	@Override
	public void onClick(View view){
		// Handles both the panel buttons and the two dialog buttons, because showSelection
		// registers this same listener on negativeButton and positiveButton.
		switch (view.getId()){
			case R.id.lly_selection:
				// Removing the featured status posts type 0 with no prompt; setting it goes
				// through a confirmation dialog that posts type 1.
				if(recordsBean.isRecommend()){
					sendUpdateForRecommend(0);
				}else{//设为精选
					showDialogTwo(1);
				}
				break;
			case R.id.lly_circles:
				// When the moment is already in a circle, one tap removes it; otherwise the circle
				// list is fetched and the checklist dialog opens only if the list is non-empty.
				if(recordsBean.isJoinCircle()){
					cancleSaveCircle();
				}else{
					getMyCircleList();
				}
				break;
			case R.id.lly_dynamic:
				// Same pattern as the featured button: unblocking posts type 0 directly, blocking
				// needs confirmation and posts type 1.
				if (recordsBean.isDisabled()){
					sendUpdateForMomDisabled(0);
				}else{
					showDialog(1);
				}
				break;
			case R.id.lly_comments:
				// Opens the activity that lists this moment's likes and comments, passing the
				// record id as the "id" extra.
				context.startActivity(new Intent(context, VillageTalkUpsAllActivity.class)
						.putExtra("id",recordsBean.getId()));
				break;
			case R.id.negativeButton://推入圈子取消
				dialog.dismiss();
				break;
			case R.id.positiveButton://推入圈子确认
				listItemID.clear();
				// Position i in the adapter's selection store is matched to the same index in
				// mCircleBeanList, so both must come from the same list.
				for (int i = 0; i <circleListViewAdapter.getIsSelected().size() ; i++) {
					if (circleListViewAdapter.getIsSelected().get(i)) {
						listItemID.add(mCircleBeanList.get(i).getId());
					}
				}
				// With nothing checked, the hint in the dialog is shown and the dialog stays open.
				if (listItemID.size()==0){
					tv_toast.setVisibility(VISIBLE);
					return;
				}
				// Builds a comma-joined id string with a trailing comma, e.g. circles 7 and 9
				// checked give "7,9,".
				mStringBuffer = new StringBuffer();
				for (int temp=0;temp<listItemID.size();temp++) {
					mStringBuffer.append(listItemID.get(temp)+",");
				}
				tv_toast.setVisibility(GONE);
				sendSaveCircle(mStringBuffer.toString());
				break;
		}

	}
	/**
	 * 推入圈子
	 */
	private void sendSaveCircle(String circleIds){
		// Without a network only a toast is shown, and the selection dialog stays open.
		if (NetUtil.isNetAvailable(context)){
			Map<String,String> maps=new HashMap<>();
			maps.put("circleIds",""+circleIds);
			maps.put("momentId",""+recordsBean.getId());
			// The token is sent as "t" only when one is stored; otherwise the request goes without
			// it.
			if (PreferencesUtils.getString(context,CLConfig.TOKEN)!=null){
				maps.put("t", PreferencesUtils.getString(context,CLConfig.TOKEN));
			}
			HttpManager.getDefault().post(HttpUrl.SAVE_CIRCLE,maps, new IRsCallBack<Beans>() {
				@Override
				public void successful(Beans data, String json) {
					if (data != null) {
						if (data.result){
							ToastUtils.showCustomToast2(context, "", R.drawable.copy_ok, "推入圈子成功", "");
							recordsBean.setJoinCircle(true);
							tv_circles.setText("取消推入");
							tv_circles.setTextColor(getResources().getColor(R.color.tv_village_color));
							img_circles.setImageResource(R.drawable.img_circles_gray);
							// The dialog closes on both a true and a false result, but stays open
							// when the reply is null.
							dialog.dismiss();
						}else{
							ToastUtils.showCustomToast2(context, "", R.drawable.copy_ok, "推入圈子失败", "");
							dialog.dismiss();
						}
					} else {
						ToastUtils.ShowToastMessage(R.string.intent_wrong, context);
					}
				}
				@Override
				public boolean fail(Beans data, String json) {
					return false;
				}
			},Beans.class);
		}else{
			ToastUtils.ShowToastMessage(R.string.nonet, context);
		}
	}
	/**
	 * 取消推入圈子
	 */
	private void cancleSaveCircle(){
		// Removes the moment from all circles at once, since only momentId is sent, with no prompt
		// and no dialog.
		if (NetUtil.isNetAvailable(context)){
			Map<String,String> maps=new HashMap<>();
			maps.put("momentId",""+recordsBean.getId());
			if (PreferencesUtils.getString(context,CLConfig.TOKEN)!=null){
				maps.put("t", PreferencesUtils.getString(context,CLConfig.TOKEN));
			}
			HttpManager.getDefault().post(HttpUrl.REMOVE_CIRCLE,maps, new IRsCallBack<Beans>() {
				@Override
				public void successful(Beans data, String json) {
					if (data != null) {
						if (data.result){
							ToastUtils.showCustomToast2(context, "", R.drawable.img_cancle, "取消推入圈子成功", "");
							// Resets the flag and the button so the next tap takes the
							// fetch-and-select path again.
							recordsBean.setJoinCircle(false);
							tv_circles.setText("推入圈子");
							img_circles.setImageResource(R.drawable.img_circles);
							tv_circles.setTextColor(getResources().getColor(R.color.circle_tv_01));
						}else{
							ToastUtils.showCustomToast2(context, "", R.drawable.img_cancle, "取消推入圈子失败", "");
						}
					} else {
						ToastUtils.ShowToastMessage(R.string.intent_wrong, context);
					}
				}
				@Override
				public boolean fail(Beans data, String json) {
					return false;
				}
			},Beans.class);
		}else{
			ToastUtils.ShowToastMessage(R.string.nonet, context);
		}
	}

	/**
	 * 推入圈子
	 */
	private void showSelection() {
		// Creates a new dialog on each call and stores it in the shared field, so onClick and
		// sendSaveCircle act on the latest one.
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		inflate = LayoutInflater.from(context).inflate(R.layout.show_selection_layout, null);
		negativeButton = (Button) inflate.findViewById(R.id.negativeButton);//取消
		positiveButton = (Button) inflate.findViewById(R.id.positiveButton);//确认
		tv_toast = (TextView) inflate.findViewById(R.id.tv_toast);
		negativeButton.setOnClickListener(this);
		positiveButton.setOnClickListener(this);
		listvew = (ListView) inflate.findViewById(R.id.listvew);
		// mCircleBeanList must already hold the reply from getMyCircleList; that is the only
		// caller, and it checks that the list is non-empty.
		circleListViewAdapter = new CircleListViewAdapter(context,mCircleBeanList);

		listvew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Toggles the row's own checkbox, then records the new state under the row
				// position, which the confirm handler reads.
				CircleListViewAdapter.ViewHolderList holder = (CircleListViewAdapter.ViewHolderList) view.getTag();
				holder.item_cb.toggle();
				circleListViewAdapter.getIsSelected().put(i, holder.item_cb.isChecked());

			}
		});

		listvew.setAdapter(circleListViewAdapter);
		// Must follow setAdapter because setListViewHeight reads the adapter from the ListView and
		// returns early when there is none.
		setListViewHeight(listvew);
		circleListViewAdapter.notifyDataSetChanged();
		//获取Dialog的window窗口
		Window dialogWindow = dialog.getWindow();
		//设置窗口在屏幕中央
		dialogWindow.setGravity(Gravity.CENTER);
		//窗口宽度设为屏幕宽度
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Takes the full screen width and puts the window in the center; the content view is set
		// after the dialog has been shown.
		lp.width = getResources().getDisplayMetrics().widthPixels;
		dialogWindow.setAttributes(lp);
		dialogWindow.setContentView(inflate);

	}

	/**
	 * Sizes the ListView so that it shows at most four rows without an inner scroll, by measuring
	 * those rows one by one.
	 */
	public void setListViewHeight(ListView listView) {
		ListAdapter listAdapter =listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len;
		// The row count is capped at 4, matching the limit sent by getMyCircleList.
		if (listAdapter.getCount() > 4) {
			len = 4;
		} else {
			len = listAdapter.getCount();
		}
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) measures with UNSPECIFIED width and height, so each row reports its
			// natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Divider count comes from the full adapter count, e.g. 3 rows of 120 px with a 1 px
		// divider give 360 + 1 * 2 = 362.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
	/**
	 * Fetches the first page of the user's circles and, on a non-empty result, opens the selection
	 * dialog.
	 */
	private void getMyCircleList() {
		if (NetUtil.isNetAvailable(context)) {
			Map<String, String> maps = new HashMap<>();
			// Only the first four circles are requested, so the dialog shows at most that many.
			maps.put("limit","4");
			maps.put("start","0");
			if (PreferencesUtils.getString(context,CLConfig.TOKEN)!=null){
				maps.put("t",PreferencesUtils.getString(context,CLConfig.TOKEN));
			}
			HttpManager.getDefault().post(HttpUrl.CIRCLE_LIST, maps, new IRsCallBack<CircleBean>() {
				@Override
				public void successful(CircleBean data, String json) {
					if (data != null) {
						// The stored list is replaced on every reply, even a null or empty one,
						// before the size check.
						mCircleBeanList=data.getRecords();
						// A null or empty records list leads to a message dialog with one dismiss
						// button instead of the selection dialog.
						if (mCircleBeanList!=null&&mCircleBeanList.size()>0){
							showSelection();
						}else{
							CustomIntegralDialog.Builder builder=new CustomIntegralDialog.Builder(context);
							builder.setMessage("暂无圈子");
							builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							// This dialog is shown when the reply has no circles.
							builder.create(true).show();
						}
					} else {
						ToastUtils.ShowToastMessage(R.string.intent_wrong, context);
					}
				}
				@Override
				public boolean fail(CircleBean data, String json) {
					return false;
				}
			}, CircleBean.class);
		}else{
			ToastUtils.ShowToastMessage(R.string.nonet, context);
		}
	}

	/**
	 * 屏蔽动态
	 */
	private void showDialog(final int type) {
		// Confirmation before blocking; it only ever receives type 1 from onClick.
		CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(context);
		builder.setMessage("确认屏蔽该动态吗？");
		// The builder's positive slot carries the cancel label and only dismisses; the negative
		// slot carries the confirm label and sends the request.
		builder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("确认屏蔽",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						dialog.dismiss();
						sendUpdateForMomDisabled(type);
					}
				});
		builder.create(false).show();
	}
	/**
	 * 设为精选动态
	 */
	private void showDialogTwo(final int type) {
		CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(context);
		builder.setMessage("确认设置该动态为精选吗？");
		builder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("确认设置",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						dialog.dismiss();
						sendUpdateForRecommend(type);
					}
				});
		builder.create(false).show();
	}

	/**
	 * 讨论管理(屏蔽)
	 */
	private void sendUpdateForMomDisabled(final int type) {

		if (NetUtil.isNetAvailable(context)) {
			Map<String, String> maps = new HashMap<>();
			maps.put("momentId",""+recordsBean.getId());

			// Both branches store the same value, so the posted type is just the argument: 0 to
			// unblock, 1 to block.
			if (recordsBean.isDisabled()) {
				maps.put("type", ""+type);
			}else{
				maps.put("type", ""+type);
			}

			if (PreferencesUtils.getString(context,CLConfig.TOKEN)!=null){
				maps.put("t",PreferencesUtils.getString(context,CLConfig.TOKEN));
			}
			HttpManager.getDefault().post(HttpUrl.UPDATE_FORMOM_DISABLED, maps, new IRsCallBack<Beans>() {
				@Override
				public void successful(Beans data, String json) {
					if (data != null) {
						if (data.result) {
							// The new state comes from type, not from the current flag, so the
							// view matches whatever the caller asked for.
							if (type == 0) {
								ToastUtils.showCustomToast2(context, "", R.drawable.img_cancle, "取消屏蔽动态成功", "");
								tv_dynamic.setText("屏蔽动态");
								recordsBean.setDisabled(false);
								img_dynamic.setImageResource(R.drawable.img_dynamic);
								tv_dynamic.setTextColor(getResources().getColor(R.color.circle_tv_01));
							} else {
								ToastUtils.showCustomToast2(context, "", R.drawable.copy_ok, "屏蔽动态成功", "");
								tv_dynamic.setText("取消屏蔽");
								recordsBean.setDisabled(true);
								img_dynamic.setImageResource(R.drawable.img_dynamic_gray);
								tv_dynamic.setTextColor(getResources().getColor(R.color.tv_village_color));
							}
						} else {
							if (type == 0) {
								ToastUtils.showCustomToast2(context, "", R.drawable.img_cancle, "取消屏蔽动态失败", "");
							} else {
								ToastUtils.showCustomToast2(context, "", R.drawable.copy_ok, "屏蔽动态失败", "");
							}
						}
					} else {
						ToastUtils.ShowToastMessage(R.string.intent_wrong, context);
					}
				}
				@Override
				public boolean fail(Beans data, String json) {
					return false;
				}
			},Beans.class);
		}else{
			ToastUtils.ShowToastMessage(R.string.nonet, context);
		}
	}
	/**
	 * 设为精选(精选)
	 */
	private void sendUpdateForRecommend(final int type) {
		if (NetUtil.isNetAvailable(context)) {
			Map<String, String> maps = new HashMap<>();
			maps.put("momentId",""+recordsBean.getId());
			// As in the block request, both branches send the argument unchanged.
			if (recordsBean.isRecommend()) {//精选取消精选
				maps.put("type", ""+type);
			}else{
				maps.put("type", ""+type);
			}
			if (PreferencesUtils.getString(context,CLConfig.TOKEN)!=null){
				maps.put("t", PreferencesUtils.getString(context,CLConfig.TOKEN));
			}
			HttpManager.getDefault().post(HttpUrl.UPDATE_FORMOM_ECOMMEND, maps, new IRsCallBack<Beans>() {
				@Override
				public void successful(Beans data, String json) {
					if (data != null) {
						if (data.result) {
							// Failure and success both show a toast chosen by type, but only
							// success changes recordsBean and the button.
							if (type==0){
								ToastUtils.showCustomToast2(context, "", R.drawable.img_cancle, "取消精选动态成功","");
								tv_selection.setText("设为精选");
								recordsBean.setRecommend(false);
								img_selection.setImageResource(R.drawable.img_selection);
								tv_selection.setTextColor(getResources().getColor(R.color.circle_tv_01));
							}else{
								ToastUtils.showCustomToast2(context, "", R.drawable.copy_ok, "设为精选动态成功","");
								tv_selection.setText("取消精选");
								recordsBean.setRecommend(true);
								img_selection.setImageResource(R.drawable.img_selection_gray);
								tv_selection.setTextColor(getResources().getColor(R.color.tv_village_color));
							}
						} else {
							if (type==0){
								ToastUtils.showCustomToast2(context, "", R.drawable.img_cancle, "取消精选动态失败","");
							}else{
								ToastUtils.showCustomToast2(context, "", R.drawable.copy_ok, "设为精选动态失败","");

							}

						}

					} else {
						ToastUtils.ShowToastMessage(R.string.intent_wrong, context);
					}
				}
				@Override
				public boolean fail(Beans data, String json) {
					return false;
				}
			},Beans.class);

		}else{
			ToastUtils.ShowToastMessage(R.string.nonet, context);
		}
	}
}
