/*
 * Lists the users returned for one moment, whose id comes from the "momentId" intent extra, in a
 * pull-to-refresh list that can be pulled from both ends and is fetched page by page from
 * HttpUrl.MOMENTCOMMENTPAGE with ctype 0. BaseListActivity drives the paging by calling
 * getData(int) with a page number. The adapter built in setListAdapter turns each
 * MomentPageBean.Records entry into a row. A row shows avatar, name, time, gender, an admin badge
 * and a tag comparing the entry's location with the signed-in user's. Taps on the avatar, name or
 * place open a user or village page when a token is stored, and the login screen otherwise.
 */
package com.belvotia.cunli.ui.yzdetils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.MomentPageBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.common.VillagePageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Also handles header clicks, because initView registers this activity as the header's click
 * listener.
 */
public class AllPraiseActivity extends BaseListActivity implements
        View.OnClickListener {

    /**
     * Moment whose entries are listed. It is read once in initView (0 when the extra is missing)
     * and sent as "momentId" with every page request.
     */
    private int id;
    private HeadRelyt headRelyt;
    private MomentPageBean.Records records;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.listviewhaveline);
        // initView must run before initData: the request sent by the first load needs id from the
        // intent, and it needs the list view that init(R.id.listview) binds.
        this.initView();
        this.initData();
    }

    @Override
    public BaseAdapter setListAdapter() {
        // Each row is built from all_visitor_item, and convert runs for every record the list
        // shows.
        return new QuickAdapter<MomentPageBean.Records>(this,
                R.layout.all_visitor_item) {
            @Override
            protected void convert(BaseAdapterHelper helper,
                                   final MomentPageBean.Records item) {
                // The creation timestamp is concatenated into a string before Tools.formatTime
                // parses it.
                helper.setText(R.id.send_address_tv, item.getAreaName())
                        .setText(R.id.tel_name_tv, item.getRealName())
                        .setText(R.id.time_tv,
                                Tools.formatTime("" + item.getGmtCreated()));

                // A null or empty image URL falls back to the bundled placeholder avatar, so a row
                // never tries to load an empty URL.
                if (item.getUserImg() != null && !item.getUserImg().equals("")) {

                    helper.setImageUrl(R.id.tel_avatar_iv, item.getUserImg());
                } else {

                    helper.setImageResource(R.id.tel_avatar_iv,
                            R.drawable.friends_noiv);
                }

                // A null gender leaves sex_iv untouched. A value of 1 picks the man icon, and any
                // other non-null value picks the women icon.
                if (item.getGender() != null) {

                    if (item.getGender() == 1) {
                        helper.setImageResource(R.id.sex_iv,
                                R.drawable.sex_man);
                    } else {
                        helper.setImageResource(R.id.sex_iv,
                                R.drawable.sex_women);
                    }

                }

                // Both branches set the admin badge explicitly, so a reused row never keeps the
                // badge of an earlier record.
                if (item.isVillageAdmin()) {

                    helper.setVisible(R.id.iv_manage_persion, true);
                } else {

                    helper.setVisible(R.id.iv_manage_persion, false);
                }

                if (item.isLawer()) {

                    helper.setVisible(R.id.iv_law_person, false);

                } else {
                    helper.setVisible(R.id.iv_law_person, false);
                }

                // The location tag is chosen from the most specific match down: area, then town,
                // then county. For example, a record in another area of the viewer's town hides
                // the village tag, shows the town tag and keeps the address text visible. Any
                // exception from the current-user lookup is caught, so the click listeners below
                // are still attached.
                try {
                    // The viewer's own entry always takes the last branch, which shows the address
                    // and hides all three tags.
                    if (CLApplication.getInstance().getUser_2().getId() != item.getUid()) {
                        if (CLApplication.getInstance().getUser_2().getAreaId() == item.getAreaId()) {
                            // Only a same-area match hides the address text. The village tag
                            // replaces it.
                            helper.getView(R.id.send_address_tv)
                                    .setVisibility(View.GONE);
                            helper.getView(R.id.samevg_tag_iv).setVisibility(
                                    View.VISIBLE);
                            helper.getView(R.id.sametown_tag_iv)
                                    .setVisibility(View.GONE);
                            helper.getView(R.id.samecounty_tag_iv)
                                    .setVisibility(View.GONE);
                        } else if (CLApplication.getInstance().getUser_2()
                                .getTownId() == item.getTownId()) {
                            helper.getView(R.id.send_address_tv).setVisibility(
                                    View.VISIBLE);
                            helper.getView(R.id.samevg_tag_iv).setVisibility(
                                    View.GONE);
                            helper.getView(R.id.sametown_tag_iv).setVisibility(
                                    View.VISIBLE);
                            helper.getView(R.id.samecounty_tag_iv)
                                    .setVisibility(View.GONE);
                        } else if (CLApplication.getInstance().getUser_2()
                                .getCountyId() == item.getCountyId()) {
                            helper.getView(R.id.send_address_tv).setVisibility(
                                    View.VISIBLE);
                            helper.getView(R.id.samevg_tag_iv).setVisibility(
                                    View.GONE);
                            helper.getView(R.id.sametown_tag_iv)
                                    .setVisibility(View.GONE);
                            helper.getView(R.id.samecounty_tag_iv)
                                    .setVisibility(View.VISIBLE);
                        } else {
                            helper.getView(R.id.send_address_tv).setVisibility(
                                    View.VISIBLE);
                            helper.getView(R.id.samevg_tag_iv).setVisibility(
                                    View.GONE);
                            helper.getView(R.id.sametown_tag_iv)
                                    .setVisibility(View.GONE);
                            helper.getView(R.id.samecounty_tag_iv)
                                    .setVisibility(View.GONE);
                        }
                    } else {
                        helper.getView(R.id.send_address_tv).setVisibility(
                                View.VISIBLE);
                        helper.getView(R.id.samevg_tag_iv).setVisibility(
                                View.GONE);
                        helper.getView(R.id.sametown_tag_iv).setVisibility(
                                View.GONE);
                        helper.getView(R.id.samecounty_tag_iv).setVisibility(
                                View.GONE);
                    }
                } catch (Exception e) {

                }

                // The avatar and the name open the same user page, keyed by the record's uid. Each
                // listener captures the final item of its own row.
                helper.getView(R.id.tel_avatar_iv).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // A stored token counts as signed in. Without one, the login
                                // screen opens with the login enter and exit animations instead.
                                if (PreferencesUtils.getString(
                                        AllPraiseActivity.this, CLConfig.TOKEN) != null) {
                                    // context is the adapter's context, passed in as this activity
                                    // when the QuickAdapter is created.
                                    context.startActivity(new Intent(context,
                                            UserPageActivity.class).putExtra(
                                            "uid", item.getUid()));
                                } else {

                                    startActivity(new Intent(
                                            AllPraiseActivity.this,
                                            RegisterLoginInActivity.class));
                                    AllPraiseActivity.this.overridePendingTransition(
                                            R.anim.to_login_enter,
                                            R.anim.to_login_exit);

                                }

                            }
                        });

                helper.getView(R.id.tel_name_tv).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (PreferencesUtils.getString(
                                        AllPraiseActivity.this, CLConfig.TOKEN) != null) {
                                    context.startActivity(new Intent(context,
                                            UserPageActivity.class).putExtra(
                                            "uid", item.getUid()));
                                } else {

                                    startActivity(new Intent(
                                            AllPraiseActivity.this,
                                            RegisterLoginInActivity.class));
                                    AllPraiseActivity.this.overridePendingTransition(
                                            R.anim.to_login_enter,
                                            R.anim.to_login_exit);

                                }

                            }
                        });

                // The address text opens the village page for the record's areaId, behind the same
                // token check.
                helper.getView(R.id.send_address_tv).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (PreferencesUtils.getString(
                                        AllPraiseActivity.this, CLConfig.TOKEN) != null) {
                                    context.startActivity(new Intent(context,
                                            VillagePageActivity.class).putExtra(
                                            "areaId", item.getAreaId()));
                                } else {
                                    startActivity(new Intent(
                                            AllPraiseActivity.this,
                                            RegisterLoginInActivity.class));
                                    AllPraiseActivity.this.overridePendingTransition(
                                            R.anim.to_login_enter,
                                            R.anim.to_login_exit);
                                }

                            }
                        });

            }
        };
    }

    @Override
    public void getData(int page) {
        // With no network, no request is sent and only a toast is shown.
        if (NetUtil.isNetAvailable(this)) {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(NetUtil.createParam("momentId", id));
            pairs.add(NetUtil.createParam("dir", ""));
            pairs.add(NetUtil.createParam("ctype", 0));
            pairs.add(NetUtil.createParam("sort", ""));
            // First page loads 10 entries, later pages 20 each
            if (page == 0) {
                pairs.add(NetUtil.createParam("limit", 10));
                pairs.add(NetUtil.createParam("start", "" + page * 10));

            } else {
                pairs.add(NetUtil.createParam("limit", 20));
                pairs.add(NetUtil.createParam("start", "" + (page * 20 - 10)));

            }
            RequestParams params = new RequestParams(pairs);
            NetUtil.getAsyncHttpClient().get(HttpUrl.MOMENTCOMMENTPAGE, params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                // The response body is parsed by Gson into MomentPageBean, and its
                                // records are handed to the list.
                                MomentPageBean momentPageBean = new Gson()
                                        .fromJson(content, MomentPageBean.class);
                                setListData(momentPageBean.getRecords(), "还没有人赞过");
                            } catch (Exception e) {
                                setListData(new ArrayList<MomentPageBean.Records>(),
                                        "还没有人赞过");
                            }

                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            // A failed request also delivers an empty list with the same text.
                            setListData(new ArrayList<MomentPageBean.Records>(), "还没有人赞过");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        } else {
            ToastUtils.ShowToastMessage(R.string.nonet, this);
        }

    }

    @Override
    public void onListItemClick(Object bean, int postion) {

    }

    @Override
    public void onListItemLongClick(Object bean) {

    }

    private void initView() {
        // The moment id defaults to 0 when the extra is absent.
        id = getIntent().getIntExtra("momentId", 0);
        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarText("赞过的人");
        headRelyt.setBarRightSH(View.INVISIBLE);
        // Header clicks go to onClick, where only back_lyt is handled.
        headRelyt.onclick(this);
        init(R.id.listview);
        // Pull-to-refresh is enabled at both ends, so the list can be refreshed from the top and
        // can load more pages from the bottom.
        setPullToRefreshListViewModeBOTH();
    }

    private void initData() {
        // The first load starts through the base class's no-argument getData, once the view and id
        // are ready.
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lyt:
                finish();
                break;
            default:
                break;
        }
    }

}
