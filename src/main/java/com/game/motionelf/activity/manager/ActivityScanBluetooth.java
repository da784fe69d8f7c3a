/*
 * Runs a scanning screen that keeps the display on while a logo blinks. It also starts a
 * background task and a message handler, both built with this activity. The static instance lets
 * only one of these screens run at a time. The countDown and finished fields are package-visible,
 * so the handler and the task can share them. Back sets result 1 and closes, and the menu key is
 * swallowed.
 */
package com.game.motionelf.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;

public class ActivityScanBluetooth extends ActivityBase {
    public static ActivityScanBluetooth instance = null;
    TVTextView countDownText = null;
    private ImageView logoImage = null;
    boolean finished = false;
    /**
     * Starts at 40 and is shared with the handler and background task.
     */
    int countDown = 40;
    Handler handler = new BluetoothScanHandler(this);

    public void startScanThread() {
        new Thread(new BluetoothCountdownTask(this)).start();
    }

    /**
     * Only records the result and does not close the screen; the caller must finish it. The back
     * key uses 1.
     */
    public void setResultCode(int result) {
        Intent i = new Intent();
        i.putExtra("result", result);
        setResult(RESULT_OK, i);
    }

    public void finish() {
        super.finish();
        // Setting the flag and clearing the static reference here makes both happen on every close
        // path, the back key included.
        this.finished = true;
        instance = null;
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }

    protected void onCreate(Bundle p) {
        // The keep-screen-on flag is set on the window before setup starts.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(p);
        // Only one scan screen may be open at a time
        if(instance == null) {
            instance = this;
        } else {
            // The duplicate closes without inflating views or starting its own thread.
            finish();
            return;
        }
        setContentView(R.layout.activity_scan_ble);
        this.countDownText = (TVTextView)findViewById(R.id.txtCountDown);
        this.logoImage = (ImageView)findViewById(R.id.iv_handle_logo);
        // The alpha animation fades from opaque to transparent over 70 ms and then reverses. After
        // a 50 ms start delay it repeats without end, so the logo blinks.
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setDuration(70);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setStartOffset(50);
        this.logoImage.setAnimation(animation);
        animation.startNow();
        startScanThread();
        // The first message to the handler is sent after the background thread has started.
        this.handler.sendEmptyMessage(0);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean r = true;
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            setResultCode(1);
            finish();
        } else if(keyCode == KeyEvent.KEYCODE_MENU) {
            // Menu key is consumed
            ;
        } else {
            r = super.onKeyDown(keyCode, event);
        }
        return r;
    }
}
