/*
 * Makes the second sensitivity row and the checkXyAuto box visible; showConfig posts it through
 * the panel's handler for mode 4.
 */
package com.game.motionelf.floating.panel;

import android.view.View;

class ShowYRunnable
  implements Runnable
{
  final SensitivityPanel panel;
  
  ShowYRunnable(SensitivityPanel panel)
  {
    this.panel = panel;
  }
  
  @Override
  public void run()
  {
    panel.layoutSensitivityY.setVisibility(View.VISIBLE);
    panel.checkXyAuto.setVisibility(View.VISIBLE);
  }
}
