/*
 * Lists the content records of one category. onCreate reads catid and catName from the intent,
 * titles the screen with catName, attaches an empty LayWabAdapter and calls dojson once. dojson
 * posts the category with channelId "78" to the content URL. A non-empty result fills the adapter
 * and is kept in list so row taps can open LayDetialActivity by record id, while a null or empty
 * result shows nothing_views. The search box opens LaySearchActivity limited to the same catid.
 */
package com.belvotia.cunli.ui.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.LayWabAdapter;
import com.belvotia.cunli.bean.NewsListBean;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LayItemActivity extends TitleActivity {

    @Bind(R.id.lay_item_listview)
    ListView listView;
    @Bind(R.id.go_search)
    RelativeLayout go_search;
    //适配器
    LayWabAdapter layWabAdapter;
    //模型
    private List<NewsListBean.RecordsBean> list;
    private boolean flot=false;
    @Bind(R.id.nothing_views)
    RelativeLayout nothing_views;

    private String catid;
    private String catName=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_item_activity);
        // Binding must follow setContentView, since the binder looks the views up in the inflated
        // layout and fails if any bound id is missing.
        ButterKnife.bind(this);
        if (getIntent()!=null){
            catid=getIntent().getStringExtra("catid");
            catName=getIntent().getStringExtra("catName");
        }
        settitle(catName);
        // The adapter is attached before data arrives, so the list starts empty until loadData
        // fills it.
        layWabAdapter=new LayWabAdapter(this);
        listView.setAdapter(layWabAdapter);
        dojson();
        dolistener();
    }

    private void dojson(){
        // The token is sent as "t" only when one is stored.
        final String token = PreferencesUtils.getString(LayItemActivity.this, CLConfig.TOKEN);
        Map<String,String> dmap=new HashMap<>();
        // catid is null when the activity is started without extras, and it is still put into the
        // map.
        dmap.put("catId",catid);
        dmap.put("channelId","78");
        if (PreferencesUtils.getString(LayItemActivity.this,CLConfig.TOKEN)!=null) {
            dmap.put("t", token);
        }
        HttpManager.getDefault().post(HttpUrl.CONTENT, dmap, new IRsCallBack<NewsListBean>() {
            @Override
            public void successful(NewsListBean data, String json) {
                // Records are shown only when the response is non-null and holds at least one; any
                // other outcome reveals nothing_views, which nothing here hides again.
                if (data != null && data.getRecords().size() > 0) {
                    list = data.getRecords();
                    layWabAdapter.loadData(data.getRecords());
                }else {
                    nothing_views.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean fail(NewsListBean data, String json) {
                return false;
            }
        }, NewsListBean.class);
    }

    private void dolistener(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // list is assigned together with the adapter data, so row i maps to the same
                // record: a row whose record id is 431 starts LayDetialActivity with id "431".
                Intent intent = new Intent(LayItemActivity.this, LayDetialActivity.class).putExtra("id", list.get(i).getId() + "");
                startActivity(intent);
            }
        });
        go_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes catid so the search stays within this category; catName is not passed, so
                // LaySearchActivity reads it as null.
                Intent intent=new Intent(LayItemActivity.this,LaySearchActivity.class).putExtra("catid",catid);
                startActivity(intent);
            }
        });
    }
}
