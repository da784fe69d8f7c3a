/*
 * Handles clicks on the tutorial window's buttons by comparing the clicked view with each button
 * by identity. Each matched button first reports a label through
 * AppUtils.reportCommonGameTutorial. Close, more and know then post a handler message with what
 * 10, 12 or 11 and with arg1 set to 1 or 0 from tipEnabled. Previous and next instead move
 * currentIndex and redraw the window. Any other view is ignored.
 */
package com.game.motionelf.floating;

import android.os.Message;
import android.view.View;

import com.tormeren.appmanage.AppUtils;

class TutorialClickListener implements View.OnClickListener
{
    TutorialWindow tutorial = null;

    TutorialClickListener(TutorialWindow parent)
    {
        tutorial = parent;
    }

    @Override
    public void onClick(View view)
    {
        if(view == tutorial.closeButton)
        {
            AppUtils.reportCommonGameTutorial(tutorial.context, "关闭");

            Message msg = new Message();
            msg.what = 10;
            msg.arg1 = tutorial.tipEnabled ? 1 : 0;

            tutorial.handler.sendMessage(msg);
        }
        else if(view == tutorial.moreButton)
        {
            AppUtils.reportCommonGameTutorial(tutorial.context, "更多攻略");

            Message msg = new Message();
            msg.what = 12;
            msg.arg1 = tutorial.tipEnabled ? 1 : 0;

            tutorial.handler.sendMessage(msg);
        }
        else if(view == tutorial.prevButton)
        {
            AppUtils.reportCommonGameTutorial(tutorial.context, "上一页");

            // Clamped at 0, so pressing previous on the first page keeps index 0 and only redraws.
            tutorial.currentIndex -= 1;
            if(tutorial.currentIndex < 0)
                tutorial.currentIndex = 0;

            tutorial.refreshPage();
        }
        else if(view == tutorial.nextButton)
        {
            AppUtils.reportCommonGameTutorial(tutorial.context, "下一页");

            tutorial.currentIndex += 1;
            // Clamped to the last page: with 3 pages, index 2 plus 1 gives 3, which is reset to 2.
            if(tutorial.currentIndex >= tutorial.pages.size())
                tutorial.currentIndex = tutorial.pages.size() - 1;

            tutorial.refreshPage();
        }
        else if(view == tutorial.knowButton)
        {
            AppUtils.reportCommonGameTutorial(tutorial.context, "知道了");

            // Stores false as this game's first-tutorial flag, which show reads to decide whether
            // the close button is visible.
            AppUtils.setFirstGameTutorial(tutorial.context, tutorial.gameName, false);

            Message msg = new Message();
            msg.what = 11;
            msg.arg1 = tutorial.tipEnabled ? 1 : 0;

            tutorial.handler.sendMessage(msg);
        }
    }
}
