/*
 * Third tutorial step, leading back to step 2 and forward to a screen chosen by manufacturer. Back
 * and D-pad left reach step 2. D-pad right, the face buttons, the next button's listener and any
 * touch-up call openNextStep. Like the earlier steps, it finishes itself on each move and sends
 * the floating authority check on pause and resume.
 */
package com.mobile.activity.tutorial;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.common.util.ImageLoader;
import com.tormeren.appmanage.AppUtils;
import com.tormeren.common.DisplayUtil;
import com.tormeren.common.TVButton;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;

public class ActivityTutorialStep3 extends ActivityBase {

    TVButton nextButton = null;
    private float screenWidth = 0.0f;
    public float touchStartX = 0.0f;
    public float touchStartY = 0.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initScreenSize();
        setContentView(R.layout.activity_mobile_tutorial_step3);
        initViews();
    }

    private void initViews() {
        this.nextButton = (TVButton) findViewById(R.id.btn_next);
        this.nextButton.setOnClickListener(this.nextClickListener);
        ((ImageView) findViewById(R.id.iv_bg)).setImageBitmap(ImageLoader.loadBitmap(this, R.drawable.phone_tutorial_3));
    }

    public View.OnClickListener nextClickListener = new Step3NextClickListener(this);

    public void openNextStep() {
        // Lower-casing makes this test case-insensitive, unlike the exact equals checks in
        // ActivityTutorialStartFloating. Matching devices go to ActivityTutorialFloatingWindowS,
        // all others to ActivityTutorialStep4.
        if (Build.MANUFACTURER.toLowerCase().equals("oppo")) {
            startActivity(new Intent(this, ActivityTutorialFloatingWindowS.class));
        } else {
            startActivity(new Intent(this, ActivityTutorialStep4.class));
        }
        // Both targets get the same forward slide, and this screen finishes either way.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        finish();
    }

    public void openStep2() {
        startActivity(new Intent(this, ActivityTutorialStep2.class));
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Both back and D-pad left lead to step 2, never out of the tutorial.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openStep2();
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Menu key is consumed without action
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            openStep2();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_BUTTON_A || keyCode == KeyEvent.KEYCODE_BUTTON_B || keyCode == KeyEvent.KEYCODE_BUTTON_X || keyCode == KeyEvent.KEYCODE_BUTTON_Y) {
            openNextStep();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The empty package name is sent on pause; onResume sends getPackageName().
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
        this.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Action 1 is MotionEvent.ACTION_UP. Touch is never gated on this screen, so any lift
        // moves forward.
        switch (event.getAction()) {
            case 1:
                openNextStep();
                break;
        }
        return super.onTouchEvent(event);
    }
}
