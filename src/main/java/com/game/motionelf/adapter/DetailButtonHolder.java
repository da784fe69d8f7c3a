package com.game.motionelf.adapter;

import android.view.View;

/**
 * One bottom button of the detail page: its view and role (0 download, 1 gift, 2 skill).
 */
public class DetailButtonHolder {

    final DetailButtonsAdapter owner;

    public View view;
    public int index;

    public DetailButtonHolder(DetailButtonsAdapter owner) {
        this.owner = owner;
    }
}
