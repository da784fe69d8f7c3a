/*
 * Holds the views of one storage row together with the position the adapter last bound it to. The
 * focus callbacks toggle the row's selected state so its drawables can highlight the focused row.
 */
package com.game.motionelf.adapter;

import android.view.View;
import android.widget.ImageView;

import com.tormeren.common.TVTextView;

/**
 * One storage row: name, free/total space and the "default" mark.
 */
public class LocationViewHolder {

    final LocationAdapter owner;
    /**
     * Set by LocationAdapter on every bind, so it always matches the storage currently shown.
     */
    int position;
    View view;
    TVTextView nameView;
    TVTextView sizeView;
    ImageView checkView;

    LocationViewHolder(LocationAdapter owner, View view) {
        this.owner = owner;
        this.view = view;
        this.nameView = (TVTextView) view.findViewById(com.game.motionelf.R.id.tv_name);
        this.sizeView = (TVTextView) view.findViewById(com.game.motionelf.R.id.tv_size);
        this.checkView = (ImageView) view.findViewById(com.game.motionelf.R.id.iv_check);
    }

    public int getPosition() {
        return position;
    }

    /**
     * Only the selected state changes; what that looks like depends on the row's drawables.
     */
    public void onFocusGained() {
        view.setSelected(true);
    }

    public void onFocusLost() {
        view.setSelected(false);
    }
}
