/*
 * Lists the fans of one village in a pull-to-refresh list supplied by BaseListActivity. onCreate
 * reads the village id from the "AreaId" extra, sets up the header and list, and starts loading.
 * getData(int) fetches one page of ten records from the VILLAGEFANS endpoint and passes it to
 * setListData; on any error it passes an empty list instead. The QuickAdapter built in
 * setListAdapter renders each record and wires taps on the avatar, name and area, each gated on a
 * stored login token. Each row also compares the record with the logged-in user from CLApplication
 * to show a same-village, same-town or same-county tag.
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
import com.belvotia.cunli.ui.common.VillagePageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 村粉丝
 *
 */

public class VillageFansActitvtyTwo extends BaseListActivity implements View.OnClickListener {
    /**
     * Holds the last parsed response; every successful page replaces it, and it is only read right
     * after parsing.
     */
    private VillageFansBean mVillageFansBean;
    private HeadRelyt headRelyt;
    /**
     * Village whose fans are listed; it stays 0 when the launching intent has no "AreaId" extra,
     * and it is sent unchanged with every page request.
     */
    private int areaId;
    /**
     * Record of the last tapped row, set in onListItemClick.
     */
    private VillageFansBean.RecordsBean mFansBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_village_fans);
        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        mVillageFansBean = new VillageFansBean();

        if (getIntent() != null) {
            areaId = getIntent().getIntExtra("AreaId", 0);

        }
        initView();
        getData();
    }

    private void initView() {
        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarText("村粉丝");
        headRelyt.setBarRightSH(View.INVISIBLE);
        // Header clicks come back to onClick, where only back_lyt is handled.
        headRelyt.onclick(this);
        init(R.id.listview);
        setPullToRefreshListViewModeBOTH();
    }

    @Override
    public void getData(int ii) {
        if (NetUtil.isNetAvailable(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("limit", 10));
            params.add(NetUtil.createParam("areaId", areaId));
            params.add(NetUtil.createParam("start", ii * 10 + ""));
            RequestParams requestParams = new RequestParams(
                    params);

            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.VILLAGEFANS), requestParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        // A malformed body makes Gson throw, which lands in the catch below.
                        mVillageFansBean = new Gson().fromJson(content, VillageFansBean.class);

                        setListData(mVillageFansBean.getRecords(), "本村还没有粉丝");
                    } catch (Exception e) {
                        // Any parse or handling error produces the same empty state and no-fans
                        // message as a village that really has no fans.
                        setListData(new ArrayList<VillageFansBean.RecordsBean>(), "本村还没有粉丝");
                    }

                }

                @Override
                public void onFailure(Throwable error,
                                      String content) {
                    super.onFailure(error, content);

                    // A failed request gets the same empty list and no-fans message as a parse
                    // error, so the list looks identical in both cases.
                    setListData(new ArrayList<VillageFansBean.RecordsBean>(), "本村还没有粉丝");
                }

                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void onFinish() {
                    super.onFinish();
                }

            });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
        }
    }

    @Override
    public BaseAdapter setListAdapter() {
        return new QuickAdapter<VillageFansBean.RecordsBean>(this, R.layout.viallage_fans_item_layout) {
            @Override
            protected void convert(BaseAdapterHelper helper, final VillageFansBean.RecordsBean item) {
                // A record without a user shows empty name and area text.
                if (item.getUser() != null) {
                    helper.setText(R.id.comment_detail_name, item.getUser().getRealname())
                            .setText(R.id.send_address_tv, item.getUser().getAreaName());
                } else {
                    helper.setText(R.id.comment_detail_name, "")
                            .setText(R.id.send_address_tv, "");
                }
                // Falls back to the friends_noiv drawable when the record has no user or when the
                // image URL is null or empty.
                if (item.getUser() != null && item.getUser().getUserImg() != null && !item.getUser().getUserImg().equals("")) {
                    helper.setImageUrl(R.id.iv_name, item.getUser().getUserImg());
                } else {
                    helper.setImageResource(R.id.iv_name, R.drawable.friends_noiv);
                }
                if (item.getUser() != null) {
                    // Gender 1 gets the male icon, and any other value, including 0, gets the
                    // female icon; when the record has no user the icon is not touched at all.
                    if (item.getUser().getGender() == 1) {
                        helper.setImageResource(R.id.sex_iv, R.drawable.sex_man);
                    } else {
                        helper.setImageResource(R.id.sex_iv, R.drawable.sex_women);
                    }
                }

                //是否是村管理员
                if (item.getUser() != null && item.getUser().isVillageAdmin()) {
                    helper.setVisible(R.id.iv_manage_persion, true);
                } else {
                    helper.setVisible(R.id.iv_manage_persion, false);
                }
                //是否是村律师
                if (item.getUser() != null && item.getUser().isLawer()) {
                    helper.setVisible(R.id.iv_law_person, true);
                } else {
                    helper.setVisible(R.id.iv_law_person, false);
                }

                helper.getView(R.id.iv_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any stored token, even an empty string, counts as logged in. Only a null
                        // token sends the user to the login screen with the login transition.
                        if (PreferencesUtils.getString(VillageFansActitvtyTwo.this, CLConfig.TOKEN) != null) {
                            startActivity(new Intent(VillageFansActitvtyTwo.this, UserPageActivity.class).putExtra("uid", item.getUid()));
                        } else {
                            startActivity(new Intent(VillageFansActitvtyTwo.this, RegisterLoginInActivity.class));
                            overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                        }

                    }
                });
                helper.getView(R.id.comment_detail_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PreferencesUtils.getString(VillageFansActitvtyTwo.this, CLConfig.TOKEN) != null) {
                            startActivity(new Intent(VillageFansActitvtyTwo.this, UserPageActivity.class).putExtra("uid", item.getUid()));
                        } else {
                            context.startActivity(new Intent(VillageFansActitvtyTwo.this, RegisterLoginInActivity.class));
                            overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                        }
                    }
                });
                helper.getView(R.id.send_address_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The area page needs the user's area id, so a tap on a record without a
                        // user is ignored.
                        if (item.getUser() == null) return;
                        if (PreferencesUtils.getString(VillageFansActitvtyTwo.this, CLConfig.TOKEN) != null) {
                            startActivity(new Intent(VillageFansActitvtyTwo.this, VillagePageActivity.class).putExtra("areaId", item.getUser().getAreaId()));
                        } else {
                            startActivity(new Intent(VillageFansActitvtyTwo.this, RegisterLoginInActivity.class));
                            overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                        }
                    }
                });
                try {
                    // For other users' rows the rule is: same area id → same-village tag with the
                    // area text hidden; otherwise same town → town tag; otherwise same county →
                    // county tag; otherwise the area text only. For example, a viewer in area 12,
                    // town 3 sees the town tag on a fan in area 15 of town 3. The viewer's own row
                    // shows only the area text. The village check uses the record's own area id,
                    // while town and county are read from the record's user.
                    if (CLApplication.getInstance().getUser_2().getId() != item.getUid()) {
                        if (CLApplication.getInstance().getUser_2().getAreaId() == item.getAreaId()) {
                            helper.getView(R.id.send_address_tv).setVisibility(View.GONE);
                            helper.getView(R.id.samevg_tag_iv).setVisibility(View.VISIBLE);
                            helper.getView(R.id.sametown_tag_iv).setVisibility(View.GONE);
                            helper.getView(R.id.samecounty_tag_iv).setVisibility(View.GONE);
                        }
                        else if (CLApplication.getInstance().getUser_2().getTownId() == item.getUser().getTownId()) {
                            helper.getView(R.id.send_address_tv).setVisibility(View.VISIBLE);
                            helper.getView(R.id.samevg_tag_iv).setVisibility(View.GONE);
                            helper.getView(R.id.sametown_tag_iv).setVisibility(View.VISIBLE);
                            helper.getView(R.id.samecounty_tag_iv).setVisibility(View.GONE);
                        }else if (CLApplication.getInstance().getUser_2().getCountyId() == item.getUser().getCountyId()) {
                            helper.getView(R.id.send_address_tv).setVisibility(View.VISIBLE);
                            helper.getView(R.id.samevg_tag_iv).setVisibility(View.GONE);
                            helper.getView(R.id.sametown_tag_iv).setVisibility(View.GONE);
                            helper.getView(R.id.samecounty_tag_iv).setVisibility(View.VISIBLE);
                        } else {
                            helper.getView(R.id.send_address_tv).setVisibility(View.VISIBLE);
                            helper.getView(R.id.samevg_tag_iv).setVisibility(View.GONE);
                            helper.getView(R.id.sametown_tag_iv).setVisibility(View.GONE);
                            helper.getView(R.id.samecounty_tag_iv).setVisibility(View.GONE);
                        }
                    } else {
                        helper.getView(R.id.send_address_tv).setVisibility(View.VISIBLE);
                        helper.getView(R.id.samevg_tag_iv).setVisibility(View.GONE);
                        helper.getView(R.id.sametown_tag_iv).setVisibility(View.GONE);
                        helper.getView(R.id.samecounty_tag_iv).setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }


            }
        };
    }

    @Override
    public void onListItemClick(Object o, int postion) {
        // Unlike the avatar and name listeners, a row tap opens the user page without checking the
        // login token.
        mFansBean = (VillageFansBean.RecordsBean) o;
        int uid = mFansBean.getUid();
        startActivity(new Intent(this, UserPageActivity.class).putExtra("uid", uid));
    }

    @Override
    public void onListItemLongClick(Object o) {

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
