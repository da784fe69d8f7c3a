/*
 * Turns a failed HTTP request into a failure message, code 1 with the activity's callback message
 * as payload, on the activity's result handler; the error itself is not passed on.
 */
package com.game.motionelf.activity.manager;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UpYunErrorListener implements Response.ErrorListener {
    UpYunErrorListener(ActivityUpYunSync activity) {
        this.activity = activity;
    }
    final ActivityUpYunSync activity;
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = activity.callbackMessage;
        activity.resultHandler.sendMessage(msg);
    }
}
