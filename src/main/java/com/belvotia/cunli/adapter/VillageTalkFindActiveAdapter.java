/*
 * Shows one activity's detail screen as a two-type ListView: position 0 is a header built from
 * ActiveDetailBean and the applicant list, and every later position is one moment record from
 * MomentPageBean. Header binding writes title, dates, an HTML description, a cover image and up to
 * eight applicant avatars. It also forwards the new/hot sort choice to the hosting context through
 * Callback. Moment rows wire clicks that open profiles, details, sharing, liking and deleting.
 * Most navigation first checks for a stored token and sends users without one to the login screen.
 * Moment clicks record clickPosition and eventBusDelete for the host to read back. Voice playback
 * is coordinated across rows through the shared AudioPlayer, mTimer and the static Tool flags.
 * Deletion posts an EventBus event instead of changing the list itself.
 */
package com.belvotia.cunli.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.belvotia.cunli.bean.MomentPageBean;
import com.belvotia.cunli.bean.MomentUserComment;
import com.belvotia.cunli.bean.MomentUserPic;
import com.belvotia.cunli.bean.TokenBean;
import com.belvotia.cunli.customview.CheckedImageView;
import com.belvotia.cunli.customview.CircularImageView;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.customview.ExpandableTextViewT;
import com.belvotia.cunli.customview.FeedLayout;
import com.belvotia.cunli.customview.FullSizeGridView;
import com.belvotia.cunli.customview.MoreTypeCustomView;
import com.belvotia.cunli.customview.ScrollViewListview;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.common.ImagePagerActivity;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.common.VillagePageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.netpackage.CommonPraiseView;
import com.belvotia.cunli.ui.record.AudioPlayer;
import com.belvotia.cunli.ui.record.Tool;
import com.belvotia.cunli.ui.villagetalk.VillageTalkFindActiveActivity;
import com.belvotia.cunli.ui.villagetalk.VillageTalkFindActiveActjoinActivity;
import com.belvotia.cunli.ui.villagetalk.ZanClassCallBack;
import com.belvotia.cunli.ui.villagetalk.adapter.CommentAdapter;
import com.belvotia.cunli.ui.yzdetils.AllPraiseActivity;
import com.belvotia.cunli.ui.yzdetils.NewsDetilsListActivityTest;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ImageloaderDisplayRoundImg;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.SystemParams;
import com.belvotia.cunli.util.SystemUtil;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;
import com.belvotia.cunli.util.UmengShareDialog;
import com.belvotia.cunli.util.Util;
import com.belvotia.cunli.util.Utiles;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;

/**
 * Adapter for the activity detail list; the context passed in must implement Callback and, for
 * transitions and the share dialog, be an Activity.
 */
public class VillageTalkFindActiveAdapter extends BaseAdapter {
    /**
     * Context used to inflate rows and start screens; it is also cast to Callback in the
     * constructor and to Activity whenever a login transition or share dialog is shown.
     */
    private Context context;
    /**
     * Moments shown below the header; record index i is drawn at adapter position i + 1.
     */
    private List<MomentPageBean.Records> records;
    /**
     * Applicants for the activity; only the first eight at most feed the header avatar grid, and
     * the grid's item clicks index straight into this list.
     */
    private List<ActjoinBean.Records> actjoin;
    /**
     * Activity details for the header; when null, the header keeps whatever its inflated layout
     * shows and no header listeners are attached.
     */
    private ActiveDetailBean activeDetail;
    /**
     * Month-and-day formatter used for the activity's start and end times in the header.
     */
    private SimpleDateFormat sdf1;
    private int wh;
    /**
     * Adapter position (not record index) of the last moment whose details or delete dialog was
     * opened; the host reads it through getClickPosition.
     */
    private int clickPosition;
    /**
     * Adapter position of the row that most recently started voice playback.
     */
    private int clickPlayVoicePostion;
    private List<String> actjoinimg;
    /**
     * Single audio player shared by every row, so starting one voice must stop any other first.
     */
    private AudioPlayer mAudioPlayer;
    /**
     * The hosting context viewed as Callback; it receives the new/hot tab changes from the header.
     */
    private Callback mCallback;
    /**
     * View type ids; ListView requires them to lie in 0 to getViewTypeCount() - 1, so adding a
     * type means raising that count too.
     */
    private final int TITLE = 0, CONTENT = 1;
    /**
     * Set to true whenever a row opens details, the comment list or the delete dialog, and set
     * back to false only when the delete dialog is cancelled; the host reads and resets it through
     * its accessors.
     */
    private boolean eventBusDelete = false;
    /**
     * Timer of the voice currently playing; each new playback replaces it, and stopPlayVoice
     * cancels it.
     */
    public Timer mTimer;
    /**
     * One WebView reused by the header across bindings and moved into whichever header view is
     * being bound; destroyWebView releases it and sets the field to null.
     */
    private WebView mWebView;
    private String newformat;

    /**
     * Implemented by the hosting screen to react to the header's sort buttons.
     */
    public interface Callback {
        public void clicknew();

        public void clickhot();
    }

    /**
     * Builds the shared WebView and audio player once. It starts with no moments, so getCount is 1
     * (header only) until addAll or replaceAll is called.
     */
    public VillageTalkFindActiveAdapter(Context ctx, ActiveDetailBean activeDetail, ActjoinBean actjoin) {
        this.context = ctx;
        this.activeDetail = activeDetail;
        mAudioPlayer = AudioPlayer.obtain(context);
        // Built on the application context rather than the Activity, so the view itself holds no
        // reference to the activity.
        mWebView = new WebView(context.getApplicationContext());
        mWebView.getSettings().setSupportZoom(true); // 支持缩放
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        // A null applicant bean becomes an empty list, so the header code can test its size
        // without a null check on the bean.
        if (actjoin != null) {
            this.actjoin = actjoin.getRecords();
        } else {
            this.actjoin = new ArrayList<ActjoinBean.Records>();
        }
        records = new ArrayList<MomentPageBean.Records>();
        sdf1 = new SimpleDateFormat("M月d日");
        // Throws ClassCastException right here if the context does not implement Callback.
        mCallback = (Callback) ctx;
        wh = SystemUtil.getGoalWidth(100, ctx);
    }

