package com.belvotia.cunli.ui.myitems;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatui.activity.GroupConversationActivity;
import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.ForWorkDetailBean;
import com.belvotia.cunli.bean.FriendsMycomments;
import com.belvotia.cunli.bean.GroupModelBean;
import com.belvotia.cunli.bean.MessNoBean;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.myitems.fragment.PraiseOrCommentActivity;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.Util;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息分类主页面
 */
public class UserMessageActivity extends BaseFrangmentActivity implements View.OnClickListener,
        RongIM.GroupInfoProvider, RongIM.UserInfoProvider {
    private LinearLayout back_lyt;

    private List<Fragment> fragments;
    /***
     * 消息界面
     **/
    private TextView tv_text1, tv_line1;
    /***
     * 通知界面
     **/
    private TextView tv_text2, tv_line2;
    /***
     * 消息列表的小红点 点赞评论页面
     **/
    private TextView zan_and_p_red;
    /***
     * 分组聊天
     **/
    private TextView tv_group_talk_count;
    /***
     * 我的消息
     **/
    private TextView mine_m_text;

    /***
     * 我的消息
     **/
    private RelativeLayout mine_m_rela;
    /***
     * 点赞评论
     **/
    private RelativeLayout pand_z_rela;
    /***
     * 分组聊天
     **/
    private RelativeLayout rl_group_talk;
    private int isUnRead = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_message);
        initViews();
        //设置用户信息提供者。
        RongIM.setUserInfoProvider(this, true);
        //设置群组信息的提供者。
        RongIM.setGroupInfoProvider(this, false);
        //会话列表界面UI的定制，显示个人单聊和群组
        ConversationListFragment listFragment = new ConversationListFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.conversationlist, listFragment);
        transaction.commit();
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false") //设置群组会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")//设置私聊会话非聚合显示
                .build();
        listFragment.setUri(uri);
    }

    private void initViews() {
        back_lyt = (LinearLayout) findViewById(R.id.back_lyt);

        tv_text1 = (TextView) findViewById(R.id.tv_text1);
        tv_line1 = (TextView) findViewById(R.id.tv_line1);

        tv_text2 = (TextView) findViewById(R.id.tv_text2);
        tv_line2 = (TextView) findViewById(R.id.tv_line2);

        zan_and_p_red = (TextView) findViewById(R.id.zan_and_p_red);
        tv_group_talk_count = (TextView) findViewById(R.id.tv_group_talk_count);

        pand_z_rela = (RelativeLayout) findViewById(R.id.pand_z_rela);
        mine_m_rela = (RelativeLayout) findViewById(R.id.mine_m_rela);
        mine_m_text = (TextView) findViewById(R.id.mine_m_text);
        rl_group_talk = (RelativeLayout) findViewById(R.id.rl_group_talk);

        tv_text1.setOnClickListener(this);
        tv_text2.setOnClickListener(this);
        back_lyt.setOnClickListener(this);
        pand_z_rela.setOnClickListener(this);
        rl_group_talk.setOnClickListener(this);
        zan_and_p_red.setOnClickListener(this);
        mine_m_rela.setOnClickListener(this);

        intpage();
        setSelect(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lyt:
                finish();
                break;
            case R.id.rl_group_talk:
                //分组聊天
                startActivity(new Intent(this,GroupConversationActivity.class));
                break;
            case R.id.pand_z_rela:
                //点赞评论的message
                startActivity(new Intent(this,PraiseOrCommentActivity.class));
                break;

            case R.id.mine_m_rela:
                //我的消息
                startActivity(new Intent(this,SystemMessageActivity.class).putExtra("isUnRead",isUnRead));
                break;

        }
    }

    private void intpage() {
    }

    public void publicsMessage() {
        Map<String, String> maps = new HashMap<>();

        if (NetUtil.isNetAvailable(UserMessageActivity.this)) {

            HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.SYSTEM_NO_READ), maps, new IRsCallBack<MessNoBean>() {
                @Override
                public void successful(MessNoBean data, String json) {
                    if (data != null && data.result) {
                        if (data.data == 0) {
                            mine_m_text.setVisibility(View.GONE);
                        } else {
                            mine_m_text.setVisibility(View.VISIBLE);
                            if (data.data > 99) {
                                mine_m_text.setText("99+");
                            } else {
                                mine_m_text.setText("" + data.data);

                            }
                            isUnRead =data.data;
                        }

                    }
                }

                @Override
                public boolean fail(MessNoBean data, String json) {
                    return false;
                }
            }, MessNoBean.class);
        }

    }


    private void setSelect(int i) {
        setTab(i);
    }

    /**
     * 设置选中的
     *
     * @param poistion
     */
    private void setTab(int poistion) {
        resetImgs();
        switch (poistion) {
            case 0:
                tv_text1.setTextColor(Color.parseColor("#252525"));
                tv_line1.setBackgroundColor(Color.parseColor("#252525"));
                break;

            case 1:
                tv_text2.setTextColor(Color.parseColor("#252525"));
                tv_line2.setBackgroundColor(Color.parseColor("#252525"));
                break;
            default:
                break;

        }

    }

    /**
     * 还原标签样式
     */
    private void resetImgs() {
        /***
         * 消息界面
         **/
        tv_text1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv_text1.setTextColor(Color.parseColor("#8B8B8B"));
        tv_line1.setBackgroundColor(Color.parseColor("#80ffffff"));
        /***
         * 通知界面
         *
         */
        tv_text2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv_text2.setTextColor(Color.parseColor("#8B8B8B"));
        tv_line2.setBackgroundColor(Color.parseColor("#80ffffff"));
    }

    /**************************
     * 点赞评论消息的消息数量
     ********************************/
    public void zan_messageNUm() {
        Map<String, String> maps = new HashMap<>();
        maps.put("catId", "4");
        maps.put("isRead", "0");
        maps.put("start", "0");
        maps.put("limit", "100");
        HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.SYSMESSAGEPAGE), maps, new IRsCallBack<FriendsMycomments>() {
            @Override
            public void successful(FriendsMycomments data, String json) {

                if (data != null && data.getRecords().size() > 0) {
                    zan_and_p_red.setVisibility(View.VISIBLE);
                    if (Util.ZANMESSAGR) {
                        if (data.getRecords().size() > 99) {
                            zan_and_p_red.setText("99+");
                        } else {
                            zan_and_p_red.setText("" + data.getRecords().size());
                        }
                    } else {
                        zan_and_p_red.setText("");
                    }

                } else {
                    zan_and_p_red.setVisibility(View.GONE);
                }
                System.out.println(json + "=======");
            }

            @Override
            public boolean fail(FriendsMycomments data, String json) {
                return false;
            }
        }, FriendsMycomments.class);

    }

    @Override
    protected void onResume() {
        super.onResume();
        zan_messageNUm();
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (conversations != null && conversations.size() > 0){
                    for (int i = 0;i < conversations.size();i++){
                        getGroupInfo(conversations.get(i).getTargetId());
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        }, Conversation.ConversationType.GROUP);

        publicsMessage();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        if (!userId.equals("rong")){
            String url = (HttpUrl.getUrl(HttpUrl.GETNAMEANDIMG)+ "&uid=" + userId);
            HttpManager.getDefault().get(url, null, new IRsCallBack<ForWorkDetailBean>() {
                @Override
                public void successful(ForWorkDetailBean data, String json) {
                    ForWorkDetailBean bean = new Gson().fromJson(json, ForWorkDetailBean.class);
                    if (bean != null && bean.code == 200 && bean.data != null) {
                        String name = bean.data.realname;
                        String img = bean.data.userImg;
                        if (img == null || img.equals("")){
                            img = "android.resource://" + getResources().getResourcePackageName(R.drawable.friends_noiv)
                                    + "/" + getResources().getResourceTypeName(R.drawable.friends_noiv) + "/"
                                    + getResources().getResourceEntryName(R.drawable.friends_noiv);
                        }
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, name == null? "" :name, Uri.parse(img)));
                    }
                }

                @Override
                public boolean fail(ForWorkDetailBean data, String json) {
                    return false;
                }
            });
        }
        return new UserInfo(PreferencesUtils.getString(this,"myRongid"),PreferencesUtils.getString(this,"myRongname"),Uri.parse(PreferencesUtils.getString(this,"myRongimg")));
    }

    @Override
    public Group getGroupInfo(final String groupId) {
        if (!groupId.equals("rong")){
            String url = (HttpUrl.getUrl(HttpUrl.GETGROUPINFO)+ "&groupId=" + groupId);
            HttpManager.getDefault().get(url, null, new IRsCallBack<GroupModelBean>() {
                @Override
                public void successful(GroupModelBean data, String json) {
                    GroupModelBean bean = new Gson().fromJson(json, GroupModelBean.class);
                    if (bean != null){
                        if (bean.resultInfo.resultCode .equals("0")){
                            if (bean != null && bean.data != null){
                                String name = bean.data.groupName;
                                String img = HttpUrl.PIC + "/pic/2018/08/4041a144-6953-475f-b859-11c99811d90e.png";
                                RongIM.getInstance().refreshGroupInfoCache(new Group(groupId, name == null ? "" : name, Uri.parse(img)));
                            }
                        }else if (bean.resultInfo.resultCode .equals("4004")){
                            RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupId);
                        }
                    }


                }

                @Override
                public boolean fail(GroupModelBean data, String json) {
                    return false;
                }
            });
        }
        return null;
    }
}
