/*
 * Shows the agreement text laid out in activity_user_agreement. The only behaviour is the title
 * bar, which gets its title, hides its right item and routes its clicks here.
 */
package com.belvotia.cunli.ui.login;

import android.os.Bundle;
import android.view.View;

import com.belvotia.cunli.R;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;

/**
 * 用户协议: the terms that registration asks the user to accept, opened from the registration
 * screens.
 */
public class UserAgreementActivity extends BaseFrangmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        HeadRelyt headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarText("用户协议");
        headRelyt.setBarRightSH(View.INVISIBLE);
        headRelyt.onclick(this);
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back view closes the screen.
        if (v.getId() == R.id.back_lyt) {
            finish();
        }
    }
}
