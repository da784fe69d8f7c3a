/*
 * Background loop that turns a held button into repeated steps. Every 100 ms it checks the six
 * pressed flags that RepeatTouchListener sets and adds to the shared holdTicks. Once holdTicks is
 * past five, it sends the matching message to valueHandler on every pass. A hold therefore starts
 * repeating after roughly 600 ms and then steps about ten times a second, on top of the single
 * step sent at press time.
 */
package com.game.motionelf.floating.panel;

class RepeatLoopRunnable
  implements Runnable
{
  final SensitivityPanel panel;
  
  RepeatLoopRunnable(SensitivityPanel panel)
  {
    this.panel = panel;
  }
  
  @Override
  public void run()
  {
    while (!panel.hidden) {
      try
      {
        Thread.sleep(100L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
      if (panel.upPressed == 1)
      {
        panel.holdTicks += 1;
        // Each held flag adds its own tick, so two buttons held together advance holdTicks twice
        // per pass.
        if (panel.holdTicks > 5) {
          panel.valueHandler.sendEmptyMessage(0);
        }
      }
      if (panel.downPressed == 1)
      {
        panel.holdTicks += 1;
        if (panel.holdTicks > 5) {
          panel.valueHandler.sendEmptyMessage(1);
        }
      }
      if (panel.plusPressed == 1)
      {
        panel.holdTicks += 1;
        if (panel.holdTicks > 5) {
          panel.valueHandler.sendEmptyMessage(2);
        }
      }
      if (panel.minusPressed == 1)
      {
        panel.holdTicks += 1;
        if (panel.holdTicks > 5) {
          panel.valueHandler.sendEmptyMessage(3);
        }
      }
      if (panel.upYPressed == 1)
      {
        panel.holdTicks += 1;
        if (panel.holdTicks > 5) {
          panel.valueHandler.sendEmptyMessage(4);
        }
      }
      if (panel.downYPressed == 1)
      {
        panel.holdTicks += 1;
        if (panel.holdTicks > 5) {
          panel.valueHandler.sendEmptyMessage(5);
        }
      }
    }
  }
}
