/*
 * Clears the grid selection and highlights the anchor view, but only if the page is still active
 * when the delayed run happens.
 */
package com.game.motionelf.fragment;

import com.common.util.ViewFocusHelper;

class MyGamesRefreshRunnable implements Runnable {
	final MyGamesFragment owner;
	MyGamesRefreshRunnable(MyGamesFragment outerInstance){
		owner = outerInstance;
	}
	
	@Override
	public void run() {
		if (owner.pageActive) {
			if(owner.gameGrid != null) {
				owner.gameGrid.setSelection(-1);
			}
			ViewFocusHelper.highlightView(owner.focusAnchorView);
		}
	}
	
}
