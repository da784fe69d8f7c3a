/*
 * Covers the two web page screens. ActivityX5WebView loads the path extra and is portrait when
 * orientation is 1, landscape when the extra is absent. It registers a JsBridge under the name
 * Android, whose calls start the pad test or system settings and close the screen. ActivityWebView
 * loads the same path and shows a bottom bar whose button carries the onAction text and finishes
 * with result 1.
 */
package com.game.motionelf.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.game.motionelf.R;
import com.mobile.activity.mobile_activity_gamepad_test;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityWebViewsTest {
	private static final String PAGE = "http://www.gameportal.example/guide/pad.html";

	@Test
	public void x5PageOpensThePathUprightAndItsBridgeReachesTheScreens() throws Exception {
		Intent intent = new Intent().putExtra("path", PAGE).putExtra("orientation", 1);
		ActivityX5WebView activity = Robolectric.buildActivity(ActivityX5WebView.class, intent).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		// The load only shows up once the main looper has run its posted work, so 100 ms of looper
		// time is advanced first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		WebView view = (WebView) activity.webView.getView();
		assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());

		// what the page's script calls on window.Android
		JsBridge android = (JsBridge) shadowOf(view).getJavascriptInterface("Android");
		// Each getNextStartedActivity call takes the oldest unread started intent, so the checks
		// must follow the order of the bridge calls.
		android.goToGamepadTest();
		assertEquals(mobile_activity_gamepad_test.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		android.goToSystemSettings();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		android.doClose();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void x5PageDefaultsToLandscape() {
		Intent intent = new Intent().putExtra("path", PAGE);
		ActivityX5WebView activity = Robolectric.buildActivity(ActivityX5WebView.class, intent).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
	}

	@Test
	public void webViewShowsThePathAndItsActionButtonReturnsOne() {
		Intent intent = new Intent().putExtra("path", PAGE).putExtra("onAction", "立即购买");
		ActivityWebView activity = Robolectric.buildActivity(ActivityWebView.class, intent).setup().get();
		// Unlike the X5 screen, this activity's webView is itself a platform WebView, so it is
		// shadowed directly without getView().
		assertEquals(PAGE, shadowOf(activity.webView).getLastLoadedUrl());
		Button action = (Button) activity.findViewById(R.id.btn_action);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_bottom).getVisibility());
		assertEquals("立即购买", action.getText().toString());
		action.performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The default of -1 makes a missing result extra fail rather than pass.
		assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("result", -1));
	}
}
