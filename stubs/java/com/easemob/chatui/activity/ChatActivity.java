// Stand-in for the Easemob (Huanxin) chat UI's one-to-one chat screen
// (com.easemob.chatui.activity.ChatActivity). The Easemob service is not available, so no message
// is sent or received: the screen names the peer (extras "nickName", else "userId") and says that
// chat is not available; "返回" closes it.
package com.easemob.chatui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String nickName = getIntent().getStringExtra("nickName");
        String peer = TextUtils.isEmpty(nickName) ? getIntent().getStringExtra("userId") : nickName;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(32, 48, 32, 32);
        TextView title = new TextView(this);
        title.setText(peer == null ? "" : peer);
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        TextView note = new TextView(this);
        note.setText("聊天服务暂不可用");
        note.setTextSize(15);
        note.setGravity(Gravity.CENTER);
        note.setPadding(0, 24, 0, 24);
        root.addView(note);
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(back);
        setContentView(root);
    }
}
