/*
 * Hosts a five-page ViewPager of content fragments, kept in step with a RadioGroup of five tabs,
 * under a header with the user's avatar and area name. Tapping a radio button moves the pager, and
 * swiping the pager checks the matching button, so either control drives the other. On every
 * resume the fragment posts a request for the user's details, stores the result in CLApplication,
 * and fills the header from it. Tapping the avatar opens login when no token is stored. Otherwise
 * it opens the drawer through the NavigationDrawerFragment given to setNavigationDrawerFragment.
 */
package com.belvotia.cunli.ui.information;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralrotix.epubreaderlib.view.pulltorefresh.internal.Utils;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ContentBean;
import com.belvotia.cunli.bean.UsergetBean;
import com.belvotia.cunli.customview.ChildViewPager;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.sideslip.NavigationDrawerFragment;
import com.belvotia.cunli.ui.study.CartoonFragment;
import com.belvotia.cunli.ui.study.LayFragment;
import com.belvotia.cunli.ui.study.MusicFragment;
import com.belvotia.cunli.ui.study.VideoFragment;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 信息主页
 */
public class TabInformationFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView; initViews looks up every child view through it.
     */
    private View view;
    private FragmentAdapter adapter;
    private ChildViewPager viewPager;
    private RadioGroup group;
    private FragmentAdapter fragmentAdapter;
    private RadioButton all_Rbtn, lav_Rbtn, loca_radio, foucs_radio, font_radio;
    private ImageView head_avatar;
    private ListView listView;
    private Context context;
    private RelativeLayout rl_top, news_title_bar;
    private Utils utils;
    private List<ContentBean.Content> ccton;
    private String tag = TabInformationFragment.class.toString();
    /**
     * Supplied from outside through setNavigationDrawerFragment. onClick uses it whenever a token
     * is stored, so it must be set before such a tap.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;
    private TextView title_bar_textview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_info_demo, container, false);
        initViews();
        return view;
    }


    public void setNavigationDrawerFragment(NavigationDrawerFragment navigationDrawerFragment) {
        mNavigationDrawerFragment = navigationDrawerFragment;
    }

    private void initViews() {
        // Uses the child fragment manager, so the page fragments belong to this fragment rather
        // than to the host activity.
        adapter = new FragmentAdapter(getChildFragmentManager());
        viewPager = (ChildViewPager) view.findViewById(R.id.viewpager_info);
        group = (RadioGroup) view.findViewById(R.id.group);
        group.setOnCheckedChangeListener(new CheckedChangeListener());
        font_radio = (RadioButton) view.findViewById(R.id.find_Rbtn);
        foucs_radio = (RadioButton) view.findViewById(R.id.focus_Rbtn);
        loca_radio = (RadioButton) view.findViewById(R.id.local_Rbtn);
        lav_Rbtn = (RadioButton) view.findViewById(R.id.lav_Rbtn);
        all_Rbtn = (RadioButton) view.findViewById(R.id.all_Rbtn);
        rl_top = (RelativeLayout) view.findViewById(R.id.rl_top);
        head_avatar = (ImageView) view.findViewById(R.id.head_avatar);
        head_avatar.setOnClickListener(this);
        title_bar_textview = (TextView) view.findViewById(R.id.title_bar_textview);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // With only five pages, a limit of 5 keeps every other page alive once created, so
        // switching tabs does not recreate page fragments.
        viewPager.setOffscreenPageLimit(5);
        // Called last because the listener it fires moves the pager and resizes all five buttons,
        // so all of them must be bound first. The screen opens on page 0 with all_Rbtn at size 18.
        group.check(R.id.all_Rbtn);

    }

    @Override
    public void onResume() {
        super.onResume();
        // User details are fetched again on each resume, so the header is refreshed whenever the
        // fragment comes back to the foreground.
        getUserInfo();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    private void getUserInfo() {
        // When offline, only a toast is shown and the header keeps whatever it already displays.
        if (NetUtil.isNetAvailable(getActivity())) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The request carries no parameters of its own.
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().post(
                    HttpUrl.getUrl(HttpUrl.MYDETAIL), requestParams,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                System.out.println(content);
                                // A JSON syntax error is swallowed, leaving the stored user and
                                // the header unchanged; a null bean is likewise ignored.
                                UsergetBean bean = new Gson().fromJson(content, UsergetBean.class);
                                if (bean != null) {
                                    // The user is stored application-wide first, and initInfo then
                                    // reads it back through CLApplication.
                                    CLApplication.getInstance().setUser(bean);
                                    initInfo();
                                }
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

    private void initInfo() {
        // Reads the user through getUser_2 rather than using the bean just parsed.
        UsergetBean usergetBean = CLApplication.getInstance().getUser_2();
        if (usergetBean != null) {
            // A missing image URL falls back to the bundled placeholder drawable.
            if (CLApplication.getInstance().getUser_2().getUserImg() != null) {
                Utiles.toImageLoage(CLApplication.getInstance().getUser_2().getUserImg(), head_avatar);
            } else {
                head_avatar.setImageResource(R.drawable.friends_noiv);
            }
            // A missing area name falls back to the fixed default title.
            if (CLApplication.getInstance().getUser_2().getAreaName() != null) {
                title_bar_textview.setText(CLApplication.getInstance().getUser_2().getAreaName());
            } else {
                title_bar_textview.setText("村里");
            }
        } else {
            // With no user available but a stored token, the details are requested again. Without
            // a token the header is left as it is.
            if (PreferencesUtils.getString(getActivity(), CLConfig.TOKEN) != null) {
                getUserInfo();
            }
        }
    }

    /**
     * Maps the five pager positions to their titles and fragments. getCount fixes the page count
     * at 5, matching the five radio buttons.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "综合";
                case 1:
                    return "漫画";
                case 2:
                    return "音频";
                case 3:
                    return "视频";
                case 4:
                    return "法律库";

            }
            // Positions outside 0 to 4 fall through to the superclass title.
            return super.getPageTitle(position);
        }

        /**
         * 得到个一个Fragment
         */
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position,
            // so each page is built once per fragment manager. Position 4, and any other value,
            // yields LayFragment.
            if (0 == position) {
                return new NewsInfoFragment();
            }
            if (1 == position) {
                return CartoonFragment.newInstance();
            }
            if (2 == position) {
                return MusicFragment.newInstance();
            } else if (3 == position) {
                return VideoFragment.newInstance();
            }
            return LayFragment.newInstance();
        }

        /**
         * 查询有多少个Fragment
         */
        @Override
        public int getCount() {
            return 5;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_avatar:
                // No stored token sends the user to the login screen with a custom enter and exit
                // animation; a stored token opens the navigation drawer instead.
                if (PreferencesUtils.getString(getActivity(), CLConfig.TOKEN) == null) {
                    getActivity().startActivity(new Intent(getActivity(), RegisterLoginInActivity.class));
                    getActivity().overridePendingTransition(R.anim.to_login_enter, R.anim.to_login_exit);
                } else {
                    mNavigationDrawerFragment.openDeawer();
                }
                break;

        }
    }

    /**
     * Maps radio buttons to pages: all to 0, find to 1, focus to 2, local to 3, lav to 4. The
     * checked button gets text size 18 and the other four get 17.
     */
    private class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                // For example, checking find_Rbtn shows page 1, the CartoonFragment, with
                // find_Rbtn at 18 and the rest at 17.
                case R.id.find_Rbtn:
                    viewPager.setCurrentItem(1);
                    font_radio.setTextSize(18);
                    foucs_radio.setTextSize(17);
                    loca_radio.setTextSize(17);
                    lav_Rbtn.setTextSize(17);
                    all_Rbtn.setTextSize(17);
                    break;
                case R.id.focus_Rbtn:
                    viewPager.setCurrentItem(2);
                    foucs_radio.setTextSize(18);
                    font_radio.setTextSize(17);
                    loca_radio.setTextSize(17);
                    lav_Rbtn.setTextSize(17);
                    all_Rbtn.setTextSize(17);
                    break;
                case R.id.local_Rbtn:
                    viewPager.setCurrentItem(3);
                    loca_radio.setTextSize(18);
                    font_radio.setTextSize(17);
                    foucs_radio.setTextSize(17);
                    lav_Rbtn.setTextSize(17);
                    all_Rbtn.setTextSize(17);
                    break;
                case R.id.lav_Rbtn:
                    viewPager.setCurrentItem(4);
                    all_Rbtn.setTextSize(17);
                    loca_radio.setTextSize(17);
                    font_radio.setTextSize(17);
                    foucs_radio.setTextSize(17);
                    lav_Rbtn.setTextSize(18);
                    break;
                case R.id.all_Rbtn:
                    viewPager.setCurrentItem(0);
                    loca_radio.setTextSize(17);
                    font_radio.setTextSize(17);
                    foucs_radio.setTextSize(17);
                    lav_Rbtn.setTextSize(17);
                    all_Rbtn.setTextSize(18);
                    break;
            }
        }
    }

    /**
     * Keeps the radio group in step with swipes, mapping pages back to buttons as the inverse of
     * CheckedChangeListener.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            System.out.println("position" + position);
            // The two listeners call each other without looping. After a swipe, check fires
            // onCheckedChanged, whose setCurrentItem targets the page already shown. After a tap,
            // check receives the id that is already checked, and RadioGroup ignores it.
            switch (position) {
                case 0:
                    group.check(R.id.all_Rbtn);
                    break;
                case 1:
                    group.check(R.id.find_Rbtn);
                    break;
                case 2:
                    group.check(R.id.focus_Rbtn);
                    break;
                case 3:
                    group.check(R.id.local_Rbtn);
                    break;
                case 4:
                    group.check(R.id.lav_Rbtn);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
