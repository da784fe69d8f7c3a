package com.android.motionelf;

/**
 * Frame-rate test: once a second, while testingBle, reports how many pad frames reached the
 * daemon in that second.
 */
class HeartBeatRunnable implements Runnable {
    final FloatingWindow service;

    HeartBeatRunnable(FloatingWindow service) {
        this.service = service;
    }

    public void run() {
        int last = service.keyMapping != null ? service.keyMapping.frameCount : 0;
        while (service.testingBle) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                break;
            }
            KeyMapping keyMapping = service.keyMapping;
            int count = keyMapping != null ? keyMapping.frameCount : 0;
            service.broadcastBleFrame(Math.max(0, count - last));
            last = count;
        }
    }
}
