// Stand-in for the Rong IM SDK's conversation fragment (io.rong.imkit.fragment.ConversationFragment),
// which the app's conversation screen puts in its layout. It reads the conversation from its
// activity's intent data (rong://<package>/conversation/<type>?targetId=..&title=..), lists the
// messages that the RongIM stand-in keeps in memory (sender name: ...) and sends text messages: a
// sent message is added to the list. Nothing leaves the device.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {
    private Conversation.ConversationType type;
    private String targetId;
    private String title;
    private final List<Message> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri data = getActivity().getIntent().getData();
        if (data != null && !TextUtils.isEmpty(data.getQueryParameter("targetId"))) {
            type = Conversation.ConversationType.valueOf(data.getLastPathSegment().toUpperCase(Locale.US));
            targetId = data.getQueryParameter("targetId");
            title = data.getQueryParameter("title");
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        // Only a tap on a message reaches the app, through onMessageClick, and its true or false
        // answer is not used. The SDK's fragment also passes portrait clicks, long presses and
        // link clicks to the same listener; here those never arrive.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener l = RongIM.getConversationBehaviorListener();
                if (l != null && position < shown.size()) {
                    l.onMessageClick(getActivity(), view, shown.get(position));
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputRow = new LinearLayout(inflater.getContext());
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        final EditText input = new EditText(inflater.getContext());
        inputRow.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(inflater.getContext());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (type == null || TextUtils.isEmpty(text.trim())) {
                    return;
                }
                if (RongIM.getInstance().sendMessage(type, targetId, title, TextMessage.obtain(text)) == null) {
                    Toast.makeText(getActivity(), "未连接", Toast.LENGTH_SHORT).show();
                    return;
                }
                input.setText("");
                refresh();
            }
        });
        inputRow.addView(send, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(inputRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The rows are read when the view is built and again after each send from this screen.
        // Unlike the SDK's screen, this list does not update while it stays open.
        refresh();
        return root;
    }

    private void refresh() {
        shown.clear();
        adapter.clear();
        if (type == null) {
            return;
        }
        shown.addAll(RongIM.getInstance().getMessages(type, targetId));
        for (Message m : shown) {
            UserInfo sender = RongIM.getInstance().getUserInfo(m.getSenderUserId());
            String name = sender != null && !TextUtils.isEmpty(sender.getName()) ? sender.getName() : m.getSenderUserId();
            adapter.add(name + ": " + m.getContent().getSummary());
        }
        adapter.notifyDataSetChanged();
    }
}
