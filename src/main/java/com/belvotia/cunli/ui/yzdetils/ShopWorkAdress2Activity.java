/*
 * Shows the second level of the area chain: the children of the entry picked in
 * ShopWorkAdress1Activity. initData copies that entry's id and name from the intent and POSTs the
 * id as parentId. The response is sorted by pinyin and listed, with the side bar for letter jumps.
 * Tapping an entry opens ShopWorkAdress3Activity with the entry's id, the joined name of both
 * picks and the first pick's id, then closes this screen.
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
 * 所在地市
 */
public class ShopWorkAdress2Activity extends BaseFrangmentActivity implements View.OnClickListener{
    private HeadRelyt headRelyt;
    private SideBar sideBar;
    private ListView listview;
    private TextView dialog;
    private ProvinceChoiceAdpter adapter;
    /**
     * Id whose children are requested; defaults to 0 when the extra is missing, which would ask
     * for the first level again.
     */
    private int parentId;
    /**
     * Id of the entry picked on the first screen, forwarded unchanged as LocalId1.
     */
    private int areaId;
    /**
     * Name of the first pick; it prefixes the combined name built on tap.
     */
    private String areaName;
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
        // The extras must be read before getData, since the request sends parentId.
        parentId =  getIntent().getIntExtra("parentId", 0);
        areaId  =  getIntent().getIntExtra("areaId", 0);
        areaName  =  getIntent().getStringExtra("areaName");
        getData();
        //设置右方触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onTouchingLetterChanged(String s) {
                // 列表尚未加载
                if (adapter == null) {
                    // A touch that comes before the response has built the adapter is ignored.
                    return;
                }
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means the touched letter has no entry, so the list is not moved.
                if (position != -1) {
                    listview.setSelection(position);
                }

            }
        });
    }
    private void getData() {
        // When there is no network only a toast is shown, and the list and adapter stay empty.
        if (NetUtil.isNetAvailable(ShopWorkAdress2Activity.this)) {
            ResponseDialog.showLoading(ShopWorkAdress2Activity.this);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Unlike the first screen, this request is a POST that carries the id picked on the
            // previous screen.
            params.add(NetUtil.createParam("parentId", parentId));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().post(HttpUrl.AREA, requestParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        System.out.println(content);
                        Gson gson = new Gson();
                        // Malformed JSON throws JsonSyntaxException, handled below; an empty body
                        // makes Gson return null, handled by the next check.
                        List<ProvinceBean> provinces = gson.fromJson(content,
                                new TypeToken<List<ProvinceBean>>() {
                                }.getType());
                        System.out.printf("provinces" + provinces);
                        if (provinces == null) {
                            ToastUtils.ShowToastMessage("获取信息失败", ShopWorkAdress2Activity.this);
                            return;
                        }
                        updateListUI(provinces);

                    } catch (JsonSyntaxException e) {
                        ToastUtils.ShowToastMessage("获取信息失败", ShopWorkAdress2Activity.this);
                    }

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Closes the loading dialog that getData showed before sending the request.
                    ResponseDialog.closeLoading();
                }

            });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), ShopWorkAdress2Activity.this);
        }
    }

    private void updateListUI(final List<ProvinceBean> provinceBeans) {
        for (ProvinceBean provinceBean : provinceBeans) {
            // A null name leaves an empty sort letter.
            String pinyin = "";
            if (provinceBean.getAreaName() != null) {
                // Toneless pinyin with no separator, upper-cased below, e.g. "广州" gives
                // "GUANGZHOU".
                pinyin = PinyinHelper.convertToPinyinString(provinceBean.getAreaName(), "",
                        PinyinFormat.WITHOUT_TONE);
            }
            provinceBean.setSortLetter(pinyin.toUpperCase());
        }
        // Runs after every sort letter is set and before the adapter is built, so tap positions
        // match what is shown.
        Collections.sort(provinceBeans);

        // 设置适配器
        adapter = new ProvinceChoiceAdpter(ShopWorkAdress2Activity.this, provinceBeans);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Appends the tapped name to the first pick's name, e.g. "广东" plus "广州" gives
                // "广东广州"; if the areaName extra was absent, Java concatenation puts the text
                // "null" in front.
                String areaNames = areaName + ((ProvinceBean) parent.getAdapter().getItem(position)).getAreaName();
                // Passes the tapped id as parentId and areaId, the tapped name alone as areaName,
                // the joined name as bigAreaNames, and the first screen's id as LocalId1.
                startActivity(new Intent(ShopWorkAdress2Activity.this, ShopWorkAdress3Activity.class)
                        .putExtra("parentId", provinceBeans.get(position).getAreaId())
                        .putExtra("areaId", ((ProvinceBean) parent.getAdapter().getItem(position)).getAreaId())
                        .putExtra("areaName", ((ProvinceBean) parent.getAdapter().getItem(position)).getAreaName())
                        .putExtra("bigAreaNames", areaNames)
                        .putExtra("LocalId1",areaId)
                );
                // Removes this screen from the back stack once the next one starts.
                finish();

            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the header's back area is handled; any other click id does nothing.
            case R.id.back_lyt:
                finish();
                break;
        }
    }
}
