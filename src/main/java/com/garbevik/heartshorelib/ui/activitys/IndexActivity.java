/*
 * Hosts a three-tab bottom navigation screen whose tabs are a home, an audio-visual and a "my"
 * fragment, all placed in the llIndex container. onCreate fills the tag table, wires the bar, and
 * then builds or recovers the fragments. The bar listener sets mftIndex and calls switchFragment,
 * which hides the current fragment and either adds or shows the target. Each fragment is added
 * once under its tag and afterwards only hidden and shown, so its state survives tab changes.
 * updateFragmen, reached through the base class, restores which tab is visible using the same
 * tags.
 */
package com.garbevik.heartshorelib.ui.activitys;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.garbevik.heartshorelib.R;
import com.garbevik.heartshorelib.base.BaseActivity;
import com.garbevik.heartshorelib.ui.fragment.AudioVisualFragment;
import com.garbevik.heartshorelib.ui.fragment.HomeFragment;
import com.garbevik.heartshorelib.ui.fragment.MyFragment;

public class IndexActivity extends BaseActivity implements BaseActivity.UpdateFragmens {
    private LinearLayout llIndex;
    private HomeFragment homeFragment;
    private AudioVisualFragment audioVisualFragment;
    private MyFragment myFragment;
    /**
     * Tag for each tab, indexed by mftIndex: 0 is home, 1 is audio-visual, 2 is my. It is filled
     * in onCreate and used for every add and lookup.
     */
    private String[] mFragmentTagList = new String[3];
    /**
     * Fragment now visible in llIndex; switchFragment compares the target against it and hides it
     * before showing another.
     */
    private Fragment mCurrentFragmen;
    /**
     * Index of the selected tab in mFragmentTagList; updateFragmen reads it to find which fragment
     * to add or show.
     */
    private int mftIndex = 0;
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            // Each branch records the tab index before switching, so a later updateFragmen uses
            // the same tag. Returning true lets the bar mark the item selected, while false for
            // any other id leaves the selection as it was.
            if (item.getItemId() == R.id.navigation_home) {
                mftIndex = 0;
                switchFragment(homeFragment, mFragmentTagList[mftIndex]);
                return true;
            } else if (item.getItemId() == R.id.navigation_audio_visual) {
                mftIndex = 1;
                switchFragment(audioVisualFragment, mFragmentTagList[mftIndex]);
                return true;
            } else if (item.getItemId() == R.id.navigation_my) {
                mftIndex = 2;
                switchFragment(myFragment, mFragmentTagList[mftIndex]);
                return true;
            }
            return false;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        // Registers this activity as the base class's UpdateFragmens callback, so updateFragmen
        // can be invoked from there.
        setUf(this);
        // The tags must be set before initFragmentManager, which looks fragments up by them.
        mFragmentTagList[0] = "homeFragment";
        mFragmentTagList[1] = "audioVisualFragment";
        mFragmentTagList[2] = "myFragment";
        initView();
        initFragmentManager();
    }

    //初始化view
    private void initView() {
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        llIndex = (LinearLayout) findViewById(R.id.llIndex);
    }

    //初始化Fragment管理器
    private void initFragmentManager() {
        fragmentManager =
                getSupportFragmentManager();
        // After a recreation the manager has put back, under their tags, the tabs that were opened;
        // they are kept, and only a tab never opened gets a new fragment.
        homeFragment = fragmentManager.findFragmentByTag(mFragmentTagList[0]) != null ? (HomeFragment) fragmentManager.findFragmentByTag(mFragmentTagList[0]) : new HomeFragment();
        audioVisualFragment = fragmentManager.findFragmentByTag(mFragmentTagList[1]) != null ? (AudioVisualFragment) fragmentManager.findFragmentByTag(mFragmentTagList[1]) : new AudioVisualFragment();
        myFragment = fragmentManager.findFragmentByTag(mFragmentTagList[2]) != null ? (MyFragment) fragmentManager.findFragmentByTag(mFragmentTagList[2]) : new MyFragment();

        // Home always starts as the current fragment here. It is added only when the manager does
        // not already hold it.
        mCurrentFragmen = homeFragment;
        if (!homeFragment.isAdded()) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.llIndex, mCurrentFragmen, mFragmentTagList[0]).commitAllowingStateLoss();;
        }
    }

    //Parames:to目标；添加          tag标签
    void switchFragment(Fragment to, String tag) {
        // Selecting the tab already shown does nothing, so no empty transaction is committed.
        if (mCurrentFragmen != to) {
            fragmentTransaction = fragmentManager.beginTransaction();
            if (!to.isAdded()) {    // 先判断是否被add过
                fragmentTransaction.hide(mCurrentFragmen).add(R.id.llIndex, to, tag).show(to); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                fragmentTransaction.hide(mCurrentFragmen).show(to); // 隐藏当前的fragment，显示下一个
            }
            mCurrentFragmen = to;

            // commitAllowingStateLoss lets the switch go through even after the activity has saved
            // its state, though that change may then be missing on restore.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    //Fragment刷新
    @Override
    public void updateFragmen(Bundle savedInstanceState) {
        fragmentManager =
                getSupportFragmentManager();
        // With no saved state, the fragment registered under the current tab's tag is added to
        // llIndex again.
        if (savedInstanceState == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            mCurrentFragmen = fragmentManager.findFragmentByTag(mFragmentTagList[mftIndex]);
            fragmentTransaction.add(R.id.llIndex, mCurrentFragmen, mFragmentTagList[mftIndex]).commitAllowingStateLoss();
        } else {
            // The tab shown is the one that the bottom bar has kept selected; each other tab is
            // hidden, and one never opened has no fragment to hide.
            int selected = ((BottomNavigationView) findViewById(R.id.navigation)).getSelectedItemId();
            // Example: if the bar reports navigation_audio_visual, mftIndex becomes 1. The
            // fragments tagged 0 and 2 are hidden where found, and the audio-visual one is shown.
            // Any id other than the two tested maps to home.
            mftIndex = selected == R.id.navigation_my ? 2 : selected == R.id.navigation_audio_visual ? 1 : 0;
            fragmentTransaction = fragmentManager.beginTransaction();
            for (int i = 0; i < mFragmentTagList.length; i++) {
                if (i != mftIndex && fragmentManager.findFragmentByTag(mFragmentTagList[i]) != null) {
                    fragmentTransaction.hide(fragmentManager.findFragmentByTag(mFragmentTagList[i]));
                }
            }
            mCurrentFragmen = fragmentManager.findFragmentByTag(mFragmentTagList[mftIndex]);
            fragmentTransaction.show(mCurrentFragmen).commitAllowingStateLoss();
        }
    }

}
