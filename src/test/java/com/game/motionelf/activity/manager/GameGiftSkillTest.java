/*
 * Tests the gift and skill screens against the catalogue server started in setUp, after services
 * are initialised and the user channel is taken from the catalogue data. The gift tests follow
 * login, redemption and the error texts. They count get_gift_key requests to prove a code is
 * fetched only once. The skill test opens the first item's page. The account session is logged out
 * after each test, so the next one starts signed out.
 */
package com.game.motionelf.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.game.motionelf.ApplicationApp;
import com.game.motionelf.R;
import com.game.motionelf.user.UserInfo;
import com.game.motionelf.StandIns;
import com.game.motionelf.stub.CatalogueServer;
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
public class GameGiftSkillTest {
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.start();
		ApplicationApp.getInstance().initServices(); // as the start screen does
		// the channel the hall's post_userinfo reply hands out
		UserInfo.getInstance().setChannel(standIns.catalogue.catalogue().getInt("channel"));
	}

	@After
	public void tearDown() throws Exception {
		AccountSession.getInstance().logout();
		standIns.stop();
	}

	/**
	 * Counts every recorded catalogue request with the given action, repeats included.
	 */
	private int requests(String action) {
		int n = 0;
		for (CatalogueServer.Request r : standIns.catalogue.requests()) {
			if (action.equals(r.action)) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void giftAsksForLoginThenShowsTheCodeFetchedOnce() throws Exception {
		final ActivityGameGift gift = gift(101);
		View item = gift.findViewById(R.id.item_1);
		final TextView desc = (TextView) item.findViewById(R.id.tv_desc);
		// The text changes only after a background fetch, so it is polled; its value comes from
		// the catalogue data for game 101.
		assertTrue(DeTestUtil.waitFor(() -> "金币 x1000".equals(desc.getText().toString()), 10000));
		// The third item is hidden, so game 101's list shows fewer than three gifts.
		assertEquals(View.GONE, gift.findViewById(R.id.item_3).getVisibility());

		item.findViewById(R.id.btn_get).performClick();
		// With nobody signed in, claiming a gift opens the login screen instead of redeeming.
		Intent login = shadowOf(gift).getNextStartedActivity();
		assertEquals(TormerenLogin.class.getName(), login.getComponent().getClassName());

		// The session is set before the login result is delivered, so that on an OK result with
		// result 0 the gift screen goes on to the redeem screen for gift 1.
		AccountSession.getInstance().login("player", 42, "player", "pw");
		shadowOf(gift).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("result", 0));
		Intent redeem = shadowOf(gift).getNextStartedActivity();
		assertEquals(ActivityGameGiftRedeemCode.class.getName(), redeem.getComponent().getClassName());
		assertEquals(1, redeem.getIntExtra("gift_id", 0));

		final ActivityGameGiftRedeemCode code = Robolectric.buildActivity(ActivityGameGiftRedeemCode.class, redeem).setup().get();
		final TextView codeText = (TextView) code.findViewById(R.id.tv_redeemcode);
		assertTrue(DeTestUtil.waitFor(() -> "RACE-0001".equals(codeText.getText().toString()), 10000));
		// A second screen built from the same intent shows the code at once, without polling, and
		// the single get_gift_key request below shows it was not fetched again.
		ActivityGameGiftRedeemCode again = Robolectric.buildActivity(ActivityGameGiftRedeemCode.class, redeem).setup().get();
		assertEquals("RACE-0001", ((TextView) again.findViewById(R.id.tv_redeemcode)).getText().toString());
		assertEquals(1, requests("get_gift_key"));
	}

	@Test
	public void giftErrorsTellNoGiftsFromFailureAndGivenOutKeys() throws Exception {
		final ActivityGameGift none = gift(103);
		// While the host is healthy, game 103 gets the no-gifts text.
		assertTrue(DeTestUtil.waitFor(() -> "亲，没有礼包哟!".equals(errorText(none)), 10000));
		// With the primary host down, game 102 gets the failure text instead, which tells the two
		// cases apart.
		standIns.catalogue.setHostFailing(CatalogueServer.PRIMARY_HOST, CatalogueServer.FAIL_DOWN);
		final ActivityGameGift down = gift(102);
		assertTrue(DeTestUtil.waitFor(() -> "获取游戏礼包失败！".equals(errorText(down)), 10000));

		// The host is restored so the next reply comes from the catalogue rather than from a
		// failure.
		standIns.catalogue.setHostFailing(CatalogueServer.PRIMARY_HOST, CatalogueServer.FAIL_NONE);
		// Gift 2 of game 101 is requested directly with a user id, skipping the list and login;
		// the answer for a gift that cannot be claimed appears only as a toast, read through
		// ShadowToast.
		Intent redeem = new Intent(RuntimeEnvironment.getApplication(), ActivityGameGiftRedeemCode.class)
				.putExtra("game_id", 101).putExtra("gift_id", 2).putExtra("user_id", 42L);
		Robolectric.buildActivity(ActivityGameGiftRedeemCode.class, redeem).setup();
		assertTrue(DeTestUtil.waitFor(() -> "礼包不存在，或已被全部领取完".equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	private static ActivityGameGift gift(int id) {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ActivityGameGift.class).putExtra("id", id);
		return Robolectric.buildActivity(ActivityGameGift.class, start).setup().get();
	}

	private static String errorText(ActivityGameGift gift) {
		return ((TextView) gift.findViewById(R.id.tv_err_desc)).getText().toString();
	}

	@Test
	public void skillItemOpensItsPage() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ActivityGameSkill.class)
				.putExtra("pkg", "com.example.speedracer").putExtra("name", "Speed Racer");
		ActivityGameSkill skill = Robolectric.buildActivity(ActivityGameSkill.class, start).setup().get();
		final ListView list = (ListView) skill.findViewById(R.id.listview);
		// Polls until the adapter has items, since they arrive from the catalogue after a
		// background fetch.
		assertTrue(DeTestUtil.waitFor(() -> list.getAdapter().getCount() > 0, 10000));
		// The list must be measured and laid out to have child views; without them
		// performItemClick has no row to click.
		list.measure(0, 0);
		list.layout(0, 0, 1280, 2000);
		shadowOf(list).performItemClick(0);
		Intent web = shadowOf(skill).getNextStartedActivity();
		assertEquals(ActivityWebView.class.getName(), web.getComponent().getClassName());
		// The first item opens ActivityWebView at game 101's first skill page.
		assertEquals("http://www.gameportal.example/skill/101-1.html", web.getStringExtra("path"));
	}
}
