/*
 * Click listener for the dialog's yes button; it forwards the click to the activity's
 * confirmCallback and leaves any closing of the dialog to that callback.
 */
package com.tormeren.common.baseactivity;

import android.view.View;

/**
 * 确认按钮监听器
 */
class YesClickListener implements View.OnClickListener {
    final HalfDialog0BaseActivity activity;

    YesClickListener(HalfDialog0BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmCallback.onConfirm();
    }
}
