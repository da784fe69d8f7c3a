package com.game.motionelf.fragment;

import static org.junit.Assert.assertTrue;

import com.game.motionelf.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The top charts (fragments[3]), opened from the promotion tab's charts entry. */
@RunWith(RobolectricTestRunner.class)
public class GameTopTest extends HallPage {
	@Test
	public void chartsEntryShowsBothListsAndAnEntryOpensItsDetail() throws Exception {
		waitForCatalogue();
		clickTile(page(0), "排行榜");
		// get_top_list: by downloads 王者荣耀 103 leads, by starts too; titles carry the server's line breaks
		assertTrue(waitFor(() -> shown(3) && texts(page(3)).containsAll(Arrays.asList("下载\n排行", "启动\n排行", "王者荣耀", "极速赛车"))));
		assertTrue(!asked("get_top_list").isEmpty());

		clickTile(page(3).findViewById(R.id.gv_top), "极速赛车");
		assertTrue(waitFor(() -> shown(2) && texts(page(2)).contains("赛道竞速，手柄操控。")));
	}
}
