/*
 * Shows the static details of one village passed in as a serialized VgDetailBean. That includes
 * its leaders, comma-separated tags and introduction text. Tapping a leader opens that user's page
 * by uid.
 */
package com.belvotia.cunli.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.VillageLeaderAdapter;
import com.belvotia.cunli.bean.VgDetailBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.customview.HorizontalListView;
import com.belvotia.cunli.customview.tagtext.TagBaseAdapter;
import com.belvotia.cunli.customview.tagtext.TagCloudLayout;

import java.util.Arrays;
import java.util.List;

public class VillagePageDetialActivity extends Activity implements View.OnClickListener {
	private HeadRelyt headRelyt;
	private TextView actice_content_tv;
	private TagCloudLayout container_think;
	private HorizontalListView images_grid_leader;
	private VillageLeaderAdapter hlistLeaderViewAdapter;
	private RelativeLayout no_leader_rlyt;
	private VgDetailBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.village_page_detial_activity);
		findview();
		// Without a "person_bean" extra only a default title is set and doui is skipped, so bean
		// stays null.
		if(getIntent()!=null){
			if(getIntent().getSerializableExtra("person_bean")!=null){
				bean = (VgDetailBean) getIntent().getSerializableExtra("person_bean");
				headRelyt.setBarText(bean.getCunName());
				doui();
			}else{
				headRelyt.setBarText("村里");
			}
		}
		headRelyt.onclick(this);
		headRelyt.setBarRightSH(4);
	}

	private void findview() {
		headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
		images_grid_leader = (HorizontalListView) findViewById(R.id.images_grid_leader);
		no_leader_rlyt = (RelativeLayout) findViewById(R.id.no_leader_rlyt);
		container_think = (TagCloudLayout) findViewById(R.id.container_think);
		actice_content_tv = (TextView) findViewById(R.id.actice_content_tv);
	}

	private void doui() {

		// A null or empty leader list hides the strip and shows the placeholder layout instead.
		if (bean.getLeaders() != null && bean.getLeaders().size() > 0) {
			images_grid_leader.setVisibility(View.VISIBLE);
			no_leader_rlyt.setVisibility(View.GONE);
			hlistLeaderViewAdapter = new VillageLeaderAdapter(this, bean.getLeaders());
			images_grid_leader.setAdapter(hlistLeaderViewAdapter);
			images_grid_leader.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The tapped position indexes the same leader list given to the adapter.
					startActivity(new Intent(VillagePageDetialActivity.this, UserPageActivity.class).putExtra("uid", bean.getLeaders().get(position).getUid()));
				}
				
			});
		} else {
			images_grid_leader.setVisibility(View.GONE);
			no_leader_rlyt.setVisibility(View.VISIBLE);
		}
		// Tags are split on commas, so "a,b" gives two tags; null tags leave the cloud empty.
		if (bean.getTags() != null) {
			String[] arr = bean.getTags().split(",");
			List<String> listtags = Arrays.asList(arr);
			TagBaseAdapter mAdapter = new TagBaseAdapter(this, listtags);
			container_think.setAdapter(mAdapter);
		}

		actice_content_tv.setText(bean.getIntroduce());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_lyt:
			finish();
			break;
		default:
			break;
		}
	}
}
