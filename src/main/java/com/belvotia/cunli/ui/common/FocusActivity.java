/*
 * Shows either the users a person follows or that person's followers as one alphabetically grouped
 * list, chosen by the "type" extra read in initViews. Each mode sends one GET request with the
 * same paging parameters and hands the parsed records to its own update method. That method drops
 * records without a user, derives a pinyin sort key, sorts, and then either shows the empty-state
 * layout or installs a ContactsListAdapterfenzu. The adapter field is shared with the SideBar
 * listener, which jumps the list to a letter's section once the adapter exists. Tapping a row
 * opens that user's page, or the login screen when no token is stored.
 */
package com.belvotia.cunli.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.ContactsListAdapterfenzu;
import com.belvotia.cunli.adapter.ContactsListHotLineAdapter;
import com.belvotia.cunli.adapter.ContactsListSameVgAdapter;
import com.belvotia.cunli.bean.ContactsBean;
import com.belvotia.cunli.bean.FriendsBean;
import com.belvotia.cunli.customview.SideBar;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Activity-关注/粉丝
 */
public class FocusActivity extends BaseFrangmentActivity {

    private TextView btn, title_bar_name, dialog;
    /**
     * Whose relations are listed, read from the "uid" extra with 0 as default; it is compared with
     * the logged-in user's id to decide whether a request carries the token or this uid.
     */
    private int uid;
    private int search_sure;
    private EditText searchEt;
    private ListView telListView;
    private LinearLayout title_ll_back;
    private SideBar sideBar;
    /**
     * Built only by updateListUI or updateListUIfollow when their list is non-empty; the SideBar
     * listener reads it to map a letter to a row.
     */
    private ContactsListAdapterfenzu adapter;
    private ContactsListHotLineAdapter adapterhotline;
    private ContactsListSameVgAdapter adapterS;
    private Spinner search_ch;
    private int flagFriend;
    private String mark;
    private String areaids;
    private String[] search_choice = {"姓名", "地区"};
    private String groupId;
    /**
     * Mode extra: "focus" lists followed users and "baby" lists followers; any other value sets no
     * title and sends no request.
     */
    private String type;
    private RelativeLayout nodata_rlty;
    private TextView no_data_tv;
    private String str_userId = "";
    private RelativeLayout jiaxiangren;
    private RelativeLayout bencunren;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        initViews();
    }

    private void initViews() {
        // type has no default and is compared with equals below, so the starting Intent must
        // supply it.
        type = getIntent().getStringExtra("type");
        uid = getIntent().getIntExtra("uid", 0);
        title_ll_back = (LinearLayout) findViewById(R.id.title_ll_back);
        telListView = (ListView) findViewById(R.id.tel_list);
        searchEt = (EditText) findViewById(R.id.search_et);
        btn = (TextView) findViewById(R.id.title_right_btn);
        title_bar_name = (TextView) findViewById(R.id.title_bar_name);
        nodata_rlty = (RelativeLayout) findViewById(R.id.nodata_rlty);
        no_data_tv = (TextView) findViewById(R.id.no_data_tv);

        if (type.equals("focus")) {
            title_bar_name.setText("关注");
            if (NetUtil.isNetAvailable(this))
                getFriendsFromServer();
        } else if (type.equals("baby")) {
            title_bar_name.setText("粉丝");
            if (NetUtil.isNetAvailable(this))
                getFollowerFromServer();
        }


        btn.setVisibility(View.GONE);

        title_ll_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        // The letter listener is attached only if the network is up when the screen is created, so
        // without it touching the bar scrolls nothing.
        if (NetUtil.isNetAvailable(this)) {
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                @Override
                public void onTouchingLetterChanged(String s) {
                    // adapter stays null until a non-empty result arrives. A letter touch before
                    // then, or after an empty reply, is ignored.
                    if (adapter == null) {
                        return;
                    }
                    // getPositionForSection gets the first character of the touched letter, e.g.
                    // 'Z' from "Z", and returns -1 when no row starts that section; the list moves
                    // only for a real row.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        telListView.setSelection(position);
                    }
                }
            });
        }
    }

    /**
     * 获取关注数据
     */
    private void getFriendsFromServer() {
        // The loading dialog shown next is closed in onFinish, whether the request succeeds or
        // fails.
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("idMin", 0));// 最小下标
            // Asking for up to 10000 rows from start 0 fetches the whole list in one page; no
            // later page is ever requested.
            params.add(NetUtil.createParam("limit", 10000));// 最大返回条数
            params.add(NetUtil.createParam("start", 0));// 开始下标
            // When the listed user is the logged-in one, the inherited token is sent as "t"; for
            // anyone else their id is sent as "uid" and no token is added.
            if (uid == CLApplication.getInstance().getUser_2().getId()) {
                params.add(NetUtil.createParam("t", token));
            } else {
                params.add(NetUtil.createParam("uid", uid));
            }
            RequestParams requestParams = new RequestParams(params);
            // The response is parsed as a FriendsBean and passed to updateListUI, which reads each
            // record's beFollowedUser.
            NetUtil.getAsyncHttpClient().get(HttpUrl.FOLLOWER,
                    requestParams, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            // Any exception while parsing or updating, including null records, is
                            // swallowed, so the screen keeps its previous state and shows no
                            // empty-state message.
                            try {
                                FriendsBean bean = new Gson().fromJson(content, FriendsBean.class);
                                updateListUI(bean.getRecords());
                            } catch (Exception e) {

                            }
                        }

                        // A failed request only reaches the base handler; the list and the
                        // empty-state layout are left as they were.
                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            ResponseDialog.closeLoading();
                        }
                    });
        } else {
            ToastUtils.ShowToastMessage(R.string.nonet, this);
        }
    }

    /**
     * 获取粉丝数据
     */
    private void getFollowerFromServer() {
        // Same parameters and token-or-uid rule as getFriendsFromServer; only the endpoint and the
        // update method, updateListUIfollow, differ.
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("idMin", 0));// 最小下标
            params.add(NetUtil.createParam("limit", 10000));// 最大返回条数
            params.add(NetUtil.createParam("start", 0));// 开始下标
            if (uid == CLApplication.getInstance().getUser_2().getId()) {
                params.add(NetUtil.createParam("t", token));
            } else {
                params.add(NetUtil.createParam("uid", uid));
            }
            RequestParams requestParams = new RequestParams(params);

            NetUtil.getAsyncHttpClient().get(HttpUrl.QUERYBEFOLLOWER,
                    requestParams, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                FriendsBean bean = new Gson().fromJson(content, FriendsBean.class);
                                updateListUIfollow(bean.getRecords());
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            ResponseDialog.closeLoading();
                        }
                    });
        } else {
            ToastUtils.ShowToastMessage(R.string.nonet, this);
        }
    }

    /**
     * Prepares follower records: each record without a followUser is removed and every kept one
     * gets a sort key from the follower's real name, before sorting and binding the list.
     */
    private void updateListUIfollow(List<FriendsBean.Records> contacts) {
        for (int k = 0; k < contacts.size(); k++) {
            if (contacts.get(k).getFollowUser() == null) {
                // Removing at k shifts the next record into slot k, so k is stepped back to check
                // it; e.g. for [null, B] k=0 removes the first entry and the loop reads index 0
                // again, now B.
                contacts.remove(k);
                k--;
            } else {
                String ss;
                if (contacts.get(k).getFollowUser().getRealname() != null) {
                    // The whole name becomes toneless pinyin with no separator, e.g. 张三 gives
                    // zhangsan, which is stored upper-cased as ZHANGSAN.
                    ss = PinyinHelper.convertToPinyinString(
                            contacts.get(k).getFollowUser().getRealname(), "", PinyinFormat.WITHOUT_TONE);
                } else {
                    ss = "";
                }
                // A null real name, or one whose pinyin is empty, gets the key "1" instead.
                if (!"".equals(ss) && ss.toUpperCase() != null && !"".equals(ss.toUpperCase()))
                    contacts.get(k).setSortLetter(ss.toUpperCase());
                else
                    contacts.get(k).setSortLetter("1");
            }
        }

        // 根据a-z进行排序
        try {
            // Collections.sort uses the records' natural order; if it throws, the error is printed
            // and the list is shown in server order after the removals above.
            Collections.sort(contacts);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When nothing is left the adapter is not replaced, so a SideBar touch still uses any
        // earlier adapter, or returns while it is null.
        if (contacts.size() == 0) {
            nodata_rlty.setVisibility(View.VISIBLE);
            sideBar.setVisibility(View.GONE);
            no_data_tv.setText("还没有人关注你");
        } else {
            nodata_rlty.setVisibility(View.GONE);
            sideBar.setVisibility(View.VISIBLE);
            // Passes 0 where updateListUI passes 1; the adapter is given the same mutated, sorted
            // list.
            adapter = new ContactsListAdapterfenzu(
                    FocusActivity.this, contacts, 0);
            telListView.setAdapter(adapter);
        }

        // The listener is set even for an empty list; it reads the tapped record from the list's
        // adapter and opens that follower's page by getUid.
        telListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // A stored token counts as logged in; otherwise the login screen opens, and its
                // transition is set right after startActivity so that it applies to that launch.
                if (PreferencesUtils.getString(FocusActivity.this, CLConfig.TOKEN) != null) {
                    FocusActivity.this.startActivity(new Intent(FocusActivity.this,
                            UserPageActivity.class).putExtra("uid", ((FriendsBean.Records) parent.getAdapter()
                            .getItem(position)).getUid()));
                } else {
                    FocusActivity.this.startActivity(new Intent(FocusActivity.this,
                            RegisterLoginInActivity.class));
                    FocusActivity.this.overridePendingTransition(R.anim.to_login_enter,
                            R.anim.to_login_exit);
                }

            }
        });
    }

    /**
     * Same steps as updateListUIfollow but for followed users: records without a beFollowedUser
     * are dropped, the key comes from that user's real name, and a tap opens the page of
     * getBeFollowedUid.
     */
    private void updateListUI(List<FriendsBean.Records> contacts) {
        for (int k = 0; k < contacts.size(); k++) {
            if (contacts.get(k).getBeFollowedUser() == null) {
                contacts.remove(k);
                k--;
            } else {
                String ss;
                if (contacts.get(k).getBeFollowedUser().getRealname() != null) {
                    ss = PinyinHelper.convertToPinyinString(
                            contacts.get(k).getBeFollowedUser().getRealname(), "", PinyinFormat.WITHOUT_TONE);
                } else {
                    ss = "";
                }
                if (!"".equals(ss) && ss.toUpperCase() != null && !"".equals(ss.toUpperCase()))
                    contacts.get(k).setSortLetter(ss.toUpperCase());
                else
                    contacts.get(k).setSortLetter("1");
            }
        }

        // 根据a-z进行排序
        try {
            Collections.sort(contacts);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (contacts.size() == 0) {
            nodata_rlty.setVisibility(View.VISIBLE);
            sideBar.setVisibility(View.GONE);
            no_data_tv.setText("你还没有关注任何人");
        } else {
            nodata_rlty.setVisibility(View.GONE);
            sideBar.setVisibility(View.VISIBLE);
            adapter = new ContactsListAdapterfenzu(
                    FocusActivity.this, contacts, 1);
            telListView.setAdapter(adapter);
        }

        telListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                if (PreferencesUtils.getString(FocusActivity.this, CLConfig.TOKEN) != null) {
                    startActivity(new Intent(FocusActivity.this,
                            UserPageActivity.class).putExtra("uid", ((FriendsBean.Records) parent.getAdapter()
                            .getItem(position)).getBeFollowedUid()));
                } else {
                    FocusActivity.this.startActivity(new Intent(FocusActivity.this,
                            RegisterLoginInActivity.class));
                    FocusActivity.this.overridePendingTransition(R.anim.to_login_enter,
                            R.anim.to_login_exit);
                }

            }
        });
    }


    /**
     * 更新ListView的显示
     */
    private void updateListUISamevger(List<ContactsBean.Records> contacts) {
        // Unlike the two methods above, no record is dropped, a null real name yields an empty
        // sort key rather than "1", and the sort that follows has no try, so a comparison
        // exception reaches the caller.
        for (ContactsBean.Records s : contacts) {
            String ss;
            if (s.getRealname() != null) {
                ss = PinyinHelper.convertToPinyinString(
                        s.getRealname(), "", PinyinFormat.WITHOUT_TONE);
            } else {
                ss = "";
            }
            s.setSortLetter(ss.toUpperCase());
        }

        // 根据a-z进行排序
        Collections.sort(contacts);
        adapterS = new ContactsListSameVgAdapter(FocusActivity.this,
                contacts);
        telListView.setAdapter(adapterS);
        telListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Opens the user page by the record's id without checking for a stored token.
                FocusActivity.this.startActivity(new Intent(FocusActivity.this,
                        UserPageActivity.class).putExtra("uid", ((ContactsBean.Records) parent.getAdapter()
                        .getItem(position)).getId()));

            }
        });

    }
}
