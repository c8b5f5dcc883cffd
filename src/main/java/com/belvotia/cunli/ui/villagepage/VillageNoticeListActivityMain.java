/*
 * Shows a village-notice screen: a ViewPager with one VillageNoticeFragmentMain page, two tab
 * labels with underlines above it, and a back row. onCreate inflates the layout, then initView
 * looks up the views, sends clicks to onClick, builds the pager in intpage and marks the first tab
 * and page through setSelect. setTab depends on resetImgs first returning both tabs to the
 * unselected look.
 */
package com.belvotia.cunli.ui.villagepage;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.convenience.VillageNoticeFragmentMain;

import java.util.ArrayList;
import java.util.List;

public class VillageNoticeListActivityMain extends BaseFrangmentActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private FragmentPagerAdapter fragmentPagerAdapter;
    private ImageView iv_add_more;
    private TextView extext, famtext;
    private TextView exline, famline;
    private String str = "";
    private LinearLayout back_lyt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actitvty_village_notice_layout);
        initView();
    }

    private void initView() {
        back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
        viewPager = (ViewPager) findViewById(R.id.village_viewpager);
        famtext = (TextView) findViewById(R.id.fam_text);
        famline = (TextView) findViewById(R.id.fam_line);
        extext = (TextView) findViewById(R.id.ex_text);
        exline = (TextView) findViewById(R.id.ex_line);
 
        // All three views share this activity as listener, so onClick tells them apart by view id.
        extext.setOnClickListener(this);
        famtext.setOnClickListener(this);
        back_lyt.setOnClickListener(this);
        // intpage must run before setSelect, because setSelect calls setCurrentItem on the pager
        // whose adapter intpage installs.
        intpage();
        setSelect(0);
    }
    @Override
    public void onClick(View v) {
        // Only the back row acts, by finishing the activity; any other id, including the two tab
        // labels, falls to default and changes nothing.
        switch (v.getId()) {
            case R.id.back_lyt:
                finish();
                break;
            default:
                break;
        }
    }
    private void intpage() {
        // The list holds one fragment, so the adapter reports a count of 1 and 0 is the only valid
        // page index.
        fragments = new ArrayList<Fragment>();
        Fragment localFragment = new VillageNoticeFragmentMain();
        fragments.add(localFragment);
        fragmentPagerAdapter = new FragmentPagerAdapter(
                super.getSupportFragmentManager()) {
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
        // All three callbacks are empty, so a swipe would not restyle the tabs; with a single page
        // there is no other page to swipe to.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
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
     * Example: setTab(0) greys both tabs in resetImgs, then paints extext and exline #252525,
     * leaving famtext grey #8B8B8B; any index other than 0 or 1 leaves both tabs grey.
     */
    private void setTab(int i) {
        resetImgs();
        switch (i) {
            case 0:
                extext.setTextColor(Color.parseColor("#252525"));
                exline.setBackgroundColor(Color.parseColor("#252525"));
                break;
            case 1:
                famtext.setTextColor(Color.parseColor("#252525"));
                famline.setBackgroundColor(Color.parseColor("#252525"));
                break;
            default:
                break;
        }
    }

    /**
     * #80ffffff is ARGB notation, white at alpha 0x80, so an unselected underline shows as
     * half-transparent white.
     */
    private void resetImgs() {
        extext.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        extext.setTextColor(Color.parseColor("#8B8B8B"));
        exline.setBackgroundColor(Color.parseColor("#80ffffff"));

        famtext.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        famtext.setTextColor(Color.parseColor("#8B8B8B"));
        famline.setBackgroundColor(Color.parseColor("#80ffffff"));
    }
 
}
