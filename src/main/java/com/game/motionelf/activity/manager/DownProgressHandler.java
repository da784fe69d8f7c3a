/*
 * Reports each finished download step to the sync page as JSON of type "down", then calls
 * processNextUpload so the queue moves on by one item per message.
 */
package com.game.motionelf.activity.manager;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class DownProgressHandler extends Handler {
    DownProgressHandler(ActivityUpYunSync activity) {
        this.activity = activity;
    }
    final ActivityUpYunSync activity;

    @Override
    public void handleMessage(Message msg) {
        // obj is the item id or null; null becomes an empty data field.
        String gameId = (String) msg.obj;
        JSONObject jsonObject = new JSONObject();
        try {
            if (msg.what == 0) {
                jsonObject.put("status", "TRUE");
            } else {
                jsonObject.put("status", "FALSE");
            }
            jsonObject.put("data", gameId == null ? "" : gameId);
            jsonObject.put("total", String.valueOf(activity.uploadState));
            // complete is the total minus the items still pending, held at zero or more:
            // uploadState 5 with 2 pending gives 3, and uploadState 0 with 1 pending gives 0.
            int complete = (activity.uploadState - activity.pendingUploads.size() >= 0) ? activity.uploadState - activity.pendingUploads.size() : 0;

            jsonObject.put("complete", String.valueOf(complete));
            jsonObject.put("type", "down");
            activity.webView.loadUrl("javascript:progress(" + JSONObject.quote(jsonObject.toString()) + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This runs even when building the JSON fails, so a reporting error does not stop the
        // queue.
        activity.processNextUpload();
    }
}
