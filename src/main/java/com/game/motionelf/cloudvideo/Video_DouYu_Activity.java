/*
 * Opens the address passed as the "url" extra in a web view with JavaScript, DOM storage and
 * autoplay enabled. The back key steps back through the view's history before it closes the page,
 * and the view is destroyed when the activity is.
 */
package com.game.motionelf.cloudvideo;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.motionelf.R;

/**
 * 斗鱼直播/视频页: 在页内打开扩展 url 给出的地址, 返回键先在页内后退。
 */
public class Video_DouYu_Activity extends Activity {

    private WebView webView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, otherwise the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_douyu);

        findViewById(R.id.video_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.video_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets video start without a tap, which a remote-driven screen may not be able to give.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());

        String url = getIntent().getStringExtra("url");
        // With no url, or an empty one, the view stays blank.
        if (url != null && !url.equals("")) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first; only at the first page does the activity
        // close.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the view's resources are released while the activity
        // still exists.
        webView.destroy();
        super.onDestroy();
    }
}
