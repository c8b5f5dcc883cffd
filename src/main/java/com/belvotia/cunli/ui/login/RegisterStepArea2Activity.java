/*
 * Second level of the hometown picker. It loads the child areas of the parentId passed in the
 * intent, sorts them by the pinyin of their names and lists them beside a letter side bar that
 * jumps the list. Tapping an area with a nonzero id saves its name as area2 on CLApplication and
 * opens either the third level or the final step, passing the area id as the next parentId. The
 * public static instance holds the live activity from onCreate until onDestroy clears it.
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
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;

public class RegisterStepArea2Activity extends BaseFrangmentActivity implements View.OnClickListener {

    private HeadRelyt headRelyt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_area);
        // Set before the data loads and cleared in onDestroy, so this static field does not keep a
        // destroyed activity.
        instance = this;
        initView();
        initData();
    }

    private void initView() {
        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarText("选择您的家乡");
        headRelyt.setBarRightSH(View.INVISIBLE);
        headRelyt.onclick(this);

        listview = (ListView) findViewById(R.id.list);

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
    }

    private int parentId;

    private void initData() {
        // A missing extra gives 0, which is then sent as the parent id.
        parentId = getIntent().getIntExtra("parentId", 0);
        getData();

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Touches before the list has loaded are ignored, because the adapter is only
                // created in updateListUI.
                if (adapter == null) {
                    return;
                }
                // Only the first character of the touched letter is used as the section. -1 means
                // the adapter found no position for it, so the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listview.setSelection(position);
                }
            }
        });
    }

    public static RegisterStepArea2Activity instance = null;

    private void getData() {
        if (NetUtil.isNetAvailable(RegisterStepArea2Activity.this)) {
            ResponseDialog.showLoading(RegisterStepArea2Activity.this);
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            // Only the parent id is posted; the response is parsed as a bare JSON array of areas.
            list.add(NetUtil.createParam("parentId", parentId));
            RequestParams params = new RequestParams(list);
            NetUtil.getAsyncHttpClient().post(HttpUrl.AREA, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    try {
                        System.out.println(response);
                        Gson gson = new Gson();
                        // The TypeToken keeps the List element type, so Gson builds ProvinceBean
                        // objects rather than generic maps.
                        List<ProvinceBean> peoples = gson.fromJson(response, new TypeToken<List<ProvinceBean>>() {
                        }.getType());

                        System.out.printf("peoples" + peoples);
                        // An empty body parses to null and is reported here instead of reaching
                        // updateListUI.
                        if (peoples == null) {
                            ToastUtils.ShowToastMessage("获取信息失败", RegisterStepArea2Activity.this);
                            return;
                        }
                        updateListUI(peoples);
                    } catch (JsonSyntaxException e) {
                        ToastUtils.ShowToastMessage("获取信息失败", RegisterStepArea2Activity.this);
                    }

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    ResponseDialog.closeLoading();
                }
            });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), RegisterStepArea2Activity.this);
        }

    }

    @SuppressWarnings("unchecked")
    private void updateListUI(final List<ProvinceBean> provinceBeans) {
        // Sort areas by the pinyin of their names for the side bar index
        for (@SuppressWarnings("rawtypes")
        ProvinceBean provinceBean : provinceBeans) {
            // An area without a name gets an empty sort letter instead of going through the pinyin
            // conversion.
            String ss = "";
            if (provinceBean.getAreaName() != null)
                ss = PinyinHelper.convertToPinyinString(provinceBean.getAreaName(), "", PinyinFormat.WITHOUT_TONE);
            // Pinyin without tones, in upper case: a name read as shanghai becomes "SHANGHAI".
            provinceBean.setSortLetter(ss.toUpperCase());
        }
        // The list is sorted in place by ProvinceBean's own ordering before it is handed to the
        // adapter.
        Collections.sort(provinceBeans);
        adapter = new ProvinceChoiceAdpter(this, provinceBeans);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries whose area id is 0 do nothing when tapped.
                if (((ProvinceBean) parent.getAdapter().getItem(position)).getAreaId() != 0) {
                    CLApplication.getInstance().setArea2(((ProvinceBean) parent.getAdapter().getItem(position)).getAreaName());
                    // isChild chooses the next step: an area with children opens the third level,
                    // and any other area opens the final step. In both cases its id becomes that
                    // screen's parentId.
                    if (provinceBeans.get(position).isChild()) {
                        startActivity(new Intent(RegisterStepArea2Activity.this, RegisterStepArea3Activity.class).putExtra("parentId",
                                ((ProvinceBean) parent.getAdapter().getItem(position)).getAreaId()));
                    } else {
                        startActivity(new Intent(RegisterStepArea2Activity.this, RegisterStepAreaLastActivity.class).putExtra("parentId",
                                ((ProvinceBean) parent.getAdapter().getItem(position)).getAreaId()));
                    }
                }
            }
        });
    }

    private ProvinceChoiceAdpter adapter;

    private ListView listview;

    private TextView dialog;

    private SideBar sideBar;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_lyt:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it does not outlive this activity.
        instance = null;
    }

}
