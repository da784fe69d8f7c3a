/*
 * Opens the detail page, fragment 2, for a game id and checks what it shows once the catalogue
 * answers get_game_detail. The download button's state is read from the resource its background
 * was created from: the download selector for a game that is not installed, and the start selector
 * once it is. An id the catalogue does not know leaves the loading image showing.
 */
package com.game.motionelf.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.game.motionelf.R;
import com.game.motionelf.local.LocalResourceManager;
import com.tormeren.appmanage.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** The detail page (fragments[2]) opened for a game id, as promotion, chart and list entries open it. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailTest extends HallPage {
	/**
	 * Reads the resource id that the button's background drawable was created from, which tells
	 * the two selectors apart without comparing images.
	 */
	private int downloadButtonArt() {
		return shadowOf(page(2).findViewById(R.id.btn_detail_download).getBackground()).getCreatedFromResId();
	}

	@Test
	public void showsTitleDescriptionPicturesAndRelatedGamesOfTheGame() throws Exception {
		waitForCatalogue();
		open(2, "gameid", 103);
		assertTrue(waitFor(() -> texts(page(2)).contains("5v5 团队对战。")));
		assertEquals(103, asked("get_game_detail").get(0).data.optInt("id"));
		assertTrue(texts(page(2)).containsAll(java.util.Arrays.asList("王者荣耀", "暗影格斗")));
		// Game 103 lays out three pictures, and the loading image is hidden once the details have
		// arrived.
		assertEquals(3, ((ViewGroup) page(2).findViewById(R.id.layout_pics)).getChildCount());
		assertEquals(View.GONE, page(2).findViewById(R.id.iv_loading).getVisibility());
		assertEquals(R.drawable.selector_detail_btn_download, downloadButtonArt());

		// a related game opens its own detail
		clickTile(page(2), "暗影格斗");
		// Clicking the related tile reloads this same page with the other game's description.
		assertTrue(waitFor(() -> texts(page(2)).contains("一对一格斗。")));
	}

	@Test
	public void anInstalledGameShowsStartAndItsButtonLaunchesIt() throws Exception {
		// the game is installed while the hall is open
		PackageInfo info = new PackageInfo();
		// The package gets a main activity with a launcher filter, so a launch intent can be
		// resolved for it.
		info.packageName = "com.example.speedracer";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.installPackage(info);
		ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
		// The package-added broadcast informs the running hall of the install.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.speedracer")));
		assertTrue(waitFor(() -> AppUtils.isAppInstalled(app, "com.example.speedracer")));
		// Activities started earlier are dropped so that nextStarted returns the game's launch.
		forgetStarted();

		open(2, "gameid", 101);
		assertTrue(waitFor(() -> texts(page(2)).contains("极速赛车")));
		assertEquals(R.drawable.selector_detail_btn_start, downloadButtonArt());
		// the hall asks about the pad driver only for a game of the catalogue's all-games list
		assertTrue(waitFor(() -> LocalResourceManager.getInstance().findPluginByPackage("com.example.speedracer") != null));

		page(2).findViewById(R.id.btn_detail_download).performClick();
		// with no pad driver the hall asks first; "continue" launches
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent launch = nextStarted();
		assertEquals("com.example.speedracer", launch.getComponent().getPackageName());
	}

	@Test
	public void anUnknownGameStaysLoading() throws Exception {
		waitForCatalogue();
		// The catalogue has no game with id 999: the request goes out, but the page keeps its
		// loading image and shows no game.
		open(2, "gameid", 999);
		assertTrue(waitFor(() -> !asked("get_game_detail").isEmpty()));
		settle();
		assertEquals(View.VISIBLE, page(2).findViewById(R.id.iv_loading).getVisibility());
		assertTrue(!texts(page(2)).contains("极速赛车"));
	}
}
