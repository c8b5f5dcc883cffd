/*
 * Shows and edits the settings of one group chat whose id arrives as the "groupId" int extra.
 * onCreate wires the views and click handlers, and each onResume calls getGroupInfo. That method
 * loads the group from the server and fills in the name, member count, mute toggle and member
 * grid. It also uses the admin and original flags to decide whether renaming and a dissolve or
 * quit button are offered. The mute toggle, dissolve and quit actions post the stored token and
 * group id; on a resultCode of "0" they update RongIM, and dissolve and quit also close the open
 * MyConversationActivity and this screen.
 */
package com.easemob.chatui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.easemob.chatui.adapter.GroupMemberGVAdapter;
import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.GroupListBean;
import com.belvotia.cunli.bean.GroupModelBean;
import com.belvotia.cunli.customview.CustomLikeIOSDialog;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.yzdetils.ReportActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群聊设置
 */

public class GroupSettingActivity extends Activity {

    LinearLayout	back_lyt;

    /**
     * Grid of member avatars whose positions map onto userList, with the two indexes at and just
     * past the end of the list reserved for the add and manage actions.
     */
    GridView gv;
    /**
     * 群ID
     */
    int groupId;
    /**
     * 群人数统计
     */
    TextView tv_count;
    /**
     * 群昵称
     */
    TextView tv_groupname;
    /**
     * 全部成员
     */
    RelativeLayout rl_allmember;
    /**
     * 群聊名称
     */
    RelativeLayout rl_groupname;
    /**
     * 举报群聊
     */
    RelativeLayout rl_report;
    /**
     * 有群管理权限时显示
     */
    ImageView iv_groupname;

    /**
     * 群消息开关
     */
    ToggleButton tb;
    /**
     * 底部按钮
     */
    Button bt;

