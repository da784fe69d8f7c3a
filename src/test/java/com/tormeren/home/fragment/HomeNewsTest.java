/*
 * Checks HomeActivity's news tabs against the catalogue server: the new tab's first page, banner
 * and second page, each other tab's list of its own type, and the detail action that opens an
 * article. Every activity built through home() is kept in opened so tearDown can take it through
 * pause, stop and destroy before stopping the servers. waitFor is package-private and static
 * because HomeMyTest reuses it.
 */
package com.tormeren.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.game.motionelf.R;
import com.game.motionelf.StandIns;
import com.game.motionelf.stub.CatalogueServer;
import com.tormeren.home.activity.HomeActivity;
import com.tormeren.home.activity.InfoDetailActivity;
import com.tormeren.home.entity.InfoEntity;
import com.tormeren.home.view.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeNewsTest {
	private StandIns standIns;
	/**
	 * Holds every controller home() creates, so none outlives its test.
	 */
	private List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.start();
	}

	@After
	public void tearDown() throws Exception {
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy(); // stops the banner thread
		}
		standIns.stop();
	}

	/**
	 * Same as HomeFormsTest's version but with 500 rounds, so it waits about ten seconds before
	 * returning the last result of done.
	 */
	static boolean waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return done.call();
	}

	private HomeActivity home(Intent intent) {
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, intent).setup();
		opened.add(c);
		return c.get();
	}

	private static List<String> titles(XListView list) {
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// A null adapter gives an empty list, and items that are not InfoEntity, such as entries
		// of the wrapping header adapter, are skipped, so only articles are counted.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof InfoEntity) {
				titles.add(((InfoEntity) adapter.getItem(i)).getTitle());
			}
		}
		return titles;
	}

	/**
	 * A null type or pn matches any value; for example, requested("getInfoData", "4", "2") needs
	 * page 2 of type 4, while nulls for both would match any page of any type.
	 */
	private boolean requested(String action, String type, String pn) {
		for (CatalogueServer.Request r : standIns.catalogue.requests()) {
			if (action.equals(r.form.get("action")) && (type == null || type.equals(r.form.get("type")))
					&& (pn == null || pn.equals(r.form.get("pn")))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void newTabListsAdvancesItsBannerPagesOnAndOpensAnItem() throws Exception {
		HomeActivity home = home(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
		final XListView list = (XListView) home.findViewById(R.id.info_new_list);
		assertTrue(waitFor(() -> titles(list).size() == 3));
		assertEquals("[手柄固件更新说明, 王者荣耀新赛季上线, 游戏大厅新增分类]", titles(list).toString());
		final TextView bannerTitle = (TextView) home.findViewById(R.id.tv_image_desc);
		assertTrue(waitFor(() -> "活动页面".equals(bannerTitle.getText().toString())));

		list.startLoadMore(); // what the footer and the scroll to the end do
		// Loading more must ask for page 2 of type 4, and its two titles are appended after the
		// first three.
		assertTrue(waitFor(() -> requested("getInfoData", "4", "2")));
		assertTrue(waitFor(() -> titles(list).size() == 5));
		assertEquals("[手柄固件更新说明, 王者荣耀新赛季上线, 游戏大厅新增分类, 手柄连接常见问题, 穿越火线新地图]", titles(list).toString());

		int headers = ((HeaderViewListAdapter) list.getAdapter()).getHeadersCount();
		// Adapter positions count the list headers first, so headers + 1 is the second article;
		// the row is built apart from the list, so its own click listener must start
		// InfoDetailActivity.
		View row = list.getAdapter().getView(headers + 1, null, list);
		row.performClick();
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(InfoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("206", detail.getStringExtra("infoId"));
	}

	@Test
	public void otherTabsListTheirOwnType() throws Exception {
		HomeActivity home = home(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
		int[][] tabs = { { R.id.activity_ll, R.id.info_activity_list }, { R.id.strategy_ll, R.id.info_strategy_list },
				{ R.id.entertainment_ll, R.id.info_entertainment_list } };
		String[] expected = { "[夏季赛车活动开启]", "[王者荣耀手柄键位推荐, 穿越火线手柄瞄准技巧, 王者荣耀补刀教学]", "[球球大作战趣味对局]" };
		for (int i = 0; i < tabs.length; i++) {
			home.findViewById(tabs[i][0]).performClick();
			// Idling lets the tab switch run before its list is looked up and polled.
			shadowOf(Looper.getMainLooper()).idle();
			final XListView list = (XListView) home.findViewById(tabs[i][1]);
			assertTrue(waitFor(() -> titles(list).size() > 0));
			assertEquals(expected[i], titles(list).toString());
		}
	}

	@Test
	public void promotionDetailOpensTheArticle() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
				.putExtra("action", "detail").putExtra("infoId", 201).putExtra("title", "夏季赛车活动开启");
		HomeActivity home = home(intent);
		// The detail action starts InfoDetailActivity during setup with no tap, and the int infoId
		// 201 must arrive as the String "201".
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals("201", detail.getStringExtra("infoId"));

		InfoDetailActivity page = Robolectric.buildActivity(InfoDetailActivity.class, detail).setup().get();
		final TextView digest = (TextView) page.findViewById(R.id.detail_digest);
		// Polled because the digest is filled only after setup returns.
		assertTrue(waitFor(() -> "六月赛车活动，完成比赛领奖励。".equals(digest.getText().toString())));
	}
}
