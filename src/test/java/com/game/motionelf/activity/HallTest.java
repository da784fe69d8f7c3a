package com.game.motionelf.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.game.motionelf.R;
import com.game.motionelf.cache.GameDataManager;
import com.game.motionelf.fragment.FragmentGameDetail;
import com.game.motionelf.fragment.FragmentGameManager;
import com.game.motionelf.stub.CatalogueServer;
import com.mobile.activity.mobile_activity_device_manager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Opening the hall from ActivityStart's intent, and the launch extras. */
@RunWith(RobolectricTestRunner.class)
public class HallTest {
	private Hall hall;

	@Before
	public void setUp() throws Exception {
		hall = new Hall();
	}

	@After
	public void tearDown() throws Exception {
		hall.close();
	}

	/**
	 * Appends the text of v and of every TextView below it, depth first in child order, so a
	 * banner title nested at any depth is found.
	 */
	static void texts(View v, List<String> out) {
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	@Test
	public void opensOnPromotionTabWithCatalogueListsAndPadStatus() throws Exception {
		final ActivityMotionelf hallActivity = hall.openFromStart();
		View promotion = hallActivity.findViewById(R.id.btn_main_page_promotion);
		assertTrue(hallActivity.findViewById(R.id.btn_main_page_my).isShown());
		assertTrue(promotion.isShown());
		assertTrue(hallActivity.findViewById(R.id.btn_main_page_manager).isShown());
		assertTrue(promotion.isActivated());
		// Page 1 is the promotion page, between My games at 0 and Manager at 2, matching the
		// button order above.
		assertEquals(1, ((ViewPager) hallActivity.findViewById(R.id.vp_main_page)).getCurrentItem());
		// the promotion banners come from the catalogue's get_re_games
		JSONArray banners = hall.standIns.catalogue.catalogue().getJSONObject("recommend").getJSONArray("banners");
		final String first = banners.getJSONObject(0).getString("title");
		final ViewGroup bannerRow = (ViewGroup) hallActivity.findViewById(R.id.layout_promotion_banner);
		// The banners load asynchronously, so the test waits for the first banner title to show
		// anywhere in the row, then checks there is one child per banner.
		assertTrue(Hall.waitFor(() -> {
			List<String> t = new ArrayList<>();
			texts(bannerRow, t);
			return t.contains(first);
		}));
		assertEquals(banners.length(), bannerRow.getChildCount());

		final TextView status = (TextView) hallActivity.findViewById(R.id.tv_main_keymapping_gamepad);
		// A connected pad state should read as connected; the all-unset state (-1, -1, false)
		// reads as mapping off.
		hall.padState(0x6B32, 1, true);
		assertTrue(Hall.waitFor(() -> "手柄已连接".equals(status.getText().toString())));
		hall.padState(-1, -1, false);
		assertTrue(Hall.waitFor(() -> "映射未开启".equals(status.getText().toString())));
	}

	@Test
	public void gameIdExtraOpensTheGameDetail() throws Exception {
		// Game id 101 makes the hall switch to fragment 2, the detail page, and ask the catalogue
		// for get_game_detail with that id.
		ActivityMotionelf hallActivity = hall.open(101, null, null);
		assertTrue(Hall.waitFor(() -> hallActivity.currentFragmentId == 2));
		assertTrue(ActivityMotionelf.fragments[2] instanceof FragmentGameDetail);
		assertTrue(ActivityMotionelf.fragments[2].isVisible());
		assertFalse(ActivityMotionelf.fragments[0].isVisible());
		assertTrue(hallActivity.findViewById(R.id.rootFragmentView).isShown());
		assertTrue(Hall.waitFor(() -> hall.standIns.catalogue.requests().stream()
				.anyMatch(r -> "get_game_detail".equals(r.action) && r.data.toString().contains("101"))));
	}

	@Test
	public void aFailedUserInfoAnswerIsAskedAgainAndTheCatalogueLoads() throws Exception {
		final AtomicInteger asked = new AtomicInteger();
		final JSONObject catalogue = hall.standIns.catalogue.catalogue();
		hall.standIns.catalogue.addAction("post_userinfo", r -> CatalogueServer.Reply.json(new JSONObject()
				.put("err", asked.incrementAndGet() == 1 ? 1 : 0).put("action", r.action).put("result", new JSONObject()
						.put("channel", catalogue.getInt("channel")).put("updatetime", catalogue.getString("updatetime")))));
		hall.open();
		assertTrue(Hall.waitFor(() -> GameDataManager.getInstance().getTvGames().size() == 6));
		assertEquals(2, asked.get());
	}

	@Test
	public void managerActionOpensTheManagerTab() throws Exception {
		// The manager action moves the pager to page 2 while fragment 0, the main page, stays
		// current.
		ActivityMotionelf hallActivity = hall.open(-1, null, "manager");
		ViewPager pager = (ViewPager) hallActivity.findViewById(R.id.vp_main_page);
		assertTrue(Hall.waitFor(() -> pager.getCurrentItem() == 2));
		assertEquals(0, hallActivity.currentFragmentId);
	}

	@Test
	public void activeDriverActionOpensTheDeviceManager() throws Exception {
		ActivityMotionelf hallActivity = hall.open(-1, null, "active_driver");
		// active_driver hides the promotion layout and, after about a second, starts the device
		// manager with the same action passed on.
		assertFalse(hallActivity.findViewById(R.id.layout_promotion).isShown());
		Hall.idle(1000);
		Intent next = hall.started(mobile_activity_device_manager.class);
		assertEquals("active_driver", next.getStringExtra("action"));
	}

	@Test
	public void olderKeymappingVersionAsksToRestartTheService() throws Exception {
		ActivityMotionelf hallActivity = hall.open();
		hallActivity.findViewById(R.id.btn_skip_t).performClick();
		com.android.motionelf.AppConfig.needVersionCheck = true; // as in a fresh process
		// The latest popup is saved so the wait below can tell a newly shown popup from an earlier
		// one.
		PopupWindow before = shadowOf(hall.app).getLatestPopupWindow();
		hall.padState(0x6B31, 1, true); // 6.11.3.1
		assertTrue(Hall.waitFor(() -> shadowOf(hall.app).getLatestPopupWindow() != before));
		PopupWindow ask = shadowOf(hall.app).getLatestPopupWindow();
		assertTrue(ask.isShowing());
		// Confirming closes the prompt, sends a reset_server broadcast and finishes the hall after
		// the 1100 ms idle.
		ask.getContentView().findViewById(R.id.btn_ok).performClick();
		Hall.idle(0);
		assertFalse(ask.isShowing());
		boolean reset = false;
		// Any broadcast sent so far counts; with |= one reset_server match is enough.
		for (Intent b : shadowOf(hall.app).getBroadcastIntents()) {
			reset |= "reset_server".equals(b.getStringExtra("action"));
		}
		assertTrue(reset);
		Hall.idle(1100);
		assertTrue(hallActivity.isFinishing());
	}
}
