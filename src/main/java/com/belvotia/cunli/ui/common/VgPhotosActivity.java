/*
 * Shows a village photo album as a grid of thumbnails and opens a full-screen pager on tap. The
 * comma-separated "pics" extra from the launching intent is split into thumbnail URLs that fill
 * the grid and the title count. The same entries, with the "@!230x230" suffix cut off, fill
 * bigPics. A tapped position and bigPics are then handed to ImagePagerActivity.
 */
package com.belvotia.cunli.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.villagetalk.TabVillageTalkFindFragment;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VgPhotosActivity extends BaseFrangmentActivity implements View.OnClickListener {

	private HeadRelyt headRelyt;
	private GridView images_grid;
	private ArrayList<String> bigPics;
	private String pics;
	/**
	 * Holds the split thumbnail entries in a growable list; the full-size URLs are derived from it
	 * into bigPics.
	 */
	private ArrayList<String> bigpicsfinal;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vgphotos);
		initView();
		initData();
	}

	private void initView() {
		headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
		headRelyt.setBarText("");
		headRelyt.setBarRightSH(4);
		headRelyt.onclick(this);
		images_grid = (GridView) findViewById(R.id.images_grid);
		// Filled in initData with full-size URLs and read by the grid click listener, so it must
		// exist before initData runs.
		bigPics = new ArrayList<String>();
	}

	private void initData() {
		pics = getIntent().getStringExtra("pics");
		final QuickAdapter<String> adapter = new QuickAdapter<String>(this, R.layout.vg_photos_item) {
			@Override
			protected void convert(BaseAdapterHelper helper, String item) {
				// Cells with no URL are left without an image load.
				if (item != null) {
					Utiles.toImageLoage(item, (ImageView) helper.getView(R.id.image_iv));
				}
			}
		};
		// Splitting on commas yields one grid cell per entry, so "a@!230x230,b@!230x230" gives two
		// thumbnails and a title count of 2. A null extra gives an empty grid.
		String[] picsArray = pics == null ? new String[0] : pics.split(",");
		List<String> picslist = Arrays.asList(picsArray);
		adapter.addAll(picslist);
		headRelyt.setBarText("村相册("+picslist.size()+")");
		images_grid.setAdapter(adapter);
		// Arrays.asList is fixed-size and backed by the array, so the entries are copied into an
		// ArrayList before being walked.
		bigpicsfinal = new ArrayList<String>(picslist);
		if (pics != null && !"".equals(pics)) {
			// strip the thumbnail suffix to get the full-size image urls
			for (int k = 0; k < bigpicsfinal.size(); k++) {
				String temp = bigpicsfinal.get(k);
				if (!"".equals(temp)) {
					// Everything before the suffix is kept, so "a@!230x230" becomes "a" in
					// bigPics.
					int leng = temp.indexOf("@!230x230");
					String result = temp.substring(0, leng);
					bigPics.add(result);
				}
			}
		}
		
		images_grid.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The tapped grid position becomes the starting index into bigPics in the pager.
				imageBrower(position, bigPics);
			}
			
		});

	}
	
	/**
	 * Passes the full-size URL list under "image_urls" and the start position under "image_index"
	 * for ImagePagerActivity to read.
	 */
	private void imageBrower(int position, ArrayList<String> finalPicslist) {
		Intent intent = new Intent(VgPhotosActivity.this, ImagePagerActivity.class);
		intent.putExtra("image_urls", finalPicslist);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_lyt:
			// Clears the village talk fragment's static refresh flag before leaving, so that
			// screen does not reload because of this page.
			TabVillageTalkFindFragment.isrefresh = false;
			finish();
			break;
		default:
			break;
		}

	}


}
