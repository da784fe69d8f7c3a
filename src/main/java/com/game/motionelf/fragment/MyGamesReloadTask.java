/*
 * Posted by scheduleReload; it rebuilds the game list through refreshAfterLoad.
 */
package com.game.motionelf.fragment;

class MyGamesReloadTask implements Runnable {
	final MyGamesFragment owner;
	MyGamesReloadTask(MyGamesFragment outerInstance) {
		owner = outerInstance;
	}

	@Override
	public void run() {
		owner.refreshAfterLoad();
	}
	
}
