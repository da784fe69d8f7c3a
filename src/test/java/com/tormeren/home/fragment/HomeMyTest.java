/*
 * Signs in from HomeActivity's my page through the TormerenLogin form and checks the user shown,
 * the entries it opens, logging out, and the refusal of an unknown account. A tap on a signed-out
 * entry starts the form for a result. The test builds the form from that intent, types into it by
 * row position, then hands its result back to the page the way Android would. It reuses
 * HomeNewsTest.waitFor for everything that depends on the forum's reply.
 */
package com.tormeren.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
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
		// AccountSession holds the account in a process-wide singleton, so without this logout a
		// signed-in user would carry into the next test, which expects the signed-out page.
		AccountSession.getInstance().logout();
		standIns.stop();
	}

	private static HomeActivity myPage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("action", "my");
		return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
	}

	private static String opened(HomeActivity home, int entry) {
		home.findViewById(entry).performClick();
		// getNextStartedActivity removes the intent it returns, so each call sees only what that
		// entry just started.
		return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
	}

	/** Taps entry on the my page and opens the sign-in form it asks for. */
	private static TormerenLogin signInForm(HomeActivity home, int entry) {
		home.findViewById(entry).performClick();
		// The form is built from the very intent the page started, so handBack can later pair its
		// result with the page's pending request.
		Intent login = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(TormerenLogin.class.getName(), login.getComponent().getClassName());
		return Robolectric.buildActivity(TormerenLogin.class, login).setup().get();
	}

	/** The form's rows: title, account, password, hint, 登录, 取消. */
	private static ViewGroup rows(TormerenLogin form) {
		// The form has no view ids, so rows are reached by position under android.R.id.content;
		// reordering the form's views breaks every index used here.
		return (ViewGroup) ((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Types the account and password into the form and taps 登录. */
	private static void type(TormerenLogin form, String account, String password) {
		((EditText) rows(form).getChildAt(1)).setText(account);
		((EditText) rows(form).getChildAt(2)).setText(password);
		rows(form).getChildAt(4).performClick();
	}

	/** Once the form closes, hands its result to the my page (as Android does). */
	private static void handBack(HomeActivity home, TormerenLogin form) throws Exception {
		assertTrue(HomeNewsTest.waitFor(form::isFinishing));
		// Passing the form's own intent lets receiveResult find the page's matching request and
		// deliver the code and data the form set to onActivityResult.
		shadowOf(home).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
	}

	@Test
	public void showsTheSignedInUserOpensItsEntriesAndLogsOut() throws Exception {
		HomeActivity home = myPage();
		TormerenLogin form = signInForm(home, R.id.avatar);
		type(form, "racer@gamepad.example", "secret1");
		handBack(home, form);
		final TextView username = (TextView) home.findViewById(R.id.username);
		// The name is polled because the page may fill it only after handling the result; level
		// and credits are read once it shows.
		assertTrue(HomeNewsTest.waitFor(() -> "racer".equals(username.getText().toString())));
		assertEquals("LV.3", ((TextView) home.findViewById(R.id.level)).getText().toString());
		assertEquals("120", ((TextView) home.findViewById(R.id.credits)).getText().toString());

		assertEquals(ContributeActivity.class.getName(), opened(home, R.id.publication));
		assertEquals(FeedbackActivity.class.getName(), opened(home, R.id.service));
		assertEquals(MyCommentsActivity.class.getName(), opened(home, R.id.comments));
		assertEquals(ActivityWebView.class.getName(), opened(home, R.id.messages));
		assertEquals(ActivityUserEdit.class.getName(), opened(home, R.id.edit));

		// Logging out must clear both AccountSession and Utils and put the sign-in prompt back in
		// the name field.
		home.findViewById(R.id.ll_exit).performClick();
		assertFalse(AccountSession.getInstance().isLoggedIn());
		assertFalse(Utils.getInstance().isLogin());
		assertEquals(home.getString(R.string.click_to_login), username.getText().toString());
		assertEquals(home.getString(R.string.exit_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void notSignedInAsksToLogInRefusesAnUnknownAccountThenShowsTheUser() throws Exception {
		HomeActivity home = myPage();
		final TextView username = (TextView) home.findViewById(R.id.username);
		assertEquals(home.getString(R.string.click_to_login), username.getText().toString());
		final TormerenLogin form = signInForm(home, R.id.comments);

		type(form, "player", "pw");
		// A refused account only sets the hint row at index 3: the form signs in only when the
		// forum returns a nonzero uid, so it stays open and AccountSession stays signed out.
		assertTrue(HomeNewsTest.waitFor(() -> "账号或密码错误".equals(((TextView) rows(form).getChildAt(3)).getText().toString())));
		assertFalse(form.isFinishing());
		assertFalse(AccountSession.getInstance().isLoggedIn());

		type(form, "fighter", "secret2");
		handBack(home, form);
		assertTrue(HomeNewsTest.waitFor(() -> "fighter".equals(username.getText().toString())));
		// Utils ends with the uid the forum returned for this account.
		assertEquals(1002, Utils.getInstance().getCurrUid());
	}
}
