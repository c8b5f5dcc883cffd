/*
 * Shows a news feed in a pull-to-refresh list, with an auto-rotating banner pager as the list
 * header. On start, Period asks the server for the current period number, stores it in dataNumber
 * and then loads that period's news through dojson. Separately, getLunbo fetches the banner
 * records into imageResId. A header pull clears the pages and restarts from Period, while a footer
 * pull decrements dataNumber and appends the previous period. The banner pager reports ten times
 * the real record count and maps each page back with a modulo, and finishUpdate and the runnable
 * jump away from the ends so swiping seems endless.
 */
package com.belvotia.cunli.ui.information;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.FirstInfoAdapter;
import com.belvotia.cunli.bean.ContentBean;
import com.belvotia.cunli.bean.CurrentPeriod;
import com.belvotia.cunli.bean.NewsListBean;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Serves as the banner pager's page-change listener, so the dots and title follow the selected
 * page.
 */
public class FirstInfoFragmentPage extends Fragment implements ViewPager.OnPageChangeListener {

    FirstInfoAdapter firstInfoAdapter;
    protected int folt = 1;
    /**
     * True while loading in replace mode (first load or header pull) and false for a footer pull
     * that appends an older period; dojson branches on it.
     */
    protected boolean doflot = true;
    /**
     * Pages received in replace mode; the whole list is handed to the adapter's loadData each
     * time.
     */
    List<NewsListBean> listnumber;
    private NewsListBean bean;
    /**
     * Period number reported by the server; each footer pull decrements it before requesting, and
     * in append mode dojson treats 0 as nothing more to load.
     */
    protected int dataNumber;
    @Bind(R.id.pull_info_listview)
    PullToRefreshListView pullToRefreshListView;
    protected View view;
    private View headView;

    /**
     * Banner records from the content request; the pager, the dots and the titles all index into
     * this list.
     */
    private List<ContentBean.Content> imageResId;

    private TextView tv_title;

    private boolean hasads = false;
    List<NewsListBean> listnumberall = new ArrayList<NewsListBean>();
    /**
     * Read from preferences once in onActivityCreated and reused by every request.
     */
    private String token = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_info, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pullToRefreshListView.setOnRefreshListener(mRefreshListener);
        // BOTH enables pulls at the header and at the footer, and mRefreshListener tells them
        // apart with isHeaderShown and isFooterShown.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listnumber = new ArrayList<NewsListBean>();
        firstInfoAdapter = new FirstInfoAdapter(getActivity());
        pullToRefreshListView.setAdapter(firstInfoAdapter);

        imageResId = new ArrayList<ContentBean.Content>();
        bean = new NewsListBean();
        token = PreferencesUtils.getString(getActivity(), CLConfig.TOKEN);

