/*
 * Key listener on game items in FragmentGMInstall. It reads the GameViewHolder tagged on the item
 * and hands D-pad up and down to the holder. It stops left at the first item of page 0. On centre
 * it launches, installs or offers to delete the game, depending on which part of the item has
 * focus.
 */
package com.game.motionelf.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.tormeren.common.TVItemContainer;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.adapter.GameViewHolder;
import com.game.motionelf.local.LocalResourceManager;

class GMInstallKeyListener implements View.OnKeyListener {
    final FragmentGMInstall installFragment;

    GMInstallKeyListener(FragmentGMInstall fragmentgminstall)
    {
        super();
        installFragment = fragmentgminstall;
    }

    @Override
    public boolean onKey(View v, int i, KeyEvent keyevent)
    {
        // The view must be a TVItemContainer, or the cast throws.
        GameViewHolder holder = (GameViewHolder)((TVItemContainer)v).getTag();
        // Only key-down (action 0) is handled. Key-up returns false.
        if (holder != null && keyevent.getAction() == 0)
        {
            // 19 and 20 are DPAD_UP and DPAD_DOWN. The result of moveFocus decides whether the key
            // is consumed.
            if (keyevent.getKeyCode() == 19)
            {
                return holder.moveFocus(0);
            }
            if (keyevent.getKeyCode() == 20)
            {
                return holder.moveFocus(1);
            }
            if (keyevent.getKeyCode() == 21)
            {
                // Left (21) is consumed at position 0 of page 0. Anywhere else it returns false
                // and goes to default handling.
                if (holder.getPosition() == 0 && installFragment.currentPage == 0)
                {
                    return true;
                }
            } else
            {
                if (keyevent.getKeyCode() == 23 && holder.getGame() != null)
                {
                    // focusState 0 launches the game if installed and installs it otherwise. Any
                    // other focusState opens the delete dialog for the APK at the game's path.
                    if (holder.focusState == 0)
                    {
                        if (holder.getGame()._IsInstalled)
                        {
                            LocalResourceManager.getInstance().launchGame(holder.getGame()._PackageName, holder.getGame()._Name, false);
                        } else
                        {
                            ActivityMotionelf.getInstance().onInstallClick(holder.getGame()._PackageName, holder.getGame()._Path, holder.getGame()._Name);
                        }
                    } else
                    {
                        ActivityMotionelf.getInstance().showDeleteApkDialog(holder.getGame()._Path);
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
