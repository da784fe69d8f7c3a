/*
 * Handles clicks on action cards: the clicked view takes focus, the fragment is told of the click,
 * and then the card's CardAction type picks a menu action on the running ActivityMotionelf. Type 0
 * also reports a community click, and any other type does nothing further.
 */
package com.game.motionelf.fragment;

import android.view.View;

import com.common.util.ViewFocusHelper;
import com.tormeren.common.TVItemContainer;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.adapter.CardTag;
import com.game.motionelf.model.CardAction;
import com.game.motionelf.local.LocalResourceManager;

class ActionClickListener implements View.OnClickListener {
    final AppListFragment fragment;

    ActionClickListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            ViewFocusHelper.requestFocus(v, true);
            fragment.onEntryClicked(v);

            // The view must be a TVItemContainer, or this cast throws ClassCastException.
            TVItemContainer item = (TVItemContainer) v;
            CardTag tag = (CardTag) item.getTag();
            if (tag != null) {
                CardAction action = tag.getAction();
                if (action != null) {
                    switch (action.getType()) {
                        case 0:
                            // The report sits inside the instance check, so with no live activity
                            // neither the menu action nor the report happens.
                            if (ActivityMotionelf.getInstance() != null) {
                                ActivityMotionelf.getInstance().handleMenuAction(11);
                                LocalResourceManager.getInstance().reportCommunityClick();
                            }
                            break;
                        case 1:
                            if (ActivityMotionelf.getInstance() != null) {
                                ActivityMotionelf.getInstance().handleMenuAction(4);
                            }
                            break;
                    }

                }
            }

        }
    }
}
