package com.belvotia.cunli.ui.common;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvotia.cunli.R;
import com.belvotia.cunli.customview.HeadRelyt;

/**
 * Shows the web page given in the extra "url" (a news banner that links to a page), with the
 * page's title in the title bar. Links open in the same view; back goes back in the page history
 * first.
 */
public class WebActivity extends SliderToExitActivity implements View.OnClickListener {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		final HeadRelyt headRelyt = (HeadRelyt) findViewById(R.id.headRelyt);
		// Stays empty until the page reports its title.
		headRelyt.setBarText("");
		headRelyt.setBarRightSH(View.INVISIBLE);
		headRelyt.onclick(this);

		webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this view rather than handing them to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// A page without a title clears the bar.
				headRelyt.setBarText(title == null ? "" : title);
			}
		});
		String url = getIntent().getStringExtra("url");
		// Without the "url" extra the screen stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		// Back steps through the page history first, and leaves the screen only from the first
		// page.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_lyt) {
			finish();
		}
	}
}
