/*
 * Shows the study channel: a pull-to-refresh news list with an auto-playing banner header, and a
 * back image shown only when the host activity sets its extra flag. On activity creation it first
 * fills the news list and the daily-law item from the SQLite cache. It then starts the banner
 * request and a chain of requests, Mvideo then lookvideo then getDayLawData then dojson, where
 * each step is started from the previous one's successful callback. dojson pages the news list
 * using dataNumber and flot, which the refresh listener sets and loadFailed rolls back. Chained
 * results go into static fields of Util, and their raw JSON is written to the database; user
 * details are reloaded on every resume.
 */
package com.belvotia.cunli.ui.information;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.belvotia.cunli.CunliSQLite.DBManager;
import com.belvotia.cunli.CunliSQLite.SqliteDataUtils;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ContentBean;
import com.belvotia.cunli.bean.NewAdvertisement;
import com.belvotia.cunli.bean.SeeLawVideoBean;
import com.belvotia.cunli.bean.UsergetBean;
import com.belvotia.cunli.customview.AutoPlayViewPager;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.base.BaseListFragment;
import com.belvotia.cunli.ui.information.adapter.BannerAdapter;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.ui.study.LayActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

//村里 学习频道
public class NewsInfoFragment extends BaseListFragment implements ViewPager.OnPageChangeListener {
    private static final String TAG = "NewsInfoFragment";
    private BannerAdapter bannerAdapter;
    private List<ContentBean.Content> dayLawList;
    private DBManager dbManager;
    private SqliteDataUtils sqliteDataUtils;
    /**
     * Banner entries: showSliderImagesView appends each response to this list, and its size sets
     * the number of indicator dots and the modulo in setImageBackground.
     */
    private List<NewAdvertisement.DataBean> imageResId;
    private NewsInfoAdapter newsInfoAdapter;
    /**
     * News items shown by the list; this same list object is handed to NewsInfoAdapter, then
     * changed in place and followed by notifyDataSetChanged.
     */
    List<ContentBean.Content> mContentListWai = new ArrayList<>();
    /**
     * Copied from MainActivity in onAttach, which runs before onCreateView reads it to show or
     * hide the back image.
     */
    private boolean ishasExtra;
    private String token = "";
    /**
     * Zero-based page index of the news list: page 0 is a short page of 5 items, every later page
     * holds 10.
     */
    private int dataNumber = 0;
    private ImageView iv_funan_intent;
    /**
     * True for a header pull, which replaces the list, and false for a footer pull, which appends
     * to it; dojson's callback reads it to pick the mode.
     */
    boolean flot = true;
    private LinearLayout viewpager_layout;
    /**
     * One indicator dot per banner image, built in setUI and highlighted by setImageBackground.
     */
    private ImageView[] tips;
    private LinearLayout linears;
    private TextView set_text;
    private View headView;
    /**
     * 轮播图
     */
    private AutoPlayViewPager firstViewpager;

    @Bind(R.id.title_bar_textview)
    TextView title_bar_textview;

    @Bind(R.id.img_infornamtion_weather)
    RelativeLayout img_infornamtion_weather;

