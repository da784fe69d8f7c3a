/*
 * Checks that gamepad input reaches the evaluation page's script by two routes, both seen as the
 * last javascript: URL the web view loaded. A key event dispatched to the activity becomes an
 * onGamepadKey call. A raw-data broadcast on the gamepad service action becomes an
 * onGamepadJoystick call.
 */
package com.game.motionelf.activity.manager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivitySmobaEvaluationTest {
	private String lastUrl(ActivitySmobaEvaluation activity) {
		// The activity's webView is a wrapper, so its getView() is cast to the platform WebView
		// for Robolectric's shadow to report the last loaded URL.
		return shadowOf((android.webkit.WebView) activity.webView.getView()).getLastLoadedUrl();
	}

	@Test
	public void padInputReachesThePage() {
		ActivitySmobaEvaluation activity = Robolectric.buildActivity(ActivitySmobaEvaluation.class).setup().get();

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
		// Passing the URL as the assertion message shows what was actually loaded when the match
		// fails.
		assertTrue(lastUrl(activity), lastUrl(activity).equals("javascript:onGamepadKey('[{\"key\":4, \"value\":1}]')"));

		Intent intent = new Intent("tormeren_gamepad_service_event");
		intent.putExtra("action", "ble_row_data");
		intent.putExtra("extra", new byte[] {(byte) 128, (byte) 128, (byte) 128, (byte) 128, 0, 0, 0, 0, 0});
		activity.sendBroadcast(intent);
		// Broadcast delivery is posted to the main looper, so the looper must be idled before the
		// page call can appear.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(lastUrl(activity), lastUrl(activity).startsWith("javascript:onGamepadJoystick("));
	}
}
