/*
 * Tutorial step that checks whether the floating window may be shown and adapts its hint and
 * button text to match. onResume recomputes floatingEnabled from AppHelper and refreshes the text.
 * The next button's listener, the delayed start runnable and the broadcast receiver are separate
 * classes built with this activity that call back into its public methods. Back and D-pad left go
 * to handleBackNavigation, which first hides the oppoLayout overlay if it is visible and otherwise
 * returns to step 2, skipping step 3. The receiver is registered in onCreate and released in
 * finish.
 */
package com.mobile.activity.tutorial;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.tormeren.config.ConfigLoader;
import com.common.util.AppHelper;
import com.common.util.ImageLoader;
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

public class ActivityTutorialFloatingWindowS extends ActivityBase {

    TVButton nextButton = null;
    private TVTextView hintText = null;
    /**
     * Set on every resume: true when AppHelper.canShowFloatingWindow passes or AppHelper.isOppo()
     * holds; updateHintText reads it to choose the texts.
     */
    boolean floatingEnabled = false;
    private View oppoLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyDisplayMetrics();
        setContentView(R.layout.activity_mobile_tutorial_step4_fw_special);
        initViews();
        // Registration happens once per creation; the matching unregister lives in finish, not in
        // a lifecycle callback.
        registerGamepadReceiver();
    }

    private void initViews() {
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        this.nextButton = (TVButton) findViewById(R.id.btn_next);
        this.hintText = (TVTextView) findViewById(R.id.tv_hint);
        this.nextButton.setOnClickListener(this.nextClickListener);
        // Both onPause and handleBackNavigation hide this view, so a return to the screen never
        // finds it still showing.
        this.oppoLayout = findViewById(R.id.layout_oppo);
        ((ImageView) findViewById(R.id.iv_bg)).setImageBitmap(ImageLoader.loadBitmap(this, R.drawable.phone_tutorial_4));
        ((ImageView) findViewById(R.id.iv_oppo)).setImageBitmap(ImageLoader.loadBitmap(this, R.drawable.floating_oppo));
    }

    public void onClickOppo(View v) {
        goHome();
    }

    public void goHome() {
        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK; if no home activity exists, the
            // exception is swallowed and the click has no effect.
            intent.setFlags(268435456);
            intent.addCategory("android.intent.category.HOME");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public View.OnClickListener nextClickListener = new FloatingWindowClickListener(this);

    /**
     * The order is fixed: broadcast the authority close, open the logo help image for 2000, then
     * after 500 ms run FloatingWindowStartGameRunnable on a Handler bound to the calling thread's
     * looper.
     */
    final void finishAuthorityFlow() {
        sendFloatingCloseBroadcast();
        showHelpImage(2000);
        new Handler().postDelayed(new FloatingWindowStartGameRunnable(this), 500);
    }

    /**
     * aDelay travels as the "period" extra, next to a one-element "reslist" array holding only the
     * app logo resource.
     */
    public void showHelpImage(int aDelay) {
        Intent intent = new Intent(this, ActivityHelpImage.class);
        intent.putExtra("reslist", new int[]{R.drawable.app_logo});
        intent.putExtra("period", aDelay);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Sends the Start_Floating_Window_S analytics event, tagged with Build.MANUFACTURER and
     * Build.MODEL.
     */
    public void reportFloatingWindowStart() {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("Brand", Build.MANUFACTURER);
        eventMap.put("Model", Build.MODEL);
        MobclickAgent.onEvent(this, "Start_Floating_Window_S", eventMap);
    }

    public void openStartFloatingTutorial() {
        reportFloatingWindowStart();
        startActivity(new Intent(this, ActivityTutorialStartFloating.class));
    }

    public void handleBackNavigation() {
        // 0 is View.VISIBLE. A visible overlay absorbs one back press by hiding itself; only the
        // next press leaves for step 2 with a leftward slide.
        if (this.oppoLayout.getVisibility() == 0) {
            this.oppoLayout.setVisibility(View.GONE);
            return;
        }
        startActivity(new Intent(this, ActivityTutorialStep2.class));
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts true, so back, menu and left are reported as handled; only the remaining keys
        // reach the base class.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackNavigation();
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Menu key is consumed without action
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            handleBackNavigation();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        // On pause the authority check carries an empty package name, on resume it carries
        // getPackageName().
        AppUtils.sendFloatingAuthorityCheck(this, "");
        MobclickAgent.onPause(this);
        this.oppoLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.sendFloatingAuthorityCheck(this, getPackageName());
        MobclickAgent.onResume(this);
        // Recomputed on each resume, so a permission granted while the user was away in system
        // settings is reflected on return.
        if (AppHelper.canShowFloatingWindow(this) || AppHelper.isOppo()) {
            this.floatingEnabled = true;
        } else {
            this.floatingEnabled = false;
        }
        updateHintText();
    }

    public void launchMotionelf() {
        // Passes ConfigLoader.protocolVersion to AppUtils.setDeviceTypeDetect, then hands
        // ConfigLoader's game id, package name and action to ActivityMotionelf and finishes this
        // screen.
        AppUtils.setDeviceTypeDetect(this, ConfigLoader.protocolVersion);
        Intent intent = new Intent(this, ActivityMotionelf.class);
        intent.putExtra("gameid", ConfigLoader.gameId);
        intent.putExtra("pkgname", ConfigLoader.pkgName);
        intent.putExtra("action", ConfigLoader.action);
        startActivity(intent);
        finish();
    }

    private void applyDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DisplayUtil.setDisplayMetrics(dm);
    }

    /**
     * Listens for tormeren_gamepad_service_event broadcasts once registerGamepadReceiver has run.
     */
    private BroadcastReceiver receiver = new FloatingWindowSEventReceiver(this);

    public void sendFloatingCloseBroadcast() {
        // The same broadcast action is used for other server events; here the "action" extra is
        // floating_authority_close.
        Intent intent = new Intent("tormeren_floating_server_event");
        intent.putExtra("action", "floating_authority_close");
        sendBroadcast(intent);
    }

    /**
     * Overridden so that every exit, including launchMotionelf and back navigation, also
     * unregisters the receiver.
     */
    @Override
    public void finish() {
        super.finish();
        unregisterGamepadReceiver();
    }

    public void updateHintText() {
        // When enabled, the feature description is shown with a start button; otherwise a prompt
        // to turn on the floating window is shown, with a button to open it.
        if (this.floatingEnabled) {
            this.hintText.setText("星游在游戏中为每个技能标注了手柄按键提示，再也不用担心游戏怎么用手柄控制了。");
            this.nextButton.setText("开始体验");
            return;
        }
        this.hintText.setText("请为星游游戏厅开启悬浮窗，否则可能会导致游戏无法正常操作。");
        this.nextButton.setText("开启悬浮窗");
    }

    public void registerGamepadReceiver() {
        // Any registration failure is swallowed, and the screen keeps working without gamepad
        // events.
        try {
            registerReceiver(this.receiver, new IntentFilter("tormeren_gamepad_service_event"));
        } catch (Exception e) {
        }
    }

    public void unregisterGamepadReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered;
        // the catch lets finish run more than once without crashing.
        try {
            unregisterReceiver(this.receiver);
        } catch (Exception e) {
        }
    }
}
