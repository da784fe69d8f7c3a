/*
 * Runs the tutorial screen that leads to the game, with a floating-window step. When
 * AppHelper.needsFloatingPermission holds, floatingEnabled is set and the next button opens
 * ActivityTutorialStartFloating for a result. Otherwise an overlay window is added, and on each
 * resume the next button stays locked behind a 60-step countdown that CountdownRunnable drives
 * through handler. Step5ClickListener sends every button either to that request or to
 * proceedAfterFloatingOn, which shows a help image and starts the game shortly after. finish tears
 * down the overlay and the broadcast receiver.
 */
package com.mobile.activity.tutorial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.common.util.AppHelper;
import com.common.util.ImageLoader;
import com.tormeren.config.ConfigLoader;
import com.tormeren.appmanage.AppUtils;
import com.tormeren.common.DisplayUtil;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.activity.manager.ActivityHelpImage;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ActivityTutorialStep5 extends ActivityBase {
    TVButton nextButton = null;
    TVButton floatingButton = null;
    TVButton setFloatingWindowButton = null;

    private TVTextView hintText = null;
    private View nextLayout = null;
    /**
     * True only when needsFloatingPermission held at start; it decides what the next button does
     * and whether the countdown runs.
     */
    boolean floatingEnabled = false;

    public Handler handler = new Handler();
    /**
     * The runnable shows this value and then decrements it; the button unlocks once the value
     * drops below zero.
     */
    int countdown = 60;
    private Runnable countdownRunnable = new CountdownRunnable(this);

    private View floatView = null;
    public WindowManager windowManager = null;

    private void initMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        DisplayUtil.setDisplayMetrics(metrics);
    }

    private void initViews() {
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        nextLayout = findViewById(R.id.layout_next);
        nextButton = (TVButton) findViewById(R.id.btn_next);
        hintText = (TVTextView) findViewById(R.id.tv_hint);
        setFloatingWindowButton = (TVButton) findViewById(R.id.btn_set_fwindow);
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(clickListener);
        setFloatingWindowButton.setOnClickListener(clickListener);
        ImageView ivBg = (ImageView) findViewById(R.id.iv_bg);
        ivBg.setImageBitmap(ImageLoader.loadBitmap(this, R.drawable.phone_tutorial_4));

        if (AppHelper.needsFloatingPermission(this)) {
            floatingEnabled = true;
            setFloatingState(floatingEnabled);
        } else {
            showFloatingWindow();
        }
    }

    /**
     * Called by CountdownRunnable after it shows the value. Trace: at 0 it shows 0, drops to -1
     * and posts once more, and that last run enables the button, so 60 down to 0 are shown over
     * about 61 seconds.
     */
    final void tickCountdown() {
        if (countdown >= 0) {
            countdown--;
            handler.postDelayed(countdownRunnable, 1000);
        } else {
            handler.removeCallbacks(countdownRunnable);
        }
    }

    /**
     * Restarts from 60 only while the button is still locked. Removing pending callbacks first
     * keeps a repeated resume from running two chains that would tick twice per second.
     */
    private void startCountdown() {
        if (!nextButton.isEnabled()) {
            countdown = 60;
            handler.removeCallbacks(countdownRunnable);
            handler.post(countdownRunnable);
        }
    }

    /**
     * Broadcasts the close request and opens the help image with period 2000. After 500,
     * DelayedStartGameRunnable starts the game, whose finish also removes the overlay.
     */
    final void proceedAfterFloatingOn() {
        sendCloseFloatingBroadcast();
        showHelpImage(2000);
        Handler delayHandler = new Handler();
        delayHandler.postDelayed(new DelayedStartGameRunnable(this), 500);
    }

    public void showFloatingWindow() {
        floatView = View.inflate(this, R.layout.activity_mobile_tutorial_step4_float, null);
        floatingButton = (TVButton) floatView.findViewById(R.id.btn_next);
        floatingButton.setOnClickListener(clickListener);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

        // Overlay window type depends on vendor and API level
        if (Build.MANUFACTURER.toLowerCase().contains("xiaomi") || Build.VERSION.SDK_INT < 19 || Build.VERSION.SDK_INT >= 25) {
            // TYPE_PHONE applies to any maker containing "xiaomi" and to SDK levels below 19 or
            // from 25 up; the toast type in the else branch also gets the fullscreen and
            // layout-in-screen flags.
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            wmParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            wmParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }


        // Not focusable keeps key events with this activity, so onKeyDown still gets back and
        // left. Not touch modal lets touches outside the overlay reach the windows behind it.
        wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wmParams.gravity = 51;
        wmParams.width = -1;
        wmParams.height = -1;
        wmParams.format = -2;
        // The view stays attached until removeFloatingView; onPause and onResume only toggle its
        // visibility.
        windowManager.addView(floatView, wmParams);
    }

    /**
     * Opens ActivityHelpImage with a one-image list holding the app logo and the given period,
     * sliding in from the right.
     */
    public void showHelpImage(int showPeriod) {
        Intent intent = new Intent(this, ActivityHelpImage.class);
        int[] reslist = {R.drawable.app_logo};
        intent.putExtra("reslist", reslist);
        intent.putExtra("period", showPeriod);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * True unlocks the next button, relabels it and the hint to ask for the floating window, and
     * hides the set-window button. False only changes the labels and leaves the enabled state as
     * it was.
     */
    public void setFloatingState(boolean enabled) {
        if (enabled) {
            nextButton.setEnabled(true);
            hintText.setText("请为青禾游戏厅开启悬浮窗，否则可能会导致游戏无法正常操作。");
            nextButton.setText("开启悬浮窗");
            setFloatingWindowButton.setVisibility(View.INVISIBLE);
        } else {
            hintText.setText("青禾在游戏中为每个技能标注了手柄按键提示，再也不用担心游戏怎么用手柄控制了。");
            nextButton.setText("开始体验");
        }
    }

    /**
     * Logs an analytics event carrying the device maker and model before the request screen opens.
     */
    public void reportFloatingStart() {
        HashMap hashMap = new HashMap();
        String brand = Build.MANUFACTURER;
        String model = Build.MODEL;
        hashMap.put("Brand", brand);
        hashMap.put("Model", model);
        MobclickAgent.onEvent(this, "Start_Floating_Window", hashMap);
    }

    public void startFloatingForResult() {
        reportFloatingStart();
        Intent intent = new Intent(this, ActivityTutorialStartFloating.class);
        // Request code 1 is the one onActivityResult checks.
        this.startActivityForResult(intent, 1);
    }

    /**
     * Sent on the floating server action with the extra action set to floating_authority_close.
     */
    public void sendCloseFloatingBroadcast() {
        Intent intent = new Intent("tormeren_floating_server_event");
        intent.putExtra("action", "floating_authority_close");
        this.sendBroadcast(intent);
    }

    public void goBackToStep3() {
        Intent intent = new Intent(this, ActivityTutorialStep3.class);
        startActivity(intent);
        this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        finish();
    }

    public void startMotionelfGame() {
        // Sets device type detection for the configured protocol version first; the game id,
        // package and action extras all come from ConfigLoader.
        AppUtils.setDeviceTypeDetect(this, ConfigLoader.protocolVersion);
        Intent intent = new Intent(this, ActivityMotionelf.class);
        intent.putExtra("gameid", ConfigLoader.gameId);
        intent.putExtra("pkgname", ConfigLoader.pkgName);
        intent.putExtra("action", ConfigLoader.action);
        startActivity(intent);
        // This runs the finish override below, so the overlay and receiver are torn down as this
        // screen leaves.
        finish();
    }

    @Override
    public void finish() {
        // Cleanup runs on every exit: back, left key and game launch.
        removeFloatingView();
        unregisterFloatingReceiver();
        super.finish();
    }

    public void removeFloatingView() {
        // Hides this activity's window and the next layout, then removes the overlay only if it
        // was added. Clearing floatView makes a repeated call skip the removal.
        setVisible(false);
        nextLayout.setVisibility(View.GONE);
        if (floatView != null && windowManager != null) {
            floatView.setVisibility(View.GONE);
            windowManager.removeView(floatView);
            floatView = null;
        }
    }

    public View.OnClickListener clickListener = new Step5ClickListener(this);

    public void registerFloatingReceiver() {
        // Exceptions are swallowed, so a failed registration leaves the screen running without
        // these events.
        try {
            registerReceiver(floatingReceiver, new IntentFilter("tormeren_gamepad_service_event"));
        } catch (Exception e) {
        }
    }

    public void unregisterFloatingReceiver() {
        // unregisterReceiver throws when the receiver is not registered; swallowing that lets
        // finish run more than once.
        try {
            unregisterReceiver(floatingReceiver);
        } catch (Exception e) {
        }
    }

    private BroadcastReceiver floatingReceiver = new FloatingReceiver(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Success needs request 1, RESULT_OK and an int extra result equal to 1; any other outcome
        // leaves the screen unchanged.
        if (resultCode == RESULT_OK && requestCode == 1
                && data.getIntExtra("result", 0) == 1) {
            // The success event is logged only when the screen did not start in the
            // floatingEnabled state.
            if (!floatingEnabled) {
                AppUtils.reportEventNamed(this, "FloatingTurnOnOK");
            }
            proceedAfterFloatingOn();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Metrics go into DisplayUtil before the layout, which step 4 also uses, is inflated.
        initMetrics();
        setContentView(R.layout.activity_mobile_tutorial_step4);
        initViews();
        // Registered after initViews; finish unregisters it.
        registerFloatingReceiver();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back and left leave, both to step 3; no key moves forward, so moving on needs a
        // button.
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBackToStep3();
                break;
            case KeyEvent.KEYCODE_MENU:
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                goBackToStep3();
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends an empty package name while paused and this package's name on resume.
        AppUtils.sendFloatingAuthorityCheck(this, "");
        MobclickAgent.onPause(this);
        if (floatView != null && windowManager != null) {
            floatView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.sendFloatingAuthorityCheck(this, getPackageName());
        MobclickAgent.onResume(this);
        // Being a separate window, the overlay would otherwise stay on top while this screen is
        // covered, so it is hidden on pause and shown again here.
        if (floatView != null && windowManager != null) {
            floatView.setVisibility(View.VISIBLE);
        }
        // Runs only outside the floatingEnabled case and restarts from 60 on each resume until the
        // button unlocks.
        if (!floatingEnabled) {
            startCountdown();
        }
    }

}
