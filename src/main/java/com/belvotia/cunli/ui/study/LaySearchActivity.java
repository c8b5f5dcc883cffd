/*
 * Searches content records by keyword. A search action from the keyboard hides it and calls
 * dojson, which posts the trimmed text with channelId "78", plus catId and token when present, to
 * the content URL. Focus changes swap between the header row (edlinear) and the search row with
 * its cancel text, and touches that reach the activity hide the keyboard and drop focus. Results
 * fill the LayWabAdapter and are kept in list so row taps open LayDetialActivity by record id,
 * while an empty result shows the nothing_view layout. catid is only set when the activity is
 * started from LayItemActivity.
 */
package com.belvotia.cunli.ui.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.belvotia.cunli.util.UtilesGone;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LaySearchActivity extends Activity {
    //标题框
    @Bind(R.id.edlinear)
    LinearLayout edlinear;

    //输入关键词
    @Bind(R.id.search_edit)
    EditText editText;

    //listview内容
    @Bind(R.id.lay_item_listview)
    ListView listView;
    //没有内容的布局
    @Bind(R.id.nothing_view)
    RelativeLayout relativeLayout;

    //输入搜索
    @Bind(R.id.search_first)
    RelativeLayout first_search;

    //适配器
    LayWabAdapter layWabAdapter;
    //模型
    private List<NewsListBean.RecordsBean> list;
    //搜索
    private String search_text=null;
    private boolean flot=false;

    private String catid;
    private String catName;

    @Bind(R.id.text_none)
    TextView textnone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_search_activity);
        ButterKnife.bind(this);
        if (getIntent()!=null){
            catid=getIntent().getStringExtra("catid");
            catName=getIntent().getStringExtra("catName");
        }
        layWabAdapter=new LayWabAdapter(this);
        listView.setAdapter(layWabAdapter);
        dolistener();
    }

    private void dojson(){
         // The text is read again here, so dojson always uses the box's current trimmed contents
         // even though the editor action also sets search_text.
         search_text = editText.getText().toString().trim();
        String token = PreferencesUtils.getString(LaySearchActivity.this, CLConfig.TOKEN);
        Map<String,String> dmap=new HashMap<>();
        // Without catid, as when opened from LayActivity, the request carries no catId key.
        if (catid != null) {
            dmap.put("catId", catid);
        }
        dmap.put("channelId","78");
        if (PreferencesUtils.getString(LaySearchActivity.this,CLConfig.TOKEN)!=null) {
            dmap.put("t",token);
        }
        // Blank or all-space input such as "  " trims to "" and sends no request, leaving the
        // previous results and empty view as they were.
        if (!"".equals(search_text) && search_text != null) {
            dmap.put("search", search_text);
            //日志中不输出token
            Map<String,String> logMap=new HashMap<>(dmap);
            logMap.remove("t");
        System.out.println(logMap+"^^^^^");
            HttpManager.getDefault().post(HttpUrl.CONTENT, dmap, new IRsCallBack<NewsListBean>() {
                @Override
                public void successful(NewsListBean data, String json) {
                    System.out.println(json+"&&&&&&&&&&"+catid+"((((("+search_text);
                    if (data != null && data.getRecords().size() > 0) {
                        // A hit hides the empty view that an earlier search without hits may have
                        // shown.
                        relativeLayout.setVisibility(View.GONE);
                        list = data.getRecords();
                        layWabAdapter.loadData(data.getRecords());
                    } else {
                        // With no hits the adapter keeps the previous search's rows, and list
                        // still matches them, so taps on those rows open the right records.
                        relativeLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public boolean fail(NewsListBean data, String json) {
                    return false;
                }
            }, NewsListBean.class);
        }
    }

    private void dolistener(){
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Losing focus with an empty box restores the header and hides the search row and
                // cancel text; if the box holds text, the search row stays visible.
                if (!b){
                    if ("".equals(editText.getText().toString())) {
                        edlinear.setVisibility(View.VISIBLE);
                        first_search.setVisibility(View.GONE);
                        textnone.setVisibility(View.GONE);
                    }
                }else{
                    // Gaining focus shows the search row and its cancel text in place of the
                    // header.
                    textnone.setVisibility(View.VISIBLE);
                    first_search.setVisibility(View.VISIBLE);
                    edlinear.setVisibility(View.GONE);
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME search action is consumed; other actions return false and the
                // editor handles them itself.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    UtilesGone.gonekey(LaySearchActivity.this, editText);
                    search_text = editText.getText().toString().trim();
                    dojson();
                    handled = true;
                }
                return handled;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i refers to list from the most recent non-empty result, the same records
                // shown in the adapter.
                Intent intent = new Intent(LaySearchActivity.this, LayDetialActivity.class).putExtra("id", list.get(i).getId() + "");
                startActivity(intent);
            }
        });
        textnone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before finishing, so it does not stay open over the
                // previous screen.
                UtilesGone.gonekey(LaySearchActivity.this,editText);
                finish();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs only for touches that no child view consumed. Clearing focus fires the focus
        // listener, which restores the header when the box is empty, and returning true consumes
        // the event.
        UtilesGone.gonekey(this, editText);
        editText.clearFocus();
        return true;
    }
}
