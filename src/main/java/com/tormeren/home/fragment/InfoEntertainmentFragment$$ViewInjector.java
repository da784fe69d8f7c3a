package com.tormeren.home.fragment;

import butterknife.ButterKnife;

import com.tormeren.home.view.XListView;
import com.game.motionelf.R;

/**
 * Binds the view with id info_entertainment_list from the given source into
 * InfoEntertainmentFragment.mListView during injection, failing if it is missing, and sets the
 * field back to null on reset.
 */
public class InfoEntertainmentFragment$$ViewInjector implements ButterKnife.Injector<InfoEntertainmentFragment> {
  public void inject(ButterKnife.Finder finder, final InfoEntertainmentFragment target, Object source) {
    target.mListView = (XListView) finder.findRequiredView(source, R.id.info_entertainment_list, "field 'mListView'");
  }

  public void reset(InfoEntertainmentFragment target) {
    target.mListView = null;
  }
}
