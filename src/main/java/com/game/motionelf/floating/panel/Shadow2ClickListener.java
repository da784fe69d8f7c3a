/*
 * Empty click handler. show() sets it on the clickable second shadow layer so taps there are
 * absorbed.
 */
package com.game.motionelf.floating.panel;

import android.view.View;

class Shadow2ClickListener implements View.OnClickListener {
   final KeyConfigPanel panel;

   Shadow2ClickListener(KeyConfigPanel panel) {
      this.panel = panel;
   }

   @Override
   public void onClick(View view) {
   }
}
