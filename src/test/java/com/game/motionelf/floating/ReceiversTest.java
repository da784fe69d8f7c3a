/*
 * Drives the floating overlay service through broadcasts on its two event actions, then checks
 * what the receivers leave behind in fw, RuntimeState, the shown views or the latest toast. Each
 * test first starts the service with an event type and then sends action names with their extras.
 */
package com.game.motionelf.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.game.motionelf.R;
import com.tormeren.config.RuntimeState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The service's receivers on tormeren_floating_server_event and tormeren_gamepad_service_event. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest extends FwBase {
	static final String PKG = "com.example.speedracer";
	static final String SERVER = "tormeren_floating_server_event";

	/**
	 * Returns the text of the view shown under this id, or null when none is shown; the cast
	 * assumes that view is a TextView.
	 */
	private String text(int id) {
		View v = shown(id);
		return v == null ? null : ((TextView) v).getText().toString();
	}

	@Test
	public void updateFloatingLoadsAndCloseFloatingResets() throws Exception {
		// One key line in the package's x9 config gives update_floating something to load, so
		// keyList is non-empty afterwards.
		writeCfg(PKG + ".x9.cfg", "4,0.8500,0.7000,1,0");
		start(8);
		broadcast(SERVER, "update_floating", "pid", "9", "pkg", PKG, "x9", 1);
		assertNotNull(fw.floatBall);
		assertEquals("9", fw.pid);
		assertTrue(fw.keyList.entries.size() > 0);
		broadcast(SERVER, "close_floating");
		assertNull(fw.floatBall);
		assertEquals(0, fw.keyList.entries.size());
	}

	@Test
	public void launchForceTips() throws Exception {
		start(8);
		broadcast(SERVER, "launch_force", "extra", "bletip");
		assertEquals(app.getString(R.string.str_launch_force_ble_tip), text(R.id.tv_desc));
		broadcast(SERVER, "launch_force", "extra", "24g");
		assertEquals(app.getString(R.string.str_launch_force_24g_tip), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void allLoadsTheDeviceState() throws Exception {
		start(8);
		broadcast(SERVER, "all", "x9", 1, "driver", 2, "x9ty", 1, "name", "X9-Pad");
		assertEquals(2, RuntimeState.driver);
		assertEquals("X9-Pad", RuntimeState.deviceName);
	}

	@Test
	public void checkFloatingAuthorityFollowsThePackage() throws Exception {
		start(1000);
		// The permission check view shows up only after looper time has passed, so the main looper
		// is advanced 600 ms before its confirm button is looked for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertNotNull(shown(R.id.btn_confirm));
		// Naming this app's own package is what makes the check view disappear after the next 600
		// ms.
		broadcast(SERVER, "check_floating_authority", "pkg", app.getPackageName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertNull(shown(R.id.btn_confirm));
		broadcast(SERVER, "floating_authority_close");
		assertNull(fw.checkWatcher);
	}

	@Test
	public void keymappingKilledWarnsAndReloads() throws Exception {
		writeCfg(PKG + ".x9.cfg", "4,0.8500,0.7000,1,0");
		start(0, "pkg", PKG, "x9", 1, "pid", "7");
		// Emptying keyList first proves that any entries seen afterwards were reloaded by the
		// keymapping_killed handler.
		fw.keyList.reset();
		broadcast("tormeren_gamepad_service_event", "keymapping_killed");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals("按键映射已退出，请重新激活", text(R.id.tv_toast));
		assertTrue(fw.keyList.entries.size() > 0);
	}
}
