/*
 * Checks that LoadingPopup's show() opens a PopupWindow holding the popup's own view, and that two
 * hide() calls close it and send the handler exactly one message: what 0, obj "hide".
 */
package com.tormeren.login.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The loading popup covers the screen while shown; hiding it tells the handler once. */
@RunWith(RobolectricTestRunner.class)
public class LoadingPopupTest {
	@Test
	public void showsAndHides() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout anchor = new FrameLayout(activity);
		// Setting the anchor as content attaches it to a window the popup can show over.
		activity.setContentView(anchor);
		List<Message> got = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Copied because the looper recycles the original after handleMessage returns.
				got.add(Message.obtain(msg));
			}
		};
		LoadingPopup popup = new LoadingPopup(activity, anchor, handler);

		popup.show();
		PopupWindow shown = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(shown.isShowing());
		assertTrue(shown.getContentView() == popup.view);

		popup.hide();
		popup.hide();
		// Idling delivers the queued message before the count, so a count of one shows the second
		// hide sent nothing.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shown.isShowing());
		assertEquals(1, got.size());
		assertEquals(0, got.get(0).what);
		assertEquals("hide", got.get(0).obj);
	}
}
