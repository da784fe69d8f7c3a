/*
 * Handles a tap on a grid cell by reading the AppViewHolder stored as the cell's tag and passing
 * its app to onAppAdded. A cell without that tag fails the cast.
 */
package com.game.motionelf.activity;

import android.view.View;
import android.widget.AdapterView;

class AppItemClickListener implements AdapterView.OnItemClickListener {
  final ActivityAppAdd activity;

  AppItemClickListener(ActivityAppAdd activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    AppViewHolder viewHolder = (AppViewHolder) view.getTag();
    activity.onAppAdded(viewHolder.getApp());
  }
}
