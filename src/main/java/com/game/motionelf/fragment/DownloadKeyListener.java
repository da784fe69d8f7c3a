/*
 * Handles key presses on download list items, acting only on ACTION_DOWN and only when the view
 * carries a DownloadItemTag. Up and down are passed to the tag's moveFocus with direction 0 or 1,
 * and its result is returned. Left is swallowed on the first item of the first page, and the
 * center key pauses, resumes or opens the task. Other keys and key releases return false, so the
 * default handling runs.
 */
package com.game.motionelf.fragment;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.android.motionelf.AppConfig;
import com.tormeren.common.TVItemContainer;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.adapter.DownloadItemTag;
import com.game.motionelf.downloader.DownloadTask;
import com.game.motionelf.local.LocalResourceManager;

class DownloadKeyListener implements View.OnKeyListener {
    final FragmentGMDownloading downloadingFragment;

    DownloadKeyListener(FragmentGMDownloading fragment) {
        this.downloadingFragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The view must be a TVItemContainer; the cast is made before the action check, so it runs
        // for key releases too.
        TVItemContainer item = (TVItemContainer) v;
        DownloadItemTag tag = (DownloadItemTag) item.getTag();
        if (tag != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (AppConfig.DEBUG)
                Log.e("onKeyListener", "" + event.getKeyCode());
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                return tag.moveFocus(0);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                return tag.moveFocus(1);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Returning true keeps focus on item 0 of page 0, where there is no earlier item
                // or page; a left press anywhere else falls through to false.
                if (tag.getPosition() == 0 && downloadingFragment.currentPage == 0)
                    return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                // The center key repeats DownloadClickListener's logic (pause or resume in mode 0)
                // and is consumed whenever a task exists, even when no branch acts.
                DownloadTask task = tag.getTask();
                if (task != null) {
                    if (tag.mode == 0) {
                        if (task.isPaused()) {
                            Toast.makeText(downloadingFragment.context, "游戏已开始下载", Toast.LENGTH_LONG).show();
                            LocalResourceManager.getInstance().reportDownloadBegin(task.gameId, task._Name);
                            LocalResourceManager.getInstance().continueDownload(task._PackageName);
                        } else if (task.isDownloading()) {
                            Toast.makeText(downloadingFragment.context, "游戏已暂停下载", Toast.LENGTH_LONG).show();
                            LocalResourceManager.getInstance().reportDownloadPause(task.gameId);
                            LocalResourceManager.getInstance().stopDownload(task._PackageName);
                        }
                    } else {
                        ActivityMotionelf.getInstance().handleDownloadItem(task.gameId);
                    }
                    return true;
                }
            }
        }

        // Also reached by the center key when the tag has no task.
        return false;
    }
}
