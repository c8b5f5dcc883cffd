/*
 * Shows the join screen. Its back arrow calls DescribeActivity.backFragment, and its join button
 * opens an IdentityInfoFragment tagged with its class name. Both handlers cast getActivity() to
 * DescribeActivity, so this fragment must be hosted by that activity.
 */
package com.garbevik.heartshorelib.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.garbevik.heartshorelib.R;
import com.garbevik.heartshorelib.base.BaseFragment;
import com.garbevik.heartshorelib.ui.activitys.DescribeActivity;

public class JoinCooperativeFragment extends BaseFragment {

    ImageView title_back_iv;

    Button btn_join;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_join_cooperative, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        title_back_iv = (ImageView) view.findViewById(R.id.title_back_iv);
        title_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DescribeActivity) getActivity()).backFragment();
            }
        });

        btn_join = (Button) view.findViewById(R.id.btn_join);
        btn_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new IdentityInfoFragment is created on every press. Unlike the next button in
                // IdentityInfoFragment, this does not check a static field for an existing
                // instance.
                IdentityInfoFragment identityInfoFragment = new IdentityInfoFragment();
                ((DescribeActivity) getActivity()).switchFragment(identityInfoFragment, identityInfoFragment.getClass().getName());
            }
        });
    }

}
