/*
 * Builds a form of eight work-related fields, each shown as a text view that opens a single-column
 * option picker when tapped. The options come from comma-separated strings in
 * DescribeActivity.infoBean.workList, and each field's starting text is read from MySQLiteHelper
 * under a column key. The next button writes every trimmed field back under the same keys. Outside
 * registration mode it then moves the host DescribeActivity on to FamilyInfoFragment, reusing that
 * fragment's static instance when one exists.
 */
package com.garbevik.heartshorelib.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public class WorkInfoFragment extends BaseFragment implements UiIble {
    /**
     * Assigned in onCreateView so other code can reach the live instance; nothing in this class
     * sets it back to null.
     */
    public static WorkInfoFragment workInfoFragment;
    ImageView title_back_iv;
    ImageView title_right_iv;
    LinearLayout ll_progress;
    /**
     * Registration mode, read from the "isReg" argument; it relabels the next button, keeps the
     * next arrow and progress layout at their layout visibility, and stops navigation after
     * saving.
     */
    boolean isReg = false;
    Button btn_next;
    /**
     * Each list is built once in initView and handed to its picker, so a picker's selected row
     * index is also an index into the matching list.
     */
    List<String> edus;
    List<String> job_titles;
    List<String> job_times;
    List<String> party_or_nots;
    List<String> peop_congs;
    List<String> cppccs;
    List<String> prides;
    List<String> others;
    OptionsPickerView opv_edu;
    OptionsPickerView opv_job_title;
    OptionsPickerView opv_job_time;
    OptionsPickerView opv_party_or_not;
    OptionsPickerView opv_peop_cong;
    OptionsPickerView opv_cppcc;
    OptionsPickerView opv_pride;
    OptionsPickerView opv_other;
    /**
     * These views both show the chosen value and are the source the next button saves, so the text
     * shown is exactly what gets stored.
     */
    TextView tv_edu;
    TextView tv_job_title;
    TextView tv_job_time;
    TextView tv_party_or_not;
    TextView tv_peop_cong;
    TextView tv_cppcc;
    TextView tv_pride;
    TextView tv_other;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_work_info, container, false);
        workInfoFragment = this;
        // A fragment created without a bundle has null arguments, and a bundle without the key
        // falls back to false, so both cases leave isReg false.
        if (getArguments() != null) {
            if (getArguments().getBoolean("isReg", false)) {
                isReg = true;
            }
        }
        // isReg must be settled before this call, because initView branches on it to set up the
        // button text and the visibility of the title arrow and progress layout.
        initView(root);
        return root;
    }

    /**
     * UiIble callback; this fragment ignores every result it is given.
     */
    @Override
    public void success(BaseBean bean, Integer status) {

    }

    /**
     * Order matters here: the option lists are filled before the pickers that take them, and the
     * text views are found before the picker callbacks and stored values write to them.
     */
    private void initView(View root) {
        title_back_iv = (ImageView) root.findViewById(R.id.title_back_iv);
        // Casting getActivity() to DescribeActivity assumes that activity hosts this fragment; any
        // other host throws ClassCastException on tap.
        title_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DescribeActivity) WorkInfoFragment.this.getActivity()).backFragment();
            }
        });
        title_right_iv = (ImageView) root.findViewById(R.id.title_right_iv);
        title_right_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A FamilyInfoFragment that already exists is switched to as is, so its state is
                // kept; a new one is created only when its static reference is null.
                if (FamilyInfoFragment.familyInfoFragment == null) {
                    FamilyInfoFragment familyInfoFragment = new FamilyInfoFragment();
                    ((DescribeActivity) WorkInfoFragment.this.getActivity()).switchFragment(familyInfoFragment, familyInfoFragment.getClass().getName());
                } else {
                    ((DescribeActivity) WorkInfoFragment.this.getActivity()).
                            switchFragment(FamilyInfoFragment.familyInfoFragment, FamilyInfoFragment.familyInfoFragment.getClass().getName());
                }
            }
        });
        ll_progress = (LinearLayout) root.findViewById(R.id.ll_progress);
        // Requesting focus in touch mode needs the view to be focusable in touch mode, so both
        // flags are set before requestFocus gives this layout the initial focus.
        ll_progress.setFocusable(true);
        ll_progress.setFocusableInTouchMode(true);
        ll_progress.requestFocus();
        btn_next = (Button) root.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These eight keys must match the ones queried at the end of initView, or saved
                // values will not show up again when the form is reopened.
                MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crEdu", tv_edu.getText().toString().trim());
                MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crJob", tv_job_title.getText().toString().trim());
                MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crJobTime", tv_job_time.getText().toString().trim());
                MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crParty", tv_party_or_not.getText().toString().trim());
                MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crPeopCong", tv_peop_cong.getText().toString().trim());
                MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crCppccMb", tv_cppcc.getText().toString().trim());
                MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crGovPr", tv_pride.getText().toString().trim());
                MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crVillJob", tv_other.getText().toString().trim());
                // In registration mode the click only saves and stays on this page; otherwise it
                // goes on to the family page just as the title arrow does.
                if (!isReg) {
                    if (FamilyInfoFragment.familyInfoFragment == null) {
                        FamilyInfoFragment familyInfoFragment = new FamilyInfoFragment();
                        ((DescribeActivity) WorkInfoFragment.this.getActivity()).switchFragment(familyInfoFragment, familyInfoFragment.getClass().getName());
                    } else {
                        ((DescribeActivity) WorkInfoFragment.this.getActivity()).
                                switchFragment(FamilyInfoFragment.familyInfoFragment, FamilyInfoFragment.familyInfoFragment.getClass().getName());
                    }
                }
            }
        });
        // In registration mode the progress layout and title arrow are not made visible, so they
        // keep whatever visibility the layout file gives them.
        if (isReg) {
            btn_next.setText("保存");
        } else {
            title_right_iv.setVisibility(View.VISIBLE);
            ll_progress.setVisibility(View.VISIBLE);
        }

        // When workList is null, every options list falls back to the single "无" entry that
        // getList gives for a null string.
        if (DescribeActivity.infoBean.workList != null) {
            // For example, a crEdu of "x,a,b" gives edus ["a","b"], so the education picker offers
            // a and b.
            edus = getList(DescribeActivity.infoBean.workList.crEdu);
            job_titles = getList(DescribeActivity.infoBean.workList.crJob);
            job_times = getList(DescribeActivity.infoBean.workList.crJobTime);
            party_or_nots = getList(DescribeActivity.infoBean.workList.crParty);

            peop_congs = getList(DescribeActivity.infoBean.workList.crPeopCong);
            cppccs = getList(DescribeActivity.infoBean.workList.crCppccMb);
            prides = getList(DescribeActivity.infoBean.workList.crGovPr);
            others = getList(DescribeActivity.infoBean.workList.crVillJob);
        } else {
            edus = getList(null);
            job_titles = getList(null);
            job_times = getList(null);
            party_or_nots = getList(null);
            peop_congs = getList(null);
            cppccs = getList(null);
            prides = getList(null);
            others = getList(null);
        }
        tv_edu = (TextView) root.findViewById(R.id.tv_edu);
        tv_job_title = (TextView) root.findViewById(R.id.tv_job_title);
        tv_job_time = (TextView) root.findViewById(R.id.tv_job_time);
        tv_party_or_not = (TextView) root.findViewById(R.id.tv_party_or_not);
        tv_peop_cong = (TextView) root.findViewById(R.id.tv_peop_cong);
        tv_cppcc = (TextView) root.findViewById(R.id.tv_cppcc);
        tv_pride = (TextView) root.findViewById(R.id.tv_pride);
        tv_other = (TextView) root.findViewById(R.id.tv_other);
        // Only one level of options is set with setPicker, so options2 and options3 are ignored
        // and options1 alone picks the row.
        opv_edu = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // With edus ["a","b"], choosing the second row passes options1 = 1, and the field
                // shows "b".
                tv_edu.setText(edus.get(options1));
            }
        }).build();
        opv_edu.setPicker(edus);
        tv_edu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opv_edu.show();
            }
        });
        opv_job_title = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tv_job_title.setText(job_titles.get(options1));
            }
        }).build();
        opv_job_title.setPicker(job_titles);
        tv_job_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opv_job_title.show();
            }
        });
        opv_job_time = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tv_job_time.setText(job_times.get(options1));
            }
        }).build();
        opv_job_time.setPicker(job_times);
        tv_job_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opv_job_time.show();
            }
        });
        opv_party_or_not = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tv_party_or_not.setText(party_or_nots.get(options1));
            }
        }).build();
        opv_party_or_not.setPicker(party_or_nots);
        tv_party_or_not.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opv_party_or_not.show();
            }
        });
        opv_peop_cong = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tv_peop_cong.setText(peop_congs.get(options1));
            }
        }).build();
        opv_peop_cong.setPicker(peop_congs);
        tv_peop_cong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opv_peop_cong.show();
            }
        });
        opv_cppcc = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tv_cppcc.setText(cppccs.get(options1));
            }
        }).build();
        opv_cppcc.setPicker(cppccs);
        tv_cppcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opv_cppcc.show();
            }
        });
        opv_pride = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tv_pride.setText(prides.get(options1));
            }
        }).build();
        opv_pride.setPicker(prides);
        tv_pride.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opv_pride.show();
            }
        });
        opv_other = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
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
        // Stored values are set after the pickers are built and take the place of any layout text,
        // so a saved value appears even if it is not one of the current options.
        tv_edu.setText(MySQLiteHelper.mySQLiteHelper.query("crEdu"));
        tv_job_title.setText(MySQLiteHelper.mySQLiteHelper.query("crJob"));
        tv_job_time.setText(MySQLiteHelper.mySQLiteHelper.query("crJobTime"));
        tv_party_or_not.setText(MySQLiteHelper.mySQLiteHelper.query("crParty"));
        tv_peop_cong.setText(MySQLiteHelper.mySQLiteHelper.query("crPeopCong"));
        tv_cppcc.setText(MySQLiteHelper.mySQLiteHelper.query("crCppccMb"));
        tv_pride.setText(MySQLiteHelper.mySQLiteHelper.query("crGovPr"));
        tv_other.setText(MySQLiteHelper.mySQLiteHelper.query("crVillJob"));

    }


    /**
     * Splits a comma-separated string into picker options, returning a new list on each call.
     */
    private List<String> getList(String string) {
        List<String> data = new ArrayList<>();
        // A null string, or one with no comma at all, yields the one-entry fallback list, so a
        // picker built from it has one row.
        if (string == null || string.indexOf(",") == -1) {
            data.add("无");
        } else {
            // The first comma-separated entry is skipped; the rest are the options
            String[] array = string.split(",");
            // Because String.split drops trailing empty strings, an input such as "x," splits to
            // just ["x"] and leaves the list empty, while "x,,b" keeps an empty option between
            // them.
            for (int i = 1; i < array.length; i++) {
                data.add(array[i]);
            }
        }
        return data;
    }

    @Override
    public void onDestroy() {
        // Only passes the call to the base fragment; the static workInfoFragment reference is left
        // as it is.
        super.onDestroy();
    }
}
