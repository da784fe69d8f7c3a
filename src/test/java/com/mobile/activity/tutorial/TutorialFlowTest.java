/*
 * Walks the first-run tutorial from ActivityStart through its steps to the hall, checking each
 * started screen with next and assertOpened. Step 5 branches on the floating-window permission:
 * when allowed it shows the overlay button, and when denied it starts
 * ActivityTutorialStartFloating for result and waits for that screen's answer. Each path ends at
 * ActivityHelpImage, followed 600 ms later by the hall, which must carry the launcher's gameid,
 * pkgname and action extras. An OPPO manufacturer reroutes step 3 through its own floating screen.
 */
package com.mobile.activity.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.activity.ActivityStart;
import com.game.motionelf.activity.manager.ActivityHelpImage;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class TutorialFlowTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Idles first so that starts posted to the main looper are recorded; returns null when nothing
	 * was started.
	 */
	private Intent next() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	private static void assertOpened(Class<?> cls, Intent intent) {
		assertNotNull("nothing started, expected " + cls.getSimpleName(), intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
	}

	/**
	 * Sets app op 24 to MODE_IGNORED for this app; the test that calls it then expects step 5 to
	 * offer 开启悬浮窗.
	 */
	private void denyFloating() {
		shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
				.setMode(24, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
	}

	/**
	 * The extras a game launch brings; assertHallExtras checks that they reach the hall unchanged.
	 */
	private static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).putExtra("gameid", 7).putExtra("pkgname", "com.example.game").putExtra("action", "play");
	}

	private static void assertHallExtras(Intent hall) {
		assertOpened(ActivityMotionelf.class, hall);
		assertEquals(7, hall.getIntExtra("gameid", -1));
		assertEquals("com.example.game", hall.getStringExtra("pkgname"));
		assertEquals("play", hall.getStringExtra("action"));
	}

	@Test
	public void firstRunLeadsStepByStepToTheHallAndTheNextStartSkipsIt() {
		Robolectric.buildActivity(ActivityStart.class, launcher()).setup();
		Intent step = next();
		assertOpened(ActivityTutorialStep1.class, step);
		ActivityTutorialStep1 s1 = Robolectric.buildActivity(ActivityTutorialStep1.class, step).setup().get();
		// Each step's next button starts the following step, which the test then builds from that
		// intent.
		s1.nextButton.performClick();
		step = next();
		assertOpened(ActivityTutorialStep2.class, step);
		ActivityTutorialStep2 s2 = Robolectric.buildActivity(ActivityTutorialStep2.class, step).setup().get();
		s2.nextButton.performClick();
		step = next();
		assertOpened(ActivityTutorialStep3.class, step);
		ActivityTutorialStep3 s3 = Robolectric.buildActivity(ActivityTutorialStep3.class, step).setup().get();
		s3.nextButton.performClick();
		step = next();
		assertOpened(ActivityTutorialStep4.class, step);
		ActivityTutorialStep4 s4 = Robolectric.buildActivity(ActivityTutorialStep4.class, step).setup().get();
		s4.nextButton.performClick();
		step = next();
		assertOpened(ActivityTutorialStep5.class, step);

		// floating window allowed: the overlay shows and the skip button counts down
		ActivityTutorialStep5 s5 = Robolectric.buildActivity(ActivityTutorialStep5.class, step).setup().get();
		assertNotNull(s5.floatingButton);
		assertTrue(s5.floatingButton.isShown());
		// With the overlay shown, next stays disabled while its label counts down; three seconds
		// in, the phone_tutorial_next_cd text shows 57.
		assertFalse(s5.nextButton.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(s5.getString(R.string.phone_tutorial_next_cd).replace("%d", "57"), s5.nextButton.getText().toString());
		// The overlay button skips ahead: the help image opens now, the hall after 600 ms, and
		// step 5 finishes.
		s5.floatingButton.performClick();
		assertOpened(ActivityHelpImage.class, next());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertHallExtras(shadowOf(app).getNextStartedActivity());
		assertTrue(s5.isFinishing());

		// A second start in the same test goes straight to the hall within 400 ms, so the
		// completed run is remembered.
		Robolectric.buildActivity(ActivityStart.class, launcher()).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertHallExtras(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void withoutPermissionStep5OpensTheGuideWhoseAuthorityBroadcastLetsTheFlowGoOn() {
		denyFloating();
		ActivityTutorialStep5 s5 = Robolectric.buildActivity(ActivityTutorialStep5.class).setup().get();
		// Without the permission, next is enabled at once and leads to the guide, which is started
		// for result with request code 1.
		assertTrue(s5.nextButton.isEnabled());
		assertEquals("开启悬浮窗", s5.nextButton.getText().toString());
		s5.nextButton.performClick();
		Intent guide = next();
		assertOpened(ActivityTutorialStartFloating.class, guide);
		assertEquals(1, shadowOf(s5).getNextStartedActivityForResult().requestCode);

		ActivityTutorialStartFloating sf = Robolectric.buildActivity(ActivityTutorialStartFloating.class, guide).setup().get();
		// The service's floating_authority_on broadcast makes the guide finish with result 1.
		app.sendBroadcast(new Intent("tormeren_gamepad_service_event").putExtra("action", "floating_authority_on"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(sf.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(sf).getResultCode());
		assertEquals(1, shadowOf(sf).getResultIntent().getIntExtra("result", 0));

		// Feeding that answer back to step 5 carries the flow on to the help image and then the
		// hall.
		shadowOf(s5).receiveResult(guide, Activity.RESULT_OK, shadowOf(sf).getResultIntent());
		assertOpened(ActivityHelpImage.class, next());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertOpened(ActivityMotionelf.class, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void oppoTakesTheSpecialFloatingScreenWhichStartsTheHall() {
		// With the manufacturer set to OPPO, step 3's next goes to ActivityTutorialFloatingWindowS
		// instead of step 4.
		ShadowBuild.setManufacturer("OPPO");
		ActivityTutorialStep3 s3 = Robolectric.buildActivity(ActivityTutorialStep3.class).setup().get();
		s3.nextButton.performClick();
		Intent step = next();
		assertOpened(ActivityTutorialFloatingWindowS.class, step);
		ActivityTutorialFloatingWindowS fw = Robolectric.buildActivity(ActivityTutorialFloatingWindowS.class, step).setup().get();
		fw.nextButton.performClick();
		assertOpened(ActivityHelpImage.class, next());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertOpened(ActivityMotionelf.class, shadowOf(app).getNextStartedActivity());
	}
}
