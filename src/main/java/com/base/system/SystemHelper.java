package com.base.system;

import android.content.Context;
import android.content.Intent;

import com.common.util.AppHelper;
import com.mobile.activity.tutorial.ActivityTutorialStartFloating;

/**
 * Floating-window permission helpers of the overlay service.
 */
public class SystemHelper {

	/**
	 * True when the permission check was started from the hall's own screens (they send their
	 * package with check_floating_authority), false inside a game.
	 */
	public static boolean matchesPackage(String pkg) {
		return "com.game.motionelf".equals(pkg);
	}

	/**
	 * Opens the vendor's floating-window permission screen (OPPO, vivo, Xiaomi), else the app's
	 * details page in the system settings.
	 */
	public static void openAuthoritySettings(Context context, int type) {
		if (AppHelper.isOppo()) {
			AppHelper.openOppoFloatWindowSettings(context);
		} else if (AppHelper.isVivo()) {
			AppHelper.openVivoFloatWindowSettings(context);
		} else if (AppHelper.isXiaomi()) {
			AppHelper.openXiaomiPermissionSettings(context);
		} else {
			Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(android.net.Uri.fromParts("package", context.getPackageName(), null));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			} catch (android.content.ActivityNotFoundException e) {
				AppHelper.openSystemSettings(context);
			}
		}
	}

	/**
	 * Shows the step-by-step guide for turning the floating-window permission on.
	 */
	public static void showAuthorityGuide(Context context, int type) {
		Intent intent = new Intent(context, ActivityTutorialStartFloating.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
