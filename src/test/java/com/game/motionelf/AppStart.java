/*
 * One test crawls the app as a device would. It resolves the launcher Activity and then works
 * through a queue of Activity intents. Each intent is built and set up with Robolectric, run for
 * 10 s of looper time and reported. The services it started are then created or sent a new
 * command, and any Activities it started are added to the end of the queue. The hall's bound
 * services are registered once, just before ActivityMotionelf first opens. The crawl ends when the
 * queue is empty or after MAX_SCREENS screens.
 */
package com.game.motionelf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.motionelf.activity.ActivityMotionelf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric is the Android host here. Starts the stand-ins, points the code's fixed hosts at
 * them, opens the manifest's MAIN/LAUNCHER Activity, idles through the app's delays and follows every
 * Activity and Service the app starts, printing each screen's class and visible texts and writing
 * target/screens/NN-Class.png. Run with: mvn -B test -Dtest=AppStart
 * Optional -Dgameid=, -Dpkgname=, -Daction= pass the launcher's own extras.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AppStart {
	/**
	 * This caps the crawl so that Activities which keep starting one another cannot loop without
	 * end.
	 */
	private static final int MAX_SCREENS = 12;

	@Test
	public void start() throws Exception {
		StandIns standIns = StandIns.start();
		try {
			run();
		} finally {
			// StandIns is stopped in finally so its ports and proxy properties are released even
			// when the crawl throws.
			standIns.stop();
		}
	}

	private void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
		if (launchers.isEmpty()) {
			throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
		}
		// The first launcher found gets an explicit component, because the loop loads each class
		// from getComponent().getClassName().
		main.setComponent(new ComponentName(app.getPackageName(), launchers.get(0).activityInfo.name));
		for (String key : new String[] {"gameid", "pkgname", "action"}) {
			String v = System.getProperty(key);
			// gameid is passed as an int, so a value that is not a number throws
			// NumberFormatException. Unset or empty properties add no extra.
			if (v != null && !v.isEmpty() && key.equals("gameid")) {
				main.putExtra(key, Integer.parseInt(v));
			} else if (v != null && !v.isEmpty()) {
				main.putExtra(key, v);
			}
		}
		File dir = new File("target/screens");
		dir.mkdirs();
		List<Intent> pending = new ArrayList<>();
		pending.add(main);
		int screen = 0;
		boolean bound = false;
		while (!pending.isEmpty() && screen < MAX_SCREENS) {
			// Removing from the front makes the queue FIFO, so screens are visited in the order
			// they were started.
			Intent intent = pending.remove(0);
			Class<?> cls = Class.forName(intent.getComponent().getClassName());
			if (cls == ActivityMotionelf.class && !bound) {
				// the hall binds its two services: they come to life then, as BIND_AUTO_CREATE makes them
				StandIns.bindServices(app);
				bound = true;
			}
			@SuppressWarnings("unchecked")
			ActivityController<? extends Activity> controller =
					Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup();
			// Delayed posts run before the screen is read, for example ActivityStart's hop to the
			// hall, which ActivityStartTest waits 400 ms for.
			idle();
			screen++;
			Activity activity = controller.get();
			report(screen, activity, dir);
			followServices(app);
			Intent next;
			// Every started Activity is drained. Intents without a component, such as implicit
			// ones, cannot be loaded as a class, so they are only printed.
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				if (next.getComponent() == null) {
					System.out.println("[start] outside intent: " + next);
				} else {
					pending.add(next);
				}
			}
			if (!activity.isFinishing()) {
				System.out.println("[start] " + cls.getSimpleName() + " stays open");
			}
		}
	}

	/**
	 * This idles ten one-second steps, 10 s of looper time in all.
	 */
	private static void idle() {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
	}

	/** Services already running: a further startService only calls onStartCommand, as on a device. */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

	/**
	 * Intents with a null component, from another package, or for the bound services, which
	 * bindServices has already created, are passed over.
	 */
	private void followServices(Application app) {
		Intent s;
		while ((s = shadowOf(app).getNextStartedService()) != null) {
			System.out.println("[start] service " + s.getComponent() + " " + s.getExtras());
			if (s.getComponent() == null || !s.getComponent().getPackageName().equals(app.getPackageName())
					|| StandIns.BOUND_SERVICES.contains(s.getComponent().getClassName())) {
				continue;
			}
			try {
				ServiceController<? extends Service> running = services.get(s.getComponent().getClassName());
				if (running == null) {
					@SuppressWarnings("unchecked")
					Class<? extends Service> cls = (Class<? extends Service>) Class.forName(s.getComponent().getClassName());
					services.put(s.getComponent().getClassName(), Robolectric.buildService(cls, s).create().startCommand(0, 1));
				} else {
					// An already running service keeps its controller and only gets the new intent
					// through onStartCommand.
					running.withIntent(s).startCommand(0, services.size() + 1);
				}
				idle();
			} catch (ReflectiveOperationException | RuntimeException e) {
				// A failing service is printed and the crawl goes on.
				System.out.println("[start] service failed: " + e);
			}
		}
	}

	/**
	 * The decor view is laid out at 1280x720 px, which matches the qualifiers at mdpi, where 1 dp
	 * is 1 px. Screen 3 of ActivityMotionelf is written as 03-ActivityMotionelf.png.
	 */
	private static void report(int screen, Activity activity, File dir) throws Exception {
		View root = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<>();
		collect(root, texts);
		System.out.println("[start] screen " + screen + ": " + activity.getClass().getName() + " " + texts);
		root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1280, 720);
		Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File(dir, String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
		try (FileOutputStream fos = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
	}

	/**
	 * The walk is depth-first in child order. A view that is not shown is pruned with its whole
	 * subtree, and empty texts are skipped.
	 */
	private static void collect(View v, List<String> texts) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				texts.add(t.toString());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), texts);
			}
		}
	}
}
