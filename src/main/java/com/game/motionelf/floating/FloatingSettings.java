/*
 * Plain data holder for a floating element's position, scale, alpha, type, label and enabled
 * state.
 */
package com.game.motionelf.floating;

public class FloatingSettings
{
	public float scaleX;
	public float scaleY;
	public boolean enabled;
	public int x;
	public int y;
	public int type;
	public String label;
	public float alpha;
}
