/*
 * Shows the exit popup through the receiver's window, then sends start message 6;
 * FloatingWindow.instance must be non-null when this runs.
 */
package com.game.motionelf.floating;

class ExitNotifyTask implements Runnable
{
	final ActionReceiver owner;
	
	ExitNotifyTask(ActionReceiver receiver)
	{
		owner = receiver;
	}
	
	@Override
	public void run()
	{
		owner.window.showStrategyPopup("按键映射已退出，请重新激活");
		FloatingWindow.instance.startHandler.sendEmptyMessage(6);
	}
}
