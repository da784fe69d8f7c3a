/*
 * Dispatches clicks on the FloatingWebViewWindow toolbar by comparing the clicked view, by
 * identity, with each stored button.
 */
package com.game.motionelf.floating;

import android.view.View;

class FloatingWebViewClickListener implements View.OnClickListener {
    final FloatingWebViewWindow owner;

    FloatingWebViewClickListener(FloatingWebViewWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Views that match none of the five buttons are ignored. Close only notifies the window's
        // handler; it does not remove the overlay itself.
        if (view == this.owner.closeButton) {
            this.owner.notifyClosed();
        } else if (view == this.owner.refreshButton) {
            // Refresh is skipped if show has not yet looked up the web view.
            if (this.owner.webView != null) {
                this.owner.webView.reload();
            }
        } else if (view == this.owner.shareButton) {
            this.owner.openInBrowser();
        } else if (view == this.owner.leftButton) {
            this.owner.goBack();
        } else if (view == this.owner.rightButton) {
            this.owner.goForward();
        }

    }
}
