/*
 * Supplies the polling loop the activity tests use to wait for results produced off the main
 * thread.
 */
package com.game.motionelf.activity.manager;

import android.os.Looper;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Idles the main looper while background threads (HTTP, uploads) finish. */
final class DeTestUtil {
	/**
	 * Checks every 50 ms; after the deadline it idles and checks once more, so a condition met at
	 * the very end still counts, and a zero timeout means a single check; exceptions from the
	 * condition propagate.
	 */
	static boolean waitFor(Callable<Boolean> done, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return done.call();
	}
}
