/*
 * Instruction screen built on FragmentActivity rather than ActivityBase. It stores the display
 * metrics in DisplayUtil, inflates its layout and hooks the back button to
 * XiaomiBackClickListener, which finishes it; onClickBuy opens the system Settings screen through
 * the generic settings intent action.
 */
package com.mobile.activity.help;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import com.tormeren.common.DisplayUtil;
import com.game.motionelf.R;

public class mobile_activity_xiaomi_instruction extends FragmentActivity {

    Button backButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Metrics are stored before initViews inflates the layout, matching the order used by the
        // other help screen.
        applyDisplayMetrics();
        initViews();
    }

    public void initViews() {
        setContentView(R.layout.mobile_layout_xiaomi_instruction);
        this.backButton = (Button) findViewById(R.id.btn_back);
        this.backButton.setOnClickListener(this.backClickListener);
    }

    public void onClickBuy(View view) {
        startActivity(new Intent("android.settings.SETTINGS"));
    }

    /**
     * Built with this instance during field initialization, before onCreate, so initViews can
     * attach it.
     */
    public View.OnClickListener backClickListener = new XiaomiBackClickListener(this);

    private void applyDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DisplayUtil.setDisplayMetrics(dm);
    }
}
