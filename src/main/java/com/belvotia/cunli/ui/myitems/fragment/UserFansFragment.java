/*
 * Shows the signed-in user's followers as a list sorted by the pinyin of each follower's real
 * name, with a letter side bar for jumping and an optional header of recent new-follower messages.
 * onCreateView reads the stored token and calls initViews, which starts two independent requests.
 * getFansHeadData stores its parsed result in newUserFansadd. getFollowerFromServer passes
 * non-empty records to updateListUIfollow, which sorts them, sets the adapter and then builds the
 * header from whatever newUserFansadd holds at that moment. Tapping the header's delete icon posts
 * a mark-read request and removes the header; row taps open a user page when a token is stored,
 * otherwise the login screen.
 */
package com.belvotia.cunli.ui.myitems.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.belvotia.cunli.adapter.ContactsListAdapterfenzu;
import com.belvotia.cunli.bean.FriendsBean;
import com.belvotia.cunli.bean.FriendsMycomments;
import com.belvotia.cunli.customview.CircularImageView;
import com.belvotia.cunli.customview.ScrollViewListview;
import com.belvotia.cunli.customview.SideBar;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.myitems.bean.FansMsgBody;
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

public class UserFansFragment extends Fragment implements View.OnClickListener {
    private LinearLayout title_ll_back;
    private TextView title_bar_name;
    private TextView dialog;

    private RelativeLayout nodata_rlty;
    private TextView no_data_tv;

    private SideBar sideBar;
    private ContactsListAdapterfenzu adapter;
    private ListView telListView;

    private QuickAdapter mQuickAdapter;
    private LinearLayout lly_head_view;
    private View headView;
    private View mView;

    private RelativeLayout rly_addfans;
    private ScrollViewListview mScrollViewListview;
    private TextView tv_number;

    private ImageView delete_head;

    /**
     * Read once in onCreateView; when it is the empty string the follower request leaves out the t
     * parameter.
     */
    private String token = "";

