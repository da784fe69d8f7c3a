/*
 * Shows the service page. It first stores the default display's metrics in DisplayUtil, then wires
 * the back area to a close listener built with this activity, and reports a page start to the
 * local resource manager. The back key finishes the activity.
 */
package com.game.motionelf.activity.manager;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.tormeren.common.DisplayUtil;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;
import com.game.motionelf.local.LocalResourceManager;

public class ActivityService extends ActivityBase {
    private void setupBackButton() {
        View backButton = findViewById(R.id.layout_back);
        backButton.setOnClickListener(new ServiceCloseClickListener(this));
    }

    private void initDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        // The metrics are stored after setContentView has already inflated the layout, so only
        // later readers of DisplayUtil see them.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DisplayUtil.setDisplayMetrics(dm);
    }

    public void onBackPressed() {
        finish();
    }

    protected void onCreate(Bundle p) {
        super.onCreate(p);
        setContentView(R.layout.m_server_main);
        initDisplayMetrics();
        setupBackButton();
        LocalResourceManager.getInstance().onPageStart("星驰服务", new String[0]);
    }
}
