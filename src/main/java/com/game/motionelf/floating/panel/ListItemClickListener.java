/*
 * Handles taps on the binding list. It stores the tapped position as selectedIndex, marks only the
 * tapped row's holder as selected, and shows that row's binding in the panel.
 */
package com.game.motionelf.floating.panel;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
   final KeyConfigPanel panel;

   ListItemClickListener(KeyConfigPanel panel) {
      this.panel = panel;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View clicked, int position, long id) {
      this.panel.selectedIndex = position;
      int count = parent.getCount();

      // getCount() is the item count, but getChildAt() returns only rows that are currently laid
      // out, so indexes past those rows return null and are skipped.
      for(int i = 0; i < count; ++i) {
         View child = parent.getChildAt(i);
         if (child != null) {
            ListItemHolder holder = (ListItemHolder)child.getTag();
            if (child == clicked) {
               holder.setSelected(true);
               if (holder.getItem() != null) {
                  this.panel.showBinding(holder.getItem());
               }
            } else {
               holder.setSelected(false);
            }
         }
      }

   }
}
