/*
 * Controls navigation in the sync activity's web view: SSL errors cancel the load, http and https
 * links load in the same view, and other schemes go to the system as view intents.
 */
package com.game.motionelf.activity.manager;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class SyncWebViewClient extends WebViewClient {
    SyncWebViewClient(ActivityUpYunSync activity) {
        this.activity = activity;
    }
    final ActivityUpYunSync activity;

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // true means the web view does not load the URL itself; only the first branch can change
        // this value.
        boolean ret = true;
        if (url.startsWith("https://detail.tmall.com/item.htm?")) {
            // Links with this product-detail prefix get the default decision instead of an
            // explicit load.
            ret = super.shouldOverrideUrlLoading(view, url);
        } else if (url.startsWith("http:") || url.startsWith("https:")) {
            view.loadUrl(url);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
                // If no activity can open the URL, a short toast is shown and the URL is still
                // reported as handled.
                Toast.makeText(activity, "系统不支持", Toast.LENGTH_SHORT).show();
            }
        }
        return ret;
    }
}
