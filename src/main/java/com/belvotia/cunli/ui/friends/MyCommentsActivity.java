/*
 * Lists comment notifications for the signed-in user, fetched ten at a time from the system
 * message page endpoint for category 1. onCreate sets up the header and the pull-to-refresh list,
 * then initData marks those messages read before loading data. The base list activity drives
 * paging through getData(int) and gets rows from setListAdapter. There, convert parses each
 * record's JSON message body and wires taps to a user page or to the item that was commented on.
 */
package com.belvotia.cunli.ui.friends;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.FriendsMycomments;
import com.belvotia.cunli.bean.MyCommentsMsgBodys;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.seelaw.SeeLawDetailActitvty;
import com.belvotia.cunli.ui.yzdetils.NewsDetilsListActivityTest;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class MyCommentsActivity extends BaseListActivity implements View.OnClickListener{

    private HeadRelyt headRelyt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listviewhaveline);
        initView();
        initData();
    }

    @Override
    public BaseAdapter setListAdapter() {
        // The adapter item is FriendsMycomments.Records, but each row's visible data comes from
        // its msgBody JSON string rather than from the record fields.
        return new QuickAdapter< FriendsMycomments.Records>(this, R.layout.friends_mycomments_item) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final FriendsMycomments.Records item) {
                MyCommentsMsgBodys bean = null;
                try {
                    // Any parse failure is swallowed and leaves bean null, which the next branch
                    // handles.
                    bean = new Gson().fromJson(item.getMsgBody(),MyCommentsMsgBodys.class);
                }catch (Exception e){

                }
                // Rows are recycled, so a row with an unreadable body must clear its texts and
                // listeners; otherwise it would show and act on a previous record's data.
                if (bean == null) {
                    helper.setText(R.id.content_tv, "")
                            .setText(R.id.name_tv, "")
                            .setText(R.id.time_tv, "");
                    helper.getView(R.id.avatar_iv).setOnClickListener(null);
                    helper.getView(R.id.name_tv).setOnClickListener(null);
                    helper.getView(R.id.relyt).setOnClickListener(null);
                    return;
                }

                helper.setText(R.id.content_tv,bean.getContent())
                        .setText(R.id.name_tv,bean.getRealName())
                        .setText(R.id.time_tv, Tools.formatTime(bean.getGmtCreated()+""))
                        .setImageUrl(R.id.avatar_iv,bean.getUserImg())
                        .setImageUrl(R.id.content_iv,bean.getPic());
                // A final copy is needed so the click listeners below can capture it.
                final MyCommentsMsgBodys finalBean = bean;
                helper.getView(R.id.avatar_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(MyCommentsActivity.this, UserPageActivity.class).putExtra("uid", finalBean.getUid()));
                    }
                });
                helper.getView(R.id.name_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(MyCommentsActivity.this, UserPageActivity.class).putExtra("uid", finalBean.getUid()));
                    }
                });
                helper.getView(R.id.relyt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Category 1 opens the news detail with the linked id and uid, and
                        // category 5 opens the video detail with the linked id; taps on any other
                        // category do nothing.
                        switch (item.getCatId()){
                            case 1:
                                Intent intent = new Intent(MyCommentsActivity.this, NewsDetilsListActivityTest.class);
                                intent.putExtra("id",finalBean.getLinkId());
                                intent.putExtra("uid",finalBean.getUid());
                                startActivity(intent);
                                break;
                            case 5:
                                Intent intentVideo = new Intent(MyCommentsActivity.this, SeeLawDetailActitvty.class);
                                intentVideo.putExtra("video_content_id",finalBean.getLinkId());
                                intentVideo.putExtra("video_img_url","video_url");
                                startActivity(intentVideo);
                                break;
                        }
                    }
                });
            }
        };
    }

    @Override
    public void getData(int pageIndex) {
        if(NetUtil.isNetAvailable(this)){
            List<NameValuePair> params=new ArrayList<NameValuePair>();
            //1：新闻评论
            params.add(NetUtil.createParam("dir",""));
            // Uses the same category 1 as setRead, so the list and the read mark cover the same
            // messages.
            params.add(NetUtil.createParam("limit", 10));
            params.add(NetUtil.createParam("catId",1));
            params.add(NetUtil.createParam("idMin",""));
            params.add(NetUtil.createParam("sort",""));
            // Page size is 10 and start is the record offset; for example, pageIndex 2 gives start
            // "20".
            params.add(NetUtil.createParam("start", pageIndex*10+""));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.SYSMESSAGEPAGE), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        FriendsMycomments bean = new Gson().fromJson(content,FriendsMycomments.class);
                        // The empty-list message goes with every result, so it shows when the
                        // server returns no records.
                        setListData(bean.getRecords(),"还没有人评论过你");
                    }catch (Exception e){
                        setListData(new ArrayList< FriendsMycomments.Records>(),"还没有人评论过你");
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    // Request failures also produce an empty page with the same message.
                    setListData(new ArrayList< FriendsMycomments.Records>(),"还没有人评论过你");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }else{
            // Without a network only a toast is shown, and setListData is not called for this
            // page.
            ToastUtils.ShowToastMessage(R.string.nonet,this);
        }
    }

    /**
     * Row taps are handled inside convert, so the base list's item callbacks do nothing.
     */
    @Override
    public void onListItemClick(Object o, int postion) {

    }

    @Override
    public void onListItemLongClick(Object o) {

    }

    private void initView() {
        headRelyt=(HeadRelyt)findViewById(R.id.headRelyt);
        headRelyt.setBarText("有人评论了我");
        headRelyt.setBarRightSH(View.INVISIBLE);
        // Registers this activity as the header's click listener; onClick below handles the back
        // area.
        headRelyt.onclick(this);

        // init binds the base list to R.id.listview, and refresh is then enabled in both
        // directions.
        init(R.id.listview);
        setPullToRefreshListViewModeBOTH();
    }

    private void initData() {
        // The read mark is posted first, but both requests are asynchronous, so their replies can
        // arrive in either order.
        setRead();
        getData();
    }

    private void setRead() {
        if(NetUtil.isNetAvailable(this)){
            List<NameValuePair> params=new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("catId",1));
            RequestParams requestParams = new RequestParams(params);
            // The reply is only printed; nothing on screen depends on whether marking messages
            // read succeeded.
            NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.SYSMESSAGESETREAD), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        System.out.println(content);

                    } catch (JsonSyntaxException e) {

                    }
                }
                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }else{
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the back area is handled; other ids reaching this listener are ignored.
            case R.id.back_lyt:
                finish();
                break;
            default:
                break;
        }
    }
}
