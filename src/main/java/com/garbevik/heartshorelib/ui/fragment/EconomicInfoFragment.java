/*
 * Collects a family's economic details in a form with one free-text field and six fields filled
 * from option pickers. Each picker's choices come from a comma-separated string in
 * DescribeActivity.infoBean.repayList. Saved answers are read back from MySQLiteHelper by column
 * name when the view is built, and the next button writes all seven back under the same names.
 * With the isReg argument the screen saves in place. Otherwise it shows the progress bar and,
 * after saving, moves on to CancelOrBeFragment.
 */
package com.garbevik.heartshorelib.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.garbevik.heartshorelib.R;
import com.garbevik.heartshorelib.SQLite.MySQLiteHelper;
import com.garbevik.heartshorelib.base.BaseFragment;
import com.garbevik.heartshorelib.bean.BaseBean;
import com.garbevik.heartshorelib.persenter.ible.UiIble;
import com.garbevik.heartshorelib.ui.activitys.DescribeActivity;

import java.util.ArrayList;
import java.util.List;

/*-------------------------------------------------------------------------
    经济情况
---------------------------------------------------------------------------*/

public class EconomicInfoFragment extends BaseFragment implements UiIble {
    ImageView title_back_iv;            //左下箭头
    EditText et_fam_prop;
    TextView tv_econ_prop;              //账户余额
    TextView tv_fam_income;             //家庭年收入
    TextView tv_expect_income;          //理想年收入
    TextView tv_pro_state;              //工作情况
    TextView tv_gov_offer;              //政府资助
    TextView tv_other;                  //其他
    Button btn_next;
    LinearLayout ll_progress;

    /**
     * Picker choices for each text field, built by getList; a picker's selected index is used
     * directly as an index into its list.
     */
    List<String> econ_props;
    List<String> fam_incomes;
    List<String> expect_incomes;
    List<String> pro_states;
    List<String> gov_offers;
    List<String> others;

