/*
 * Shows a one-page pager holding a single notice-editing fragment, under a header with two tab
 * labels and their underline views, a back button and an add button. onCreate inflates the layout,
 * then initView binds the views, builds the pager through intpage, and highlights the first tab
 * with setSelect(0). The add button opens PublishVillageActivity, passing the fixed str value as
 * the "str" extra. Clicks on the two tab labels reach onClick but match no case, so they leave the
 * page and the highlight as they are.
 */
package com.belvotia.cunli.ui.villagepage.publish;

import android.content.Intent;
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
import com.belvotia.cunli.ui.villagepage.fragment.ModifyVillageNoticeFragmentMain;

import java.util.ArrayList;
import java.util.List;

public class ModifyVillageNoticeListActivityMain extends BaseFrangmentActivity implements View.OnClickListener{
	private LinearLayout back_lyt;
	private TextView extext,exline, famtext, famline;
	/**
	 * Sent as the "str" extra each time the add button opens the publish screen; nothing in this
	 * class reassigns it.
	 */
	private String str="cun_gong_kai";//公开
	private ImageView iv_add_more;
	private FragmentPagerAdapter fragmentPagerAdapter;
	 private ViewPager viewPager;
     private List<Fragment> fragments;
     @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.actitvty_village_notice_layout_modify);
			initView();
			
		}
     /**
      * Must run after setContentView, because every findViewById looks in the inflated layout.
      * intpage must come before setSelect, so the pager already has its adapter when
      * setCurrentItem(0) runs.
      */
     private void initView() {
 		back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
 		iv_add_more = (ImageView) findViewById(R.id.iv_add_more);
 		viewPager = (ViewPager) findViewById(R.id.village_viewpager);
 		famtext = (TextView) findViewById(R.id.fam_text);
 		famline = (TextView) findViewById(R.id.fam_line);
 		extext = (TextView) findViewById(R.id.ex_text);
 		exline = (TextView) findViewById(R.id.ex_line);
 		extext.setOnClickListener(this);
 		famtext.setOnClickListener(this);
 		back_lyt.setOnClickListener(this);
 		iv_add_more.setOnClickListener(this);
 		intpage();
 		setSelect(0);
 	}
     @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_lyt:
			finish();
			
			break;
		case R.id.iv_add_more:
			Intent intent = new Intent(this,PublishVillageActivity.class).putExtra("str", str);
			startActivity(intent);
			break;
			
			
		default:
			break;
		}
	}
     	/**
     	 * The adapter is backed by a one-element list, so getCount returns 1 and 0 is the only
     	 * valid position. getItem indexes the list directly, so any larger position would throw
     	 * IndexOutOfBoundsException.
     	 */
     	private void intpage() {
		fragments = new ArrayList<>();
		Fragment exFragment = new ModifyVillageNoticeFragmentMain();

		fragments.add(exFragment);
		fragmentPagerAdapter = new FragmentPagerAdapter(super.getSupportFragmentManager()) {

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
		// Every callback is empty, so swiping or changing the page never updates the tab highlight
		// here.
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
	 * Resets both tabs first, then paints the label text and underline of tab i #252525. Any index
	 * other than 0 or 1 leaves both tabs in the reset state.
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
		}
	}
     	/**
     	 * Puts both labels back to the normal typeface and #8B8B8B text. Both underlines become
     	 * #80ffffff, which is white at alpha 0x80, roughly half opacity.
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
