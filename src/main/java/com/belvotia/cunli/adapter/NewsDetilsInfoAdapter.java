/*
 * Backs a list screen for one post and its comments. Position 0 is a header built from
 * newsDetilBean: author, picture, time, distance, content, comment count, a like toggle and a grid
 * of liker avatars. Each later position shows one entry of records. getCount adds one row for the
 * header, and getItemViewType keeps the two layouts apart so recycled views return with the
 * matching holder. Tapping the like icon calls ZanClassCallBack up or cancelup with the adapter's
 * id. Only a true result flips the local flag and sends an "Update" broadcast. clear, addAll and
 * replaceAll change records and refresh the list.
 */
package com.belvotia.cunli.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.bean.MomentPageBean;
import com.belvotia.cunli.bean.MomentPageBeans;
import com.belvotia.cunli.bean.NewsDetilBean;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.customview.CheckedImageView;
import com.belvotia.cunli.customview.FullSizeGridView;
import com.belvotia.cunli.customview.RoundImageView;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.common.VillagePageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.villagetalk.ZanClassCallBack;
import com.belvotia.cunli.ui.yzdetils.AllPraiseActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ImageloaderDisplayRoundImg;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;
import com.belvotia.cunli.util.Util;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

public class NewsDetilsInfoAdapter extends BaseAdapter {
	private Context context;
	private NewsDetilBean newsDetilBean;
	private MomentPageBeans pinRecordsList;
	/**
	 * Avatar list handed to the praise grid; its size is also the index of the grid cell that
	 * opens the full praise list.
	 */
	private List<String> stringList;
	/**
	 * Its getRecords() supplies the uid opened when a liker avatar in the header grid is tapped.
	 */
	private MomentPageBean bean;
	/**
	 * Replaced with a new adapter every time the header row is bound.
	 */
	private NPraiseGridViewAdapter praiseGridViewAdapter;
	/**
	 * id is sent as momentId to AllPraiseActivity and to the like/unlike requests; uid is opened
	 * when the header avatar is tapped.
	 */
	private int id, uid;
	/**
	 * Comment rows; list position p shows records.get(p - 1) because position 0 is the header.
	 */
	private List<MomentPageBeans.RecordsBean> records;

	/**
	 * Null arguments are replaced with empty objects, so getCount, getView and the list helpers
	 * can use the fields without null checks on them.
	 */
	public NewsDetilsInfoAdapter(Context context, NewsDetilBean newsDetilBean,
								 List<MomentPageBeans.RecordsBean> records,
								 MomentPageBeans records2, List<String> stringList, int id, int uid,
								 MomentPageBean bean) {
		this.context = context;
		this.pinRecordsList = records2;
		this.newsDetilBean = newsDetilBean;
		this.stringList = stringList;
		this.id = id;
		this.uid = uid;
		this.records = records;

		// A non-null list is kept by reference, so clear, addAll and replaceAll also change the
		// caller's list.
		if (records != null) {
			this.records = records;
		} else {
			this.records = new ArrayList<>();
		}
		if (records2 != null) {
			this.pinRecordsList = records2;
		} else {
			this.pinRecordsList = new MomentPageBeans();
		}
		if (newsDetilBean != null) {
			this.newsDetilBean = newsDetilBean;
		} else {
			this.newsDetilBean = new NewsDetilBean();
		}
		if (stringList != null) {
			this.stringList = stringList;
		}
		if (bean != null) {
			this.bean = bean;
		} else {
			this.bean = new MomentPageBean();
		}

	}

	@Override
	public int getCount() {
		// One extra row for the header; with no comments the count is 1 and only the header shows.
		return records.size() + 1;
	}

	@Override
	public Object getItem(int paramInt) {
		// Position 0 is the header and has no record; position 3, for example, returns
		// records.get(2).
		if (paramInt > 0) {
			return records.get(paramInt - 1);
		}
		return null;
	}

	@Override
	public long getItemId(int paramInt) {
		return 0;
	}

