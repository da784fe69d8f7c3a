/*
 * Reacts to the panel's two check boxes. Toggling checkView removes or shows the radius disable
 * overlay and stores the new state in the selected item's enabled flag. Ticking checkXyAuto copies
 * the selected item's mapping Y into its mapping width and refreshes the second sensitivity
 * readout and bar.
 */
package com.game.motionelf.floating.panel;

import android.widget.CompoundButton;

class CheckedChangeListener
  implements CompoundButton.OnCheckedChangeListener
{
  final SensitivityPanel panel;
  
  CheckedChangeListener(SensitivityPanel panel)
  {
    this.panel = panel;
  }
  
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    if (buttonView == panel.checkView)
    {
      if (panel.selectedItem != null) {
        if (isChecked)
        {
          panel.updateRadiusView(true);
          panel.selectedItem.enabled = true;
        }
        else
        {
          panel.updateRadiusView(false);
          panel.selectedItem.enabled = false;
        }
      }
    }
    if (buttonView == panel.checkXyAuto) {
      if ((panel.selectedItem != null) && (isChecked))
      {
        // Only a tick syncs the two values; unticking leaves both as they are.
        int val = panel.selectedItem.getMappingY();
        panel.selectedItem.setMappingWidth(val);
        panel.tvValueSensitivityY.setText(String.valueOf(panel.selectedItem.getMappingWidth()));
        panel.progressSensitivityY.setProgress(panel.selectedItem.getMappingWidth());
      }
    }
  }
}
