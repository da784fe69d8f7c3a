/*
 * Passes each touch-down on FakeConnectionWindow's close area to onViewTouched, which tells it
 * apart from the video area by view identity.
 */
package com.game.motionelf.floating;

import android.view.MotionEvent;
import android.view.View;

class CloseTouchListener implements View.OnTouchListener {
   final FakeConnectionWindow owner;

   CloseTouchListener(FakeConnectionWindow owner) {
      this.owner = owner;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      if (event.getAction() == 0) {
         this.owner.onViewTouched(view);
      }

      return false;
   }
}
