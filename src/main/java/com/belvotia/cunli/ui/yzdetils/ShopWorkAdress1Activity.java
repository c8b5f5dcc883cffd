/*
 * Lets the user pick an entry from the first level of a three-screen area chain. onCreate wires
 * the views, then initData starts an asynchronous GET with parentId 0 and registers the side-bar
 * listener. When the response arrives, updateListUI sets a pinyin sort letter on each entry, sorts
 * the list and builds the adapter. Tapping an entry that has children opens
 * ShopWorkAdress2Activity with its id and name, and this screen closes after any tap.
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
 * 所在地省
 */
public class ShopWorkAdress1Activity extends BaseFrangmentActivity implements View.OnClickListener{
    private HeadRelyt headRelyt;
    private SideBar sideBar;
    private ListView listview;
    private TextView dialog;
    /**
     * Stays null until updateListUI runs after a successful response; the side-bar listener checks
     * for null to ignore touches that come before any data.
     */
    private ProvinceChoiceAdpter adapter;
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
        // The request is asynchronous, so the listener below is registered before the list exists;
        // that is why it checks for a null adapter.
        getData();
        //设置右方触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onTouchingLetterChanged(String s) {
                // 列表尚未加载
                if (adapter == null) {
                    return;
                }
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means the adapter found no entry for the touched letter, so the list keeps
                // its current scroll position.
                if (position != -1) {
                    listview.setSelection(position);
                }

            }
        });
    }
    private void getData() {
        // Without a network no request is sent, only a toast is shown, and the list stays empty
        // with the adapter still null.
        if (NetUtil.isNetAvailable(ShopWorkAdress1Activity.this)) {
            ResponseDialog.showLoading(ShopWorkAdress1Activity.this);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The fixed parentId "0" selects the first level; the next two screens send the id
            // picked on the screen before them instead.
            params.add(NetUtil.createParam("parentId", "0"));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.AREA, requestParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        System.out.println(content);
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic element type at runtime so Gson builds
                        // ProvinceBean objects; malformed JSON throws JsonSyntaxException, which
                        // is caught below.
                        List<ProvinceBean> provinces = gson.fromJson(content,
                                new TypeToken<List<ProvinceBean>>() {
                                }.getType());
                        System.out.printf("provinces" + provinces);
                        // Gson returns null for an empty body, so a blank response is reported as
                        // a failure instead of reaching updateListUI.
                        if (provinces == null) {
                            ToastUtils.ShowToastMessage("获取信息失败", ShopWorkAdress1Activity.this);
                            return;
                        }
                        updateListUI(provinces);

                    } catch (JsonSyntaxException e) {
                        ToastUtils.ShowToastMessage("获取信息失败", ShopWorkAdress1Activity.this);
                    }

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    ResponseDialog.closeLoading();
                }

            });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), ShopWorkAdress1Activity.this);
        }
    }

    private void updateListUI(final List<ProvinceBean> provinceBeans) {
        for (ProvinceBean provinceBean : provinceBeans) {
            // An entry with a null name keeps an empty sort letter rather than being passed to the
            // pinyin converter.
            String pinyin = "";
            if (provinceBean.getAreaName() != null) {
                // Converts the whole name to pinyin without tones or separators, e.g. "北京" gives
                // "beijing", which becomes "BEIJING" below.
                pinyin = PinyinHelper.convertToPinyinString(provinceBean.getAreaName(), "",
                        PinyinFormat.WITHOUT_TONE);
            }
            provinceBean.setSortLetter(pinyin.toUpperCase());
        }
        // Sorting runs after every sort letter is set and before the adapter is built, so the
        // adapter and the click handler see the same positions.
        Collections.sort(provinceBeans);

        // 设置适配器
        adapter = new ProvinceChoiceAdpter(ShopWorkAdress1Activity.this, provinceBeans);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An entry without children starts nothing; finish() below still closes this
                // screen.
                if (provinceBeans.get(position).isChild()){
                    // parentId and areaId both carry the tapped entry's id: the next screen lists
                    // that entry's children and forwards the id as LocalId1.
                    startActivity(new Intent(ShopWorkAdress1Activity.this, ShopWorkAdress2Activity.class)
                            .putExtra("parentId", provinceBeans.get(position).getAreaId())
                            .putExtra("areaId", ((ProvinceBean) parent.getAdapter().getItem(position)).getAreaId())
                            .putExtra("areaName", ((ProvinceBean) parent.getAdapter().getItem(position)).getAreaName())
                    );
                }
                // Finishing here takes this screen off the back stack, so backing out of the next
                // screen does not return to this list.
                finish();

            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the header's back area is handled; clicks with any other id fall through and do
            // nothing.
            case R.id.back_lyt:
                finish();
                break;
        }
    }
}
