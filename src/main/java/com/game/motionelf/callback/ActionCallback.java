package com.game.motionelf.callback;

/**
 * An action the hall runs later (held as ActivityMotionelf.pendingAction).
 */
public interface ActionCallback {
	void run();
}
