/*
 * Handles the keyboard Done action in the simulator IP field: hides the soft keyboard, checks the
 * address through the activity, and shows a long toast when the check fails.
 */
package com.game.motionelf.activity.manager;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

class SimulatorIpEditorActionListener implements TextView.OnEditorActionListener {
    SimulatorIpEditorActionListener(ActivitySimulatorSettings activity) {
        this.activity = activity;
    }
    final ActivitySimulatorSettings activity;

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);//隐藏键盘
            boolean valid = activity.isIpValid();
            if (!valid) {
                Toast.makeText(activity, "IP地址输入有误", Toast.LENGTH_LONG).show();
            }
            // Done is reported as consumed even when the IP is invalid; any other action id
            // returns false so the default handling runs.
            return true;
        }
        return false;

    }
}
