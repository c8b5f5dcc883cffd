/*
 * Shows a read-only summary of a user's economic details and copies each shown value into local
 * storage. onCreateView inflates the layout, binds the views and starts a StudyListPst request
 * with code 1004, passing this fragment as the UiIble callback. success fills seven text views
 * from the returned IdentityInfoBean and then writes each view's trimmed text through
 * MySQLiteHelper. The back icon and the edit icon both cast the host to DescribeActivity, one to
 * go back and one to swap in an editable EconomicInfoFragment.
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

public class ShowEconomicInfoFragment extends BaseFragment implements UiIble {

    ImageView title_back_iv;
    /**
     * These views are filled only in success, and their text is also what gets stored locally.
     */
    TextView tv_fam_prop, tv_econ_prop, tv_fam_income, tv_expect_income, tv_pro_state, tv_gov_offer,
            tv_other;
    ImageView iv_reg;

    public ShowEconomicInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_show_economic_info, container, false);
        initView(view);
        // The static clear call comes before getInstance in each of these summary fragments, so
        // keep that order when changing the request.
        StudyListPst.clearStudyListPst();
        // The 1004 passed here is the code success checks for; if the two differ, the response is
        // ignored.
        StudyListPst.getInstance(getContext(), this, 1004, HttpApiUrlConstant.getUrl(ConfigConstant.getServer() + "/api/server/core/creditvillage/getFinanceDetail.do"), "Get");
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
        tv_fam_prop = (TextView) view.findViewById(R.id.tv_fam_prop);
        tv_econ_prop = (TextView) view.findViewById(R.id.tv_econ_prop);
        tv_fam_income = (TextView) view.findViewById(R.id.tv_fam_income);
        tv_expect_income = (TextView) view.findViewById(R.id.tv_expect_income);
        tv_pro_state = (TextView) view.findViewById(R.id.tv_pro_state);
        tv_gov_offer = (TextView) view.findViewById(R.id.tv_gov_offer);
        tv_other = (TextView) view.findViewById(R.id.tv_other);
        iv_reg = (ImageView) view.findViewById(R.id.iv_reg);
        iv_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit icon opens a fresh editing fragment with isReg set to true, and its
                // class name serves as the tag given to switchFragment.
                EconomicInfoFragment mReplaceFragment = new EconomicInfoFragment();
                Bundle mReplaceBundle = new Bundle();
                mReplaceBundle.putBoolean("isReg", true);
                mReplaceFragment.setArguments(mReplaceBundle);
                ((DescribeActivity) getActivity()).switchFragment(mReplaceFragment, mReplaceFragment.getClass().getName());
            }
        });
    }

    @Override
    public void success(BaseBean bean, Integer requestCode) {
        // requestCode is unboxed for this comparison, so a null code would throw
        // NullPointerException.
        if (requestCode == 1004) {
            // bean.data must be an IdentityInfoBean or the cast throws; a null data throws at the
            // first field read.
            IdentityInfoBean mIdentityInfoBean = (IdentityInfoBean) bean.data;
            // A null field shows as empty text, because TextView treats a null CharSequence as an
            // empty string.
            tv_fam_prop.setText(mIdentityInfoBean.crFamProp);
            tv_econ_prop.setText(mIdentityInfoBean.crFinanAssets);
            tv_fam_income.setText(mIdentityInfoBean.crLastFamIncome);
            tv_expect_income.setText(mIdentityInfoBean.crProjInvest);
            tv_pro_state.setText(mIdentityInfoBean.crJobStab);
            tv_gov_offer.setText(mIdentityInfoBean.crGovSubsProj);
            tv_other.setText(mIdentityInfoBean.crFamHonor);
            // Values are read back from the views and trimmed, so storage holds what is displayed:
            // a crFamProp of " 3 rooms " is stored as "3 rooms", and a null field is stored as an
            // empty string.
            MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crFamProp", tv_fam_prop.getText().toString().trim());
            MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crFinanAssets", tv_econ_prop.getText().toString().trim());
            MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crLastFamIncome", tv_fam_income.getText().toString().trim());
            MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crProjInvest", tv_expect_income.getText().toString().trim());
            MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crJobStab", tv_pro_state.getText().toString().trim());
            MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crGovSubsProj", tv_gov_offer.getText().toString().trim());
            // Here the key is crEconOther, stored from tv_other, which was filled from crFamHonor
            // above.
            MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crEconOther", tv_other.getText().toString().trim());
        }
    }
}
