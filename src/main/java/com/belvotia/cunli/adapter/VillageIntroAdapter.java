/*
 * Binds a village page list in which row 0 is a header built from one VgDetailBean and every later
 * row is one post record from MomentPageBean. getView picks a layout by view type, caches child
 * views in ViewHolder1 or ViewHolder2, and attaches click listeners. Those listeners open other
 * screens or send network requests, then patch the shown views or the records in place. The
 * hosting screen reads clickPosition and eventBusDelete to learn which row was opened or deleted.
 * mAudioPlayer, mTimer and the static Tool flags are shared by all rows so that only one voice
 * clip plays at a time.
 */
package com.belvotia.cunli.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ActiveDetailBean;
import com.belvotia.cunli.bean.ActjoinBean;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.bean.Beans;
import com.belvotia.cunli.bean.IsActJoinBean;
import com.belvotia.cunli.bean.MomentPageBean;
import com.belvotia.cunli.bean.MomentUserComment;
import com.belvotia.cunli.bean.MomentUserPic;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.bean.VgDetailBean;
import com.belvotia.cunli.customview.CheckedImageView;
import com.belvotia.cunli.customview.CircularImageView;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.customview.ExpandableTextViewT;
import com.belvotia.cunli.customview.FeedLayout;
import com.belvotia.cunli.customview.FullSizeGridView;
import com.belvotia.cunli.customview.HorizontalListView;
import com.belvotia.cunli.customview.MoreTypeCustomView;
import com.belvotia.cunli.customview.ScrollViewListview;
import com.belvotia.cunli.customview.tagtext.TagBaseAdapter;
import com.belvotia.cunli.customview.tagtext.TagCloudLayout;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.common.AllVisitorActivity;
import com.belvotia.cunli.ui.common.ImagePagerActivity;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.common.VgPhotosActivity;
import com.belvotia.cunli.ui.common.VillagePageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.netpackage.CommonPraiseView;
import com.belvotia.cunli.ui.record.AudioPlayer;
import com.belvotia.cunli.ui.record.Tool;
import com.belvotia.cunli.ui.villagepage.EmptyActivity;
import com.belvotia.cunli.ui.villagepage.VgpeopleActivity;
import com.belvotia.cunli.ui.villagepage.VillageFansActitvty;
import com.belvotia.cunli.ui.villagepage.VillageInfoActivity;
import com.belvotia.cunli.ui.villagepage.VillagerListActitvty;
import com.belvotia.cunli.ui.villagetalk.VillageTalkFindTopicActivity;
import com.belvotia.cunli.ui.villagetalk.ZanClassCallBack;
import com.belvotia.cunli.ui.villagetalk.adapter.CommentAdapter;
import com.belvotia.cunli.ui.yzdetils.AllPraiseActivity;
import com.belvotia.cunli.ui.yzdetils.NewsDetilsListActivityTest;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ImageloaderDisplayRoundImg;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.SystemUtil;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;
import com.belvotia.cunli.util.UmengShareDialog;
import com.belvotia.cunli.util.Util;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;

/**
 * 村庄页面显示adapter
 */
public class VillageIntroAdapter extends BaseAdapter {
	private HorizontalListViewAdapter hListViewAdapter;
	/**
	 * Rebuilt with the current leader list on every header bind, so it always mirrors
	 * bean.getLeaders() as last bound.
	 */
	private VillageLeaderAdapter hlistLeaderViewAdapter;
	/**
	 * Must be an Activity that implements Callback. The constructor casts it to Callback, and the
	 * login and share handlers cast it to Activity, so any other context throws
	 * ClassCastException.
	 */
	private Context context;
	private Callback mCallback;
	private final int TITLE = 0;
	private final int CONTENT = 1;
	private List<MomentPageBean.Records> records;
	private ActiveDetailBean activeDetail;
	private List<ActjoinBean.Records> actjoin;
	private List<String> actjoinimg;
	private VgDetailBean bean;
	private IsActJoinBean isActJoinData;
	private boolean eventBusDelete = false;//事件传递后跳转到详情页面到用户在详情页面有无操作
	/**
	 * Holds an adapter position, which counts the header, so the matching record index is one
	 * less; for example, a value of 3 refers to records.get(2).
	 */
	private int clickPosition; //用户点击列表条目位置，用于跳转到详情页面
	/**
	 * Also an adapter position. It is written when a voice row starts playing and can be read or
	 * overwritten by the host through its getter and setter.
	 */
	private int clickPlayVoicePostion;//用户点击语音列表条目位置


	/**
	 * The fan counter num starts at -1, meaning no count has been cached yet. A null bean is
	 * replaced by an empty VgDetailBean so header binding never dereferences null. The records
	 * list starts empty, so until data arrives only the header row is shown.
	 */
	public VillageIntroAdapter(Context context, VgDetailBean bean) {
		this.context = context;
		this.mCallback = (Callback) context;
		this.records = new ArrayList<>();
		this.num = -1;
		if (bean != null) {
			this.bean = bean;
		} else {
			this.bean = new VgDetailBean();
		}
		wh = SystemUtil.getGoalWidth(100, context);
		mAudioPlayer = AudioPlayer.obtain(context); //语音实例化
	}

	/**
	 * index is a records index, not an adapter position; the row shown at adapter position 4 is
	 * replaced with set(3, elem). The list view is refreshed at once.
	 */
	public void set(int index, MomentPageBean.Records elem) {
		records.set(index, elem);
		notifyDataSetChanged();
	}

