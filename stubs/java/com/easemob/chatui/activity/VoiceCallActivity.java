// Stand-in for the Easemob (Huanxin) chat UI's voice call screen
// (com.easemob.chatui.activity.VoiceCallActivity). The Easemob call service is not available, so no
// call is placed: the screen names the callee (extra "username", else "userId"), says that the call
// cannot be made, and "挂断" closes it. The extra "isComingCall" (an incoming call) is not used,
// since no call can come in.
package com.easemob.chatui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VoiceCallActivity extends Activity {

    /** What kind of call the screen stands for. */
    protected String callKind() {
        return "语音通话";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String username = getIntent().getStringExtra("username");
        String callee = TextUtils.isEmpty(username) ? getIntent().getStringExtra("userId") : username;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(32, 32, 32, 32);
        TextView name = new TextView(this);
        name.setText(callee == null ? "" : callee);
        name.setTextSize(22);
        name.setGravity(Gravity.CENTER);
        root.addView(name);
        TextView state = new TextView(this);
        state.setText(callKind() + "暂不可用");
        state.setTextSize(15);
        state.setGravity(Gravity.CENTER);
        state.setPadding(0, 24, 0, 48);
        root.addView(state);
        Button hangUp = new Button(this);
        hangUp.setText("挂断");
        hangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(hangUp);
        setContentView(root);
    }
}
