/*
 * Supplies the main page's tab fragments by position, straight from the list it was given.
 */
package com.game.motionelf.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The main page's tabs, one fragment each, in list order.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference, not copied, so the caller's later changes to the list change the tabs.
     */
    private ArrayList fragments;

    public MainPagerAdapter(FragmentManager fm, ArrayList fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Throws ClassCastException if the entry is not a Fragment.
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
