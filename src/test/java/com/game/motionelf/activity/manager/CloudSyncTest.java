/*
 * Exercises config sync through two bridges, both screens started with action cloud_sync for one
 * package: the JsBridge of ActivityX5WebView and the SyncJsBridge of ActivityUpYunSync. Each test
 * uploads the local .cfg file written in setUp and checks that the catalogue got exactly one
 * createConfig. Then it downloads a second config into the same cfg directory. The X5 test also
 * lists the directory first, compares the uploaded bytes and deletes the download at the end.
 * Results come back on background threads as javascript: URLs loaded into the page, so each step
 * polls with DeTestUtil.waitFor.
 */
package com.game.motionelf.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.game.motionelf.StandIns;
import com.game.motionelf.stub.CatalogueServer;
import com.upyun.library.common.UploadManager;
import com.upyun.library.utils.UpYunUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {
	private static final String PKG = "com.example.speedracer";
	private StandIns standIns;
	private File cfgDir;
	private File local;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.start();
		// Set before any activity is built, so it is already in place when uploads run; the stored
		// copy is later looked up under UploadManager.getStorageRoot().
		System.setProperty("upyun.storage.dir", new File(RuntimeEnvironment.getApplication().getFilesDir(), "upyun").getPath());
		cfgDir = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.android.motionelf/cfg/");
		cfgDir.mkdirs();
		// The name is the package, then the title mine used in the upload JSON, then the x9.cfg
		// suffix.
		local = new File(cfgDir, PKG + ".mine.x9.cfg");
		// Files.write creates or replaces the file, so each test starts from the same one-line
		// content whose md5 is compared after upload.
		Files.write(local.toPath(), "4,0.8500,0.7000,1,0\n".getBytes());
	}

	@After
	public void tearDown() throws Exception {
		standIns.stop();
	}

	/** the configs registered with the catalogue stand-in (createConfig): uid/gid/fileName/fileUUID */
	private List<String> registered() {
		List<String> list = new ArrayList<String>();
		// Entries keep request order; the X5 test takes index 3 of the first joined entry as the
		// fileUUID, which holds only while no field contains a slash.
		for (CatalogueServer.Request r : standIns.catalogue.requests()) {
			if ("createConfig".equals(r.action)) {
				list.add(r.query.get("uid") + "/" + r.query.get("gid") + "/" + r.query.get("fileName") + "/" + r.query.get("fileUUID"));
			}
		}
		return list;
	}

	private String lastUrl(ActivityX5WebView activity) {
		return shadowOf((android.webkit.WebView) activity.webView.getView()).getLastLoadedUrl();
	}

	@Test
	public void x5PageListsUploadsDownloadsAndDeletes() throws Exception {
		Intent intent = new Intent();
		intent.putExtra("action", "cloud_sync");
		intent.putExtra("package", PKG);
		final ActivityX5WebView activity = Robolectric.buildActivity(ActivityX5WebView.class, intent).setup().get();
		JsBridge bridge = new JsBridge(activity);

		bridge.browseLocalDirectory();
		// A condition that is always false turns waitFor into roughly 100 ms of idling the main
		// looper, enough for the listing to be rendered; its false return is ignored.
		DeTestUtil.waitFor(() -> false, 100);
		assertTrue(lastUrl(activity), lastUrl(activity).startsWith("javascript:render(") && lastUrl(activity).contains(local.getName()));

		bridge.syncUpload("[{\"title\":\"mine\",\"configpath\":\"" + local.getPath() + "\",\"uid\":\"42\"}]");
		// The URL carries JSON inside a script string, so its quotes arrive escaped: this Java
		// literal matches \"type\":\"up\" in the loaded URL.
		assertTrue(DeTestUtil.waitFor(() -> lastUrl(activity).contains("\\\"type\\\":\\\"up\\\""), 10000));
		assertTrue(lastUrl(activity), lastUrl(activity).contains("TRUE"));
		assertEquals(1, registered().size());
		String uuid = registered().get(0).split("/")[3];
		// The path is built from uid 42 in the upload JSON, the package and the fileUUID the
		// catalogue was given, so if any of them differs the copy is not found here.
		File stored = new File(UploadManager.getStorageRoot(), "acme-user-config/42/" + PKG + "/android/" + uuid);
		assertEquals(UpYunUtils.md5(local), UpYunUtils.md5(stored));

		bridge.syncDownload("[{\"title\":\"drift\",\"configpath\":\"http://dl.gameportal.example/cfg/" + PKG + ".drift.x9.cfg\"}]");
		// The download is expected in the cfg directory under the last path segment of its URL.
		final File downloaded = new File(cfgDir, PKG + ".drift.x9.cfg");
		assertTrue(DeTestUtil.waitFor(() -> lastUrl(activity).contains("\\\"type\\\":\\\"down\\\""), 10000));
		assertTrue(lastUrl(activity), lastUrl(activity).contains("TRUE"));
		assertTrue(downloaded.length() > 0);

		bridge.syncDeleteLocal("[{\"title\":\"drift\",\"configpath\":\"" + downloaded.getPath() + "\"}]");
		DeTestUtil.waitFor(() -> false, 100);
		assertFalse(downloaded.exists());
		// The page learns of the deletion through a URL containing delete.
		assertTrue(lastUrl(activity).contains("delete"));
	}

	@Test
	public void upYunSyncPageUploadsAndDownloads() throws Exception {
		Intent intent = new Intent();
		intent.putExtra("action", "cloud_sync");
		intent.putExtra("package", PKG);
		final ActivityUpYunSync activity = Robolectric.buildActivity(ActivityUpYunSync.class, intent).setup().get();
		SyncJsBridge bridge = new SyncJsBridge(activity);

		bridge.syncUpload("[{\"title\":\"mine\",\"configpath\":\"" + local.getPath() + "\",\"uid\":\"42\"}]");
		// String.valueOf keeps the polling from failing on a null URL before this page has loaded
		// anything.
		assertTrue(DeTestUtil.waitFor(() -> String.valueOf(shadowOf(activity.webView).getLastLoadedUrl()).contains("\\\"type\\\":\\\"up\\\""), 10000));
		assertTrue(shadowOf(activity.webView).getLastLoadedUrl().contains("TRUE"));
		assertEquals(1, registered().size());

		bridge.syncDownload("[{\"title\":\"drift\",\"configpath\":\"http://dl.gameportal.example/cfg/" + PKG + ".drift.x9.cfg\"}]");
		// No null guard is needed here because the upload step has already loaded a URL.
		assertTrue(DeTestUtil.waitFor(() -> shadowOf(activity.webView).getLastLoadedUrl().contains("\\\"type\\\":\\\"down\\\""), 10000));
		assertTrue(new File(cfgDir, PKG + ".drift.x9.cfg").length() > 0);
	}
}
