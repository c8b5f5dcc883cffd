/*
 * Shows the village circle's discovery feed: a banner pager at the top of the list, a page of
 * moments, and a set of recommended circles handed to the list adapter. Once the activity is
 * created, it registers on EventBus and requests the banners for ad space 8 and the circle list.
 * The circle request's success callback then starts the first moment load. This puts the circle
 * list in place before the adapter is first built. The list's listeners drive paging,
 * pull-to-refresh and stopping voice playback. A shared static instance carries the id, record and
 * position used to refresh one moment when the screen resumes.
 */
package com.belvotia.cunli.ui.villagetalk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.belvotia.cunli.CunliSQLite.DBManager;
import com.belvotia.cunli.CunliSQLite.SqliteDataUtils;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.VillageTalkFindAdapter;
import com.belvotia.cunli.bean.CircleBean;
import com.belvotia.cunli.bean.MomentPageBean;
import com.belvotia.cunli.bean.NewAdvertisement;
import com.belvotia.cunli.bean.NewsDetilBean;
import com.belvotia.cunli.customview.AutoPlayViewPager;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.base.BaseListFragment;
import com.belvotia.cunli.ui.information.adapter.BannerAdapter;
import com.belvotia.cunli.ui.record.Tool;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 村圈  发现
 */
public class TabVillageTalkFindFragment extends BaseListFragment implements ViewPager.OnPageChangeListener, AbsListView.OnScrollListener, View.OnClickListener {

    private Boolean isonPullDown = false;
    List<MomentPageBean.Records> recordsList;
    private VillageTalkFindAdapter mVillageTalkFindAdapter = null;
    private List<CircleBean.RecordsBean> mCircleBeanList;

    private DBManager dbManager;
    private SqliteDataUtils sqliteDataUtils;
    private NewsDetilBean mNewsDetilBean;
    private MomentPageBean.Records records;

    /**
     * Returns the moment id that getNewsDetilsData sends as its "id" parameter; it reads it from
     * the shared instance.
     */
    public int getIdm() {
        return idm;
    }

    public void setIdm(int idm) {
        this.idm = idm;
    }

    private int idm;
    /**
     * Static flag read and cleared in onResume. When it is true on resume, one moment's details
     * are fetched again.
     */
    public static Boolean isrefresh = false;
    public int getCurposition() {
        return curposition;
    }

    /**
     * Sets the adapter position that getNewsDetilsData overwrites with the refreshed record.
     */
    public void setCurposition(int curposition) {
        this.curposition = curposition;
    }

    private int curposition;

    /**
     * The single instance handed out by newInstance. onDestroy sets it back to null, so the next
     * newInstance call builds a fresh fragment.
     */
    private static TabVillageTalkFindFragment tabVillageTalkFindFragment;
    /**
     * Lazily creates the shared fragment. Callers of newInstance also use it to reach the stored
     * id, position and record.
     */
    public static TabVillageTalkFindFragment newInstance() {
        if (tabVillageTalkFindFragment == null)
            tabVillageTalkFindFragment = new TabVillageTalkFindFragment();
        return tabVillageTalkFindFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Marks that the current load came from a pull-down gesture.
        isonPullDown = true;
        // Builds the "last updated" label from the current time with abbreviated date and time
        // fields.
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
       // A pull made while a refresh is already running leaves both the label and the data
       // untouched.
       if (!isRefreshing) {
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
             getData();
        }
    }


