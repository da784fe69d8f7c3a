/*
 * Finds the clicked row's position through its LocationViewHolder tag and takes that StorageInfo
 * from the fragment's adapter. It stores the entry's _Index as the default storage and redraws the
 * list so the new choice shows.
 */
package com.game.motionelf.fragment;

import android.view.View;

import com.game.motionelf.adapter.LocationViewHolder;
import com.game.motionelf.local.LocalResourceManager;
import com.game.motionelf.model.StorageInfo;

/**
 * The chosen storage row becomes the download target.
 */
class GMLocationClickListener implements View.OnClickListener {
    final FragmentGMLocation locationFragment;

    GMLocationClickListener(FragmentGMLocation fragment) {
        this.locationFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LocationViewHolder holder = (LocationViewHolder) v.getTag();
        StorageInfo storage = (StorageInfo) locationFragment.getAdapter().getItem(holder.getPosition());
        LocalResourceManager.getInstance().setDefaultStorage(storage._Index);
        locationFragment.refreshList();
    }
}
