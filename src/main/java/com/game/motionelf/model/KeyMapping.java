package com.game.motionelf.model;

/**
 * One key position of a cfg line `key,x,y,code,type[,param]`: the pad key index and its screen
 * position as fractions of the screen size.
 */
public class KeyMapping {
	public int keyCode;
	public float xRatio;
	public float yRatio;

	public KeyMapping(String[] fields) {
		keyCode = Integer.parseInt(fields[0].trim());
		xRatio = Float.parseFloat(fields[1].trim());
		yRatio = Float.parseFloat(fields[2].trim());
	}
}
