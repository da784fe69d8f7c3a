/*
 * Runs on the UI thread and passes the activity's stored data to onDataUpdate; the field is read
 * when this runs, so a later broadcast may already have replaced it.
 */
package com.game.motionelf.activity.manager;

class BleDataUiTask implements Runnable {
    BleDataUiTask(BleDataReceiver receiver) {
        this.receiver = receiver;
    }
    final BleDataReceiver receiver;

    @Override
    public void run() {
        receiver.activity.onDataUpdate(receiver.activity.data);
    }
}
