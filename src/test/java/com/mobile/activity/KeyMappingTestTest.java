package com.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.game.motionelf.R;
import com.game.motionelf.StandIns;
import com.tormeren.config.RuntimeState;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The key-mapping test as the device manager opens it, with a Bluetooth pad paired in the system: the daemon stand-in
 * reads the pad, and the gamepad service passes its keys and frame counts to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyMappingTestTest extends WithHall {
	private mobile_activity_keymapping km;

	@Before
	public void pairedPadAndGamepadService() throws Exception {
		BluetoothDevice pad = StandIns.bluetoothPad(app, "BarSquad X9 Air");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(pad));
		startGamepadService();
	}

	/** The device manager's 测试映射, once its profile check has found the paired pad. */
	private void startTest() throws Exception {
		hall.openDeviceManager();
		mobile_activity_device_manager dm = Robolectric.buildActivity(mobile_activity_device_manager.class,
				awaitStarted(mobile_activity_device_manager.class)).setup().get();
		assertTrue(waitFor(() -> RuntimeState.x9 == 1 && RuntimeState.x9Ty == 1 && "测试映射".equals(dm.keymappingTestButton.getText().toString())));
		dm.keymappingTestButton.performClick();
		km = Robolectric.buildActivity(mobile_activity_keymapping.class, awaitStarted(mobile_activity_keymapping.class)).setup().get();
		km.findViewById(R.id.btn_start).performClick();
		// the service has loaded the test mapping into the daemon
		assertTrue(waitFor(() -> km.testStep == 1 && s.daemon.enabled));
		assertEquals("请按A键", hint2());
	}

	/** A report of the paired pad with these buttons held (byte 4, bit 4 = A), as the daemon reads it. */
	private void pad(int buttons) throws Exception {
		byte[] report = new byte[32];
		Arrays.fill(report, 0, 4, (byte) 128); // sticks centred
		report[4] = (byte) buttons;
		s.daemon.padReport(report);
	}

	/** Presses and releases A on the pad; the service passes it to the screen. */
	private void pressA() throws Exception {
		pad(0x10);
		pad(0);
		assertTrue(waitFor(() -> "收到按键：A".equals(((TextView) km.findViewById(R.id.txt_receive_key)).getText().toString())));
	}

	private String hint() {
		return ((TextView) km.findViewById(R.id.txt_test_hint)).getText().toString();
	}

	private String hint2() {
		return ((TextView) km.findViewById(R.id.txt_test_hint2)).getText().toString();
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
	public void runsToItsEndWithThePairedPad() throws Exception {
		startTest();
		pressA();
		// the daemon's tap lands on A
		View a = km.findViewById(R.id.btn_a);
		touch(a, MotionEvent.ACTION_DOWN);
		touch(a, MotionEvent.ACTION_UP);
		assertEquals(5, km.testStep);
		assertEquals("开始检测多点触摸", hint());

		// the screen has the service tap the three buttons at once through the daemon, and they are touched
		idle(500);
		assertTrue(waitFor(() -> s.daemon.injected.size() == 3));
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

		// motion: LB held while the pad reports; the service counts the frames that reach the daemon once a second
		Thread feed = new Thread(() -> {
			try {
				while (true) {
					for (int i = 0; i < 5; i++) {
						pad(0);
					}
					Thread.sleep(10);
				}
			} catch (Exception e) {
				// interrupted: the pad stops
			}
		});
		feed.start();
		touch(km.findViewById(R.id.btn_lb), MotionEvent.ACTION_DOWN);
		// the screen samples at least 3 s by the wall clock
		assertTrue(waitFor(() -> km.frameRates.size() >= 3));
		feed.interrupt();
		idle(4500);
		assertEquals(11, km.testStep);
		assertEquals("自动检测结束", hint());
	}

	@Test
	public void aPressLandingOffTheButtonAppliesTheNextCorrectionSchemeAndRetests() throws Exception {
		startTest();
		pressA();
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
