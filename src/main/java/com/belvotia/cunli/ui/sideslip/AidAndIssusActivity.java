/*
 * Hosts two swipeable pages, dispute mediation and legal aid, in a ViewPager with a sliding tab
 * strip above it. The page shown first comes from the "position" intent extra, and the back row
 * closes the screen.
 */
package com.belvotia.cunli.ui.sideslip;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.belvotia.cunli.R;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;

/***
 * 
 * 纠纷调解和法律援助
 * 
 * */
public class AidAndIssusActivity extends BaseFrangmentActivity {

	private DisplayMetrics dm;
	private FragmentAdapter viewPagerAdapter;

	private ViewPager viewPager;
	private PagerSlidingTabStrip slidingTabStrip;

	private int positon = 0;

	private LinearLayout title_ll_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aidandissus);
		initeViews();

	}

	private void initeViews() {

		viewPagerAdapter = new FragmentAdapter(getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.everydaytalk_news_viewpager);
		viewPager.setAdapter(viewPagerAdapter);
		// The extra defaults to 0, the mediation page, and the current item is set before the tab
		// strip is attached to the pager.
		positon = getIntent().getIntExtra("position", 0);
		viewPager.setCurrentItem(positon);
		slidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.slidingtab);
		slidingTabStrip.setViewPager(viewPager);
		title_ll_back = (LinearLayout) this.findViewById(R.id.title_ll_back);
		title_ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/***
	 * 
	 * 纠纷调解和法律援助fragmentAdapter
	 * 
	 * */
	public class FragmentAdapter extends FragmentPagerAdapter {
		public FragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			// newInstance turns the page index into the list type sent to the server: page 0
			// becomes type 1 and page 1 becomes type 2.
			return AidandIssusFragment.newInstance(position);
		}

		@Override
		public int getCount() {
			// Must agree with getPageTitle, which has titles for positions 0 and 1 only and
			// returns null for any other position.
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String title = null;
			switch (position) {
			case 0:
				title = "纠纷调解";
				break;
			case 1:
				title = "法律援助";
				break;
			}
			return title;
		}

	}

}
