/*
 * Turns each request broadcast into one service call by matching the "action" extra against a
 * fixed chain of names; unknown names fall through with no effect. Gamepad requests go to
 * service.gamepadHandler when it exists. Otherwise the answer the UI waits for is posted straight
 * to hostHandler as a BLE_RESULT. Most daemon options are forwarded only while service.keyMapping
 * exists, so a request sent before the daemon link is up changes nothing there. Some values are
 * still kept in AppState, MappingState or AppConfig.
 */
package com.android.motionelf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.util.AppHelper;
import com.tormeren.appmanage.AppUtils;

/**
 * Requests of the screens and the overlay service on tormeren_floating_service_event, by the
 * string extra "action".
 */
class ActionReceiver extends BroadcastReceiver {
    final FloatingWindow service;

    ActionReceiver(FloatingWindow service) {
        this.service = service;
    }

    /**
     * Runs once for each broadcast received; an intent without the "action" string is ignored.
     */
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("action");
        if (action == null) {
            return;
        }
        if (action.equals("ble_scan_event")) {
            if (service.gamepadHandler != null) {
                // A missing ble_extra defaults to 1, so the scan connects to the first matching
                // pad it sees.
                service.gamepadHandler.startScan(intent.getIntExtra("ble_extra", 1));
            } else {
                // With no Bluetooth handler, NOT_FOUND is answered at once so the scan screen does
                // not wait for a result that would never come.
                service.hostHandler.obtainMessage(GamepadBroadcastHandler.BLE_RESULT, BleGamepad.RESULT_NOT_FOUND, 0).sendToTarget();
            }
        } else if (action.equals("ble_scan_cancel_event")) {
            if (service.gamepadHandler != null) {
                service.gamepadHandler.cancelScan();
            }
        } else if (action.equals("check_ble_profile")) {
            if (service.gamepadHandler != null) {
                service.gamepadHandler.checkProfile();
            } else {
                service.hostHandler.obtainMessage(GamepadBroadcastHandler.BLE_RESULT, BleGamepad.RESULT_NOT_BONDED, 0).sendToTarget();
            }
        } else if (action.equals("reset_server")) {
            // The daemon is stopped, its files copied again off the main thread, then linked anew.
            service.stopKeyMapping();
            // The application context is taken before the worker thread starts, so the install
            // call does not touch the service object.
            final Context appContext = service.getApplicationContext();
            new Thread(new Runnable() {
                public void run() {
                    AppUtils.ensureServerInstalled(appContext);
                    // Message 0 is sent to serviceHandler only after the install call returns on
                    // this worker thread.
                    service.serviceHandler.sendEmptyMessage(0);
                }
            }).start();
        } else if (action.equals("stop_service")) {
            service.remoteExit();
        } else if (action.equals("start_test_keymapping")) {
            // The key test maps the pad with the test config ConfigCopyTask installs.
            service.handlePackageChange("test_keymapping", false);
        } else if (action.equals("end_test_keymapping")) {
            // Mapping switches back to the service's own package before the test is stopped; the
            // two calls run in this order.
            service.handlePackageChange(service.getPackageName(), false);
            service.stopKeyMappingTest();
        } else if (action.equals("km_enable_key_event")) {
            // A missing extra turns key-event testing off.
            service.testingKeyEvents = intent.getBooleanExtra("extra", false);
        } else if (action.equals("km_enable_ble_frame")) {
            service.setBleListening(intent.getBooleanExtra("extra", false));
        } else if (action.equals("set_rotation_event")) {
            int rotationType = intent.getIntExtra("extra", 0);
            // The rotation is kept in AppState even when no daemon link exists; only the socket
            // write needs keyMapping.
            AppState.rotationType = rotationType;
            if (service.keyMapping != null) {
                // The byte cast keeps the low 8 bits of the rotation type.
                service.keyMapping.SocketWriteSetTSRotation((byte) rotationType);
            }
        } else if (action.equals("key_test_three")) {
            if (service.keyMapping != null) {
                // Three points are inserted in order 1, 2, 3; any missing coordinate extra becomes
                // 0.
                service.keyMapping.InsertEvent(intent.getFloatExtra("x1", 0f), intent.getFloatExtra("y1", 0f));
                service.keyMapping.InsertEvent(intent.getFloatExtra("x2", 0f), intent.getFloatExtra("y2", 0f));
                service.keyMapping.InsertEvent(intent.getFloatExtra("x3", 0f), intent.getFloatExtra("y3", 0f));
            }
        } else if (action.equals("start_sgame_training")) {
            if (service.gamepadHandler != null) {
                service.gamepadHandler.setRawForwarding(true);
            }
        } else if (action.equals("end_sgame_training")) {
            if (service.gamepadHandler != null) {
                service.gamepadHandler.setRawForwarding(false);
            }
        } else if (action.equals("set_otg_mode")) {
            // The input mode is stored first, then sent as a decimal string, e.g. 2 becomes "2".
            MappingState.inputMode = intent.getIntExtra("extra", 0);
            if (service.keyMapping != null) {
                service.keyMapping.setOption("otg", String.valueOf(MappingState.inputMode));
            }
            // The ALL broadcast carries the new mode back to the UI in its "otg" extra.
            service.hostHandler.sendEmptyMessage(GamepadBroadcastHandler.ALL);
        } else if (action.equals("send_simulator_ip")) {
            String ip = intent.getStringExtra("extra");
            // A null extra is stored as the empty string, which AppConfig treats as using the
            // fixed host list.
            AppConfig.simulatorIp = ip == null ? "" : ip;
            AppHelper.saveX86SimulatorIp(service, AppConfig.simulatorIp);
        } else if (action.equals("start_game_event")) {
            String pkg = intent.getStringExtra("pkg_name_extra");
            if (pkg != null) {
                service.switchPackage(pkg);
            }
        } else if (action.equals("usb_host_event")) {
            // The USB controller is created on the first event only; later events keep the
            // existing one.
            if (service.bluetoothManager == null) {
                service.bluetoothManager = new UsbController(service);
            }
        } else if (action.equals("close_floating")) {
            // Names a class by its full name in another package, not this service's own
            // FloatingWindow class.
            service.stopService(new Intent(service, com.game.motionelf.floating.FloatingWindow.class));
        } else if (action.equals("fw_request_change")) {
            service.sendDeviceInfo(300);
        } else if (action.equals("floating_permission_check")) {
            service.sendDeviceInfo(1000);
        } else if (action.equals("selfdefine_updateframe")) {
            // Maps the current package again, so the updated custom frame takes effect.
            service.handlePackageChange(AppState.currentPackage, false);
        } else if (action.equals("reset_idc")) {
            if (service.keyMapping != null) {
                // Without a daemon link this reset request is dropped, not queued.
                service.keyMapping.setOption("reset_idc", "1");
            }
        } else if (action.equals("update_macro_mode")) {
            if (service.keyMapping != null) {
                // A missing extra sends macro mode "0".
                service.keyMapping.setOption("macro", String.valueOf(intent.getIntExtra("extra", 0)));
            }
        } else if (action.equals("function_setting_event")) {
            // An unset FunctionSetting is read as the empty string and forwarded as it is.
            String setting = service.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("FunctionSetting", "");
            if (service.keyMapping != null) {
                service.keyMapping.setOption("function", setting);
            }
        } else if (action.equals("check_mi_another_model")) {
            // 1 when the daemon link was lost, as Xiaomi's background limits do.
            service.hostHandler.obtainMessage(GamepadBroadcastHandler.MI_ANSWER, service.connectionLost ? 1 : 0, 0).sendToTarget();
        }
    }
}
