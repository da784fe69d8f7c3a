/*
 * Runs a gamepad test screen that lights up the view for each pressed button, moves two stick
 * images with the analog axes, and shows connection details and a measured network latency. Input
 * reaches the views by three routes: key events in dispatchKeyEvent, motion events in
 * onGenericMotionEvent, and broadcast reports that gamepadReceiver turns into messages for
 * statusHandler. Every route ends in setButtonPressed, which takes a numeric button code, or in a
 * stick position update. Motion events move the sticks only after an "analog_report" broadcast has
 * set analogEnabled. onCreate must run metrics, views, receiver and ping in that order. finish()
 * sets finished, cancels the one-second status poll, unregisters the receiver and sends the
 * closing broadcast.
 */
package com.mobile.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.tormeren.common.DisplayUtil;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.activity.manager.ActivityX5WebView;
import com.tormeren.config.RuntimeState;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class mobile_activity_gamepad_test extends Activity
{

    /**
     * When true, dispatchKeyEvent and onGenericMotionEvent hand every event straight to the
     * default Activity handling and skip all button and stick updates.
     */
    boolean passThroughEvents = false;

    /**
     * Each TVButton below is looked up once in initViews. Each one is then addressed by a numeric
     * code in setButtonPressed and setButtonBackground, for example 4 for buttonA and 0 for
     * buttonUp.
     */
    private TVButton buttonA = null;
    private TVButton buttonB = null;
    private TVButton buttonX = null;
    private TVButton buttonY = null;

    private TVButton buttonRb = null;
    private TVButton buttonRt = null;
    private TVButton buttonLb = null;
    private TVButton buttonLt = null;

    /**
     * The two stick images are moved by changing their X and Y position rather than by swapping
     * drawables. Codes 16 and 17 in setButtonPressed change only their background.
     */
    ImageView leftStick = null;
    ImageView rightStick = null;
    private TVButton buttonThumbL = null;
    private TVButton buttonThumbR = null;
    private TVButton buttonSelect = null;
    private TVButton buttonStart = null;
    private TVButton buttonBack = null;
    private TVButton buttonHome = null;
    private TVButton buttonMenu = null;
    private TVButton buttonUp = null;
    private TVButton buttonDown = null;
    private TVButton buttonLeft = null;
    private TVButton buttonRight = null;
    private TVButton buttonM1 = null;
    private TVButton buttonM2 = null;
    private TVButton buttonM3 = null;
    private TVButton buttonM4 = null;
    private TVButton buttonZ = null;
    private TVButton buttonC = null;


    /**
     * Connection fields filled by updateConnectionStatus from RuntimeState. txtPing is filled by
     * pingResultHandler.
     */
    private TVTextView txtName = null;
    private TVTextView txtMac = null;
    private TVTextView txtBond = null;
    private TVTextView txtDriverVersion = null;
    private TVTextView txtDriverVersionTitle = null;
    TVTextView txtPing = null;

    private float touchStartX = 0;
    private float touchStartY = 0;

    /**
     * Set by stopStatusUpdates. From then on, ping results and receiver messages are no longer
     * applied to the views.
     */
    boolean finished = false;

    /**
     * Sends an "action" extra on a fixed broadcast action. It is sent on every onResume, and the
     * matching end broadcast is sent only from finish().
     */
    private void startSgameTraining() {
        Intent i = new Intent("tormeren_floating_service_event");
        i.putExtra("action","start_sgame_training");
        sendBroadcast(i);
    }

    private void endSgameTraining() {
        Intent i = new Intent("tormeren_floating_service_event");
        i.putExtra("action","end_sgame_training");
        sendBroadcast(i);
    }

    /**
     * Reads the default display's metrics into a fresh DisplayMetrics and passes them to
     * DisplayUtil. onCreate calls this before initViews.
     */
    private void initMetrics() {
        DisplayMetrics d = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(d);
        DisplayUtil.applyMetrics(d);
    }

    /**
     * Inflates the layout and caches every view the handlers use. It must run before
     * registerGamepadReceiver and any input handling, because those read the cached fields without
     * null checks.
     */
    private void initViews() {
        setContentView(R.layout.mobile_layout_activity_gamepad_test_new);
        // The back area in the layout closes the screen through finish(), so it takes the same
        // cleanup path as the volume-up key report.
        findViewById(R.id.layout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        buttonA = (TVButton) findViewById(R.id.iv_a);
        buttonB = (TVButton) findViewById(R.id.iv_b);
        buttonX = (TVButton) findViewById(R.id.iv_x);
        buttonY = (TVButton) findViewById(R.id.iv_y);

        buttonRb = (TVButton) findViewById(R.id.iv_rb);
        buttonRt = (TVButton) findViewById(R.id.iv_rt);
        buttonLb = (TVButton) findViewById(R.id.iv_lb);
        buttonLt = (TVButton) findViewById(R.id.iv_lt);

        leftStick = (ImageView) findViewById(R.id.iv_lj);
        rightStick = (ImageView) findViewById(R.id.iv_rj);
        buttonThumbL = (TVButton) findViewById(R.id.iv_thumbl);
        buttonThumbR = (TVButton) findViewById(R.id.iv_thumbr);
        buttonSelect = (TVButton) findViewById(R.id.iv_select);
        buttonStart = (TVButton) findViewById(R.id.iv_start);
        buttonBack = (TVButton) findViewById(R.id.iv_back);
        buttonHome = (TVButton) findViewById(R.id.iv_home);
        buttonMenu = (TVButton) findViewById(R.id.iv_menu);

        buttonUp = (TVButton) findViewById(R.id.iv_up);
        buttonDown = (TVButton) findViewById(R.id.iv_down);
        buttonLeft = (TVButton) findViewById(R.id.iv_left);
        buttonRight = (TVButton) findViewById(R.id.iv_right);

        buttonM1 = (TVButton) findViewById(R.id.iv_m1);
        buttonM2 = (TVButton) findViewById(R.id.iv_m2);
        buttonM3 = (TVButton) findViewById(R.id.iv_m3);
        buttonM4 = (TVButton) findViewById(R.id.iv_m4);

        buttonZ = (TVButton) findViewById(R.id.iv_z);
        buttonC = (TVButton) findViewById(R.id.iv_c);


        txtName = (TVTextView) findViewById(R.id.txt_name);
        txtMac = (TVTextView) findViewById(R.id.txt_mac);
        txtBond = (TVTextView) findViewById(R.id.txt_bond);
        txtDriverVersionTitle = (TVTextView) findViewById(R.id.txt_driver_version_title);
        txtDriverVersion = (TVTextView) findViewById(R.id.txt_driver_version);
        txtPing = (TVTextView) findViewById(R.id.txt_ping);


        // Fills the connection fields right away. If no gamepad is connected, this also starts the
        // one-second repost loop.
        updateConnectionStatus();

        // After 2 s the layout is done: the sticks' resting positions become the bases their
        // offsets are added to.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // These bases are the origin of every stick offset in onGenericMotionEvent and
                // updateSticksFromRaw.
                leftStickBaseX = leftStick.getX();
                leftStickBaseY = leftStick.getY();
                rightStickBaseX = rightStick.getX();
                rightStickBaseY = rightStick.getY();
            }
        }, 2000L);

    }

    /**
     * Opens the in-app web view activity with a fixed download page in its "path" extra. The page
     * is opened only from onActivityResult.
     */
    private void openDownloadPage() {
        Intent it = new Intent(this, ActivityX5WebView.class);
        it.putExtra("path", "http://www.acme.example/download/");
        startActivity(it);
    }

    @Override
    public void finish() {
        // super.finish() runs first. The cleanup after it sets finished, so onDestroy will not
        // unregister the receiver a second time.
        super.finish();
        stopStatusUpdates();

        endSgameTraining();
    }

    /**
     * Only acts when resultCode is RESULT_OK, requestCode is 1 and the "result" extra is 1; every
     * other combination does nothing. A missing "result" extra reads as 0 and is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    int result = data.getIntExtra("result", 0);
                    if (result != 0)
                        switch (result) {
                            case 1:
                                openDownloadPage();
                                break;
                        }
                    break;
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initMetrics();
        initViews();
        registerGamepadReceiver();
        startPingThread();
    }

    /**
     * ping blocks until it exits, so runPingTest runs on its own thread and hands its text back
     * through pingResultHandler.
     */
    public void startPingThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                runPingTest();
            }
        }).start();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {

        if (passThroughEvents) {
            return super.onGenericMotionEvent(event);
        }

        if (analogEnabled) {
            // X and Y drive the left stick, and Z and RZ drive the right stick. Each axis is
            // clamped to [-1, 1] below so the image never moves more than stickRadius scaled units
            // from its base.
            float ax = event.getAxisValue(MotionEvent.AXIS_X);
            float ay = event.getAxisValue(MotionEvent.AXIS_Y);
            float az = event.getAxisValue(MotionEvent.AXIS_Z);
            float arz = event.getAxisValue(MotionEvent.AXIS_RZ);
            event.getAxisValue(MotionEvent.AXIS_HAT_X);
            event.getAxisValue(MotionEvent.AXIS_HAT_Y);

            // For example, a reading of 1.4 is cut to 1.0, giving an offset of exactly 91 *
            // DisplayUtil.scale pixels.
            if (ax < -1.0f) ax = -1.0f;
            else if (ax > +1.0f) ax = +1.0f;

            if (ay < -1.0f) ay = -1.0f;
            else if (ay > +1.0f) ay = +1.0f;

            if (az < -1.0f) az = -1.0f;
            else if (az > +1.0f) az = +1.0f;

            if (arz < -1.0f) arz = -1.0f;
            else if (arz > +1.0f) arz = +1.0f;

            // The new position is the base plus the axis times the radius times the display scale.
            // For ax = -0.5 and a scale of 2, the left stick sits 91 pixels left of its base.
            leftStickX = leftStickBaseX + stickRadius * ax * DisplayUtil.scale;
            leftStickY = leftStickBaseY + stickRadius * ay * DisplayUtil.scale;
            leftStick.setX(leftStickX);
            leftStick.setY(leftStickY);

            rightStickX = rightStickBaseX + stickRadius * az * DisplayUtil.scale;
            rightStickY = rightStickBaseY + stickRadius * arz * DisplayUtil.scale;
            rightStick.setX(rightStickX);
            rightStick.setY(rightStickY);

            // Hook that receives the four clamped axis values after the images have moved. Here it
            // has an empty body.
            onAnalogAxes(ax, ay, az, arz);
        }

        return super.onGenericMotionEvent(event);
    }

    public void onAnalogAxes(float leftX, float leftY, float rightX, float rightY) {

    }

    /**
     * Built while the Activity is constructed on the main thread, so the no-argument Handler runs
     * handleMessage on the main looper. That lets the ping thread update txtPing through it.
     */
    public Handler pingResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A result that arrives after the screen has finished is dropped instead of being
            // written to the text view.
            if (!finished) {
                txtPing.setText((String) msg.obj);
            }
        }
    };

    /**
     * Runs ping with three packets to a fixed public host. It waits for the process to exit before
     * reading its output, so a result appears only after all three replies or timeouts.
     */
    public void runPingTest() {

        try {

            String cmd = "/system/bin/ping -c " + 3 + " " + "www.baidu.com";

            Process process = Runtime.getRuntime().exec(cmd);

            int status = process.waitFor();

            // A zero exit status means ping succeeded. Any other status posts a fixed failure text
            // instead of a time. Exceptions are only printed, and then no message is sent at all.
            if (status == 0) {
                BufferedReader buf = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String str;

                while ((str = buf.readLine()) != null) {

                    // the "rtt min/avg/max/mdev = a/b/c/d ms" line carries the average time
                    if (str.startsWith("rtt")) {
                        // Worked example: "rtt min/avg/max/mdev = 10.1/20.2/30.3/4.0 ms" splits on
                        // "=" into two parts. Splitting the second part on "/" gives " 10.1",
                        // "20.2", ..., so ss2[1] yields "20.2ms". The length checks skip malformed
                        // lines instead of throwing.
                        String[] ss = str.split("=");
                        if (ss.length >= 2) {
                            String[] ss2 = ss[1].split("/");
                            if (ss2.length >= 2) {

                                Message message = new Message();
                                message.obj = ss2[1] + "ms";
                                pingResultHandler.sendMessage(message);
                            }
                        }
                    }
                }
            } else {
                Message message = new Message();
                message.obj = "失败";
                pingResultHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Registered without a handler argument, so onReceive runs on the main thread. It is
     * unregistered in stopStatusUpdates.
     */
    private void registerGamepadReceiver() {
        registerReceiver(gamepadReceiver, new IntentFilter("tormeren_gamepad_service_event"));
    }

    /**
     * Turns service broadcasts into state changes and messages. "analog_report" switches on
     * motion-event stick drawing. "keypad_report" carries a type and keycode for statusHandler.
     * "status" copies ty and, when ty is 12, x9_ty into RuntimeState.
     */
    private final BroadcastReceiver gamepadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("action");
            Message msg = null;

            // A missing "action" extra gives null here, which matches none of the three string
            // comparisons, so the broadcast is ignored.
            if ("analog_report".equals(action)) {
                analogEnabled = true;
            } else if ("keypad_report".equals(action)) {
                msg = new Message();
                // 0xff00 is the tag statusHandler's switch looks for. arg1 and arg2 carry the
                // report's type and keycode, each defaulting to 0 when absent.
                msg.what = 0xff00;
                msg.arg1 = intent.getIntExtra("type", 0);
                msg.arg2 = intent.getIntExtra("keycode", 0);
            } else if ("status".equals(action)) {
                // RuntimeState is written even after the screen has finished; only the delivery of
                // the message below is gated by finished.
                RuntimeState.ty = intent.getIntExtra("ty", 0);
                if (RuntimeState.ty == 12) {
                    RuntimeState.x9Ty = intent.getByteExtra("x9_ty", (byte) 0);
                    if (RuntimeState.x9Ty == 0)
                        msg = new Message();
                }

            }

            // Messages are delivered only while the screen is still open, so no view is touched
            // after stopStatusUpdates.
            if (!finished) {
                if (msg != null) {
                    msg.setTarget(statusHandler);
                    msg.sendToTarget();
                }
            }

        }
    };

    public int retryCount = 5;
    private int maxRetryCount = 10;

    public boolean analogEnabled = false;

    /**
     * Runs on the main thread and handles the keypad report messages from gamepadReceiver. For
     * BUTTON_TYPE reports it lights the button whose code is the keycode minus 96. A volume-up
     * keycode in a report that matches no earlier branch closes the screen.
     */
    public Handler statusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0xff00: {
                    int type = msg.arg1;
                    int code = msg.arg2;

                    if (RuntimeState.BUTTON_TYPE == type) {

                        // Example: a reported keycode of 100 gives code 4, which setButtonPressed
                        // maps to buttonA. Results outside that method's known codes fall through
                        // its switch without effect.
                        setButtonPressed(code - 96, true);

                    } else if (RuntimeState.KEY_TYPE == type) {

                    } else if (KeyEvent.KEYCODE_BUTTON_L2 == code) {

                    } else if (KeyEvent.KEYCODE_BUTTON_R2 == code) {
                    } else if (KeyEvent.KEYCODE_VOLUME_UP == code) {
                        finish();
                    } else if (KeyEvent.KEYCODE_VOLUME_DOWN == code) {

                    }
                }
                break;

                case 0xabcd:
                    break;
            }
        }
    };

    byte[] lastPacket = null;

    /**
     * Expects a raw report of at least ten bytes, since index 9 is read. Bytes 0 to 3 are the
     * stick axes and bytes 4, 5, 8 and 9 are button bitmasks. Shorter arrays are ignored.
     */
    public void parsePacket(byte[] p) {

        if (p.length > 9) {
            decodeButtonBits(p[4], p[5], p[8], p[9]);
            updateSticksFromRaw(p[0], p[1], p[2], p[3]);
        }

    }

    /**
     * Each listed bit sets its button to pressed or released, so one call fully defines the state
     * of every covered code. Byte h0 bits 0 to 7 map to codes 0 to 7, h1 bits 0 to 7 map to codes
     * 8 to 15, h2 bits 4, 3 and 0 map to 18, 19 and 20, and h3 bits 0 to 5 map to 37 to 42.
     */
    public void decodeButtonBits(int h0, int h1, int h2, int h3) {

        int b;
        // Masking with 255 turns a negative byte into its unsigned value, so bit 7 can be tested.
        // For example, (byte) 0x80 is -128, which becomes 128.
        b = h1 & 255;

        if ((b & (1 << 4)) != 0) {
            setButtonPressed(12, true);
        } else {
            setButtonPressed(12, false);
        }
        if ((b & (1 << 2)) != 0) {
            setButtonPressed(10, true);
        } else {
            setButtonPressed(10, false);
        }
        if ((b & (1 << 5)) != 0) {
            setButtonPressed(13, true);
        } else {
            setButtonPressed(13, false);
        }
        if ((b & (1 << 3)) != 0) {
            setButtonPressed(11, true);
        } else {
            setButtonPressed(11, false);
        }

        // Example: h0 = 0x11 sets bits 0 and 4, so codes 0 (up) and 4 (A) light up while codes 1,
        // 2, 3, 5, 6 and 7 are released.
        b = h0 & 255;
        if ((b & (1 << 0)) != 0) {
            setButtonPressed(0, true);
        } else {
            setButtonPressed(0, false);
        }
        if ((b & (1 << 3)) != 0) {
            setButtonPressed(3, true);
        } else {
            setButtonPressed(3, false);
        }
        if ((b & (1 << 1)) != 0) {
            setButtonPressed(1, true);
        } else {
            setButtonPressed(1, false);
        }
        if ((b & (1 << 2)) != 0) {
            setButtonPressed(2, true);
        } else {
            setButtonPressed(2, false);
        }

        b = h1 & 255;
        if ((b & (1 << 0)) != 0) {
            setButtonPressed(8, true);
        } else {
            setButtonPressed(8, false);
        }
        b = h0 & 255;
        if ((b & (1 << 7)) != 0) {
            setButtonPressed(7, true);
        } else {
            setButtonPressed(7, false);
        }
        if ((b & (1 << 4)) != 0) {
            setButtonPressed(4, true);
        } else {
            setButtonPressed(4, false);
        }
        if ((b & (1 << 5)) != 0) {
            setButtonPressed(5, true);
        } else {
            setButtonPressed(5, false);
        }
        if ((b & (1 << 6)) != 0) {
            setButtonPressed(6, true);
        } else {
            setButtonPressed(6, false);
        }
        b = h1 & 255;
        if ((b & (1 << 1)) != 0) {
            setButtonPressed(9, true);
        } else {
            setButtonPressed(9, false);
        }
        if ((b & (1 << 7)) != 0) {
            setButtonPressed(15, true);
        } else {
            setButtonPressed(15, false);
        }
        if ((b & (1 << 6)) != 0) {
            setButtonPressed(14, true);
        } else {
            setButtonPressed(14, false);
        }

        b = h2 & 255;
        if ((b & (1 << 4)) != 0) {
            setButtonPressed(18, true);
        } else {
            setButtonPressed(18, false);
        }
        if ((b & (1 << 3)) != 0) {
            setButtonPressed(19, true);
        } else {
            setButtonPressed(19, false);
        }
        if ((b & (1 << 0)) != 0) {
            setButtonPressed(20, true);
        } else {
            setButtonPressed(20, false);
        }

        b = h3 & 255;
        if ((b & (1 << 0)) != 0) {
            setButtonPressed(37, true);
        } else {
            setButtonPressed(37, false);
        }
        if ((b & (1 << 1)) != 0) {
            setButtonPressed(38, true);
        } else {
            setButtonPressed(38, false);
        }
        if ((b & (1 << 2)) != 0) {
            setButtonPressed(39, true);
        } else {
            setButtonPressed(39, false);
        }
        if ((b & (1 << 3)) != 0) {
            setButtonPressed(40, true);
        } else {
            setButtonPressed(40, false);
        }
        if ((b & (1 << 4)) != 0) {
            setButtonPressed(41, true);
        } else {
            setButtonPressed(41, false);
        }
        if ((b & (1 << 5)) != 0) {
            setButtonPressed(42, true);
        } else {
            setButtonPressed(42, false);
        }
    }

    /**
     * The last drawn positions of the two stick images, in view coordinates.
     */
    float leftStickX = 0f;
    float leftStickY = 0f;
    float rightStickX = 0f;
    float rightStickY = 0f;
    /**
     * The resting positions captured two seconds after initViews. Every offset is added to these.
     */
    float leftStickBaseX = 0f;
    float leftStickBaseY = 0f;
    float rightStickBaseX = 0f;
    float rightStickBaseY = 0f;


    /**
     * The largest offset, before display scaling, that a full deflection of 1.0 moves a stick
     * image.
     */
    public float stickRadius = 91f;


    /**
     * Converts unsigned bytes centered on 128 into offsets. For example, 255 gives (255 - 128) /
     * 128 ≈ 0.992 and 128 gives 0. A stick is updated only when at least one of its two bytes is
     * nonzero, so an all-zero pair leaves the image where it was.
     */
    public void updateSticksFromRaw(int b0, int b1, int b2, int b3) {
        if (b0 != 0 || b1 != 0) {
            int rx = b0 & 255;
            int ry = b1 & 255;

            float leftX = ((rx - 128) / 128f);
            float leftY = ((ry - 128) / 128f);

            // Example with a scale of 1: rx = 0 gives -1.0, which places the left stick 91 pixels
            // left of its base.
            leftStickX = leftStickBaseX + ((rx - 128) / 128f) * stickRadius * DisplayUtil.scale;
            leftStickY = leftStickBaseY + ((ry - 128) / 128f) * stickRadius * DisplayUtil.scale;
            leftStick.setX(leftStickX);
            leftStick.setY(leftStickY);
        }

        if (b2 != 0 || b3 != 0) {
            int rx = b2 & 255;
            int ry = b3 & 255;

            float rightX = ((rx - 128) / 128f);
            float rightY = ((ry - 128) / 128f);

            rightStickX = rightStickBaseX + ((rx - 128) / 128f) * stickRadius * DisplayUtil.scale;
            rightStickY = rightStickBaseY + ((ry - 128) / 128f) * stickRadius * DisplayUtil.scale;
            rightStick.setX(rightStickX);
            rightStick.setY(rightStickY);
        }

    }

    /**
     * Uses the same code-to-view mapping as setButtonPressed, but applies any drawable the caller
     * gives and also clears the button's tag. Codes 16 and 17 and any unknown code are ignored.
     */
    public void setButtonBackground(int code, int drawable) {
        switch (code) {
            case 4:
                buttonA.setBackgroundResource(drawable);
                resetButtonTag(buttonA);
                break;
            case 5:
                buttonB.setBackgroundResource(drawable);
                resetButtonTag(buttonB);
                break;
            case 7:
                buttonX.setBackgroundResource(drawable);
                resetButtonTag(buttonX);
                break;
            case 8:
                buttonY.setBackgroundResource(drawable);
                resetButtonTag(buttonY);
                break;

            case 11:
                buttonRb.setBackgroundResource(drawable);
                resetButtonTag(buttonRb);
                break;
            case 13:
                buttonRt.setBackgroundResource(drawable);
                resetButtonTag(buttonRt);
                break;
            case 10:
                buttonLb.setBackgroundResource(drawable);
                resetButtonTag(buttonLb);
                break;
            case 12:
                buttonLt.setBackgroundResource(drawable);
                resetButtonTag(buttonLt);
                break;

            case 14:
                buttonThumbL.setBackgroundResource(drawable);
                resetButtonTag(buttonThumbL);
                break;
            case 15:
                buttonThumbR.setBackgroundResource(drawable);
                resetButtonTag(buttonThumbR);
                break;
            case 6:
                buttonSelect.setBackgroundResource(drawable);
                resetButtonTag(buttonSelect);
                break;
            case 9:
                buttonStart.setBackgroundResource(drawable);
                resetButtonTag(buttonStart);
                break;

            case 19:
                buttonHome.setBackgroundResource(drawable);
                resetButtonTag(buttonHome);
                break;
            case 18:
                buttonBack.setBackgroundResource(drawable);
                resetButtonTag(buttonBack);
                break;
            case 20:
                buttonMenu.setBackgroundResource(drawable);
                resetButtonTag(buttonMenu);
                break;

            case 0:
                buttonUp.setBackgroundResource(drawable);
                resetButtonTag(buttonUp);
                break;
            case 1:
                buttonRight.setBackgroundResource(drawable);
                resetButtonTag(buttonRight);
                break;
            case 2:
                buttonDown.setBackgroundResource(drawable);
                resetButtonTag(buttonDown);
                break;
            case 3:
                buttonLeft.setBackgroundResource(drawable);
                resetButtonTag(buttonLeft);
                break;
            case 39:
                buttonM1.setBackgroundResource(drawable);
                resetButtonTag(buttonM1);
                break;
            case 40:
                buttonM2.setBackgroundResource(drawable);
                resetButtonTag(buttonM2);
                break;
            case 41:
                buttonM3.setBackgroundResource(drawable);
                resetButtonTag(buttonM3);
                break;
            case 42:
                buttonM4.setBackgroundResource(drawable);
                resetButtonTag(buttonM4);
                break;
            case 37:
                buttonC.setBackgroundResource(drawable);
                resetButtonTag(buttonC);
                break;
            case 38:
                buttonZ.setBackgroundResource(drawable);
                resetButtonTag(buttonZ);
                break;
        }


    }

    /**
     * Clearing the tag makes updateTagState treat the button as never pressed again.
     */
    public void resetButtonTag(TVButton button) {
        button.setTag(null);
    }

    /**
     * The tag records that a button has been pressed at least once: it is set to "1" on the first
     * active call and is cleared only by resetButtonTag. The method returns false only for an
     * inactive call on a button whose tag is still empty.
     */
    public boolean updateTagState(TVButton button, boolean active) {
        boolean ret = true;
        if (active) {

            if (button.getTag() == null) {
                button.setTag("1");
            }
        } else {
            if (button.getTag() == null) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Shows a pressed or normal drawable for one button code. Codes 0 to 15 and 18 to 20 also
     * update the tag. Codes 16 and 17 recolor the stick images, and codes 37 to 42 change only the
     * background. Codes not listed, such as 21 to 36, do nothing.
     */
    public void setButtonPressed(int code, boolean active) {
        int buttonStateResId = R.drawable.gamepad_test_button_s;
        int buttonNormalId = R.drawable.gamepad_test_button_n;

        switch (code) {
            case 4:
                updateTagState(buttonA, active);
                buttonA.setBackgroundResource(active ? buttonStateResId : buttonNormalId);
                break;
            case 5:
                updateTagState(buttonB, active);
                buttonB.setBackgroundResource(active ? buttonStateResId : buttonNormalId);
                break;
            case 7:
                updateTagState(buttonX, active);
                buttonX.setBackgroundResource(active ? buttonStateResId : buttonNormalId);
                break;
            case 8:
                updateTagState(buttonY, active);
                buttonY.setBackgroundResource(active ? buttonStateResId : buttonNormalId);
                break;
            case 11:
                updateTagState(buttonRb, active);
                buttonRb.setBackgroundResource(active ? buttonStateResId : buttonNormalId);
                break;
            case 13:
                updateTagState(buttonRt, active);
                buttonRt.setBackgroundResource(active ? buttonStateResId : buttonNormalId);
                break;
            case 10:
                updateTagState(buttonLb, active);
                buttonLb.setBackgroundResource(active ? buttonStateResId : buttonNormalId);
                break;
            case 12:
                updateTagState(buttonLt, active);
                buttonLt.setBackgroundResource(active ? buttonStateResId : buttonNormalId);
                break;
            case 14:
                updateTagState(buttonThumbL, active);
                buttonThumbL.setBackgroundResource(active ? buttonStateResId : buttonNormalId);
                break;
            case 15:
                updateTagState(buttonThumbR, active);
                buttonThumbR.setBackgroundResource(active ? buttonStateResId : buttonNormalId);
                break;
            case 6:
                updateTagState(buttonSelect, active);
                buttonSelect.setBackgroundResource(active ? buttonStateResId : buttonNormalId);
                break;
            case 9:
                updateTagState(buttonStart, active);
                buttonStart.setBackgroundResource(active ? buttonStateResId : buttonNormalId);
                break;
            case 19:
                updateTagState(buttonHome, active);
                buttonHome.setBackgroundResource(active ? buttonStateResId : buttonNormalId);
                break;
            case 18:
                updateTagState(buttonBack, active);
                buttonBack.setBackgroundResource(active ? buttonStateResId : buttonNormalId);
                break;
            case 20:
                updateTagState(buttonMenu, active);
                buttonMenu.setBackgroundResource(active ? buttonStateResId : buttonNormalId);
                break;

            case 0:
                updateTagState(buttonUp, active);
                buttonUp.setBackgroundResource(active ? buttonStateResId : buttonNormalId);
                break;
            case 1:
                updateTagState(buttonRight, active);
                buttonRight.setBackgroundResource(active ? buttonStateResId : buttonNormalId);
                break;
            case 2:
                updateTagState(buttonDown, active);
                buttonDown.setBackgroundResource(active ? buttonStateResId : buttonNormalId);
                break;
            case 3:
                updateTagState(buttonLeft, active);
                buttonLeft.setBackgroundResource(active ? buttonStateResId : buttonNormalId);
                break;
            case 16:
                leftStick.setBackgroundResource(active ? buttonStateResId : buttonNormalId);
                break;
            case 17:
                rightStick.setBackgroundResource(active ? buttonStateResId : buttonNormalId);
                break;
            case 39:
                buttonM1.setBackgroundResource(active ? buttonStateResId : buttonNormalId);
                break;
            case 40:
                buttonM2.setBackgroundResource(active ? buttonStateResId : buttonNormalId);
                break;
            case 41:
                buttonM3.setBackgroundResource(active ? buttonStateResId : buttonNormalId);
                break;
            case 42:
                buttonM4.setBackgroundResource(active ? buttonStateResId : buttonNormalId);
                break;
            case 37:
                buttonC.setBackgroundResource(active ? buttonStateResId : buttonNormalId);
                break;
            case 38:
                buttonZ.setBackgroundResource(active ? buttonStateResId : buttonNormalId);
                break;
        }
    }

    /**
     * Created on the main thread, so connectionStatusRunnable's refreshes run there and can touch
     * the views.
     */
    public Handler uiHandler = new Handler();

    /**
     * Chooses one of three states. If connected, it shows and fills every field, with the bond
     * text picked by RuntimeState.bonded. If not connected but x9Ty is 0 and x9 is 1, it shows a
     * fixed label and hides the rest. Otherwise it shows the not-connected label and schedules
     * another check one second later.
     */
    public void updateConnectionStatus() {

        if (RuntimeState.connected) {
            txtDriverVersionTitle.setVisibility(View.VISIBLE);
            txtDriverVersion.setVisibility(View.VISIBLE);
            txtBond.setVisibility(View.VISIBLE);
            txtMac.setVisibility(View.VISIBLE);

            // The connected and x9 branches do not reschedule, so polling stops once either state
            // is reached, until onResume posts it again.
            txtName.setText(RuntimeState.deviceName);
            txtMac.setText(RuntimeState.deviceMac);
            String version = RuntimeState.gamepadVersion;
            txtDriverVersion.setText(version);
            txtBond.setText(RuntimeState.bonded ? "系统连接" : "大厅连接");

        } else {

            if (RuntimeState.x9Ty == 0 && RuntimeState.x9 == 1) {
                txtName.setText("黑武士X9已连接");

                txtMac.setVisibility(View.INVISIBLE);

                txtDriverVersionTitle.setVisibility(View.INVISIBLE);
                txtDriverVersion.setVisibility(View.INVISIBLE);
                txtBond.setVisibility(View.INVISIBLE);
            } else {
                txtName.setText("手柄未连接");

                txtMac.setVisibility(View.INVISIBLE);
                txtDriverVersionTitle.setVisibility(View.INVISIBLE);
                txtDriverVersion.setVisibility(View.INVISIBLE);
                txtBond.setVisibility(View.INVISIBLE);

                // This is the only place the poll continues, so the screen keeps checking once a
                // second for as long as no gamepad is connected.
                postConnectionStatus();
            }

        }
    }

    /**
     * Sends the update through uiHandler's queue one second later rather than running it inline.
     * This is also how the not-connected loop avoids recursing on the stack; a pending update is
     * replaced, so only one loop runs.
     */
    public void postConnectionStatus() {
        uiHandler.removeCallbacks(connectionStatusRunnable);
        uiHandler.postDelayed(connectionStatusRunnable, 1000);
    }

    /**
     * Held in a final field so that removeCallbacks in postConnectionStatus and stopStatusUpdates
     * can find and cancel the same instance.
     */
    private final Runnable connectionStatusRunnable = new Runnable() {
        @Override
        public void run() {
            updateConnectionStatus();
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (passThroughEvents) {
            return super.dispatchKeyEvent(event);
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Every key press is logged with its key code, including keys that are passed on.
            Log.e("acme", "KeyDown:" + event.getKeyCode());

            switch (event.getKeyCode()) {

                case KeyEvent.KEYCODE_DPAD_UP:
                    setButtonPressed(0, true);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    setButtonPressed(1, true);
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    setButtonPressed(2, true);
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    setButtonPressed(3, true);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_A:
                    setButtonPressed(4, true);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_B:
                    setButtonPressed(5, true);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_C:
                    setButtonPressed(37, true);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_X:
                    setButtonPressed(7, true);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_Y:
                    setButtonPressed(8, true);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_Z:
                    setButtonPressed(38, true);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_L1:
                    setButtonPressed(10, true);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_R1:
                    setButtonPressed(11, true);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_L2:
                    setButtonPressed(12, true);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_R2:
                    setButtonPressed(13, true);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_THUMBL:
                    setButtonPressed(14, true);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_THUMBR:
                    setButtonPressed(15, true);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_START:
                    setButtonPressed(9, true);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_SELECT:
                    setButtonPressed(6, true);
                    return true;

            }

            // This switch is reached only when the key code matched nothing above. Scan codes 319
            // and 704 to 706 light codes 37 to 40.
            switch (event.getScanCode()) {

                case 319:
                    setButtonPressed(37, true);
                    return true;
                case 704:
                    setButtonPressed(38, true);
                    return true;
                case 705:
                    setButtonPressed(39, true);
                    return true;
                case 706:
                    setButtonPressed(40, true);
                    return true;

            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {

            switch (event.getKeyCode()) {

                case KeyEvent.KEYCODE_DPAD_UP:
                    setButtonPressed(0, false);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    setButtonPressed(1, false);
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    setButtonPressed(2, false);
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    setButtonPressed(3, false);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_A:
                    setButtonPressed(4, false);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_B:
                    setButtonPressed(5, false);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_C:
                    setButtonPressed(37, false);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_X:
                    setButtonPressed(7, false);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_Y:
                    setButtonPressed(8, false);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_Z:
                    setButtonPressed(38, false);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_L1:
                    setButtonPressed(10, false);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_R1:
                    setButtonPressed(11, false);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_L2:
                    setButtonPressed(12, false);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_R2:
                    setButtonPressed(13, false);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_THUMBL:
                    setButtonPressed(14, false);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_THUMBR:
                    setButtonPressed(15, false);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_START:
                    setButtonPressed(9, false);
                    return true;
                case KeyEvent.KEYCODE_BUTTON_SELECT:
                    setButtonPressed(6, false);
                    return true;

            }

            switch (event.getScanCode()) {

                case 319:
                    setButtonPressed(37, false);
                    return true;
                case 704:
                    setButtonPressed(38, false);
                    return true;
                case 705:
                    setButtonPressed(39, false);
                    return true;
                case 706:
                    setButtonPressed(40, false);
                    return true;

            }

        }


        // Reached for unmapped keys and for actions other than down or up, so the system's back
        // key and similar keys keep their usual behavior.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Shows the text as a long toast using this Activity as the context.
     */
    public void showToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the one-second connection poll each time the screen comes to the front,
        // replacing any pending post, and sends the start broadcast again.
        postConnectionStatus();
        startSgameTraining();
    }

    /** Stops the status reposts and the gamepad events; finish() and onDestroy() both end here. */
    private void stopStatusUpdates() {
        // Setting finished first makes both handlers drop any messages still queued.
        finished = true;
        uiHandler.removeCallbacks(connectionStatusRunnable);

        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered. The catch keeps that from aborting finish() or onDestroy().
            unregisterReceiver(gamepadReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // a screen destroyed without finish() still stops its updates
        if (!finished) {
            stopStatusUpdates();
        }
        super.onDestroy();
    }
}
