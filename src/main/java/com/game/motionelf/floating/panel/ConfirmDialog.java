/*
 * Full-screen overlay dialog that reports the user's choice to a handler as empty messages: 1 for
 * confirm, 0 for cancel, 2 for ok. show inflates the layout, caches the buttons and texts, adds
 * the view hidden to the window manager and wires the three click listeners. Each click notifies
 * first and dismisses second. The handler field is package-visible and the constructor does not
 * set it, so it must be assigned before any button is clicked.
 */
package com.game.motionelf.floating.panel;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.floating.FloatingConfig;

public class ConfirmDialog {
    private View dialogView = null;
    private TVButton confirmButton = null;
    private TVButton cancelButton = null;
    private TVButton okButton = null;
    private TVTextView messageText = null;
    private TVTextView titleText = null;
    private Context context = null;
    private WindowManager windowManager = null;
    /**
     * Receives the result messages; both the notify methods and ConfirmDialogDismissRunnable send
     * to it.
     */
    Handler handler = null;
    private View firstButtonRow = null;
    private View secondButtonRow = null;

    public ConfirmDialog(Context ctx, WindowManager wm) {
        this.context = ctx;
        this.windowManager = wm;
    }

    final void notifyOk() {
        this.handler.sendEmptyMessage(2);
    }

    final void notifyConfirm() {
        // Confirm and cancel both reset the two labels to their fixed text before notifying; ok
        // leaves the labels as they are.
        this.setButtonLabels();
        this.handler.sendEmptyMessage(1);
    }

    final void notifyCancel() {
        this.setButtonLabels();
        this.handler.sendEmptyMessage(0);
    }

    public void show() {
        this.dialogView = View.inflate(this.context, R.layout.selfdefine_dialog_x9, null);
        this.firstButtonRow = this.dialogView.findViewById(R.id.layout_btn1);
        this.confirmButton = (TVButton) this.dialogView.findViewById(R.id.btn_confirm);
        this.cancelButton = (TVButton) this.dialogView.findViewById(R.id.btn_cancel);
        this.secondButtonRow = this.dialogView.findViewById(R.id.layout_btn2);
        this.okButton = (TVButton) this.dialogView.findViewById(R.id.btn_ok);
        this.okButton.setOnClickListener(new OkClickListener(this));
        this.messageText = (TVTextView) this.dialogView.findViewById(R.id.txt_msg);
        this.titleText = (TVTextView) this.dialogView.findViewById(R.id.tv_title_show);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Window type follows the same rule as the other overlays: TYPE_PHONE on Xiaomi or outside
        // API 19 to 24, otherwise TYPE_TOAST with full-screen flags.
        if (Build.MANUFACTURER.toLowerCase().contains("xiaomi")) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else if (Build.VERSION.SDK_INT < 19 || Build.VERSION.SDK_INT >= 25) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }
        // Outside touches pass through and the dialog takes no key focus. 17 centres the view and
        // -1 fills both dimensions.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = 17;
        params.width = -1;
        params.height = -1;
        params.format = PixelFormat.TRANSPARENT;
        this.windowManager.addView(this.dialogView, params);
        this.confirmButton.setOnClickListener(new ConfirmClickListener(this));
        this.cancelButton.setOnClickListener(new ConfirmDialogCancelClickListener(this));
        // Attached but hidden; nothing in this class sets the view VISIBLE again.
        this.dialogView.setVisibility(View.GONE);
    }

    public void hide() {
        if (this.dialogView != null) {
            this.dialogView.setVisibility(View.GONE);
        }
    }

    public void remove() {
        if (this.dialogView != null) {
            this.windowManager.removeView(this.dialogView);
            // Clearing the field makes a second remove, and any later hide, do nothing instead of
            // touching a detached view.
            this.dialogView = null;
        }
    }

    public void setButtonLabels() {
        confirmButton.setText("确定");
        cancelButton.setText("取消");
    }

    public void dismiss() {
        // With gyroEnabled the view is only hidden and stays attached. Otherwise it is removed
        // after 100 ms, and the handler then also gets message 2, whichever button was pressed.
        if (FloatingConfig.gyroEnabled) {
            hide();
        } else {
            new Handler().postDelayed(new ConfirmDialogDismissRunnable(this), 100);
        }
    }
}
