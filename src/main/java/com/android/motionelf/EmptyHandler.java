package com.android.motionelf;

import android.os.Handler;

/**
 * Main-thread handler for posted runnables; it handles no messages itself.
 */
class EmptyHandler extends Handler {
    final FloatingWindow service;

    EmptyHandler(FloatingWindow service) {
        this.service = service;
    }
}
