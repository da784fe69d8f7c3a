/*
 * Covers the editor's file actions: a blank new config, save as under a slot and a name, local and
 * network import, and the timed show-layout mode. The active config is the file package.x9.cfg and
 * named copies are package.name.x9.cfg in cfgDir. Each test drives the editor's dialogs and then
 * checks the text of those files. Network import lists files through the catalogue's get_cfg_list
 * request.
 */
package com.game.motionelf.floating.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.game.motionelf.R;
import com.game.motionelf.floating.FwBase;
import com.game.motionelf.stub.CatalogueServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** New config, save as, import and the show-layout mode of the editor. */
@RunWith(RobolectricTestRunner.class)
public class SaveAsImportTest extends FwBase {
	static final String PKG = "com.example.speedracer";
	static final String KEY = "4,0.5000,0.5000,1,0";

	private X9KeyConfigOverlay edit(String... lines) throws Exception {
		writeCfg(PKG + ".x9.cfg", lines);
		start(0, "pkg", PKG, "x9", 1, "pid", "7");
		fw.mainHandler.sendEmptyMessage(300);
		idle();
		return editor();
	}

	private void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void pick(ListView list, int position) {
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		idle();
	}

	@Test
	public void newConfigStartsBlankAndSavesAsTheActiveFile() throws Exception {
		start(0, "pkg", PKG, "x9", 1, "pid", "7");
		// add_game_event opens the editor with no config, so key A is drawn fully opaque as an
		// unmapped control.
		broadcast("tormeren_floating_server_event", "add_game_event");
		View a = editorView(R.id.x9_a);
		assertEquals(1f, a.getAlpha(), 0f);
		touch(a, MotionEvent.ACTION_DOWN, 100, 100);
		touch(a, MotionEvent.ACTION_MOVE, 60, 100);
		touch(a, MotionEvent.ACTION_UP, 60, 100);
		editorView(R.id.active_cfg).performClick();
		idle();
		// Only the form of the position is checked, four decimals for each coordinate, and the new
		// key carries the function name 触屏点击.
		assertTrue(cfgText(PKG + ".x9.cfg").matches("4,0\\.\\d{4},0\\.\\d{4},1,0,触屏点击\n"));
	}

	/**
	 * Save as takes two dialogs: choose a slot and confirm, then type the name and confirm; looper
	 * time is advanced after each confirm.
	 */
	private void saveAs(int slot, String name) {
		editorView(R.id.btn_saveas).performClick();
		idle();
		viewIn(R.id.btn_save1, slot).performClick();
		viewIn(R.id.btn_save1, R.id.btn_confirm).performClick();
		idleFor(200);
		((EditText) shown(R.id.txt_enter_name)).setText(name);
		viewIn(R.id.txt_enter_name, R.id.btn_confirm).performClick();
		idleFor(200);
	}

	@Test
	public void saveAsWritesANamedCopy() throws Exception {
		edit(KEY, "233,赛车");
		saveAs(R.id.btn_save1, "drift");
		// The named copy holds the same lines, each ending in a newline, and no tmp file is left
		// behind.
		assertEquals(KEY + "\n233,赛车\n", cfgText(PKG + ".drift.x9.cfg"));
		assertFalse(new File(cfgDir, PKG + ".tmp.x9.cfg").exists());
		assertFalse(editor() != null && editor().isRootVisible());
	}

	@Test
	public void badOrTakenNamesAreRefused() throws Exception {
		writeCfg(PKG + ".fast.x9.cfg", KEY);
		edit(KEY);
		// slot 1 holds "fast" (choosing it would overwrite it): take the free slot 2
		saveAs(R.id.btn_save2, "a b");
		// A space in the name is refused as a special character, and the name dialog stays open
		// for another try.
		assertEquals("文件名包含特殊字符！", ShadowToast.getTextOfLatestToast());
		EditText name = (EditText) shown(R.id.txt_enter_name);
		name.setText("fast");
		viewIn(R.id.txt_enter_name, R.id.btn_confirm).performClick();
		idle();
		assertEquals("文件名重复！", ShadowToast.getTextOfLatestToast());
		name.setText("");
		// Appending 16 letters leaves 15, so the name field takes at most 15 characters.
		name.append("abcdefghijklmnop");
		assertEquals(15, name.getText().length());
		assertNotNull(shown(R.id.txt_enter_name));
	}

