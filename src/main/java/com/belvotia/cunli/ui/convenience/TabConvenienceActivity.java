/*
 * Hub screen for the convenience section. Each tapped row opens its own screen, another installed
 * app, or that app's download page. onCreate binds the views and makes this activity the shared
 * click listener. It then reads the current user to decide whether two extra rows are shown and
 * which text is stored when the overlay guide is dismissed. The overlay is two images plus a
 * button; onCreate hides it at the end. While the first image is visible it swallows touches and
 * back presses are ignored.
 */
package com.belvotia.cunli.ui.convenience;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garbevik.heartshorelib.ui.activitys.DescribeActivity;
import com.belvotia.cunli.R;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.villagepage.ForWorkerActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.PreferencesUtils;

import java.util.List;

public class TabConvenienceActivity extends BaseFrangmentActivity implements View.OnClickListener {
    private LinearLayout lyt_notice;
    private LinearLayout lyt_cunwu;
    private LinearLayout lyt_mediator, lyt_jinrong;
    private LinearLayout lyt_lawyer;
    private LinearLayout lyt_forwork;
    private LinearLayout lyt_forworker;
    private LinearLayout lly_003;
    private LinearLayout lly_0030;
    private LinearLayout ll_wisdom_funan;

    private LinearLayout back_lyt;
    private ImageView bg_img1;
    private ImageView bg_img2;
    private ImageView go_to_see;
    /**
     * Holds the current user's id as text and stays empty when no user is loaded. When the overlay
     * is dismissed it is stored as both the preference key and the value.
     */
    private String stringMasking_flag = "";
    /**
     * Only the value 1 makes the two extra rows visible. Any other value, including the default 0
     * when no user is loaded, leaves them as the layout sets them.
     */
    int isRecruit = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_convenience);
        lyt_notice = (LinearLayout) findViewById(R.id.lyt_notice);
        lyt_cunwu = (LinearLayout) findViewById(R.id.lyt_cunwu);
        lyt_mediator = (LinearLayout) findViewById(R.id.lyt_mediator);
        lyt_lawyer = (LinearLayout) findViewById(R.id.lyt_lawyer);
        lyt_forwork = (LinearLayout) findViewById(R.id.lyt_forwork);
        ll_wisdom_funan = (LinearLayout) findViewById(R.id.ll_wisdom_funan);

        lyt_forworker = (LinearLayout) findViewById(R.id.lyt_forworker);
        lly_003 = (LinearLayout) findViewById(R.id.lly_003);
        lly_0030 = (LinearLayout) findViewById(R.id.lly_0030);
        back_lyt = (LinearLayout) findViewById(R.id.back_lyt);
        lyt_jinrong = (LinearLayout) findViewById(R.id.lyt_jinrong);
        bg_img1 = (ImageView) findViewById(R.id.bg_img1);
        bg_img2 = (ImageView) findViewById(R.id.bg_img2);
        go_to_see = (ImageView) findViewById(R.id.go_to_see);
        // Returning true consumes every touch, so taps on the image cannot reach the rows
        // underneath while it covers the screen.
        bg_img1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Dismissing the overlay hides all three of its views, writes the user-id flag to
        // preferences and opens InsuranceActitvty directly.
        go_to_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bg_img1.setVisibility(View.GONE);
                bg_img2.setVisibility(View.GONE);
                go_to_see.setVisibility(View.GONE);
                PreferencesUtils.putString(TabConvenienceActivity.this, stringMasking_flag, stringMasking_flag);
                startActivity(new Intent(TabConvenienceActivity.this, InsuranceActitvty.class));
            }
        });

        lyt_notice.setOnClickListener(this);
        lyt_cunwu.setOnClickListener(this);
        lyt_mediator.setOnClickListener(this);
        lyt_lawyer.setOnClickListener(this);
        lyt_forwork.setOnClickListener(this);
        lyt_forworker.setOnClickListener(this);
        back_lyt.setOnClickListener(this);
        lyt_jinrong.setOnClickListener(this);
        ll_wisdom_funan.setOnClickListener(this);


        // getUser_2 is read twice more below, and both reads sit inside this check. A missing user
        // therefore leaves the flag empty and isRecruit at 0.
        if (CLApplication.getInstance().getUser_2() != null) {
            stringMasking_flag = "" + CLApplication.getInstance().getUser_2().getId();
            isRecruit = CLApplication.getInstance().getUser_2().getIsRecruit();
        }

        if (isRecruit == 1) {
            lly_003.setVisibility(View.VISIBLE);
            lly_0030.setVisibility(View.VISIBLE);
        }


        PreferencesUtils.getString(this, stringMasking_flag);
        // The overlay is hidden here whatever the stored flag holds, so it never appears after
        // onCreate.
        bg_img1.setVisibility(View.GONE);
        bg_img2.setVisibility(View.GONE);
        go_to_see.setVisibility(View.GONE);

    }

    /**
     * Back is consumed silently while bg_img1 is visible; otherwise the default handling finishes
     * the activity.
     */
    @Override
    public void onBackPressed() {
        if (bg_img1.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        }
    }

    /**
     * One listener serves every row registered in onCreate, and each case fills the same fresh
     * Intent with its target. lyt_notice leads to the same screen as the overlay button. A view id
     * not listed here falls through with no effect.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.lyt_notice:
                intent.setClass(this, InsuranceActitvty.class);
                startActivity(intent);
                break;
            case R.id.lyt_cunwu:
                intent.setClass(this, ConvenientCunwuActivity.class);
                startActivity(intent);
                break;
            case R.id.lyt_mediator:
                intent.setClass(this, MediatorActivity.class);
                startActivity(intent);
                break;
            case R.id.lyt_lawyer:
                intent.setClass(this, LawyerActivity.class);
                startActivity(intent);
                break;
            case R.id.lyt_forwork:
                intent.setClass(this, ForWorkerActivity.class);
                startActivity(intent);
                break;
            // Only the isForWorker extra makes this case differ from lyt_forwork, which opens the
            // same activity.
            case R.id.lyt_forworker:
                intent.setClass(this, ForWorkerActivity.class);
                intent.putExtra("isForWorker", true);
                startActivity(intent);
                break;
            case R.id.back_lyt:
                finish();
                break;
            case R.id.lyt_jinrong:
                intent.setClass(this, DescribeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_wisdom_funan:
                getfunanApp();
                break;
        }

    }


    /**
     * If the package is installed, its launch intent is started with a from extra; otherwise
     * ACTION_VIEW opens its download page over http. An installed package with no launch intent
     * returns null, and then nothing happens.
     */
    private void getfunanApp() {
        if (isAvilible(this, "com.ai.wisdomfn.main")) {
            Intent i = getPackageManager().getLaunchIntentForPackage(
                    "com.ai.wisdomfn.main");
            if (i != null) {
                i.putExtra("from", "clapp");
                // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task rather than on top
                // of this activity's back stack.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        } else {
            Uri uri = Uri
                    .parse("http://zp.ahfn.gov.cn:280/fngov/upload/client/downloadZhfnApp.html");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }
    }

    /**
     * Scans every package the PackageManager returns and compares names ignoring case. An empty
     * list gives false.
     */
    private boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
                return true;
        }

        return false;

    }
}
