/*
 * Runs the splash screen: it records any deep-link data, then either logs in again with saved
 * credentials or sends the user to the guide screen. A successful login stores the token and
 * profile and connects to RongIM. Every connect outcome then asks the server for a launch ad. With
 * an ad image, a one-second countdown ends in MainActivity or GuideActivity, while a tap on the
 * image opens MainActivity with the ad's target. The auto_login and isHasExtra flags, set once in
 * onCreate, decide every later destination; time, task and timer are shared by the countdown, its
 * skip button and the ad click.
 */
package com.belvotia.cunli.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.DetialBean;
import com.belvotia.cunli.bean.FaseJavaBean;
import com.belvotia.cunli.bean.IsZanBean;
import com.belvotia.cunli.bean.UserInfoBean;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.http.net.HttpManager;
import com.belvotia.cunli.http.net.IRsCallBack;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.PreferencesUtils;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Util;
import com.belvotia.cunli.util.Utiles;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;

/**
 * 启动界面
 */
public class StartActivity extends BaseFrangmentActivity {
    /**
     * Main-thread handler used only to defer the first login or guide jump until onCreate has
     * finished.
     */
    private Handler handler = new Handler();
    /**
     * True when both username and password are stored; picks MainActivity over GuideActivity at
     * every exit point.
     */
    private boolean auto_login;
    /**
     * Whether the launching intent carried a "from" extra; when set, every intent to MainActivity,
     * and every screen opened through skipActivity, gets "from"="clapp".
     */
    private boolean isHasExtra;
    private Gson mGson;
    private ImageView startimg;
    private TextView text_time;
    /**
     * Countdown seconds left: from 3 the label shows 2, then 1, and on the tick where it is
     * already 1 the screen navigates, so the ad stays about three seconds after the timer starts.
     */
    private int time = 3;
    /**
     * Created with the activity but only scheduled once an ad image is found; stoping1 cancels it
     * and nulls the field.
     */
    Timer timer = new Timer();
    TimerTaskTest task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place for whatever the base class
        // does during its own onCreate.
        notcheckP = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Deep-link data is handed to MainActivity through its static uri; clearing it otherwise
        // keeps a link from an earlier launch from being reused.
        if (getIntent() != null && getIntent().getData() != null) {
            MainActivity.uri = getIntent().getData();

            Log.e("TZ", "--" + getIntent().getData().toString());
        } else {
            MainActivity.uri = null;
        }

        isHasExtra = getIntent().hasExtra("from");

        // Only null counts as missing, so a stored empty string still triggers automatic login.
        auto_login = ((PreferencesUtils.getString(StartActivity.this, CLConfig.USERNAME) == null) || (PreferencesUtils.getString(StartActivity.this, CLConfig.PASSWORD) == null)) ? false : true;
        // Even with a delay of 0 the work is posted to the main looper, so it runs after this
        // method returns and after the views below are looked up.
        if (auto_login) {
            DelayToLogin(0);
        } else {
            DelayToLoginActivity(0);
        }

        startimg = (ImageView) findViewById(R.id.startimg);
        text_time = (TextView) findViewById(R.id.text_time);

        // The skip label stops the countdown first, so the timer cannot later post message 0 and
        // open a second screen after this one.
        text_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                stoping1();

