/*
 * Shows a read-only summary of a user's work and civic details and copies each shown value into
 * local storage. onCreateView binds eight text views plus the back and edit icons, then starts a
 * StudyListPst request with code 1003 and this fragment as the UiIble callback. success copies
 * eight IdentityInfoBean fields into those views and then stores each view's trimmed text through
 * MySQLiteHelper under the matching field name. The back icon returns through DescribeActivity,
 * and the edit icon swaps in a WorkInfoFragment flagged with isReg.
 */
package com.garbevik.heartshorelib.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbevik.heartshorelib.R;
import com.garbevik.heartshorelib.SQLite.MySQLiteHelper;
import com.garbevik.heartshorelib.base.BaseFragment;
import com.garbevik.heartshorelib.bean.BaseBean;
import com.garbevik.heartshorelib.bean.IdentityInfoBean;
import com.garbevik.heartshorelib.constant.ConfigConstant;
import com.garbevik.heartshorelib.constant.HttpApiUrlConstant;
import com.garbevik.heartshorelib.persenter.ible.UiIble;
import com.garbevik.heartshorelib.persenter.pst.StudyListPst;
import com.garbevik.heartshorelib.ui.activitys.DescribeActivity;

public class ShowWorkInfoFragment extends BaseFragment implements UiIble {

    ImageView title_back_iv;
    /**
     * These views hold the displayed values, and success reads them back for storage, so the
     * stored value equals the shown text after trimming.
     */
    TextView tv_edu, tv_job_title, tv_job_time, tv_party_or_not, tv_peop_cong, tv_cppcc, tv_pride, tv_other;
    ImageView iv_reg;

    public ShowWorkInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_show_work_info, container, false);
        initView(view);
        // As in the sibling summary fragments, the static clear call comes before getInstance.
        StudyListPst.clearStudyListPst();
        // Code 1003 ties this request to the check in success, and changing one without the other
        // leaves the screen empty.
        StudyListPst.getInstance(getContext(), this, 1003, HttpApiUrlConstant.getUrl(ConfigConstant.getServer() + "/api/server/core/creditvillage/getJobDetail.do"), "Get");
        return view;
    }

    private void initView(View view) {
        title_back_iv = (ImageView) view.findViewById(R.id.title_back_iv);
        title_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DescribeActivity) getActivity()).backFragment();
            }
        });
        tv_edu = (TextView) view.findViewById(R.id.tv_edu);
        tv_job_title = (TextView) view.findViewById(R.id.tv_job_title);
        tv_job_time = (TextView) view.findViewById(R.id.tv_job_time);
        tv_party_or_not = (TextView) view.findViewById(R.id.tv_party_or_not);
        tv_peop_cong = (TextView) view.findViewById(R.id.tv_peop_cong);
        tv_cppcc = (TextView) view.findViewById(R.id.tv_cppcc);
        tv_pride = (TextView) view.findViewById(R.id.tv_pride);
        tv_other = (TextView) view.findViewById(R.id.tv_other);
        iv_reg = (ImageView) view.findViewById(R.id.iv_reg);
        iv_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the edit icon builds a new editing fragment with isReg true and hands it
                // to switchFragment, tagged with its class name.
                WorkInfoFragment mReplaceFragment = new WorkInfoFragment();
                Bundle mReplaceBundle = new Bundle();
                mReplaceBundle.putBoolean("isReg", true);
                mReplaceFragment.setArguments(mReplaceBundle);
                ((DescribeActivity) getActivity()).switchFragment(mReplaceFragment, mReplaceFragment.getClass().getName());
            }
        });
    }

    @Override
    public void success(BaseBean bean, Integer requestCode) {
        // Comparing the Integer to 1003 unboxes it, so a null code throws NullPointerException.
        if (requestCode == 1003) {
            // bean.data has to be an IdentityInfoBean, and a null data throws when the first field
            // is read.
            IdentityInfoBean mIdentityInfoBean = (IdentityInfoBean) bean.data;
            // A null field leaves its view empty, because TextView treats a null CharSequence as
            // "".
            tv_edu.setText(mIdentityInfoBean.crEdu);
            tv_job_title.setText(mIdentityInfoBean.crJob);
            tv_job_time.setText(mIdentityInfoBean.crJobTime);
            tv_party_or_not.setText(mIdentityInfoBean.crParty);
            tv_peop_cong.setText(mIdentityInfoBean.crPeopCong);
            tv_cppcc.setText(mIdentityInfoBean.crCppccMb);
            tv_pride.setText(mIdentityInfoBean.crGovPr);
            // tv_other is filled from crVillJob, the same key it is stored under below.
            tv_other.setText(mIdentityInfoBean.crVillJob);
            // Each value comes back from its view and is trimmed, so an education value of "
            // college " is stored as "college", and a null field is stored as an empty string.
            MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crEdu", tv_edu.getText().toString().trim());
            MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crJob", tv_job_title.getText().toString().trim());
            MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crJobTime", tv_job_time.getText().toString().trim());
            MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crParty", tv_party_or_not.getText().toString().trim());
            MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crPeopCong", tv_peop_cong.getText().toString().trim());
            MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crCppccMb", tv_cppcc.getText().toString().trim());
            MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crGovPr", tv_pride.getText().toString().trim());
            MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crVillJob", tv_other.getText().toString().trim());
        }
    }
}
