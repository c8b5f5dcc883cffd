/*
 * Shows a read-only summary of a user's family details and copies each shown value into local
 * storage. onCreateView binds the views and starts a StudyListPst request with code 1002, with
 * this fragment as the UiIble callback. When success receives that code, it fills seven text views
 * from the IdentityInfoBean and then stores each view's trimmed text through MySQLiteHelper under
 * the bean field's name. The back icon returns through DescribeActivity, and the edit icon
 * replaces this screen with a FamilyInfoFragment flagged with isReg.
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

public class ShowFamilyInfoFragment extends BaseFragment implements UiIble {

    ImageView title_back_iv;
    /**
     * All seven are written in success and then read back from there for storage, so a view's text
     * and its stored value always match after trimming.
     */
    TextView tv_marry_state, tv_child_state, tv_elders_number, tv_health_state, tv_house_info, tv_car_info, tv_honor;
    ImageView iv_reg;

    public ShowFamilyInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_show_family_info, container, false);
        initView(view);
        // The clear call must come before getInstance, as it does in the other summary fragments.
        StudyListPst.clearStudyListPst();
        // The request code 1002 must match the check in success, or the family fields are never
        // shown or stored.
        StudyListPst.getInstance(getContext(), this, 1002, HttpApiUrlConstant.getUrl(ConfigConstant.getServer() + "/api/server/core/creditvillage/getFamilyDetail.do"), "Get");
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
        tv_marry_state = (TextView) view.findViewById(R.id.tv_marry_state);
        tv_child_state = (TextView) view.findViewById(R.id.tv_child_state);
        tv_elders_number = (TextView) view.findViewById(R.id.tv_elders_number);
        tv_health_state = (TextView) view.findViewById(R.id.tv_health_state);
        tv_house_info = (TextView) view.findViewById(R.id.tv_house_info);
        tv_car_info = (TextView) view.findViewById(R.id.tv_car_info);
        tv_honor = (TextView) view.findViewById(R.id.tv_honor);
        iv_reg = (ImageView) view.findViewById(R.id.iv_reg);
        iv_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The editing fragment gets a new Bundle holding isReg set to true; switchFragment
                // receives the fragment together with its class name as the tag.
                FamilyInfoFragment mReplaceFragment = new FamilyInfoFragment();
                Bundle mReplaceBundle = new Bundle();
                mReplaceBundle.putBoolean("isReg", true);
                mReplaceFragment.setArguments(mReplaceBundle);
                ((DescribeActivity) getActivity()).switchFragment(mReplaceFragment, mReplaceFragment.getClass().getName());
            }
        });
    }

    @Override
    public void success(BaseBean bean, Integer requestCode) {
        // requestCode is unboxed here, so a null code throws NullPointerException rather than
        // being skipped.
        if (requestCode == 1002) {
            // The cast requires bean.data to be an IdentityInfoBean, and a null data fails at the
            // first field access.
            IdentityInfoBean mIdentityInfoBean = (IdentityInfoBean) bean.data;
            // Null fields display as empty text, because TextView turns a null CharSequence into
            // an empty string.
            tv_marry_state.setText(mIdentityInfoBean.crMarryStat);
            tv_child_state.setText(mIdentityInfoBean.crChildStat);
            tv_elders_number.setText(mIdentityInfoBean.crEldersNum);
            tv_health_state.setText(mIdentityInfoBean.crPhysicaCond);
            tv_house_info.setText(mIdentityInfoBean.crPropertyStat);
            tv_car_info.setText(mIdentityInfoBean.crVehicleType);
            tv_honor.setText(mIdentityInfoBean.crFamHonor);
            // Storage reads the text back from each view, so a value of " married " is stored as
            // "married", and a null field is stored as "".
            MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crMarryStat", tv_marry_state.getText().toString().trim());
            MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crChildStat", tv_child_state.getText().toString().trim());
            MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crEldersNum", tv_elders_number.getText().toString().trim());
            MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crPhysicaCond", tv_health_state.getText().toString().trim());
            MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crPropertyStat", tv_house_info.getText().toString().trim());
            MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crVehicleType", tv_car_info.getText().toString().trim());
            // Here the display field and the storage key are the same, crFamHonor.
            MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crFamHonor", tv_honor.getText().toString().trim());
        }
    }
}
