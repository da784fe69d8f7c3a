/*
 * Stand-in for the ShareSDK entry point (the SDK and its servers are not available): initSDK
 * only records the application context for the share sheet.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private static Context appContext = null;

	public static void initSDK(Context context) {
		appContext = context.getApplicationContext();
	}

	public static Context getContext() {
		return appContext;
	}
}
