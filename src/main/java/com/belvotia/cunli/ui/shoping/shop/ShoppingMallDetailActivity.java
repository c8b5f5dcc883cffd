/*
 * Shows one mall product, fetched by an integer id from the launching intent, and lets the user
 * redeem it for points. onCreate binds the views and reads the intent extras, then posts a detail
 * request. Its response fills the text, image and phone views and decides whether the exchange
 * button is disabled with a reason or given a click listener. Pressing an enabled button runs two
 * server calls: an eligibility check, then a dialog that collects postal details and whose confirm
 * button posts the exchange. A success shows a result dialog and lowers the locally cached score.
 * Each failure code is turned into a message dialog.
 */
package com.belvotia.cunli.ui.shoping.shop;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.shoping.AnskQuestionFalseDialog;
import com.belvotia.cunli.ui.shoping.CustomDialogExchange2;
import com.belvotia.cunli.ui.shoping.ShopDialog;
import com.belvotia.cunli.ui.shoping.ShopToPIcDialog;
import com.belvotia.cunli.bean.ExchangeBean;
import com.belvotia.cunli.bean.MallDetailBean;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;
import com.belvotia.cunli.util.Utiles;

import java.util.HashMap;
import java.util.Map;

public class ShoppingMallDetailActivity extends Activity implements View.OnClickListener {

