/*
 * Second step of the tutorial. It shows a background image and two buttons, and returns 1 for
 * start, 2 for next time, or 0 for back. The previous step forwards 1 and 2 to its own caller and
 * stays open on 0. Page start, page end and pause/resume are reported to the analytics agent.
 */
package com.game.motionelf.activity.manager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

public class ActivitySgameStartTutorialDoubleCheck extends ActivityBase {
    TVButton newButton = null;
    TVButton oldButton = null;
    private View.OnClickListener clickListener = new TutorialDoubleCheckClickListener(this);

    /**
     * Reports the click event, then returns 1, which the previous step passes on unchanged.
     */
    final void onStartSelected() {
        AppUtils.reportEventBasic(this, "ClickSmobaStart");
        finishWithResult(1);
    }

    /**
     * Returns 2 after reporting the click; the previous step forwards it too.
     */
    final void onNextTimeSelected() {
        AppUtils.reportEventBasic(this, "ClickSmobaNextTime");
        finishWithResult(2);
    }

    public void initViews() {
        this.newButton = (TVButton)findViewById(R.id.btn_new);
        this.oldButton = (TVButton)findViewById(R.id.btn_old);
        TVRelativeLayout bgLayout = (TVRelativeLayout)findViewById(R.id.layout_bg);
        Bitmap bitmap = ImageLoader.loadBitmap(this, R.drawable.sgame_start_tutorial_2);
        Drawable d = new BitmapDrawable(bitmap);
        bgLayout.setBackgroundDrawable(d);
        this.newButton.setOnClickListener(this.clickListener);
        this.oldButton.setOnClickListener(this.clickListener);
        ViewFocusHelper.requestFocus(this.newButton);
    }

    /**
     * Always sets RESULT_OK with data, so the caller's onActivityResult always gets an intent it
     * can read.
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
        MobclickAgent.onPageEnd("王者启动引导二次确认");
    }

    /**
     * Back returns 0, which leaves the previous step open.
     */
    public void onBackPressed() {
        finishWithResult(0);
    }

    protected void onCreate(Bundle p) {
        super.onCreate(p);
        setContentView(R.layout.activity_sgame_start_tutorial_doublecheck);
        initViews();
        MobclickAgent.onPageStart("王者启动引导二次确认");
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
