/*
 * Lets the user pick one of five report reasons and sends the choice to HttpUrl.REPORT_SAVE. The
 * intent supplies the target user, the target id and the type of item being reported. Tapping a
 * reason row shows that row's check icon and hides the other four, so the visible icon is the only
 * record of the current choice. The title-bar button reads that icon state into a category index,
 * 0 to 4, and submitReport sends it as catId. On success the screen closes, and on any failure a
 * toast is shown and the screen stays open.
 */
package com.belvotia.cunli.ui.yzdetils;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.NewRegisterResponseBean;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.SystemParams;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

//举报页面
public class ReportActivity extends BaseFrangmentActivity implements android.view.View.OnClickListener {
    private List<String> strList;
    private ListView listView;
    /**
     * There are five reason rows, and the five views in each group below line up by their suffix
     * 01–05.
     */
    private RelativeLayout rl_back_list01, rl_back_list02, rl_back_list03, rl_back_list04, rl_back_list05;
    private ImageView iv_select01, iv_select02, iv_select03, iv_select04, iv_select05;
    private TextView tv01, tv02, tv03, tv04, tv05;
    /**
     * Category index sent as catId: the position of the selected row, 0 to 4. If no icon is
     * visible when submitting, it keeps its last value, which starts at 0.
     */
    private int flag = 0;
    private LinearLayout back_lyt;
    private TextView title_right_tv;
    /**
     * Text of the selected reason's label. It is filled when submitting but is not part of the
     * request.
     */
    private String reason;
    /**
     * The target user and target id come from the intent extras "t_uid" and "targetId", each 0
     * when absent.
     */
    private int t_uid, targetId;
    /**
     * What is reported, from the intent (0 when absent; GroupSettingActivity sends 1, a group).
     */
    int mtype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_layout);
        initView();
    }

    private void initView() {
        back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
        title_right_tv = (TextView) findViewById(R.id.title_right_tv);
        back_lyt.setOnClickListener(this);
        title_right_tv.setOnClickListener(this);

        rl_back_list01 = (RelativeLayout) findViewById(R.id.rl_back_list01);
        rl_back_list02 = (RelativeLayout) findViewById(R.id.rl_back_list02);
        rl_back_list03 = (RelativeLayout) findViewById(R.id.rl_back_list03);
        rl_back_list04 = (RelativeLayout) findViewById(R.id.rl_back_list04);
        rl_back_list05 = (RelativeLayout) findViewById(R.id.rl_back_list05);

        rl_back_list01.setOnClickListener(this);
        rl_back_list02.setOnClickListener(this);
        rl_back_list03.setOnClickListener(this);
        rl_back_list04.setOnClickListener(this);
        rl_back_list05.setOnClickListener(this);

        iv_select01 = (ImageView) findViewById(R.id.iv_select01);
        iv_select02 = (ImageView) findViewById(R.id.iv_select02);
        iv_select03 = (ImageView) findViewById(R.id.iv_select03);
        iv_select04 = (ImageView) findViewById(R.id.iv_select04);
        iv_select05 = (ImageView) findViewById(R.id.iv_select05);

        iv_select01.setOnClickListener(this);
        iv_select02.setOnClickListener(this);
        iv_select03.setOnClickListener(this);
        iv_select04.setOnClickListener(this);
        iv_select05.setOnClickListener(this);

        tv01 = (TextView) findViewById(R.id.tv01);
        tv02 = (TextView) findViewById(R.id.tv02);
        tv03 = (TextView) findViewById(R.id.tv03);
        tv04 = (TextView) findViewById(R.id.tv04);
        tv05 = (TextView) findViewById(R.id.tv05);

        // The intent extras are read once at setup and reused by every submit.
        t_uid = getIntent().getIntExtra("t_uid", 0);
        targetId = getIntent().getIntExtra("targetId", 0);
        mtype = getIntent().getIntExtra("mtype", 0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lyt:
                finish();
                break;
            case R.id.title_right_tv:
                // The checks run in row order, and each row click leaves only one icon visible, so
                // the first visible icon is the selected reason. For example, after tapping the
                // third row, iv_select03 is the visible icon and flag becomes 2.
                if (iv_select01.getVisibility() == View.VISIBLE) {
                    reason = tv01.getText().toString();
                    flag = 0;
                } else if (iv_select02.getVisibility() == View.VISIBLE) {
                    reason = tv02.getText().toString();
                    flag = 1;
                } else if (iv_select03.getVisibility() == View.VISIBLE) {
                    reason = tv03.getText().toString();
                    flag = 2;
                } else if (iv_select04.getVisibility() == View.VISIBLE) {
                    reason = tv04.getText().toString();
                    flag = 3;
                } else if (iv_select05.getVisibility() == View.VISIBLE) {
                    reason = tv05.getText().toString();
                    flag = 4;
                }
                // The request is sent even when no row was tapped, using the current flag.
                submitReport();
                break;
            case R.id.rl_back_list01:
                // Each row case shows its own icon and hides the other four, which keeps at most
                // one reason selected.
                iv_select01.setVisibility(View.VISIBLE);
                iv_select02.setVisibility(View.GONE);
                iv_select03.setVisibility(View.GONE);
                iv_select04.setVisibility(View.GONE);
                iv_select05.setVisibility(View.GONE);

                break;
            case R.id.rl_back_list02:
                iv_select01.setVisibility(View.GONE);
                iv_select02.setVisibility(View.VISIBLE);
                iv_select03.setVisibility(View.GONE);
                iv_select04.setVisibility(View.GONE);
                iv_select05.setVisibility(View.GONE);
                break;
            case R.id.rl_back_list03:
                iv_select01.setVisibility(View.GONE);
                iv_select02.setVisibility(View.GONE);
                iv_select03.setVisibility(View.VISIBLE);
                iv_select04.setVisibility(View.GONE);
                iv_select05.setVisibility(View.GONE);
                break;
            case R.id.rl_back_list04:
                iv_select01.setVisibility(View.GONE);
                iv_select02.setVisibility(View.GONE);
                iv_select03.setVisibility(View.GONE);
                iv_select04.setVisibility(View.VISIBLE);
                iv_select05.setVisibility(View.GONE);
                break;
            case R.id.rl_back_list05:
                iv_select01.setVisibility(View.GONE);
                iv_select02.setVisibility(View.GONE);
                iv_select03.setVisibility(View.GONE);
                iv_select04.setVisibility(View.GONE);
                iv_select05.setVisibility(View.VISIBLE);
                break;

        }
    }

    //提交举报
    private void submitReport() {
        if (NetUtil.isNetAvailable(this)) {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            // All four parameters go as a GET query. catId carries the 0-based row index, not the
            // reason text.
            pairs.add(NetUtil.createParam("catId", flag));
            pairs.add(NetUtil.createParam("mtype", mtype));
            pairs.add(NetUtil.createParam("tUid", t_uid));
            pairs.add(NetUtil.createParam("targetId", targetId));
            RequestParams requestParam = new RequestParams(pairs);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.REPORT_SAVE), requestParam,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                System.out.println(content);
                                // The reply is parsed as NewRegisterResponseBean, and its result
                                // flag decides success.
                                NewRegisterResponseBean responseBean = new Gson().fromJson(
                                        content, NewRegisterResponseBean.class);
                                if (responseBean.getResult()) {
                                    // On success the user sees a confirmation toast and the
                                    // activity finishes.
                                    ToastUtils.ShowToastMessage("举报成功", ReportActivity.this);
                                    finish();
                                } else {
                                    SystemParams.getInstance();
                                    // On rejection, the bean's data is passed to
                                    // SystemParams.getErrorMsg to get a readable message, which is
                                    // shown as a toast and the screen stays open.
                                    String resultStr = SystemParams.getErrorMsg(responseBean.getData());
                                    showToast(resultStr);
                                }

                            } catch (JsonSyntaxException e) {
                                ToastUtils
                                        .ShowToastMessage("举报失败", ReportActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            // A network or HTTP failure shows the same failure toast as a parse
                            // error.
                            ToastUtils.ShowToastMessage("举报失败", ReportActivity.this);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        } else {
            // With no network, nothing is sent and the screen stays open for another try.
            ToastUtils.ShowToastMessage(getString(R.string.nonet),
                    this);
        }
    }
}
