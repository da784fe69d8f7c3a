/*
 * Shows a full-screen floating window that walks the user through tutorial steps. show() inflates
 * the layout, caches its views, attaches one touch listener and adds the window. showState(id)
 * then picks which step's panels are visible, starts a 30-second countdown when no tutorial step
 * is recorded, and restarts the 200 ms button animation. A touch released on a step button becomes
 * a message code for the handler passed to show(), and some buttons also record progress through
 * AppHelper. hide() cancels both timers and removes the window; show() must run before showState,
 * because the view fields stay null until then.
 */
package com.game.motionelf.floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.common.util.AppHelper;
import com.tormeren.common.TVButton;
import com.game.motionelf.R;

public class TutorialOverlay {
	public Context context = null;
	public WindowManager windowManager = null;
	
	private View rootView = null;
	private Handler eventHandler = null;
	
	private View strategyOtherLayout = null;
	private View strategySmobaLayout = null;
	
	private View commonFreeLayout = null;
	private View commonFreeIknowButton = null;
	
	private View strategyLayout = null;
	private View strategyNewLayout = null;
	private View strategyOldLayout = null;
	private TVButton strategyButton = null;
	private TVButton heroCfgAnimButton = null;
	private TVButton strategyAnimButton = null;
	
	private View heroCfgLayout = null;
	private TVButton heroCfgButton = null;
	
	private View strategyCommonLayout = null;
	private TVButton strategyCommonButton = null;
	private TVButton strategyCommonAnimButton = null;
	
	private View heroCfgBaseView = null;
	private View normalBaseText = null;
	
	/**
	 * Current animation frame, cycling from 1 to 6 in advanceAnim; 0 means stopped or about to
	 * restart.
	 */
	private int animFrame = 0;
	/**
	 * animHandler and countdownHandler use the no-argument Handler constructor, so they post to
	 * the looper of the thread that builds this overlay.
	 */
	private Handler animHandler = new Handler();
	private Runnable animRunnable = new TutorialAnimRunnable(this);
	private View.OnTouchListener touchListener = new TutorialTouchListener(this);
	
	/**
	 * Seconds left before message 0 is sent; it is -1 until showState starts a countdown.
	 */
	private int countdownSeconds = -1;
	public Handler countdownHandler = new Handler();
	public Runnable countdownRunnable = new InfoHideTask(this);
	
	public TutorialOverlay(Context context)
	{
		this.context = context;
	}
	
