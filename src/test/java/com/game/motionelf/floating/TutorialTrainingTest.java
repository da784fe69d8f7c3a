/*
 * Opens the in-game menu for a package and drives the strategy tutorial and the training camp
 * windows that its buttons lead to. menuFor writes a one-key config, starts the service with type
 * 0 and then type 1, and returns the game monitor's view. Tutorial tests wait until
 * GameDataManager holds the package's list. Training tests set RuntimeState.x9Ty first, because
 * its value decides whether the camp opens. Outgoing actions are checked among the recorded
 * broadcasts.
 */
package com.game.motionelf.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.motionelf.TormerenAppActivity;
import com.game.motionelf.R;
import com.game.motionelf.StandIns;
import com.game.motionelf.cache.GameDataManager;
import com.tormeren.appmanage.AppUtils;
import com.tormeren.config.RuntimeState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

/** The strategy/tutorial window (get_game_strategy_images pages) and the Sgame training camp. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTrainingTest extends FwBase {
	static final String RACER = "com.example.speedracer";
	static final String SGAME = "com.tencent.tmgp.sgame";

	private View menuFor(String pkg) throws Exception {
		writeCfg(pkg + ".x9.cfg", "4,0.8500,0.7000,1,0");
		start(0, "pkg", pkg, "x9", 1, "pid", "7");
		start(1, "pkg", pkg, "x9", 1, "pid", "7");
		return fw.gameMonitor.view;
	}

	/**
	 * Searches every broadcast recorded during the test, not only the latest, so an action sent
	 * early in the test is still found.
	 */
	private boolean sent(String action) {
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getStringExtra("action"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void strategyPagesPageThroughAndKnowCloses() throws Exception {
		View menu = menuFor(RACER);
		// The strategy button depends on the package's list in GameDataManager, so the test waits
		// for that list before clicking.
		assertTrue(waitFor(() -> GameDataManager.getInstance().getList(RACER) != null));
		menu.findViewById(R.id.btn_strategy).performClick();
		idle();
		TutorialWindow t = fw.tutorialPanel;
		assertEquals("方向与油门", title());
		// first time: no close button, only "know" on the last page ends it
		assertEquals(View.GONE, t.closeButton.getVisibility());
		// The pages run in this order: first 方向与油门, then 漂移, and the second page is the one that
		// shows the know button.
		t.nextButton.performClick();
		assertEquals("漂移", title());
		assertEquals(View.VISIBLE, t.knowButton.getVisibility());
		t.prevButton.performClick();
		assertEquals("方向与油门", title());
		t.nextButton.performClick();
		// Pressing know closes the window and clears the package's first-time tutorial flag, which
		// is checked through AppUtils.
		t.knowButton.performClick();
		idle();
		assertNull(fw.tutorialPanel);
		assertFalse(AppUtils.isFirstGameTutorial(app, RACER));
	}

	private String title() {
		return ((TextView) shown(R.id.txt_title)).getText().toString();
	}

	@Test
	public void closeAndMoreAnswer() throws Exception {
		// With the first-time flag cleared beforehand, the close button is visible from the first
		// page.
		AppUtils.setFirstGameTutorial(app, RACER, false);
		View menu = menuFor(RACER);
		assertTrue(waitFor(() -> GameDataManager.getInstance().getList(RACER) != null));
		menu.findViewById(R.id.btn_strategy).performClick();
		idle();
		assertEquals(View.VISIBLE, fw.tutorialPanel.closeButton.getVisibility());
		fw.tutorialPanel.closeButton.performClick();
		idle();
		assertNull(fw.tutorialPanel);
		menu.findViewById(R.id.btn_strategy).performClick();
		idle();
		// The more button closes the tutorial and loads a page into the key mapper's web view,
		// whose address is compared in full.
		fw.tutorialPanel.moreButton.performClick();
		idle();
		assertNull(fw.tutorialPanel);
		assertEquals("http://www.vendor.example/a/u.php?u=1509524343&hidden=1", fw.keyMapper.webView.getUrl());
	}

	@Test
	public void trainingCampTakesPadDataReportsAndCloses() throws Exception {
		RuntimeState.x9Ty = 1;
		menuFor(SGAME).findViewById(R.id.btn_strategy_smoba).performClick();
		idle();
		assertTrue(fw.trainingHelper.isShowing());
		assertTrue(sent("start_sgame_training"));
		// The training page is the WebView that trainingRoot finds as the first child of the
		// visible window.
		WebView page = (WebView) trainingRoot().getChildAt(0);
		// Worked example: the two bytes 1 and 0xab arrive at the page as the lowercase hex string
		// 01ab inside a javascript:onRawData call.
		broadcast("tormeren_gamepad_service_event", "ble_row_data", "extra", new byte[] { 1, (byte) 0xab });
		idle();
		assertEquals("javascript:onRawData('01ab')", shadowOf(page).getLastLoadedUrl());
		// The page's bridge is registered under the name Android; the test calls it directly in
		// place of the page's own script.
		FloatingJsBridge js = (FloatingJsBridge) shadowOf(page).getJavascriptInterface("Android");
		// importConfig(2) stores 2 in FloatingConfig.sensitivity and hides the helper without
		// removing it; close then drops the helper and sends end_sgame_training.
		js.importConfig(2);
		idle();
		assertEquals(2, FloatingConfig.sensitivity);
		assertFalse(fw.trainingHelper.isShowing());
		js.close();
		idle();
		assertNull(fw.trainingHelper);
		assertTrue(sent("end_sgame_training"));
	}

	/**
	 * Returns the first visible window whose first child is a WebView, or null when no such window
	 * is showing.
	 */
	private ViewGroup trainingRoot() {
		for (View w : windows()) {
			if (w instanceof ViewGroup && ((ViewGroup) w).getChildCount() > 0 && ((ViewGroup) w).getChildAt(0) instanceof WebView
					&& w.getVisibility() == View.VISIBLE) {
				return (ViewGroup) w;
			}
		}
		return null;
	}

	@Test
	public void aBluetoothPadLinkedByTheGamepadServiceIsToastedByNameAndOpensTheTrainingCamp() throws Exception {
		View menu = menuFor(SGAME);
		// The pad is bonded to the default adapter so that the gamepad service finds it when it
		// starts, and its name reaches the toast.
		BluetoothDevice pad = StandIns.bluetoothPad(app, "BarSquad X9 Air");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(pad));
		// the gamepad service as the device manager's activate button starts it; it links the bonded pad
		Robolectric.buildActivity(TormerenAppActivity.class, new Intent(app, TormerenAppActivity.class).putExtra("action", "startKeyMapping")).create();
		com.android.motionelf.FloatingWindow pads = Robolectric.buildService(com.android.motionelf.FloatingWindow.class,
				StandIns.startedService(app, com.android.motionelf.FloatingWindow.class)).create().startCommand(0, 1).get();
		AppUtils.sendStartGameBroadcast(app, SGAME); // the hall launched the game
		assertTrue(waitFor(() -> !shadowOf(pad).getBluetoothGatts().isEmpty()));
		shadowOf(pad).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		idle();
		Intent connected;
		// Repeats the call until the returned FloatingWindow intent has type 2, the connection
		// event; intents of any other type are passed over.
		while ((connected = StandIns.startedService(app, FloatingWindow.class)).getIntExtra("type", -1) != 2) {
		}
		// Delivering that intent to the overlay service produces the connection toast with the
		// pad's bonded name.
		svc.withIntent(connected).startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals("蓝牙手柄BarSquad X9 Air已连接", ((TextView) shown(R.id.tv_toast)).getText().toString());
		menu.findViewById(R.id.btn_strategy_smoba).performClick();
		idle();
		assertTrue(fw.trainingHelper.isShowing());
		// Stops key mapping in the second FloatingWindow service that this test built.
		pads.stopKeyMapping();
	}

	@Test
	public void trainingRefusedOnWirelessAndroidPad() throws Exception {
		// With x9Ty at 0 the camp does not open, and only a toast gives the reason.
		RuntimeState.x9Ty = 0;
		menuFor(SGAME).findViewById(R.id.btn_strategy_smoba).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertNull(fw.trainingHelper);
		assertEquals("手柄在无线安卓模式下暂不支持训练营", ((TextView) shown(R.id.tv_toast)).getText().toString());
	}
}
