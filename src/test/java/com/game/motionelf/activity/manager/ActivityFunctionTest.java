package com.game.motionelf.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import com.common.util.AppHelper;
import com.game.motionelf.R;
import com.game.motionelf.StandIns;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.activity.ActivityStart;
import com.game.motionelf.local.LocalResourceManager;
import com.mobile.activity.mobile_activity_common_dialog;

import java.time.Duration;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ActivityFunctionTest {
	@Test
	public void otgRowTogglesSavesAndTellsTheService() {
		ActivityFunction activity = Robolectric.buildActivity(ActivityFunction.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// performItemClick clicks the child view at the position, so without a measure and layout
		// pass the list has no children to click.
		list.measure(0, 0);
		list.layout(0, 0, 1280, 2000);
		assertEquals(7, list.getAdapter().getCount());
		boolean before = AppHelper.isOtgEnabled(activity);
		// Row 6 is the OTG row: the saved flag flips, and the last broadcast carries set_otg_mode
		// with 1 when it was off before and 0 when it was on.
		int otgRow = 6;
		shadowOf(list).performItemClick(otgRow);
		assertEquals(!before, AppHelper.isOtgEnabled(activity));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals("set_otg_mode", last.getStringExtra("action"));
		assertEquals(before ? 0 : 1, last.getIntExtra("extra", -1));
	}

	@Test
	public void checkUpdateRowOpensTheUpdateCheck() {
		ActivityFunction activity = Robolectric.buildActivity(ActivityFunction.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		list.measure(0, 0);
		list.layout(0, 0, 1280, 2000);
		// Row 2 is the update check.
		shadowOf(list).performItemClick(2);
		assertEquals(ActivityAppUpdateCheck.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private static ListView rows(ActivityFunction activity) {
		ListView list = (ListView) activity.findViewById(R.id.listview);
		list.measure(0, 0);
		list.layout(0, 0, 1280, 2000);
		return list;
	}

	/**
	 * Returns the newest broadcast the application has sent; it throws if none has been sent yet.
	 */
	private static Intent lastBroadcast() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}

	@Test
	public void usbDebuggingMacroAndResetServerRows() {
		ActivityFunction activity = Robolectric.buildActivity(ActivityFunction.class).setup().get();
		ListView list = rows(activity);
		// Row 1 opens the system developer settings.
		shadowOf(list).performItemClick(1);
		assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		// Row 5 turns macro mode on from its fresh off state and broadcasts update_macro_mode with
		// 1.
		shadowOf(list).performItemClick(5);
		assertTrue(AppHelper.isMacroEnabled(activity));
		assertEquals("update_macro_mode", lastBroadcast().getStringExtra("action"));
		assertEquals(1, lastBroadcast().getIntExtra("extra", -1));

		// reset server asks first; "yes" tells the gamepad service and closes the hall after a second
		shadowOf(list).performItemClick(3);
		Intent ask = shadowOf(activity).getNextStartedActivity();
		assertEquals(mobile_activity_common_dialog.class.getName(), ask.getComponent().getClassName());
		// receiveResult delivers the dialog's OK with result 1 straight back to the activity,
		// which then broadcasts reset_server.
		shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("result", 1));
		assertEquals("reset_server", lastBroadcast().getStringExtra("action"));
	}

	@Test
	public void simulatorRowOnX86SendsTheTypedAddress() {
		// The ABI must be set before the activity is built so the simulator row is included,
		// making eight rows with it at index 7.
		ShadowBuild.setSupportedAbis(new String[] {"x86"});
		ActivityFunction activity = Robolectric.buildActivity(ActivityFunction.class).setup().get();
		ListView list = rows(activity);
		assertEquals(8, list.getAdapter().getCount());
		shadowOf(list).performItemClick(7);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivitySimulatorSettings.class.getName(), open.getComponent().getClassName());
		// The typed address comes back in the ip extra and goes out unchanged as the broadcast's
		// extra.
		shadowOf(activity).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("result", 1).putExtra("ip", "127.0.0.1"));
		assertEquals("send_simulator_ip", lastBroadcast().getStringExtra("action"));
		assertEquals("127.0.0.1", lastBroadcast().getStringExtra("extra"));
	}

	@Test
	public void deleteApkAndClearDataRowsActOnTheHall() throws Exception {
		StandIns standIns = StandIns.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			// as in a fresh process: no manager left over from the screens opened above without the hall
			LocalResourceManager.getInstance().clearAll();
			StandIns.bindServices(app);
			ActivityMotionelf hall = Robolectric.buildActivity(ActivityMotionelf.class, new Intent(app, ActivityMotionelf.class)).setup().get();
			ActivityFunction activity = Robolectric.buildActivity(ActivityFunction.class).setup().get();
			ListView list = rows(activity);
			// Row 4 toggles the floating setting, read back as 1 from the hall's function settings
			// JSON.
			shadowOf(list).performItemClick(4);
			assertEquals(1, new JSONObject(hall.getFunctionSetting()).getInt("floating"));

			// A saved game list is planted so the clear can be seen: after the confirmed clear,
			// AllGame reads back as the empty default.
			app.getSharedPreferences("GameList", 0).edit().putString("AllGame", "{}").commit();
			shadowOf(list).performItemClick(0);
			Intent ask = shadowOf(activity).getNextStartedActivity();
			assertEquals(mobile_activity_common_dialog.class.getName(), ask.getComponent().getClassName());
			shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("result", 1));
			assertTrue(activity.isFinishing());
			assertEquals("", app.getSharedPreferences("GameList", 0).getString("AllGame", ""));
			// ActivityStart is started about a second after the clear, so the looper is advanced
			// 1100 ms and every started intent is drained to look for it.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
			Intent next;
			boolean restarted = false;
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				restarted |= next.getComponent() != null && next.getComponent().getClassName().equals(ActivityStart.class.getName());
			}
			assertTrue(restarted);
		} finally {
			if (ActivityMotionelf.getInstance() != null) {
				ActivityMotionelf.getInstance().finish();
			}
			standIns.stop();
		}
	}
}
