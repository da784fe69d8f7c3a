/*
 * Builds a full-screen overlay at construction, which stays attached but hidden until showMessage
 * sets its text and makes it visible. Touches on its two regions come back through
 * CloseTouchListener and VideoTouchListener into onViewTouched. That method turns them into
 * handler messages: 0 for close, and 1 with a help-page URL for the video area. showMessage also
 * schedules HideToastTask, which sends the same message 0 twelve seconds later. dismiss detaches
 * the view and clears the references, after which showMessage does nothing.
 */
package com.game.motionelf.floating;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.tormeren.common.TVTextView;
import com.game.motionelf.R;

public class FakeConnectionWindow {
   public Context context;
   public WindowManager windowManager = null;
   private View rootView = null;
   private TVTextView toastText = null;
   private View closeLayout = null;
   private View touchLayout = null;
   Handler handler = null;
   private String deviceName = null;

   public FakeConnectionWindow(Context context, Handler handler, String deviceName) {
      this.context = context;
      this.handler = handler;
      this.deviceName = deviceName;
      // The view is attached here, so every instance occupies the window manager until dismiss
      // runs.
      this.createOverlay();
   }

   private void createOverlay() {
      this.windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
      this.rootView = View.inflate(this.context, R.layout.service_fake_connection_landscape, null);
      this.closeLayout = this.rootView.findViewById(R.id.layout_close);
      this.touchLayout = this.rootView.findViewById(R.id.layout_touch);
      this.toastText = (TVTextView)this.rootView.findViewById(R.id.tv_toast);
      this.closeLayout.setOnTouchListener(new CloseTouchListener(this));
      this.touchLayout.setOnTouchListener(new VideoTouchListener(this));
      WindowManager.LayoutParams params = new WindowManager.LayoutParams();
      // Overlay window type depends on vendor and API level
      if (!Build.MANUFACTURER.toLowerCase().contains("xiaomi") && Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 25) {
         params.type = 2005;
         params.flags |= 1024;
         params.flags |= 256;
      } else {
         params.type = 2002;
      }

      params.flags |= 8;
      params.flags |= 32;
      params.gravity = 17;
      params.width = -1;
      params.height = -1;
      params.format = -2;
      this.windowManager.addView(this.rootView, params);
      // Attached first and then hidden, so showMessage only has to change visibility.
      this.rootView.setVisibility(View.GONE);
   }

   public void dismiss() {
      if (this.rootView != null) {
         this.rootView.setVisibility(View.GONE);
         this.windowManager.removeView(this.rootView);
         this.rootView = null;
         this.windowManager = null;
      }

   }

   public void onViewTouched(View view) {
      if (view == this.touchLayout) {
         String url;
         // Names starting with the checked prefix, compared in lowercase, get one page; null and
         // all other names get the other.
         if (this.deviceName != null && this.deviceName.toLowerCase().startsWith("feizhiwee")) {
            url = "http://www.controller-help.example/video/cl/wee_a.htm";
         } else {
            url = "http://www.controller-help.example/video/cl/x9_a.htm";
         }

         Message message = new Message();
         message.what = 1;
         message.obj = url;
         this.handler.sendMessage(message);
      } else if (view == this.closeLayout) {
         this.handler.sendEmptyMessage(0);
      }

   }

   public void showMessage(String text) {
      if (this.rootView != null) {
         this.toastText.setText(text);
         this.rootView.setVisibility(View.VISIBLE);
         // Each call posts its own task, so two calls within 12 s send message 0 twice, the first
         // 12 s after the first call.
         this.handler.postDelayed(new HideToastTask(this), 12000L);
      }

   }
}
