/*
 * Shows one news item fetched from the server by its "itemid" extra and lets the user praise,
 * share, favourite, unfavourite, refresh or report it. onCreate builds the views, reads the intent
 * extras and starts the detail request; updateUI fills the screen and keeps the parsed item in
 * detail, which sharing needs later. The share icon opens a popup that is built once and then
 * toggled, and its favourite entry calls either collect or cancel depending on fromType. Each
 * network action first checks connectivity, sends the current user's id with every request, and
 * reports problems through toasts.
 */
package com.belvotia.cunli.ui.information;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.bean.NewsDetailResponseBean;
import com.belvotia.cunli.bean.NewsPraiseResponseBean;
import com.belvotia.cunli.ui.common.ReportActivity;
import com.belvotia.cunli.ui.common.SliderToExitActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.JsonUtil;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.SystemUtil;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.UMShareUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class NewsDetailActivity extends SliderToExitActivity implements View.OnClickListener {
    private WebView hotnews_introduce;
    private TextView hotnews_writer, hotnews_writer_txt, hotnews_time, hotnews_title, hotnews_type;
    private TextView hotnews_from, hotnews_from_txt, hotnews_look, hotnews_hits;
    private LinearLayout hotnews_layt, title_ll_back;
    /**
     * Stays null until a response tagged "newsdetail" has been parsed, so showShare does nothing
     * before the first successful load.
     */
    private NewsDetailResponseBean.NewsDetail detail;
    private ImageView img_hotnews_look;
    /**
     * Set only after a praise response parses, and never reset, so this activity instance sends at
     * most one successful praise; a failed request leaves it false and allows a retry.
     */
    private boolean praised = false;
    private TextView tv_zan;            // 赞
    private ImageView mShare, hotnews_imghits;  // 分享
    public String itemId = null;    // 该新闻的id
    private int fromType;   // 判断是从哪个页面过来的，以决定收藏还是取消收藏

    // 分享加收藏的弹出框
    private PopupWindow popUp, mpopUp;
    /**
     * Wraps the praise icon and count; clicks anywhere in it go to sendPraise.
     */
    private LinearLayout ll_zan_im;

    private JSONObject json_base;

    private String id;  // 取消收藏时使用的id

    /**
     * initView ends by calling getNews, so the detail request is already in flight when setFont
     * adjusts the text sizes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        initView();
        setFont();
    }

    private void initView() {
        title_ll_back = (LinearLayout) findViewById(R.id.title_ll_back);
        title_ll_back.setOnClickListener(this);

        hotnews_layt = (LinearLayout) findViewById(R.id.tv_hotnews_layt);
        hotnews_type = (TextView) findViewById(R.id.tv_hotnews_type);    // 信息类别
        hotnews_time = (TextView) findViewById(R.id.tv_hotnews_time);    // 更新时间
        hotnews_writer = (TextView) findViewById(R.id.tv_hotnews_zuohe);    // 作者
        hotnews_writer_txt = (TextView) findViewById(R.id.tv_hotnews_zuohetxt);
        hotnews_introduce = (WebView) findViewById(R.id.tv_hotnews_introduce);    // 内容
        hotnews_look = (TextView) findViewById(R.id.tv_hotnews_look);    // 赞的次数
        hotnews_hits = (TextView) findViewById(R.id.tv_hotnews_hit);    // 点击率
        hotnews_title = (TextView) findViewById(R.id.tv_hotnews_titile);    // 标题
        hotnews_from_txt = (TextView) findViewById(R.id.tv_hotnews_fromtxt);
        hotnews_from = (TextView) findViewById(R.id.tv_hotnews_from);    // 来源

        // 分享按钮
        mShare = (ImageView) findViewById(R.id.img_hotnews_share);
        mShare.setOnClickListener(this);
        // 赞
        ll_zan_im = (LinearLayout) findViewById(R.id.ll_zan_im);
        ll_zan_im.setOnClickListener(this);
        img_hotnews_look = (ImageView) findViewById(R.id.img_hotnews_look);
        hotnews_imghits = (ImageView) findViewById(R.id.img_hotnews_hit);
        hotnews_imghits.setOnClickListener(this);

        // 从上一个页面得到的itemid
        id = getIntent().getStringExtra("id");
        // Used to load the detail and is also sent for praise, favourite, report and share; cancel
        // uses the separate "id" extra instead.
        itemId = getIntent().getStringExtra("itemid");
        // Only selects the category label below, and defaults to 0 when the caller sends none,
        // which gives the general label.
        int type = getIntent().getIntExtra("type", 0);
        fromType = getIntent().getIntExtra("fromType", 0);
        // 信息类别
        switch (type) {
            // Values 1 to 8 each map to a fixed category label; NormalEveryDayTalkListFragment
            // sends 4, 5 or 6 here.
            case 1:
                hotnews_type.setText("外面事");
                break;
            case 2:
                hotnews_type.setText("周围事");
                break;
            case 3:
                hotnews_type.setText("村里事");
                break;
            case 4:
                hotnews_type.setText("每日一笑");
                break;
            case 5:
                hotnews_type.setText("每日一谈");
                break;
            case 6:
                hotnews_type.setText("每日一法");
                break;
            case 7:
                hotnews_type.setText("乡村推介");
                break;
            case 8:
                hotnews_type.setText("活动");
                break;
            // Any value outside 1 to 8, including the default 0, gets the general news label.
            default:
                hotnews_type.setText("资讯");
                break;
        }

        // Runs only after every view is bound, because updateUI writes into those fields when the
        // response arrives.
        getNews();
    }

    /**
     * 获取新闻
     */
    private void getNews() {
        // Without a connection only a toast is shown; the screen stays empty and detail stays
        // null.
        if (NetUtil.isNetAvailable(this)) {
            // 属于用户id
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Every request in this class sends the logged-in user's id together with the item or
            // favourite id as GET parameters.
            params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
            params.add(NetUtil.createParam("itemid", itemId));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "newsdetail.php", requestParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    // The response string goes straight to updateUI; errors go to the base handler
                    // and onFinish adds nothing.
                    updateUI(content);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } else {
            // Refresh from the popup also comes through here, so it shows the same toast when
            // offline.
            ToastUtils.ShowToastMessage("未连接到网络,请检查设置", NewsDetailActivity.this);
        }

    }

    /**
     * setdata
     *
     * @param content
     */
    private void updateUI(String content) {
        // The replacement runs on the whole raw response before parsing, so every HTML-escaped
        // double quote becomes a single quote, including those inside the content HTML.
        String response = content.replace("&quot;", "'");
        try {
            // Parsing and all view updates share one try block, so a malformed body or a null
            // field stops the update at that point and is swallowed, leaving the views set before
            // it in place.
            NewsDetailResponseBean bean = new Gson().fromJson(response, NewsDetailResponseBean.class);
            // Any other response tag leaves the screen and detail unchanged.
            if ("newsdetail".equals(bean.getResponse())) {
                detail = bean.getNewsinfo();
                hotnews_title.setText(detail.getTitle());                // 标题
                hotnews_time.setText(detail.getAddtime());        // 时间
                // An empty author hides only the author label view, while an empty source hides
                // the whole source row; a null value throws and ends the update.
                if (detail.getAuthor().length() > 0) {
                    hotnews_writer.setText(detail.getAuthor());            // 作者
                } else {
                    hotnews_writer_txt.setVisibility(View.GONE);
                }
                if (detail.getCopyfrom().length() > 0) {
                    hotnews_from.setText(detail.getCopyfrom());            // 来源
                } else {
                    hotnews_layt.setVisibility(View.GONE);
                }
                // Loading with an explicit UTF-8 encoding makes the WebView decode the HTML as
                // UTF-8 and take it literally.
                hotnews_introduce.loadDataWithBaseURL(null, detail.getContent(), "text/html", "UTF-8", null);    // 内容
                // The praise count shown here is later overwritten by the count returned from a
                // praise request.
                hotnews_look.setText(detail.getLook());          // 赞的次数
                hotnews_hits.setText(detail.getHits());        // 点击量
            }
        } catch (Exception e) {

        }
    }

    /**
     * The hit-count icon is also registered with this listener but has no case, so clicks on it
     * fall through to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_ll_back:
                finish();
                break;
            case R.id.img_hotnews_share:// 分享
                share();
                break;
            case R.id.ll_zan_im: // 赞
                sendPraise();
                break;
            default:
                break;
        }
    }

    /**
     * The "font" preference holds a view id, not a size; only R.id.middle changes anything, and
     * any other stored value leaves the layout sizes as they are.
     */
    private void setFont() {
        int font = PreferencesUtils.getInt(NewsDetailActivity.this, "font");
        // Because this runs once from onCreate, the title and author text each grow by exactly one
        // pixel, for example 16px to 17px.
        switch (font) {
            case R.id.middle:
                // getTextSize() 返回像素值，因此按像素设置
                hotnews_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, hotnews_title.getTextSize() + 1);
                hotnews_writer.setTextSize(TypedValue.COMPLEX_UNIT_PX, hotnews_writer.getTextSize() + 1);
                break;
            default:
                break;
        }
    }

    /**
     * 赞
     */
    private void sendPraise() {
        ll_zan_im.setOnClickListener(this);
        // 发送赞的请求
        if (praised == true) {
            ToastUtils.ShowToastMessage("已经赞过了", NewsDetailActivity.this);
        } else {
            // The praised check comes first, so after one success no connectivity check or request
            // happens and only the toast is shown.
            if (NetUtil.isNetAvailable(NewsDetailActivity.this)) {
                // 属于用户id
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
                params.add(NetUtil.createParam("itemid", itemId));
                RequestParams requestParams = new RequestParams(params);
                // Uses the same user id and item id pair as getNews, against the praise endpoint.
                NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "newspraise.php", requestParams, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        try {
                            NewsPraiseResponseBean bean = new Gson().fromJson(content, NewsPraiseResponseBean.class);
                            // The server's new total replaces the count on screen; getLook here is
                            // a number, so it is converted to a string first.
                            hotnews_look.setText(String.valueOf(bean.getLook()));
                            // Set only after parsing and the view update succeed; an exception
                            // skips it, so the user can praise again.
                            praised = true;
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
            } else {
                ToastUtils.ShowToastMessage("未连接到网络,请检查设置", NewsDetailActivity.this);
            }
        }
    }

    /**
     * 分享加收藏的对话框
     */
    public void share() {
        // The popup and its listeners are built on the first call only; after that, each call just
        // toggles it.
        if (popUp == null) {
            LinearLayout popView = new LinearLayout(this);
            View popupView = getLayoutInflater().inflate(R.layout.layout_popup, popView, false);

            // Passing true makes the popup focusable; its height wraps the inflated layout and its
            // width comes from SystemUtil.getGoalWidth.
            popUp = new PopupWindow(popupView, SystemUtil.getGoalWidth(40, this),
                    WindowManager.LayoutParams.WRAP_CONTENT, true);
            popUp.setTouchable(true);
            popUp.setOutsideTouchable(true);

            // PopupWindow needs a background drawable for outside touches to dismiss it, so an
            // empty bitmap drawable is set.
            popUp.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            popupView.findViewById(R.id.share_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 分享
                    showShare();
                    popUp.dismiss();
                }
            });

            // fromType 1 and 2 both mean the item is already saved and differ only in the label;
            // the click handler below sends both to cancel.
            if (fromType == 1) {
                TextView collect = (TextView) popupView.findViewById(R.id.collect_tv);
                collect.setText("取消收藏");
            } else if (fromType == 2) {
                TextView collect = (TextView) popupView.findViewById(R.id.collect_tv);
                collect.setText("取消学习");
            } else {
                TextView collect = (TextView) popupView.findViewById(R.id.collect_tv);
                collect.setText("收藏");
            }

            // Every popup action dismisses the popup after it runs, so the next share tap shows it
            // again instead of hiding it.
            popupView.findViewById(R.id.collect_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 收藏
                    if (fromType == 1 || fromType == 2) {
                        cancel();
                    } else {
                        collect();
                    }
                    popUp.dismiss();
                }
            });

            // Refresh reruns getNews and updateUI, which overwrites the fields and detail with
            // fresh values.
            popupView.findViewById(R.id.refresh_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getNews();
                    popUp.dismiss();
                }
            });

            // Only the item id is passed to ReportActivity.
            popupView.findViewById(R.id.report_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(NewsDetailActivity.this, ReportActivity.class);
                    i.putExtra("itemid", itemId);
                    startActivity(i);
                    popUp.dismiss();
                }
            });

        }

        // Shown under the share icon; a second tap while it is visible dismisses it.
        if (!popUp.isShowing()) {
            popUp.showAsDropDown(findViewById(R.id.img_hotnews_share));
        } else {
            popUp.dismiss();
        }


    }

    /**
     * 取消收藏
     */
    private void cancel() {
        // The loading dialog is shown only after the connectivity check passes, and onFinish
        // closes it whatever the outcome.
        if (NetUtil.isNetAvailable(NewsDetailActivity.this)) {
            ResponseDialog.showLoading(NewsDetailActivity.this);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
            // Sends the favourite record id taken from the "id" extra, not itemId; if the caller
            // sent no "id", this is null.
            params.add(NetUtil.createParam("id", id));
            RequestParams requestParams = new RequestParams(params);

            // A response tagged "del_favorite" shows a toast and closes this screen so the
            // caller's list no longer shows the item; any other tag shows the server's error text
            // and the screen stays open.
            NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "del_favorite.php", requestParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    BaseResponseBean bean = JsonUtil.getBaseResponseBean(content);
                    if ("del_favorite".equals(bean.getResponse())) {
                        ToastUtils.ShowToastMessage("取消收藏成功", NewsDetailActivity.this);
                        finish();
                    } else {
                        // Assumes a non-matching response carries an error object whose text is
                        // shown as is.
                        ToastUtils.ShowToastMessage(bean.getError().getText(), NewsDetailActivity.this);
                    }
                }

                // Runs after both success and failure, so the loading dialog closes in every case.
                @Override
                public void onFinish() {
                    super.onFinish();
                    ResponseDialog.closeLoading();
                }
            });
        } else {

            ToastUtils.ShowToastMessage("未连接到网络,请检查设置", NewsDetailActivity.this);
        }
    }

    /**
     * 收藏
     */
    private void collect() {
        if (NetUtil.isNetAvailable(NewsDetailActivity.this)) {

            ResponseDialog.showLoading(NewsDetailActivity.this);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
            // 内容id
            params.add(NetUtil.createParam("itemid", itemId));
            // 内容栏目编号
            params.add(NetUtil.createParam("item_mid", "21"));
            // Sends itemId, the fixed column value "21" and type 1; these constants match the
            // values showShare passes.
            params.add(NetUtil.createParam("type", 1));
            RequestParams requestParams = new RequestParams(params);

            // Only a response tagged "add_favorite" gives feedback; any other reply closes the
            // loading dialog without a message.
            NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "add_favorite.php", requestParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    BaseResponseBean bean = JsonUtil.getBaseResponseBean(content);
                    if ("add_favorite".equals(bean.getResponse())) {
                        ToastUtils.ShowToastMessage("加入收藏成功", NewsDetailActivity.this);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    ResponseDialog.closeLoading();
                }
            });
        } else {

            ToastUtils.ShowToastMessage("未连接到网络,请检查设置", NewsDetailActivity.this);
        }
    }

    /**
     * 分享
     */
    private void showShare() {
        // Before the first successful detail response this silently does nothing, even though the
        // popup still dismisses.
        if (detail != null) {
            // Title, HTML content, picture and share URL all come from the last parsed detail,
            // along with the same "21" column value and itemId that collect sends.
            UMShareUtils.share(NewsDetailActivity.this, detail.getTitle(), detail.getContent(), detail.getPic(), detail.getShare_url(), "21", itemId);
        }
    }
}
