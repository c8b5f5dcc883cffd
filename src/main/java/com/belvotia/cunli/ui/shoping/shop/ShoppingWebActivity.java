/*
 * Shows a shopping page in a WebView, loading the address passed in the WEBURL intent extra.
 * onCreate binds the views and picks the header setup from the address. It enables JavaScript and
 * exposes this activity to the page as Android, so page script can close the screen through exit.
 * It also installs a client that hands payment-scheme links to outside apps and shows the progress
 * bar during each page load. The back key walks the web history before closing the activity.
 */
package com.belvotia.cunli.ui.shoping.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belvotia.cunli.R;
import com.belvotia.cunli.customview.HeadRelyt;
import com.belvotia.cunli.ui.study.TitleActivity;

public class ShoppingWebActivity extends TitleActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_web);
        // Binding has to come before any use of shop_webs or progressBar below, or those fields
        // are still null.
        ButterKnife.bind(this);

        // web_url stays empty when the extra is absent, so a blank page is shown.
        if (getIntent() != null && getIntent().getStringExtra("WEBURL") != null) {
            web_url = getIntent().getStringExtra("WEBURL");
        }
        HeadRelyt headRelyt = (HeadRelyt) super.findViewById(R.id.headRelyt);

        // Addresses containing redBagRainIndex get no header at all. Every other page gets an
        // empty title, a hidden right item and this activity as click listener, which routes
        // back_lyt taps to onClick.
        if (web_url.contains("redBagRainIndex")) {
            headRelyt.setVisibility(View.GONE);
        } else {
            headRelyt.setBarText("");
            headRelyt.setBarRightSH(View.INVISIBLE);
            headRelyt.onclick(this);
        }

        shop_webs.getSettings().setSupportZoom(true);
        shop_webs.getSettings().setJavaScriptEnabled(true);
        // Page script reaches this activity as an object named Android, and only methods marked
        // JavascriptInterface, here exit, can be called from it.
        shop_webs.addJavascriptInterface(this, "Android");
        shop_webs.setWebChromeClient(new WebChromeClient() {

        });
        shop_webs.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled = false;
                try {
                    if (url.startsWith("weixin://wap/pay?")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        handled = true;
                    } else if (url.contains("alipays://platformapi")) {
                        final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                        handled = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // A link handed to an outside app returns true. Otherwise the default
                    // WebViewClient result is returned.
                    return handled || super.shouldOverrideUrlLoading(view, url);
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar stays visible from the start of each load until onPageFinished hides it.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load instead of proceeding.
                handler.cancel();
            }
        });

        shop_webs.loadUrl(web_url);
    }

    @Bind(R.id.shop_webs)
    WebView shop_webs;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    private String web_url = "";


    @JavascriptInterface
    public void exit() {
        finish();
    }

    @Override
    public void onClick(View property) {
        // Only the header's back_lyt closes the screen; clicks on any other view are ignored.
        switch (property.getId()) {
            case R.id.back_lyt:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history and returns true. With no history left,
        // it finishes the activity but still returns false. Other keys also return false, so they
        // are left to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && shop_webs.canGoBack()) {
            shop_webs.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

}
