/*
 * Turns tutorial and strategy commands for the floating window into panel changes by Message.what.
 * Each message reads the package in FloatingConfig.runMode, that package's event list and its
 * first-tutorial flag. It then picks a panel mode, a tutorial page or a strategy view, depending
 * on whether the list is empty.
 */
package com.game.motionelf.floating;

import android.os.Handler;
import android.os.Message;

import com.tormeren.appmanage.AppUtils;
import com.game.motionelf.cache.GameDataManager;

import java.util.ArrayList;

class ActionHandler extends Handler {
    final FloatingWindow window;

    ActionHandler(FloatingWindow owner) {
        this.window = owner;
    }

    public void handleMessage(Message msg) {
        String runMode = FloatingConfig.runMode;
        // Read for every message, even the ones that are ignored; a null list counts as empty
        // below.
        ArrayList gameEvents = GameDataManager.getInstance().getList(runMode);
        boolean firstTime = AppUtils.isFirstGameTutorial(this.window, runMode);

        switch (msg.what) {
            // Acts only while the first-tutorial flag is set: no events selects panel mode 2, and
            // any event selects mode 4.
            case 0:
                if (!firstTime) {
                    return;
                }
                if (gameEvents == null || gameEvents.size() <= 0) {
                    this.window.setPanelMode(2);
                    return;
                } else {
                    this.window.setPanelMode(4);
                    return;
                }
            // Ignores the first-tutorial flag: with no events it opens the tutorial page,
            // otherwise it shows the strategy for runMode with its events.
            case 1:
                if (gameEvents == null || gameEvents.size() <= 0) {
                    this.window.showTutorial("http://www.vendor.example/a/u.php?u=1509524343&hidden=1");
                    return;
                } else {
                    this.window.showStrategy(runMode, gameEvents);
                    return;
                }
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            default:
                return;
            // Cases 10 and 11 behave alike: release the tutorial panel, then refresh only when
            // arg1 is 1, so arg1 0 just closes the tutorial.
            case 10:
                this.window.releaseTutorialPanel();

                if (msg.arg1 == 1) {
                    this.window.refreshFloatingPanel();
                }

                return;
            case 11:
                this.window.releaseTutorialPanel();

                if (msg.arg1 == 1) {
                    this.window.refreshFloatingPanel();
                }

                return;
            case 12:
                this.window.releaseTutorialPanel();
                this.window.showTutorial("http://www.vendor.example/a/u.php?u=1509524343&hidden=1");

                if (msg.arg1 == 1) {
                    this.window.refreshFloatingPanel();
                }

                return;
        }
    }
}
