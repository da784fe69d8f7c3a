/*
 * Routes clicks on the user screen's two buttons to the community screens; any other view is
 * ignored.
 */
package com.game.motionelf.activity.manager;

import android.view.View;

import com.community.launcher.CommunityLauncher;
import com.game.motionelf.data.AppConfig;

/**
 * @ClassName UserClickListener
 */
class UserClickListener implements View.OnClickListener {

    final ActivityUser activity;

    /**
     * Instantiates a new User click listener.
     *
     * @param activity the activity user
     */
    UserClickListener(ActivityUser activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Buttons are matched by identity. Opening short messages also clears the global unread
        // count and calls updateMessageCount, so the screen shows 0 afterwards.
        if (view == activity.shortMsgButton) {
            CommunityLauncher.openShortMessages(activity);
            AppConfig.unreadMessageCount = 0;
            this.activity.updateMessageCount();
        } else if (view == activity.forumButton) {
            CommunityLauncher.openForum(activity);
        }
    }
}
