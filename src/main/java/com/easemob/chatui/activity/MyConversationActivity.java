/*
 * Hosts a RongIM conversation whose type, target id and title come from the launching intent's
 * data URI. It registers itself with RongIM as location provider and conversation behavior
 * listener. The static myConversationActivity field holds the live instance so
 * GroupSettingActivity can close it after dissolving or leaving a group; onDestroy clears it. For
 * group chats a more button opens GroupSettingActivity. Portrait clicks open a user page, and both
 * location requests and location-message clicks go to BaiDuLocationActivity.
 */
package com.easemob.chatui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.ui.common.UserPageActivity;
import com.belvotia.cunli.ui.record.Tool;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

import java.util.Locale;

/**
 * 会话界面
 */
public class MyConversationActivity extends FragmentActivity implements RongIM.LocationProvider,
        RongIM.ConversationBehaviorListener{

    LinearLayout		back_lyt;
    LinearLayout show_more_lyt;
    TextView title_tv;
    /**
     * 会话类型
     */
    Conversation.ConversationType conversationType;

    String id;

    /**
     * Set in onCreate and nulled in onDestroy or by GroupSettingActivity; when two instances
     * exist, only the latest created is held.
     */
    public static MyConversationActivity myConversationActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_conversation);

        myConversationActivity = this;

        back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
        back_lyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //显示更多页面
        show_more_lyt = (LinearLayout)findViewById(R.id.show_more_lyt);
        show_more_lyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // targetId must parse as an int, otherwise this click throws
                // NumberFormatException.
                startActivity(new Intent(MyConversationActivity.this,
                        GroupSettingActivity.class)
                .putExtra("groupId",Integer.parseInt(id)));
            }
        });

        title_tv = (TextView)findViewById(R.id.title_tv);
        title_tv.setText(getIntent().getData().getQueryParameter("title"));

        id = getIntent().getData().getQueryParameter("targetId");

        RongIM.setLocationProvider(this);
        RongIM.setConversationBehaviorListener(this);

        // For example, a URI whose last path segment is "group" becomes GROUP and shows the more
        // button; a segment that names no ConversationType makes valueOf throw.
        conversationType = Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment().toUpperCase(Locale.US));
        if (conversationType.equals(Conversation.ConversationType.GROUP)){
            //群聊
            show_more_lyt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myConversationActivity =null;
    }

    @Override
    public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback locationCallback) {

        //回调被聊天界面需要的经纬度
        Tool.mLastLocationCallback = locationCallback;

        // The callback is kept in Tool.mLastLocationCallback for BaiDuLocationActivity to answer,
        // and FLAG_ACTIVITY_NEW_TASK lets the start run from whatever context RongIM passes.
        Intent intent = new Intent(context, BaiDuLocationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {

        // The RongIM user id is parsed as an int, so it must be numeric.
        startActivity(new Intent(context, UserPageActivity.class)
                .putExtra("uid", Integer.parseInt(userInfo.getUserId())));
        return true;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {

        MessageContent messageContent = message.getContent();
        //如果是位置消息，根据经纬度打开地图
        if (messageContent instanceof LocationMessage) {
            Intent intent = new Intent(MyConversationActivity.this, BaiDuLocationActivity.class);
            intent.putExtra("location", messageContent);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //启动地图
            MyConversationActivity.this.startActivity(intent);
        }

        // Returns false even after opening the map for a location message.
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }
}
