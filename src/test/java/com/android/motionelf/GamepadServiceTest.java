/*
 * Each test starts FloatingWindow through ServiceTestBase, drives it with broadcast requests and
 * game switches, and then polls the KeyMappingDaemon's counters and the static DeviceState until
 * the service's effect shows. Setting DeviceState.x9 to true marks a pad as connected without
 * Bluetooth. A cfg file must be written before the switch that loads it. x9 must be true before a
 * switch for any config packets to reach the daemon.
 */
package com.android.motionelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import com.android.motionelf.stub.KeyMappingDaemon;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamepadServiceTest extends ServiceTestBase {
	@Test
	public void startKeyMappingLinksTheDaemonAndAnnouncesIt() {
		startService();
		// The test waits for both the broadcast and a heartbeat so that the daemon link is live
		// before the extras are read.
		waitFor(() -> sent(SERVICE_EVENT, "all") != null && s.daemon.heartbeats > 0);
		Intent all = sent(SERVICE_EVENT, "all");
		assertEquals(KeyMappingDaemon.DRIVER_VERSION, all.getIntExtra("driver", 0));
		// The defaults 0 here and true below make a missing extra fail these checks.
		assertEquals(-1, all.getIntExtra("x9", 0));
		assertFalse(all.getBooleanExtra("connect", true));
		assertEquals("", all.getStringExtra("name"));
		Notification notification = shadowOf(service).getLastForegroundNotification();
		assertNotNull(notification);
		assertTrue(notification.tickerText.toString().contains("手柄未连接"));
	}

	@Test
	public void gameSwitchLoadsTheGamesConfig() throws Exception {
		// The file has one tap line (code 0) and one 240 stick line, which arrive as the packets
		// "tap" and "stick-left".
		writeCfg("com.demo.racer", "0,0.5,0.25,1,1", "240,0.25,0.75,0.125,0,0,0,0");
		startService();
		DeviceState.x9 = true; // a pad is connected
		switchTo("com.demo.racer");
		// The switch clears the daemon once, sends the two packets and enables mapping.
		waitFor(() -> s.daemon.enabled && s.daemon.configPackets.size() == 2);
		assertEquals(1, s.daemon.clearCount);
		assertEquals(Arrays.asList("tap", "stick-left"), s.daemon.packetKinds());
		// A package with no cfg clears again, so the count goes to 2, and mapping is disabled with
		// no packets.
		switchTo("com.demo.other");
		waitFor(() -> !s.daemon.enabled);
		assertEquals(2, s.daemon.clearCount);
		assertTrue(s.daemon.configPackets.isEmpty());
	}

	@Test
	public void mappingStaysOffWithoutPadWithBrokenConfigAndInTheAppItself() throws Exception {
		writeCfg("com.demo.racer", "0,0.5,0.25,1,1");
		// A repeat key with count 0 cannot be encoded (100/count): the whole load fails.
		writeCfg("com.demo.broken", "0,0.5,0.25,1,1", "1,0.5,0.5,2,0");
		startService();
		switchTo("com.demo.racer");
		// Without a pad the switch still clears once but sends no packets.
		waitFor(() -> s.daemon.clearCount == 1);
		assertTrue(s.daemon.configPackets.isEmpty());
		DeviceState.x9 = true;
		switchTo("com.demo.broken");
		// The broken file takes the count from 1 to 3, sends nothing and leaves mapping disabled.
		waitFor(() -> s.daemon.clearCount == 3);
		assertTrue(s.daemon.configPackets.isEmpty());
		assertFalse(s.daemon.enabled);
		switchTo("com.demo.racer");
		waitFor(() -> s.daemon.enabled);
		// Switching to the app's own package turns off mapping that the racer config had enabled.
		switchTo(app.getPackageName());
		waitFor(() -> !s.daemon.enabled);
		assertTrue(s.daemon.configPackets.isEmpty());
	}

	@Test
	public void resetServerReinstallsAndRelinksAndStopServiceStops() {
		File binary = new File(app.getFilesDir(), "motionelf_server_50");
		startService();
		assertFalse(binary.exists());
		request("reset_server");
		// exits 1 with connections 2 means the daemon was dropped once and linked again, with a
		// positive driver restored.
		waitFor(() -> s.daemon.exits == 1 && s.daemon.connections == 2 && DeviceState.driver > 0);
		assertTrue(binary.exists());
		assertNotNull(service.keyMapping);
		// Stopping ends the daemon a second time, clears keyMapping, stops the service and
		// broadcasts stop_testing.
		request("stop_service");
		waitFor(() -> s.daemon.exits == 2);
		assertNull(service.keyMapping);
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertNotNull(sent("keymapping_test_event", "stop_testing"));
	}

	@Test
	public void silentDaemonIsReportedKilled() throws Exception {
		startService();
		// The service sees driver -1 right away, but keymapping_killed is only sent after 7 s of
		// looper time.
		s.daemon.close();
		waitFor(() -> DeviceState.driver == -1);
		assertNull(sent(SERVICE_EVENT, "keymapping_killed"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertNotNull(sent(SERVICE_EVENT, "keymapping_killed"));
		request("check_mi_another_model");
		assertEquals(1, sent(SERVICE_EVENT, "answer_mi_another_model").getIntExtra("extra", 0));
	}
}
