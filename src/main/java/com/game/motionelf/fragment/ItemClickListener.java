/*
 * Handles clicks on recommendation items whose tag is an ItemInfo. It focuses the view, reports
 * the click by the card's name, and then turns the card into a message for the activity's
 * mainFragmentHandler. Types 0 and 1 send what 5 with the card id as type and the card type as
 * maintype. Type 2 sends what 2 with the card id as gameid, and other types send nothing.
 */
package com.game.motionelf.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.common.util.ViewFocusHelper;
import com.tormeren.common.TVItemContainer;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.model.ItemInfo;
import com.game.motionelf.local.LocalResourceManager;

class ItemClickListener implements View.OnClickListener {
    final AppListFragment fragment;

    ItemClickListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            ViewFocusHelper.requestFocus(v, true);
            TVItemContainer item = (TVItemContainer) v;
            Object tag = item.getTag();
            // instanceof is false for null, so views tagged with anything else, or untagged, are
            // ignored after taking focus.
            if (tag != null && tag instanceof ItemInfo) {
                ItemInfo card = (ItemInfo) tag;
                // The report comes before the type switch, so it is made even for types that send
                // no message.
                LocalResourceManager.getInstance().reportRecommendClick(card.name);

                Bundle data = new Bundle();
                Message msg = new Message();
                switch (card.type) {
                    case 0:
                        data.putInt("type", card.id);
                        data.putInt("maintype", 0);
                        msg.what = 5;
                        msg.obj = data;
                        // With no live activity the message is dropped without notice.
                        if (ActivityMotionelf.getInstance() != null) {
                            ActivityMotionelf.getInstance().mainFragmentHandler.sendMessage(msg);
                        }
                        break;
                    case 1:
                        data.putInt("type", card.id);
                        data.putInt("maintype", 1);
                        msg.what = 5;
                        msg.obj = data;
                        if (ActivityMotionelf.getInstance() != null) {
                            ActivityMotionelf.getInstance().mainFragmentHandler.sendMessage(msg);
                        }
                        break;
                    case 2:
                        // Open the game detail page
                        data.putInt("gameid", card.id);
                        msg.what = 2;
                        msg.obj = data;
                        if (ActivityMotionelf.getInstance() != null) {
                            ActivityMotionelf.getInstance().mainFragmentHandler.sendMessage(msg);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
