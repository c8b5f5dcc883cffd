/*
 * Shows a pull-to-refresh list of content records from one channel, ten per page, and opens a
 * detail screen for a tapped record. getData(int) overrides the base list activity's loader and
 * takes a page index. Every outcome of that call ends in setListData: either with the server's
 * records, or with an empty list and the empty-list message. setListAdapter supplies the row
 * binding, onListItemClick the navigation, and the header avatar closes the screen.
 */
package com.belvotia.cunli.ui.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ContentBean;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseListActivity;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class PerDayLawListActitvty extends BaseListActivity implements View.OnClickListener {
    private ImageView head_avatar;
    /**
     * Holds only the records of the latest successful response; each success replaces the list
     * instead of appending to it.
     */
    private List<ContentBean.Content> dayLawList;
    /**
     * The record last tapped, set in onListItemClick just before the detail screen starts.
     */
    private ContentBean.Content records;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_per_day_law_list_actitvty);
        initViews();
    }

    /**
     * Binds the list view with init before setting pull mode and starting the first load, so both
     * act on a bound list.
     */
    private void initViews() {
        head_avatar = (ImageView) findViewById(R.id.head_avatar);
        head_avatar.setOnClickListener(this);
        dayLawList = new ArrayList<>();
        init(R.id.listview);
        setPullToRefreshListViewModeBOTH();
        getData();
    }


    @Override
    public BaseAdapter setListAdapter() {
        return new QuickAdapter<ContentBean.Content>(this, R.layout.perday_law_list_item_layout) {
            @Override
            protected void convert(BaseAdapterHelper helper, ContentBean.Content item) {
                // Each row shows the title, the comment count followed by the suffix, and the
                // release date turned into text and formatted by Tools.formatTimeM.
                helper.setText(R.id.tv_day_law, item.getTitle()).setText(R.id.tv_day_content, item.getCommentCount() + "评论")
                        .setText(R.id.tv_day_time, Tools.formatTimeM(item.getReleaseDate() + ""));
                // setImageUrl is called only for a non-null, non-empty title image URL.
                if (item.getTitleImg() != null && !"".equals(item.getTitleImg())) {
                    helper.setImageUrl(R.id.iv_img_law, item.getTitleImg());
                }
            }
        };
    }

    @Override
    public void getData(int pageIndex) {
        // Without network nothing is requested; the else branch shows a toast and hands
        // setListData an empty list.
        if (NetUtil.isNetAvailable(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("channelId", 79));
            params.add(NetUtil.createParam("limit", 10));
            params.add(NetUtil.createParam("sort", "sortDate"));
            // The offset is the page index times the page size of 10. For example, pageIndex 2
            // sends start=20 with limit=10.
            params.add(NetUtil.createParam("start", "" + pageIndex * 10));
            // The t parameter is added only when a token is stored in preferences.
            if (PreferencesUtils.getString(this, CLConfig.TOKEN) != null) {
                params.add(NetUtil.createParam("t", token));
            }
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.getUrl(HttpUrl.CONTENT), requestParams,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                ContentBean mContentBean = new Gson().fromJson(content, ContentBean.class);
                                if (mContentBean != null) {
                                    dayLawList = mContentBean.getRecords();
                                    // setListData gets the parsed records along with the message
                                    // to show if they are empty.
                                    setListData(dayLawList, "还没有数据");
                                } else {
                                    setListData(new ArrayList<ContentBean>(), "还没有数据");
                                }
                            } catch (Exception e) {
                                // Any exception thrown while parsing or while setting the data
                                // lands here: a toast, then the same empty result as a failed
                                // request.
                                ToastUtils.ShowToastMessage("获取失败,请重新再试", PerDayLawListActitvty.this);
                                setListData(new ArrayList<ContentBean>(), "还没有数据");
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            // A failed request also ends in an empty list, so the list receives a
                            // result on every path.
                            setListData(new ArrayList<ContentBean>(), "还没有数据");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
            setListData(new ArrayList<ContentBean>(), "还没有数据");
        }
    }

    @Override
    public void onListItemClick(Object o, int postion) {
        // The adapter item is cast to Content. Its id and, for H5 items, the isH5 flag are the
        // only extras the detail screen receives.
        records = (ContentBean.Content) o;
        Intent i = new Intent(this, InformationDetailActivity.class);
        i.putExtra("id", records.getId());
        // Written as "H5".equals, so an item with a null media type opens without the extra; only
        // "H5" adds the isH5 extra.
        if ("H5".equals(records.getMediaType())) {
            i.putExtra("isH5", true);
        }
        startActivity(i);
    }

    @Override
    public void onListItemLongClick(Object o) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_avatar:
                // The header avatar acts as a back button on this screen and closes it.
                finish();
                break;

        }
    }
}
