/*
 * Shows a small floating icon in its own overlay window and turns each touch on it into a message
 * for the handler passed to the constructor, through IconTouchListener. addToWindow must run
 * first: it inflates the view, creates the window manager and adds the icon near the top-left
 * corner. showIcon and hideIcon only switch the icon's visibility. removeFromWindow detaches the
 * icon and nulls iconView and windowManager, so showIcon and hideIcon need a fresh addToWindow
 * after it.
 */
package com.game.motionelf.floating;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tormeren.appmanage.AppUtils;
import com.game.motionelf.R;

public class FloatingIcon {
    public WindowManager windowManager = null;
    public Context context;
    private View iconView = null;
    private ImageView iconImage = null;

    Handler handler = null;

    public FloatingIcon(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void addToWindow() {
        this.iconView = View.inflate(this.context, R.layout.service_floating_mainicon, null);

        this.iconImage = ((ImageView) this.iconView.findViewById(R.id.btn_main));
        this.iconImage.setOnTouchListener(new IconTouchListener(this));

        this.windowManager = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.x = 0;
        // y is scaled by FloatingConfig.widthScale; for example, a scale of 2.0 puts the icon 150
        // pixels down.
        params.y = (int) (75.0F * FloatingConfig.widthScale);

        // KeyIndicatorWindow.createView uses the same device test. Only API levels 19 through 24
        // on other manufacturers take the TYPE_TOAST branch.
        if ((Build.MANUFACTURER.toLowerCase().contains("xiaomi")) || (Build.VERSION.SDK_INT < 19) || (Build.VERSION.SDK_INT >= 25)) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }

        // The icon never takes focus, and touches outside it still reach the windows behind it.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // 51 is Gravity.TOP | Gravity.LEFT, so x and y measure from the top-left corner. The -2
        // sizes are WRAP_CONTENT, and format -2 is PixelFormat.TRANSPARENT.
        params.gravity = 51;

        params.width = -2;
        params.height = -2;
        params.format = -2;

        this.windowManager.addView(this.iconView, params);
    }

    public void applyIconStyle() {
        AppUtils.hideView(this.iconImage);
    }

    public void removeFromWindow() {
        applyIconStyle();

        this.iconView.setVisibility(View.GONE);
        this.windowManager.removeView(this.iconView);

        this.iconView = null;
        this.windowManager = null;
    }

    public void showIcon() {
        this.iconView.setVisibility(View.VISIBLE);
    }

    public void hideIcon() {
        this.iconView.setVisibility(View.GONE);
    }
}
