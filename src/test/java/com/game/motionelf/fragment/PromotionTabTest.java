/*
 * Tests the promotion tab of the hall opened by HallPage, by clicking each recommended item and
 * checking where it leads. Some items switch the hall to one of its own pages (fragments[2] for a
 * game detail, fragments[7] for a collection), and others start an activity whose intent and
 * extras are read back through nextStarted.
 */
package com.game.motionelf.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.game.motionelf.R;
import com.game.motionelf.activity.manager.ActivitySmobaEvaluation;
import com.game.motionelf.activity.manager.ActivityX5WebView;
import com.game.motionelf.cloudvideo.Video_DouYu_Activity;
import com.tormeren.home.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hall's promotion tab (AppListFragment): the catalogue's banners (one of each type 0 to 6) and groups from get_re_games, each opening by its type. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTabTest extends HallPage {
	@Test
	public void recommendedItemsShowAndOpenByTheirType() throws Exception {
		// The four texts come from banners and from groups, so the wait ends only once both parts
		// of the tab have been filled.
		assertTrue(waitFor(() -> texts(page(0)).containsAll(java.util.Arrays.asList("极速赛车", "赛车直播", "最新上架", "星际射手"))));
		View banners = page(0).findViewById(R.id.layout_promotion_banner);
		// Clears any activities started while the hall opened, so each nextStarted call below
		// returns the intent started by the click just before it.
		forgetStarted();

		clickTile(banners, "极速赛车");
		assertTrue(waitFor(() -> shown(2) && texts(page(2)).contains("赛道竞速，手柄操控。")));

		clickTile(banners, "竞速合集");
		assertTrue(waitFor(() -> shown(7) && texts(page(7)).contains("速度与激情")));

		clickTile(banners, "活动页面");
		Intent web = nextStarted();
		assertEquals(ActivityX5WebView.class.getName(), web.getComponent().getClassName());
		// The web banner's address reaches the web view activity in the "path" extra.
		assertEquals("http://www.gameportal.example/event.html", web.getStringExtra("path"));

		clickTile(banners, "资讯首页");
		assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());

		clickTile(banners, "手柄固件更新说明");
		Intent news = nextStarted();
		assertEquals(HomeActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("detail", news.getStringExtra("action"));
		// The news item opens HomeActivity with action "detail" and the item id 205. The default
		// of -1 makes a missing extra fail the check.
		assertEquals(205, news.getIntExtra("infoId", -1));

		clickTile(banners, "王者测评");
		assertEquals(ActivitySmobaEvaluation.class.getName(), nextStarted().getComponent().getClassName());

		clickTile(banners, "赛车直播");
		Intent video = nextStarted();
		assertEquals(Video_DouYu_Activity.class.getName(), video.getComponent().getClassName());
		assertEquals("http://www.gameportal.example/live/101.html", video.getStringExtra("url"));

		// This game is searched for on the whole tab rather than in the banner layout, so the
		// group entry is the one clicked.
		clickTile(page(0), "星际射手");
		assertTrue(waitFor(() -> shown(2) && texts(page(2)).contains("太空射击。")));
	}
}
