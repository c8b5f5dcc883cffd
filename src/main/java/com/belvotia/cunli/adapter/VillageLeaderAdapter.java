package com.belvotia.cunli.adapter;

import android.content.Context;

import com.belvotia.cunli.bean.VgDetailBean;
import com.belvotia.cunli.ui.villagepage.adapter.HorizontalListViewBaseAdapter;

import java.util.List;

/**
 * The village leaders on the village pages, read-only: photo, name and post, and a tap on the
 * photo opens the leader's page. It is the leader strip of the village admin screens in its
 * view mode.
 */
public class VillageLeaderAdapter extends HorizontalListViewBaseAdapter {

	public VillageLeaderAdapter(Context context, List<VgDetailBean.Leaders> leaders) {
		// All behaviour is HorizontalListViewBaseAdapter's. This class only fixes its third
		// argument to 1.
		super(context, leaders, 1);
	}
}
