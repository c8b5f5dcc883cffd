/*
 * Screen for editing the user's real name. Only when the launching intent's "type" extra is "name"
 * does it reveal the name editor, fill it from "value", attach a watcher that strips spaces and
 * caps the length, and wire the title's right text to hide the keyboard, validate and post the new
 * name. A successful server reply updates the cached user and closes the screen; a failed reply or
 * unparsable JSON shows a toast. Butter Knife binds the title views in onCreate and releases them
 * in onDestroy.
 */
package com.belvotia.cunli.ui.sideslip;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ModifyActivity extends BaseFrangmentActivity implements View.OnClickListener {
    @Bind(R.id.title_back_iv)
    ImageView titleBackIv;
    @Bind(R.id.title_right_tv)
    TextView titleRightTv;
    private EditText name_et;
    private InputMethodManager inputMethodManager;

    /**
     * Keeps two rules on the name field: spaces are removed as they are typed, and the field's
     * length plus Util.getChineseNum of its trimmed text is held at 28 or less.
     */
    private class EditChangedListener implements TextWatcher {
        private CharSequence temp;
        private int editStart;
        private int editEnd;
        private final int charMaxNum = 28;
        /**
         * Set in afterTextChanged and read by the next onTextChanged, so space stripping uses the
         * length from the previous edit.
         */
        int length;

        @Override

        public void beforeTextChanged(CharSequence s, int start, int count,

                                      int after) {
        }

        @Override

        public void onTextChanged(CharSequence s, int start, int before,

                                  int count) {
            // Space stripping runs only while the previous length was under 28; the text is
            // rebuilt without spaces, e.g. "a b" becomes "ab".
            if (length < charMaxNum) {
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");

                    String str1 = "";

                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }

                    // setText fires the watcher again, but the new text has no spaces, so it
                    // doesn't loop.
                    name_et.setText(str1);

                    // start is where the edit began, so the cursor lands where the space was
                    // typed.
                    name_et.setSelection(start);
                }

            }
        }


        @Override

        public void afterTextChanged(Editable s) {
            editStart = name_et.getSelectionStart();

            editEnd = name_et.getSelectionEnd();
            length = name_et.length() + Util.getChineseNum(name_et.getText().toString().trim());
            if (length > charMaxNum) {
                // Deletes one character before the cursor per pass; each deletion triggers
                // afterTextChanged again until length is back within 28. With the cursor at 0,
                // the last character is deleted instead.
                if (editStart <= 0) {
                    editStart = editEnd = s.length();
                }
                s.delete(editStart - 1, editEnd);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify);
        ButterKnife.bind(this);
        initViews();
        initdata();
    }

    //初始化data
    private void initdata() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * Hides the keyboard only when the window isn't already set to hidden and some view has focus,
     * since the focused view supplies the window token.
     */
    void hideSoftKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

    //初始化视图
    private void initViews() {
        titleBackIv.setOnClickListener(this);
        titleRightTv.setOnClickListener(this);
        // With any other type the editor stays hidden and the right-hand title text keeps the
        // activity's onClick, which ignores it.
        String type = getIntent().getStringExtra("type");
        String value = getIntent().getStringExtra("value");
        if ("name".equals(type)) {
            findViewById(R.id.modify_name_layout).setVisibility(View.VISIBLE);
            name_et = (EditText) findViewById(R.id.modify_name_et);
            name_et.setText(value);
            name_et.addTextChangedListener(new EditChangedListener());
            // This listener replaces the one set on the same view a few lines above.
            findViewById(R.id.title_right_tv).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hideSoftKeyboard();
                    if (validate())
                        modifyName();

                }
            });


        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
        }

    }


    /**
     * A name that is empty after trimming, e.g. "   ", fails and shows a toast from the finally
     * block; an exception is only logged and leaves the result true.
     */
    private boolean validate() {
        boolean result = true;
        String message = "";
        try {
            String name = name_et.getText().toString().trim();
            if (name.length() == 0) {
                message = "请输入您的名字";
                result = false;
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), "validate ==>" + e.getMessage());
        } finally {
            if (!result) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }

    /**
     * Posts the trimmed name as "realname"; the loading dialog opened here is closed in onFinish
     * whatever the outcome, and without network only a toast is shown.
     */
    protected void modifyName() {
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);
            List<NameValuePair> params = new ArrayList<>();
            params.add(NetUtil.createParam("realname", name_et.getText().toString().trim()));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.UPDATE), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        System.out.println(content);
                        BaseResponseBean bean = new Gson().fromJson(content, BaseResponseBean.class);
                        if (bean.getResult()) {
                            // Updates the user cached in the application so other screens see the
                            // new name without reloading it.
                            CLApplication.getInstance().getUser_2().setRealname(name_et.getText().toString().trim());
                            ToastUtils.ShowToastMessage("更换成功", ModifyActivity.this);
                            finish();
                        } else {
                            ToastUtils.ShowToastMessage("更换失败", ModifyActivity.this);
                        }
                    } catch (JsonSyntaxException je) {
                        ToastUtils.ShowToastMessage("更换失败", ModifyActivity.this);
                    }

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    ResponseDialog.closeLoading();
                }
            });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound title views once the activity is destroyed.
        ButterKnife.unbind(this);
    }
}
