/*
 * Hosts a three-page ViewPager of daily-topic list fragments with a TabPageIndicator above it
 * showing each page's title. The launching intent's "position" extra picks the first page shown,
 * and the back row in the title bar closes the screen.
 */
package com.belvotia.cunli.ui.information;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.belvotia.cunli.R;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.view.pageindicator.TabPageIndicator;

/**
 * @Description: 每日一笑,每日一谈,每日一法主界面
 */
public class EveryDayTalkMainActivity extends BaseFrangmentActivity {

	/**
	 * Start page read from the intent's "position" extra; 0, the first page, when the extra is
	 * absent.
	 */
	private int positon = 0;

	private TabPageIndicator indicator;
	private ViewPager viewPager;
	private LinearLayout title_ll_back;
	private FragmentAdapter viewPagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_everydaynews_main);
		initeViews();

	}

	private void initeViews() {
		viewPagerAdapter = new FragmentAdapter(getSupportFragmentManager());

		viewPager = (ViewPager) findViewById(R.id.everydaytalk_news_viewpager);
		viewPager.setAdapter(viewPagerAdapter);

		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		// The pager already has its adapter at this point, and the indicator builds its tabs from
		// that adapter's titles.
		indicator.setViewPager(viewPager);

		positon = getIntent().getIntExtra("position", 0);
		// ViewPager clamps out-of-range values, so a position of 5 lands on the last page, index
		// 2.
		viewPager.setCurrentItem(positon);

		title_ll_back = (LinearLayout) findViewById(R.id.title_ll_back);
		title_ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * FragmentPagerAdapter keeps each created fragment in the fragment manager, so getItem runs
	 * only when a page's fragment does not already exist.
	 */
	public class FragmentAdapter extends FragmentPagerAdapter {

		public FragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Each page gets a fragment built from its own index, 0 to 2.
		 */
		@Override
		public Fragment getItem(int position) {
			// 新建一个Fragment来展示ViewPager item的内容，并传递参数
			return NormalEveryDayTalkListFragment.newInstance(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String title = null;
			switch (position) {
			case 0:
				title = "每日一笑";
				break;
			case 1:
				title = "每日一谈";
				break;
			case 2:
				title = "每日一法";
				break;
			// Any position past 2 yields a null title; getCount stops the pager from asking for
			// those.
			default:
				break;
			}

			return title;
		}

		@Override
		public int getCount() {
			// Three pages, matching the three titled cases above.
			return 3;
		}
	}
}
