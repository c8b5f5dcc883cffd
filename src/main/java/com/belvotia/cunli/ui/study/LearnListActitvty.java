/*
 * Shows a ranking of users ordered by how many questions each has answered, one page of ten at a
 * time. initView reads the "type" extra. For any value other than "recommend" it stores the
 * current user's areaId, and getData(pageIndex) sends that areaId with each request, so the
 * ranking covers only that area. Each response is parsed, sorted by answer count from highest to
 * lowest and handed to setListData; a parse error or failed request hands over an empty list
 * instead. The adapter takes each row's rank from its position and tags rows that share the
 * current user's village, town or county.
 */
package com.belvotia.cunli.ui.study;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.LearnListBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 学习排行榜
 */
public class LearnListActitvty extends BaseListActivity implements View.OnClickListener {

    /**
     * Header bar. initView sets its title, hides its right-side control and passes this activity
     * to it as the click handler that onClick serves.
     */
    private HeadRelyt headRelyt;
    /**
     * Holds the most recently parsed response and is replaced on each successful request.
     */
    private LearnListBean learnListBean;
    /**
     * Value of the "type" intent extra. getData reads it on every request, so initView must set it
     * before any request is built.
     */
    private String type;
    /**
     * Stays null when type is "recommend"; otherwise it is the current user's area, sent as the
     * areaId request parameter.
     */
    private Integer areaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_list_actitvty);
        headRelyt=(HeadRelyt) findViewById(R.id.headRelyt);
        learnListBean=new LearnListBean();
        initView();
        // initView runs first because it sets type and areaId, which the request building in
        // getData reads.
        getData();
    }


    private void initView() {
        headRelyt=(HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarText("学习排行榜");
        headRelyt.setBarRightSH(View.INVISIBLE);
        headRelyt.onclick(this);
        // Any value other than "recommend" narrows the ranking to the current user's area.
        type=getIntent().getStringExtra("type");
        if(!type.equals("recommend")){
            areaId= CLApplication.getInstance().getUser_2().getAreaId();
        }
       init(R.id.listview);
        setPullToRefreshListViewModeBOTH();
    }

    @Override
    public BaseAdapter setListAdapter() {
        // QuickAdapter calls convert for each visible record, and the helper supplies that row's
        // position.
        return new QuickAdapter<LearnListBean.RecordsBean>(LearnListActitvty.this,R.layout.learn_list_item_layout) {
            @Override
            protected void convert(BaseAdapterHelper helper, LearnListBean.RecordsBean item) {
               helper.setText(R.id.comment_detail_name,item.getRealname())
                       .setText(R.id.send_address_tv,item.getAreaName())
                       .setText(R.id.tv_reply,"答题"+item.getAnQCount()+"道");
                // A missing or empty image URL falls back to a bundled placeholder drawable.
                if(item.getUserImg()==null||item.getUserImg().equals("")){
                    helper.setImageResource(R.id.iv_name,R.drawable.friends_noiv);
                }else {
                    helper.setImageUrl(R.id.iv_name,item.getUserImg());
                }
                // Rank is the row position plus one. Positions 0, 1 and 2 show ranks 1, 2 and 3,
                // each in its own colour; position 7, for example, shows 8 with no colour set
                // here. These ranks match answer counts only because onSuccess sorts the records
                // before they reach the list.
                if(helper.getPosition()==0){
                    helper.setText(R.id.tv_number,String.valueOf(1));
                    helper.setTextColorRes(R.id.tv_number,R.color.reds);
                }else if(helper.getPosition()==1){
                    helper.setText(R.id.tv_number,String.valueOf(2));
                    helper.setTextColorRes(R.id.tv_number,R.color.learn_two);
                }else if(helper.getPosition()==2){
                    helper.setText(R.id.tv_number,String.valueOf(3));
                    helper.setTextColorRes(R.id.tv_number,R.color.learn_three);
                }else {
                    helper.setText(R.id.tv_number,String.valueOf(helper.getPosition()+1));
                }
               // Checks for other users run from the narrowest level outward (area, then town,
               // then county), so only the first match shows a tag. A same-area row also hides the
               // area name, because the tag takes its place. Rows for the current user, and rows
               // that match no level, show the area name and no tag. An exception here is caught,
               // and the row's views keep whatever visibility they already had.
               try{
                   if(CLApplication.getInstance().getUser_2().getId()!=item.getUid()){
                       if(CLApplication.getInstance().getUser_2().getAreaId()==item.getAreaId()){
                            helper.getView(R.id.send_address_tv).setVisibility(View.GONE);
                            helper.getView(R.id.samevg_tag_iv).setVisibility(View.VISIBLE);
                            helper.getView(R.id.sametown_tag_iv).setVisibility(View.GONE);
                            helper.getView(R.id.samecounty_tag_iv).setVisibility(View.GONE);
                        }else if(CLApplication.getInstance().getUser_2().getTownId()==item.getTownId()){
                           helper.getView(R.id.send_address_tv).setVisibility(View.VISIBLE);
                           helper.getView(R.id.samevg_tag_iv).setVisibility(View.GONE);
                           helper.getView(R.id.sametown_tag_iv).setVisibility(View.VISIBLE);
                           helper.getView(R.id.samecounty_tag_iv).setVisibility(View.GONE);
                       }else if(CLApplication.getInstance().getUser_2().getCountyId()==item.getCountyId()){
                           helper.getView(R.id.send_address_tv).setVisibility(View.VISIBLE);
                           helper.getView(R.id.samevg_tag_iv).setVisibility(View.GONE);
                           helper.getView(R.id.sametown_tag_iv).setVisibility(View.GONE);
                           helper.getView(R.id.samecounty_tag_iv).setVisibility(View.VISIBLE);
                       }else {
                           helper.getView(R.id.send_address_tv).setVisibility(View.VISIBLE);
                           helper.getView(R.id.samevg_tag_iv).setVisibility(View.GONE);
                           helper.getView(R.id.sametown_tag_iv).setVisibility(View.GONE);
                           helper.getView(R.id.samecounty_tag_iv).setVisibility(View.GONE);
                       }
                   }else {
                       helper.getView(R.id.send_address_tv).setVisibility(View.VISIBLE);
                       helper.getView(R.id.samevg_tag_iv).setVisibility(View.GONE);
                       helper.getView(R.id.sametown_tag_iv).setVisibility(View.GONE);
                       helper.getView(R.id.samecounty_tag_iv).setVisibility(View.GONE);
                   }
                }catch (Exception e){

                }
            }
        };
    }

    @Override
    public void getData(int pageIndex) {
        if (!NetUtil.isNetAvailable(this)) {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
        } else {
            String token = PreferencesUtils.getString(this, CLConfig.TOKEN);

            List<NameValuePair> params = new ArrayList<>();
            // Pages hold ten records each, so start is pageIndex * 10; page 2, for example, asks
            // for records 20 to 29.
            params.add(NetUtil.createParam("limit", 10));
            if(!type.equals("recommend")){
                params.add(NetUtil.createParam("areaId",areaId));
            }
            // dir and sort are sent empty; the order on screen comes from the local sort in
            // onSuccess.
            params.add(NetUtil.createParam("dir", ""));
            params.add(NetUtil.createParam("sort", ""));
            params.add(NetUtil.createParam("start", "" + (pageIndex * 10)));
            // The token parameter "t" is added only when a token is stored.
            if (PreferencesUtils.getString(this, CLConfig.TOKEN) != null) {
                params.add(NetUtil.createParam("t", token));
            }
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.LEARNLISTDATA, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        learnListBean = new Gson().fromJson(content, LearnListBean.class);
                        // Sorts in descending order because compare puts rhs before lhs: counts 5,
                        // 12 and 8 come out as 12, 8, 5. Only the records of this one response are
                        // reordered.
                        Collections.sort(learnListBean.getRecords(), new Comparator<LearnListBean.RecordsBean>() {
                            @Override
                            public int compare(LearnListBean.RecordsBean lhs, LearnListBean.RecordsBean rhs) {
                                // The count passes through String.valueOf and Integer.parseInt, so
                                // a value that does not parse as an integer throws, and the catch
                                // below shows an empty list.
                                Integer rScore = Integer.parseInt(String.valueOf(rhs.getAnQCount()));
                                Integer lScore = Integer.parseInt(String.valueOf(lhs.getAnQCount()));
                                int i = rScore.compareTo(lScore);
                                return i;
                            }
                        });
                        setListData(learnListBean.getRecords(),"还没有人答题哦");
                    } catch (Exception e) {
                        // Any exception while parsing or sorting, including one from a null
                        // records list, passes an empty list and the empty-state message to
                        // setListData.
                        setListData(new ArrayList(),"还没有人答题哦");
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    // A failed request is handled the same way as an unparseable response.
                    setListData(new ArrayList(),"还没有人答题哦");
                }

                @TargetApi(11)
                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    @Override
    public void onListItemClick(Object o, int postion) {

    }

    @Override
    public void onListItemLongClick(Object o) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back control in the header closes the ranking screen.
            case R.id.back_lyt:
                LearnListActitvty.this.finish();
                break;
        }
    }
}