	public void clear() {
		records.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends after the existing records and refreshes the view, so paged results can be added in
	 * order.
	 */
	public void addAll(List<MomentPageBean.Records> items) {
		records.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Clears the list directly rather than through clear(), so only the single refresh inside
	 * addAll runs.
	 */
	public void replaceAll(List<MomentPageBean.Records> items) {
		records.clear();
		addAll(items);
	}

	/**
	 * With no records the count is 1, so the header is still shown; with 10 records it is 11.
	 */
	@Override
	public int getCount() {
		return records.size() + 1;  //多出一个头部显示界面条目
	}

	//点击listview条目获取对应position对象
	@Override
	public MomentPageBean.Records getItem(int position) {
		// The header row has no record and yields null. Any position n above 0 maps to
		// records.get(n - 1), so CONTENT binding relies on position never being 0.
		return position > 0 ? records.get(position - 1) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getViewTypeCount() {
		// Two view types let the ListView recycle header and post rows separately. A convertView
		// handed back for a position always came from the same layout, so casting its tag to
		// ViewHolder1 or ViewHolder2 is valid.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 is the header; every other position is a post.
		return position == 0 ? TITLE : CONTENT;
	}
	/**
	 * Cached fan count used by the follow button. It is copied from bean.getFansCount() on the
	 * first successful follow change and then moved by one per change.
	 */
	int num;

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every bind below writes visibility, text and listeners again on recycled views, so each
		// branch has to set both states of a view it touches.
		int type = getItemViewType(position);
		ViewHolder1 vh1;
		switch (type) {
			//村庄界面头部数据填值
			case TITLE:
				// Views are looked up only when a row is first inflated, and the holder is stored
				// as the view's tag for later binds.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.common_villagepage, parent, false);

					vh1 = new ViewHolder1();
					vh1.photo_lyt= (LinearLayout) convertView.findViewById(R.id.photo_lyt);//村庄相册布局
					vh1.topbg_iv = (ImageView) convertView.findViewById(R.id.topbg_iv);//村庄顶部背景图片
					vh1.photo_num=(TextView) convertView.findViewById(R.id.photo_num);//村庄相册数量
					vh1.allvillagename_tv = (TextView) convertView.findViewById(R.id.allvillagename_tv);//所在乡镇名字
					vh1.container_think = (TagCloudLayout) convertView
							.findViewById(R.id.container_think);//标签
					vh1.images_grid = (FullSizeGridView) convertView
							.findViewById(R.id.images_grid);//浏览用户头像
					//添加今日人数
					vh1.person_grid = (GridView)convertView.findViewById(R.id.person_grid);//今日人物图片
					vh1.persons_textview = (TextView) convertView.findViewById(R.id.persons_textview);//几个人在这里
					vh1.all_persons = (LinearLayout) convertView.findViewById(R.id.all_persons);
					vh1.rly_img_layout_view = (RelativeLayout) convertView.findViewById(R.id.rly_img_layout_view);

					vh1.actice_content_tv = (TextView) convertView
							.findViewById(R.id.actice_content_tv);//村庄介绍
					vh1.line = convertView.findViewById(R.id.line);
					vh1.line1 = convertView.findViewById(R.id.line1);
					vh1.all_tv = (TextView) convertView.findViewById(R.id.all_tv); //查看介绍
					vh1.allvisitor_lyt = (LinearLayout) convertView.findViewById(R.id.allvisitor_lyt); //查看所有用户访问
					vh1.images_grid_leader = (HorizontalListView) convertView
							.findViewById(R.id.images_grid_leader);


					vh1.all_lyt = (LinearLayout) convertView.findViewById(R.id.all_lyt);
					vh1.praise_tv = (TextView) convertView.findViewById(R.id.praise_tv);
					vh1.no_leader_rlyt = (RelativeLayout) convertView.findViewById(R.id.no_leader_rlyt);
					vh1.praise_lyt = (LinearLayout) convertView.findViewById(R.id.praise_lyt);
					vh1.rl_mundong = (RelativeLayout) convertView.findViewById(R.id.rl_mundong);
					vh1.villa_names = (TextView) convertView.findViewById(R.id.villa_names);
					vh1.have_look = (TextView) convertView.findViewById(R.id.have_look);
					vh1.feng_people = (TextView) convertView.findViewById(R.id.feng_people);
					vh1.beans = (LinearLayout) convertView.findViewById(R.id.beans);
					vh1.beans_text = (TextView) convertView.findViewById(R.id.beans_text);
					vh1.bean_image = (ImageView) convertView.findViewById(R.id.beans_image);
					vh1.tlongs = (TextView) convertView.findViewById(R.id.tlongs);
					vh1.villa_people_num = (LinearLayout) convertView.findViewById(R.id.villa_people_numbers);
					vh1.villa_fans = (LinearLayout) convertView.findViewById(R.id.villa_fans);
					vh1.people_num_tv = (TextView) convertView.findViewById(R.id.people_num_tv);
					vh1.nothing_lin = (LinearLayout) convertView.findViewById(R.id.nothing_lin);
					final ViewHolder1 finalVh1 = vh1;
					// Attached once at inflation. The listener reaches praise_tv through the
					// holder captured at that moment, which is the same holder the recycled view
					// keeps.
					vh1.praise_lyt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A stored token is treated as being logged in; without one the login
							// screen opens with its enter and exit animations instead of sending a
							// request.
							if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {

								praise(finalVh1.praise_tv);
							}else {
								context.startActivity(new Intent(context, RegisterLoginInActivity.class));
								((Activity) context).overridePendingTransition(R.anim.to_login_enter,
										R.anim.to_login_exit);
							}
						}
					});
					convertView.setTag(vh1);
				} else {
					vh1 = (ViewHolder1) convertView.getTag();
				}
				// Final copy so the follow, info and request callbacks below can update this
				// header's views after getView has returned.
				final ViewHolder1 finalVh = vh1;
				vh1.villa_names.setText(bean.getCunName());
				vh1.allvillagename_tv.setText(bean.getTownName());
				//赞人数
				vh1.praise_tv.setText(String.valueOf(bean.getPraiseCount()));
				//浏览量
				vh1.have_look.setText(String.valueOf(bean.getVisiterCount()));
				//粉丝数
				vh1.feng_people.setText(String.valueOf(bean.getFansCount()));
				//村民人数
				vh1.people_num_tv.setText(String.valueOf(bean.getVillagerCount()));
				// The report section reads static fields of VillagePageActivity. It is shown only
				// when that screen sets fromreport, and it is otherwise left as the layout defines
				// it.
				if (VillagePageActivity.fromreport) {
					vh1.rly_img_layout_view.setVisibility(View.VISIBLE);
					//今日上报数量
					if(VillagePageActivity.villagers!=null&&VillagePageActivity.villagers.size()>0){
						int length = 0;
						// At most 4 faces are shown. For example, 6 villagers give 4 columns, and
						// the grid width is set to 4 × 37 = 148 dp converted to pixels.
						if (VillagePageActivity.villagers.size() > 4) {
							length = 4;
						} else {
							length = VillagePageActivity.villagers.size();
						}

						TodPersonAdapter todperAdapter = new TodPersonAdapter(context);
						vh1.person_grid.setNumColumns(length);
						vh1.person_grid.setAdapter(todperAdapter);
						RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) vh1.person_grid
								.getLayoutParams(); // 取控件当前的布局参数
						linearParams.width = SystemUtil.dipToPxInt(context, length * 37);// 控件的宽按人数设置
						todperAdapter.loadData(VillagePageActivity.villagers);
					}
					else {

						vh1.person_grid.setVisibility(View.GONE);
					}

