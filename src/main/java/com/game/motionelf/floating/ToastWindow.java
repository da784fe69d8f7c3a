/*
 * Shows queued text messages one at a time in a full-width overlay window at the top of the
 * screen. show must run first; it inflates the view and adds it hidden. enqueue adds strings and
 * schedules nextTask on a delay. showNext takes the oldest message, displays it, and reschedules
 * for 3 seconds later. Once the queue is empty, the window is only hidden when gyroEnabled is set;
 * otherwise it is removed and the handler gets code 0.
 */
package com.game.motionelf.floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.tormeren.common.TVTextView;
import com.game.motionelf.R;

import java.util.ArrayList;

/**
 * 悬浮窗口
 *
 */
public class ToastWindow
{
	public Context context;
	public WindowManager windowManager = null; //window manager
	private View toastView = null;
	private TVTextView toastText = null;
	private Handler handler = null;

	/**
	 * Untyped list holding String messages, oldest first; showNext removes from index 0.
	 */
	public ArrayList messageQueue = new ArrayList();

	Handler showHandler = new Handler();
	Runnable nextTask = new ActionRunnable(this);

	/**
	 * Floating windows
	 * @param context
	 */
	public ToastWindow(Context context, Handler handler)
	{
		this.context = context;
		this.handler = handler;
	}

	final void showNext()
	{
		if (messageQueue.size() > 0)
		{
			// Without an inflated view the message stays queued, and nothing is rescheduled here.
			if (toastView == null)
			{
				return;
			}
			else
			{
				String text = (String) messageQueue.remove(0);
				toastText.setText(text);
				showView();
				// Replacing any pending task keeps exactly one 3000 ms timer per displayed
				// message.
				showHandler.removeCallbacks(nextTask);
				showHandler.postDelayed(nextTask, 3000);
			}
		}
		else
		{
			// With the queue drained, gyroEnabled chooses between keeping the window attached but
			// hidden and removing it while posting code 0.
			if (FloatingConfig.gyroEnabled)
			{
				hideView();
			}
			else
			{
				remove();
				handler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * 显示浮动窗口
	 */
	public void show()
	{
		toastView = View.inflate(context, R.layout.service_floating_toast, null);
		toastText = (TVTextView) toastView.findViewById(R.id.tv_toast);
		//window manager and layout parameters
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int mLayoutType = WindowManager.LayoutParams.TYPE_PHONE;
		WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
		String brand = android.os.Build.MANUFACTURER.toLowerCase();
		// Same API-level and manufacturer test as the floating menu. Here the toast type also
		// ignores touches, and the other case uses TYPE_SYSTEM_OVERLAY.
		if (!brand.contains("xiaomi") && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT 
    		&& android.os.Build.VERSION.SDK_INT < 25 )
		{
			mLayoutType = WindowManager.LayoutParams.TYPE_TOAST;
			mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
			mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		}
		else
		{
			mLayoutType = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
			mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		}
		mLayoutParams.type = mLayoutType;
		
		mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

		mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mLayoutParams.format = PixelFormat.TRANSPARENT;

		windowManager.addView(toastView, mLayoutParams);
		// The window starts hidden and becomes visible only when showNext sets text.
		hideView();
	}

	public void enqueue(String message)
	{
		messageQueue.add(message);
		// The first message into an empty queue is scheduled at 500 ms, and each later one
		// restarts the timer at 3000 ms. For example, enqueuing A and then B first posts at 500
		// ms, then reposts at 3000 ms from B's arrival.
		if (messageQueue.size() == 1)
		{
			//0.5秒显示一条
			showHandler.removeCallbacks(nextTask);
			showHandler.postDelayed(nextTask, 500);
		}
		else
		{
			showHandler.removeCallbacks(nextTask);
			showHandler.postDelayed(nextTask, 3000);
		}
	}

	/**
	 * 删除浮动窗口
	 */
	public void remove()
	{
		// Clears both references, so a second remove, or a showNext with messages waiting, does
		// nothing until show runs again.
		if (toastView != null)
		{
			hideView();
			windowManager.removeView(toastView);
			toastView = null;
			windowManager = null;
		}
	}

	public void showView()
	{
		if (toastView != null)
		{
			toastView.setVisibility(View.VISIBLE);
		}
	}

	public void hideView()
	{
		if (toastView != null)
		{
			toastView.setVisibility(View.GONE);
		}
	}
}
