/*
 * Lists one of three daily news categories in pages of ten from the daily-talk endpoint, and opens
 * NewsDetailActivity when an item is tapped. newInstance turns a tab index into a request type
 * stored in the arguments, and initViews reads it back to choose the response tag a reply must
 * carry before its list is shown. BaseListFragment owns the pull-to-refresh list and calls
 * setListAdapter, getData and onListItemClick; this class supplies the adapter, the request and
 * the click handling. The same type picks the category number sent to the detail screen, so a tab
 * shows a matching label there.
 */
package com.belvotia.cunli.ui.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.NewsResponseBean;
import com.belvotia.cunli.ui.BaseListFragment;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 每日一谈
 */

public class NormalEveryDayTalkListFragment extends BaseListFragment {

    /**
     * The inflated root layout; it is passed to the base class's init to bind the pull-to-refresh
     * list.
     */
    private View view;

    /**
     * 这个类型用以区别头部的viewPager
     */
    private int type;
    private String position;

    /**
     * Tab index 0 maps to type 2, 1 to 3 and 2 to 1; any other index also gets type 2.
     */
    public static NormalEveryDayTalkListFragment newInstance(int param) {
        Bundle args = new Bundle();
        if (param == 0) {
            args.putInt("type", 2);
        } else if (param == 1) {
            args.putInt("type", 3);
        } else if (param == 2) {
            args.putInt("type", 1);
        } else {
            args.putInt("type", 2);
        }

        NormalEveryDayTalkListFragment fragment = new NormalEveryDayTalkListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews runs before init binds the list, and it starts the first getData from there.
        view = inflater.inflate(R.layout.fragment_news_list, container, false);
        initViews();
        init(view, R.id.news_listview);
        setPullToRefreshListViewModeBOTH();


        return view;
    }

    private void initViews() {
        // Only types 1, 2 and 3 set position, and newInstance never stores any other value.
        type = getArguments().getInt("type");
        // Types 1 and 2 expect the response tag "news_list", and type 3 expects
        // "daytalk_newslist"; a reply with a different tag is ignored.
        switch (type) {
            case 1:
                position = "news_list";
                break;
            case 2:
                position = "news_list";
                break;
            case 3:
                position = "daytalk_newslist";
                break;
        }
        getData();

    }

    /**
     * Each row shows the item's picture, title and introduction through the QuickAdapter helper.
     */
    @Override
    public BaseAdapter setListAdapter() {
        return new QuickAdapter<NewsResponseBean.NewsBean>(getActivity(), R.layout.item_news_listview) {
            @Override
            protected void convert(BaseAdapterHelper helper, NewsResponseBean.NewsBean item) {
                helper.
                        setImageUrl(R.id.item_iv, item.getPic()).
                        setText(R.id.item_title_tv, item.getTitle()).
                        setText(R.id.item_description_tv, item.getIntroduce());
            }
        };
    }

    /**
     * Sends the user id, the category type as a string, the requested page and a page size of 10
     * to the daily-talk list endpoint.
     */
    @Override
    public void getData(final int pageIndex) {
        if (NetUtil.isNetAvailable(getActivity())) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
            params.add(NetUtil.createParam("type", String.valueOf(type)));
            params.add(NetUtil.createParam("page", pageIndex));
            params.add(NetUtil.createParam("pagesize", 10));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "daytalk_newslist.php", requestParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String content) {
                    // The reply can arrive after the fragment has left its activity; in that case
                    // the response is dropped, and the base handler is not called either.
                    if (getActivity() != null) {
                        super.onSuccess(content);
                        try {
                            NewsResponseBean bean = new Gson().fromJson(content, NewsResponseBean.class);
                            // Only a reply whose tag matches position reaches setListData; parse
                            // errors are swallowed and the list stays as it was.
                            if (position.equals(bean.getResponse())) {
                                setListData(bean.getNewslist().getNewslist());
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } else {
            ToastUtils.ShowToastMessage("未连接到网络,请检查设置", getActivity());
        }
    }

    /**
     * The item id is sent as a string, and the list type becomes the detail category: 1 to 6, 2 to
     * 4, 3 to 5. For example, tab 1 gives type 3, so tapping a row opens the detail with type 5.
     */
    @Override
    public void onListItemClick(Object o) {
        if (getActivity() != null) {
            NewsResponseBean.NewsBean bean = (NewsResponseBean.NewsBean) o;
            Intent intent1 = new Intent(getActivity(), NewsDetailActivity.class);
            intent1.putExtra("itemid", String.valueOf(bean.getItemid()));
            switch (type) {
                case 1:
                    intent1.putExtra("type", 6);
                    break;
                case 2:
                    intent1.putExtra("type", 4);
                    break;
                case 3:
                    intent1.putExtra("type", 5);
                    break;
            }
            startActivity(intent1);
        }
    }
}
