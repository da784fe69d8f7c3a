/*
 * Launch screen that prepares global state and then decides where the user goes next. onCreate
 * runs a fixed order: start services, publish display metrics, read the intent extras, show the
 * logo, probe the rotation once, then route. Routing compares the stored app version with the
 * current one. A new version, or a detected device type of 0, opens the tutorial. Otherwise it
 * opens the main activity at once if it exists, or after a delay if not. Install checks run on a
 * background thread.
 */
package com.game.motionelf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.motionelf.MotionelfUtil;
import com.tormeren.config.ConfigLoader;
import com.common.util.AppHelper;
import com.common.util.ImageLoader;
import com.tormeren.appmanage.AppUtils;
import com.tormeren.common.DisplayUtil;
import com.game.motionelf.ApplicationApp;
import com.game.motionelf.R;
import com.game.motionelf.data.AppConfig;
import com.game.motionelf.local.LocalResourceHelper;
import com.mobile.activity.tutorial.ActivityTutorialStep1;

public class ActivityStart extends Activity {

    ImageView bgImage = null;

    private int gameId = -1;
    private String pkgName = null;
    private String action = null;

    private void checkSdkVersion() {
        // A stored value of 0 means no API level was recorded yet, so it records the current one
        // and stops. Otherwise a change, for example 28 stored and 30 now, saves 30 and sets the
        // floating-first-game flag to true again. An equal level changes nothing.
        int lastSdkVersion = AppUtils.getLastSysVersion(this);
        int nowSdkVersion = Build.VERSION.SDK_INT;
        if (lastSdkVersion==0){
            AppUtils.setLastSysVersion(this, nowSdkVersion);
            return;
        }
        if (lastSdkVersion!=nowSdkVersion){
            AppUtils.setLastSysVersion(this,nowSdkVersion);
            AppHelper.saveFloatingFirstGame(this,true);
        }
    }

    private void applyDisplayMetrics(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DisplayUtil.setDisplayMetrics(dm);
    }

