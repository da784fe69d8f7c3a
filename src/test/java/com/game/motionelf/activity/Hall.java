/*
 * Hall is a helper for the hall tests. Its constructor starts StandIns and registers the bound
 * services, so every Hall must be closed to free the ports and properties. open sets up
 * ActivityMotionelf and idles 1500 ms. close finishes and destroys it, idles, and then stops
 * StandIns. The other helpers fake the pad's state broadcast, install and remove launcher apps in
 * the shadow package manager, answer the common dialog, and take started intents in order. started
 * consumes every intent it passes over, so later calls cannot see those intents again.
 */
package com.game.motionelf.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.mobile.activity.mobile_activity_common_dialog;

import com.game.motionelf.StandIns;
import com.tormeren.appmanage.AppUtils;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

/** Opens the hall the way ActivityStart does, with the stand-ins running; closes it as its exit does. */
class Hall {
	final StandIns standIns;
	final Application app = RuntimeEnvironment.getApplication();
	ActivityController<ActivityMotionelf> controller;

	Hall() throws Exception {
		standIns = StandIns.start();
		// The binders must be registered before the hall opens, so that its bindService calls
		// reach the created services.
		StandIns.bindServices(app);
	}

	/** ActivityStart.openMotionelf's intent. */
	ActivityMotionelf open(int gameId, String pkg, String action) throws Exception {
		Intent intent = new Intent(app, ActivityMotionelf.class);
		intent.putExtra("gameid", gameId);
		intent.putExtra("pkgname", pkg);
		intent.putExtra("action", action);
		return open(intent);
	}

	ActivityMotionelf open(Intent intent) throws Exception {
		controller = Robolectric.buildActivity(ActivityMotionelf.class, intent).setup();
		// 1500 ms of looper time lets the hall's delayed start-up work run.
		idle(1500);
		return controller.get();
	}

	/** A later run (device type known, same version): the launcher's ActivityStart opens the hall. */
	ActivityMotionelf openFromStart() throws Exception {
		// Device type 2 with the current version code makes ActivityStart route to the hall rather
		// than the tutorial.
		AppUtils.setDeviceTypeDetect(app, 2);
		AppUtils.setLastAppVersionCode(app, AppUtils.getAppVersionCode(app));
		Robolectric.buildActivity(ActivityStart.class, new Intent(app, ActivityStart.class)).setup();
		idle(400);
		// The hall is then built from the intent that ActivityStart recorded, so it gets the same
		// extras.
		return open(started(ActivityMotionelf.class));
	}

	ActivityMotionelf open() throws Exception {
		// Here -1 and nulls mean no game, no package and no action.
		return open(-1, null, null);
	}

	void close() throws Exception {
		if (controller != null) {
			// finish is called only if the hall is not already finishing, as it is after a quit.
			if (!controller.get().isFinishing()) {
				controller.get().finish();
			}
			controller.pause().stop().destroy();
		}
		// Posted work runs before StandIns stops, while the servers still answer.
		idle(1200);
		standIns.stop();
	}

	/** The gamepad service's `all` broadcast (GamepadBroadcastHandler). */
	void padState(int driver, int x9, boolean connected) {
		Intent intent = new Intent("tormeren_gamepad_service_event");
		intent.putExtra("action", "all");
		intent.putExtra("driver", driver);
		intent.putExtra("x9", x9);
		intent.putExtra("connect", connected);
		intent.putExtra("name", "X9");
		app.sendBroadcast(intent);
		idle(0);
	}

	/** An installed app with a launcher activity. */
	void install(String pkg, String label) throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.installPackage(info);
		// The launcher component is pkg + ".Main", and uninstall removes that same name.
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	/**
	 * Runs the mobile_activity_common_dialog the hall started for a result, clicks the given buttons and
	 * hands the dialog's answer back to the hall.
	 */
	ShadowActivity.IntentForResult answer(int... buttonIds) {
		ShadowActivity.IntentForResult asked;
		do {
			// Other results started for a result are skipped until the common dialog is reached.
			asked = shadowOf(controller.get()).getNextStartedActivityForResult();
		} while (!asked.intent.getComponent().getClassName().equals(mobile_activity_common_dialog.class.getName()));
		ActivityController<mobile_activity_common_dialog> dialog =
				Robolectric.buildActivity(mobile_activity_common_dialog.class, asked.intent).setup();
		for (int id : buttonIds) {
			dialog.get().findViewById(id).performClick();
		}
		idle(0);
		ShadowActivity shadow = shadowOf(dialog.get());
		// The dialog's result code and intent are delivered back to the hall as its activity
		// result.
		shadowOf(controller.get()).receiveResult(asked.intent, shadow.getResultCode(), shadow.getResultIntent());
		idle(0);
		dialog.pause().stop().destroy();
		return asked;
	}

	/** The next Activity the app started that matches, skipping others (e.g. the update prompt). */
	Intent started(Predicate<Intent> match) {
		Intent next;
		// Intents that do not match are consumed, not put back.
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			if (match.test(next)) {
				return next;
			}
		}
		return null;
	}

	Intent started(Class<?> cls) {
		return started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()));
	}

	void uninstall(String pkg) {
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.removeActivity(new ComponentName(pkg, pkg + ".Main"));
		pm.removePackage(pkg);
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Idles the main looper while the app's threads and HTTP work, up to 15 s. */
	static boolean waitFor(Callable<Boolean> done) throws Exception {
		// The wait lasts 15 s of wall time, idling 100 ms of looper time and sleeping 20 ms per
		// pass. After the deadline, one last call reports the final state.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			idle(100);
			if (done.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return done.call();
	}
}
