// Stand-in for the Rong IM SDK's conversation screen. It reads the conversation from the intent
// data (rong://<package>/conversation/<type>?targetId=..&title=..), shows its title (or the target
// id) and the messages that the RongIM stand-in keeps in memory, and sends text messages: a sent
// message is added to the list. Nothing leaves the device.
package io.rong.imkit;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class RongConversationActivity extends Activity {
    private Conversation.ConversationType type;
    private String targetId;
    private String title;
    private final List<Message> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        if (data == null || TextUtils.isEmpty(data.getQueryParameter("targetId"))) {
            finish();
            return;
        }
        type = Conversation.ConversationType.valueOf(data.getLastPathSegment().toUpperCase(Locale.US));
        targetId = data.getQueryParameter("targetId");
        title = data.getQueryParameter("title");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(TextUtils.isEmpty(title) ? targetId : title);
        titleView.setTextSize(18);
        titleView.setPadding(24, 24, 24, 24);
        root.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener l = RongIM.getConversationBehaviorListener();
                if (l != null && position < shown.size()) {
                    l.onMessageClick(RongConversationActivity.this, view, shown.get(position));
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputRow = new LinearLayout(this);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        final EditText input = new EditText(this);
        inputRow.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (TextUtils.isEmpty(text.trim())) {
                    return;
                }
                if (RongIM.getInstance().sendMessage(type, targetId, title, TextMessage.obtain(text)) == null) {
                    Toast.makeText(RongConversationActivity.this, "未连接", Toast.LENGTH_SHORT).show();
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
        setContentView(root);
        refresh();
    }

    private void refresh() {
        shown.clear();
        shown.addAll(RongIM.getInstance().getMessages(type, targetId));
        adapter.clear();
        for (Message m : shown) {
            UserInfo sender = RongIM.getInstance().getUserInfo(m.getSenderUserId());
            String name = sender != null && !TextUtils.isEmpty(sender.getName()) ? sender.getName() : m.getSenderUserId();
            adapter.add(name + ": " + m.getContent().getSummary());
        }
        adapter.notifyDataSetChanged();
    }
}
