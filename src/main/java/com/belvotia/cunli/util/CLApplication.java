/*
 * Boots the app's SDKs once per process, then holds process-wide session and location state.
 * onCreate sets up chat, maps, networking, a reusable toast, one-shot Baidu location, social
 * sharing, Umeng push and Universal Image Loader. The push click handler routes each notification
 * by its custom field to a detail screen. The location listener writes fixes into the static
 * location field, and the user bean is cached in memory and mirrored as JSON in preferences under
 * CLConfig.USERINFO. The static instance and applicationContext fields are set only in onCreate,
 * so they stay null before it runs and in the LeakCanary analyzer process, which returns early.
 * The close and reset methods clear this state to different depths, and two of them end the
 * process.
 */
package com.belvotia.cunli.util;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.squareup.leakcanary.LeakCanary;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.UsergetBean;
import me.leolin.shortcutbadger.ShortcutBadger;
import com.belvotia.cunli.ui.ActivityCollector;
import com.belvotia.cunli.ui.StartActivity;
import com.belvotia.cunli.ui.convenience.DetailActivity;
import com.belvotia.cunli.ui.information.InformationDetailActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.ui.study.CartoonActivity;
import com.belvotia.cunli.ui.study.MusicDetailActivity;
import com.belvotia.cunli.ui.study.VideoDetailActivity;
import com.belvotia.cunli.ui.villagetalk.VillageTalkFindActiveActivity;
import com.belvotia.cunli.ui.villagetalk.VillageTalkFindTopicActivity;
import com.belvotia.cunli.ui.yzdetils.NewsDetilsListActivityTest;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Only setUser is synchronized. Every other field and accessor is read and written without
 * locking, so callers on background threads get no ordering guarantees from this class.
 */
public class CLApplication extends Application {
    /**
     * 定位配合类
     */
    public LocationClient mLocationClient = null;
    /**
     * Created at field initialisation, before onCreate, so it already exists when onCreate
     * registers it. Its callback uses mLocationClient, which is assigned only in onCreate.
     */
    public BDLocationListener myListener = new MyLocationListener();

    /**
     * The area strings (area6 is declared further down), the parentId ints and the position ints
     * are only ever kept in memory; nothing in this class persists them. After a process restart
     * they are back to empty strings and zeros.
     */
    public String area1 = "";
    public String area2 = "";
    public String area3 = "";
    public String area4 = "";
    public String area5 = "";
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_KEY = "YOUR_APP_KEY";
    /**
     * Boxed Boolean that starts at false. setIsLoginTo accepts null, after which getIsLoginTo
     * returns null rather than false.
     */
    private Boolean isLoginTo = false;

    public Boolean getIsLoginTo () {
        return isLoginTo;
    }

    public void setIsLoginTo ( Boolean loginTo ) {
        isLoginTo = loginTo;
    }

    /**
     * Both statics are assigned in onCreate. Code that reads them before onCreate, or in the
     * LeakCanary analyzer process, sees null.
     */
    public static Context applicationContext;
    public static CLApplication instance;
    public static boolean flag = true;
    private UsergetBean user;
    /**
     * Assigned in onCreate before the image loader configuration is built, because that
     * configuration uses it as the disk cache root.
     */
    public static File cacheFile;
    private int cunPostionAreaId;
    public static UMShareAPI umShareAPI;
    /**
     * Computed once when the class loads by appending /DCIM/Camera to the external storage root.
     * For example, a root of /storage/emulated/0 gives /storage/emulated/0/DCIM/Camera.
     */
    public static final String photoPath = Environment.getExternalStorageDirectory()
            .getPath() + "/DCIM/Camera";
    /**
     * Written only by MyLocationListener. It stays null until the first usable fix arrives.
     */
    public static BDLocation location;
    private PushAgent mPushAgent;
    /**
     * Updated only when setUser receives a non-null user. None of the close or reset methods clear
     * it.
     */
    public static String currentUserNick = "";                //当前用户姓名

    public String getArea1 () {
        return area1;
    }

    @Override
    protected void attachBaseContext ( Context base ) {
        super.attachBaseContext( base );
        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can load when the SDKs below initialise.
        MultiDex.install( this );
    }

    public void setArea1 ( String area1 ) {
        this.area1 = area1;
    }

    public String getArea2 () {
        return area2;
    }

    public void setArea2 ( String area2 ) {
        this.area2 = area2;
    }

    public String getArea4 () {
        return area4;
    }

    public void setArea4 ( String area4 ) {
        this.area4 = area4;
    }

    public String getArea3 () {
        return area3;
    }

    public void setArea3 ( String area3 ) {
        this.area3 = area3;
    }

    public String getArea5 () {
        return area5;
    }

    public void setArea5 ( String area5 ) {
        this.area5 = area5;
    }

