/*
 * Polls a TVScrollView after a touch ends, rechecking its scroll offset every 5 ms while it keeps
 * changing and reporting each reading to that view's listener.
 */
package com.tormeren.common;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
    final TVScrollView scrollView;

    ScrollHandler(TVScrollView sv) {
        super();
        this.scrollView = sv;
    }

    @Override
    public void handleMessage(Message msg) {
        int scrollY = this.scrollView.getScrollY();

        // Reposts only while the offset still moves; once it is unchanged, the chain ends after
        // one final report.
        if (this.scrollView.lastScrollY != scrollY) {
            this.scrollView.lastScrollY = scrollY;
            this.scrollView.scrollHandler.sendMessageDelayed(this.scrollView.scrollHandler.obtainMessage(), 5);
        }

        if (this.scrollView.listener != null) {
            this.scrollView.listener.onScrolled(scrollY);
        }
    }
}
