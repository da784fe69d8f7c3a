/*
 * Each test opens the hall through Hall with no extras and closes it afterwards. Teardown also
 * restores the static ConfigLoader.protocolVersion to 2, because one test sets it to 1. back()
 * sends a BACK key-down to the hall and returns the latest popup. stopServiceSent() scans the
 * recorded broadcasts for stop_service on the floating service channel. The tests cover cancel,
 * quit through the common dialog, quit at once with the tip off, and running in the background.
 */
package com.game.motionelf.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.game.motionelf.R;
import com.mobile.activity.mobile_activity_common_dialog;
import com.tormeren.appmanage.AppUtils;
import com.tormeren.config.ConfigLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** BACK on the main page and the exit dialog's choices. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
	private Hall hall;
	private ActivityMotionelf hallActivity;

	@Before
	public void setUp() throws Exception {
		hall = new Hall();
		hallActivity = hall.open();
	}

	@After
	public void tearDown() throws Exception {
		ConfigLoader.protocolVersion = 2;
		hall.close();
	}

	private PopupWindow back() {
		hallActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// idle(0) runs the tasks already due so that the popup is shown before it is read.
		Hall.idle(0);
		return shadowOf(hall.app).getLatestPopupWindow();
	}

	private boolean stopServiceSent() {
		for (Intent b : shadowOf(hall.app).getBroadcastIntents()) {
			if ("tormeren_floating_service_event".equals(b.getAction()) && "stop_service".equals(b.getStringExtra("action"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void backOnMainPageShowsExitDialogAndCancelKeepsTheHall() throws Exception {
		PopupWindow exit = back();
		assertTrue(exit.isShowing());
		exit.getContentView().findViewById(R.id.btn_cancel).performClick();
		Hall.idle(0);
		assertFalse(exit.isShowing());
		assertFalse(hallActivity.isFinishing());
	}

	@Test
	public void backOnAnotherTabFirstReturnsToPromotion() throws Exception {
		// the first-run mapping guide holds BACK until skipped
		hallActivity.findViewById(R.id.btn_skip_t).performClick();
		// From the "my" tab, BACK returns the pager to item 1 instead of opening the exit popup.
		hallActivity.findViewById(R.id.btn_main_page_my).performClick();
		PopupWindow before = shadowOf(hall.app).getLatestPopupWindow();
		back();
		assertEquals(1, ((ViewPager) hallActivity.findViewById(R.id.vp_main_page)).getCurrentItem());
		PopupWindow after = shadowOf(hall.app).getLatestPopupWindow();
		// The check accepts no popup, the same popup as before, or one that is not showing.
		assertTrue(after == null || after == before || !after.isShowing());
	}

	@Test
	public void quitAsksThroughCommonDialogAndDontAskAgainTurnsTheTipOff() throws Exception {
		back().getContentView().findViewById(R.id.btn_exit).performClick();
		// The checkbox is clicked before confirm, so the dialog answers with checkbox true under
		// request code 4. The hall then finishes, stops the service and turns the exit tip off.
		ShadowActivity.IntentForResult asked = hall.answer(R.id.layout_checkbox, R.id.btn_confirm);
		assertEquals(4, asked.requestCode);
		assertTrue(asked.intent.getBooleanExtra("checkbox", false));
		assertTrue(hallActivity.isFinishing());
		assertTrue(stopServiceSent());
		assertFalse(AppUtils.getAppExitTip(hall.app));
	}

	@Test
	public void quitWithTipOffQuitsAtOnce() throws Exception {
		AppUtils.setAppExitTip(hall.app, false);
		PopupWindow exit = back();
		View full = exit.getContentView().findViewById(R.id.btn_run_background);
		// With the tip off, the dialog's background button shows this label, and quitting skips
		// the common dialog.
		assertEquals("完全退出", ((TextView) full).getText().toString());
		exit.getContentView().findViewById(R.id.btn_exit).performClick();
		Hall.idle(0);
		assertNull(hall.started(mobile_activity_common_dialog.class));
		assertTrue(hallActivity.isFinishing());
		assertTrue(stopServiceSent());
	}

	@Test
	public void runInBackgroundGoesHomeOnProtocolOne() throws Exception {
		ConfigLoader.protocolVersion = 1;
		// The hall is destroyed and opened again so that it is created under protocol version 1.
		hall.controller.pause().stop().destroy();
		hallActivity = hall.open();
		back().getContentView().findViewById(R.id.btn_run_background).performClick();
		Hall.idle(0);
		// Running in the background starts a HOME-category intent and leaves the hall open.
		Intent home = hall.started(i -> i.hasCategory(Intent.CATEGORY_HOME));
		assertNotNull(home);
		assertFalse(hallActivity.isFinishing());
	}
}
