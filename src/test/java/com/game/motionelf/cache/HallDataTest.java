/*
 * Runs the hall activity and GameDataManager against the local catalogue server, and checks that
 * parsed replies land in the manager's lists and in numbered SettingsStore slots. setUp pins
 * ApiUrls.host to the primary host and clears the manager, because both are process-wide statics
 * that one test would otherwise leave behind for the next. Replies come back on other threads and
 * are posted to the main looper, so each test either drives the looper through waitFor until a
 * condition holds, or through settle when the expected outcome is that nothing changes. Parse
 * rules are also checked directly through handleResponse, with no activity running.
 */
package com.game.motionelf.cache;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.common.util.ApiUrls;
import com.game.motionelf.ApplicationApp;
import com.game.motionelf.StandIns;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.model.Category;
import com.game.motionelf.model.GameDetail;
import com.game.motionelf.model.GameList;
import com.game.motionelf.model.GameListCache;
import com.game.motionelf.model.GameListQuery;
import com.game.motionelf.model.PromoInfo;
import com.game.motionelf.model.TopListGroup;
import com.game.motionelf.net.VolleyCore;
import com.game.motionelf.storage.SettingsStore;
import com.game.motionelf.stub.CatalogueServer;
import com.game.motionelf.user.UserInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The hall's data: lists from the catalogue into GameDataManager and the SettingsStore slots. */
@RunWith(RobolectricTestRunner.class)
public class HallDataTest {
	/**
	 * Gives access to the started services; requests() on s.catalogue lists what the app asked
	 * for, and is read by requested.
	 */
	private StandIns s;
	private Application app;
	/**
	 * Set only by openHall, so it stays null in tests that never open the hall, and tearDown then
	 * skips the activity teardown.
	 */
	private ActivityController<ActivityMotionelf> hall;

	@Before
	public void setUp() throws Exception {
		s = StandIns.start();
		app = RuntimeEnvironment.getApplication();
		StandIns.bindServices(app);
		// ApiUrls.host is static and probeMovesRequestsToBackupHost moves it to the backup host,
		// so every test starts from the primary.
		ApiUrls.host = CatalogueServer.PRIMARY_HOST;
		// The manager is a singleton, so lists parsed in an earlier test would otherwise satisfy
		// this test's waits and asserts.
		GameDataManager.getInstance().clearAll();
	}

	@After
	public void tearDown() throws Exception {
		if (hall != null) {
			// taken down fully, as the hall's pages are singletons
			hall.get().finish();
			// After finish the controller still has to run pause, stop and destroy; idling 2 s of
			// looper time then runs any callbacks those steps posted.
			hall.pause().stop().destroy();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		}
		// Reset here as well, because a test that switched hosts would otherwise leave the backup
		// host for later test classes.
		ApiUrls.host = CatalogueServer.PRIMARY_HOST;
		s.stop();
	}

