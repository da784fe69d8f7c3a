/*
 * Message handler for FragmentGMInstall: it reloads the game lists after the matching actions and
 * moves focus into the list. Other message codes are ignored.
 */
package com.game.motionelf.fragment;

import android.os.Handler;
import android.os.Message;

import com.game.motionelf.model.ActionCommand;

class GMInstallHandler extends Handler
{

    final FragmentGMInstall installFragment;

    GMInstallHandler(FragmentGMInstall fragmentgminstall)
    {
        super();
        installFragment = fragmentgminstall;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        // Message 10 carries an ActionCommand. Lists are reloaded only for a storage or local-games
        // action with code 0 while the fragment is visible.
        case 10:
            // Payloads that are not an ActionCommand are dropped.
            if (!(message.obj instanceof ActionCommand))
            {
                return;
            }
            ActionCommand result = (ActionCommand) message.obj;
            if (("get_local_storage".equals(result.getAction()) || "get_local_games".equals(result.getAction())) && installFragment.isVisible() && result.getErrorCode() == 0)
            {
                installFragment.setLoading(true);
                installFragment.loadGames();
                installFragment.updateViews();
                return;
            }
            break;
        // With games present, marks the fragment paused and moves focus into the game list. With
        // none, it sends message 0 to the fragment's own handler instead.
        case 100:
            if (installFragment.gameCount > 0)
            {
                installFragment.paused = true;
                installFragment.focusGameList();
                return;
            }
            installFragment.handler.sendEmptyMessage(0);
            return;
        default:
            return;
        }
    }
}
