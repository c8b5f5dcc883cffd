/*
 * Settings screen that shows the app's cache size and installed version name, and routes taps to
 * other screens, cache clearing, the update check and logout. onCreate gets the push agent first,
 * then initViews wires the click listeners and initdata fills the cache size and version labels.
 * onClick dispatches on the tapped view's id. Logout goes through a confirm dialog that removes
 * the user's push tags on a background thread, clears the launcher badge, opens GuideActivity,
 * calls closeApp on the application object, finishes MainActivity if it is alive, logs out of
 * RongIM and finishes this screen.
 */
package com.belvotia.cunli.ui.sideslip;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.belvotia.cunli.R;
import com.belvotia.cunli.customview.CustomDialog;
import com.belvotia.cunli.customview.HeadRelyt;
import me.leolin.shortcutbadger.ShortcutBadger;
import com.belvotia.cunli.ui.GuideActivity;
import com.belvotia.cunli.ui.base.CheckUpdateActivity2;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.DataCleanManager;
import com.belvotia.cunli.util.PreferencesUtils;

import io.rong.imkit.RongIM;

public class SettingActivity extends CheckUpdateActivity2 implements View.OnClickListener {

    private String curVersionName;
    private int curVersionCode;
    private HeadRelyt headRelyt;
    private TextView about_tv;
    private TextView feedback_tv;
    private TextView logout_tv;
    private TextView mTelTv, mFontTv;
    private TextView cachesize_tv, version_tv;
    private PopupWindow popUp;
    private Dialog progressDialog;
    public static boolean isLogout = false;
    /**
     * Filled by delecetag on the UI thread and read by the worker thread it starts.
     */
    private String tags[];
    private PushAgent mPushAgent;
    private Thread newThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Fetched before any click can arrive because delecetag uses it during logout.
        mPushAgent = PushAgent.getInstance(this);
        initViews();
        initdata();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
        headRelyt.setBarText("设置");
        headRelyt.setBarRightSH(View.INVISIBLE);
        headRelyt.onclick(this);

        findViewById(R.id.tel_change_tv).setOnClickListener(this);
        findViewById(R.id.messageset_tv).setOnClickListener(this);
        findViewById(R.id.cacheclear_tv).setOnClickListener(this);
        findViewById(R.id.messageset_tv_back_list).setOnClickListener(this);
        findViewById(R.id.about_tv).setOnClickListener(this);
        logout_tv = (TextView) findViewById(R.id.logout_tv);
        logout_tv.setOnClickListener(this);
        version_tv = (TextView) findViewById(R.id.version_tv);
        cachesize_tv = (TextView) findViewById(R.id.cachesize_tv);

