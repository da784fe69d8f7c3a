/*
 * Shows the first page of the M3 controller guide. Its start button gets a
 * DescM3StartClickListener bound to this activity and takes focus at once, so a remote's confirm
 * key presses it without navigating first.
 */
package com.game.motionelf.activity.manager;

import android.os.Bundle;

import com.tormeren.common.TVButton;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;

/**
 * M3 手柄说明第一页; "开始" 打开第二页并关闭本页。
 */
public class ActivityDescHandleM3_1 extends ActivityBase {

    @Override
    public void finish() {
        super.finish();
        // Runs right after super.finish so the scale pair replaces the default exit transition
        // whenever this page closes.
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desc_handle_m3_1);
        TVButton startButton = (TVButton) findViewById(R.id.btn_start);
        startButton.setOnClickListener(new DescM3StartClickListener(this));
        startButton.requestFocus();
    }
}
