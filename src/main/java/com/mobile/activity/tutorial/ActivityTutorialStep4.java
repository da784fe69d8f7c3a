/*
 * Shows the fourth phone tutorial screen and moves the user forward or back. onCreate loads
 * display metrics, inflates the layout, then wires up the next button and the background image.
 * Every forward move goes through goNextStep: a button click through Step4NextClickListener, a
 * touch release, the right key or a gamepad face key. The back and left keys go through
 * goPreviousStep. Each move starts the target screen, plays a slide animation and finishes this
 * one, so this screen does not stay behind the next.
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
import com.tormeren.common.DisplayUtil;
import com.tormeren.common.TVButton;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;

public class ActivityTutorialStep4 extends ActivityBase {
    TVButton nextButton = null;
    private float screenWidth = 0;
    public float offsetX = 0;
    public float offsetY = 0;

    /**
     * Stores the default display's metrics in DisplayUtil and keeps the display width; onCreate
     * calls this before setContentView.
     */
    private void initScreenMetrics() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        DisplayUtil.setDisplayMetrics(displaymetrics);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
    }

    private void initViews() {
        nextButton = (TVButton) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this.nextClickListener);
        ImageView ivBg = (ImageView) findViewById(R.id.iv_bg);
        ivBg.setImageBitmap(ImageLoader.loadBitmap(this, R.drawable.phone_tutorial_4));
    }

    /**
     * The lowercased maker must equal "xiaomi" or "oppo" exactly to reach the floating-window
     * screen; any other maker, e.g. "Samsung", goes to step 5.
     */
    public void goNextStep() {
        if (Build.MANUFACTURER.toLowerCase().equals("xiaomi")
                || Build.MANUFACTURER.toLowerCase().equals("oppo")) {
            Intent intent = new Intent(this, ActivityTutorialFloatingWindowS.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ActivityTutorialStep5.class);
            startActivity(intent);
        }
        // This must follow startActivity to replace the default animation for this switch; finish
        // then drops this screen.
        this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        finish();
    }

    public void goPreviousStep() {
        Intent intent = new Intent(this, ActivityTutorialStep3.class);
        startActivity(intent);
        this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        finish();
    }

    public View.OnClickListener nextClickListener = new Step4NextClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initScreenMetrics();
        setContentView(R.layout.activity_mobile_tutorial_step4);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled keys return true so nothing else acts on them; only unlisted keys fall through
        // to the base class.
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goPreviousStep();
                break;
            // Menu is consumed with no effect.
            case KeyEvent.KEYCODE_MENU:
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                goPreviousStep();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_BUTTON_A:
            case KeyEvent.KEYCODE_BUTTON_Y:
            case KeyEvent.KEYCODE_BUTTON_B:
            case KeyEvent.KEYCODE_BUTTON_X:
                goNextStep();
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any finger release that reaches the activity, meaning no child view such as the next
        // button consumed it, advances the tutorial.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            goNextStep();
        }
        return super.onTouchEvent(event);
    }

}
