/*
 * Handles clicks on the manager page's tiles and apex tutorial views. Each click first highlights
 * the view, reports it through notifyViewSelected and records it as both clickedView and
 * lastClickedView. It then maps the tile to a main-activity menu action code.
 */
package com.game.motionelf.fragment;

import android.view.View;

import com.common.util.ViewFocusHelper;
import com.tormeren.config.RuntimeState;
import com.tormeren.appmanage.AppUtils;
import com.game.motionelf.activity.ActivityMotionelf;

class ManagerClickListener implements View.OnClickListener {
	
	final MainManagerFragment owner;
	ManagerClickListener(MainManagerFragment outerInstance) {
		owner = outerInstance; 
	}

	@Override
	public void onClick(View v) { 
		ViewFocusHelper.highlightView(v,true);
		owner.notifyViewSelected(v);
		owner.clickedView = v;
		// Both references point to the same view, so isClickedViewSet becomes true.
		owner.lastClickedView = owner.clickedView;
		
		if (v == owner.managerTab) {
			ActivityMotionelf.getInstance().handleMenuAction(0);
		} else if(v == owner.deviceTab) {
			
				// At most one placeholder call is made, chosen by RuntimeState.driver and then
				// RuntimeState.x9; menu action 1 runs either way.
				if (RuntimeState.driver <= 0){
					AppUtils.placeholder("映射未开启老用户", "管理");
				}else if (RuntimeState.x9 != 1){
						AppUtils.placeholder("手柄未连接老用户", "管理");
				}
				ActivityMotionelf.getInstance().handleMenuAction(1);
			
		} else if(v == owner.settingTab) {
			ActivityMotionelf.getInstance().handleMenuAction(2);
		} else if(v == owner.accountTab) {
			ActivityMotionelf.getInstance().handleMenuAction(3);
		} else if(v == owner.buyTab) {
			ActivityMotionelf.getInstance().handleMenuAction(4);
		}
		else if(v == owner.zhidouTab) {
			ActivityMotionelf.getInstance().handleMenuAction(12);
		} else if (v == owner.kongkongTab) {
			ActivityMotionelf.getInstance().handleMenuAction(7);
		}
		else if (v == owner.serviceTab) {
			ActivityMotionelf.getInstance().handleMenuAction(8);
		}else if (v ==  owner.apexTab) {
			AppUtils.reportEventWithAction(owner.context, "1128_ApexFirstTutorial4Manager", "apex");
    		owner.hideTutorial();
			ActivityMotionelf.getInstance().handleMenuAction(12);
		} else if (v ==  owner.tutorialLayout) {
			// Clicking the tutorial overlay only reports a close event and hides it.
			AppUtils.reportEventWithAction(owner.context, "1128_ApexFirstTutorial4Manager", "close");
    		owner.hideTutorial();
		}
	}
	
}
