/*
 * Keeps one chosen reason among five rows and sends it in one request. onCreate reads the item ids
 * from the intent and wires the rows. onClick moves the choice, submits it or closes the screen.
 * submitReport builds the query from the current user, both ids and the chosen row's visible text.
 * The response then decides whether the screen finishes or stays with a message. Because the text
 * shown in the layout is what gets sent, editing those strings changes what the server receives.
 */
package com.belvotia.cunli.ui.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.JsonUtil;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 举报 (old PHP screens): reports an article, topic or comment, given as the extras "itemid" and,
 * for a comment, "itemmid" (the item it belongs to). The user picks one of the five reasons of
 * the report layout, and the reason text is sent to report.php.
 */
public class ReportActivity extends SliderToExitActivity implements View.OnClickListener {

    /**
     * Check marks and reason texts of the five rows, in the same order as the row ids, so one
     * index names a row, its mark and its text.
     */
    private ImageView[] marks;
    private TextView[] reasons;
    /**
     * Index of the chosen row; -1 means nothing is chosen yet, which blocks submitting.
     */
    private int selected = -1;
    private String itemid;
    private String itemmid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_layout);
        itemid = getIntent().getStringExtra("itemid");
        // Comment rows pass the item they belong to, as a String or as a number.
        Object mid = getIntent().getExtras() == null ? null : getIntent().getExtras().get("itemmid");
        // A missing extra is sent as an empty item_mid, and a number such as 42 is sent as "42".
        itemmid = mid == null ? "" : String.valueOf(mid);

        findViewById(R.id.back_lyt).setOnClickListener(this);
        findViewById(R.id.title_right_tv).setOnClickListener(this);
        int[] rows = {R.id.rl_back_list01, R.id.rl_back_list02, R.id.rl_back_list03, R.id.rl_back_list04, R.id.rl_back_list05};
        int[] markIds = {R.id.iv_select01, R.id.iv_select02, R.id.iv_select03, R.id.iv_select04, R.id.iv_select05};
        int[] textIds = {R.id.tv01, R.id.tv02, R.id.tv03, R.id.tv04, R.id.tv05};
        marks = new ImageView[rows.length];
        reasons = new TextView[rows.length];
        // Every mark starts hidden, so no reason looks chosen before the user taps one.
        for (int i = 0; i < rows.length; i++) {
            findViewById(rows[i]).setOnClickListener(this);
            marks[i] = (ImageView) findViewById(markIds[i]);
            marks[i].setVisibility(View.GONE);
            reasons[i] = (TextView) findViewById(textIds[i]);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_lyt) {
            finish();
        } else if (id == R.id.title_right_tv) {
            // While selected is still -1 no request is made.
            if (selected < 0) {
                ToastUtils.ShowToastMessage("请选择举报原因", this);
            } else {
                submitReport(reasons[selected].getText().toString());
            }
        } else {
            // This array must keep the order used in onCreate. Tapping the third row sets selected
            // to 2 and shows only marks[2]; every other mark is hidden, so at most one is visible.
            int[] rows = {R.id.rl_back_list01, R.id.rl_back_list02, R.id.rl_back_list03, R.id.rl_back_list04, R.id.rl_back_list05};
            for (int i = 0; i < rows.length; i++) {
                if (rows[i] == id) {
                    selected = i;
                }
                marks[i].setVisibility(rows[i] == id ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void submitReport(String reason) {
        // Without network no loading dialog opens and only a toast appears.
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
            params.add(NetUtil.createParam("itemid", itemid));
            params.add(NetUtil.createParam("item_mid", itemmid));
            params.add(NetUtil.createParam("reason", reason));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "/report.php", requestParams,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            BaseResponseBean bean = JsonUtil.getBaseResponseBean(content);
                            // Only the response value "report" counts as success and closes the
                            // screen. Otherwise the server's error text is shown when present, or
                            // a generic failure toast, and the screen stays open for another try.
                            if ("report".equals(bean.getResponse())) {
                                ToastUtils.ShowToastMessage("举报成功", ReportActivity.this);
                                finish();
                            } else if (bean.getError() != null) {
                                ToastUtils.ShowToastMessage(bean.getError().getText(), ReportActivity.this);
                            } else {
                                ToastUtils.ShowToastMessage("举报失败", ReportActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            ToastUtils.ShowToastMessage("举报失败", ReportActivity.this);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            ResponseDialog.closeLoading();
                        }
                    });
        } else {
            ToastUtils.ShowToastMessage("未连接到网络,请检查设置", this);
        }
    }
}
