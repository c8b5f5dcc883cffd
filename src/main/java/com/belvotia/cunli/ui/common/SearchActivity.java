/*
 * Lets the user search news or study material by keyword and shows the paged results in a
 * pull-to-refresh list. The spinner position picks the category, and getData(int) sends it to the
 * server's search.php with the keyword and page. The success callback records that position in
 * mResultType. The list adapter and the click handler then read mResultType, so the row layout and
 * the detail screen that opens follow the category the results were loaded with.
 */
package com.belvotia.cunli.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.SearchResponseBean;
import com.belvotia.cunli.ui.BaseListActivityWithSlideToExit;
import com.belvotia.cunli.ui.information.NewsDetailActivity;
import com.belvotia.cunli.ui.study.BookDetailActivity;
import com.belvotia.cunli.ui.study.MediaDetailActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 搜索
 */
public class SearchActivity extends BaseListActivityWithSlideToExit implements View.OnClickListener{
    private LinearLayout title_ll_back;
    private Spinner mTypeSpinner;
    private EditText mSearchEt;
    private Button mSearchBtn;
    /**
     * Spinner position (0 news, 1 study) that the shown results were loaded with; it stays 0 until
     * the first response arrives.
     */
    private int mResultType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews() and init() look up their views by id.
        setContentView(R.layout.activity_search);
        initViews();
        init(R.id.search_listview);
        // Both modes let the list be pulled from either end, so the list can reload or fetch later
        // pages.
        setPullToRefreshListViewModeBOTH();
    }

    private void initViews() {
        title_ll_back= (LinearLayout) findViewById(R.id.title_ll_back);
        mTypeSpinner = (Spinner) findViewById(R.id.type_spinner);
        mSearchEt = (EditText)findViewById(R.id.search_et);
        mSearchBtn = (Button)findViewById(R.id.search_btn);
        mSearchBtn.setOnClickListener(this);
        title_ll_back.setOnClickListener(this);

        // Item order matters: position 0 is news and position 1 is study, and getData sends
        // position + 1, so 资讯 goes out as type 1 and 学习 as type 2.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,new String[]{"资讯","学习"});
        mTypeSpinner.setAdapter(spinnerAdapter);
    }

    @Override
    public BaseAdapter setListAdapter() {
        return new QuickAdapter<SearchResponseBean.SearchResult>(this, R.layout.item_materials_listview) {
            @Override
            protected void convert(BaseAdapterHelper helper, SearchResponseBean.SearchResult item) {
                // The label prefix depends on the item's mttype: "图书" gives "作者:" plus the name,
                // and any other value gives "主讲人:" plus the name.
                helper.setImageUrl(R.id.item_iv, item.getPic()).setText(R.id.item_title_tv, item.getTitle()).setText(R.id.item_description_tv, item.getIntroduce())
                        .setText(R.id.item_type_tv,item.getTypename()).setText(R.id.item_author_tv,("图书".equals(item.getMttype())?"作者:":"主讲人:")+item.getAu_or_sper());
                // The author and type labels are hidden when the results were loaded as news
                // (position 0); they are shown only for study results.
                helper.setVisible(R.id.item_author_tv, mResultType==0?false:true);  //type  1资讯 2学习
                helper.setVisible(R.id.item_type_tv,mResultType == 0 ? false : true);
                // The play overlay appears only for items whose mttype is exactly "视频".
                helper.setVisible(R.id.video_iv, "视频".equals(item.getMttype()));
            }
        };
    }

    @Override
    public void getData(int page) {
        // An empty or whitespace-only keyword stops here, before the loading dialog is shown, so
        // no dialog is left open.
        if(TextUtils.isEmpty(mSearchEt.getText().toString().trim())) {
            ToastUtils.ShowToastMessage("请输入关键字",this);
            return;
        }
        if(!NetUtil.isNetAvailable(this)){
            ToastUtils.ShowToastMessage("未连接到网络,请检查设置",this);
            return;
        }
        // The dialog is closed in onFinish, which runs after the request ends.
        ResponseDialog.showLoading(this);
        List<NameValuePair> requestData = new ArrayList<NameValuePair>();
        requestData.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
        // Captured as final so the callback stores the category the request used, even if the
        // spinner changes while the request is in flight.
        final int searchType = mTypeSpinner.getSelectedItemPosition();
        requestData.add(NetUtil.createParam("type",searchType + 1));
        requestData.add(NetUtil.createParam("keyword",mSearchEt.getText().toString().trim()));
        // Ten results per page; page is whatever number the caller passes in.
        requestData.add(NetUtil.createParam("pagesize", 10));
        requestData.add(NetUtil.createParam("page", page));
        RequestParams requestParams = new RequestParams(requestData);
        NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "search.php", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // Set before parsing, so even an empty or failed result changes how later taps are
                // routed.
                mResultType = searchType;
                try {
                    SearchResponseBean searchBean = new Gson().fromJson(content, SearchResponseBean.class);
                    // Only the response value "search" counts as a hit. Any other value clears the
                    // list and shows a "nothing found" toast.
                    if ("search".equals(searchBean.getResponse())) {
                        setListData(searchBean.getArtlist().getList());
                        return;
                    }
                    setListData(new ArrayList<SearchResponseBean.SearchResult>());
                    ToastUtils.ShowToastMessage("未搜索到相关信息", SearchActivity.this);
                } catch (Exception e) {
                    // A parse exception also clears the list, but without a toast.
                    setListData(new ArrayList<SearchResponseBean.SearchResult>());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ResponseDialog.closeLoading();
            }
        });
    }

    @Override
    public void onListItemClick(Object data) {
        SearchResponseBean.SearchResult item = (SearchResponseBean.SearchResult)data;
        // Which detail screen opens depends on the type used when the results were loaded, not on
        // the spinner's current position.
        if(mResultType==0){
            Intent intent = new Intent(this,NewsDetailActivity.class);
            // News detail gets the id as a String plus type 0. The book and media screens below
            // get getItemid() as it is.
            intent.putExtra("itemid",String.valueOf(item.getItemid()));
            intent.putExtra("type",0);
            startActivity(intent);
            return;
        }
        // For study results, "图书" opens the book screen and every other mttype opens the media
        // screen.
        if("图书".equals(item.getMttype())){
            startActivity(new Intent(this,BookDetailActivity.class).putExtra("itemid",item.getItemid()));
        }else{
            startActivity(new Intent(this,MediaDetailActivity.class).putExtra("itemid",item.getItemid()));
        }
    }

    /**
     * Long presses on results do nothing.
     */
    @Override
    public void onListItemLongClick(Object data) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_ll_back:
                onBackPressed();
                break;
            case R.id.search_btn:
                getData();
                break;
        }
    }
}
