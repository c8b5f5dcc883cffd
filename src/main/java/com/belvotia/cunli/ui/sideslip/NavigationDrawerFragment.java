/*
 * Side drawer menu that shows the signed-in user's profile summary and links to that user's pages.
 * Each resume, and each call to openDeawer, posts to the user-detail endpoint, parses the reply
 * into a UsergetBean, stores it in CLApplication and then fills the header views from the user
 * cached there. Clicks all go through one onClick switch. It adds the cached user's id to the
 * extras when one exists, and it sends some entries to the login screen when no token or user is
 * cached. The host activity must call setUp before openDeawer can work.
 */
package com.belvotia.cunli.ui.sideslip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.UsergetBean;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.common.ActiviesActivity;
import com.belvotia.cunli.ui.common.FocusActivity;
import com.belvotia.cunli.ui.common.PhotosActivity;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.common.VillagePageActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.seelaw.SeeLawListActivity;
import com.belvotia.cunli.ui.shoping.integration.controller.IntegrationShop;
import com.belvotia.cunli.util.ActivityUtil;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class NavigationDrawerFragment extends Fragment implements View.OnClickListener {

    private ImageView avatar_iv;
    private TextView group;
    private TextView cun;
    private TextView gui_cun;
    private TextView time;
    private TextView name;
    private ImageView headimg;
    private ImageView weather_iv;
    private TextView my_points_tv;
    private TextView my_actives_tv;
    private TextView tv_back_list;
    private TextView my_seelaw_video_tv;
    private TextView my_native_video_tv;
    private View view5;
    private TextView name_tv;
    private TextView bean_texts;
    private TextView fans_texts;
    private TextView villa_texts;
    private TextView adress_tv;
    private TextView my_photos_tv;
    private TextView my_pointscount_tv;
    private TextView my_activescount_tv;
    private TextView my_help;
    private TextView my_set;
    private TextView my_study;
    private TextView my_favorite;
    private TextView my_yuanzhu;
    private TextView my_jiufen;
    private TextView my_invite;

    private TextView contacts;
    private TextView qunliao;
    private TextView my_topic;
    private TextView user_group;

    private TextView manage_guangrong;
    private TextView manage_news;

    private TextView manage_cunwu;
    private TextView manage_notice;
    private TextView share_cunli;

    private Button about;
    private Button feedback;
    private Button search;
    private Button settings;
    private RelativeLayout ask_jiazhang_container;
    private TextView ask_jiazhang_count;
    private RelativeLayout ask_jiufen_container;
    private TextView ask_jiufen_count;
    private RelativeLayout ask_yiliao_container;
    private TextView ask_yiliao_count;
    private RelativeLayout ask_yuanyin_container;
    private TextView ask_yuanyin_count;
    private TextView i_name_tv;
    private TextView intro_cun;
    private TextView message_count;
    private RelativeLayout message_list_container;
    private TextView my_message_list2;
    private RelativeLayout qianbao_list_container;
    private TextView tv_weather_address;
    private TextView tv_weather_mouth;
    private LinearLayout weather_ll;
    private LinearLayout zl_lyt;

    /**
     * Id of the cached user, copied on each initView pass that finds a user; it stays zero until
     * one does.
     */
    private int useId;

    /**
     * Assigned only by setUp. isDrawerOpen treats null as closed, but openDeawer uses it directly,
     * so setUp must run before the drawer is opened through this fragment.
     */
    private DrawerLayout mDrawerLayout;
    /**
     * The drawer's own view, looked up in the host activity by the id given to setUp; openDeawer
     * and isDrawerOpen both pass it to the DrawerLayout.
     */
    private View mFragmentContainerView;

    private View rootView;
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container. initViews finds every view inside this
        // root, so this assignment must come first.
        rootView = inflater.inflate(R.layout.fragment_navigation_drawer_menu, container, false);
        initViews();
        // The cast throws ClassCastException unless the hosting activity is a
        // BaseFrangmentActivity.
        baseFrangmentActivity = (BaseFrangmentActivity) getActivity();
        switchGroup();
        return rootView;
    }

    private void initViews() {
        avatar_iv= (ImageView) rootView.findViewById(R.id.avatar_iv);
        name_tv= (TextView) rootView.findViewById(R.id.name_tv);
        adress_tv= (TextView) rootView.findViewById(R.id.adress_tv);
        my_photos_tv= (TextView) rootView.findViewById(R.id.my_photos_tv);
        my_activescount_tv= (TextView) rootView.findViewById(R.id.my_activescount_tv);
        my_photos_tv.setOnClickListener(this);
        // These layouts are not kept as fields; onClick tells them apart only by id. top_titlebar
        // has no case in the switch, so its clicks take no action there.
        rootView.findViewById(R.id.zl_lyt).setOnClickListener(this);
        rootView.findViewById(R.id.set_lyt).setOnClickListener(this);
        rootView.findViewById(R.id.top_titlebar).setOnClickListener(this);
        rootView.findViewById(R.id.focus_lyt).setOnClickListener(this);
        rootView.findViewById(R.id.fans_li).setOnClickListener(this);
        rootView.findViewById(R.id.focus_vg_lyt).setOnClickListener(this);

        my_points_tv= (TextView) rootView.findViewById(R.id.my_points_tv);
        my_points_tv.setOnClickListener(this);
        my_actives_tv= (TextView) rootView.findViewById(R.id.my_actives_tv);
        my_actives_tv.setOnClickListener(this);
        my_seelaw_video_tv= (TextView) rootView.findViewById(R.id.my_seelaw_video_tv);
        my_seelaw_video_tv.setOnClickListener(this);
        my_native_video_tv= (TextView) rootView.findViewById(R.id.my_native_video_tv);
        my_native_video_tv.setOnClickListener(this);
        view5 = rootView.findViewById(R.id.view5);

        avatar_iv.setOnClickListener(this);
        my_pointscount_tv= (TextView) rootView.findViewById(R.id.my_pointscount_tv);

        bean_texts = (TextView) rootView.findViewById(R.id.bean_texts);
        fans_texts = (TextView) rootView.findViewById(R.id.fans_texts);
        villa_texts = (TextView) rootView.findViewById(R.id.villa_texts);
        tv_back_list  = (TextView) rootView.findViewById(R.id.tv_back_list);
        tv_back_list.setOnClickListener(this);
    }


    private void switchGroup() {
    }
    private BaseFrangmentActivity baseFrangmentActivity;

    @Override
    public void onClick(View v) {
        Intent intent =new Intent();
        // A new extras map is built on every click, so a uid put in by an earlier click never
        // carries into the next switchTo call.
        Map<String,Object> mapExt=new HashMap<String,Object>();
        switch (v.getId()) {
            case R.id.avatar_iv:
                // Without a cached user the page still opens, with an empty map and no uid.
                if (CLApplication.getInstance().getUser_2()!= null) {
                    mapExt.put("uid", CLApplication.getInstance().getUser_2().getId());
                }
                ActivityUtil.switchTo(getActivity(), UserPageActivity.class, mapExt);
                break;
            case R.id.zl_lyt:
                ActivityUtil.switchTo(getActivity(), ProfileActivity.class,mapExt);
                break;
            case R.id.fans_li:
                // The login check uses the stored token and the cached user, which the next line
                // reads.
                if (PreferencesUtils.getString(getActivity(), CLConfig.TOKEN)!=null && CLApplication.getInstance().getUser_2()!= null) {
                    // The type extra tells FocusActivity which list to show: "baby" here for the
                    // fans entry, "focus" for the followed-users entry below.
                    startActivity(new Intent(getActivity(),FocusActivity.class).putExtra("uid",CLApplication.getInstance().getUser_2().getId())
                            .putExtra("type","baby"));
                }else {
                    startActivity(new Intent(getActivity(),RegisterLoginInActivity.class));
                }

                break;
            case R.id.focus_vg_lyt:
                // Followed villages have their own activity, behind the same token-and-user gate
                // as the two FocusActivity entries.
                if (PreferencesUtils.getString(getActivity(), CLConfig.TOKEN)!=null && CLApplication.getInstance().getUser_2()!= null) {
                    startActivity(new Intent(getActivity(),FocusVgActivity.class).putExtra("uid",CLApplication.getInstance().getUser_2().getId()));
                }else {
                    startActivity(new Intent(getActivity(),RegisterLoginInActivity.class));
                }

                break;
            case R.id.focus_lyt:
                if (PreferencesUtils.getString(getActivity(), CLConfig.TOKEN)!=null && CLApplication.getInstance().getUser_2()!= null) {
                    startActivity(new Intent(getActivity(),FocusActivity.class).putExtra("uid",CLApplication.getInstance().getUser_2().getId())
                            .putExtra("type","focus"));
                }else {
                    startActivity(new Intent(getActivity(),RegisterLoginInActivity.class));
                }
                break;
            case R.id.my_photos_tv:
                if (CLApplication.getInstance().getUser_2()!= null) {
                    mapExt.put("uid", CLApplication.getInstance().getUser_2().getId());
                }
                ActivityUtil.switchTo(getActivity(), PhotosActivity.class,mapExt);
                break;
            case R.id.my_actives_tv:
                if (CLApplication.getInstance().getUser_2()!= null) {
                    mapExt.put("uid", CLApplication.getInstance().getUser_2().getId());
                }
                ActivityUtil.switchTo(getActivity(), ActiviesActivity.class,mapExt);
                break;
            case R.id.my_points_tv:

                if (CLApplication.getInstance().getUser_2()!= null) {
                    mapExt.put("uid", CLApplication.getInstance().getUser_2().getId());
                }
                ActivityUtil.switchTo(getActivity(), IntegrationShop.class,mapExt);
                break;
            case R.id.my_seelaw_video_tv:
                if (CLApplication.getInstance().getUser_2()!= null) {
                    mapExt.put("uid", CLApplication.getInstance().getUser_2().getId());
                }
                ActivityUtil.switchTo(getActivity(), SeeLawListActivity.class,mapExt);
                break;
            case R.id.my_native_video_tv:
                // Opens directly, with no uid and no login check.
                startActivity(new Intent(getActivity(),LocalAndMineActivity.class));
                break;
            case R.id.set_lyt:
                ActivityUtil.switchTo(getActivity(), SettingActivity.class,mapExt);
                break;
            case R.id.tv_back_list:
                // Only the token is checked, because no uid is passed to the blacklist screen.
                if (PreferencesUtils.getString(getActivity(), CLConfig.TOKEN)!=null) {
                    startActivity(new Intent(getActivity(),BlacklistActivity.class));
                }else {
                    startActivity(new Intent(getActivity(),RegisterLoginInActivity.class));
                }
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so returning from the profile or settings screens redraws the
        // header with fresh server data.
        initUserView();
    }

    public boolean isDrawerOpen() {
        // Reports closed while setUp has not yet supplied a drawer.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public void openDeawer() {
        // The fetch is asynchronous, so the drawer opens with the previous values and updates when
        // the reply arrives.
        initUserView();
        mDrawerLayout.openDrawer(mFragmentContainerView);
    }

    private void initUserView() {
        getUserInfo();
    }

    private void initView() {
        UsergetBean usergetBean = CLApplication.getInstance().getUser_2();
        // With no cached user nothing changes, and the views keep what they last showed.
        if (usergetBean != null) {
            name_tv.setText(usergetBean.getRealname());
            useId = usergetBean.getId();
            if (usergetBean.getUserImg() != null) {
                Utiles.toImageLoage(usergetBean.getUserImg(),avatar_iv);

            } else {
                avatar_iv.setImageResource(R.drawable.friends_noiv);
            }
            adress_tv.setText(usergetBean.getFullAreaName());
            // setOnClickListener keeps a single listener, so each refresh replaces the previous
            // one instead of adding another. The area id is read from the cache when the address
            // is clicked, not when this listener is set.
            adress_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(),VillagePageActivity.class).putExtra("areaId",CLApplication.getInstance().getUser_2().getAreaId()));
                }
            });
            // Counts get a unit suffix: a score of 120 shows as "120分", and 3 activities show as
            // "3个".
            my_pointscount_tv.setText(CLApplication.getInstance().getUser_2().getScore()+"分");
            my_activescount_tv.setText(String.valueOf(usergetBean.getActCount()+"个"));
            bean_texts.setText(String.valueOf(usergetBean.getCountFollow()));
            fans_texts.setText(String.valueOf(usergetBean.getCountFans()));
            if ((usergetBean.getCountFollowVillage() + "") != null) {
                villa_texts.setText(String.valueOf(usergetBean.getCountFollowVillage()));
            }
            // The two video entries and the divider view5 are shown or hidden together, depending
            // on the user's isLawer flag.
            if (usergetBean.isLawer()){
                my_seelaw_video_tv.setVisibility(View.VISIBLE);
                my_native_video_tv.setVisibility(View.VISIBLE);
                view5.setVisibility(View.VISIBLE);
            }else {
                my_seelaw_video_tv.setVisibility(View.GONE);
                my_native_video_tv.setVisibility(View.GONE);
                view5.setVisibility(View.GONE);
            }
        }
    }

    private void getUserInfo() {
        // When offline only a toast appears, and the header is left as it is.
        if (NetUtil.isNetAvailable(getActivity())) {
            // The parameter list stays empty, so the request body names no user.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            RequestParams rparams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.MYDETAIL), rparams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        System.out.println(content);
                        // A malformed reply throws JsonSyntaxException. The empty catch swallows
                        // it, leaving both the cache and the views unchanged.
                        UsergetBean usergetBean = new Gson().fromJson(content, UsergetBean.class);
                        // The bean must be cached before initView runs, because initView reads the
                        // user back from CLApplication rather than taking it as an argument.
                        CLApplication.getInstance().setUser(usergetBean);
                        initView();

                    } catch (JsonSyntaxException e) {
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), getActivity());
        }
    }


    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // The fragment must already be attached, since getActivity supplies the view lookup.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // Every callback is empty, so this listener replaces any earlier one but reacts to no
        // drawer event.
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }
}