                if (auto_login) {
                    Intent intent = new Intent(StartActivity.this, MainActivity.class);
                    if (isHasExtra) {
                        intent.putExtra("from", "clapp");
                    }
                    startActivity(intent);
                    finish();
                } else {
                    skipActivity(GuideActivity.class);
                }

            }
        });


        // HXMESSAGE is only ever switched off here, when the stored value is exactly "false"; any
        // other value leaves the global flag as it was.
        if (PreferencesUtils.getString(StartActivity.this, Util.HX_MESSAGE) != null && PreferencesUtils.getString(StartActivity.this, Util.HX_MESSAGE).equals("false")) {
            Util.HXMESSAGE = false;
        }
        // Runs alongside login and only updates a global flag, so its result does not affect
        // navigation.
        isZan();

    }

    /**
     * Receives the HuanxinUserName from the login response as the connect token. Whichever of the
     * three callbacks fires, any existing MainActivity is finished and adview continues the
     * startup flow, so startup goes on after a failed IM connection too.
     */
    private void connect(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.e("Rong", "--onTokenIncorrect");
                if (MainActivity.instance != null) {
                    MainActivity.instance.finish();
                }
                adview();
            }

            @Override
            public void onSuccess(String userid) {
                Log.d("LoginActivity", "--onSuccess" + userid);
                if (MainActivity.instance != null) {
                    MainActivity.instance.finish();
                }
                adview();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e("Rong", "--onError" + errorCode);
                if (MainActivity.instance != null) {
                    MainActivity.instance.finish();
                }
                adview();
            }
        });

    }

    /**
     * Carries work from the timer thread back to the UI thread: message 0 navigates to
     * MainActivity or GuideActivity by auto_login, message 1 redraws the countdown label with the
     * current time.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (auto_login) {
                        Intent intent = new Intent(StartActivity.this, MainActivity.class);
                        if (isHasExtra) {
                            intent.putExtra("from", "clapp");
                        }
                        startActivity(intent);
                        finish();
                    } else {
                        skipActivity(GuideActivity.class);
                    }
                    break;
                case 1:
                    text_time.setText(time + " " + "跳过");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posts an empty form and, when the result is true and the switch list is not empty, sets
     * ZANMESSAGR from the first entry alone: isClose 0 turns it on, any other value turns it off.
     * Failures, a false result and an empty list leave the flag untouched; without a network
     * nothing is sent.
     */
    public void isZan() {
        if (NetUtil.isNetAvailable(this)) {
            Map<String, String> map = new HashMap<String, String>();
            HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.MESSAGE_HAVE_SET), map, new IRsCallBack<IsZanBean>() {
                @Override
                public void successful(IsZanBean data, String json) {
                    System.out.println("看赞与评论是否屏蔽" + json + "===========");
                    if (data != null) {
                        if (data.result && data.data.msgSwitchList.size() > 0) {
                            if (data.data.msgSwitchList.get(0).isClose == 0) {
                                Util.ZANMESSAGR = true;
                            } else {
                                Util.ZANMESSAGR = false;
                            }
                        }
                    }
                }

                @Override
                public boolean fail(IsZanBean data, String json) {
                    return false;
                }
            }, IsZanBean.class);
        }
    }


    /**
     * Requests ad space "10". If the first entry has a non-empty image, the countdown starts. No
     * entries, or an empty image, navigate at once. A request failure posts message 0, which
     * navigates the same way.
     */
    private void adview() {
        if (NetUtil.isNetAvailable(this)) {
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("adspaceId", "10");
            HttpManager.getDefault().post(HttpUrl.getUrl(HttpUrl.SHOPDETIAL), maps, new IRsCallBack<DetialBean>() {
                @Override
                public void successful(DetialBean data, String json) {
                    if (data != null && data.data != null && data.data.size() > 0) {
                        if (data.data.get(0).getImg() != null && !"".equals(data.data.get(0).getImg())) {
                            text_time.setVisibility(View.VISIBLE);
                            // The click copies the first entry's fields into string extras; a null
                            // field becomes the text "null" through the "" + concatenation.
                            startimg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    stoping1();

                                    Intent intent = new Intent(StartActivity.this, MainActivity.class);
                                    intent.putExtra("targetType", "" + data.data.get(0).targetType);
                                    intent.putExtra("targetId", "" + data.data.get(0).targetId);
                                    intent.putExtra("id", "" + data.data.get(0).id);
                                    intent.putExtra("link", "" + data.data.get(0).link);
                                    if (isHasExtra) {
                                        intent.putExtra("from", "clapp");
                                    }
                                    startActivity(intent);
                                    finish();

                                }
                            });
                            // The timer's first tick comes one second after scheduling, and each
                            // later tick one second after the previous one.
                            Utiles.toPicasso(StartActivity.this, data.data.get(0).getImg(), startimg);
                            task = new TimerTaskTest();
                            timer.schedule(task, 1000, 1000);
                        } else {
                            // Hides the skip label because no countdown will run for an image-less
                            // ad.
                            text_time.setVisibility(View.GONE);
                            if (auto_login) {
                                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                                if (isHasExtra) {
                                    intent.putExtra("from", "clapp");
                                }
                                startActivity(intent);
                                finish();
                            } else {
                                skipActivity(GuideActivity.class);
                            }
                        }
                    } else {
                        if (auto_login) {
                            Intent intent = new Intent(StartActivity.this, MainActivity.class);
                            if (isHasExtra) {
                                intent.putExtra("from", "clapp");
                            }
                            startActivity(intent);
                            finish();
                        } else {
                            skipActivity(GuideActivity.class);
                        }
                    }
                }

                @Override
                public boolean fail(DetialBean data, String json) {
                    // Routing through the handler reuses the message-0 branch, so a failed request
                    // lands on the same screen as a finished countdown.
                    uiHandler.sendEmptyMessage(0);
                    return false;
                }
            }, DetialBean.class);
        } else {
            // Only a toast is shown here; no screen is opened from this branch.
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
        }
    }


    /**
     * Runs on the Timer's background thread, so it touches no views and only posts messages to
     * uiHandler. Trace from time 3: tick one sets 2 and posts 1, tick two sets 1 and posts 1, tick
     * three finds 1, posts 0 and cancels itself.
     */
    public class TimerTaskTest extends TimerTask {

        @Override
        public void run() {
            try {
                if (time == 1) {
                    uiHandler.sendEmptyMessage(0);
                    // Resets the counter past its start value on the final tick; the task cancels
                    // itself right after, so no later tick reads it.
                    time = 4;
                    cancel();
                } else {
                    time--;
                    uiHandler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void DelayToLogin(int time) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                login();
            }
        }, time);
    }

    /**
     * Cancels both the task and the timer and nulls them; each field is checked for null first, so
     * calling it more than once does nothing extra.
     */
    public void stoping1() {
        if (task != null) {
            task.cancel();
            task = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }


    /**
     * Same deferral as DelayToLogin, used when no credentials are stored.
     */
    private void DelayToLoginActivity(int time) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                skipActivity(GuideActivity.class);
            }
        }, time);
    }

    /**
     * Sends the saved username and password together with device, network and app-version details;
     * position, lng and lat are added only when the application holds a location. The URL carries
     * the installed versionName as versionNo.
     */
    private void login() {
        if (NetUtil.isNetAvailable(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(NetUtil.createParam("username", PreferencesUtils.getString(StartActivity.this, CLConfig.USERNAME)));
            params.add(NetUtil.createParam("password", PreferencesUtils.getString(StartActivity.this, CLConfig.PASSWORD)));
            params.add(NetUtil.createParam("appVersion", Util.getCurrentVersionName()));
            params.add(NetUtil.createParam("mobileBrand", Util.getMobileBrand()));
            params.add(NetUtil.createParam("mobileModel", Util.getPhoneModel()));
            params.add(NetUtil.createParam("mobileOs", Util.getOsPhone()));
            params.add(NetUtil.createParam("networkMode", Util.getNetworkMode(this)));
            params.add(NetUtil.createParam("osVersion", Util.getOsVersion()));
            params.add(NetUtil.createParam("wifiName", Util.getWifiName(this)));
            params.add(NetUtil.createParam("appClientId", Util.getAndroidID(this)));
            params.add(NetUtil.createParam("ip", Util.getLocalIpAddress(this)));

            if (CLApplication.getInstance().location != null) {
                params.add(NetUtil.createParam("position", CLApplication.getInstance().location.getLocationDescribe()));
                params.add(NetUtil.createParam("lng", Double.valueOf(CLApplication.getInstance().location.getLongitude())));
                params.add(NetUtil.createParam("lat", Double.valueOf(CLApplication.getInstance().location.getLatitude())));
            }

            RequestParams requestParams = new RequestParams(params);
            // Stays null if the package lookup throws; the exception is only printed.
            String url = null;
            try {
                url = HttpUrl.LOGIN + "?versionNo=" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }

            NetUtil.getAsyncHttpClient().post(url, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    // Assigned before the parse so the catch block below can reuse it for the
                    // fallback parse.
                    mGson = new Gson();
                    try {
                        UserInfoBean userInfoBean = new Gson().fromJson(content, UserInfoBean.class);
                        if (userInfoBean.getResult()) {
                            if (userInfoBean.getData() != null && !"".equals(userInfoBean.getData())) {
                                // TOKEN, HUANXINNAME and HUANXINPASSWORD are saved before connect,
                                // which takes the name straight from the parsed response.
                                PreferencesUtils.putString(StartActivity.this, CLConfig.TOKEN, userInfoBean.getData().getToken());
                                PreferencesUtils.putString(StartActivity.this, CLConfig.HUANXINNAME, userInfoBean.getData().getHuanxinUserName());
                                PreferencesUtils.putString(StartActivity.this, CLConfig.HUANXINPASSWORD, userInfoBean.getData().getHuanxinPassword());

                                String img = userInfoBean.getData().getUserImg();
                                // With no user image, falls back to an android.resource URI of the
                                // form package/type/entry for the bundled friends_noiv drawable,
                                // so RongIM always gets a parseable avatar URI.
                                if (img == null || img.equals("")) {
                                    img = "android.resource://" +
                                            getResources().getResourcePackageName(R.drawable.friends_noiv) + "/" +
                                            getResources().getResourceTypeName(R.drawable.friends_noiv) + "/" +
                                            getResources().getResourceEntryName(R.drawable.friends_noiv);
                                }

                                RongIM.getInstance().setCurrentUserInfo(new UserInfo("" + userInfoBean.getData().getId(), userInfoBean.getData().getRealname(),
                                        Uri.parse(img)));
                                // The same id, name and avatar given to RongIM are kept in
                                // preferences under myRongid, myRongname and myRongimg.
                                PreferencesUtils.putString(StartActivity.this, "myRongid", "" + userInfoBean.getData().getId());
                                PreferencesUtils.putString(StartActivity.this, "myRongname", userInfoBean.getData().getRealname());
                                PreferencesUtils.putString(StartActivity.this, "myRongimg", img);

                                connect(userInfoBean.getData().getHuanxinUserName());

                                // Only a positive credit value shows the daily-login points toast.
                                if (userInfoBean.getCredit() > 0) {
                                    ToastUtils.showCustomToast(StartActivity.this, "每天登录 \n  积分+" + userInfoBean.getCredit());
                                }
                            } else {
                                ToastUtils.ShowToastMessage("服务器返回错误", StartActivity.this);
                                startActivity(new Intent(StartActivity.this, RegisterLoginInActivity.class));
                                finish();
                            }
                        } else {
                            // A false result sends the user to the login screen and ends the
                            // splash.
                            ToastUtils.ShowToastMessage("登录失败", StartActivity.this);
                            startActivity(new Intent(StartActivity.this, RegisterLoginInActivity.class));
                            finish();
                        }
                    } catch (Exception e) {
                        // Reached when the success parse or any step after it throws; the body is
                        // re-read as FaseJavaBean and its data compared with error codes. IS_LOCK
                        // and INVALID_PHONE_OR_PASSWORD get their own message, while other codes
                        // go to the login screen with no message.
                        try {
                            FaseJavaBean bean = mGson.fromJson(content, FaseJavaBean.class);
                            if (bean.getData().equals("IS_LOCK")) {
                                ToastUtils.ShowToastMessage("此帐号已被封停", StartActivity.this);
                            } else if (bean.getData().equals("INVALID_PHONE_OR_PASSWORD")) {
                                ToastUtils.ShowToastMessage("用户名或密码不正确", StartActivity.this);
                            }
                            startActivity(new Intent(StartActivity.this, RegisterLoginInActivity.class));
                            finish();
                        } catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    ToastUtils.ShowToastMessage(R.string.intent_wrong, StartActivity.this);
                    startActivity(new Intent(StartActivity.this, RegisterLoginInActivity.class));
                    finish();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } else {
            // Without a network the saved credentials are not tried; the user is sent to the
            // guide.
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
            startActivity(new Intent(StartActivity.this, GuideActivity.class));
            finish();
        }
    }

    /**
     * Common exit used by most paths: starts the given screen, forwards the "from"="clapp" marker
     * when isHasExtra is set, and finishes the splash so Back does not return to it.
     */
    private void skipActivity(Class<?> clazz) {
        Intent intent = new Intent(StartActivity.this, clazz);
        if (isHasExtra) {
            intent.putExtra("from", "clapp");
        }
        startActivity(intent);
        finish();
    }
}
