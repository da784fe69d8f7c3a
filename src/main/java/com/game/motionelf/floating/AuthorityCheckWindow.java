/*
 * Shows a full-screen overlay with one confirm button, and reports a press on it by sending
 * message 1 to the handler given at construction. addToWindow must run first: it inflates the
 * layout, wires the button's touch listener and attaches the view. Until then show and hide do
 * nothing, because rootView is null. removeFromWindow detaches the view and clears both
 * references, so later show, hide or removal calls are no-ops.
 */
package com.game.motionelf.floating;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.tormeren.common.TVButton;
import com.game.motionelf.R;

public class AuthorityCheckWindow {
   public Context context;
   public WindowManager windowManager = null;
   private View rootView = null;
   private TVButton confirmButton = null;
   private Handler handler = null;

   public AuthorityCheckWindow(Context context, Handler handler) {
      this.context = context;
      this.handler = handler;
   }

   public void hide() {
      if (this.rootView != null) {
         this.rootView.setVisibility(View.GONE);
      }

   }

   /**
    * Called from AuthorityTouchListener on touch-down; the view argument is not used.
    */
   public void onConfirmClick(View view) {
      this.handler.sendEmptyMessage(1);
   }

   public void show() {
      if (this.rootView != null) {
         this.rootView.setVisibility(View.VISIBLE);
      }

   }

   public void addToWindow() {
      this.windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
      this.rootView = View.inflate(this.context, R.layout.floating_authority_check, null);
      this.confirmButton = (TVButton)this.rootView.findViewById(R.id.btn_confirm);
      this.confirmButton.setOnTouchListener(new AuthorityTouchListener(this));
      WindowManager.LayoutParams params = new WindowManager.LayoutParams();
      // Overlay window type depends on vendor and API level
      if (!Build.MANUFACTURER.toLowerCase().contains("xiaomi") && Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 25) {
         params.type = 2005;
         params.flags |= 1024;
         params.flags |= 256;
      } else {
         params.type = 2002;
      }

      // FLAG_NOT_FOCUSABLE (8) and FLAG_NOT_TOUCH_MODAL (32) leave key focus with what lies
      // underneath. Gravity 17 centers the window, -1 is MATCH_PARENT for both sides, and -2 is a
      // translucent pixel format.
      params.flags |= 8;
      params.flags |= 32;
      params.gravity = 17;
      params.width = -1;
      params.height = -1;
      params.format = -2;
      this.windowManager.addView(this.rootView, params);
   }

   public void removeFromWindow() {
      if (this.rootView != null) {
         this.rootView.setVisibility(View.GONE);
         this.windowManager.removeView(this.rootView);
         this.rootView = null;
         this.windowManager = null;
      }

   }
}
