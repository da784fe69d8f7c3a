/*
 * Opens the hall on its Manager tab and taps each tile, checking through the Hall helper which
 * screen was started and, for web tiles, which path extra it carries. The tap helper clicks, lets
 * the main thread run, then looks up the started intent for the given class. The last tile
 * switches fragments instead of starting an activity, and BACK then checks that the fragment
 * history returns to the main page.
 */
package com.game.motionelf.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.KeyEvent;

import com.game.motionelf.R;
import com.game.motionelf.activity.manager.ActivityFunction;
import com.game.motionelf.activity.manager.ActivityService;
import com.game.motionelf.activity.manager.ActivityX5WebView;
import com.game.motionelf.fragment.FragmentGameManager;
import com.mobile.activity.mobile_activity_device_manager;
import com.tormeren.apex.Apex_Activity_Home;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main page's Manager tab: each tile opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class ManagerTabTest {
	private Hall hall;
	private ActivityMotionelf hallActivity;

	@Before
	public void setUp() throws Exception {
		hall = new Hall();
		hallActivity = hall.open();
		hallActivity.findViewById(R.id.btn_main_page_manager).performClick();
	}

	@After
	public void tearDown() throws Exception {
		hall.close();
	}

	/**
	 * Returns the started intent that Hall.started finds for the class, or null when none matches,
	 * as MyGamesTest relies on.
	 */
	private Intent tap(int id, Class<?> screen) {
		hallActivity.findViewById(id).performClick();
		Hall.idle(0);
		return hall.started(screen);
	}

	@Test
	public void eachTileOpensItsScreen() throws Exception {
		assertNotNull(tap(R.id.main_manager_device_manager, mobile_activity_device_manager.class));
		assertNotNull(tap(R.id.main_manager_setting, ActivityFunction.class));
		assertNotNull(tap(R.id.main_manager_service, ActivityService.class));
		// Two different tiles open the same home screen class.
		assertNotNull(tap(R.id.main_manager_zhidou, Apex_Activity_Home.class));
		assertNotNull(tap(R.id.main_manager_apex, Apex_Activity_Home.class));
		assertEquals("http://next.vendor.example/i.php?ac=my", tap(R.id.main_manager_account, ActivityX5WebView.class).getStringExtra("path"));
		assertEquals("http://www.vendor.example/chanpin/", tap(R.id.main_manager_buy, ActivityX5WebView.class).getStringExtra("path"));
		// Only the start of this path is checked, so its query may vary.
		assertTrue(tap(R.id.main_manager_kongkong, ActivityX5WebView.class).getStringExtra("path").startsWith("http://www.vendor.example/a/u.php"));
		// This tile opens no activity; Object.class only gives tap something to look up while the
		// fragment switch is checked below.
		tap(R.id.main_manager_manager, Object.class);
		assertEquals(1, hallActivity.currentFragmentId);
		assertTrue(ActivityMotionelf.fragments[1] instanceof FragmentGameManager);
		assertTrue(ActivityMotionelf.fragments[1].isVisible());
		assertFalse(ActivityMotionelf.fragments[0].isVisible());
		// BACK walks the fragment history back to the main page
		hallActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// 500 ms of idle lets the fragment switch started by BACK complete before the visibility
		// checks.
		Hall.idle(500);
		assertEquals(0, hallActivity.currentFragmentId);
		assertTrue(ActivityMotionelf.fragments[0].isVisible());
		assertFalse(ActivityMotionelf.fragments[1].isVisible());
	}
}
