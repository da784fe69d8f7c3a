package com.android.motionelf;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.game.motionelf.R;

public class FloatingWindow extends Service {
    public static FloatingWindow instance = null;

    public LinearLayout overlayLayout;

    String pendingX = "";
    String pendingY = "";

    private SensorConfigLoader windowController = null;
    public KeyMapping keyMapping = null;
    public UsbController bluetoothManager = null;
    public BleGamepad gamepadHandler = null;
    public com.android.analytics.AnalyticsClient analytics = null;

    public boolean started = false;
    int mode = 0;
    private int retryCount = 0;
    private int retryLimit = 0;
    public boolean ready = true;
    public boolean inSession = false;
    public boolean gamepadActive = false;
    public byte orientationCode = 0;
    public Handler uiHandler = new UiHandler(this);
    public Handler heartbeatHandler = new Handler();
    public Handler mainHandler = new EmptyHandler(this);
    public Handler idleHandler = new StateMessageHandler(this);
    boolean exitRequested = false;
    public Handler pollHandler = new Handler();
    int maxRetry = 15;
    public Handler floatingHandler = new NetworkStateHandler(this);
    private Handler forceHandler = new WindowUpdateHandler(this);
    private Handler keyMappingHandler = new MessageDispatchHandler(this);
    public Handler serviceHandler = new ServiceInitHandler(this);
    public Handler inputHandler = new MouseButtonHandler(this);
    private BroadcastReceiver floatingEventReceiver = new ActionReceiver(this);
    public Handler statusHandler = new StatusHandler(this);
    boolean testingKeyEvents = false;
    boolean testingBle = false;
    private int lastHeartBeat = -1;
    private int heartBeatTicks = 0;
    private int missedBeats = 0;
    boolean connectionLost = false;
    private boolean lostNotified = false;
    public Handler gameErrorHandler = new FloatingMessageHandler(this);
    public Handler stateHandler = new GamepadStateHandler(this);
    public Handler hostHandler = new GamepadBroadcastHandler(this);

    /**
     * Same package as last time: restart the window and send message 4 instead of 10 or 11.
     */
    void switchPackage(String pkg) {
        if (AppState.lastPackage.equals(pkg)) {
            AppState.currentPackage = pkg;
            startFloatingWindow(0);
            floatingHandler.sendEmptyMessage(4);
            return;
        }
        AppState.lastPackage = pkg;
        AppState.currentPackage = pkg;
        // A pending BLE reconnect sends 11 once and clears the flag so the next switch sends 10.
        if (AppState.bleReconnect) {
            floatingHandler.sendEmptyMessage(11);
            AppState.bleReconnect = false;
        } else {
            floatingHandler.sendEmptyMessage(10);
        }
    }

    final void broadcastKeyEvent(int keyCode) {
        if (testingKeyEvents) {
            Intent intent = new Intent("keymapping_test_event");
            intent.putExtra("action", "km_key_event");
            intent.putExtra("extra", keyCode);
            intent.putExtra("extra1", System.currentTimeMillis());
            sendBroadcast(intent);
        }
    }

    private boolean hasBluetoothLe() {
        return getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
    }

    final void forceApexUart() {
        Log.e("", "acme forceApexUARTMode");
        if (gamepadHandler != null) {
            gamepadHandler.updateUartMode();
        }
    }

    final void forceUartMode() {
        Log.e("", "acme forceUARTMode");
        DeviceState.forceUart = true;
        if (gamepadHandler != null) {
            gamepadHandler.updateUartMode();
        }
    }

    final void clearForceUartMode() {
        Log.e("", "acme clearForceUARTMode");
        DeviceState.forceUart = false;
        if (gamepadHandler != null) {
            gamepadHandler.updateUartMode();
        }
    }

