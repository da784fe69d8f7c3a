/*
 * Shows a two-button prompt whose title depends on the type extra and whose step text has
 * characters 2 and 3 recoloured. Both buttons share one click listener built with this activity,
 * which can report a result code to the caller through finishWithResult. Every close path, back
 * included, goes through the overridden finish and its scale animation.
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

public class ActivityMiSecuritySetting extends ActivityBase {
    TVButton cancelButton = null;
    TVButton usbSettingButton = null;
    private int type = 0;
    private View.OnClickListener clickListener = new SecuritySettingClickListener(this);

    private void initViews() {
        // A missing extra gives 0, which like any value other than 1 selects the second title.
        this.type = getIntent().getIntExtra("type", 0);
        this.cancelButton = (TVButton)findViewById(R.id.btn_cancel);
        this.usbSettingButton = (TVButton)findViewById(R.id.btn_usbsetting);
        this.cancelButton.setOnClickListener(this.clickListener);
        this.usbSettingButton.setOnClickListener(this.clickListener);
        TVTextView tvTitle = (TVTextView)findViewById(R.id.tv_title);
        if(this.type == 1) {
            tvTitle.setText("激活失败");
        } else {
            tvTitle.setText("测试异常");
        }

        TVTextView tvTitleStep = (TVTextView)findViewById(R.id.tv_title_step);
        String strTitle = getResources().getString(R.string.str_mi_security_setting_step);
        SpannableString ss = new SpannableString(strTitle);
        // The span covers characters 2 and 3 only; a step string shorter than 4 characters makes
        // setSpan throw IndexOutOfBoundsException.
        ss.setSpan(new ForegroundColorSpan(-315858), 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTitleStep.setText(ss);
        ViewFocusHelper.requestFocus(this.usbSettingButton);
    }

    /**
     * The result code is always RESULT_OK, and the choice travels in the result extra.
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
     * Back finishes through the override without calling setResult, so the caller sees
     * RESULT_CANCELED unless a result was set earlier.
     */
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onCreate(Bundle p) {
        super.onCreate(p);
        setContentView(R.layout.activity_mi_security_setting);
        initViews();
    }
}
