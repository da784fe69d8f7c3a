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

import com.game.motionelf.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The game manager (fragments[1], the manager tab's "游戏管理" tile): its package page (its download and storage pages: local/GameDownloadTest). */
@RunWith(RobolectricTestRunner.class)
public class GameManagerTest extends HallPage {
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
	public void aGamePackageInstallsAndItsApkCanBeDeleted() throws Exception {
		View manager = openManager(R.id.btn_gm_install);
		// the package is listed under its package name (the cached game list does not name it)
		assertTrue(waitFor(() -> find(manager, "com.example.hillclimb") != null));
		View row = (View) find(manager, "com.example.hillclimb").getParent().getParent();
		row.requestFocus();
		assertTrue(texts(row).contains("安装"));
		forgetStarted();

		find(row, "安装").performClick();
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("/tempapk/com.example.hillclimb/game.apk"));

		find(row, "删除安装包").performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(Environment.getExternalStorageDirectory(), "Android/data/com.game.motionelf/apk/com.example.hillclimb.mpk").exists());
		assertTrue(waitFor(() -> !texts(manager).contains("com.example.hillclimb")));
	}
}
