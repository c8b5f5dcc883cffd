/*
 * Lets the user name a new group or rename an existing one, chosen by the groupId intent extra: 0
 * means create, anything else means rename. Both branches wire the same confirm view to send the
 * entered name and the stored token through HttpManager. Each then parses the reply and closes the
 * screen when resultCode is "0", or else toasts the server's resultMsg. The rename branch also
 * sends groupId. On success it pushes the new name into RongIM's group info cache.
 */
package com.easemob.chatui.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.GroupModelBean;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

import java.util.HashMap;
import java.util.Map;

/**
 * groupName is only filled in rename mode, where it prefills the text field.
 */
public class RegGroupNameActivity extends Activity {
    LinearLayout back_lyt, show_more_lyt;
    TextView tv_done, title_tv;
    EditText et_name;
    String groupName;
    int groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_group_name);
        // A missing extra yields 0, so create mode is the default when no group id is passed.
        groupId = getIntent().getIntExtra("groupId", 0);
        back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
        back_lyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegGroupNameActivity.this.finish();
            }
        });
        tv_done = (TextView) findViewById(R.id.tv_done);
        title_tv = (TextView) findViewById(R.id.title_tv);
        et_name = (EditText) findViewById(R.id.et_name);
        show_more_lyt = (LinearLayout) findViewById(R.id.show_more_lyt);
        // The mode is decided once here; each click listener below is bound to one request, either
        // create or rename.
        if (groupId == 0) {
            tv_done.setText("确定");
            title_tv.setText("创建群组");
            show_more_lyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Connectivity is checked before the loading dialog is shown, so with no
                    // network only a toast appears and nothing is sent.
                    if (NetUtil.isNetAvailable(RegGroupNameActivity.this)) {
                        ResponseDialog.showLoading(RegGroupNameActivity.this);
                        Map<String, String> params = new HashMap<String, String>();
                        // The token saved in preferences under CLConfig.TOKEN goes in parameter t.
                        // The name is read at click time, so edits made after onCreate are the
                        // ones sent.
                        params.put("t", PreferencesUtils.getString(RegGroupNameActivity.this, CLConfig.TOKEN));
                        params.put("groupName", et_name.getText().toString());
                        HttpManager.getDefault().get(HttpUrl.CREATEGROUP, params, new IRsCallBack<GroupModelBean>() {
                            @Override
                            public void successful(GroupModelBean d, String jsonBody) {
                                ResponseDialog.closeLoading();
                                // The typed argument d is not read; the raw body is parsed again
                                // with Gson, and if that yields null nothing further happens.
                                GroupModelBean data = new Gson().fromJson(jsonBody, GroupModelBean.class);
                                if (data != null) {
                                    // Only resultCode "0" counts as success; any other code shows
                                    // resultMsg and keeps the screen open.
                                    if (data.resultInfo.resultCode.equals("0")) {
                                        ToastUtils.showCustomToast2(RegGroupNameActivity.this, "", R.drawable.copy_ok, "创建成功","");


                                        RegGroupNameActivity.this.finish();
                                    } else {
                                        ToastUtils.ShowToastMessage( data.resultInfo.resultMsg, RegGroupNameActivity.this);
                                    }
                                }
                            }

                            @Override
                            public boolean fail(GroupModelBean d, String s) {
                                return false;
                            }
                        });
                    } else {
                        ToastUtils.ShowToastMessage("网络连接错误", RegGroupNameActivity.this);
                    }
                }
            });
        } else {
            // Rename mode prefills the field with the current name passed by the caller.
            groupName = getIntent().getStringExtra("groupName");
            et_name.setText(groupName);
            show_more_lyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetUtil.isNetAvailable(RegGroupNameActivity.this)) {
                        ResponseDialog.showLoading(RegGroupNameActivity.this);
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("t", PreferencesUtils.getString(RegGroupNameActivity.this, CLConfig.TOKEN));
                        params.put("groupName", et_name.getText().toString());
                        // groupId is sent as its decimal string, e.g. 42 becomes "42".
                        params.put("groupId", ""+groupId);
                        HttpManager.getDefault().get(HttpUrl.REGGROUPNAME, params, new IRsCallBack<GroupModelBean>() {
                            @Override
                            public void successful(GroupModelBean d, String jsonBody) {
                                ResponseDialog.closeLoading();
                                GroupModelBean data = new Gson().fromJson(jsonBody, GroupModelBean.class);
                                if (data != null) {
                                    if (data.resultInfo.resultCode.equals("0")) {
                                        ToastUtils.showCustomToast2(RegGroupNameActivity.this, "", R.drawable.copy_ok, "修改成功","");


                                            String path =  "android.resource://" + RegGroupNameActivity.this.getResources().getResourcePackageName(R.drawable.ic_group)
                                                    +"/"
                                                    +  RegGroupNameActivity.this.getResources().getResourceTypeName(R.drawable.ic_group)
                                                    + "/"
                                                    + RegGroupNameActivity.this.getResources().getResourceEntryName(R.drawable.ic_group);
                                            // The Group is keyed by the id as a string and takes
                                            // the name still in the field, which matches what was
                                            // just sent to the server.
                                            RongIM.getInstance().refreshGroupInfoCache(new Group(groupId + "", et_name.getText().toString(), Uri.parse(path)));

                                        RegGroupNameActivity.this.finish();
                                    } else {
                                        ToastUtils.ShowToastMessage( data.resultInfo.resultMsg, RegGroupNameActivity.this);
                                    }
                                }
                            }

                            @Override
                            public boolean fail(GroupModelBean d, String s) {
                                return false;
                            }
                        });
                    } else {
                        ToastUtils.ShowToastMessage("网络连接错误", RegGroupNameActivity.this);
                    }
                }
            });
        }
    }
}
