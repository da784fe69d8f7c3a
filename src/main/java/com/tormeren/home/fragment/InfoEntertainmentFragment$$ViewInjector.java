package com.tormeren.home.fragment;

import c.c_2;

import com.tormeren.home.view.XListView;
import com.game.motionelf.R;

/**
 * Binds and clears the list view field of InfoEntertainmentFragment.
 */
public class InfoEntertainmentFragment$$ViewInjector {
  public static void inject(c_2 finder, final InfoEntertainmentFragment target, Object source) {
    // Finds the list by its id within source and casts it to XListView.
    target.mListView = (XListView) finder.a(source, R.id.info_entertainment_list, "field 'mListView'");
  }

  public static void reset(InfoEntertainmentFragment target) {
    // Drops the view reference when the bindings are reset.
    target.mListView = null;
  }
}
