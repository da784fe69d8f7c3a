package com.android.motionelf;

/**
 * Calls checkHeartBeat every 500 ms on heartbeatHandler until the service exits.
 */
class HeartBeatCheckRunnable implements Runnable {
    final FloatingWindow service;

    HeartBeatCheckRunnable(FloatingWindow service) {
        this.service = service;
    }

    public void run() {
        if (service.exitRequested) {
            return;
        }
        service.checkHeartBeat();
        service.heartbeatHandler.postDelayed(this, 500L);
    }
}
