/*
 * Binds the view with id info_activity_list from the given source into
 * InfoActivityFragment.mListView during injection, failing if it is missing, and sets the field
 * back to null on reset.
 */
package com.tormeren.home.fragment;

import butterknife.ButterKnife;

import com.tormeren.home.view.XListView;
import com.game.motionelf.R;

public class InfoActivityFragment$$ViewInjector implements ButterKnife.Injector<InfoActivityFragment> {
  public void inject(ButterKnife.Finder finder, final InfoActivityFragment target, Object source) {
    target.mListView = (XListView) finder.findRequiredView(source, R.id.info_activity_list, "field 'mListView'");
  }

  public void reset(InfoActivityFragment target) {
    target.mListView = null;
  }
}
