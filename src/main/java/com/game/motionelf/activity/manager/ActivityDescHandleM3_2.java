/*
 * Shows the second page of the M3 controller guide. Its close button gets a
 * DescM3CloseClickListener bound to this activity and takes focus at once, so a remote's confirm
 * key reaches it directly.
 */
package com.game.motionelf.activity.manager;

import android.os.Bundle;

import com.tormeren.common.TVButton;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;

/**
 * M3 手柄说明第二页; "关闭" 结束说明。
 */
public class ActivityDescHandleM3_2 extends ActivityBase {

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
        setContentView(R.layout.activity_desc_handle_m3_2);
        TVButton closeButton = (TVButton) findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new DescM3CloseClickListener(this));
        closeButton.requestFocus();
    }
}
