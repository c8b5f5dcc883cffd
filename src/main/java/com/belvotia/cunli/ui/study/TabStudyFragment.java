/*
 * Inflates a study screen with a four-button RadioGroup and a ChildViewPager of four pages and
 * keeps the two in step. Checking a button moves the pager to the page with the same index and
 * makes that button's text larger. Swiping to a page checks the matching button. RadioGroup.check
 * on an id that is already checked returns early, so the round trip from page to button to page
 * stops after one pass.
 */
package com.belvotia.cunli.ui.study;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.belvotia.cunli.R;
import com.belvotia.cunli.customview.ChildViewPager;

/**
 * 学习页面的标签容器
 */
public class TabStudyFragment extends Fragment implements View.OnClickListener {
	/**
	 * Supplies the four pager pages. It is built on the child fragment manager, so the page
	 * fragments are nested inside this fragment's lifecycle rather than the activity's.
	 */
	private FragmentAdapter adapter;
	private ChildViewPager viewPager;
	private RadioGroup group;
	private RadioButton font_radio;
	private float mCurrentCheckedRadioLeft;//当前被选中的RadioButton距离左侧的距离
	private HorizontalScrollView horizontalScrollView;
	private RadioButton foucs_radio;
	private RadioButton loca_radio;
	private RelativeLayout rl_top;
	private RadioButton lav_Rbtn;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.activity_study, container, false);
		// This must run after view is assigned, because every lookup in initViews searches that
		// view.
		initViews();
		return view;
	}

	private void initViews() {
		adapter = new FragmentAdapter(getChildFragmentManager());
		viewPager = (ChildViewPager) view.findViewById(R.id.viewpager);
		group = (RadioGroup) view.findViewById(R.id.group);
		// The listener is registered before group.check below, so the initial check also moves the
		// pager and sets the text sizes.
		group.setOnCheckedChangeListener(new CheckedChangeListener());
		font_radio = (RadioButton) view.findViewById(R.id.find_Rbtn);
		foucs_radio = (RadioButton) view.findViewById(R.id.focus_Rbtn);
		loca_radio = (RadioButton) view.findViewById(R.id.local_Rbtn);
		lav_Rbtn =(RadioButton) view.findViewById(R.id.lav_Rbtn);
		rl_top =(RelativeLayout) view.findViewById(R.id.rl_top);
		// 绑定适配器
		viewPager.setAdapter(adapter);
		// 设置监听器
		viewPager.setOnPageChangeListener(new PageChangeListener());
		// 一次性加载
		viewPager.setOffscreenPageLimit(4);
		// This fires CheckedChangeListener, which selects page 0 and sets this button's text to 18
		// and the other three to 17.
		group.check(R.id.find_Rbtn);
	}

	// 按钮监听器-----按钮发生改变
	private class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Button order matches page index: find 0, focus 1, local 2, lav 3. setTextSize(float)
			// uses sp units. Ids not listed here change nothing.
			switch (checkedId) {
			case R.id.find_Rbtn:
				viewPager.setCurrentItem(0);
				font_radio.setTextSize(18);
				foucs_radio.setTextSize(17);
				loca_radio.setTextSize(17);
				lav_Rbtn.setTextSize(17);
				break;
			case R.id.focus_Rbtn:
				viewPager.setCurrentItem(1);
				foucs_radio.setTextSize(18);
				font_radio.setTextSize(17);
				loca_radio.setTextSize(17);
				lav_Rbtn.setTextSize(17);
				break;
			case R.id.local_Rbtn:
				viewPager.setCurrentItem(2);
				loca_radio.setTextSize(18);
				font_radio.setTextSize(17);
				foucs_radio.setTextSize(17);
				lav_Rbtn.setTextSize(17);
				break;
			case R.id.lav_Rbtn:
				viewPager.setCurrentItem(3);
				loca_radio.setTextSize(17);
				font_radio.setTextSize(17);
				foucs_radio.setTextSize(17);
				lav_Rbtn.setTextSize(18);
				break;
			default:
				break;
			}
		};
	}

	// pv变化监听，导航跟着变
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			System.out.println("position" + position);
			// Page indices outside 0–3 leave the buttons unchanged.
			switch (position) {
			case 0:
				group.check(R.id.find_Rbtn);
				break;
			case 1:
				group.check(R.id.focus_Rbtn);
				break;
			case 2:
				group.check(R.id.local_Rbtn);
				break;
			case 3:
				group.check(R.id.lav_Rbtn);
				break;
			default:
				break;
			}
		}
	}

	// 适配器
	public class FragmentAdapter extends FragmentPagerAdapter {

		public FragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// This count must match the four buttons and the four cases in both listeners.
			return 4;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			return fragment;
		}

		// 重写这个方法，将设置每个Tab的标题
		@Override
		public CharSequence getPageTitle(int position) {
			// Positions 0–3 get fixed titles. Any other position falls back to the superclass
			// title.
			CharSequence result = "";
			switch (position) {
			case 0:
				result = "漫画";
				break;
			case 1:
				result = "音频";
				break;
			case 2:
				result = "视频";
				break;
			case 3:
				result = "法律库";
				break;
			default:
				result = super.getPageTitle(position);
				break;
			}
			return result;
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
}
