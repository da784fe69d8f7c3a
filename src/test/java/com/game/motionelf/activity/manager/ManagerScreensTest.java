/*
 * Drives manager screens that open other activities: classification tiles, shop products, the user
 * entry, the game promotion and the remote splash. Each test reads started intents from
 * Robolectric's shadows and polls background loads with DeTestUtil.waitFor. The requested helper
 * checks that a catalogue request was made for a given path. Services are initialised as at
 * start-up, and the account session is logged out after each test.
 */
package com.game.motionelf.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.game.motionelf.ApplicationApp;
import com.game.motionelf.R;
import com.game.motionelf.StandIns;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.stub.CatalogueServer;
import com.tormeren.home.activity.ActivityGameArticle;
import com.tormeren.home.activity.HomeActivity;
import com.tormeren.login.TormerenLogin;
import com.tormeren.login.support.AccountSession;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ManagerScreensTest {
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.start();
		ApplicationApp.getInstance().initServices(); // as the start screen does
	}

	@After
	public void tearDown() throws Exception {
		AccountSession.getInstance().logout();
		standIns.stop();
	}

	/**
	 * Compares the whole request path for equality and is true once any recorded request had it.
	 */
	private boolean requested(String path) {
		for (CatalogueServer.Request r : standIns.catalogue.requests()) {
			if (r.path.equals(path)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void classificationTilesOpenTheirArticles() throws Exception {
		ActivityGameClassfication activity = Robolectric.buildActivity(ActivityGameClassfication.class).setup().get();
		List<Intent> opened = new ArrayList<Intent>();
		// Each click is followed at once by reading the started intent, so each intent pairs with
		// the tile just clicked.
		for (int id : new int[] { R.id.layout_smoba, R.id.layout_cf, R.id.layout_balls, R.id.layout_other }) {
			activity.findViewById(id).performClick();
			opened.add(shadowOf(activity).getNextStartedActivity());
			assertEquals(ActivityGameArticle.class.getName(), opened.get(opened.size() - 1).getComponent().getClassName());
		}
		// Joining the four type extras checks their values and their order in one assertion.
		assertEquals("smoba cf balls other", opened.get(0).getStringExtra("type") + " " + opened.get(1).getStringExtra("type")
				+ " " + opened.get(2).getStringExtra("type") + " " + opened.get(3).getStringExtra("type"));
		ActivityGameArticle smoba = Robolectric.buildActivity(ActivityGameArticle.class, opened.get(0)).setup().get();
		final ListView articles = (ListView) smoba.findViewById(R.id.article_list);
		// ListView wraps its adapter in a HeaderViewListAdapter when headers or footers are added,
		// so the wrapped adapter's count is the articles alone, three from the catalogue.
		assertTrue(DeTestUtil.waitFor(() -> ((HeaderViewListAdapter) articles.getAdapter()).getWrappedAdapter().getCount() == 3, 10000));
	}

	@Test
	public void shopProductsOpenTheirLinks() {
		ActivityBuyHandle activity = Robolectric.buildActivity(ActivityBuyHandle.class).setup().get();
		List<String> links = new ArrayList<String>();
		for (int id : new int[] { R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4 }) {
			activity.findViewById(id).performClick();
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, next.getAction());
			// The list keeps the order of the four items, so the expected string pins each product
			// to its link's id parameter.
			links.add(next.getData().getQueryParameter("id"));
		}
		assertEquals("[39283029913, 524157858679, 522589906119, 37034287027]", links.toString());
	}

	@Test
	public void userSignsInThenOpensTheMyPage() {
		ActivityUser cancelled = Robolectric.buildActivity(ActivityUser.class).setup().get();
		// The first started intent is the login request; answering it with cancel must finish the
		// screen without opening anything else.
		shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertTrue(cancelled.isFinishing());
		assertNull(shadowOf(cancelled).getNextStartedActivity());

		ActivityUser user = Robolectric.buildActivity(ActivityUser.class).setup().get();
		// When nobody is signed in, the user screen asks for login with startActivityForResult.
		ShadowActivity.IntentForResult login = shadowOf(user).getNextStartedActivityForResult();
		assertEquals(TormerenLogin.class.getName(), login.intent.getComponent().getClassName());

		// The session must exist before the OK result arrives, since the user screen then opens
		// HomeActivity on its my page and finishes.
		AccountSession.getInstance().login("player", 42, "player", "pw");
		shadowOf(user).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("result", 0));
		Intent home = shadowOf(user).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("my", home.getStringExtra("action"));
		assertTrue(user.isFinishing());

		// The session lasts for the rest of the test, so a new user screen goes straight to the my
		// page without asking for login.
		ActivityUser again = Robolectric.buildActivity(ActivityUser.class).setup().get();
		assertEquals("my", shadowOf(again).getNextStartedActivity().getStringExtra("action"));
		assertTrue(again.isFinishing());
	}

	@Test
	public void promotionShowsTheGamesAdvertAndClosesWithResult0() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ActivityStartGamePromotion.class)
				.putExtra("packageName", "com.example.speedracer");
		ActivityStartGamePromotion activity = Robolectric.buildActivity(ActivityStartGamePromotion.class, start).setup().get();
		// The request for game 101's advert image shows that the package name was matched to its
		// game and the advert loaded.
		assertTrue(DeTestUtil.waitFor(() -> requested("/uploadfile/ad/101.png"), 10000));

		// onClickPromotion is called directly, with the background image as the clicked view.
		activity.onClickPromotion(activity.findViewById(R.id.iv_bg_img));
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityX5WebView.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.gameportal.example/ad/101.html", web.getStringExtra("path"));

		// Leaving by back gives result 0.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("result", -1));
	}

	@Test
	public void remoteSplashCountsDownAndOpensTheHallOnce() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ActivityLoadImageRemote.class)
				.putExtra("image", "http://www.gameportal.example/uploadfile/start/summer.jpg")
				.putExtra("link", "http://www.gameportal.example/event.html")
				.putExtra("gameid", 101).putExtra("pkgname", "com.example.speedracer").putExtra("action", "start");
		ActivityLoadImageRemote activity = Robolectric.buildActivity(ActivityLoadImageRemote.class, start).setup().get();
		final TextView skip = (TextView) activity.findViewById(R.id.btn_skip);
		// The skip label becomes visible only after the image has loaded on a background thread.
		assertTrue(DeTestUtil.waitFor(() -> skip.getVisibility() == View.VISIBLE, 10000));
		// After 2.5 s of looper time the label reads with a count of 3; the two spaces are part of
		// the expected text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals("跳过  3", skip.getText().toString());

		// Skipping opens the hall; the 10 s of idling after it lets any pending countdown steps
		// run, so the final null check proves the hall is opened only once.
		skip.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Intent hall = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityMotionelf.class.getName(), hall.getComponent().getClassName());
		// The hall receives the game id and package name given to the splash.
		assertEquals(101, hall.getIntExtra("gameid", 0));
		assertEquals("com.example.speedracer", hall.getStringExtra("pkgname"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void remoteSplashWithoutItsImageGoesStraightToTheHall() throws Exception {
		// Failing the image host makes the image load fail, so the splash goes to the hall without
		// showing its countdown.
		standIns.catalogue.setHostFailing("www.gameportal.example", CatalogueServer.FAIL_DOWN);
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ActivityLoadImageRemote.class)
				.putExtra("image", "http://www.gameportal.example/uploadfile/start/summer.jpg").putExtra("gameid", 101);
		final ActivityLoadImageRemote activity = Robolectric.buildActivity(ActivityLoadImageRemote.class, start).setup().get();
		assertTrue(DeTestUtil.waitFor(() -> activity.isFinishing(), 10000));
		// Idling after the finish lets delayed work run, and the null check below shows no second
		// hall start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(ActivityMotionelf.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
