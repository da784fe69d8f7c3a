/*
 * Callback that ApplicationApp hands to QbSdk.initX5Environment; both of its methods are empty, so
 * the outcome of the X5 init has no effect here.
 */
package com.game.motionelf;

import com.tencent.smtt.sdk.QbSdk;

class X5InitCallback implements QbSdk.PreInitCallback {

    final ApplicationApp app;

    X5InitCallback(ApplicationApp app) {
        this.app = app;
    }

    @Override
    public void onCoreInitFinished() {

    }

    @Override
    public void onViewInitFinished(boolean initialized) {

    }

}
