/*
 * Shows the village organisation screen: a ViewPager of three fragment pages with three matching
 * tab labels and underlines. A tab click goes through onClick to setSelect, which restyles the
 * tabs and then moves the pager. A swipe comes back through onPageSelected to setTab, so the
 * highlight follows the page either way. The tab index, the page index and the position in the
 * fragments list are the same number, from 0 to 2.
 */
package com.belvotia.cunli.ui.villagepage;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.villagepage.fragment.VillageOrgPersonFragment;
import com.belvotia.cunli.ui.villagepage.fragment.VillageOrgStudyFragemnt;
import com.belvotia.cunli.ui.villagepage.fragment.VillageRegimenFragment;

import java.util.ArrayList;
import java.util.List;

public class VillageOrgBuildActivity extends BaseFrangmentActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private FragmentPagerAdapter fragmentPagerAdapter;
    private String str = "";
    private LinearLayout back_lyt;
    private TextView tv_text1, tv_text2, tv_text3, tv_line1, tv_line2, tv_line3;
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_village_org_build);
        initViews();
    }

    private void initViews(){
        back_lyt=(LinearLayout)findViewById(R.id.back_lyt);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tv_text1 = (TextView) findViewById(R.id.tv_text1);
        tv_line1 = (TextView) findViewById(R.id.tv_line1);
        tv_text2 = (TextView) findViewById(R.id.tv_text2);
        tv_line2 = (TextView) findViewById(R.id.tv_line2);
        tv_text3 = (TextView) findViewById(R.id.tv_text3);
        tv_line3 = (TextView) findViewById(R.id.tv_line3);


        // In onClick, each label's id maps to the index of the page it opens.
        tv_text1.setOnClickListener(this);
        tv_text2.setOnClickListener(this);
        tv_text3.setOnClickListener(this);


        back_lyt.setOnClickListener(this);


        // With a limit of 3 and only three pages, the pager keeps every page's fragment once it is
        // created instead of dropping the far ones while swiping.
        viewPager.setOffscreenPageLimit(3);
        intpage();
        setSelect(0);
    }

    @Override
    public void onClick(View v) {
        // Example: tapping tv_text2 calls setSelect(1), which highlights the second tab and shows
        // VillageRegimenFragment. An id with no case does nothing, since the switch has no
        // default.
        switch (v.getId()) {
            case R.id.back_lyt:
                finish();
                break;
            case R.id.tv_text1:
                setSelect(0);
                break;
            case R.id.tv_text2:
                setSelect(1);
                break;
            case R.id.tv_text3:
                setSelect(2);
                break;

        }
    }

    private void intpage() {
        // The order of the adds fixes each fragment's page index, which has to match the indices
        // used in onClick and setTab.
        fragments=new ArrayList<>();
        Fragment fragment1=new VillageOrgPersonFragment();
        Fragment fragment2=new VillageRegimenFragment();
        Fragment fragment3=new VillageOrgStudyFragemnt();
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragmentPagerAdapter=new FragmentPagerAdapter(super.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
               // Keeps the highlight on the page reached by a swipe. When setSelect moves the
               // pager, this repeats setTab with the same index and gives the same result.
               setTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setSelect(int i) {
        setTab(i);
        viewPager.setCurrentItem(i);
    }


    /**
     * resetImgs greys all three tabs first, so exactly one tab shows app_color for indices 0 to 2,
     * and none does for any other value.
     */
    private void setTab(int i) {
        resetImgs();
        switch (i) {
            case 0:
                tv_text1.setTextColor(getResources().getColor(R.color.app_color));
                tv_line1.setBackgroundColor(getResources().getColor(R.color.app_color));
                break;
            case 1:
                tv_text2.setTextColor(getResources().getColor(R.color.app_color));
                tv_line2.setBackgroundColor(getResources().getColor(R.color.app_color));
                break;
            case 2:
                tv_text3.setTextColor(getResources().getColor(R.color.app_color));
                tv_line3.setBackgroundColor(getResources().getColor(R.color.app_color));
                break;
            default:
                break;
        }
    }

    /**
     * Unselected look for all three tabs: normal typeface, #8B8B8B text and an underline of white
     * at alpha 0x80 in ARGB notation.
     */
    private void resetImgs() {
        tv_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv_text1.setTextColor(Color.parseColor("#8B8B8B"));
        tv_line1.setBackgroundColor(Color.parseColor("#80ffffff"));

        tv_text2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv_text2.setTextColor(Color.parseColor("#8B8B8B"));
        tv_line2.setBackgroundColor(Color.parseColor("#80ffffff"));
        tv_text3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv_text3.setTextColor(Color.parseColor("#8B8B8B"));
        tv_line3.setBackgroundColor(Color.parseColor("#80ffffff"));
    }

 }
