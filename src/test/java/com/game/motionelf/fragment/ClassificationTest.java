/*
 * Tests the classification page reached from the promotion page's category tile, against a
 * get_game_list answer that pages a fixed list of ten games. Each test waits for the catalogue,
 * clicks through to fragment 5 and checks its texts. The requests returned by asked show which
 * category and page were requested.
 */
package com.game.motionelf.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.game.motionelf.R;
import com.game.motionelf.stub.CatalogueServer;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The classification page (fragments[5]), opened from the promotion tab's category entry. */
@RunWith(RobolectricTestRunner.class)
public class ClassificationTest extends HallPage {
	/** The catalogue holds 6 games, under one page of 8: this answer gives every category 10 games, "<catid>号游戏<n>" ("新…" in list type 2, the latest). */
	@Override
	void beforeHall() {
		// Pages hold 8 games: page 1 gives n = 1 to 8 and page 2 gives n = 9 to min(16, 10) = 10,
		// so the page indicator reads 1/2 and then 2/2.
		standIns.catalogue.addAction("get_game_list", r -> {
			int catid = r.data.getInt("catid");
			int page = r.data.getInt("page");
			int listtype = r.data.optInt("listtype", 1);
			JSONArray games = new JSONArray();
			for (int n = (page - 1) * 8 + 1; n <= Math.min(page * 8, 10); n++) {
				games.put(new JSONObject().put("id", 300 + n).put("title", (listtype == 2 ? "新" : "") + catid + "号游戏" + n).put("desc", "").put("dtiem", 0)
						.put("handway", 1).put("star", 3).put("thumb", "").put("apk_other_size", "10").put("bigpic", "").put("updatetime", ""));
			}
			// count is 10 for every page, and the game entries for the requested page are
			// serialized into the result string.
			JSONObject result = new JSONObject().put("count", 10).put("catid", catid).put("page", page).put("listtype", listtype).put("games", games);
			return CatalogueServer.Reply.json(new JSONObject().put("err", 0).put("action", r.action).put("result", result.toString()));
		});
	}

	@Test
	public void categoriesShowAndOneOpensItsGamesPageByPage() throws Exception {
		waitForCatalogue();
		clickTile(page(0), "游戏分类");
		assertTrue(waitFor(() -> shown(5) && texts(page(5)).containsAll(Arrays.asList("跑酷竞速", "动作冒险", "体育格斗", "1号游戏8"))));

		find(page(5).findViewById(R.id.layout_categories), "跑酷竞速").performClick();
		// In this catalogue, picking 跑酷竞速 sends catid 3, as the last recorded request shows.
		assertTrue(waitFor(() -> texts(page(5)).containsAll(Arrays.asList("3号游戏1", "3号游戏8", "1/2"))));
		assertEquals(3, asked("get_game_list").get(asked("get_game_list").size() - 1).data.getInt("catid"));

		page(5).findViewById(R.id.btn_next_page).performClick();
		assertTrue(waitFor(() -> texts(page(5)).containsAll(Arrays.asList("3号游戏9", "3号游戏10", "2/2"))));
		assertEquals(2, asked("get_game_list").get(asked("get_game_list").size() - 1).data.getInt("page"));
		// Page 2 replaces the games of page 1 instead of adding to them.
		assertTrue(!texts(page(5)).contains("3号游戏1"));

		// a game of the list opens its detail
		clickEntry((GridView) page(5).findViewById(R.id.gv_games), "3号游戏9");
		assertTrue(waitFor(() -> shown(2) && !asked("get_game_detail").isEmpty()));
		// Ids are 300 + n, so game 9 opens the detail for id 309.
		assertEquals(309, asked("get_game_detail").get(0).data.getInt("id"));
	}

	@Test
	public void latestCategoryShowsItsPage() throws Exception {
		waitForCatalogue();
		clickTile(page(0), "游戏分类");
		assertTrue(waitFor(() -> shown(5) && texts(page(5)).contains("最新游戏")));
		find(page(5).findViewById(R.id.layout_categories), "最新游戏").performClick();
		// The latest entry asks with list type 2 and catid 1, so its titles start with 新.
		assertTrue(waitFor(() -> texts(page(5)).containsAll(Arrays.asList("新1号游戏1", "新1号游戏8", "1/2"))));
	}
}
