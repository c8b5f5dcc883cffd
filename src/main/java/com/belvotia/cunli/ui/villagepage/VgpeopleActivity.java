/*
 * Shows the members of one village as a pinyin-sorted contact list, loaded in one request of up to
 * 10000 records. The area is the user's own, or the one picked on VillagePageActivity when its
 * fromreport flag is set. Users with group id 2 who are outside that report path also get three
 * tabs (all, in use, pending activation) with counts. Each tab's first visit sends a request
 * filtered by userState, and later visits reuse the list cached in records1, records2 or records3.
 * A separate request fetches unread messages about newly joined villagers, which the list header
 * shows once the first contact list arrives, and the chosen list reaches SearchVgpeopleActivity
 * through the static nowSearchRecords.
 */
package com.belvotia.cunli.ui.villagepage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.ContactsListSameVgAdapter;
import com.belvotia.cunli.bean.ContactsBean;
import com.belvotia.cunli.bean.FriendsMycomments;
import com.belvotia.cunli.customview.CircularImageView;
import com.belvotia.cunli.customview.ScrollViewListview;
import com.belvotia.cunli.customview.SideBar;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.common.VillagePageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.myitems.bean.FansMsgBody;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class VgpeopleActivity extends BaseFrangmentActivity implements View.OnClickListener {
    private LinearLayout ll_search;
    private SideBar sideBar;
    private TextView dialog, vg_name_tv, title_bar_name1;
    private ContactsListSameVgAdapter adapterS;
    /**
     * Latest list returned by getSamevger, whichever tab asked for it; the plain search box hands
     * this list to the search screen.
     */
    private List<ContactsBean.Records> records;
    /**
     * Per-tab caches filled at the end of updateListUISamevger: records1 for all users, records2
     * for in use, records3 for pending activation; each stays null until its tab has loaded once.
     */
    private List<ContactsBean.Records> records1, records2, records3;
    private RelativeLayout contacts_smvg_rlyt, nodata_rlty, rly_addfans;
    private TextView title_bar_name, no_data_tv, nums_count_tv, tv_none, tv_number, tv_useing, tv_all;
    String areaName;
    private ImageView search_iv, delete_head;
    private LinearLayout search_et_layout, ll_tab, lly_head_view;
    private LinearLayout title_ll_back;
    private ListView telListView;
    private View headView, footView;
    private ScrollViewListview mScrollViewListview;
    /**
     * Parsed unread new-villager messages; stays null until the request started from initViews
     * succeeds, and is read only when the list header is built.
     */
    private FriendsMycomments newUserFansadd;
    private QuickAdapter mQuickAdapter;
    /**
     * Selected tab: 1 all, 2 in use (userState 1), 3 pending activation (userState 0); it starts
     * at 1, so the first load is the unfiltered list.
     */
    int type = 1;
    /**
     * Shared with SearchVgpeopleActivity, which is started right after this field is assigned.
     */
    public static List<ContactsBean.Records> nowSearchRecords;   //  是当前所显示的集合
    /**
     * firstTime belongs to tab 1 but also guards the one-time adapter, footer, header and
     * item-listener setup; firsttype2 and firsttype3 only decide whether tabs 2 and 3 need a
     * request and pinyin sorting.
     */
    boolean firstTime = true, firsttype2 = true, firsttype3 = true;
    private String noData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vgpeople_lyt);
        // Views must be bound before initData, because the visibility changes there and the
        // response handlers write into these fields.
        initViews();
        initData();
    }

    private void initData() {
        getSamevger();
        // getSamevger has already started with type 1; tabs, search icon and counts appear only
        // for group id 2 users viewing their own village, and everyone else gets the plain search
        // box.
        if (CLApplication.getInstance().getUser_2().getGroupId() == 2 && !VillagePageActivity.fromreport) {
            ll_tab.setVisibility(View.VISIBLE);
            search_iv.setVisibility(View.VISIBLE);
            getcount();
        } else {
            ll_search.setVisibility(View.VISIBLE);
        }
    }

    // 获取三种状态的个数
    private void getcount() {
        if (NetUtil.isNetAvailable(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            if (VillagePageActivity.fromreport) {
                params.add(NetUtil.createParam("areaId", VillagePageActivity.areaId));
            }
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.GETUSERCOUNT), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        Gson gson = new Gson();
                        ContactsBean bean = gson.fromJson(content, ContactsBean.class);
                        if (bean != null) {
                            // Counts are written only when resultCode is "0"; a parse failure or
                            // any other code leaves the tab labels as the layout defines them.
                            if (bean.resultInfo.resultCode.equals("0")) {
                                tv_all.setText("全部(" + bean.data.totalUserCount + ")");
                                tv_useing.setText("使用中(" + bean.data.usedUserCount + ")");
                                // The pending count is derived, not sent: a total of 30 with 18 in
                                // use shows 待激活(12).
                                tv_none.setText("待激活(" + (bean.data.totalUserCount - bean.data.usedUserCount) + ")");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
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

    private void initViews() {
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        title_ll_back = (LinearLayout) findViewById(R.id.title_ll_back);
        ll_tab = (LinearLayout) findViewById(R.id.ll_tab);

        telListView = (ListView) findViewById(R.id.tel_list);
        search_et_layout = (LinearLayout) findViewById(R.id.search_et_layout);
        vg_name_tv = (TextView) findViewById(R.id.vg_name_tv);
        title_bar_name1 = (TextView) findViewById(R.id.title_bar_name1);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_useing = (TextView) findViewById(R.id.tv_useing);
        tv_none = (TextView) findViewById(R.id.tv_none);
        tv_all.setOnClickListener(this);
        tv_useing.setOnClickListener(this);
        tv_none.setOnClickListener(this);

        search_iv = (ImageView) findViewById(R.id.search_iv);
        // The village name is set only when the user's area name is non-null and non-empty; in the
        // report path the title shows VillagePageActivity's area name and the village label is
        // hidden.
        if (CLApplication.getInstance().getUser_2() != null && CLApplication.getInstance().getUser_2().getAreaName() != null) {
            if (!"".equals(CLApplication.getInstance().getUser_2().getAreaName())) {
                if (VillagePageActivity.fromreport) {
                    vg_name_tv.setVisibility(View.GONE);
                    title_bar_name1.setText(VillagePageActivity.areaName);
                } else {
                    vg_name_tv.setText(CLApplication.getInstance().getUser_2().getAreaName());

                }
            }
        }
        contacts_smvg_rlyt = (RelativeLayout) findViewById(R.id.contacts_smvg_rlyt);
        title_bar_name = (TextView) findViewById(R.id.title_bar_name);
        nodata_rlty = (RelativeLayout) findViewById(R.id.nodata_rlty);
        no_data_tv = (TextView) findViewById(R.id.no_data_tv);
        // Inflated once here to hold the member count text; the first updateListUISamevger call
        // attaches it to the list.
        footView = View.inflate(this, R.layout.list_item_footview, null);
        nums_count_tv = (TextView) footView.findViewById(R.id.nums_count_tv);
        title_ll_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        // Started before the contact list, so the messages have a chance to arrive before the
        // header is built; if they arrive later, the header part stays hidden.
        getFansHeadData();
        search_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen receives the cached list of the currently selected tab.
                if (type == 1) {
                    nowSearchRecords = records1;    // 设为点击搜索时显示的集合
                    startActivity(new Intent(VgpeopleActivity.this, SearchVgpeopleActivity.class));
                } else if (type == 2) {
                    nowSearchRecords = records2;    // 设为点击搜索时显示的集合
                    startActivity(new Intent(VgpeopleActivity.this, SearchVgpeopleActivity.class));
                } else if (type == 3) {
                    nowSearchRecords = records3;    // 设为点击搜索时显示的集合
                    startActivity(new Intent(VgpeopleActivity.this, SearchVgpeopleActivity.class));
                }
            }
        });
        search_et_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plain search box passes records, the list from the most recent response.
                nowSearchRecords = records;    // 设为点击搜索时显示的集合
                startActivity(new Intent(VgpeopleActivity.this, SearchVgpeopleActivity.class));
            }
        });
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                if (adapterS != null) {
                    // getPositionForSection gives -1 when no entry matches the touched letter, in
                    // which case the list is not moved.
                    int position = adapterS.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        telListView.setSelection(position);
                    }
                }
            }
        });
    }

    private void getFansHeadData() {
        if (NetUtil.isNetAvailable(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Asks for the first page of unread (isRead 0) messages of category 3, the same
            // category doread marks as read.
            params.add(NetUtil.createParam("dir", ""));
            params.add(NetUtil.createParam("limit", ""));
            params.add(NetUtil.createParam("catId", 3));
            params.add(NetUtil.createParam("idMin", ""));
            params.add(NetUtil.createParam("sort", ""));
            params.add(NetUtil.createParam("isRead", 0));
            params.add(NetUtil.createParam("start", "0"));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.SYSMESSAGEPAGE), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        Gson gson = new Gson();
                        // A parse failure is swallowed and leaves newUserFansadd as it was.
                        newUserFansadd = gson.fromJson(content, FriendsMycomments.class);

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
                }
            });
        } else {
            ToastUtils.ShowToastMessage(R.string.nonet, this);
        }
    }

    private void listViewHeadView() {
        // Built from the first contact list result; the header carries the new-villager messages
        // in its own nested ScrollViewListview.
        headView = LayoutInflater.from(this).inflate(R.layout.user_fans_fragment_head_layout, null);
        lly_head_view = (LinearLayout) headView.findViewById(R.id.lly_head_view);
        rly_addfans = (RelativeLayout) headView.findViewById(R.id.rly_addfans);
        delete_head = (ImageView) headView.findViewById(R.id.delete_head);
        delete_head.setOnClickListener(this);
        tv_number = (TextView) headView.findViewById(R.id.tv_number);
        mScrollViewListview = (ScrollViewListview) headView.findViewById(R.id.slistview);
        lly_head_view = (LinearLayout) headView.findViewById(R.id.lly_head_view);
        mQuickAdapter = new QuickAdapter<FriendsMycomments.Records>(this, R.layout.user_fans_fragment_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, FriendsMycomments.Records item) {
                // Each message body is itself JSON; if it fails to parse, bean stays null, the
                // exception is logged and the row's texts are left unset.
                FansMsgBody bean = null;
                try {
                    Gson gson = new Gson();
                    bean = gson.fromJson(item.getMsgBody(), FansMsgBody.class);
                    helper.setText(R.id.tel_name_tv, bean.getRealName());
                    helper.setText(R.id.tv_time, Tools.formatTime(bean.getGmtCreated() + ""));
                    helper.setText(R.id.areaname_tv, bean.getAreaName());
                    CircularImageView circularImageView = helper.getView(R.id.tel_avatar_iv);
                    if (bean.getUserImg() != null && !"".equals(bean.getUserImg())) {
                        Utiles.toImageLoage(bean.getUserImg(), circularImageView);
                        // Border colour: gender 1 uses the boy colour, any other non-null value
                        // the girl colour, and null gives white.
                        if (bean.getGender() != null) {
                            if (bean.getGender() == 1) {//男
                                circularImageView.setBorderColor(context.getResources().getColor(R.color.img_boy_color));
                            } else { // 女
                                circularImageView.setBorderColor(context.getResources().getColor(R.color.img_girl_color));
                            }
                        } else {
                            circularImageView.setBorderColor(context.getResources().getColor(R.color.white));
                        }

                    } else {
                        // Without an image URL the default avatar is shown with a white border.
                        circularImageView.setImageResource(R.drawable.friends_noiv);
                        circularImageView.setBorderColor(context.getResources().getColor(R.color.white));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into an effectively final local so the click listener can capture it.
                FansMsgBody finalBean = bean;
                helper.getView(R.id.address_rlty).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // A stored token counts as logged in and opens that user's page by uid;
                        // otherwise the login screen opens with the login transition.
                        if (PreferencesUtils.getString(VgpeopleActivity.this, CLConfig.TOKEN) != null) {
                            startActivity(new Intent(VgpeopleActivity.this, UserPageActivity.class).putExtra("uid", finalBean.getUid()));
                        } else {
                            startActivity(new Intent(VgpeopleActivity.this, RegisterLoginInActivity.class));
                            overridePendingTransition(R.anim.to_login_enter,
                                    R.anim.to_login_exit);
                        }
                    }
                });
            }
        };
        // newUserFansadd is filled by the asynchronous request started in initViews; if that
        // response has not arrived or failed to parse, the new villagers part stays hidden.
        if (newUserFansadd != null && newUserFansadd.getRecords() != null && newUserFansadd.getRecords().size() > 0) {
            rly_addfans.setVisibility(View.VISIBLE);
            tv_number.setText("最近又新加入了" + newUserFansadd.getRecords().size() + "个同村人");
            mQuickAdapter.addAll(newUserFansadd.getRecords());
        } else {
            rly_addfans.setVisibility(View.GONE);
        }
        // The header goes onto the main list, so while it is shown every contact row sits one
        // position further down.
        mScrollViewListview.setAdapter(mQuickAdapter);
        telListView.addHeaderView(headView);

    }

    /**
     * 设置已读
     */
    public void doread() {
        // Marks category 3 messages as read on the server; both callbacks ignore the outcome, so
        // the header is removed in onClick whether or not this succeeds.
        Map<String, String> map = new HashMap<String, String>();
        map.put("catId", "3");
        HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.SYSMESSAGESETREAD), map, new IRsCallBack() {
            @Override
            public void successful(Object data, String json) {
            }

            @Override
            public boolean fail(Object data, String json) {
                return false;
            }
        });
    }

    private void getSamevger() {
        if (NetUtil.isNetAvailable(this)) {
            // The dialog is closed in onFinish, which runs after success or failure.
            ResponseDialog.showLoading(this);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The report path uses the area picked on VillagePageActivity; otherwise the logged-in
            // user's own area is used.
            if (VillagePageActivity.fromreport) {
                params.add(NetUtil.createParam("areaId", VillagePageActivity.areaId));
            } else {
                params.add(NetUtil.createParam("areaId", CLApplication.getInstance().getUser_2().getAreaId()));
            }
            // start 0 and limit 10000 ask for up to 10000 members in a single page, so the side
            // bar and search work on the whole returned list.
            params.add(NetUtil.createParam("limit", 10000));
            params.add(NetUtil.createParam("start", 0));
            params.add(NetUtil.createParam("dir", ""));
            params.add(NetUtil.createParam("sort", ""));
            // Tab 1 sends no userState and gets every user; tab 2 sends 1 and tab 3 sends 0.
            if (type == 2) {
                params.add(NetUtil.createParam("userState", "1"));
            } else if (type == 3) {
                params.add(NetUtil.createParam("userState", "0"));
            }
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.PAGEBYCOND), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        Gson gson = new Gson();
                        ContactsBean bean = gson.fromJson(content, ContactsBean.class);
                        // A null bean throws inside the try and is only logged, leaving the list
                        // on screen unchanged.
                        records = bean.getRecords();
                        updateListUISamevger(bean.getRecords());
                    } catch (Exception e) {
                        e.printStackTrace();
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


    private void updateListUISamevger(List<ContactsBean.Records> contacts) {
        // Exactly one record is treated as the user alone: no side bar or search box, and its sort
        // letter is set to "1" without pinyin conversion.
        if (contacts.size() == 1) {
            // 只有自己一个人
            sideBar.setVisibility(View.GONE);
            nodata_rlty.setVisibility(View.GONE);
            search_et_layout.setVisibility(View.GONE);
            contacts.get(0).setSortLetter("1");//列表下面的小字母
            // The first result creates the adapter and attaches footer and header; later results
            // only swap the adapter's data.
            if (firstTime) {
                adapterS = new ContactsListSameVgAdapter(this, contacts);
                telListView.addFooterView(footView);
                telListView.setAdapter(adapterS);
                listViewHeadView();
            } else {
                adapterS.replaceAll(contacts);
            }
            // Tab 3 sets no message here, so the footer keeps its previous text.
            if (type == 1) {
                nums_count_tv.setText("你的村里目前只有你一个人");
                noData = "你的村里目前只有你一个人";
                no_data_tv.setText("你的村里目前只有你一个人");
            } else if (type == 2) {
                nums_count_tv.setText("你的村里目前使用中的只有你一个人");
                noData = "你的村里目前使用中的只有你一个人";
                no_data_tv.setText("你的村里目前使用中的只有你一个人");
            }
        } else {
            nodata_rlty.setVisibility(View.GONE);
            sideBar.setVisibility(View.VISIBLE);
            search_et_layout.setVisibility(View.VISIBLE);
            // Pinyin conversion and sorting run only the first time a tab's list arrives; later
            // visits pass the cached records1, records2 or records3, which are already sorted.
            if ((type == 1 && firstTime) || (type == 2 && firsttype2) || (type == 3 && firsttype3)) {
                for (int i = 0; i < contacts.size(); i++) {//先将姓名转为大写拼音
                    String s;
                    if (contacts.get(i) != null) {
                        if (contacts.get(i).getRealname() != null) {
                            // The whole name in toneless pinyin is upper-cased below and stored as
                            // the sort letter; a null name or an empty result stores "1" instead.
                            s = PinyinHelper.convertToPinyinString(contacts.get(i).getRealname(), "", PinyinFormat.WITHOUT_TONE);
                        } else {
                            s = "";
                        }
                        if (!"".equals(s) && s.toUpperCase() != null && !"".equals(s.toUpperCase())) {
                            contacts.get(i).setSortLetter(s.toUpperCase());//列表下面的小字母
                        } else {
                            contacts.get(i).setSortLetter("1");//列表下面的小字母
                        }
                    } else {
                        contacts.remove(i);
                    }
                }
                try {
                    // Sorts by the natural ordering of ContactsBean.Records; if it throws, the
                    // error is logged and the list keeps its arrival order.
                    Collections.sort(contacts); // 根据a-z进行排序操作代码
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Same one-time setup as the single-member case; an empty list also reaches this
            // branch and shows a count of 0.
            if (firstTime) {
                adapterS = new ContactsListSameVgAdapter(this, contacts);
                telListView.setAdapter(adapterS);
                telListView.addFooterView(footView);
                listViewHeadView();
            } else {
                adapterS.replaceAll(contacts);
            }
            // Footer count per tab, e.g. 25 records on tab 2 show 25位使用中的同村人.
            if (type == 1) {
                nums_count_tv.setText(contacts.size() + "位同村人");
            } else if (type == 2) {
                nums_count_tv.setText(contacts.size() + "位使用中的同村人");
            } else if (type == 3) {
                nums_count_tv.setText(contacts.size() + "位待激活的同村人");
            }
        }
        // Registered with the first list only, so the listener is not added again on later loads
        // or tab switches.
        if (firstTime) {
            telListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // The adapter index is position minus the header views currently shown;
                        // tapping the header gives -1 and the footer gives an index past the
                        // end, both caught by the catch.
                        startActivity(new Intent(VgpeopleActivity.this, UserPageActivity.class).putExtra("uid", adapterS.getItem(position - telListView.getHeaderViewsCount()).getId()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
        // Caches the sorted list and clears that tab's first-load flag, so onClick redraws it from
        // the cache instead of sending another request.
        if (type == 1) {
            firstTime = false;
            records1 = contacts;
        } else if (type == 2) {
            firsttype2 = false;
            records2 = contacts;

        } else if (type == 3) {
            firsttype3 = false;
            records3 = contacts;

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_head:
                // Marks the new-villager messages read on the server and removes the header from
                // the list.
                doread();
                telListView.removeHeaderView(headView);
                break;
            case R.id.tv_all:
                // Tapping the selected tab again does nothing; otherwise the tabs are restyled,
                // then the list is requested on the tab's first visit or redrawn from its cache.
                if (type != 1) {
                    type = 1;
                    tv_all.setTextColor(Color.WHITE);
                    tv_all.setBackgroundResource(R.drawable.tab_left_y);
                    tv_useing.setTextColor(Color.RED);
                    tv_useing.setBackgroundColor(Color.TRANSPARENT);
                    tv_none.setTextColor(Color.RED);
                    tv_none.setBackgroundColor(Color.TRANSPARENT);
                    if (firstTime) {
                        getSamevger();
                    } else {
                        updateListUISamevger(records1);
                    }
                }
                break;
            case R.id.tv_useing:
                if (type != 2) {
                    type = 2;
                    tv_all.setTextColor(Color.RED);
                    tv_all.setBackgroundColor(Color.TRANSPARENT);
                    tv_useing.setTextColor(Color.WHITE);
                    // Unlike the outer tabs, the middle tab uses a solid red background instead of
                    // a drawable.
                    tv_useing.setBackgroundColor(Color.RED);
                    tv_none.setTextColor(Color.RED);
                    tv_none.setBackgroundColor(Color.TRANSPARENT);
                    if (firsttype2) {
                        getSamevger();
                    } else {
                        updateListUISamevger(records2);
                    }
                }
                break;
            case R.id.tv_none:
                if (type != 3) {
                    type = 3;
                    tv_all.setTextColor(Color.RED);
                    tv_all.setBackgroundColor(Color.TRANSPARENT);
                    tv_useing.setTextColor(Color.RED);
                    tv_useing.setBackgroundColor(Color.TRANSPARENT);
                    tv_none.setTextColor(Color.WHITE);
                    tv_none.setBackgroundResource(R.drawable.tab_right_y);
                    if (firsttype3) {
                        getSamevger();
                    } else {
                        updateListUISamevger(records3);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset so the static field no longer refers to this screen's list once it is destroyed.
        nowSearchRecords = null;
    }
}
