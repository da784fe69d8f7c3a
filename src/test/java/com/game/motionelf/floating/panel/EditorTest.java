/*
 * Opens the key-mapping editor over a written config and checks how controls are placed, edited
 * and saved back. edit writes the config lines, starts the service with a package, posts message
 * 300 to mainHandler and returns the editor. The tap, pick and save helpers then drive its views
 * and panels. Saving rewrites the file with four-decimal positions and keeps lines the editor does
 * not draw, and the service reloads the result.
 */
package com.game.motionelf.floating.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.game.motionelf.R;
import com.game.motionelf.floating.FloatingConfig;
import com.game.motionelf.floating.FwBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** The key-mapping editor as the overlay service opens it (help menu Edit = event 300), and its Save. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest extends FwBase {
	static final String PKG = "com.example.speedracer";
	/**
	 * A stick line with code 242; in the sensitivity test the fourth field is recomputed from the
	 * stick's drawn size as a fraction of screen height.
	 */
	static final String STICK = "242,0.2000,0.7000,0.1500,0,0,0,0";

	private X9KeyConfigOverlay edit(String... lines) throws Exception {
		writeCfg(PKG + ".x9.cfg", lines);
		start(0, "pkg", PKG, "x9", 1, "pid", "7");
		fw.mainHandler.sendEmptyMessage(300);
		idle();
		return editor();
	}

	/**
	 * The horizontal centre of a view in pixels; dividing it by the screen width gives the value
	 * the file stores.
	 */
	private static float cx(View v) {
		return v.getX() + v.getWidth() / 2f;
	}

	/**
	 * Four decimals under Locale.US match the file's number format, so 0.53 becomes 0.5300 and a
	 * comma can never appear as the decimal separator.
	 */
	private static String f(float v) {
		return String.format(Locale.US, "%.4f", v);
	}

	private void tap(View v) {
		touch(v, MotionEvent.ACTION_DOWN, 5, 5);
		touch(v, MotionEvent.ACTION_UP, 5, 5);
		idle();
	}

	/**
	 * Clicks row position of the list in the panel that holds marker; the child index subtracts
	 * the first visible position because the ListView only has child views for its visible rows.
	 */
	private void pick(int marker, int position) {
		ListView list = (ListView) viewIn(marker, R.id.listview);
		int first = list.getFirstVisiblePosition();
		list.performItemClick(list.getChildAt(position - first), position, position);
		idle();
	}

	private void save() {
		editorView(R.id.active_cfg).performClick();
		idle();
	}

	@Test
	public void configShowsAsKeysAndSticks() throws Exception {
		edit("4,0.5000,0.5000,1,0", STICK);
		View a = editorView(R.id.x9_a);
		assertEquals(0.5f * FloatingConfig.screenWidth, cx(a), 1f);
		assertEquals(0.2f * FloatingConfig.screenWidth, cx(editorView(R.id.x9_left_js)), 1f);
		// mapped controls are drawn half transparent, the unmapped second stick is not
		assertEquals(0.5f, editorView(R.id.x9_left_js).getAlpha(), 0f);
		assertEquals(1f, editorView(R.id.x9_right_js).getAlpha(), 0f);
	}

	@Test
	public void dragThenSaveRewritesTheFileAndTellsTheService() throws Exception {
		edit("4,0.5000,0.5000,1,0", "230,1", "999,keep me", STICK);
		View a = editorView(R.id.x9_a);
		// Worked example: a press at (100,100) released at (130,80) moves the key 30 px right and
		// 20 px up, so x becomes 0.5 + 30/width.
		touch(a, MotionEvent.ACTION_DOWN, 100, 100);
		touch(a, MotionEvent.ACTION_MOVE, 130, 80);
		touch(a, MotionEvent.ACTION_UP, 130, 80);
		idle();
		float x = cx(a) / FloatingConfig.screenWidth;
		assertEquals(0.5f + 30f / FloatingConfig.screenWidth, x, 0.001f);
		// The new y is read back from the view rather than predicted, and the saved line must then
		// hold it.
		float y = (a.getY() + a.getHeight() / 2f) / FloatingConfig.screenHeight;
		save();
		String text = cfgText(PKG + ".x9.cfg");
		assertTrue(text, text.startsWith("4," + f(x) + "," + f(y) + ",1,0\n"));
		assertTrue(text, text.contains("\n242,0.2000,0.7000,0.1500,0,0,0,0\n"));
		// The lines with codes 230 and 999, which the editor does not draw, come through the save
		// unchanged.
		assertTrue(text, text.contains("\n230,1\n") && text.contains("\n999,keep me\n"));
		boolean told = false;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			told |= "selfdefine_updateframe".equals(i.getStringExtra("action"));
		}
		assertTrue(told);
		// the service reloaded what was saved
		assertEquals(x, ((com.game.motionelf.floating.FloatingSettings) fw.keyList.entries.get(0)).scaleX, 0.0001f);
		assertFalse(editor() != null && editor().isRootVisible());
	}

	@Test
	public void keyConfigPanelChangesTheFunction() throws Exception {
		edit("4,0.5000,0.5000,1,0");
		tap(editorView(R.id.x9_a));
		// list: 0 tap ... 13 "2,3,连续点击" (repeat tap)
		pick(R.id.checkbox_prohibit, 13);
		viewIn(R.id.checkbox_prohibit, R.id.btn_confirm).performClick();
		idle();
		save();
		assertTrue(cfgText(PKG + ".x9.cfg").startsWith("4,0.5000,0.5000,2,3,连续点击\n"));
	}

	@Test
	public void sensitivityPanelSetsModeRadiusAndSensitivity() throws Exception {
		edit("4,0.5000,0.5000,1,0", STICK);
		View stick = editorView(R.id.x9_left_js);
		tap(stick);
		// mode 0 "摇杆模式" (1,0,5,0)
		pick(R.id.checkbox_xy_auto, 0);
		// The mode's stored width is read before btn_up is pressed; the saved line expects it
		// raised by one, to sens + 1.
		int sens = ((ButtonSettings) FloatingConfig.getControlModes().get(0)).getMappingWidth();
		touch(viewIn(R.id.checkbox_xy_auto, R.id.btn_up), MotionEvent.ACTION_DOWN, 1, 1);
		touch(viewIn(R.id.checkbox_xy_auto, R.id.btn_up), MotionEvent.ACTION_UP, 1, 1);
		float scale = stick.getScaleX();
		// One btn_plus press grows the stick's scale by 0.1, as the next assertion checks.
		touch(viewIn(R.id.checkbox_xy_auto, R.id.btn_plus), MotionEvent.ACTION_DOWN, 1, 1);
		touch(viewIn(R.id.checkbox_xy_auto, R.id.btn_plus), MotionEvent.ACTION_UP, 1, 1);
		idle();
		assertEquals(scale + 0.1f, stick.getScaleX(), 0.001f);
		viewIn(R.id.checkbox_xy_auto, R.id.btn_confirm).performClick();
		idle();
		// The saved size is half the scaled width as a fraction of screen height; for example, a
		// 200 px stick at scale 1.1 on a 1080 px high screen gives 110/1080 = 0.1019.
		float size = stick.getScaleX() * stick.getWidth() / 2f / FloatingConfig.screenHeight;
		save();
		assertTrue(cfgText(PKG + ".x9.cfg"), cfgText(PKG + ".x9.cfg").contains(
				"\n242,0.2000,0.7000," + f(size) + ",1,0," + (sens + 1) + ",0,摇杆模式\n"));
	}
}
