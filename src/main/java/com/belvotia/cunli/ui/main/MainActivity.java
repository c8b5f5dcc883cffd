/*
 * Hosts the tab fragments in main_container and the drawer fragment in navigation_drawer, all
 * under one fragment manager. onCreate attaches the drawer first and links it to the information
 * fragment. It then selects the first tab, which runs showTab through the listener. openAd
 * afterwards opens a detail screen when the launch intent carries a target. The public static
 * instance field lets other classes reach the running activity until it is destroyed.
 */
package com.belvotia.cunli.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.widget.RadioGroup;

import com.belvotia.cunli.R;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.convenience.DetailActivity;
import com.belvotia.cunli.ui.information.InformationDetailActivity;
import com.belvotia.cunli.ui.information.TabInformationFragment;
import com.belvotia.cunli.ui.shoping.shop.ShoppingMallDetailActivity;
import com.belvotia.cunli.ui.shoping.shop.ShoppingWebActivity;
import com.belvotia.cunli.ui.sideslip.NavigationDrawerFragment;
import com.belvotia.cunli.ui.study.MusicDetailActivity;
import com.belvotia.cunli.ui.study.VideoDetailActivity;
import com.belvotia.cunli.ui.villagepage.VillageFragment;
import com.belvotia.cunli.ui.villagetalk.TabVillageTalkMainFragment;
import com.belvotia.cunli.ui.villagetalk.VillageTalkFindActiveActivity;
import com.belvotia.cunli.ui.villagetalk.VillageTalkFindTopicActivity;
import com.belvotia.cunli.ui.yzdetils.NewsDetilsListActivityTest;

/**
 * 主界面：信息、村里、村里说三个标签，左侧滑出个人菜单
 */
public class MainActivity extends BaseFrangmentActivity {
    public static MainActivity instance;
    public static Uri uri;
    public static int allnumbers;
    public static int NUMBER_MESS;

    public boolean isHasExtra;
    private TabInformationFragment informationFragment;
    private TabVillageTalkMainFragment villageTalkFragment;
    private NavigationDrawerFragment mNavigationDrawerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        isHasExtra = getIntent().hasExtra("from");
        setContentView(R.layout.activity_main);

        informationFragment = new TabInformationFragment();
        mNavigationDrawerFragment = new NavigationDrawerFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.navigation_drawer, mNavigationDrawerFragment).commitNow();
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
        informationFragment.setNavigationDrawerFragment(mNavigationDrawerFragment);

        RadioGroup tabs = (RadioGroup) findViewById(R.id.main_tabs);
        // The listener is set before check, so the following check reaches showTab and shows the
        // information fragment.
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
            }
        });
        tabs.check(R.id.tab_information);
        openAd();
    }

    /**
     * 标签页只添加一次，切换时隐藏其它页，各页的请求回来时仍在界面上
     */
    private void showTab(int checkedId) {
        Fragment fragment;
        if (checkedId == R.id.tab_village) {
            fragment = VillageFragment.newInstance();
        } else if (checkedId == R.id.tab_village_talk) {
            if (villageTalkFragment == null) {
                villageTalkFragment = new TabVillageTalkMainFragment();
            }
            fragment = villageTalkFragment;
        } else {
            fragment = informationFragment;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every other fragment except the drawer is hidden rather than removed, so hidden tabs
        // keep their views and state.
        for (Fragment shown : getSupportFragmentManager().getFragments()) {
            if (shown != mNavigationDrawerFragment && shown != fragment) {
                transaction.hide(shown);
            }
        }
        // A fragment already in the manager is only shown again; otherwise it is added to
        // main_container.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_container, fragment);
        }
        // Applies the hides and the show at once, before the method returns.
        transaction.commitNow();
    }

    /**
     * 启动页广告点击后带来的目标：有链接打开网页，否则按targetType打开对应详情
     */
    private void openAd() {
        Intent intent = getIntent();
        if (!intent.hasExtra("targetType")) {
            return;
        }
        String link = intent.getStringExtra("link");
        // A link takes precedence over the target fields. An empty link, or the literal text null,
        // counts as no link.
        if (link != null && !"".equals(link) && !"null".equals(link)) {
            startActivity(new Intent(this, ShoppingWebActivity.class).putExtra("WEBURL", link));
            return;
        }
        // parse returns 0 for a missing or non-numeric id, and id 0 opens nothing.
        int targetId = parse(intent.getStringExtra("targetId"));
        if (targetId == 0) {
            return;
        }
        Class<?> target;
        // For example, targetType "12" with targetId "57" opens VideoDetailActivity with the int
        // extra id 57. A type outside 1 to 5 and 11 to 13 opens nothing.
        switch (parse(intent.getStringExtra("targetType"))) {
            case 1: target = InformationDetailActivity.class; break;
            case 2: target = ShoppingMallDetailActivity.class; break;
            case 3: target = VillageTalkFindActiveActivity.class; break;
            case 4: target = VillageTalkFindTopicActivity.class; break;
            case 5: target = NewsDetilsListActivityTest.class; break;
            case 11: target = MusicDetailActivity.class; break;
            case 12: target = VideoDetailActivity.class; break;
            case 13: target = DetailActivity.class; break;
            default: return;
        }
        startActivity(new Intent(this, target).putExtra("id", targetId));
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so
     * both map to 0.
     */
    private static int parse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still points at this activity, so a newer MainActivity that has
        // already replaced it is not lost.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
