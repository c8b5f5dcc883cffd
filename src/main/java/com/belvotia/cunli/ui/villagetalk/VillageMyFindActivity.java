/*
 * Shows the posts of one circle, chosen by the "cirleId" intent extra, as a paged pull-to-refresh
 * list. On create it shows or hides the publish button based on the user's circle power, then
 * requests the circle detail; only when that reply arrives does it set up the list, the scroll
 * listener and the first page load. Scrolling fades the title bar from transparent to white and
 * stops voice playback once the playing row leaves the screen. Publishing opens a gallery/camera
 * dialog and passes the chosen images to the publish screen. Public static flags and a static
 * reference to the running instance let other screens ask for a single-row refresh or a full
 * reload when this screen resumes.
 */
package com.belvotia.cunli.ui.villagetalk;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.CircleTopDeilBean;
import com.belvotia.cunli.bean.MomentPageBean;
import com.belvotia.cunli.bean.NewsDetilBean;
import com.belvotia.cunli.bean.UsergetBean;
import com.belvotia.cunli.customview.CustomPhotoDialog;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.imagepicker.ImagesPickerActivity;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.ui.common.ImagePagerActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.villagetalk.adapter.VillageMyFindAdapter;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.CrameUtils;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VillageMyFindActivity extends BaseListActivity implements View.OnClickListener {

    @Bind(R.id.back_lyt)
    RelativeLayout back_lyt;
    @Bind(R.id.title_back_iv)
    ImageView title_back_iv;
    @Bind(R.id.publish_iv)
    ImageView publish_iv;
    @Bind(R.id.view_line)
    View view_line;
    @Bind(R.id.tv_title_bar)
    TextView tv_title_bar;
    private CrameUtils crameUtils;
    /**
     * Image paths for the next publish. fabu() replaces the list with an empty one, and
     * onActivityResult fills it from the camera or the picker.
     */
    private ArrayList<String> selectedImages;
    private String path = "";

    /**
     * Circle id from the intent. It is sent as "id" for the detail request and as "linkId" for
     * paging, checked against the user's circle power, and parsed to an int for the publish
     * screen.
     */
    private String cirleId;

    private VillageMyFindAdapter villageMyFindAdapter;

    private Context context;
    /**
     * Stays null until the CIRCLE_DETAIL request returns a body. The adapter and the collapsed
     * title text read it.
     */
    private CircleTopDeilBean mCircleTopDeilBean = null;

    /**
     * Set to true by other code and read once in onResume, which resets it. isrefresh reloads one
     * row's detail and faburefresh reloads the list.
     */
    public static Boolean isrefresh = false;
    public static Boolean faburefresh = false;

    public int getCurposition() {
        return curposition;
    }

    public void setCurposition(int curposition) {
        this.curposition = curposition;
    }

    /**
     * Row position used by getNewsDetilsData. The row is replaced at curposition - 1, so a value
     * of 3 updates adapter index 2.
     */
    private int curposition;

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    /**
     * Id of the post whose detail getNewsDetilsData requests. Set it through setMid before
     * isrefresh is raised.
     */
    private int mid;


    /**
     * Set in initData and cleared in onDestroy. getNewsDetilsData reads records and curposition
     * through it, so it must point at the live instance when that reply arrives.
     */
    public static VillageMyFindActivity villageMyFindActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_village_my_find);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        context = this;
        initView();
        initData();
    }

    private void initView() {
        title_back_iv.setOnClickListener(this);
        publish_iv.setOnClickListener(this);
        selectedImages = new ArrayList<String>();
    }

    /**
     * The intent extra must be read here before getTopicData runs, because the request sends
     * cirleId as its "id".
     */
    private void initData() {
        villageMyFindActivity = this;
        cirleId = getIntent().getStringExtra("cirleId");
        crameUtils = new CrameUtils();
        // 是否有发布权限
        if (CLApplication.getInstance().getUser_2() != null) {
            UsergetBean user = CLApplication.getInstance().getUser_2();
            if (user != null) {
                if (user.getCirclePower() != null && !"".equals(user.getCirclePower())) {
                    if (user.getCirclePower().contains(cirleId)) {
                        publish_iv.setVisibility(View.VISIBLE);
                    } else {
                        publish_iv.setVisibility(View.GONE);
                    }
                } else {
                    publish_iv.setVisibility(View.GONE);
                }
            } else {
                publish_iv.setVisibility(View.GONE);
            }
        }
        // Every list setup waits on this call. The list view is not initialised until the circle
        // detail reply comes back.
        getTopicData();
    }

    private NewsDetilBean mNewsDetilBean;

    @Override
    protected void onDestroy() {
        // The loading dialog is closed first so it is not left attached to a finishing activity.
        // The instance reference is cleared last.
        ResponseDialog.closeLoading();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        if (villageMyFindActivity != null) {
            villageMyFindActivity = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 话题详情页返回需刷新
         */
        if (isrefresh) {
            getNewsDetilsData();
        }
        isrefresh = false;
        /**
         * 发布成功返回刷新
         */
        if (faburefresh) {
            getData();
        }
        faburefresh = false;
    }

    /**
     * Handles the "deleteRefresh" string event. If the adapter marked the delete as coming from
     * its own click, only that row is removed locally, at getClickPosition() - 1 (click position 3
     * removes index 2), and the mark is cleared. Any other source reloads the list with getData().
     */
    @Subscribe
    public void onMessageEvent(String event) {
        if ("deleteRefresh".equals(event)) {
            if (villageMyFindAdapter.isEventBusDelete()) {
                System.out.print("***VillageTalkFindTopicActivity点击");
                // Removal is skipped on an empty list, so the adapter's delete mark stays set in
                // that case.
                if (villageMyFindAdapter.getmRecordsList() != null && villageMyFindAdapter.getmRecordsList().size() > 0) {
                    villageMyFindAdapter.getmRecordsList().remove(villageMyFindAdapter.getClickPosition() - 1);
                    villageMyFindAdapter.notifyDataSetChanged();
                    villageMyFindAdapter.setEventBusDelete(false);
                }
            } else {
                System.out.print("***VillageTalkFindTopicActivity未点击");
                getData();
            }
        }
    }

    @Override
    public BaseAdapter setListAdapter() {
        villageMyFindAdapter = new VillageMyFindAdapter(VillageMyFindActivity.this, mCircleTopDeilBean);
        return villageMyFindAdapter;
    }

    /**
     * Requests the circle detail with the circle id and, when a token is stored, "t". Whether or
     * not the entity is null, a successful reply stores it, sets up the list, installs the scroll
     * listener, sets pull-down mode and loads data. A failed reply does none of this, so the list
     * is never initialised.
     */
    private void getTopicData() {
        if (NetUtil.isNetAvailable(this)) {
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("id", "" + cirleId);
            if (PreferencesUtils.getString(this, CLConfig.TOKEN) != null) {
                maps.put("t", token);
            }
            HttpManager.getDefault().post(HttpUrl.CIRCLE_DETAIL, maps, new IRsCallBack<CircleTopDeilBean>() {
                @Override
                public void successful(CircleTopDeilBean entity, String responseString) {
                    if (entity != null) {
                        mCircleTopDeilBean = entity;
                    } else {
                        ToastUtils.ShowToastMessage(R.string.intent_wrong, VillageMyFindActivity.this);
                    }
                    init(R.id.listview);
                    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            switch (scrollState) {
                                // 当不滚动时
                                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                                    // 正在播放的语音已滑出屏幕时停止播放

                                    firstVisiblePosition = view.getFirstVisiblePosition() - 1;
                                    lastVisiblePosition = view.getLastVisiblePosition() - 1;

                                    if (villageMyFindAdapter != null) {
                                        if (villageMyFindAdapter.getClickPlayVoicePostion() < firstVisiblePosition || villageMyFindAdapter
                                                .getClickPlayVoicePostion() > lastVisiblePosition) {
                                            villageMyFindAdapter.stopPlayVoice();
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            // Below 80 px of scroll the bar's alpha grows in step with the scroll.
                            // At 40 px the alpha is 40 / 80 * 255 = 127.5, cast to 127. At 0 the
                            // bar is fully transparent and the title is hidden. Past 80 px the bar
                            // turns solid white, the divider and the gray back icon show, and the
                            // circle name is shown if the detail is known.
                            if (getScrollY(view) <= 80) {
                                float alpha = getScrollY(view) / 80f * 255;
                                back_lyt.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                                view_line.setVisibility(View.GONE);
                                tv_title_bar.setVisibility(View.GONE);
                                title_back_iv.setImageResource(R.drawable.img_circle_back);
                            } else {
                                title_back_iv.setImageResource(R.drawable.title_back_gray_new);
                                back_lyt.setBackgroundResource(R.color.white);
                                view_line.setVisibility(View.VISIBLE);
                                if (mCircleTopDeilBean != null && !"".equals(mCircleTopDeilBean)) {
                                    tv_title_bar.setText("" + mCircleTopDeilBean.getName());
                                    tv_title_bar.setVisibility(View.VISIBLE);
                                } else {
                                    tv_title_bar.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                    setPullToRefreshListViewModePulldown();
                    getData();
                }

                @Override
                public boolean fail(CircleTopDeilBean entity, String responseString) {
                    return false;
                }
            }, CircleTopDeilBean.class);
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this); // 没网时显示错误提示
        }
    }

    /**
     * Estimates how far the list has scrolled, counting every row above the first visible one at
     * the first child's height. With first visible position 2, top -30 and height 100, the result
     * is 30 + 200 = 230. With no children it returns 0.
     */
    public int getScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();

        return -top + firstVisiblePosition * c.getHeight();
    }

    private int firstVisiblePosition;
    private int lastVisiblePosition;

    @Override
    protected void onStop() {
        super.onStop();
        if (villageMyFindAdapter != null) {
            villageMyFindAdapter.stopPlayVoice();
        }
    }

    /**
     * Reloads the detail of post mid and copies its like count, liker pictures, liked state,
     * comment count and comments into the held records object. That object is then written back
     * into the adapter at curposition - 1. If records is null or the JSON does not parse, the
     * exception is caught and printed, and the row is left as it was.
     */
    private void getNewsDetilsData() {
        if (NetUtil.isNetAvailable(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("id", mid));
            if (PreferencesUtils.getString(this, CLConfig.TOKEN) != null) {
                params.add(NetUtil.createParam("t", token));
            }
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.NEWSDWTILS, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        Gson gson = new Gson();
                        mNewsDetilBean = gson.fromJson(content, NewsDetilBean.class);
                        villageMyFindActivity.getRecords().setUps(mNewsDetilBean.getUps());
                        villageMyFindActivity.getRecords().setMomentUserPic(mNewsDetilBean.getMomentUserPic());
                        villageMyFindActivity.getRecords().setIsHasLike(mNewsDetilBean.isIsHasLike());
                        villageMyFindActivity.getRecords().setCommentCount(mNewsDetilBean.getCommentCount());
                        villageMyFindActivity.getRecords().setMomentUserComment(mNewsDetilBean.getMomentUserComment());

                        ((VillageMyFindAdapter) adapter).set(villageMyFindActivity.getCurposition() - 1, villageMyFindActivity.getRecords());
                    } catch (Exception e) {
                        e.printStackTrace();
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
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this); // 没网时显示错误提示
        }
    }

    /**
     * Paging: page 0 asks for 3 posts from start 0. Page n starts at (n-1)*10+3, so page 1 starts
     * at 3 and page 2 at 13, each with limit 10.
     */
    @Override
    public void getData(final int pageIndex) {
        // Shows the loading dialog before the request. The success, failure and finish handlers
        // all close it, so it closes on every outcome.
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(VillageMyFindActivity.this);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("dir", "DESC"));
            params.add(NetUtil.createParam("linkId", cirleId));
            params.add(NetUtil.createParam("mtype", -1));
            if (pageIndex == 0) {
                params.add(NetUtil.createParam("limit", 3));
                params.add(NetUtil.createParam("start", "" + pageIndex * 10));
            } else {
                params.add(NetUtil.createParam("limit", 10));
                params.add(NetUtil.createParam("start", "" + ((pageIndex - 1) * 10 + 3)));
            }
            if (PreferencesUtils.getString(this, CLConfig.TOKEN) != null) {
                params.add(NetUtil.createParam("t", token));
            }
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.MOMENTPAGE, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        Gson gson = new Gson();
                        // The list switches to both-direction pull mode only when records come
                        // back. An empty, unparsable or failed reply passes an empty list to
                        // setListDataRelpy instead.
                        MomentPageBean mMomentPageBean = gson.fromJson(content, MomentPageBean.class);
                        ResponseDialog.closeLoading();
                        if (mMomentPageBean.getRecords() != null && !mMomentPageBean.getRecords().isEmpty()) {
                            setPullToRefreshListViewModeBOTH();
                            setListDataRelpy(mMomentPageBean.getRecords());
                        } else {
                            setListDataRelpy(new ArrayList());
                        }
                    } catch (Exception e) {
                        setListDataRelpy(new ArrayList());
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    ResponseDialog.closeLoading();
                    setListDataRelpy(new ArrayList());
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    ResponseDialog.closeLoading();
                }
            });

        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this); // 没网时显示错误提示
        }
    }

    @Override
    public void onListItemClick(Object item, int positon) {

    }

    @Override
    public void onListItemLongClick(Object item) {

    }

    /**
     * Opens the full-screen image pager with the URL list, starting at the given index.
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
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
     * The post record another screen is viewing. getNewsDetilsData updates it in place and puts it
     * back into the adapter, so it must be set together with mid and curposition.
     */
    public MomentPageBean.Records records;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.publish_iv:
                // Publishing needs network access and a stored token. Without a token the login
                // screen opens with its own transition.
                if (NetUtil.isNetAvailable(this)) {
                    if (PreferencesUtils.getString(this, CLConfig.TOKEN) != null) {
                        fabu();
                    } else {
                        Intent loginIn = new Intent(VillageMyFindActivity.this, RegisterLoginInActivity.class);
                        VillageMyFindActivity.this.startActivity(loginIn);
                        VillageMyFindActivity.this.overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                    }
                } else {
                    ToastUtils.ShowToastMessage(getString(R.string.nonet), this); // 没网时显示错误提示
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts each publish with an empty image list, then offers a gallery or camera dialog. The
     * gallery opens the picker with request code 404, the current list and a limit of 9 images.
     * The camera is launched through the crameUtils helper.
     */
    private void fabu() {
        if (selectedImages.size() > 0) {
            selectedImages = null;
        }
        selectedImages = new ArrayList<String>();

        final CustomPhotoDialog.Builder builder = new CustomPhotoDialog.Builder(VillageMyFindActivity.this);
        builder.setPositiveButton("相册", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 404: 图片选择请求码
                startActivityForResult(new Intent(VillageMyFindActivity.this, ImagesPickerActivity.class).putExtra("data", selectedImages)
                        .putExtra("count_limit", 9), 404);
            }
        });

        builder.setNegativeButton("照相机", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                crameUtils.camera(VillageMyFindActivity.this);
            }
        });

        builder.create(true).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches open VillageTalkActivePublishActivity with the images, mtype 3 and the
        // circle id parsed to an int. A cirleId that is not numeric throws NumberFormatException
        // here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 拍照返回
            case 202:
                // The captured photo is added only when the helper recorded a save file and that
                // file exists on disk. Otherwise the publish screen is not opened.
                if (crameUtils.saveFile != null) {
                    path = crameUtils.saveFile.getAbsolutePath();
                    if (new File(path).exists()) {
                        selectedImages.add(path);
                        if (selectedImages.size() > 0) {
                            Intent mit = new Intent(this, VillageTalkActivePublishActivity.class);
                            mit.putStringArrayListExtra("selectedImages", selectedImages);
                            mit.putExtra("mtype", 3);
                            mit.putExtra("id", Integer.parseInt(cirleId));
                            startActivity(mit);
                        }
                    }
                }
                break;
            // 相册选择返回
            case 404:
                if (data != null) {
                    // The picker's result list replaces the current list rather than being
                    // appended to it. An empty selection opens no publish screen.
                    selectedImages = data.getStringArrayListExtra("data");
                    if (selectedImages.size() > 0) {
                        Intent mit = new Intent(this, VillageTalkActivePublishActivity.class);
                        mit.putStringArrayListExtra("selectedImages", selectedImages);
                        mit.putExtra("mtype", 3);
                        mit.putExtra("id", Integer.parseInt(cirleId));
                        startActivity(mit);
                    }
                }

                break;
            default:
                break;
        }
    }
}
