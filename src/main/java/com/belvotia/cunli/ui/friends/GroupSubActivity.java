/*
 * Shows a group's members as a pinyin-sorted list and lets the user pick some to remove. initViews
 * builds a comma-separated username string from exitingMembers and calls getData, which fetches
 * all profiles in one batch request and passes the parsed list to updateListUI. updateListUI gives
 * each contact a sort letter and installs the adapter. The adapter reports selection counts back
 * through click, while the static choicegroup list, readable through getChoicegroup, is what the
 * title button and the confirmation dialog act on. After confirmation, submembers starts one
 * worker thread per selected name and closes the page with RESULT_OK once the number of finished
 * workers matches the selection size.
 */
package com.belvotia.cunli.ui.friends;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.belvotia.cunli.R;
import com.belvotia.cunli.adapter.GroupSubAdapter;
import com.belvotia.cunli.bean.UserInfoBYhuanxinBean;
import com.belvotia.cunli.customview.CustomDialog;
import com.belvotia.cunli.customview.SideBar;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;

public class GroupSubActivity extends BaseFrangmentActivity implements GroupSubAdapter.Callback {
    private ListView telListView;
    private GroupSubAdapter adapterhotline;
    private TextView dialog;
    private SideBar sideBar;
    private Spinner search_ch;
    private EditText searchEt;
    private TextView btn;
    private TextView title_bar_name;
    private LinearLayout title_ll_back;

    private String[] search_choice = {"姓名", "地区"};
    private int search_sure;
    private String type;
    private String groupId;//群组id
    /**
     * Static so other classes can reach both lists through the getters below; initViews replaces
     * them with new empty lists each time the activity is created, which drops any earlier
     * selection.
     */
    private static ArrayList<String> choicehotline;
    private static ArrayList<String> choicegroup;
    /**
     * Counts removal workers that have run; submembers finishes the page when it equals
     * choicegroup.size().
     */
    private int delnum=0;
    private int grouplistsize;
    protected boolean isCreatingNewGroup;

    public static ArrayList<String> getChoicehotline() {
        return choicehotline;
    }

