/*
 * Shows one people list picked by the "type" Intent extra: "friends" and "focus" both query the
 * FOLLOWER endpoint, and only "friends" adds flagFriend=1. "baby" queries QUERYBEFOLLOWER, and
 * "samevg" queries PAGEBYCOND with the signed-in user's area id. Each request asks for up to 10000
 * records from start 0 and passes the Gson-parsed records to one of three update methods. Each of
 * those gives every record an uppercase toneless pinyin sort key, sorts the list, builds an
 * adapter and adds a count footer. The adapter or adapterS field built there is what the SideBar
 * listener reads, and row taps open UserPageActivity with a uid.
 */
package com.belvotia.cunli.ui.friends;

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
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;

public class ContactsActivityfenzu extends BaseFrangmentActivity {

    // 标题
    private TextView title_bar_name, no_data_tv,nums_count_tv;
    // 返回键
    private LinearLayout title_ll_back, bottom_lyt;
    // 按钮上字
    private TextView btn;
    // 搜索框
    private EditText searchEt;
    private String areaids;
    private String str_userId = "";
    private String groupId;
    // 人员
    private ListView telListView;

    private TextView dialog;// 字母
    private SideBar sideBar;// 右侧字母条
    /**
     * Built by updateListUI or updateListUIfollow, and null until one of them has listed at least
     * one record; the SideBar listener checks for that null.
     */
    private ContactsListAdapterfenzu adapter;
    private ContactsListHotLineAdapter adapterhotline;
    /**
     * Built only by updateListUISamevger, and only when the response holds other than exactly one
     * record.
     */
    private ContactsListSameVgAdapter adapterS;
    /**
     * Header row shown in place of the title for "samevg", holding the signed-in user's area name.
     */
    private RelativeLayout contacts_smvg_rlyt;
    private TextView vg_name_tv;
    private int search_sure;
    private RelativeLayout nodata_rlty;
    /**
     * noData is written only when the same-area list holds a single record.
     */
    private String  type,mark,noData;
    //    为 1 时只查询好友
    private int flagFriend;

