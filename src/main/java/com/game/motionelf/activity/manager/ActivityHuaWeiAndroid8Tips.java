/*
 * Shows a tips screen with two explanatory texts, each with a span of characters coloured red, and
 * two buttons that share one click listener. One button opens a web page and the other opens the
 * developer settings screen. Both report an event through AppUtils, labelled with the button's
 * text, and creating the screen reports its own event.
 */
package com.game.motionelf.activity.manager;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.common.util.AppHelper;
import com.tormeren.appmanage.AppUtils;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;

public class ActivityHuaWeiAndroid8Tips extends ActivityBase {
    TVButton detailButton = null;
    TVButton settingsButton = null;

    public ActivityHuaWeiAndroid8Tips() {
    }

    private void initViews() {
        TVTextView tvLeft = (TVTextView)findViewById(R.id.tv_left_desc);
        String desc1 = getResources().getString(R.string.str_huawei_android8_tips1);
        SpannableString spannableString = new SpannableString(desc1);
        // Colours the single character at index 12 opaque red (ARGB 0xFFFF0000); the string
        // resource must be at least 13 characters long or setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF0000), 12, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvLeft.setText(spannableString);

        TVTextView tvRight = (TVTextView)findViewById(R.id.tv_right_desc);
        String desc3 = getResources().getString(R.string.str_huawei_android8_tips2);
        SpannableString spannableString3 = new SpannableString(desc3);
        // Colours characters 13 to 17 red, since end index 18 is exclusive, so this resource needs
        // at least 18 characters.
        spannableString3.setSpan(new ForegroundColorSpan(0xFFFF0000), 13, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRight.setText(spannableString3);

        detailButton = (TVButton)findViewById(R.id.btn_detail);
        settingsButton = (TVButton)findViewById(R.id.btn_gosetting);
        detailButton.setOnClickListener(clickListener);
        settingsButton.setOnClickListener(clickListener);
    }

    /**
     * Opens the page in a web view, then reports the click with the button label as its detail.
     */
    final void openDetailPage() {
        String url = "http://www.vendor.example/a/u.php?u=1509680642";
        AppUtils.openWebView(ActivityHuaWeiAndroid8Tips.this, url);
        AppUtils.reportHuaweiKeymappingKilled(this, "查看详情");
    }

    final void openSettings() {
        AppHelper.openDeveloperSettings(ActivityHuaWeiAndroid8Tips.this);
        AppUtils.reportHuaweiKeymappingKilled(this, "去设置");
    }

    private View.OnClickListener clickListener = new HuaweiTipsClickListener(this);

    @Override
    public void onBackPressed() {
        // Finishes explicitly after the default back handling.
        super.onBackPressed();
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huawei_android8_active_tips);
        this.initViews();
        // Reported once per creation, after the views are set up.
        AppUtils.reportHuaweiKeymappingKilled(this, "1103_HuaWeiAndroid8KeymappingKilled");
    }
}
