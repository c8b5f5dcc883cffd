/*
 * Shows another user's profile: the user id comes from the "userid" intent extra, the profile is
 * fetched from getinfo_addressbook together with the viewer's id, and setViews fills the widgets.
 * Flags in the profile decide whether a button to open a chat is shown. They also decide whether,
 * for a viewer in group "9", a button to ban or unban that user from speaking is shown. The field
 * type is shared by setViews, onClick and pbtalk: it says which action the ban button performs and
 * flips after each successful request. If the profile cannot be loaded, the activity closes.
 */
package com.belvotia.cunli.ui.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatui.activity.ChatActivity;
import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.BaseResponseBean;
import com.belvotia.cunli.bean.ProfileResponseBean;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.ImageloaderDisplayRoundImg;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 用户信息详情界面
 *
 */
public class UserInfoDetailActivity extends SliderToExitActivity implements View.OnClickListener {
    private TextView nameTv;
    private ImageView avatarIv;
    private TextView sexTv;
    private TextView addressTv;
    private TextView signTv;
    private TextView jobTv;
    private TextView telTv;
    private ImageView sexivTv;
    private TextView rolename;
    private Button sendMsgBtn;
    private TextView uaddressTv, ujobTv, utelTv, usignTv;
    /**
     * The profiled user's id, read in initViews and sent as touserid when loading and as to_userid
     * when banning.
     */
    private String userId;
    /**
     * Null until getUserInfo succeeds; setViews and the chat button read it.
     */
    private ProfileResponseBean.Profile userinfo;
    private TextView unloadTv;
    private Button pbBtn;
    /**
     * 1 means the ban button will ban and 2 means it will lift the ban; stays 0 until setViews
     * shows the button.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfodetail);
        initViews();
        // initViews must run first because it reads userId, which getUserInfo sends.
        getUserInfo();
    }

    /** 初始化界面资源 */
    private void initViews() {
        userId = getIntent().getStringExtra("userid");
        nameTv = (TextView) findViewById(R.id.name_tv);
        avatarIv = (ImageView) findViewById(R.id.avatar_iv);
        sexivTv = (ImageView) findViewById(R.id.sex_iv);
        sexTv = (TextView) findViewById(R.id.sex_tv);
        addressTv = (TextView) findViewById(R.id.address_tv);
        signTv = (TextView) findViewById(R.id.sign_tv);
        jobTv = (TextView) findViewById(R.id.job_tv);
        telTv = (TextView) findViewById(R.id.tel_tv);
        rolename = (TextView) findViewById(R.id.rolename);
        unloadTv = (TextView) findViewById(R.id.unload_tv);
        sendMsgBtn = (Button) findViewById(R.id.send_msg_btn);
        sendMsgBtn.setOnClickListener(this);

        uaddressTv = (TextView) findViewById(R.id.address_tv_two);
        ujobTv = (TextView) findViewById(R.id.job_tv_two);
        utelTv = (TextView) findViewById(R.id.tel_tv_two);
        usignTv = (TextView) findViewById(R.id.sign_tv_two);
        pbBtn = (Button) findViewById(R.id.pb_btn);
        pbBtn.setOnClickListener(this);

        findViewById(R.id.title_ll_back).setOnClickListener(this);
    }

