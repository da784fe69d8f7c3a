/*
 * Tracks focus on download list items. Any focus change marks the fragment's focusArea as 1. A
 * gained focus tells the tag and moves the adapter's selected position to the tag's position,
 * while a lost focus only tells the tag.
 */
package com.game.motionelf.fragment;

import android.view.View;

import com.tormeren.common.TVItemContainer;
import com.game.motionelf.adapter.DownloadAdapter;
import com.game.motionelf.adapter.DownloadItemTag;

class DownloadFocusListener implements View.OnFocusChangeListener {
    final FragmentGMDownloading downloadingFragment;

    DownloadFocusListener(FragmentGMDownloading fragment) {
        this.downloadingFragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        downloadingFragment.focusArea = 1;
        DownloadAdapter adapter = downloadingFragment.getAdapter();
        TVItemContainer item = (TVItemContainer) v;
        DownloadItemTag tag = (DownloadItemTag) item.getTag();
        if (tag != null) {
            if (hasFocus) {
                tag.onFocusGained();
                // The adapter is only touched on gain, so the selection keeps the last focused
                // position after focus leaves.
                adapter.setSelectedPosition(tag.getPosition());
            } else {
                tag.onFocusLost();
            }
        }
    }
}