					// The label uses villageCount, not the size of the villagers list, so it can
					// be larger than the number of faces shown.
					vh1.persons_textview.setText(VillagePageActivity.villageCount + "名村民在这里");
					// The row opens the full villager screen only when the count is non-zero; with
					// a count of 0 no listener is attached here.
					if (VillagePageActivity.villageCount != 0) {
						vh1.all_persons.setOnClickListener(new View.OnClickListener() {
							@Override public void onClick(View v) {
								//启动全部人物
								context.startActivity(new Intent(context, VgpeopleActivity.class));
							}
						});
					}
				}
				//村庄相册数量
				if (bean.getPics() != null &&
						!"".equals(bean.getPics()) &&
						bean.getPics().length() > 0) {
					// The photo count is the number of comma-separated entries;
					// "a.jpg,b.jpg,c.jpg" shows 3. The album screen receives the raw string, not
					// the split list.
					String[] pics = bean.getPics().split(",");
					List<String> picslist = new ArrayList<String>();
					picslist = Arrays.asList(pics);
					vh1.photo_num.setText(picslist.size()+"");
					vh1.photo_lyt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							context.startActivity(new Intent(context, VgPhotosActivity.class)
									.putExtra("pics", bean.getPics()));
						}
					});
				} else {
					// When there are no photos the count reads 0 and tapping the album opens
					// EmptyActivity instead of the album.
					vh1.photo_num.setText("0");
					vh1.photo_lyt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							context.startActivity(new Intent(context, EmptyActivity.class));
						}
					});
				}
				// The background is loaded only when a URL is present; otherwise the image view
				// keeps whatever it showed before.
				if (bean.getBgImg() != null) {
					Utiles.toImageLoage(bean.getBgImg(), vh1.topbg_iv);//背景图片填值
				}

				// A fresh visitor-avatar adapter is created on every header bind, so avatars from
				// an earlier bind never accumulate.
				final QuickAdapter<String> adapter = new QuickAdapter<String>(
						context, R.layout.simple_gallery_image) {
					@Override
					protected void convert(BaseAdapterHelper helper, String item) {
						// A null avatar URL shows the friends_noiv placeholder instead of loading
						// an image.
						if (item != null) {
							Utiles.toImageLoage(item, (ImageView)helper.getView(R.id.image_iv));
						} else {

							helper.setImageResource(R.id.image_iv,
									R.drawable.friends_noiv);
						}

					}
				};

				vh1.villa_people_num.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View view) {
						context.startActivity(new Intent(context, VillagerListActitvty.class).putExtra("AreaId", bean.getAreaId()));
					}
				});
				vh1.villa_fans.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View view) {
						context.startActivity(
								new Intent(context, VillageFansActitvty.class).putExtra("AreaId", bean.getAreaId()));
					}
				});
				//点击用户图片跳转到所有浏览量

				vh1.allvisitor_lyt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						context.startActivity(new Intent(context, AllVisitorActivity.class)
								.putExtra("areaId", bean.getAreaId()));
					}
				});
				vh1.images_grid.setAdapter(adapter);
				List<String> list = new ArrayList<>();//浏览量的集合
				// Only the first 8 visitors are shown; with 12 visitors the grid gets entries 0 to
				// 7. Tapping any cell opens the full visitor list for this area, not the tapped
				// user.
				if (bean.getVisitors() != null && bean.getVisitors().size() > 0) {
					int length = 0;
					if (bean.getVisitors().size() > 8) {
						length = 8;
					} else {
						length = bean.getVisitors().size();
					}
					for (int i = 0; i < length; i++) {
						list.add(bean.getVisitors().get(i).getUser().getUserImg());
					}
					adapter.addAll(list);
					vh1.images_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							context.startActivity(new Intent(context, AllVisitorActivity.class)
									.putExtra("areaId", bean.getAreaId()));
						}
					});
					vh1.images_grid.setOnTouchInvalidPositionListener(new FullSizeGridView.OnTouchInvalidPositionListener() {

						@Override
						public boolean onTouchInvalidPosition(int motionEvent) {
							return false;
						}
					});

				}

				if (bean.getTags() != null && !"".equals(bean.getTags())) {
					vh1.container_think.setVisibility(View.VISIBLE);
					List<String> listtags = Arrays.asList(bean.getTags().split(","));
					TagBaseAdapter mAdapter = new TagBaseAdapter(context, listtags);
					vh1.container_think.setAdapter(mAdapter);
				}else {
					vh1.container_think.setVisibility(View.GONE);
				}
				//村庄介绍
				if (bean.getIntroduce() != null && !"".equals(bean.getIntroduce())) {
					if (bean.getIntroduce() != null && bean.getIntroduce().length() > 120) {
						vh1.actice_content_tv.setText(bean.getIntroduce());
					} else {
						vh1.actice_content_tv.setText(bean.getIntroduce());
					}

				} else {
					// Without an introduction both its text and the line1 divider are hidden.
					vh1.line1.setVisibility(View.GONE);
					vh1.actice_content_tv.setVisibility(View.GONE);
				}
