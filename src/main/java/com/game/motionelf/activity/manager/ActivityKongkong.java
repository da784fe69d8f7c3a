/*
 * Shows a full-screen black page whose root view takes focus and passes clicks to a listener built
 * with this activity. On creation it reports a page start to the local resource manager. On each
 * resume it closes itself if the main activity's instance is null.
 */
package com.game.motionelf.activity.manager;

import android.os.Bundle;
import android.view.View;

import com.common.util.ViewFocusHelper;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.local.LocalResourceManager;

public class ActivityKongkong extends ActivityBase {
    View rootView = null;
    /**
     * The listener is built during field initialisation, so it already exists when onCreate
     * attaches it to the root view.
     */
    private View.OnClickListener clickListener = new KongkongCloseListener(this);

    private void setupRootView() {
        this.rootView = findViewById(R.id.layout_root);
        this.rootView.setBackgroundColor(0xFF000000);
        ViewFocusHelper.requestFocus(this.rootView);
        this.rootView.setOnClickListener(this.clickListener);
    }

    protected void onCreate(Bundle p) {
        super.onCreate(p);
        setContentView(R.layout.m_mobile_main);
        setupRootView();
        LocalResourceManager.getInstance().onPageStart("手机手柄", new String[0]);
    }

    public void onResume() {
        super.onResume();
        // Nothing to show without the main activity
        if (ActivityMotionelf.getInstance() == null) {
            finish();
        }
    }
}
