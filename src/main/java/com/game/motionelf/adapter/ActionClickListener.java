/*
 * Click handler for a game row's install button. It highlights that button, then launches the game
 * through LocalResourceManager if it is installed; if not, it passes the package name, path and
 * name to ActivityMotionelf's install handling. A row with no game bound does nothing.
 */
package com.game.motionelf.adapter;

import android.view.View;

import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.local.LocalResourceManager;

class ActionClickListener implements View.OnClickListener {

    final GameViewHolder holder;

    ActionClickListener(GameViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if(holder.game != null) {
            holder.setButtonState(0);

            if (holder.getGame()._IsInstalled) {
                LocalResourceManager.getInstance().launchGame(holder.getGame()._PackageName, holder.getGame()._Name, false);
            } else {
                // 未安装时交给主界面处理安装
                ActivityMotionelf.getInstance().onInstallClick(holder.getGame()._PackageName, holder.getGame()._Path, holder.getGame()._Name);
            }
        }
    }
}