        // Both requests start at once and answer asynchronously, so getLunbo sends the dataNumber
        // held before Period's response has stored the new period.
        Period();
        getLunbo();
    }

    private void getLunbo() {
        // Returns early when the fragment has no activity, since the preference lookup and toasts
        // below need one.
        if (getActivity() == null) {
            return;
        }
        if (NetUtil.isNetAvailable(getActivity())) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Requests channel 11 content for the period held in dataNumber at call time.
            params.add(NetUtil.createParam("channelId", 11));
            params.add(NetUtil.createParam("dir", ""));
            params.add(NetUtil.createParam("perion", dataNumber));
            params.add(NetUtil.createParam("limit", ""));
            // The check reads the preference again, but the value sent is the token field cached
            // in onActivityCreated.
            if (PreferencesUtils.getString(getActivity(), CLConfig.TOKEN) != null) {
                params.add(NetUtil.createParam("t", token));
            }
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.CONTENT, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        if (content != null) {
                            System.out.println(content);
                            ContentBean bean = new Gson().fromJson(content, ContentBean.class);
                            // With at least one record, the counts are set before the header is
                            // built, because getCount and the modulo math read them; e.g. 3
                            // records give CORRECT_NUM 3 and FAKE_NUM 30, and setUI then relies on
                            // the headView that showSliderImagesView has just created.
                            if (bean != null && bean.getRecords().size() > 0) {
                                imageResId.addAll(bean.getRecords());
                                CORRECT_NUM = imageResId.size();
                                FAKE_NUM = CORRECT_NUM * 10;
                                showSliderImagesView();
                                advertLayout.setVisibility(View.VISIBLE);
                                setUI();
                            } else {
                                showSliderImagesView();
                                advertLayout.setVisibility(View.GONE);
                            }
                        } else {

                            ToastUtils.ShowToastMessage("服务器返回异常", getActivity());

                        }
                    } catch (JsonSyntaxException e) {

                        ToastUtils
                                .ShowToastMessage("获取列表失败,请重新再试", getActivity());
                    }

                }

                @Override
                public void onFinish() {
                    super.onFinish();

                }
            });
        } else {
            ToastUtils
                    .ShowToastMessage(getString(R.string.nonet), getActivity());
        }
    }

    private RelativeLayout advertLayout;

    /**
     * Each call inflates a fresh header, points the advertLayout, pager, title and adapter fields
     * at it, and adds it to the list's header views; setUI and the runnable use these fields
     * afterwards.
     */
    private void showSliderImagesView() {

        headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_pager_layout, null);

        advertLayout = (RelativeLayout) headView.findViewById(R.id.advert_layout);
        advertViewPager = (ViewPager) headView.findViewById(R.id.advertViewPager);
        mTextView = (TextView) headView.findViewById(R.id.tv_title);
        viewPageAdapter = new ViewPageAdapter(getActivity());
        advertViewPager.setAdapter(viewPageAdapter);
        advertViewPager.setOnPageChangeListener(this);
        pullToRefreshListView.getRefreshableView().addHeaderView(headView);
    }

    private ViewPager advertViewPager;
    private ViewPageAdapter viewPageAdapter;

    private void setUI() {

        // Drops any pending rotation, so repeated calls do not leave two timers advancing the
        // pager.
        handler.removeCallbacks(runnable);

        radioGroup = (ViewGroup) headView.findViewById(R.id.indicator);
        radioGroup.removeAllViews();

        // One dot per banner record, rebuilt from scratch after removeAllViews; the first dot
        // starts selected.
        tips = new ImageView[imageResId.size()];

        // 用来控制广告小圆点的边距
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 0, 0, 0);

        // 循环广告图片数组设置小圆点
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(layoutParams);
            tips[i] = imageView;
            if (i == 0) {
                tips[i].setBackgroundResource(R.drawable.select);
            } else {
                tips[i].setBackgroundResource(R.drawable.un_select);
            }
            radioGroup.addView(imageView);
        }
        // Lets the pager pick up the new FAKE_NUM from getCount before moving to page 0.
        viewPageAdapter.notifyDataSetChanged();

        // Page 0 is one end of the fake range, so finishUpdate moves the pager on to page
        // CORRECT_NUM; e.g. with 3 records it lands on page 3, which shows record 0.
        advertViewPager.setCurrentItem(0);

        // 开始轮播
        handler.postDelayed(runnable, 4000);

        // The title of record 0 matches the first dot, which starts selected; later titles are set
        // by setImageBackground.
        mTextView.setText(imageResId.get(0).getTitle());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the self-reposting rotation so it does not keep driving the pager after the
        // fragment is destroyed.
        handler.removeCallbacks(runnable);
    }

    /**
     * Loads one period's news, 50 items from the start sorted by sortDate, and either replaces or
     * appends depending on doflot.
     */
    private void dojson(int pageIndex) {
        if (NetUtil.isNetAvailable(getActivity())) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("channelId", ""));
            params.add(NetUtil.createParam("dir", ""));
            params.add(NetUtil.createParam("period", pageIndex));
            params.add(NetUtil.createParam("sort", "sortDate"));
            params.add(NetUtil.createParam("limit", 50));
            params.add(NetUtil.createParam("start", 0));

            if (PreferencesUtils.getString(getActivity(), CLConfig.TOKEN) != null) {
                params.add(NetUtil.createParam("t", token));
            }
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.INFOPAGE, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);

                    try {
                        // The parsed page is kept in the bean field, replacing the previous one.
                        bean = new Gson().fromJson(content, NewsListBean.class);
                        if (bean != null) {
                            if (bean.getRecords().size() > 0) {
                                // Replace mode: listnumber is new or was cleared by a header pull,
                                // so after the add it holds the new page, and loadData receives
                                // the whole list.
                                if (doflot) {
                                    listnumber.add(bean);
                                    firstInfoAdapter.loadData(listnumber);
                                } else {
                                    // Append mode: the footer pull already decremented dataNumber;
                                    // e.g. from period 5 the request is for 4 and its page is
                                    // appended, while at 0 the toast shows and nothing is
                                    // appended.
                                    if (dataNumber!=0) {
                                        firstInfoAdapter.addData(bean);
                                    } else {
                                        ToastUtils.ShowToastMessage(R.string.nothingload, getActivity());
                                    }
                                }
                            } else {
                                // An empty page is silent on the first load or a header pull but
                                // is reported on a footer pull.
                                if (!doflot) {
                                    ToastUtils.ShowToastMessage(R.string.nothingload, getActivity());
                                }
                            }
                        }
                        // Not reached on a JsonSyntaxException, so the refresh spinner can stay
                        // visible after an unparsable response.
                        pullToRefreshListView.onRefreshComplete();
                    } catch (JsonSyntaxException e) {
                    }

                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    // Ends the pull animation on a network failure; onFailure does nothing else
                    // here.
                    pullToRefreshListView.onRefreshComplete();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } else {
            ToastUtils.ShowToastMessage(R.string.nonet, getActivity());
            // Without network nothing is requested, so the pull animation is ended right away.
            pullToRefreshListView.onRefreshComplete();
        }
    }


    /**
     * Fetches the current period number for channel 12 and chains into dojson with it; a header
     * pull relies on this to restart from the newest period.
     */
    private void Period() {
        if (NetUtil.isNetAvailable(getActivity())) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("channelId", 12));
            if (PreferencesUtils.getString(getActivity(), CLConfig.TOKEN) != null) {
                params.add(NetUtil.createParam("t", token));
            }
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.CONTENTPERIOD, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {

                        CurrentPeriod bean = new Gson().fromJson(content, CurrentPeriod.class);
                        // This bean is a local that shadows the field, and only its data value is
                        // kept, as dataNumber.
                        dataNumber = bean.getData();
                        dojson(dataNumber);

                    } catch (JsonSyntaxException e) {
                        ToastUtils.ShowToastMessage("获取失败,请重新再试", getActivity());
                    }

                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    // A failure leaves dataNumber unchanged and loads no news, and only stops the
                    // pull animation.
                    pullToRefreshListView.onRefreshComplete();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } else {
            ToastUtils.ShowToastMessage("未连接到网络,请检查配置", getActivity());
            pullToRefreshListView.onRefreshComplete();
        }
    }


    /**
     * Stamps the loading layout with the current date and time, then picks the action by which end
     * of the list is being pulled.
     */
    PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {

            String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);

            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

            if (pullToRefreshListView.isHeaderShown()) {
                // doflot is set back to true so a header refresh replaces the list contents.
                doflot = true;
                listnumber.clear();
                // Fetching the period again resets dataNumber, undoing earlier footer decrements.
                Period();
            } else if (pullToRefreshListView.isFooterShown()) {
                doflot = false;
                // Decrements before requesting, so each footer pull asks for the next older
                // period; the decrement stays even when the request fails or returns nothing.
                dataNumber--;
                dojson(dataNumber);
            }
        }
    };


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Syncs the runnable's counter with manual swipes, so the next automatic step continues
        // from the page the user chose.
        mBannerPosition = position;
        setImageBackground(mBannerPosition);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // 需要无限循环滑动，设置两个常量
    private int FAKE_NUM;
    /**
     * Real banner record count; FAKE_NUM is ten times it, and both are set together in getLunbo's
     * success path.
     */
    private int CORRECT_NUM;

    /**
     * Current pager page in the fake range, advanced by the runnable and overwritten by
     * onPageSelected.
     */
    private int mBannerPosition = 0;

    final Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Steps one page every 4000 ms, wrapping within the fake range; e.g. with FAKE_NUM 30,
            // page 28 goes to 29, the last page, so the pager jumps without animation to page 2,
            // which shows the same record (29 % 3 = 2).
            mBannerPosition = (mBannerPosition + 1) % FAKE_NUM;
            if (mBannerPosition == FAKE_NUM - 1) {
                advertViewPager.setCurrentItem(CORRECT_NUM - 1, false);
            } else {
                advertViewPager.setCurrentItem(mBannerPosition);
            }
            handler.postDelayed(this, 4000);
        }
    };

    private TextView[] mTextViews;
    // 装载两个圆点图片的ImageView数组
    private ImageView[] tips;
    private ViewGroup radioGroup;// 广告图片的radiogroup
    private LinearLayout ovalLayout;
    private List<View> listViews;// 图片组
    private TextView mTextView;

    /**
     * 广告小圆点的切换
     *
     * @param selectItems 当前页号
     */
    private void setImageBackground(int selectItems) {
        // Folds the fake page back onto a record index; e.g. page 7 with 3 records selects dot 1
        // and shows record 1's title.
        selectItems = selectItems % CORRECT_NUM;
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.drawable.select);
                mTextView.setText(imageResId.get(i).getTitle());
            } else {
                tips[i].setBackgroundResource(R.drawable.un_select);
            }
        }
    }

    /**
     * Pages over a repeated run of the banner records: FAKE_NUM pages in all, each showing record
     * position % CORRECT_NUM.
     */
    public class ViewPageAdapter extends PagerAdapter {

        private LayoutInflater mInflater;

        public ViewPageAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return FAKE_NUM;// 设置成较大值，使用户看不到边界
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added and returned as the key.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // 对ViewPager页号求模取出图片列表中要显示的项
            final int pos = position % CORRECT_NUM;
            View view = mInflater.inflate(R.layout.viewpage_item, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Utiles.toImageLoage(imageResId.get(pos).getTitleImg(), imageView);
            // Image paths containing http are loaded as given, and others are treated as relative
            // and joined to HttpUrl.PIC with a slash.
            if (imageResId.get(pos).getTitleImg() != null) {
                if (imageResId.get(pos).getTitleImg().indexOf("http")!=-1) {
                    Utiles.toImageLoage(imageResId.get(pos).getTitleImg(), imageView);
                }else {
                    Utiles.toImageLoage(HttpUrl.PIC + "/"+imageResId.get(pos).getTitleImg(), imageView);
                }
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen for the record behind this page, passing its id
                    // under the extra key id.
                    Intent intent = new Intent(getActivity(), InformationDetailActivity.class).putExtra("id",imageResId.get(pos).getId());
                    startActivity(intent);
                }
            });
            container.addView(view);
            return view;
        }

        /**
         * Keeps the pager off both ends after each update: page 0 jumps to CORRECT_NUM and the
         * last page to CORRECT_NUM - 1, both without animation and both showing the same record;
         * e.g. with 3 records, 0 becomes 3 and 29 becomes 2.
         */
        @Override
        public void finishUpdate(View container) {
            super.finishUpdate(container);
            int position = advertViewPager.getCurrentItem();
            if (position == 0) {
                position = CORRECT_NUM;
                advertViewPager.setCurrentItem(position, false);
            } else if (position == FAKE_NUM - 1) {
                position = CORRECT_NUM - 1;
                advertViewPager.setCurrentItem(position, false);
            }
        }
    }

}
