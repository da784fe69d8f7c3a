/*
 * Keeps the detail buttons' selected index in step with focus: when a button whose tag holds a
 * DetailButtonHolder gains focus, its index becomes the owner's selectedIndex.
 */
package com.game.motionelf.adapter;

import android.view.View;

/**
 * The focused detail button becomes the selected one.
 */
class DetailFocusListener implements View.OnFocusChangeListener {

    final DetailButtonsAdapter owner;

    DetailFocusListener(DetailButtonsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus changes nothing, so the last focused button stays selected.
        if (hasFocus && v.getTag() instanceof DetailButtonHolder) {
            owner.selectedIndex = ((DetailButtonHolder) v.getTag()).index;
        }
    }
}
