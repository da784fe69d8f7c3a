/*
 * Full-screen activity that shows a dialog-style layout. The layout has three text views, a timer
 * text, an image and yes/no buttons, all exposed as public fields so other code can fill them in.
 * onCreate binds these views, gives the yes button initial focus, and wires yes to confirmCallback
 * through YesClickListener and no to finish through NoClickListener. dispatchKeyEvent maps gamepad
 * A and button 3 to DPAD_CENTER so they click the focused button, and it consumes BACK so the back
 * key does not close the screen. A looping rotation animation is prepared in onCreate.
 */
package com.tormeren.common.baseactivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;

public class HalfDialog0BaseActivity extends Activity {
    private Context context;
    public TVButton yesButton,noButton;
    public TVTextView firstText,secondText,thirdText;
    public ImageView dialogImage;
    public TVTextView timeTrickText;
    /**
     * Must be assigned before the yes button is clicked, because YesClickListener calls it
     * directly.
     */
    public ConfirmCallback confirmCallback;
    // Animation
    private Animation rotateAnimation;
    public void initRotateAnimation(){
        // The pivot is at 0.5 of the view's own width and height, so the view spins about its
        // centre; one turn takes 1500 ms at constant speed and restarts without end.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
        rotateAnimation.setFillAfter(false);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Sends a new DPAD_CENTER event with the same action instead, so A presses the focused
        // button; the new event carries only action and key code.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_A){
            return super.dispatchKeyEvent(new KeyEvent(event.getAction(),KeyEvent.KEYCODE_DPAD_CENTER));
        }else if(event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_3){
            return super.dispatchKeyEvent(new KeyEvent(event.getAction(),KeyEvent.KEYCODE_DPAD_CENTER));
        }else if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes BACK on both down and up, so the default handler never
            // finishes the activity.
            return true;
        }else{
            return super.dispatchKeyEvent(event);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_half_0);
        // Makes the window fill the screen in both directions after the layout is set.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        initRotateAnimation();
        context = this;
        //Init UI
        firstText = (TVTextView)findViewById(R.id.textView_dialog_half_0);
        secondText = (TVTextView)findViewById(R.id.textView_dialog_half_1);
        thirdText = (TVTextView)findViewById(R.id.textView_dialog_half_2);
        timeTrickText = (TVTextView)findViewById(R.id.textView_dialog_half_0_timetrick);
        dialogImage = (ImageView)findViewById(R.id.imageView_dialog_half);
        yesButton = (TVButton)findViewById(R.id.btn_dialog_half_yes);
        noButton = (TVButton)findViewById(R.id.btn_dialog_half_no);
        // Yes gets focus at start, so a first DPAD_CENTER or remapped A press confirms by default.
        yesButton.setFocusable(true);
        yesButton.setFocusableInTouchMode(true);
        yesButton.requestFocus();
        yesButton.requestFocusFromTouch();
        // Both listeners hold this activity, either to reach confirmCallback or to call finish.
        yesButton.setOnClickListener(new YesClickListener(this));
        noButton.setOnClickListener(new NoClickListener(this));
    }
}
