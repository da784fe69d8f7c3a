/*
 * Hosts a web page in an X5WebView and forwards gamepad input to it as JavaScript calls. Input
 * arrives three ways: byte packets from the "tormeren_gamepad_service_event" broadcast, which
 * BleDataReceiver hands to onDataUpdate; key events in dispatchKeyEvent; and motion events in
 * onGenericMotionEvent. Each path ends in sendKeyValue or sendJoystick, which run onGamepadKey or
 * onGamepadJoystick in the page through a javascript: URL. The per-key flags are shared by packet
 * handling only, so packets report edges while key events report every down and up. The receiver
 * is registered at the end of onCreate and unregistered in finish, and the helper classes are
 * given this activity when constructed.
 */
package com.game.motionelf.activity.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.common.util.ViewFocusHelper;
import com.tormeren.common.DisplayUtil;
import com.tormeren.common.TVButton;
import com.tormeren.common.X5WebView;
import com.game.motionelf.R;
import com.tencent.smtt.sdk.WebSettings;

public class ActivitySmobaEvaluation extends Activity {

    X5WebView webView;

    TVButton closeButton;

    TVButton refreshButton;

    TVButton shareButton;

    TVButton leftButton;

    TVButton rightButton;

    ProgressBar progressBar;

    /**
     * Last state reported to the page for each key id from packets. updateButtons reads and writes
     * them so it sends a key only on change. dispatchKeyEvent never touches them.
     */
    private boolean  key0Pressed = false;
    private  boolean key4Pressed = false;
    private  boolean key5Pressed = false;
    private  boolean key7Pressed = false;
    private  boolean key8Pressed = false;
    private  boolean key11Pressed = false;
    private  boolean key13Pressed = false;

    private  boolean key10Pressed = false;
    private   boolean key12Pressed = false;
    private   boolean key14Pressed = false;
    private   boolean key15Pressed = false;
    private   boolean key6Pressed = false;
    private   boolean key9Pressed = false;
    private   boolean key18Pressed = false;
    private   boolean key19Pressed = false;
    private   boolean key20Pressed = false;
    private   boolean key1Pressed = false;
    private   boolean key2Pressed = false;
    private   boolean key3Pressed = false;


    /**
     * Hidden in onCreate right after lookup.
     */
    private View bottomLayout = null;

    /**
     * Turns the boolean into the value the page receives: true is 1, false is 0.
     */
    private void sendKeyState(int key, boolean down) {
        sendKeyValue(key, down ? 1 : 0);
    }

    /**
     * Mirrors the web view's history into the arrow buttons. If webView is null, both arrows are
     * disabled.
     */
    final void updateNavButtons() {
        if (webView != null) {
            if (webView.canGoBack())
                leftButton.setEnabled(true);
            else
                leftButton.setEnabled(false);
            if (webView.canGoForward())
                rightButton.setEnabled(true);
            else
                rightButton.setEnabled(false);
        } else {
            leftButton.setEnabled(false);
            rightButton.setEnabled(false);
        }
    }

    /**
     * Created with this activity. onCreate posts message 0 to it 50 ms after starting the page
     * load.
     */
    public Handler handler = new EvaluationLoadHandler(this);

    /**
     * The body is empty, so calling it has no effect.
     */
    final void onPageReady() {
    }

    /**
     * Does nothing when webView is null.
     */
    final void reloadPage() {
        if (webView != null)
            webView.reload();
    }

    /**
     * Checks canGoBack first, so calling it with empty history does nothing. goForwardPage below
     * works the same way.
     */
    final void goBackPage() {
        if (webView != null)
            if (webView.canGoBack()) {
                webView.goBack();
            }
    }

    final void goForwardPage() {
        if (webView != null)
            if (webView.canGoForward()) {
                webView.goForward();
            }
    }

    /**
     * A single EvaluationClickListener is shared by all five toolbar buttons.
     */
    public View.OnClickListener clickListener = new EvaluationClickListener(this);

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is visible. Gamepad input through broadcasts or
        // the page does not reset the idle timer by itself.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // DisplayUtil receives the real screen metrics before the layout is inflated.
        setupDisplayMetrics();
        setContentView(R.layout.activity_x5webview);

        bottomLayout = findViewById(R.id.layout_bottom);
        webView = (X5WebView) findViewById(R.id.wv);
        // The alpha byte 0xFF makes this background fully opaque.
        webView.setBackgroundColor(0xFF0E1E29);
        bottomLayout.setVisibility(View.GONE);//Bottom为操作层

