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

/**
 * Bottom-navigation host for three tabs; each tab's fragment is created once, then shown or hidden
 * on later selections rather than replaced.
 */
public class IndexActivity extends BaseActivity implements BaseActivity.UpdateFragmens {
    private LinearLayout llIndex;
    private HomeFragment homeFragment;
    private AudioVisualFragment audioVisualFragment;
    private MyFragment myFragment;
    /**
     * Tags are filled in onCreate; index 0, 1 and 2 match home, audio-visual and my, the same
     * order mftIndex uses.
     */
    private String[] mFragmentTagList = new String[3];
    private Fragment mCurrentFragmen;
    /**
     * Index of the tab last selected; updateFragmen reads it to choose which tag to show.
     */
    private int mftIndex = 0;
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            // Returning true marks the item as selected; an unknown id returns false and the
            // current fragment stays.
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
        // Registered before the tags and fragments exist, so an updateFragmen call that arrives
        // early would find null tags.
        setUf(this);
        // Tags must be set before initFragmentManager, which adds the home fragment under
        // mFragmentTagList[0].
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
        homeFragment = new HomeFragment();
        audioVisualFragment = new AudioVisualFragment();
        myFragment = new MyFragment();

        // Home is added first, so it is the current fragment until another tab is picked.
        mCurrentFragmen = homeFragment;
        fragmentManager =
                getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // The commit may be lost if state was already saved; it is accepted so the first tab still
        // appears.
        fragmentTransaction.add(R.id.llIndex, mCurrentFragmen, mFragmentTagList[0]).commitAllowingStateLoss();;
    }

    //Parames:to目标；添加          tag标签
    void switchFragment(Fragment to, String tag) {
        // Reselecting the tab already shown does nothing.
        if (mCurrentFragmen != to) {
            fragmentTransaction = fragmentManager.beginTransaction();
            if (!to.isAdded()) {    // 先判断是否被add过
                fragmentTransaction.hide(mCurrentFragmen).add(R.id.llIndex, to, tag).show(to); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                fragmentTransaction.hide(mCurrentFragmen).show(to); // 隐藏当前的fragment，显示下一个
            }
            // Set before the commit runs; the commit is asynchronous, so this field can be ahead
            // of the manager.
            mCurrentFragmen = to;

            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    //Fragment刷新
    @Override
    public void updateFragmen(Bundle savedInstanceState) {
        fragmentManager =
                getSupportFragmentManager();
        if (savedInstanceState == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            mCurrentFragmen = fragmentManager.findFragmentByTag(mFragmentTagList[mftIndex]);
            fragmentTransaction.add(R.id.llIndex, mCurrentFragmen, mFragmentTagList[mftIndex]).commitAllowingStateLoss();
        } else {
            // Each branch shows the tag at mftIndex and hides the two other tags.
            if (mftIndex == 0) {
                fragmentTransaction.show(fragmentManager.findFragmentByTag(mFragmentTagList[mftIndex])).hide(fragmentManager.findFragmentByTag(mFragmentTagList[1])).hide(fragmentManager.findFragmentByTag(mFragmentTagList[2]));
            } else if (mftIndex == 1) {
                fragmentTransaction.show(fragmentManager.findFragmentByTag(mFragmentTagList[mftIndex])).hide(fragmentManager.findFragmentByTag(mFragmentTagList[0])).hide(fragmentManager.findFragmentByTag(mFragmentTagList[2]));
            } else {
                fragmentTransaction.show(fragmentManager.findFragmentByTag(mFragmentTagList[mftIndex])).hide(fragmentManager.findFragmentByTag(mFragmentTagList[1])).hide(fragmentManager.findFragmentByTag(mFragmentTagList[0]));
            }
        }
    }

}
