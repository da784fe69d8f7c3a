/*
 * Full-screen overlay shown while a config is saved. show adds the view, hidden, to the window
 * manager. startSave makes it visible, records the source path, base name and target file name,
 * and 100 ms later starts a background thread running SaveConfigRunnable, which reports through
 * the handler. show must run before startSave for the overlay to appear, and remove detaches it.
 */
package com.game.motionelf.floating.panel;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.game.motionelf.R;

public class ConfigSaveDialog {
    private View dialogView = null;
    private Context context = null;
    private WindowManager windowManager = null;
    Handler handler = null;
    String baseName = "";
    String sourcePath = "";
    String configFileName = "";
    /**
     * Handed back as the message obj by SaveConfigRunnable, so the receiver knows which config the
     * result belongs to.
     */
    ConfigInfo pendingConfig = null;

    public ConfigSaveDialog(Context ctx, WindowManager wm, Handler hd) {
        this.context = ctx;
        this.windowManager = wm;
        this.handler = hd;
    }

    public void show() {
        this.dialogView = View.inflate(this.context, R.layout.selfdefine_x9_dl, null);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Xiaomi devices, and any device below API 19 or at 25 and up, get TYPE_PHONE. Other
        // devices on API 19 to 24 get TYPE_TOAST plus the full-screen and in-screen layout flags.
        if (Build.MANUFACTURER.toLowerCase().contains("xiaomi")) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else if (Build.VERSION.SDK_INT < 19 || Build.VERSION.SDK_INT >= 25) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }

        // Touches outside the view pass through, and the overlay never takes key focus.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 17 is Gravity.CENTER and -1 is MATCH_PARENT, so the transparent overlay covers the whole
        // screen.
        params.gravity = 17;
        params.width = -1;
        params.height = -1;
        params.format = PixelFormat.TRANSPARENT;
        this.windowManager.addView(this.dialogView, params);
        this.dialogView.setVisibility(View.GONE);
    }

    public void startSave(ConfigInfo info, String filepath1, String filepath2) {
        if (this.dialogView != null) {
            this.dialogView.setVisibility(View.VISIBLE);
        }

        this.sourcePath = filepath2;
        this.baseName = filepath1;
        this.pendingConfig = info;
        this.configFileName = info.getName();
        // The suffix is added only when missing, compared without case: "a" becomes "a.x9.cfg",
        // while "A.X9.CFG" is kept as it is.
        if (!this.configFileName.toLowerCase().endsWith(".x9.cfg")) {
            this.configFileName = this.configFileName + ".x9.cfg";
        }

        (new Handler()).postDelayed(new SaveStartRunnable(this), 100);
    }

    public void hide() {
        if (this.dialogView != null) {
            this.dialogView.setVisibility(View.GONE);
        }
    }

    public void saveInBackground() {
        (new Thread(new SaveConfigRunnable(this))).start();
    }

    public void remove() {
        if (this.dialogView != null) {
            this.windowManager.removeView(this.dialogView);
            this.dialogView = null;
        }
    }
}
