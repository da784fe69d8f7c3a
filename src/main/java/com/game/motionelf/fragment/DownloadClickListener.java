/*
 * Handles clicks on items in the downloading list. The DownloadItemTag on the clicked view carries
 * the DownloadTask and a mode. In mode 0 the click toggles the task between paused and downloading
 * through LocalResourceManager, showing a toast and reporting the change. Any other mode hands the
 * task's gameId to ActivityMotionelf, and DownloadKeyListener repeats this logic for the center
 * key.
 */
package com.game.motionelf.fragment;

import android.view.View;
import android.widget.Toast;

import com.tormeren.common.TVItemContainer;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.adapter.DownloadItemTag;
import com.game.motionelf.downloader.DownloadTask;
import com.game.motionelf.local.LocalResourceManager;

class DownloadClickListener implements View.OnClickListener {
    final FragmentGMDownloading downloadingFragment;

    DownloadClickListener(FragmentGMDownloading fragment) {
        this.downloadingFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // Clicks with no tag or no task fall through silently, and a view that is not a
            // TVItemContainer makes the cast throw.
            DownloadItemTag tag = (DownloadItemTag) ((TVItemContainer) v).getTag();
            if (tag != null) {
                DownloadTask task = tag.getTask();
                if (task != null) {
                    // In mode 0 a paused task resumes and a downloading one pauses; a task that is
                    // neither paused nor downloading is ignored.
                    if (tag.mode == 0) {
                        if (task.isPaused()) {
                            Toast.makeText(downloadingFragment.context, "游戏已开始下载", Toast.LENGTH_LONG).show();
                            // The report takes the gameId and name, while the download itself is
                            // resumed, or below stopped, by package name.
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
                }
            }
        }
    }

}