	@Override
	public View getView(final int paramInt, View convertView, ViewGroup arg2) {
		// The ListView only passes back a convertView built for the same type, so each branch can
		// cast the tag to its own holder.
		int itemType = getItemViewType(paramInt);
		switch (itemType) {
			case TITLE:
				// 头布局
				ViewHolder1 vh1 = null;
				// Views are looked up once per inflated row and cached in the tag; recycled rows
				// skip the lookups.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.news_detils_head, arg2, false);
					vh1 = new ViewHolder1();
					vh1.img_avatar_iv = (RoundImageView) convertView
							.findViewById(R.id.img_avatar_iv);
					vh1.redian_iv = (ImageView) convertView
							.findViewById(R.id.redian_iv);
					vh1.name_tv = (TextView) convertView
							.findViewById(R.id.name_tv);
					vh1.send_address_tv = (TextView) convertView
							.findViewById(R.id.send_address_tv);
					vh1.send_time_tv = (TextView) convertView
							.findViewById(R.id.send_time_tv);
					vh1.sex_iv = (ImageView) convertView
							.findViewById(R.id.sex_iv);
					vh1.distance_tv = (TextView) convertView
							.findViewById(R.id.distance_tv);
					vh1.contents = (TextView) convertView
							.findViewById(R.id.content);
					vh1.count_number_tv = (TextView) convertView
							.findViewById(R.id.count_number_tv);
					vh1.ups_iv = (CheckedImageView) convertView
							.findViewById(R.id.ups_iv);
					vh1.images_grid = (FullSizeGridView) convertView
							.findViewById(R.id.images_grid);
					vh1.rl_shafa = (RelativeLayout) convertView
							.findViewById(R.id.rl_shafa);
					convertView.setTag(vh1);
				} else {

					vh1 = (ViewHolder1) convertView.getTag();
				}

				final ViewHolder1 finalVh = vh1;
				// The empty-comments placeholder is visible only while records is empty.
				if (records.size() <= 0) {
					vh1.rl_shafa.setVisibility(View.VISIBLE);
				} else {
					vh1.rl_shafa.setVisibility(View.GONE);
				}

				// 设置数据
				Utiles.toImageLoage(newsDetilBean.getUserImg(),
						vh1.img_avatar_iv);
				Utiles.toImageLoage(newsDetilBean.getPics(), vh1.redian_iv);
				vh1.name_tv.setText(newsDetilBean.getRealName());
				vh1.send_address_tv.setText(newsDetilBean.getAreaName());
				vh1.send_time_tv.setText(Tools.formatTime(newsDetilBean
						.getGmtCreated() + ""));
				vh1.contents.setText(newsDetilBean.getContent());
				vh1.count_number_tv.setText(newsDetilBean.getCommentCount() + "");
				// Gender 1 selects the male icon; any other value gets the female icon.
				if (newsDetilBean != null
						&& newsDetilBean.getGender().intValue() == 1) {
					vh1.sex_iv.setImageResource(R.drawable.sex_man);
				} else {
					vh1.sex_iv.setImageResource(R.drawable.sex_women);
				}

				// A zero post longitude or zero device latitude counts as an unknown position, and
				// the distance is hidden. INVISIBLE keeps its space in the layout. Otherwise
				// Util.Distance gets longitude before latitude for both points, and Tools.distance
				// formats the result.
				if (newsDetilBean.getLng() == 0
						|| CLApplication.location.getLatitude() == 0) {
					vh1.distance_tv
							.setVisibility(RelativeLayout.INVISIBLE);
				} else {
					Double dis = Util.Distance(CLApplication.location
									.getLongitude(), CLApplication.location
									.getLatitude(), newsDetilBean.getLng(),
							newsDetilBean.getLat());
					vh1.distance_tv.setVisibility(RelativeLayout.VISIBLE);
					vh1.distance_tv.setText(Tools.distance(dis));
				}
				// The checked state is set on every bind because a recycled header may still show
				// the previous state.
				if (newsDetilBean.isIsHasLike()) {
					vh1.ups_iv.setChecked(true);
				} else {
					vh1.ups_iv.setChecked(false);
				}

				praiseGridViewAdapter = new NPraiseGridViewAdapter(context,
						stringList, id, bean);
				vh1.images_grid.setAdapter(praiseGridViewAdapter);
				vh1.img_avatar_iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						context.startActivity(new Intent(context,
								UserPageActivity.class).putExtra("uid", uid));

					}
				});
				vh1.send_address_tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						context.startActivity(new Intent(context, VillagePageActivity.class).putExtra("areaId",newsDetilBean.getAreaId()));
					}
				});

				// Listeners are set again on every bind, replacing those from the previous binding
				// of the recycled view.
				vh1.images_grid
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
													View arg1, int arg2, long arg3) {
								// The cell just past the last avatar opens the full praise list.
								// With three avatars, cells 0 to 2 open user pages and cell 3
								// opens AllPraiseActivity. Other cells index bean.getRecords() by
								// the same position, so that list must line up with stringList.
								if (arg2 == stringList.size()) {
									Intent intent = new Intent(context,
											AllPraiseActivity.class);
									intent.putExtra("momentId", id);
									context.startActivity(intent);
								} else {
									context.startActivity(new Intent(context,
											UserPageActivity.class).putExtra(
											"uid", bean.getRecords().get(arg2)
													.getUid()));
								}

							}
						});
					vh1.ups_iv.setOnClickListener(new View.OnClickListener() {
															 @Override
															 public void onClick(View v) {
																 // Checks run in order: network first, then a stored
																 // token, then whether the current user wrote the
																 // post.
																 if (NetUtil
																		 .isNetAvailable(context)) {
																	 if (PreferencesUtils
																			 .getString(
																					 context,
																					 CLConfig.TOKEN) != null) {
																		 // The author cannot like their own post; the tap
																		 // opens the praise list for newsDetilBean.getId()
																		 // instead.
																		 if (newsDetilBean.getUid() == CLApplication.getInstance().getUser_2().getId()) {
																			 Intent intent = new Intent(
																					 context,
																					 AllPraiseActivity.class);
																			 intent.putExtra("momentId",
																					 newsDetilBean.getId());
																			 context.startActivity(intent);
																		 } else {
																			 // The icon is disabled before the request goes out
																			 // so repeated taps cannot send overlapping like or
																			 // unlike calls; it is enabled again when any answer
																			 // or a failure arrives.
																			 if (newsDetilBean.isIsHasLike()) {
																				 finalVh.ups_iv.setEnabled(false);
																				 Util.updownAnim(finalVh.ups_iv, 2);
																				 ZanClassCallBack zan = new ZanClassCallBack();
																				 zan.setOnCallback(new ZanClassCallBack.Callback() {
																					 @Override
																					 public void onSuccess(String content) {
																						 finalVh.ups_iv.setEnabled(true);
																						 try {
																							 System.out.println(content);
																							 // The reply is parsed as a TokenBean, and only its
																							 // result flag is read.
																							 TokenBean beans = new Gson().fromJson(content, TokenBean.class);
																							 // Only a true result flips the local like state and
																							 // sends the "Update" broadcast; a false result, a
																							 // parse error or a network failure leaves the state
																							 // unchanged.
																							 if (beans.getResult()) {
																								 finalVh.ups_iv.setEnabled(true);
																								 finalVh.ups_iv.setChecked(false);
																								 newsDetilBean.setIsHasLike(false);
																								 Intent intent = new Intent();
																								 intent.setAction("Update");
																								 context.sendBroadcast(intent);
																							 }

																						 } catch (JsonSyntaxException e) {
																							 // This toast appears only when the reply is not
																							 // valid JSON.
																							 ToastUtils.ShowToastMessage("取消点赞失败", context);
																						 }
																					 }

																					 @Override
																					 public void onFinish() {

																					 }

																					 @Override
																					 public void onFailure(String content) {
																						 // A failed request re-enables the icon and leaves
																						 // the like flag and checked state unchanged.
																						 finalVh.ups_iv.setEnabled(true);

																						 ToastUtils.ShowToastMessage("服务器连接失败，请稍后再试", context);

																					 }
																				 });
																				 // The request uses the id passed to the constructor,
																				 // not newsDetilBean.getId().
																				 zan.cancelup(id);


																			 } else {
																				 Util.updownAnim(finalVh.ups_iv, 1);
																				 finalVh.ups_iv.setEnabled(false);
																				 ZanClassCallBack zan = new ZanClassCallBack();
																				 zan.setOnCallback(new ZanClassCallBack.Callback() {
																					 @Override
																					 public void onSuccess(String content) {
																						 finalVh.ups_iv.setEnabled(true);
																						 try {
																							 System.out.println(content);
																							 TokenBean beans = new Gson().fromJson(content, TokenBean.class);
																							 // Unlike the cancel path, a successful like also
																							 // shows a success toast before the "Update"
																							 // broadcast.
																							 if (beans.getResult()) {
																								 finalVh.ups_iv.setEnabled(true);
																								 finalVh.ups_iv.setChecked(true);
																								 ToastUtils.ShowToastMessage("点赞成功", context);
																								 newsDetilBean.setIsHasLike(true);
																								 Intent intent = new Intent();
																								 intent.setAction("Update");
																								 context.sendBroadcast(intent);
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
																						 finalVh.ups_iv.setEnabled(true);
																						 ToastUtils.ShowToastMessage("服务器连接失败，请稍后再试", context);

																					 }
																				 });
																				 zan.up(id);

																			 }
																		 }
																	 } else {
																		 // Without a token the login screen opens. The cast
																		 // requires the adapter to be built with an Activity
																		 // context.
																		 context.startActivity(new Intent(
																				 context,
																				 RegisterLoginInActivity.class));
																		 ((Activity) context)
																				 .overridePendingTransition(
																						 R.anim.to_login_enter,
																						 R.anim.to_login_exit);
																	 }
																 } else {
																	 // With no network, only a toast is shown and no
																	 // request is made.
																	 ToastUtils.ShowToastMessage(R.string.nonet,
																			 context);
																 }
															 }
														 });

				break;
			case CONTENT:
				// 内容布局
				ViewHolder2 vh2 = null;
				// Comment rows use their own holder type so the header's views are never reused
				// for them.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.item_common_detail, arg2, false);
					vh2 = new ViewHolder2();

					vh2.iv_name = (com.belvotia.cunli.customview.RoundImageView) convertView
							.findViewById(R.id.iv_name);
					vh2.samevg_tag_iv = (ImageView) convertView
							.findViewById(R.id.samevg_tag_iv);
					vh2.sametown_tag_iv = (ImageView) convertView
							.findViewById(R.id.sametown_tag_iv);
					vh2.samecounty_tag_iv = (ImageView) convertView
							.findViewById(R.id.samecounty_tag_iv);
					vh2.comment_detail_name = (TextView) convertView
							.findViewById(R.id.comment_detail_name);
					vh2.send_address_tv = (TextView) convertView
							.findViewById(R.id.send_address_tv);
					vh2.comment_detail_time = (TextView) convertView
							.findViewById(R.id.comment_detail_time);
					vh2.comment_detail_comm = (TextView) convertView
							.findViewById(R.id.comment_detail_comm);

					convertView.setTag(vh2);
				} else {
					vh2 = (ViewHolder2) convertView.getTag();
				}

				// 赋值

				// 时间处理
				String gmtCreated = String.valueOf(Tools.formatTime(records
						.get(paramInt - 1).getGmtCreated() + ""));
				vh2.comment_detail_name.setText(records.get(paramInt - 1)
						.getRealName());
				vh2.comment_detail_time.setText(gmtCreated);
				vh2.comment_detail_comm.setText(records.get(paramInt - 1)
						.getContent());
				vh2.send_address_tv.setText(records.get(paramInt - 1)
						.getAreaName());
				// An avatar path containing "http" is used as is; any other path gets HttpUrl.PIC
				// and a slash prepended, so "a/b.jpg" becomes PIC + "/a/b.jpg".
				if (records.get(paramInt - 1).getUserImg() != null) {
					if (records.get(paramInt - 1).getUserImg().indexOf("http") != -1) {
						ImageloaderDisplayRoundImg.show(records.get(paramInt - 1).getUserImg(),
								vh2.iv_name);
					} else {
						ImageloaderDisplayRoundImg.show(HttpUrl.PIC + "/"
								+ records.get(paramInt - 1).getUserImg(),
								vh2.iv_name);
					}

				} else {
					// 默认头像资源 id
					ImageloaderDisplayRoundImg.show("2130838238",
							vh2.iv_name);
				}

				// 本人不显示同村/同镇/同县标志
				if (CLApplication.getInstance().getUser_2().getId() == records
						.get(paramInt - 1).getUid()) {
					vh2.send_address_tv.setVisibility(View.VISIBLE);
					vh2.samevg_tag_iv.setVisibility(View.GONE);
					vh2.sametown_tag_iv.setVisibility(View.GONE);
					vh2.samecounty_tag_iv.setVisibility(View.GONE);
				} else {
					// At most one tag shows, chosen in the order same area, same town, same
					// county. In the same-area case the address text is also hidden.
					if (CLApplication.getInstance().getUser_2().getAreaId() == records
							.get(paramInt - 1).getAreaId()) {
						vh2.send_address_tv.setVisibility(View.GONE);
						vh2.samevg_tag_iv.setVisibility(View.VISIBLE);
						vh2.sametown_tag_iv.setVisibility(View.GONE);
						vh2.samecounty_tag_iv.setVisibility(View.GONE);
					} else if (CLApplication.getInstance().getUser_2()
							.getTownId() == records.get(paramInt - 1)
							.getTownId()) {
						vh2.send_address_tv.setVisibility(View.VISIBLE);
						vh2.samevg_tag_iv.setVisibility(View.GONE);
						vh2.sametown_tag_iv.setVisibility(View.VISIBLE);
						vh2.samecounty_tag_iv.setVisibility(View.GONE);
					} else if (CLApplication.getInstance().getUser_2()
							.getCountyId() == records.get(paramInt - 1)
							.getCountyId()) {
						vh2.send_address_tv.setVisibility(View.VISIBLE);
						vh2.samevg_tag_iv.setVisibility(View.GONE);
						vh2.sametown_tag_iv.setVisibility(View.GONE);
						vh2.samecounty_tag_iv.setVisibility(View.VISIBLE);
					} else {
						vh2.send_address_tv.setVisibility(View.VISIBLE);
						vh2.samevg_tag_iv.setVisibility(View.GONE);
						vh2.sametown_tag_iv.setVisibility(View.GONE);
						vh2.samecounty_tag_iv.setVisibility(View.GONE);
					}
				}

				// paramInt is captured when the row is bound, so the tap opens the record shown at
				// that time. Without a token the login screen opens instead.
				vh2.comment_detail_name
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (PreferencesUtils.getString(context,
										CLConfig.TOKEN) != null) {
									context.startActivity(new Intent(context,
											UserPageActivity.class).putExtra(
											"uid", records.get(paramInt - 1)
													.getUid()));
								} else {
									context.startActivity(new Intent(context,
											RegisterLoginInActivity.class));
									((Activity) context)
											.overridePendingTransition(
													R.anim.to_login_enter,
													R.anim.to_login_exit);
								}
							}
						});
				vh2.iv_name.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (PreferencesUtils
								.getString(context, CLConfig.TOKEN) != null) {
							context.startActivity(new Intent(context,
									UserPageActivity.class).putExtra("uid",
									records.get(paramInt - 1).getUid()));
						} else {
							context.startActivity(new Intent(context,
									RegisterLoginInActivity.class));
							((Activity) context).overridePendingTransition(
									R.anim.to_login_enter, R.anim.to_login_exit);
						}
					}
				});

				// A tap opens the comment author's village page by areaId, but only when a token
				// is stored.
				vh2.send_address_tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (PreferencesUtils
								.getString(context, CLConfig.TOKEN) != null) {
							context.startActivity(new Intent(context, VillagePageActivity.class).putExtra("areaId",records.get(paramInt - 1).getAreaId()));
						} else {
							context.startActivity(new Intent(context,
									RegisterLoginInActivity.class));
							((Activity) context).overridePendingTransition(
									R.anim.to_login_enter, R.anim.to_login_exit);
						}
					}
				});
				break;
			default:
				break;
		}
		// The returned view is the same one whose holder was filled above, whether newly inflated
		// or recycled.
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of distinct values getItemViewType returns, which are TITLE and
		// CONTENT.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? TITLE : CONTENT;
	}

	/**
	 * These values are used as view type ids, so they must stay within 0 to getViewTypeCount() -
	 * 1.
	 */
	private final int TITLE = 0; // 头布局
	private final int CONTENT = 1; // 内容布局

	/**
	 * Cached views of the header row, filled once when the header layout is inflated.
	 */
	static class ViewHolder1 {
		RoundImageView img_avatar_iv; // 个人头像
		ImageView redian_iv; // 热点图
		TextView send_address_tv;// 发送地点
		TextView name_tv; // 名字
		TextView send_time_tv; // 发送时间
		ImageView sex_iv; // 性别
		TextView distance_tv; // 距离
		TextView contents; // 内容
		TextView count_number_tv; // 评论数
		CheckedImageView ups_iv; // 点赞功能
		FullSizeGridView images_grid; // 点赞头像
		/**
		 * Placeholder shown while there are no comments.
		 */
		RelativeLayout rl_shafa;
	}

	/**
	 * Cached views of a comment row.
	 */
	static class ViewHolder2 {
		com.belvotia.cunli.customview.RoundImageView iv_name; // 头像
		/**
		 * Shown when the commenter's areaId matches the current user's.
		 */
		ImageView samevg_tag_iv;
		/**
		 * Shown when the town matches but the area does not.
		 */
		ImageView sametown_tag_iv;
		ImageView samecounty_tag_iv; // 同县
		TextView comment_detail_name; // 名字
		TextView send_address_tv; // 发件人地址
		TextView comment_detail_time;
		TextView comment_detail_comm; // 评论内容
	}

	/**
	 * Only the comments are removed; the header row still shows because getCount always adds one.
	 */
	public void clear() {
		records.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends after the existing comments and refreshes the list once.
	 */
	public void addAll(List<MomentPageBeans.RecordsBean> records) {
		this.records.addAll(records);
		notifyDataSetChanged();
	}

	/**
	 * Clears without a separate refresh, then addAll refreshes once with the new contents.
	 */
	public void replaceAll(List<MomentPageBeans.RecordsBean> records) {
		this.records.clear();
		addAll(records);
	}
}
