package com.tormeren.home.fragment;

import viewinject.ViewFinder;

public class InfoStrategyFragment$$ViewInjector {
  public static void inject(ViewFinder finder, final com.tormeren.home.fragment.InfoStrategyFragment target, Object source) {
    target.mListView = ((com.tormeren.home.view.XListView) finder.findView(source, com.game.motionelf.R.id.info_strategy_list, "field 'mListView'"));
  }

  public static void reset(com.tormeren.home.fragment.InfoStrategyFragment target) {
    target.mListView = null;
  }
}
