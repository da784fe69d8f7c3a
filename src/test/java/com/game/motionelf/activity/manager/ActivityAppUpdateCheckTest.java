package com.game.motionelf.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.game.motionelf.R;
import com.game.motionelf.StandIns;
import com.game.motionelf.config.AppConfig;
import com.game.motionelf.stub.CatalogueServer;
import com.game.motionelf.update.ServiceUpdate;

import java.io.File;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityAppUpdateCheckTest {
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
	public void newerVersionShowsItsChangesAndOpensTheDownload() throws Exception {
		final ActivityAppUpdateCheck activity = Robolectric.buildActivity(ActivityAppUpdateCheck.class).setup().get();
		final View content = activity.findViewById(R.id.layout_update_content);
		// The content panel turns visible only once the answer arrives, so the test polls for up
		// to ten seconds; the title then ends with the offered version 9.9.0.
		assertTrue(DeTestUtil.waitFor(() -> content.getVisibility() == View.VISIBLE, 10000));
		assertTrue(((TextView) activity.findViewById(R.id.title)).getText().toString().endsWith("9.9.0"));
		assertTrue(((TextView) activity.findViewById(R.id.umeng_update_content)).getText().toString().contains("修复已知问题"));

		activity.updateOkButton.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityAppDownload.class.getName(), next.getComponent().getClassName());
		assertEquals("http://dl.gameportal.example/apk/com.game.motionelf.apk", next.getStringExtra("url"));
		assertEquals("9.9.0", next.getStringExtra("version"));
	}

	@Test
	public void sameVersionSaysItIsUpToDate() throws Exception {
		// Replaces the default answer with one whose new version is 1.0 with no URL or details,
		// which the activity treats as already current.
		standIns.catalogue.addAction("check_new_version", r -> CatalogueServer.Reply.json(new JSONObject().put("err", 0)
				.put("action", "check_new_version").put("result", new JSONObject().put("new", "1.0").put("url", "")
						.put("details", new JSONArray()))));
		final ActivityAppUpdateCheck activity = Robolectric.buildActivity(ActivityAppUpdateCheck.class).setup().get();
		final View ok = activity.findViewById(R.id.latest_version_ok);
		assertTrue(DeTestUtil.waitFor(() -> ok.getVisibility() == View.VISIBLE, 10000));
		assertEquals("已升级到最新版本", ((TextView) activity.findViewById(R.id.updating_title)).getText().toString());
		// The changes panel stays hidden when there is nothing newer.
		assertEquals(View.GONE, activity.findViewById(R.id.layout_update_content).getVisibility());
	}

	@Test
	public void hallUpdateServiceDownloadsThenTheDialogInstallsOnOk() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildService(ServiceUpdate.class).create();
		final Intent[] offer = new Intent[1];
		// the service polls its download every second
		for (int i = 0; i < 200 && (offer[0] = shadowOf(app).getNextStartedActivity()) == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertEquals(ActivityAppUpdateDialog.class.getName(), offer[0].getComponent().getClassName());
		assertEquals("9.9.0", offer[0].getStringExtra("version"));
		ActivityAppUpdateDialog dialog = Robolectric.buildActivity(ActivityAppUpdateDialog.class, offer[0]).setup().get();
		// OK starts the installer on the file the service downloaded and sets result 1.
		dialog.okButton.performClick();
		Intent install = shadowOf(dialog).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(AppConfig.updateApkPath, install.getData().getPath());
		assertTrue(new File(AppConfig.updateApkPath).length() > 0);
		assertEquals(1, shadowOf(dialog).getResultIntent().getIntExtra("result", 0));
	}
}
