/*
 * ButterKnife injector for FeedbackActivity; it binds the content and contact inputs, the back
 * container and the post text view by resource id, and clears them again on reset.
 */
package com.tormeren.home.activity;

import butterknife.ButterKnife;

import com.game.motionelf.R;

public class FeedbackActivity$$ViewInjector implements ButterKnife.Injector<FeedbackActivity> {
  public void inject(ButterKnife.Finder finder, com.tormeren.home.activity.FeedbackActivity target, Object source) {
    // findRequiredView fails with the quoted field name when the id is absent from the source, so
    // the feedback layout must define all four ids.
    target.etContent = (android.widget.EditText) finder.findRequiredView(source, R.id.content, "field 'etContent'");
    target.etContact = (android.widget.EditText) finder.findRequiredView(source, R.id.contact, "field 'etContact'");
    target.back = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.back, "field 'back'");
    target.post = (android.widget.TextView) finder.findRequiredView(source, R.id.post, "field 'post'");
  }

  /**
   * Nulls every bound field so the target no longer holds the views.
   */
  public void reset(com.tormeren.home.activity.FeedbackActivity target) {
    target.etContent = null;
    target.etContact = null;
    target.back = null;
    target.post = null;
  }
}
