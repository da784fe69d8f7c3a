/*
 * Opens the gamepad test screen in a 1280x720 landscape configuration and checks three things it
 * shows. The connection labels come from RuntimeState. Key images light from key events or from
 * the service's keypad broadcast. Stick images move only after an analog broadcast. State changes
 * by setting RuntimeState statics and advancing the main looper.
 */
package com.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.game.motionelf.R;
import com.tormeren.common.DisplayUtil;
import com.tormeren.config.RuntimeState;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The gamepad test as JsBridge.goToGamepadTest / the device manager open it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class GamepadTestTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * RuntimeState is static and shared by all tests, so it is reset to no pad before each one.
	 */
	@Before
	public void noPad() {
		RuntimeState.connected = false;
		RuntimeState.x9 = 0;
		RuntimeState.x9Ty = -1;
	}

	/**
	 * A key counts as lit when its view's background was inflated from gamepad_test_button_s.
	 */
	private static boolean lit(mobile_activity_gamepad_test t, int id) {
		return shadowOf(t.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.gamepad_test_button_s;
	}

	@Test
	public void withoutPadItOpensAndShowsThePadOnceTheServiceHasOne() {
		mobile_activity_gamepad_test t = Robolectric.buildActivity(mobile_activity_gamepad_test.class,
				new Intent(app, mobile_activity_gamepad_test.class)).setup().get();
		// After five seconds with no pad the name reads 手柄未连接; the 1.1 s idle below is enough for
		// the screen to pick up the changed RuntimeState.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		TextView name = (TextView) t.findViewById(R.id.txt_name);
		assertEquals("手柄未连接", name.getText().toString());
		RuntimeState.connected = true;
		RuntimeState.bonded = false;
		RuntimeState.deviceName = "X9E";
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals("X9E", name.getText().toString());
		// bonded false gives the 大厅连接 label.
		assertEquals("大厅连接", ((TextView) t.findViewById(R.id.txt_bond)).getText().toString());
	}

	@Test
	public void keysReportsAndSticksLightAndMoveTheirImages() {
		mobile_activity_gamepad_test t = Robolectric.buildActivity(mobile_activity_gamepad_test.class,
				new Intent(app, mobile_activity_gamepad_test.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

		t.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
		assertEquals(true, lit(t, R.id.iv_a));
		t.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A));
		assertFalse(lit(t, R.id.iv_a));
		t.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_Z));
		assertEquals(true, lit(t, R.id.iv_z));
		// Z lights its own image and leaves iv_m4 dark.
		assertFalse(lit(t, R.id.iv_m4));

		// the service's report for key index 5 (B)
		app.sendBroadcast(new Intent("tormeren_gamepad_service_event").putExtra("action", "keypad_report")
				.putExtra("type", RuntimeState.BUTTON_TYPE).putExtra("keycode", KeyEvent.KEYCODE_BUTTON_A + 5));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(true, lit(t, R.id.iv_b));

		View left = t.findViewById(R.id.iv_lj);
		View right = t.findViewById(R.id.iv_rj);
		float lx = left.getX(), ry = right.getY(), rx = right.getX();
		// Left stick fully right (X 1) and right stick fully up (RZ -1), with Y and Z centred.
		MotionEvent move = stick(1f, 0f, 0f, -1f);
		t.onGenericMotionEvent(move);
		assertEquals("sticks stay until the service reports analog", lx, left.getX(), 0.01f);
		app.sendBroadcast(new Intent("tormeren_gamepad_service_event").putExtra("action", "analog_report"));
		shadowOf(Looper.getMainLooper()).idle();
		t.onGenericMotionEvent(move);
		// Once analog is reported, a full deflection shifts an image by 91 times
		// DisplayUtil.scale: the left one to the right and the right one up. With Z at 0 the right
		// one keeps its X.
		assertEquals(lx + 91 * DisplayUtil.scale, left.getX(), 0.01f);
		assertEquals(ry - 91 * DisplayUtil.scale, right.getY(), 0.01f);
		assertEquals(rx, right.getX(), 0.01f);
	}

	/**
	 * Builds a one-pointer ACTION_MOVE from SOURCE_JOYSTICK carrying the four stick axes, the form
	 * a pad's stick motion takes.
	 */
	private static MotionEvent stick(float x, float y, float z, float rz) {
		MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
		p.id = 0;
		p.toolType = MotionEvent.TOOL_TYPE_UNKNOWN;
		MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
		c.setAxisValue(MotionEvent.AXIS_X, x);
		c.setAxisValue(MotionEvent.AXIS_Y, y);
		c.setAxisValue(MotionEvent.AXIS_Z, z);
		c.setAxisValue(MotionEvent.AXIS_RZ, rz);
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] {p},
				new MotionEvent.PointerCoords[] {c}, 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_JOYSTICK, 0);
	}
}