	/**
	 * Acts only on ACTION_UP and matches the touched view by identity against the cached buttons.
	 * The strategy button and the old strategy layout record step 1 of the Smoba tutorial. The
	 * free-mode button and the common strategy button record step 1 of the common tutorial. The
	 * hero config button only sends its code. Touches on any other view are ignored.
	 */
	final void dispatchTouch(View target, MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_UP) {
			if(target == strategyButton) {
				eventHandler.sendEmptyMessage(11);
				AppHelper.setSmobaTutorialStep(context, 1);
			} else if(target == strategyOldLayout) {
				eventHandler.sendEmptyMessage(12);
				AppHelper.setSmobaTutorialStep(context, 1);
			}
			else if(target == commonFreeIknowButton) {
				eventHandler.sendEmptyMessage(2);
				AppHelper.setCommonTutorialStep(context, 1);
			} else if(target == heroCfgButton) {
				eventHandler.sendEmptyMessage(3);
			} else if(target == strategyCommonButton){
				eventHandler.sendEmptyMessage(4);
				AppHelper.setCommonTutorialStep(context, 1);
			}
		}
	}
	
	/**
	 * Draws the next frame on the animated button of the visible panel, checking strategy, then
	 * hero config, then common strategy, and posts itself again after 200 ms. It keeps running
	 * until stopAnim removes the callback, even when no panel is visible. Frame 6 matches no case,
	 * so the frame 5 background stays for a second tick. The reset then makes the next frame 1, so
	 * one cycle takes 6 × 200 = 1200 ms.
	 */
	final void advanceAnim()
	{
		if(animFrame > 5) {
			animFrame = 0; //repeat
		}
		
		animFrame ++;
		
		TVButton animButton = null;
		
		if(strategyLayout.getVisibility() == View.VISIBLE) {
			animButton = strategyAnimButton;
		} else if(heroCfgLayout.getVisibility() == View.VISIBLE) {
			animButton = heroCfgAnimButton;
		}
		else if(strategyCommonLayout.getVisibility() == View.VISIBLE) {
			animButton = strategyCommonAnimButton;
		}
		
		if(animButton != null) {
			switch(animFrame) {				
			case 1:
				animButton.setBackgroundResource(R.drawable.sgame_training_anim_1);
				break;
			case 2:
				animButton.setBackgroundResource(R.drawable.sgame_training_anim_2);
				break;
			case 3:
				animButton.setBackgroundResource(R.drawable.sgame_training_anim_3);
				break;
			case 4:
				animButton.setBackgroundResource(R.drawable.sgame_training_anim_4);
				break;
			case 5:
				animButton.setBackgroundResource(R.drawable.sgame_training_anim_5);
				break;
			}
		}
		
		animHandler.postDelayed(animRunnable, 200);
	}
	
	/**
	 * Removes any pending frame and zeroes the counter, so the next advanceAnim draws frame 1.
	 */
	private void stopAnim()
	{
		animHandler.removeCallbacks(animRunnable);
		animFrame = 0;		
	}
	
	/**
	 * While seconds remain, lowers the count by one and schedules countdownRunnable one second
	 * later. At zero or below it sends message 0 to the event handler instead. With the 30 set by
	 * showState, the first call leaves 29 and schedules one run.
	 */
	final void tickCountdown()
	{
		if(countdownSeconds > 0) {
			countdownSeconds -= 1;
			countdownHandler.postDelayed(countdownRunnable, 1000);
		} else {
			eventHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Safe to call twice: the null check on rootView makes a second call do nothing. The countdown
	 * and the animation callback are both cancelled here.
	 */
	public void hide()
	{
		if(rootView != null) {
			// Cancelling before the view is removed keeps a pending frame or countdown tick from
			// running against a detached window.
			countdownHandler.removeCallbacks(countdownRunnable);
			stopAnim();
			rootView.setVisibility(View.GONE);
			windowManager.removeView(rootView);
			rootView = null;
			// Clearing the window manager as well means show() must run again, fetching a new one,
			// before the overlay can reappear.
			windowManager = null;
		}
	}
	
	/**
	 * Requires show() first. Ids 10 and 11 are the two Smoba strategy steps. Id 10 shows the new
	 * layout with its animated, enabled button; id 11 shows the old layout with the animation
	 * hidden and the button disabled. Id 2 shows the free-mode panel and id 3 the hero config
	 * panel. Id 4 shows the common strategy panel with its button enabled and clickable. Any other
	 * id only makes the root visible and leaves every panel as it was.
	 */
	public void showState(int id)
	{
		rootView.setVisibility(View.VISIBLE);
		
		if(id == 10)
		{
			strategyLayout.setVisibility(View.VISIBLE);
			strategyNewLayout.setVisibility(View.VISIBLE);
			strategyOldLayout.setVisibility(View.GONE);
			commonFreeLayout.setVisibility(View.GONE);
			heroCfgLayout.setVisibility(View.GONE);
			strategyCommonLayout.setVisibility(View.GONE);
			
			strategyAnimButton.setVisibility(View.VISIBLE);
			strategyButton.setEnabled(true);
			
			strategyOtherLayout.setVisibility(View.GONE);
			
			strategySmobaLayout.setVisibility(View.VISIBLE);
			heroCfgBaseView.setVisibility(View.VISIBLE);
			normalBaseText.setVisibility(View.GONE);
			
		} else if(id == 11)
		{
			strategyLayout.setVisibility(View.VISIBLE);
			strategyOldLayout.setVisibility(View.VISIBLE);
			strategyNewLayout.setVisibility(View.GONE);
			commonFreeLayout.setVisibility(View.GONE);
			heroCfgLayout.setVisibility(View.GONE);
			strategyCommonLayout.setVisibility(View.GONE);
			strategyAnimButton.setVisibility(View.GONE);
			strategyButton.setEnabled(false);
			
			strategyOtherLayout.setVisibility(View.GONE);
			
			strategySmobaLayout.setVisibility(View.VISIBLE);
			heroCfgBaseView.setVisibility(View.VISIBLE);
			normalBaseText.setVisibility(View.GONE);
			
		} else if(id == 2)
		{
			commonFreeLayout.setVisibility(View.VISIBLE);
			strategyLayout.setVisibility(View.GONE);
			heroCfgLayout.setVisibility(View.GONE);
			strategyCommonLayout.setVisibility(View.GONE);
			
			strategyOtherLayout.setVisibility(View.VISIBLE);
			strategySmobaLayout.setVisibility(View.GONE);
			heroCfgBaseView.setVisibility(View.GONE);
			normalBaseText.setVisibility(View.VISIBLE);
			
		} else if(id == 3)
		{
			commonFreeLayout.setVisibility(View.GONE);
			strategyLayout.setVisibility(View.GONE);
			heroCfgLayout.setVisibility(View.VISIBLE);
			strategyCommonLayout.setVisibility(View.GONE);
			
			strategyOtherLayout.setVisibility(View.GONE);
			strategySmobaLayout.setVisibility(View.VISIBLE);
			heroCfgBaseView.setVisibility(View.GONE);
			normalBaseText.setVisibility(View.VISIBLE);
		} 
		else if(id == 4)
		{
			commonFreeLayout.setVisibility(View.GONE);
			strategyLayout.setVisibility(View.GONE);
			heroCfgLayout.setVisibility(View.GONE);
			strategyCommonLayout.setVisibility(View.VISIBLE);
			strategyCommonButton.setEnabled(true);
			strategyCommonButton.setClickable(true);
			
			strategyOtherLayout.setVisibility(View.VISIBLE);
			strategySmobaLayout.setVisibility(View.GONE);
			heroCfgBaseView.setVisibility(View.GONE);
			normalBaseText.setVisibility(View.VISIBLE);
		}
		
		// start the auto-close countdown while no tutorial step has been recorded yet
		if(AppHelper.getSmobaTutorial(context) == 0
				&& AppHelper.getCommonTutorial(context) == 0
				&& ((AppHelper.getSmobaTutorial(context) == 0 && AppHelper.isSgamePackage(FloatingConfig.runMode))
				|| (AppHelper.getCommonTutorial(context) == 0 && !AppHelper.isSgamePackage(FloatingConfig.runMode))))
		{
			// The count restarts at 30 on every showState call that meets this condition.
			countdownSeconds = 30;
			tickCountdown();
		}		

		// Stopping first drops any pending callback and zeroes the frame, so only one callback
		// chain stays scheduled. The animation then restarts at frame 1 on the panel just made
		// visible.
		stopAnim();
		advanceAnim();
	}
	
	/**
	 * The handler given here receives every message code sent by dispatchTouch and tickCountdown.
	 */
	public void show(Handler handler)
	{
		eventHandler = handler;
		
		rootView = View.inflate(this.context, R.layout.service_floating_sgame_tutorial, null);
		strategyOtherLayout = rootView.findViewById(R.id.btn_strategy_other);
		strategySmobaLayout = rootView.findViewById(R.id.btn_strategy_smoba);
		
		heroCfgBaseView = rootView.findViewById(R.id.btn_hero_cfg_base);
		normalBaseText = rootView.findViewById(R.id.tv_normal_base);
		
		commonFreeLayout = rootView.findViewById(R.id.layout_strategy_common_free);
		heroCfgLayout = rootView.findViewById(R.id.layout_hero_cfg);
		
		strategyLayout = rootView.findViewById(R.id.layout_strategy);
		
		strategyNewLayout = rootView.findViewById(R.id.layout_strategy_new);
		strategyOldLayout = rootView.findViewById(R.id.layout_strategy_old);
		
		strategyCommonLayout = rootView.findViewById(R.id.layout_strategy_common);
		strategyCommonButton = (TVButton)rootView.findViewById(R.id.btn_strategy_common);
		strategyCommonAnimButton = (TVButton)rootView.findViewById(R.id.anim_strategy_common);
		
		strategyButton = (TVButton)rootView.findViewById(R.id.btn_strategy);		
		commonFreeIknowButton = rootView.findViewById(R.id.btn_strategy_common_free_iknow);
		heroCfgButton = (TVButton)rootView.findViewById(R.id.btn_hero_cfg);
		heroCfgAnimButton = (TVButton)rootView.findViewById(R.id.anim_hero);
		strategyAnimButton = (TVButton)rootView.findViewById(R.id.anim_strategy);
				
		// Only these five views get the listener, matching the five targets compared in
		// dispatchTouch.
		strategyButton.setOnTouchListener(touchListener);
		strategyOldLayout.setOnTouchListener(touchListener);
		
		commonFreeIknowButton.setOnTouchListener(touchListener);
		heroCfgButton.setOnTouchListener(touchListener);
		strategyCommonButton.setOnTouchListener(touchListener);
		
		// The three main panels start hidden; strategyCommonLayout keeps its layout default until
		// showState sets it.
		strategyLayout.setVisibility(View.GONE);
		commonFreeLayout.setVisibility(View.GONE);
		heroCfgLayout.setVisibility(View.GONE);
				
		windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
		
		// toast windows on API 19-24 except Xiaomi, phone windows otherwise
		if(!Build.MANUFACTURER.toLowerCase().contains("xiaomi")
				&& Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 25) {
			wmParams.type = WindowManager.LayoutParams.TYPE_TOAST; // 2005
			wmParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			wmParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		} else {
			wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		}
		
		// A window that is neither focusable nor touch-modal leaves key input to other windows and
		// passes touches outside its bounds to the windows behind it.
		wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;		
		wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		wmParams.gravity = Gravity.CENTER_HORIZONTAL;
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		// TRANSPARENT gives the window an alpha channel, so areas the layout leaves clear show the
		// screen beneath.
		wmParams.format = PixelFormat.TRANSPARENT;
		
		windowManager.addView(rootView, wmParams);
	}
}
