package com.game.motionelf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.motionelf.stub.KeyMappingDaemon;
import com.game.motionelf.downloader.ServiceDownloader;
import com.game.motionelf.update.ServiceUpdate;
import com.game.motionelf.stub.CatalogueServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothDevice;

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

	/**
	 * The host's part of bindService: the hall binds ServiceDownloader and ServiceUpdate; Robolectric hands a
	 * bound connection only the binder registered for its Intent, so each service is created and its own
	 * onBind answer registered.
	 */
	public static final java.util.List<String> BOUND_SERVICES =
			java.util.Arrays.asList(ServiceDownloader.class.getName(), ServiceUpdate.class.getName());

	public static void bindServices(Application app) {
		for (Class<? extends Service> cls : java.util.Arrays.asList(ServiceDownloader.class, ServiceUpdate.class)) {
			Intent intent = new Intent(app, cls);
			Service service = Robolectric.buildService(cls, intent).create().get();
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
					new ComponentName(app, cls), service.onBind(intent));
		}
	}

	/** A Bluetooth pad in range with this name, on a device that has Bluetooth LE, turned on. */
	public static BluetoothDevice bluetoothPad(Application app, String name) {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		BluetoothDevice pad = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(pad).setName(name);
		return pad;
	}

	/** The next service the app started of this class, passing over the others (null when none). */
	public static Intent startedService(Application app, Class<?> cls) {
		Intent next;
		while ((next = shadowOf(app).getNextStartedService()) != null && !next.getComponent().getClassName().equals(cls.getName())) {
		}
		return next;
	}

	public void stop() throws Exception {
		catalogue.stop();
		daemon.close();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("motionelf.daemon.port");
	}
}
