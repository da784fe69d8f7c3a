package com.tormeren.home.fragment;

import keyTestButton.ViewFinder;

import com.tormeren.home.view.XListView;
import com.game.motionelf.R;

public class InfoNewFragment$$ViewInjector {
  public static void inject(ViewFinder finder, final InfoNewFragment target, Object source) {
    target.mListView = (XListView) finder.findRequiredView(source, R.id.info_new_list, "field 'mListView'");
  }

  public static void reset(InfoNewFragment target) {
    target.mListView = null;
  }
}
