/*
 * Points hub screen with a back bar and a shop entry. Both use the head_in/head_out animation
 * pair.
 */
package com.belvotia.cunli.ui.sideslip.scoreshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.belvotia.cunli.R;
import com.belvotia.cunli.ui.common.SliderToExitActivity;

public class ScoreActivity extends SliderToExitActivity {
	
	private LinearLayout itemShop;
	private LinearLayout title_ll_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score);
		itemShop = (LinearLayout) findViewById(R.id.item_shop);
		title_ll_back = (LinearLayout) findViewById(R.id.title_ll_back);

		title_ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Called right after finish, so the pair animates this screen's exit.
				overridePendingTransition(R.anim.head_in,R.anim.head_out);
			}
		});
		itemShop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				// Opens the shop on top of this screen, which stays open beneath it.
				Intent intent = new Intent(ScoreActivity.this,
						ShopActivity.class);
				ScoreActivity.this.startActivity(intent);
				overridePendingTransition(R.anim.head_in,R.anim.head_out);
			}
		});

	}

}