    /**
     * Footer row holding nums_count_tv; it is added only when a list is shown, and every row click
     * handler compares the tapped view against it.
     */
    private View footView;
    private RelativeLayout jiaxiangren,bencunren;
    private Spinner search_ch;
    private String[] search_choice = new String[]{ "姓名" , "地区"};




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        initViews();
    }

    private void initViews() {
    // equals is called on this value directly below, so a launch without a "type" extra throws
    // NullPointerException; any value other than the four handled makes no request and leaves the
    // list empty.
    type = getIntent().getStringExtra("type");
    title_ll_back = (LinearLayout) findViewById(R.id.title_ll_back);
    telListView = (ListView) findViewById(R.id.tel_list);
    searchEt = (EditText) findViewById(R.id.search_et);

    //title下面这块
    vg_name_tv = (TextView) findViewById(R.id.vg_name_tv);

        contacts_smvg_rlyt = (RelativeLayout) findViewById(R.id.contacts_smvg_rlyt);

    btn = (TextView) findViewById(R.id.title_right_btn);
    title_bar_name = (TextView) findViewById(R.id.title_bar_name);

    nodata_rlty = (RelativeLayout) findViewById(R.id.nodata_rlty);
    no_data_tv = (TextView) findViewById(R.id.no_data_tv);

        // Inflated with no parent so it can later be handed to addFooterView.
        footView = View.inflate(this, R.layout.list_item_footview, null);
        nums_count_tv = (TextView) footView.findViewById(R.id.nums_count_tv);

        if (type.equals("friends")) {
        title_bar_name.setText("好友");
        flagFriend = 1;
        // Without a network no request is made here and the list stays empty.
        if (NetUtil.isNetAvailable(this)) {
            getFriendsFromServer();
        }
    }
        else if (type.equals("samevg")){
        // The plain title is hidden in favour of contacts_smvg_rlyt, which names the signed-in
        // user's area.
        title_bar_name.setVisibility(View.GONE);
        contacts_smvg_rlyt.setVisibility(View.VISIBLE);
        vg_name_tv.setText(CLApplication.getInstance().getUser_2().getAreaName());
        if (NetUtil.isNetAvailable(this)) {
            getSamevger();
        }
    } else if (type.equals("focus")) {
        title_bar_name.setText("关注");
        // With 0 the request in getFriendsFromServer is sent without a flagFriend parameter at
        // all.
        flagFriend = 0;
        if (NetUtil.isNetAvailable(this)) {
            getFriendsFromServer();
        }
    } else if (type.equals("baby")) {
        title_bar_name.setText("粉丝");
        if (NetUtil.isNetAvailable(this)) {
            getFollowerFromServer();
        }
    }

        btn.setVisibility(View.GONE);


    title_ll_back.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            onBackPressed();
        }
    });

    sideBar = (SideBar) findViewById(R.id.sidrbar);
    dialog = (TextView) findViewById(R.id.dialog);
    sideBar.setTextView(dialog);
    // The letter listener is registered only if the network was available at creation; otherwise
    // touching the SideBar never moves the list.
    if (NetUtil.isNetAvailable(this)) {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int position = 0;

                // "samevg" fills adapterS and every other type fills adapter. Touching a letter
                // before data arrives is ignored.
                if (ContactsActivityfenzu.this.type.equals("samevg")) {
                    position = adapterS == null ? -1 : adapterS.getPositionForSection(s.charAt(0));
                } else
                    position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));

                // -1, whether from the null check or returned by the adapter, leaves the list
                // where it is.
                if (position != -1) {
                    telListView.setSelection(position);
                }
            }
        });
    }

}

    private void getSamevger() {
        if (NetUtil.isNetAvailable(this)) {
            // The loading dialog opened here is closed in onFinish, after success or failure
            // alike.
            ResponseDialog.showLoading(this);
            List<NameValuePair> params = new ArrayList<>();
            params.add(NetUtil.createParam("areaId",  CLApplication.getInstance().getUser_2().getAreaId()));
            // limit 10000 with start 0 fetches everything in one page; this screen never asks for
            // a further page.
            params.add(NetUtil.createParam("limit", 10000));
            params.add(NetUtil.createParam("start", 0));
            params.add(NetUtil.createParam("dir", ""));
            params.add(NetUtil.createParam("sort", ""));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.PAGEBYCOND), requestParams,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(final String content) {
                            super.onSuccess(content);
                            // Any exception from parsing or from building the list is caught and
                            // ignored, so a bad response leaves the screen unchanged with no
                            // message.
                            try {
                                Gson gson = new Gson();
                                ContactsBean contactsBean = gson.fromJson(content, ContactsBean.class);
                                updateListUISamevger(contactsBean.getRecords());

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


    private void getFriendsFromServer() {
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);
            List<NameValuePair> params = new ArrayList<>();
            // flagFriend is sent only when it is 1; for "focus" it is 0 and the parameter is left
            // out.
            if (flagFriend == 1) {
                params.add(NetUtil.createParam("flagFriend", flagFriend));
            }
            params.add(NetUtil.createParam("idMin", 0));
            params.add(NetUtil.createParam("limit", 10000));
            params.add(NetUtil.createParam("start", 0));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.FOLLOWER), requestParams,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(final String content) {
                            super.onSuccess(content);
                            try {
                                Gson gson = new Gson();
                                FriendsBean contactsBean = gson.fromJson(content, FriendsBean.class);
                                // These records are read through getBeFollowedUser in
                                // updateListUI, which also opens pages by getBeFollowedUid.
                                updateListUI(contactsBean.getRecords());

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
    private void getFollowerFromServer() {
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);
            List<NameValuePair> params = new ArrayList<>();
            params.add(NetUtil.createParam("idMin", 0));
            params.add(NetUtil.createParam("limit", 10000));
            params.add(NetUtil.createParam("start", 0));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.QUERYBEFOLLOWER), requestParams,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(final String content) {
                            super.onSuccess(content);
                            try {
                                Gson gson = new Gson();
                                FriendsBean contactsBean = gson.fromJson(content, FriendsBean.class);
                                // Records from QUERYBEFOLLOWER are read through getFollowUser in
                                // updateListUIfollow, not through getBeFollowedUser as for
                                // FOLLOWER.
                                updateListUIfollow(contactsBean.getRecords());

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

    // 更新列表数据
    private void updateListUIfollow(List<FriendsBean.Records> contacts) {

        for (FriendsBean.Records contact : contacts) {
            String ss = "";
            if (contact.getFollowUser().getRealname() != null) {
                // Toneless pinyin syllables are joined with no separator, e.g. "zhang" and "san"
                // give "zhangsan", uppercased below to "ZHANGSAN"; a null real name keeps the
                // empty default.
                ss = PinyinHelper.convertToPinyinString(contact.getFollowUser().getRealname(), ""
                        , PinyinFormat.WITHOUT_TONE);
            }
            contact.setSortLetter(ss.toUpperCase());
        }
        // Sorting runs after every sort key is set and uses the records' own compareTo, so the
        // adapter receives them already in that order.
        Collections.sort(contacts);
        // An empty list hides the SideBar and shows the no-data text; no footer is added and no
        // adapter is set.
        if (contacts.size() == 0) {
            nodata_rlty.setVisibility(View.VISIBLE);
            sideBar.setVisibility(View.GONE);
            no_data_tv.setText("还没有人关注你");
        } else {
            nodata_rlty.setVisibility(View.GONE);
            sideBar.setVisibility(View.VISIBLE);
            // Mode 0 is passed for this list and mode 1 by updateListUI.
            adapter = new ContactsListAdapterfenzu(this, contacts , 0);
            nums_count_tv.setText(contacts.size()+"位粉丝");
            // The footer is added before setAdapter, which older Android versions require.
            telListView.addFooterView(footView);
            telListView.setAdapter(adapter);
        }
        // Registered in both branches; with an empty list there are no rows for it to fire on.
        telListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // getItem is given the raw position. The footer row has no item, so it is skipped.
                if (view == footView) return;
                // parent.getAdapter() is the ListView's footer-wrapping adapter; with no header
                // views, position maps straight to the record index. This list passes the record's
                // getUid.
                ContactsActivityfenzu.this.startActivity(new Intent(ContactsActivityfenzu.this, UserPageActivity.class)
                        .putExtra("uid", ((FriendsBean.Records) parent.getAdapter().getItem(position)).getUid())

                );
            }


        });
    }

    // 更新列表数据
    private void updateListUI(List<FriendsBean.Records> contacts) {

        for (FriendsBean.Records contact : contacts) {
            String ss = "";
            if (contact.getBeFollowedUser().getRealname() != null) {
                ss = PinyinHelper.convertToPinyinString(contact.getBeFollowedUser().getRealname(), ""
                        , PinyinFormat.WITHOUT_TONE);
            }
            contact.setSortLetter(ss.toUpperCase());
        }
        Collections.sort(contacts);
        if (contacts.size() == 0) {
            nodata_rlty.setVisibility(View.VISIBLE);
            sideBar.setVisibility(View.GONE);
            no_data_tv.setText("你还没有关注任何人");
        } else {
            nodata_rlty.setVisibility(View.GONE);
            sideBar.setVisibility(View.VISIBLE);

            // Mode 1 marks this as the following list for the shared adapter class.
            adapter = new ContactsListAdapterfenzu(this, contacts , 1 );
            nums_count_tv.setText(contacts.size()+"位关注");
            telListView.addFooterView(footView);
            telListView.setAdapter(adapter);
        }
        telListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (view == footView) return;
                // Opens the page of the followed user through getBeFollowedUid, unlike the
                // follower list, which uses getUid.
                ContactsActivityfenzu.this.startActivity(new Intent(ContactsActivityfenzu.this, UserPageActivity.class)
                        .putExtra("uid", ((FriendsBean.Records) parent.getAdapter().getItem(position)).getBeFollowedUid())

                );
            }


        });
    }


    // 更新列表数据
    private void updateListUISamevger(List<ContactsBean.Records> contacts) {
        // Exactly one record shows the no-data text and lists nothing. An empty list falls to the
        // else branch and shows the SideBar with a footer count of 0.
        if (contacts.size() == 1) {

            sideBar.setVisibility(View.GONE);
            nodata_rlty.setVisibility(View.VISIBLE);
            noData = "你的村里目前只有你一个人";
            no_data_tv.setText("你的村里目前只有你一个人");
        }else {
            nodata_rlty.setVisibility(View.GONE);
            sideBar.setVisibility(View.VISIBLE);
            for (ContactsBean.Records contact : contacts) {
                String ss = "";
                if (contact.getRealname() != null) {
                    ss = PinyinHelper.convertToPinyinString(contact.getRealname(), ""
                            , PinyinFormat.WITHOUT_TONE);
                }
                contact.setSortLetter(ss.toUpperCase());
            }
            Collections.sort(contacts);
            // For "samevg" the SideBar listener reads adapterS, so adapter stays null on this
            // screen.
            adapterS = new ContactsListSameVgAdapter(this, contacts);
            nums_count_tv.setText(contacts.size()+"位同村人");
            telListView.addFooterView(footView);
            telListView.setAdapter(adapterS);
        }

        telListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (view == footView) return;
                // Same-area records carry the user id in getId.
                ContactsActivityfenzu.this.startActivity(new Intent(ContactsActivityfenzu.this, UserPageActivity.class)
                        .putExtra("uid", ((ContactsBean.Records) parent.getAdapter().getItem(position)).getId() )
                );
            }
        });
    }

}
