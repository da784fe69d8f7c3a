/*
 * Maps message code 0 carrying a fragment name to showFragmentWithoutData. The search name opens
 * index 6 and the download manager name opens index 1. Other names and other message codes change
 * nothing.
 */
package com.game.motionelf.activity;

import android.os.Handler;
import android.os.Message;

class FragmentSwitchHandler extends Handler {
  final ActivityMotionelf motionelf;

  FragmentSwitchHandler(ActivityMotionelf motionelf) {
    super();
    this.motionelf = motionelf;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        // For message 0, obj must be a non-null String, otherwise the cast or the equals call
        // throws.
        String flag = (String) msg.obj;
        if (flag.equals("FragmentSearch")) {
          motionelf.showFragmentWithoutData(6);
          break;
        } else if (flag.equals("FragmentDownloadManager")) {
          motionelf.showFragmentWithoutData(1);
          break;
        } else if (!flag.equals("FragmentAccountManager")
            && !flag.equals("FragmentAcceleration")) {
          flag.equals("FragmentTormeren");
        }
        break;
      default:
        break;
    }
  }
}
