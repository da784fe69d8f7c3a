/*
 * Dismisses the panel if its view still exists, then sends empty message 1 to the panel's outer
 * handler; scheduleDismiss runs it after 100 ms.
 */
package com.game.motionelf.floating.panel;

class DismissRunnable
  implements Runnable
{
  final SensitivityPanel panel;
  
  DismissRunnable(SensitivityPanel panel)
  {
    this.panel = panel;
  }
  
  @Override
  public void run()
  {
    if (panel.panelView != null)
    {
      panel.dismiss();
      panel.handler.sendEmptyMessage(1);
    }
  }
}
