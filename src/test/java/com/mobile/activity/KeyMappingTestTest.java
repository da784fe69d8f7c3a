package com.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.game.motionelf.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The key-mapping test as the device manager opens it, with the service's keymapping_test_event answers. */
@RunWith(RobolectricTestRunner.class)
public class KeyMappingTestTest extends WithHall {
	private mobile_activity_keymapping km;

	private void startTest() throws Exception {
		km = Robolectric.buildActivity(mobile_activity_keymapping.class, new Intent(app, mobile_activity_keymapping.class)).setup().get();
		assertEquals(false, km.isFinishing());
		km.findViewById(R.id.btn_start).performClick();
		assertTrue(waitFor(() -> km.testStep == 1));
		assertEquals("请按A键", hint2());
	}

	private String hint() {
		return ((TextView) km.findViewById(R.id.txt_test_hint)).getText().toString();
	}

	private String hint2() {
		return ((TextView) km.findViewById(R.id.txt_test_hint2)).getText().toString();
	}

	private void service(String action, int extra) {
		app.sendBroadcast(new Intent("keymapping_test_event").putExtra("action", action).putExtra("extra", extra)
				.putExtra("extra1", System.currentTimeMillis()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void touch(View v, int action) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void keyThreeTouchJoystickAndFrameRatePass() throws Exception {
		startTest();
		service("km_key_event", 4);
		assertEquals("收到按键：A", ((TextView) km.findViewById(R.id.txt_receive_key)).getText().toString());
		View a = km.findViewById(R.id.btn_a);
		touch(a, MotionEvent.ACTION_DOWN);
		touch(a, MotionEvent.ACTION_UP);
		assertEquals(5, km.testStep);
		assertEquals("开始检测多点触摸", hint());

		// the screen asks the service to touch the three buttons at once, and they are touched
		idle(500);
		assertTrue(waitFor(() -> lastSent("key_test_three") != null));
		for (int id : new int[] {R.id.btn_screenshot_a, R.id.btn_screenshot_b, R.id.btn_screenshot_c}) {
			touch(km.findViewById(id), MotionEvent.ACTION_MOVE);
		}
		touch(km.findViewById(R.id.btn_screenshot_c), MotionEvent.ACTION_UP);
		assertEquals("3按键已同时按下", hint());

		// joystick check: nothing drifts for the countdown
		idle(2500);
		assertEquals(7, km.testStep);
		idle(2500);
		assertEquals("开始体感检测", hint());
		assertEquals(true, lastSent("km_enable_ble_frame").getBooleanExtra("extra", false));

		// motion: LB held while the service reports frame rates
		touch(km.findViewById(R.id.btn_lb), MotionEvent.ACTION_DOWN);
		service("km_ble_frame", 20);
		service("km_ble_frame", 95);
		service("km_ble_frame", 93);
		Thread.sleep(3100); // the screen times the sampling with the wall clock (at least 3 s)
		idle(4500);
		assertEquals(11, km.testStep);
		assertEquals("自动检测结束", hint());
	}

	@Test
	public void aPressLandingOffTheButtonAppliesTheNextCorrectionSchemeAndRetests() throws Exception {
		startTest();
		service("km_key_event", 4);
		long now = SystemClock.uptimeMillis();
		km.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		idle(1000);
		Intent rotation = lastSent("set_rotation_event");
		assertNotNull(rotation);
		assertEquals(1, rotation.getIntExtra("extra", 0));
		assertEquals("准备尝试校正方案【1】后重新测试", hint2());
		idle(1000);
		assertEquals(1, km.testStep);
		assertEquals("请按A键", hint2());
	}

	@Test
	public void noKeyInTenSecondsOffersARetry() throws Exception {
		startTest();
		idle(10000);
		Intent dialog = next();
		assertEquals(mobile_activity_common_dialog.class.getName(), dialog.getComponent().getClassName());
		assertEquals("再试一次", dialog.getStringExtra("confirm"));
		assertEquals(2, shadowOf(km).getNextStartedActivityForResult().requestCode);
		mobile_activity_common_dialog d = Robolectric.buildActivity(mobile_activity_common_dialog.class, dialog).setup().get();
		d.confirmButton.performClick();
		shadowOf(km).receiveResult(dialog, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		idle(1000);
		assertEquals(1, km.testStep);
		assertEquals("请按A键", hint2());
	}
}
