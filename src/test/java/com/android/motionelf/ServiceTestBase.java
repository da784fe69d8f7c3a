package com.android.motionelf;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.motionelf.stub.KeyMappingDaemon;
import com.game.motionelf.StandIns;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the stand-ins and the gamepad service the way the device manager does, and reads what the service
 * broadcasts. The service's state is static, so each test starts from a cleared one.
 */
abstract class ServiceTestBase {
	static final String SERVICE_EVENT = "tormeren_gamepad_service_event";

	StandIns s;
	Application app;
	FloatingWindow service;

	@Before
	public void startStandIns() throws Exception {
		s = StandIns.start();
		app = RuntimeEnvironment.getApplication();
		FloatingWindow.instance = null;
		DeviceState.driver = 0;
		DeviceState.x9 = false;
		DeviceState.connected = false;
		DeviceState.bonded = false;
		DeviceState.deviceName = "";
		AppState.currentPackage = "";
		AppState.lastPackage = "";
		MappingState.inputMode = 0;
		AppConfig.simulatorIp = "";
	}

	@After
	public void stopStandIns() throws Exception {
		if (service != null) {
			service.stopKeyMapping();
			KeyMappingDaemon.await(() -> !s.daemon.isConnected(), 3000);
		}
		s.stop();
	}

	/** The device manager's activate button: TormerenAppActivity with action=startKeyMapping starts the service. */
	FloatingWindow startService() {
		Intent open = new Intent(app, TormerenAppActivity.class).putExtra("action", "startKeyMapping");
		assertTrue(Robolectric.buildActivity(TormerenAppActivity.class, open).create().get().isFinishing());
		Intent intent = shadowOf(app).getNextStartedService();
		service = Robolectric.buildService(FloatingWindow.class, intent).create().startCommand(0, 1).get();
		waitFor(() -> DeviceState.driver > 0);
		return service;
	}

	/** A request of the screens on tormeren_floating_service_event. */
	void request(String action, Intent extras) {
		app.sendBroadcast(extras.setAction("tormeren_floating_service_event").putExtra("action", action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	void request(String action) {
		request(action, new Intent());
	}

	/** The foreground game changes (AppUtils.launchApp). */
	void switchTo(String pkg) {
		request("start_game_event", new Intent().putExtra("pkg_name_extra", pkg));
	}

	/** A game's key config where the service finds it (<filesDir>/cfg/<pkg>.x9.cfg). */
	void writeCfg(String pkg, String... lines) throws java.io.IOException {
		File dir = new File(app.getFilesDir(), "cfg");
		dir.mkdirs();
		Files.write(new File(dir, pkg + ".x9.cfg").toPath(), String.join("\n", lines).getBytes("GB2312"));
	}

	/** The last broadcast on channel whose "action" extra is action, or null. */
	Intent sent(String channel, String action) {
		List<Intent> intents = shadowOf(app).getBroadcastIntents();
		for (int i = intents.size() - 1; i >= 0; i--) {
			Intent intent = intents.get(i);
			if (channel.equals(intent.getAction()) && action.equals(intent.getStringExtra("action"))) {
				return intent;
			}
		}
		return null;
	}

	/** The service's last state broadcast says a pad is connected. */
	boolean padConnected() {
		Intent all = sent(SERVICE_EVENT, "all");
		return all != null && all.getBooleanExtra("connect", false);
	}

	/** Idles the main looper until the condition holds (5 s at most). */
	void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		fail("condition not met in 5 s");
	}
}
