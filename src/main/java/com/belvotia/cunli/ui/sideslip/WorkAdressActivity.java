/*
 * Shows the first level of the live-area picker: it fetches the root areas (parentId "0"), sorts
 * them by pinyin and lists them with a side letter bar for jumping. onCreate runs initView and,
 * only when the network is available, initData, which starts the request and attaches the side bar
 * listener. The success callback calls updateListUI. In it, a tapped item with children opens
 * WorkAdress2Activity with that item's id and name. Any other item is saved directly through
 * changeJobplace. Either way this screen finishes as soon as an item is tapped.
 */
package com.belvotia.cunli.ui.sideslip;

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
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.bean.ProvinceBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.customview.SideBar;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * <P/><B>描述</B>: <BR>选择现居地   <BR>
 */

public class WorkAdressActivity extends BaseFrangmentActivity implements View.OnClickListener {

    private HeadRelyt headRelyt;
    private ListView listview;
    private SideBar sideBar;
    private TextView dialog;
    private ProvinceChoiceAdpter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_area_province);
        initView();
        // Offline, initData is skipped entirely: no request is sent, no side bar listener is
        // attached, and getData's own no-network toast is not reached.
        if (NetUtil.isNetAvailable(this)) {
            initData();
        }
    }

    private void initView() {
        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarText("选择您的现居地");
        headRelyt.setBarRightSH(View.INVISIBLE);
        headRelyt.onclick(this);
        listview = (ListView) findViewById(R.id.list);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
    }

    private void initData() {
        getData();
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // list not loaded yet
                if (adapter == null) {
                    // adapter is null until the first successful load, so touches on the side bar
                    // before then do nothing.
                    return;
                }
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A result of -1 is treated as no item for that letter; the list position is kept.
                if (position != -1) {
                    listview.setSelection(position);
                }
            }
        });
    }

    //获取地区
    private void getData() {
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);
            List<NameValuePair> nvp = new ArrayList<>();
            // The string "0" asks for the top-level areas.
            nvp.add(NetUtil.createParam("parentId", "0"));
            RequestParams requestParams = new RequestParams(nvp);
            // The area list is requested with GET here, while the update request below uses POST.
            NetUtil.getAsyncHttpClient().get(HttpUrl.AREA, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        System.out.println(content);
                        Gson gson = new Gson();
                        List<ProvinceBean> provinces = null;
                        provinces = gson.fromJson(content, new TypeToken<List<ProvinceBean>>() {
                        }.getType());
                        System.out.printf("provinces" + provinces);
                        // Gson returns null for an empty body, which is reported as a failure
                        // before updateListUI is reached.
                        if (provinces == null) {
                            ToastUtils.ShowToastMessage("获取信息失败", WorkAdressActivity.this);
                            return;
                        }
                        updateListUI(provinces);
                    } catch (JsonSyntaxException e) {
                        // A malformed body leaves the list unbuilt and shows the same failure
                        // toast.
                        ToastUtils.ShowToastMessage("获取信息失败", WorkAdressActivity.this);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Closes the loading dialog shown before the request.
                    ResponseDialog.closeLoading();
                }
            });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
        }
    }

    /**
     * The list is final so the click handler can read it to check isChild. The sort keys are the
     * tone-free upper-case pinyin of each name, e.g. 上海 becomes "SHANGHAI", or empty for a null
     * name, and they are set before Collections.sort.
     */
    private void updateListUI(final List<ProvinceBean> provinceBeans) {
        for (ProvinceBean provinceBean : provinceBeans) {
            String pinyin = "";
            if (provinceBean.getAreaName() != null) {
                pinyin = PinyinHelper.convertToPinyinString(provinceBean.getAreaName(), "", PinyinFormat.WITHOUT_TONE);
            }
            provinceBean.setSortLetter(pinyin.toUpperCase());
        }
        Collections.sort(provinceBeans);
        adapter = new ProvinceChoiceAdpter(this, provinceBeans);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For an item with children, parentId and areaId both carry this item's id. The
                // next screen uses the first to fetch the children and the second as the first
                // part of the posted id pair.
                if (provinceBeans.get(position).isChild()) {
                    startActivity(new Intent(WorkAdressActivity.this, WorkAdress2Activity.class)
                            .putExtra("parentId", provinceBeans.get(position).getAreaId())
                            .putExtra("areaId", ((ProvinceBean) parent.getAdapter().getItem(position)).getAreaId())
                            .putExtra("areaName", ((ProvinceBean) parent.getAdapter().getItem(position)).getAreaName()));
                } else {
                    //修改现居地
                    String id_ = ((ProvinceBean) parent.getAdapter().getItem(position)).getAreaId() + "";
                    String areaName = ((ProvinceBean) parent.getAdapter().getItem(position)).getAreaName();
                    changeJobplace(id_, areaName);
                }
                // Runs after both branches, so this screen closes without waiting for the update
                // reply. The finish() in changeJobplace's success callback is a second call on the
                // same activity.
                finish();
            }
        });
    }

    //修改现居地
    private void changeJobplace(String id_, String areaName) {
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);
            List<NameValuePair> nvp = new ArrayList<>();
            nvp.add(NetUtil.createParam("liveAreaids", id_));
            RequestParams requestParams = new RequestParams(nvp);
            NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.UPDATE), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        System.out.println(content);
                        Gson gson = new Gson();
                        BaseResponseBean responseBean = gson.fromJson(content, BaseResponseBean.class);
                        // A success response updates the cached user's live-area name, shows a
                        // toast and finishes. A false result leaves everything unchanged apart
                        // from closing the dialog in onFinish.
                        if (responseBean != null && responseBean.getResult()) {
                            CLApplication.getInstance().getUser_2().setLiveAreaName(areaName);
                            ToastUtils.ShowToastMessage("修改成功", WorkAdressActivity.this);
                            finish();
                        }
                    } catch (JsonSyntaxException e) {
                        // Malformed JSON in the reply shows a failure toast, and the cached user
                        // is not changed.
                        ToastUtils.ShowToastMessage("修改失败", WorkAdressActivity.this);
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
    public void onClick(View v) {
        // Only the header's back layout is handled; it simply closes the picker.
        switch (v.getId()) {
            case R.id.back_lyt:
                finish();
                break;
            default:
                break;
        }
    }
}