    /**
     * A null argument writes an empty string to USERINFO but leaves the in-memory user untouched,
     * so getUser_2 keeps returning the previous object. A non-null user replaces the cache,
     * updates currentUserNick from its real name, and stores the bean as Gson JSON. Synchronized
     * so that concurrent calls write memory and preferences in one order.
     */
    public synchronized void setUser ( UsergetBean user ) {
        if (user == null) {
            PreferencesUtils.putString( this, CLConfig.USERINFO, "" );
        } else {
            currentUserNick = user.getRealname();
            this.user = user;
            PreferencesUtils.putString( this, CLConfig.USERINFO, new Gson().toJson( this.user ) );
        }
    }

    /**
     * Lazily loads the user from the JSON in USERINFO on first use and caches it. If parsing
     * throws, an empty UsergetBean is cached instead. If the stored string is empty, Gson returns
     * null, so this method can return null and will try again on the next call.
     */
    public UsergetBean getUser_2 () {
        if (user == null) {
            try {
                user = new Gson().fromJson( PreferencesUtils.getString( this, CLConfig.USERINFO ), UsergetBean.class );
            } catch (Exception e) {
                user = new UsergetBean();
            }
        }
        return user;
    }

    /**
     * These credentials are instance fields initialised before onCreate. onCreate passes them to
     * PlatformConfig for the WeChat and QQ share platforms.
     */
    String wx_appID="YOUR_WX_APP_ID";
    String wx_appSecret="YOUR_WX_APP_SECRET";
    String qq_appId="YOUR_QQ_APP_ID";
    String qq_appKey="YOUR_QQ_APP_KEY";
    @Override
    public void onCreate () {
        super.onCreate();
        // In LeakCanary's separate heap-analysis process, the early return skips every
        // initialisation below. In that process instance, applicationContext and the SDKs stay
        // unset.
        if (LeakCanary.isInAnalyzerProcess( this )) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        // Chat and map SDKs start before anything else in this method. The map SDK is given the
        // application context.
        RongIM.init( this );
        SDKInitializer.initialize( getApplicationContext() );
        LeakCanary.install( this );
        // Must be assigned before PushAgent.getInstance and the click handler below, which read
        // applicationContext.
        applicationContext = this;
        instance = this;
        OkGo.init( this );
        // Initialises the shared toast view once with the application context, so later
        // ToastMgr.builder.display calls from any screen find it ready.
        ToastMgr.builder.init( getApplicationContext() );
        // getExternalCacheDir returns null when shared storage is unavailable. In that case a
        // fixed path inside the package's external data directory is used instead.
        if (getExternalCacheDir() != null) {
            cacheFile = new File( getExternalCacheDir().getPath() );
        } else {
            cacheFile = new File( "/storage/emulated/0/Android/data/com.belvotia.cunli/cache" );
        }
        // The listener is registered before initLocation calls start, so the first fix is
        // delivered to it.
        mLocationClient = new LocationClient( getApplicationContext() );
        //声明LocationClient类
        mLocationClient.registerLocationListener( myListener );
        //注册监听函数
        initLocation();
        // Stored statically so screens can reach the share API without a context. The two
        // PlatformConfig calls register the share credentials.
        umShareAPI = UMShareAPI.get( this );
        PlatformConfig.setWeixin( wx_appID, wx_appSecret);
        PlatformConfig.setQQZone( qq_appId, qq_appKey );

        // Push is enabled on every process start; closeApp and closeAppym disable it again. The
        // device token is printed to stdout for debugging.
        mPushAgent = PushAgent.getInstance( applicationContext );
        mPushAgent.enable();
        mPushAgent.setDebugMode( true );
        String device_token = UmengRegistrar.getRegistrationId( applicationContext );
        System.out.println( "device_token" + device_token );
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction ( Context context, UMessage msg ) {
                System.out.println( "ggg++++++++++++++++++++====" );
                try {
                    System.out.println( ActivityCollector.acticities.size() + "++++++++++++++++++++====" );
                    // A non-null TOKEN preference counts as logged in. closeApp and closeAppym
                    // write null to it, which leads to the login branch at the bottom.
                    if (PreferencesUtils.getString( applicationContext, CLConfig.TOKEN ) != null) {
                        // An empty ActivityCollector list means no screen of the app is alive. The
                        // detail screen then needs StartActivity underneath it, so that pressing
                        // back lands inside the app.
                        if (ActivityCollector.acticities.size() <= 0) {
                            System.out.println( "ActivityCollector.act】icities" + ActivityCollector.acticities );
                            // FLAG_ACTIVITY_NEW_TASK is required because the context here need not
                            // be an Activity. StartActivity is launched whatever the custom value
                            // is, even if no branch below matches.
                            Intent mainIntent = new Intent( context, StartActivity.class );
                            mainIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                            context.startActivity( mainIntent );
                            // Each branch differs only in its target class. Both tongzhi and
                            // villageNotice open DetailActivity, and pairs such as dongtai and
                            // momPriaseComment share a screen. If msg.custom is null, equals
                            // throws and the catch below swallows it.
                            if (msg.custom.equals( "zixun" ) || msg.custom.equals( "articleComment" )) {
                                //跳转到平台指定的咨询信息界面
                                Intent intent = new Intent( context, InformationDetailActivity.class );
                                // Without extras no detail screen starts, so a cold start ends on
                                // StartActivity alone.
                                if (msg.extra != null) {
                                    Iterator<Entry<String, String>> it = msg.extra.entrySet().iterator();
                                    while (it.hasNext()) {
                                        Map.Entry<String, String> entry = it.next();
                                        String key = entry.getKey();
                                        String value = entry.getValue();
                                        // Entries with a null key are skipped. The id entry is
                                        // converted to an int extra and every other entry stays a
                                        // String. For example, {id: "42", title: "x"} gives int
                                        // extra id=42 and String extra title="x". A non-numeric id
                                        // throws NumberFormatException before the launch, so only
                                        // StartActivity appears.
                                        if (key != null)
                                            if (key.equals( "id" )) {
                                                int ValueChage = Integer.valueOf( value );
                                                intent.putExtra( key, ValueChage );
                                            } else {
                                                intent.putExtra( key, value );
                                            }
                                    }
                                    // startActivities builds a back stack in array order, so
                                    // pressing back on the detail screen returns to StartActivity.
                                    // The NEW_TASK flag on mainIntent, the first intent in the
                                    // array, lets the launch happen from a non-Activity context.
                                    Intent[] intents = new Intent[]{mainIntent, intent};
                                    context.startActivities( intents );
                                }
                            } else if (msg.custom.equals( "huati" )) {
                                //跳转到平台指定的话题界面
                                Intent intent = new Intent( context, VillageTalkFindTopicActivity.class );
                                if (msg.extra != null) {
                                    Iterator<Entry<String, String>> it = msg.extra.entrySet().iterator();
                                    while (it.hasNext()) {
                                        Map.Entry<String, String> entry = it.next();
                                        String key = entry.getKey();
                                        String value = entry.getValue();
                                        if (key != null)
                                            if (key.equals( "id" )) {
                                                int ValueChage = Integer.valueOf( value );
                                                intent.putExtra( key, ValueChage );
                                            } else {
                                                intent.putExtra( key, value );
                                            }
                                    }
                                    Intent[] intents = new Intent[]{mainIntent, intent};
                                    context.startActivities( intents );
                                }
                            } else if (msg.custom.equals( "huodong" )) {
                                //跳转到平台指定的活动界面
                                Intent intent = new Intent( context, VillageTalkFindActiveActivity.class );
                                if (msg.extra != null) {
                                    Iterator<Entry<String, String>> it = msg.extra.entrySet().iterator();
                                    while (it.hasNext()) {
                                        Map.Entry<String, String> entry = it.next();
                                        String key = entry.getKey();
                                        String value = entry.getValue();
                                        if (key != null)
                                            if (key.equals( "id" )) {
                                                int ValueChage = Integer.valueOf( value );
                                                intent.putExtra( key, ValueChage );
                                            } else {
                                                intent.putExtra( key, value );
                                            }
                                    }
                                    Intent[] intents = new Intent[]{mainIntent, intent};
                                    context.startActivities( intents );
                                }
                            } else if (msg.custom.equals( "dongtai" ) || msg.custom.equals( "momPriaseComment" )) {
                                //跳转到平台指定的动态界面
                                Intent intent = new Intent( context, NewsDetilsListActivityTest.class );
                                if (msg.extra != null) {
                                    Iterator<Entry<String, String>> it = msg.extra.entrySet().iterator();
                                    while (it.hasNext()) {
                                        Map.Entry<String, String> entry = it.next();
                                        String key = entry.getKey();
                                        String value = entry.getValue();
                                        if (key != null)
                                            if (key.equals( "id" )) {
                                                int ValueChage = Integer.valueOf( value );
                                                intent.putExtra( key, ValueChage );
                                            } else {
                                                intent.putExtra( key, value );
                                            }
                                    }
                                    Intent[] intents = new Intent[]{mainIntent, intent};
                                    context.startActivities( intents );
                                }
                            } else if (msg.custom.equals( "manhua" )) {
                                //跳转到平台指定的漫画界面
                                Intent intent = new Intent( context, CartoonActivity.class );
                                if (msg.extra != null) {
                                    Iterator<Entry<String, String>> it = msg.extra.entrySet().iterator();
                                    while (it.hasNext()) {
                                        Map.Entry<String, String> entry = it.next();
                                        String key = entry.getKey();
                                        String value = entry.getValue();
                                        if (key != null)
                                            if (key.equals( "id" )) {
                                                int ValueChage = Integer.valueOf( value );
                                                intent.putExtra( key, ValueChage );
                                            } else {
                                                intent.putExtra( key, value );
                                            }
                                    }
                                    Intent[] intents = new Intent[]{mainIntent, intent};
                                    context.startActivities( intents );
                                }
                            } else if (msg.custom.equals( "yinpin" ) || msg.custom.equals( "articleAudioComment" )) {
                                //跳转到平台指定的音频界面
                                Intent intent = new Intent( context, MusicDetailActivity.class );
                                if (msg.extra != null) {
                                    Iterator<Entry<String, String>> it = msg.extra.entrySet().iterator();
                                    while (it.hasNext()) {
                                        Map.Entry<String, String> entry = it.next();
                                        String key = entry.getKey();
                                        String value = entry.getValue();
                                        if (key != null)
                                            if (key.equals( "id" )) {
                                                int ValueChage = Integer.valueOf( value );
                                                intent.putExtra( key, ValueChage );
                                            } else {
                                                intent.putExtra( key, value );
                                            }
                                    }
                                    Intent[] intents = new Intent[]{mainIntent, intent};
                                    context.startActivities( intents );
                                }
                            } else if (msg.custom.equals( "shipin" ) || msg.custom.equals( "articleVideoComment" )) {
                                //跳转到平台指定的视频界面
                                Intent intent = new Intent( context, VideoDetailActivity.class );
                                if (msg.extra != null) {
                                    Iterator<Entry<String, String>> it = msg.extra.entrySet().iterator();
                                    while (it.hasNext()) {
                                        Map.Entry<String, String> entry = it.next();
                                        String key = entry.getKey();
                                        String value = entry.getValue();
                                        if (key != null)
                                            if (key.equals( "id" )) {
                                                int ValueChage = Integer.valueOf( value );
                                                intent.putExtra( key, ValueChage );
                                            } else {
                                                intent.putExtra( key, value );
                                            }
                                    }
                                    Intent[] intents = new Intent[]{mainIntent, intent};
                                    context.startActivities( intents );
                                }
                            } else if (msg.custom.equals( "tongzhi" )) {
                                //跳转到平台指定的通知
                                Intent intent = new Intent( context, DetailActivity.class );
                                if (msg.extra != null) {
                                    Iterator<Entry<String, String>> it = msg.extra.entrySet().iterator();
                                    while (it.hasNext()) {
                                        Map.Entry<String, String> entry = it.next();
                                        String key = entry.getKey();
                                        String value = entry.getValue();
                                        if (key != null)
                                            if (key.equals( "id" )) {
                                                int ValueChage = Integer.valueOf( value );
                                                intent.putExtra( key, ValueChage );
                                            } else {
                                                intent.putExtra( key, value );
                                            }
                                    }
                                    Intent[] intents = new Intent[]{mainIntent, intent};
                                    context.startActivities( intents );
                                }
                            } else if (msg.custom.equals( "villageNotice" )) {
                                //跳转到平台指定的通知
                                Intent intent = new Intent( context, DetailActivity.class );
                                if (msg.extra != null) {
                                    Iterator<Entry<String, String>> it = msg.extra.entrySet().iterator();
                                    while (it.hasNext()) {
                                        Map.Entry<String, String> entry = it.next();
                                        String key = entry.getKey();
                                        String value = entry.getValue();
                                        if (key != null)
                                            if (key.equals( "id" )) {
                                                int ValueChage = Integer.valueOf( value );
                                                intent.putExtra( key, ValueChage );
                                            } else {
                                                intent.putExtra( key, value );
                                            }
                                    }
                                    Intent[] intents = new Intent[]{mainIntent, intent};
                                    context.startActivities( intents );
                                }
                            }
                        } else {
                            // Warm path: the app already has screens open, so the detail screen is
                            // launched by itself, with no StartActivity beneath it.
                            System.out.println( "ActivityCollector.acticities" + ActivityCollector.acticities );
                            if (msg.custom.equals( "zixun" ) || msg.custom.equals( "articleComment" )) {
                                //跳转到平台指定的咨询信息界面
                                Intent intent = new Intent( context, InformationDetailActivity.class );
                                if (msg.extra != null) {
                                    // The flag is added only once extras are known to exist, just
                                    // before the single startActivity. If the context is not an
                                    // Activity, launching without FLAG_ACTIVITY_NEW_TASK throws,
                                    // and the catch below absorbs that.
                                    intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                                    Iterator<Entry<String, String>> it = msg.extra.entrySet().iterator();
                                    while (it.hasNext()) {
                                        Map.Entry<String, String> entry = it.next();
                                        String key = entry.getKey();
                                        String value = entry.getValue();
                                        if (key != null)
                                            if (key.equals( "id" )) {
                                                int ValueChage = Integer.valueOf( value );
                                                intent.putExtra( key, ValueChage );
                                            } else {
                                                intent.putExtra( key, value );
                                            }
                                    }
                                    // Extras are copied exactly as in the cold path: an int id and
                                    // String values for the other keys. A null extra map means
                                    // nothing is launched in this branch.
                                    context.startActivity( intent );
                                }
                            } else if (msg.custom.equals( "huati" )) {
                                //跳转到平台指定的话题界面
                                Intent intent = new Intent( context, VillageTalkFindTopicActivity.class );
                                if (msg.extra != null) {
                                    intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                                    Iterator<Entry<String, String>> it = msg.extra.entrySet().iterator();
                                    while (it.hasNext()) {
                                        Map.Entry<String, String> entry = it.next();
                                        String key = entry.getKey();
                                        String value = entry.getValue();
                                        if (key != null)
                                            if (key.equals( "id" )) {
                                                int ValueChage = Integer.valueOf( value );
                                                intent.putExtra( key, ValueChage );
                                            } else {
                                                intent.putExtra( key, value );
                                            }
                                    }
                                    // Same copy-and-launch step as the other warm branches, aimed
                                    // at VillageTalkFindTopicActivity.
                                    context.startActivity( intent );
                                }
                            } else if (msg.custom.equals( "huodong" )) {
                                //跳转到平台指定的活动界面
                                Intent intent = new Intent( context, VillageTalkFindActiveActivity.class );
                                if (msg.extra != null) {
                                    intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                                    Iterator<Entry<String, String>> it = msg.extra.entrySet().iterator();
                                    while (it.hasNext()) {
                                        Map.Entry<String, String> entry = it.next();
                                        String key = entry.getKey();
                                        String value = entry.getValue();
                                        if (key != null)
                                            if (key.equals( "id" )) {
                                                int ValueChage = Integer.valueOf( value );
                                                intent.putExtra( key, ValueChage );
                                            } else {
                                                intent.putExtra( key, value );
                                            }
                                    }
                                    context.startActivity( intent );
                                }
                            } else if (msg.custom.equals( "dongtai" ) || msg.custom.equals( "momPriaseComment" )) {
                                //跳转到平台指定的动态界面
                                Intent intent = new Intent( context, NewsDetilsListActivityTest.class );
                                if (msg.extra != null) {
                                    intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                                    Iterator<Entry<String, String>> it = msg.extra.entrySet().iterator();
                                    while (it.hasNext()) {
                                        Map.Entry<String, String> entry = it.next();
                                        String key = entry.getKey();
                                        String value = entry.getValue();
                                        if (key != null)
                                            if (key.equals( "id" )) {
                                                int ValueChage = Integer.valueOf( value );
                                                intent.putExtra( key, ValueChage );
                                            } else {
                                                intent.putExtra( key, value );
                                            }
                                    }
                                    context.startActivity( intent );
                                }
                            } else if (msg.custom.equals( "manhua" )) {
                                //跳转到平台指定的漫画界面
                                Intent intent = new Intent( context, CartoonActivity.class );
                                if (msg.extra != null) {
                                    intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                                    Iterator<Entry<String, String>> it = msg.extra.entrySet().iterator();
                                    while (it.hasNext()) {
                                        Map.Entry<String, String> entry = it.next();
                                        String key = entry.getKey();
                                        String value = entry.getValue();
                                        if (key != null)
                                            if (key.equals( "id" )) {
                                                int ValueChage = Integer.valueOf( value );
                                                intent.putExtra( key, ValueChage );
                                            } else {
                                                intent.putExtra( key, value );
                                            }
                                    }
                                    context.startActivity( intent );
                                }
                            } else if (msg.custom.equals( "yinpin" ) || msg.custom.equals( "articleAudioComment" )) {
                                //跳转到平台指定的音频界面
                                Intent intent = new Intent( context, MusicDetailActivity.class );
                                if (msg.extra != null) {
                                    intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                                    Iterator<Entry<String, String>> it = msg.extra.entrySet().iterator();
                                    while (it.hasNext()) {
                                        Map.Entry<String, String> entry = it.next();
                                        String key = entry.getKey();
                                        String value = entry.getValue();
                                        if (key != null)
                                            if (key.equals( "id" )) {
                                                int ValueChage = Integer.valueOf( value );
                                                intent.putExtra( key, ValueChage );
                                            } else {
                                                intent.putExtra( key, value );
                                            }
                                    }
                                    context.startActivity( intent );
                                }
                            } else if (msg.custom.equals( "shipin" ) || msg.custom.equals( "articleVideoComment" )) {
                                //跳转到平台指定的视频界面
                                Intent intent = new Intent( context, VideoDetailActivity.class );
                                if (msg.extra != null) {
                                    intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                                    Iterator<Entry<String, String>> it = msg.extra.entrySet().iterator();
                                    while (it.hasNext()) {
                                        Map.Entry<String, String> entry = it.next();
                                        String key = entry.getKey();
                                        String value = entry.getValue();
                                        if (key != null)
                                            if (key.equals( "id" )) {
                                                int ValueChage = Integer.valueOf( value );
                                                intent.putExtra( key, ValueChage );
                                            } else {
                                                intent.putExtra( key, value );
                                            }
                                    }
                                    context.startActivity( intent );
                                }
                            } else if (msg.custom.equals( "tongzhi" )) {
                                //跳转到平台指定的通知
                                Intent intent = new Intent( context, DetailActivity.class );
                                if (msg.extra != null) {
                                    intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                                    Iterator<Entry<String, String>> it = msg.extra.entrySet().iterator();
                                    while (it.hasNext()) {
                                        Map.Entry<String, String> entry = it.next();
                                        String key = entry.getKey();
                                        String value = entry.getValue();
                                        if (key != null)
                                            if (key.equals( "id" )) {
                                                int ValueChage = Integer.valueOf( value );
                                                intent.putExtra( key, ValueChage );
                                            } else {
                                                intent.putExtra( key, value );
                                            }
                                    }
                                    context.startActivity( intent );
                                }
                            } else if (msg.custom.equals( "villageNotice" )) {
                                //跳转到平台指定的通知
                                Intent intent = new Intent( context, DetailActivity.class );
                                if (msg.extra != null) {
                                    intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                                    Iterator<Entry<String, String>> it = msg.extra.entrySet().iterator();
                                    while (it.hasNext()) {
                                        Map.Entry<String, String> entry = it.next();
                                        String key = entry.getKey();
                                        String value = entry.getValue();
                                        if (key != null)
                                            if (key.equals( "id" )) {
                                                int ValueChage = Integer.valueOf( value );
                                                intent.putExtra( key, ValueChage );
                                            } else {
                                                intent.putExtra( key, value );
                                            }
                                    }
                                    context.startActivity( intent );
                                }
                            }
                        }
                    } else {
                        // No token: the user is sent to login regardless of the message type. This
                        // Application's own startActivity is used, and a non-Activity context
                        // needs NEW_TASK for that.
                        Intent intent = new Intent( context, RegisterLoginInActivity.class );
                        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                        startActivity( intent );
                    }
                } catch (Exception e) {
                    // Catches NumberFormatException from id parsing, NullPointerException from a
                    // null custom field, and launch failures. All of them are only printed, so a
                    // bad message can leave the user on StartActivity or with nothing opened.
                    e.printStackTrace();
                }
            }
        };
        // Overrides notification building only to bump the launcher badge. The notification itself
        // is still the one built by the SDK.
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public Notification getNotification ( Context context, UMessage uMessage ) {
                // The badge is updated only while MainActivity.instance is non-null. Messages that
                // arrive when it is null leave the count unchanged.
                if (MainActivity.instance != null) {
                    System.out.println( "==========收到推送" + MainActivity.NUMBER_MESS + "dd" + uMessage.custom );
                    // The model string is trimmed and then searched for MI or mi. Models without
                    // either, such as Pixel 3, increment the badge. A model such as Redmi Note
                    // contains mi and is skipped, and the existing comment explains that such
                    // models update their badge themselves.
                    String devicemodel = String.valueOf( Build.MODEL );
                    devicemodel = devicemodel.trim();

                    // 非小米机型自行更新桌面角标
                    if (((devicemodel.indexOf( "MI" ) == -1) && (devicemodel.indexOf( "mi" ) == -1))) {
                        // allnumbers is a static counter in MainActivity that is never reset here.
                        // Each qualifying push raises it by one before ShortcutBadger shows the
                        // new total.
                        MainActivity.allnumbers++;
                        ShortcutBadger.applyCount( context, MainActivity.allnumbers );
                    }
                }
                // Returns the SDK's default notification in every case, so the badge logic adds to
                // normal display and does not replace it.
                return super.getNotification( context, uMessage );
            }
        };
        // Both handlers are installed after enable() above.
        mPushAgent.setNotificationClickHandler( notificationClickHandler );
        mPushAgent.setMessageHandler( messageHandler );
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory.
        // Images are cached both in memory and on disk by default.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory( true )
                .cacheOnDisk( true )
                .bitmapConfig( Bitmap.Config.RGB_565 )
                .build();
        // Decoded images kept in memory are capped at 480x800 pixels. In RGB_565 such a bitmap
        // takes 480*800*2 = 768000 bytes, so the 2 MB LRU cache (2097152 bytes) holds about two of
        // them. Three loader threads run at priority NORM_PRIORITY - 2 = 3. The queue is FIFO, and
        // only one size of each image is kept in memory. Disk files go into cacheFile, which is
        // why cacheFile is assigned above.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder( getApplicationContext() )
                .memoryCacheExtraOptions( 480, 800 )
                .threadPoolSize( 3 )
                .threadPriority( Thread.NORM_PRIORITY - 2 )
                .tasksProcessingOrder( QueueProcessingType.FIFO )
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache( new LruMemoryCache( 2 * 1024 * 1024 ) )
                .diskCache( new UnlimitedDiscCache( cacheFile ) )
                .diskCacheSize( 50 * 1024 * 1024 )
                .imageDownloader( new BaseImageDownloader( this ) )
                .imageDecoder( new BaseImageDecoder( true ) )
                .defaultDisplayImageOptions( options )
                .build();
        // ImageLoader must be initialised before any screen displays an image through it, and that
        // is done here in onCreate.
        ImageLoader.getInstance().init( config );
    }

    /**
     * Returns null until onCreate has run, and always in the LeakCanary analyzer process.
     */
    public static CLApplication getInstance () {
        return instance;
    }

    /**
     * Full logout that keeps the process alive. It drops the cached user, writes null to seven
     * preference keys (USERINFO, USERNAME, PASSWORD, TOKEN, HUANXINNAME, HUANXINPASSWORD and
     * MAINDIALOGS), disables push and calls ActivityCollector.finishAll. After this the click
     * handler takes its login branch, because TOKEN was written as null.
     */
    public void closeApp () {
        if (user != null) {

            user = null;
        }
        PreferencesUtils.putString( this, CLConfig.USERINFO, null );
        PreferencesUtils.putString( this, CLConfig.USERNAME, null );
        PreferencesUtils.putString( this, CLConfig.PASSWORD, null );
        PreferencesUtils.putString( this, CLConfig.TOKEN, null );
        PreferencesUtils.putString( this, CLConfig.HUANXINNAME, null );
        PreferencesUtils.putString( this, CLConfig.HUANXINPASSWORD, null );
        PreferencesUtils.putString( this, CLConfig.MAINDIALOGS, null );
        // This local variable shadows the mPushAgent field and fetches the same singleton again.
        // Within this class, push is turned back on only by the enable() call in onCreate.
        PushAgent mPushAgent = PushAgent.getInstance( applicationContext );
        mPushAgent.disable();
        // Clears the collector that the push click handler checks, so the next notification click
        // takes the cold-start path.
        ActivityCollector.finishAll();
    }

    private String logtime;

    public void setLogtime ( String logtime ) {
        this.logtime = logtime;
    }

    /**
     * 保存聊天服务器的登录名与密码
     */
    public void setUserName ( String userName ) {
        // Stores the chat server login name under HUANXINNAME. setPassword keeps the password
        // beside it under HUANXINPASSWORD, and both are cleared by closeApp and closeAppym.
        PreferencesUtils.putString( this, CLConfig.HUANXINNAME, userName );
    }

    public void setPassword ( String password ) {
        PreferencesUtils.putString( this, CLConfig.HUANXINPASSWORD, password );
    }

    /**
     * 注销后重置应用数据
     */
    public void resetApp () {
        // A narrower reset than closeApp: only the cached user and USERINFO are cleared. Token,
        // credentials and push stay as they are.
        user = null;
        PreferencesUtils.putString( this, CLConfig.USERINFO, null );
    }

    /**
     * Adds the activity to ActivityCollector. The size of that list decides between the cold and
     * warm launch paths in the push click handler.
     */
    public void addActivity ( Activity activity ) {
        ActivityCollector.addActivity( activity );
    }

    /**
     * Clears the same six keys as closeApp (MAINDIALOGS is left as it is), disables push, finishes
     * the tracked activities and then calls System.exit(0). Every static here, including location
     * and currentUserNick, is reset when the process restarts.
     */
    public void closeAppym () {
        if (user != null) {

            user = null;
        }
        PreferencesUtils.putString( this, CLConfig.USERINFO, null );
        PreferencesUtils.putString( this, CLConfig.USERNAME, null );
        PreferencesUtils.putString( this, CLConfig.PASSWORD, null );
        PreferencesUtils.putString( this, CLConfig.TOKEN, null );
        PreferencesUtils.putString( this, CLConfig.HUANXINNAME, null );
        PreferencesUtils.putString( this, CLConfig.HUANXINPASSWORD, null );
        PushAgent mPushAgent = PushAgent.getInstance( applicationContext );
        mPushAgent.disable();
        ActivityCollector.finishAll();
        System.exit( 0 );
    }

    /**
     * Ends the process without touching preferences. The token and USERINFO survive, so after a
     * restart getUser_2 reloads the same user.
     */
    public void closeAppyms () {
        if (user != null) {
            user = null;
        }
        ActivityCollector.finishAll();
        System.exit( 0 );
    }

    private void initLocation () {
        // Requests a single high-accuracy fix: a scan span of 0 means locate once. Results use the
        // bd09ll coordinate system and include the address, a location description and the POI
        // list. GPS is not opened, and simulated GPS results are filtered out.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode( LocationClientOption.LocationMode.Hight_Accuracy );
        //高精度定位模式
        option.setCoorType( "bd09ll" );
        //返回的定位结果坐标系
        option.setScanSpan( 0 );
        //0即仅定位一次
        option.setIsNeedAddress( true );
        //需要地址信息
        option.setOpenGps( false );
        //不使用gps
        option.setLocationNotify( true );
        //当gps有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe( true );
        //需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList( true );
        //需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess( false );
        //stop的时候杀死定位进程
        option.SetIgnoreCacheException( false );
        option.setEnableSimulateGps( false );
        //过滤gps仿真结果
        mLocationClient.setLocOption( option );
        // start() is called only after the options are set, so the first request already uses
        // them. Later fixes come from the listener's requestLocation retries.
        mLocationClient.start();
    }

    /**
     * 实现定位回调
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation ( BDLocation location ) {
            // A null result or a server error triggers an immediate new request, with no retry
            // limit. Every other location type, including other failure types, goes to the else
            // branch and is stored if its coordinates differ.
            if (location == null || location.getLocType() == BDLocation.TypeServerError) {
                mLocationClient.requestLocation();
            } else {
                // The static is replaced only when longitude or latitude changed. A later fix at
                // identical coordinates is dropped, together with any newer address or POI data it
                // carried.
                if (CLApplication.location == null || CLApplication.location.getLongitude() != location.getLongitude() || CLApplication.location.getLatitude() != location.getLatitude()) {
                    CLApplication.location = location;
                }

            }
        }

    }

    /**
     * Single-constant enum used as a lazily prepared toast holder. init must run before display,
     * because display dereferences tvstr and toast.
     */
    public enum ToastMgr {
        builder;
        private Toast toast;
        private LinearLayout view;
        private ImageView ivid;
        private TextView tvtitle, tvstr, tvnumber;

        /**
         * Inflates R.layout.toast_layout and finds its text_title view, then wraps the view in a
         * single Toast. Calling init again replaces the view and the Toast.
         */
        public void init ( Context cxt ) {
            view = (LinearLayout) LayoutInflater.from( cxt )
                    .inflate( R.layout.toast_layout, null );
            tvstr = (TextView) view.findViewById( R.id.text_title );
            toast = new Toast( cxt );
            toast.setView( view );
        }

        /**
         * Reuses the one Toast built by init, so a call made while it is still showing changes
         * that toast's text and duration. It does not queue a second toast.
         */
        public void display ( int duration, String str ) {
            tvstr.setText( str );
            toast.setDuration( duration );
            // Shown centred horizontally at the bottom, raised 70 pixels above the bottom edge.
            toast.setGravity( Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 70 );
            toast.show();
        }
    }

    /**
     * area6 is declared below its accessors, which Java allows. It starts as an empty string like
     * area1 to area5.
     */
    public String getArea6 () {
        return area6;
    }

    public void setArea6 ( String area6 ) {
        this.area6 = area6;
    }

    /**
     * The parentId fields are public and default to 0. Callers may use either these fields or the
     * accessors below, since both work on the same storage.
     */
    public int parentId1;
    public int parentId2;
    public int parentId3;
    public int parentId4;
    public int parentId5;
    public int parentId6;
    public String area6 = "";

    public int getParentId1 () {
        return parentId1;
    }

    public void setParentId1 ( int parentId1 ) {
        this.parentId1 = parentId1;
    }

    public int getParentId2 () {
        return parentId2;
    }

    public void setParentId2 ( int parentId2 ) {
        this.parentId2 = parentId2;
    }

    public int getParentId3 () {
        return parentId3;
    }

    public void setParentId3 ( int parentId3 ) {
        this.parentId3 = parentId3;
    }

    public int getParentId4 () {
        return parentId4;
    }

    public void setParentId4 ( int parentId4 ) {
        this.parentId4 = parentId4;
    }

    public int getParentId5 () {
        return parentId5;
    }

    public void setParentId5 ( int parentId5 ) {
        this.parentId5 = parentId5;
    }

    public int getParentId6 () {
        return parentId6;
    }

    public void setParentId6 ( int parentId6 ) {
        this.parentId6 = parentId6;
    }

    /**
     * Plain in-memory int that defaults to 0 and is not persisted.
     */
    public int getCunPostionAreaId () {
        return cunPostionAreaId;
    }

    public void setCunPostionAreaId ( int cunPostionAreaId ) {
        this.cunPostionAreaId = cunPostionAreaId;
    }

    /**
     * Five in-memory position ints that default to 0. Nothing in this class reads or writes them
     * apart from their own accessors.
     */
    private int shengPos;
    private int shiPos;
    private int xianPos;
    private int xiangPos;
    private int xunPos;

    public int getShengPos () {
        return shengPos;
    }

    public void setShengPos ( int shengPos ) {
        this.shengPos = shengPos;
    }

    public int getShiPos () {
        return shiPos;
    }

    public void setShiPos ( int shiPos ) {
        this.shiPos = shiPos;
    }

    public int getXianPos () {
        return xianPos;
    }

    public void setXianPos ( int xianPos ) {
        this.xianPos = xianPos;
    }

    public int getXiangPos () {
        return xiangPos;
    }

    public void setXiangPos ( int xiangPos ) {
        this.xiangPos = xiangPos;
    }

    public int getXunPos () {
        return xunPos;
    }

    public void setXunPos ( int xunPos ) {
        this.xunPos = xunPos;
    }
}
