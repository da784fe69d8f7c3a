/*
 * First tutorial step. A touch-up, the next button, or any face button or D-pad key moves to step
 * 2; back finishes the tutorial. touchEnabled gates only touch navigation: it is set after setup,
 * cleared while the app download screen is open, and set again when that screen returns RESULT_OK.
 * onActivityResult also handles request 2, whose "result" extra picks between no action,
 * re-enabling touch and reopening the download. Pause and resume send the floating authority
 * check.
 */
package com.mobile.activity.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tormeren.config.ConfigLoader;
import com.tormeren.appmanage.AppUtils;
import com.tormeren.common.DisplayUtil;
import com.tormeren.common.TVButton;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;
import com.game.motionelf.activity.manager.ActivityAppDownload;

public class ActivityTutorialStep1 extends ActivityBase {

    TVButton nextButton = null;
    /**
     * Stays false until onCreate has built the views, so touches during setup are ignored.
     */
    boolean touchEnabled = false;
    private float screenWidth = 0.0f;
    public float touchStartX = 0.0f;
    public float touchStartY = 0.0f;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initScreenSize();
        setContentView(R.layout.activity_mobile_tutorial_step1);
        initViews();
        this.touchEnabled = true;
    }

    private void initViews() {
        this.nextButton = (TVButton) findViewById(R.id.btn_next);
        this.nextButton.setOnClickListener(this.nextClickListener);
        // BackgroundImageRunnable runs 500 ms after setup on the handler field, which was created
        // together with the activity.
        this.handler.postDelayed(new BackgroundImageRunnable(this), 500);
    }

    public View.OnClickListener nextClickListener = new Step1NextClickListener(this);

    public void openAppDownload() {
        // Touch navigation stays off until onActivityResult sees RESULT_OK; a cancelled download
        // screen leaves it off.
        this.touchEnabled = false;
        Intent intent = new Intent(this, ActivityAppDownload.class);
        intent.putExtra("title", getResources().getString(R.string.str_tv_install_err));
        intent.putExtra("url", "http://www.vendor.example/Software/tv_app.apk");
        // Request code 1 routes the return to the first branch of onActivityResult.
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }

    public void openStep2() {
        startActivity(new Intent(this, ActivityTutorialStep2.class));
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is RESULT_OK. Any other result code leaves touchEnabled unchanged.
        if (resultCode != -1) {
            return;
        }
        if (requestCode == 1) {
            this.touchEnabled = true;
            AppUtils.setDeviceTypeDetect(this, ConfigLoader.protocolVersion);
        } else if (requestCode == 2) {
            // A missing extra reads as 0, which takes the no-action case.
            int result = data.getIntExtra("result", 0);
            if (result == 0) {
            } else if (result == 1) {
                this.touchEnabled = true;
                AppUtils.setDeviceTypeDetect(this, ConfigLoader.protocolVersion);
            } else if (result == 2) {
                openAppDownload();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Menu key is consumed without action
        } else if (keyCode == KeyEvent.KEYCODE_BUTTON_A || keyCode == KeyEvent.KEYCODE_BUTTON_B || keyCode == KeyEvent.KEYCODE_BUTTON_X || keyCode == KeyEvent.KEYCODE_BUTTON_Y || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // All four face buttons and all four D-pad directions advance, even left; there is no
            // earlier step to go back to.
            openStep2();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.sendFloatingAuthorityCheck(this, "");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.sendFloatingAuthorityCheck(this, getPackageName());
    }

    private void initScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DisplayUtil.setDisplayMetrics(dm);
        // Display width in pixels, stored next to the DisplayUtil metrics.
        this.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.touchEnabled) {
            // Action 1 is MotionEvent.ACTION_UP, so navigation fires when the finger lifts; the
            // event is still passed to the base class.
            switch (event.getAction()) {
                case 1:
                    openStep2();
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
}