//村庄领导

				if (bean.getLeaders() != null && bean.getLeaders().size() >0) {
					// With leaders present the horizontal list replaces the no-leader placeholder.
					// Each item click opens the user page of the leader at that index.
					vh1.images_grid_leader.setVisibility(View.VISIBLE);
					vh1.no_leader_rlyt.setVisibility(View.GONE);
					hlistLeaderViewAdapter = new VillageLeaderAdapter(context,bean.getLeaders());
					vh1.images_grid_leader.setAdapter(hlistLeaderViewAdapter);

					vh1.images_grid_leader.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
							context.startActivity(new Intent(context, UserPageActivity.class)
									.putExtra("uid", bean.getLeaders().get(i).getUid()));

						}
					});
				}else {
					vh1.images_grid_leader.setVisibility(View.GONE);
					vh1.no_leader_rlyt.setVisibility(View.VISIBLE);
				}
				// The empty-content notice is shown only when both the introduction and the tag
				// string are null or empty.
				if((bean.getIntroduce() != null && !"".equals(bean.getIntroduce()))){
					vh1.nothing_lin.setVisibility(View.GONE);
				}else   if((bean.getTags() != null && !"".equals(bean.getTags()))){
					vh1.nothing_lin.setVisibility(View.GONE);
				}else{
					vh1.nothing_lin.setVisibility(View.VISIBLE);
				}
				vh1.all_tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						context.startActivity(new Intent(context, VillageInfoActivity.class)
								.putExtra("villname", bean.getCunName())
								.putExtra("cunid", bean.getAreaId() + ""));
						finalVh.line.setVisibility(View.GONE);
					}
				});
				// The follow controls are hidden when the logged-in user's own area id equals this
				// village's area id, since they would be following their own village.
				if (CLApplication.getInstance().getUser_2().getAreaId() == bean.getAreaId()) {
					finalVh.beans.setVisibility(View.GONE);
					finalVh.bean_image.setVisibility(View.GONE);
					finalVh.beans_text.setVisibility(View.GONE);

				} else {
					finalVh.beans.setVisibility(View.VISIBLE);
					finalVh.bean_image.setVisibility(View.VISIBLE);
					finalVh.beans_text.setVisibility(View.VISIBLE);
				}
				// A status of 1 means already followed, and the controls switch to the followed
				// icon and text.
				if (bean.getFollowerStatus() == 1) {
					finalVh.beans.setBackgroundResource(R.drawable.whrite_bg);
					finalVh.bean_image.setImageResource(R.drawable.havedown);
					finalVh.beans_text.setText("已关注");
					finalVh.beans_text.setTextColor(Color.parseColor("#FFFFFFFF"));
				}
				// Tapping sends a follow request when the status is 0 and an unfollow request
				// otherwise. The views and bean status change only after the server answers with
				// result true.
				vh1.beans.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (bean.getFollowerStatus() == 0) {
							Map<String, String> maps = new HashMap<String, String>();
							maps.put("areaId", bean.getAreaId() + "");
							HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.HAVEBEAN), maps,
									new IRsCallBack<Beans>() {
										@Override
										public void successful(Beans data, String json) {
											if (data != null) {
												if (data.result == true) {
													ToastUtils.ShowToastMessage("关注成功", context);

													finalVh.beans.setBackgroundResource(
															R.drawable.whrite_bg);
													finalVh.bean_image.setImageResource(
															R.drawable.havedown);
													finalVh.beans_text.setText("已关注");
													finalVh.beans_text.setTextColor(
															Color.parseColor("#FFFFFFFF"));
													bean.setFollowerStatus(1);
													// The fan count is cached on first use. For example,
													// 20 fans become 21 after following, and a later
													// unfollow brings the label back to 20.
													if (num ==-1){
														num = bean.getFansCount();
													}
													num++;
													finalVh.feng_people.setText(String.valueOf(num));

												}
											}
										}

										@Override
										public boolean fail(Beans data, String json) {
											return false;
										}
									}, Beans.class);
						} else {
							// Unfollow mirrors the follow path: it restores the plus icon and "关注"
							// text, sets the status to 0 and decrements the cached count.
							Map<String, String> maps = new HashMap<String, String>();
							maps.put("areaId", bean.getAreaId() + "");
							HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.NOTBEAN), maps,
									new IRsCallBack<Beans>() {
										@Override
										public void successful(Beans data, String json) {
											if (data != null) {
												if (data.result == true) {
													ToastUtils.ShowToastMessage("取消关注", context);
													finalVh.beans.setBackgroundResource(
															R.drawable.whrite_bg);

													finalVh.bean_image.setImageResource(
															R.drawable.whrite_jia);
													finalVh.beans_text.setText("关注");
													finalVh.beans_text.setTextColor(
															Color.parseColor("#FFFFFF"));
													bean.setFollowerStatus(0);
													if (num ==-1){
														num = bean.getFansCount();
													}
													num--;
													finalVh.feng_people.setText(String.valueOf(num));
												}
											}
										}

										@Override
										public boolean fail(Beans data, String json) {
											return false;
										}
									}, Beans.class);
						}
					}
				});
				break;
			//所有的动态条目
			case CONTENT:
				final ViewHolder2 viewHolder2, viewHolder2_feedVoice;
				// Post rows reuse their holder just as the header does. All fields are rebound
				// below from getItem(position), which for this branch is never null.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.vgtalk_redian_pics_item, parent, false);
					viewHolder2 = new ViewHolder2();

					viewHolder2.img_avatar_iv = (CircularImageView) convertView
							.findViewById(R.id.img_avatar_iv);
					viewHolder2.sex_iv = (ImageView) convertView
							.findViewById(R.id.sex_iv);
					viewHolder2.name_tv = (TextView) convertView
							.findViewById(R.id.name_tv);
					viewHolder2.send_address_tv = (TextView) convertView
							.findViewById(R.id.send_address_tv);
					viewHolder2.send_time_tv = (TextView) convertView
							.findViewById(R.id.send_time_tv);
					viewHolder2.content_tv = (ExpandableTextViewT) convertView
							.findViewById(R.id.etv);
					viewHolder2.ups_tv = (TextView) convertView
							.findViewById(R.id.ups_tv);
					viewHolder2.ups_iv = (CheckedImageView) convertView
							.findViewById(R.id.ups_iv);
					viewHolder2.views_lyt = (LinearLayout) convertView
							.findViewById(R.id.views_lyt);
					viewHolder2.ups_lyt = (LinearLayout) convertView
							.findViewById(R.id.ups_lyt);
					viewHolder2.rl_seeDetils = (LinearLayout) convertView.findViewById(R.id.rl_seeDetils);
					viewHolder2.distance_tv = (TextView) convertView.findViewById(R.id.distance_tv);
					viewHolder2.samevg_tag_iv = (ImageView) convertView.findViewById(R.id.samevg_tag_iv);
					viewHolder2.sametown_tag_iv = (ImageView) convertView.findViewById(R.id.sametown_tag_iv);
					viewHolder2.samecounty_tag_iv = (ImageView) convertView.findViewById(R.id.samecounty_tag_iv);
					viewHolder2.images_grid_ups = (FullSizeGridView) convertView
							.findViewById(R.id.images_grid_ups);
					viewHolder2.relyt = (RelativeLayout) convertView
							.findViewById(R.id.relyt);
					viewHolder2.allups_lyt = (LinearLayout) convertView
							.findViewById(R.id.allups_lyt);

					viewHolder2.lly_share = (LinearLayout) convertView.findViewById(R.id.lly_share);
					viewHolder2.lly_user_where =(LinearLayout) convertView.findViewById(R.id.lly_user_where);

					viewHolder2.allups_relyt = (RelativeLayout) convertView
							.findViewById(R.id.allups_relyt);
					viewHolder2.upsandcpmmentgap_view = convertView.findViewById(R.id.upsandcpmmentgap_view);
					viewHolder2.allcommentsgap_view = convertView.findViewById(R.id.allcommentsgap_view);
					viewHolder2.view_line =  convertView.findViewById(R.id.view_line);
					viewHolder2.my_view =  convertView.findViewById(R.id.my_view);
					viewHolder2.comments_list = (ScrollViewListview) convertView
							.findViewById(R.id.comments_list);
					viewHolder2.allups_tv = (TextView) convertView
							.findViewById(R.id.allups_tv);
					viewHolder2.allcomments_tv = (TextView) convertView
							.findViewById(R.id.allcomments_tv);
					viewHolder2.del_tv = (TextView) convertView
							.findViewById(R.id.del_tv);
					viewHolder2.iv_manage_persion = (ImageView) convertView.findViewById(R.id.iv_manage_persion);
					viewHolder2.iv_law_person = (ImageView) convertView.findViewById(R.id.iv_law_person);
					viewHolder2.type_custom_view = (MoreTypeCustomView) convertView.findViewById(R.id.type_custom_view);
					viewHolder2.feed_layout = (FeedLayout) convertView.findViewById(R.id.feed_layout);
					viewHolder2.lly_praise_view = (LinearLayout) convertView.findViewById(R.id.lly_praise_view);
					convertView.setTag(viewHolder2);
				} else {
					viewHolder2 = (ViewHolder2) convertView.getTag();
				}

				//播放语音
				viewHolder2_feedVoice = viewHolder2;
				// Rows with a voice URL show the voice player and hide my_view; rows without one
				// hide the player.
				if (getItem(position).getMediaUrl() != null && !"".equals(getItem(position).getMediaUrl())) {
					viewHolder2.feed_layout.setVisibility(View.VISIBLE);
					viewHolder2.my_view.setVisibility(View.GONE);
					// The duration label, such as 12 seconds shown as 12", is written only while
					// the player is idle; during playback it is left as it is.
					if (!mAudioPlayer.isPlaying()) {
						viewHolder2.feed_layout.setItemTime(getItem(position).getTimeLen()+ "\"");
					}
					viewHolder2.feed_layout.setFeedLayoutClickListener(new FeedLayout.FeedLayoutClickListener() {
						@Override public void pauseClick() {
							// Tool.isFlagPlay is true when nothing is playing. While it is false
							// this click starts nothing.
							if (Tool.isFlagPlay) {
								// P_NUMBER holds the position that last started playing, and -100
								// means none. If row 2 played before and row 5 is tapped, the old
								// playback is stopped first.
								if(Tool.P_NUMBER != -100 && Tool.P_NUMBER != position){

									stopPlayVoice();
								}
								Tool.isFlagPlay = false;
								clickPlayVoicePostion = position;
								// A daemon Timer is created per playback and kept in mTimer so
								// stopPlayVoice can cancel it.
								mTimer = new Timer(true);
								viewHolder2_feedVoice.feed_layout.playVoiceTest(mAudioPlayer, mTimer,  getItem(position).getMediaUrl(),getItem(position).getTimeLen());
								Tool.P_NUMBER = position;

							}

						}
					});
				}else {
					viewHolder2.feed_layout.setVisibility(View.GONE);
					viewHolder2.my_view.setVisibility(View.VISIBLE);
				}
				// After this block my_view is hidden in both branches, and view_line shows when
				// the post has a voice clip or a position. The address block below decides whether
				// my_view comes back.
				if ((getItem(position).getMediaUrl() != null && !"".equals(getItem(position).getMediaUrl()))
						|| (getItem(position).getPosition() != null && !"".equals(getItem(position).getPosition()))) {
					viewHolder2.view_line.setVisibility(View.VISIBLE);
					viewHolder2.my_view.setVisibility(View.GONE);
				} else {
					viewHolder2.view_line.setVisibility(View.GONE);
					viewHolder2.my_view.setVisibility(View.GONE);
				}
				//地址
				if (getItem(position).getPosition() != null && !"".equals(getItem(position).getPosition())) {
					// my_view ends up visible only when a position is present and there is no
					// voice clip.
					viewHolder2.lly_user_where.setVisibility(View.VISIBLE);
					viewHolder2.distance_tv.setText(getItem(position).getPosition());

					if (getItem(position).getMediaUrl() != null && !"".equals(getItem(position).getMediaUrl())) {
						viewHolder2.my_view.setVisibility(View.GONE);
					}else {
						viewHolder2.my_view.setVisibility(View.VISIBLE);
					}
				}else {
					viewHolder2.lly_user_where.setVisibility(View.GONE);
				}
				//分享链接
				viewHolder2.lly_share.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						//检查网络
						if (NetUtil.isNetAvailable(context)) {
							// Sharing needs both a network connection and a share URL. The picture
							// offered is the first small picture if any, otherwise the poster's
							// avatar, otherwise none.
							if (getItem(position).getShareUrl() != null && !"".equals(getItem(position).getShareUrl())) {
								// When pictures exist, the first one is shared after replacing
								// everything from its last '@' with "@!80x80". For example
								// "x/p.jpg@!200" becomes "x/p.jpg@!80x80". A URL with no '@' is
								// shared as it is.
								if (getItem(position).getArrSmallPicV312() != null && !getItem(position).getArrSmallPicV312().isEmpty()) {
									String imgOneStr = getItem(position).getArrSmallPicV312().get(0);
									int ondFind = imgOneStr.lastIndexOf("@");
									String shareImgUrl = ondFind >= 0 ? imgOneStr.substring(0, ondFind)+"@!80x80" : imgOneStr;
									UmengShareDialog ud = new UmengShareDialog((Activity) context, "分享 " + getItem(position)
											.getRealName() + " 的动态",
											getItem(position).getContent(), shareImgUrl, getItem(position)
											.getShareUrl());
									ud.show();
								} else {
									if (getItem(position).getUserImg() != null && !"".equals(getItem(position).getUserImg())) {
										UmengShareDialog ud = new UmengShareDialog((Activity) context, "分享 " + getItem(position)
												.getRealName() + " 的动态",
												getItem(position).getContent(), getItem(position).getUserImg(), getItem(position)
												.getShareUrl());
										ud.show();
									}else {
										UmengShareDialog ud = new UmengShareDialog((Activity) context, "分享 " + getItem(position)
												.getRealName() + " 的动态",
												getItem(position).getContent(), null, getItem(position)
												.getShareUrl());
										ud.show();
									}

								}
							} else {
								ToastUtils.ShowToastMessage("分享地址为空",context);
							}

						}else {
							ToastUtils.ShowToastMessage(context.getString(R.string.nonet), context);
						}
					}
				});
				// Gender 1 shows the male icon and any other non-null value shows the female icon.
				// A null gender leaves the icon unchanged.
				if (getItem(position).getGender() != null) {
					if (getItem(position).getGender() == 1) {
						viewHolder2.sex_iv.setImageResource(R.drawable.sex_man);
					} else {
						viewHolder2.sex_iv.setImageResource(R.drawable.sex_women);
					}
				}
				// The admin badge follows isVillageAdmin on every bind.
				if (getItem(position).isVillageAdmin()) {
					viewHolder2.iv_manage_persion.setVisibility(View.VISIBLE);
				}else {
					viewHolder2.iv_manage_persion.setVisibility(View.GONE);
				}
				if (getItem(position).isLawer()) {
					viewHolder2.iv_law_person.setVisibility(View.GONE);
				}else {
					viewHolder2.iv_law_person.setVisibility(View.GONE);
				}

				// The delete action appears only on the current user's own posts. Any exception
				// thrown while reading the user is printed and binding continues.
				try {
					// Tapping delete records the row and sets eventBusDelete before the dialog
					// opens. Cancelling the dialog clears eventBusDelete again.
					if (CLApplication.getInstance().getUser_2().getId() == getItem(position).getUid()) {
						viewHolder2.del_tv.setVisibility(View.VISIBLE);
						viewHolder2.del_tv.setOnClickListener(new View.OnClickListener() {
							@Override public void onClick(View view) {
								clickPosition = position;
								eventBusDelete = true;
								showDeleteDialog(getItem(position).getId());
							}
						});

					} else {
						viewHolder2.del_tv.setVisibility(View.GONE);

					}
				}catch (Exception e){
					e.printStackTrace();
				}

				viewHolder2.name_tv.setText(getItem(position).getRealName());
				viewHolder2.send_address_tv.setText(getItem(position).getAreaName());
				// Topic posts (mtype 1 with a link name) get a "#name# " prefix. For example, name
				// "abc" and content "hi" give "#abc# hi", whose first 6 characters open the topic
				// and whose remaining 2 open the post detail.
				if (getItem(position).getLinkName()!=null && getItem(position).getMtype() == 1){
					StringBuilder actionText = new StringBuilder();
					String linkName = "#" + getItem(position).getLinkName() + "# ";
					actionText.append(linkName);
					actionText.append(getItem(position).getContent());

					SpannableString spanableInfo = new SpannableString(actionText);
					// Colors the topic prefix with topic_title_bg and removes the underline that
					// ClickableSpan normally draws.
					spanableInfo.setSpan(new ClickableSpan() {
						@Override public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							ds.setColor(context.getResources().getColor(R.color.topic_title_bg));
							ds.setUnderlineText(false);
						}

						@Override public void onClick(View widget) {
							Intent i = new Intent(context, VillageTalkFindTopicActivity.class);
							i.putExtra("id", getItem(position).getLinkId());
							context.startActivity(i);
						}
					}, 0, linkName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// The empty updateDrawState skips the link color and underline that
					// ClickableSpan normally applies, so the body text looks plain but stays
					// clickable.
					spanableInfo.setSpan(new ClickableSpan() {
						@Override public void updateDrawState(TextPaint ds) {

						}

						// Same detail navigation as the rl_seeDetils and all-comments handlers. It
						// stops voice playback, records the position, and passes the record
						// through the static VillagePageActivity instance before starting the
						// detail screen.
						@Override public void onClick(View widget) {
							stopPlayVoice();
							clickPosition  = position;//记住当前position
							eventBusDelete = true;
							VillagePageActivity.villagePageActivity.setRecords(getItem(position));
							VillagePageActivity.villagePageActivity.setIdm(getItem(position).getId());
							VillagePageActivity.villagePageActivity.setCurposition(position);
							Intent intent = new Intent(context, NewsDetilsListActivityTest.class);
							intent.putExtra("id", getItem(position).getId());
							intent.putExtra("uid", getItem(position).getUid());
							intent.putExtra("from", "VillagePageActivity");
							intent.putExtra("areaId", getItem(position).getAreaId());
							context.startActivity(intent);
						}

					}, linkName.length(), actionText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder2.content_tv.setText(spanableInfo, position);

				}else {
					viewHolder2.content_tv.setText(getItem(position).getContent(),position);

				}

				// For other people's posts, one proximity tag is chosen in order: same village,
				// then same town, then same county, then none. Only the same-village case hides
				// the area name. Own posts show the area name and no tag.
				if (CLApplication.getInstance().getUser_2().getId() != getItem(position).getUid()) {
					if (CLApplication.getInstance().getUser_2().getAreaId() == getItem(position).getAreaId()) {
						viewHolder2.send_address_tv.setVisibility(View.GONE);
						viewHolder2.samevg_tag_iv.setVisibility(View.VISIBLE);
						viewHolder2.sametown_tag_iv.setVisibility(View.GONE);
						viewHolder2.samecounty_tag_iv.setVisibility(View.GONE);
					} else {
						if (CLApplication.getInstance().getUser_2().getTownId() == getItem(position).getTownId() ) {
							viewHolder2.send_address_tv.setVisibility(View.VISIBLE);
							viewHolder2.samevg_tag_iv.setVisibility(View.GONE);
							viewHolder2.sametown_tag_iv.setVisibility(View.VISIBLE);
							viewHolder2.samecounty_tag_iv.setVisibility(View.GONE);
						} else {
							if (CLApplication.getInstance().getUser_2().getCountyId() ==  getItem(position).getCountyId()) {
								viewHolder2.send_address_tv.setVisibility(View.VISIBLE);
								viewHolder2.samevg_tag_iv.setVisibility(View.GONE);
								viewHolder2.sametown_tag_iv.setVisibility(View.GONE);
								viewHolder2.samecounty_tag_iv.setVisibility(View.VISIBLE);
							} else {
								viewHolder2.send_address_tv.setVisibility(View.VISIBLE);
								viewHolder2.samevg_tag_iv.setVisibility(View.GONE);
								viewHolder2.sametown_tag_iv.setVisibility(View.GONE);
								viewHolder2.samecounty_tag_iv.setVisibility(View.GONE);
							}
						}
					}
				} else {
					viewHolder2.send_address_tv.setVisibility(View.VISIBLE);
					viewHolder2.samevg_tag_iv.setVisibility(View.GONE);
					viewHolder2.sametown_tag_iv.setVisibility(View.GONE);
					viewHolder2.samecounty_tag_iv.setVisibility(View.GONE);

				}
				// gmtPost is converted to a string before formatting, so Tools.formatTime receives
				// its numeric text.
				String timeStr = Tools.formatTime(getItem(position).getGmtPost() + "");
				viewHolder2.send_time_tv.setText(timeStr);
				//设置是否已点赞图片
				if (getItem(position).getIsHasLike()) {
					// The like icon follows isHasLike on every bind, and the like handler updates
					// that flag after the server confirms.
					viewHolder2.ups_iv.setImageResource(R.drawable.like_press);
				} else {
					viewHolder2.ups_iv.setImageResource(R.drawable.video_like_btn_normal);
				}

				//设置头像
				if (getItem(position).getUserImg() != null && !"".equals(getItem(position).getUserImg())) {
					// A null or empty avatar URL shows the friends_noiv placeholder.
					ImageloaderDisplayRoundImg.show(getItem(position).getUserImg(),
							viewHolder2.img_avatar_iv);
				}else {
					viewHolder2.img_avatar_iv.setImageResource(R.drawable.friends_noiv);
				}
				// Gender 1 gives the boy border color, other values give the girl color, and null
				// gives white.
				if (getItem(position).getGender() != null && !"".equals(getItem(position).getGender())){

					if (getItem(position).getGender() == 1) {
						viewHolder2.img_avatar_iv.setBorderColor(context.getResources()
								.getColor(R.color.img_boy_color));
					} else {
						viewHolder2.img_avatar_iv.setBorderColor(context.getResources()
								.getColor(R.color.img_girl_color));
					}
				}else {
					viewHolder2.img_avatar_iv.setBorderColor(context.getResources()
							.getColor(R.color.white));
				}

				// Opening the detail stops any voice, sets clickPosition and eventBusDelete for
				// the host to read on return, and hands the record, id and position to the static
				// VillagePageActivity instance. The detail intent carries id, uid, a "from" marker
				// and areaId.
				viewHolder2.rl_seeDetils.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View view) {
						stopPlayVoice();
						clickPosition = position;
						eventBusDelete = true;
						VillagePageActivity.villagePageActivity.setRecords(getItem(position));
						VillagePageActivity.villagePageActivity.setIdm(getItem(position).getId());
						VillagePageActivity.villagePageActivity.setCurposition(position);
						Intent intent = new Intent(context, NewsDetilsListActivityTest.class);
						intent.putExtra("id", getItem(position).getId());
						intent.putExtra("uid", getItem(position).getUid());
						intent.putExtra("from", "VillagePageActivity");
						intent.putExtra("areaId", getItem(position).getAreaId());
						context.startActivity(intent);
					}
				});
				// The picture area shows only when there are small pictures. It receives the small
				// list, CLConfig.CLICK_NUM and the big picture list.
				if (getItem(position).getArrSmallPicV312() != null && getItem(position).getArrSmallPicV312().size() != 0) {
					viewHolder2.type_custom_view.setVisibility(View.VISIBLE);
					viewHolder2.type_custom_view.judgeType(context, getItem(position).getArrSmallPicV312(),
							CLConfig.CLICK_NUM,getItem(position).getArrBigPic());
				} else {
					viewHolder2.type_custom_view.setVisibility(View.GONE);
				}
				if (getItem(position).getUps() != 0&&getItem(position).getMomentUserComment() != null && getItem(position).getMomentUserComment().size() > 0){
					viewHolder2.upsandcpmmentgap_view.setVisibility(View.GONE);
				}else {
					viewHolder2.upsandcpmmentgap_view.setVisibility(View.VISIBLE);
				}
				if (getItem(position).getUps() == 0&&getItem(position).getMomentUserComment() != null && getItem(position).getMomentUserComment().size() > 0){
					viewHolder2.upsandcpmmentgap_view.setVisibility(View.VISIBLE);
				}else {
					viewHolder2.upsandcpmmentgap_view.setVisibility(View.GONE);
				}

				// The praise strip is hidden when the post has no likes.
				if (getItem(position).getUps() == 0 ){
					viewHolder2.lly_praise_view.setVisibility(View.GONE);
				}else {
					viewHolder2.lly_praise_view.setVisibility(View.VISIBLE);
				}
				if (getItem(position).getMomentUserComment() != null && getItem(position).getMomentUserComment().size() > 0){
					viewHolder2.allcommentsgap_view.setVisibility(View.VISIBLE);
				}else {
					viewHolder2.allcommentsgap_view.setVisibility(View.GONE);
				}
				// Old praise views are removed before a new CommonPraiseView is added, so a
				// recycled row never stacks praise strips.
				viewHolder2.lly_praise_view.removeAllViewsInLayout();

				CommonPraiseView commonPraiseView = new CommonPraiseView(context,getItem(position));
				viewHolder2.lly_praise_view.addView(commonPraiseView);
				//回复
				List<MomentUserComment> list_comments = new ArrayList<MomentUserComment>();
				// At most 5 comments are shown inline; with 7 comments only entries 0 to 4 are
				// listed. An empty list still gets an adapter, so a recycled row never shows old
				// comments.
				if (getItem(position).getMomentUserComment() != null && getItem(position).getMomentUserComment().size() > 0) {
					int commentCount =  0;
					if ( getItem(position).getMomentUserComment().size()> 5){
						commentCount = 5;
					}else {
						commentCount =  getItem(position).getMomentUserComment().size();
					}
					for (int index = 0; index < commentCount; index++) {
						list_comments.add(getItem(position).getMomentUserComment().get(index));
					}
				}
				CommentAdapter commentAdapter = new CommentAdapter(context, list_comments);
				viewHolder2.comments_list.setAdapter(commentAdapter);
				// The link text uses getCommentCount(), not the inline list size, so it can report
				// more comments than are shown.
				if (getItem(position).getMomentUserComment() != null && getItem(position).getMomentUserComment().size() > 0 ){
					viewHolder2.allcomments_tv.setVisibility(View.VISIBLE);
					viewHolder2.allcomments_tv.setText("查看全部评论·"+getItem(position).getCommentCount());
					viewHolder2.allcomments_tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							stopPlayVoice();
							clickPosition = position;
							eventBusDelete = true;
							VillagePageActivity.villagePageActivity.setRecords(getItem(position));
							VillagePageActivity.villagePageActivity.setIdm(getItem(position).getId());
							VillagePageActivity.villagePageActivity.setCurposition(position);
							Intent intent = new Intent(context, NewsDetilsListActivityTest.class);
							intent.putExtra("id", getItem(position).getId());
							intent.putExtra("uid", getItem(position).getUid());
							intent.putExtra("from", "VillagePageActivity");
							intent.putExtra("areaId", getItem(position).getAreaId());
							context.startActivity(intent);
						}
					});
				}else {
					viewHolder2.allcomments_tv.setVisibility(View.GONE);
				}
				// Avatar and name taps open the poster's user page, and address taps open that
				// area's village page. All three require a token and otherwise open the login
				// screen.
				viewHolder2.img_avatar_iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
							context.startActivity(new Intent(context, UserPageActivity.class)
									.putExtra("uid", getItem(position).getUid()));
						}else {
							context.startActivity(new Intent(context, RegisterLoginInActivity.class));
							((Activity) context).overridePendingTransition(R.anim.to_login_enter,
									R.anim.to_login_exit);
						}
					}
				});
				viewHolder2.send_address_tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
							context.startActivity(new Intent(context, VillagePageActivity.class)
									.putExtra("areaId", getItem(position).getAreaId()));
						}else {
							context.startActivity(new Intent(context, RegisterLoginInActivity.class));
							((Activity) context).overridePendingTransition(R.anim.to_login_enter,
									R.anim.to_login_exit);
						}

					}
				});
				viewHolder2.name_tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
							context.startActivity(new Intent(context, UserPageActivity.class)
									.putExtra("uid", getItem(position).getUid()));
						}else {
							context.startActivity(new Intent(context, RegisterLoginInActivity.class));
							((Activity) context).overridePendingTransition(R.anim.to_login_enter,
									R.anim.to_login_exit);
						}

					}
				});
				//点赞
				final ViewHolder2 finalVh2 = viewHolder2;
				// A like tap needs a network connection and a token. A tap on one's own post opens
				// the list of everyone who liked it and sends no request.
				viewHolder2.ups_lyt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetUtil.isNetAvailable(context)) {
							if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
								// The poster id is compared with the current user's id; on a match
								// the handler returns after starting AllPraiseActivity.
								if (getItem(position).getUid() == CLApplication.getInstance()
										.getUser_2().getId() ) {

									Intent intent = new Intent(context, AllPraiseActivity.class);
									intent.putExtra("momentId", getItem(position).getId());
									context.startActivity(intent);
									return;
								} else if (getItem(position).getIsHasLike()) {

									// Already liked means this tap cancels the like, using
									// animation mode 2; an unliked post uses mode 1 below.
									Util.updownAnim(finalVh2.ups_iv, 2);
									// The like button is disabled while the request is pending,
									// and it is enabled again when any answer or a failure
									// arrives.
									finalVh2.ups_lyt
											.setEnabled(false);
									ZanClassCallBack zan = new ZanClassCallBack();
									zan.setOnCallback(new ZanClassCallBack.Callback() {

										@Override
										public void onSuccess(String content) {
											finalVh2.ups_lyt.setEnabled(true);
											try {
												System.out.println(content);
												// The reply is parsed as TokenBean; a malformed body
												// is caught as JsonSyntaxException and reported with
												// a toast.
												TokenBean bean = new Gson()
														.fromJson(content, TokenBean.class);
												if (bean != null) {
													if (bean.getResult()) {
														finalVh2.ups_lyt
																.setEnabled(true);
														finalVh2.ups_iv.setChecked(false);
														// On a confirmed cancel the count drops by one, the
														// flag is cleared, and the current user's entries
														// are removed from the liker list.
														getItem(position).setUps(getItem(position).getUps() - 1);
														getItem(position).setIsHasLike(false);
														MomentUserPic momentUserPic = new MomentUserPic();
														momentUserPic.setUid(CLApplication.getInstance().getUser_2().getId());
														momentUserPic.setUserImg(CLApplication.getInstance().getUser_2().getUserImg());

														if (getItem(position).getMomentUserPic() != null) {
															for (int i = 0; i < getItem(
																	position).getMomentUserPic().size(); i++) {
																if (getItem(
																		position).getMomentUserPic().get(i).getUid() == CLApplication.getInstance()
																		.getUser_2().getId()) {
																	// Removes entries whose uid matches the current
																	// user, scanning by index over the live list.
																	getItem(
																			position).getMomentUserPic().remove(getItem(
																			position).getMomentUserPic().get(i));
																}
															}

														}
														//点完赞，此条动态一段时间后再刷新
														new Handler().postDelayed(new Runnable() {
															@Override
															public void run() {
																notifyDataSetChanged();
															}
														},1300);

													}
												}
											} catch (JsonSyntaxException e) {
												ToastUtils.ShowToastMessage("取消点赞失败", context);
											}
										}

										@Override
										public void onFinish() {

										}

										@Override
										public void onFailure(String content) {
											finalVh2.ups_lyt.setEnabled(true);
											ToastUtils.ShowToastMessage("服务器连接失败，请稍后再试", context);
										}
									});
									// The callback is registered before cancelup is sent.
									zan.cancelup(getItem(position).getId());

								} else {

									Util.updownAnim(finalVh2.ups_iv, 1);
									finalVh2.ups_lyt
											.setEnabled(false);
									ZanClassCallBack zan = new ZanClassCallBack();
									// In the like path, up() is called before setOnCallback,
									// unlike the cancel path above.
									zan.up(getItem(position).getId());
									zan.setOnCallback(new ZanClassCallBack.Callback() {

										@Override
										public void onSuccess(String content) {
											finalVh2.ups_lyt.setEnabled(true);
											try {
												System.out.println(content);
												TokenBean bean = new Gson()
														.fromJson(content, TokenBean.class);
												if (bean.getResult()) {
													finalVh2.ups_lyt
															.setEnabled(true);
													finalVh2.ups_iv.setChecked(true);
													getItem(position).setUps(getItem(position).getUps() + 1);
													getItem(position).setIsHasLike(true);
													MomentUserPic momentUserPic = new MomentUserPic();
													momentUserPic.setUid(CLApplication.getInstance().getUser_2().getId());
													momentUserPic.setUserImg(CLApplication.getInstance().getUser_2().getUserImg());
													// On a confirmed like the current user's avatar is
													// appended to the liker list, and the list is
													// created first when the record has none.
													if (getItem(position).getMomentUserPic() != null) {
														getItem(position).getMomentUserPic().add(momentUserPic);
													}else {
														List<MomentUserPic> momentUserPics = new ArrayList<MomentUserPic>();
														momentUserPics.add(momentUserPic);
														getItem(position).setMomentUserPic(momentUserPics);
													}
														//点完赞，此条动态一段时间后再刷新
														new Handler().postDelayed(new Runnable() {
															@Override
															public void run() {
																notifyDataSetChanged();
															}
														},1300);


												}
											} catch (JsonSyntaxException e) {
												ToastUtils.ShowToastMessage("点赞失败", context);

											}
										}

										@Override
										public void onFinish() {

										}

										@Override
										public void onFailure(String content) {
											finalVh2.ups_lyt.setEnabled(true);
											ToastUtils.ShowToastMessage("服务器连接失败，请稍后再试", context);
										}
									});
								}
							}else {
								context.startActivity(new Intent(context,  RegisterLoginInActivity.class));
								((Activity) context).overridePendingTransition(R.anim.to_login_enter,
										R.anim.to_login_exit);
							}
						}else {
							ToastUtils.ShowToastMessage(R.string.nonet, context);
						}
					}
				});
				break;
		}
		return convertView;
	}

	/**
	 * 图片浏览
	 *
	 * @param position
	 * @param finalPicslist
	 */
	private void imageBrower(int position, ArrayList<String> finalPicslist) {
		// Opens the image pager with the full URL list and the index to show first.
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls",
				finalPicslist);
		intent.putExtra("image_index",
				position);
		context.startActivity(intent);
	}
	/**
	 * 获取用户条目点击事件是否在评论页面执行删除、点赞或评论
     */
	public boolean isEventBusDelete() {
		// True after a row was opened, or a delete was started, and before the host clears it. The
		// host reads it together with getClickPosition.
		return eventBusDelete;
	}
	/**
	 * 设置用户条目点击事件是否在评论页面执行删除、点赞或评论
	 * @param eventBusDelete true 执行了 反之 false
     */
	public void setEventBusDelete(boolean eventBusDelete) {
		// The host sets this back to false once it has handled the return from the detail screen.
		this.eventBusDelete = eventBusDelete;
	}
	/**
	 * 获取用户被删除或点赞的条目
     */
	public int getClickPosition() {
		// Returns an adapter position; subtract 1 to index getRecords().
		return clickPosition;
	}
	/**
	 * 设置用户被删除或点赞的条目
	 * @param clickPosition
     */
	public void setClickPosition(int clickPosition) {
		this.clickPosition = clickPosition;
	}
	/**
	 * 获取所有数据
     */
	public List<MomentPageBean.Records> getRecords(){
		// Returns the adapter's own list, not a copy. Changing it directly does not refresh the
		// view until notifyDataSetChanged runs.
		return records;
	}

	/**
	 * Adapter position of the row that last started voice playback.
	 */
	public int getClickPlayVoicePostion() {
		return clickPlayVoicePostion;
	}

	public void setClickPlayVoicePostion(int clickPlayVoicePostion) {
		this.clickPlayVoicePostion = clickPlayVoicePostion;
	}

	/**
	 * The constructor requires the context to implement this interface.
	 */
	public interface Callback {
		public void clickvlintro();

		public void clickfeel();

		public void clickfinish();

	}

	/**
	 * Caches the header's child views so later binds do not search the layout again.
	 */
	@SuppressLint("CutPasteId")
	static class ViewHolder1 {

		private ImageView topbg_iv; //图片
		private RelativeLayout rly_img_layout_view;
		private TextView distance_tv;
		private ImageView active_headimg_iv;
		private TextView allvillagename_tv;
		private HorizontalListView images_grid_leader;
		private GridView person_grid;
		private TextView persons_textview;
		private LinearLayout all_persons;
		private FullSizeGridView images_grid;
		private LinearLayout photo_lyt;//村庄相册布局
		private TextView photo_num;//村庄相册数量
		private TextView actice_content_tv;
		private TagCloudLayout container_think;
		private LinearLayout back_lyt;
		private LinearLayout lyt_find;
		private RelativeLayout join_relyt;
		private RelativeLayout no_cunmin_rlyt;
		private RelativeLayout no_intro_rlyt;

		private View line,line1;
		private TextView all_tv;
		private LinearLayout allvisitor_lyt;

		private RelativeLayout no_leader_rlyt;
		private LinearLayout praise_lyt;
		private RelativeLayout rl_mundong;
		private TextView praise_tv;
		private TextView villa_names;
		private TextView have_look;
		private TextView feng_people;
		private LinearLayout beans;
		private TextView beans_text;
		private ImageView bean_image;
		private TextView tlongs;
		private LinearLayout all_lyt;
		private LinearLayout villa_people_num;
		private LinearLayout villa_fans;
		private TextView people_num_tv;
		private LinearLayout nothing_lin;
	}

	/**
	 * Caches one post row's child views; every field is rebound on each getView call.
	 */
	@SuppressLint("CutPasteId")
	static class ViewHolder2 {

		private CircularImageView img_avatar_iv;
		private ImageView sex_iv;
		private TextView name_tv;
		public TextView distance_tv;
		private TextView send_time_tv;
		private TextView send_address_tv;
		private ExpandableTextViewT content_tv;
		private TextView ups_tv;
		private TextView views_tv,picssize_tv;
		private LinearLayout views_lyt,rl_seeDetils;
		private LinearLayout lly_share;//分享
		private ImageView redian_iv;
		private ImageView samevg_tag_iv,sametown_tag_iv, samecounty_tag_iv;
		private ImageView iv_manage_persion, iv_law_person;
		private FullSizeGridView images_grid, images_grid_ups;
		private LinearLayout vgbottom_lyt, ups_lyt, allups_lyt,lly_praise_view,lly_user_where;
		private LinearLayout comments_lyt;
		private CheckedImageView ups_iv;
		private RelativeLayout relyt, allups_relyt;
		private TextView allups_tv, allcomments_tv, del_tv;
		private View lly_line,lly_line2;
		private ScrollViewListview comments_list;
		private View view_line,my_view;
		private MoreTypeCustomView type_custom_view;
		private  View allcommentsgap_view;
		private View upsandcpmmentgap_view;
		private FeedLayout feed_layout;

	}

	/**
	 * 显示删除动态对话框
	 */
	private void showDeleteDialog( final int id) {
		// The button labelled cancel only clears eventBusDelete and closes the dialog. The confirm
		// button closes it and sends the delete request.
		final CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(
				context);
		builder.setMessage("确定要删除该动态吗？");
		builder.setPositiveButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {

						eventBusDelete = false;
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("确认删除",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
					                    int which) {
						dialog.dismiss();
						goToDeleteDynamicState(id);
					}
				});
		builder.create(false).show();
	}
	/**
	 * 请求删除个人动态
	 *
	 * @param dong_tai_id
	 */
	private void goToDeleteDynamicState(final int dong_tai_id) {

		// Sends the post id as a GET parameter to the remove endpoint. Without a network only a
		// toast is shown.
		if (NetUtil.isNetAvailable(context)) {
			List<org.apache.http.NameValuePair> parms = new ArrayList<NameValuePair>();
			parms.add(NetUtil.createParam("id", dong_tai_id));
			RequestParams param = new RequestParams(parms);
			NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.MOMENTREMOVE), param,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								BaseResponseBean bean = new Gson().fromJson(content, BaseResponseBean.class);
								// On result true playback is stopped and "deleteRefresh" is posted
								// on EventBus. The records list itself is not changed here, and
								// any exception while parsing leaves the screen unchanged.
								if(bean.getResult()){
									stopPlayVoice();
									ToastUtils.ShowToastMessage("删除成功", context);
									EventBus.getDefault().post(
											"deleteRefresh");
								}
							}catch (Exception e){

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
		}else{

			ToastUtils.ShowToastMessage(R.string.nonet, context);
		}

	}

	/**
	 * 村庄点赞
	 *
	 * @param praise_tv
	 */
	private void praise(final TextView praise_tv) {
		// Posts the village area id to the praise endpoint. The header shows the new count by
		// adding one to the text already shown, without reloading.
		if (NetUtil.isNetAvailable(context)) {
			List<org.apache.http.NameValuePair> parms = new ArrayList<NameValuePair>();
			parms.add(NetUtil.createParam("areaId", bean.getAreaId()));
			RequestParams param = new RequestParams(parms);
			NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.VILLAGEPRAISE), param,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								System.out.println(content);
								TokenBean bean1 = new Gson().fromJson(content, TokenBean.class);
								if (bean1.getResult()) {
									ToastUtils.ShowToastMessage("点赞成功", context);
									// The current label is parsed as an integer and incremented;
									// "12" becomes "13".
									praise_tv.setText(""+(Integer.parseInt(praise_tv.getText().toString()) + 1));

								}else{
									ToastUtils.ShowToastMessage("点赞失败", context);
								}
							} catch (JsonSyntaxException e) {
								ToastUtils.ShowToastMessage("点赞失败", context);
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
		}else{
			ToastUtils.ShowToastMessage(context.getString(R.string.nonet), context);
		}

	}
	/**
	 * 声音播放实例
	 */
	private AudioPlayer mAudioPlayer;
	private int wh;
	/**
	 * 定时器
	 */
	public Timer mTimer;
	/**
	 * 暂停播放语音(外部调用)
	 */
	public void stopPlayVoice() {
		// Resets the play flag so any row can start again and releases the shared player. When a
		// timer exists it is cancelled and the list is refreshed so voice rows redraw in their
		// idle state.
		Tool.isFlagPlay = true;
		mAudioPlayer.release();
		if (mTimer != null) {
			mTimer.cancel();
			notifyDataSetChanged();
		}
	}
}
