/*
 * Shows the user's points balance and a paged history of point records. onCreate sets up the
 * inherited list, requests the first data, builds the title bar and adds a header showing the
 * balance with links to other screens. getData(page) asks the server for eight records per page
 * using the saved token, parses the JSON with Gson and hands the records to setListData; the
 * adapter then renders each record as a signed amount. onStart fetches the list again and re-reads
 * the balance whenever the screen becomes visible.
 */
package com.belvotia.cunli.ui.sideslip;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralrotix.epubreaderlib.view.pulltorefresh.PullToRefreshListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.PointsResponseBean;
import com.belvotia.cunli.customview.CustomIntegralDialog;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class IntegralActivity extends BaseListActivity implements View.OnClickListener {

    private TextView textViewintegral;
    private TextView textViewnumber;
    private HeadRelyt relyt;
    private TextView integral_detail_new_number;
    private TextView integral_detail_explain_tv;
    private PointsResponseBean contents;
    private int position;
    private View headView;
    private PullToRefreshListView scroll_inte_list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        // The list is bound through init before the pull-up mode is set or the header is added to
        // it in getMyGiftHeadData.
        init(R.id.scroll_inte_list);
        setPullToRefreshListViewModePullup();
        getData();
        InitView();
        // The header is built here, and that is where integral_detail_new_number is assigned;
        // onStart reads that field, and Android runs onStart only after onCreate returns.
        getMyGiftHeadData();
    }

    private void InitView() {
        relyt= (HeadRelyt) findViewById(R.id.headRelyt);
        relyt.setBarText("我的积分");
        relyt.setBarRightSH(View.INVISIBLE);
        // Bar clicks are routed to onClick, where back_lyt closes the screen.
        relyt.onclick(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getData();
        // The score is read again from the application's user object each time, so the header
        // shows whatever value that object holds when the screen returns to view.
        integral_detail_new_number.setText("" + CLApplication.getInstance().getUser_2().getScore());

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_lyt:
                finish();
                break;
            case R.id.integral_detail_explain_tv:
                startActivity(new Intent(this, ExplainActivity.class));
                break;
        }
    }

    private void showErrorDialog() {
        CustomIntegralDialog.Builder builder = new CustomIntegralDialog.Builder(this);
        builder.setMessage("即将上线，敬请期待");
        builder.setNegativeButton("好的", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create(true).show();
    }


    @Override
    public BaseAdapter setListAdapter() {
        // Each row uses item_integral_list, and convert fills it from one record.
        return new QuickAdapter<PointsResponseBean.records>(IntegralActivity.this, R.layout.item_integral_list) {

            @Override
            protected void convert(BaseAdapterHelper helper, PointsResponseBean.records item) {


                helper.setText(R.id.integral_title_tv, item.getTitle());
                // optime is turned into a string before Tools.formatTime receives it.
                helper.setText(R.id.integral_time_tv, Tools.formatTime("" + item.getOptime()));
                // Only a title equal to this exact string counts as a redemption. A credit of 50
                // shows as "-50" in fab_colorNormal, and any other title shows "+50" in red.
                if (item.getTitle().equals("兑换"))
                {
                    helper.setTextColorRes(R.id.integral_number_tv,R.color.fab_colorNormal);
                    helper.setText(  R.id.integral_number_tv,"-"+ item.getCredit());
                }else {
                    helper.setTextColorRes(R.id.integral_number_tv,R.color.reds);
                    helper.setText(  R.id.integral_number_tv,"+"+ item.getCredit());
                }

            }
        };
    }

    @Override
    public void onListItemClick(Object uID, int p) {
    }

    @Override
    public void getData(int page) {

        // With no network, only a toast is shown, and the list receives no data for this page.
        if (NetUtil.isNetAvailable(IntegralActivity.this)) {
            String token = PreferencesUtils.getString(IntegralActivity.this, CLConfig.TOKEN);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Pages are eight records wide, so page 2 sends start=16 and limit=8 and asks for
            // records 16 to 23.
            params.add(NetUtil.createParam("start", "" + (page * 8)));
            params.add(NetUtil.createParam("limit", 8));
            // The token stored under CLConfig.TOKEN is sent as the "t" parameter.
            params.add(NetUtil.createParam("t", token));
            RequestParams requestParams = new RequestParams(params);

            NetUtil.getAsyncHttpClient().get(HttpUrl.POINTSPAGE, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    Log.i("shitou","积分明细———————————"+content);
                    try {
                        // Any exception thrown while parsing the body or reading its records falls
                        // through to the catch block, which delivers an empty list.
                        PointsResponseBean bean = new Gson().fromJson(content, PointsResponseBean.class);
                        // All three result paths pass the same end-of-list text to setListData.
                        setListData(bean.getRecords(), "已经到底啦");
                    } catch (Exception e) {
                        setListData(new ArrayList<PointsResponseBean.records>(), "已经到底啦");
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    // A failed request is handled the same way as an empty page.
                    setListData(new ArrayList<PointsResponseBean.records>(), "已经到底啦");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });

        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet),this);
        }

    }


    @Override
    public void onListItemLongClick(Object uID) {


    }

    private void getMyGiftHeadData() {
        headView = LayoutInflater.from(this).inflate(R.layout.my_gift_head_layout, null);
        textViewintegral = (TextView) headView.findViewById(R.id.integral_shopp_tv);
        textViewintegral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the shop text opens ShoppingMallActivity.
                startActivity(new Intent(IntegralActivity.this, ShoppingMallActivity.class));
            }
        });

        textViewnumber = (TextView) headView.findViewById(R.id.integral_number_tv);
        textViewnumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping integral_number_tv opens GiftRecordActivity.
                Intent intent = new Intent(IntegralActivity.this, GiftRecordActivity.class);
                startActivity(intent);
            }
        });
        integral_detail_new_number = (TextView) headView.findViewById(R.id.integral_detail_new_number);
        // This fills the balance when the header is first built; onStart refreshes it afterwards.
        integral_detail_new_number.setText("" + CLApplication.getInstance().getUser_2().getScore());

        integral_detail_explain_tv = (TextView) headView.findViewById(R.id.integral_detail_explain_tv);
        integral_detail_explain_tv.setOnClickListener(this);
        Drawable drawableTop =getResources().getDrawable(R.drawable.integral_shuoming_three);;
        // The icon is sized to a dimen_42 square whose bounds start at (1,1), and it is placed to
        // the left of the explain text.
        drawableTop.setBounds (1, 1,(int) getResources().getDimension(R.dimen.dimen_42),(int) getResources().getDimension(R.dimen.dimen_42));
        integral_detail_explain_tv.setCompoundDrawables (drawableTop, null, null, null);
        PullToRefreshListView list=(PullToRefreshListView) getListView();
        // The header goes on the inner ListView, so it scrolls together with the records.
        list.getRefreshableView().addHeaderView(headView);
    }







}
