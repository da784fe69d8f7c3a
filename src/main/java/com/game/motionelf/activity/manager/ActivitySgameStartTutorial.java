/*
 * Asks whether the player is new or experienced and returns the answer to the caller. Choosing new
 * returns 1 at once. Choosing experienced opens the double-check screen, and a result of 1 or 2
 * from it is passed back unchanged. Back returns 0. Page start, page end and pause/resume are all
 * reported to the analytics agent.
 */
package com.game.motionelf.activity.manager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import com.common.util.ImageLoader;
import com.common.util.ViewFocusHelper;
import com.tormeren.appmanage.AppUtils;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVRelativeLayout;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;
import com.umeng.analytics.MobclickAgent;

public class ActivitySgameStartTutorial extends ActivityBase {
    TVButton newButton = null;
    TVButton oldButton = null;
    private View.OnClickListener clickListener = new TutorialClickListener(this);

    /**
     * Reports the click event before closing with result 1.
     */
    final void onNewerSelected() {
        AppUtils.reportEventBasic(this, "ClickSmobaNewer");
        finishWithResult(1);
    }

    final void onOlderSelected() {
        AppUtils.reportEventBasic(this, "ClickSmobaOlder");
        Intent i = new Intent(this, ActivitySgameStartTutorialDoubleCheck.class);
        // Request code 1 is the only case onActivityResult handles, so this code must stay the
        // same in both places.
        startActivityForResult(i, 1);
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }

    public void initViews() {
        TVRelativeLayout bgLayout = (TVRelativeLayout)findViewById(R.id.layout_dialog_bg);
        Bitmap bitmap = ImageLoader.loadBitmap(this, R.drawable.sgame_start_tutorial_13);
        BitmapDrawable d = new BitmapDrawable(bitmap);
        bgLayout.setBackgroundDrawable(d);
        this.newButton = (TVButton)findViewById(R.id.btn_new);
        this.oldButton = (TVButton)findViewById(R.id.btn_old);
        this.newButton.setOnClickListener(this.clickListener);
        this.oldButton.setOnClickListener(this.clickListener);
        ViewFocusHelper.requestFocus(this.newButton);
    }

    /**
     * Always RESULT_OK; the answer is in the result extra, 0 for back, 1 or 2 otherwise.
     */
    public void finishWithResult(int result) {
        Intent i = new Intent();
        i.putExtra("result", result);
        setResult(RESULT_OK, i);
        finish();
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }

    public void finish() {
        super.finish();
        // Called from every close path, so the page end pairs with the page start in onCreate.
        MobclickAgent.onPageEnd("王者启动引导");
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A result other than RESULT_OK, or any other request code, is ignored and the tutorial
        // stays open.
        if(resultCode == RESULT_OK) {
            switch(requestCode) {
                case 1: {
                    int result = intent.getIntExtra("result", 0);
                    switch(result) {
                        // Result 0 is what the double-check screen returns on back; this screen
                        // stays open so the player can choose again.
                        case 0: 
                            break;
                        case 1: 
                            finishWithResult(1);
                            break;
                        // Example: the double-check screen returns 2, so this screen finishes with
                        // 2 and the caller sees the same value.
                        case 2: 
                            finishWithResult(2);
                            break;
                        default: 
                            break;
                    }
                    break;
                }
                default: 
                    break;
            }

        }
    }

    public void onBackPressed() {
        finishWithResult(0);
    }

    protected void onCreate(Bundle p) {
        super.onCreate(p);
        setContentView(R.layout.activity_sgame_start_tutorial);
        initViews();
        MobclickAgent.onPageStart("王者启动引导");
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
