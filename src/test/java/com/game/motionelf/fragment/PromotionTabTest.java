package com.game.motionelf.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.game.motionelf.activity.manager.ActivitySmobaEvaluation;
import com.game.motionelf.activity.manager.ActivityX5WebView;
import com.game.motionelf.stub.CatalogueServer;
import com.tormeren.home.activity.HomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hall's promotion tab (AppListFragment): recommended items from get_re_games, each opening by its type. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTabTest extends HallPage {
	/** The catalogue's banners hold types 0, 2 and 3 only; this answer adds the news (1, 4) and evaluation (5) types. */
	private static final String BANNERS = "[{type:0,title:'赛车详情',value:'101'},{type:2,title:'竞速合集',value:'1'},"
			+ "{type:3,title:'活动页面',value:'http://www.gameportal.example/event.html'},{type:1,subtype:1,title:'资讯首页',value:''},"
			+ "{type:4,title:'资讯详情',value:'7'},{type:5,title:'王者测评',value:''}]";

	@Override
	void beforeHall() {
		standIns.catalogue.addAction("get_re_games", r -> CatalogueServer.Reply.json(new JSONObject(
				"{err:0,action:'get_re_games',result:{image_top:'',image_collection:'',videos:[],games:" + BANNERS.replace("}", ",pic:'',sign:''}")
						+ ",more:[{category_type:0,category_id:3,category_name:'跑酷竞速',category_pic:'',game:[{id:105,icon:'',title:'星际射手'}]}]}}")));
	}

	@Test
	public void recommendedItemsShowAndOpenByTheirType() throws Exception {
		assertTrue(waitFor(() -> texts(page(0)).containsAll(java.util.Arrays.asList("赛车详情", "资讯详情", "王者测评", "跑酷竞速", "星际射手"))));
		forgetStarted();

		clickTile(page(0), "赛车详情");
		assertTrue(waitFor(() -> shown(2) && texts(page(2)).contains("赛道竞速，手柄操控。")));

		clickTile(page(0), "竞速合集");
		assertTrue(waitFor(() -> shown(7) && texts(page(7)).contains("速度与激情")));

		clickTile(page(0), "活动页面");
		Intent web = nextStarted();
		assertEquals(ActivityX5WebView.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.gameportal.example/event.html", web.getStringExtra("path"));

		clickTile(page(0), "资讯首页");
		assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());

		clickTile(page(0), "资讯详情");
		Intent news = nextStarted();
		assertEquals(HomeActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("detail", news.getStringExtra("action"));
		assertEquals(7, news.getIntExtra("infoId", -1));

		clickTile(page(0), "王者测评");
		assertEquals(ActivitySmobaEvaluation.class.getName(), nextStarted().getComponent().getClassName());

		clickTile(page(0), "星际射手");
		assertTrue(waitFor(() -> shown(2) && texts(page(2)).contains("太空射击。")));
	}
}
