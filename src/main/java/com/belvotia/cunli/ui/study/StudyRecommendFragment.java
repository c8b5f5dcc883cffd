/*
 * Loads one recommendation response holding three sections and shows it in a list with
 * pull-to-refresh turned off, so data is fetched once each time the view is created. setListView
 * builds StudyRecommendAdapter from the parsed Studylist. When a row is clicked, it maps the
 * position back into the section lists in the order FlfgSylist, PfjcSylist, PfjtSylist. Taps on
 * type labels inside the adapter come back through OnClick and are forwarded to the parent
 * fragment when it implements OnTabChooseLisenter.
 */
package com.belvotia.cunli.ui.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.StudyRecommendAdapter;
import com.belvotia.cunli.bean.RecommendResponseBean;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.JsonUtil;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Implements the adapter's OnTypeTextViewClick so the adapter can report label taps back to this
 * fragment.
 */
public class StudyRecommendFragment extends Fragment implements StudyRecommendAdapter.OnTypeTextViewClick {
    // 点击TAB切换
    private OnTabChooseLisenter lisenter;
    /**
     * Root view from onCreateView; initViews finds the list inside it.
     */
    private View view;
    // 推荐列表
    private PullToRefreshListView mRecommendListView;

    public StudyRecommendFragment() {

    }

    /**
     * Takes no arguments; everything shown comes from the request in getRecommend.
     */
    public static StudyRecommendFragment newInstance() {
        StudyRecommendFragment f = new StudyRecommendFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_studyrecommend, container, false);
        initViews();
        try{
            // The parent is cast only after initViews has run. A failed cast is swallowed and
            // leaves the listener null, and with no parent fragment the cast yields null as well;
            // in both cases OnClick does nothing.
            lisenter = (OnTabChooseLisenter) getParentFragment();
        }catch (Exception e){

        }
        return view;
    }

    private void initViews() {

        mRecommendListView = (PullToRefreshListView) view.findViewById(R.id.recommend_listview);
        // Pulling is disabled, so the list is filled only by the single getRecommend call below.
        mRecommendListView.setMode(PullToRefreshBase.Mode.DISABLED);
        getRecommend();
    }

    /**
     * 获取推荐
     */
    private void getRecommend() {
        if (NetUtil.isNetAvailable(getActivity())) {
            List<NameValuePair> lp = new ArrayList<NameValuePair>();
            // Only the user id is sent; unlike the studylist.php request, no page or page size is
            // passed.
            lp.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));

            RequestParams rp = new RequestParams(lp);
            NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "study.php", rp, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String arg0) {
                    if (getActivity() != null) {
                        super.onSuccess(arg0);
                        RecommendResponseBean recommendResponseBean = JsonUtil.getRecommendResponseBean(arg0);
                        // Success requires the response field to be "study"; anything else shows a
                        // message and leaves the list without an adapter.
                        if ("study".equals(recommendResponseBean.getResponse())) {
                            setListView(recommendResponseBean.getStudylist());
                        } else {
                            ToastUtils.ShowToastMessage("未搜索到相关信息", getActivity());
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
     * 给Listview赋值
     */
    protected void setListView(final RecommendResponseBean.Studylist studyList) {
        // The adapter receives the whole Studylist. The click handler below maps rows in section
        // order FlfgSylist, PfjcSylist, PfjtSylist, with the first entry at position 1.
        StudyRecommendAdapter adapter = new StudyRecommendAdapter(this.getActivity(), this, R.layout.item_law_listview,
                studyList, true);
        mRecommendListView.setAdapter(adapter);
        mRecommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions are offset by one. With 3 Flfg, 2 Pfjc and 4 Pfjt entries, position 1
                // gives Flfg index 0. Position 4 fails 4 < 4, passes 4 < 6, and gives Pfjc index 4
                // - 3 - 1 = 0. Position 6 gives Pfjt index 6 - 3 - 2 - 1 = 0.
                if (position < studyList.getFlfgSylist().size() + 1) {
                    // 点击法律法规
                    final RecommendResponseBean.FlfgSylist item = studyList.getFlfgSylist().get(position - 1);
                    startActivity(new Intent(getActivity(), BookDetailActivity.class).putExtra("itemid", item.getItemid()));
                } else if (position < studyList.getFlfgSylist().size() + studyList.getPfjcSylist().size() + 1) {
                    final RecommendResponseBean.PfjcSylist item = studyList.getPfjcSylist().get(position - studyList.getFlfgSylist().size() - 1);
                    // Here the item type is compared as a string: "0" opens BookDetailActivity,
                    // and any other value opens MediaDetailActivity.
                    if ("0".equals(item.getType()))
                        startActivity(new Intent(getActivity(), BookDetailActivity.class).putExtra("itemid", item.getItemid()));
                    else
                        startActivity(new Intent(getActivity(), MediaDetailActivity.class).putExtra("itemid", item.getItemid()));
                } else {
                    final RecommendResponseBean.PfjtSylist item = studyList.getPfjtSylist().get(
                            position - studyList.getFlfgSylist().size() - studyList.getPfjcSylist().size() - 1);
                    if ("0".equals(item.getType()))
                        startActivity(new Intent(getActivity(), BookDetailActivity.class).putExtra("itemid", item.getItemid()));
                    else
                        startActivity(new Intent(getActivity(), MediaDetailActivity.class).putExtra("itemid", item.getItemid()));
                }
            }
        });
    }

    /**
     * Forwards the tapped label's text to the parent, if onCreateView captured the parent as a
     * listener.
     */
    @Override
    public void OnClick(String textViewText) {
        if(lisenter!=null)
            lisenter.TabChange(textViewText);
    }

    /**
     * Callback a parent fragment implements to receive the text of a tapped type label.
     */
    public interface OnTabChooseLisenter{
        void TabChange(String sss);
    }
}
