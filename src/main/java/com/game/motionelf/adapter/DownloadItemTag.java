package com.game.motionelf.adapter;

import android.view.View;

import com.tormeren.common.TVTextView;
import com.game.motionelf.downloader.DownloadTask;

/**
 * One row of the download list: the task shown, its position on the page and which button is
 * active (mode 0 pause/resume, 1 cancel).
 */
public class DownloadItemTag {

    public DownloadTask appInfo;
    public DownloadAdapter itemHolder;
    public int mode = 0;
    int position;
    View view;
    TVTextView toggleButton;
    TVTextView cancelButton;

    DownloadItemTag(DownloadAdapter owner, View view) {
        this.itemHolder = owner;
        this.view = view;
        this.toggleButton = (TVTextView) view.findViewById(com.game.motionelf.R.id.tv_toggle);
        this.cancelButton = (TVTextView) view.findViewById(com.game.motionelf.R.id.tv_cancel);
        this.toggleButton.setOnClickListener(new DownloadToggleListener(this));
        this.cancelButton.setOnClickListener(new DownloadCancelListener(this));
    }

    public DownloadTask getTask() {
        return appInfo;
    }

    public int getPosition() {
        return position;
    }

    // state: 0 pause/resume active, 1 cancel active, -1 none
    public void setState(int state) {
        mode = state < 0 ? 0 : state;
        toggleButton.setSelected(state == 0);
        cancelButton.setSelected(state == 1);
    }

    // direction: 0 up, 1 down; true when the active button changed
    public boolean moveFocus(int direction) {
        if (direction == 0 && mode == 1) {
            setState(0);
            return true;
        } else if (direction == 1 && mode == 0) {
            setState(1);
            return true;
        }
        return false;
    }

    public void onFocusGained() {
        setState(mode);
    }

    public void onFocusLost() {
        setState(-1);
    }
}
