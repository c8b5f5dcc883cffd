/*
 * Shows one content item chosen by the "id" extra. onCreate binds the header views, passes an
 * empty title to the parent's bar and calls dojson, which posts the id, plus a stored token when
 * present, to the content-view URL. The success callback fills the title, view count and category
 * name, and loads the HTML body into the WebView.
 */
package com.belvotia.cunli.ui.study;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ContentDetailBean;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;

public class LayDetialActivity extends TitleActivity {


    //需要用的webview
    private WebView webView;
    //需要的标题
    private TextView title_tv;
    //需要的浏览次数
    private TextView views_tv;
    //需要的法律名称
    private TextView catname_tv;
    //传过来的id
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_detial);

        webView= (WebView) findViewById(R.id.lay_detail_web);
        title_tv= (TextView) findViewById(R.id.title_tv);
        views_tv= (TextView) findViewById(R.id.views_tv);
        catname_tv= (TextView) findViewById(R.id.catname_tv);

        if (getIntent()!=null){
            // Without the extra, id stays null and is still put into the request map.
            id=getIntent().getStringExtra("id");
        }
        settitle("");
        dojson();
    }
    private void dojson(){
        // The map gets "t" only when a token is stored; without one the request carries no t key
        // at all.
        String token = PreferencesUtils.getString(LayDetialActivity.this, CLConfig.TOKEN);
        Map<String,String> map=new HashMap<>();
        map.put("id",id);
        if (PreferencesUtils.getString(LayDetialActivity.this,CLConfig.TOKEN)!=null) {
            map.put("t", token);
        }
        HttpManager.getDefault().post(HttpUrl.CONTENTVIEW, map, new IRsCallBack<ContentDetailBean>() {
            @Override
            public void successful(ContentDetailBean data, String json) {
                // The title is only replaced when non-empty, so an empty or null title leaves
                // title_tv as the layout set it.
                if (data.getTitle()!=null && !"".equals(data.getTitle())){
                    //设置标题
                    title_tv.setText(data.getTitle());
                }
                // A view count of 35 is shown as "35阅读".
                views_tv.setText(data.getViewCount()+"阅读");
                catname_tv.setText(data.getCatName());
                // loadDataWithBaseURL takes the body as is, so percent and hash characters stay
                // intact. The UTF-8 encoding keeps non-ASCII text readable.
                webView.loadDataWithBaseURL(null,data.getTxt(),"text/html","UTF-8",null);
                // The raw response is printed on each successful call.
                System.out.println(json+"&&&&&&&");

            }

            @Override
            public boolean fail(ContentDetailBean data, String json) {
                return false;
            }
        }, ContentDetailBean.class);
    }
}
