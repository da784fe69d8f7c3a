/*
 * Records the grid's newly selected position and view on the activity and gives the adapter the
 * same position, so the activity and adapter hold the same index. Losing the selection changes
 * nothing.
 */
package com.game.motionelf.activity;

import android.view.View;
import android.widget.AdapterView;

class AppItemSelectedListener implements AdapterView.OnItemSelectedListener {
  final ActivityAppAdd activity;

  AppItemSelectedListener(ActivityAppAdd activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(AdapterView parent, View view, int position, long id) {
    activity.selectedIndex = position;
    activity.selectedView = view;
    ((OtherAppAdapter) parent.getAdapter()).setSelectedIndex(position);
  }

  @Override
  public void onNothingSelected(AdapterView parent) {
  }
}
