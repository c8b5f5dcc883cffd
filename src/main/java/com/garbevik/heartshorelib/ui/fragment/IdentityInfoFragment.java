/*
 * Collects identity details: four typed fields for name, phone number, address and ID number, plus
 * four picker-chosen answers for sex and three yes/no questions. The next button is enabled only
 * while all eight are non-empty. initView first wires every view and picker, then pre-fills all
 * eight from MySQLiteHelper.mySQLiteHelper.query. Every text change and picker selection reruns
 * checkinfo, which keeps the button in step. Pressing next writes all eight values back through
 * checkColumnExistsToInsert and then switches DescribeActivity to a WorkInfoFragment.
 */
package com.garbevik.heartshorelib.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.garbevik.heartshorelib.adapter.IDCardPicAdapter;
import com.garbevik.heartshorelib.base.BaseFragment;
import com.garbevik.heartshorelib.bean.BaseBean;
import com.garbevik.heartshorelib.persenter.ible.UiIble;
import com.garbevik.heartshorelib.ui.activitys.DescribeActivity;
import com.belvotia.cunli.customview.FullSizeGridView;

import java.util.ArrayList;
import java.util.List;

public class IdentityInfoFragment extends BaseFragment implements UiIble {

    /**
     * Static handle to the instance whose view was most recently created; it is assigned in
     * onCreateView and set back to null in onDestroy.
     */
    public static IdentityInfoFragment identityInfoFragment = null;

    ImageView title_back_iv;

    LinearLayout ll_progress;
    FullSizeGridView gv_pic;
    IDCardPicAdapter adapter;

    Button btn_next;
    EditText et_realname;
    EditText et_phonenumber;
    EditText et_address;
    EditText et_idnumber;

    TextView tv_sex;
    TextView tv_bet;
    TextView tv_drug;
    TextView tv_crime;
    List<String> yon;
    List<String> sex;
    OptionsPickerView opv_sex;
    OptionsPickerView opv_bet;
    OptionsPickerView opv_drug;
    OptionsPickerView opv_crime;

