/*
 * Help screen that pushes the current display metrics into DisplayUtil, inflates its layout and
 * wires the back button to BackButtonClickListener. Both the on-screen back button and the system
 * back key end in closeActivity, which just finishes the activity.
 */
package com.mobile.activity.help;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import com.tormeren.common.DisplayUtil;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;

public class mobile_activity_help_x9_pair extends ActivityBase {

    Button backButton = null;

    final void closeActivity() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Metrics go into DisplayUtil before the layout is inflated, so anything reading them
        // during inflation sees this display.
        applyDisplayMetrics();
        initViews();
    }

    public void initViews() {
        setContentView(R.layout.mobile_layout_activity_help_x9_pair);
        this.backButton = (Button) findViewById(R.id.btn_back);
        this.backButton.setOnClickListener(this.backClickListener);
    }

    /**
     * Field initializers run before onCreate, so this listener already exists when initViews
     * attaches it.
     */
    public View.OnClickListener backClickListener = new BackButtonClickListener(this);

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    private void applyDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DisplayUtil.setDisplayMetrics(dm);
    }
}
