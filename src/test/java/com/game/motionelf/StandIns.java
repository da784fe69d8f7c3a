package com.game.motionelf;

import com.android.motionelf.stub.KeyMappingDaemon;
import com.game.motionelf.stub.CatalogueServer;

/**
 * Starts the stand-ins of stubs/server on 127.0.0.1 and points the app at them: the catalogue server becomes
 * the JVM's plain-HTTP proxy (so the code's fixed hosts reach it) and the daemon's port is handed over through
 * the motionelf.daemon.port setting.
 */
public class StandIns {
	public final CatalogueServer catalogue = new CatalogueServer();
	public KeyMappingDaemon daemon;

	public static StandIns start() throws Exception {
		StandIns s = new StandIns();
		s.catalogue.start(0);
		s.catalogue.useAsProxy();
		s.daemon = new KeyMappingDaemon(0);
		System.setProperty("motionelf.daemon.port", String.valueOf(s.daemon.getPort()));
		return s;
	}

	public void stop() throws Exception {
		catalogue.stop();
		daemon.close();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("motionelf.daemon.port");
	}
}
