/*
 * First step of adding a village cadre or party branch member. The user enters a phone number,
 * which is format-checked and then looked up on the server. If the account exists, the number is
 * forwarded as the "username" extra to the next screen, chosen by the "cun_zhi_bu" extra this
 * activity was started with, and this screen closes.
 */
package com.belvotia.cunli.ui.villagepage.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.PublishNoticeResult;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class AddVillageCadres01Activity extends Activity implements View.OnClickListener {
    private LinearLayout back_lyt;
    private TextView title_tv;
    private TextView title_right_tv;
    private TextView reg_tv;
    private TextView tv_info;
    private EditText et_number;
    /**
     * Copy of the "cun_zhi_bu" intent extra. Only the exact text "cun_zhi_bu" selects the branch
     * member flow; null or any other value selects the cadre flow, both here and after the lookup.
     */
    private String mString="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_person);
        back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
        reg_tv = (TextView) findViewById(R.id.reg_tv);
        tv_info = (TextView) findViewById(R.id.tv_info);
        title_tv = (TextView) findViewById(R.id.title_tv);
        et_number = (EditText) findViewById(R.id.et_number);
        back_lyt.setOnClickListener(this);
        reg_tv.setOnClickListener(this);

        mString=getIntent().getStringExtra("cun_zhi_bu");
        if ("cun_zhi_bu".equals(mString)){
            title_tv.setText("添加党支部成员");
            tv_info.setText("请确保被添加的党支部成员已注册村里账号");
        }else {
            title_tv.setText("添加村干部");
            tv_info.setText("请确保被添加的村干部已注册村里账号");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_lyt:
                finish();
                break;
            case R.id.reg_tv://下一步
                // Only a number accepted by Util.isMobileNO starts the request; any other input
                // shows a toast and makes no network call.
                if (Util.isMobileNO(et_number.getText().toString().trim())){
                    isExitByUserName();
                }else {
                    ToastUtils.ShowToastMessage("手机号不正确" ,this);
                }

                break;
        }

    }


    private void isExitByUserName(){
        // Without a network a toast is shown and nothing is sent. Otherwise the trimmed number is
        // sent as the username parameter in a GET to the IS_EXISIT_BY_UN URL.
        if (NetUtil.isNetAvailable(this)){
            final List<NameValuePair> params = new ArrayList<>();
            params.add(NetUtil.createParam("username",et_number.getText().toString().trim()));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.IS_EXISIT_BY_UN),requestParams,new AsyncHttpResponseHandler(){
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                        try {
                            // A parse error shows a toast, and a false result shows a not-found
                            // toast while keeping the screen open for another try. The number is
                            // re-read from et_number when the intent is built, so any edit made
                            // while the request was running is what gets forwarded.
                            PublishNoticeResult publishNoticeResult = new Gson().fromJson(content, PublishNoticeResult.class);
                            if (publishNoticeResult.isResult()){
                                if ("cun_zhi_bu".equals(mString)){

                                    Intent intent = new Intent(AddVillageCadres01Activity.this,AddPersonInfoActivity.class);
                                    intent.putExtra("username" ,et_number.getText().toString().trim());
                                    startActivity(intent);
                                    finish();
                                }else {
                                    Intent intent = new Intent(AddVillageCadres01Activity.this,AddVillageCadres02Activity.class);
                                    intent.putExtra("username" ,et_number.getText().toString().trim());
                                    startActivity(intent);
                                    finish();
                                }

                            }else {
                                ToastUtils.showCustomToast2(AddVillageCadres01Activity.this,"",R.drawable.copy_no,"该账号不存在","");
                            }
                        }catch (Exception e){
                            ToastUtils.ShowToastMessage("数据解析异常" ,AddVillageCadres01Activity.this);
                        }
                }

                // Adds nothing beyond the base handler's onFinish.
                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });

        }else {
            ToastUtils.ShowToastMessage("网络连接错误" ,this);
        }
    }



}
