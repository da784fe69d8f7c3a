/*
 * Binds the info_new_list view from the source into InfoNewFragment's mListView, failing if it is
 * absent, and clears that field again on reset.
 */
package com.tormeren.home.fragment;

import butterknife.ButterKnife;

import com.tormeren.home.view.XListView;
import com.game.motionelf.R;

public class InfoNewFragment$$ViewInjector implements ButterKnife.Injector<InfoNewFragment> {
  public void inject(ButterKnife.Finder finder, final InfoNewFragment target, Object source) {
    target.mListView = (XListView) finder.findRequiredView(source, R.id.info_new_list, "field 'mListView'");
  }

  public void reset(InfoNewFragment target) {
    target.mListView = null;
  }
}
