/*
 * Reports each finished upload step to the sync page as JSON of type "up", then calls
 * processNextSync so the sync queue moves on by one item per message.
 */
package com.game.motionelf.activity.manager;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class UpProgressHandler extends Handler {
    UpProgressHandler(ActivityUpYunSync activity) {
        this.activity = activity;
    }
    final ActivityUpYunSync activity;

    @Override
    public void handleMessage(Message msg) {
        // obj is the item id or null; null is sent as an empty data field.
        String gameId = (String) msg.obj;
        JSONObject jsonObject = new JSONObject();
        try {
            if (msg.what == 0) {
                jsonObject.put("status", "TRUE");
            } else {
                jsonObject.put("status", "FALSE");
            }
            jsonObject.put("data", gameId == null ? "" : gameId);
            jsonObject.put("total", String.valueOf(activity.syncState));
            // complete is syncState minus the items still pending, held at zero or more: syncState
            // 4 with 1 pending gives 3, and 0 with 2 pending gives 0.
            int complete = (activity.syncState - activity.pendingSyncs.size() >= 0) ? activity.syncState - activity.pendingSyncs.size() : 0;

            jsonObject.put("complete", String.valueOf(complete));
            jsonObject.put("type", "up");
            activity.webView.loadUrl("javascript:progress(" + JSONObject.quote(jsonObject.toString()) + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This runs even if building the JSON fails, so the queue keeps moving.
        activity.processNextSync();
    }
}
