package com.game.motionelf.floating;

/**
 * Defers FloatingWindow.saveGameList with a refresh flag fixed at construction.
 */
class DelayedUpdateTask implements Runnable
{
	final FloatingWindow window;
	private final boolean refresh;
	
	DelayedUpdateTask(FloatingWindow window, boolean refresh)
	{
		this.window = window;
		this.refresh = refresh;
	}
	
	@Override
	public void run()
	{
		window.saveGameList(refresh);
	}
}
