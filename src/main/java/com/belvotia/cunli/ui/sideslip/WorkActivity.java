/*
 * Shows a fixed list of occupations and marks the one passed in. A tap sends that row's careerId
 * to the user-update endpoint, and the screen closes only when the server answers with a true
 * result. The row position is the only link between the two arrays and the id: TITLES and CAREERS
 * are indexed by position, and the id sent is FIRST_CAREER_ID plus that position. A loading dialog
 * covers the request and is closed in onFinish.
 */
package com.belvotia.cunli.ui.sideslip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 职业: picks the user's occupation from the profile screen. The extra "work" is the occupation
 * shown there, which is marked in the list. Occupation ids start at 100 and follow the list's
 * order, as ProfileActivity reads them back (id 100 is the first entry). A pick is saved through
 * the user update; the profile reloads the user when it comes back.
 */
public class WorkActivity extends BaseFrangmentActivity implements View.OnClickListener {

    /**
     * careerId = 100 + row position. For example, the fifth row (position 4, 金融/银行/投资/保险) sends
     * 104. Inserting or reordering entries shifts every later id.
     */
    private static final int FIRST_CAREER_ID = 100;
    /** Short labels, index for index with CAREERS. */
    private static final String[] TITLES = {"农业", "IT", "制造", "医疗", "金融",
            "商业", "文化", "艺术", "法律", "教育", "行政", "模特", "学生"};
    /**
     * The list size comes from this array, so TITLES needs at least as many entries or getView
     * fails on the index.
     */
    private static final String[] CAREERS = {"农业", "计算机/互联网/通信",
            "生产/工艺/制造", "医疗/护理/制药",
            "金融/银行/投资/保险", "商业/服务业/个体经营", "文化/广告/传媒", "娱乐/艺术/表演", "律师/法务",
            "教育/培训", "公务员/行政/事业单位", "模特", "学生"};

    /**
     * The caller's occupation name, compared with CAREERS by equals. Only an exact full-name match
     * is marked; null or a short label marks nothing.
     */
    private String current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work);
        current = getIntent().getStringExtra("work");
        HeadRelyt headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarText("职业");
        headRelyt.setBarRightSH(View.INVISIBLE);
        headRelyt.onclick(this);

        ListView listView = (ListView) findViewById(R.id.work_lv);
        // Resource id 0 is passed because getView inflates item_work itself and never uses
        // ArrayAdapter's own layout.
        listView.setAdapter(new ArrayAdapter<String>(this, 0, CAREERS) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_work, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.work_title_tv)).setText(TITLES[position]);
                ((TextView) convertView.findViewById(R.id.work_name_tv)).setText(CAREERS[position]);
                // Visibility is set on every bind, so a recycled row does not keep another row's
                // mark.
                convertView.findViewById(R.id.work_select_iv).setVisibility(
                        CAREERS[position].equals(current) ? View.VISIBLE : View.INVISIBLE);
                return convertView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap saves at once; the mark is not moved and current is not changed here.
                saveCareer(position);
            }
        });
    }

    private void saveCareer(int position) {
        if (!NetUtil.isNetAvailable(this)) {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
            return;
        }
        ResponseDialog.showLoading(this);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(NetUtil.createParam("careerId", FIRST_CAREER_ID + position));
        NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.UPDATE), new RequestParams(params),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        BaseResponseBean bean = null;
                        try {
                            bean = new Gson().fromJson(content, BaseResponseBean.class);
                        } catch (Exception e) {
                            bean = null;
                        }
                        if (bean != null && bean.getResult()) {
                            // On success the screen just closes, and no result is handed back to
                            // the caller.
                            finish();
                        } else {
                            ToastUtils.ShowToastMessage("保存失败", WorkActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        ToastUtils.ShowToastMessage("保存失败", WorkActivity.this);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closing in onFinish rather than in each branch covers both the success
                        // and the failure path.
                        ResponseDialog.closeLoading();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_lyt) {
            finish();
        }
    }
}
