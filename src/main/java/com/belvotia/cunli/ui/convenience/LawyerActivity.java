/*
 * Loads the list once on opening and shows either the list or an empty-state block, never both.
 * getLawyers sends the user's area, role 1 and the stored token. Its callback builds a
 * UserListAdapter over the returned people and an item listener over that same list, so a tapped
 * position maps to the lawyer shown in that row. The screen reuses the mediator layout with the
 * rl_comm block hidden.
 */
package com.belvotia.cunli.ui.convenience;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.UserListAdapter;
import com.belvotia.cunli.bean.MediatorBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 法律援助: the lawyers who give legal advice to the user's village. They are the village's
 * consultants of role 1 (the mediators are role 0), listed like the mediators with call and chat
 * buttons and the number of consultations given. A lawyer's row opens his introduction.
 */
public class LawyerActivity extends BaseFrangmentActivity implements View.OnClickListener {
    private ListView lv;
    private LinearLayout ll_visibi;
    private RelativeLayout rl_comm;
    private TextView tishi_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mediator);
        HeadRelyt relyt = (HeadRelyt) findViewById(R.id.headRelyt);
        relyt.setBarText("法律援助");
        relyt.setBarRightSH(View.INVISIBLE);
        relyt.onclick(this);
        lv = (ListView) findViewById(R.id.lv);
        ll_visibi = (LinearLayout) findViewById(R.id.ll_visibi);
        rl_comm = (RelativeLayout) findViewById(R.id.rl_comm);
        tishi_tv = (TextView) findViewById(R.id.tishi_tv);
        // The rl_comm block of the shared layout is not used here and stays hidden.
        rl_comm.setVisibility(View.GONE);
        getLawyers();
    }

    private void getLawyers() {
        // Without network no request is made and neither the list nor the empty state is switched
        // on, so the views keep the visibility the layout gives them.
        if (!NetUtil.isNetAvailable(this)) {
            ToastUtils.ShowToastMessage("未连接到网络,请检查设置", this);
            return;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // areaId is sent as text. The token is read from preferences under CLConfig.TOKEN and sent
        // as t.
        params.add(NetUtil.createParam("areaId", "" + CLApplication.getInstance().getUser_2().getAreaId()));
        params.add(NetUtil.createParam("role", 1));
        params.add(NetUtil.createParam("t", PreferencesUtils.getString(this, CLConfig.TOKEN)));
        NetUtil.getAsyncHttpClient().get(HttpUrl.CONSULTANT, new RequestParams(params), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MediatorBean bean = null;
                try {
                    bean = new Gson().fromJson(content, MediatorBean.class);
                } catch (Exception e) {
                    bean = null;
                }
                // The list is shown only for a parsed response with result true and at least one
                // entry. A parse error, a false result, or null or empty data all lead to
                // showEmpty, as does a failed request.
                if (bean != null && bean.isResult() && bean.getData() != null && bean.getData().size() > 0) {
                    ll_visibi.setVisibility(View.GONE);
                    lv.setVisibility(View.VISIBLE);
                    // Kept final so the click listener reads from the same list the adapter shows.
                    final List<MediatorBean.data> lawyers = bean.getData();
                    UserListAdapter adapter = new UserListAdapter(LawyerActivity.this, lawyers);
                    adapter.setType(1);
                    lv.setAdapter(adapter);
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            MediatorBean.data lawyer = lawyers.get(position);
                            // The detail screen gets the name, photo and introduction as extras; a
                            // missing introduction is passed as an empty string.
                            startActivity(new Intent(LawyerActivity.this, LawyerDetailActivity.class)
                                    .putExtra("name", lawyer.getRealName())
                                    .putExtra("pic", lawyer.getPhoto())
                                    .putExtra("detail", lawyer.getUserDetail() == null ? "" : lawyer.getUserDetail()));
                        }
                    });
                } else {
                    showEmpty();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                showEmpty();
            }
        });
    }

    /**
     * Hides the list and shows the empty-state block with its message.
     */
    private void showEmpty() {
        lv.setVisibility(View.GONE);
        ll_visibi.setVisibility(View.VISIBLE);
        tishi_tv.setText("本村还没有对接律师");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_lyt) {
            finish();
        }
    }
}
