/*
 * Handles the end of an UpYun upload: success moves on to fetchConfig on the activity, and failure
 * sends code 1 with the callback message to the result handler, as the request error listener
 * does.
 */
package com.game.motionelf.activity.manager;

import android.os.Message;

import com.upyun.library.listener.UpCompleteListener;

class UpYunResultListener implements UpCompleteListener {
    UpYunResultListener(ActivityUpYunSync activity) {
        this.activity = activity;
    }
    final ActivityUpYunSync activity;

    @Override
    public void onComplete(boolean isSuccess, String result) {
        if (isSuccess) {
            activity.fetchConfig();
        } else {
            Message message = new Message();
            message.what = 1;
            message.obj = activity.callbackMessage;
            activity.resultHandler.sendMessage(message);
        }
    }
}
