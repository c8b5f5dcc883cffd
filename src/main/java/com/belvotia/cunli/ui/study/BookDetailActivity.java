/*
 * Shows the detail page for one study item. It reads the item's ids from the intent and asks
 * studydetail.php for its data. setViews then fills the views, wires the read and collect buttons,
 * and grows the text sizes once. The menu from the title icon, built on first use, adds or removes
 * the item according to fromType, refreshes by calling getDetail again, or opens ReportActivity.
 * The collect button only gets its listener in setViews, so it responds only after a successful
 * load. itemMid, which the add request sends, is likewise filled only by setViews.
 */
package com.belvotia.cunli.ui.study;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrotix.epubreaderlib.ui.EpubReaderActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.bean.BookDetailResponseBean;
import com.belvotia.cunli.ui.common.ReportActivity;
import com.belvotia.cunli.ui.common.SliderToExitActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.JsonUtil;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.SystemUtil;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class BookDetailActivity extends SliderToExitActivity {

    private ImageView mBookIv;
    private TextView mBookTitleTv;
    private TextView mReadNumTv;
    private TextView mPublishTv;
    private TextView mPressInfoTv;
    private Button mCollectBtn;
    private TextView mIntroTv;
    private TextView mCatlogTv;
    private Button readBook;
    /**
     * Holds the most recent successful detail payload. The read button reads resources and title
     * from it at click time, so after a refresh it uses the new data.
     */
    private BookDetailResponseBean.Data bookdetailData;
    private PopupWindow popUp;
    private boolean fontApplied;
    /**
     * Comes from the "fromType" extra and defaults to 0. The values 1 and 2 turn the menu entry
     * into a removal; any other value makes it add the item.
     */
    private int fromType;

    /**
     * Taken from the "itemid" extra and sent by the detail, add and report requests.
     */
    private String itemId;
    /**
     * Copied from the detail payload in setViews; only addToFavorite sends it.
     */
    private Integer itemMid;
    /**
     * Taken from the "id" extra and used only by the removal request.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookdetail);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.title_ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookDetailActivity.this.finish();
            }
        });

        // The extras are read before getDetail runs, because its request and the later menu
        // actions depend on them.
        id = getIntent().getStringExtra("id");
        fromType = getIntent().getIntExtra("fromType", 0);

        itemId = getIntent().getStringExtra("itemid");

        mBookIv = (ImageView) findViewById(R.id.book_iv);
        mBookTitleTv = (TextView) findViewById(R.id.book_title_tv);

        mReadNumTv = (TextView) findViewById(R.id.read_num_tv);
        mCollectBtn = (Button) findViewById(R.id.collect_btn);
        readBook = (Button) findViewById(R.id.read_book);
        mPublishTv = (TextView) findViewById(R.id.publish_tv);
        mPressInfoTv = (TextView) findViewById(R.id.pressinfo_tv);
        mIntroTv = (TextView) findViewById(R.id.introduce_tv);
        mCatlogTv = (TextView) findViewById(R.id.catelog_tv);
        // Width and height both come from SystemUtil.getGoalWidth, with 25 for the width and 33
        // for the height. requestLayout is needed because editing the existing LayoutParams fields
        // does not by itself start a new layout pass.
        mBookIv.getLayoutParams().width = SystemUtil.getGoalWidth(25, this);
        mBookIv.getLayoutParams().height = SystemUtil.getGoalWidth(33, this);
        mBookIv.requestLayout();
        findViewById(R.id.title_right_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHidePopup();
            }
        });
        // Called last, after every view is found, because the response handler writes into those
        // views.
        getDetail();
    }

    /**
     * With no network, only a toast appears and nothing is sent. Otherwise the loading dialog
     * opens here and is closed again in the handler's onFinish.
     */
    private void getDetail() {
        if (NetUtil.isNetAvailable(BookDetailActivity.this)) {
            ResponseDialog.showLoading(BookDetailActivity.this);
            List<NameValuePair> params = new ArrayList<>();
            params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
            params.add(NetUtil.createParam("itemid", itemId));
            final RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "studydetail.php", requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    final BookDetailResponseBean baseBean = JsonUtil.getBookDetailResponseBean(content);
                    // The payload is applied only when the response tag is "studydetail". Any
                    // other reply leaves the views unchanged and shows no message.
                    if ("studydetail".equals(baseBean.getResponse())) {
                        bookdetailData = baseBean.getData();
                        // 填充详情view

                        setViews(baseBean.getData());
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    ResponseDialog.closeLoading();
                }
            });
        } else {
            ToastUtils.ShowToastMessage("未连接到网络,请检查设置", BookDetailActivity.this);
        }

    }

    /**
     * Fills the views from one payload. The hit count gets a label prefix, so 120 hits display as
     * "阅读:120".
     */
    protected void setViews(BookDetailResponseBean.Data data) {
        itemMid = data.getItemMid();
        ImageLoader.getInstance().displayImage(data.getPic(), mBookIv);
        mBookTitleTv.setText(data.getTitle());
        mIntroTv.setText(data.getIntroduce());
        // The catalog arrives as HTML and goes through Html.fromHtml, so its tags become styled
        // text instead of literal markup.
        mCatlogTv.setText(Html.fromHtml(data.getCatelog()));
        mPublishTv.setText(data.getPressinfo());
        mReadNumTv.setText("阅读:" + data.getHits());
        // setOnClickListener replaces any earlier listener, so calling this again on refresh does
        // not stack handlers.
        mCollectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToFavorite();
            }
        });
        readBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reader opens only when resources is a non-empty string. It receives that
                // URL, a cache folder under external storage, and the title as extras.
                if (bookdetailData.getResources() != null && bookdetailData.getResources().length() > 0) {
                    startActivity(new Intent(BookDetailActivity.this, EpubReaderActivity.class)
                            .putExtra("cacheFolder", Environment.getExternalStorageDirectory() + "/cunli/epub/")
                            .putExtra("epubUrl", bookdetailData.getResources())
                            .putExtra("bookTitle", bookdetailData.getTitle()));
                } else {
                    ToastUtils.ShowToastMessage("该书籍未上传!", BookDetailActivity.this);
                }
            }
        });
        // Runs after the texts are set; sizes grow once, from whatever size the views hold when
        // this first runs.
        setFont();
    }

    /**
     * The "font" preference stores a view id. Only R.id.middle changes anything; any other stored
     * value keeps the layout sizes.
     */
    private void setFont() {
        switch (PreferencesUtils.getInt(this, "font")) {
            case R.id.middle:
                // Sizes are read and set in pixels, each growing by one sp, and only on the first
                // call, so a later refresh leaves them as they are.
                if (fontApplied) {
                    break;
                }
                fontApplied = true;
                growTextSize(mBookTitleTv);
                growTextSize(mIntroTv);
                growTextSize(mCatlogTv);
                growTextSize(mPublishTv);
                growTextSize(mReadNumTv);
                growTextSize(mPressInfoTv);
                // These two labels have no fields, so they are looked up by id here.
                growTextSize((TextView) findViewById(R.id.textView3));
                growTextSize((TextView) findViewById(R.id.textView4));
                break;
            default:
                break;
        }
    }

    /**
     * Adds one sp, converted to pixels with the display metrics, to the current pixel size. For
     * example, with a scaled density of 2.0, a 28px text becomes 30px.
     */
    private void growTextSize(TextView tv) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize()
                + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics()));
    }

    /**
     * Toggles the menu. The PopupWindow is built on the first call and reused afterwards, so its
     * label, chosen from fromType, is fixed at that point.
     */
    public void showOrHidePopup() {
        if (popUp == null) {
            // Inflates against a throwaway LinearLayout with attachToRoot false. The root's layout
            // params are resolved, but the view is not attached.
            View popupView = getLayoutInflater().inflate(R.layout.layout_popup, new LinearLayout(BookDetailActivity.this), false);
            // The width comes from getGoalWidth(40) and the height wraps the content. The last
            // argument makes the window focusable.
            popUp = new PopupWindow(popupView, SystemUtil.getGoalWidth(40, BookDetailActivity.this), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popUp.setTouchable(true);
            popUp.setOutsideTouchable(true);
            // PopupWindow relies on a background drawable to react to outside touches and back
            // presses, so an empty bitmap drawable is set.
            popUp.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            popupView.findViewById(R.id.share_tv).setVisibility(View.GONE);
            if (fromType == 1) {
                ((TextView) popupView.findViewById(R.id.collect_tv)).setText("取消收藏");
            } else if (fromType == 2) {
                ((TextView) popupView.findViewById(R.id.collect_tv)).setText("取消学习");
            } else {
                ((TextView) popupView.findViewById(R.id.collect_tv)).setText("加入学习");
            }
            popupView.findViewById(R.id.collect_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same fromType split as the label. A successful removal also closes
                    // this screen.
                    if (fromType == 1 || fromType == 2) {
                        cancelToFavorite();
                    } else {
                        addToFavorite();
                    }
                    // The menu closes at once, while the request started above carries on in the
                    // background.
                    popUp.dismiss();
                }
            });
            popupView.findViewById(R.id.refresh_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refresh repeats the detail request, which calls setViews again; setFont
                    // then leaves the sizes as they are.
                    getDetail();
                    popUp.dismiss();
                }
            });
            popupView.findViewById(R.id.report_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BookDetailActivity.this, ReportActivity.class);
                    // Reports are keyed by itemid, not by the "id" extra.
                    intent.putExtra("itemid", itemId);
                    startActivity(intent);
                    popUp.dismiss();
                }
            });
        }
        // The anchor icon both opens the menu below itself and, on a second tap, closes it.
        if (!popUp.isShowing()) {
            popUp.showAsDropDown(findViewById(R.id.title_right_iv));
        } else {
            popUp.dismiss();
        }
    }


    /**
     * Removes the item by the "id" extra. On a "del_favorite" reply it shows a toast and finishes
     * the activity; any other reply shows the server's error text.
     */
    private void cancelToFavorite() {
        if (NetUtil.isNetAvailable(BookDetailActivity.this)) {
            ResponseDialog.showLoading(BookDetailActivity.this);
            List<NameValuePair> params = new ArrayList<>();
            params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
            params.add(NetUtil.createParam("id", id));
            final RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "del_favorite.php", requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    final BaseResponseBean baseBean = JsonUtil.getBaseResponseBean(content);
                    if ("del_favorite".equals(baseBean.getResponse())) {
                        ToastUtils.ShowToastMessage("取消学习成功", BookDetailActivity.this);
                        finish();
                    } else {

                        ToastUtils.ShowToastMessage(baseBean.getError().getText(), BookDetailActivity.this);
                    }

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    ResponseDialog.closeLoading();
                }
            });
        } else {
            ToastUtils.ShowToastMessage("未连接到网络,请检查设置", BookDetailActivity.this);
        }
    }

    /**
     * Sends itemid, the itemMid from the last loaded detail, and a fixed type of 2. Unlike
     * removal, a successful add leaves the screen open.
     */
    protected void addToFavorite() {
        if (NetUtil.isNetAvailable(BookDetailActivity.this)) {
            ResponseDialog.showLoading(BookDetailActivity.this);
            List<NameValuePair> params = new ArrayList<>();
            params.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
            params.add(NetUtil.createParam("itemid", itemId));
            params.add(NetUtil.createParam("item_mid", itemMid));
            params.add(NetUtil.createParam("type", 2));
            final RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "add_favorite.php", requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    final BaseResponseBean baseBean = JsonUtil.getBaseResponseBean(content);
                    if ("add_favorite".equals(baseBean.getResponse())) {
                        ToastUtils.ShowToastMessage("加入学习成功", BookDetailActivity.this);
                    } else {
                        ToastUtils.ShowToastMessage(baseBean.getError().getText(), BookDetailActivity.this);
                    }

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    ResponseDialog.closeLoading();
                }
            });
        } else {
            ToastUtils.ShowToastMessage("未连接到网络,请检查设置", BookDetailActivity.this);
        }
    }

}
