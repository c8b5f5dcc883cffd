/*
 * Village-affairs management menu: it sets up the header bar, registers itself as the click
 * listener for the header and for five menu rows, and onClick maps each clicked view id to one
 * action. The back id closes the page. Each row id starts one screen: the notice list, the village
 * photos, the village introduction, the organisation-structure editor, or the dynamics manager.
 */
package com.belvotia.cunli.ui.villagepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.belvotia.cunli.R;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.ui.villagepage.publish.ModifyVillageNoticeListActivityMain;
import com.belvotia.cunli.ui.villagepage.publish.ModifyVillageOrgBuildActivity;
import com.belvotia.cunli.ui.villagetalk.DynamicManagerActitvty;

/**
 * 村务管理页面
 *
 */
public class ManagerManagementActitvty extends Activity implements
		View.OnClickListener {

	private HeadRelyt relyt;
	private RelativeLayout rl_notice;
	private RelativeLayout rl_cunptolo;
	private RelativeLayout cunli_info;
	private RelativeLayout cunli_info_test;
	private RelativeLayout cunli_dynamic_test;
	
	
	/**
	 * Inflates the layout before initView, because every findViewById call in initView depends on
	 * it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manager_management_actitvty);
		
		initView();
	}
	
	private void initView() {
		// The header gets the title text, right-side settings and this activity as its click
		// handler.
		relyt=(HeadRelyt) findViewById(R.id.headRelyt);
		relyt.setBarText("村务管理");
		relyt.setBarRightSH(4);
		relyt.setBarRightTxtSize(18);
		relyt.onclick(this);
		
		rl_notice=(RelativeLayout) findViewById(R.id.rl_notice);
		rl_cunptolo=(RelativeLayout) findViewById(R.id.rl_cunptolo);
		cunli_info=(RelativeLayout) findViewById(R.id.cunli_info);
		cunli_info_test = (RelativeLayout) findViewById(R.id.cunli_info_test);
		cunli_dynamic_test = (RelativeLayout) findViewById(R.id.cunli_dynamic_test);
		
		 // All five rows share one listener, so onClick must tell them apart by view id.
		 rl_notice.setOnClickListener(this);
		 rl_cunptolo.setOnClickListener(this);
		 cunli_info.setOnClickListener(this);
		 cunli_dynamic_test.setOnClickListener(this);
		 cunli_info_test.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Ids not listed fall through to default and do nothing.
		switch (v.getId()) {
		case R.id.back_lyt:
			finish();
			break;
		case R.id.rl_notice:
			startActivity(new Intent(this,ModifyVillageNoticeListActivityMain.class));
			break;
        case R.id.rl_cunptolo:
        	startActivity(new Intent(this,VillagePhotoActivity.class));
			break;
        case R.id.cunli_info:
        	startActivity(new Intent(this,VillageIntroductionActivity.class));
			break;
        case R.id.cunli_info_test://修改组织架构
        	startActivity(new Intent(this,ModifyVillageOrgBuildActivity.class));
			break;
        case R.id.cunli_dynamic_test:
        	// Unlike the other rows, this one passes a boolean extra "showTwo" set to true to the
        	// started screen.
        	startActivity(new Intent(this, DynamicManagerActitvty.class)
			.putExtra("showTwo", true));
        	break;

		default:
			break;
		}
	}

	
	
}
