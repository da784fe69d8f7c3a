/*
 * Click handler for a game row's uninstall button: it highlights that button and asks
 * ActivityMotionelf to show its delete dialog for the game's _Path. Rows with no game bound are
 * ignored.
 */
package com.game.motionelf.adapter;

import android.view.View;

import com.game.motionelf.activity.ActivityMotionelf;

class OpenClickListener implements View.OnClickListener {

    final GameViewHolder holder;

    OpenClickListener(GameViewHolder holder) {
        this.holder = holder;
    }


    @Override
    public void onClick(View view) {
        if(holder.game != null) {
            holder.setButtonState(1);
            ActivityMotionelf.getInstance().showDeleteApkDialog(holder.getGame()._Path);
        }
    }
}