    protected View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_info, container, false);
        // Fills the @Bind fields through the generated binder; doclick uses both of them, so this
        // has to come before it.
        ButterKnife.bind(this, view);
        imageResId = new ArrayList<>();
        listView = (PullToRefreshListView) view.findViewById(R.id.pull_info_listview);
        iv_funan_intent = (ImageView) view.findViewById(R.id.iv_funan_intent);
        // The back image appears only when MainActivity was started with its extra flag.
        if (ishasExtra) {
            iv_funan_intent.setVisibility(View.VISIBLE);
        } else {
            iv_funan_intent.setVisibility(View.GONE);
        }
        iv_funan_intent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the host activity serves as the back action.
                getActivity().finish();
            }
        });

        // initPullListView needs listView, which is assigned above.
        initPullListView();
        doclick();
        return view;
    }

    /**
     * 初始化下拉式listview
     */
    private void initPullListView() {
        // BOTH enables header and footer pulls; the refresh listener tells them apart with
        // isHeaderShown and isFooterShown.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(mRefreshListener);
        // The adapter gets mContentListWai itself, so later changes to that list reach it through
        // notifyDataSetChanged.
        newsInfoAdapter = new NewsInfoAdapter(getActivity(), mContentListWai);
        listView.setAdapter(newsInfoAdapter);
    }


    private void doclick() {
        title_bar_textview.setText("学习");
        img_infornamtion_weather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The weather container opens LayActivity.
                startActivity(new Intent(getActivity(), LayActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the user stored in CLApplication is fetched again each time the
        // fragment comes back.
        getUserInfo();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The token is read once here, and later requests send this value.
        token = PreferencesUtils.getString(getContext(), CLConfig.TOKEN);
        // Both database helpers are built on the application context rather than on the activity.
        dbManager = new DBManager(CLApplication.getInstance().getApplicationContext());
        sqliteDataUtils = new SqliteDataUtils(CLApplication.getInstance().getApplicationContext());
        if (sqliteDataUtils.queryStudy_banner_data() != null && sqliteDataUtils.queryStudy_banner_data().size() > 0) {
        }
        sqliteDataUtils.queryStudy_kanfa_data();
        sqliteDataUtils.queryStudy_shiting_data();

        // The first cached daily-law entry becomes Util.PERDAY until getDayLawData replaces it
        // from the network.
        if (sqliteDataUtils.queryStudy_perdaylay_data() != null && sqliteDataUtils.queryStudy_perdaylay_data().size() > 0) {
            Util.PERDAY = sqliteDataUtils.queryStudy_perdaylay_data().get(0);
        }

        // The cached first page fills the list, so it has content before the chained requests
        // reach dojson, which then clears and replaces it on success.
        if (sqliteDataUtils.queryStudy_news_data() != null && sqliteDataUtils.queryStudy_news_data().size() > 0) {
            mContentListWai.addAll(sqliteDataUtils.queryStudy_news_data());
        }

        // The banner request runs on its own; Mvideo starts the chain that ends in the first
        // automatic dojson call.
        getLunbo();
        Mvideo();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be MainActivity; any other activity throws
        // ClassCastException here.
        ishasExtra = ((MainActivity) activity).isHasExtra;
    }

    PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Formats the current date and time as the pull view's last-updated label.
            String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // 更新最后刷新时间
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // A header pull resets to page 0 and replaces the list; a footer pull moves forward
            // one page and appends. If neither is shown, no request is sent and the indicator is
            // not stopped here.
            if (listView.isHeaderShown()) {
                flot = true;
                dataNumber = 0;
                dojson();
            } else if (listView.isFooterShown()) {
                flot = false;
                dataNumber++;
                dojson();
            }

        }
    };

    /**
     * Requests one page of channel 12 content with title images, sorted by sortDate in descending
     * order; the response is handled according to flot and dataNumber.
     */
    private void dojson() {
        if (NetUtil.isNetAvailable(getContext())) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(NetUtil.createParam("channelId", 12));
            params.add(NetUtil.createParam("dir", "desc"));
            params.add(NetUtil.createParam("hasTitleImg", 1));
            params.add(NetUtil.createParam("perion", ""));
            params.add(NetUtil.createParam("sort", "sortDate"));

            //limit=10&start=5
            if (dataNumber == 0) {
                params.add(NetUtil.createParam("limit", 5));
                params.add(NetUtil.createParam("start", "" + dataNumber * 5));
            } else {
                params.add(NetUtil.createParam("limit", 10));
                params.add(NetUtil.createParam("start", "" + (dataNumber * 10 - 5)));
            }

            // The check looks at the stored token, but the value sent is the token field read in
            // onActivityCreated.
            if (PreferencesUtils.getString(getContext(), CLConfig.TOKEN) != null) {
                params.add(NetUtil.createParam("t", token));
            }
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.CONTENT, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        ContentBean contentBean = new Gson().fromJson(content, ContentBean.class);
                        List<ContentBean.Content> mContentList = contentBean.getRecords();
                        // Replace mode: a non-empty result replaces the list, and an empty result
                        // leaves it as it was.
                        if (flot) {
                            if (mContentList != null && mContentList.size() > 0) {
                                // Only page 0 of a replace is cached, as raw JSON under
                                // study_news_data, which onActivityCreated reads back on the next
                                // start.
                                if (dataNumber == 0) {
                                    if (content != null && !"".equals(content)) {
                                        dbManager.insertData("study_news_data", content);
                                    }
                                }

                                mContentListWai.clear();
                                mContentListWai.addAll(mContentList);
                            }
                        } else {
                            // Append mode: a non-empty page is added at the end, and an empty one
                            // only shows the nothing-to-load toast.
                            if (mContentList != null && mContentList.size() > 0) {
                                mContentListWai.addAll(mContentList);
                            } else {
                                ToastUtils.ShowToastMessage(R.string.nothingload, getContext());
                            }
                        }

                        newsInfoAdapter.notifyDataSetChanged();
                        // The refresh indicator is stopped here. A parse error, a failed request
                        // or no network stops it through loadFailed.
                        listView.onRefreshComplete();
                    } catch (Exception e) {
                        // Any exception while parsing or updating ends here, for example a null
                        // contentBean when Gson gets an empty body; loadFailed then stops the
                        // indicator.
                        ToastUtils.ShowToastMessage("获取失败,请重新再试", getContext());
                        loadFailed();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    loadFailed();
                }
            });
        } else {
            ToastUtils.ShowToastMessage("网络连接错误", getContext());
            loadFailed();
        }

    }

    private void loadFailed() {
        // A footer pull that loaded nothing goes back to the previous page.
        if (!flot && dataNumber > 0) {
            dataNumber--;
        }
        listView.onRefreshComplete();
    }

    /**
     * 网络请求轮播图
     */

    private void getLunbo() {
        // Asks for the ads of ad space 11; only a true result with a non-empty list builds the
        // banner, and a false result shows a toast.
        if (NetUtil.isNetAvailable(getContext())) {
            Map<String, String> map = new HashMap<>();
            map.put("adspaceId", "11");
            HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.SHOPDETIAL), map, new IRsCallBack<NewAdvertisement>() {
                @Override
                public void successful(NewAdvertisement data, String json) {
                    try {
                        System.out.println("" + json);
                        if (data != null) {
                            if (data.isResult()) {
                                if (data.getData() != null && data.getData().size() > 0) {
                                    showSliderImagesView(data.getData());
                                }
                            } else {
                                ToastUtils.ShowToastMessage("获取轮播图失败,请重新再试", getContext());
                            }
                        }
                    } catch (Exception e) {
                        ToastUtils.ShowToastMessage("获取轮播图失败,请重新再试", getContext());
                    }
                }

                @Override
                public boolean fail(NewAdvertisement data, String json) {
                    return false;
                }
            }, NewAdvertisement.class);
        } else {
            ToastUtils.ShowToastMessage("网络连接错误", getContext());
        }


    }

    private void showSliderImagesView(List<NewAdvertisement.DataBean> dataBeanList) {

        // Each call inflates a new header view and points all the banner fields at it.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_view_pager, null);
        viewpager_layout = (LinearLayout) headView.findViewById(R.id.viewpager_layout);
        firstViewpager = (AutoPlayViewPager) headView.findViewById(R.id.first_viewpager);
        linears = (LinearLayout) headView.findViewById(R.id.linears);
        set_text = (TextView) headView.findViewById(R.id.set_text);
        // New entries are added to imageResId rather than replacing it, so the dot count and the
        // modulo cover every entry collected so far.
        imageResId.addAll(dataBeanList);

        if (imageResId!=null&&imageResId.size()>0){
            viewpager_layout.setVisibility(View.VISIBLE);
            bannerAdapter = new BannerAdapter(getActivity());
            bannerAdapter.update(imageResId);
            firstViewpager.addOnPageChangeListener(this);
            // setUI needs bannerAdapter and the new linears container, and both are set just
            // above.
            setUI();
            firstViewpager.setAdapter(bannerAdapter);
            firstViewpager.setDirection(AutoPlayViewPager.Direction.LEFT);
            // The start item is a multiple of the image count, so setImageBackground's modulo maps
            // it to the first image: with 3 images it is 600, and 600 % 3 = 0.
            firstViewpager.setCurrentItem(imageResId.size() * 200);
            firstViewpager.start();
            // The header is added only while the list view has fewer than two header views.
            if(listView.getRefreshableView().getHeaderViewsCount()<2){
                listView.getRefreshableView().addHeaderView(headView);
            }
        }else{
            viewpager_layout.setVisibility(View.GONE);
        }

    }

    private void setUI() {
        // Old dots are removed first, so the dot count matches imageResId each time this runs.
        linears.removeAllViews();
        tips = new ImageView[imageResId.size()];
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each dot gets a 12-pixel left margin; the same params object is shared by all the dots.
        layoutParams.setMargins(12, 0, 0, 0);
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(layoutParams);
            tips[i] = imageView;
            linears.addView(imageView);
        }
        bannerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every page change updates the caption and the highlighted dot.
        setImageBackground(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void setImageBackground(int selectItems) {
        if (imageResId != null && imageResId.size() > 0) {
            // Pager positions map onto the image list by modulo; with 4 images, position 801
            // selects image 1.
            int i = selectItems % imageResId.size();
            // An empty or null name leaves the previous caption in place.
            if (imageResId.get(i).getName() != null && !"".equals(imageResId.get(i).getName())) {
                set_text.setText(imageResId.get(i).getName());
            }
            // Only the dot at the selected index gets the select drawable, and every other dot
            // gets un_select; tips has one entry per image, as setUI built it.
            for (int j = 0; j < tips.length; j++) {
                if (j == i) {
                    tips[j].setBackgroundResource(R.drawable.select);
                } else {
                    tips[j].setBackgroundResource(R.drawable.un_select);
                }
            }
        }
    }

    @Override
    public BaseAdapter setListAdapter() {
        return null;
    }

    @Override
    public void getData(int dataNumber) {

    }

    @Override
    public void onListItemClick(Object o) {

    }


    /**
     * 听村内法规
     */

    public void Mvideo() {
        // Fetches the newest item (limit 1, start 0) of channel 4950. On success it is stored in
        // Util.MVIDEO and its raw JSON cached under study_shiting_data. lookvideo is called after
        // any successful response, even one with no records. With no network the chain stops here
        // after a toast.
        if (NetUtil.isNetAvailable(getContext())) {
            Map<String, String> map = new HashMap<>();
            map.put("channelId", "4950");
            map.put("limit", "1");
            map.put("start", "0");
            map.put("dir", "");
            map.put("sort", "sortDate");
            HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.CONTENT), map, new IRsCallBack<ContentBean>() {
                @Override
                public void successful(ContentBean data, String json) {
                    if (data != null && data.getRecords() != null && data.getRecords().size() > 0) {

                        Util.MVIDEO = data.getRecords().get(0);
                        if (Util.MVIDEO != null && json != null && !"".equals(json)) {
                            dbManager.insertData("study_shiting_data", json);
                        }
                    }
                    lookvideo();
                }

                @Override
                public boolean fail(ContentBean data, String json) {
                    return false;
                }
            }, ContentBean.class);
        } else {
            ToastUtils.ShowToastMessage("网络连接错误", getContext());
        }
    }

    /**
     * 看法视频
     */
    public void lookvideo() {
        // Fetches the newest record from the SVIDEO endpoint into Util.SEELAY, caches the JSON
        // under study_kanfa_data, and then goes on to getDayLawData from the successful callback.
        if (NetUtil.isNetAvailable(getContext())) {
            Map<String, String> map = new HashMap<>();
            map.put("limit", "1");
            map.put("start", "0");
            HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.SVIDEO), map, new IRsCallBack<SeeLawVideoBean>() {
                @Override
                public void successful(SeeLawVideoBean data, String json) {
                    if (data != null && data.getRecords() != null && data.getRecords().size() > 0) {
                        Util.SEELAY = data.getRecords().get(0);

                        if (Util.SEELAY != null && json != null && !"".equals(json)) {
                            dbManager.insertData("study_kanfa_data", json);
                        }
                    }
                    getDayLawData();
                }

                @Override
                public boolean fail(SeeLawVideoBean data, String json) {
                    return false;
                }

            }, SeeLawVideoBean.class);
        } else {
            ToastUtils.ShowToastMessage("网络连接错误", getContext());
        }


    }


    /**
     * 村内法律每日一词
     */

    public void getDayLawData() {

        // Fetches two items of channel 79 sorted by sortDate. Only the first one is kept, in
        // Util.PERDAY, replacing the cached value set in onActivityCreated, and the JSON is cached
        // under study_perdaylay_data.
        if (NetUtil.isNetAvailable(getContext())) {
            Map<String, String> map = new HashMap<>();
            map.put("channelId", "79");
            map.put("limit", "2");
            map.put("sort", "sortDate");
            if (PreferencesUtils.getString(getContext(), CLConfig.TOKEN) != null) {
                map.put("t", token);
            }
            HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.CONTENT), map, new IRsCallBack<ContentBean>() {
                @Override
                public void successful(ContentBean data, String json) {
                    if (data != null && data.getRecords() != null && data.getRecords().size() > 0) {
                        Util.PERDAY = data.getRecords().get(0);
                        if (json != null && !"".equals(json)) {
                            dbManager.insertData("study_perdaylay_data", json);
                        }

                    }
                    // On the start-up path, dojson is reached only from here, so the first
                    // automatic news load waits for the three earlier requests to succeed.
                    dojson();
                }

                @Override
                public boolean fail(ContentBean data, String json) {
                    return false;
                }
            }, ContentBean.class);
        } else {
            ToastUtils.ShowToastMessage("网络连接错误", getContext());
        }


    }


    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Posts to MYDETAIL without parameters; a parsed UsergetBean replaces the user held by
        // CLApplication, and a parse failure is only printed.
        if (NetUtil.isNetAvailable(getContext())) {
            List<NameValuePair> params = new ArrayList<>();
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.MYDETAIL), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        System.out.println("" + content);

                        UsergetBean bean = new Gson().fromJson(content, UsergetBean.class);
                        if (bean != null) {
                            CLApplication.getInstance().setUser(bean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } else {
            ToastUtils.ShowToastMessage("网络连接错误", getContext());
        }

    }
}