        closeButton = (TVButton) findViewById(R.id.btn_close);
        refreshButton = (TVButton) findViewById(R.id.btn_refresh);
        shareButton = (TVButton) findViewById(R.id.btn_share);
        leftButton = (TVButton) findViewById(R.id.btn_left);
        rightButton = (TVButton) findViewById(R.id.btn_right);

        progressBar = (ProgressBar) findViewById(R.id.loadingProgress);
        ViewFocusHelper.setup(progressBar);

        View view = findViewById(R.id.layout_back);
        // The back area has its own close listener rather than the shared clickListener.
        view.setOnClickListener(new EvaluationCloseClickListener(this));
        closeButton.setOnClickListener(clickListener);
        refreshButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);

        {
            // JavaScript must be on because every key and joystick event is delivered as a
            // javascript: URL. The app cache size is unbounded (Long.MAX_VALUE). Cache, database
            // and geolocation stores are placed in app-private directories (getDir mode 0,
            // MODE_PRIVATE).
            WebSettings webSetting = webView.getSettings();

            webSetting.setAllowFileAccess(true);
            webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSetting.setSupportZoom(true);
            webSetting.setBuiltInZoomControls(true);
            webSetting.setUseWideViewPort(true);
            webSetting.setSupportMultipleWindows(false);
            webSetting.setAppCacheEnabled(true);
            webSetting.setDomStorageEnabled(true);
            webSetting.setJavaScriptEnabled(true);
            webSetting.setGeolocationEnabled(true);
            webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
            webSetting.setAppCachePath(this.getDir("appcache", 0).getPath());
            webSetting.setDatabasePath(this.getDir("databases", 0).getPath());
            webSetting.setGeolocationDatabasePath(this.getDir("geolocation", 0)
                    .getPath());
            webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }

        // Exposes EvaluationHolder to page scripts as the global "Android". It is attached before
        // loadUrl so the first page load already sees it.
        webView.addJavascriptInterface(new EvaluationHolder(this), "Android");
        webView.setWebChromeClient(new EvaluationWebChromeClient(this));

        webView.loadUrl("https://t.vendor.example/guide/bin");

        // Message 0 is delivered to EvaluationLoadHandler after a 50 ms delay.
        handler.sendEmptyMessageDelayed(0, 50);

        // Registered last, after webView exists, because incoming packets end in webView.loadUrl.
        registerKeyReceiver();
    }

    byte[] data = null;

    /**
     * Held in a final field so finish unregisters the same instance that registerKeyReceiver
     * registered.
     */
    private final BroadcastReceiver receiver = new BleDataReceiver(this);

    /**
     * Gamepad data arrives as broadcasts with action "tormeren_gamepad_service_event";
     * BleDataReceiver passes it on.
     */
    private void registerKeyReceiver() {
        IntentFilter intentFilter = new IntentFilter(
                "tormeren_gamepad_service_event");
        registerReceiver(receiver, intentFilter);
    }

    public float densityDpi = 132;

    private void setupDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        DisplayUtil.setDisplayMetrics(metrics);
    }

    /**
     * Goes through finish, whose override also unregisters the gamepad receiver.
     */
    public void close() {
        finish();
    }

    /**
     * Builds a one-element JSON array and passes it to the page as a single-quoted string
     * argument. Floats print through Float.toString. For example, (-1, 0.5, 0, 0) gives
     * [{"lx":-1.0, "ly":0.5, "rx":0.0, "ry":0.0}]. Every call logs at error level and issues one
     * loadUrl.
     */
    public void sendJoystick(float lx, float ly, float rx, float ry) {
        String call = "[{\"lx\":" + lx + ", \"ly\":" + ly + ", \"rx\":" + rx + ", \"ry\":" + ry + "}]" ;
        Log.e("vendor", "摇杆：" + call);
        // webView is used without a null check, so this must only run after onCreate has assigned
        // it.
        webView.loadUrl("javascript:onGamepadJoystick('" + call + "')");
    }

    /**
     * Same pattern as sendJoystick. For example, key 12 with value 1 sends '[{"key":12,
     * "value":1}]' to onGamepadKey.
     */
    public void sendKeyValue(int key, int value) {
        String call = "[{\"key\":" + key + ", \"value\":" + value + "}]" ;
        Log.e("vendor", "按键：" + call);
        webView.loadUrl("javascript:onGamepadKey('" + call + "')");
    }


    /**
     * Treats each bit of the three bytes as one key and compares it with the stored flag. A call
     * is sent only when the bit differs from the last reported state, so repeating an identical
     * packet sends nothing. Keys are checked in a fixed order (12, 10, 13, 11, 0, 3, 1, 2, 8, 7,
     * 4, 5, 6, 9, 15, 14, 18, 19, 20). When several change in one packet, the page receives them
     * in that order. For example, first = 0x11 with nothing held sends key 0 down, then key 4
     * down.
     */
    public void updateButtons(int first,int second,int third) {
        first = (first & 0xFF);
        second = (second & 0xFF);

        // Second byte: bit 0x01 is key 8, 0x02 is 9, 0x04 is 10, 0x08 is 11, 0x10 is 12, 0x20 is
        // 13, 0x40 is 14, and 0x80 is 15.
        if ((second & 0x10) != 0) {
            if (!key12Pressed) {
                key12Pressed = true;
                sendKeyState(12, true);
            }
        } else {
            if (key12Pressed) {
                key12Pressed = false;
                sendKeyState(12, false);
            }
        }

        if ((second & 0x04) != 0) {
            if (!key10Pressed) {
                key10Pressed = true;
                sendKeyState(10, true);
            }
        } else {
            if (key10Pressed) {
                key10Pressed = false;
                sendKeyState(10, false);
            }
        }

        if ((second & 0x20) != 0) {
            if (!key13Pressed) {
                key13Pressed = true;
                sendKeyState(13, true);
            }
        } else {
            if (key13Pressed) {
                key13Pressed = false;
                sendKeyState(13, false);
            }
        }


        if ((second & 0x08) != 0) {
            if (!key11Pressed) {
                key11Pressed = true;
                sendKeyState(11, true);
            }
        } else {
            if (key11Pressed) {
                key11Pressed = false;
                sendKeyState(11, false);
            }
        }


        // First byte: bit 0x01 is key 0, 0x02 is 1, 0x04 is 2, 0x08 is 3, 0x10 is 4, 0x20 is 5,
        // 0x40 is 6, and 0x80 is 7.
        if ((first & 0x01) != 0) {
            if (!key0Pressed) {
                key0Pressed = true;
                sendKeyState(0, true);
            }
        } else {
            if (key0Pressed) {
                key0Pressed = false;
                sendKeyState(0, false);
            }
        }

        if ((first & 0x08) != 0) {
            if (!key3Pressed) {
                key3Pressed = true;
                sendKeyState(3, true);
            }
        } else {
            if (key3Pressed) {
                key3Pressed = false;
                sendKeyState(3, false);
            }
        }
        if ((first & 0x02) != 0) {
            if (!key1Pressed) {
                key1Pressed = true;
                sendKeyState(1, true);
            }
        } else {
            if (key1Pressed) {
                key1Pressed = false;
                sendKeyState(1, false);
            }
        }
        if ((first & 0x04) != 0) {
            if (!key2Pressed) {
                key2Pressed = true;
                sendKeyState(2, true);
            }
        } else {
            if (key2Pressed) {
                key2Pressed = false;
                sendKeyState(2, false);
            }
        }
        if ((second & 0x01) != 0) {
            if (!key8Pressed) {
                key8Pressed = true;
                sendKeyState(8, true);
            }
        } else {
            if (key8Pressed) {
                key8Pressed = false;
                sendKeyState(8, false);
            }
        }


        if ((first & 0x80) != 0) {
            if (!key7Pressed) {
                key7Pressed = true;
                sendKeyState(7, true);
            }
        } else {
            if (key7Pressed) {
                key7Pressed = false;
                sendKeyState(7, false);
            }
        }

        if ((first & 0x10) != 0) {
            if (!key4Pressed) {
                key4Pressed = true;
                sendKeyState(4, true);
            }
        } else {
            if (key4Pressed) {
                key4Pressed = false;
                sendKeyState(4, false);
            }
        }
        if ((first & 0x20) != 0) {
            if (!key5Pressed) {
                key5Pressed = true;
                sendKeyState(5, true);
            }
        } else {
            if (key5Pressed) {
                key5Pressed = false;
                sendKeyState(5, false);
            }
        }


        if ((first & 0x40) != 0) {
            if (!key6Pressed) {
                key6Pressed = true;
                sendKeyState(6, true);
            }
        } else {
            if (key6Pressed) {
                key6Pressed = false;
                sendKeyState(6, false);
            }
        }
        if ((second & 0x02) != 0) {
            if (!key9Pressed) {
                key9Pressed = true;
                sendKeyState(9, true);
            }
        } else {
            if (key9Pressed) {
                key9Pressed = false;
                sendKeyState(9, false);
            }
        }
        if ((second & 0x80) != 0) {
            if (!key15Pressed) {
                key15Pressed = true;
                sendKeyState(15, true);
            }
        } else {
            if (key15Pressed) {
                key15Pressed = false;
                sendKeyState(15, false);
            }
        }
        if ((second & 0x40) != 0) {
            if (!key14Pressed) {
                key14Pressed = true;
                sendKeyState(14, true);
            }
        } else {
            if (key14Pressed) {
                key14Pressed = false;
                sendKeyState(14, false);
            }
        }


        // Third byte: only bits 0x10 (key 18), 0x08 (key 19) and 0x01 (key 20) are read. The other
        // five bits are ignored.
        third = (third & 0xFF);
        if ((third & 0x10) != 0) {
            if (!key18Pressed) {
                key18Pressed = true;
                sendKeyState(18, true);
            }
        } else {
            if (key18Pressed) {
                key18Pressed = false;
                sendKeyState(18, false);
            }
        }

        if ((third & 0x8) != 0) {
            if (!key19Pressed) {
                key19Pressed = true;
                sendKeyState(19, true);
            }
        } else {
            if (key19Pressed) {
                key19Pressed = false;
                sendKeyState(19, false);
            }
        }

        if ((third & 0x1) != 0) {
            if (!key20Pressed) {
                key20Pressed = true;
                sendKeyState(20, true);
            }
        } else {
            if (key20Pressed) {
                key20Pressed = false;
                sendKeyState(20, false);
            }
        }

    }


    /**
     * Converts each signed byte to 0..255, then centres and scales it as (v - 128) / 128. A byte
     * of 0 gives -1.0, 128 gives 0.0, and 255 (byte -1) gives 0.9921875. The positive end
     * therefore never reaches 1.0. All four axes go out in one call, even if unchanged.
     */
    public void updateJoysticks(int lx, int ly, int rx, int ry) {
        lx = (lx & 0xFF);
        ly = (ly & 0xFF);
        rx = (rx & 0xFF);
        ry = (ry & 0xFF);

        float l_x = (float)(lx-128) / 128f;
        float l_y = (float)(ly-128) / 128f;
        float r_x = (float)(rx-128) / 128f;
        float r_y = (float)(ry-128) / 128f;

        sendJoystick(l_x, l_y, r_x, r_y);
    }

    /**
     * Byte layout: 0-3 are the four stick axes, 4 and 5 are button bytes, and 8 is the third
     * button byte. Shorter inputs are ignored.
     */
    public void onDataUpdate(byte[] data) {
        // data must be non-null. Length above 8 guarantees index 8 exists. Bytes 6 and 7 are not
        // read. Buttons are sent before sticks, so a packet's key calls reach the page ahead of
        // its joystick call.
        Log.e("getData", "vendor updateKey");
        if(data.length > 8)
        {
            int d4 = data[4];
            int d5 = data[5];
            int d6 = data[8];
            updateButtons(d4, d5, d6);

            d4 = data[0];
            d5 = data[1];
            d6 = data[2];
            int d7 = data[3];
            updateJoysticks(d4, d5, d6, d7);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Maps the D-pad and gamepad buttons to the same ids the packet bits use. Up, right, down
        // and left are 0, 1, 2 and 3. A, B, SELECT, X, Y and START are 4, 5, 6, 7, 8 and 9. L1,
        // R1, L2, R2, THUMBL and THUMBR are 10 to 15. Handled keys return true, so they are
        // consumed here. There is no per-key flag check, so each auto-repeated ACTION_DOWN sends
        // another down event.
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode())
            {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    sendKeyState(1, true);
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                    sendKeyState(0, true);
                    return true;

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    sendKeyState(3, true);
                    return true;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    sendKeyState(2, true);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_A:
                    sendKeyState(4, true);
                    return true;


                case KeyEvent.KEYCODE_BUTTON_X:
                    sendKeyState(7, true);
                    return true;

                case KeyEvent.KEYCODE_BUTTON_B:
                    sendKeyState(5, true);
                    return true;

                case KeyEvent.KEYCODE_BUTTON_SELECT:
                    sendKeyState(6, true);
                    return true;

                case KeyEvent.KEYCODE_BUTTON_Y:
                    sendKeyState(8, true);
                    return true;

                case KeyEvent.KEYCODE_BUTTON_START:
                    sendKeyState(9, true);
                    return true;

                case KeyEvent.KEYCODE_BUTTON_L1:
                    sendKeyState(10, true);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_R1:
                    sendKeyState(11, true);
                    return true;

                case KeyEvent.KEYCODE_BUTTON_L2:
                    sendKeyState(12, true);
                    return true;

                case KeyEvent.KEYCODE_BUTTON_R2:
                    sendKeyState(13, true);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_THUMBL:
                    sendKeyState(14, true);
                    return true;

                case KeyEvent.KEYCODE_BUTTON_THUMBR:
                    sendKeyState(15, true);
                    return true;
            }
        }
        else if(event.getAction() == KeyEvent.ACTION_UP)
        {
            switch (event.getKeyCode())
            {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    sendKeyState(1, false);
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                    sendKeyState(0, false);
                    return true;

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    sendKeyState(3, false);
                    return true;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    sendKeyState(2, false);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_A:
                    sendKeyState(4, false);
                    return true;


                case KeyEvent.KEYCODE_BUTTON_X:
                    sendKeyState(7, false);
                    return true;

                case KeyEvent.KEYCODE_BUTTON_B:
                    sendKeyState(5, false);
                    return true;

                case KeyEvent.KEYCODE_BUTTON_SELECT:
                    sendKeyState(6, false);
                    return true;

                case KeyEvent.KEYCODE_BUTTON_Y:
                    sendKeyState(8, false);
                    return true;

                case KeyEvent.KEYCODE_BUTTON_START:
                    sendKeyState(9, false);
                    return true;

                case KeyEvent.KEYCODE_BUTTON_L1:
                    sendKeyState(10, false);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_R1:
                    sendKeyState(11, false);
                    return true;

                case KeyEvent.KEYCODE_BUTTON_L2:
                    sendKeyState(12, false);
                    return true;

                case KeyEvent.KEYCODE_BUTTON_R2:
                    sendKeyState(13, false);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_THUMBL:
                    sendKeyState(14, false);
                    return true;

                case KeyEvent.KEYCODE_BUTTON_THUMBR:
                    sendKeyState(15, false);
                    return true;
            }
        }
        // Keys not listed, including BACK, and actions other than down and up, fall through to
        // default handling. For BACK, that leads to onBackPressed.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        // The receiver is unregistered after finishing. The catch absorbs the
        // IllegalArgumentException unregisterReceiver throws when the receiver is not registered,
        // as on a second finish call.
        super.finish();
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity directly instead of stepping back through the web view's
        // history.
        close();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Reads the left stick (X/Y) and the Z/RZ pair as the right stick. Each value is clamped
        // to [-1, 1], so 1.2 becomes 1.0. A joystick call is sent for every generic motion event,
        // whatever its source. The event is still passed to super, so this method does not consume
        // it.
        float lx = event.getAxisValue(MotionEvent.AXIS_X);
        float ly = event.getAxisValue(MotionEvent.AXIS_Y);
        float sx = event.getAxisValue(MotionEvent.AXIS_Z);
        float sy = event.getAxisValue(MotionEvent.AXIS_RZ);
        event.getAxisValue(MotionEvent.AXIS_HAT_X);
        event.getAxisValue(MotionEvent.AXIS_HAT_Y);
        if(lx < -1.0f)
            lx = -1.0f;
        else if(lx > 1.0f)
            lx = 1.0f;

        if(ly < -1.0f)
            ly = -1.0f;
        else if(ly > 1.0f)
            ly = 1.0f;

        if(sx < -1.0f)
            sx = -1.0f;
        else if(sx > 1.0f)
            sx = 1.0f;

        if(sy < -1.0f)
            sy = -1.0f;
        else if(sy > 1.0f)
            sy = 1.0f;



        sendJoystick(lx, ly, sx, sy);

        return super.onGenericMotionEvent(event);
    }
}
