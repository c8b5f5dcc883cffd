/*
 * Lists the topics the user has joined, five per page, fetched with a GET to HttpUrl.OWN_SUBJECT
 * and shown in a pull-to-refresh list from BaseListActivity. The base class supplies the list and
 * calls getData with a page index. This class builds each request from that index, turns the
 * response into ParticipationTopicBean records and hands them to setListData with an empty-state
 * message. Tapping a row opens VillageTalkFindTopicActivity for that topic's id.
 */
package com.belvotia.cunli.ui.myitems;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ParticipationTopicBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.ui.villagetalk.VillageTalkFindTopicActivity;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

//用户参与的话题
public class UserParticipationTopicActivity extends BaseListActivity  implements View.OnClickListener{
    private HeadRelyt headRelyt;
    private ParticipationTopicBean mParticipationTopicBean;//获取参与话题
    private ParticipationTopicBean.RecordsBean mRecordsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vgtalk_find_topic_fragment_new);
        headRelyt = (HeadRelyt)findViewById(R.id.headRelyt);
        headRelyt.setBarText("我参与的话题");
        headRelyt.setBarRightSH(View.INVISIBLE);
        headRelyt.onclick(this);
        // Binds the base class to the list view in this layout, so it must run after
        // setContentView for the id to be found.
        init(R.id.listview);
        // BOTH lets the list be refreshed from the top and extended from the bottom.
        setPullToRefreshListViewModeBOTH();
        getData();
    }

    @Override
    public BaseAdapter setListAdapter() {
        return new QuickAdapter<ParticipationTopicBean.RecordsBean>(this, R.layout.vgtalk_topic_main_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, ParticipationTopicBean.RecordsBean item) {
                // Each row shows the topic image, the join count as text (12 joins gives
                // "已有12人参与") and the title.
                helper.setImageUrl(R.id.piv_ic, item.getV1SubBigPics()).setText(R.id.joins_tv, "已有" + item.getJoinsCount() + "人参与").setText(R.id.title_tv, item.getTitle());
            }
        };
    }

    @Override
    public void getData(int pageIndex) {
        if (NetUtil.isNetAvailable(this)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(NetUtil.createParam("dir", ""));
            params.add(NetUtil.createParam("limit", 5));//每一页显示5个
            // The offset is the page index times the page size of 5. For example, page 2 gives
            // start "10" with limit 5, so the two numbers must change together.
            params.add(NetUtil.createParam("start", "" + pageIndex * 5));  //开始的个数
            // The token is sent as "t" only when one is stored. Otherwise the request goes out
            // without it.
            if (PreferencesUtils.getString(this, CLConfig.TOKEN) != null) {
                params.add(NetUtil.createParam("t", PreferencesUtils.getString(this, CLConfig.TOKEN)));
            }
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.OWN_SUBJECT, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        mParticipationTopicBean = new Gson().fromJson(content, ParticipationTopicBean.class);
                        setListData(mParticipationTopicBean.getRecords(), "你还没有参与过任何话题");
                    } catch (Exception e) {
                        // A parse failure is shown as an empty list with the no-topics message
                        // rather than as an error.
                        setListData(new ArrayList<>(), "你还没有参与过任何话题");
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    // A failed request ends the same way, so the list is still handed a result.
                    setListData(new ArrayList<>(), "你还没有参与过任何话题");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } else {
            ToastUtils.ShowToastMessage(R.string.nonet, this);
            // Without a network the list still gets an empty result, here with the no-network text
            // as its message.
            setListData(new ArrayList<>(), getString(R.string.nonet));
        }
    }

    @Override
    public void onListItemClick(Object item, int postion) {
        if (this != null) {
            // Rows hold the RecordsBean items the adapter above renders, so the cast matches. Only
            // the last clicked record is kept in mRecordsBean.
            mRecordsBean = (ParticipationTopicBean.RecordsBean) item;
            Intent intent = new Intent(this, VillageTalkFindTopicActivity.class);
            intent.putExtra("id", mRecordsBean.getId());
                this.startActivity(intent);

        }
    }

    @Override
    public void onListItemLongClick(Object item) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_lyt:
                finish();
                break;
            default:break;
        }

    }
}
