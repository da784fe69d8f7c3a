/*
 * Shows a two-button prompt whose title and step texts have parts recoloured by spans. Both
 * buttons share one click listener built with this activity, and finishWithResult returns a result
 * code to the caller under RESULT_OK. Every way of closing, the back key included, goes through
 * the overridden finish, so the scale animation plays each time.
 */
package com.game.motionelf.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.common.util.ViewFocusHelper;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;

public class ActivityMiAnotherModel extends ActivityBase {
    TVButton cancelButton = null;
    TVButton usbSettingButton = null;
    private View.OnClickListener clickListener = new ModelSwitchClickListener(this);

    /**
     * Focus goes to the USB setting button, so a remote or key press lands there first.
     */
    private void initViews() {
        this.cancelButton = (TVButton)findViewById(R.id.btn_cancel);
        this.usbSettingButton = (TVButton)findViewById(R.id.btn_usbsetting);
        this.cancelButton.setOnClickListener(this.clickListener);
        this.usbSettingButton.setOnClickListener(this.clickListener);
        TVTextView title = (TVTextView)findViewById(R.id.tv_title1);
        String strTitle = getResources().getString(R.string.str_mi_another_model);
        SpannableString ss = new SpannableString(strTitle);
        // Spans are end-exclusive: 0..4 colours characters 0 to 3 and 8..12 colours characters 8
        // to 11. The title string must be at least 12 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        ss.setSpan(new ForegroundColorSpan(-315858), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(-315858), 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setText(ss);
        TVTextView tvTitleStep = (TVTextView)findViewById(R.id.tv_title_step);
        strTitle = getResources().getString(R.string.str_mi_security_setting_step);
        ss = new SpannableString(strTitle);
        ss.setSpan(new ForegroundColorSpan(-315858), 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTitleStep.setText(ss);
        ViewFocusHelper.requestFocus(this.usbSettingButton);
    }

    /**
     * The result code is always RESULT_OK, so the caller tells choices apart only by the result
     * extra.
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

    /**
     * The default back handling sets no result here, so the caller gets RESULT_CANCELED with no
     * data; it still finishes through the override below.
     */
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onCreate(Bundle p) {
        super.onCreate(p);
        setContentView(R.layout.activity_mi_another_modle);
        initViews();
    }
}
