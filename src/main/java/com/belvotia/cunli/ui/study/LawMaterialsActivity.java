/*
 * Hosts three MaterialsFragment pages, books, video and audio, in a ViewPager with a tab
 * indicator. The "type" extra picks the page shown first. Page index i holds a fragment created
 * with type i + 1, so the page that opens matches the type that chose it.
 */
package com.belvotia.cunli.ui.study;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belvotia.cunli.R;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.view.pageindicator.TabPageIndicator;

public class LawMaterialsActivity extends BaseFrangmentActivity {

    private TabPageIndicator indicator;
    private int type;
    private ViewPager viewPager;
    private FragmentAdapter viewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_materials);
        initViews();
    }

    private void initViews() {
        type = getIntent().getIntExtra("type", 0);
        // Types 1, 2 and 3 select pages 0, 1 and 2 through type - 1. A missing extra reads as 0
        // and finishes the activity.
        if (type == 0) {
            finish();
        }
        viewPagerAdapter = new FragmentAdapter(getSupportFragmentManager());

        viewPager = (ViewPager) findViewById(R.id.service_viewpager);
        viewPager.setAdapter(viewPagerAdapter);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        viewPager.setCurrentItem(type - 1);

        findViewById(R.id.title_ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LawMaterialsActivity.this.finish();
            }
        });
    }

    /**
     * Builds the fragments lazily for each index. Indices outside 0 to 2 give null, and getCount
     * of 3 keeps the pager from asking for them.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            MaterialsFragment fragment = null;
            switch (index) {
                case 0:
                    fragment = MaterialsFragment.newInstance(1);
                    break;
                case 1:
                    fragment = MaterialsFragment.newInstance(2);
                    break;
                case 2:
                    fragment = MaterialsFragment.newInstance(3);
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position without a case leaves the title null.
            String title = null;

            switch (position) {
                case 0:
                    title = "图书";
                    break;
                case 1:
                    title = "视频";
                    break;
                case 2:
                    title = "音频";
                    break;
            }
            return title;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
