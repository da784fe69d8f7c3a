/*
 * Drives the hall's broadcast receivers from the test side. Each test opens the hall activity
 * through the Hall helper, sends a package, storage or gamepad-service broadcast on the
 * application, and then polls the resulting UI or static state with Hall.waitFor. serviceEvent
 * builds every service intent on one action string, with an "action" extra and an optional int
 * extra, then idles so the receiver runs before the test asserts. The unread message count and the
 * tips flag set by these receivers are static fields that outlive a test, so tearDown puts them
 * back before closing the hall.
 */
package com.game.motionelf.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;

import com.common.util.AppHelper;
import com.game.motionelf.R;
import com.game.motionelf.activity.manager.ActivityMiAnotherModel;
import com.game.motionelf.cache.GameDataManager;
import com.game.motionelf.data.AppConfig;
import com.game.motionelf.local.LocalResourceManager;
import com.game.motionelf.model.StorageInfo;
import com.game.motionelf.state.AppFlags;
import com.mobile.activity.mobile_activity_common_dialog;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The hall's receivers: package and storage broadcasts, and the gamepad service's events. */
@RunWith(RobolectricTestRunner.class)
public class HallReceiversTest {
	private Hall hall;
	private ActivityMotionelf hallActivity;

	@Before
	public void setUp() throws Exception {
		hall = new Hall();
		hallActivity = hall.open();
	}

	@After
	public void tearDown() throws Exception {
		// These are static fields, so without this reset a later test in the same JVM could start
		// with the values serviceEventsSetTheirFlags left behind.
		AppConfig.unreadMessageCount = 0;
		AppFlags.showHuaWeiTips = false;
		hall.close();
	}

	/**
	 * A null key means the event carries no payload; the idle call lets the posted receiver work
	 * run before the caller checks state.
	 */
	private void serviceEvent(String action, String key, int value) {
		Intent intent = new Intent("tormeren_gamepad_service_event");
		intent.putExtra("action", action);
		if (key != null) {
			intent.putExtra(key, value);
		}
		hall.app.sendBroadcast(intent);
		Hall.idle(0);
	}

	/**
	 * Waits in order for two things: the catalogue list reaching six games with no full refresh
	 * pending, then the grid settling at one tile. With no catalogue game installed, that single
	 * tile is the add tile; MyGamesTest shows one known game plus the add tile giving two.
	 */
	private GridView myGamesSettled() throws Exception {
		hallActivity.findViewById(R.id.btn_main_page_my).performClick();
		GridView grid = (GridView) hallActivity.findViewById(R.id.gv_main_my);
		assertTrue(Hall.waitFor(() -> GameDataManager.getInstance().getTvGames().size() == 6 && !AppFlags.needFullRefresh));
		assertTrue(Hall.waitFor(() -> grid.getAdapter().getCount() == 1));
		return grid;
	}

	@Test
	public void packageAddedAndRemovedRefreshMyGames() throws Exception {
		GridView grid = myGamesSettled();
		// Speed Racer is a catalogue game, so installing it and sending PACKAGE_ADDED takes the
		// grid from 1 to 2 tiles, and removing it takes it back to 1.
		hall.install("com.example.speedracer", "Speed Racer");
		hall.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.speedracer")));
		assertTrue(Hall.waitFor(() -> grid.getAdapter().getCount() == 2));
		hall.uninstall("com.example.speedracer");
		hall.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.speedracer")));
		assertTrue(Hall.waitFor(() -> grid.getAdapter().getCount() == 1));
	}

