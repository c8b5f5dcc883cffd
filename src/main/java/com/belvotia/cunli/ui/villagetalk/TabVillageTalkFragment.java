/*
 * Shows a paged, pull-to-refresh list of topics from the server, filtered by the scope value mtype
 * that newInstance stores in the fragment arguments. onActivityCreated sets up the list and starts
 * a load; getData(int) sends the GET request, and its handler parses a TopicResponseBean and
 * passes the topic list to setListData. The adapter from setListAdapter binds each Topic to a row:
 * avatar and name open the user profile, the praise area calls GiveGoodtopic, and image thumbnails
 * open ImagePagerActivity. Tapping a row opens TimelineDetailActivity with the topic as JSON.
 * Praise state lives in the shared map, and the scope popup reloads the list after changing mtype.
 */
package com.belvotia.cunli.ui.villagetalk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chatui.adapter.ExpressionPagerAdapter;
import com.easemob.chatui.utils.SmileUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.bean.ConvenientKnowledgeResponseBean;
import com.belvotia.cunli.bean.TopicResponseBean;
import com.belvotia.cunli.bean.TopicResponseBean.Topic;
import com.belvotia.cunli.ui.BaseListFragment;
import com.belvotia.cunli.ui.common.ImagePagerActivity;
import com.belvotia.cunli.ui.common.UserInfoDetailActivity;
import com.belvotia.cunli.ui.friends.CreateHelpActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ImageloaderDisplayRoundImg;
import com.belvotia.cunli.util.SystemUtil;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.customview.FullSizeGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class TabVillageTalkFragment extends BaseListFragment implements OnClickListener {

	private View view;


	/**
	 * Pager for the emoticon panel; its adapter is built from an empty view list, so it has no
	 * pages.
	 */
	private ViewPager expressionViewpager;
	/**
	 * Emoticon resource names "ee_1" to "ee_35", filled in onActivityCreated by getExpressionRes.
	 */
	private List<String> reslist;
	private LinearLayout ll_face_container;
	/**
	 * Input method service handle, fetched in onActivityCreated and fetched again in hideKeyboard
	 * before use.
	 */
	private InputMethodManager manager;
	private ImageView iv_fabu,iv_ishelp;
	/**
	 * popUp is the publish menu built by fabu and mpopUp is the scope menu built by choice; each
	 * is built on its first call and reused after that.
	 */
	private PopupWindow popUp,mpopUp  ;
	/**
	 * Topic type of the row last tapped, written by onListItemClick; GiveGood sends type+1 to the
	 * server.
	 */
	private int type= 1;
	/**
	 * List scope: set from the "type" argument, changed to 3, 2 or 1 by the scope popup, sent as
	 * the "type" request parameter, and used to show the "from" line on rows when it is not 1.
	 */
	private int mtype=1;
	private ImageButton areaButton;

	/**
	 * Praised item ids mapped to "1", shared by GiveGood and GiveGoodtopic so a second tap on the
	 * same id only shows a toast; it lives only as long as this fragment instance.
	 */
	private Map map=new HashMap();

	/**
	 * Use this factory to create the fragment: onCreateView reads "type" from getArguments(),
	 * which is null for an instance created without arguments and would throw.
	 */
	public static TabVillageTalkFragment newInstance(int type) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		TabVillageTalkFragment f = new TabVillageTalkFragment();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field because onActivityCreated and fabu look up child views through it.
		view = inflater.inflate(R.layout.fragment_help, container, false);
		// Read here, before onActivityCreated starts the first load, so the first request already
		// carries the right scope.
		mtype=getArguments().getInt("type");
		return view;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);


		manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		// Keeps the soft keyboard hidden when this window gains focus.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


		ll_face_container = (LinearLayout)view.findViewById(R.id.ll_face_container);


		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


		expressionViewpager = (ViewPager) view.findViewById(R.id.vPager);
		// Builds 35 names, "ee_1" through "ee_35".
		reslist=getExpressionRes(35);
		List<View> views = new ArrayList<View>();

		ExpressionPagerAdapter expressionViewPagerAdapter = new ExpressionPagerAdapter(views);
		expressionViewpager.setAdapter(expressionViewPagerAdapter);



		// Set up the list view, allow pulling from both ends, then request the first page.
		init(view, R.id.listview);
		setPullToRefreshListViewModeBOTH();
		getData();
	}

	@Override
	public QuickAdapter setListAdapter() {
		// Row adapter; convert runs again for each recycled row, so every branch below must reset
		// what an earlier topic may have set.
		return new QuickAdapter<TopicResponseBean.Topic>(getActivity(), R.layout.list_item_topic) {
			@Override
			protected void convert(BaseAdapterHelper helper, final Topic item) {
				// SmileUtils replaces emoticon codes in the introduction with image spans, which
				// is why the text is set with BufferType.SPANNABLE.
				Spannable span = SmileUtils.getSmiledText(context, item.getIntroduce());
				ImageView img_avatar=(ImageView) helper.getView().findViewById(R.id.img_avatar);
				TextView tv=(TextView) helper.getView().findViewById(R.id.content);
				tv.setText(span, TextView.BufferType.SPANNABLE);
				// Zero counts show a placeholder label instead of 0: a comment count of 0 shows
				// "评论", a count of 3 shows "3", and praise works the same with "赞". The help icon
				// shows only for type 1, and the area line reads "来自" plus the area or stays
				// empty.
				helper
						.setText(R.id.tv_name, item.getTruename())
						.setText(R.id.send_time, item.getAddtime())
						.setText(R.id.comment_num, item.getCommentcount()==0?"评论":String.valueOf(item.getCommentcount()))
						.setText(R.id.prase_num, item.getLook()==0?"赞":String.valueOf(item.getLook()))
						.setVisible(R.id.iv_ishelp,item.getType()==1)
						.setVisible(R.id.from_lyt,mtype!=1)
						.setText(R.id.from_tv,item.getS_area()!=null&&item.getS_area().length()>0? "来自"+item.getS_area():"")
				.setVisible(R.id.tv_more,tv.getLineCount()>8);
				ImageloaderDisplayRoundImg.show(item.getTxpic(),img_avatar);
				// Captured as final so the avatar and name listeners below can open the profile
				// for this row's user.
				final String userid=item.getUserid();
				item.getItemid();
				item.getItem_mid();

				// Full-size image URLs; thumbnails come from getPics, and the viewer is given this
				// list with the tapped position, so the two lists are indexed alike.
				final List bigpics=item.getBig_pics();
				helper.setOnClickListener(R.id.img_avatar, new OnClickListener() {
					@Override
					public void onClick(View view) {
						startActivity(new Intent(getActivity(), UserInfoDetailActivity.class).putExtra("userid",userid));
					}
				});

				helper.setOnClickListener(R.id.tv_name, new OnClickListener() {
					@Override
					public void onClick(View view) {
						startActivity(new Intent(getActivity(), UserInfoDetailActivity.class).putExtra("userid",userid));
					}
				});
				helper.setOnClickListener(R.id.prase_num_layt, new OnClickListener() {
					@Override
					public void onClick(View view) {
						GiveGoodtopic(item);
					}
				});
				// The grid is filled only when the topic has pictures; the else branch hides a
				// grid left visible by an earlier topic on a recycled row.
				if (item.getPics()!=null && item.getPics().size() != 0 ) {
					helper.setVisible(R.id.images_grid, true);
					FullSizeGridView gridView = helper.getView(R.id.images_grid);
					// A new thumbnail adapter is created on each bind, loading each URL through
					// the shared ImageLoader.
					QuickAdapter<String> gridAdapter = new QuickAdapter<String>(getActivity(), R.layout.simple_gallery_image_topic) {
						@Override
						protected void convert(BaseAdapterHelper helper, String item) {
							ImageLoader.getInstance().displayImage(item, (ImageView) helper.getView(R.id.image));
						}
					};
					gridView.setAdapter(gridAdapter);
					gridAdapter.addAll(item.getPics());
					gridView.setOnTouchInvalidPositionListener(new FullSizeGridView.OnTouchInvalidPositionListener() {
						@Override
						public boolean onTouchInvalidPosition(int motionEvent) {
							return false;
						}
					});
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

								// The tapped thumbnail's position becomes the start index in the
								// full-size list.
								imageBrower(position,(ArrayList) bigpics);
						}
					});
				}
				else
				{
					helper.setVisible(R.id.images_grid, false);
				}
			}
		};
	}
	/**
	 * Opens the image viewer with the whole URL list and the index to start at.
	 */
	protected void imageBrower(int position, ArrayList<String> urls) {
		Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);

		getActivity().startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();


	}

	/**
	 * Loads one page of topics for the current user, ten per page, within the user's area ids and
	 * the current mtype scope.
	 */
	@Override
	public void getData(int pageIndex) {
		if(NetUtil.isNetAvailable(getActivity())){
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
			params.add(NetUtil.createParam("page", pageIndex));
			params.add(NetUtil.createParam("pagesize",10));
			params.add(NetUtil.createParam("areaids",CLApplication.getInstance().getUser_2().getAreaids()));
			params.add(NetUtil.createParam("type",mtype));
			RequestParams requestParams = new RequestParams(params);
			// Server base address plus the list endpoint; the response arrives in the handler
			// below.
			NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "topic_help_list.php",
					requestParams, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							// Returns early if the fragment has been detached before the reply
							// arrived, so no UI is touched.
							if(getActivity()==null) return;
							super.onSuccess(content);
							try {
								TopicResponseBean topic = new Gson().fromJson(content, TopicResponseBean.class);
								// Only a response name of "topic_help_list" yields data. Any other
								// name, a JSON error, or a null topic or topic list (its
								// NullPointerException is caught below) hands an empty list to
								// setListData instead.
								if ("topic_help_list".equals(topic.getResponse())) {
									setListData(topic.getTopiclist().getList());
								} else {
									setListData(new ArrayList<Topic>());
								}
							} catch (Exception e) {
								setListData(new ArrayList<Topic>());
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		}
		else
		{
			// Without a network only a toast is shown; no request is made and setListData is not
			// called.
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置", getActivity());

		}
	}


	@Override
	public void onListItemClick(Object selecteditem) {
		// Type 1 opens the detail screen with "type" 0 and type 2 opens it with "type" 1; any
		// other type opens nothing. The topic goes along serialized to JSON under "detail".
		type =((Topic)selecteditem).getType();

		if(type==1) {
			Intent i = new Intent(getActivity(), TimelineDetailActivity.class);
			i.putExtra("type", 0);
			i.putExtra("mtype", mtype);
			i.putExtra("detail", new Gson().toJson(selecteditem));
			startActivity(i);
		}

		else if(type==2){

			Intent i = new Intent(getActivity(), TimelineDetailActivity.class);
			i.putExtra("type", 1);
			i.putExtra("mtype", mtype);
			i.putExtra("detail", new Gson().toJson(selecteditem));
			startActivity(i);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * Builds the scope popup once; choosing city, county or village sets mtype to 3, 2 or 1,
	 * closes the popup and reloads the list.
	 */
	private void choice(){
		if(mpopUp==null){
			View v = getActivity().getLayoutInflater().inflate(R.layout.layout_xlxqpop, new LinearLayout(getActivity()),false);
			mpopUp = new PopupWindow(v, SystemUtil.getGoalWidth(40,getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT, true);
			mpopUp.setTouchable(true);
			mpopUp.setOutsideTouchable(true);
			// A background drawable, here one with no bitmap, is what lets older Android versions
			// dismiss the popup on an outside touch.
			Drawable drawable = new BitmapDrawable(getResources(), (Bitmap) null);
			mpopUp.setBackgroundDrawable(drawable);

			v.findViewById(R.id.mycity).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mtype=3;
					mpopUp.dismiss();
					getData();
				}
			});

			v.findViewById(R.id.mycounty).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mtype=2;
					mpopUp.dismiss();
					getData();
				}
			});
			v.findViewById(R.id.myvillage).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mtype=1;
					mpopUp.dismiss();
					getData();
				}
			});
		}
	}
	/**
	 * Builds the publish popup on the first call; each call then toggles it, showing it below the
	 * publish icon or dismissing it if it is already showing.
	 */
	private void fabu(){
		if(popUp==null){
			View v = getActivity().getLayoutInflater().inflate(R.layout.layout_popupfabu, new LinearLayout(getActivity()),false);
			popUp = new PopupWindow(v, SystemUtil.getGoalWidth(40,getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popUp.setTouchable(true);
			popUp.setOutsideTouchable(true);
			Drawable drawable = new BitmapDrawable(getResources(), (Bitmap) null);
			popUp.setBackgroundDrawable(drawable);
			//发布
			v.findViewById(R.id.tv_fbtalk).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(), CreateHelpActivity.class);
					// Type 1 opens the composer for a normal post, while the help option below
					// passes type 0.
					intent.putExtra("type",1);
					startActivity(intent);
					popUp.dismiss();
				}
			});
			//发布求助
			v.findViewById(R.id.tv_fbhelp).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(), CreateHelpActivity.class);
					intent.putExtra("type",0);
					startActivity(intent);
					popUp.dismiss();
				}
			});

		}
		if (!popUp.isShowing()) {
			popUp.showAsDropDown(view.findViewById(R.id.iv_fabu));
		} else {
			popUp.dismiss();
		}
	}

	/**
	 * 设置是否是精华贴功能
	 *
	 * @param istop  1：设置为精华；其他：取消精华
	 */

	public void setTopicTop(final String itemid, final int item_mid, final String istop) {
		if (NetUtil.isNetAvailable(getActivity())) {
			String type="";
			if("1".equals(istop))
			{
				type="1";
			}
			else
			{
				type="2";

			}

			//联络员进行精华操作
			if(CLApplication.getInstance().getUser_2().getGroupid().equals("9"))
			{
				liaisonCancelEdit(itemid,type,"edit_istop.php","edit_istop");
			}
			//发帖人自己取消精华
			else
			{
				// 发布取消置顶的请求
				cancelIsTop(itemid,item_mid,"cancel_istop.php","cancel_istop");
			}

		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置", getActivity());
		}
	}

	//发帖人取消精华
	private void cancelIsTop(final String itemid, final int item_mid,String getServer,final String getResponse) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
		params.add(NetUtil.createParam("itemid", itemid));
		params.add(NetUtil.createParam("item_mid", item_mid));

		RequestParams requestParams = new RequestParams(params);
		NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + getServer,
				requestParams, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						if (getActivity() == null) return;
						super.onSuccess(content);
						try {

							BaseResponseBean bean = new Gson().fromJson(content, BaseResponseBean.class);
							if (getResponse.equals(bean.getResponse())) {
								if (getActivity() == null) return;
								ToastUtils.ShowToastMessage("操作成功", getActivity());
								getData();
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});


	}

	//联络员进行精华取消精华

	private void liaisonCancelEdit(final String itemid,  String type,String getServer,final String getResponse) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
		params.add(NetUtil.createParam("itemid", itemid));
		params.add(NetUtil.createParam("type", type));

		RequestParams requestParams = new RequestParams(params);
		NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + getServer,
				requestParams, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						if (getActivity() == null) return;
						super.onSuccess(content);
						try {

							BaseResponseBean bean = new Gson().fromJson(content, BaseResponseBean.class);
							if (getResponse.equals(bean.getResponse())) {
								if (getActivity() == null) return;
								ToastUtils.ShowToastMessage("操作成功", getActivity());
								getData();
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});


	}


	/**
	 * Hides the keyboard only when the window's input mode is not already STATE_HIDDEN and a view
	 * has focus, because the focused view supplies the window token.
	 */
	private void hideKeyboard() {
		if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (getActivity().getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	/**
	 * Praise for a knowledge item: skips the request when the map already holds "1" for its id. On
	 * success its string count goes up by one, for example "4" to "5", and the list is redrawn.
	 */
	private void GiveGood(final ConvenientKnowledgeResponseBean.ConvenientKnowledgeBean item) {
		if  (map.get(item.getItemid()) != null&&map.get(item.getItemid()).equals("1")) {
			ToastUtils.ShowToastMessage("已经点过赞了", getActivity());
		} else {
			if(NetUtil.isNetAvailable(getActivity())){
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
				params.add(NetUtil.createParam("itemid", item.getItemid()));
				// Sends one more than the type of the topic last tapped in onListItemClick.
				params.add(NetUtil.createParam("type", String.valueOf(type+1)));

				RequestParams requestParams = new RequestParams(params);
				NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "topicpraise.php",
						requestParams, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								if(getActivity()==null) return;

								try {
									BaseResponseBean bean = new Gson().fromJson(content, BaseResponseBean.class);
									if("topicpraise".equals(bean.getResponse())){
										ToastUtils.ShowToastMessage("点赞成功", getActivity());
										map.put(item.getItemid(),"1");
										item.setLook(""+(Integer.parseInt(item.getLook())+1));
										adapter.notifyDataSetChanged();
									}
									else{
										ToastUtils.ShowToastMessage(bean.getError().getText(), getActivity());
									}
								} catch (JsonSyntaxException e) {
									ToastUtils.ShowToastMessage("点赞失败", getActivity());
								}
							}

							@Override
							public void onFinish() {
								super.onFinish();
							}
						});
			}
		}
	}

	/**
	 * Praise for a topic row: an id already marked in the map only shows "已经点过赞了". Without a
	 * network nothing happens and no toast is shown.
	 */
	private void GiveGoodtopic(final Topic item) {
		if  (map.get(item.getItemid()) != null&&map.get(item.getItemid()).equals("1")) {
			ToastUtils.ShowToastMessage("已经点过赞了", getActivity());
		} else {
			if(NetUtil.isNetAvailable(getActivity())){
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
				params.add(NetUtil.createParam("itemid", item.getItemid()));
				params.add(NetUtil.createParam("type", item.getType()));

				RequestParams requestParams = new RequestParams(params);
				NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "topicpraise.php",
						requestParams, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								if(getActivity()==null) return;

								try {
									BaseResponseBean bean = new Gson().fromJson(content, BaseResponseBean.class);
									// Gson returns null for empty content, so bean is checked
									// before use. A null bean or a missing error text falls back
									// to "点赞失败".
									if(bean!=null&&"topicpraise".equals(bean.getResponse())){
										ToastUtils.ShowToastMessage("点赞成功", getActivity());
										map.put(item.getItemid(),"1");
										// The count goes up locally, for example from 4 to 5, and
										// notifyDataSetChanged re-binds the rows so the praise
										// label shows 5 without a reload.
										item.setLook(item.getLook()+1);
										adapter.notifyDataSetChanged();
									}
									else{
										ToastUtils.ShowToastMessage(bean!=null&&bean.getError()!=null?bean.getError().getText():"点赞失败", getActivity());
									}
								} catch (JsonSyntaxException e) {
									ToastUtils.ShowToastMessage("点赞失败", getActivity());
								}
							}

							@Override
							public void onFinish() {
								super.onFinish();
							}
						});
			}
		}
	}

	/**
	 * Returns names "ee_1" to "ee_" plus getSum in order; a getSum of 0 or less gives an empty
	 * list.
	 */
	public List<String> getExpressionRes(int getSum ){
		List<String> reslist=new ArrayList<String>();
		for(int x=1;x<=getSum;x++){
			String filename="ee_"+x;
			reslist.add(filename);
		}


		return reslist;

	}



}