        findViewById(R.id.check_new_version_tv).setOnClickListener(this);
    }

    private void initdata() {
        // Computed once at creation; it is refreshed only after a fully successful clear in
        // showClearDialog.
        String cachesize = getAppCacheSize();
        cachesize_tv.setText(cachesize);

        getCurrentVersion();
    }

    private void getCurrentVersion() {
        try {
            // Flag 0 requests no extra package data. If the lookup fails, the label keeps its
            // layout text and the version fields stay null and 0.
            PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(),
                    0);
            curVersionName = info.versionName;
            curVersionCode = info.versionCode;

            version_tv.setText(curVersionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
    }

    private void getUserInfo() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lyt:
                finish();
                break;
            case R.id.tel_change_tv:
                startActivity(new Intent(this, ChangeTelOneActivity.class));
                break;
            case R.id.messageset_tv:
                startActivity(new Intent(this, MessagesetActivity.class));
                break;
            case R.id.messageset_tv_back_list:
                // A missing token is treated as logged out, so the user is sent to the login
                // screen. An empty but non-null token still opens the blacklist.
                if (PreferencesUtils.getString(this, CLConfig.TOKEN) != null) {
                    startActivity(new Intent(this, BlacklistActivity.class));
                } else {
                    startActivity(new Intent(this, RegisterLoginInActivity.class));
                }

                break;
            case R.id.cacheclear_tv:
                showClearDialog();
                break;
            case R.id.check_new_version_tv:
                checkNewVersion(false);
                break;
            case R.id.about_tv:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.logout_tv:
                    // After logout is confirmed, flot is false, so further taps on logout do
                    // nothing while the screen is closing.
                    if(flot){
                        showLogoutDialog();
                    }
                break;
        }
    }

    /**
     * Starts true and is only ever cleared, in the logout confirm handler.
     */
    boolean flot = true;

    /**
     * 显示退出登录对话框
     *
     */
    private void showLogoutDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("确定退出村里吗？");
        // The positive slot carries the cancel label and only dismisses. The actual logout action
        // sits in the negative slot below.
        builder.setPositiveButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton("确认退出",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // delecetag reads the current user from CLApplication, so it runs before
                        // closeApp is called.
                        delecetag();//删除标签
                      flot = false;
                        dialog.dismiss();
                        ShortcutBadger.removeCount(SettingActivity.this);
                        // GuideActivity is started before this screen and MainActivity finish, so
                        // a screen remains after they close.
                        startActivity(new Intent(SettingActivity.this, GuideActivity.class));

                       CLApplication.getInstance().closeApp();
                        // The static instance is null when MainActivity is not alive, and this
                        // check avoids a crash in that case.
                        if (MainActivity.instance != null){
                            MainActivity.instance.finish();
                        }

                       RongIM.getInstance().logout();
                        finish();

                    }
                });
        builder.create(false).show();
    }

    private void delecetag() {
        /*解除绑定标签*/
        String tag = "";
        // Tags are the user id prefixed with "uid" plus the area ids. For example, id 12 with area
        // ids "3,7" gives "uid12,3,7", which splits into uid12, 3 and 7.
        if (CLApplication.getInstance().getUser_2() != null) {
            tag = "uid" + CLApplication.getInstance().getUser_2().getId() + "," + CLApplication.getInstance().getUser_2().getAreaIds();
        }
        // With no user the tag stays empty and no push call is made.
        if (tag != null && !"".equals(tag)) {
            tags = tag.split(",");
            // Push tag calls run off the main thread. The tag set is reset, then the tags are
            // deleted. Any exception is printed and swallowed, so logout continues even if this
            // fails.
            newThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mPushAgent.getTagManager().reset();
                        mPushAgent.getTagManager().delete(tags);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            newThread.start();
        }
        // Printed whether or not any tags were sent.
        System.out.println(tag + "========绑定标签");
    }

    /**
     * 检测sd卡缓存
     *
     */
    private String getAppCacheSize() {
        String size;
        try {
            // Internal and external cache folders are summed. Any exception from sizing either
            // folder or from formatting yields the "--B" placeholder.
            long length = DataCleanManager
                    .getFolderSize(getApplicationContext().getCacheDir())
                    + DataCleanManager.getFolderSize(getApplicationContext()
                    .getExternalCacheDir());
            size = DataCleanManager.getFormatSize(length);
        } catch (Exception e) {
            e.printStackTrace();
            size = "--B";
        }
        return size;
    }

    /**
     * 清除缓存对话框
     *
     */
    private void showClearDialog() {

        // Neither back nor an outside touch closes this dialog. Only the cancel button or the
        // delayed runnable below dismisses it.
        progressDialog = new Dialog(SettingActivity.this, R.style.CustomProgressDialog);
        progressDialog.setContentView(R.layout.set_clearcache_dialog);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.message);
        Button cancelButton = (Button) progressDialog.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                progressDialog.dismiss();
            }
        });
        msg.setText("清理中，请稍后…");
        progressDialog.show();

        // Both deletions run synchronously on the UI thread right after the dialog is shown.
        Boolean b1 = DataCleanManager.deleteDir(getApplicationContext()
                .getCacheDir());
        Boolean b2 = DataCleanManager.deleteDir(getApplicationContext()
                .getExternalCacheDir());
        // Only when both deletions report success is the size refreshed and the dialog closed
        // automatically. Otherwise the dialog stays open until cancel is tapped, and the label
        // keeps the old size.
        if (b1 && b2) {
            final String cachesize = getAppCacheSize();
            Handler handler = new Handler();
            Runnable r = new Runnable() {

                @Override
                public void run() {
                    cachesize_tv.setText(cachesize);
                    progressDialog.dismiss();
                }
            };

            // The new size is computed before the wait. The label updates and the dialog closes
            // after a fixed 1000 ms delay, not when the work finishes.
            handler.postDelayed(r, 1000);
        }
    }

    private void umengcheckNewVersioninset() {
    }

    private void logoutsure() {
    }

    private void logout() {
    }
}
