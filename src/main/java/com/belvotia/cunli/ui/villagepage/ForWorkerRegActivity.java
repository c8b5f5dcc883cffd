/*
 * Lets a user publish a new job posting, or edit and delete an existing one, depending on whether
 * the launching intent carries a non-empty "id" extra. onCreate binds the views and builds the
 * four option pickers in initPicker. In edit mode it then fetches the posting with getInfo and
 * pushes its values into the text views and picker selections. Every text change and picker
 * selection calls checkPrepare, which sets the clickable flag that gates submission, while picker
 * callbacks keep payPosition, ageStart, ageEnd and the age indices in step with the displayed text
 * for the submit branch of onClick to read.
 */
package com.belvotia.cunli.ui.villagepage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ForWorkBean;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for filling in one posting; it handles its own clicks, and onClick dispatches by view id
 * to the back, delete, submit and picker-opening handlers.
 */
public class ForWorkerRegActivity extends TouckOtherHideKeybroadActivity implements View.OnClickListener {
    LinearLayout back_lyt, ll_done, show_more_lyt;

    TextView tv_done, title_tv, tv_jiesuan, tv_age, tv_xueli, tv_pay;
    EditText et_zhiwei, et_miaoshu;
    /**
     * clickable holds the last checkPrepare result and is the only readiness check the submit
     * branch makes; ischeck comes from the intent and defaults to true when the extra is absent.
     */
    boolean clickable = false, ischeck;
    OptionsPickerView opv_jiesuan, opv_pay, opv_age, opv_xueli;
    /**
     * Option lists built once in initPicker; the pickers report positions, so these lists turn an
     * index back into the text that is shown and sent.
     */
    List<String> jiesuan, payd, paym, age1, age2, xueli;

