/*
 * Starts the overlay service with several event types and checks the window that each type shows:
 * the key indicator over mapped keys, connection and disconnection toasts, a timed warning and the
 * permission check. Timed windows are checked by advancing the main looper with idleFor, not by
 * real waiting.
 */
package com.game.motionelf.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityMotionelf;
import com.mobile.activity.tutorial.ActivityTutorialStartFloating;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Key indicator (type 5), connection toasts (2/3/200/201), fake-pad warning (7), permission check (1000). */
@RunWith(RobolectricTestRunner.class)
public class ServiceWindowsTest extends FwBase {
	static final String PKG = "com.example.speedracer";

	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private String toast() {
		View v = shown(R.id.tv_toast);
		return v == null ? null : ((TextView) v).getText().toString();
	}

	@Test
	public void keyIndicatorMarksMappedKeys() throws Exception {
		// Marking the tutorial as already seen for this package keeps it from showing alongside
		// the key indicator.
		com.tormeren.appmanage.AppUtils.setFirstGameTutorial(app, PKG, false);
		// Three config lines: the first puts buttonA at the screen centre, the second gives
		// altButtonA a vertical position of 0.75, and the third carries code 257, which is 1 plus
		// 256.
		writeCfg(PKG + ".x9.cfg", "4,0.5000,0.5000,1,0", "4,0.2500,0.7500,2,5", "5,0.9000,0.1000,257,0");
		start(5, "pkg", PKG, "x9", 1, "pid", "7");
		KeyIndicatorWindow panel = fw.floatingPanel;
		assertEquals(View.GONE, panel.rootView.getVisibility());
		// The first type 5 start leaves the panel GONE, and only the same start sent a second time
		// makes it VISIBLE.
		start(5, "pkg", PKG, "x9", 1, "pid", "7");
		assertEquals(View.VISIBLE, panel.rootView.getVisibility());
		assertEquals(View.VISIBLE, panel.buttonA.getVisibility());
		// Worked example: scale 0.5 on a screen of width W puts buttonA at W/2, compared as an int
		// after the cast.
		assertEquals(FloatingConfig.screenWidth / 2, (int) panel.buttonA.getX());
		assertEquals((int) (0.75f * FloatingConfig.screenHeight), (int) panel.altButtonA.getY());
		// a code with +256 is disabled: no mark
		assertEquals(View.INVISIBLE, panel.buttonB.getVisibility());
	}

	@Test
	public void connectionToasts() throws Exception {
		// Resetting connectionNotified makes sure the type 2 start is not kept from showing its
		// toast by a flag left set earlier.
		FloatingConfig.connectionNotified = false;
		start(2, "pkg", PKG, "pid", "7", "x9", 1, "driver", 1, "x9ty", 1, "name", "X9-Pad", "connect", true);
		idleFor(600);
		assertEquals("蓝牙手柄X9-Pad已连接", toast());
		start(3, "pkg", PKG, "pid", "7", "x9", 1, "driver", 1, "x9ty", 0);
		idleFor(3100);
		assertEquals("手柄已断开", toast());
		start(200);
		idleFor(3100);
		assertEquals("2.4G手柄已连接", toast());
		start(201);
		idleFor(3100);
		assertEquals("手柄已断开", toast());
	}

	@Test
	public void fakePadWarningClosesAfter12s() throws Exception {
		start(7, "device", "FakePad");
		assertEquals(app.getString(R.string.str_floating_fake_tips), toast());
		// At 11 s the warning is still up and at 12.1 s it is gone, which checks the 12 s limit
		// from both sides.
		idleFor(11000);
		assertNotNull(fw.fakeTips);
		idleFor(1100);
		assertNull(fw.fakeTips);
		assertNull(shown(R.id.layout_touch));
	}

	@Test
	public void permissionCheckConfirmOpensGuide() throws Exception {
		start(1000);
		idleFor(600);
		View confirm = shown(R.id.btn_confirm);
		assertNotNull(confirm);
		long t = SystemClock.uptimeMillis();
		// The confirm button is pressed by dispatching a single ACTION_DOWN at (1,1), with no
		// ACTION_UP after it.
		confirm.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		idle();
		boolean reported = false;
		// Scans every broadcast recorded so far for one whose action extra is
		// floating_authority_on; the |= keeps the flag set once any of them matches.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			reported |= "floating_authority_on".equals(i.getStringExtra("action"));
		}
		assertTrue(reported);
		java.util.Set<String> opened = new java.util.HashSet<>();
		// Drains every activity started so far into a set, so both expected screens are found
		// whatever order they were started in.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
			opened.add(i.getComponent().getClassName());
		}
		assertTrue(opened.contains(ActivityMotionelf.class.getName()));
		assertTrue(opened.contains(ActivityTutorialStartFloating.class.getName()));
		assertNull(fw.checkWatcher);
	}
}
