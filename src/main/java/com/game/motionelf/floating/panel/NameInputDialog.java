/*
 * Overlay that asks for a new config file name and posts it to a handler. show2 inflates the
 * layout, adds it hidden to the window manager, and attaches the confirm listener and the length
 * watcher. setName then fills the field and shows the view. On confirm, confirmName checks the
 * text and sends it on, and only after that is the dialog hidden or removed.
 */
package com.game.motionelf.floating.panel;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.tormeren.appmanage.AppUtils;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVEditText;
import com.game.motionelf.R;
import com.game.motionelf.floating.FloatingConfig;

import java.util.regex.Pattern;

public class NameInputDialog {
    private View dialogView = null;
    private TVButton confirmButton = null;
    TVEditText nameInput = null;
    private Context context = null;
    private WindowManager windowManager = null;
    private Handler handler = null;

    public NameInputDialog(Context ctx, WindowManager wm, Handler hd) {
        this.context = ctx;
        this.windowManager = wm;
        this.handler = hd;
    }

    private boolean hasIllegalChars(String text) {
        // Rejects slash, colon, asterisk, question mark, angle brackets, pipe, space, ampersand,
        // dot, double quote, newline and tab. For example, "my cfg" and "a.b" fail, while "mycfg"
        // passes.
        return Pattern.compile("[/\\:*?<>| &.\"\n\t]").matcher(text).find();
    }

    final boolean confirmName() {
        String name = nameInput.getText().toString();
        // An empty field gets a toast and returns false. After that the checks run in order,
        // special characters before duplicates, and each failure shows a toast and returns false
        // without sending anything.
        if (name != null && !name.equals("")) {
            Message message;
            if (hasIllegalChars(name)) {
                Toast toast = Toast.makeText(this.context, "文件名包含特殊字符！", 1);
                toast.show();
            } else if (AppUtils.configFileExists(FloatingConfig.runMode, name)) {
                // Reached when AppUtils reports that a config with this name already exists for
                // the current runMode.
                Toast toast = Toast.makeText(this.context, "文件名重复！", 1);
                toast.show();
            } else {
                // The message's what stays 0. The name is read from the field again, which still
                // holds the text just checked.
                message = new Message();
                message.obj = nameInput.getText().toString();
                this.handler.sendMessage(message);
                return true;
            }
        } else {
            Toast toast = Toast.makeText(this.context, "文件名为空", 1);
            toast.show();
        }

        return false;
    }

    public void show2() {
        this.dialogView = View.inflate(this.context, R.layout.selfdefine_x9_entername, null);
        this.nameInput = (TVEditText) this.dialogView.findViewById(R.id.txt_enter_name);
        this.confirmButton = (TVButton) this.dialogView.findViewById(R.id.btn_confirm);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (Build.MANUFACTURER.toLowerCase().contains("xiaomi")) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else if (Build.VERSION.SDK_INT < 19 || Build.VERSION.SDK_INT >= 25) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }

        // stays focusable so the name can be typed
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // 17 centres the view and -1 makes it fill both dimensions.
        params.gravity = 17;
        params.width = -1;
        params.height = -1;
        params.format = PixelFormat.TRANSPARENT;
        this.windowManager.addView(this.dialogView, params);
        this.confirmButton.setOnClickListener(new NameConfirmListener(this));
        this.dialogView.setVisibility(View.GONE);
        // The watcher keeps the typed name to at most 15 characters.
        this.nameInput.addTextChangedListener(new NameLengthWatcher(this));
    }

    public void setName(String name) {
        // show2 must run first, since nameInput is assigned only there; the view is made visible
        // only if it is attached.
        if (this.dialogView != null) {
            this.dialogView.setVisibility(View.VISIBLE);
        }

        this.nameInput.setText(name);
        // Puts the cursor after the preset text, so typing appends to it.
        this.nameInput.setSelection(this.nameInput.getText().length());
    }

    public void hide() {
        if (this.dialogView != null) {
            this.dialogView.setVisibility(View.GONE);
        }
    }

    public void hideDelayed() {
        // With gyroEnabled the view is only hidden and stays attached. Otherwise it is removed
        // from the window manager after 100 ms.
        if (FloatingConfig.gyroEnabled) {
            hide();
        } else {
            new Handler().postDelayed(new DismissNameRunnable(this), 100);
        }
    }

    public void remove() {
        if (this.dialogView != null) {
            this.windowManager.removeView(this.dialogView);
            this.dialogView = null;
        }
    }
}
