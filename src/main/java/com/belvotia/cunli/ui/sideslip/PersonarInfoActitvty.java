/*
 * Screen for editing the user's personal signature, opened with the current text in the
 * "signatureinfo" extra. A TextWatcher keeps a remaining-characters counter against a
 * 200-character cap and deletes the character just typed whenever the trimmed text goes over it.
 * Tapping the title's right text hides the keyboard and sends the trimmed signature to the update
 * endpoint. On a true result the cached user's signature is updated and the screen closes;
 * otherwise a toast reports the failure and the screen stays open.
 */
package com.belvotia.cunli.ui.sideslip;

import android.content.Context;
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
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 个人信息
 */
public class PersonarInfoActitvty extends BaseFrangmentActivity implements View.OnClickListener {
    /**
     * Filled by ButterKnife.bind in onCreate and set back to null in onDestroy.
     */
    @Bind(R.id.title_back_iv)
    ImageView titleBackIv;
    @Bind(R.id.title_right_tv)
    TextView titleRightTv;
    private EditText person_signature_et;
    private TextView num_text;
    private String str;
    private HeadRelyt relyt;
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personar_info_actitvty);
        // Must follow setContentView so the title views can be found, and must come before
        // initViews, which sets listeners on them.
        ButterKnife.bind(this);
        initViews();

    }

    private void initViews() {
        titleBackIv.setOnClickListener(this);
        titleRightTv.setOnClickListener(this);
        String signatureinfo=getIntent().getStringExtra("signatureinfo");
        inputMethodManager= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        person_signature_et= (EditText) findViewById(R.id.person_signature_et);
        num_text= (TextView) findViewById(R.id.num_text);
        // The watcher is attached before setText, so the prefilled signature already updates the
        // counter.
        person_signature_et.addTextChangedListener(new contentEditChangedListener());
        person_signature_et.setText(signatureinfo);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.title_right_tv:
                hideSoftKeyboard();
                publishNotice();
                break;
        }
    }


    private void publishNotice() {
        if (NetUtil.isNetAvailable(PersonarInfoActitvty.this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // add params to request
            params.add(NetUtil.createParam("userSignature", person_signature_et.getText().toString().trim()));


            RequestParams rparams = new RequestParams(params);

            // Sent with get(), while the drawer's detail fetch uses post().
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.UPDATE), rparams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        BaseResponseBean getAvatarResposeBean = new Gson().fromJson(content, BaseResponseBean.class);
                        // The text is read from the field again when the reply arrives, so any
                        // edits made while waiting are what gets stored in the cache.
                        if (getAvatarResposeBean.getResult()) {
                            if (getAvatarResposeBean.getResult()) {


                                CLApplication.getInstance().getUser_2().setUserSignature(person_signature_et.getText().toString().trim());
                                finish();
                            } else {
                                ToastUtils.ShowToastMessage("保存失败", PersonarInfoActitvty.this);
                            }
                        } else {
                            ToastUtils.ShowToastMessage("保存失败", PersonarInfoActitvty.this);
                        }

                    } catch (Exception e) {
                        ToastUtils.ShowToastMessage("数据解析异常", PersonarInfoActitvty.this);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    // After a network failure the screen stays open, so the user can save again.
                    ToastUtils.ShowToastMessage("保存失败", PersonarInfoActitvty.this);

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), PersonarInfoActitvty.this);
        }

    }


    private void modify_content_etShowDialogbefore() {
        relyt.setBarRightTextColor("#FFFE3824");
    }

    private void modify_content_etShowDialog() {

        relyt.setBarRightTextColor("#FF8B8B8B");
    }


    private void hideSoftKeyboard() {
        // Nothing is hidden when the window's soft-input mode is the hidden state. Without a
        // focused view there is no window token to pass, so that case is skipped too.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * Returns false and shows a toast when the trimmed signature is empty. The toast runs in
     * finally, but after an exception result is still true, so no toast appears.
     */
    private boolean checkAvailab() {
        boolean result = true;
        String message = "";
        try {
            String title = person_signature_et.getText().toString().trim();
            if (title.length() == 0) {
                result = false;
                message = "请填写个人说明";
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound title views once the activity is torn down.
        ButterKnife.unbind(this);
    }

    private class contentEditChangedListener implements TextWatcher {

        /**
         * Counted on trimmed text, so leading and trailing spaces never count toward the 200.
         */
        private final int charMaxNum = 200;
        private CharSequence temp;
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置
        int num;
        int length;
        private int Char_num = 0;

       @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            System.out.println("beforeTextChanged#####"+start+"####"+count+"#"+after+"#"+s);

        }
        //编辑框的内容发生改变之后的回调方法
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the characters left: 185 trimmed characters leave 15. Typing a 201st character
            // briefly shows -1, until the deletion in afterTextChanged runs this method again.
            Char_num = charMaxNum - s.toString().trim().length();
            num_text.setText("" + Char_num);
            System.out.println("onTextChanged#####"+start+"####"+count+"#"+before+"#"+s);
        }
        @Override
        public void afterTextChanged(Editable s) {
            System.out.println("afterTextChanged#####"+s.toString());
            editStart = person_signature_et.getSelectionStart();
            editEnd = person_signature_et.getSelectionEnd();
            // Deletes from just before the cursor to the selection end, removing the last typed
            // character. With 201 trimmed characters and the cursor at 201, index 200 is deleted.
            // The deletion re-enters this watcher, so a paste that overshoots loses one character
            // per pass until the text fits or the cursor reaches 0.
            if (s.toString().trim().length() > charMaxNum && editStart > 0) {
                s.delete(editStart - 1, editEnd);
                ToastUtils.ShowToastMessage("内容限200字内", PersonarInfoActitvty.this);
            }
        }

    }

}
