/*
 * Drives the simulator address screen through its confirm button and checks both outcomes. A
 * well-formed address finishes the screen with result 1 and echoes it in the ip extra. It is also
 * stored where AppHelper.getX86SimulatorIp reads it. A malformed address keeps the screen open and
 * saves nothing.
 */
package com.game.motionelf.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.common.util.AppHelper;
import com.game.motionelf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivitySimulatorSettingsTest {
	@Test
	public void validAddressIsSavedAndReturned() {
		ActivitySimulatorSettings activity = Robolectric.buildActivity(ActivitySimulatorSettings.class).setup().get();
		((EditText) activity.findViewById(R.id.et_ip)).setText("127.0.0.1");
		activity.confirmButton.performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("result", 0));
		assertEquals("127.0.0.1", shadowOf(activity).getResultIntent().getStringExtra("ip"));
		// The address is read back through AppHelper, so this checks that it was saved, not only
		// that the result intent carries it.
		assertEquals("127.0.0.1", AppHelper.getX86SimulatorIp(activity));
	}

	@Test
	public void malformedAddressIsRefused() {
		ActivitySimulatorSettings activity = Robolectric.buildActivity(ActivitySimulatorSettings.class).setup().get();
		((EditText) activity.findViewById(R.id.et_ip)).setText("300.1.x");
		activity.confirmButton.performClick();
		assertFalse(activity.isFinishing());
		// Robolectric starts each test with fresh app storage, so this shows the refused address
		// was never saved, rather than an earlier test's value being kept.
		assertEquals("", AppHelper.getX86SimulatorIp(activity));
	}
}
