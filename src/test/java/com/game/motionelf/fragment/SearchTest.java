/*
 * Tests the search page in fragments[6], which the main page's search button opens. openSearch
 * waits until the hot-search quick picks are shown. The tests then run a padded keyword search,
 * open a hot pick, and try a blank keyword. Each result is checked against the requests the
 * catalogue recorded and against the page's visible texts.
 */
package com.game.motionelf.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;

import com.game.motionelf.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search page (fragments[6]), opened by the main page's search button. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends HallPage {
	private void openSearch() throws Exception {
		waitForCatalogue();
		page(0).findViewById(R.id.btn_main_search).performClick();
		// get_hot_search's games show as quick picks
		assertTrue(waitFor(() -> shown(6) && texts(page(6).findViewById(R.id.layout_hot)).equals(Arrays.asList("王者荣耀", "极速赛车", "星际射手"))));
	}

	@Test
	public void aKeywordShowsTheMatchingGames() throws Exception {
		openSearch();
		((EditText) page(6).findViewById(R.id.et_keyword)).setText(" 赛车 ");
		page(6).findViewById(R.id.btn_search).performClick();
		assertTrue(waitFor(() -> texts(page(6).findViewById(R.id.gv_games)).equals(Arrays.asList("极速赛车"))));
		assertEquals("赛车", asked("get_search_game").get(0).data.getString("key"));

		clickEntry((GridView) page(6).findViewById(R.id.gv_games), "极速赛车");
		assertTrue(waitFor(() -> shown(2) && texts(page(2)).contains("赛道竞速，手柄操控。")));
	}

	@Test
	public void aHotGameOpensItsDetail() throws Exception {
		openSearch();
		// The hot pick's own text view is clicked here. clickTile would click its parent instead.
		find(page(6).findViewById(R.id.layout_hot), "星际射手").performClick();
		assertTrue(waitFor(() -> shown(2) && texts(page(2)).contains("太空射击。")));
	}

	@Test
	public void anEmptyKeywordAsksNothing() throws Exception {
		openSearch();
		String before = ((android.widget.TextView) page(6).findViewById(R.id.tv_result)).getText().toString();
		((EditText) page(6).findViewById(R.id.et_keyword)).setText("   ");
		page(6).findViewById(R.id.btn_search).performClick();
		// settle gives a request half a second to be made and answered. The checks after it show
		// that no request was sent, the result text did not change, and the page stayed open.
		settle();
		assertTrue(asked("get_search_game").isEmpty());
		assertEquals(before, ((android.widget.TextView) page(6).findViewById(R.id.tv_result)).getText().toString());
		assertTrue(shown(6));
	}
}
