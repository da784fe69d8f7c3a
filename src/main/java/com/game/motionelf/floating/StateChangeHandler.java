/*
 * Reacts to run-mode changes for a FloatingWindow. When fromIntent is set or RuntimeState.x9 is 1,
 * it forwards the message code to onPackageChanged. Otherwise it tears down the float ball,
 * panels, wheel, training helper and tutorial, clears debugMode and reports the event as false.
 */
package com.game.motionelf.floating;

import android.os.Handler;
import android.os.Message;

import com.tormeren.config.RuntimeState;

class StateChangeHandler extends Handler {
   final FloatingWindow window;

   StateChangeHandler(FloatingWindow window) {
      this.window = window;
   }

   @Override
   public void handleMessage(Message msg) {
      // Negative codes are dropped unless the run mode changed since the last message; a change
      // also sets pendingStart.
      if (!FloatingConfig.runMode.equals(this.window.pendingPkg) || msg.what >= 0) {
         if (!FloatingConfig.runMode.equals(this.window.pendingPkg)) {
            this.window.pendingStart = true;
         }

         this.window.pendingPkg = FloatingConfig.runMode;
         if (this.window.fromIntent || RuntimeState.x9 == 1) {
            if (msg.what == 5) {
               this.window.sendFloatingUpdate();
            }

            this.window.onPackageChanged(msg.what, this.window.pendingPkg);
         } else {
            this.window.releaseFloatBall();
            this.window.updateGameMonitor();
            this.window.updateOverlayState();
            this.window.updatePanel();
            this.window.hideFloatingPanel();
            this.window.stopWheelPanel();
            this.window.stopTrainingHelper();
            this.window.releaseTutorialPanel();
            FloatingConfig.debugMode = false;
            this.window.reportEvent(false, this.window.pendingPkg, msg.what);
         }
      }

   }
}