	/**
	 * Up to 250 rounds, each advancing the main looper by 100 ms and sleeping 20 ms of real time
	 * so network threads can post their replies; returns true at the first round where the
	 * condition holds, or false after about 5 s of real sleep (250 × 20 ms).
	 */
	private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250; i++) {
			// Replies are delivered as main-looper callbacks, so the condition cannot become true
			// unless the looper advances.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** lets replies already on their way arrive */
	private static void settle() throws InterruptedException {
		// A fixed 20 rounds with no condition: 2 s of looper time and 0.5 s of real sleep, used
		// where the assert is that failed replies left earlier data unchanged.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(25);
		}
	}

	/** the catalogue's reply to an action, fetched as the app's hosts reach it (through the proxy) */
	private static String reply(String script, String action, String data) throws Exception {
		// The data JSON is URL-encoded into the query, so {"id":101} is sent as
		// %7B%22id%22%3A101%7D; the result is the raw reply text, which the tests then change and
		// feed to handleResponse.
		java.net.URLConnection c = new java.net.URL("http://" + CatalogueServer.PRIMARY_HOST + "/" + script + "?action=" + action
				+ "&data=" + java.net.URLEncoder.encode(data, "UTF-8")).openConnection();
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	private ActivityMotionelf openHall() {
		// setup() runs create, start and resume; the controller is kept in the field so tearDown
		// can take the activity down.
		hall = Robolectric.buildActivity(ActivityMotionelf.class, new Intent(app, ActivityMotionelf.class)).setup();
		return hall.get();
	}

	private static GameDataManager gdm() {
		return GameDataManager.getInstance();
	}

	/**
	 * True if any recorded request reached this host with this action; Objects.equals also matches
	 * a request whose action is null.
	 */
	private boolean requested(String host, String action) {
		for (CatalogueServer.Request r : s.catalogue.requests()) {
			if (r.host.equals(host) && java.util.Objects.equals(action, r.action)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void hallStartListsLandInManagerAndSlots() throws Exception {
		final ActivityMotionelf hall = openHall();
		final SettingsStore slots = hall.settingsStore;
		// the hall's own start: recommended games, then videos, all games and both category lists
		// (the cached or default lists it starts from don't stop it asking); the start image
		assertTrue(waitFor(() -> slots.getConfig(2) != null && slots.getConfig(9) != null && slots.getConfig(6) != null
				&& slots.getConfig(1) != null && slots.getConfig(3) != null && slots.getConfig(8) != null));
		int channel = UserInfo.getInstance().getType();
		JSONObject cat = s.catalogue.catalogue();
		// Checked after the wait, so the user type is 1 once the hall's start has finished.
		assertEquals(1, channel);
		assertEquals("get_re_games", new JSONObject(slots.getConfig(2)).getString("action"));
		assertEquals("get_re_videos", new JSONObject(slots.getConfig(9)).getString("action"));
		assertTrue(slots.getConfig(6), slots.getConfig(6).contains("summer.jpg"));
		assertEquals("get_category_tvgames", new JSONObject(slots.getConfig(8)).getString("action"));
		// The all-games list holds one config per game in the catalogue's games array.
		assertEquals(cat.getJSONArray("games").length(), gdm().getGameConfigs().size());
		PromoInfo banner = (PromoInfo) gdm().getRecommendData().getGames().get(0);
		assertEquals("极速赛车", banner.getTitle());
		assertEquals("101", banner.getTarget());
		// visible categories (one of the catalogue's is INVISIBLE) plus the app's own "latest"
		assertEquals(cat.getJSONArray("categories").length() - 1 + 1, gdm().getCategories().size());
		// The app's own "latest" entry comes last and has id -100.
		assertEquals(-100, ((Category) gdm().getCategories().get(gdm().getCategories().size() - 1)).getId());
		assertEquals(cat.getJSONArray("tv_categories").length(), gdm().getHotCategories().size());
	}

	@Test
	public void hallPagesLoadOnDemand() throws Exception {
		final ActivityMotionelf hall = openHall();
		// The page requests go out only once UserInfo holds a positive type from the hall's start.
		assertTrue(waitFor(() -> UserInfo.getInstance().getType() > 0));
		GameListQuery query = new GameListQuery();
		query.categoryId = 3;
		query.page = 1;
		query.pageSize = 10;
		// All five requests are sent at once and answered in any order; the single wait below
		// needs every result.
		hall.loadFragmentData("get_top_list", null);
		hall.loadFragmentData("get_search_game", "赛车");
		hall.loadFragmentData("get_game_detail", Integer.valueOf(101));
		hall.loadFragmentData("get_collection_list", null);
		hall.loadFragmentData("get_game_list", query);
		assertTrue(waitFor(() -> gdm().getTopLists() != null && gdm().getSearchResults() != null
				&& gdm().getGameDetails().get(101) != null && gdm().getCollectionPage() != null
				&& gdm().gamePagesByCategory.get(3) != null));
		// The first group of top lists has as many games as the catalogue's top_list_size.
		TopListGroup downloads = (TopListGroup) gdm().getTopLists().getLists().get(0);
		assertEquals(s.catalogue.catalogue().getInt("top_list_size"), downloads.getGames().size());
		assertEquals(1, gdm().getSearchResults().getCount());
		GameDetail detail = (GameDetail) gdm().getGameDetails().get(101);
		assertEquals("com.example.speedracer", detail.getPackageName());
		assertEquals(2, detail.getRelatedGames().size());
		assertEquals(2, gdm().getCollectionPage().getCollections().size());
		// Game-list pages are kept per category id, then per page number; page 1 of category 3
		// reports a count of 2.
		assertEquals(2, ((GameListCache) gdm().gamePagesByCategory.get(3)).pages.get(1).getCount());
	}

	@Test
	public void offlineStartReadsCacheSlotsElseDefaults() throws Exception {
		// Both hosts fail, so every request the hall sends gets an error.
		s.catalogue.setHostFailing(CatalogueServer.PRIMARY_HOST, CatalogueServer.FAIL_DOWN);
		s.catalogue.setHostFailing(CatalogueServer.BACKUP_HOST, CatalogueServer.FAIL_DOWN);
		// Slot 3 is filled with a category reply before the hall opens; closing the store lets the
		// hall's own store read what was written.
		SettingsStore store = new SettingsStore(app);
		store.saveConfig(3, "{\"err\":0,\"action\":\"get_category_info\",\"result\":[{\"id\":9,\"name\":\"cached\",\"num\":2,\"listbg\":\"b.jpg\"}]}");
		store.close();
		openHall();
		// the hall asks, and every answer fails
		assertTrue(waitFor(() -> requested(CatalogueServer.PRIMARY_HOST, "post_userinfo") || requested(CatalogueServer.PRIMARY_HOST, "get_re_games")));
		settle();
		// Categories come from the cached slot, while recommended games and hot categories, which
		// have no slot here, fall back to GameJsonResponses.
		assertEquals("cached", ((Category) gdm().getCategories().get(0)).getName());
		JSONArray defaults = new JSONObject(GameJsonResponses.recommendedGamesJson).getJSONObject("result").getJSONArray("games");
		assertEquals(defaults.length(), gdm().getRecommendData().getGames().size());
		assertEquals(defaults.getJSONObject(0).getString("title"), ((PromoInfo) gdm().getRecommendData().getGames().get(0)).getTitle());
		assertEquals(new JSONObject(GameJsonResponses.tvCategoryInfoJson).getJSONArray("result").length(), gdm().getHotCategories().size());
	}

	@Test
	public void probeMovesRequestsToBackupHost() throws Exception {
		// check.php answers err 1: the app's start probe (ApplicationApp.initServices) switches hosts
		s.catalogue.setHostFailing(CatalogueServer.PRIMARY_HOST, CatalogueServer.FAIL_ERR);
		VolleyCore core = VolleyCore.getInstance();
		// Cleared so the wait below sees the probe's own completion and not a flag set earlier.
		core.loaded = false;
		ApplicationApp.getInstance().initServices();
		assertTrue(waitFor(() -> VolleyCore.getInstance().loaded));
		assertEquals(CatalogueServer.BACKUP_HOST, ApiUrls.host);
		// With the host switched, the top-list request goes only to the backup host.
		core.getTopList(1);
		assertTrue(waitFor(() -> gdm().getTopLists() != null));
		assertTrue(requested(CatalogueServer.BACKUP_HOST, "get_top_list"));
		assertFalse(requested(CatalogueServer.PRIMARY_HOST, "get_top_list"));

		// a healthy primary keeps the host; a primary that is down switches again (the hall's re-check)
		for (int mode : new int[] { CatalogueServer.FAIL_NONE, CatalogueServer.FAIL_DOWN }) {
			// Each round starts from the primary host, so a switch in either case shows in
			// ApiUrls.host.
			ApiUrls.host = CatalogueServer.PRIMARY_HOST;
			s.catalogue.setHostFailing(CatalogueServer.PRIMARY_HOST, mode);
			core.loaded = false;
			core.checkServers();
			assertTrue(waitFor(() -> VolleyCore.getInstance().loaded));
			assertEquals(mode == CatalogueServer.FAIL_NONE ? CatalogueServer.PRIMARY_HOST : CatalogueServer.BACKUP_HOST, ApiUrls.host);
		}
	}

	// ------------------------------------------------------------------ parse rules and error paths

	@Test
	public void errReplyAndUnknownActionKeepTheLists() throws Exception {
		// A good reply comes first, so there is a non-empty list for the bad replies to leave
		// alone.
		assertTrue(gdm().handleResponse(GameJsonResponses.categoryInfoJson, true));
		int before = gdm().getCategories().size();
		// A nonzero err, an unknown action and text that is not JSON each return false.
		assertFalse(gdm().handleResponse("{\"err\":2,\"action\":\"get_category_info\",\"result\":[]}", true));
		assertFalse(gdm().handleResponse("{\"err\":0,\"action\":\"no_such_action\"}", true));
		assertFalse(gdm().handleResponse("not json", true));
		assertEquals(before, gdm().getCategories().size());
	}

	@Test
	public void missingKeyFailsTheWholeReply() throws Exception {
		assertTrue(gdm().handleResponse(GameJsonResponses.recommendedGamesJson, true));
		// Kept by reference: assertSame below shows that a failed parse does not replace the data,
		// not even with a partial copy.
		Object kept = gdm().getRecommendData();
		JSONObject re = new JSONObject(GameJsonResponses.recommendedGamesJson);
		// Only the second game loses "value", yet the whole reply is rejected.
		re.getJSONObject("result").getJSONArray("games").getJSONObject(1).remove("value");
		assertFalse(gdm().handleResponse(re.toString(), true));
		assertSame(kept, gdm().getRecommendData());

		// a top list shorter than its count fails both lists
		String list = new JSONObject().put("list_title", "t").put("count", 2)
				.put("list", new JSONArray().put(new JSONObject().put("id", 1).put("icon", "i").put("title", "a"))).toString();
		assertFalse(gdm().handleResponse(new JSONObject().put("err", 0).put("action", "get_top_list")
				.put("top_list_1", list).put("top_list_2", list).toString(), true));
		// setUp cleared the manager, so null means neither list was stored.
		assertNull(gdm().getTopLists());

		// a game detail needs "relid", but null there means no related games
		JSONObject detail = new JSONObject(reply("apiv3_1.php", "get_game_detail", "{\"id\":101}"));
		// The detail's result is itself a JSON string, so it is parsed, changed and written back
		// as a string.
		JSONObject inner = new JSONObject(detail.getString("result"));
		inner.remove("relid");
		assertFalse(gdm().handleResponse(detail.put("result", inner.toString()).toString(), true));
		assertNull(gdm().getGameDetails().get(101));
		// Putting JSON null back under "relid" makes the reply parse, with an empty related-games
		// list.
		assertTrue(gdm().handleResponse(detail.put("result", inner.put("relid", JSONObject.NULL).toString()).toString(), true));
		assertEquals(0, ((GameDetail) gdm().getGameDetails().get(101)).getRelatedGames().size());
	}

	@Test
	public void pagesAreKeptPerCategoryFirstWriteWins() throws Exception {
		VolleyCore core = VolleyCore.getInstance();
		// No hall is opened in this test, so the request queue has to be set up before getGameList
		// is called.
		core.initQueue(app);
		// catid 1 with listtype 2 is the "latest" list, kept under -100; page 3 is past the end
		for (int page = 1; page <= 3; page++) {
			core.getGameList(1, 1, 0, 2, page, 4);
		}
		// Pages are copied out inside the condition so they can be checked after the wait.
		final java.util.Map<Integer, GameList> pages = new java.util.HashMap<Integer, GameList>();
		assertTrue(waitFor(() -> {
			GameListCache c = (GameListCache) gdm().gamePagesByCategory.get(-100);
			if (c != null) {
				pages.putAll(c.pages);
			}
			return pages.size() == 3;
		}));
		int total = s.catalogue.catalogue().getJSONArray("games").length();
		assertEquals(4, pages.get(1).getGames().size());
		// For example, with 6 games and a page size of 4, page 1 holds 4 games, page 2 holds 2 and
		// page 3 holds none.
		assertEquals(total - 4, pages.get(2).getGames().size());
		assertEquals(0, pages.get(3).getGames().size());
		// A page past the end is still stored, and it reports the full total as its count.
		assertEquals(total, pages.get(3).getCount());
		// a second reply for a page already held is dropped
		GameList first = pages.get(1);
		// The page size of 2 differs from the stored page's size; handleResponse still returns
		// true, but page 1 keeps its first object.
		assertTrue(gdm().handleResponse(reply("apiv3_1.php", "get_game_list", "{\"catid\":1,\"listtype\":2,\"page\":1,\"pagesize\":2}"), true));
		assertSame(first, ((GameListCache) gdm().gamePagesByCategory.get(-100)).pages.get(1));
	}
}
