/*
 * Ticks the panel's checkXyAuto box when run; showConfig posts it through the panel's handler.
 */
package com.game.motionelf.floating.panel;

class CheckXyRunnable
  implements Runnable
{
  final SensitivityPanel panel;
  
  CheckXyRunnable(SensitivityPanel panel)
  {
    this.panel = panel;
  }
  
  @Override
  public void run()
  {
    panel.checkXyAuto.setChecked(true);
  }
}
