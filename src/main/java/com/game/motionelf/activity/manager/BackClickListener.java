/*
 * Calls finish on the activity it was built with. The two constructors accept only a gift page or
 * a classification page, stored as a plain Activity.
 */
package com.game.motionelf.activity.manager;

import android.app.Activity;
import android.view.View;

/**
 * 返回: 关闭所在的页面。
 */
class BackClickListener implements View.OnClickListener {
    final Activity activity;

    BackClickListener(ActivityGameGift activity) {
        this.activity = activity;
    }

    BackClickListener(ActivityGameClassfication activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
