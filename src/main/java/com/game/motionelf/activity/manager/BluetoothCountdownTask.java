/*
 * Runs a background loop that ticks once a second, lowers the scan activity's countdown, and
 * messages its handler: code 0 for each remaining tick, code 1 once the count drops below zero.
 */
package com.game.motionelf.activity.manager;

class BluetoothCountdownTask implements Runnable {
    BluetoothCountdownTask(ActivityScanBluetooth activity) {
        this.activity = activity;
    }
    final ActivityScanBluetooth activity;
    @Override
    public void run() {
        // The finished flag is checked only before each sleep, so one more tick can follow after
        // it is set.
        while (!activity.finished) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            activity.countDown--;
            // With a start value of 2, the ticks send 0 at 1 and 0 at 0, then send 1 at -1, and
            // the loop ends.
            if (activity.countDown < 0) {
                activity.handler.sendEmptyMessage(1);
                break;
            } else {
                activity.handler.sendEmptyMessage(0);
            }
        }
    }
}
