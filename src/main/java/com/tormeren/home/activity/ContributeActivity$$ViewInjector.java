/*
 * ButterKnife injector for ContributeActivity; it binds the contact and content inputs, the back
 * container and the post text view by resource id, and clears them again on reset.
 */
package com.tormeren.home.activity;

import butterknife.ButterKnife;

import com.game.motionelf.R;

public class ContributeActivity$$ViewInjector implements ButterKnife.Injector<ContributeActivity> {
  public void inject(ButterKnife.Finder finder, com.tormeren.home.activity.ContributeActivity target, Object source) {
    // findRequiredView fails with the quoted field name in its message when the id is absent from
    // the source, so the layout must contain all four ids.
    target.etContact = (android.widget.EditText) finder.findRequiredView(source, R.id.contact, "field 'etContact'");
    target.etContent = (android.widget.EditText) finder.findRequiredView(source, R.id.content, "field 'etContent'");
    target.back = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.back, "field 'back'");
    target.post = (android.widget.TextView) finder.findRequiredView(source, R.id.post, "field 'post'");
  }

  /**
   * Nulls every bound field so the target no longer holds the views.
   */
  public void reset(com.tormeren.home.activity.ContributeActivity target) {
    target.etContact = null;
    target.etContent = null;
    target.back = null;
    target.post = null;
  }
}
