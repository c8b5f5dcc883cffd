/*
 * Settings screen for new-message reminders. It shows two toggles initialised from the global
 * flags Util.HXMESSAGE and Util.ZANMESSAGR, each with a matching explanation. Only voice_tbtn has
 * a change listener: it posts the choice to the server and, when the reply reports success,
 * updates Util.ZANMESSAGR and the explanation text. The header's click handler is routed to this
 * activity, which closes the screen on back_lyt.
 */
package com.belvotia.cunli.ui.sideslip;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.IsCheck;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.Util;

import java.util.HashMap;
import java.util.Map;

public class MessagesetActivity extends BaseFrangmentActivity implements View.OnClickListener {
    private HeadRelyt headRelyt;
    private ToggleButton messageok_tbtn, voice_tbtn, shock_tbtn;
    private RelativeLayout voice_rlyt, shock_relyt;
    private TextView text_hx, text_zan;
    private View view;
    /**
     * Explanations for private-message and like/reply/comment reminders; the "true" text describes
     * numeric reminders and the "false" text red-dot marks only.
     */
    private String hx_true = "收到其他用户的私信消息时,将在“我的消息”进行数字提醒";
    private String hx_false = "收到私信消息时,仅显示红点标记";
    private String zan_true = "收到点赞、回复、评论消息时,将在“我的消息”进行数字提醒";
    private String zan_false = "收到点赞、回复、评论消息时,仅显示红点标记";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_message);
        initViews();
        initdata();
    }

    private void initViews() {
        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarText("新消息提醒");
        headRelyt.setBarRightSH(View.INVISIBLE);
        headRelyt.onclick(this);
        voice_tbtn = (ToggleButton) findViewById(R.id.voice_tbtn);
        messageok_tbtn = (ToggleButton) findViewById(R.id.messageok_tbtn);
        shock_tbtn = (ToggleButton) findViewById(R.id.shock_tbtn);
        voice_rlyt = (RelativeLayout) findViewById(R.id.voice_rlyt);
        shock_relyt = (RelativeLayout) findViewById(R.id.shock_relyt);
        text_hx = (TextView) findViewById(R.id.text_hx);
        text_zan = (TextView) findViewById(R.id.text_zan);
        view = findViewById(R.id.view);
        // Initial states are set before initdata attaches the listener, so these setChecked calls
        // send no request.
        messageok_tbtn.setChecked(Util.HXMESSAGE);
        voice_tbtn.setChecked(Util.ZANMESSAGR);
        if (Util.HXMESSAGE) {
            text_hx.setText(hx_true);
        } else {
            text_hx.setText(hx_false);
        }
        if (Util.ZANMESSAGR) {
            text_zan.setText(zan_true);
        } else {
            text_zan.setText(zan_false);
        }
    }

    private void initdata() {
        voice_tbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The mapping is inverted: checked sends isClose=0 and unchecked sends isClose=1.
                if (isChecked) {
                    zanClick(0);
                } else {
                    zanClick(1);
                }
            }
        });
    }

    /**
     * Without network no request is made, and the global flag and text keep their old values.
     */
    public void zanClick(final int num) {
        if (NetUtil.isNetAvailable(this)) {
            Map<String, String> map = new HashMap();
            map.put("isClose", num + "");
            HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.MESSAge_SET), map, new IRsCallBack<IsCheck>() {
                @Override
                public void successful(IsCheck data, String json) {
                    // The flag and text change only for a non-null reply whose result is true; num
                    // 0 turns numeric reminders on.
                    if (data != null && data.result) {
                        if (num == 0) {
                            Util.ZANMESSAGR = true;
                            text_zan.setText(zan_true);
                        } else {
                            Util.ZANMESSAGR = false;
                            text_zan.setText(zan_false);
                        }

                    }
                }

                @Override
                public boolean fail(IsCheck data, String json) {
                    return false;
                }
            }, IsCheck.class);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lyt:
                finish();
                break;
        }
    }
}
