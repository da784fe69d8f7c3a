/*
 * Shows a one-button settings prompt: only the USB setting button is looked up, given focus and
 * wired to a click listener built with this activity. finishWithResult returns a code under
 * RESULT_OK, and every close plays the scale animation. Back is swallowed, so the screen leaves
 * only through code that calls finish.
 */
package com.game.motionelf.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.common.util.ViewFocusHelper;
import com.tormeren.common.TVButton;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;

public class ActivityOPPOPFloatingSetting extends ActivityBase {
    private TVButton cancelButton = null;
    TVButton usbSettingButton = null;
    private View.OnClickListener clickListener = new FloatingSettingClickListener(this);

    private void initViews() {
        this.usbSettingButton = (TVButton)findViewById(R.id.btn_usbsetting);
        this.usbSettingButton.setOnClickListener(this.clickListener);
        ViewFocusHelper.requestFocus(this.usbSettingButton);
    }

    /**
     * The caller receives RESULT_OK with the code in the result extra.
     */
    public void finishWithResult(int result) {
        Intent i = new Intent();
        i.putExtra("result", result);
        setResult(RESULT_OK, i);
        finish();
    }

    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }

    public void onBackPressed() {
        // Back key is ignored on this screen
    }

    protected void onCreate(Bundle p) {
        super.onCreate(p);
        setContentView(R.layout.activity_oppop_floating_setting);
        initViews();
    }
}
