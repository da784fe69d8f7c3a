/*
 * Lists the storages that LocalResourceManager reports, shown in a ListView through a
 * LocationAdapter. The adapter is built in onCreateView with a focus listener and a click listener
 * that both refer back to this fragment. refreshList feeds it a fresh copy of the storage list and
 * does nothing until the view has been created.
 */
package com.game.motionelf.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.game.motionelf.R;
import com.game.motionelf.adapter.LocationAdapter;
import com.game.motionelf.local.LocalResourceManager;

import java.util.ArrayList;

/**
 * Game manager, location page: the storages with free space; choosing one makes it the download
 * target.
 */
public class FragmentGMLocation extends Fragment {
    private Context context = null;
    private View rootView = null;
    private LocationAdapter adapter = null;

    public LocationAdapter getAdapter() {
        return adapter;
    }

    public void refreshList() {
        if (adapter != null) {
            // A copy is passed, so the adapter's items do not change when the manager's storages
            // list changes later.
            adapter.setItems(new ArrayList(LocalResourceManager.getInstance().storages));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        context = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and then reused, and onDestroyView detaches it from its
        // parent so it can be attached again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_gm_location, container, false);
            ListView listView = (ListView) rootView.findViewById(R.id.lv_locations);
            adapter = new LocationAdapter(context, new GMLocationFocusListener(this), new GMLocationClickListener(this));
            listView.setAdapter(adapter);
            // Lets views inside each list row take focus themselves, which the adapter's focus
            // listener needs in order to fire.
            listView.setItemsCanFocus(true);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
