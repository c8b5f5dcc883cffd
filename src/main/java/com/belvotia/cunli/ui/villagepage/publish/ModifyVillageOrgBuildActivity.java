/*
 * Runs a three-page pager (organisation person, regimen and study fragments) with three tab labels
 * and underlines, a back button and an add button. initViews binds the views, keeps all pages
 * alive, builds the adapter and page listener in intpage, then selects page 0. A page can change
 * through a tab click, which calls setSelect, or through a swipe, which fires onPageSelected. Both
 * paths apply the same index-to-key mapping to the shared str field and repaint the tabs. The add
 * button reads str: on page 0 it opens AddVillageCadres01Activity with a "cun_zhi_bu" extra, and
 * on any other page it opens PublishOrgBuildActivity with str as the "str" extra.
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
import com.belvotia.cunli.ui.villagepage.fragment.ModifyVillageOrgPersonFragment;
import com.belvotia.cunli.ui.villagepage.fragment.ModifyVillageOrgStudyFragemnt;
import com.belvotia.cunli.ui.villagepage.fragment.ModifyVillageRegimenFragment;

import java.util.ArrayList;
import java.util.List;

public class ModifyVillageOrgBuildActivity extends BaseFrangmentActivity implements View.OnClickListener {
	private LinearLayout back_lyt;
	private FragmentPagerAdapter fragmentPagerAdapter;
	private ViewPager viewPager;

	private List<Fragment> fragments;
	private ImageView iv_add_more;
	private TextView tv_text1;
	private TextView tv_line1;
	private TextView tv_text2;
	private TextView tv_line2;
	private TextView tv_text3;
	private TextView tv_line3;
	/**
	 * Key for the current page: "village_person", "org_regime" or "org_study" for pages 0, 1 and
	 * 2. It starts empty, but setSelect(0) in onCreate sets it before any user click.
	 */
	private String str ="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_village_org_build_modify);
		initViews();
	}	
	
	private void initViews() {
		back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		iv_add_more = (ImageView) findViewById(R.id.iv_add_more);
		iv_add_more.setOnClickListener(this);
		
		tv_text1 = (TextView) findViewById(R.id.tv_text1);
		tv_line1 = (TextView) findViewById(R.id.tv_line1);
		tv_text2 = (TextView) findViewById(R.id.tv_text2);
		tv_line2 = (TextView) findViewById(R.id.tv_line2);
		tv_text3 = (TextView) findViewById(R.id.tv_text3);
		tv_line3 = (TextView) findViewById(R.id.tv_line3);
		tv_text1.setOnClickListener(this);
		tv_text2.setOnClickListener(this);
		tv_text3.setOnClickListener(this);
		back_lyt.setOnClickListener(this);
		// A limit of 3 keeps up to three pages on each side attached. With only three pages, every
		// fragment stays alive and keeps its state across tab switches.
		viewPager.setOffscreenPageLimit(3);
		intpage();
		setSelect(0);

	}
	@Override
	public void onClick(View v) {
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
		case R.id.iv_add_more:
			// str is only ever "" or a string literal, so equals is never called on null. Here
			// "village_person" means page 0.
			if (str.equals("village_person")) {
				Intent intent = new Intent(this,AddVillageCadres01Activity.class).putExtra("cun_zhi_bu", "cun_zhi_bu");
				startActivity(intent);

			}else{
			Intent intent = new Intent(this,PublishOrgBuildActivity.class).putExtra("str", str);
			startActivity(intent);
			}
			break;
			
		default:
			break;
		}
	}
	/**
	 * List order fixes the page indices: 0 person, 1 regimen, 2 study. This order must match the
	 * str mapping in setSelect and onPageSelected and the tab indices in setTab.
	 */
	private void intpage() {
		fragments = new ArrayList<>();
		Fragment orgPersonFragment = new ModifyVillageOrgPersonFragment();
		Fragment regimenFragment = new ModifyVillageRegimenFragment();
		Fragment orgStudyFragemnt = new ModifyVillageOrgStudyFragemnt();

		fragments.add(orgPersonFragment);
		fragments.add(regimenFragment);
		fragments.add(orgStudyFragemnt);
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
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Fires on swipes and on setCurrentItem calls that actually change the page. It
			// repeats setSelect's mapping so str stays correct however the page changed. Calling
			// setCurrentItem on the page already shown does not fire it, which is why setSelect
			// also sets str itself.
			@Override
			public void onPageSelected(int position) {
			setTab(position);
			if (position==0) {
				str = "village_person";
			}else if (position==1) {
				str ="org_regime";
			}else if (position==2) {
				str ="org_study";
			}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		
		
	}
	/**
	 * For example, tapping tv_text3 calls setSelect(2). That paints tab 3 in the app color, sets
	 * str to "org_study" and shows page 2. An index outside 0 to 2 leaves str unchanged.
	 */
	private void setSelect(int i) {
		setTab(i);
		if (i==0) {
			str="village_person";
		}else if(i == 1){
			str ="org_regime";
		}else if(i == 2){
			str ="org_study";
		}
		viewPager.setCurrentItem(i);
	}

	/**
	 * Resets all three tabs, then paints the label and underline of tab i with the app_color
	 * resource. Any other i leaves every tab gray.
	 */
	private void setTab(int i) {
		resetImgs();
		switch (i) {
		case 0:
			tv_text1.setTextColor(this.getResources().getColor(R.color.app_color));
			tv_line1.setBackgroundColor(this.getResources().getColor(R.color.app_color));
			break;
		case 1:
			tv_text2
					.setTextColor(this.getResources().getColor(R.color.app_color));
			tv_line2
					.setBackgroundColor(this.getResources().getColor(R.color.app_color));
			break;
		case 2:
			tv_text3
					.setTextColor(this.getResources().getColor(R.color.app_color));
			tv_line3
					.setBackgroundColor(this.getResources().getColor(R.color.app_color));
			break;
		}
	}
	/**
	 * Sets all three labels to the normal typeface and #8B8B8B text, and all three underlines to
	 * half-transparent white (#80ffffff).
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