    /** 获取用户信息 */
    private void getUserInfo() {
        if (NetUtil.isNetAvailable(this)) {
            // The loading dialog is closed in onFinish.
            ResponseDialog.showLoading(this);
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
            pairs.add(NetUtil.createParam("touserid", userId));
            RequestParams ps = new RequestParams(pairs);
            NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "getinfo_addressbook.php", ps, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        ProfileResponseBean profileResponseBen = new Gson().fromJson(content, ProfileResponseBean.class);
                        // The success marker is "getinfo_member", not the endpoint's name.
                        if ("getinfo_member".equals(profileResponseBen.getResponse())) {
                            userinfo = profileResponseBen.getUserinfo();
                            // setViews runs inside the try, so an exception while filling the
                            // widgets also lands in the catch below and closes the screen.
                            setViews();
                        } else {
                            ToastUtils.ShowToastMessage("获取用户信息失败", UserInfoDetailActivity.this);
                            // Closes the screen on failure, so the widgets are never filled from a
                            // missing profile.
                            finish();
                        }
                    } catch (Exception e) {
                        ToastUtils.ShowToastMessage("获取用户信息失败", UserInfoDetailActivity.this);
                        finish();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    ResponseDialog.closeLoading();
                }
            });
        } else {
            ToastUtils.ShowToastMessage("未连接到网络,请检查设置", this);
        }
    }

    protected void setViews() {
        ImageloaderDisplayRoundImg.show(userinfo.getPic(), avatarIv);
        nameTv.setText(userinfo.getTruename());
        // The sex icon changes only for the two exact values checked; any other value keeps the
        // layout's default image.
        if (userinfo.getSex().equals("男")) {
            sexivTv.setImageResource(R.drawable.manimg3);
        }

        if (userinfo.getSex().equals("女")) {
            sexivTv.setImageResource(R.drawable.womanimg3);
        }
        uaddressTv.setText(userinfo.getArea());
        ujobTv.setText(userinfo.getCareer());
        // Keeps the first three characters and everything from index 7 on: "13812345678" becomes
        // "138" + "****" + "5678".
        utelTv.setText(userinfo.getMobile().substring(0, 3) + "****" + userinfo.getMobile().substring(7));
        usignTv.setText(userinfo.getSignaure());
        rolename.setText(userinfo.getRolename());

        // An is_use of "0" shows unloadTv; any other value hides it.
        if (userinfo.getIs_use().equals("0")) {
            unloadTv.setVisibility(View.VISIBLE);
        } else {
            unloadTv.setVisibility(View.GONE);
        }
        // The chat button appears only when is_show is 1 and the profile is not the viewer's own.
        if (userinfo.getIs_show() == 1 && userinfo.getIs_me() != 1) {
            sendMsgBtn.setVisibility(View.VISIBLE);
        } else {
            sendMsgBtn.setVisibility(View.GONE);
        }
        // The ban button is offered only to a viewer whose group id is "9" and not on their own
        // profile; is_banned "0" sets type 1 (ban), and any other value sets type 2 (unban).
        if (CLApplication.getInstance().getUser_2().getGroupid().equals("9") && userinfo.getIs_me() != 1) {
            pbBtn.setVisibility(View.VISIBLE);
            if (userinfo.getIs_banned().equals("0")) {
                pbBtn.setText("屏蔽该村民的发言");
                type = 1;
            } else {
                pbBtn.setText("解除该村民的发言屏蔽");
                type = 2;
            }
        } else {
            pbBtn.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_ll_back:
            finish();
            break;
        case R.id.send_msg_btn:
            // Passes the viewer's and the profiled user's getHuanxin_username values, plus the
            // profiled user's true name, to ChatActivity.
            startActivity(new Intent(this, ChatActivity.class).putExtra("myUserId", CLApplication.getInstance().getUser_2().getHuanxin_username())
                    .putExtra("userId", userinfo.getHuanxin_username()).putExtra("nickName", userinfo.getTruename()));
            break;
        case R.id.pb_btn:
            String msgts = "";
            // The confirmation uses the same text as the button, chosen by type.
            if (type == 1)
                msgts = "屏蔽该村民的发言";
            else
                msgts = "解除该村民的发言屏蔽";
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("确定\t" + msgts);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {// 确定
                    // The request is started before the confirmation dialog is dismissed.
                    pbtalk();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {// 取消
                    dialog.dismiss();
                }
            });
            builder.create().setCanceledOnTouchOutside(true);
            builder.show();
            break;
        default:
            break;
        }
    }

    private void pbtalk() {
        if (NetUtil.isNetAvailable(this)) {
            ResponseDialog.showLoading(this);
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(NetUtil.createParam("userid", CLApplication.getInstance().getUser_2().getUserid()));
            // Sends the current type: 1 or 2, as set by setViews or flipped by the last success.
            pairs.add(NetUtil.createParam("type", type));
            pairs.add(NetUtil.createParam("to_userid", userId));

            RequestParams ps = new RequestParams(pairs);
            NetUtil.getAsyncHttpClient().get(CLConfig.getServer() + "banned_member.php", ps, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    String msg = "";
                    if (type == 1)
                        msg = "屏蔽成功";
                    else
                        msg = "解除屏蔽成功";
                    String msgerr = "";
                    if (type == 1)
                        msgerr = "屏蔽失败";
                    else
                        msgerr = "解除屏蔽失败";

                    try {
                        BaseResponseBean bean = new Gson().fromJson(content, BaseResponseBean.class);
                        if ("banned_member".equals(bean.getResponse())) {
                            // On success the button text and type flip together: after a ban (type
                            // 1) the button offers unbanning and type becomes 2, and the reverse
                            // after an unban, so repeated confirmed taps alternate.
                            pbBtn.setText(type == 1 ? "解除该村民的发言屏蔽" : "屏蔽该村民的发言");
                            type = type == 1 ? 2 : 1;
                            ToastUtils.ShowToastMessage(msg, UserInfoDetailActivity.this);
                        } else {
                        	// On failure type is left unchanged, so the next tap repeats the same
                        	// action.
                        	ToastUtils.ShowToastMessage(msgerr, UserInfoDetailActivity.this);
                        }
                    } catch (Exception e) {
                    	ToastUtils.ShowToastMessage(msgerr, UserInfoDetailActivity.this);
                    } 
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Closes the loading dialog opened before the request.
                    ResponseDialog.closeLoading();
                }
            });
        } else {
            ToastUtils.ShowToastMessage("未连接到网络,请检查设置", this);
        }
    }

}