    /**
     * Parsed head-data response, assigned only when getFansHeadData parses successfully and read
     * only by listViewHeadView; it stays null until then.
     */
    private FriendsMycomments newUserFansadd;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       mView=inflater. inflate(R.layout.activity_user_fans_fragment, null);
        // Must be read before initViews, because getFollowerFromServer decides whether to send the
        // t parameter from this value.
        token=PreferencesUtils.getString(getActivity(),CLConfig.TOKEN);
        initViews();
        return mView;
    }

    /**
     * Posts catId 2 to the mark-read endpoint through HttpManager and only prints the reply; it
     * runs when the header's delete icon is tapped, just before the header is removed.
     */
    private void dojson() {
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("catId", "2");
        HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.SYSMESSAGESETREAD), maps, new IRsCallBack() {
            @Override
            public void successful(Object tag, String jsonObj) {

                System.out.println(jsonObj+"-------");
            }

            @Override
            public boolean fail(Object tag, String jsonObj) {
                return false;
            }
        });
    }

    private void initViews() {

        telListView = (ListView) mView.findViewById(R.id.tel_list);
        title_bar_name = (TextView) mView.findViewById(R.id.title_bar_name);
        nodata_rlty= (RelativeLayout) mView.findViewById(R.id.nodata_rlty);
        no_data_tv= (TextView) mView.findViewById(R.id.no_data_tv);
        // 加载列表数据
       getFansHeadData();
        // Both requests run asynchronously and neither waits for the other, so the header only has
        // data if the head request has finished before the follower list is built.
        getFollowerFromServer();

        sideBar = (SideBar) mView.findViewById(R.id.sidrbar);
        dialog = (TextView) mView.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        // 设置右侧[A-Z]快速导航栏触摸监听

        if(NetUtil.isNetAvailable(getActivity())) {
            // The listener is installed only if the network was available when the view was
            // created; later touches jump the list to the first row of the touched letter.
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s) {
                    // 该字母首次出现的位置
                    int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
                    // -1 covers both a null adapter, which is the case before follower data
                    // arrives, and a letter with no matching row; either way the list does not
                    // move.
                    if (position != -1) {
                        telListView.setSelection(position);
                    }

                }
            });
        }
    }

    /**
     * Builds the header view with a nested list of recent follower messages from newUserFansadd
     * and attaches it to telListView; it is called from updateListUIfollow only after a non-empty
     * follower list has been given its adapter.
     */
    private void listViewHeadView(){

        headView = LayoutInflater.from(getActivity()).inflate(R.layout.user_fans_fragment_head_layout, null);
        lly_head_view = (LinearLayout) headView.findViewById(R.id.lly_head_view);
        rly_addfans = (RelativeLayout) headView.findViewById(R.id.rly_addfans);
        delete_head = (ImageView) headView.findViewById(R.id.delete_head);
        delete_head.setOnClickListener(this);

        tv_number= (TextView) headView.findViewById(R.id.tv_number);
        mScrollViewListview= (ScrollViewListview) headView.findViewById(R.id.slistview);
        lly_head_view = (LinearLayout) headView.findViewById(R.id.lly_head_view);

        // Each row binds one message record; a failure while binding is printed and leaves the row
        // partly filled instead of stopping the list.
        mQuickAdapter = new QuickAdapter<FriendsMycomments.Records>(getActivity(), R.layout.user_fans_fragment_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, FriendsMycomments.Records item) {
                FansMsgBody bean =null;
                try {

                     // The record's msgBody is itself a JSON string, so it is parsed separately
                     // into FansMsgBody before any field can be shown.
                     bean = new Gson().fromJson(item.getMsgBody(), FansMsgBody.class);

                    helper.setText(R.id.tel_name_tv,bean.getRealName());

                    // gmtCreated is turned into a string before Tools.formatTime gets it.
                    helper.setText(R.id.tv_time,  Tools.formatTime(bean.getGmtCreated()+""));
                    helper.setText(R.id.areaname_tv,  bean.getAreaName());

                    CircularImageView circularImageView= (CircularImageView) helper.getView(R.id.tel_avatar_iv);

                    // A null or empty image URL shows the default drawable with a white border;
                    // otherwise the image is loaded and the border follows gender.
                    if (bean.getUserImg()==null||"".equals(bean.getUserImg())) {
                        circularImageView.setImageResource(R.drawable.friends_noiv);
                        circularImageView.setBorderColor(context.getResources().getColor(R.color.white));
                    }else {
                        Utiles.toImageLoage(bean.getUserImg(),circularImageView );
                        // Gender 1 gives the boy colour, any other non-null value the girl colour,
                        // and null a white border.
                        if (bean.getGender() != null) {
                            if (bean.getGender() == 1) {
                                circularImageView.setBorderColor(context.getResources().getColor(R.color.img_boy_color));
                            } else {
                                circularImageView.setBorderColor(context.getResources().getColor(R.color.img_girl_color));
                            }
                        } else {
                            circularImageView.setBorderColor(context.getResources().getColor(R.color.white));
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // finalBean is null only when parsing threw or returned null; the click handler
                // then ignores taps on that row.
                final FansMsgBody finalBean = bean;
                helper.getView(R.id.address_rlty).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (finalBean == null) {
                            return;
                        }
                        // A stored token opens the sender's user page with its uid; without one
                        // the login screen opens with its own transition animation.
                        if (PreferencesUtils.getString(getActivity(), CLConfig.TOKEN) != null) {
                            startActivity(new Intent(getActivity(), UserPageActivity.class).putExtra("uid", finalBean.getUid()));

                        } else {
                            startActivity(new Intent(getActivity(), RegisterLoginInActivity.class));
                            getActivity().overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                        }
                    }
                });

            }
        };
        // The banner shows the record count, so 3 records give the text "最近又涨了3个粉丝啦"; with null or
        // no records it is hidden.
        if (newUserFansadd != null && newUserFansadd.getRecords()!=null&& newUserFansadd.getRecords().size()>0){
            rly_addfans.setVisibility(View.VISIBLE);

            tv_number.setText("最近又涨了"+ newUserFansadd.getRecords().size()+"个粉丝啦");

        }else {
            rly_addfans.setVisibility(View.GONE);
        }
        if (newUserFansadd != null && newUserFansadd.getRecords() != null) {
            // The same records fill the nested list inside the header.
            mQuickAdapter.addAll(newUserFansadd.getRecords());
        }
        mScrollViewListview.setAdapter(mQuickAdapter);
        telListView.addHeaderView(headView);

    }

    /**
     * 从服务器获取粉丝头信息
     */
    private void getFansHeadData() {
        // Without network only a toast is shown and newUserFansadd stays null, so no header banner
        // appears.
        if (NetUtil.isNetAvailable(getActivity())) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("dir", ""));
            params.add(NetUtil.createParam("limit", ""));
            params.add(NetUtil.createParam("catId", 2));
            params.add(NetUtil.createParam("idMin", ""));
            params.add(NetUtil.createParam("sort", ""));
            params.add(NetUtil.createParam("isRead", 0));
            // start is sent as the string "0", and the other paging fields are sent empty.
            params.add(NetUtil.createParam("start", "0"));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.SYSMESSAGEPAGE), requestParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        // Only the field is set here and no view is updated; if parsing throws,
                        // the exception is dropped and the field keeps its previous value.
                        newUserFansadd = new Gson().fromJson(content, FriendsMycomments.class);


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
            ToastUtils.ShowToastMessage(R.string.nonet, getActivity());
        }
    }

    /**
     * 从服务器获取关注信息
     */
    private void getFollowerFromServer() {
        if (NetUtil.isNetAvailable(getActivity())) {

            // The loading dialog is closed again in onFinish.
            ResponseDialog.showLoading(getActivity());

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("idMin", 0));
            // limit 10000 starting at 0 asks for the whole follower list in a single page.
            params.add(NetUtil.createParam("limit", 10000));

            params.add(NetUtil.createParam("start", 0));
            if (!"".equals(token)){
                params.add(NetUtil.createParam("t", token));
            }
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.QUERYBEFOLLOWER, requestParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        FriendsBean bean = new Gson().fromJson(content, FriendsBean.class);
                        // A missing or empty records list shows the no-followers text and hides
                        // the side bar instead of building the list.
                        if (bean.getRecords() != null && !bean.getRecords().isEmpty()) {
                            updateListUIfollow(bean.getRecords());
                        } else {
                            nodata_rlty.setVisibility(View.VISIBLE);
                            sideBar.setVisibility(View.GONE);
                            no_data_tv.setText("还没有任何人关注你");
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
                    ResponseDialog.closeLoading();
                }
            });
        } else {
            ToastUtils.ShowToastMessage(R.string.nonet, getActivity());
        }
    }

    /**
     * Gives each record a sort key from its followUser's real name, drops records without a
     * followUser, sorts the rest, then shows either the list with its header or the empty state.
     */
    private void updateListUIfollow(List<FriendsBean.Records> contacts) {
        String ss;
        for (int i = 0; i< contacts.size(); i++) {

            // Removing at i and then decrementing i makes the next pass check the element that
            // slid into slot i; for [A, null, B], B is checked at index 1 after the null entry
            // goes.
            if (contacts.get(i).getFollowUser()!=null) {
                if (contacts.get(i).getFollowUser().getRealname()!=null){
                    // The name becomes tone-free pinyin with no separator, and its upper-case form
                    // is stored as the sort key.
                    ss = PinyinHelper.convertToPinyinString(contacts.get(i).getFollowUser().getRealname(), "", PinyinFormat.WITHOUT_TONE);
                }else {
                    ss="";
                }
                // A null name or empty pinyin gets the key "1", so it sorts apart from the letter
                // keys.
                if ("".equals(ss)||(ss.toUpperCase())==null||"".equals(ss.toUpperCase())) {
                    contacts.get(i).setSortLetter("1");
                }else {
                    contacts.get(i).setSortLetter((ss.toUpperCase()));
                }
            } else {
                contacts.remove(i);
                i--;
            }


        }
        // Sorting uses the records' natural ordering; any exception from it is printed and the
        // list is shown in whatever order it has.
        try {
            // 根据a-z进行排序源数据
            Collections.sort(contacts);

        }
        catch(Exception e){
            e.printStackTrace();
        }
        // The list can become empty here even after a non-empty response, if every record lacked a
        // followUser.
        if (contacts.size()==0){
            nodata_rlty.setVisibility(View.VISIBLE);
            sideBar.setVisibility(View.GONE);
            no_data_tv.setText("还没有任何人关注你");
        }else {
            nodata_rlty.setVisibility(View.GONE);
            sideBar.setVisibility(View.VISIBLE);
            // Passes 0 as the adapter's mode, where the following list passes 1.
            adapter = new ContactsListAdapterfenzu(getActivity(), contacts,0);
            telListView.setAdapter(adapter);
            // Runs each time a non-empty list is built.
            listViewHeadView();
        }

        // The click listener is set even when the list is empty.
        telListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header positions give no FriendsBean.Records item, so taps on the header area
                // are ignored here.
                if (!(parent.getAdapter().getItem(position) instanceof FriendsBean.Records)) {
                    return;
                }
                if (PreferencesUtils.getString(getActivity(),CLConfig.TOKEN )!=null) {
                    startActivity(new Intent(getActivity(),UserPageActivity.class).putExtra("uid", ((FriendsBean.Records) parent.getAdapter().getItem(position)).getUid()));

                } else {
                    startActivity(new Intent(getActivity(),RegisterLoginInActivity.class));
                    getActivity().overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the header's delete icon is handled: the server is told the messages are read and
        // the header is removed locally at once, without waiting for the reply.
        switch (v.getId()) {
            case R.id.delete_head:
                dojson();
                telListView.removeHeaderView(headView);

                break;
        }
    }

    /**
     * 将这类信息设为已读
     */
    private void setRead(){
        if (NetUtil.isNetAvailable(getActivity())){

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("catId", 2));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.SYSMESSAGESETREAD), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);

                    try{
                        System.out.println(content);
                    }catch(Exception e){

                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();

                }
            });

        }else{
            ToastUtils.ShowToastMessage(getString(R.string.nonet),getActivity());
        }
    }

}
