/*
 * Stand-in for ShareSDK's logger (ShareSDK is not available): a() gives the
 * shared logger, w(Throwable) logs a warning.
 */
package cn.sharesdk.framework.utils;

import android.util.Log;

public class d_2 {
	private static final d_2 instance = new d_2();

	public static d_2 a() {
		return instance;
	}

	public int w(Throwable t) {
		return Log.w("ShareSDK", t);
	}
}
