package com.game.motionelf.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.game.motionelf.R;
import com.game.motionelf.StandIns;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.adapter.GameViewHolder;
import com.game.motionelf.fragment.FragmentGameManager;
import com.game.motionelf.stub.CatalogueServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Downloads from the hall: detail page → game manager → downloader service → installer. */
@RunWith(RobolectricTestRunner.class)
public class GameDownloadTest {
	/**
	 * The package name ties together the served apk path, the saved download list, the installed
	 * file name and the archive names.
	 */
	static final String PKG = "com.example.speedracer";
	private StandIns standIns;
	private Application app;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.start();
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// External storage gets 100000 blocks, 50000 of them free and available. At Robolectric's
		// default block size of 4096 bytes, that shows later as "195.3M / 390.6M".
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		// Services are bound before the hall is built, so the hall finds them when it sets up.
		StandIns.bindServices(app);
	}

	@After
	public void tearDown() throws Exception {
		// the hall's singletons (LocalResourceManager) go with it
		if (ActivityMotionelf.getInstance() != null) {
			ActivityMotionelf.getInstance().finish();
		}
		standIns.stop();
	}

	/**
	 * Runs up to 200 steps, each advancing the main looper by 100 ms and then sleeping 20 ms of
	 * real time. The real sleep lets replies from server threads arrive. The last call to done
	 * decides the result, so a condition met on the final step still passes.
	 */
	static boolean waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		return done.call();
	}

	/** Opens the hall and waits for its first refresh to find the storages. */
	static ActivityController<ActivityMotionelf> openHall(Application app) throws Exception {
		// as in a new process (the hall kills its own on exit): no manager left by screens opened without it
		LocalResourceManager.getInstance().clearAll();
		ActivityController<ActivityMotionelf> hall = Robolectric.buildActivity(ActivityMotionelf.class, new Intent(app, ActivityMotionelf.class)).setup();
		// Storages fill in only after the hall's first refresh. Calls that need a download
		// location would fail before then.
		assertTrue(waitFor(() -> LocalResourceManager.getInstance().storages.size() > 0));
		return hall;
	}

	/** Detail page of the game, its download button, and "continue" on the mobile-data prompt. */
	static void downloadFromDetail(ActivityMotionelf hall, int gameId) throws Exception {
		Bundle data = new Bundle();
		data.putInt("gameid", gameId);
		// Slot 2 is the detail page. The game is picked by the "gameid" int in its bundle.
		hall.switchFragment(2, data);
		final View page = ActivityMotionelf.fragments[2].getView();
		// The download button is pressed only once the loading indicator has gone, that is, after
		// the game's details have arrived.
		assertTrue(waitFor(() -> page.findViewById(R.id.iv_loading).getVisibility() == View.GONE));
		page.findViewById(R.id.btn_detail_download).performClick();
		confirm();
	}

	/** The positive button of the dialog on top. */
	static void confirm() {
		// The click posts the dialog to the main looper, so the looper is idled first. Without
		// this, getLatestAlertDialog could return an older dialog or none.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The game manager's download list, laid out. */
	static ListView downloadList(ActivityMotionelf hall) {
		// Slot 1 is the game manager. refreshList rebuilds its rows from the current downloads.
		hall.switchFragment(1, null);
		((FragmentGameManager) ActivityMotionelf.fragments[1]).refreshList();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) hall.findViewById(R.id.lv_downloads);
		// A ListView creates child rows only when it is laid out, so without measure and layout
		// getChildCount would stay 0.
		list.measure(0, 0);
		list.layout(0, 0, 1280, 720);
		return list;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void detailDownloadPausesSurvivesRestartResumesAndInstalls() throws Exception {
		// the game's file is held back until the download has been paused
		final CountDownLatch gate = new CountDownLatch(1);
		final AtomicInteger served = new AtomicInteger();
		final String apk = "/apk/" + PKG + ".apk";
		// The handler for the apk path blocks on the gate for up to 20 s, so the file cannot
		// finish downloading before the test pauses the task.
		standIns.catalogue.addPath("dl.gameportal.example", apk, r -> {
			gate.await(20, TimeUnit.SECONDS);
			served.incrementAndGet();
			return new CatalogueServer.Reply(200, "application/vnd.android.package-archive", "PK-game".getBytes());
		});
		ActivityController<ActivityMotionelf> hall = openHall(app);
		// one download is cancelled after confirming, the other paused
		downloadFromDetail(hall.get(), 104);
		// Cancelling asks for confirmation. The list is empty only after the dialog's positive
		// button is pressed.
		downloadList(hall.get()).getChildAt(0).findViewById(R.id.tv_cancel).performClick();
		confirm();
		assertEquals(0, downloadList(hall.get()).getChildCount());
		downloadFromDetail(hall.get(), 101);
		ListView list = downloadList(hall.get());
		assertEquals(1, list.getChildCount());
		assertEquals("极速赛车", text(list.getChildAt(0), R.id.tv_name));
		// Toggling a running task pauses it. The list is rebuilt so the row shows the paused state
		// string.
		list.getChildAt(0).findViewById(R.id.tv_toggle).performClick();
		list = downloadList(hall.get());
		assertEquals(app.getString(R.string.str_download_state_paused), text(list.getChildAt(0), R.id.tv_state));

		gate.countDown();
		// Releasing the gate lets held requests finish. The wait ends when every request for the
		// apk path has been served, so none is still in flight when the hall closes.
		assertTrue(waitFor(() -> served.get() == standIns.catalogue.requests().stream().filter(r -> r.path.equals(apk)).count()));

		// the list is saved (slot 5) while the hall runs; a new hall shows the paused task again
		assertTrue(waitFor(() -> hall.get().getConfigUrlFive().contains(PKG)));
		// the hall exits (its timers and threads stop with it, as its process ends)
		hall.get().finish();
		// Taking the controller through pause, stop and destroy ends the first hall before the
		// second one opens.
		hall.pause().stop().destroy();
		// openHall empties LocalResourceManager, so the paused task the second hall shows can only
		// come from the saved list.
		ActivityController<ActivityMotionelf> hall2 = openHall(app);
		list = downloadList(hall2.get());
		assertEquals(1, list.getChildCount());
		assertEquals(app.getString(R.string.str_download_state_paused), text(list.getChildAt(0), R.id.tv_state));

		list.getChildAt(0).findViewById(R.id.tv_toggle).performClick();
		final StringBuilder installed = new StringBuilder();
		// The loop drains the started activities until it finds an ACTION_VIEW intent, which is
		// the installer, and records the file path from its data.
		assertTrue(waitFor(() -> {
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
				installed.append(next.getData().getPath());
			}
			return installed.length() > 0;
		}));
		assertTrue(installed.toString().endsWith("/motionelfapk/" + PKG + ".apk"));
		// The installed file holds exactly the bytes the server sent, and the finished task has
		// left the download list.
		assertEquals("PK-game", new String(java.nio.file.Files.readAllBytes(new File(installed.toString()).toPath())));
		assertTrue(LocalResourceManager.getInstance().getDownloads().isEmpty());
		// Checks that no apk named for com.example.hillclimb lies at the root of external storage.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "com.example.hillclimb.apk").exists());
	}

	/**
	 * Reads its arguments as name and text pairs. A name ending in "/" with empty text becomes a
	 * directory entry. An odd number of arguments throws ArrayIndexOutOfBoundsException on the
	 * last name. try-with-resources closes the stream, which writes the zip's central directory.
	 */
	static File zip(File file, String... nameAndText) throws Exception {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			for (int i = 0; i < nameAndText.length; i += 2) {
				out.putNextEntry(new ZipEntry(nameAndText[i]));
				out.write(nameAndText[i + 1].getBytes());
				out.closeEntry();
			}
		}
		return file;
	}

	@Test
	public void packagePageUnpacksAndInstallsAnArchiveAndReportsABrokenOne() throws Exception {
		File apkDir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.game.motionelf/apk");
		apkDir.mkdirs();
		// The .mpk archive holds the game apk and an obb file under Android/obb, both inside a
		// folder named for the package.
		zip(new File(apkDir, "game_" + PKG + ".mpk"), PKG + "/", "", PKG + "/game.apk", "PK-game",
				PKG + "/Android/obb/" + PKG + "/main.obb", "obb-data");
		// The .dpk file is plain text and not a zip, so unpacking it must fail.
		java.nio.file.Files.write(new File(apkDir, "hillclimb.dpk").toPath(), "not a zip".getBytes());
		ActivityController<ActivityMotionelf> hall = openHall(app);
		// The wait needs at least two local apps, so both archives are listed before the package
		// page opens.
		assertTrue(waitFor(() -> LocalResourceManager.getInstance().localApps.size() >= 2));
		Bundle page = new Bundle();
		// Page 1 of the game manager holds the install rows.
		page.putInt("page", 1);
		hall.get().switchFragment(1, page);
		shadowOf(Looper.getMainLooper()).idle();
		// focus each archive's row and press OK on it
		for (int id : new int[] {R.id.item_install_1, R.id.item_install_2, R.id.item_install_3}) {
			View row = hall.get().findViewById(id);
			GameViewHolder holder = (GameViewHolder) row.getTag();
			// Only rows whose game path ends in .mpk or .dpk are pressed. Empty rows or rows
			// without a game have no holder or game and are skipped.
			if (holder != null && holder.getGame() != null && holder.getGame()._Path.matches(".*\\.[md]pk")) {
				row.requestFocus();
				// The row is focused before DPAD_CENTER is sent to it, as a remote's OK press
				// would be.
				row.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
				shadowOf(Looper.getMainLooper()).idle();
			}
		}

		Intent install = shadowOf(app).getNextStartedActivity();
		while (install != null && !Intent.ACTION_VIEW.equals(install.getAction())) {
			install = shadowOf(app).getNextStartedActivity();
		}
		// The good archive's apk is installed from where it was unpacked, under
		// tempapk/<package>/.
		assertTrue(install.getData().getPath().endsWith("/tempapk/" + PKG + "/game.apk"));
		// The broken archive reports its failure in a toast, and the toast's text is also the
		// assertion message if the check fails.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("解压失败"));
		// the archive's obb folder is moved into place on a thread of its own
		File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + PKG + "/main.obb");
		assertTrue(waitFor(() -> obb.exists()));
		assertEquals("obb-data", new String(java.nio.file.Files.readAllBytes(obb.toPath())));
	}

	@Test
	public void storagesShowTheirFreeSpaceAndTheChosenOneGetsTheDownload() throws Exception {
		File internal = app.getFilesDir();
		// a storage is listed once its apk folder exists; nothing in the app makes it for the internal one
		new File(internal, "Android/data/com.game.motionelf/apk").mkdirs();
		// The internal storage gets 200000 blocks, 100000 of them free. At 4096 bytes a block,
		// that is 409,600,000 bytes free and 819,200,000 in total. In MiB these show as "390.6M /
		// 781.3M".
		ShadowStatFs.registerStats(internal, 200000, 100000, 100000);
		ActivityController<ActivityMotionelf> hall = openHall(app);
		assertTrue(waitFor(() -> LocalResourceManager.getInstance().storages.size() == 2));
		Bundle page = new Bundle();
		// Page 2 of the game manager lists the storage locations.
		page.putInt("page", 2);
		hall.get().switchFragment(1, page);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) hall.get().findViewById(R.id.lv_locations);
		list.measure(0, 0);
		list.layout(0, 0, 1280, 720);
		assertEquals(2, list.getChildCount());
		// The internal storage's row comes first and the external one second.
		View internalRow = list.getChildAt(0);
		assertEquals(app.getString(R.string.str_storage_internal), text(internalRow, R.id.tv_name));
		assertEquals("390.6M / 781.3M", text(internalRow, R.id.tv_size));
		assertEquals("195.3M / 390.6M", text(list.getChildAt(1), R.id.tv_size));
		// Clicking the row picks it as the download location, so the download that follows has to
		// land in the app's files directory.
		internalRow.performClick();
		shadowOf(Looper.getMainLooper()).idle();

		downloadFromDetail(hall.get(), 101);
		assertTrue(waitFor(() -> new File(internal, "motionelfapk/" + PKG + ".apk").exists()));
	}
}
