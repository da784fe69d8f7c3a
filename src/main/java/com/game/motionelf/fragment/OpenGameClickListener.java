/*
 * Turns a click on a catalogue list item into message 2 on the main activity's fragment handler,
 * carrying a Bundle with the clicked game's id.
 */
package com.game.motionelf.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.adapter.CatalogGameAdapter;

/**
 * A game of a catalogue list (category, collection, search) opens its detail page.
 */
class OpenGameClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // With no running activity instance the click is dropped.
        if (ActivityMotionelf.getInstance() != null) {
            Bundle data = new Bundle();
            // The list's adapter must be a CatalogGameAdapter; it maps the position to a game id,
            // stored under "gameid".
            data.putInt("gameid", ((CatalogGameAdapter) parent.getAdapter()).getGameId(position));
            Message msg = new Message();
            msg.what = 2;
            msg.obj = data;
            ActivityMotionelf.getInstance().mainFragmentHandler.sendMessage(msg);
        }
    }
}