	@Test
	public void storageRemovedAndMountedRefreshTheStoragePage() throws Exception {
		File external = Environment.getExternalStorageDirectory();
		// registerStats gives the shadowed StatFs 262144 blocks with 131072 free and 131072
		// available, so each location has sizes to report.
		ShadowStatFs.registerStats(external, 262144, 131072, 131072);
		File internal = hall.app.getFilesDir();
		new File(internal, "Android/data/com.game.motionelf/apk").mkdirs();
		ShadowStatFs.registerStats(internal, 262144, 131072, 131072);
		// Manager → 游戏管理 → storage page
		hallActivity.switchFragment(1, null);
		Hall.idle(0);
		hallActivity.findViewById(R.id.btn_gm_location).performClick();
		ListView list = (ListView) hallActivity.findViewById(R.id.lv_locations);
		// The shadow's state changes before the broadcast, so when the receiver reacts,
		// Environment already reports the card as removed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		hall.app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.fromFile(external)));
		// only the internal storage is left on the page
		assertTrue(Hall.waitFor(() -> list.getAdapter().getCount() == 1 && ((StorageInfo) list.getAdapter().getItem(0))._Type == 0));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		hall.app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(external)));
		assertTrue(Hall.waitFor(() -> list.getAdapter().getCount() == 2));
		// After remounting, the external entry with _Type 1 comes after the internal one, and the
		// receiver also marks a partial refresh as due.
		assertEquals(1, ((StorageInfo) list.getAdapter().getItem(1))._Type);
		assertTrue(AppFlags.needPartialRefresh);
	}

	@Test
	public void activeConfigShowsANewlyConfiguredGame() throws Exception {
		// Notes is installed but is not a catalogue game, so the grid holds only the add tile
		// until a key config for it appears.
		hall.install("org.other.notes", "Notes");
		GridView grid = myGamesSettled();
		File cfg = new File(Environment.getExternalStorageDirectory(), "Android/data/com.android.motionelf/cfg");
		cfg.mkdirs();
		// A config file named after the package counts the app as configured; the active_config
		// event makes the hall rescan, giving two tiles.
		assertTrue(new File(cfg, "org.other.notes.x9.cfg").createNewFile());
		serviceEvent("active_config", null, 0);
		assertTrue(Hall.waitFor(() -> grid.getAdapter().getCount() == 2));
	}

	@Test
	public void serviceEventsSetTheirFlags() throws Exception {
		// rec_new_msg carries its count under pkg_name_extra, and the receiver copies 3 into the
		// static unread count.
		serviceEvent("rec_new_msg", "pkg_name_extra", 3);
		assertEquals(3, AppConfig.unreadMessageCount);
		// The floating check event moves the step stored for the app to 2.
		serviceEvent("oppop_floating_check", null, 0);
		assertEquals(2, AppHelper.getOppoFloatingStep(hall.app));
		// keymapping_killed sets the tips flag, which tearDown clears again.
		serviceEvent("keymapping_killed", null, 0);
		assertTrue(AppFlags.showHuaWeiTips);
		serviceEvent("request_bluetooth_event", null, 0);
		// the hall's prompt cycle asks the user to turn Bluetooth on
		assertTrue(Hall.waitFor(() -> hall.started(i -> "android.bluetooth.adapter.action.REQUEST_ENABLE".equals(i.getAction())) != null));
	}

	@Test
	public void serviceEventsOpenTheirScreens() throws Exception {
		serviceEvent("answer_mi_another_model", "extra", 1);
		assertNotNull(hall.started(ActivityMiAnotherModel.class));
		serviceEvent("mi_usb_security_err", null, 0);
		assertEquals(hallActivity.getString(R.string.str_active_driver_err_title),
				hall.started(mobile_activity_common_dialog.class).getStringExtra("title"));
		// Unlike the USB security dialog, which is already started right after the event, this
		// dialog appears only after the 1100 ms idle, so the delay is part of what is checked.
		serviceEvent("comminitfailed_err", null, 0);
		Hall.idle(1100);
		assertEquals(hallActivity.getString(R.string.str_comminitfailed_err_title),
				hall.started(mobile_activity_common_dialog.class).getStringExtra("title"));
		// The kill event shows its toast at once but finishes the activity only after a delay,
		// which the second 1100 ms idle covers.
		serviceEvent("action_kill_hall", null, 0);
		assertEquals("即将退出大厅", ShadowToast.getTextOfLatestToast());
		Hall.idle(1100);
		assertTrue(hallActivity.isFinishing());
	}
}
