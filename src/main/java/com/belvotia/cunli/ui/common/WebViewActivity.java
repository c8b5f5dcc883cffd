/*
 * Plays one video in an embedded player view and asks for full screen once the views are set up.
 * The video id arrives as the "vid" intent extra. The player object is delivered through
 * onInitializationSuccess, and the back key or a back press closes the activity.
 */
package com.belvotia.cunli.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.youku.player.base.YoukuBasePlayerActivity;
import com.youku.player.base.YoukuPlayer;
import com.youku.player.base.YoukuPlayerView;
import com.belvotia.cunli.R;

public class WebViewActivity extends YoukuBasePlayerActivity {
	private String vid;

	private YoukuPlayerView mYoukuPlayerView;

	private YoukuPlayer youkuPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		initViews();
	}

	private void initViews() {
		vid = this.getIntent().getStringExtra("vid");
		mYoukuPlayerView = (YoukuPlayerView) findViewById(R.id.video);
		// goPlay, called right after this, uses youkuPlayer, which is assigned only in
		// onInitializationSuccess, so playback depends on that callback having run first.
		mYoukuPlayerView.initialize(this);
		goPlay();
		goFullScreen();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity. Returning false for every key reports each key as unhandled
		// by this override.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void setPadHorizontalLayout() {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (!TextUtils.isEmpty(vid)) {

		}
	}

	@Override
	public void onFullscreenListener() {
	}

	@Override
	public void onSmallscreenListener() {
	}

	@Override
	public void onInitializationSuccess(YoukuPlayer player) {
		addPlugins();
		youkuPlayer = player;

	}

	private void goPlay() {
		youkuPlayer.playVideo(vid);
	}

}
