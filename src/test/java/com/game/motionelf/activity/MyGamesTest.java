/*
 * Checks the My games grid with two apps installed, one the catalogue knows and one it does not.
 * setUp installs both, waits for the catalogue's six games, then pauses and resumes the activity
 * so the hall runs the full refresh that matches installed apps against that list, leaving two
 * tiles: the known game and the add tile. Tests read tiles through adapter views and their
 * GameItemHolder tags, drive long-press deletes through a confirm dialog answered with
 * Hall.answer, and follow the add tile into ActivityAppAdd, whose picker lists only the unknown
 * app.
 */
package com.game.motionelf.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.game.motionelf.R;
import com.game.motionelf.adapter.GameItemHolder;
import com.game.motionelf.cache.GameDataManager;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** My games tab: the grid, launching, deleting a key config, the add tile and ActivityAppAdd. */
@RunWith(RobolectricTestRunner.class)
public class MyGamesTest {
	private Hall hall;
	private ActivityMotionelf hallActivity;
	private GridView grid;

	@Before
	public void setUp() throws Exception {
		hall = new Hall();
		hall.install("com.example.speedracer", "Speed Racer");
		hall.install("org.other.notes", "Notes");
		hallActivity = hall.open();
		hallActivity.findViewById(R.id.btn_main_page_my).performClick();
		grid = (GridView) hallActivity.findViewById(R.id.gv_main_my);
		// the hall matches installed apps against the catalogue's game list on its next full refresh (a resume)
		assertTrue(Hall.waitFor(() -> GameDataManager.getInstance().getTvGames().size() == 6));
		hall.controller.pause().resume();
		assertTrue(Hall.waitFor(() -> grid.getAdapter().getCount() == 2));
	}

	@After
	public void tearDown() throws Exception {
		hall.close();
	}

	/**
	 * Builds a fresh view from the adapter rather than reading an on-screen child, so it works
	 * without laying out the grid.
	 */
	private View tile(int position) {
		return grid.getAdapter().getView(position, null, grid);
	}

	/**
	 * The add tile carries the package name click_add_game, which is how these tests tell it apart
	 * from a game.
	 */
	private String pkgAt(int position) {
		return ((GameItemHolder) tile(position).getTag()).getAppInfo()._PackageName;
	}

	/**
	 * Finds a started intent whose explicit component belongs to pkg; intents with no component
	 * are skipped.
	 */
	private Intent launched(String pkg) {
		return hall.started(i -> i.getComponent() != null && i.getComponent().getPackageName().equals(pkg));
	}

	@Test
	public void gridShowsKnownInstalledGamesAndTapLaunches() throws Exception {
		assertEquals("com.example.speedracer", pkgAt(0));
		assertEquals("click_add_game", pkgAt(1));
		grid.performItemClick(tile(0), 0, 0);
		Intent launch = launched("com.example.speedracer");
		assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
	}

