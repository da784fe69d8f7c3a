/*
 * Binds the fragment's list field to the info_strategy_list view found in the given source through
 * an optional lookup, and reset clears that field back to null.
 */
package com.tormeren.home.fragment;

import butterknife.ButterKnife;

public class InfoStrategyFragment$$ViewInjector implements ButterKnife.Injector<InfoStrategyFragment> {
  public void inject(ButterKnife.Finder finder, final com.tormeren.home.fragment.InfoStrategyFragment target, Object source) {
    target.mListView = ((com.tormeren.home.view.XListView) finder.findOptionalView(source, com.game.motionelf.R.id.info_strategy_list, "field 'mListView'"));
  }

  public void reset(com.tormeren.home.fragment.InfoStrategyFragment target) {
    target.mListView = null;
  }
}
