/*
 * Shows the convenience-center tab of the main screen and opens a different screen for each of its
 * five entry rows. onCreateView inflates the layout. onActivityCreated then looks up the rows in
 * that layout and makes the fragment their shared click listener. onClick picks the activity to
 * start from the id of the tapped row.
 */
package com.belvotia.cunli.ui.convenience;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belvotia.cunli.R;

/**
 * 底部标签
 * 便民中心
 * 主界面的Fragment
 */
public class TabConvenienceFragment extends Fragment implements View.OnClickListener {


    /**
     * The five tappable entry rows. They are assigned in onActivityCreated, and every tap on them
     * is handled by the same onClick.
     */
    private LinearLayout lyt_notice,lyt_cunwu,lyt_mediator,lyt_lawyer,lyt_knowledge;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Passing false leaves adding the view to the container to the fragment framework, which
        // attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_convenience, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() returns the view built in onCreateView, so these lookups depend on that layout
        // holding all five ids; a missing id gives null and fails at setOnClickListener.
        lyt_notice = (LinearLayout) getView().findViewById(R.id.lyt_notice);
        lyt_cunwu = (LinearLayout) getView().findViewById(R.id.lyt_cunwu);
        lyt_mediator= (LinearLayout) getView().findViewById(R.id.lyt_mediator);
        lyt_lawyer = (LinearLayout) getView().findViewById(R.id.lyt_lawyer);
        lyt_knowledge = (LinearLayout) getView().findViewById(R.id.lyt_knowledge);
        // Using the fragment itself as the listener routes all five rows into the single switch in
        // onClick.
        lyt_notice.setOnClickListener(this);
        lyt_cunwu.setOnClickListener(this);
        lyt_mediator.setOnClickListener(this);
        lyt_lawyer.setOnClickListener(this);
        lyt_knowledge.setOnClickListener(this);

    }

	@Override
	public void onClick(View view) {
        // One Intent per tap. Only the matching case sets its target class and starts it, so an id
        // outside the five starts nothing.
        Intent intent = new Intent();

		switch (view.getId()) {
            case R.id.lyt_notice:
                intent.setClass(getActivity(), ConvenientNoticeListActivity.class);
                startActivity(intent);
                break;
            case R.id.lyt_cunwu:
                intent.setClass(getActivity(), ConvenientCunwuActivity.class);
                startActivity(intent);
                break;
            case R.id.lyt_knowledge:
            intent.setClass(getActivity(), SmallKnowledgeActivity.class);
            startActivity(intent);
                break;
            case R.id.lyt_mediator:
                intent.setClass(getActivity(), MediatorActivity.class);
                startActivity(intent);
                break;
            case R.id.lyt_lawyer:
                intent.setClass(getActivity(), LawyerActivity.class);
                startActivity(intent);
                break;
		}

	}
}
