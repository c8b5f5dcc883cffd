/*
 * Share screen for one web link. It reads title, content, image path and URL from the launching
 * intent and builds a single UMWeb from them; each of four platform rows sends that same object
 * through a new ShareAction. onCreate calls initView before initShareData and setListener, because
 * both of those use the views that initView finds. The header lines show the current user's invite
 * count and score, using 0 when no user is held. The score line opens the points shop, or the
 * login screen when no token is stored. umShareListener turns share results, errors and cancels
 * into toasts.
 */
package com.belvotia.cunli.ui.myitems;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.belvotia.cunli.R;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.ui.login.RegisterLoginInActivity;
import com.belvotia.cunli.ui.shoping.integration.controller.IntegrationShop;
import com.belvotia.cunli.ui.sideslip.AboutRewardActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.CodesDialog;
import com.belvotia.cunli.util.PreferencesUtils;

/**
 * 分享页面
 */
public class UmengShareActivity extends Activity implements View.OnClickListener {
	private TextView tv_1,tv_2,tv_3;
	private ImageView wxpyq_iv, wx_iv, qqzone_iv, qq_iv,ma_cards;
	private RelativeLayout wxpyq_relyt, wx_relyt, qqzone_relyt, qq_relyt,codes_relas;

	private String title;// 分享文章标题
	private String content;// 分享文章内容
	private String imagePic;// 分享的图片路径
	private String shareUrl;// 分享的url网站
	private UMImage umimage = null;// 分享的缩略图
	private UMWeb umWeb = null;// 分享的网页
	private HeadRelyt headRelyt;
	private int inviteCount = 0;// 默认是0

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_umeng_share);
		// Any of these extras may be absent and stay null; only imagePic gets a fallback, in
		// initShareData.
		if (getIntent() != null) {
			title = getIntent().getStringExtra("title");
			content = getIntent().getStringExtra("content");
			imagePic = getIntent().getStringExtra("imagePic");
			shareUrl = getIntent().getStringExtra("shareUrl");
		}
		// With no user held, inviteCount keeps its default 0.
		if(CLApplication.getInstance().getUser_2()!=null){
			inviteCount = CLApplication.getInstance().getUser_2().getInviteCount();
		}
		initView();
		initShareData();
		setListener();
	}

	private void initView() {
		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		wxpyq_iv = (ImageView) findViewById(R.id.wxpyq_iv);
		wx_iv = (ImageView) findViewById(R.id.wx_iv);
		qqzone_iv = (ImageView) findViewById(R.id.qqzone_iv);
		qq_iv = (ImageView) findViewById(R.id.qq_iv);
		ma_cards = (ImageView) findViewById(R.id.ma_cards);
		wxpyq_relyt = (RelativeLayout) findViewById(R.id.wxpyq_relyt);
		wx_relyt = (RelativeLayout) findViewById(R.id.wx_relyt);
		qqzone_relyt = (RelativeLayout) findViewById(R.id.qqzone_relyt);
		qq_relyt = (RelativeLayout) findViewById(R.id.qq_relyt);
		codes_relas = (RelativeLayout) findViewById(R.id.codes_relas);
		headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
		headRelyt.setBarText("推荐有奖");
		headRelyt.setBarRightSH(View.INVISIBLE);
		// Passes this activity as the header's click handler, so those clicks reach onClick, where
		// back_lyt closes the screen.
		headRelyt.onclick(this);
		tv_2.setOnClickListener(this);
		tv_3.setOnClickListener(this);
		// Html.fromHtml renders the font tag, so only the count is red, e.g. "已成功推荐 3 人" with the
		// 3 in red.
		String str = "已成功推荐 <font color='#FF0000'>"+inviteCount+"</font> 人";
		tv_1.setText(Html.fromHtml(str));
		// Without a user the score falls back to the string "0", matching the invite count
		// default.
		String numbers = CLApplication.getInstance().getUser_2() != null
				? CLApplication.getInstance().getUser_2().getScore()+"" : "0";
		String str2= "当前积分 <font color='#FF9445'>"+numbers+"</font> 前往积分商城";
		tv_2.setText(Html.fromHtml(str2));
	}

	/**
	 * 初始化分享数据
	 */
	private void initShareData() {
		// A null or empty path makes the app launcher icon the thumbnail instead.
		if (imagePic != null && !"".equals(imagePic)) {
			umimage = new UMImage(this, imagePic);
		} else {
			umimage = new UMImage(this, R.drawable.ic_launcher);
		}
		// shareUrl, title and content are passed exactly as read from the intent.
		umWeb = new UMWeb(shareUrl);
		umWeb.setTitle(title);
		umWeb.setThumb(umimage);
		umWeb.setDescription(content);

		UMShareAPI mShareAPI = CLApplication.umShareAPI;
		// Both rows of a platform follow one install check: when the app is absent both icons
		// switch to their greyed drawables and both rows are disabled, so Android does not deliver
		// their clicks to the listeners set later.
		if (!mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
			wx_iv.setImageResource(R.drawable.share_weixin_no02);
			wx_relyt.setEnabled(false);
			wxpyq_iv.setImageResource(R.drawable.share_weixin_no01);
			wxpyq_relyt.setEnabled(false);
		} else {
			wx_iv.setImageResource(R.drawable.share_weixin02);
			wx_relyt.setEnabled(true);
			wxpyq_iv.setImageResource(R.drawable.share_weixin01);
			wxpyq_relyt.setEnabled(true);
		}
		// Same pairing for QQ and its zone row, each with its own greyed drawables.
		if (!mShareAPI.isInstall(this, SHARE_MEDIA.QQ)) {
			qq_iv.setImageResource(R.drawable.share_qq_no);
			qq_relyt.setEnabled(false);
			qqzone_iv.setImageResource(R.drawable.share_qzone_no);
			qqzone_relyt.setEnabled(false);
		} else {
			qq_iv.setImageResource(R.drawable.share_qq);
			qq_relyt.setEnabled(true);
			qqzone_iv.setImageResource(R.drawable.share_qzone);
			qqzone_relyt.setEnabled(true);
		}
	}

	private void setListener() {
		// Each row builds a fresh ShareAction with the shared umWeb and umShareListener; only the
		// platform differs.
		wxpyq_relyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 分享到朋友圈
				new ShareAction(UmengShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(umWeb).setCallback(umShareListener).share();
			}
		});
		wx_relyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 分享给微信好友
				new ShareAction(UmengShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(umWeb).setCallback(umShareListener).share();
			}
		});
		qqzone_relyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 分享到QQ空间
				new ShareAction(UmengShareActivity.this).setPlatform(SHARE_MEDIA.QZONE).withMedia(umWeb).setCallback(umShareListener).share();
			}
		});
		qq_relyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 分享给QQ好友
				new ShareAction(UmengShareActivity.this).setPlatform(SHARE_MEDIA.QQ).withMedia(umWeb).setCallback(umShareListener).share();
			}
		});
		// This row opens CodesDialog rather than starting a share.
		codes_relas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CodesDialog coded = new CodesDialog(UmengShareActivity.this);
				coded.show();
			}
		});
	}

	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			// Only WEIXIN and QQ get a named toast; circle and zone results fall to the default
			// one.
			if (platform != null) {
				switch (platform) {
					case WEIXIN:
						Toast.makeText(UmengShareActivity.this, "微信分享成功", Toast.LENGTH_SHORT).show();
						break;
					case QQ:
						Toast.makeText(UmengShareActivity.this, "QQ分享成功", Toast.LENGTH_SHORT).show();
						break;
					default:
						Toast.makeText(UmengShareActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
						break;
				}
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable throwable) {
			// The generic failure toast always shows first; then a non-empty message containing
			// "2008" adds a not-installed toast for WEIXIN or QQ, while any other non-empty
			// message shows the failure toast again.
			Toast.makeText(UmengShareActivity.this, platform + " 分享失败", Toast.LENGTH_SHORT).show();
			if (throwable != null) {
				if (throwable != null && throwable.getMessage() != null && !"".equals(throwable.getMessage())) {
					if (throwable.getMessage().toString().contains("2008")) {
						switch (platform) {
							case WEIXIN:
								Toast.makeText(UmengShareActivity.this, "微信没有安装", Toast.LENGTH_SHORT).show();
								break;
							case QQ:
								Toast.makeText(UmengShareActivity.this, "QQ没有安装", Toast.LENGTH_SHORT).show();
								break;
						}
					} else {
						Toast.makeText(UmengShareActivity.this, platform + " 分享失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			// Same mapping as onResult, with cancel texts; a null platform shows nothing.
			if (platform != null) {
				switch (platform) {
					case WEIXIN:
						Toast.makeText(UmengShareActivity.this, "微信分享取消", Toast.LENGTH_SHORT).show();
						break;
					case QQ:
						Toast.makeText(UmengShareActivity.this, "QQ分享取消", Toast.LENGTH_SHORT).show();
						break;
					default:
						Toast.makeText(UmengShareActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
						break;
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_lyt) {
			this.finish();
		}
		else if(v.getId() == R.id.tv_2){
			// A null stored token counts as logged out, so the score link leads to the login
			// screen instead of the shop.
			if(PreferencesUtils.getString(UmengShareActivity.this, CLConfig.TOKEN)==null){
				startActivity(new Intent(UmengShareActivity.this, RegisterLoginInActivity.class));
			}else{
				startActivity(new Intent(UmengShareActivity.this,IntegrationShop.class));
			}
		}
		else if(v.getId()==R.id.tv_3){
			startActivity(new Intent(UmengShareActivity.this, AboutRewardActivity.class));
		}
	}
}
