/*
 * Shows four rows (identity, work, family, economic), and tapping a row opens the matching
 * Show*InfoFragment in DescribeActivity. On every resume it resets StudyListPst and issues a GET
 * for the user's completeness flags, tagged with request id 1008. success then reads the returned
 * IdentityInfoBean and reveals the tip beside each work, family or economic row whose flag equals
 * "0".
 */
package com.garbevik.heartshorelib.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbevik.heartshorelib.R;
import com.garbevik.heartshorelib.base.BaseFragment;
import com.garbevik.heartshorelib.bean.BaseBean;
import com.garbevik.heartshorelib.bean.IdentityInfoBean;
import com.garbevik.heartshorelib.constant.ConfigConstant;
import com.garbevik.heartshorelib.constant.HttpApiUrlConstant;
import com.garbevik.heartshorelib.persenter.ible.UiIble;
import com.garbevik.heartshorelib.persenter.pst.StudyListPst;
import com.garbevik.heartshorelib.ui.activitys.DescribeActivity;

public class MyInfoFragment extends BaseFragment implements UiIble, View.OnClickListener {

    ImageView title_back_iv;

    RelativeLayout rl_id;
    RelativeLayout rl_work;
    RelativeLayout rl_family;
    RelativeLayout rl_economic;

    /**
     * These tips are only ever made visible by this class and never hidden again, so a tip shown
     * after one response stays shown for the life of the view.
     */
    TextView tv_work_tip;
    TextView tv_family_tip;
    TextView tv_economic_tip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_info, container, false);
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
        rl_id = (RelativeLayout) view.findViewById(R.id.rl_id);
        // All four rows share this fragment as their click listener, and onClick tells them apart
        // by view id.
        rl_id.setOnClickListener(this);
        rl_work = (RelativeLayout) view.findViewById(R.id.rl_work);
        rl_work.setOnClickListener(this);
        rl_family = (RelativeLayout) view.findViewById(R.id.rl_family);
        rl_family.setOnClickListener(this);
        rl_economic = (RelativeLayout) view.findViewById(R.id.rl_economic);
        rl_economic.setOnClickListener(this);

        tv_work_tip = (TextView) view.findViewById(R.id.tv_work_tip);
        tv_family_tip = (TextView) view.findViewById(R.id.tv_family_tip);
        tv_economic_tip = (TextView) view.findViewById(R.id.tv_economic_tip);
    }

    @Override
    public void onClick(View v) {
        // Each branch builds a fresh display fragment and switches to it, tagged with its class
        // name. A click from any other view id does nothing.
        int id = v.getId();
        if (id == R.id.rl_id) {
            ShowIdentityInfoFragment showIdentityInfoFragment = new ShowIdentityInfoFragment();
            ((DescribeActivity) getActivity()).switchFragment(showIdentityInfoFragment, showIdentityInfoFragment.getClass().getName());
        } else if (id == R.id.rl_work) {
            ShowWorkInfoFragment showWorkInfoFragment = new ShowWorkInfoFragment();
            ((DescribeActivity) getActivity()).switchFragment(showWorkInfoFragment, showWorkInfoFragment.getClass().getName());
        } else if (id == R.id.rl_family) {
            ShowFamilyInfoFragment showFamilyInfoFragment = new ShowFamilyInfoFragment();
            ((DescribeActivity) getActivity()).switchFragment(showFamilyInfoFragment, showFamilyInfoFragment.getClass().getName());
        } else if (id == R.id.rl_economic) {
            ShowEconomicInfoFragment showEconomicInfoFragment = new ShowEconomicInfoFragment();
            ((DescribeActivity) getActivity()).switchFragment(showEconomicInfoFragment, showEconomicInfoFragment.getClass().getName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the flags are requested again each time the fragment returns to
        // the foreground. The 1008 passed here is the id that success switches on, and the URL
        // gets page=1 and pageSize=10 appended.
        StudyListPst.clearStudyListPst();
        StudyListPst.getInstance(getContext(), this, Integer.valueOf(1008), HttpApiUrlConstant.getUrl(ConfigConstant.getServer() + "/api/server/core/creditvillage/getUserFull.do") + "&page=1&pageSize=10", "Get");
    }

    @Override
    public void success(BaseBean cMessageRes, Integer requestId) {
        // Only request id 1008 is handled; responses with any other id are ignored.
        switch (requestId) {
            case 1008:
                // Each flag is null-checked before comparison, so a missing flag leaves its tip as
                // it was. Only the exact string "0" reveals a tip: jobIsFull = "0" shows
                // tv_work_tip, while "1" or null leaves it unchanged.
                IdentityInfoBean results = (IdentityInfoBean) cMessageRes.data;
                if (results.jobIsFull!=null&&results.jobIsFull.equals("0")) {
                    tv_work_tip.setVisibility(View.VISIBLE);
                }
                if (results.familyIsFull!=null&&results.familyIsFull.equals("0")) {
                    tv_family_tip.setVisibility(View.VISIBLE);
                }
                if (results.financeIsFull!=null&&results.financeIsFull.equals("0")) {
                    tv_economic_tip.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