    public static ArrayList<String> getChoicegroup() {
        return choicegroup;
    }
    private List<String> exitingMembers;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        initViews();

    }

    /**
     * Comma-joined usernames sent as the username parameter of the batch profile request; it stays
     * empty until initViews fills it.
     */
    private String str_userId="";
    private void initViews() {
        groupId=getIntent().getStringExtra("groupId");
        title_ll_back = (LinearLayout) findViewById(R.id.title_ll_back);
        telListView = (ListView) findViewById(R.id.tel_list);
        searchEt = (EditText) findViewById(R.id.search_et);
        btn = (TextView) findViewById(R.id.title_right_btn);
        btn.setText("移除");
        title_bar_name = (TextView) findViewById(R.id.title_bar_name);
        choicehotline = new ArrayList<String>();
        choicegroup = new ArrayList<String>();
        title_bar_name.setText("群成员");
        btn.setVisibility(View.VISIBLE);
        // exitingMembers is assigned only here, so it is never null when the loop below runs.
        if (exitingMembers == null) {
            exitingMembers = new ArrayList<String>();
        }
        StringBuffer sb = new StringBuffer();
        for (String s : exitingMembers) {
            // The signed-in user's own Huanxin name is left out of the request. Example: members
            // a, me and b, with me signed in, give "a,b".
            if (!s.equals(CLApplication.getInstance().getUser_2().getHuanxinUserName())) {
                sb.append(s).append(",");
            }
        }
        // Drops the trailing comma left by the loop; the length check keeps an empty buffer from
        // throwing.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        str_userId=sb.toString();
        // Replaces the title set above; the count uses the full list size, so it includes the
        // signed-in user that the request string leaves out.
        title_bar_name.setText("移除群成员(" + exitingMembers.size()+ ")");
        // getData must run after str_userId is built because the request reads that field.
        getData();

        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With nothing selected the button does nothing, so the dialog only opens for a
                // non-empty selection.
                if (choicegroup.size() > 0) {
                    showDelDialog();
                }
            }
        });
        title_ll_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (adapterhotline == null) {
                    return;
                }
                // Uses only the first character of the touched letter; -1 means no contact starts
                // with it, and the list stays where it is.
                int position = adapterhotline.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    telListView.setSelection(position);
                }
            }
        });

    }

    //删除选中用户
    private void showDelDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(GroupSubActivity.this);
        builder.setMessage("确定要移除他们吗？");
        // The positive button is labeled cancel and only dismisses; removal is wired to the
        // negative button below.
        builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确认移除", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Starts one worker per selected name; showLoading is called on every pass, and
                // closeLoading runs when submembers sees the last worker finish.
                for (int i = 0; i < choicegroup.size(); i++) {
                    ResponseDialog.showLoading(GroupSubActivity.this, "删除群成员......");
                    submembers(choicegroup.get(i));
                }
            }
        });
        builder.create(false).show();
    }

    /**
     * 计数已处理的成员，全部处理完后关闭页面
     * @param username 移除的成员名称
     */
    private void submembers(final String username) {
        // Each call runs on its own thread and posts its check back to the UI thread, because the
        // dialog and finish must be touched there.
        new Thread(new Runnable() {
            public void run() {
                try {
                    delnum++;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Only the worker whose increment reaches the selection size closes
                            // the page. Example: with 3 names selected, counts 1 and 2 do nothing,
                            // and count 3 closes the loading dialog, sets RESULT_OK and finishes.
                            if(delnum==choicegroup.size()){
                                ResponseDialog.closeLoading();
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    });
                } catch (final Exception e) {
                    delnum++;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ResponseDialog.closeLoading();
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }
            }
        }).start();
    }

    //获取联系人的列表
    private void getData() {
        if (NetUtil.isNetAvailable(GroupSubActivity.this)) {
            ResponseDialog.showLoading(GroupSubActivity.this);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // All member names go in one request as a single comma-separated value; an empty
            // str_userId still sends the parameter.
            params.add(NetUtil.createParam("username", str_userId));
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().get(HttpUrl.BYHUANXINBATCH, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        System.out.println(content);
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic element type, so Gson builds
                        // UserInfoBYhuanxinBean objects rather than maps.
                        List<UserInfoBYhuanxinBean> peoples = gson.fromJson(content, new TypeToken<List<UserInfoBYhuanxinBean>>() {
                        }.getType());
                        System.out.printf("peoples" + peoples);
                        updateListUI(peoples);
                    } catch (JsonSyntaxException e) {
                        ToastUtils.ShowToastMessage("获取信息失败", GroupSubActivity.this);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    ToastUtils.ShowToastMessage("服务器异常", GroupSubActivity.this);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Closes the loading dialog after both success and failure.
                    ResponseDialog.closeLoading();
                }
            });
        } else {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
        }
    }

    //更新联系人列表
    private void updateListUI(List<UserInfoBYhuanxinBean> contacts) {
        //整理成群成员－为拼音
        for (UserInfoBYhuanxinBean contact : contacts) {
            String ss = "";
            // A null real name keeps the empty string, so the sort letter becomes "" instead of
            // throwing.
            if (contact.getRealname() != null) {
                // Converts the whole name to toneless pinyin with no separator, then uppercases
                // it; for example, 张三 becomes ZHANGSAN.
                ss = PinyinHelper.convertToPinyinString(contact.getRealname(), "", PinyinFormat.WITHOUT_TONE);
            }
            contact.setSortLetter(ss.toUpperCase());
        }
        // Sorting happens after every sort letter is set and uses the bean's natural ordering.
        Collections.sort(contacts);
        // A new adapter is built on each load; the side-bar listener reads this field, so letter
        // jumps start working from here.
        adapterhotline = new GroupSubAdapter(GroupSubActivity.this, contacts, 1);
        telListView.setAdapter(adapterhotline);
        telListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }


    @Override
    public void click(int choicenum) {
        if (choicenum != 0) {
            btn.setText("移除(" + choicenum + ")");
            btn.setBackgroundResource(R.drawable.reds_round);
        } else {
            btn.setText("移除");
            btn.setBackgroundResource(R.drawable.grays_rounds);
        }
    }

}
