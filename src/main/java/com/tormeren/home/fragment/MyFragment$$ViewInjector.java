/*
 * Binds MyFragment's fifteen profile views and action rows to their ids in the view passed as
 * source. It uses optional lookups, so an id absent from the layout leaves its field null instead
 * of failing; reset sets all fifteen fields back to null.
 */
package com.tormeren.home.fragment;

import butterknife.ButterKnife;

public class MyFragment$$ViewInjector implements ButterKnife.Injector<MyFragment> {
  /**
   * Called from ButterKnife.inject in MyFragment.initView with the freshly inflated root as
   * source. Each cast assumes the id maps to the widget type shown, and a mismatch would throw
   * ClassCastException here.
   */
  public void inject(ButterKnife.Finder finder, final com.tormeren.home.fragment.MyFragment target, Object source) {
    // The string argument only names the field in lookup error messages.
    target.llExit = ((android.widget.RelativeLayout) finder.findOptionalView(source, com.game.motionelf.R.id.ll_exit, "field 'llExit'"));
    target.commentsNum = ((android.widget.TextView) finder.findOptionalView(source, com.game.motionelf.R.id.comments_num, "field 'commentsNum'"));
    target.avatar = ((android.widget.ImageView) finder.findOptionalView(source, com.game.motionelf.R.id.avatar, "field 'avatar'"));
    target.sign = ((android.widget.TextView) finder.findOptionalView(source, com.game.motionelf.R.id.sign, "field 'sign'"));
    target.level = ((android.widget.TextView) finder.findOptionalView(source, com.game.motionelf.R.id.level, "field 'level'"));
    target.comments = ((android.widget.RelativeLayout) finder.findOptionalView(source, com.game.motionelf.R.id.comments, "field 'comments'"));
    target.credits = ((android.widget.TextView) finder.findOptionalView(source, com.game.motionelf.R.id.credits, "field 'credits'"));
    target.gold = ((android.widget.TextView) finder.findOptionalView(source, com.game.motionelf.R.id.gold, "field 'gold'"));
    target.username = ((android.widget.TextView) finder.findOptionalView(source, com.game.motionelf.R.id.username, "field 'username'"));
    target.edit = ((android.widget.RelativeLayout) finder.findOptionalView(source, com.game.motionelf.R.id.edit, "field 'edit'"));
    target.gender = ((android.widget.ImageView) finder.findOptionalView(source, com.game.motionelf.R.id.gender, "field 'gender'"));
    target.publication = ((android.widget.RelativeLayout) finder.findOptionalView(source, com.game.motionelf.R.id.publication, "field 'publication'"));
    target.messages = ((android.widget.RelativeLayout) finder.findOptionalView(source, com.game.motionelf.R.id.messages, "field 'messages'"));
    target.llGenderLevel = ((android.widget.LinearLayout) finder.findOptionalView(source, com.game.motionelf.R.id.ll_gender_level, "field 'llGenderLevel'"));
    target.service = ((android.widget.RelativeLayout) finder.findOptionalView(source, com.game.motionelf.R.id.service, "field 'service'"));
  }

  /**
   * Clears every reference set by inject so the fragment stops holding the views. It does not
   * detach listeners or change the views themselves.
   */
  public void reset(com.tormeren.home.fragment.MyFragment target) {
    target.llExit = null;
    target.commentsNum = null;
    target.avatar = null;
    target.sign = null;
    target.level = null;
    target.comments = null;
    target.credits = null;
    target.gold = null;
    target.username = null;
    target.edit = null;
    target.gender = null;
    target.publication = null;
    target.messages = null;
    target.llGenderLevel = null;
    target.service = null;
  }
}
