/*
 * Lists the chat groups of the signed-in user and opens a RongIM group conversation when one is
 * tapped. Each onResume calls getGroups, which POSTs the stored token to the group-list endpoint
 * through HttpManager. A reply replaces the list adapter with a new GroupAdapter. GroupAdapter
 * binds each GroupListBean.Data to a row showing the group name, the village name and the head
 * image. The list's empty view covers both the empty reply and the time before any reply arrives.
 */
package com.easemob.chatui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.GroupListBean;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * 分组聊天 (message centre): the chat groups the user belongs to; a tap opens the group's
 * conversation.
 */
public class GroupConversationActivity extends Activity {

    private ListView listView;
    private TextView emptyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_conversation);
        findViewById(R.id.back_lyt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.group_lv);
        emptyTv = (TextView) findViewById(R.id.empty_tv);
        // The empty view is shown whenever the adapter is absent or has no rows.
        listView.setEmptyView(emptyTv);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupListBean.Data group = (GroupListBean.Data) parent.getItemAtPosition(position);
                // The conversation target is groupId turned into a string, and the title is
                // groupName.
                RongIM.getInstance().startConversation(GroupConversationActivity.this,
                        Conversation.ConversationType.GROUP, "" + group.groupId, group.groupName);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after the user returns from a conversation.
        getGroups();
    }

    private void getGroups() {
        // With no network a toast is shown and the list already on screen is kept.
        if (!NetUtil.isNetAvailable(this)) {
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        // The request carries the saved login token under the key "t".
        map.put("t", PreferencesUtils.getString(this, CLConfig.TOKEN));
        HttpManager.getDefault().post(HttpUrl.GETGROUPLIST, map, new IRsCallBack<GroupListBean>() {
            @Override
            public void successful(GroupListBean data, String json) {
                // A reply that arrives after the activity has started finishing is ignored, so its
                // views are not touched.
                if (isFinishing()) {
                    return;
                }
                // Any resultCode other than "0" shows the server's message, and the code still
                // goes on to display whatever list came back.
                if (data != null && data.resultInfo != null && !"0".equals(data.resultInfo.resultCode)) {
                    ToastUtils.ShowToastMessage(data.resultInfo.resultMsg, GroupConversationActivity.this);
                }
                // A null body or a null list becomes an empty list, which makes the empty view
                // appear.
                List<GroupListBean.Data> groups = data == null || data.data == null
                        ? new ArrayList<GroupListBean.Data>() : data.data;
                listView.setAdapter(new GroupAdapter(groups));
                // The empty-list message is set only after a reply arrives. Until then emptyTv
                // shows the text its layout gives it.
                emptyTv.setText("还没有加入任何群组");
            }

            @Override
            public boolean fail(GroupListBean data, String json) {
                // On failure the list on screen is left unchanged.
                return false;
            }
        }, GroupListBean.class);
    }

    private class GroupAdapter extends ArrayAdapter<GroupListBean.Data> {
        GroupAdapter(List<GroupListBean.Data> groups) {
            // The resource id 0 is passed because getView inflates its own rows.
            super(GroupConversationActivity.this, 0, groups);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_group_conversation, parent, false);
            }
            // Every field is set on each bind because a recycled row still holds the previous
            // group's values. A null villageName shows as empty text.
            GroupListBean.Data group = getItem(position);
            ((TextView) convertView.findViewById(R.id.group_name_tv)).setText(group.groupName);
            ((TextView) convertView.findViewById(R.id.village_name_tv)).setText(
                    group.villageName == null ? "" : group.villageName);
            ImageView head = (ImageView) convertView.findViewById(R.id.group_head_iv);
            // With no head URL the default group icon is used.
            if (TextUtils.isEmpty(group.chatHeads)) {
                head.setImageResource(R.drawable.ic_group);
            } else {
                Utiles.toImageLoage(group.chatHeads, head);
            }
            return convertView;
        }
    }
}