    /**
     * Mirrors the enabled state that checkinfo gives btn_next, and is reset to false each time the
     * view is created.
     */
    boolean clickable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_identity_info, container, false);
        identityInfoFragment = this;
        clickable = false;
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
        //初始化图片
        gv_pic = (FullSizeGridView) view.findViewById(R.id.gv_pic);
        adapter = new IDCardPicAdapter(getContext());
        gv_pic.setAdapter(adapter);
        adapter.setIsShowDelete(true);
        //进度
        ll_progress = (LinearLayout) view.findViewById(R.id.ll_progress);
        // Making this container focusable and requesting focus on it puts the initial focus on the
        // layout rather than on the first EditText.
        ll_progress.setFocusable(true);
        ll_progress.setFocusableInTouchMode(true);
        ll_progress.requestFocus();
        //下一步
        btn_next = (Button) view.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every value is trimmed before storage, and the phone field is stored under the
                // "username" key. checkinfo tests untrimmed length, so a field holding only spaces
                // enables the button yet is stored here as an empty string.
                MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("realname", et_realname.getText().toString().trim());
                MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("username", et_phonenumber.getText().toString().trim());
                MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("address", et_address.getText().toString().trim());
                MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("idCard", et_idnumber.getText().toString().trim());

                // The picker-backed fields are stored as their displayed label text, not as the
                // index the picker returned.
                MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("gender", tv_sex.getText().toString().trim());
                MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crGamble", tv_bet.getText().toString().trim());
                MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crDrug", tv_drug.getText().toString().trim());
                MySQLiteHelper.mySQLiteHelper.checkColumnExistsToInsert("crCrime", tv_crime.getText().toString().trim());

                // The WorkInfoFragment held in the static field is reused when it is set, and a
                // new one is created only when it is null. Either way the fragment is registered
                // under its class name as the tag.
                if (WorkInfoFragment.workInfoFragment == null) {
                    WorkInfoFragment workInfoFragment = new WorkInfoFragment();
                    ((DescribeActivity) getActivity()).switchFragment(workInfoFragment, workInfoFragment.getClass().getName());
                } else {
                    ((DescribeActivity) getActivity()).switchFragment(WorkInfoFragment.workInfoFragment, WorkInfoFragment.workInfoFragment.getClass().getName());
                }
            }
        });
        et_realname = (EditText) view.findViewById(R.id.et_realname);
        // Each of the four watchers calls checkinfo on every change, including changes made by the
        // setText restores at the end of initView.
        et_realname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkinfo();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_phonenumber = (EditText) view.findViewById(R.id.et_phonenumber);
        et_phonenumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkinfo();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_address = (EditText) view.findViewById(R.id.et_address);
        et_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkinfo();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_idnumber = (EditText) view.findViewById(R.id.et_idnumber);
        et_idnumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkinfo();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // All four picker fields must be found before the cache restores run, because those
        // restores trigger checkinfo, which reads every one of them.
        tv_sex = (TextView) view.findViewById(R.id.tv_sex);
        tv_bet = (TextView) view.findViewById(R.id.tv_bet);
        tv_drug = (TextView) view.findViewById(R.id.tv_drug);
        tv_crime = (TextView) view.findViewById(R.id.tv_crime);

        // Shared by the bet, drug and crime pickers: index 0 is "否" (no) and index 1 is "是" (yes).
        yon = new ArrayList<>();
        yon.add("否");
        yon.add("是");


        sex = new ArrayList<String>();
        sex.add("男");
        sex.add("女");

        // Only the first picker level is used. options1 indexes straight into sex, so options1 = 1
        // writes "女" into tv_sex before the recheck.
        opv_sex = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_sex.setText(sex.get(options1));
                checkinfo();
            }
        }).build();
        opv_sex.setPicker(sex);
        tv_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opv_sex.show();
            }
        });

        // Same pattern as the sex picker, but indexing into yon. The drug and crime pickers below
        // reuse that same list.
        opv_bet = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_bet.setText(yon.get(options1));
                checkinfo();
            }
        }).build();
        opv_bet.setPicker(yon);
        tv_bet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opv_bet.show();
            }
        });

        opv_drug = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_drug.setText(yon.get(options1));
                checkinfo();
            }
        }).build();
        opv_drug.setPicker(yon);
        tv_drug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opv_drug.show();
            }
        });

        opv_crime = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_crime.setText(yon.get(options1));
                checkinfo();
            }
        }).build();
        opv_crime.setPicker(yon);
        tv_crime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opv_crime.show();
            }
        });
        //缓存填写
        et_realname.setText(MySQLiteHelper.mySQLiteHelper.query("realname"));
        // These restores run only after every view, picker and btn_next exists, because each
        // EditText setText fires its watcher, and the watcher's checkinfo reads all eight fields
        // and the button.
        et_phonenumber.setText(MySQLiteHelper.mySQLiteHelper.query("username"));
        et_address.setText(MySQLiteHelper.mySQLiteHelper.query("address"));
        et_idnumber.setText(MySQLiteHelper.mySQLiteHelper.query("idCard"));

        // TextViews have no watcher attached, so restoring them does not re-evaluate the button;
        // the explicit call below does that.
        tv_sex.setText(MySQLiteHelper.mySQLiteHelper.query("gender"));
        tv_bet.setText(MySQLiteHelper.mySQLiteHelper.query("crGamble"));
        tv_drug.setText(MySQLiteHelper.mySQLiteHelper.query("crDrug"));
        tv_crime.setText(MySQLiteHelper.mySQLiteHelper.query("crCrime"));

        // The last watcher-triggered check ran before the picker fields were restored. This final
        // call lets restored picker values count, so with all eight cached the button starts
        // enabled.
        checkinfo();
    }


    /**
     * Requires length > 0 on all eight fields. For example, if everything is filled but tv_crime
     * is empty, the button turns gray and is disabled; once it is filled, the button turns red and
     * is enabled.
     */
    private void checkinfo() {
        if (et_realname.length() > 0 &&
                et_phonenumber.length() > 0 &&
                et_address.length() > 0 &&
                et_idnumber.length() > 0 &&
                tv_sex.length() > 0 &&
                tv_bet.length() > 0 &&
                tv_drug.length() > 0 &&
                tv_crime.length() > 0) {
            clickable = true;
            btn_next.setBackgroundResource(R.drawable.button_bg_red);
            btn_next.setEnabled(true);
        } else {
            clickable = false;
            btn_next.setBackgroundResource(R.drawable.button_bg_gray);
            btn_next.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static handle, so once this instance is destroyed the field reads null.
        identityInfoFragment = null;
    }

    /**
     * No request is issued from this class, so this callback has nothing to handle.
     */
    @Override
    public void success(BaseBean cMessageRes, Integer requestId) {

    }

}
