/*
 * Forwards a touch-down (action 0) on the confirm button to its AuthorityCheckWindow, after a
 * helper call with a fixed label.
 */
package com.game.motionelf.floating;

import android.view.MotionEvent;
import android.view.View;

import com.tormeren.appmanage.AppUtils;

class AuthorityTouchListener implements View.OnTouchListener {
   final AuthorityCheckWindow owner;

   AuthorityTouchListener(AuthorityCheckWindow owner) {
      this.owner = owner;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      if (event.getAction() == 0) {
         AppUtils.placeholder("返回Acme游戏厅");
         this.owner.onConfirmClick(view);
      }

      // Returning false leaves the event unconsumed, so the view still gets its own handling.
      return false;
   }
}
