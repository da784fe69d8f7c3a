package com.tormeren.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.game.motionelf.R;
import com.game.motionelf.StandIns;
import com.game.motionelf.activity.manager.ActivityWebView;
import com.tormeren.home.activity.ActivityUserEdit;
import com.tormeren.home.activity.ContributeActivity;
import com.tormeren.home.activity.FeedbackActivity;
import com.tormeren.home.activity.HomeActivity;
import com.tormeren.home.activity.MyCommentsActivity;
import com.tormeren.home.misc.Utils;
import com.tormeren.login.TormerenLogin;
import com.tormeren.login.support.AccountSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeMyTest {
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.start();
	}

	@After
	public void tearDown() throws Exception {
		AccountSession.getInstance().logout();
		standIns.stop();
	}

	private static HomeActivity myPage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("action", "my");
		return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
	}

	private static String opened(HomeActivity home, int entry) {
		home.findViewById(entry).performClick();
		return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void showsTheSignedInUserOpensItsEntriesAndLogsOut() throws Exception {
		AccountSession.getInstance().login("racer@gamepad.example", 1001, "racer", "secret1");
		HomeActivity home = myPage();
		final TextView username = (TextView) home.findViewById(R.id.username);
		assertTrue(HomeNewsTest.waitFor(() -> "racer".equals(username.getText().toString())));
		assertEquals("LV.3", ((TextView) home.findViewById(R.id.level)).getText().toString());
		assertEquals("120", ((TextView) home.findViewById(R.id.credits)).getText().toString());

		assertEquals(ContributeActivity.class.getName(), opened(home, R.id.publication));
		assertEquals(FeedbackActivity.class.getName(), opened(home, R.id.service));
		assertEquals(MyCommentsActivity.class.getName(), opened(home, R.id.comments));
		assertEquals(ActivityWebView.class.getName(), opened(home, R.id.messages));
		assertEquals(ActivityUserEdit.class.getName(), opened(home, R.id.edit));

		home.findViewById(R.id.ll_exit).performClick();
		assertFalse(AccountSession.getInstance().isLoggedIn());
		assertFalse(Utils.getInstance().isLogin());
		assertEquals(home.getString(R.string.click_to_login), username.getText().toString());
		assertEquals(home.getString(R.string.exit_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void notSignedInAsksToLogInThenShowsTheUser() throws Exception {
		HomeActivity home = myPage();
		final TextView username = (TextView) home.findViewById(R.id.username);
		assertEquals(home.getString(R.string.click_to_login), username.getText().toString());
		home.findViewById(R.id.comments).performClick();
		ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(TormerenLogin.class.getName(), login.intent.getComponent().getClassName());

		AccountSession.getInstance().login("fighter@gamepad.example", 1002, "fighter", "secret2");
		shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("result", 0));
		assertTrue(HomeNewsTest.waitFor(() -> "fighter".equals(username.getText().toString())));
		assertEquals(1002, Utils.getInstance().getCurrUid());
	}
}
