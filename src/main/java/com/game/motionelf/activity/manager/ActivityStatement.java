/*
 * Shows a statement layout whose root view is focusable and clickable. A click anywhere on the
 * root goes to StatementCloseClickListener.
 */
package com.game.motionelf.activity.manager;

import android.os.Bundle;
import android.view.View;

import com.common.util.ViewFocusHelper;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;

public class ActivityStatement extends ActivityBase {

    View rootView = null;

    private void initRootView() {
        rootView = findViewById(R.id.layout_root);
        ViewFocusHelper.setup(rootView);
        rootView.setOnClickListener(clickListener);
    }

    /**
     * Field initializers run at construction, before onCreate, so this is non-null when
     * initRootView attaches it.
     */
    private View.OnClickListener clickListener = new StatementCloseClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_server_c);
        initRootView();
    }
}
