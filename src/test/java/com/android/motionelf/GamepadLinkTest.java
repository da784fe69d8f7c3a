/*
 * Robolectric tests that start the service and drive each way a pad can connect through Android's
 * shadows. A USB receiver is attached, granted permission and read; a local socket peer plays the
 * emulator link and is dropped; a BLE pad is scanned, connected, bonded or timed out; the
 * key-mapping test listens to a BLE pad's notifications. ServiceTestBase supplies startService,
 * request, sent and waitFor, and the checks read the results on s.daemon and in the service's
 * broadcasts.
 */
package com.android.motionelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Looper;
import android.os.Parcelable;

import com.android.motionelf.stub.EmulatorPeer;
import com.common.util.AppHelper;
import com.game.motionelf.StandIns;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The pad's ways in: USB receiver, emulator socket and Bluetooth LE, and the key test that listens to them. */
@RunWith(RobolectricTestRunner.class)
public class GamepadLinkTest extends ServiceTestBase {
	/**
	 * Action name under which sent looks up the BLE outcome broadcast on SERVICE_EVENT; its int
	 * extra "ble_extra" holds one of BleGamepad's RESULT codes.
	 */
	static final String BLE_RESULT = "result_ble_event";

	/** A 2.4G receiver as the USB host sees it: 04B4:2410, three interfaces, the last with bulk IN and OUT. */
	static UsbDevice usbReceiver() {
		UsbInterface[] interfaces = new UsbInterface[3];
		for (int i = 0; i < 3; i++) {
			interfaces[i] = new UsbInterface(i, 0, "if" + i, 3, 0, 0);
			// Interfaces 0 and 1 get empty endpoint arrays rather than none, so only interface 2
			// can be opened for bulk transfer.
			interfaces[i].setEndpoints(new Parcelable[0]);
		}
		// Bit 7 of a USB endpoint address is the direction, so 0x81 is the IN endpoint and 0x01
		// the OUT one. Both carry 32-byte packets, the size of the reports written below.
		interfaces[2].setEndpoints(new Parcelable[] {
				new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 32, 0),
				new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 32, 0)});
		UsbConfiguration configuration = new UsbConfiguration(1, "pad", 0, 50);
		configuration.setInterfaces(interfaces);
		return new UsbDevice.Builder("/dev/bus/usb/001/002", 0x04B4, 0x2410, 0, 0, 0, "Tormeren", "Tormeren 2.4G",
				"1.0", new UsbConfiguration[] {configuration}, "0001", false, false, false, false, false)
				.build(new IUsbSerialReader.Stub() {
					public String getSerial(String packageName) {
						return "0001";
					}
				});
	}

	@Test
	public void usbReceiverIsOpenedAfterPermissionAndRelayed() {
		startService();
		request("usb_host_event");
		UsbController usb = service.bluetoothManager;
		// The device must not be attached before the controller has built its permission intent,
		// or the attach broadcast would have nothing to request permission with.
		waitFor(() -> usb.permissionIntent != null);
		UsbManager manager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
		UsbDevice pad = usbReceiver();
		// Registered without permission first, so the attach step should record the device but
		// leave it closed.
		shadowOf(manager).addOrUpdateUsbDevice(pad, false);
		app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, pad));
		// Broadcasts are delivered on the main looper, so it is run before checking what the
		// receiver did.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(pad, usb.device);
		assertFalse(usb.opened);
		// The user allows it.
		shadowOf(manager).addOrUpdateUsbDevice(pad, true);
		app.sendBroadcast(new Intent("com.android.example.USB_PERMISSION").putExtra(UsbManager.EXTRA_DEVICE, pad)
				.putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
		// Mode 2 turning on and an open connection show that granting permission led to the device
		// being opened.
		waitFor(() -> Boolean.TRUE.equals(s.daemon.modes.get(2)) && usb.connection != null);
		byte[] report = new byte[32];
		report[0] = (byte) 200;
		report[4] = 0x10;
		// Fed into the connection as data arriving from the receiver.
		shadowOf(usb.connection).writeIncomingData(report);
		waitFor(() -> s.daemon.lastReport != null);
		// Bytes 0 and 4 come through unchanged, while bytes 30 and 31, zero in the input, come out
		// as 0x66 and 0x10, so the relay fills in the last two bytes.
		assertEquals((byte) 200, s.daemon.lastReport[0]);
		assertEquals(0x10, s.daemon.lastReport[4]);
		assertEquals(0x66, s.daemon.lastReport[30]);
		assertEquals(0x10, s.daemon.lastReport[31]);
		shadowOf(manager).removeUsbDevice(pad);
		app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, pad));
		// Removing the device and broadcasting the detach must switch mode 2 back off.
		waitFor(() -> Boolean.FALSE.equals(s.daemon.modes.get(2)));
	}

	@Test
	public void emulatorPeerFramesAreRelayedAndADroppedPeerIsRetried() throws Exception {
		String[] abis = Build.SUPPORTED_ABIS;
		// Reporting only x86 makes the service take its emulator link path; the real value is put
		// back in finally so later tests do not inherit it.
		ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[] {"x86"});
		AppHelper.saveX86SimulatorIp(app, "127.0.0.1");
		// try-with-resources closes the peer's socket even when an assertion fails.
		try (EmulatorPeer peer = new EmulatorPeer()) {
			startService();
			// The service must connect to the peer within 5 seconds of starting.
			assertTrue(peer.awaitClient(5000));
			peer.sendFrame(EmulatorPeer.frame(128, 128, 128, 128, 0x10, 0));
			waitFor(() -> s.daemon.lastReport != null && padConnected());
			// Mode 10 is the emulator link's mode; it turns on with the first frame and off after
			// sendModeOff.
			assertTrue(s.daemon.modes.get(10));
			assertEquals(0x10, s.daemon.lastReport[4]);
			peer.sendModeOff();
			waitFor(() -> Boolean.FALSE.equals(s.daemon.modes.get(10)));
			// Exactly one report shows that the mode-off message was not relayed as a pad report.
			assertEquals(1, s.daemon.reportCount);
			peer.dropClient();
			// Polls for up to 100 × 100 ms, that is 10 seconds, for the service to connect again
			// after the drop; a second connection means it retried.
			for (int i = 0; i < 100 && peer.connections < 2; i++) {
				Thread.sleep(100);
			}
			assertEquals(2, peer.connections);
		} finally {
			ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", abis);
		}
	}

	/**
	 * Set by blePad, so every test must call blePad before using shadowOf(adapter).
	 */
	BluetoothAdapter adapter;

	/** A BLE pad in range; the service sees BLE only when the device has it. */
	BluetoothDevice blePad() {
		adapter = BluetoothAdapter.getDefaultAdapter();
		return StandIns.bluetoothPad(app, "Tormeren X9");
	}

	@Test
	public void bleScanConnectsThePadAndTheProfileCheckNamesTheBondedOne() {
		BluetoothDevice pad = blePad();
		startService();
		request("ble_scan_event", new Intent().putExtra("ble_extra", 1));
		// Delivers one scan result through the only scan callback the service registered, with
		// RSSI -40 and an empty advertising record.
		shadowOf(adapter).getSingleLeScanCallback().onLeScan(pad, -40, new byte[0]);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(BleGamepad.RESULT_FOUND, sent(SERVICE_EVENT, BLE_RESULT).getIntExtra("ble_extra", 0));
		// Reports a successful GATT connection, which should lead to the RESULT_CONNECTED
		// broadcast carrying the pad's name.
		shadowOf(pad).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		shadowOf(Looper.getMainLooper()).idle();
		Intent result = sent(SERVICE_EVENT, BLE_RESULT);
		assertEquals(BleGamepad.RESULT_CONNECTED, result.getIntExtra("ble_extra", 0));
		assertEquals("Tormeren X9", result.getStringExtra("name_extra"));
		assertTrue(padConnected());
		// Bonding is set only after connecting, so check_ble_profile reports RESULT_BONDED with
		// the same name.
		shadowOf(adapter).setBondedDevices(Collections.singleton(pad));
		request("check_ble_profile");
		result = sent(SERVICE_EVENT, BLE_RESULT);
		assertEquals(BleGamepad.RESULT_BONDED, result.getIntExtra("ble_extra", 0));
		assertEquals("Tormeren X9", result.getStringExtra("name_extra"));
	}

	@Test
	public void bleScanWithoutPadTimesOutCancelsAndAsksForBluetooth() {
		blePad();
		startService();
		// No device is bonded yet, so the profile check reports RESULT_NOT_BONDED.
		request("check_ble_profile");
		assertEquals(BleGamepad.RESULT_NOT_BONDED, sent(SERVICE_EVENT, BLE_RESULT).getIntExtra("ble_extra", 0));
		request("ble_scan_event", new Intent().putExtra("ble_extra", 1));
		// Advancing the main looper by 11 seconds lets the scan's timeout run; after
		// RESULT_NOT_FOUND, no scan callback may stay registered.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals(BleGamepad.RESULT_NOT_FOUND, sent(SERVICE_EVENT, BLE_RESULT).getIntExtra("ble_extra", 0));
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
		request("ble_scan_event", new Intent().putExtra("ble_extra", 1));
		// Cancelling a running scan reports RESULT_CANCELLED and also unregisters the scan
		// callback.
		request("ble_scan_cancel_event");
		assertEquals(BleGamepad.RESULT_CANCELLED, sent(SERVICE_EVENT, BLE_RESULT).getIntExtra("ble_extra", 0));
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
		// With Bluetooth off, a scan request makes the service ask for Bluetooth instead of
		// scanning.
		shadowOf(adapter).setEnabled(false);
		request("ble_scan_event", new Intent().putExtra("ble_extra", 1));
		assertNotNull(sent(SERVICE_EVENT, "request_bluetooth_event"));
	}

	@Test
	public void keyTestSendsPadKeysUntilItEnds() {
		BluetoothDevice pad = blePad();
		// Bonded before the service starts, so startup links this pad without a scan.
		shadowOf(adapter).setBondedDevices(Collections.singleton(pad));
		startService();
		// The bonded pad is linked at start.
		waitFor(() -> service.gamepadHandler.gatt != null);
		BluetoothGatt gatt = service.gamepadHandler.gatt;
		shadowOf(pad).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		File testCfg = new File(android.os.Environment.getExternalStorageDirectory(),
				"Android/data/com.android.motionelf/cfg/test_keymapping.x9.cfg");
		// The key test waits until the pad is known as the x9 kind and its test mapping file has
		// been written with content.
		waitFor(() -> DeviceState.x9 && testCfg.length() > 0);
		request("start_test_keymapping");
		request("km_enable_key_event", new Intent().putExtra("extra", true));
		waitFor(() -> s.daemon.enabled);
		// Built as a notify characteristic with BleGamepad's UART_TX id, so the service treats it
		// as pad input.
		BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(BleGamepad.UART_TX,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		byte[] frame = new byte[32];
		frame[4] = 0x10; // A
		tx.setValue(frame); // as BluetoothGatt does before the callback
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, tx, frame);
		waitFor(() -> sent("keymapping_test_event", "km_key_event") != null);
		// The button in byte 4 comes out as key 4 in the key-mapping test broadcast.
		assertEquals(4, sent("keymapping_test_event", "km_key_event").getIntExtra("extra", -1));
		// Until end_test_keymapping is requested, no stop_testing broadcast may appear.
		assertNull(sent("keymapping_test_event", "stop_testing"));
		request("end_test_keymapping");
		assertNotNull(sent("keymapping_test_event", "stop_testing"));
		// Ending the test must turn key handling off and switch mode 1 off.
		waitFor(() -> !s.daemon.enabled && Boolean.FALSE.equals(s.daemon.modes.get(1)));
	}
}
