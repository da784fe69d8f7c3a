/*
 * Tests the device manager activity as the hall starts it. The service's state reaches it as
 * "tormeren_gamepad_service_event" broadcasts, and serviceState builds these in the "all" form.
 * The tests read the activity's views after each broadcast. They check the activities it starts
 * and the broadcasts it sends for scanning, its response to the key-mapping daemon closing and
 * coming back, the extras that make it act by itself, returning to the hall, and the tip text
 * fetched from the catalogue.
 */
package com.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.android.motionelf.TormerenAppActivity;
import com.android.motionelf.stub.KeyMappingDaemon;
import com.game.motionelf.StandIns;
import com.game.motionelf.activity.ActivityMotionelf;
import com.android.motionelf.FloatingWindow;
import com.game.motionelf.local.LocalResourceManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The device manager as the hall opens it, with the service's state arriving as broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest extends WithHall {
	/**
	 * The hall only asks for the activity to start. The test checks which class the intent names
	 * and then builds that activity itself from the same intent.
	 */
	private mobile_activity_device_manager openDm() {
		hall.openDeviceManager();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(mobile_activity_device_manager.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(mobile_activity_device_manager.class, intent).setup().get();
	}

	/** What FloatingWindow broadcasts as "all". */
	private void serviceState(int driver, boolean connected, int x9, String name) {
		app.sendBroadcast(new Intent("tormeren_gamepad_service_event").putExtra("action", "all").putExtra("driver", driver)
				.putExtra("x9", x9).putExtra("x9ty", 1).putExtra("connect", connected).putExtra("bond", connected)
				.putExtra("name", name).putExtra("mac", "").putExtra("gver", "1.2"));
		// 300 ms of looper time lets the broadcast be delivered and the views be updated before
		// the caller reads them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	private static String text(android.widget.TextView v) {
		return v.getText().toString();
	}

	private static void assertOpened(Class<?> cls, Intent intent) {
		assertNotNull("nothing started, expected " + cls.getSimpleName(), intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
	}

	@Before
	public void noTipsYet() {
		// LocalResourceManager is a single shared instance, so its pendingCount is set to 0 before
		// every test instead of being carried over from earlier tests.
		LocalResourceManager.getInstance().pendingCount = 0;
	}

	@Test
	public void showsTheBroadcastStateAndItsTestButtonsOpenTheTests() {
		mobile_activity_device_manager dm = openDm();
		serviceState(27100, true, 0, "X9E");
		assertEquals("手柄已连接", text(dm.gamepadStateView));
		assertEquals("X9E", text(dm.gamepadNameView));
		// The broadcast's "gver" of "1.2" is shown with a leading V.
		assertEquals("V1.2", text(dm.gamepadVersionView));
		assertEquals("映射已开启", text(dm.keymappingStateView));
		dm.keyTestButton.performClick();
		assertOpened(mobile_activity_gamepad_test.class, next());

		serviceState(27100, false, 0, "");
		assertEquals("手柄未连接", text(dm.gamepadStateView));
		dm.keymappingTestButton.performClick();
		assertOpened(mobile_activity_keymapping.class, next());
		// The key-mapping test activity is started for a result with request code 200.
		assertEquals(200, shadowOf(dm).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void connectChoosesHallBluetoothAndScansThroughTheService() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		mobile_activity_device_manager dm = openDm();
		serviceState(-1, false, 0, "");
		// With driver -1 and no connection, the key test button reads "连接手柄", and clicking it
		// opens the connection-mode chooser instead of a test.
		assertEquals("连接手柄", text(dm.keyTestButton));
		dm.keyTestButton.performClick();
		Intent chooser = next();
		assertOpened(mobile_activity_dialog_connection_mode.class, chooser);
		// The chooser returns result 2. The page answers with a ble_scan_event on the floating
		// service's action, with ble_extra 1, and shows its scanning layout.
		shadowOf(dm).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("result", 2));
		shadowOf(Looper.getMainLooper()).idle();
		Intent scan = lastSent("ble_scan_event");
		assertEquals("tormeren_floating_service_event", scan.getAction());
		assertEquals(1, scan.getIntExtra("ble_extra", 0));
		assertTrue(dm.gamepadScanningLayout.isShown());

		// the service found nothing
		app.sendBroadcast(new Intent("tormeren_gamepad_service_event").putExtra("action", "result_ble_event").putExtra("ble_extra", 2));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		assertFalse(dm.gamepadScanningLayout.isShown());
		assertTrue(text(dm.tipContentsView).contains("未扫描到蓝牙手柄"));
	}

	@Test
	public void afterTheDaemonStopsActivateStartsMappingAgain() throws Exception {
		mobile_activity_device_manager dm = openDm();
		startGamepadService();
		assertTrue(waitFor(() -> text(dm.keymappingStateView).equals("映射已开启")));
		int port = s.daemon.getPort();
		s.daemon.close();
		// Closing the daemon is enough for the page to show that mapping is off. The port is kept
		// so a new daemon can listen on the same one later.
		assertTrue(waitFor(() -> text(dm.keymappingStateView).equals("映射未开启")));
		dm.keymappingTestButton.performClick();
		Intent activate = awaitStarted(TormerenAppActivity.class);
		// The page shows the in-progress state once activation starts. The activation activity
		// then finishes as soon as it is created, after asking FloatingWindow to start key
		// mapping.
		assertEquals("映射开启中", text(dm.keymappingStateView));
		assertTrue(Robolectric.buildActivity(TormerenAppActivity.class, activate).create().get().isFinishing());
		Intent start = StandIns.startedService(app, FloatingWindow.class);
		assertEquals("startKeyMapping", start.getStringExtra("action"));
		// the activation runs the daemon again, and the service links it
		s.daemon = new KeyMappingDaemon(port);
		gamepad.withIntent(start).startCommand(0, 1);
		assertTrue(waitFor(() -> text(dm.keymappingStateView).equals("映射已开启")));
	}

	@Test
	public void openedToActivateOrToScanItDoesSoByItself() throws Exception {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		serviceState(-1, false, 0, "");
		// as OpenDeviceManagerRunnable opens it when a game needs the mapping
		Robolectric.buildActivity(mobile_activity_device_manager.class,
				new Intent(hall, mobile_activity_device_manager.class).putExtra("action", "active_driver")).setup();
		// The page is given 2.1 s of looper time to start the activation by itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertOpened(TormerenAppActivity.class, awaitStarted(TormerenAppActivity.class));

		mobile_activity_device_manager scanning = Robolectric.buildActivity(mobile_activity_device_manager.class,
				new Intent(hall, mobile_activity_device_manager.class).putExtra("scan", "true")).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertTrue(scanning.gamepadScanningLayout.isShown());
		assertTrue(scanning.tipText.startsWith("亲，正在扫描蓝牙手柄"));
		assertEquals(1, lastSent("ble_scan_event").getIntExtra("ble_extra", 0));
	}

	@Test
	public void goPlayReturnsToTheHallsMainPage() {
		// The hall is moved to the detail page first, so that returning to slot 0 can be seen.
		hall.switchFragment(2, null);
		shadowOf(Looper.getMainLooper()).idle();
		mobile_activity_device_manager dm = openDm();
		serviceState(27100, true, 0, "X9E");
		dm.goPlayGamesButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dm.isFinishing());
		// The go-play button finishes the device manager and switches the hall back to
		// fragments[0], hiding the detail page.
		assertFalse(ActivityMotionelf.fragments[0].isHidden());
		assertTrue(ActivityMotionelf.fragments[2].isHidden());
	}

	@Test
	public void tipsBubbleShowsTheServersAndroidTips() throws Exception {
		mobile_activity_device_manager dm = openDm();
		serviceState(-1, false, 0, "");
		// The condition idles the looper on each check as well, so the tip request has time to get
		// its reply. The assertion after it gives the failure message if the text never arrives.
		waitFor(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return text(dm.tipContentsView).equals("打开悬浮窗权限"); });
		assertEquals("打开悬浮窗权限", text(dm.tipContentsView));
		// Confirms that the tip came from a get_android_tips request, by searching the recorded
		// requests' string form.
		assertTrue(s.catalogue.requests().toString().contains("action=get_android_tips"));
		dm.tipContentsView.performClick();
		Intent page = next();
		// Clicking the tip opens a page whose "path" extra ends in the tip's html file.
		assertTrue(page.getStringExtra("path").endsWith("/tips/common-1.html"));
	}
}
