package com.game.motionelf.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.game.motionelf.R;
import com.game.motionelf.local.LocalResourceManager;
import com.game.motionelf.stub.CatalogueServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The game manager (fragments[1], the manager tab's "游戏管理" tile): downloads, packages and storage location. */
@RunWith(RobolectricTestRunner.class)
public class GameManagerTest extends HallPage {
	/** The game's apk request waits (holding the stand-in) until the test ends, so its download stays running. */
	private final Semaphore apkGate = new Semaphore(0);

	/** The device's own external storage holding a game package, and internal storage with an apk folder (1 GB each, half free). */
	@Override
	void beforeHall() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 131072, 131072);
		new File(app.getFilesDir(), "Android/data/com.game.motionelf/apk").mkdirs();
		ShadowStatFs.registerStats(app.getFilesDir(), 262144, 131072, 131072);
		// a game package (.mpk: the game's folder with its apk) on the external storage
		File apkDir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.game.motionelf/apk");
		apkDir.mkdirs();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(apkDir, "com.example.hillclimb.mpk")));
		zip.putNextEntry(new ZipEntry("com.example.hillclimb/"));
		zip.putNextEntry(new ZipEntry("com.example.hillclimb/game.apk"));
		zip.write(new byte[] {1, 2, 3});
		zip.close();
		standIns.catalogue.addPath(null, "/apk/com.example.speedracer.apk", r -> {
			apkGate.tryAcquire(30, TimeUnit.SECONDS);
			return new CatalogueServer.Reply(200, "application/vnd.android.package-archive", new byte[4096]);
		});
	}

	@Override
	public void closeHall() throws Exception {
		apkGate.release(10);
		super.closeHall();
	}

	private View openManager(int tab) throws Exception {
		waitForCatalogue();
		clickTile(page(0), "游戏管理");
		assertTrue(waitFor(() -> shown(1)));
		page(1).findViewById(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return page(1);
	}

	private static void answer(int button) {
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aDownloadShowsInTheListAndPausesResumesAndCancels() throws Exception {
		waitForCatalogue();
		open(2, "gameid", 101);
		assertTrue(waitFor(() -> texts(page(2)).contains("赛道竞速，手柄操控。")));
		// the hall reads its storages at its first local refresh (2 s in); before that a download has nowhere to go
		assertTrue(waitFor(() -> !LocalResourceManager.getInstance().storages.isEmpty()));
		page(2).findViewById(R.id.btn_detail_download).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// not on Wi-Fi: the hall asks first
		answer(DialogInterface.BUTTON_POSITIVE);
		View manager = openManager(R.id.btn_gm_downloading);
		ListView list = (ListView) manager.findViewById(R.id.lv_downloads);
		assertTrue(waitFor(() -> texts(list).containsAll(Arrays.asList("极速赛车", "下载中", "暂停"))));

		find(list, "暂停").performClick();
		assertTrue(waitFor(() -> texts(list).containsAll(Arrays.asList("极速赛车", "已暂停", "继续"))));

		find(list, "继续").performClick();
		assertTrue(waitFor(() -> texts(list).contains("下载中")));

		find(list, "取消").performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(waitFor(() -> !texts(list).contains("极速赛车")));
		assertEquals(View.VISIBLE, manager.findViewById(R.id.tv_data_empty).getVisibility());
	}

	@Test
	public void aGamePackageInstallsAndItsApkCanBeDeleted() throws Exception {
		View manager = openManager(R.id.btn_gm_install);
		// the package is listed under its package name (the cached game list does not name it)
		assertTrue(waitFor(() -> find(manager, "com.example.hillclimb") != null));
		View row = (View) find(manager, "com.example.hillclimb").getParent().getParent();
		row.requestFocus();
		assertTrue(texts(row).contains("安装"));
		forgetStarted();

		find(row, "安装").performClick();
		assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("/tempapk/com.example.hillclimb/game.apk"));

		find(row, "删除安装包").performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(Environment.getExternalStorageDirectory(), "Android/data/com.game.motionelf/apk/com.example.hillclimb.mpk").exists());
		assertTrue(waitFor(() -> !texts(manager).contains("com.example.hillclimb")));
	}

	@Test
	public void theStoragesShowWithTheirSpaceAndTheChosenOneBecomesTheDefault() throws Exception {
		View manager = openManager(R.id.btn_gm_location);
		ListView list = (ListView) manager.findViewById(R.id.lv_locations);
		assertTrue(waitFor(() -> list.getChildCount() == 2));
		assertTrue(texts(list).containsAll(Arrays.asList("内部存储", "本机存储", "512.0M / 1.0G")));
		View internal = (View) find(list, "内部存储").getParent();
		View local = (View) find(list, "本机存储").getParent();
		assertEquals(View.VISIBLE, local.findViewById(R.id.iv_check).getVisibility());
		assertEquals(View.INVISIBLE, internal.findViewById(R.id.iv_check).getVisibility());

		internal.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, internal.findViewById(R.id.iv_check).getVisibility());
		assertEquals(View.INVISIBLE, local.findViewById(R.id.iv_check).getVisibility());
		assertEquals(app.getFilesDir(), new File(app.getSharedPreferences("APP_MANAGE_SHARE", 0).getString("D_S_D", "")));
	}
}
