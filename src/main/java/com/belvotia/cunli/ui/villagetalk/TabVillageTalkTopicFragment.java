/*
 * Shows a paged, pull-to-refresh list of recommended topics fetched from HttpUrl.SUBJECTPAGE, and
 * opens a topic's detail screen on tap. The layout is inflated in onCreateView, while list wiring
 * and the first fetch wait for onActivityCreated, when that view exists. Every outcome of a fetch
 * (parsed response, parse error, network failure or no network) ends in a setListData call, with
 * an empty list when nothing could be loaded.
 */
package com.belvotia.cunli.ui.villagetalk;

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
import com.belvotia.cunli.bean.VgtalkRecommendtopicBean;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListFragment;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class TabVillageTalkTopicFragment extends BaseListFragment {
    private View view;
    /**
     * The most recently clicked topic; only its id is used.
     */
    private VgtalkRecommendtopicBean.Records records;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.vgtalk_find_topic_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binds the base list to a view inside the layout from onCreateView, which is why setup
        // runs here and not earlier.
        init(view, R.id.listview);
        setPullToRefreshListViewModeBOTH();
          getData();

    }

    @Override
    public BaseAdapter setListAdapter() {
        // Each row shows the topic image, a sentence built around getJoinsCount, and the title.
        QuickAdapter<VgtalkRecommendtopicBean.Records> quickAdapter = new QuickAdapter<VgtalkRecommendtopicBean.Records>(getActivity(), R.layout.vgtalk_topic_main_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, VgtalkRecommendtopicBean.Records item) {
                helper.setImageUrl(R.id.piv_ic, item.getV1SubBigPics())
                        .setText(R.id.joins_tv, "已有" + item.getJoinsCount() + "人参与")
                        .setText(R.id.title_tv,item.getTitle() );
            }
        };
        return quickAdapter;
    }


    @Override
    public void getData(int pageIndex) {
        if (NetUtil.isNetAvailable(getActivity())) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("dir", ""));
            // Pages are 10 rows and start is the row offset, so pageIndex 2 sends start 20.
            params.add(NetUtil.createParam("limit", 10));
            params.add(NetUtil.createParam("sort", ""));
            params.add(NetUtil.createParam("start", pageIndex * 10 + ""));
            // The token is sent as t only when one is stored, so logged-out users still receive
            // topics.
            if (PreferencesUtils.getString(getActivity(), CLConfig.TOKEN) != null) {
                params.add(NetUtil.createParam("t", PreferencesUtils.getString(getActivity(), CLConfig.TOKEN)));
            }
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.SUBJECTPAGE, requestParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        VgtalkRecommendtopicBean modeBean = new Gson().fromJson(content, VgtalkRecommendtopicBean.class);
                        // A Gson error or any exception from building the list falls into the
                        // catch, which shows an empty list with the same empty-state text.
                        setListData(modeBean.getRecords(), "还没有话题");
                    } catch (Exception e) {
                        setListData(new ArrayList<VgtalkRecommendtopicBean.Records>(), "还没有话题");
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    // A network failure is shown as the same empty topic list as an empty result.
                    setListData(new ArrayList<VgtalkRecommendtopicBean.Records>(), "还没有话题");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } else {
            // Offline: a toast plus an empty list whose empty-state text is the no-network string.
            ToastUtils.ShowToastMessage(R.string.nonet, getActivity());
            setListData(new ArrayList<VgtalkRecommendtopicBean.Records>(), getString(R.string.nonet));
        }
    }



    @Override
    public void onListItemClick(Object o) {
        // Skipped when the fragment is detached, since the intent needs an activity context.
        if (getActivity()!=null) {
            records = (VgtalkRecommendtopicBean.Records) o;
            Intent i=new Intent(getActivity(),VillageTalkFindTopicActivity.class);
            // Only the topic id is passed, under the key id.
            i.putExtra("id",records.getId());
            startActivity(i);
        }
    }

}
