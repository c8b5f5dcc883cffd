/*
 * Shows a static page of the reward rules: onCreate sets the layout and the header title, and
 * makes this activity the header's click listener. Its onClick closes the screen only for the back
 * area.
 */
package com.belvotia.cunli.ui.sideslip;

import android.os.Bundle;
import android.view.View;

import com.belvotia.cunli.R;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;

/**
 * 奖励说明: the rules of the "recommend and earn points" offer, from the share screen.
 */
public class AboutRewardActivity extends BaseFrangmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_reward);
        HeadRelyt headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarText("奖励说明");
        headRelyt.setBarRightSH(View.INVISIBLE);
        headRelyt.onclick(this);
    }

    @Override
    public void onClick(View v) {
        // Any other view routed here through the header is ignored.
        if (v.getId() == R.id.back_lyt) {
            finish();
        }
    }
}
