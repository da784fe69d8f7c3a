/*
 * Click handler that makes the panel's second description layout, 描述布局2, visible.
 */
package com.game.motionelf.floating.panel;

import android.view.View;

class ShowDescClickListener implements View.OnClickListener {
   final KeyConfigPanel panel;

   ShowDescClickListener(KeyConfigPanel panel) {
      this.panel = panel;
   }

   @Override
   public void onClick(View view) {
      this.panel.描述布局2.setVisibility(View.VISIBLE);
   }
}
