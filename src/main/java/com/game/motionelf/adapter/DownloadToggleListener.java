/*
 * Click handler for a download item's start/pause button. When appInfo is set, it calls
 * setState(0) on its DownloadItemTag, then resumes a paused download or stops a running one
 * through LocalResourceManager by package name, showing a toast each time. With no appInfo it does
 * nothing at all.
 */
package com.game.motionelf.adapter;

import android.view.View;
import android.widget.Toast;

import com.game.motionelf.local.LocalResourceManager;

// 下载项的开始/暂停按钮的响应处理：
class DownloadToggleListener implements View.OnClickListener {

    final DownloadItemTag owner;

    DownloadToggleListener(DownloadItemTag owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        if (owner.appInfo != null) {
            owner.setState(0);

            if (owner.appInfo.isPaused()) {
                Toast.makeText(owner.itemHolder.context, "游戏已开始下载", Toast.LENGTH_LONG).show();
                LocalResourceManager.getInstance().continueDownload(owner.appInfo._PackageName);
            } else if (owner.appInfo.isDownloading()) {
                Toast.makeText(owner.itemHolder.context, "游戏已暂停下载", Toast.LENGTH_LONG).show();
                LocalResourceManager.getInstance().stopDownload(owner.appInfo._PackageName);
            }
        }
    }
}
