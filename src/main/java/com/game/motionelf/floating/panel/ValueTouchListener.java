/*
 * Turns a horizontal drag on one of three bar buttons into value steps. Every 10 pixels of
 * movement since the last applied position count as one step, passed to adjustRadius,
 * adjustSensitivity or adjustSensitivityY. In mode 4 with checkXyAuto ticked, a sensitivity drag
 * also copies the result onto the other axis.
 */
package com.game.motionelf.floating.panel;

import android.view.MotionEvent;
import android.view.View;

class ValueTouchListener
  implements View.OnTouchListener
{
  final SensitivityPanel panel;
  
  ValueTouchListener(SensitivityPanel panel)
  {
    this.panel = panel;
  }
  
  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      panel.lastTouchX = event.getX();
    }
    else if (event.getAction() == MotionEvent.ACTION_MOVE)
    {
      float x = event.getX();
      // Example: lastTouchX 100 and x 135 give detaX 3.5, applied as 3 steps up; a move of 10
      // pixels or less gives an absolute detaX of at most 1 and changes nothing.
      float detaX = (x - panel.lastTouchX) / 10.0F;
      if (Math.abs(detaX) > 1.0F)
      {
        if (view == panel.btnRadiusBar)
        {
          if (detaX > 0.0F) {
            panel.adjustRadius((int)Math.abs(detaX), true);
          } else {
            panel.adjustRadius((int)Math.abs(detaX), false);
          }
        }
        else if (view == panel.btnSensitivityBar)
        {
          if (detaX > 0.0F)
          {
            panel.adjustSensitivity((int)Math.abs(detaX), true);
            // Mirroring reads the stored value after the adjustment, so a step dropped at the 1 to
            // 127 limit still leaves both axes equal.
            if ((panel.selectedItem != null) && (panel.selectedItem.getMappingX() == 4) && (panel.checkXyAuto.isChecked())) {
              panel.setSensitivityY(panel.selectedItem.getMappingY());
            }
          }
          else
          {
            panel.adjustSensitivity((int)Math.abs(detaX), false);
            if ((panel.selectedItem != null) && (panel.selectedItem.getMappingX() == 4) && (panel.checkXyAuto.isChecked())) {
              panel.setSensitivityY(panel.selectedItem.getMappingY());
            }
          }
        }
        else if (view == panel.btnSensitivityYBar)
        {
          if (detaX > 0.0F)
          {
            panel.adjustSensitivityY((int)Math.abs(detaX), true);
            if ((panel.selectedItem != null) && (panel.selectedItem.getMappingX() == 4) && (panel.checkXyAuto.isChecked())) {
              panel.setSensitivity(panel.selectedItem.getMappingWidth());
            }
          }
          else
          {
            panel.adjustSensitivityY((int)Math.abs(detaX), false);
            if ((panel.selectedItem != null) && (panel.selectedItem.getMappingX() == 4) && (panel.checkXyAuto.isChecked())) {
              panel.setSensitivity(panel.selectedItem.getMappingWidth());
            }
          }
        }
        // lastTouchX advances only after a step is applied, so small moves add up until they pass
        // 10 pixels, and the fractional rest of that move is dropped.
        panel.lastTouchX = x;
      }
    }
    return true;
  }
}
