/*
 * Click handler that collapses the panel's second description layout, 描述布局2, by setting it to
 * GONE.
 */
package com.game.motionelf.floating.panel;

import android.view.View;

class HideDescClickListener implements View.OnClickListener {
   final KeyConfigPanel panel;

   HideDescClickListener(KeyConfigPanel panel) {
      this.panel = panel;
   }

   @Override
   public void onClick(View view) {
      this.panel.描述布局2.setVisibility(View.GONE);
   }
}
