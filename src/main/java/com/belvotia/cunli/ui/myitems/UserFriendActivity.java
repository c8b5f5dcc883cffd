/*
 * Shows either the follow list or the fan list in a ViewPager, chosen by the "fans" intent extra:
 * the value "fans" selects UserFocusFragment and any other value selects UserFansFragment. intpage
 * builds the page list and adapter first; initViews then hides the other tab and highlights the
 * chosen one through setSelect, which recolours the tabs and moves the pager. Without the extra no
 * fragment is added and neither tab is hidden.
 */
package com.belvotia.cunli.ui.myitems;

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
import com.belvotia.cunli.ui.myitems.fragment.UserFansFragment;
import com.belvotia.cunli.ui.myitems.fragment.UserFocusFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动页面
 */
public class UserFriendActivity extends BaseFrangmentActivity implements View.OnClickListener {

	private LinearLayout back_lyt,lly_fans,lly_foucus;
	private ViewPager viewPager;
	private List<Fragment> fragments;
	private FragmentPagerAdapter fragmentPagerAdapter;
	private TextView tv_text1,tv_text2,tv_text3,tv_line1,tv_line2,tv_line3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_friend);
		initViews();
	}

	private void initViews() {
		back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tv_text1 = (TextView) findViewById(R.id.tv_text1);
		tv_line1 = (TextView) findViewById(R.id.tv_line1);
		tv_text2 = (TextView) findViewById(R.id.tv_text2);
		tv_line2 = (TextView) findViewById(R.id.tv_line2);
		lly_foucus = (LinearLayout) findViewById(R.id.lly_foucus);
		lly_foucus.setOnClickListener(this);
		lly_fans = (LinearLayout) findViewById(R.id.lly_fans);
		lly_fans.setOnClickListener(this);
		back_lyt.setOnClickListener(this);
		// Keeps up to two pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(2);
		intpage();
		// Same extra test as intpage, so the visible tab matches the single fragment that was
		// added.
		if(getIntent()!=null && getIntent().getStringExtra("fans")!=null){
			if(getIntent().getStringExtra("fans").equals("fans")){
				//我的关注
				lly_fans.setVisibility(View.GONE);
				tv_line1.setVisibility(View.GONE);
				setSelect(0);
			}else {
				lly_foucus.setVisibility(View.GONE);
				tv_line2.setVisibility(View.GONE);
				setSelect(1);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Tab rows map to indexes 0 (follow) and 1 (fans), which setSelect applies to both colours
		// and pager.
		switch (v.getId()) {
			case R.id.back_lyt:
				this.finish();
				break;
			case R.id.lly_foucus://我的关注
				setSelect(0);
				break;
			case R.id.lly_fans:
				setSelect(1);
				break;
			default:
				break;
		}
	}

	private void intpage() {
		fragments = new ArrayList<>();
		Fragment userFocusFragment = new UserFocusFragment();

		Fragment userFansFragment = new UserFansFragment();

		if(getIntent()!=null && getIntent().getStringExtra("fans")!=null){
			if(getIntent().getStringExtra("fans").equals("fans")){
				fragments.add(userFocusFragment);
			}else{
				fragments.add(userFansFragment);
			}
		}

		// getItem and getCount read fragments directly, so the pager shows exactly what intpage
		// added.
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
		// All callbacks are empty, so swiping does not recolour tabs; only setSelect does.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * 设置选中的tab
	 */
	private void setSelect(int i) {
		setTab(i);
		viewPager.setCurrentItem(i);
	}

	/**
	 * 设置选中tab的颜色
	 */
	private void setTab(int i) {
		// resetImgs greys both tabs first, leaving the chosen one the only dark tab; an index
		// other than 0 or 1 leaves both grey.
		resetImgs();
		switch (i) {
			case 0:
				tv_text1.setTextColor(Color.parseColor("#252525"));
				tv_line1.setBackgroundColor(Color.parseColor("#252525"));
				break;
			case 1:
				tv_text2.setTextColor(Color.parseColor("#252525"));
				tv_line2.setBackgroundColor(Color.parseColor("#252525"));
				break;
			default:
				break;
		}

	}

	private void resetImgs() {
		tv_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_text1.setTextColor(Color.parseColor("#8B8B8B"));
		// "#80ffffff" is white at half alpha, applied to the underline of an unselected tab.
		tv_line1.setBackgroundColor(Color.parseColor("#80ffffff"));

		tv_text2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_text2.setTextColor(Color.parseColor("#8B8B8B"));
		tv_line2.setBackgroundColor(Color.parseColor("#80ffffff"));

	}
}
