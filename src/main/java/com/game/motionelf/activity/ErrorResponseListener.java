/*
 * Volley error listener: any failed request reschedules a promotion refresh instead of reporting
 * the error.
 */
package com.game.motionelf.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorResponseListener implements Response.ErrorListener {
  final ActivityMotionelf motionelf;

  ErrorResponseListener(ActivityMotionelf motionelf) {
    this.motionelf = motionelf;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    motionelf.schedulePromotionRefresh();
  }
}
