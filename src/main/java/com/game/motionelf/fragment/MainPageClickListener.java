/*
 * Handles clicks on the main page's header and tutorial controls, telling views apart by identity
 * against the owner's fields. Tab buttons switch pages without animation and move the underline.
 * The other buttons hand off to the main activity, to its fragment handler or to a web view. The
 * tutorial buttons record first-launch progress through AppHelper and hide the tutorial layout,
 * either at once or after a delay.
 */
package com.game.motionelf.fragment;

import android.view.View;

import com.common.util.AppHelper;
import com.tormeren.appmanage.AppUtils;
import com.game.motionelf.ApplicationApp;
import com.game.motionelf.activity.ActivityMotionelf;

class MainPageClickListener implements View.OnClickListener {
	final FragmentMainPage owner;
	MainPageClickListener(FragmentMainPage outerInstance) {
		owner = outerInstance;
	}	
	

	@Override
	public void onClick(View v) {
		// Page indices are: my is 0, promotion is 1, manager is 2. MainPageFocusListener uses the
		// same mapping.
		if (v == owner.promotionButton) {
			
			owner.setPageNoAnim(1);
			owner.setCustomView(v); // view下划线
			
		} else if (v == owner.myButton) {
			
			owner.setPageNoAnim(0);
			owner.setCustomView(v);
			
		} else if (v == owner.managerButton) {
			
			owner.setPageNoAnim(2);
			owner.setCustomView(v);
			
		} else if (v == owner.searchButton) {
			
			if (ActivityMotionelf.getInstance() != null) {
				// Message 6 goes to the main activity's fragment handler; nothing happens if that
				// activity is gone.
				ActivityMotionelf.getInstance().mainFragmentHandler.sendEmptyMessage(6);
			}
			
		} else if (v == owner.gamepadButton) {
				// The status text only decides which placeholder call is made. Menu action 1
				// follows whenever the activity exists.
				if (owner.gamepadStatusText.getText().equals("手柄未连接"))
					AppUtils.placeholder("手柄未连接老用户", "主页");
				else if (owner.gamepadStatusText.getText().equals("映射未开启"))
					AppUtils.placeholder("映射未开启老用户", "主页");
			if (ActivityMotionelf.getInstance() != null) {
				ActivityMotionelf.getInstance().handleMenuAction(1);
			}
		} else if (v == owner.helpButton) {
			
			AppUtils.openWebView(owner.context, "http://helper.example");
			
		} else if (v == owner.tutorialGamepadButton) {
    			// Hiding is deferred by one second through the owner's eventHandler, while the
    			// activity steps below run at once.
    			if (owner.tutorialStatusText.getText().equals("映射未开启"))
    				AppUtils.placeholder("映射未开启");
    		// 延时隐藏引导布局
    		owner.eventHandler.postDelayed(new MainPageHideHintTask(this), 1000L);
    		
    		if (ActivityMotionelf.getInstance() != null) {
				// This path sets the device-manager tutorial step to 0, whereas skipping sets it
				// to 200.
				AppHelper.setFirstLaunchStep(ActivityMotionelf.getInstance(), 1);
				AppHelper.setDmTutorialStep(owner.context, 0);
			
				ActivityMotionelf.getInstance().onReady();
				ActivityMotionelf.getInstance().openDeviceManager();
			}
    	} else if (v == owner.skipTutorialButton) {
    		// Skipping hides the tutorial at once instead of after the delay.
    		AppUtils.placeholder("映射未开启-跳过");
    		ApplicationApp.markMappingGuideOver();
			AppHelper.setFirstLaunchStep(ActivityMotionelf.getInstance(), 1);
    		owner.tutorialLayout.setVisibility(View.GONE);
    		AppHelper.setDmTutorialStep(owner.context, 200);
    	} else if (v == owner.deviceManagerLayout) {
    		// Same onReady then openDeviceManager order as the tutorial path, but without touching
    		// the tutorial steps.
    		if (ActivityMotionelf.getInstance() != null) {
    			ActivityMotionelf.getInstance().onReady();
    			ActivityMotionelf.getInstance().openDeviceManager();
    		}
    	}
	}
	
}