    /**
     * Latest created instance, reassigned on each onCreateView.
     */
    public static EconomicInfoFragment economicInfoFragment;
    OptionsPickerView opv_econ_prop,opv_fam_income,opv_expect_income,opv_pro_state,opv_gov_offer,opv_other;
    /**
     * True only when the arguments carry isReg=true; it chooses save-in-place over the next-step
     * flow.
     */
    boolean isReg=false;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_economic_info, container, false);
        economicInfoFragment=this;
        // getArguments is checked for null first, so a fragment created without arguments keeps
        // isReg false.
        if(getArguments()!=null&&getArguments().getBoolean("isReg",false)) {
            isReg=true;
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        title_back_iv=view.findViewById(R.id.title_back_iv);
        title_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DescribeActivity)getActivity()).backFragment();
            }
        });

        ll_progress=view.findViewById(R.id.ll_progress);
        // Making the layout focusable and requesting focus gives it the initial focus, so
        // et_fam_prop does not start focused.
        ll_progress.setFocusable(true);
        ll_progress.setFocusableInTouchMode(true);
        ll_progress.requestFocus();

        btn_next=view.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are stored as trimmed text under fixed column names, and the same names
                // are read back at the end of initView. Renaming a column on only one side stops
                // that field from being restored.
                MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crFamProp",et_fam_prop.getText().toString().trim());
                MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crFinanAssets",tv_econ_prop.getText().toString().trim());
                MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crLastFamIncome",tv_fam_income.getText().toString().trim());
                MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crProjInvest",tv_expect_income.getText().toString().trim());
                MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crJobStab",tv_pro_state.getText().toString().trim());
                MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crGovSubsProj",tv_gov_offer.getText().toString().trim());
                // a column of its own: crFamHonor keeps the family honour (the server names both so)
                MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crEconOther",tv_other.getText().toString().trim());
                // Saving advances only in the non-registration flow. The new CancelOrBeFragment
                // gets no arguments, so it shows its state-0 screen.
                if(!isReg) ((DescribeActivity)getActivity()).addFragment(new CancelOrBeFragment());
            }
        });

        if(isReg) {
            btn_next.setText("保存");
        } else {
            ll_progress.setVisibility(View.VISIBLE);
        }

        // The option lists come from repayList; when it is null each list holds only the default
        // entry.
        et_fam_prop = view.findViewById(R.id.et_fam_prop);
        if(DescribeActivity.infoBean.repayList!=null) {
            econ_props=getList(DescribeActivity.infoBean.repayList.crFinanAssets);
            fam_incomes=getList(DescribeActivity.infoBean.repayList.crLastFamIncome);
            expect_incomes=getList(DescribeActivity.infoBean.repayList.crProjInvest);
            pro_states=getList(DescribeActivity.infoBean.repayList.crJobStab);
            gov_offers=getList(DescribeActivity.infoBean.repayList.crGovSubsProj);
            others=getList(DescribeActivity.infoBean.repayList.crFamHonor);
        } else {
            econ_props=getList(null);
            fam_incomes=getList(null);
            expect_incomes=getList(null);
            pro_states=getList(null);
            gov_offers=getList(null);
            others=getList(null);
        }

        tv_econ_prop = view.findViewById(R.id.tv_econ_prop);
        tv_fam_income = view.findViewById(R.id.tv_fam_income);
        tv_expect_income = view.findViewById(R.id.tv_expect_income);
        tv_pro_state = view.findViewById(R.id.tv_pro_state);
        tv_gov_offer = view.findViewById(R.id.tv_gov_offer);
        tv_other = view.findViewById(R.id.tv_other);

        // Each picker copies the chosen entry's text into its field, looked up in the same list
        // passed to setPicker, and the field opens the picker on click. The same pattern repeats
        // for all six fields, and only options1 is read because each picker has a single column.
        opv_econ_prop=new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_econ_prop.setText(econ_props.get(options1));
            }
        }).build();
        opv_econ_prop.setPicker(econ_props);
        tv_econ_prop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opv_econ_prop.show();
            }
        });

        opv_fam_income=new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_fam_income.setText(fam_incomes.get(options1));
            }
        }).build();
        opv_fam_income.setPicker(fam_incomes);
        tv_fam_income.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opv_fam_income.show();
            }
        });

        opv_expect_income=new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_expect_income.setText(expect_incomes.get(options1));
            }
        }).build();
        opv_expect_income.setPicker(expect_incomes);
        tv_expect_income.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opv_expect_income.show();
            }
        });

        opv_pro_state=new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_pro_state.setText(pro_states.get(options1));
            }
        }).build();
        opv_pro_state.setPicker(pro_states);
        tv_pro_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opv_pro_state.show();
            }
        });

        opv_gov_offer=new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_gov_offer.setText(gov_offers.get(options1));
            }
        }).build();
        opv_gov_offer.setPicker(gov_offers);
        tv_gov_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opv_gov_offer.show();
            }
        });

        opv_other=new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_other.setText(others.get(options1));
            }
        }).build();
        opv_other.setPicker(others);
        tv_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opv_other.show();
            }
        });

        // Stored values are loaded last, after the pickers are set up, so a previously saved
        // answer replaces whatever the layout put in each field.
        et_fam_prop.setText((MySQLiteHelper.mySQLiteHelper.query("crFamProp")));
        tv_econ_prop.setText((MySQLiteHelper.mySQLiteHelper.query("crFinanAssets")));
        tv_fam_income.setText((MySQLiteHelper.mySQLiteHelper.query("crLastFamIncome")));
        tv_expect_income.setText((MySQLiteHelper.mySQLiteHelper.query("crProjInvest")));
        tv_pro_state.setText((MySQLiteHelper.mySQLiteHelper.query("crJobStab")));
        tv_gov_offer.setText((MySQLiteHelper.mySQLiteHelper.query("crGovSubsProj")));
        tv_other.setText((MySQLiteHelper.mySQLiteHelper.query("crEconOther")));
    }

    /**
     * Empty implementation of the UiIble callback; nothing in this fragment reacts to a response.
     */
    @Override
    public void success(BaseBean baseBean, Integer requestCode) {

    }

    // 按逗号拆分，跳过第一项；没有逗号时只给出"无"
    private List<String> getList(String str) {
        // Example: "h,A,B" splits to [h, A, B] and yields [A, B]. "h," yields an empty list,
        // because split drops trailing empty strings. "A" or null yields the single entry 无.
        List<String> list=new ArrayList<>();
        if(str!=null && str.indexOf(",")!=-1) {
            String[] strs=str.split(",");
            for(int i=1;i<strs.length;i++) {
                list.add(strs[i]);
            }
        } else {
            list.add("无");
        }
        return list;
    }
}