    /**
     * Product id taken from the "id" intent extra, or 0 when the extra is absent. It is the only
     * parameter of the detail request.
     */
    private int id;
    private TextView name_tv,num_tv,itro_tv,rule_tv,tv_info,tv_custom_info,tv_telPhone;
    private Button go_tv;
    private ImageView image_iv;
    private String num_tvs;
    private LinearLayout bottom_by;
    private LinearLayout ll_layout;
    private TextView web_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoppingmalldetail);
        initView();
        initData();
    }
    private String exchange_url;
    private String gifi="";
    private void initView() {
        // Header bar: it gets a fixed title ("product details"), its right-side control is hidden,
        // and this activity is registered as its click handler, so its clicks reach onClick below.
        HeadRelyt headRelyt = (HeadRelyt)findViewById(R.id.headRelyt);
        headRelyt.setBarText("商品详情");
        headRelyt.setBarRightSH(View.INVISIBLE);
        headRelyt.onclick(this);
        if (getIntent()!=null){
            // getIntExtra falls back to 0 when the launcher passed no id, and the request is still
            // sent with that 0.
            id = getIntent().getIntExtra("id", 0);
            if (getIntent().getStringExtra("gifi")!=null){
                gifi=getIntent().getStringExtra("gifi");
            }
        }
        name_tv = (TextView)findViewById(R.id.name_tv);
        num_tv = (TextView)findViewById(R.id.num_tv);
        go_tv = (Button) findViewById(R.id.go_tv);
        itro_tv = (TextView)findViewById(R.id.itro_tv);
        rule_tv = (TextView)findViewById(R.id.rule_tv);
        tv_info= (TextView) findViewById(R.id.tv_info);
        tv_custom_info= (TextView) findViewById(R.id.tv_custom_info);
        tv_telPhone= (TextView) findViewById(R.id.tv_telPhone);
        image_iv = (ImageView)findViewById(R.id.image_iv);
        bottom_by= (LinearLayout) findViewById(R.id.bottom_by);
        ll_layout= (LinearLayout) findViewById(R.id.ll_layout);
        web_url= (TextView) findViewById(R.id.web_url);
        web_url.setOnClickListener(this);
        // The mere presence of "isRecommend" counts; its value is never read. The bottom bar
        // holding the exchange button is removed and the content's margins are zeroed so it fills
        // the freed space. The cast requires ll_layout to sit inside a RelativeLayout, otherwise
        // it throws ClassCastException.
        if (getIntent().hasExtra("isRecommend")){
            bottom_by.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) ll_layout.getLayoutParams();
            lp.setMargins(0,0,0,0);
            ll_layout.setLayoutParams(lp);
        }
    }

    /**
     * Loading the screen's data consists only of the product detail request.
     */
    private void initData() {
        getdetail();
    }

    /**
     * Posts the product id to the detail endpoint and hands the parsed result to updateUI. Without
     * a network it only shows a toast and leaves the layout's default content.
     */
    private void getdetail() {
        if (NetUtil.isNetAvailable(this)){
            // The loading indicator is closed in successful below.
            ResponseDialog.showLoading(this);
            Map<String,Integer> maps = new HashMap<>();
            maps.put("id", id);
            HttpManager.getDefault().post(HttpUrl.MALLPRODUCTDETAIL, maps, new IRsCallBack<MallDetailBean>() {
                @Override
                public boolean fail(MallDetailBean data, String json) {
                    return false;
                }
                @Override
                public void successful(MallDetailBean data, String json) {
                    // Closed before parsing, so the indicator also goes away when parsing or
                    // updateUI throws.
                    ResponseDialog.closeLoading();
                    try {
                        // The raw json is parsed again into a fresh bean instead of using data.
                        // Any exception from that parse or from updateUI ends in the "failed to
                        // get product info" toast.
                        Gson g = new Gson();
                        MallDetailBean b = g.fromJson(json,MallDetailBean.class);
                        updateUI(b);
                    } catch (Exception e) {
                        ToastUtils.ShowToastMessage("获取商品信息失败",ShoppingMallDetailActivity.this);
                    }
                }
            }, MallDetailBean.class);
        }else{
            ToastUtils.ShowToastMessage(R.string.intent, this);
        }

    }
    /**
     * Copies the product fields into the views and sets the exchange button's state. A null bean
     * changes nothing, so the layout defaults stay visible.
     */
    private void updateUI(final MallDetailBean bean) {
        if (bean != null) {
                    name_tv.setText(bean.getProductName());
                    // Prefixing "" turns the numeric point cost into a String, so the CharSequence
                    // overload of setText is used. Passing the bare int would select setText(int)
                    // and look the number up as a resource id.
                    num_tv.setText("" + bean.getExchangePoint());
                    itro_tv.setText(bean.getDetail());
                    rule_tv.setText(bean.getRule());
            // The same URL is stored twice: exchange_url is passed to the success dialog, and
            // w_url is passed to the web page opened from web_url.
            exchange_url=bean.getUrl();
            web_url.setText(exchange_url);
            w_url=bean.getUrl();
            // Null and empty seller info both fall back to the placeholder "no merchant info yet".
            if ((bean.getSellerInfo()!=null)&&(!bean.getSellerInfo().equals(""))){
                tv_info.setText(bean.getSellerInfo());
            }else {
                tv_info.setText("暂无商家信息");
            }
            // Same rule for the custom items text, whose placeholder reads "no custom items yet".
            if ((bean.getCustomItem()!=null)&&(!bean.getCustomItem().equals(""))){
                tv_custom_info.setText(bean.getCustomItem());
            }else {
                tv_custom_info.setText("暂无自定义事项");
            }
            // The call listener is attached only when a phone number exists. With an empty number,
            // the view is blank and has no listener. ACTION_DIAL opens the dialer with the number
            // and needs no runtime permission.
            if ((bean.getServiceTel()!=null)&&(!bean.getServiceTel().equals(""))){
                tv_telPhone.setText(""+bean.getServiceTel());
                tv_telPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:"+bean.getServiceTel()));
                        startActivity(intent);
                    }
                });
            }else {
                tv_telPhone.setText("");
            }


                    // The image is loaded only for a non-empty path. Otherwise the ImageView keeps
                    // whatever the layout gives it.
                    if (bean.getProductImage()!=null&&!bean.getProductImage().equals(""))
                    Utiles.toImageLoage(bean.getProductImage(), image_iv);

            // Checks run in a fixed order and the first match wins: not enough points, then stock
            // at or below zero, then status 0 (not listed), then status 2 (delisted). Example:
            // score 50, cost 100, stock 0 shows "not enough points", not the out-of-stock text.
            // Any other status, such as 1, reaches the final branch. The cached user from
            // getUser_2() must be non-null here.
            if (CLApplication.getInstance().getUser_2().getScore()<bean.getExchangePoint()){
                go_tv.setText("积分不足");
                go_tv.setEnabled(false);
                // Each disabled branch sets the same text-plus-grey pattern. Only the final branch
                // attaches a listener, so a disabled button has no handler.
                go_tv.setBackgroundResource(R.color.CBCBCB);
                go_tv.setClickable(false);
            }else if (bean.getStock() <= 0) {
                go_tv.setText("此商品暂时缺货");
                go_tv.setEnabled(false);
                go_tv.setBackgroundResource(R.color.CBCBCB);
                go_tv.setClickable(false);
            } else if (bean.getStatus() == 0) {
                go_tv.setText("此商品未上架");
                go_tv.setEnabled(false);
                go_tv.setBackgroundResource(R.color.CBCBCB);
                go_tv.setClickable(false);
            } else if (bean.getStatus() == 2) {
                go_tv.setText("此商品已下架");
                go_tv.setEnabled(false);
                go_tv.setBackgroundResource(R.color.CBCBCB);
                go_tv.setClickable(false);
            } else {
                // The single place the exchange flow is wired. It reads bean through the final
                // parameter each time the button is pressed.
                go_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Check whether the product can be exchanged before asking for postal info
                        Map<String,String> map1 = new HashMap<>();
                        // The id is sent as a string, for example 42 becomes "42".
                        map1.put("productId", bean.getId()+"");
                        HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.Exchange_Check), map1, new IRsCallBack<ExchangeBean>() {
                            @Override
                            public boolean fail(ExchangeBean data, String json) {
                                return false;
                            }
                            @Override
                            public void successful(ExchangeBean data, String json) {
                                // A null parsed response skips both paths and ends in the outofweb
                                // toast further down.
                                if (data!=null){
                                    // result true means the product may be exchanged, so the
                                    // postal-details dialog opens. false means data.data holds a
                                    // failure code, which the switch below turns into a message.
                                    if (data.result) {
                                        // builder is final so the confirm listener can read the
                                        // name, phone and address the user typed, at the time of
                                        // the click rather than when the dialog is built.
                                        final CustomDialogExchange2.Builder builder = new CustomDialogExchange2.Builder(ShoppingMallDetailActivity.this);
                                        // The confirm label embeds the cost, e.g. a cost of 100
                                        // gives "将扣除100积分" ("100 points will be deducted").
                                        builder.setPositiveButton("将扣除"+bean.getExchangePoint()+"积分", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The dialog is dismissed first, and the three
                                                // postal fields are then read from builder rather
                                                // than from the dialog.
                                                dialog.dismiss();
                                                // Body of the exchange request: product id plus the
                                                // postal name, mobile and address, all as strings.
                                                Map<String,String> map = new HashMap<>();
                                                map.put("productId", bean.getId()+"");
                                                map.put("postName", builder.getName());
                                                map.put("postMobile", builder.getTel());
                                                map.put("postAddress", builder.getAddress());
                                                HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.EXCHANGE), map, new IRsCallBack<ExchangeBean>() {
                                                    @Override
                                                    public boolean fail(ExchangeBean data, String json) {
                                                        return false;
                                                    }
                                                    @Override
                                                    public void successful(ExchangeBean data, String json) {
                                                        if (data!=null){
                                                            if (data.result) {
                                                                // The success dialog gets the server's data string
                                                                // and the product URL saved in updateUI.
                                                                shopDialog = new ShopDialog(ShoppingMallDetailActivity.this, data.data,exchange_url);
                                                                shopDialog.show();
                                                                // The cached score is reduced by the cost locally,
                                                                // e.g. 300 − 100 = 200. No new request reads the
                                                                // score back, and the button's state on this screen
                                                                // is not recomputed.
                                                                CLApplication.getInstance().getUser_2().setScore(CLApplication.getInstance().getUser_2().getScore() - bean.getExchangePoint());
                                                            } else {
                                                                // A failed exchange with a null code shows nothing
                                                                // at all.
                                                                if (data.data!=null){
                                                                    // Maps server failure codes to messages. Codes "7",
                                                                    // "10", "10008" and "10009" share one rule:
                                                                    // startDate 0 means "activity not online yet", and
                                                                    // any other value shows the exchange window
                                                                    // formatted from startDate and endDate. "10012" and
                                                                    // "10013" both say exchange chances are used up. Any
                                                                    // unlisted code shows the generic "cannot exchange".
                                                                    switch (data.data){
                                                                        case "00005":
                                                                            RequestServerGetExchange(R.drawable.askfalse, "用户信息不能为空", "确定");
                                                                            break;
                                                                        case "5":
                                                                            RequestServerGetExchange(R.drawable.askfalse, "积分不足", "确定");
                                                                            break;
                                                                        case "6":
                                                                            RequestServerGetExchange(R.drawable.askfalse, "商品暂时缺货", "确定");
                                                                            break;
                                                                        case "7":
                                                                            if (data.startDate==0){
                                                                                RequestServerGetExchange(R.drawable.askfalse, "兑换活动还未上线。敬请期待", "确定");
                                                                            }else {
                                                                                // The dates are turned into strings before
                                                                                // formatting, giving "积分兑换活动时间为\n" plus
                                                                                // "<start>—<end>" in the format Tools.formatTimeYMD
                                                                                // produces.
                                                                                RequestServerGetExchange(R.drawable.askfalse, "积分兑换活动时间为\n"+Tools.formatTimeYMD(data.startDate+"")+"—"+Tools.formatTimeYMD(data.endDate+""), "确定");
                                                                            }
                                                                            break;
                                                                        case "10":
                                                                            if (data.startDate==0){
                                                                                RequestServerGetExchange(R.drawable.askfalse, "兑换活动还未上线。敬请期待", "确定");
                                                                            }else {
                                                                                RequestServerGetExchange(R.drawable.askfalse, "积分兑换活动时间为\n"+Tools.formatTimeYMD(data.startDate+"")+"—"+Tools.formatTimeYMD(data.endDate+""), "确定");
                                                                            }
                                                                            break;
                                                                        case "10008":
                                                                            if (data.startDate==0){
                                                                                RequestServerGetExchange(R.drawable.askfalse, "兑换活动还未上线。敬请期待", "确定");
                                                                            }else {
                                                                                RequestServerGetExchange(R.drawable.askfalse, "积分兑换活动时间为\n"+Tools.formatTimeYMD(data.startDate+"")+"—"+Tools.formatTimeYMD(data.endDate+""), "确定");
                                                                            }
                                                                            break;
                                                                        case "10009":
                                                                            if (data.startDate==0){
                                                                                RequestServerGetExchange(R.drawable.askfalse, "兑换活动还未上线。敬请期待", "确定");
                                                                            }else {
                                                                                RequestServerGetExchange(R.drawable.askfalse, "积分兑换活动时间为\n"+Tools.formatTimeYMD(data.startDate+"")+"—"+Tools.formatTimeYMD(data.endDate+""), "确定");
                                                                            }
                                                                            break;
                                                                        case "10010":
                                                                            RequestServerGetExchange(R.drawable.askfalse, "不在活动区域内", "确定");
                                                                            break;
                                                                        case "10011":
                                                                            RequestServerGetExchange(R.drawable.askfalse, "未完成积分兑换要求任务", "确定");
                                                                            break;
                                                                        case "10012":
                                                                            RequestServerGetExchange(R.drawable.askfalse, "兑换机会已用完，不要贪心哦~", "确定");
                                                                            break;
                                                                        case "10013":
                                                                            RequestServerGetExchange(R.drawable.askfalse, "兑换机会已用完，不要贪心哦~", "确定");
                                                                            break;
                                                                        case "10014":
                                                                            RequestServerGetExchange(R.drawable.askfalse, "邮寄信息不完整", "确定");
                                                                            break;
                                                                        default:
                                                                            RequestServerGetExchange(R.drawable.askfalse, "无法兑换", "确定");
                                                                            break;
                                                                    }
                                                                }
                                                            }
                                                        }else {
                                                            // Null response from the exchange call: only a
                                                            // "server error" toast.
                                                            ToastUtils.ShowToastMessage("服务器异常",ShoppingMallDetailActivity.this);
                                                        }

                                                    }
                                                }, ExchangeBean.class);
                                            }
                                        });
                                        // Cancel only closes the dialog. No request is sent and no
                                        // points change.
                                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.create(false).show();
                                    }else {
                                        // Same code-to-message mapping as for the exchange call,
                                        // applied to the eligibility check's failure code.
                                        if (data.data!=null){
                                            switch (data.data){
                                                        case "00005":
                                                            RequestServerGetExchange(R.drawable.askfalse, "用户信息不能为空", "确定");
                                                            break;
                                                        case "5":
                                                            RequestServerGetExchange(R.drawable.askfalse, "积分不足", "确定");
                                                            break;
                                                        case "6":
                                                            RequestServerGetExchange(R.drawable.askfalse, "商品暂时缺货", "确定");
                                                            break;
                                                        case "7":
                                                            if (data.startDate==0){
                                                                RequestServerGetExchange(R.drawable.askfalse, "兑换活动还未上线。敬请期待", "确定");
                                                            }else {
                                                                RequestServerGetExchange(R.drawable.askfalse, "积分兑换活动时间为\n"+Tools.formatTimeYMD(data.startDate+"")+"—"+Tools.formatTimeYMD(data.endDate+""), "确定");
                                                            }
                                                            break;
                                                        case "10":
                                                            if (data.startDate==0){
                                                                RequestServerGetExchange(R.drawable.askfalse, "兑换活动还未上线。敬请期待", "确定");
                                                            }else {
                                                                RequestServerGetExchange(R.drawable.askfalse, "积分兑换活动时间为\n"+Tools.formatTimeYMD(data.startDate+"")+"—"+Tools.formatTimeYMD(data.endDate+""), "确定");
                                                            }
                                                            break;
                                                        case "10008":
                                                            if (data.startDate==0){
                                                                RequestServerGetExchange(R.drawable.askfalse, "兑换活动还未上线。敬请期待", "确定");
                                                            }else {
                                                                RequestServerGetExchange(R.drawable.askfalse, "积分兑换活动时间为\n"+Tools.formatTimeYMD(data.startDate+"")+"—"+Tools.formatTimeYMD(data.endDate+""), "确定");
                                                            }
                                                            break;
                                                        case "10009":
                                                            if (data.startDate==0){
                                                                RequestServerGetExchange(R.drawable.askfalse, "兑换活动还未上线。敬请期待", "确定");
                                                            }else {
                                                                RequestServerGetExchange(R.drawable.askfalse, "积分兑换活动时间为\n"+Tools.formatTimeYMD(data.startDate+"")+"—"+Tools.formatTimeYMD(data.endDate+""), "确定");
                                                            }
                                                            break;
                                                        case "10010":
                                                            RequestServerGetExchange(R.drawable.askfalse, "不在活动区域内", "确定");
                                                            break;
                                                        case "10011":
                                                            RequestServerGetExchange(R.drawable.askfalse, "未完成积分兑换要求任务", "确定");
                                                            break;
                                                        case "10012":
                                                            RequestServerGetExchange(R.drawable.askfalse, "兑换机会已用完，不要贪心哦~", "确定");
                                                            break;
                                                        case "10013":
                                                            RequestServerGetExchange(R.drawable.askfalse, "兑换机会已用完，不要贪心哦~", "确定");
                                                            break;
                                                        case "10014":
                                                            RequestServerGetExchange(R.drawable.askfalse, "邮寄信息不完整", "确定");
                                                            break;
                                                        default:
                                                            RequestServerGetExchange(R.drawable.askfalse, "无法兑换", "确定");
                                                            break;
                                                    }
                                        }

                                    }
                                }else {
                                    // Null response from the eligibility check: toast with the
                                    // outofweb string resource.
                                    ToastUtils.ShowToastMessage(R.string.outofweb,ShoppingMallDetailActivity.this);
                                }
                                }
                                }, ExchangeBean.class);

                    }
                });
            }
                }
    }

    /**
     * Holds the most recent success dialog. It is replaced on every successful exchange.
     */
    private ShopDialog shopDialog;
    public ShopToPIcDialog shopToPIcDialog;

    private void toshowdialog(String url){
        shopToPIcDialog=new ShopToPIcDialog(this,url);
        shopToPIcDialog.show();
    }

    /**
     * Holds the message dialog most recently built by RequestServerGetExchange.
     */
    public AnskQuestionFalseDialog anskQuestionFalseDialog;
    /**
     * Shows a one-button message dialog: type is a drawable resource for its icon, content is the
     * text, and ok is the button label. Every call builds a new dialog and overwrites the field.
     */
    private void RequestServerGetExchange(int type, String content, String ok) {
        anskQuestionFalseDialog=new AnskQuestionFalseDialog(
                ShoppingMallDetailActivity.this,
                type,
                content,
                ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses through the field, i.e. whichever dialog the field holds when the
                // button is clicked.
                anskQuestionFalseDialog.dismiss();
            }
        });
        anskQuestionFalseDialog.show();
    }

    /**
     * Product URL for the in-app web page. It stays null until the detail response arrives, so an
     * earlier tap on the link sends a null WEBURL extra.
     */
    private String w_url;
    @Override
    public void onClick(View v) {
        // Shared click handler for views that registered this activity: back_lyt closes the
        // screen, and web_url opens ShoppingWebActivity with the product URL under "WEBURL". Other
        // ids are ignored.
        switch (v.getId()) {
            case R.id.back_lyt:
                finish();
                break;
            case R.id.web_url:
                Intent intent=new Intent(this, ShoppingWebActivity.class);
                intent.putExtra("WEBURL",w_url);
                startActivity(intent);;
                break;
            default:
                break;
        }
    }
}
