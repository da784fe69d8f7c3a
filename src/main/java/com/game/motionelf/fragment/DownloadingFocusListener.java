/*
 * When its view gains focus, clears the owning downloading fragment's paused flag and sends empty
 * message 0 to that fragment's handler; losing focus does nothing.
 */
package com.game.motionelf.fragment;

import android.view.View;

class DownloadingFocusListener implements View.OnFocusChangeListener {
	final FragmentGMDownloading owner;
	DownloadingFocusListener(FragmentGMDownloading outerInstance){
		owner = outerInstance;
	}
	

	@Override
	public void onFocusChange(View v, boolean hasfocus) {
		if (hasfocus) {
			owner.paused = false;
			owner.handler.sendEmptyMessage(0);
		}
	}
}
