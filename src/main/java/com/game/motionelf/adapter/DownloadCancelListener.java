/*
 * When a row's cancel button is clicked, makes cancel the row's active button and asks the hall to
 * show its cancel dialog for the task's package; nothing happens without a task or hall instance.
 */
package com.game.motionelf.adapter;

import android.view.View;

import com.game.motionelf.activity.ActivityMotionelf;

// 下载项的取消按钮：确认后取消下载
class DownloadCancelListener implements View.OnClickListener {

    final DownloadItemTag owner;

    DownloadCancelListener(DownloadItemTag owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.appInfo != null && ActivityMotionelf.getInstance() != null) {
            owner.setState(1);
            ActivityMotionelf.getInstance().showCancelDownloadDialog(owner.appInfo._PackageName);
        }
    }
}
