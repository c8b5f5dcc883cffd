/*
 * Shows the users the signed-in user follows, sorted by the pinyin of each followed user's real
 * name, with a letter side bar that jumps the list. onCreateView reads the stored token and calls
 * initViews, which starts getFriendsFromServer. A non-empty response goes to updateListUI, which
 * builds sort keys from beFollowedUser, drops records without one, sorts and sets the adapter, or
 * shows the empty state. Row taps open the followed user's page when a token is stored, otherwise
 * the login screen.
 */
package com.belvotia.cunli.ui.myitems.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.ContactsListAdapterfenzu;
import com.belvotia.cunli.bean.FriendsBean;
import com.belvotia.cunli.customview.SideBar;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;

public class UserFocusFragment extends Fragment {
    private TextView title_bar_name;
    private TextView dialog;

    private LinearLayout title_ll_back;

    private RelativeLayout nodata_rlty;
    private TextView no_data_tv;

    private SideBar sideBar;
    private ContactsListAdapterfenzu adapter;
    private ListView telListView;

    private View mView;
    /**
     * Read once in onCreateView; the t parameter is sent only when it is not the empty string.
     */
    private String token = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            mView= inflater.inflate(R.layout.activity_user_focus_fragment, null);

        token= PreferencesUtils.getString(getActivity(),CLConfig.TOKEN);

        initViews();
        return mView;

    }

    private void initViews() {

        telListView = (ListView) mView.findViewById(R.id.tel_list);
        title_bar_name = (TextView) mView.findViewById(R.id.title_bar_name);
        nodata_rlty= (RelativeLayout) mView.findViewById(R.id.nodata_rlty);
        no_data_tv= (TextView) mView.findViewById(R.id.no_data_tv);
        // 加载列表数据
        getFriendsFromServer();

        sideBar = (SideBar) mView.findViewById(R.id.sidrbar);
        dialog = (TextView) mView.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        // 设置右侧[A-Z]快速导航栏触摸监听

        if(NetUtil.isNetAvailable(getActivity())) {
            // Installed only if the network was available at creation; the adapter is null until
            // data arrives, giving -1 and no jump.
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s) {
                    // 该字母首次出现的位置
                    int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        telListView.setSelection(position);
                    }

                }
            });
        }
    }

    /**
     * 从服务器获取关注信息
     */
    private void getFriendsFromServer() {
        // Without network only a toast appears and the list stays empty.
        if (NetUtil.isNetAvailable(getActivity())) {

            ResponseDialog.showLoading(getActivity());

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("idMin", 0));
            // limit 10000 starting at 0 asks for the whole following list in a single page.
            params.add(NetUtil.createParam("limit", 10000));
            params.add(NetUtil.createParam("start", 0));
            if (!"".equals(token)){
                params.add(NetUtil.createParam("t", token));
            }
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.FOLLOWER, requestParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        FriendsBean bean = new Gson().fromJson(content, FriendsBean.class);
                        // A missing or empty records list shows the "not following anyone" text
                        // and hides the side bar.
                        if (bean.getRecords() != null && !bean.getRecords().isEmpty()) {
                           updateListUI(bean.getRecords());
                        } else {
                            nodata_rlty.setVisibility(View.VISIBLE);
                            sideBar.setVisibility(View.GONE);
                            no_data_tv.setText("你还没有关注任何人");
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
     * Same steps as the follower list, but the sort key comes from beFollowedUser, no header is
     * added, and the adapter mode is 1.
     */
    private void updateListUI(List<FriendsBean.Records> contacts) {
        String ss;
        for (int k = 0; k< contacts.size(); k++) {

            // Records without a beFollowedUser are removed; decrementing k makes the element that
            // slides into slot k get checked next.
            if (contacts.get(k).getBeFollowedUser()!=null) {
                if (contacts.get(k).getBeFollowedUser().getRealname()!=null){
                    // Tone-free pinyin with no separator, upper-cased, becomes the sort key; a
                    // null name or empty pinyin gets "1" instead.
                    ss = PinyinHelper.convertToPinyinString(contacts.get(k).getBeFollowedUser().getRealname(), "", PinyinFormat.WITHOUT_TONE);
                }else {
                    ss="";
                }
                if ("".equals(ss)||(ss.toUpperCase())==null||"".equals(ss.toUpperCase())) {
                    contacts.get(k).setSortLetter("1");
                }else {
                    contacts.get(k).setSortLetter((ss.toUpperCase()));
                }
            } else {
                contacts.remove(k);
                k--;
            }


        }
        // Any exception from sorting is printed and the list keeps whatever order it has.
        try {
            // 根据a-z进行排序源数据
            Collections.sort(contacts);

        }
        catch(Exception e){
            e.printStackTrace();
        }
        // The list can be empty here if every record lacked a beFollowedUser.
        if (contacts.size()==0){
            nodata_rlty.setVisibility(View.VISIBLE);
            sideBar.setVisibility(View.GONE);
            no_data_tv.setText("你还没有关注任何人");
        }else {
            nodata_rlty.setVisibility(View.GONE);
            sideBar.setVisibility(View.VISIBLE);
            adapter = new ContactsListAdapterfenzu(getActivity(), contacts,1);
            telListView.setAdapter(adapter);
        }
        // With no header, every position maps directly to a record, so the item is cast without a
        // type check.
        telListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PreferencesUtils.getString(getActivity(),CLConfig.TOKEN )!=null) {
                    // The page opened is the followed user's, taken from beFollowedUid rather than
                    // the record's own uid.
                    startActivity(new Intent(getActivity(),UserPageActivity.class).putExtra("uid", ((FriendsBean.Records) parent.getAdapter().getItem(position)).getBeFollowedUid()));

                } else {
                    startActivity(new Intent(getActivity(),RegisterLoginInActivity.class));
                    getActivity().overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                }
            }
        });
    }

}
