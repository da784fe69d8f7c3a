/*
 * These tests cover the start path, with StandIns started before each test and stopped after it.
 * On a first run, with no stored device type or version, ActivityStart opens the tutorial and
 * finishes. On a later run it opens the hall after a delay and passes on the launcher's extras. A
 * third test polls for the Application's copy of the test key config on external storage.
 */
package com.game.motionelf.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.game.motionelf.StandIns;
import com.mobile.activity.tutorial.ActivityTutorialStep1;
import com.tormeren.appmanage.AppUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start path: the Application's set-up and ActivityStart's routing. */
@RunWith(RobolectricTestRunner.class)
public class ActivityStartTest {
	private StandIns standIns;
	private Application app;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws Exception {
		standIns.stop();
	}

	@Test
	public void firstStartOpensTheTutorialAndFinishes() {
		// The tutorial intent is already recorded after setup, without idling the looper.
		ActivityController<ActivityStart> start = Robolectric.buildActivity(ActivityStart.class).setup();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivityTutorialStep1.class.getName(), next.getComponent().getClassName());
		assertTrue(start.get().isFinishing());
	}

	@Test
	public void laterStartOpensTheHallWithTheLauncherExtras() {
		// Storing a device type and the current version code makes this start count as a later
		// run.
		AppUtils.setDeviceTypeDetect(app, 1);
		app.getSharedPreferences("APP_MANAGE_SHARE", 0).edit()
				.putString("LAST_APP_VERSIONCODE", AppUtils.getAppVersionCode(app)).commit();
		Intent launch = new Intent(app, ActivityStart.class).putExtra("gameid", 101)
				.putExtra("pkgname", "com.example.racer").putExtra("action", "manager");
		Robolectric.buildActivity(ActivityStart.class, launch).setup();
		// The hall is opened after a delay, so 400 ms of looper time runs first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivityMotionelf.class.getName(), next.getComponent().getClassName());
		assertEquals(101, next.getIntExtra("gameid", -1));
		assertEquals("com.example.racer", next.getStringExtra("pkgname"));
		assertEquals("manager", next.getStringExtra("action"));
	}

	@Test
	public void applicationStartCopiesTheTestKeyConfig() throws Exception {
		File cfg = new File(Environment.getExternalStorageDirectory(),
				"Android/data/com.android.motionelf/cfg/test_keymapping.x9.cfg");
		byte[] asset;
		try (InputStream in = app.getAssets().open("cfg/test_keymapping.cfg")) {
			asset = in.readAllBytes();
		}
		// The copy happens outside the test thread, so the test polls up to 250 × 20 ms = 5 s
		// until the file has the asset's length. This keeps a half-written file from being
		// compared.
		for (int i = 0; i < 250 && !(cfg.exists() && cfg.length() == asset.length); i++) {
			Thread.sleep(20);
		}
		assertArrayEquals(asset, Files.readAllBytes(cfg.toPath()));
	}
}
