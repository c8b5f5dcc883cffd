/*
 * Shows a paged list of the members of one village, fetched from the server, in a list that can be
 * pulled at both ends. onCreate reads the area id from the intent, sets up the header and list
 * through the base list activity, then calls getData(). getData(pageIndex) requests 10 records
 * starting at pageIndex*10 and passes the parsed records, or an empty list on any error, to
 * setListData. setListAdapter binds each record to a row. Tapping a row opens that user's page
 * when a login token is stored, and the login screen otherwise.
 */
package com.belvotia.cunli.ui.villagepage;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.VillageFansBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Description:<加入本村的页面><br>
 */


public class VillagerListActitvty extends BaseListActivity implements View.OnClickListener{

    /**
     * Last parsed server response; each successful page replaces it.
     */
    private VillageFansBean mVillageFansBean;
    private HeadRelyt headRelyt;
    /**
     * Record from the most recent row tap, set in onListItemClick.
     */
    private VillageFansBean.RecordsBean mFansBean;
    /**
     * Area whose villagers are listed, taken from the "AreaId" extra; it stays 0 when the extra is
     * absent and is sent as the areaId query parameter.
     */
    private int areaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_village_fans);
        headRelyt = (HeadRelyt)findViewById(R.id.headRelyt);
        mVillageFansBean = new VillageFansBean();
        if(getIntent() != null){
            areaId = getIntent().getIntExtra("AreaId",0);
        }
        // The header and list are set up before the first request is issued.
        initView();
        getData();
    }

    private void initView(){
        headRelyt = (HeadRelyt)findViewById(R.id.headRelyt);
        headRelyt.setBarText("村民");
        headRelyt.setBarRightSH(4); //设置隐藏加号联系人
        // Header clicks are routed to onClick, which reacts only to the back button.
        headRelyt.onclick(this);
        init(R.id.listview);
        setPullToRefreshListViewModeBOTH();
    }
    /**
     * 村民列表
     */
    @Override
    public void getData(int pageIndex) {
        if(NetUtil.isNetAvailable(this)){
            List<NameValuePair> params = new ArrayList<>();
            // Page size 10 must match the multiplier in "start": pageIndex 2 gives start "20", so
            // records 21 to 30 are requested.
            params.add(NetUtil.createParam("limit", 10));
            params.add(NetUtil.createParam("areaId", areaId));
            params.add(NetUtil.createParam("start",""+pageIndex*10));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.VILLAGE_LIST),
                    requestParams, new AsyncHttpResponseHandler(){
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                // A parse failure or any other exception in this block falls to
                                // the catch, so malformed JSON shows the empty-state text instead
                                // of crashing.
                                mVillageFansBean = new Gson().fromJson(content, VillageFansBean.class);
                                setListData(mVillageFansBean.getRecords(),"本村还没有村民加入");
                            } catch (Exception e) {
                                setListData(new ArrayList<>(),"本村还没有村民加入");
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            // A failed request is shown exactly like an empty village.
                            setListData(new ArrayList<>(),"本村还没有村民加入");
                        }


                        @Override
                        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        }else{
            // With no network no request is made and the list keeps its current contents; only a
            // toast is shown.
            ToastUtils.ShowToastMessage(this.getString(R.string.nonet), this);
        }

    }

    /**
     * Each row is inflated from viallager_list_item_layout and filled by convert, which is called
     * once per record.
     */
    @Override
    public BaseAdapter setListAdapter() {
        // A record without a user is shown with an empty name and the default avatar.
        return  new QuickAdapter<VillageFansBean.RecordsBean>(this,R.layout.viallager_list_item_layout) {
            @Override
            protected void convert(BaseAdapterHelper helper, VillageFansBean.RecordsBean item) {

                // The early return skips the gender icon and badge logic below, which all
                // dereference the user.
                if(item.getUser() == null){
                    helper.setText(R.id.comment_detail_name, "");
                    helper.setImageResource(R.id.iv_name, R.drawable.friends_noiv);
                    helper.setVisible(R.id.iv_manage_persion, false);
                    helper.setVisible(R.id.iv_law_person, false);
                    return;
                }
                helper.setText(R.id.comment_detail_name, item.getUser().getRealname());
                // A null or empty image URL falls back to the default avatar.
                if(item.getUser().getUserImg() != null && !item.getUser().getUserImg().equals("")){
                    helper.setImageUrl(R.id.iv_name, item.getUser().getUserImg());
                }else{
                    helper.setImageResource(R.id.iv_name, R.drawable.friends_noiv);
                }
                if(item.getUser() != null){
                    // Only gender 1 gets the male icon; 0 and any other value show the female
                    // icon.
                    if(item.getUser().getGender() == 1){
                        helper.setImageResource(R.id.sex_iv,R.drawable.sex_man);
                    }else{
                        helper.setImageResource(R.id.sex_iv,R.drawable.sex_women);
                    }
                }
                // Both badges are set explicitly in each branch, so a recycled row never keeps the
                // previous record's badge.
                if(item.getUser().isVillageAdmin()){
                    helper.setVisible(R.id.iv_manage_persion, true);
                }else{
                    helper.setVisible(R.id.iv_manage_persion, false);
                }
                if(item.getUser().isLawer()){
                    helper.setVisible(R.id.iv_law_person, true);
                }else{
                    helper.setVisible(R.id.iv_law_person,false);
                }
            }
        };
    }

    /**
     * The clicked object is cast to a record, and its uid is passed as the "uid" extra. Only a
     * null stored token counts as logged out.
     */
    @Override
    public void onListItemClick(Object o,int postion) {
        mFansBean = (VillageFansBean.RecordsBean) o;
        int uid = mFansBean.getUid();
        String token=PreferencesUtils.getString(this,CLConfig.TOKEN);
        if(token!=null){
            startActivity(new Intent(this, UserPageActivity.class).putExtra("uid",uid));
        }else{
            startActivity(new Intent(this,RegisterLoginInActivity.class));
            // The login screen opens with its own enter and exit animations.
            overridePendingTransition( R.anim.to_login_enter, R.anim.to_login_exit);

        }
    }

    /**
     * Long presses are ignored.
     */
    @Override
    public void onListItemLongClick(Object o) {
    }

    @Override
    public void onClick(View v) {
        // Only the header's back button is handled; any other clicked id does nothing.
        switch (v.getId()){
            case R.id.back_lyt:
                this.finish();
                break;
        }
    }


}
