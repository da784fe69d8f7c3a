/*
 * Cached child views of one config-list row, plus the KeyBinding that row currently shows;
 * ConfigListAdapter stores it as the row view's tag.
 */
package com.game.motionelf.floating.panel;

import android.view.View;
import android.widget.ImageView;

import com.tormeren.common.TVTextView;

public class ListItemHolder {
    TVTextView nameText;
    ImageView selectIcon;
    ImageView directionIcon;
    final KeyConfigPanel owner;
    private KeyBinding item;

    public ListItemHolder(KeyConfigPanel keyConfigPanel) {
        this.owner = keyConfigPanel;
        item = null;
    }

    public KeyBinding getItem() {
        return this.item;
    }

    public void setItem(KeyBinding item) {
        this.item = item;
    }

    /**
     * INVISIBLE keeps the icon's space, so the row's text does not shift when the selection moves.
     */
    public void setSelected(boolean selected) {
        selectIcon.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }
}