	@Test
	public void importLocalCopiesIntoPlaceAndLoads() throws Exception {
		writeCfg(PKG + ".fast.x9.cfg", "5,0.3000,0.3000,1,0");
		edit(KEY);
		editorView(R.id.btn_import).performClick();
		idle();
		// position 0 is the cloud-sync row
		pick((ListView) viewIn(R.id.btn_network, R.id.listview), 1);
		viewIn(R.id.btn_network, R.id.btn_confirm).performClick();
		idle();
		// Importing the chosen named file replaces the active file with the same text.
		assertEquals("5,0.3000,0.3000,1,0\n", cfgText(PKG + ".x9.cfg"));
		// x masked to its low six bits gives 5, the code of the imported line, so the service
		// loaded the new file.
		assertEquals(5, ((com.game.motionelf.floating.FloatingSettings) fw.keyList.entries.get(0)).x & 63);
	}

	@Test
	public void importFromTheNetworkDownloadsWithProgress() throws Exception {
		X9KeyConfigOverlay x9 = edit(KEY);
		editorView(R.id.btn_import).performClick();
		// Waits until the network list has rows, is shown and has a first child view, because pick
		// clicks an actual child view.
		assertTrue(waitFor(() -> ((ListView) viewIn(R.id.btn_network, R.id.listview)).getCount() > 0
				&& viewIn(R.id.btn_network, R.id.listview).isShown() && ((ListView) viewIn(R.id.btn_network, R.id.listview)).getChildAt(0) != null));
		boolean asked = false;
		// Confirms that the list came from a get_cfg_list request naming this package.
		for (CatalogueServer.Request r : s.catalogue.requests()) {
			asked |= "get_cfg_list".equals(r.action) && PKG.equals(r.data.optString("pkgname"));
		}
		assertTrue(asked);
		pick((ListView) viewIn(R.id.btn_network, R.id.listview), 0);
		viewIn(R.id.btn_network, R.id.btn_confirm).performClick();
		idle();
		assertNotNull(x9.cfgWindow);
		// the download starts 100 ms after the progress window shows
		idleFor(200);
		assertTrue(waitFor(() -> x9.cfgWindow == null));
		// Carriage returns and trailing whitespace in the downloaded text are ignored by the
		// comparison.
		assertEquals("4,0.8000,0.7500,1,0\n5,0.9000,0.6000,3,0", cfgText(PKG + ".x9.cfg").replace("\r", "").trim());
		// The download also leaves a named copy called drift.
		assertTrue(new File(cfgDir, PKG + ".drift.x9.cfg").exists());
	}

	@Test
	public void cloudSyncRowOpensTheSyncPage() throws Exception {
		writeCfg(PKG + ".fast.x9.cfg", KEY);
		edit(KEY);
		editorView(R.id.btn_import).performClick();
		idle();
		pick((ListView) viewIn(R.id.btn_network, R.id.listview), 0);
		Intent sync = shadowOf(app).getNextStartedActivity();
		assertEquals("cloud_sync", sync.getStringExtra("action"));
		// The sync page's path ends with the package as gid and the version tag apiv3_4.
		assertTrue(sync.getStringExtra("path").endsWith("gid=" + PKG + "&ver=apiv3_4"));
	}

	@Test
	public void showLayoutClosesAfter8s() throws Exception {
		edit(KEY);
		editorView(R.id.btn_close).performClick();
		idle();
		// After the editor was closed with btn_close, showOverlayMode(1) brings the layout view
		// back.
		fw.showOverlayMode(1);
		idle();
		assertTrue(editorView(R.id.layout_button).isShown());
		assertTrue(editorView(R.id.x9_a).isShown());
		// At 7.9 s the layout is still up, and 0.2 s later its view is gone, which checks the 8 s
		// limit from both sides.
		idleFor(7900);
		assertTrue(editor().isRootVisible());
		idleFor(200);
		assertNull(editorView(R.id.layout_button));
	}
}
