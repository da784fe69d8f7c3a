/*
 * Checks the overlay service's start for one game, started as in FwBase: with a local cfg it reads
 * the entries and shows the float ball; with none, and the package listed under AllGamePkg, it
 * asks the catalogue with get_game_cfg, stores the file under filesDir/cfg and then shows the
 * ball.
 */
package com.game.motionelf.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.game.motionelf.stub.CatalogueServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest extends FwBase {
	static final String PKG = "com.example.speedracer";

	@Test
	public void localConfigIsReadAndBallShows() throws Exception {
		writeCfg(PKG + ".x9.cfg", "230,1", "4,0.8500,0.7000,1,0", "242,0.1500,0.7000,0.1500,0,0,0,0");
		start(0, "pkg", PKG, "x9", 1, "pid", "7", "startFrom", 0);
		assertNotNull(fw.floatBall);
		assertEquals(2, fw.keyList.entries.size());
		// The cfg's 230,1 line sets controlMode to 1.
		assertEquals(1, FloatingMessages.controlMode);
	}

	@Test
	public void missingConfigIsFetchedFromCatalogue() throws Exception {
		// The package is listed under AllGamePkg, which the service checks before asking the
		// catalogue.
		app.getSharedPreferences("GameList", Context.MODE_PRIVATE).edit()
				.putString("AllGamePkg", "{\"err\":0,\"action\":\"get_all_pkgnames\",\"games\":\"[\\\"" + PKG + "\\\"]\"}").commit();
		start(0, "pkg", PKG, "x9", 1, "pid", "7");
		assertTrue(waitFor(() -> fw.floatBall != null));
		// The download is stored in the app's internal cfg folder, which the reader also searches.
		assertTrue(new File(app.getFilesDir(), "cfg/" + PKG + ".x9.cfg").exists());
		assertEquals(4, fw.keyList.entries.size());
		boolean asked = false;
		for (CatalogueServer.Request r : s.catalogue.requests()) {
			asked |= "get_game_cfg".equals(r.action) && PKG.equals(r.data.optString("pkgname"));
		}
		assertTrue(asked);
	}
}