    InputMethodManager imm;
    /**
     * payPosition indexes whichever pay list is active and is sent as positionWagesId; the two age
     * positions are the last accepted age picker indices.
     */
    int payPosition, agePosition1, agePosition2;
    /**
     * id is non-null and non-empty only in edit mode; ageStart and ageEnd hold ages as digit
     * strings, where "0" means no bound on that side.
     */
    String id, ageStart, ageEnd;
    /**
     * Set while a create or update request is in flight so repeated taps do not send duplicates;
     * both callbacks of those requests clear it.
     */
    boolean isdoing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_worker_reg);
        // When ischeck is false, a dialog offering to open ForWorkCheckRegActivity is shown over
        // the form, and the form is still built underneath it.
        ischeck = getIntent().getBooleanExtra("ischeck", true);
        if (!ischeck) {
            final RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.pop_layout_forworkcheck, null);
            ImageView dialog_off = (ImageView) layout.findViewById(R.id.dialog_off);
            TextView tv_go = (TextView) layout.findViewById(R.id.tv_go);
            final Dialog dialog = new AlertDialog.Builder(this).create();
            // The custom layout is put into the dialog's window only after show(), once that
            // window has been set up.
            dialog.show();
            dialog.getWindow().setContentView(layout);
            tv_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    startActivity(new Intent(ForWorkerRegActivity.this, ForWorkCheckRegActivity.class));
                }
            });

            dialog_off.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
        back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
        back_lyt.setOnClickListener(this);
        ll_done = (LinearLayout) findViewById(R.id.ll_done);
        ll_done.setOnClickListener(this);
        tv_done = (TextView) findViewById(R.id.tv_done);
        show_more_lyt = (LinearLayout) findViewById(R.id.show_more_lyt);
        show_more_lyt.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        tv_jiesuan = (TextView) findViewById(R.id.tv_jiesuan);
        tv_jiesuan.setOnClickListener(this);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_age.setOnClickListener(this);
        tv_xueli = (TextView) findViewById(R.id.tv_xueli);
        tv_xueli.setOnClickListener(this);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_pay.setOnClickListener(this);
        et_zhiwei = (EditText) findViewById(R.id.et_zhiwei);
        et_miaoshu = (EditText) findViewById(R.id.et_miaoshu);
        // Both text watchers re-run checkPrepare on every change so the submit button tracks the
        // two free-text fields.
        et_zhiwei.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkPrepare();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_miaoshu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkPrepare();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // initPicker must run before getInfo, because getInfo selects options in the pickers and
        // reads the lists they are built from.
        initPicker();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // A non-empty "id" extra switches to edit mode: the delete control appears, the title and
        // button text change, and the saved posting is loaded.
        if (getIntent() != null && getIntent().getStringExtra("id") != null && !getIntent().getStringExtra("id").equals("")) {
            id = getIntent().getStringExtra("id");
            show_more_lyt.setVisibility(View.VISIBLE);
            title_tv.setText("编辑招聘信息");
            tv_done.setText("保存");
            getInfo();
        }
    }

    private void getInfo() {
        // Requests one posting by its guid; the callback fills the form from the reply.
        String url = HttpUrl.getUrl(HttpUrl.DETAIL_FORWORKER) + "&recruitGuid=" + id;
        HttpManager.getDefault().get(url, null, new IRsCallBack<ForWorkBean>() {
            @Override
            public void successful(ForWorkBean data, String json) {
                // The body is parsed again from the raw json rather than taken from the data
                // parameter; a code other than 200 only shows the server's msg.
                ForWorkBean data1 = new Gson().fromJson(json, ForWorkBean.class);
                if (data1 != null) {
                    if (data1.code == 200) {
                        // Only the first entry of the returned data list is used.
                        ForWorkBean.Data info = data1.data.get(0);
                        et_zhiwei.setText(info.jobName);
                        // wagesType "1" maps to jiesuan index 0 and any other value to index 1;
                        // the same test then picks which pay list the stored index refers to.
                        tv_jiesuan.setText(info.wagesType.equals("1") ? "月结" : "日结");
                        opv_jiesuan.setSelectOptions(info.wagesType.equals("1") ? 0 : 1);
                        // positionWagesId is read as an index into that pay list; the size checks
                        // stop an out-of-range index from setting the text, which leaves tv_pay
                        // empty so checkPrepare keeps submission off.
                        payPosition = Integer.parseInt(info.positionWagesId);
                        if (info.wagesType.equals("1")) {
                            if (paym.size() > payPosition)
                                tv_pay.setText(paym.get(payPosition));
                        } else {
                            // initPicker starts the pay picker on paym, so for the other wage type
                            // it is swapped to payd before the stored index is selected.
                            opv_pay.setPicker(payd);
                            if (payd.size() > payPosition)
                                tv_pay.setText(payd.get(payPosition));
                        }
                        opv_pay.setSelectOptions(payPosition);
                        ageStart = info.ageStart;
                        ageEnd = info.ageEnd;
                        // Example: ageStart "20" and ageEnd "35" give picker indices 5 and 20;
                        // ageStart "0" with ageEnd "30" gives indices 0 and 15.
                        int as = Integer.parseInt(ageStart);
                        int ae = Integer.parseInt(ageEnd);
                        // picker index 1 corresponds to age 16, so index = age - 15
                        if (ageStart.equals("0")) {
                            // Both bounds "0" means no limit, and the age picker keeps its default
                            // selection.
                            if (ageEnd.equals("0")) {
                                tv_age.setText("年龄不限");
                            } else {
                                tv_age.setText("16-" + ageEnd + "岁");
                                opv_age.setSelectOptions(0, ae - 15);
                            }
                        } else {
                            // A zero upper bound means only a lower limit, shown as the start age
                            // with the open-ended suffix, and the second column goes to index 0.
                            tv_age.setText(ageEnd.equals("0") ? ageStart + "岁以上" : ageStart + "-" + ageEnd + "岁");
                            if (ae == 0) {
                                opv_age.setSelectOptions(as - 15, 0);
                            } else {
                                opv_age.setSelectOptions(as - 15, ae - 15);
                            }
                        }
                        tv_xueli.setText(info.education);
                        // The education text is matched exactly against xueli to find its picker
                        // index; with no match the picker stays put while the text is still shown.
                        for (int i = 0; i < xueli.size(); i++) {
                            if (xueli.get(i).equals(info.education)) {
                                opv_xueli.setSelectOptions(i);
                                break;
                            }
                        }
                        et_miaoshu.setText(info.positionContent);
                    } else {
                        ToastUtils.ShowToastMessage(data1.msg, ForWorkerRegActivity.this);
                    }
                }
            }

            @Override
            public boolean fail(ForWorkBean data, String json) {
                return false;
            }
        });
    }

    /**
     * Builds the four pickers and their lists; each selection callback updates its text view and
     * then calls checkPrepare.
     */
    private void initPicker() {
        jiesuan = new ArrayList<>();
        jiesuan.add("月结");
        jiesuan.add("日结");
        opv_jiesuan = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Changing settlement type clears the pay text and swaps the pay picker's list,
                // because one index means different ranges in paym and payd; submission stays off
                // until a pay option is chosen again.
                tv_jiesuan.setText(jiesuan.get(options1));
                tv_pay.setText("");
                if (options1 == 0)
                    opv_pay.setPicker(paym);
                else opv_pay.setPicker(payd);
                checkPrepare();
            }
        }).build();
        opv_jiesuan.setPicker(jiesuan);
        // Starts on jiesuan index 0, matching the pay picker starting on paym below.
        tv_jiesuan.setText("月结");

        payd = new ArrayList<>();
        payd.add("面议");
        payd.add("0-50元");
        payd.add("50-100元");
        payd.add("100-200元");
        payd.add("200-500元");
        payd.add("500-1000元");
        payd.add("1000元以上");
        paym = new ArrayList<>();
        paym.add("面议");
        paym.add("1000元以下");
        paym.add("1000-2000元");
        paym.add("2000-3000元");
        paym.add("3000-5000元");
        paym.add("5000-8000元");
        paym.add("8000-12000元");
        paym.add("12000-20000元");
        paym.add("20000元以上");
        opv_pay = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The pay list is chosen by comparing the current settlement text to jiesuan's
                // first entry, the same test the submit branch uses for wagesType.
                if (tv_jiesuan.getText().equals("月结"))
                    tv_pay.setText(paym.get(options1));
                else tv_pay.setText(payd.get(options1));
                payPosition = options1;
                checkPrepare();
            }
        }).build();
        opv_pay.setPicker(paym);
        // Index 0 of both age lists means no limit and indices 1 to 84 are ages 16 to 99, so equal
        // indices in the two columns are equal ages; age1 holds bare numbers and age2 adds a
        // suffix.
        age1 = new ArrayList<>();
        age2 = new ArrayList<>();
        age1.add("年龄不限");
        age2.add("年龄不限");
        for (int i = 16; i < 100; i++) {
            age1.add(i + "");
            age2.add(i + "岁");
        }
        opv_age = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Because indices track ages, comparing indices compares ages, and an upper index
                // of 0 means no upper limit so it is never rejected. Example: lower 5 (age 20)
                // with upper 3 (age 18) is refused, and fields and text keep their previous
                // values.
                if (options2 != 0 && options1 > options2) {
                    ToastUtils.ShowToastMessage("年龄上限不得小于下限", ForWorkerRegActivity.this);
                    return;
                }
                // Lower index 0 stores ageStart "0" and labels the range from 16; upper index 0
                // stores ageEnd "0"; otherwise ageEnd strips age2's suffix so only digits are
                // sent.
                if (options1 == 0) {
                    ageStart = "0";
                    if (options2 == 0) {
                        ageEnd = "0";
                        tv_age.setText(age1.get(options1));
                    } else {
                        ageEnd = age2.get(options2).replace("岁", "");
                        tv_age.setText("16-" + ageEnd + "岁");
                    }
                } else {
                    ageStart = age1.get(options1);
                    if (options2 == 0) {
                        ageEnd = "0";
                        tv_age.setText(ageStart + "岁以上");
                    } else {
                        ageEnd = age2.get(options2).replace("岁", "");
                        tv_age.setText(ageStart + "-" + age2.get(options2));
                    }

                }
                // Positions are recorded only after validation passes; the create request reads
                // agePosition1.
                agePosition1 = options1;
                agePosition2 = options2;
                checkPrepare();
            }
        }).build();
        // setNPicker gives two independent columns, so any lower age can be paired with any upper
        // age before the check in the callback.
        opv_age.setNPicker(age1, age2, null);

        xueli = new ArrayList<>();
        xueli.add("学历不限");
        xueli.add("初中");
        xueli.add("高中");
        xueli.add("中专/技校");
        xueli.add("大专");
        xueli.add("本科及以上");
        opv_xueli = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tv_xueli.setText(xueli.get(options1));
                checkPrepare();
            }
        }).build();
        opv_xueli.setPicker(xueli);
    }

    /**
     * All six fields must be non-empty for the submit button to turn blue and clickable to become
     * true; any empty field reverts it to grey and false.
     */
    private void checkPrepare() {
        if (et_zhiwei.length() > 0 && tv_jiesuan.length() > 0 && tv_pay.length() > 0 && tv_age.length() > 0
                && tv_xueli.length() > 0 && et_miaoshu.length() > 0) {
            tv_done.setBackgroundResource(R.drawable.round_blue);
            clickable = true;
        } else {
            tv_done.setBackgroundColor(Color.parseColor("#CBCBCB"));
            clickable = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lyt:
                CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(this);
                // Confirms before leaving, with wording that differs in edit mode; only the
                // discard button finishes the activity.
                if (id != null && !id.equals("")) {
                    builder.setMessage("放弃编辑招聘信息吗？");
                } else builder.setMessage("放弃发布招聘信息吗？");
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("放弃",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                builder.create(false).show();
                break;
            case R.id.show_more_lyt:
                CustomLikeIOSDialog.Builder builder1 = new CustomLikeIOSDialog.Builder(this);
                builder1.setMessage("删除这条招聘信息吗？");
                builder1.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder1.setNegativeButton("删除",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Deletion is a GET on the delete endpoint with isDeleted=1 for
                                // the current guid; on code 200 the static refresh flag on
                                // ForWorkerActivity is set and this screen closes, otherwise the
                                // server message is shown.
                                String url = HttpUrl.getUrl(HttpUrl.GETDOWNORDELETE_FORWORKER) + "&recruitGuid=" + id + "&isDeleted=1";
                                HttpManager.getDefault().get(url, null, new IRsCallBack<ForWorkBean>() {
                                    @Override
                                    public void successful(ForWorkBean data, String json) {
                                        ForWorkBean data1 = new Gson().fromJson(json, ForWorkBean.class);
                                        if (data1 != null) {
                                            if (data1.code == 200) {
                                                ForWorkerActivity.refresh = true;
                                                ToastUtils.showCustomToast2(ForWorkerRegActivity.this, "", R.drawable.copy_ok, "已删除", "");
                                                finish();
                                            } else {
                                                ToastUtils.ShowToastMessage(data1.msg, ForWorkerRegActivity.this);
                                            }
                                        }
                                    }

                                    @Override
                                    public boolean fail(ForWorkBean data, String json) {
                                        return false;
                                    }
                                });
                            }
                        });
                builder1.create(false).show();
                break;
            case R.id.ll_done:
                // Without a network connection nothing is sent and an error toast appears;
                // otherwise an empty id means create and a set id means update.
                if (NetUtil.isNetAvailable(this)) {
                    if (id == null || id.equals("")) {
                        // Ignored unless checkPrepare passed and no request is running; isdoing is
                        // set before the request goes out.
                        if (!clickable || isdoing) return;
                        isdoing = true;
                        Map<String, String> map = new HashMap<>();
                        // Create and update both send the token stored under CLConfig.TOKEN as
                        // "t".
                        map.put("t", PreferencesUtils.getString(this, CLConfig.TOKEN));
                        map.put("education", tv_xueli.getText() + "");
                        // The create body takes ageStart from the picker index, sending "0" for no
                        // limit or the bare number from age1; ageEnd is already digits or "0".
                        map.put("ageStart", agePosition1 == 0 ? "0" : age1.get(agePosition1));
                        map.put("ageEnd", ageEnd);
                        map.put("jobName", et_zhiwei.getText() + "");
                        map.put("positionContent", et_miaoshu.getText() + "");
                        map.put("positionWages", tv_pay.getText() + "");
                        map.put("positionWagesId", payPosition + "");
                        // wagesType is "1" for jiesuan's first entry and "0" otherwise;
                        // positionWages sends the visible pay label and positionWagesId its index.
                        map.put("wagesType", tv_jiesuan.getText().equals("月结") ? "1" : "0");

                        // The loading dialog is closed at the start of both the success and fail
                        // callbacks.
                        ResponseDialog.showLoading(this);
                        HttpManager.getDefault().post(HttpUrl.INSERT_FORWORKER, map, new IRsCallBack<ForWorkBean>() {
                            @Override
                            public void successful(ForWorkBean data, String json) {
                                ResponseDialog.closeLoading();
                                ForWorkBean data1 = new Gson().fromJson(json, ForWorkBean.class);
                                if (data1 != null) {
                                    if (data1.code == 200) {
                                        ForWorkerActivity.refresh = true;
                                        // An exact msg match shows the published toast; any other
                                        // 200 reply is shown as submitted and awaiting review.
                                        if (data1.msg.equals("发布成功")) {
                                            ToastUtils.showCustomToast2(ForWorkerRegActivity.this, "", R.drawable.copy_ok, "发布成功", "");
                                        } else
                                            ToastUtils.showCustomToast2(ForWorkerRegActivity.this, "提交成功", R.drawable.copy_ok, "等待审核", "");
                                        finish();
                                    } else {
                                        ToastUtils.ShowToastMessage(data1.msg, ForWorkerRegActivity.this);
                                    }
                                }
                                // Cleared after handling the reply, including a non-200 code, so
                                // the submission can be retried.
                                isdoing = false;
                            }

                            @Override
                            public boolean fail(ForWorkBean data, String json) {
                                ResponseDialog.closeLoading();
                                isdoing = false;
                                return false;
                            }
                        });
                    } else {
                        if (!clickable || isdoing) return;
                        isdoing = true;
                        Map<String, String> map = new HashMap<>();
                        map.put("t", PreferencesUtils.getString(this, CLConfig.TOKEN));
                        map.put("recruitGuid", id);
                        map.put("education", tv_xueli.getText() + "");
                        // In edit mode ageStart comes from the field that getInfo or the age
                        // picker filled; both "0" and the no-limit label are sent as "0".
                        map.put("ageStart", ageStart.equals("0") || ageStart.equals("年龄不限") ? "0" : ageStart);
                        map.put("ageEnd", ageEnd);
                        map.put("jobName", et_zhiwei.getText() + "");
                        map.put("positionContent", et_miaoshu.getText() + "");
                        map.put("positionWages", tv_pay.getText() + "");
                        map.put("positionWagesId", payPosition + "");
                        map.put("wagesType", tv_jiesuan.getText().equals("月结") ? "1" : "0");
                        HttpManager.getDefault().post(HttpUrl.UPDATE_FORWORKER, map, new IRsCallBack<ForWorkBean>() {
                            @Override
                            public void successful(ForWorkBean data, String json) {
                                ForWorkBean data1 = new Gson().fromJson(json, ForWorkBean.class);
                                if (data1 != null) {
                                    if (data1.code == 200) {
                                        ForWorkerActivity.refresh = true;
                                        // A msg containing the review text selects the
                                        // awaiting-review toast; otherwise a plain success toast
                                        // is shown.
                                        if (data1.msg.contains("等待审核"))
                                            ToastUtils.showCustomToast2(ForWorkerRegActivity.this, "修改成功", R.drawable.copy_ok, "等待审核", "");
                                        else
                                            ToastUtils.showCustomToast2(ForWorkerRegActivity.this, "", R.drawable.copy_ok, "修改成功", "");
                                        finish();
                                    } else {
                                        ToastUtils.ShowToastMessage(data1.msg, ForWorkerRegActivity.this);
                                    }
                                }
                                isdoing = false;
                            }

                            @Override
                            public boolean fail(ForWorkBean data, String json) {
                                isdoing = false;
                                return false;
                            }
                        });
                    }
                } else {
                    ToastUtils.ShowToastMessage("网络连接错误", this);
                }
                break;
            case R.id.tv_jiesuan:
                // Each picker-opening case hides the soft keyboard first, only when the input
                // method reports active, before the picker sheet opens.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); //隐藏软键盘
                }
                opv_jiesuan.show();
                break;
            case R.id.tv_pay:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); //隐藏软键盘
                }
                opv_pay.show();
                break;
            case R.id.tv_age:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); //隐藏软键盘
                }
                opv_age.show();
                break;
            case R.id.tv_xueli:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); //隐藏软键盘
                }
                opv_xueli.show();
                break;
        }
    }
}
