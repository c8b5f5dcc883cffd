/*
 * Shows the signed-in user's profile page. It first fills the avatar and name from the "imgUrl"
 * and "name" intent extras. On every resume it asks the server for the full user record, stores it
 * app-wide through CLApplication and redraws the views from it, which also decides whether the
 * video row and its divider are shown. All clickable rows share one onClick that opens the
 * matching screen by view id.
 */
package com.belvotia.cunli.ui.myitems;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belvotia.cunli.R;
import com.belvotia.cunli.bean.UsergetBean;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.customview.RoundImageView;
import com.belvotia.cunli.http.AsyncHttpResponseHandler;
import com.belvotia.cunli.http.NetUtil;
import com.belvotia.cunli.http.RequestParams;
import com.belvotia.cunli.ui.base.BaseFrangmentActivity;
import com.belvotia.cunli.ui.common.ActiviesActivity;
import com.belvotia.cunli.ui.common.PhotosActivity;
import com.belvotia.cunli.ui.sideslip.LocalAndMineActivity;
import com.belvotia.cunli.ui.sideslip.ProfileActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.HttpUrl;
import com.belvotia.cunli.util.ResponseDialog;
import com.belvotia.cunli.util.ToastUtils;
import com.belvotia.cunli.util.Utiles;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 个人信息页=====我
 *
 */
public class UserInfoActivity extends BaseFrangmentActivity implements View.OnClickListener {

    private HeadRelyt headRelyt;
    private RoundImageView iv_avatar;
    private TextView tv_info, tv_name;
    private RelativeLayout rly_mydynamic, rly_userinfo_setting, rly_video, rly_topics, rly_dynamics;
    private View view01;
    /**
     * Set from the launching intent in initViews. It can be null when the extra is absent, and
     * setUserInfoUI checks for that.
     */
    private String imgUrl = "";
    private String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initViews();
    }

    private void initViews() {
        headRelyt = (HeadRelyt)findViewById(R.id.headRelyt);
        headRelyt.setBarText("个人信息");
        headRelyt.setBarRightSH(View.INVISIBLE);
        headRelyt.onclick(this);
        iv_avatar = (RoundImageView) findViewById(R.id.iv_avatar);
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_name = (TextView) findViewById(R.id.tv_name);

        rly_mydynamic = (RelativeLayout) findViewById(R.id.rly_mydynamic);
        rly_userinfo_setting = (RelativeLayout) findViewById(R.id.rly_userinfo_setting);
        rly_video = (RelativeLayout) findViewById(R.id.rly_video);
        rly_topics = (RelativeLayout) findViewById(R.id.rly_topics);
        rly_dynamics = (RelativeLayout) findViewById(R.id.rly_dynamics);
        view01 = findViewById(R.id.view01);
        // Listeners are bound before the intent extras are read, so the rows are clickable even
        // while the profile request is pending.
        initOnclicks();
        imgUrl = getIntent().getStringExtra("imgUrl");
        name = getIntent().getStringExtra("name");
        setUserInfoUI();
    }
    //设置用户信息
    private void setUserInfoUI() {
        // A null or empty URL shows the bundled placeholder avatar instead of starting an image
        // load.
        if (imgUrl != null && !"".equals(imgUrl)) {
            Utiles.toImageLoage(imgUrl,iv_avatar);
        } else {
            iv_avatar.setImageResource(R.drawable.friends_noiv);
        }
        // With no name extra, the text view keeps the layout's text until the server response
        // replaces it.
        if (name != null && !"".equals(name)) {
            tv_name.setText(name);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again each time the user returns from a screen opened here, such
        // as ProfileActivity, so changes made there are shown without recreating this page.
        getUserInfo();
    }

    private void getUserInfo() {
        if (NetUtil.isNetAvailable(this)) {
            // The loading dialog opened here is closed only in the handler's onFinish below.
            ResponseDialog.showLoading(this);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            RequestParams requestParams = new RequestParams(params);
            NetUtil.getAsyncHttpClient().post(HttpUrl.getUrl(HttpUrl.MYDETAIL),requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        System.out.println(content);
                        // Gson returns null for an empty body, so the next lines then throw. That
                        // case, or malformed JSON, is caught below and leaves the views with their
                        // earlier values.
                        UsergetBean bean = new Gson().fromJson(content, UsergetBean.class);
                        // Stored before any view is touched, so the shared user is updated even if
                        // a later line throws.
                        CLApplication.getInstance().setUser(bean);
                        Utiles.toImageLoage(bean.getUserImg(),iv_avatar);
                        tv_name.setText(bean.getRealname());

                        // Only accounts with isLawer true see the video row and the view01
                        // divider. For others both are GONE, so no empty gap remains.
                        if (bean.isLawer()){
                            rly_video.setVisibility(View.VISIBLE);
                            view01.setVisibility(View.VISIBLE);
                        }else {
                            rly_video.setVisibility(View.GONE);
                            view01.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Runs when the request ends, so the dialog is dismissed on failure as well as
                    // on success.
                    ResponseDialog.closeLoading();
                }
            });
        } else {
            // Without a network no request is sent, and the views keep the intent-extra values.
            ToastUtils.ShowToastMessage(getString(R.string.nonet), this);
        }
    }

    @Override
    public void onClick(View v) {
        // The header's back control reports back_lyt through headRelyt.onclick(this). Both tv_info
        // and the settings row open ProfileActivity.
        switch (v.getId()) {
            case R.id.back_lyt:
                finish();
                break;
            case R.id.tv_info:
                startActivity(new Intent(this,ProfileActivity.class));
                break;
            case R.id.rly_userinfo_setting:
                startActivity(new Intent(this,ProfileActivity.class));

                break;
            case R.id.rly_mydynamic:
                // This row and rly_dynamics both pass the id from CLApplication's getUser_2() as
                // the "uid" extra.
                startActivity(new Intent(this,PhotosActivity.class).putExtra("uid", CLApplication.getInstance().getUser_2().getId()));
                 break;
            case R.id.rly_video:
                startActivity(new Intent(this,LocalAndMineActivity.class));
                break;
            case R.id.rly_topics:
                startActivity(new Intent(this,UserParticipationTopicActivity.class));
                break;
            case R.id.rly_dynamics:
                startActivity(new Intent(this,ActiviesActivity.class).putExtra("uid", CLApplication.getInstance().getUser_2().getId() ));
                break;
            default:
                break;
        }
    }

    private void initOnclicks() {
        iv_avatar.setOnClickListener(this);
        tv_info.setOnClickListener(this);
        rly_mydynamic.setOnClickListener(this);
        rly_dynamics.setOnClickListener(this);
        rly_video.setOnClickListener(this);
        rly_topics.setOnClickListener(this);
        rly_userinfo_setting.setOnClickListener(this);
    }
}
