/*
 * Shows queued text messages one at a time in a floating window at the top of the screen. show()
 * adds the window hidden, and enqueue adds text and schedules showNextToast. showNextToast
 * displays the head of the queue for 3 seconds and reschedules itself until the queue is empty.
 * The window is then only hidden when gyro mode is on; otherwise it is removed and message 0 goes
 * to the handler given at construction.
 */
package com.game.motionelf.floating.panel;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.floating.FloatingConfig;

import java.util.ArrayList;

public class ToastOverlay {
	public Context context = null;
	public WindowManager windowManager = null;
	private View toastView = null;
	private TVTextView toastTextView = null;
	private Handler handler = null;
	/**
	 * Holds messages not yet displayed; each entry is cast to String when shown.
	 */
	public ArrayList toastQueue = new ArrayList();
	Handler delayHandler = new Handler();
	Runnable nextToastRunnable = new ToastAnimRunnable(this);
	
	/**
	 * If the window was never created or has been dismissed, queued messages stay in place and
	 * nothing is rescheduled.
	 */
	final void showNextToast()
	{
		if(toastQueue.size() > 0) {
			if(toastView != null) {
				String toast = (String)toastQueue.remove(0);
				toastTextView.setText(toast);
				showView();
				delayHandler.removeCallbacks(nextToastRunnable);
				delayHandler.postDelayed(nextToastRunnable, 3000);
			}
		} else {
			if(FloatingConfig.gyroEnabled) {
				hideView();
			} else {
				dismiss();
				handler.sendEmptyMessage(0);
			}
		}
	}
	
	public ToastOverlay(Context c, Handler h)
	{
		this.context = c;
		handler = h;
	}
	
	public void show()
	{
		toastView = View.inflate(this.context, R.layout.service_floating_toast, null);
		toastTextView = (TVTextView)toastView.findViewById(R.id.tv_toast);
		
		windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
		
		// toast windows on API 19-24 except Xiaomi, system overlay otherwise
		if(!Build.MANUFACTURER.toLowerCase().contains("xiaomi")
				&& Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 25) {
			wmParams.type = WindowManager.LayoutParams.TYPE_TOAST; // 2005
			wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			// NOT_TOUCHABLE in this branch lets every touch pass through the toast window.
			wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
			wmParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			wmParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		} else {
			wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY; // 2006
			wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;		
			wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		}
		
		wmParams.gravity = Gravity.TOP | Gravity.LEFT;
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.format = PixelFormat.TRANSPARENT;
		
		windowManager.addView(toastView, wmParams);
		// The window is added hidden and appears only when showNextToast has a message to display.
		hideView();
	}
	
	public void enqueue(String content)
	{
		toastQueue.add(content);
		// The size counts only messages not yet shown. Enqueuing A at 0 ms shows it at 500 ms.
		// Enqueuing B at 1000 ms finds the queue empty again, so B replaces A at 1500 ms. A second
		// pending message instead pushes the next display to 3000 ms from now.
		if(toastQueue.size() == 1) {
			delayHandler.removeCallbacks(nextToastRunnable);
			delayHandler.postDelayed(nextToastRunnable, 500);
		} else {
			delayHandler.removeCallbacks(nextToastRunnable);
			delayHandler.postDelayed(nextToastRunnable, 3000);
		}
	}
	
	public void dismiss()
	{
		if(toastView != null) {
			hideView();
			windowManager.removeView(toastView);
			toastView = null;
			windowManager = null;
		}		
	}

	public void showView()
	{
		if(toastView != null) {
			toastView.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideView()
	{
		if(toastView != null) {
			toastView.setVisibility(View.GONE);
		}
	}
}
