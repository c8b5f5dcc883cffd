/*
 * Lets the user pick the first level of a hometown area, as the start of a multi-screen selection.
 * On creation it clears the five area levels kept in CLApplication and posts a request for the
 * first-level list. When the JSON arrives, each entry gets an upper-case pinyin sort key, the list
 * is sorted and bound to the ListView, and the SideBar jumps to the first entry for a touched
 * letter. Tapping an entry stores its name as level one and opens either the next level or the
 * final confirmation screen, passing the entry's id as parentId. The static instance lets later
 * screens finish this one.
 */
package com.belvotia.cunli.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.ProvinceChoiceAdpter;
import com.belvotia.cunli.bean.ProvinceBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.customview.SideBar;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;

public class RegisterStepAreaActivity extends BaseFrangmentActivity implements View.OnClickListener {

    private ListView             listview;
    private TextView             dialog;
    private SideBar              sideBar;
    private ProvinceChoiceAdpter adapter;
    private HeadRelyt            headRelyt;
    /**
     * Set in onCreate and cleared in onDestroy, so RegisterStepAreaLastActivity.finishsb can close
     * this screen only while it exists.
     */
    public static RegisterStepAreaActivity instance = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_area_province);
        instance = this;
        initView();
        initData();
    }

    private void initView() {

        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarText("选择您的家乡");
        if (!CLApplication.getInstance().getIsLoginTo()) {
            headRelyt.setBarRightText("");
        } else {
            headRelyt.setBarRightText("");
        }
        headRelyt.onclick(this);
        listview = (ListView) findViewById(R.id.list);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

    }

    private void initData() {
        // Clears all five levels first, so a new pass through the flow never carries names from an
        // earlier choice into the address built on the last screen.
        CLApplication.instance.setArea1("");
        CLApplication.instance.setArea2("");
        CLApplication.instance.setArea3("");
        CLApplication.instance.setArea4("");
        CLApplication.instance.setArea5("");
        //设置右侧触摸监听
        getData();
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // The list arrives asynchronously, so letters touched before updateListUI has
                // built the adapter are ignored.
                if (adapter == null) {
                    return;
                }
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no entry starts with that letter, so the list stays where it is.
                if (position != -1) {
                    listview.setSelection(position);
                }
            }
        });
    }

    private void getData() {
        if (NetUtil.isNetAvailable(this)) {
            // 添加加载动画
            ResponseDialog.showLoading(this);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The first level is requested with parentId 0, while deeper screens receive the
            // picked area's id as parentId instead.
            params.add(NetUtil.createParam("parentId", "0"));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().post(HttpUrl.AREA, requestParams,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String provinceBeans) {
                            super.onSuccess(provinceBeans);
                            try {
                                System.out.println(provinceBeans);
                                Gson gson = new Gson();
                                List<ProvinceBean> ls = gson.fromJson(provinceBeans,
                                        new TypeToken<List<ProvinceBean>>() {
                                        }.getType());
                                System.out.printf("provinces" + ls);
                                // Gson yields null for an empty body, which is reported like a
                                // parse failure instead of building an empty list.
                                if (ls == null) {
                                    ToastUtils.ShowToastMessage("获取信息失败", RegisterStepAreaActivity.this);
                                    return;
                                }
                                updateListUI(ls);
                            } catch (JsonSyntaxException je) {
                                ToastUtils.ShowToastMessage("获取信息失败", RegisterStepAreaActivity
                                        .this);
                            }

                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Runs after the request ends, so the loading dialog opened in getData
                            // is closed whether parsing succeeded or not.
                            ResponseDialog.closeLoading();
                        }

                    });
        } else {
            ToastUtils.ShowToastMessage(RegisterStepAreaActivity.this.getString(R.string.nonet),
                    RegisterStepAreaActivity.this);

        }
    }


    /**
     * Builds sort keys before sorting: an area name 北京 becomes "beijing", with no separator and no
     * tone marks, and then "BEIJING". A null name gets an empty key instead of being passed to the
     * converter. The click handler indexes this same sorted list by position.
     */
    private void updateListUI(final List<ProvinceBean> provinceBeans) {
        String pinyin;
        for (ProvinceBean b : provinceBeans) {
            if (b.getAreaName() != null) {
                pinyin = PinyinHelper.convertToPinyinString(b.getAreaName(), "",
                        PinyinFormat.WITHOUT_TONE);
            } else {
                pinyin = "";
            }
            b.setSortLetter(pinyin.toUpperCase());
        }

        // 根据a-z进行排序源数据
        Collections.sort(provinceBeans);
        adapter = new ProvinceChoiceAdpter(this, provinceBeans);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Level one is stored before leaving, because the last screen builds the shown
                // address from the stored levels.
                CLApplication.getInstance().setArea1((((ProvinceBean) parent.getAdapter().getItem
                        (position)).getAreaName()));

                // Entries with children go to the second-level screen; others skip straight to the
                // final screen, which uploads this area's id.
                if (provinceBeans.get(position).isChild()) {
                    startActivity(new Intent(RegisterStepAreaActivity.this,
                            RegisterStepArea2Activity.class).putExtra("parentId",
                            provinceBeans.get(position).getAreaId()));
                } else {
                    startActivity(new Intent(RegisterStepAreaActivity.this,
                            RegisterStepAreaLastActivity.class).putExtra("parentId",
                            ((ProvinceBean) parent.getAdapter().getItem(position)).getAreaId()));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // back_lyt closes only this screen, while title_right_tv opens MainActivity and then
            // closes this one.
            case R.id.back_lyt:
                finish();
                break;
            case R.id.title_right_tv:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            default:
                break;
        }
    }


}
