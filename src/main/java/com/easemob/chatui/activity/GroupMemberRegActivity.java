/*
 * Lets the user pick group members to add to or remove from a group, with the mode and group set
 * by the isAdd and groupId Intent extras. onCreate sets up a search box, an alphabet side bar and
 * the list. getList then fetches candidates filtered by the search text, gives each a Pinyin sort
 * key, sorts them and hands them to the adapter. The chosen ids live in the static userIdsChoosed,
 * which is reset on create and destroy. Tapping the confirm area sends them through submit,
 * directly when adding and after a confirmation dialog when removing.
 */
package com.easemob.chatui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatui.adapter.GroupMemberRegAdapter;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.GroupListBean;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.customview.SideBar;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupMemberRegActivity extends Activity {
    GroupMemberRegAdapter adapter;
    ListView tel_list;
    LinearLayout back_lyt,show_more_lyt;
    List<GroupListBean.Data> list;
    SideBar sideBar;
    EditText et_search;
    /**
     * Static so other classes can read the current mode; it is set from the Intent on every create
     * and defaults to false.
     */
    public static boolean isAdd;
    /**
     * Read as ids with one comma before each id, since submit drops the first character and the
     * confirm check counts ids by commas. An empty string means nothing is chosen.
     */
    public static String userIdsChoosed;
    int groupId;
    TextView tv_cancer,title_tv,tv_done,tv_more;
    RelativeLayout rl_search,tr_edlinear;
    View search_show_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_reg);
        isAdd = getIntent().getBooleanExtra("isAdd",false);
        groupId =getIntent().getIntExtra("groupId",0);
        userIdsChoosed = "";
        back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
        back_lyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        show_more_lyt = (LinearLayout) findViewById(R.id.show_more_lyt);
        show_more_lyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts ids by their separators. ",12,34" splits into three parts, giving 2. The
                // empty string set in onCreate splits into one part, giving 0, so the tap does
                // nothing.
                if(userIdsChoosed.split(",").length-1 !=0){
                    if(isAdd == true){
                        submit();
                    }else{
                        CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(GroupMemberRegActivity.this);
                        builder.setMessage("确定要移除他们吗？");
                        // The positive button is labelled cancel and only closes the dialog; the
                        // negative button closes it and performs the removal.
                        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.setNegativeButton("确认移除", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                submit();
                            }
                        });
                        builder.create(false).show();
                    }
                }
            }
        });
        et_search = (EditText) findViewById(R.id.et_search);
        tv_cancer = (TextView) findViewById(R.id.tv_cancer);
        tr_edlinear = (RelativeLayout) findViewById(R.id.tr_edlinear);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        search_show_line = findViewById(R.id.search_show_line);
        tr_edlinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the overlay reveals the real search field, and the keyboard is then
                // requested for that field.
                tr_edlinear.setVisibility(View.GONE);
                InputMethodManager inputManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_search,InputMethodManager.RESULT_SHOWN);
            }
        });
        tv_cancer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With text present, the first tap only clears it and resets the label. A tap on
                // an empty field closes search, hides the keyboard and reloads the unfiltered
                // list.
                if(et_search.length() >0){
                    et_search.setText("");
                    tv_cancer.setText("取消");
                }else{
                    tr_edlinear.setVisibility(View.VISIBLE);
                    InputMethodManager inputManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(et_search.getWindowToken(),0);
                    getList();
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    getList();
                }
                // Returning true consumes every editor action, not only search.
                return true;
            }
        });
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (adapter != null) {
                    // The adapter maps the touched letter to the first row of that section. -1
                    // means no member starts with it, so the list stays where it is.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        tel_list.setSelection(position);
                    }
                }

            }
        });
        title_tv = (TextView) findViewById(R.id.title_tv);
        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_done = (TextView) findViewById(R.id.tv_done);
        // Add mode shows the search bar, its divider and tv_more. Remove mode keeps the layout's
        // defaults and only relabels the title and the action text.
        if(isAdd ==true){
            rl_search.setVisibility(View.VISIBLE);
            search_show_line.setVisibility(View.VISIBLE);
            title_tv.setText("添加群成员");
            tv_more.setVisibility(View.VISIBLE);
        }else {
            tv_done.setText("移除");
            title_tv.setText("移除群成员");
        }
        tel_list = (ListView) findViewById(R.id.tel_list);
        list = new ArrayList<>();
        adapter = new GroupMemberRegAdapter(GroupMemberRegActivity.this,list,tv_done);
        tel_list.setAdapter(adapter);
        getList();
    }
    private void submit() {
        if(NetUtil.isNetAvailable(this)){
            ResponseDialog.showLoading(this);
            Map<String,String> map = new HashMap<>();
            // The request carries the stored login token as t, the group id, and the chosen ids
            // without their first character; for example, ",12,34" is sent as "12,34".
            map.put("t", PreferencesUtils.getString(this, CLConfig.TOKEN));
            map.put("groupId",""+groupId);
            map.put("userIds",userIdsChoosed.substring(1));
            // isAdd picks the endpoint: join when adding, quit when removing.
            HttpManager.getDefault().post(isAdd ? HttpUrl.JOINGROUP : HttpUrl.QUITGROUP, map, new IRsCallBack<GroupListBean>() {
                @Override
                public void successful(GroupListBean data, String json) {
                    ResponseDialog.closeLoading();
                    GroupListBean data1 = new Gson().fromJson(json,GroupListBean.class);
                    if (data1 != null) {
                        // Only result code "0" counts as success: a toast is shown and the screen
                        // closes. Any other code shows the server's message and the screen stays
                        // open.
                        if(data1.resultInfo.resultCode.equals("0")){
                            ToastUtils.showCustomToast2(GroupMemberRegActivity.this,"", R.drawable.copy_ok,"完成", "");
                            finish();
                        }else{
                            ToastUtils.ShowToastMessage(data1.resultInfo.resultMsg, GroupMemberRegActivity.this);
                        }
                    }
                }

                @Override
                public boolean fail(GroupListBean data, String json) {
                    return false;
                }
            });
        }else{
            ToastUtils.ShowToastMessage("网络连接错误", this);
        }
    }

    private void getList() {
        if(NetUtil.isNetAvailable(this)){
            ResponseDialog.showLoading(this);
            // The search text is URL-encoded; type is 1 when adding and 2 when removing, and
            // filterSelf=1 is always sent.
            String url = HttpUrl.getUrl(HttpUrl.GETGROUPMEMBER)+"&groupId="+groupId+"&searchName="+Uri.encode(et_search.getText().toString().trim())+"&type="+(isAdd == true ? 1 : 2)+"&filterSelf=1";
            HttpManager.getDefault().get(url, null, new IRsCallBack<GroupListBean>() {
                @Override
                public void successful(GroupListBean data, String json) {
                    GroupListBean data1 = new Gson().fromJson(json,GroupListBean.class);
                    if(data1 !=null){
                        if(data1.resultInfo.resultCode.equals("0")){
                            if(data1.data !=null){
                                // list is replaced by each response, so every search starts from
                                // the server's result rather than filtering the previous list.
                                list = data1.data;
                                for(int i=0;i<list.size();i++){
                                    String sortString = "";
                                    if (list.get(i) != null) {
                                        if (list.get(i).userName != null) {
                                            // sortLetter is the whole tone-less Pinyin of the name
                                            // in upper case, so a name read as zhang san sorts as
                                            // ZHANGSAN. A null name or an empty conversion gets
                                            // "1" instead.
                                            sortString = PinyinHelper.convertToPinyinString(list.get(i).userName, "",
                                                    PinyinFormat.WITHOUT_TONE);
                                        }
                                        if (!"".equals(sortString) && sortString.toUpperCase() != null && !"".equals(sortString.toUpperCase())) {
                                            list.get(i).sortLetter = sortString.toUpperCase();
                                        } else {
                                            list.get(i).sortLetter = "1";
                                        }
                                    }else {
                                        // Null entries are removed from the list before it is
                                        // sorted and shown.
                                        list.remove(i);
                                    }
                                }
                                // The order comes from the Data type's comparison. If sorting
                                // throws, the trace is printed and the list is still handed to the
                                // adapter.
                                try {
                                    Collections.sort(list);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                adapter.replaceAll(list);
                            }
                        }else{
                            ToastUtils.ShowToastMessage(data1.resultInfo.resultMsg, GroupMemberRegActivity.this);
                        }
                    }
                    // Closes the loading dialog that getList opened, once any response has been
                    // parsed.
                    ResponseDialog.closeLoading();
                }

                @Override
                public boolean fail(GroupListBean data, String json) {
                    return false;
                }
            });
        }else{
            ToastUtils.ShowToastMessage("网络连接错误", this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared selection so that a later instance, or another class reading the
        // field, does not see stale ids.
        userIdsChoosed = "";
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch decides whether to hide the keyboard; the event is then passed
        // on as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions follow the default Activity path: the window gets them first, and
        // onTouchEvent handles any the window leaves unhandled.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
    public  boolean isShouldHideInput(View v, MotionEvent event) {
        boolean flag = false;
        // Only a focused EditText can cause hiding; any other view, or no focused view, returns
        // false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are exclusive. For a field at left 20 and top 100 that is 300 wide and 40
            // high, a touch at x 20 or at y 140 counts as outside and hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                flag = false;
            } else {
                flag = true;
            }
        }
        return flag;
    }
}
