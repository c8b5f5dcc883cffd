package com.belvotia.cunli.ui.base;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.belvotia.cunli.ui.ActivityCollector;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the app's screens. It keeps the session token at hand for building request addresses,
 * registers the screen with ActivityCollector, asks for the permissions the app uses, and shows
 * short messages.
 */
public class BaseFrangmentActivity extends FragmentActivity {

    /**
     * The session token (preference CLConfig.TOKEN), read again whenever a screen is created or
     * comes back; null when logged out. HttpUrl.getUrl puts it into request addresses.
     */
    public static String token;

    /**
     * Set to true before super.onCreate to skip asking for permissions (the start screen does).
     */
    protected boolean notcheckP;

    private static final int REQUEST_PERMISSIONS = 1001;

    /** Permissions the app's screens use; only those the manifest declares are asked for. */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the rest of onCreate, so subclasses see the current token once
        // super.onCreate returns.
        token = PreferencesUtils.getString(this, CLConfig.TOKEN);
        ActivityCollector.addActivity(this);
        // notcheckP is read here, so a subclass must set it before calling super.onCreate.
        if (!notcheckP) {
            checkPermissions();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on return, as another screen may have logged in or out in the meantime.
        token = PreferencesUtils.getString(this, CLConfig.TOKEN);
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    public void showToast(String msg) {
        ToastUtils.ShowToastMessage(msg, this);
    }

    private void checkPermissions() {
        // Before API 23, permissions are granted at install and there is nothing to ask.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        List<String> declared;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest declares none.
            declared = info.requestedPermissions == null
                    ? new ArrayList<String>() : Arrays.asList(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, nothing is asked.
            return;
        }
        List<String> missing = new ArrayList<String>();
        for (String permission : PERMISSIONS) {
            // A permission the manifest lacks would be denied at once, so it is not requested.
            if (declared.contains(permission)
                    && ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // The answer comes back to onRequestPermissionsResult with request code
            // REQUEST_PERMISSIONS.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), REQUEST_PERMISSIONS);
        }
    }
}
