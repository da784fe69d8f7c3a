/*
 * Empty click handler that lets the clickable first shadow layer absorb taps without doing
 * anything.
 */
package com.game.motionelf.floating.panel;

import android.view.View;

class ShadowClickListener implements View.OnClickListener {
   final KeyConfigPanel panel;

   ShadowClickListener(KeyConfigPanel panel) {
      this.panel = panel;
   }

   @Override
   public void onClick(View view) {
   }
}
