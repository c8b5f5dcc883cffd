/*
 * Shows the second level of the live-area picker: it fetches the child areas of the parentId
 * passed in the Intent, sorts them by pinyin and lists them, with a side letter bar that jumps to
 * the first item under a letter. onCreate runs initView, then initData, which reads the extras,
 * starts the request and attaches the side bar listener. The request's success callback calls
 * updateListUI, which builds the adapter and the item click handler. A tap calls changeJobplace,
 * which posts the parent and child ids as one string; on a true result it stores the joined names
 * on the application's user and closes.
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

public class WorkAdress2Activity extends BaseFrangmentActivity implements View.OnClickListener {

    private HeadRelyt headRelyt;
    private ListView listview;
    private SideBar sideBar;
    private TextView dialog;
    private ProvinceChoiceAdpter adapter;
    /**
     * Sent as the parentId of the area request to select which children are listed; 0 when the
     * extra is absent.
     */
    private int parentId;
    /**
     * Becomes the first part of the posted id pair, e.g. 11 with a tapped child 1101 gives
     * "11,1101".
     */
    private int areaId;
    /**
     * Prefix for the saved name; if the extra is absent it is null, and string concatenation then
     * writes the text "null" before the child name.
     */
    private String areaName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_area_province);
        initView();
        // Must run after initView, because initData attaches the listener to sideBar, which
        // initView assigns.
        initData();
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
        Intent intent = getIntent();
        parentId = intent.getIntExtra("parentId", 0);
        areaId = intent.getIntExtra("areaId", 0);
        areaName = intent.getStringExtra("areaName");
        getData();
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // list not loaded yet
                if (adapter == null) {
                    return;
                }
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A result of -1 is treated as no item for that letter, and the list stays where
                // it is.
                if (position != -1) {
                    listview.setSelection(position);
                }
            }
        });
    }

    //获取地区
    private void getData() {
        // With no network only a toast is shown, so adapter stays null and the list empty.
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);
            List<NameValuePair> nvp = new ArrayList<>();
            nvp.add(NetUtil.createParam("parentId", parentId));
            RequestParams requestParams = new RequestParams(nvp);
            // Posts only parentId to HttpUrl.AREA as given, while changeJobplace passes its URL
            // through HttpUrl.getUrl.
            NetUtil.getAsyncHttpClient().post(HttpUrl.AREA, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        System.out.println(content);
                        Gson gson = new Gson();
                        List<ProvinceBean> provinces = null;
                        // The whole body must be a JSON array of ProvinceBean objects; anything
                        // else malformed ends in the catch below.
                        provinces = gson.fromJson(content, new TypeToken<List<ProvinceBean>>() {
                        }.getType());
                        System.out.printf("provinces" + provinces);
                        // Gson returns null for an empty body, which is shown as an empty list.
                        if (provinces == null) {
                            provinces = new ArrayList<>();
                        }
                        updateListUI(provinces);
                    } catch (JsonSyntaxException e) {
                        // On malformed JSON the list is not built and only a failure toast is
                        // shown.
                        ToastUtils.ShowToastMessage("获取信息失败", WorkAdress2Activity.this);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Closes the loading dialog that was shown just before the request.
                    ResponseDialog.closeLoading();
                }
            });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
        }
    }

    /**
     * Gives each item a sort key: its name in pinyin without tones or separators, in upper case,
     * e.g. 北京 becomes "BEIJING". A null name gets an empty key. The keys are set before sorting so
     * that ProvinceBean's natural ordering can use them.
     */
    private void updateListUI(List<ProvinceBean> provinceBeans) {
        for (ProvinceBean provinceBean : provinceBeans) {
            String pinyin = "";
            if (provinceBean.getAreaName() != null) {
                pinyin = PinyinHelper.convertToPinyinString(provinceBean.getAreaName(), "", PinyinFormat.WITHOUT_TONE);
            }
            provinceBean.setSortLetter(pinyin.toUpperCase());
        }
        Collections.sort(provinceBeans);
        // A new adapter replaces any earlier one, and the side bar lookup uses whichever is
        // current.
        adapter = new ProvinceChoiceAdpter(this, provinceBeans);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String areaids = areaId + "," + ((ProvinceBean) parent.getAdapter().getItem(position)).getAreaId();
                // The names are joined with no separator, e.g. parent name plus child name.
                String areaNames = areaName + ((ProvinceBean) parent.getAdapter().getItem(position)).getAreaName();
                changeJobplace(areaids, areaNames);
            }
        });
    }

    //修改现居地
    private void changeJobplace(String areaids, String areaNames) {
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);
            List<NameValuePair> nvp = new ArrayList<>();
            nvp.add(NetUtil.createParam("liveAreaids", areaids));
            RequestParams requestParams = new RequestParams(nvp);
            NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.UPDATE), requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        System.out.println(content);
                        Gson gson = new Gson();
                        BaseResponseBean responseBean = gson.fromJson(content, BaseResponseBean.class);
                        // Only a non-null response whose result is true updates the cached user,
                        // shows success and closes; a false result shows nothing here, though
                        // onFinish still closes the dialog.
                        if (responseBean != null && responseBean.getResult()) {
                            CLApplication.getInstance().getUser_2().setLiveAreaName(areaNames);
                            ToastUtils.ShowToastMessage("修改成功", WorkAdress2Activity.this);
                            finish();
                        }
                    } catch (JsonSyntaxException e) {
                        ToastUtils.ShowToastMessage("修改失败", WorkAdress2Activity.this);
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
        // The header's click listener is this activity (set in initView); only the back layout is
        // acted on.
        switch (v.getId()) {
            case R.id.back_lyt:
                finish();
                break;
            default:
                break;
        }
    }
}
