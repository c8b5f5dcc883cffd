/*
 * Lets the user pick a villager from the contacts screen, enter a contribution text and a rank,
 * and publish that honor to the server. Tapping the name field starts ContactsActivity with
 * request code 1, and its result fills userId and the shown name. Publishing reads the spinner
 * rank, runs validate, then sends a GET with the current user's id and area ids. A response whose
 * response field matches the endpoint name sets RESULT_OK and closes the screen; any other
 * response has the server's error text toasted. The loading dialog opened before the request is
 * closed in onFinish.
 */
package com.belvotia.cunli.ui.convenience;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.HelpArticleResponseBean;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.friends.ContactsActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class CreateHonorActivity extends BaseFrangmentActivity implements View.OnClickListener {
    private EditText honorName;
    private EditText honorcontent;
    private Spinner honorLevelSp;
    /**
     * userId is assigned only in onActivityResult, so it is null until a contact has been picked;
     * level is recomputed on every submit.
     */
    private String trueName,userId,level;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_honor);
        initview();
        init();
    }

    /**
     * Clicks on the name field, the back button and the publish button all go to onClick, which
     * tells them apart by view id.
     */
    private void initview() {
        honorName = (EditText) findViewById(R.id.honor_name_input);
        honorName.setOnClickListener(this);
        honorcontent = (EditText)findViewById(R.id.honor_content_input);
        honorLevelSp = (Spinner)findViewById(R.id.honor_level_spinner);
        findViewById(R.id.title_ll_back).setOnClickListener(this);
        findViewById(R.id.create_news).setOnClickListener(this);
    }

    /**
     * Builds four entries: index 0 is the no-ranking label and indices 1 to 3 show "1" to "3", so
     * a selected position equals the rank it displays.
     */
    private void init(){
        String[] spinnerNames = new String[4];
        spinnerNames[0]="不排名";
        for (int i = 1; i < spinnerNames.length; i++) {
            spinnerNames[i] = String.valueOf(i);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, spinnerNames);
        honorLevelSp.setAdapter(adapter);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_ll_back:// 返回
                this.finish();
                break;
            case R.id.create_news: //提交
                submit();
                break;
            case R.id.honor_name_input:  //输入姓名
                Intent intent = new Intent();
                // The "honor" type extra goes to the contacts screen; on return only the result
                // code is checked, not the request code 1.
                intent.setClass(this, ContactsActivity.class).putExtra("type","honor");
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result changes state, so cancelling keeps any earlier pick and the text
        // already in the field.
        if (resultCode == RESULT_OK) {
            userId = data.getStringExtra("userId");
            trueName = data.getStringExtra("trueName");
            honorName.setText(trueName);

        }
    }
    /**
     * The content is checked only when the name passes, so at most one of the messages applies per
     * call; length() counts UTF-16 units, so the 30 limit is in chars.
     */
    private boolean validate() {
        boolean flag = true;
        String str = "";
        try {
            String honorname = honorName.getText().toString();
            if(honorname.length() == 0){
                flag = false;
                str ="姓名不能为空";
            }else if(honorname.length() > 30){
                flag = false;
                str ="姓名过长";
            }else {
                if(honorcontent.getText().toString().length() == 0){
                    ToastUtils.ShowToastMessage("贡献内容不能为空",this);
                    flag = false;
                }else if(honorcontent.getText().toString().length() > 30){
                    ToastUtils.ShowToastMessage("贡献内容不能超过30字",this);
                    flag = false;
                }
            }
        } catch (Exception e) {
        } finally {
            if (flag == false) {
                Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT)
                        .show();
            }
        }
        return flag;
    }
    private void submit() {
        // The position maps straight to the level: position 2 sends "2", while position 0 (no
        // ranking) is replaced by "9999".
        level = String.valueOf(honorLevelSp.getSelectedItemPosition());
        if (level.equals("0")){
            level = "9999";
        }
        // level is set before validation, so it is updated even when validation fails and nothing
        // is sent.
        boolean validateState = validate();
        if (validateState) {
            ResponseDialog.showLoading(this, "正在发布");
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("userid",CLApplication.getInstance().getUser_2().getUserid()));
            params.add(NetUtil.createParam("content",honorcontent.getText().toString()));
            params.add(NetUtil.createParam("honoruserid",userId));
            params.add(NetUtil.createParam("areaids",CLApplication.getInstance().getUser_2().getAreaids()));
            params.add(NetUtil.createParam("honorlevel",level.toString()));
            RequestParams requestParams = new RequestParams(params);
            // The request runs asynchronously; submit returns at once and the outcome is handled
            // in the callbacks below.
            NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "op_honorpublish.php", requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        Gson gson = new Gson();
                        HelpArticleResponseBean bean = gson.fromJson(content,HelpArticleResponseBean.class);
                        // Success is recognised only when the response field equals the endpoint
                        // name; any other value is shown through the bean's error text.
                        if ("op_honorpublish".equals(bean.getResponse())){
                            ToastUtils.ShowToastMessage("发布成功", CreateHonorActivity.this);
                            CreateHonorActivity.this.setResult(RESULT_OK);
                            CreateHonorActivity.this.finish();
                        }else{
                            ToastUtils.ShowToastMessage(bean.getError().getText(), CreateHonorActivity.this);
                        }
                    } catch (JsonSyntaxException ignore) {
                        ToastUtils.ShowToastMessage("发布失败", CreateHonorActivity.this);
                    }

                }

                // Closes the dialog opened before the request, whatever the outcome.
                @Override
                public void onFinish() {
                    super.onFinish();
                    ResponseDialog.closeLoading();
                }
            });
        }

    }
}
