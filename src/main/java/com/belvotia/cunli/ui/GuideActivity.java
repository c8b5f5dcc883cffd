/*
 * Start screen for visitors who are not logged in: its three buttons open registration, login, or
 * the main screen without an account.
 */
package com.belvotia.cunli.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belvotia.cunli.R;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.login.NewRegisterStepOneActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.main.MainActivity;

/**
 * 未登录时的引导页：注册、登录，或不登录先逛逛
 */
public class GuideActivity extends BaseFrangmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.guide_register).setOnClickListener(this);
        findViewById(R.id.guide_login).setOnClickListener(this);
        findViewById(R.id.guide_skip).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_register:
                // Registration and login open on top, leaving this screen underneath for the back
                // button.
                startActivity(new Intent(this, NewRegisterStepOneActivity.class));
                break;
            case R.id.guide_login:
                startActivity(new Intent(this, RegisterLoginInActivity.class));
                break;
            case R.id.guide_skip:
                Intent intent = new Intent(this, MainActivity.class);
                // Passes the caller's from extra through to MainActivity, only when it is present.
                if (getIntent().hasExtra("from")) {
                    intent.putExtra("from", getIntent().getStringExtra("from"));
                }
                startActivity(intent);
                // Skipping finishes the guide, so going back from MainActivity does not return
                // here.
                finish();
                break;
        }
    }
}
