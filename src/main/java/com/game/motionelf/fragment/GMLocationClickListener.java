package com.game.motionelf.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.game.motionelf.local.LocalResourceManager;
import com.game.motionelf.model.StorageInfo;

/**
 * The chosen storage becomes the download target.
 */
class GMLocationClickListener implements AdapterView.OnItemClickListener {
    final FragmentGMLocation locationFragment;

    GMLocationClickListener(FragmentGMLocation fragment) {
        this.locationFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        StorageInfo storage = (StorageInfo) parent.getAdapter().getItem(position);
        LocalResourceManager.getInstance().setDefaultStorage(storage._Index);
        locationFragment.refreshList();
    }
}
