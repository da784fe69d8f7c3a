package com.mobile.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.motionelf.FloatingWindow;
import com.android.motionelf.TormerenAppActivity;
import com.game.motionelf.StandIns;
import com.game.motionelf.activity.ActivityMotionelf;
import com.tormeren.config.RuntimeState;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The device screens run over the hall (they close without it): opens it with the stand-ins running. */
abstract class WithHall {
	StandIns s;
	Application app;
	ActivityMotionelf hall;
	ServiceController<FloatingWindow> gamepad;

	@Before
	public void openHall() throws Exception {
		s = StandIns.start();
		app = RuntimeEnvironment.getApplication();
		StandIns.bindServices(app);
		hall = Robolectric.buildActivity(ActivityMotionelf.class, new Intent(app, ActivityMotionelf.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		while (shadowOf(app).getNextStartedActivity() != null || shadowOf(app).getNextStartedService() != null) {
		}
	}

	@After
	public void closeHall() throws Exception {
		if (gamepad != null) {
			gamepad.get().stopKeyMapping();
		}
		hall.finish();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		s.stop();
	}

	/** The gamepad service as the hall starts it (TormerenAppActivity, a second after it opens), linked to the daemon stand-in. */
	FloatingWindow startGamepadService() throws Exception {
		FloatingWindow.instance = null;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Robolectric.buildActivity(TormerenAppActivity.class, awaitStarted(TormerenAppActivity.class)).create();
		gamepad = Robolectric.buildService(FloatingWindow.class, StandIns.startedService(app, FloatingWindow.class)).create().startCommand(0, 1);
		waitFor(() -> RuntimeState.driver > 0);
		return gamepad.get();
	}

	Intent next() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	/** Waits (10 s at most) for the app to start cls, passing over what the hall starts meanwhile. */
	Intent awaitStarted(Class<?> cls) throws Exception {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The last broadcast sent with this "action" extra, or null. */
	Intent lastSent(String action) {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (action.equals(sent.get(i).getStringExtra("action"))) {
				return sent.get(i);
			}
		}
		return null;
	}

	/** Idles the main looper (real threads and HTTP keep running) until done, at most 10 s (the first TLS handshake is slow). */
	static boolean waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return done.call();
	}
}
