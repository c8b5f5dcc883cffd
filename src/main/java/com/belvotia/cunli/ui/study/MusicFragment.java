/*
 * Shows a pull-to-refresh grid of content from channel 50. Items load ten per page through a GET
 * request that carries the stored token when one exists. The refresh listener sets folg and
 * pageIndex before calling getDatas. A pull down clears mContentList and reloads page 0, whose
 * response replaces the adapter's data; a pull up requests the next page, whose response is
 * appended. Each path through getDatas ends the pull indicator: the response callbacks call
 * onRefreshComplete directly, and the no-network path posts END to mHandler.
 */
package com.belvotia.cunli.ui.study;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshBase;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshGridView;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.MusicsAdapter;
import com.belvotia.cunli.adapter.StudyMusicGridViewAdapter;
import com.belvotia.cunli.bean.ContentBean;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class MusicFragment extends Fragment implements View.OnClickListener {
    /**
     * Message code that tells mHandler to end the pull indicator.
     */
    private static final int END = 0;
    private View view;
    private ContentBean bean;
    private List<ContentBean.Content> contents;
    private PullToRefreshGridView mPullToRefreshGridView;
    private int mItemCount = 4;
    private StudyMusicGridViewAdapter mStudyMusicGridViewAdapter;
    private List<ContentBean.Content> mContentList;
    private Context context;
    private LinearLayout linearLayout1;
    /**
     * Receives the records through loadData on a refresh and through addData on a load-more.
     */
    MusicsAdapter mMusicsAdapter;
    /**
     * True when the next response replaces the grid's data and false when it is appended; the
     * refresh listener sets it before each request.
     */
    boolean folg = true;
    /**
     * Last page requested. It is reset to 0 on a pull down and incremented on a pull up.
     */
    private int pageIndex=0;
    /**
     * 实例化
     */
    public static MusicFragment newInstance() {
        MusicFragment mf = new MusicFragment();
        return mf;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_music, container, false);

        // mContentList must exist before the first pull down, because the refresh listener clears
        // it.
        mContentList = new ArrayList<>();
        mPullToRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.music_gridview);
        linearLayout1 = (LinearLayout) view.findViewById(R.id.linearLayout1);
        mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshGridView.setOnRefreshListener(mRefreshListener);
        mMusicsAdapter = new MusicsAdapter(getActivity());
        mPullToRefreshGridView.setAdapter(mMusicsAdapter);
        bean = new ContentBean();
        // The first page loads with folg at its default of true, so the response goes to loadData.
        getDatas(0);
        System.out.println("111112222*******");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * pageIndex here is the parameter, not the field. The request asks for records starting at
     * pageIndex * 10, so page 2 starts at 20.
     */
    public void getDatas(int pageIndex) {
        if (!NetUtil.isNetAvailable(getActivity())) {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), getActivity());
            // The indicator is ended through mHandler, so the call runs as a later message on the
            // thread the handler was created on.
            mHandler.sendEmptyMessage(END);
        } else {
            String token = PreferencesUtils.getString(getActivity(), CLConfig.TOKEN);


            List<NameValuePair> params = new ArrayList<>();
            params.add(NetUtil.createParam("channelId",50));
            params.add(NetUtil.createParam("dir", ""));
            params.add(NetUtil.createParam("limit", 10));
            params.add(NetUtil.createParam("sort","sortDate"));
            params.add(NetUtil.createParam("start", "" + pageIndex * 10));
            // The token is sent as "t" only when one is stored.
            if (PreferencesUtils.getString(getActivity(), CLConfig.TOKEN) != null) {
                params.add(NetUtil.createParam("t", token));
            }
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.CONTENT, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        System.out.println(content);
                        bean = new Gson().fromJson(content, ContentBean.class);
                        if (bean != null) {
                            // On a refresh the parsed records go to the adapter even when the list
                            // is empty. Only a load-more treats an empty page as the end and shows
                            // the loadall toast.
                            if (folg) {
                                mContentList = bean.getRecords();
                                mMusicsAdapter.loadData(mContentList);
                            } else {
                                if (bean.getRecords().size() > 0) {
                                    mMusicsAdapter.addData(bean.getRecords());
                                } else {
                                    // getActivity() is checked because the response can arrive
                                    // after the fragment is detached, when there is no context for
                                    // the toast.
                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), R.string.loadall, Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }
                        } else {
                            // A null parse result, which Gson returns for empty input, reveals
                            // linearLayout1 and leaves the grid untouched.
                            linearLayout1.setVisibility(View.VISIBLE);
                        }
                    } catch (JsonSyntaxException e) {
                        // Malformed JSON shows a retry toast, and the grid keeps its previous
                        // data.
                        ToastUtils.ShowToastMessage("获取列表失败,请重新再试", getActivity());
                    }
                    // Ends the pull indicator after a parsed or malformed response; onFailure ends
                    // it for failed requests.
                    mPullToRefreshGridView.onRefreshComplete();
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    // A failed request only ends the indicator and leaves the grid's data as it
                    // was.
                    mPullToRefreshGridView.onRefreshComplete();
                }
                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }

    }

    /**
     * 下拉刷新的接口回调
     */
    PullToRefreshBase.OnRefreshListener<GridView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<GridView>() {
        @Override
        public void onRefresh(PullToRefreshBase<GridView> refreshView) {
            String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // A visible header means a pull down: mContentList is emptied and paging restarts at
            // 0. A visible footer means a pull up, which fetches the page after the last one
            // requested.
            if (mPullToRefreshGridView.isHeaderShown()) {
                folg = true;
                mContentList.clear();
                 pageIndex=0;
                getDatas(pageIndex);
            } else if (mPullToRefreshGridView.isFooterShown()) {
                folg = false;
                 pageIndex++;
                getDatas(pageIndex);

            }
        }
    };
    /**
     * 结束刷新状态的回调
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only END is handled; messages with any other code are ignored.
            switch (msg.what) {
                case END:
                    mPullToRefreshGridView.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {

    }
}
