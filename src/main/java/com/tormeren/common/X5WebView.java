package com.tormeren.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * The project's web view on the X5 engine. Pages open in place: http and https links load in this
 * view, other schemes go to the system with ACTION_VIEW. With hiddenHeaderFooter set (pages asked
 * for with a trailing "&hidden=1"), every load carries the header "hidden-bar: 1" so the page
 * leaves out its own header and footer.
 */
public class X5WebView extends WebView {

	public boolean hiddenHeaderFooter = false;

	public X5WebView(Context context) {
		super(context);
		setWebViewClient(new PageClient());
	}

	public X5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebViewClient(new PageClient());
	}

	@Override
	public void loadUrl(String url) {
		if (hiddenHeaderFooter) {
			loadUrl(url, new HashMap<String, String>());
		} else {
			super.loadUrl(url);
		}
	}

	@Override
	public void loadUrl(String url, Map<String, String> headers) {
		if (hiddenHeaderFooter) {
			headers.put("hidden-bar", "1");
		}
		super.loadUrl(url, headers);
	}

	private static class PageClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("http:") || url.startsWith("https:")) {
				view.loadUrl(url);
			} else {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					view.getContext().startActivity(intent);
				} catch (Exception e) {
				}
			}
			return true;
		}
	}
}
