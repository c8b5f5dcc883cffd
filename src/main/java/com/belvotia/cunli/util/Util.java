package com.belvotia.cunli.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;

import com.belvotia.cunli.bean.ContentBean;
import com.belvotia.cunli.bean.SeeLawVideoBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.regex.Pattern;

/**
 * Shared state of the screens (the head items of the information list, chat and like switches,
 * the chosen place) and small device, text and picture helpers.
 */
public class Util {

    /** Preference key of the chat-message switch ("false" turns it off). */
    public static final String HX_MESSAGE = "hx_message";
    /** Whether chat messages are announced; read from HX_MESSAGE at start. */
    public static boolean HXMESSAGE = true;
    /** Whether like messages are announced; set from the server at start. */
    public static boolean ZANMESSAGR = true;

    /** Head items of the information list: the law of the day, the audio item, the law video. */
    public static ContentBean.Content PERDAY;
    /**
     * Static, so these last as long as the process and are empty again after it restarts.
     */
    public static ContentBean.Content MVIDEO;
    public static SeeLawVideoBean.RecordsBean SEELAY;

    /** Position of the list item opened last, so the list can mark it read; -100 means none. */
    public static int ITEM_NUMS = -100;
    /** Place picked for a new post, or null. */
    public static String LOC_ADDRESS;

    /**
     * 1, then 3-9, then nine digits; spaces or a country prefix make it fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * @return whether the text is an 11-digit mainland mobile number
     */
    public static boolean isMobileNO(String mobiles) {
        // Null gives false.
        return mobiles != null && MOBILE.matcher(mobiles).matches();
    }

    /**
     * @return the number of Chinese characters in the text; callers add it to length() so that
     * each of them counts twice
     */
    public static int getChineseNum(String text) {
        int count = 0;
        if (text == null) {
            return 0;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // U+4E00-U+9FA5 is the basic CJK ideograph range; Chinese punctuation is not counted.
            // "ab中文" gives 2, so 4 + 2 = 6.
            if (c >= 0x4e00 && c <= 0x9fa5) {
                count++;
            }
        }
        return count;
    }

    /**
     * Shows the soft keyboard of the activity.
     */
    public static void openSoftKeyBoard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput hides the keyboard if it is already showing.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The login screen, named by text so that this helper does not depend on the screen's class.
     */
    private static final String LOGIN_ACTIVITY = "com.belvotia.cunli.ui.login.RegisterLoginInActivity";

    /**
     * @return true when a token is stored; otherwise opens the login screen and returns false
     */
    public static boolean judgeUserToken(Context context) {
        String token = PreferencesUtils.getString(context, CLConfig.TOKEN);
        // An empty token counts as no token.
        if (token != null && !"".equals(token)) {
            return true;
        }
        // Named by text, so a moved or renamed screen fails only at run time with
        // ActivityNotFoundException.
        Intent intent = new Intent().setClassName(context, LOGIN_ACTIVITY);
        // Starting a screen from a non-activity context requires FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    /**
     * Pulse of a like button: type 1 (like) grows and comes back, type 2 (unlike) shrinks and
     * comes back.
     */
    public static void updownAnim(View view, int type) {
        // Any type other than 1 shrinks.
        float to = type == 1 ? 1.4f : 0.7f;
        ScaleAnimation anim = new ScaleAnimation(1f, to, 1f, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(150);
        // One reverse repeat: 150 ms out and 150 ms back, ending at normal size.
        anim.setRepeatCount(1);
        anim.setRepeatMode(Animation.REVERSE);
        view.startAnimation(anim);
    }

    /**
     * Great-circle distance in metres between two points given in degrees.
     */
    public static Double Distance(double lng1, double lat1, double lng2, double lat2) {
        // Equatorial Earth radius in metres; one degree of latitude comes to about 111,319 m.
        double earthRadius = 6378137.0;
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // Haversine formula; note the longitude-first argument order.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * earthRadius;
    }

    /**
     * @return the app's version name, or "" when it cannot be read
     */
    public static String getCurrentVersionName() {
        try {
            // Any failure, including an unset application context, gives "".
            Context context = CLApplication.applicationContext;
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMobileBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getOsPhone() {
        return "Android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * @return "WIFI", "2G", "3G", "4G", "MOBILE" or "NONE"
     */
    public static String getNetworkMode(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Every non-Wi-Fi connection is classed by its subtype below.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            // Any subtype not listed, including newer ones, gives "MOBILE".
            default:
                return "MOBILE";
        }
    }

    public static boolean isWIFIConnected(Context context) {
        return "WIFI".equals(getNetworkMode(context));
    }

    /**
     * @return the name of the connected Wi-Fi network, or "" when there is none
     */
    public static String getWifiName(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String ssid = info == null ? null : info.getSSID();
            // The system answers "<unknown ssid>" when it does not give the name.
            if (ssid == null || "<unknown ssid>".equals(ssid)) {
                return "";
            }
            // getSSID wraps UTF-8 names in double quotes; all quotes are removed.
            return ssid.replace("\"", "");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null becomes "", so callers always get a string.
        return id == null ? "" : id;
    }

    /**
     * @return the device's first non-loopback IPv4 address, or null
     */
    public static String getLocalIpAddress(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // The first match in the system's order wins, whether Wi-Fi or mobile.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // IPv6 and loopback addresses are skipped.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return the whole-number factor by which a picture of oldWidth x oldHeight must shrink to
     * fit newWidth x newHeight (at least 1)
     */
    public static int reckonThumbnail(int oldWidth, int oldHeight, int newWidth, int newHeight) {
        int scale = 1;
        // Only shrinks: a picture that already fits gives 1.
        if (oldWidth > newWidth || oldHeight > newHeight) {
            int scaleW = (int) Math.ceil(oldWidth / (double) newWidth);
            int scaleH = (int) Math.ceil(oldHeight / (double) newHeight);
            // The larger factor makes both sides fit: 4000x3000 into 800x600 gives 5; 1000x3000
            // gives max(2, 5) = 5.
            scale = Math.max(scaleW, scaleH);
        }
        return scale;
    }

    /**
     * @return the picture scaled to width x height
     */
    public static Bitmap PicZoom(Bitmap bmp, int width, int height) {
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        Matrix matrix = new Matrix();
        // Width and height scale separately, so the aspect ratio is not kept; 200x100 to 100x100
        // halves the width only.
        matrix.postScale((float) width / bmpWidth, (float) height / bmpHeight);
        // The filter flag gives smooth scaling.
        return Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight, matrix, true);
    }

    /**
     * Saves the picture as a JPEG file in the external storage's picture folder of the app.
     *
     * @return the path of the file, as a "file://" address
     */
    public static String savaPhotoToLocal(Intent data, Bitmap btp) throws FileNotFoundException {
        // Writing to external storage needs the storage permission.
        File dir = new File(Environment.getExternalStorageDirectory(), "cunli/photo");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Named by the current time in milliseconds.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // JPEG quality 90 of 100.
            btp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closed in finally, so the stream is released even when writing fails.
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "file://" + file.getAbsolutePath();
    }
}
