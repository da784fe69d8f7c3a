/*
 * Turns the step messages sent to panelHandler into single-step edits on the panel's current
 * binding. Messages 0 and 1 step sensitivity up and down, 2 and 3 step the radius, 4 and 5 step
 * the type through stepValue(), and 6 and 7 step the fps. Any other value of what is ignored.
 */
package com.game.motionelf.floating.panel;

import android.os.Handler;
import android.os.Message;

class KeyConfigStepHandler extends Handler {
   final KeyConfigPanel panel;

   KeyConfigStepHandler(KeyConfigPanel panel) {
      this.panel = panel;
   }

   @Override
   public void handleMessage(Message message) {
      switch(message.what) {
      case 0:
         if (this.panel.currentBinding != null) {
            // Code 27, with or without the 256 offset, keeps its sensitivity in the param, so it
            // goes to stepExtra(); every other code goes to stepByKind().
            if (this.panel.currentBinding.getCode() == 27 || this.panel.currentBinding.getCode() - 256 == 27) {
               this.panel.stepExtra(true);
            } else {
               this.panel.stepByKind(true);
            }
         }
         break;
      case 1:
         if (this.panel.currentBinding != null) {
            if (this.panel.currentBinding.getCode() == 27 || this.panel.currentBinding.getCode() - 256 == 27) {
               this.panel.stepExtra(false);
            } else {
               this.panel.stepByKind(false);
            }
         }
         break;
      // Needs no null check here, because stepRadius() checks currentBinding itself.
      case 2:
         this.panel.stepRadius(true);
         break;
      case 3:
         this.panel.stepRadius(false);
         break;
      case 4:
         if (this.panel.currentBinding != null) {
            this.panel.stepValue(true);
         }
         break;
      case 5:
         if (this.panel.currentBinding != null) {
            this.panel.stepValue(false);
         }
         break;
      case 6:
         if (this.panel.currentBinding != null) {
            this.panel.stepFps(true);
         }
         break;
      case 7:
         if (this.panel.currentBinding != null) {
            this.panel.stepFps(false);
         }
      }

   }
}