    private View view;
    private LinearLayout lly_dynamic_manager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must be inflated and stored in view before initView, which looks up its
        // children through that field.
        view = inflater.inflate(R.layout.vgtalk_findfragment, container, false);
        initView();
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // The fragment handles scroll, refresh and pull events itself. The scroll callback is what
        // stops voice playback when the playing item leaves the screen.
        listView.setOnScrollListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnPullEventListener(this);
        // Only pull-down is allowed until a page with records arrives; getData then switches to
        // both directions so pulling up can load more.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Both lists are created here, before onActivityCreated starts the requests.
        // showSliderImagesView clears and refills imageResId.
        imageResId = new ArrayList<>();
        recordsList = new ArrayList<>();
        return view;
    }

    private void initView() {
        lly_dynamic_manager = (LinearLayout) view.findViewById(R.id.lly_dynamic_manager);
        lly_dynamic_manager.setOnClickListener(this);

        // With no logged-in user the manager entry keeps the visibility set in the layout.
        // Otherwise it is shown only when the user has moment power.
        if (CLApplication.getInstance().getUser_2() != null) {
            if (CLApplication.getInstance().getUser_2().isMomPower()) {
                lly_dynamic_manager.setVisibility(View.VISIBLE);
            } else {
                lly_dynamic_manager.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onMessageEvent receives events only
        // between those two calls.
        EventBus.getDefault().register(this);
        getlunbo();
        // Loads the circle list, whose callback goes on to load the first moment page.
        getMyCircleList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isrefresh is cleared after the check, so each setting of the flag causes at most one
        // detail refresh.
        if (isrefresh) {
            getNewsDetilsData();
        }
        isrefresh = false;
    }

    @Subscribe
    public void onMessageEvent(String stringEvent) {
        // Only the "deleteRefresh" string is handled; any other String event is ignored.
        if ("deleteRefresh".equals(stringEvent)) {
            // When the adapter flagged the deletion, the item is removed locally with no network
            // call. Otherwise the banners and circle list are reloaded, which also reloads the
            // moments.
            if (mVillageTalkFindAdapter.isEventBusDelete()) {
                if (mVillageTalkFindAdapter.getRecords() != null && !"".equals(mVillageTalkFindAdapter.getRecords())) {
                    // Removes the record one below the adapter's click position. For example, a
                    // click position of 3 removes index 2.
                    mVillageTalkFindAdapter.getRecords().remove(mVillageTalkFindAdapter.getClickPosition() - 1);
                    mVillageTalkFindAdapter.notifyDataSetChanged();
                    mVillageTalkFindAdapter.setEventBusDelete(false);
                }
            } else {
                getlunbo();
                getMyCircleList();
            }
        }
    }

    @Override
    public BaseAdapter setListAdapter() {
        // Builds the adapter with the circle list as it stands at that moment. getData calls this
        // only when no adapter exists yet, so later circle loads do not reach an existing adapter.
        mVillageTalkFindAdapter = new VillageTalkFindAdapter(getActivity(), mCircleBeanList);
        return mVillageTalkFindAdapter;
    }

    // 村圈 推荐列表
    private void getMyCircleList() {
        if (NetUtil.isNetAvailable(getActivity())) {
            Map<String, String> maps = new HashMap<>();
            // Requests the first four recommended circles.
            maps.put("limit", 4 + "");
            maps.put("start", 0 + "");
            if (PreferencesUtils.getString(getActivity(), CLConfig.TOKEN) != null) {
                maps.put("t", PreferencesUtils.getString(getActivity(), CLConfig.TOKEN));
            }

            HttpManager.getDefault().post(HttpUrl.CIRCLE_LIST, maps, new IRsCallBack<CircleBean>() {
                @Override
                public void successful(CircleBean data, String json) {
                    if (data != null) {
                        mCircleBeanList = data.getRecords();
                        // The list is trimmed to an even length. For example, 3 returned circles
                        // become 2, while 4 stay 4.
                        if (mCircleBeanList != null && !"".equals(mCircleBeanList))
                            if (mCircleBeanList.size() % 2 == 1)
                                mCircleBeanList.remove(mCircleBeanList.size() - 1);
                    } else ToastUtils.ShowToastMessage(R.string.intent_wrong, getActivity());
                    // The moment page is loaded whether or not circle data came back.
                    getData();
                }

                @Override
                public boolean fail(CircleBean data, String json) {
                    // Returning false leaves the failure to the HttpManager default handling; no
                    // moments are loaded on this path.
                    return false;
                }
            }, CircleBean.class);

        } else {
            ToastUtils.ShowToastMessage(R.string.nonet, getActivity());
            // Without a network, getData is still called so the list is refreshed in its empty
            // state.
            getData();
        }
    }

    private int lastVisiblePosition;
    private int firstVisiblePosition;

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        switch (i) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Both visible positions are shifted down by two before being compared with the
                // adapter's playing position. For example, visible rows 5 to 9 become 3 to 7.
                firstVisiblePosition = absListView.getFirstVisiblePosition() - 2;
                lastVisiblePosition = absListView.getLastVisiblePosition() - 2;
                // Voice playback stops only when scrolling settles with the playing item outside
                // that shifted range. In the example above, a playing position of 2 stops it and a
                // position of 4 does not.
                if (mVillageTalkFindAdapter != null && (mVillageTalkFindAdapter.getClickPlayVoicePostion() < firstVisiblePosition || mVillageTalkFindAdapter.getClickPlayVoicePostion() > lastVisiblePosition))
                    mVillageTalkFindAdapter.stopPlayVoice();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
        }

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Playback stops when the fragment is hidden. Showing it again does not restart playback.
        if (hidden && mVillageTalkFindAdapter != null) {
            mVillageTalkFindAdapter.stopPlayVoice();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mVillageTalkFindAdapter != null) {
            mVillageTalkFindAdapter.stopPlayVoice();
        }
    }

    private void getNewsDetilsData() {

        if (NetUtil.isNetAvailable(getActivity())) {
            // The id, record and position all come from the instance returned by newInstance(),
            // not from fields read directly on this object.
            List<NameValuePair> params = new ArrayList<>();
            params.add(NetUtil.createParam("id", TabVillageTalkFindFragment.newInstance().getIdm()));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl
            .getUrl(HttpUrl.NEWSDWTILS), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    try {
                        Gson gson = new Gson();
                        mNewsDetilBean = gson.fromJson(response, NewsDetilBean.class);
                        // Copies the fresh like count, user picture, like flag, comment count and
                        // comments into the stored record. Then it writes that record back into
                        // the adapter at the stored position.
                        newInstance().getRecords().setUps(mNewsDetilBean.getUps());
                        newInstance().getRecords().setMomentUserPic(mNewsDetilBean.getMomentUserPic());
                        newInstance().getRecords().setIsHasLike(mNewsDetilBean.isIsHasLike());
                        newInstance().getRecords().setCommentCount(mNewsDetilBean.getCommentCount());
                        newInstance().getRecords().setMomentUserComment(mNewsDetilBean.getMomentUserComment());
                        ((VillageTalkFindAdapter) adapter).set(newInstance().getCurposition(), newInstance().getRecords());
                    } catch (Exception e) {
                        // Any parse or null error is only printed, and the list keeps its old
                        // values.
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
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and releases the shared instance. A later newInstance call
        // starts over with an empty id, record and position.
        EventBus.getDefault().unregister(this);
        if (tabVillageTalkFindFragment!=null){
            tabVillageTalkFindFragment=null;
        }
    }

    public MomentPageBean.Records getRecords() {
        return records;
    }

    /**
     * Stores the record that getNewsDetilsData updates in place and puts back into the adapter.
     */
    public void setRecords(MomentPageBean.Records records) {
        this.records = records;
    }

    @Override
    public void getData(final int position) {
        if (NetUtil.isNetAvailable(getActivity())) {
            // The loading dialog is closed in the success, error and failure paths below.
            ResponseDialog.showLoading(getActivity());
            List<NameValuePair> params = new ArrayList<>();
            params.add(NetUtil.createParam("dir", ""));
            // The first page asks for 3 records from start 0. Each later page asks for 10 records
            // after those first 3. Position 1 starts at 3, and position 2 starts at (2 - 1) * 10 +
            // 3 = 13.
            if (position == 0) {
                params.add(NetUtil.createParam("limit", 3));
                params.add(NetUtil.createParam("start", position * 10 + ""));
            } else {
                final int start = (position - 1) * 10 + 3;
                params.add(NetUtil.createParam("limit", 10));
                params.add(NetUtil.createParam("start", start + ""));
            }
            params.add(NetUtil.createParam("sort", ""));
            params.add(NetUtil.createParam("mtype", 3));
            params.add(NetUtil.createParam("isShowDisabled", 0));
            if (PreferencesUtils.getString(getActivity(), CLConfig.TOKEN) != null)
                params.add(NetUtil.createParam("t", PreferencesUtils.getString(getActivity(), CLConfig.TOKEN)));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.MOMENTPAGE, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    FragmentActivity activity = getActivity();
                    try {
                        // Skips all UI work once the fragment is detached from its activity.
                        if (activity == null) return;
                        Gson gson = new Gson();
                        MomentPageBean momentPageBean = gson.fromJson(response, MomentPageBean.class);
                        List<MomentPageBean.Records> records = momentPageBean.getRecords();
                        ResponseDialog.closeLoading();
                        // A page with records enables pull-up loading and sets Tool.isFlay. An
                        // empty page limits the list to pull-down and clears the flag.
                        if (records != null && records.size() > 0) {
                            Tool.isFlay = true;
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            Tool.isFlay = false;
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        // The adapter must exist before setListDataHasads fills it, so it is
                        // created here on the first successful page.
                        if (adapter == null) {
                            adapter = setListAdapter();
                            listView.setAdapter(adapter);
                        }
                        setListDataHasads(records, true);
                        if (adapter == null) {
                            adapter = setListAdapter();
                            listView.setAdapter(adapter);
                        }
                    } catch (Exception e) {
                        // A malformed response is shown as an empty page, and the loading dialog
                        // is closed.
                        ResponseDialog.closeLoading();
                        // A malformed response is treated the same as an empty page.
                        setListDataHasads(new ArrayList(), true);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    ResponseDialog.closeLoading();
                    // A failed request closes the dialog and shows an empty page.
                    setListDataHasads(new ArrayList(), true);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } else {
            ToastUtils.ShowToastMessage(R.string.nonet, getActivity());
            // Without a network, an empty page is shown and no loading dialog is opened.
            setListDataHasads(new ArrayList(), true);
        }
    }

    @Override
    public void onListItemClick(Object o) {

    }
    /**
     * The ad space id sent as "adspaceId" when requesting banners.
     */
    private int idmm = 8;
    private List<NewAdvertisement.DataBean> imageResId;
    private AutoPlayViewPager firstViewpager;
    private LinearLayout linears;
    private LinearLayout viewpager_layout;
    private View headView;
    private TextView set_text;
    private ImageView[] tips;
    private void getlunbo(){
        if (NetUtil.isNetAvailable(getContext())) {
            Map<String, String> map = new HashMap<>();
            // Sends the ad space id and, when a token is stored, the token as "t".
            map.put("adspaceId", idmm + "");
            if (PreferencesUtils.getString(getContext(), CLConfig.TOKEN) != null)
                map.put("t", PreferencesUtils.getString(getContext(), CLConfig.TOKEN));
            HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.SHOPDETIAL), map, new IRsCallBack<NewAdvertisement>() {

                @Override

                public void successful(NewAdvertisement data, String json) {

                    try {
                        System.out.println("" + json);

                        if (data != null) {
                            // A successful result with at least one banner builds the pager and
                            // sets Tool.isSlideView. An empty list only clears the flag. A result
                            // flagged as failed shows a retry toast.
                            if (data.isResult()) {
                                if (data.getData() != null && data.getData().size() > 0) {
                                    Tool.isSlideView = true;
                                    showSliderImagesView(data.getData());
                                } else {
                                    Tool.isSlideView = false;
                                }
                            } else {
                                ToastUtils.ShowToastMessage("获取轮播图失败,请重新再试", getContext());
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while building the banner view shows the same retry toast
                        // as a failed result.
                        ToastUtils.ShowToastMessage("获取轮播图失败,请重新再试", getContext());
                    }
                }

                @Override
                public boolean fail(NewAdvertisement data, String json) {
                    return false;
                }
            }, NewAdvertisement.class);
        } else ToastUtils.ShowToastMessage("网络连接错误", getContext());
    }
    private BannerAdapter bannerAdapter;
    private void showSliderImagesView(List<NewAdvertisement.DataBean> dataBeanList) {
        // A new header view and pager are inflated on every successful banner load. The fields
        // then point to this latest one.
        headView = LayoutInflater.from (getActivity ()).inflate (R.layout.fragment_view_pager, null);
        viewpager_layout = (LinearLayout) headView.findViewById (R.id.viewpager_layout);
        firstViewpager = (AutoPlayViewPager) headView.findViewById (R.id.first_viewpager);
        linears = (LinearLayout) headView.findViewById (R.id.linears);
        set_text = (TextView) headView.findViewById (R.id.set_text);
        // imageResId is cleared before the banners are added, so each successful banner load
        // replaces the earlier entries and the dot count.
        imageResId.clear();
        imageResId.addAll(dataBeanList);
        // The adapter must exist before setUI, because setUI ends by notifying it.
        bannerAdapter = new BannerAdapter(getActivity ());
        bannerAdapter.update(imageResId);
        firstViewpager.addOnPageChangeListener (this);
        setUI();
        firstViewpager.setAdapter (bannerAdapter);
        firstViewpager.setDirection (AutoPlayViewPager.Direction.LEFT);
        // Starts at 200 times the banner count, so the position modulo the count is 0. This
        // matches the first dot that setUI selects. With 4 banners the pager starts at item 800.
        firstViewpager.setCurrentItem (imageResId.size () * 200);
        firstViewpager.start();
        // The header is added only while the inner list has fewer than two header views. This
        // keeps repeated loads from stacking banners.
        if (listView.getRefreshableView().getHeaderViewsCount() < 2)
            listView.getRefreshableView().addHeaderView(headView);
    }

    private void setUI() {
        // Old dots are removed first, so the dot count always equals the current banner count.
        linears.removeAllViews ();
        tips = new ImageView[imageResId.size ()];
        //下面是原点标志
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置距离
        mLayoutParams.setMargins (12, 0, 0, 0);
        // Creates one dot per banner, each with a 12-pixel left margin, and marks only the first
        // as selected.
        for (int i = 0; i < tips.length; i++) {
            ImageView mImageView = new ImageView (getActivity ());
            mImageView.setLayoutParams (mLayoutParams);
            tips[i] = mImageView;
            if (i == 0) {    //默认选中第一张图片
                tips[i].setBackgroundResource (R.drawable.select);
            } else {
                tips[i].setBackgroundResource (R.drawable.un_select);
            }
            this.linears.addView (mImageView);
        }
        bannerAdapter.notifyDataSetChanged ();
    }
    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }
    @Override
    public void onPageSelected(int position) {
        //设置下面的点的
        setImageBackground (position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Maps the pager position to a dot by taking it modulo the banner count, then highlights only
     * that dot. With 4 banners, position 801 selects dot 1.
     */
    private void setImageBackground(int selectItems) {
        // Returning early on an empty banner list also keeps the modulo below from dividing by
        // zero.
        if (imageResId == null || imageResId.size () <= 0) {
            return;
        }
        selectItems = selectItems % imageResId.size ();
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource (R.drawable.select);
            } else {
                tips[i].setBackgroundResource (R.drawable.un_select);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_dynamic_manager:
                // Opens the dynamic management screen when the manager entry is tapped. That entry
                // is shown only to users with moment power.
                startActivity(new Intent(getActivity(),DynamicManagerActitvty.class));
                break;
        }
    }

    /**
     * Adds nothing to outState and does not call the superclass.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
