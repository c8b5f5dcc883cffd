/*
 * Two-tab screen for completed and uncompleted exchanges that share one container. Each tab's
 * fragment is built and added the first time it is chosen, then shown or hidden on later switches,
 * so each keeps its state.
 */
package com.belvotia.cunli.ui.sideslip.scoreshop;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.ui.common.SliderToExitActivity;

/**
 * 我的兑换
 * 
 */

public class MyexchangeActivity extends SliderToExitActivity implements
		View.OnClickListener {

	private TextView completed, uncompleted;
	private FragmentManager fragmentManager;
	private LinearLayout title_ll_back;
	/**
	 * Null until its tab is first chosen; hideFragments relies on that.
	 */
	private ChangeFragment_completed fragement1;
	private ChangeFragmentUncompleted fragement2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mychange);
		completed = (TextView) findViewById(R.id.completed_tv);
		uncompleted = (TextView) findViewById(R.id.uncompleted_tv);

		title_ll_back = (LinearLayout) findViewById(R.id.title_ll_back);

		title_ll_back.setOnClickListener(this);
		completed.setOnClickListener(this);
		uncompleted.setOnClickListener(this);
		// Must be set before the first setTabSelection call, which needs it.
		fragmentManager = getSupportFragmentManager();
		setTabSelection(0);

	}

	/**
	 * Index 0 is completed and 1 is uncompleted; any other index leaves both tabs white and every
	 * fragment hidden.
	 */
	private void setTabSelection(int index) {
		// Resets both tab backgrounds first, so only the chosen tab ends up highlighted.
		clearSelection();
		FragmentTransaction tras = fragmentManager.beginTransaction();
		// Hiding both fragments before the show or add keeps just one visible in the container.
		hideFragments(tras);
		switch (index) {
		case 0:
			completed.setBackgroundResource(R.drawable.btn_exchange);
			// On first use the fragment is added rather than shown; later it is shown again
			// without being recreated.
			if (fragement1 == null) {
				fragement1 = new ChangeFragment_completed();
				tras.add(R.id.mychange_container, fragement1);
			} else {
				tras.show(fragement1);
			}
			break;
		case 1:
			uncompleted.setBackgroundResource(R.drawable.btn_exchange);
			if (fragement2 == null) {
				fragement2 = new ChangeFragmentUncompleted();
				tras.add(R.id.mychange_container, fragement2);
			} else {
				tras.show(fragement2);
			}
			break;
		default:
			break;

		}
		tras.commit();

	}

	private void hideFragments(FragmentTransaction tras) {
		if (fragement1 != null) {
			tras.hide(fragement1);
		}
		if (fragement2 != null) {
			tras.hide(fragement2);
		}
	}

	private void clearSelection() {
		completed.setBackgroundResource(R.color.white);
		uncompleted.setBackgroundResource(R.color.white);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_ll_back:
			MyexchangeActivity.this.finish();
			break;

		case R.id.uncompleted_tv:
			setTabSelection(1);
			break;

		case R.id.completed_tv:
			setTabSelection(0);
			break;

		}
	}

}
