/*
 * Tests the float ball's help menu: menu() writes a cfg and starts the service with type 0, then
 * type 1 shows the menu. Later type-1 starts or a touch on the ball toggle it, and each button
 * opens its target: the editor, the key indicator, the hall, the config list or the advert page.
 */
package com.game.motionelf.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The float ball's help menu: opened by type 1 or a touch on the ball; each button does its job. */
@RunWith(RobolectricTestRunner.class)
public class HelpMenuTest extends FwBase {
	static final String PKG = "com.example.speedracer";

	private View menu() throws Exception {
		// a returning player: no first-time tutorial hint covers the key indicator
		com.tormeren.appmanage.AppUtils.setFirstGameTutorial(app, PKG, false);
		writeCfg(PKG + ".x9.cfg", "4,0.8500,0.7000,1,0", "5,0.9200,0.5500,1,0");
		start(0, "pkg", PKG, "x9", 1, "pid", "7");
		start(1, "pkg", PKG, "x9", 1, "pid", "7");
		assertEquals(View.VISIBLE, fw.gameMonitor.view.getVisibility());
		return fw.gameMonitor.view;
	}

	@Test
	public void typeOneAndBallTouchToggleTheMenu() throws Exception {
		View view = menu();
		// A second type-1 start hides the menu.
		start(1, "pkg", PKG, "x9", 1, "pid", "7");
		assertEquals(View.GONE, view.getVisibility());
		// The ball is in the first window the service added.
		View ball = windows().get(0).findViewById(R.id.btn_main);
		long t = SystemClock.uptimeMillis();
		// A single ACTION_DOWN on the ball shows the menu again.
		ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		idle();
		assertEquals(View.VISIBLE, view.getVisibility());
	}

	@Test
	public void editOpensTheEditor() throws Exception {
		menu().findViewById(R.id.btn_edit_config).performClick();
		idle();
		assertTrue(fw.overlay.isRootVisible());
		assertNotNull(shown(R.id.layout_config));
	}

	@Test
	public void showHideTogglesTheKeyIndicator() throws Exception {
		View view = menu();
		boolean before = fw.floatingPanel.isShowing();
		view.findViewById(R.id.btn_show_hide_config).performClick();
		idle();
		assertNotEquals(before, fw.floatingPanel.isShowing());
	}

	@Test
	public void moreGamesOpensTheHall() throws Exception {
		menu().findViewById(R.id.btn_more_game).performClick();
		idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivityStart.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void importOpensTheConfigList() throws Exception {
		menu().findViewById(R.id.btn_import).performClick();
		idle();
		assertNotNull(shown(R.id.btn_network));
	}

	@Test
	public void advertShowsWithTheMenuAndOpensItsPage() throws Exception {
		// Listing the package makes the service fetch the game's data from the catalogue, and
		// waitFor lets that finish before the menu opens.
		app.getSharedPreferences("GameList", 0).edit()
				.putString("AllGamePkg", "{\"err\":0,\"action\":\"get_all_pkgnames\",\"games\":\"[\\\"" + PKG + "\\\"]\"}").commit();
		start(0, "pkg", PKG, "x9", 1, "pid", "7");
		assertTrue(waitFor(() -> fw.gameMonitor != null));
		start(1, "pkg", PKG, "x9", 1, "pid", "7");
		assertEquals(View.VISIBLE, fw.gameMonitor.advertView.getVisibility());
		fw.gameMonitor.advertView.performClick();
		idle();
		// Clicking the advert loads its page in the key mapper's web view.
		assertEquals("http://www.gameportal.example/ad/101.html", fw.keyMapper.webView.getUrl());
	}
}
