/*
 * Builds GET query strings for two reporting actions and hands them to
 * AppUtils.sendGetRequestSimple on the given Volley queue. One shared instance holds the app
 * version, channel and device info that init reads from a Context. reportBehavior sends a combined
 * version string, a MAC value and the event type and value, while reportUrlError sends a package
 * name and an asset id. init must run before any report, or those fields keep their initial
 * values.
 */
package com.game.motionelf.floating;

import android.content.Context;
import android.util.Log;

import com.android.motionelf.AppConfig;
import com.common.util.AppHelper;
import com.tormeren.config.RuntimeState;
import com.tormeren.appmanage.AppUtils;
import com.game.motionelf.ApplicationApp;

import java.net.URLEncoder;

public class UserBehaviorReporter
{
	public Context context;
	private String version = "";
	private String channel = "";
	private String boxId = "";

	private static UserBehaviorReporter instance = null;
	/**
	 * Created on the first call; every later call returns the same object.
	 */
	public static UserBehaviorReporter getInstance()
	{
		if (null == instance)
		{
			instance = new UserBehaviorReporter();
		}

		return instance;
	}

	public void init(Context context)
	{
		this.context = context;
		version = AppUtils.getAppVersionName(this.context);
		channel = AppUtils.getUmengChannel(this.context);
		boxId = AppUtils.getDeviceInfo();
	}

	public void reportBehavior(com.android.volley.RequestQueue queue, int firmwareVersion, boolean nonRoot, String type, String value)
	{
		StringBuffer verInfo = new StringBuffer();
		verInfo.append(version).append("@");

		if (firmwareVersion > 0) {
			verInfo.append(AppHelper.formatVersionCode(firmwareVersion)).append("@");
		} else {
			verInfo.append("V0.0.0.0").append("@");
		}

		verInfo.append(nonRoot ? "Root" : "Shell");

		StringBuffer requestParams = new StringBuffer();
		requestParams.append("&version=").append(URLEncoder.encode(verInfo.toString()));
		requestParams.append("&channel=").append(URLEncoder.encode(channel));
		// The MAC comes from AppUtils.getMacOrFallback with RuntimeState.deviceMac and is appended
		// without URL encoding, unlike the other values.
		requestParams.append("&mac=");
		requestParams.append(AppUtils.getMacOrFallback(ApplicationApp.getAppContext(), RuntimeState.deviceMac));

		requestParams.append("&box=").append(URLEncoder.encode(boxId));
		requestParams.append("&type=").append(URLEncoder.encode(type));
		requestParams.append("&value=").append(URLEncoder.encode(value));

		String requestUrl = "http://www.vendor.example/dev/da/api.php?action=motionelf_user_behavior" + requestParams.toString();

		if (AppConfig.debug) {
			Log.e("user_behavior", requestUrl);
		}

		AppUtils.sendGetRequestSimple(queue, requestUrl);
	}

	public void reportUrlError(com.android.volley.RequestQueue queue, String pkgName, String assetId)
	{
		StringBuffer requestParams = new StringBuffer();
		// pkgName goes in as given, while assetId is URL-encoded.
		requestParams.append("&pkgname=").append(pkgName);
		requestParams.append("&url=").append(URLEncoder.encode(assetId));

		String requestUrl = "http://www.vendor.example/dev/da/api.php?action=motionelf_url_error" + requestParams.toString();

		if (AppConfig.debug) {
			Log.e("motionelf_url_error", requestUrl);
		}

		AppUtils.sendGetRequestSimple(queue, requestUrl);
	}
}
