package com.belvotia.cunli.adapter;

import android.content.Context;

import com.belvotia.cunli.customview.tagtext.TagBaseAdapter;

import java.util.List;

/**
 * The village's tags in the tag cloud of the village info screens; each tag is one small label.
 * The list is kept by reference, so the caller refills it and calls notifyDataSetChanged.
 */
public class VillageInfoTagBaseAdapter extends TagBaseAdapter {

	public VillageInfoTagBaseAdapter(Context context, List<String> list) {
		// This class keeps no state of its own. The list goes to TagBaseAdapter as given.
		super(context, list);
	}
}
