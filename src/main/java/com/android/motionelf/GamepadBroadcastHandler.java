/*
 * Turns each message's what code into one tormeren_gamepad_service_event broadcast: the code picks
 * the action string, and arg1, arg2 and obj fill its extras. It runs on the handler's looper
 * thread, so senders on other threads only post messages. Unknown codes return without
 * broadcasting.
 */
package com.android.motionelf;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Sends the service's answers on tormeren_gamepad_service_event.
 */
class GamepadBroadcastHandler extends Handler {
    /**
     * Message codes posted by ActionReceiver, BleGamepad and the other parts of the service.
     */
    static final int ALL = 0;
    static final int BLE_RESULT = 1;
    static final int KEYPAD = 2;
    static final int ANALOG = 3;
    static final int STATUS = 4;
    static final int RAW = 5;
    static final int ACTION = 6;
    static final int MI_ANSWER = 7;

    final FloatingWindow service;

    GamepadBroadcastHandler(FloatingWindow service) {
        this.service = service;
    }

    public void handleMessage(Message msg) {
        Intent intent = new Intent("tormeren_gamepad_service_event");
        switch (msg.what) {
            case ALL:
                intent.putExtra("action", "all");
                intent.putExtra("driver", DeviceState.driver);
                // x9 and root go out as 1 or -1, while connect and bond below go as booleans.
                intent.putExtra("x9", DeviceState.x9 ? 1 : -1);
                // Reports 1 unless notRooted is set.
                intent.putExtra("root", !DeviceState.notRooted ? 1 : -1);
                intent.putExtra("x9ty", DeviceState.x9Type);
                intent.putExtra("x9etcm", DeviceState.x9EtCm);
                intent.putExtra("otg", MappingState.inputMode);
                intent.putExtra("dataon", AppState.dataOn);
                intent.putExtra("connect", DeviceState.connected);
                intent.putExtra("bond", DeviceState.bonded);
                intent.putExtra("name", DeviceState.deviceName);
                intent.putExtra("mac", DeviceState.deviceMac);
                intent.putExtra("gver", DeviceState.gamepadVersion);
                break;
            case BLE_RESULT:
                intent.putExtra("action", "result_ble_event");
                intent.putExtra("ble_extra", msg.arg1);
                // The name is null for results that carry no device.
                intent.putExtra("name_extra", (String) msg.obj);
                break;
            case KEYPAD:
                intent.putExtra("action", "keypad_report");
                intent.putExtra("type", msg.arg1);
                intent.putExtra("keycode", msg.arg2);
                break;
            case ANALOG:
                intent.putExtra("action", "analog_report");
                // The analog report carries no values beyond its action.
                break;
            case STATUS:
                intent.putExtra("action", "status");
                intent.putExtra("ty", msg.arg1);
                // arg2 is narrowed to a byte, so 200 arrives as -56.
                intent.putExtra("x9_ty", (byte) msg.arg2);
                break;
            case RAW:
                intent.putExtra("action", "ble_row_data");
                // The raw frame is the copy BleGamepad made in onFrame.
                intent.putExtra("extra", (byte[]) msg.obj);
                break;
            case ACTION:
                intent.putExtra("action", (String) msg.obj);
                break;
            case MI_ANSWER:
                intent.putExtra("action", "answer_mi_another_model");
                // 1 when the daemon link was lost, else 0.
                intent.putExtra("extra", msg.arg1);
                break;
            default:
                return;
        }
        service.sendBroadcast(intent);
    }
}
