/*
 * Keeps the install list's adapter in step with focus. When an item gains focus, its
 * GameViewHolder takes its default state and the adapter's focus index is set to its position.
 * When the item loses focus, the holder's state is cleared.
 */
package com.game.motionelf.fragment;

import android.view.View;

import com.tormeren.common.TVItemContainer;
import com.game.motionelf.adapter.GameListAdapter;
import com.game.motionelf.adapter.GameViewHolder;

class InstallFocusListener implements View.OnFocusChangeListener {
    final FragmentGMInstall installFragment;

    InstallFocusListener(FragmentGMInstall fragment) {
        this.installFragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        GameListAdapter adapter = installFragment.getAdapter();
        TVItemContainer item = (TVItemContainer) v;
        GameViewHolder tag = (GameViewHolder) item.getTag();
        if (tag != null) {
            if (hasFocus) {
                tag.applyDefaultState();
                adapter.setFocusIndex(tag.getPosition());
            } else {
                tag.clearState();
            }
        }
    }
}
