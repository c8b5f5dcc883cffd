/*
 * Shows a two-pane law library browser. The left list holds the top-level categories and the right
 * grid holds the selected category's children, and both are fetched from the same law URL with
 * typeId "9". onCreate wires the views and listeners, then requests parent id "0". That response
 * fills the list, takes its first entry as the current category and chains a second request for
 * that entry's children into the grid. Tapping a list row repeats the child request for that row.
 * Tapping a grid cell opens LayItemActivity for that child, and the "all" row opens it for the
 * current left selection held in name and catid.
 */
package com.belvotia.cunli.ui.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.LayAdapter;
import com.belvotia.cunli.adapter.LayAdapter2;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.model.LayFirstModel;
import com.belvotia.cunli.util.HttpUrl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LayActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    //法律图书馆的listView
    private ListView listView;
    //法律图书馆的gradview
    private GridView gridView;
    //模型
    private List<LayFirstModel.Lay> list;
    //listview的适配器
    private LayAdapter layAdapter;
    //gradview的适配器
    private LayAdapter2 layAdapter2;
    //gradview的数据
    private List<LayFirstModel.Lay> list_grad;
    //左边标题
    private TextView lay_textView;
    //进入搜索
    private RelativeLayout go_search;
    //输入搜索框的区域
    private LinearLayout edlinear;
    //进入左边列表的全部
    private RelativeLayout all_lay;
    //title区域
    private HeadRelyt headRelyt;
    /**
     * name and catid hold the left-list category currently shown in lay_textView; they stay null
     * until the first top-level response with data arrives, so tapping the "all" row before then
     * starts LayItemActivity with null extras.
     */
    private String name;
    private String catid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_fragment);
        listView= (ListView) findViewById(R.id.lay_listview);
        gridView= (GridView) findViewById(R.id.lay_gradview);
        lay_textView= (TextView) findViewById(R.id.change_lay_text);
        go_search= (RelativeLayout) findViewById(R.id.go_search);
        edlinear= (LinearLayout) findViewById(R.id.edlinear);
        all_lay= (RelativeLayout) findViewById(R.id.all_lay);
        headRelyt= (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarText("法律书库");
        listView.setOnItemClickListener(this);
        gridView.setOnItemClickListener(this);
        all_lay.setOnClickListener(this);
        headRelyt.onclick(this);
        // The grid adapter exists from the start and is refilled through loadData, while the list
        // adapter is only created once top-level data arrives.
        layAdapter2 = new LayAdapter2(this);
        gridView.setAdapter(layAdapter2);
        // Parent id "0" with flog true asks for the top-level categories; the child request is
        // started from that response, so the grid request always follows it.
        dojson("0",true);
        dolistener();
    }
    //监听输入搜索
    private void dolistener(){
        go_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(LayActivity.this,LaySearchActivity.class);
                startActivity(intent);

            }
        });
    }
    //flog为true时加载左边列表，否则加载右边分类
    private void dojson(String id, final boolean flog){

        Map<String,String> maps=new HashMap<String, String>();
        maps.put("parentId",id);
        maps.put("typeId","9");
        HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.LAW_URL), maps, new IRsCallBack<LayFirstModel>() {
            @Override
            public void successful(LayFirstModel data, String json) {
                // A null response or one whose result is false changes neither pane.
                if (data != null && data.result){
                    if (flog) {
                         if (data.data.size()>0){
                             list=data.data;
                             lay_textView.setText(list.get(0).catName);
                             name=list.get(0).catName;
                             catid=list.get(0).catId+"";
                             // Loads the grid for the first category: a first entry with catId 12
                             // sends parentId "12" with flog false.
                             dojson(list.get(0).catId+"",false);
                             // The index 0 is the same position whose category was just put in the
                             // title and requested for the grid.
                             layAdapter = new LayAdapter(LayActivity.this, list, 0);
                             listView.setAdapter(layAdapter);
                         }
                    }else{
                        // An empty child list clears the grid, so a category with no children
                        // shows none of its predecessor's items.
                        list_grad = data.data;
                        // list_grad must be the same list handed to the grid adapter, because grid
                        // taps index into list_grad by position.
                        layAdapter2.loadData(list_grad);
                    }
                }
                // The raw response is printed on every success callback, including ones with
                // result false.
                System.out.println(json+"&&&&&");
            }

            @Override
            public boolean fail(LayFirstModel data, String json) {
                return false;
            }
        }, LayFirstModel.class);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Both the list and the grid share this listener, so the view id decides which pane was
        // tapped.
        switch (adapterView.getId()){
            case R.id.lay_listview:
                lay_textView.setText(list.get(i).catName);
                name=list.get(i).catName;
                catid=list.get(i).catId+"";
                // The adapter is given the new position and refreshed before the child request is
                // sent.
                layAdapter.setSeclection(i);
                layAdapter.notifyDataSetChanged();
                // The grid keeps its old items until this request's response replaces list_grad
                // and the adapter data.
                dojson(list.get(i).catId+"",false);
                break;
            case R.id.lay_gradview:
                Intent intent=new Intent(this,LayItemActivity.class);
                // Position i indexes list_grad, the list last given to layAdapter2, so both stay
                // aligned.
                intent.putExtra("catid",list_grad.get(i).catId+"");
                intent.putExtra("catName",list_grad.get(i).catName);
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_lyt:
                finish();
                break;
            // catid and name come from the last left-list selection, so this opens the item list
            // for that category rather than for a grid child.
            case R.id.all_lay:
                Intent intent=new Intent(this,LayItemActivity.class);
                intent.putExtra("catid",catid);
                intent.putExtra("catName",name);
                startActivity(intent);
                break;
        }
    }
}
