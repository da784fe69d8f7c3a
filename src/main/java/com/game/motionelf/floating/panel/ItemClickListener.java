/*
 * Handles a tap on a row of the control-mode list. It may reset the profile's config and records
 * the row as selectedIndex. It then walks the visible rows so that only the tapped one shows its
 * icon, applies that row's mode to the radius and sensitivity controls, and puts its description
 * in both description views.
 */
package com.game.motionelf.floating.panel;

import android.view.View;
import android.widget.AdapterView;

import com.game.motionelf.floating.FloatingConfig;

class ItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SensitivityPanel panel;
  
  ItemClickListener(SensitivityPanel panel)
  {
    this.panel = panel;
  }
  
  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // Moving to a different row resets the profile's config values, except for modes 0, 1 and 3.
    if (position != panel.selectedIndex)
    {
      Object holder = view.getTag();
      // The test reads the tapped row's own item through its ViewHolder tag, not the previously
      // selected entry.
      if ((holder != null) && (((ViewHolder)holder).getItem() != null) && ((((ViewHolder)holder).getItem().getMappingX() != 0) && ((((ViewHolder)holder).getItem().getMappingX() != 1) && (((ViewHolder)holder).getItem().getMappingX() != 3)))) {
        panel.profile.resetConfigValue();
      }
    }
    panel.selectedIndex = position;
    
    int len = parent.getCount();
    for (int i = 0; i < len; i++)
    {
      // getChildAt indexes visible children while getCount counts every adapter item, so rows
      // beyond the screen come back null and are skipped.
      View childView = parent.getChildAt(i);
      if (childView != null)
      {
        ViewHolder holder = (ViewHolder)childView.getTag();
        if (childView == view)
        {
          holder.setIconVisible(true);
          panel.applyMode(holder.item.getMappingX());
          if (holder.getItem() != null) {
            panel.showConfig(holder.getItem());
          }
          panel.tvDesc.setText(FloatingConfig.getJsDescription(panel.context, holder.item.getMappingX()));
          panel.tvDesc2.setText(panel.tvDesc.getText());
        }
        else
        {
          holder.setIconVisible(false);
        }
      }
    }
  }
}
