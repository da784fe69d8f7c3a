/*
 * Touch handler for the six step buttons. On press it raises that button's pressed flag, zeroes
 * holdTicks and sends one step message at once, so a short tap moves the value by exactly one
 * step. On release or cancel it clears the flag and zeroes holdTicks, and RepeatLoopRunnable then
 * stops sending repeats for that button.
 */
package com.game.motionelf.floating.panel;

import android.view.MotionEvent;
import android.view.View;

class RepeatTouchListener
  implements View.OnTouchListener
{
  final SensitivityPanel panel;
  
  RepeatTouchListener(SensitivityPanel panel)
  {
    this.panel = panel;
  }
  
  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      if (view == panel.btnDown)
      {
        panel.downPressed = 1;
        panel.holdTicks = 0;
        // Message numbers match PanelHandler: 1 and 0 lower and raise the first sensitivity, 3 and
        // 2 the radius, 5 and 4 the second sensitivity.
        panel.valueHandler.sendEmptyMessage(1);
      }
      else if (view == panel.btnUp)
      {
        panel.upPressed = 1;
        panel.holdTicks = 0;
        panel.valueHandler.sendEmptyMessage(0);
      }
      else if (view == panel.btnMinus)
      {
        panel.minusPressed = 1;
        panel.holdTicks = 0;
        panel.valueHandler.sendEmptyMessage(3);
      }
      else if (view == panel.btnPlus)
      {
        panel.plusPressed = 1;
        panel.holdTicks = 0;
        panel.valueHandler.sendEmptyMessage(2);
      }
      else if (view == panel.btnDownY)
      {
        panel.downYPressed = 1;
        panel.holdTicks = 0;
        panel.valueHandler.sendEmptyMessage(5);
      }
      else if (view == panel.btnUpY)
      {
        panel.upYPressed = 1;
        panel.holdTicks = 0;
        panel.valueHandler.sendEmptyMessage(4);
      }
    }  else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
      if (view == panel.btnDown)
      {
        panel.downPressed = 0;
        panel.holdTicks = 0;
      }
      else if (view == panel.btnUp)
      {
        panel.upPressed = 0;
        panel.holdTicks = 0;
      }
      else if (view == panel.btnMinus)
      {
        panel.minusPressed = 0;
        panel.holdTicks = 0;
      }
      else if (view == panel.btnPlus)
      {
        panel.plusPressed = 0;
        panel.holdTicks = 0;
      }
      else if (view == panel.btnDownY)
      {
        panel.downYPressed = 0;
        panel.holdTicks = 0;
      }
      else if (view == panel.btnUpY)
      {
        panel.upYPressed = 0;
        panel.holdTicks = 0;
      }
    }
    // Returning true consumes every event, so the buttons' own click handling does not receive
    // them.
    return true;
  }
}
