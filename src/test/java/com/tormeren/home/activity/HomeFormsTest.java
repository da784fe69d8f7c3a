/*
 * Drives the feedback, contribution and forum-login forms under Robolectric against the
 * CatalogueServer in the StandIns that each test starts and stops. Each test checks what the form
 * shows (toasts, finishing, button state) and what it sent. Replies arrive asynchronously, so
 * checks that depend on them go through waitFor, and request checks go through posted.
 */
package com.tormeren.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.game.motionelf.R;
import com.game.motionelf.StandIns;
import com.game.motionelf.stub.CatalogueServer;
import com.tormeren.home.misc.Utils;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeFormsTest {
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.start();
	}

	@After
	public void tearDown() throws Exception {
		standIns.stop();
	}

	/**
	 * Polls done up to 250 times, each round running what the main looper has queued and then
	 * sleeping 20 ms, so it gives up after about five seconds; it returns the last check, so a
	 * timeout fails the caller's assertTrue instead of hanging.
	 */
	private static boolean waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 250 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return done.call();
	}

	/**
	 * Returns the first recorded request whose form action matches, or null, in which case the
	 * caller's field reads throw NullPointerException.
	 */
	private CatalogueServer.Request posted(String action) {
		for (CatalogueServer.Request r : standIns.catalogue.requests()) {
			if (action.equals(r.form.get("action"))) {
				return r;
			}
		}
		return null;
	}

	/**
	 * ShadowToast keeps only the latest toast's text, so a toast covered by a later one is not
	 * seen.
	 */
	private static boolean toasted(Activity activity, int text) {
		return activity.getString(text).equals(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackRefusesEmptyContentThenPostsIt() throws Exception {
		final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		feedback.etContact.setText("qq 12345");
		// Contact alone is refused with feedback_empty instead of being posted.
		feedback.post.performClick();
		assertTrue(toasted(feedback, R.string.feedback_empty));

		feedback.etContent.setText("按键偶尔失灵");
		feedback.post.performClick();
		assertTrue(waitFor(() -> feedback.isFinishing()));
		assertTrue(toasted(feedback, R.string.feedback_success));
		CatalogueServer.Request r = posted("submitFeedback");
		assertEquals("home.gamepad.example", r.host);
		assertEquals("按键偶尔失灵", r.form.get("content"));
		assertEquals("qq 12345", r.form.get("contact"));
	}

	@Test
	public void feedbackFailureKeepsTheFormForAnotherTry() throws Exception {
		// The host is set to fail before the activity is built, so the post takes its error path.
		standIns.catalogue.setHostFailing("home.gamepad.example", CatalogueServer.FAIL_DOWN);
		final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		feedback.etContent.setText("按键偶尔失灵");
		feedback.etContact.setText("qq 12345");
		feedback.post.performClick();
		// Read right after the click, before any idling, so the button must be disabled
		// synchronously while the post is in flight.
		assertFalse(feedback.post.isEnabled());
		assertTrue(waitFor(() -> toasted(feedback, R.string.system_err)));
		// After the error the button is enabled again and the activity stays open, keeping the
		// typed text.
		assertTrue(feedback.post.isEnabled());
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void contributionIsPostedAndThanked() throws Exception {
		final ContributeActivity contribute = Robolectric.buildActivity(ContributeActivity.class).setup().get();
		contribute.etContent.setText("我的赛车心得");
		contribute.etContact.setText("racer@gamepad.example");
		contribute.post.performClick();
		assertTrue(waitFor(() -> toasted(contribute, R.string.contribute_success)));
		assertEquals("我的赛车心得", posted("submitContribute").form.get("content"));
	}

	@Test
	public void loginChecksTheForumAccountAndReturnsTheResult() throws Exception {
		final FeizhiLoginActivity login = Robolectric.buildActivity(FeizhiLoginActivity.class).setup().get();
		login.etUsername.setText("racer@gamepad.example");
		login.etPassword.setText("wrong");
		login.login.performClick();
		assertTrue(waitFor(() -> toasted(login, R.string.login_err_hint)));
		assertFalse(login.isFinishing());

		login.etPassword.setText("secret1");
		login.login.performClick();
		assertTrue(waitFor(() -> login.isFinishing()));
		// The right password both returns RESULT_OK with loginSuccess true and leaves uid 1001 in
		// Utils.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("loginSuccess", false));
		assertEquals(1001, Utils.getInstance().getCurrUid());
	}
}
