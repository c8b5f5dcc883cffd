/*
 * Edits an existing verification record's address, contact name and phone, which arrive as intent
 * extras and prefill three fields. Submitting posts these with the record id from the "id" extra
 * and the session token. checkCanDo keeps submit enabled only while all three fields are
 * non-empty. The click handler re-runs it before sending, because prefilling happens before the
 * watchers are attached. On code 200 a toast is shown and the screen closes; the ispass extra only
 * chooses which toast variant appears.
 */
package com.belvotia.cunli.ui.villagepage;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.belvotia.cunli.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ForWorkCheckResetActivity extends TouckOtherHideKeybroadActivity {
    EditText et_address;
    EditText et_name, et_tel;
    TextView tv_done;
    LinearLayout ll_done;
    /**
     * False until checkCanDo first runs; that is the only place it is set.
     */
    boolean clickable = false;
    /**
     * Record identifier from the "id" extra, sent as authGuid.
     */
    String id;
    LinearLayout back_lyt;
    /**
     * Read from the "ispass" extra, default false; it only picks the success toast variant.
     */
    boolean ispass=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_work_check_reset);
        id=getIntent().getStringExtra("id");
        ispass=getIntent().getBooleanExtra("ispass",false);
        back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
        // Back asks for confirmation. Only the negative button finishes the screen; the positive
        // one just dismisses the dialog.
        back_lyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(ForWorkCheckResetActivity.this);
                builder.setMessage("放弃保存认证信息吗？");
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.create(false).show();
            }
        });
        tv_done = (TextView) findViewById(R.id.tv_done);
        ll_done = (LinearLayout) findViewById(R.id.ll_done);
        ll_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recomputed here because the prefilled text never triggered a watcher, so
                // clickable would otherwise still be false on an untouched form.
                checkCanDo();
                if (!clickable) {
                    return;
                }

                // When offline, a toast is shown and nothing is sent; the form stays as it is.
                if (!NetUtil.isNetAvailable(ForWorkCheckResetActivity.this)) {
                    ToastUtils.ShowToastMessage("网络连接错误", ForWorkCheckResetActivity.this);
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("t", PreferencesUtils.getString(ForWorkCheckResetActivity.this, CLConfig.TOKEN));
                map.put("authGuid", id);
                map.put("companyAddress", et_address.getText() + "");
                map.put("contactsName", et_name.getText() + "");
                map.put("contactsNumber", et_tel.getText() + "");
                HttpManager.getDefault().post(HttpUrl.FORWORK_UPDATECHECK, map, new IRsCallBack<ForWorkBean>() {
                    @Override
                    public void successful(ForWorkBean data, String balljson) {
                        Gson gson = new Gson();
                        ForWorkBean rs = gson.fromJson(balljson, ForWorkBean.class);
                        // A null parse result does nothing. Any code other than 200 shows the
                        // server's msg and keeps the screen open for another try.
                        if (rs != null) {
                            if (rs.code == 200) {
                                // With ispass false the toast gets an extra caption. Both variants
                                // then finish the screen.
                                if(ispass){
                                ToastUtils.showCustomToast2(ForWorkCheckResetActivity.this, "修改成功", R.drawable.copy_ok, "","");
                                }else{
                                    ToastUtils.showCustomToast2(ForWorkCheckResetActivity.this, "修改成功", R.drawable.copy_ok, "等待审核","");
                                }
                                finish();
                            } else {
                                ToastUtils.ShowToastMessage(rs.msg, ForWorkCheckResetActivity.this);
                            }
                        }
                    }

                    @Override
                    public boolean fail(ForWorkBean data, String balljson) {
                        return false;
                    }
                });

            }
        });

        et_address = (EditText) findViewById(R.id.et_address);
        // The text is set before the watchers below are attached, so filling these fields does not
        // call checkCanDo.
        et_address.setText(getIntent().getStringExtra("address"));
        et_name = (EditText) findViewById(R.id.et_name);
        et_name.setText(getIntent().getStringExtra("name"));
        et_tel = (EditText) findViewById(R.id.et_tel);
        et_tel.setText(getIntent().getStringExtra("tel"));
        et_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                checkCanDo();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                checkCanDo();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                checkCanDo();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
    /**
     * Requires all three fields to be non-empty, which makes the button blue and clickable;
     * otherwise it is grey (#CBCBCB) and inert. For example, clearing the phone field greys it at
     * once through that field's watcher.
     */
    private void checkCanDo() {
        if (et_address.getText().length() > 0 &&
                 et_name.getText().length() > 0 && et_tel.getText().length() > 0) {
            tv_done.setBackgroundResource(R.drawable.round_blue);
            clickable = true;
        } else {
            tv_done.setBackgroundColor(Color.parseColor("#CBCBCB"));
            clickable = false;
        }
    }
}
