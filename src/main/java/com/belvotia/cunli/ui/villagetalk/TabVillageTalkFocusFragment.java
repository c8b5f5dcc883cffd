/*
 * Shows a paged timeline of posts from the people the logged-in user follows, or a login prompt
 * when no token is stored. After the activity is created, getFoucsFromServer checks the follow
 * list and only then loads timeline pages through getData(int), which hands records to the list
 * base class via setListData. The row adapter draws each post with its author, distance, locality
 * tag, like avatars and comments, and toggles likes through ZanClassCallBack. Tapping a post
 * records its row position, id and record. When the static isrefresh flag is set, onResume
 * re-fetches that post's detail and patches the row in place.
 */
package com.belvotia.cunli.ui.villagetalk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.FriendsBean;
import com.belvotia.cunli.bean.MomentPageBean;
import com.belvotia.cunli.bean.MomentUserComment;
import com.belvotia.cunli.bean.MomentUserPic;
import com.belvotia.cunli.bean.NewsDetilBean;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.customview.CheckedImageView;
import com.belvotia.cunli.customview.FullSizeGridView;
import com.belvotia.cunli.customview.ScrollViewListview;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListFragment;
import com.belvotia.cunli.ui.common.ImagePagerActivity;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.common.VillagePageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.villagetalk.ZanClassCallBack.Callback;
import com.belvotia.cunli.ui.villagetalk.adapter.CommentAdapter;
import com.belvotia.cunli.ui.yzdetils.AllPraiseActivity;
import com.belvotia.cunli.ui.yzdetils.NewsDetilsListActivityTest;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.SystemParams;
import com.belvotia.cunli.util.SystemUtil;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;
import com.belvotia.cunli.util.Util;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class TabVillageTalkFocusFragment extends BaseListFragment{

	/**
	 * Shared instance handed out by newInstance(); it stays the same object until onDestroy clears
	 * it.
	 */
	public static TabVillageTalkFocusFragment tabVillageTalkFocusFragment;
	private LinearLayout nolongin;
	private Button btn_login;
	private View view;
	/**
	 * Checked and reset in onResume; when true, the post last opened from this list is re-fetched
	 * and its row refreshed.
	 */
	public static Boolean isrefresh=false;
	/**
	 * curposition is the adapter row of the post last tapped, and id is that post's id;
	 * getNewsDetilsData uses both to refresh that one row.
	 */
	private int curposition,id;
	private int wh;
	private NewsDetilBean mNewsDetilBean;
	/**
	 * Set from the follow-list response and used by getData(int) to choose which empty-list
	 * message to show.
	 */
	private Boolean havefocus=false;
	/**
	 * Record of the post last opened. It is written through newInstance().setRecords, so it lives
	 * on the shared instance.
	 */
	public MomentPageBean.Records records;
	/**
	 * Lazily creates the shared fragment and returns the same object on later calls until
	 * onDestroy resets the static field.
	 */
	public static TabVillageTalkFocusFragment newInstance() {
		if (tabVillageTalkFocusFragment == null)
			tabVillageTalkFocusFragment = new TabVillageTalkFocusFragment();
		return tabVillageTalkFocusFragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// One layout holds both the list and the not-logged-in panel; onActivityCreated decides
		// which of the two is visible.
		view = inflater.inflate(R.layout.vgtalk_findfragment_judge_login, container, false);
		nolongin = (LinearLayout) view.findViewById(R.id.no_login);
		btn_login = (Button) view.findViewById(R.id.btn_login);
		// The login button opens the register/login screen with custom enter and exit animations.
		btn_login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().startActivity(new Intent(getActivity(), RegisterLoginInActivity.class));
				getActivity().overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		wh= SystemUtil.getGoalWidth(100, getActivity());
		mNewsDetilBean = new NewsDetilBean();
		// The list must be initialised before setPullToRefreshListViewModeBOTH and getListView are
		// used below.
		init(view, R.id.listview);
		setPullToRefreshListViewModeBOTH();
		// A stored token counts as logged in: the list is shown and the follow check starts.
		// Without one, only the login panel is visible and no request is made.
		if(PreferencesUtils.getString(getActivity(), CLConfig.TOKEN)!=null){
		   	getListView().setVisibility(View.VISIBLE);
		   	nolongin.setVisibility(View.GONE);
		   	getFoucsFromServer();
		   }else{
		   	getListView().setVisibility(View.GONE);
		   	nolongin.setVisibility(View.VISIBLE);
		   }
	}
	
	@Override
	public void onResume() {
		super.onResume();
        // The flag is cleared after the check, so each time it is set the refresh runs at most
        // once.
        if(isrefresh){
		   getNewsDetilsData();
		   }
		isrefresh=false;
	}
	
	/**
	 * Asks for the user's follow list and decides whether a timeline request is worth making. With
	 * followers the timeline is loaded, otherwise the list is filled with the returned empty
	 * records and a "not following anyone" message. Without network only a toast is shown.
	 */
	private void getFoucsFromServer() {
		if (NetUtil.isNetAvailable(getActivity())) {
			List<NameValuePair> param = new ArrayList<>();
			// limit 10000 from start 0 asks for the whole follow list in one page, since only its
			// size matters here.
			param.add(NetUtil.createParam("idMin", 0));
			param.add(NetUtil.createParam("limit", 10000));
			param.add(NetUtil.createParam("start", 0));
			RequestParams params = new RequestParams(param);
			NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.FOLLOWER), params, new AsyncHttpResponseHandler() {
	                 @Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						Gson gson = new Gson();
						FriendsBean bean = gson.fromJson(content, FriendsBean.class);
						// A non-empty follow list marks havefocus and calls getData() for the
						// timeline. Any exception, including a null records list, is swallowed and
						// leaves the list as it was.
						if (bean.getRecords().size() > 0) {
							havefocus = true;
							getData();
						}else{
							havefocus = false;
							setListData(bean.getRecords(), "你还没有关注任何人");
						}
					} catch (Exception e) {}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// The loading dialog is closed whether the request succeeded or failed.
					ResponseDialog.closeLoading();
				}
			});
		} else {
			ToastUtils.ShowToastMessage(R.string.nonet, getActivity());
		}
	}
	
	
	@Override
	public void onListItemClick(Object item) {}
	
	@Override
	public BaseAdapter setListAdapter() {
		// Builds the row view for each timeline record. Every branch sets visibility both ways
		// because row views are recycled, so state left from an earlier post would otherwise show
		// through.
		return new QuickAdapter<MomentPageBean.Records>(getActivity(), R.layout.vgtalk_redian_pics_item) {
					@Override
					protected void convert(final BaseAdapterHelper helper, final MomentPageBean.Records item) {
					 helper.setText(R.id.send_address_tv,item.getAreaName());
					 helper.setText(R.id.send_time_tv, Tools.formatTime(item.getGmtPost()+""));
					 // Names that are mobile numbers are masked by keeping the first 3 and last 4
					 // of 11 digits, so 13812345678 becomes 138****5678.
					 if (Util.isMobileNO(item.getRealName())) {
					     helper.setText(R.id.name_tv, item.getRealName().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
					   } else {
					   	 helper.setText(R.id.name_tv,item.getRealName());
					   }
					   if (item.isVillageAdmin()) {
					   	helper.setVisible(R.id.iv_manage_persion, true);
					   }else {
					   	helper.setVisible(R.id.iv_manage_persion, false);
					   }
					   if (item.isLawer()) {
					   	helper.setVisible(R.id.iv_law_person, true);
					   }else {
					   	helper.setVisible(R.id.iv_law_person, false);
					   }
					   Utiles.toImageLoage(item.getUserImg(), ((ImageView)helper.getView(R.id.img_avatar_iv)));
		               // Gender 1 shows the male icon; any other value, and null, show the female
		               // icon.
		               if(item.getGender()!=null){
				       if(item.getGender()==1){
				   	    helper.setImageResource(R.id.sex_iv,R.drawable.sex_man);
				        }else{
				   	    helper.setImageResource(R.id.sex_iv,R.drawable.sex_women);
				        }}else{
		            	helper.setImageResource(R.id.sex_iv,R.drawable.sex_women);
		               }
		            	// Distance appears only when the post has a non-zero longitude and the
		            	// device location is known with a non-zero latitude. It is computed from
		            	// the current location to the post's coordinates.
		            	if(item.getLng()!=0){
		        		 if(CLApplication.location!=null&&CLApplication.location.getLatitude()!=0){
		            	   Double distance=Util.Distance(CLApplication.location.getLongitude(), CLApplication.location.getLatitude(), item.getLng(), item.getLat());
		            	   helper.setVisible(R.id.distance_tv, true);
		            	   helper.setText(R.id.distance_tv,Tools.distance(distance));
		            	  }else{
		   			       helper.setVisible(R.id.distance_tv, false);
		                  }}else{
		            	 helper.setVisible(R.id.distance_tv, false);
		                }
		            	 // For other users' posts, the checks run in order village (area), town,
		            	 // then county, and the first match picks the single tag shown. A
		            	 // same-village match also hides the address text. The user's own posts
		            	 // always show the address and no tag.
		            	 if(CLApplication.getInstance().getUser_2().getId()!=item.getUid()){
		                		  if(CLApplication.getInstance().getUser_2().getAreaId()==item.getAreaId()){
		                			  helper.getView(R.id.send_address_tv).setVisibility(View.GONE);
		                			  helper.getView(R.id.samevg_tag_iv).setVisibility(View.VISIBLE);
		                			  helper.getView(R.id.sametown_tag_iv).setVisibility(View.GONE);
		                			  helper.getView(R.id.samecounty_tag_iv).setVisibility(View.GONE);
		                		  }else if(CLApplication.getInstance().getUser_2().getTownId()==item.getTownId()){
		                			  helper.getView(R.id.send_address_tv).setVisibility(View.VISIBLE);
		                			  helper.getView(R.id.samevg_tag_iv).setVisibility(View.GONE);
		                			  helper.getView(R.id.sametown_tag_iv).setVisibility(View.VISIBLE);
		                			  helper.getView(R.id.samecounty_tag_iv).setVisibility(View.GONE);
		                		  }else 
		                		  if(CLApplication.getInstance().getUser_2().getCountyId()==item.getCountyId()){
		                			  helper.getView(R.id.send_address_tv).setVisibility(View.VISIBLE);
		                			  helper.getView(R.id.samevg_tag_iv).setVisibility(View.GONE);
		                			  helper.getView(R.id.sametown_tag_iv).setVisibility(View.GONE);
		                			  helper.getView(R.id.samecounty_tag_iv).setVisibility(View.VISIBLE);
		                     	 }else {
		                			  helper.getView(R.id.send_address_tv).setVisibility(View.VISIBLE);
		                			  helper.getView(R.id.samevg_tag_iv).setVisibility(View.GONE);
		                			  helper.getView(R.id.sametown_tag_iv).setVisibility(View.GONE);
		                			  helper.getView(R.id.samecounty_tag_iv).setVisibility(View.GONE);
		                		  }
		                	  }else{
		                		  helper.getView(R.id.send_address_tv).setVisibility(View.VISIBLE);
		            			  helper.getView(R.id.samevg_tag_iv).setVisibility(View.GONE);
		            			  helper.getView(R.id.sametown_tag_iv).setVisibility(View.GONE);
		            			  helper.getView(R.id.samecounty_tag_iv).setVisibility(View.GONE);
		                	  }
					        // Tapping the name or the avatar opens the author's user page, and
					        // tapping the address opens the village page for the post's area.
					        helper.getView(R.id.name_tv).setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									context.startActivity(new Intent(context, UserPageActivity.class).putExtra("uid", item.getUid()));
								}
							});
					        helper.getView(R.id.img_avatar_iv).setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									context.startActivity(new Intent(context, UserPageActivity.class).putExtra("uid", item.getUid()));
								}
							});
					        helper.getView(R.id.send_address_tv).setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									context.startActivity(new Intent(context, VillagePageActivity.class).putExtra("areaId", item.getAreaId()));
								}
							});
					        // The row position, record and id are saved before the detail screen
					        // opens, so onResume can later patch exactly this row if isrefresh is
					        // set.
					        helper.getView(R.id.rl_seeDetils).setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									TabVillageTalkFocusFragment.this.curposition = helper.getPosition();
									// The record is stored on the shared instance;
									// getNewsDetilsData reads it back from the same place.
									TabVillageTalkFocusFragment.newInstance().setRecords(item);
									TabVillageTalkFocusFragment.this.id = item.getId();
									Intent intent = new Intent(context, NewsDetilsListActivityTest.class);
									intent.putExtra("from", "TabVillageTalkFocusFragment");
									intent.putExtra("id", item.getId());
									intent.putExtra("uid", item.getUid());
									context.startActivity(intent);
								}
							});
					        // With no likes and no comments the whole bottom block is hidden.
					        // Otherwise the likes row and the two gap views are switched on only
					        // when their content exists.
					        if(item.getUps()==0&&item.getCommentCount()==0){
							   helper.setVisible(R.id.vgbottom_lyt, false);
						   }else{
							   helper.setVisible(R.id.vgbottom_lyt, true);
							   if(item.getUps()==0){
							   	  helper.setVisible(R.id.allups_relyt, false);
							   	}else{
							   	  helper.setVisible(R.id.allups_relyt, true);
							   	}
							   // The gap between likes and comments appears only when both shown
							   // comments and at least one like exist.
							   if(item.getMomentUserComment()!=null&&item.getMomentUserComment().size()>0&&item.getUps()>0){
					   	          helper.setVisible(R.id.upsandcpmmentgap_view, true);
					   	      }else{
					   	   	      helper.setVisible(R.id.upsandcpmmentgap_view, false);
					   	      }
							   // Because && binds tighter than ||, this reads as (comments
							   // present) or (commentCount > 0 and ups > 0).
							   if(item.getMomentUserComment()!=null&&item.getMomentUserComment().size()>0||
							   	(item.getCommentCount()>0&&item.getUps()>0)){
							   	  helper.setVisible(R.id.allcommentsgap_view, true);
							   	}else{
					   	          helper.setVisible(R.id.allcommentsgap_view, false);
						   	     }
						   }
					        // A fresh avatar adapter is made on every bind, so a recycled row
					        // never keeps another post's avatars.
					        final QuickAdapter<MomentUserPic> img_adapter = new QuickAdapter<MomentUserPic>(context,R.layout.simple_gallery_vgtalkups_image) {
					   		@Override
					   		protected void convert(BaseAdapterHelper helper, MomentUserPic item) {
					   			Utiles.toImageLoage(item.getUserImg(), ((ImageView)helper.getView(R.id.image_iv)));
					   		}
					       };
					        // The like label depends on how many liker avatars came with the post.
					        // For fewer than 9 likes: no avatars gives "共N人赞", fewer avatars than
					        // likes gives "等N人赞", and an equal count gives "N人赞". For 9 or more
					        // likes, no avatars gives "共", otherwise "等".
					        if(item.getUps()!=0){
					        	if(item.getUps()<9){
							   	   if(item.getMomentUserPic()==null||item.getMomentUserPic().size()==0){
								   helper.setText(R.id.allups_tv,"共"+item.getUps()+"人赞");
						   	      }else if(item.getMomentUserPic()!=null&&item.getMomentUserPic().size()<item.getUps()){
								   helper.setText(R.id.allups_tv,"等"+item.getUps()+"人赞");
						   	      }else if(item.getMomentUserPic()!=null&&item.getMomentUserPic().size()==item.getUps()){
								   helper.setText(R.id.allups_tv,item.getUps()+"人赞");
						   	      }
							   }	
					   			if(item.getUps()>8){
							   	   if(item.getMomentUserPic()==null||item.getMomentUserPic().size()==0){
								   helper.setText(R.id.allups_tv,"共"+item.getUps()+"人赞");
						   	      }else if(item.getMomentUserPic()!=null||item.getMomentUserPic().size()<8){
								   helper.setText(R.id.allups_tv,"等"+item.getUps()+"人赞");
						   	      }
							   }
					   			helper.getView(R.id.allups_tv).setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent =new Intent(context,AllPraiseActivity.class);
									     intent.putExtra("momentId", item.getId());
									     context.startActivity(intent);
									}
								});
				   			    // The avatar grid is filled only when the post has liked-by
				   			    // avatars; otherwise it is hidden.
				   			    FullSizeGridView images_grid_ups = helper.getView(R.id.images_grid_ups);
				   			    images_grid_ups.setAdapter(img_adapter);
				   			    List<MomentUserPic> list = new ArrayList<MomentUserPic>();
				   			    if(item.getMomentUserPic()!=null&&item.getMomentUserPic().size()>0){
				   			    helper.setVisible(R.id.images_grid_ups, true);
								int length;
								// At most 8 avatars are shown. The grid gets one column per avatar
								// and a width of 27 dip each, so 5 avatars give 5 columns and 135
								// dip.
								if (item.getMomentUserPic().size()>8) {
									length = 8;
								}else{
									length = item.getMomentUserPic().size();
								}
								RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) images_grid_ups.getLayoutParams();
								images_grid_ups.setNumColumns(length);
								linearParams.width = SystemUtil.dipToPxInt(getActivity(), length*27);
								for (int i = 0; i < length; i++) {
									list.add(item.getMomentUserPic().get(i));
							    	}
								img_adapter.addAll(list);
								// Tapping an avatar opens that liker's user page. Positions match
								// the copied list because it is a prefix of getMomentUserPic.
								images_grid_ups.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent,final View view, int position, long id) {
										if(position==item.getMomentUserPic().size()){
											Intent intent =new Intent(context,AllPraiseActivity.class);
										     intent.putExtra("momentId", id);
										     context.startActivity(intent);
										}else{
											context.startActivity(new Intent(context, UserPageActivity.class).putExtra("uid",item.getMomentUserPic().get(position).getUid()));
										}
									}
								});
								// Returning false from this listener leaves touches on empty grid
								// space to FullSizeGridView's own handling.
								images_grid_ups.setOnTouchInvalidPositionListener(new FullSizeGridView.OnTouchInvalidPositionListener() {
									@Override
									public boolean onTouchInvalidPosition(int motionEvent) {
										return false;
									}
								});
				   			    }else{
				   				helper.setVisible(R.id.images_grid_ups, false);
				   			   }
					        }
				   			// Only the first 10 comments are passed to CommentAdapter, so a post
				   			// with 14 comments shows 10.
				   			List<MomentUserComment> list_comments = new ArrayList<MomentUserComment>();
				   		    if (item.getMomentUserComment() != null&&item.getMomentUserComment().size() > 0) {
				   		    	    int cmtsize = item.getMomentUserComment().size() > 10 ? 10 : item.getMomentUserComment().size();
								for (int i = 0; i < cmtsize; i++) {
									list_comments.add(item.getMomentUserComment().get(i));
								}
				   		    }
				   		    final CommentAdapter commentAdapter = new CommentAdapter(context, list_comments);
				   		    ScrollViewListview list_ups =helper.getView(R.id.comments_list);
				   		    list_ups.setAdapter(commentAdapter);
				   			// The "view all comments" link shows the total from getCommentCount,
				   			// which may be larger than the number of comments listed.
				   			if (item.getCommentCount() > 0) {
				   		    	 helper.getView(R.id.allcomments_tv).setVisibility(View.VISIBLE);
				   			     helper.setText(R.id.allcomments_tv,"查看全部评论·"+item.getCommentCount());
				   			     helper.getView(R.id.allcomments_tv).setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {}
								});
				   		    } else {
				   		    	 helper.getView(R.id.allcomments_tv).setVisibility(View.GONE);
				   		    }
					        // The like icon reflects getIsHasLike at bind time. After a toggle it
					        // changes only when the redraw posted by the callback runs.
					        final CheckedImageView view =helper.getView(R.id.ups_iv);
					        if (item.getIsHasLike()){
					        	view.setImageResource(R.drawable.like_press);
					        }else{
					        	view.setImageResource(R.drawable.video_like_btn_normal);
					        }
				   		    System.out.println("tab+1111111111111");
			   		        view.setOnClickListener(new OnClickListener() {
			   					@Override
			   					public void onClick(View v) {
			   						// Liking needs both network and a stored token; without a
			   						// token the login screen opens instead.
			   						if (NetUtil.isNetAvailable(context)) {
				  						 if(PreferencesUtils.getString(context, CLConfig.TOKEN)!=null){
					   						 // On the user's own post the icon opens the list of
					   						 // likers rather than toggling a like.
					   						 if(item.getUid()==CLApplication.getInstance().getUser_2().getId()){
					   							    Intent intent = new Intent(context, AllPraiseActivity.class);
									   			    intent.putExtra("momentId", item.getId());
									   			    context.startActivity(intent);
					   		          }else{
					   		        	   // Already liked: the unlike request runs. On a true
					   		        	   // result the count drops by one, the flag clears, and
					   		        	   // the user's avatar is removed from the list before the
					   		        	   // row is redrawn.
					   		        	   if (item.getIsHasLike()){
						   		        	view.setChecked(true);
										     Util.updownAnim(view, 2);
										     // The icon stays disabled while the request runs. It
										     // is re-enabled once the request succeeds or fails.
										     view.setEnabled(false);
										     // Each click builds a new ZanClassCallBack whose
										     // callback is attached before cancelup or up sends
										     // the request.
										     ZanClassCallBack zan = new ZanClassCallBack();
										     zan.setOnCallback(new Callback() {
											    @Override
											    public void onSuccess(String content) {
												try {
													System.out.println(content);
													Gson gson = new Gson();
													TokenBean bean = gson.fromJson(content,TokenBean.class);
													if (bean != null) {
													    // A false result re-enables the icon and shows the
													    // server message that SystemParams maps from
													    // bean.getData().
													    if (bean.getResult()) {
														    view.setEnabled(true);
														    view.setChecked(false);
														    item.setUps(item.getUps() - 1);
														    item.setIsHasLike(false);
														    MomentUserPic momentUserPic = new MomentUserPic();
														    momentUserPic.setUid(CLApplication.getInstance().getUser_2().getId());
														   	momentUserPic.setUserImg(CLApplication.getInstance().getUser_2().getUserImg());
														   	// Every avatar entry whose uid matches the current
														   	// user is removed from the record's list.
														   	if (item.getMomentUserPic() != null){
														         	for(int i=0;i<item.getMomentUserPic().size();i++){
														         		if(item.getMomentUserPic().get(i).getUid()==CLApplication.getInstance().getUser_2().getId()){
														         			item.getMomentUserPic().remove(item.getMomentUserPic().get(i));
														         		}
														         	}
														   	}
														   	// The redraw is posted on a Handler 1300 ms later
														   	// rather than immediately, and it refreshes every
														   	// row, not just this one.
														   	new Handler().postDelayed(new Runnable() {
															@Override
															public void run() {
															    adapter.notifyDataSetChanged();
															}
														}, 1300);
													  } else {
													    view.setEnabled(true);
													    SystemParams systemParams = SystemParams.getInstance();
													    String msg = systemParams.getErrorMsg(bean.getData());
													    ToastUtils.ShowToastMessage(msg, context);
													   }
													}
												} catch (JsonSyntaxException e) {
													// A response that is not valid JSON re-enables the
													// icon and shows an unlike-failed toast.
													view.setEnabled(true);
													ToastUtils.ShowToastMessage("取消点赞失败", context);
												}
											}
				
											@Override
											public void onFinish() {
											}
				
											@Override
											public void onFailure(String content) {
												view.setEnabled(true);
												ToastUtils.ShowToastMessage("服务器连接失败，请稍后再试",context);
											   }
										   });
										   zan.cancelup(item.getId());
					   		             }else{
					   		            // Not yet liked: the icon is disabled while the like
					   		            // request runs. It is re-enabled on success, on a false
					   		            // result, on bad JSON and on connection failure.
					   		            Util.updownAnim(view, 1);
									    view.setEnabled(false);
									    ZanClassCallBack zan = new ZanClassCallBack();
									    zan.setOnCallback(new Callback() {
										@Override
										public void onSuccess(String content) {
											try {
												System.out.println(content);
												Gson gson = new Gson();
												TokenBean bean = gson.fromJson(content,TokenBean.class);
												// Here bean is used without a null check, so a body
												// that Gson parses to null throws an exception that
												// the JsonSyntaxException catch does not handle.
												if (bean.getResult()) {
													view.setEnabled(true);
													view.setChecked(true);
													// A credit toast appears only when the server awards
													// a positive credit.
													if (bean.getCredit() > 0) {
													    ToastUtils.showCustomToast(context, "点赞状态 \n  积分+" + bean.getCredit());
													}
													// The count, flag and avatar list are updated
													// locally, so the redraw shows the new like without
													// reloading the page.
													item.setUps(item.getUps() + 1);
													item.setIsHasLike(true);
													MomentUserPic momentUserPic = new MomentUserPic();
													momentUserPic.setUid(CLApplication.getInstance().getUser_2().getId());
													momentUserPic.setUserImg(CLApplication.getInstance().getUser_2().getUserImg());
													// If the record had no avatar list, a new
													// one-element list is set, so the avatar grid can
													// appear on the next bind.
													if (item.getMomentUserPic() != null){
													   item.getMomentUserPic().add(momentUserPic);
													}else{
													   List<MomentUserPic> momentUserPics = new ArrayList<MomentUserPic>();
													   momentUserPics.add(momentUserPic);
													   item.setMomentUserPic(momentUserPics);
													}
													new Handler().postDelayed(new Runnable() {
														public void run() {
														  adapter.notifyDataSetChanged();
														}
													}, 1300);
												} else {
													view.setEnabled(true);
													SystemParams systemParams = SystemParams.getInstance();
													String msg = systemParams.getErrorMsg(bean.getData());
													ToastUtils.ShowToastMessage(msg, context);
												}
											} catch (JsonSyntaxException e) {
												view.setEnabled(true);
												ToastUtils.ShowToastMessage("点赞失败", context);
											}
										}

										@Override
										public void onFinish() {}
										@Override
										public void onFailure(String content) {
											// A connection failure re-enables the icon and leaves
											// the record untouched.
											view.setEnabled(true);
											ToastUtils.ShowToastMessage("服务器连接失败，请稍后再试",context);
										 }
									   });
									   zan.up(item.getId());
					   		         }
					   		        }
				   		        }else{
				   			    context.startActivity(new Intent(context, RegisterLoginInActivity.class));
					           }
				               }else{
				               	ToastUtils.ShowToastMessage(R.string.nonet,context);
				               }
						      }
			   	    	   }); 
					}
				};
	   }
	
	/**
	 * Loads one timeline page of 10 records. The start offset is pageIndex × 10, sent as a string,
	 * so page 2 asks from record 20.
	 */
	@Override
	public void getData(int pageIndex) {
		if (NetUtil.isNetAvailable(getActivity())) {
			List<NameValuePair> param = new ArrayList<>();
			param.add(NetUtil.createParam("dir", ""));
			param.add(NetUtil.createParam("limit", 10));
			param.add(NetUtil.createParam("sort", ""));
			param.add(NetUtil.createParam("uid", ""));
			param.add(NetUtil.createParam("start", pageIndex * 10 + ""));
	
			RequestParams params = new RequestParams(param);
			NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.TIMELINE),params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					 super.onSuccess(content);
					try {
						Gson gson = new Gson();
						MomentPageBean bean = gson.fromJson(content,MomentPageBean.class);
						// The empty-list message depends on havefocus, which was set by the
						// follow-list check.
						if(havefocus){
							setListData(bean.getRecords(), "你关注的人没有发布过动态");
						}else{
							setListData(bean.getRecords(), "你还没有关注任何人");
						}
					} catch (Exception e) {
						// A parse error and a request failure both give an empty page with the "no
						// posts" message, so the list still leaves its loading state.
						setListData(new ArrayList<>(), "你关注的人没有发布过动态");
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					setListData(new ArrayList<>(), "你关注的人没有发布过动态");
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
		} else {
			// Without network a toast is shown, and the list is given an empty page whose empty
			// text is the no-network message.
			ToastUtils.ShowToastMessage(getString(R.string.nonet), getActivity());
			setListData(new ArrayList<>(), getString(R.string.nonet));
		}
	}
	/**
	 * Opens the full-screen image pager with the given URLs, starting at the given index.
	 */
	protected void imageBrower(int position, ArrayList<String> urls) {
		Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}
	public MomentPageBean.Records getRecords() {
		return records;
	}
	public void setRecords(MomentPageBean.Records records) {
		this.records = records;
	}
	/**
	 * Re-fetches the detail of the post with the saved id and copies its like count, liker
	 * avatars, like flag, comment count and comments onto the saved record. The record is then put
	 * back at curposition in the adapter. Any exception is swallowed, leaving the row unchanged.
	 */
	private void getNewsDetilsData() {
		if (NetUtil.isNetAvailable(getActivity())) {
			List<NameValuePair> param = new ArrayList<>();
			param.add(NetUtil.createParam("id", id));
			RequestParams params = new RequestParams(param);
			NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.NEWSDWTILS), params, new AsyncHttpResponseHandler() {
                          @SuppressWarnings("unchecked")
						@Override
                          public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								Gson gson = new Gson();
								mNewsDetilBean = gson.fromJson(content, NewsDetilBean.class);
								// The record is read through newInstance(), the same shared
								// instance the row click wrote it to.
								TabVillageTalkFocusFragment.newInstance().getRecords().setUps(mNewsDetilBean.getUps());
								TabVillageTalkFocusFragment.newInstance().getRecords().setMomentUserPic(mNewsDetilBean.getMomentUserPic());
								TabVillageTalkFocusFragment.newInstance().getRecords().setIsHasLike(mNewsDetilBean.isIsHasLike());
								TabVillageTalkFocusFragment.newInstance().getRecords().setCommentCount(mNewsDetilBean.getCommentCount());
								TabVillageTalkFocusFragment.newInstance().getRecords().setMomentUserComment(mNewsDetilBean.getMomentUserComment());
								((QuickAdapter<MomentPageBean.Records>) adapter).set(curposition, TabVillageTalkFocusFragment.newInstance().getRecords());
							} catch (Exception e) {}
						}

                        @Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
			} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet),getActivity());
		    }
		}
	
	/**
	 * Counts the characters whose code is above 127: narrowing to byte and widening back only
	 * keeps values 0 to 127 unchanged. So "ab中" gives 1 and "abc" gives 0.
	 */
	public static int getChineseNum(String s) {
		int ret = 0;
		char[] myChar = s.toCharArray();
		for (int i = 0; i < myChar.length; i++) {
			if ((char) (byte) myChar[i] != myChar[i]) {
				ret++;
			}
		}
		return ret;
	}
	/**
	 * Clearing the static reference makes the next newInstance() call build a new fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (tabVillageTalkFocusFragment != null) {
			tabVillageTalkFocusFragment = null;
		}
	}
	
	/**
	 * Asks the timeline for a single record starting at curposition and puts it into the adapter
	 * at that position. A parse error, or an empty record list, is swallowed and leaves the row
	 * unchanged.
	 */
	private void getDatarefresh() {
		if (NetUtil.isNetAvailable(getActivity())) {
			List<NameValuePair> param = new ArrayList<>();
			param.add(NetUtil.createParam("dir", ""));
			param.add(NetUtil.createParam("limit", 1));
			param.add(NetUtil.createParam("sort", ""));
			param.add(NetUtil.createParam("uid", ""));
			param.add(NetUtil.createParam("start", curposition));
	
			RequestParams params = new RequestParams(param);
			NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.TIMELINE),params, new AsyncHttpResponseHandler() {
						@SuppressWarnings("unchecked")
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								Gson gson = new Gson();
								MomentPageBean bean = gson.fromJson(content,MomentPageBean.class);
								((QuickAdapter<MomentPageBean.Records>) adapter).set(curposition,bean.getRecords().get(0));
							} catch (Exception e) {
							}
						}
						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
						}
		
						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
			} else {
			ToastUtils.ShowToastMessage(getString(R.string.nonet),getActivity());
		}
	}
}
