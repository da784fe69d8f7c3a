/*
 * Decides where each link from the web view page goes: web links are reloaded in the same view,
 * any other scheme is offered to the system, and a toast appears when nothing can open it.
 */
package com.game.motionelf.activity.manager;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * Keeps http and https pages in the web view; other schemes go to the system with ACTION_VIEW.
 */
class WebViewPageClient extends WebViewClient {

    final ActivityWebView activity;

    WebViewPageClient(ActivityWebView activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The match is case-sensitive, so "HTTP:" takes the system branch.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            view.loadUrl(url);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
                // Reached when no app accepts the intent or the URL cannot be parsed.
                Toast.makeText(activity, "系统不支持", Toast.LENGTH_SHORT).show();
            }
        }
        // Returning true stops the view's own loading in both branches; web links load only
        // through the loadUrl call above.
        return true;
    }
}