	@Test
	public void longPressConfirmedDeletesTheGamesKeyConfigs() throws Exception {
		File cfg = new File(Environment.getExternalStorageDirectory(), "Android/data/com.android.motionelf/cfg");
		cfg.mkdirs();
		// One config for the pressed game and one for another package: only the first may go, so
		// deletion has to match on the package name.
		File mine = new File(cfg, "com.example.speedracer.0.x9.cfg");
		File other = new File(cfg, "com.example.football.0.x9.cfg");
		assertTrue(mine.createNewFile() && other.createNewFile());
		grid.getOnItemLongClickListener().onItemLongClick(grid, tile(0), 0, 0);
		// The dialog is requested with code 102 and the expected title; confirming deletes the
		// file before the toast appears.
		ShadowActivity.IntentForResult asked = hall.answer(R.id.btn_confirm);
		assertEquals(102, asked.requestCode);
		assertEquals("删除自定义配置", asked.intent.getStringExtra("title"));
		assertFalse(mine.exists());
		assertTrue(other.exists());
		assertEquals("已删除游戏配置", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deletingTheConfigOfAnAddedAppTakesItsTileAway() throws Exception {
		File cfg = new File(Environment.getExternalStorageDirectory(), "Android/data/com.android.motionelf/cfg");
		cfg.mkdirs();
		// A config for Notes makes it a third tile at position 1, between the known game and the
		// add tile, after the next resume's refresh.
		assertTrue(new File(cfg, "org.other.notes.0.x9.cfg").createNewFile());
		hall.controller.pause().resume();
		assertTrue(Hall.waitFor(() -> grid.getAdapter().getCount() == 3));
		assertEquals("org.other.notes", pkgAt(1));
		// Deleting its config removes the tile right away, without another resume, so the add tile
		// moves back to position 1.
		grid.getOnItemLongClickListener().onItemLongClick(grid, tile(1), 1, 1);
		hall.answer(R.id.btn_confirm);
		assertEquals("已删除游戏配置", ShadowToast.getTextOfLatestToast());
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("click_add_game", pkgAt(1));
	}

	@Test
	public void longPressCancelledKeepsTheConfig() throws Exception {
		File cfg = new File(Environment.getExternalStorageDirectory(), "Android/data/com.android.motionelf/cfg");
		cfg.mkdirs();
		File mine = new File(cfg, "com.example.speedracer.x9.cfg");
		assertTrue(mine.createNewFile());
		grid.getOnItemLongClickListener().onItemLongClick(grid, tile(0), 0, 0);
		// Answering with the cancel button must leave the file in place.
		hall.answer(R.id.btn_cancel);
		assertTrue(mine.exists());
	}

	@Test
	public void addTileNeedsDriverAndPadElseSaysWhy() throws Exception {
		// With everything unset the add tile reports the missing driver; with only a driver value
		// it reports the missing pad, and neither case opens ActivityAppAdd.
		hall.padState(-1, -1, false);
		grid.performItemClick(tile(1), 1, 1);
		assertEquals(hallActivity.getString(R.string.str_no_driver_add_game), ShadowToast.getTextOfLatestToast());
		hall.padState(0x6B32, -1, false);
		grid.performItemClick(tile(1), 1, 1);
		assertEquals(hallActivity.getString(R.string.str_no_handle_add_game), ShadowToast.getTextOfLatestToast());
		assertNull(hall.started(ActivityAppAdd.class));
	}

	@Test
	public void addTileOpensAppAddWhichListsUnknownAppsAndAddsTheTappedOne() throws Exception {
		// A fully connected state lets the add tile start ActivityAppAdd; the picker is then built
		// from that intent by hand, since Robolectric records started activities without creating
		// them.
		hall.padState(0x6B32, 1, true);
		grid.performItemClick(tile(1), 1, 1);
		Intent add = hall.started(ActivityAppAdd.class);
		ActivityAppAdd picker = org.robolectric.Robolectric.buildActivity(ActivityAppAdd.class, add).setup().get();
		GridView apps = (GridView) picker.findViewById(R.id.gridview);
		assertTrue(Hall.waitFor(() -> apps.getAdapter().getCount() > 0));
		ListAdapter adapter = apps.getAdapter();
		// Only Notes is offered: the picker lists the installed app the catalogue does not know.
		assertEquals(1, adapter.getCount());
		View notes = adapter.getView(0, null, apps);
		apps.performItemClick(notes, 0, 0);
		assertNotNull(launched("org.other.notes"));
		// After the tap launches the app, the add_game_event broadcast and the picker's finish
		// follow a delay that the 1100 ms idle covers.
		Hall.idle(1100);
		Intent added = null;
		// The last matching broadcast is kept, and it must go out on the floating server event
		// action.
		for (Intent b : shadowOf(hall.app).getBroadcastIntents()) {
			if ("add_game_event".equals(b.getStringExtra("action"))) {
				added = b;
			}
		}
		assertEquals("tormeren_floating_server_event", added.getAction());
		assertTrue(picker.isFinishing());
	}
}
