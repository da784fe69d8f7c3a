/*
 * Stand-in for the vendor community (forum) launcher library, which is not available: opens
 * the same forum pages in the app's own web view through AppHelper.
 */
package com.community.launcher;

import android.content.Context;

import com.common.util.AppHelper;

public class CommunityLauncher {

	public static void openShortMessages(Context context) {
		AppHelper.openForumMessages(context);
	}

	public static void openForum(Context context) {
		AppHelper.openForumThread(context);
	}
}
