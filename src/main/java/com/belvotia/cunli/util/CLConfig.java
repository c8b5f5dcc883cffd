package com.belvotia.cunli.util;

/**
 * Preference keys shared by the screens, and the address of the app's server.
 */
public class CLConfig {

    /** Session token returned by login; sent as "t" with requests. */
    public static final String TOKEN = "token";
    /** Saved login name and password, used by the automatic login at start. */
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    /** Login name kept to prefill the login form. */
    public static final String SAVEUSERNAME = "saveusername";
    /** Chat account name and password returned with the user. */
    public static final String HUANXINNAME = "huanxinname";
    public static final String HUANXINPASSWORD = "huanxinpassword";
    /** The logged-in user, stored as JSON. */
    public static final String USERINFO = "userinfo";
    /** Dialogs of the main screen that were already shown. */
    public static final String MAINDIALOGS = "maindialogs";
    /** Set once the user page has shown its first-use hint. */
    public static final String IS_FIRST_SHOW = "is_first_show";
    /** Set once the publish screen has shown its first-publish dialog. */
    public static final String ISNOTFIRSTFABU = "isnotfirstfabu";
    /**
     * The stored key is the string value, not the constant's name.
     */
    public static final String AUTO_LOGIN_WHRN_LAUNCH = "auto_login_when_launch";
    public static final String REMEMBER_PASSWORD = "remember_password";

    /**
     * Index of the picture tapped in a picture grid, handed to the picture viewer. Not a
     * preference: a plain shared value that the grid sets before opening the viewer.
     */
    public static int CLICK_NUM = 0;

    /**
     * Base address of the app's server, without a trailing slash. It is a setting (system
     * property "cunli.server"), so runs and tests can point the app at any server.
     */
    public static String getServer() {
        // Falls back to a local server when the property is not set.
        return System.getProperty("cunli.server", "http://127.0.0.1:8080");
    }
}