    private boolean isRotationStable() {
        // Returns true only when the configuration orientation matches the rotation pairing
        // checked below. initOrientation stores the answer as rotation type 1 or 0.
        boolean result = true;

        Configuration config = getResources().getConfiguration();
        int count = 10;
        int displayRotation;
        int prevDisplayRotation;
        // read the rotation until two readings agree, at most 10 times
        while (true) {

            if (count <= 0) {
                // After ten attempts whose readings disagree, the rotation is taken as 1, the
                // value of Surface.ROTATION_90.
                displayRotation = 1;
                break;
            }

            prevDisplayRotation = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            count--;
            config = getResources().getConfiguration();
            try {
                // The 10 ms pause between the two readings lets a rotation in progress show up as
                // a mismatch, which forces another attempt.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            displayRotation = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();

            if (prevDisplayRotation == displayRotation) {
                break;
            }

        }

        // Example: portrait with rotation 1 (90 degrees) gives true, and landscape with rotation 0
        // gives true. Landscape with rotation 1, or any other orientation value, gives false.
        int orientation = config.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (displayRotation != Surface.ROTATION_0) {
                result = false;
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (displayRotation != Surface.ROTATION_90
                    && displayRotation != Surface.ROTATION_270) {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    public void startInitThread() {
        // ensureServerInstalled runs on its own thread, so routing continues without waiting for
        // it.
        new Thread(new InitRunnable(this)).start();
    }

    /**
     * Version codes are compared as numbers; nothing stored yet counts as older.
     */
    public boolean checkAppVersion(Context context) {
        String nowVersion = AppUtils.getAppVersionCode(context);
        String lastVersion = AppUtils.getLastAppVersionCode(context);
        boolean isNew = false;
        // Example: a current code "12" and a stored "9" compare as 12 > 9 and count as new, where
        // a string comparison would not. Both codes must parse as long, or parseLong throws
        // NumberFormatException.
        if (lastVersion.isEmpty() || Long.parseLong(nowVersion) > Long.parseLong(lastVersion)) {
            this.startInitThread();
            // A new version clears the loaded flag and records the current code, so the next
            // launch with the same code takes the else branch.
            LocalResourceHelper.setLoaded(this, false);
            AppUtils.setLastAppVersionCode(context, nowVersion);
            isNew = true;
        } else if (!AppUtils.isServerInstalled()) {
            startInitThread();
        }
        return isNew;
    }

    public void routeToNextScreen() {
        // checkAppVersion has side effects, so it is called exactly once here. A new version
        // overrides the detected type with 0, which sends the user to the tutorial.
        int tag = AppUtils.getDeviceTypeDetect(this);
        if (checkAppVersion(this)) {
            tag = 0;
        } else {
            checkSdkVersion();
        }
        // The SDK check above runs only when the app version did not change.
        if (tag == 0) {
            openTutorial();
        } else {
            // If the main activity already exists it is opened and this screen finishes at once.
            // Otherwise opening waits 300 ms and finishing waits 5000 ms, both posted to the UI
            // thread.
            if (ActivityMotionelf.getInstance() != null) {
                openMotionelf();
                finish();
            } else {
                new Handler().postDelayed(new ShowMotionelfRunnable(this), 300);
                new Handler().postDelayed(new FinishRunnable(this), 5000);
            }
        }
    }

    public boolean hasGameExtra() {
        // Example: gameid -1 with pkgname null or "" gives false. Any other gameid, or a non-empty
        // pkgname, gives true.
        return gameId != -1 || (pkgName != null && !pkgName.equals(""));
    }

    public void readIntentExtras() {
        Intent intent = getIntent();
        gameId = intent.getIntExtra("gameid", -1);
        pkgName = intent.getStringExtra("pkgname");
        action = intent.getStringExtra("action");
        if (ConfigLoader.rootFlag) {
            Log.e("getExtraData", action == null ? "null" : action);
        }
        // Published to the shared AppConfig flag. The raw values stay in the fields so
        // openMotionelf can forward them.
        AppConfig.hasGameExtra = hasGameExtra();
    }

    public void openMotionelf() {
        Intent intent = new Intent(this, ActivityMotionelf.class);
        intent.putExtra("gameid", gameId);
        intent.putExtra("pkgname", pkgName);
        intent.putExtra("action", action);
        startActivity(intent);
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
        if (ConfigLoader.rootFlag) {
            Log.e("showMotionelf", action == null ? "null" : action);
        }
    }

    public void openTutorial() {
        // The protocol version is set to 3 in extended mode, otherwise 2, before the tutorial
        // starts.
        if (MotionelfUtil.isExtendedMode()) {
            ConfigLoader.protocolVersion = 3;
        } else {
            ConfigLoader.protocolVersion = 2;
        }
        // One brand and model pairing gets the OTG function flag saved as true.
        if (Build.BRAND.equals("Xiaomi") && Build.MODEL.contains("HM 2")) {
            AppHelper.saveOtgFunction(this, true);
        }
        // The extras are read from the intent again and left in ConfigLoader statics, because the
        // tutorial intent built below carries none.
        Intent intent = getIntent();
        ConfigLoader.gameId = intent.getIntExtra("gameid", -1);
        ConfigLoader.pkgName = intent.getStringExtra("pkgname");
        ConfigLoader.action = intent.getStringExtra("action");
        AppUtils.placeholder("悬浮窗模块");
        Intent newIntent = new Intent(this, ActivityTutorialStep1.class);
        startActivity(newIntent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void initOrientation() {
        int rotationType = AppUtils.getRotationType(this);
        // -1 means no rotation type is stored yet. Once a value is set, the stability probe never
        // runs again.
        if (rotationType == -1) {
            AppUtils.setRotationType(this, isRotationStable() ? 1 : 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Services start first, and metrics and extras are in place before routing reads them.
        ApplicationApp.getInstance().initServices();

        applyDisplayMetrics();

        readIntentExtras();

        setContentView(R.layout.m_help_image);
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        bgImage.setImageBitmap(ImageLoader.loadBitmap(this, R.drawable.app_logo));
        initOrientation();
        routeToNextScreen();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Codes 4 and 82 are KEYCODE_BACK and KEYCODE_MENU. Returning true swallows them on this
        // screen, while other keys get the default handling.
        if (keyCode != 4 && keyCode != 82) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // An empty package name is sent while paused, and this app's own package name while
        // resumed.
        AppUtils.sendFloatingAuthorityCheck(this, "");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.sendFloatingAuthorityCheck(this, getPackageName());
    }

}
