/*
 * Shows the third and last level of the area chain: the children of the entry picked in
 * ShopWorkAdress2Activity. initData reads the ids and names passed by that screen and POSTs
 * parentId. The response is sorted by pinyin and listed, with the side bar for letter jumps.
 * Tapping an entry sends a "result_msg" broadcast with the full joined area name and the tapped
 * entry's id, then closes this screen.
 */
package com.belvotia.cunli.ui.yzdetils;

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
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 所在地省县
 */
public class ShopWorkAdress3Activity extends BaseFrangmentActivity implements View.OnClickListener{
    private HeadRelyt headRelyt;
    private SideBar sideBar;
    private ListView listview;
    private TextView dialog;
    private ProvinceChoiceAdpter adapter;
    /**
     * Id whose children are listed; 0 if the extra is missing.
     */
    private int parentId;
    private int areaId;
    private String areaName;
    /**
     * Names of the earlier picks already joined by ShopWorkAdress2Activity; the final tap appends
     * one more name to it.
     */
    private String bigAreaNames;
    /**
     * First-screen id carried down the chain as the LocalId1 extra, 0 when absent.
     */
    private int LocalId1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_area_province);
        initView();
        initData();
    }

    private void initView() {
        headRelyt= (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarText("所在地");
        headRelyt.setBarRightSH(View.INVISIBLE);
        headRelyt.onclick(this);
        listview = (ListView) findViewById(R.id.list);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);//dialog，展示字母的
        sideBar.setTextView(dialog);
    }

    private void initData() {
        // The extras are read before getData because the request depends on parentId.
        parentId =  getIntent().getIntExtra("parentId", 0);
        areaId  =  getIntent().getIntExtra("areaId", 0);
        LocalId1  =  getIntent().getIntExtra("LocalId1", 0);
        areaName  =  getIntent().getStringExtra("areaName");
        bigAreaNames  =  getIntent().getStringExtra("bigAreaNames");
        getData();
        //设置右方触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onTouchingLetterChanged(String s) {
                // 列表尚未加载
                if (adapter == null) {
                    // Touches that come before the list is built are ignored.
                    return;
                }
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // No entry for the touched letter gives -1, and the list stays where it is.
                if (position != -1) {
                    listview.setSelection(position);
                }

            }
        });
    }
    private void getData() {
        // Without a network only a toast appears, and the adapter stays null.
        if (NetUtil.isNetAvailable(ShopWorkAdress3Activity.this)) {
            ResponseDialog.showLoading(ShopWorkAdress3Activity.this);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Sends the id picked on the second screen, so the server returns its children.
            params.add(NetUtil.createParam("parentId", parentId));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().post(HttpUrl.AREA, requestParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        System.out.println(content);
                        Gson gson = new Gson();
                        // Malformed JSON raises JsonSyntaxException, caught below; an empty body
                        // yields null from Gson, caught by the following check.
                        List<ProvinceBean> provinces = gson.fromJson(content,
                                new TypeToken<List<ProvinceBean>>() {
                                }.getType());
                        System.out.printf("provinces" + provinces);
                        if (provinces == null) {
                            ToastUtils.ShowToastMessage("获取信息失败", ShopWorkAdress3Activity.this);
                            return;
                        }
                        updateListUI(provinces);

                    } catch (JsonSyntaxException e) {
                        ToastUtils.ShowToastMessage("获取信息失败", ShopWorkAdress3Activity.this);
                    }

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Closes the loading dialog opened before the request.
                    ResponseDialog.closeLoading();
                }

            });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), ShopWorkAdress3Activity.this);
        }
    }

    private void updateListUI(final List<ProvinceBean> provinceBeans) {
        for (ProvinceBean provinceBean : provinceBeans) {
            // A null name keeps an empty sort letter rather than calling the converter.
            String pinyin = "";
            if (provinceBean.getAreaName() != null) {
                // Whole name as toneless pinyin with no separator, upper-cased below, e.g. "天河"
                // gives "TIANHE".
                pinyin = PinyinHelper.convertToPinyinString(provinceBean.getAreaName(), "",
                        PinyinFormat.WITHOUT_TONE);
            }
            provinceBean.setSortLetter(pinyin.toUpperCase());
        }
        // Sorted only after every sort letter is filled and before the adapter is built, so tap
        // positions match the rows shown.
        Collections.sort(provinceBeans);

        // 设置适配器
        adapter = new ProvinceChoiceAdpter(ShopWorkAdress3Activity.this, provinceBeans);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Completes the full name, e.g. bigAreaNames "广东广州" plus "天河" gives "广东广州天河"; a
                // missing bigAreaNames extra puts the text "null" in front, since that is how Java
                // concatenates null.
                String areaNames = bigAreaNames + ((ProvinceBean) parent.getAdapter().getItem(position)).getAreaName();
                Intent intent = new Intent();
                // Any receiver registered for the action "result_msg" gets the joined name under
                // "AreaName" and the tapped id under "LocalId3".
                intent.setAction("result_msg");
                intent.putExtra("AreaName", areaNames);
                intent.putExtra("LocalId3", ((ProvinceBean) parent.getAdapter().getItem(position)).getAreaId());
                sendBroadcast(intent);
                // Closes this last screen after the broadcast; the earlier two screens have
                // already finished themselves.
                finish();
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lyt:
                // Only the header's back area is handled; other click ids do nothing.
                finish();
                break;
        }
    }
}