    /**
     * 用户list
     */
    List<GroupModelBean.Data.GroupUser> userList;
    /**
     * Fed the member list by replaceAll in getGroupInfo, and switched into manager mode by
     * setManager(true) when the server reports the current user as admin.
     */
    GroupMemberGVAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_setting);

        back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
        back_lyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Defaults to 0 when the extra is missing; the id is sent as a decimal string in every
        // request and used as the RongIM group target id.
        groupId = getIntent().getIntExtra("groupId",0);

        //初始化控件
        gv = (GridView) findViewById(R.id.gv);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_groupname = (TextView)findViewById(R.id.tv_groupname);
        rl_allmember = (RelativeLayout)findViewById(R.id.rl_allmember);
        rl_allmember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //全部成员
                startActivity(new Intent(GroupSettingActivity.this,GroupMemberListActivity.class)
                        .putExtra("groupId",groupId));
            }
        });
        rl_groupname = (RelativeLayout)findViewById(R.id.rl_groupname);
        rl_report = (RelativeLayout) findViewById(R.id.rl_report);
        rl_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //群聊举报
                startActivity(new Intent(GroupSettingActivity.this, ReportActivity.class)
                                .putExtra("t_uid", groupId)
                                .putExtra("targetId", groupId)
                                .putExtra("mtype",1)
                );

            }
        });

        iv_groupname =(ImageView)findViewById(R.id.iv_groupname);
        tb = (ToggleButton) findViewById(R.id.tb);
        // Runs on every check change, including the programmatic setChecked(true) in getGroupInfo,
        // so loading a group the server reports as muted also sends a type-1 request.
        tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // When offline only a toast is shown and the toggle keeps its new checked state;
                // no request is made.
                if (NetUtil.isNetAvailable(GroupSettingActivity.this))
                {
                    ResponseDialog.showLoading(GroupSettingActivity.this);
                    Map<String, String> map = new HashMap<>();

                    // The session token saved under CLConfig.TOKEN travels under key "t",
                    // alongside the group id and the type flag.
                    map.put("t", PreferencesUtils.getString(GroupSettingActivity.this, CLConfig.TOKEN));
                    map.put("groupId", "" + groupId);
                    //选中时为1，否则为2
                    map.put("type", isChecked ? "1" : "2");

                    HttpManager.getDefault().post(HttpUrl.GROUPMESSAGEUNTIP, map, new IRsCallBack<GroupListBean>() {

                        @Override
                        public void successful(GroupListBean data, String json) {

                            ResponseDialog.closeLoading();
                            // The raw json is parsed again with Gson instead of using the data
                            // argument; only a resultCode of "0" counts as success.
                            GroupListBean t = new Gson().fromJson(json, GroupListBean.class);
                            if (t != null) {
                                if (t.resultInfo.resultCode.equals("0")) {

                                    //刷新群聊缓存
                                    String img = "android.resource://"
                                            + getResources().getResourcePackageName(R.drawable.ic_group)
                                            + "/" + getResources().getResourceTypeName(R.drawable.ic_group)
                                            + "/" + getResources().getResourceEntryName(R.drawable.ic_group);

                                    RongIM.getInstance().refreshGroupInfoCache(new Group(""+groupId,
                                            tv_groupname.getText().toString(),
                                            Uri.parse(img)));

                                } else {
                                    // A non-zero result code shows the server's resultMsg as a
                                    // toast and leaves the RongIM cache untouched.
                                    ToastUtils.ShowToastMessage(t.resultInfo.resultMsg, GroupSettingActivity.this);
                                }
                            }
                        }

                        @Override
                        public boolean fail(GroupListBean data, String json) {
                            return false;
                        }
                    });
                }else{

                    ToastUtils.ShowToastMessage("网络连接错误", GroupSettingActivity.this);
                }
            }
        });
        bt = (Button) findViewById(R.id.bt);

        rl_groupname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the displayed name as a CharSequence extra; this row only reacts to clicks
                // after getGroupInfo has enabled it.
                startActivity(new Intent(GroupSettingActivity.this,
                        RegGroupNameActivity.class)
                .putExtra("groupId", groupId)
                        .putExtra("groupName", tv_groupname.getText())
                );
            }
        });

        // Renaming stays disabled until getGroupInfo finds that the user is an admin of a group
        // not flagged original.
        rl_groupname.setEnabled(false);

        // Starts empty, so grid clicks that arrive before the first load compare positions against
        // a size of 0.
        userList = new ArrayList<GroupModelBean.Data.GroupUser>();
        adapter = new GroupMemberGVAdapter(this);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Example with 5 members: position 5 opens GroupMemberRegActivity in add mode
                // (isAdd true), position 6 opens it without isAdd for management, and positions 0
                // to 4 open that member's UserPageActivity by userId.
                if (position == userList.size()) {

                    //添加群成员
                    startActivity(new Intent(GroupSettingActivity.this, GroupMemberRegActivity.class)
                            .putExtra("groupId", groupId)
                            .putExtra("isAdd", true)
                    );
                    return;
                } else if ((position-1) == userList.size()) {

                    //群管理开启包括移除界面
                    startActivity(new Intent(GroupSettingActivity.this, GroupMemberRegActivity.class)
                            .putExtra("groupId", groupId));
                    return;
                } else {
                    startActivity(new Intent(GroupSettingActivity.this, UserPageActivity.class)
                            .putExtra("uid", userList.get(position).userId));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloading on every resume picks up renames, member changes and mute changes made in the
        // screens started from here, at the cost of one request and one loading dialog per return.
        super.onResume();
        //获取群信息
        getGroupInfo();
    }

    /**
     * 获取群信息
     */
    private void getGroupInfo() {

        if (NetUtil.isNetAvailable(GroupSettingActivity.this))
        {
            ResponseDialog.showLoading(GroupSettingActivity.this);
            // Unlike the POST actions, this is a GET with groupId appended to the URL and no token
            // map passed.
            String url = HttpUrl.getUrl(HttpUrl.GETGROUPINFO)
                    + "&groupId=" + groupId;

            HttpManager.getDefault().get(url, null, new IRsCallBack<GroupModelBean>() {

                @Override
                public void successful(GroupModelBean data, String json) {

                    // A null parse result skips every view update, but the loading dialog is still
                    // closed at the end of this callback.
                    GroupModelBean t = new Gson().fromJson(json, GroupModelBean.class);
                    if (t != null) {
                        if (t.resultInfo.resultCode.equals("0")) {

                            if (t.data != null) {
                                // Admins always get manager mode in the grid, whatever the
                                // original flag says.
                                if (t.data.admin) {
                                    adapter.setManager(true);
                                    //群管理
                                    if (!t.data.original) {
                                        // Only for an admin of a group not flagged original: shows
                                        // the rename arrow, enables the rename row and turns the
                                        // bottom button into dissolve.
                                        iv_groupname.setVisibility(View.VISIBLE);
                                        rl_groupname.setEnabled(true);
                                        bt.setVisibility(View.VISIBLE);
                                        bt.setText("解散群聊");

                                        // Each resume installs a fresh listener;
                                        // setOnClickListener keeps only the last one, so repeated
                                        // loads do not stack handlers.
                                        bt.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(GroupSettingActivity.this);
                                                builder.setMessage("确定要解散此群聊吗？");
                                                // The positive button is labelled cancel and only
                                                // dismisses; the destructive confirmation sits on
                                                // the negative button.
                                                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });

                                                builder.setNegativeButton("确认解散", new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();


                                                        // The network is checked after the dialog closes, so
                                                        // being offline only shows a toast and nothing is
                                                        // sent.
                                                        if (NetUtil.isNetAvailable(GroupSettingActivity.this))
                                                        {
                                                            ResponseDialog.showLoading(GroupSettingActivity.this);
                                                            Map<String, String> map = new HashMap<>();

                                                            map.put("t", PreferencesUtils.getString(GroupSettingActivity.this, CLConfig.TOKEN));
                                                            map.put("groupId", "" + groupId);
                                                            HttpManager.getDefault().post(HttpUrl.OVERGROUP, map, new IRsCallBack<GroupListBean>() {

                                                                @Override
                                                                public void successful(GroupListBean data, String json) {

                                                                    ResponseDialog.closeLoading();
                                                                    GroupListBean t = new Gson().fromJson(json, GroupListBean.class);
                                                                    if (t != null) {
                                                                        // On success the order is: toast, remove the RongIM
                                                                        // conversation, close the chat screen, then finish
                                                                        // this screen.
                                                                        if (t.resultInfo.resultCode.equals("0")) {

                                                                            ToastUtils.showCustomToast2(GroupSettingActivity.this,
                                                                                    "", R.drawable.copy_ok, "已解散", "");

                                                                            //清除这个聊天
                                                                            RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, "" + groupId);

                                                                            // Closes the chat screen held in the static field
                                                                            // and clears the field, so finishing here does not
                                                                            // return the user to the chat of a dissolved group.
                                                                            if (MyConversationActivity.myConversationActivity != null) {

                                                                                MyConversationActivity.myConversationActivity.finish();
                                                                                MyConversationActivity.myConversationActivity =null;
                                                                            }

                                                                            finish();

                                                                        } else {
                                                                            ToastUtils.ShowToastMessage(t.resultInfo.resultMsg, GroupSettingActivity.this);
                                                                        }
                                                                    }
                                                                }

                                                                @Override
                                                                public boolean fail(GroupListBean data, String json) {
                                                                    return false;
                                                                }
                                                            });

                                                        }else{

                                                            ToastUtils.ShowToastMessage("网络连接错误", GroupSettingActivity.this);
                                                        }
                                                    }
                                                });

                                                builder.create(false).show();
                                            }
                                        });
                                    }

                                } else {

                                    //群员
                                    if (!t.data.original) {
                                        // Plain members of a group not flagged original get a quit
                                        // button; they never get rename rights or manager mode.
                                        bt.setVisibility(View.VISIBLE);
                                        bt.setText("退出群聊");
                                        bt.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(GroupSettingActivity.this);
                                                builder.setMessage("确定要退出此群聊吗？");
                                                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });

                                                builder.setNegativeButton("确认退出", new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();

                                                        //退出群聊
                                                        if (NetUtil.isNetAvailable(GroupSettingActivity.this))
                                                        {
                                                            ResponseDialog.showLoading(GroupSettingActivity.this);
                                                            Map<String, String> map = new HashMap<>();

                                                            map.put("t", PreferencesUtils.getString(GroupSettingActivity.this, CLConfig.TOKEN));
                                                            map.put("groupId", "" + groupId);
                                                            // The current user's id from CLApplication is sent
                                                            // as the only entry in userIds.
                                                            map.put("userIds", "" + CLApplication.getInstance().getUser_2().getId());

                                                            HttpManager.getDefault().post(HttpUrl.QUITGROUP, map, new IRsCallBack<GroupListBean>() {

                                                                @Override
                                                                public void successful(GroupListBean data, String json) {

                                                                    ResponseDialog.closeLoading();
                                                                    GroupListBean t = new Gson().fromJson(json, GroupListBean.class);
                                                                    if (t != null) {
                                                                        if (t.resultInfo.resultCode.equals("0")) {

                                                                            ToastUtils.showCustomToast2(GroupSettingActivity.this,
                                                                                    "", R.drawable.copy_ok, "已退出", "");

                                                                            //清除这个聊天
                                                                            RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, "" + groupId);

                                                                            // Same teardown as dissolving: the conversation is
                                                                            // removed and the chat screen closed before this
                                                                            // screen finishes.
                                                                            if (MyConversationActivity.myConversationActivity != null) {

                                                                                MyConversationActivity.myConversationActivity.finish();
                                                                                MyConversationActivity.myConversationActivity =null;
                                                                            }

                                                                            finish();

                                                                        } else {
                                                                            ToastUtils.ShowToastMessage(t.resultInfo.resultMsg, GroupSettingActivity.this);
                                                                        }
                                                                    }

                                                                }

                                                                @Override
                                                                public boolean fail(GroupListBean data, String json) {
                                                                    return false;
                                                                }
                                                            });


                                                        }else{

                                                            ToastUtils.ShowToastMessage("网络连接错误", GroupSettingActivity.this);
                                                        }
                                                    }
                                                });

                                                builder.create(false).show();
                                            }
                                        });
                                    }
                                }

                                // Only a true mute flag changes the toggle; a false flag leaves it
                                // as it is. Checking it here also runs the toggle listener set in
                                // onCreate.
                                if (t.data.mute) {
                                    tb.setChecked(true);
                                }
                                tv_groupname.setText(t.data.groupName);
                                tv_count.setText("全部群成员(" + t.data.userCount + ")");
                                // The field is replaced by the server's list before replaceAll, so
                                // grid click positions index the same list the adapter shows.
                                userList = t.data.userList;
                                adapter.replaceAll(userList);
                            }
                        } else {
                            ToastUtils.ShowToastMessage(t.resultInfo.resultMsg, GroupSettingActivity.this);
                        }
                    }

                    // Runs on every successful callback, whether the parse gave null, a non-zero
                    // code or a full update.
                    ResponseDialog.closeLoading();
                }

                @Override
                public boolean fail(GroupModelBean data, String json) {
                    return false;
                }
            });

        }else {
            // Offline resumes leave the views showing whatever the last successful load put there.
            ToastUtils.ShowToastMessage("网络连接错误", GroupSettingActivity.this);
        }
    }
}
