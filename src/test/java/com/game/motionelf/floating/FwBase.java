package com.game.motionelf.floating;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.game.motionelf.StandIns;
import com.tormeren.config.RuntimeState;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.Callable;

/** Shared setup of the overlay-service tests: stand-ins, the service started as the gamepad service starts it. */
public abstract class FwBase {
	protected StandIns s;
	protected Application app;
	protected ServiceController<FloatingWindow> svc;
	protected FloatingWindow fw;
	protected File cfgDir;
	static final File EXTERNAL = createExternal();

	static File createExternal() {
		try {
			return java.nio.file.Files.createTempDirectory("fw-external").toFile();
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Before
	public void fwSetUp() throws Exception {
		s = StandIns.start();
		app = RuntimeEnvironment.getApplication();
		// the hall (ActivityStart -> initServices) has set up the image cache before any game runs
		com.game.motionelf.ApplicationApp.initImageCache(app);
		FloatingWindow.instance = null;
		// a fresh process: no game config cached yet
		com.game.motionelf.cache.GameDataManager.getInstance().clearAll();
		FloatingConfig.runMode = "";
		FloatingCfgManager.gameList.clear();
		FloatingCfgManager.cfgRequestState = 0;
		FloatingCfgManager.currentGame = null;
		RuntimeState.driver = 1;
		RuntimeState.x9 = 1;
		RuntimeState.x9Ty = 1;
		// one external storage for the whole run: some classes keep the cfg folder in static finals
		ShadowEnvironment.setExternalStorageDirectory(EXTERNAL.toPath());
		cfgDir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.android.motionelf/cfg");
		File[] old = cfgDir.listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		cfgDir.mkdirs();
	}

	@After
	public void fwTearDown() throws Exception {
		if (svc != null) {
			svc.destroy();
			// onDestroy ends the service's polling thread within a second; let it go before the next test
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t instanceof PollingThread) {
					t.join(2000);
				}
			}
		}
		s.stop();
	}

	/** startService(FloatingWindow) with the int type and string/int extras given in pairs */
	protected FloatingWindow start(int type, Object... extras) {
		Intent intent = new Intent(app, FloatingWindow.class).putExtra("type", type);
		for (int i = 0; i < extras.length; i += 2) {
			if (extras[i + 1] instanceof Integer) {
				intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
			} else if (extras[i + 1] instanceof Boolean) {
				intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
			} else {
				intent.putExtra((String) extras[i], (String) extras[i + 1]);
			}
		}
		if (svc == null) {
			svc = Robolectric.buildService(FloatingWindow.class, intent).create();
			fw = svc.get();
		}
		svc.withIntent(intent).startCommand(0, 1);
		idle();
		return fw;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected List<View> windows() {
		return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	/** the key-mapping editor the service opened (for the panel package's tests) */
	protected com.game.motionelf.floating.panel.X9KeyConfigOverlay editor() {
		return fw.overlay;
	}

	/** the editor's view with this id (other overlays reuse the key ids) */
	protected View editorView(int id) {
		return viewIn(com.game.motionelf.R.id.layout_config, id);
	}

	/** the view with this id in the window that holds a view with the marker id */
	protected View viewIn(int marker, int id) {
		for (View w : windows()) {
			if (w.findViewById(marker) != null) {
				return w.findViewById(id);
			}
		}
		return null;
	}

	protected String cfgText(String name) throws Exception {
		return new String(java.nio.file.Files.readAllBytes(new File(cfgDir, name).toPath()), Charset.forName("GB2312"));
	}

	/** a touch event at screen position x, y */
	protected static void touch(View v, int action, float x, float y) {
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** the shown overlay window holding a view with this id, or null */
	protected View shown(int id) {
		for (View w : windows()) {
			View v = w.findViewById(id);
			if (v != null && w.getVisibility() == View.VISIBLE && v.isShown()) {
				return v;
			}
		}
		return null;
	}

	protected static boolean waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (done.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		idle();
		return done.call();
	}

	protected File writeCfg(String name, String... lines) throws Exception {
		File f = new File(cfgDir, name);
		FileOutputStream out = new FileOutputStream(f);
		for (String l : lines) {
			out.write((l + "\n").getBytes(Charset.forName("GB2312")));
		}
		out.close();
		return f;
	}

	protected void broadcast(String channel, String action, Object... extras) {
		Intent intent = new Intent(channel).putExtra("action", action);
		for (int i = 0; i < extras.length; i += 2) {
			if (extras[i + 1] instanceof Integer) {
				intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
			} else if (extras[i + 1] instanceof byte[]) {
				intent.putExtra((String) extras[i], (byte[]) extras[i + 1]);
			} else {
				intent.putExtra((String) extras[i], (String) extras[i + 1]);
			}
		}
		app.sendBroadcast(intent);
		idle();
	}
}
