/*
 * Runs the feedback form over the opened hall and checks three outcomes: the post it makes to the
 * forum host recorded by s.catalogue, the answer dialog it starts afterwards, and its refusals.
 * Each test types the message through open and submits through submitWithModel, which answers the
 * model chooser the form starts. It then waits, with the WithHall helpers, for the resulting
 * dialog, toast or request.
 */
package com.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.game.motionelf.stub.CatalogueServer;
import com.tormeren.login.support.AccountSession;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The feedback form as the key-mapping test opens it (enterId 5) and as the hall's screens do (no scenario). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends WithHall {
	@Before
	public void nobodySignedIn() {
		// Every test starts signed out; the tests that need an account log in afterwards.
		AccountSession.getInstance().logout();
	}

	private mobile_activity_feedback open(int enterId, String message) {
		mobile_activity_feedback f = Robolectric.buildActivity(mobile_activity_feedback.class,
				new Intent(app, mobile_activity_feedback.class).putExtra("enterId", enterId)).setup().get();
		// Lets the form's posted startup work run before the message is typed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		f.contentEdit.setText(message);
		return f;
	}

	/** Submit, pick the model in the x9 selection, hand its answer back. */
	private void submitWithModel(mobile_activity_feedback f, int row) {
		assertTrue(f.submitButton.isEnabled());
		f.submitButton.performClick();
		// Submitting opens the X9 model chooser first; the post only follows its answer.
		Intent pick = next();
		assertEquals(mobile_activity_dialog_x9_selection.class.getName(), pick.getComponent().getClassName());
		mobile_activity_dialog_x9_selection x9 = Robolectric.buildActivity(mobile_activity_dialog_x9_selection.class, pick).setup().get();
		ListView list = x9.listView;
		// Measuring and laying out the list creates the rows that performItemClick needs.
		list.measure(0, 0);
		list.layout(0, 0, 1000, 1000);
		shadowOf(list).performItemClick(row);
		x9.okButton.performClick();
		// Hands the chooser's code and intent back to the form under the same intent it started,
		// as the system would on return.
		shadowOf(f).receiveResult(pick, shadowOf(x9).getResultCode(), shadowOf(x9).getResultIntent());
	}

	private CatalogueServer.Request forumPost() {
		// Returns the first request to the forum host, or null when the form never posted there.
		for (CatalogueServer.Request r : s.catalogue.requests()) {
			if ("bbs.gamepad.example".equals(r.host)) {
				return r;
			}
		}
		return null;
	}

	private Intent awaitAnswer() throws Exception {
		Intent answer = awaitStarted(mobile_activity_common_dialog.class);
		// On timeout the failure message carries the latest toast, which shows what the form said
		// instead of opening a dialog.
		assertNotNull("no answer shown, toast: " + ShadowToast.getTextOfLatestToast(), answer);
		return answer;
	}

	@Test
	public void anonymousPostWithScenarioAndModelReachesTheForumAndIsConfirmed() throws Exception {
		mobile_activity_feedback f = open(5, "方向键按了没反应");
		// enterId 5 and row 2 show up in the message as the scenario and model lines checked
		// below.
		submitWithModel(f, 2);
		Intent answer = awaitAnswer();
		assertEquals("反馈成功", answer.getStringExtra("title"));
		CatalogueServer.Request post = forumPost();
		assertTrue(post.https);
		assertEquals("post_pm_anonymous", post.action);
		String message = post.form.get("message");
		assertTrue(message, message.contains("发生场景：方位自动校正失败"));
		assertTrue(message, message.contains("反馈信息：方向键按了没反应"));
		assertTrue(message, message.contains("手柄型号：X9ET/ETPro(蓝牙)"));
		// the forum's guest account becomes the session
		assertEquals(5001, AccountSession.getInstance().getUid());

		// Answering the success dialog with 2 finishes the form.
		shadowOf(f).receiveResult(answer, Activity.RESULT_OK, new Intent().putExtra("result", 2));
		assertTrue(f.isFinishing());
	}

	@Test
	public void signedInPostGoesAsTheUsersMessage() throws Exception {
		AccountSession.getInstance().login("racer@gamepad.example", 1001, "racer", "secret1");
		mobile_activity_feedback f = open(0, "游戏里摇杆漂移");
		submitWithModel(f, 0);
		assertEquals("反馈成功", awaitAnswer().getStringExtra("title"));
		CatalogueServer.Request post = forumPost();
		assertEquals("set_admin_pm", post.action);
		assertEquals("racer@gamepad.example", post.form.get("username"));
		// With enterId 0 the scenario line reads 未指定.
		assertTrue(post.form.get("message").contains("发生场景：未指定"));
	}

	@Test
	public void aRefusedPostSaysSoAndOffersTheButtonAgain() throws Exception {
		AccountSession.getInstance().login("racer@gamepad.example", 1001, "racer", "wrong");
		mobile_activity_feedback f = open(0, "游戏里摇杆漂移");
		submitWithModel(f, 0);
		// While the post is in flight the submit button is hidden; the refused login brings back
		// both the toast and the button.
		assertEquals(View.GONE, f.submitButton.getVisibility());
		assertTrue(waitFor(() -> "反馈提交失败，请重试".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(View.VISIBLE, f.submitButton.getVisibility());
	}

	@Test
	public void anEmptyMessageIsRefusedWithoutPosting() throws Exception {
		mobile_activity_feedback f = open(0, "");
		submitWithModel(f, 0);
		assertEquals("请先填写反馈内容", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, f.submitButton.getVisibility());
		// Gives any background post time to reach the server, so the null below means none was
		// sent, not that one was still pending.
		Thread.sleep(200);
		assertNull(forumPost());
	}
}