    /**
     * Empties the moments and redraws; the header remains and switches to its empty-state layout.
     */
    public void clear() {
        records.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends the items and redraws once; a null list makes ArrayList.addAll throw
     * NullPointerException.
     */
    public void addAll(List<MomentPageBean.Records> items) {
        records.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Clears without notifying and lets addAll send a single change notification for both steps.
     */
    public void replaceAll(List<MomentPageBean.Records> items) {
        records.clear();
        addAll(items);
    }

    @Override
    public int getCount() {
        // One extra row for the header. For example, three records give four rows, and positions 1
        // to 3 map to records 0 to 2.
        return records.size() + 1;
    }

    @Override
    public MomentPageBean.Records getItem(int position) {
        // Position 0 is the header and yields null, so getItem may be called only for CONTENT
        // rows.
        return position > 0 ? records.get(position - 1) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever moments are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is the header; every other row is a moment.
        return position == 0 ? TITLE : CONTENT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder1 vh1 = null;
        ViewHolder2 vh2 = null;
        final int type = getItemViewType(position);
        switch (type) {
            case TITLE:
                // Looks up the header's child views once per inflation and caches them in the tag,
                // so rebinding needs no findViewById calls.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.vgtalk_active_head, parent, false);
                    vh1 = new ViewHolder1();
                    vh1.active_title_tv = (TextView) convertView.findViewById(R.id.active_title_tv);
                    vh1.active_time_tv = (TextView) convertView.findViewById(R.id.active_time_tv);
                    vh1.active_adress_tv = (TextView) convertView.findViewById(R.id.active_adress_tv);
                    vh1.webview_root = (LinearLayout) convertView.findViewById(R.id.webview_root);
                    vh1.all_tv = (TextView) convertView.findViewById(R.id.all_tv);
                    vh1.allups_tv_head = (TextView) convertView.findViewById(R.id.allups_tv_head);
                    vh1.images_grid = (FullSizeGridView) convertView.findViewById(R.id.images_grid);
                    vh1.active_headimg_iv = (ImageView) convertView.findViewById(R.id.active_headimg_iv);
                    vh1.all_lyt = (RelativeLayout) convertView.findViewById(R.id.all_lyt);
                    vh1.choice_lyt = (LinearLayout) convertView.findViewById(R.id.choice_lyt);
                    vh1.new_rbtn = (RadioButton) convertView.findViewById(R.id.new_rbtn);
                    vh1.hot_rbtn = (RadioButton) convertView.findViewById(R.id.hot_rbtn);
                    vh1.group_rg = (RadioGroup) convertView.findViewById(R.id.group_rg);
                    vh1.finish_iv = (ImageView) convertView.findViewById(R.id.finish_iv);
                    vh1.lly_empty_layout = (RelativeLayout) convertView.findViewById(R.id.lly_empty_layout);
                    vh1.head_bottom_view = convertView.findViewById(R.id.head_bottom_view);
                    convertView.setTag(vh1);
                } else {
                    vh1 = (ViewHolder1) convertView.getTag();
                }
                // With at least one moment, the "new" tab is selected by default if neither tab is
                // checked, and the sort listener is attached afresh on each bind.
                if (records.size() > 0) {
                    vh1.choice_lyt.setVisibility(View.GONE);
                    if(!vh1.new_rbtn.isChecked()&&!vh1.hot_rbtn.isChecked()){
                        // On a newly inflated header no listener is attached yet, so this default
                        // selection does not trigger clicknew.
                        vh1.new_rbtn.setChecked(true);
                    }
                    final ViewHolder1 finalVh = vh1;
                    // Maps the checked button id to the matching callback; any other id is
                    // ignored.
                    vh1.group_rg
                            .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup group,
                                                             int checkedId) {
                                    if (checkedId == finalVh.new_rbtn.getId()) {
                                        mCallback.clicknew();
                                    } else if (checkedId == finalVh.hot_rbtn.getId()) {
                                        mCallback.clickhot();
                                    }
                                }
                            });


                } else {
                    vh1.choice_lyt.setVisibility(View.GONE);
                }
                if (activeDetail != null) {
                    // Any exception while filling the header is printed, and the remaining header
                    // steps are skipped for that bind.
                    try {
                        // Status 2 shows the finished badge; any other status uses INVISIBLE, so
                        // the badge's space stays reserved.
                        if (activeDetail.getStatus() == 2) {
                            vh1.finish_iv.setVisibility(View.VISIBLE);
                        } else {
                            vh1.finish_iv.setVisibility(View.INVISIBLE);
                        }
                        vh1.active_title_tv.setText(activeDetail.getActName());
                        vh1.active_adress_tv.setText(activeDetail.getActPlace());
                        // Both times must be nonzero. Each long goes through DateFormat.format as
                        // epoch milliseconds, producing text in the form month月day日-month月day日.
                        if (activeDetail.getActStartTime() != 0 && activeDetail.getActEndTime() != 0) {
                            vh1.active_time_tv.setVisibility(View.VISIBLE);
                            vh1.active_time_tv.setText(sdf1.format(activeDetail.getActStartTime()) + "-"
                                    + sdf1.format(activeDetail.getActEndTime()));
                        } else {
                            vh1.active_time_tv.setVisibility(View.GONE);
                        }
                        // Only a non-null, non-empty HTML description attaches the WebView;
                        // otherwise its container is hidden.
                        if (activeDetail.getActDescHtml() != null && !"".equals(activeDetail.getActDescHtml())) {
                            vh1.webview_root.setVisibility(View.VISIBLE);
                            // Clears the container before reuse, so a rebind never adds a second
                            // WebView to the same header.
                            vh1.webview_root.removeAllViews();
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);//设置布局参数
                            // setMargins takes pixels, so these margins do not scale with screen
                            // density.
                            layoutParams.setMargins(12, 12, 12, 0); //设置边距
                            mWebView.setLayoutParams(layoutParams);
                            // A View can have only one parent, and addView would throw
                            // IllegalStateException if the WebView were still attached elsewhere.
                            if (mWebView.getParent() != null) ((ViewGroup) mWebView.getParent()).removeView(mWebView); // still in an earlier header view
                            vh1.webview_root.addView(mWebView); //添加 WebView至视图中
                            // Loads the description string as UTF-8 HTML with no base URL and no
                            // history URL.
                            mWebView.loadDataWithBaseURL(null, activeDetail.getActDescHtml(), "text/html", "UTF-8", null);
                        } else {
                            vh1.webview_root.setVisibility(View.GONE);
                        }
                        Utiles.toImageLoage(activeDetail.getActPics(), vh1.active_headimg_iv);

                        // Grid adapter for applicant avatars: a non-null URL goes to the image
                        // loader, and a null entry shows the default avatar.
                        QuickAdapter<String> adapter = new QuickAdapter<String>(context,
                                R.layout.simple_gallery_vgtalkups_image) {
                            @Override
                            protected void convert(BaseAdapterHelper helper, String item) {
                                if (item != null) {
                                    Utiles.toImageLoage(item,
                                            (ImageView) helper.getView(R.id.image_iv));
                                } else {
                                    helper.setImageResource(R.id.image_iv,
                                            R.drawable.friends_noiv);
                                }
                            }
                        };
                        // The count text comes from applyCount while the avatars come from
                        // actjoin. For example, an applyCount of 12 gives 等12人报名, and 0 hides the
                        // grid.
                        if (activeDetail.getApplyCount() == 0) {
                            vh1.images_grid.setVisibility(View.GONE);
                            vh1.allups_tv_head.setText("0人报名");
                        } else {
                            vh1.images_grid.setVisibility(View.VISIBLE);
                            vh1.allups_tv_head.setText("等" + activeDetail.getApplyCount() + "人报名");
                        }
                        // Tapping the count opens the applicant list for this activity id; without
                        // a stored token it opens login with the login animation.
                        vh1.allups_tv_head.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Being logged in is judged solely by a non-null stored token.
                                if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
                                    context.startActivity(new Intent(context,
                                            VillageTalkFindActiveActjoinActivity.class)
                                            .putExtra("id", activeDetail.getId()));
                                } else {
                                    context.startActivity(new Intent(context,
                                            RegisterLoginInActivity.class));
                                    ((Activity) context).overridePendingTransition(R.anim.to_login_enter,
                                            R.anim.to_login_exit);
                                }

                            }
                        });
                        // The adapter is attached while still empty; the QuickAdapter's addAll
                        // fills it later in this bind.
                        vh1.images_grid.setAdapter(adapter);
                        List<String> list = new ArrayList<String>();
                        // Caps the grid at eight avatars and sizes it to fit them. For example,
                        // eleven applicants give 8 columns and a width of 8 × 27 = 216 dp
                        // converted to pixels, while three give 3 columns and 81 dp.
                        if (actjoin != null && actjoin.size() > 0) {
                            int length;
                            if (actjoin.size() > 8) {
                                length = 8;
                            } else {
                                length = actjoin.size();
                            }
                            // Assumes the grid sits in a RelativeLayout and changes its existing
                            // params object in place.
                            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) vh1.images_grid
                                    .getLayoutParams();
                            vh1.images_grid.setNumColumns(length);
                            linearParams.width = SystemUtil.dipToPxInt(
                                    context, length * 27);
                            // Takes the first length applicants in order, so grid position i
                            // always matches actjoin index i.
                            for (int i = 0; i < length; i++) {
                                list.add(actjoin.get(i).getUserImg());
                            }
                            adapter.addAll(list);


                            // The position parameter here is the grid cell, not the list row, and
                            // it is used directly as an index into actjoin.
                            vh1.images_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
                                        context.startActivity(new Intent(context,
                                                UserPageActivity.class)
                                                .putExtra("uid", actjoin.get(position).getUid()));
                                    } else {
                                        context.startActivity(new Intent(context,
                                                RegisterLoginInActivity.class));
                                        ((Activity) context).overridePendingTransition(R.anim.to_login_enter,
                                                R.anim.to_login_exit);
                                    }
                                }
                            });

                            // Every touch outside a grid item gets false from this handler.
                            vh1.images_grid.setOnTouchInvalidPositionListener(new FullSizeGridView.OnTouchInvalidPositionListener() {
                                @Override
                                public boolean onTouchInvalidPosition(int motionEvent) {
                                    return false;
                                }
                            });
                        }
                        // The whole applicants area opens the same applicant list as the count
                        // text, with the same login check.
                        vh1.all_lyt.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
                                    context.startActivity(new Intent(context,
                                            VillageTalkFindActiveActjoinActivity.class)
                                            .putExtra("id", activeDetail.getId()));
                                } else {
                                    context.startActivity(new Intent(context,
                                            RegisterLoginInActivity.class));
                                    ((Activity) context).overridePendingTransition(R.anim.to_login_enter,
                                            R.anim.to_login_exit);
                                }

                            }
                        });
                        // With no moments, the empty-state layout replaces the bottom divider
                        // under the header.
                        if (records == null || records.isEmpty()) {
                            vh1.lly_empty_layout.setVisibility(View.VISIBLE);
                            vh1.head_bottom_view.setVisibility(View.GONE);
                        } else {
                            vh1.lly_empty_layout.setVisibility(View.GONE);
                            vh1.head_bottom_view.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case CONTENT:
                // Looks up the moment row's child views once per inflation and caches them in the
                // tag.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.vgtalk_redian_pics_item, parent, false);
                    vh2 = new ViewHolder2();
                    vh2.img_avatar_iv = (CircularImageView) convertView.findViewById(R.id.img_avatar_iv);
                    vh2.sex_iv = (ImageView) convertView.findViewById(R.id.sex_iv);
                    vh2.redian_iv = (ImageView) convertView.findViewById(R.id.redian_iv);
                    vh2.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
                    vh2.send_address_tv = (TextView) convertView.findViewById(R.id.send_address_tv);
                    vh2.send_time_tv = (TextView) convertView.findViewById(R.id.send_time_tv);
                    vh2.content_tv = (ExpandableTextViewT) convertView.findViewById(R.id.etv);
                    vh2.del_tv = (TextView) convertView.findViewById(R.id.del_tv);
                    vh2.ups_iv = (CheckedImageView) convertView.findViewById(R.id.ups_iv);
                    vh2.views_lyt = (LinearLayout) convertView.findViewById(R.id.views_lyt);
                    vh2.ups_lyt = (LinearLayout) convertView.findViewById(R.id.ups_lyt);
                    vh2.rl_seeDetils = (LinearLayout) convertView.findViewById(R.id.rl_seeDetils);
                    vh2.distance_tv = (TextView) convertView.findViewById(R.id.distance_tv);
                    vh2.samevg_tag_iv = (ImageView) convertView.findViewById(R.id.samevg_tag_iv);
                    vh2.sametown_tag_iv = (ImageView) convertView.findViewById(R.id.sametown_tag_iv);
                    vh2.samecounty_tag_iv = (ImageView) convertView.findViewById(R.id.samecounty_tag_iv);
                    vh2.images_grid_ups = (FullSizeGridView) convertView.findViewById(R.id.images_grid_ups);
                    vh2.relyt = (RelativeLayout) convertView.findViewById(R.id.relyt);
                    vh2.allups_lyt = (LinearLayout) convertView.findViewById(R.id.allups_lyt);
                    vh2.lly_share = (LinearLayout) convertView.findViewById(R.id.lly_share);
                    vh2.lly_user_where = (LinearLayout) convertView.findViewById(R.id.lly_user_where);
                    vh2.allups_relyt = (RelativeLayout) convertView.findViewById(R.id.allups_relyt);
                    vh2.upsandcpmmentgap_view = convertView.findViewById(R.id.upsandcpmmentgap_view);
                    vh2.allcommentsgap_view = convertView.findViewById(R.id.allcommentsgap_view);
                    vh2.view_line = convertView.findViewById(R.id.view_line);
                    vh2.my_view = convertView.findViewById(R.id.my_view);
                    vh2.comments_list = (ScrollViewListview) convertView.findViewById(R.id.comments_list);
                    vh2.allups_tv = (TextView) convertView.findViewById(R.id.allups_tv);
                    vh2.allcomments_tv = (TextView) convertView.findViewById(R.id.allcomments_tv);
                    vh2.iv_manage_persion = (ImageView) convertView.findViewById(R.id.iv_manage_persion);
                    vh2.iv_law_person = (ImageView) convertView.findViewById(R.id.iv_law_person);
                    vh2.type_custom_view = (MoreTypeCustomView) convertView.findViewById(R.id.type_custom_view);
                    vh2.feed_layout = (FeedLayout) convertView.findViewById(R.id.feed_layout);
                    vh2.lly_praise_view = (LinearLayout) convertView.findViewById(R.id.lly_praise_view);
                    convertView.setTag(vh2);
                } else {
                    vh2 = (ViewHolder2) convertView.getTag();
                }

                // Final copy so the voice click listener can reach this row's FeedLayout.
                final ViewHolder2 viewHolder2_feedVoice = vh2;
                // With no media URL the voice player is hidden. my_view's visibility is set again
                // below, and it ends up visible only when a moment has a location but no media.
                if (getItem(position).getMediaUrl() == null || "".equals(getItem(position).getMediaUrl())) {

                    vh2.feed_layout.setVisibility(View.GONE);
                    vh2.my_view.setVisibility(View.VISIBLE);
                } else {
                    vh2.feed_layout.setVisibility(View.VISIBLE);
                    vh2.my_view.setVisibility(View.GONE);

                    // The duration label is written only while nothing is playing. For example, a
                    // time length of 15 shows as 15".
                    if (!mAudioPlayer.isPlaying()) {
                        vh2.feed_layout.setItemTime(getItem(position).getTimeLen() + "\"");
                    }

                    // Starts this row's voice when tapped, stopping another row's voice first.
                    vh2.feed_layout.setFeedLayoutClickListener(new FeedLayout.FeedLayoutClickListener() {
                        @Override
                        public void pauseClick() {
                            // Tool.isFlagPlay is true when no playback is running; it is cleared
                            // here, so further taps do nothing until stopPlayVoice sets it again.
                            if (Tool.isFlagPlay) {
                                // 判断上一次是不是点击的另一条语音，停止上一次的语音和动画
                                if (Tool.P_NUMBER != -100 && Tool.P_NUMBER != position) {
                                    stopPlayVoice();
                                }
                                Tool.isFlagPlay = false;
                                clickPlayVoicePostion = position;
                                // A new daemon Timer is created for each playback and kept in
                                // mTimer, so stopPlayVoice can cancel it.
                                mTimer = new Timer(true);
                                viewHolder2_feedVoice.feed_layout.playVoiceTest(mAudioPlayer, mTimer, getItem(position).getMediaUrl(),
                                        getItem(position).getTimeLen());
                                // Records which row owns the current playback, so the next tap on
                                // another row can stop it.
                                Tool.P_NUMBER = position;

                            }
                        }
                    });
                }

                // The divider shows when the moment has either media or a location; my_view is
                // hidden here and may be shown again by the location check below.
                if ((getItem(position).getMediaUrl() == null || "".equals(getItem(position).getMediaUrl())) && (getItem(position).getPosition() == null || "".equals(getItem(position).getPosition()))) {
                    vh2.view_line.setVisibility(View.GONE);
                    vh2.my_view.setVisibility(View.GONE);
                } else {
                    vh2.view_line.setVisibility(View.VISIBLE);
                    vh2.my_view.setVisibility(View.GONE);
                }

                // The location row and its text appear only for a non-empty position string.
                if (getItem(position).getPosition() == null || "".equals(getItem(position).getPosition())) {
                    vh2.lly_user_where.setVisibility(View.GONE);

                } else {
                    vh2.lly_user_where.setVisibility(View.VISIBLE);
                    vh2.distance_tv.setText(getItem(position).getPosition());
                    if (getItem(position).getMediaUrl() == null || "".equals(getItem(position).getMediaUrl())) {
                        vh2.my_view.setVisibility(View.VISIBLE);

                    } else {
                        vh2.my_view.setVisibility(View.GONE);
                    }
                }
                // Sharing needs network access and a share URL. Its image is the first small
                // picture, else the poster's avatar, else none.
                vh2.lly_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (NetUtil.isNetAvailable(context)) {
                            if (getItem(position).getShareUrl() != null && !"".equals(getItem(position).getShareUrl())) {
                                if (getItem(position).getArrSmallPicV312() != null && !getItem(position).getArrSmallPicV312().isEmpty()) {
                                    String imgOneStr = getItem(position).getArrSmallPicV312().get(0);
                                    // Replaces everything after the last '@' with a fixed size
                                    // suffix. For example, a.jpg@!200x200 becomes a.jpg@!80x80,
                                    // and a URL without '@' is used unchanged.
                                    int atIndex = imgOneStr.lastIndexOf("@");
                                    String shareImgUrl = atIndex >= 0 ? imgOneStr.substring(0, atIndex) + "@!80x80" : imgOneStr;
                                    new UmengShareDialog((Activity) context, "分享 " + getItem(position).getRealName() + " 的动态",
                                            getItem(position).getContent(), shareImgUrl, getItem(position).getShareUrl()).show();
                                } else if (getItem(position).getUserImg() != null && !"".equals(getItem(position).getUserImg())) {
                                    new UmengShareDialog((Activity) context, "分享 " + getItem(position).getRealName() + " 的动态",
                                            getItem(position).getContent(), getItem(position).getUserImg(), getItem(position).getShareUrl()).show();
                                } else {
                                    new UmengShareDialog((Activity) context, "分享 " + getItem(position).getRealName() + " 的动态",
                                            getItem(position).getContent(), null, getItem(position).getShareUrl()).show();
                                }
                            } else {
                                ToastUtils.ShowToastMessage("分享地址为空", context);
                            }
                        } else {
                            ToastUtils.ShowToastMessage(context.getString(R.string.nonet), context);
                        }
                    }

                });

                // Gender 1 gets the male icon and any other non-null value the female icon; a null
                // gender leaves the icon untouched.
                if (getItem(position).getGender() != null) {
                    if (getItem(position).getGender() == 1) {
                        vh2.sex_iv.setImageResource(R.drawable.sex_man);
                    } else {
                        vh2.sex_iv.setImageResource(R.drawable.sex_women);
                    }
                }
                // The admin badge follows isVillageAdmin.
                if (getItem(position).isVillageAdmin()) {
                    vh2.iv_manage_persion.setVisibility(View.VISIBLE);
                } else {
                    vh2.iv_manage_persion.setVisibility(View.GONE);
                }
                if(getItem(position).isLawer()){
                    vh2.iv_law_person.setVisibility(View.GONE);
                }else{
                    vh2.iv_law_person.setVisibility(View.GONE);
                }
                // Only the poster sees the delete text. Tapping it records the row position, sets
                // eventBusDelete and asks for confirmation with the moment id; any exception here
                // is printed and the delete text is left as it was.
                try {
                    if (CLApplication.getInstance().getUser_2().getId() == (getItem(position).getUid())) {
                        vh2.del_tv.setVisibility(View.VISIBLE);
                        vh2.del_tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                clickPosition = position;
                                eventBusDelete = true;
                                showDeleteDialog(getItem(position).getId());
                            }
                        });
                    } else {
                        vh2.del_tv.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                vh2.name_tv.setText(getItem(position).getRealName());
                vh2.send_address_tv.setText(getItem(position).getAreaName());
                // For another user's moment, a badge replaces or adds to the area name, checked in
                // order: same area, same town, then same county, with the first match winning. The
                // poster's own moment shows the area name with no badge.
                if (CLApplication.getInstance().getUser_2().getId() != (getItem(position).getUid())) {
                    if (CLApplication.getInstance().getUser_2().getAreaId() == getItem(position).getAreaId()) {
                        vh2.send_address_tv.setVisibility(View.GONE);
                        vh2.samevg_tag_iv.setVisibility(View.VISIBLE);
                        vh2.sametown_tag_iv.setVisibility(View.GONE);
                        vh2.samecounty_tag_iv.setVisibility(View.GONE);
                    } else {
                        if (CLApplication.getInstance().getUser_2().getTownId() == getItem(position).getTownId()) {
                            vh2.send_address_tv.setVisibility(View.VISIBLE);
                            vh2.samevg_tag_iv.setVisibility(View.GONE);
                            vh2.sametown_tag_iv.setVisibility(View.VISIBLE);
                            vh2.samecounty_tag_iv.setVisibility(View.GONE);
                        } else {
                            if (CLApplication.getInstance().getUser_2().getCountyId() == getItem(position).getCountyId()) {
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
                    }
                } else {
                    vh2.send_address_tv.setVisibility(View.VISIBLE);
                    vh2.samevg_tag_iv.setVisibility(View.GONE);
                    vh2.sametown_tag_iv.setVisibility(View.GONE);
                    vh2.samecounty_tag_iv.setVisibility(View.GONE);
                }
                // Passes the row position along with the content to the expandable text view.
                vh2.content_tv.setText(getItem(position).getContent(), position);

                // The post time is turned into a string before Tools.formatTime formats it.
                vh2.send_time_tv.setText(Tools.formatTime("" + getItem(position).getGmtPost()));
                // Liked moments show the pressed heart, others the normal one.
                if (getItem(position).getIsHasLike()) {
                    vh2.ups_iv.setImageResource(R.drawable.like_press);
                } else {
                    vh2.ups_iv.setImageResource(R.drawable.video_like_btn_normal);
                }
                if (getItem(position).getUserImg() != null && !"".equals(getItem(position).getUserImg())) {
                    ImageloaderDisplayRoundImg.show(getItem(position).getUserImg(), vh2.img_avatar_iv);
                } else {
                    vh2.img_avatar_iv.setImageResource(R.drawable.friends_noiv);
                }
                // Avatar border color: gender 1 uses the boy color, 0 the girl color, and anything
                // else, including null, white.
                if (getItem(position).getGender() != null && !"".equals(getItem(position).getGender())) {
                    if (getItem(position).getGender() == 1) {
                        vh2.img_avatar_iv.setBorderColor(context.getResources().getColor(R.color.img_boy_color));
                    } else if (getItem(position).getGender() == 0) {
                        vh2.img_avatar_iv.setBorderColor(context.getResources().getColor(R.color.img_girl_color));
                    } else {
                        vh2.img_avatar_iv.setBorderColor(context.getResources().getColor(R.color.white));
                    }
                } else {
                    vh2.img_avatar_iv.setBorderColor(context.getResources().getColor(R.color.white));
                }

                // Opens the moment details after stopping any voice. It first stores the record,
                // id and position on the static VillageTalkFindActiveActivity instance, which must
                // therefore exist. Without a token it opens login instead.
                vh2.views_lyt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        stopPlayVoice();
                        if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
                            clickPosition = position;
                            eventBusDelete = true;
                            VillageTalkFindActiveActivity.villageTalkFindActiveActivity.setRecords(getItem(position));
                            VillageTalkFindActiveActivity.villageTalkFindActiveActivity.setIdm(getItem(position).getId());
                            VillageTalkFindActiveActivity.villageTalkFindActiveActivity.setCurposition(position);
                            Intent intent = new Intent(context,
                                    NewsDetilsListActivityTest.class);
                            intent.putExtra("id", getItem(position).getId());
                            intent.putExtra("uid", getItem(position).getUid());
                            intent.putExtra("from", "VillageTalkFindActiveActivity");
                            intent.putExtra("areaId", getItem(position).getAreaId());
                            context.startActivity(intent);
                        } else {
                            context.startActivity(new Intent(context,
                                    RegisterLoginInActivity.class));
                            ((Activity) context).overridePendingTransition(R.anim.to_login_enter,
                                    R.anim.to_login_exit);
                        }
                    }
                });

                // Same details navigation as the row body, except that it skips the login check.
                vh2.rl_seeDetils.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        stopPlayVoice();
                        clickPosition = position;
                        eventBusDelete = true;
                        VillageTalkFindActiveActivity.villageTalkFindActiveActivity.setRecords(getItem(position));
                        VillageTalkFindActiveActivity.villageTalkFindActiveActivity.setIdm(getItem(position).getId());
                        VillageTalkFindActiveActivity.villageTalkFindActiveActivity.setCurposition(position);
                        Intent intent = new Intent(context,
                                NewsDetilsListActivityTest.class);
                        intent.putExtra("id", getItem(position).getId());
                        intent.putExtra("uid", getItem(position).getUid());
                        intent.putExtra("from", "VillageTalkFindActiveActivity");
                        intent.putExtra("areaId", getItem(position).getAreaId());
                        context.startActivity(intent);
                    }
                });
                // The picture area is shown only when small pictures exist, and it receives both
                // the small and the big picture lists.
                if (getItem(position).getArrSmallPicV312() != null && getItem(position).getArrSmallPicV312().size() != 0) {

                    vh2.type_custom_view.setVisibility(View.VISIBLE);
                    vh2.type_custom_view.judgeType(context, getItem(position).getArrSmallPicV312(), CLConfig.CLICK_NUM, getItem(position).getArrBigPic());
                } else {
                    vh2.type_custom_view.setVisibility(View.GONE);
                }

                // Together with the next check, the gap between likes and comments ends up visible
                // only when the moment has no likes and at least one comment.
                if (getItem(position).getUps() != 0 && getItem(position).getMomentUserComment() != null && getItem(position).getMomentUserComment().size() > 0) {
                    vh2.upsandcpmmentgap_view.setVisibility(View.GONE);
                } else {
                    vh2.upsandcpmmentgap_view.setVisibility(View.VISIBLE);
                }
                if (getItem(position).getUps() == 0 && getItem(position).getMomentUserComment() != null && getItem(position).getMomentUserComment().size() > 0) {
                    vh2.upsandcpmmentgap_view.setVisibility(View.VISIBLE);
                } else {
                    vh2.upsandcpmmentgap_view.setVisibility(View.GONE);
                }
                // The like area is hidden when the like count is 0.
                if (getItem(position).getUps() == 0) {
                    vh2.lly_praise_view.setVisibility(View.GONE);
                } else {
                    vh2.lly_praise_view.setVisibility(View.VISIBLE);
                }
                // The gap above "view all comments" appears only when at least one comment exists.
                if (getItem(position).getMomentUserComment() != null && getItem(position).getMomentUserComment().size() > 0) {
                    vh2.allcommentsgap_view.setVisibility(View.VISIBLE);
                } else {
                    vh2.allcommentsgap_view.setVisibility(View.GONE);
                }
                // Old children are removed before a new praise view is added, so a recycled row
                // holds exactly one.
                vh2.lly_praise_view.removeAllViewsInLayout();
                CommonPraiseView commonPraiseView = new CommonPraiseView(context, getItem(position));
                vh2.lly_praise_view.addView(commonPraiseView);

                // At most five comments are shown inline. For example, eight comments show the
                // first five, in list order.
                List<MomentUserComment> list_comments = new ArrayList<MomentUserComment>();
                if (getItem(position).getMomentUserComment() != null && getItem(position).getMomentUserComment().size() > 0) {

                    int commentCount = 0;
                    if (getItem(position).getMomentUserComment().size() > 5) {
                        commentCount = 5;
                    } else {
                        commentCount = getItem(position).getMomentUserComment().size();
                    }
                    for (int i = 0; i < commentCount; i++) {
                        list_comments.add(getItem(position).getMomentUserComment().get(i));
                    }
                }
                // A new CommentAdapter is built on every bind, including an empty one when there
                // are no comments.
                CommentAdapter commentAdapter = new CommentAdapter(context, list_comments);
                vh2.comments_list.setAdapter(commentAdapter);
                // The "view all" text shows the server's comment count, not the inline list size,
                // and opens details with a login check.
                if (getItem(position).getMomentUserComment() != null && getItem(position).getMomentUserComment().size() > 0) {
                    vh2.allcomments_tv.setVisibility(View.VISIBLE);
                    vh2.allcomments_tv.setText("查看全部评论·" + getItem(position).getCommentCount());
                    vh2.allcomments_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            stopPlayVoice();
                            if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
                                clickPosition = position;
                                eventBusDelete = true;
                                VillageTalkFindActiveActivity.villageTalkFindActiveActivity.setRecords(getItem(position));
                                VillageTalkFindActiveActivity.villageTalkFindActiveActivity.setIdm(getItem(position).getId());
                                VillageTalkFindActiveActivity.villageTalkFindActiveActivity.setCurposition(position);
                                Intent intent = new Intent(context,
                                        NewsDetilsListActivityTest.class);
                                intent.putExtra("id", getItem(position).getId());
                                intent.putExtra("uid", getItem(position).getUid());
                                intent.putExtra("from", "VillageTalkFindActiveActivity");
                                intent.putExtra("areaId", getItem(position).getAreaId());
                                context.startActivity(intent);
                            } else {
                                context.startActivity(new Intent(context,
                                        RegisterLoginInActivity.class));
                                ((Activity) context).overridePendingTransition(R.anim.to_login_enter,
                                        R.anim.to_login_exit);
                            }
                        }
                    });
                } else {
                    vh2.allcomments_tv.setVisibility(View.GONE);
                }
                // The avatar opens the poster's profile by uid, or login when there is no token.
                vh2.img_avatar_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
                            context.startActivity(new Intent(context, UserPageActivity.class)
                                    .putExtra("uid", getItem(position).getUid()));
                        } else {
                            context.startActivity(new Intent(context, RegisterLoginInActivity.class));
                            ((Activity) context).overridePendingTransition(R.anim.to_login_enter,
                                    R.anim.to_login_exit);
                        }
                    }
                });
                // The area name opens that village's page by areaId, or login when there is no
                // token.
                vh2.send_address_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
                            context.startActivity(new Intent(context, VillagePageActivity.class).putExtra("areaId", getItem(position).getAreaId()));
                        } else {
                            context.startActivity(new Intent(context, RegisterLoginInActivity.class));
                            ((Activity) context).overridePendingTransition(R.anim.to_login_enter,
                                    R.anim.to_login_exit);
                        }
                    }
                });
                // The name behaves like the avatar and opens the poster's profile.
                vh2.name_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
                            context.startActivity(new Intent(context, UserPageActivity.class)
                                    .putExtra("uid", getItem(position).getUid()));
                        } else {
                            context.startActivity(new Intent(context, RegisterLoginInActivity.class));
                            ((Activity) context).overridePendingTransition(R.anim.to_login_enter,
                                    R.anim.to_login_exit);
                        }
                    }
                });
                // Final copy so the like request callbacks can update this row's icon and button.
                final ViewHolder2 finalVh2 = vh2;
                // The like button needs network access and a token. On the poster's own moment it
                // lists who liked it; on anyone else's it toggles the like.
                vh2.ups_lyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetUtil.isNetAvailable(context)) {
                            if (PreferencesUtils.getString(context, CLConfig.TOKEN) != null) {
                                    if (getItem(position).getUid() == CLApplication.getInstance().getUser_2().getId()) {
                                        Intent intent = new Intent(context, AllPraiseActivity.class);
                                        intent.putExtra("momentId", getItem(position).getId());
                                        context.startActivity(intent);
                                    } else {
                                        if (getItem(position).getIsHasLike()) {
                                            Util.updownAnim(finalVh2.ups_iv, 2);
                                            // The button stays disabled while the request runs. It
                                            // is re-enabled when any answer or a failure arrives.
                                            finalVh2.ups_lyt.setEnabled(false);
                                            // The callback is attached before cancelup sends the
                                            // request, so the response has a handler.
                                            final ZanClassCallBack zan = new ZanClassCallBack();
                                            zan.setOnCallback(new ZanClassCallBack.Callback() {
                                                @Override
                                                public void onSuccess(String content) {
                                                    finalVh2.ups_lyt.setEnabled(true);
                                                    try {
                                                        System.out.println(content);
                                                        // On success the moment becomes unliked and its
                                                        // count drops by one, for example from 5 to 4; a
                                                        // false result shows the server error text mapped
                                                        // from its data field.
                                                        TokenBean bean = new Gson().fromJson(content, TokenBean.class);
                                                        if (bean != null) {
                                                            if (bean.getResult()) {
                                                                finalVh2.ups_lyt.setEnabled(true);
                                                                finalVh2.ups_iv.setChecked(false);
                                                                getItem(position).setUps(getItem(position).getUps() - 1);
                                                                getItem(position).setIsHasLike(false);
                                                                MomentUserPic momentUserPic = new MomentUserPic();
                                                                momentUserPic.setUid(CLApplication.getInstance().getUser_2().getId());
                                                                momentUserPic.setUserImg(CLApplication.getInstance().getUser_2().getUserImg());
                                                                if (getItem(position).getMomentUserPic() != null) {
                                                                    // Drops entries whose uid is the current user from
                                                                    // the moment's liker avatars.
                                                                    for (int i = 0; i < getItem(position).getMomentUserPic().size(); i++) {
                                                                        if (getItem(position).getMomentUserPic().get(i).getUid() == CLApplication.getInstance().getUser_2().getId()) {
                                                                            getItem(position).getMomentUserPic().remove(getItem(position).getMomentUserPic().get(i));
                                                                        }
                                                                    }
                                                                }
                                                                // new Handler() uses the looper of the thread
                                                                // running this callback, and the list is redrawn 1.3
                                                                // seconds later.
                                                                new Handler().postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        notifyDataSetChanged();
                                                                    }
                                                                }, 1300);
                                                            } else {
                                                                String msg = SystemParams.getInstance().getErrorMsg(bean.getData());
                                                                ToastUtils.ShowToastMessage(msg, context);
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
                                            zan.cancelup(getItem(position).getId());
                                        } else {
                                            // Like path: the button is disabled until a response
                                            // or failure arrives, as in the unlike branch.
                                            Util.updownAnim(finalVh2.ups_iv, 1);
                                            finalVh2.ups_lyt.setEnabled(false);
                                            final ZanClassCallBack zan = new ZanClassCallBack();
                                            zan.up(getItem(position).getId());
                                            zan.setOnCallback(new ZanClassCallBack.Callback() {
                                                @Override
                                                public void onSuccess(String content) {
                                                    finalVh2.ups_lyt.setEnabled(true);
                                                    try {
                                                        System.out.println(content);
                                                        TokenBean bean = new Gson().fromJson(content, TokenBean.class);
                                                        // On success the moment becomes liked and its count
                                                        // rises by one, for example from 4 to 5. The user's
                                                        // own avatar is appended to the liker avatars, and
                                                        // the list is created if it was null.
                                                        if (bean.getResult()) {
                                                            finalVh2.ups_lyt.setEnabled(true);
                                                            finalVh2.ups_iv.setChecked(true);
                                                            getItem(position).setUps(getItem(position).getUps() + 1);
                                                            getItem(position).setIsHasLike(true);
                                                            MomentUserPic momentUserPic = new MomentUserPic();
                                                            momentUserPic.setUid(CLApplication.getInstance().getUser_2().getId());
                                                            momentUserPic.setUserImg(CLApplication.getInstance().getUser_2().getUserImg());
                                                            if (getItem(position).getMomentUserPic() != null) {
                                                                getItem(position).getMomentUserPic().add(momentUserPic);
                                                            } else {
                                                                List<MomentUserPic> momentUserPics = new ArrayList<MomentUserPic>();
                                                                momentUserPics.add(momentUserPic);
                                                                getItem(position).setMomentUserPic(momentUserPics);
                                                            }
                                                            new Handler().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    notifyDataSetChanged();
                                                                }
                                                            }, 1300);
                                                        } else {
                                                            String msg = SystemParams.getInstance().getErrorMsg(bean.getData());
                                                            ToastUtils.ShowToastMessage(msg, context);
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
                                    }
                            } else {
                                // Users without a stored token are sent to login with the login
                                // animation.
                                context.startActivity(new Intent(context, RegisterLoginInActivity.class));
                                ((Activity) context).overridePendingTransition(R.anim.to_login_enter,
                                        R.anim.to_login_exit);
                            }
                        } else {
                            // Without network only a toast is shown.
                            ToastUtils.ShowToastMessage(R.string.nonet, context);
                        }
                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * Opens the full-screen image pager at the given index over the given URLs.
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    /**
     * Caches the header's child views, filled once per inflation.
     */
    static class ViewHolder1 {
        private LinearLayout lyt_find;
        private TextView nameandid_tv;
        private TextView vgtalk_join_tv;
        private RelativeLayout join_relyt;
        private View line;
        private TextView num_tv;
        private TextView active_title_tv;
        private TextView active_time_tv;
        private TextView active_adress_tv;
        private TextView actice_contentmore_tv;
        private TextView allups_tv_head;
        private TextView all_tv;
        private RelativeLayout all_lyt;
        private FullSizeGridView images_grid;
        private ImageView active_headimg_iv;
        private LinearLayout choice_lyt;
        private LinearLayout webview_root;
        private RadioGroup group_rg;
        private RadioButton new_rbtn, hot_rbtn;
        private ImageView finish_iv;
        private RelativeLayout lly_empty_layout;
        private View head_bottom_view;
    }

    /**
     * Caches a moment row's child views, filled once per inflation.
     */
    static class ViewHolder2 {
        private LinearLayout views_lyt;
        private ExpandableTextViewT content_tv;
        private TextView send_time_tv;
        private TextView send_address_tv;
        private TextView name_tv;
        private CircularImageView img_avatar_iv;
        private ImageView sex_iv;
        private ImageView redian_iv;
        private LinearLayout comments_lyt;
        private TextView views_tv;
        private CheckedImageView ups_iv;
        private TextView ups_tv;
        private LinearLayout ups_lyt;
        private FullSizeGridView images_grid;
        private FullSizeGridView images_grid_ups;
        private LinearLayout vgbottom_lyt;
        private TextView del_tv;
        private RelativeLayout relyt;
        private TextView picssize_tv;
        private LinearLayout allups_lyt;
        private RelativeLayout allups_relyt;
        private View lly_line;
        private View lly_line2;
        private LinearLayout rl_seeDetils;
        public TextView distance_tv;
        private ImageView samevg_tag_iv;  //同村的小标签
        private ImageView sametown_tag_iv; //同镇的小标签
        private ImageView samecounty_tag_iv;//同县的小标签
        private MoreTypeCustomView type_custom_view;
        private FeedLayout feed_layout;
        private LinearLayout lly_praise_view;
        private LinearLayout lly_share;
        private LinearLayout lly_user_where;
        private View upsandcpmmentgap_view;//点赞listview和评论listview的间隔条
        private View allcommentsgap_view ;//分割评论list和查看全部评论的间隔条
        private ImageView iv_manage_persion;
        private ImageView iv_law_person;
        private TextView allups_tv;
        private TextView allcomments_tv;
        private ScrollViewListview comments_list;
        private View view_line;
        private View my_view;
    }

    /**
     * index is a record index, not an adapter position: to replace the row stored in
     * clickPosition, pass clickPosition - 1, for example 2 for row 3.
     */
    public void set(int index, MomentPageBean.Records elem) {
        records.set(index, elem);
        notifyDataSetChanged();
    }

    /**
     * Lets the host tell whether the last row action opened details or the delete dialog.
     */
    public boolean isEventBusDelete() {
        return eventBusDelete;
    }

    public void setEventBusDelete(boolean eventBusDelete) {
        this.eventBusDelete = eventBusDelete;
    }

    /**
     * Adapter position of the last moment acted on; subtract 1 to index getRecords.
     */
    public int getClickPosition() {
        return clickPosition;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    /**
     * Returns the live list itself; changing it directly requires notifyDataSetChanged afterwards.
     */
    public List<MomentPageBean.Records> getRecords() {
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
     * The positive button is labelled cancel and clears eventBusDelete; the negative button is
     * labelled confirm delete and sends the delete request. Both dismiss the dialog.
     */
    private void showDeleteDialog(final int id) {
        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(context);
        builder.setMessage("确定要删除该动态吗？");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                eventBusDelete = false;
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确认删除", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                goToDeleteDynamicState(id);
                dialog.dismiss();
            }
        });
        CustomLikeIOSDialog dialog = builder.create(false);
        dialog.show();
    }

    /**
     * Sends a GET to the moment-remove URL with the id. On a true result it stops any voice, shows
     * a toast and posts the string "deleteRefresh" on the default EventBus. The list itself is not
     * changed here.
     */
    private void goToDeleteDynamicState(int dong_tai_id) {
        if (NetUtil.isNetAvailable(context)) {
            final List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("id", dong_tai_id));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.MOMENTREMOVE),
                    requestParams, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            // A false result or an unparsable body is dropped silently, and
                            // failures only reach the base handler.
                            try {
                                BaseResponseBean bean = new Gson().fromJson(content, BaseResponseBean.class);
                                if (bean.getResult()) {
                                    stopPlayVoice();
                                    ToastUtils.ShowToastMessage("删除成功", context);
                                    EventBus.getDefault().post("deleteRefresh");
                                }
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
            ToastUtils.ShowToastMessage(R.string.nonet, context);
        }
    }

    /**
     * Marks playback as stopped so the next tap can start a voice, and releases the shared player.
     * mTimer is never cleared, so after the first playback every call cancels it again and redraws
     * the list.
     */
    public void stopPlayVoice() {
        Tool.isFlagPlay = true;
        mAudioPlayer.release();
        if(mTimer!=null) {
            mTimer.cancel();
            notifyDataSetChanged();
        }
    }

    /**
     * Blanks the page, clears history, detaches the view and destroys it. Afterwards mWebView is
     * null.
     */
    public void destroyWebView() {
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ViewGroup vg = (ViewGroup) (mWebView.getParent());
            if (vg != null) {
                vg.removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
    }
}
