package com.game.motionelf.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.game.motionelf.StandIns;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivityAppDownloadTest {
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.start();
	}

	@After
	public void tearDown() throws Exception {
		standIns.stop();
	}

	@Test
	public void downloadsTheApkAndHandsItToTheInstaller() throws Exception {
		Intent intent = new Intent();
		intent.putExtra("url", "http://dl.gameportal.example/apk/com.game.motionelf.apk");
		intent.putExtra("version", "9.9.0");
		ActivityController<ActivityAppDownload> controller = Robolectric.buildActivity(ActivityAppDownload.class, intent).setup();
		final ActivityAppDownload activity = controller.get();

		// The download completes asynchronously, so the test polls for the finish with a 10000 ms
		// limit instead of idling once.
		assertTrue(DeTestUtil.waitFor(() -> activity.isFinishing(), 10000));

		ShadowActivity shadow = shadowOf(activity);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals(1, shadow.getResultIntent().getIntExtra("result", -1));
		Intent install = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The standard package archive MIME type is what routes this intent to the system
		// installer.
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The file keeps the name from the end of the URL and must hold downloaded bytes.
		assertTrue(apk.getName().equals("com.game.motionelf.apk") && apk.length() > 0);
	}
}
