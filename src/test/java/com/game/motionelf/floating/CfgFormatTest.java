/*
 * Tests the cfg text rules: ConfigReader.loadConfig reading lines into entries and static
 * FloatingMessages fields, KeyBinding's serialized text, the editor's keyLineText, and
 * FloatingCfgManager.downloadFile. Files are written in GB2312 into the external cfg folder that
 * FwBase empties before each test.
 */
package com.game.motionelf.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.motionelf.floating.panel.KeyBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The cfg text rules (GAPS K(6)) as the reader, the binding text and the downloader apply them. */
@RunWith(RobolectricTestRunner.class)
public class CfgFormatTest extends FwBase {
	/**
	 * The reader looks up this package as the file PKG + ".x9.cfg".
	 */
	static final String PKG = "com.example.speedracer";

	private FloatingSettings entry(ConfigReader r, int i) {
		return (FloatingSettings) r.entries.get(i);
	}

	@Test
	public void readerSortsLinesByFieldCount() throws Exception {
		writeCfg(PKG + ".x9.cfg", "4,0.5000,0.2500,1,0,开火", "5,0.1000,0.2000,2,3,15", "7,0.3000,0.3000,257,0",
				"8,0.3000,0.3000,29,0", "243,0.8000,0.7000,0.1500,1,0,5,0", "230,2", "231,1", "232,1", "233,第一行\\n第二行",
				"", "9,0.9000,0.9000,1,0");
		ConfigReader r = new ConfigReader(app);
		assertTrue(r.loadConfig(PKG));
		// key 8 (code 29 > 28) is not stored; the line after the empty line is never read
		assertEquals(4, r.entries.size());
		assertEquals("开火", entry(r, 0).label);
		// The third field is stored as scaleY: 0.2500 gives 0.25.
		assertEquals(0.25f, entry(r, 0).scaleY, 0f);
		// a numeric sixth field is a parameter, not a label
		assertNull(entry(r, 1).label);
		// +256 = disabled
		assertFalse(entry(r, 2).enabled);
		// The 243 line is stored with x 17.
		assertEquals(17, entry(r, 3).x);
		assertEquals(2, FloatingMessages.controlMode);
		assertTrue(FloatingMessages.optionEnabled);
		assertEquals(1, FloatingMessages.optionState);
		assertEquals("第一行\n第二行", FloatingMessages.tipText);
	}

	@Test
	public void readerAddsTheMouseStickOnlyWithoutPointerControl() throws Exception {
		writeCfg(PKG + ".x9.cfg", "4,0.5000,0.5000,1,0", "242,0.2000,0.7000,0.1500,0,0,0,0");
		ConfigReader r = new ConfigReader(app);
		assertTrue(r.loadConfig(PKG));
		// Key 4, plus two entries from the 242 line, at x 16 and at x 17, the latter with a label.
		assertEquals(3, r.entries.size());
		assertEquals(16, entry(r, 1).x);
		assertEquals(17, entry(r, 2).x);
		assertEquals("移动鼠标", entry(r, 2).label);
		// A file with only one key line gives one entry.
		writeCfg(PKG + ".x9.cfg", "12,0.5000,0.5000,1,0");
		assertTrue(r.loadConfig(PKG));
		assertEquals(1, r.entries.size());
	}

	@Test
	public void readerLooksExternalThenInternalAndFailsOnBadLines() throws Exception {
		ConfigReader r = new ConfigReader(app);
		// No file in either place, so loading fails.
		assertFalse(r.loadConfig(PKG));
		File internal = new File(app.getFilesDir(), "cfg/" + PKG + ".x9.cfg");
		internal.getParentFile().mkdirs();
		java.nio.file.Files.write(internal.toPath(), "5,0.1000,0.1000,1,0\n".getBytes());
		assertTrue(r.loadConfig(PKG));
		// The low six bits of x hold the key code: 5 here.
		assertEquals(5, entry(r, 0).x & 63);
		writeCfg(PKG + ".x9.cfg", "4,0.5000,0.5000,1,0");
		// Once the external file exists, it is read in place of the internal one.
		assertTrue(r.loadConfig(PKG));
		assertEquals(4, entry(r, 0).x & 63);
		writeCfg(PKG + ".x9.cfg", "4,0.5000,0.5000,1,0", "A,0.5000,0.5000,1,0");
		// A non-numeric first field fails the whole file, even after a good line.
		assertFalse(r.loadConfig(PKG));
		internal.delete();
	}

	@Test
	public void bindingTextWritesParamOnlyForLinksAndAngleSwipes() {
		// Codes 22 and 278 get a parameter of 0, code 27 gets 15, a label is kept as the third
		// field, and code 1 loses its parameter.
		assertEquals("22,70,0", new KeyBinding("22,70").serialize());
		assertEquals("278,70,0", new KeyBinding("278,70").serialize());
		assertEquals("27,90,15", new KeyBinding("27,90").serialize());
		assertEquals("2,3,连续点击", new KeyBinding("2,3,连续点击").serialize());
		assertEquals("1,0", new KeyBinding("1,0,15").serialize());
		assertEquals(8, new KeyBinding("122,90").getParam());
	}

	@Test
	public void keyLinesAreClampedFractions() throws Exception {
		writeCfg(PKG + ".x9.cfg", "4,0.5000,0.5000,1,0");
		start(0, "pkg", PKG, "x9", 1, "pid", "7");
		fw.mainHandler.sendEmptyMessage(300);
		idle();
		float w = FloatingConfig.screenWidth;
		float h = FloatingConfig.screenHeight;
		// x = w/4 gives 0.2500, y = 2h is clamped to 0.9900, and binding 27,90 gains parameter 15.
		assertEquals("4,0.2500,0.9900,27,90,15",
				editor().keyLineText(4, w / 4, h * 2, new KeyBinding("27,90")));
	}

	@Test
	public void downloadNeedsAWholeReplyAndKeepsNoPartFile() throws Exception {
		File dir = new File(app.getFilesDir(), "dl");
		String base = "http://cfg.gameportal.example/cfg/";
		// A file the server does not have fails and leaves neither a .tmp file nor the final file.
		assertFalse(FloatingCfgManager.downloadFile(base + "no.such.x9.cfg", dir.getPath(), "a.x9.cfg"));
		assertFalse(new File(dir, "a.x9.cfg.tmp").exists());
		assertFalse(new File(dir, "a.x9.cfg").exists());
		assertTrue(FloatingCfgManager.downloadFile(base + PKG + ".x9.cfg", dir.getPath(), "a.x9.cfg"));
		assertTrue(new File(dir, "a.x9.cfg").length() > 0);
		// Cleared so that only the requests made by the second call are checked.
		s.catalogue.clearRequests();
		// an existing file counts as done and is not fetched again
		assertTrue(FloatingCfgManager.downloadFile(base + PKG + ".x9.cfg", dir.getPath(), "a.x9.cfg"));
		for (com.game.motionelf.stub.CatalogueServer.Request r : s.catalogue.requests()) {
			assertFalse(r.path.endsWith(".x9.cfg"));
		}
	}
}
