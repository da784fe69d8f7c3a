/*
 * ButterKnife injector for FeizhiLoginActivity; it binds the username and password inputs, the
 * back container and the login text view, the last one under the login_button id, and clears them
 * on reset.
 */
package com.tormeren.home.activity;

import butterknife.ButterKnife;

import com.game.motionelf.R;

public class FeizhiLoginActivity$$ViewInjector implements ButterKnife.Injector<FeizhiLoginActivity> {
  public void inject(ButterKnife.Finder finder, com.tormeren.home.activity.FeizhiLoginActivity target, Object source) {
    // findRequiredView fails with the quoted field name when the id is absent, so the login layout
    // must define all four ids.
    target.etUsername = (android.widget.EditText) finder.findRequiredView(source, R.id.username, "field 'etUsername'");
    target.llBack = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.back, "field 'llBack'");
    target.etPassword = (android.widget.EditText) finder.findRequiredView(source, R.id.password, "field 'etPassword'");
    target.login = (android.widget.TextView) finder.findRequiredView(source, R.id.login_button, "field 'login'");
  }

  /**
   * Nulls every bound field so the target no longer holds the views.
   */
  public void reset(com.tormeren.home.activity.FeizhiLoginActivity target) {
    target.etUsername = null;
    target.llBack = null;
    target.etPassword = null;
    target.login = null;
  }
}
