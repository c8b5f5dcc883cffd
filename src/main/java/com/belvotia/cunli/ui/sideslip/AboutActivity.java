/*
 * About screen: it fills the header title, hides the header's right-hand item and shows this
 * package's version name. The only click handled is back, which finishes the screen.
 */
package com.belvotia.cunli.ui.sideslip;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;

/**
 * 关于: the app's name, its version and what it is for, from the settings screen.
 */
public class AboutActivity extends BaseFrangmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        HeadRelyt headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarText("关于村里");
        headRelyt.setBarRightSH(View.INVISIBLE);
        headRelyt.onclick(this);

        TextView versionTv = (TextView) findViewById(R.id.version_tv);
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // versionName can be null when the manifest sets none. That case and a failed lookup
            // both leave the text empty; otherwise a version such as 2.1.0 shows as 版本 2.1.0.
            versionTv.setText(versionName == null ? "" : "版本 " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            versionTv.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the header's back view is handled; clicks on any other view do nothing.
        if (v.getId() == R.id.back_lyt) {
            finish();
        }
    }
}
