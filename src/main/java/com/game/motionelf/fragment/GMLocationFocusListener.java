/*
 * Focus listener on location items in FragmentGMLocation. On gain it notifies the item's
 * LocationViewHolder and moves the adapter's selection to that position. On loss it only notifies
 * the holder. Views without a holder tag are ignored.
 */
package com.game.motionelf.fragment;

import android.view.View;

import com.tormeren.common.TVItemContainer;
import com.game.motionelf.adapter.LocationAdapter;
import com.game.motionelf.adapter.LocationViewHolder;

class GMLocationFocusListener implements View.OnFocusChangeListener {
    final FragmentGMLocation locationFragment;
    GMLocationFocusListener(FragmentGMLocation fragmentgmlocation)
    {
        super();
        locationFragment = fragmentgmlocation;
    }
    @Override
    public void onFocusChange(View view, boolean flag)
    {
        LocationAdapter adapter = locationFragment.getAdapter();
        // The view must be a TVItemContainer, or the cast throws.
        LocationViewHolder holder = (LocationViewHolder)((TVItemContainer)view).getTag();
        if (holder != null)
        {
            if (flag)
            {
                holder.onFocusGained();
                adapter.setSelection(holder.getPosition());
                return;
            } else
            {
                holder.onFocusLost();
                return;
            }
        }
    }
}