    /**
     * Each second call compares the socket heartbeat; five unchanged checks (ten calls) mark the
     * connection lost.
     */
    final void checkHeartBeat() {
        heartBeatTicks++;
        if (heartBeatTicks >= 2) {
            heartBeatTicks = 0;
            if (keyMapping != null) {
                if (lastHeartBeat != keyMapping.mSockHeartBeat) {
                    lostNotified = false;
                    lastHeartBeat = keyMapping.mSockHeartBeat;
                    missedBeats = 0;
                } else if (!connectionLost && !lostNotified) {
                    missedBeats++;
                    if (missedBeats >= 5) {
                        missedBeats = 0;
                        connectionLost = true;
                        lostNotified = true;
                        // The error message is skipped while this app itself is in front.
                        if (!AppState.currentPackage.equals("com.game.motionelf")) {
                            gameErrorHandler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        }
    }

    public void sendFloatingUpdate() {
        Intent intent = new Intent("tormeren_floating_server_event");
        intent.putExtra("action", "update_floating");
        intent.putExtra("pkg", AppState.currentPackage);
        intent.putExtra("pid", String.valueOf(android.os.Process.myPid()));
        intent.putExtra("x9", DeviceState.x9 ? 1 : -1);
        sendBroadcast(intent);
    }

    public void startFloatingWindow(int startFrom) {
        Intent intent = new Intent(this, com.game.motionelf.floating.FloatingWindow.class);
        // 268435456 is FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(268435456);
        intent.putExtra("type", 0);
        intent.putExtra("pkg", AppState.currentPackage);
        intent.putExtra("pid", String.valueOf(android.os.Process.myPid()));
        intent.putExtra("x9", DeviceState.x9 ? 1 : -1);
        intent.putExtra("startFrom", startFrom);
        startService(intent);
    }

    public void handleCommand(int command, Object data) {
        switch (command) {
            case 6:
                startFloatingMode();
                break;
            case 12:
                // Input message 12 is forwarded only when mapping is not suspended and the gamepad
                // or mouse is active.
                if (!MappingState.suspended && (this.gamepadActive || MappingState.mouseEnabled)) {
                    this.inputHandler.sendEmptyMessage(12);
                }
                break;
            case 14:
                startFloatingPanel();
                break;
        }
    }

    public void startDeviceService(String device) {
        Intent intent = new Intent(this, com.game.motionelf.floating.FloatingWindow.class);
        intent.addFlags(268435456);
        intent.putExtra("type", 7);
        intent.putExtra("device", device);
        startService(intent);
    }

    /**
     * Our own package turns mapping off; otherwise a config loads only with a driver and x9.
     */
    public void handlePackageChange(String pkg, boolean force) {
        if (getPackageName().equals(pkg)) {
            windowController.disable();
            if (gamepadHandler != null) {
                gamepadHandler.setMappingEnabled(false);
                return;
            }
            return;
        }
        boolean configLoaded = false;
        if (DeviceState.driver > 0) {
            if (DeviceState.x9) {
                // Passes !force as the second flag to loadConfig.
                configLoaded = windowController.loadConfig(pkg, !force);
            } else {
                windowController.disable();
            }
        }
        if (configLoaded) {
            // Input modes 0 and 2 enable gamepad mapping; other modes load the config with it
            // disabled.
            if (MappingState.inputMode == 0 || MappingState.inputMode == 2) {
                gamepadActive = true;
                if (gamepadHandler != null) {
                    gamepadHandler.setMappingEnabled(true);
                }
            } else {
                gamepadActive = false;
                if (gamepadHandler != null) {
                    gamepadHandler.setMappingEnabled(false);
                }
            }
            this.inSession = true;
            if (keyMapping != null) {
                keyMapping.EnableConfiguration();
            }
            DataReporter.getInstance().report(AppState.currentPackage, "StartGame");
            return;
        }
        if (this.inSession) {
            windowController.disable();
            this.inSession = false;
        }
        if (gamepadHandler != null) {
            gamepadHandler.setMappingEnabled(false);
        }
        this.gamepadActive = false;
    }

    /**
     * The testingBle check stops a second heartbeat thread from starting while one is running.
     */
    public void setBleListening(boolean listen) {
        if (listen) {
            if (!testingBle) {
                testingBle = true;
                new Thread(new HeartBeatRunnable(this)).start();
            }
        } else {
            testingBle = false;
        }
    }

    public void startFloatingMode() {
        Intent intent = new Intent(this, com.game.motionelf.floating.FloatingWindow.class);
        intent.addFlags(268435456);
        intent.putExtra("type", 1);
        intent.putExtra("pkg", AppState.currentPackage);
        intent.putExtra("pid", String.valueOf(android.os.Process.myPid()));
        intent.putExtra("x9", !DeviceState.x9 ? -1 : 1);
        startService(intent);
    }

    public void sendDeviceInfo(int type) {
        Intent intent = new Intent(this, com.game.motionelf.floating.FloatingWindow.class);
        intent.addFlags(268435456);
        intent.putExtra("type", type);
        intent.putExtra("driver", DeviceState.driver);
        intent.putExtra("x9", DeviceState.x9 ? 1 : -1);
        intent.putExtra("root", !DeviceState.notRooted ? 1 : -1);
        intent.putExtra("x9ty", DeviceState.x9Type);
        intent.putExtra("name", DeviceState.deviceName);
        intent.putExtra("gver", DeviceState.gamepadVersion);
        intent.putExtra("mac", DeviceState.deviceMac);
        intent.putExtra("bond", DeviceState.bonded);
        intent.putExtra("connect", DeviceState.connected);
        intent.putExtra("x9et", DeviceState.deviceName);
        intent.putExtra("x9etcm", DeviceState.x9EtCm);
        intent.putExtra("dataon", AppState.dataOn);
        intent.putExtra("pid", String.valueOf(android.os.Process.myPid()));
        intent.putExtra("pkg", AppState.currentPackage);
        startService(intent);
    }

    public void stopKeyMappingTest() {
        Intent intent = new Intent(this, com.game.motionelf.floating.FloatingWindow.class);
        intent.addFlags(268435456);
        intent.putExtra("type", 3);
        intent.putExtra("driver", DeviceState.driver);
        intent.putExtra("x9", DeviceState.x9 ? 1 : -1);
        intent.putExtra("root", !DeviceState.notRooted ? 1 : -1);
        intent.putExtra("x9ty", DeviceState.x9Type);
        intent.putExtra("name", DeviceState.deviceName);
        intent.putExtra("gver", DeviceState.gamepadVersion);
        intent.putExtra("mac", DeviceState.deviceMac);
        intent.putExtra("bond", DeviceState.bonded);
        intent.putExtra("connect", DeviceState.connected);
        intent.putExtra("x9et", DeviceState.deviceName);
        intent.putExtra("x9etcm", DeviceState.x9EtCm);
        intent.putExtra("dataon", AppState.dataOn);
        intent.putExtra("pid", String.valueOf(android.os.Process.myPid()));
        intent.putExtra("pkg", AppState.currentPackage);
        startService(intent);
        Intent broadcast = new Intent("keymapping_test_event");
        broadcast.putExtra("action", "stop_testing");
        sendBroadcast(broadcast);
    }

    /**
     * count > 0 selects the "gamepad connected" text, otherwise "not connected".
     */
    public void showForegroundNotification(int count) {
        String format;
        if (count > 0) {
            format = String.format("阿克米按键映射服务：%s", "【手柄已连接】");
        } else {
            format = String.format("阿克米按键映射服务：%s", "【手柄未连接】");
        }
        String packageName = getPackageName();
        Intent intent = new Intent("android.intent.action.MAIN");
        ComponentName componentName = new ComponentName(packageName, "com.game.motionelf.activity.ActivityStart");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(componentName);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification(R.drawable.notification_icon, format, System.currentTimeMillis());
        notification.setLatestEventInfo(this, "阿克米游戏厅", format, pendingIntent);
        // The id comes from the current time cast to int, so it differs on each call.
        startForeground((int) System.currentTimeMillis(), notification);
    }

    public void startFloatingPanel() {
        Intent intent = new Intent(this, com.game.motionelf.floating.FloatingWindow.class);
        intent.addFlags(268435456);
        intent.putExtra("type", 5);
        intent.putExtra("pid", String.valueOf(android.os.Process.myPid()));
        intent.putExtra("pkg", AppState.currentPackage);
        intent.putExtra("x9", DeviceState.x9 ? 1 : -1);
        startService(intent);
    }

    public void broadcastBleFrame(int extra) {
        if (testingBle) {
            Intent intent = new Intent("keymapping_test_event");
            intent.putExtra("action", "km_ble_frame");
            intent.putExtra("extra", extra);
            sendBroadcast(intent);
        }
    }

    public void startOverlayTest() {
        Intent intent = new Intent(this, com.game.motionelf.floating.FloatingWindow.class);
        intent.addFlags(268435456);
        intent.putExtra("type", 6);
        intent.putExtra("pid", String.valueOf(android.os.Process.myPid()));
        intent.putExtra("pkg", AppState.currentPackage);
        intent.putExtra("x9", DeviceState.x9 ? 1 : -1);
        startService(intent);
    }

    public void startFloatingHint() {
        Intent intent = new Intent(this, com.game.motionelf.floating.FloatingWindow.class);
        intent.addFlags(268435456);
        intent.putExtra("type", 8);
        startService(intent);
    }

    /**
     * Order matters: display metrics feed the scale values, and the BLE gamepad and worker start
     * only when the device reports BLE.
     */
    public void initializeService() {
        initDisplayMetrics();
        initKeyMapping();
        registerFloatingReceiver();
        initController();
        initOverlayView();
        if (AppState.isSimulator()) {
            new SocketClient(this);
            com.tormeren.appmanage.AppUtils.reportEventWithType(this, "DeviceTypeDetect", "simulator");
        } else {
            com.tormeren.appmanage.AppUtils.reportEventWithType(this, "DeviceTypeDetect", "phone");
        }
        if (!hasBluetoothLe()) {
            return;
        }
        gamepadHandler = new BleGamepad(this);
        startWorker();
    }

    public void initDisplayMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        // getRealSize exists from API 17; older devices or a missing method fall back to metrics,
        // which can exclude system bars.
        if (Build.VERSION.SDK_INT >= 17) {
            Point point = new Point();
            try {
                ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(point);
                AppState.screenWidth = point.x;
                AppState.screenHeight = point.y;
            } catch (NoSuchMethodError e) {
                Log.i("error", "it can't work");
                AppState.screenWidth = displayMetrics.widthPixels;
                AppState.screenHeight = displayMetrics.heightPixels;
            }
        } else {
            AppState.screenWidth = displayMetrics.widthPixels;
            AppState.screenHeight = displayMetrics.heightPixels;
        }
        // Width and height are stored as landscape, the long side as width.
        if (AppState.screenWidth < AppState.screenHeight) {
            int i = AppState.screenWidth;
            AppState.screenWidth = AppState.screenHeight;
            AppState.screenHeight = i;
        }
        AppState.densityDpi = displayMetrics.densityDpi;
        // Scale is relative to a 1280 wide layout: 1920 wide at 480 dpi gives scale 1.5 and
        // dpiScale 1.5*160/480 = 0.5.
        AppState.scale = ((float) AppState.screenWidth) * 1.0f / 1280.0f;
        AppState.dpiScale = (AppState.scale * 160.0f) / ((float) AppState.densityDpi);
    }

    public void releaseReceiver() {
        unregisterFloatingReceiver();
    }

    public void stopKeyMapping() {
        testingBle = false;
        testingKeyEvents = false;
        if (keyMapping != null) {
            keyMapping.exit();
            keyMapping = null;
        }
    }

    /**
     * Tears down test mode, key mapping, the gamepad and the receiver, then kills the process.
     */
    public void remoteExit() {
        Log.e("", "acme remote exit");
        stopKeyMappingTest();
        exitRequested = true;
        testingBle = false;
        testingKeyEvents = false;
        if (keyMapping != null) {
            keyMapping.exit();
            keyMapping = null;
        }
        stopForeground(true);
        if (gamepadHandler != null) {
            gamepadHandler.close();
            gamepadHandler = null;
        }
        releaseReceiver();
        stopSelf();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Non-landscape always returns true; in landscape, rotation 2 or 3 requires flip 1 and 0 or 1
     * requires flip 0.
     */
    public boolean isOrientationValid() {
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }
        int rotation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

        // On a mismatch the flip is sent to the socket and false returned, even if keyMapping is
        // null and nothing changed.
        if (rotation != 2 && rotation != 3 || AppState.flipState == 1) {
            if (rotation != 0 && rotation != 1 || AppState.flipState == 0) {
                return true;
            }
            if (keyMapping != null) {
                AppState.flipState = 0;
                keyMapping.SocketWriteSetTSFlip(false);
            }
            return false;
        } else if (keyMapping != null) {
            AppState.flipState = 1;
            keyMapping.SocketWriteSetTSFlip(true);
        }
        return false;
    }

    public void initController() {
        windowController = new SensorConfigLoader(getApplicationContext());
    }

    public void initKeyMapping() {
        int rotationType = com.tormeren.appmanage.AppUtils.getRotationType(this);
        if (rotationType >= 0) {
            AppState.rotationType = rotationType;
        }
        keyMapping = new KeyMapping(getApplicationContext(), keyMappingHandler);
    }

    public void initOverlayView() {
        overlayLayout = new LinearLayout(this);
        // -1, -1 is MATCH_PARENT for both sizes; this params object is replaced before addView.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(-1, -1);
        overlayLayout.setLayoutParams(layoutParams);
        overlayLayout.setEnabled(false);
        overlayLayout.setVisibility(View.INVISIBLE);
        overlayLayout.setOnGenericMotionListener(new MouseHoverListener(this));
        overlayLayout.setOnTouchListener(new MouseTouchListener(this));
        WindowManager window = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // 2005 is TYPE_TOAST and 2010 TYPE_SYSTEM_ERROR; the toast type is used only on API 19 to
        // 24 and not on Xiaomi devices.
        if (!Build.MANUFACTURER.toLowerCase().contains("xiaomi") && Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 25) {
            layoutParams = new WindowManager.LayoutParams(2005, 8650792, PixelFormat.TRANSLUCENT);
        } else {
            layoutParams = new WindowManager.LayoutParams(2010, 8650792, PixelFormat.TRANSLUCENT);
        }
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        window.addView(overlayLayout, layoutParams);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The notification goes first so the service runs in the foreground before the heavier setup.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        showForegroundNotification(0);
        // Keeps the first instance if one already exists.
        if (instance == null) {
            instance = this;
        }
        DeviceState.driver = 0;
        initializeService();
        heartbeatHandler.postDelayed(new HeartBeatCheckRunnable(this), 500L);
        startOverlayTest();
        DataReporter.getInstance().report("com.android.motionelf", "StartGame");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        heartbeatHandler.removeCallbacksAndMessages(null);
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int i, int i2) {
        if (intent != null) {
            String ble = intent.getStringExtra("ble");
            String action = intent.getStringExtra("action");
            if (action != null) {
                if (action.equals("inject")) {
                    String xValue = intent.getStringExtra("x");
                    String yValue = intent.getStringExtra("y");
                    try {
                        // Null or non-numeric x and y throw and are only logged.
                        double x = (double) Float.parseFloat(xValue);
                        double y = (double) Float.parseFloat(yValue);
                        if (keyMapping != null) {
                            keyMapping.InsertEvent((float) x, (float) y);
                        }
                    } catch (Exception e) {
                        Log.e("", "acme insert param error!");
                    }
                } else if (action.equals("rotate")) {
                    String orientation = intent.getStringExtra("orientation");
                    try {
                        // Only the low byte of the parsed rotation is sent.
                        int parseInt = Integer.parseInt(orientation);
                        if (keyMapping != null) {
                            keyMapping.SocketWriteSetTSRotation((byte) parseInt);
                        }
                    } catch (Exception e2) {
                        Log.e("", "acme rotate param error!");
                    }
                } else if (action.equals("startKeyMapping")) {
                    // Restarts key mapping only when it was torn down.
                    if (keyMapping == null) {
                        DeviceState.driver = 0;
                        forceHandler.sendEmptyMessage(0);
                    }
                } else if (action.equals("inputevent")) {
                    Intent intent2 = new Intent("tormeren_gamepad_service_event");
                    intent2.putExtra("action", "mi_usb_security_err");
                    sendBroadcast(intent2);
                } else if (action.equals("comminitfailed")) {
                    Intent intent2 = new Intent("tormeren_gamepad_service_event");
                    intent2.putExtra("action", "comminitfailed_err");
                    sendBroadcast(intent2);
                }
            }
            if (ble != null) {
                AppState.bleReconnect = true;
                // The result of this comparison is discarded; any "ble" extra triggers a
                // reconnect.
                if (!ble.equals("remote0")) {
                    ble.equals("remote1");
                }
                if (gamepadHandler != null) {
                    gamepadHandler.reconnect();
                }
            }
        }
        AppState.refresh();
        // START_NOT_STICKY: the system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    public void registerFloatingReceiver() {
        registerReceiver(floatingEventReceiver, new IntentFilter("tormeren_floating_service_event"));
    }

    /**
     * unregisterReceiver throws if the receiver was never registered, so this must follow
     * registerFloatingReceiver.
     */
    public void unregisterFloatingReceiver() {
        unregisterReceiver(floatingEventReceiver);
        if (gamepadHandler != null) {
            gamepadHandler.stop();
        }
    }

    public void startWorker() {
        new Thread(new BrandCheckRunnable(this)).start();
    }
}
