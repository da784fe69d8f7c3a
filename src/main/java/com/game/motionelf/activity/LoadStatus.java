package com.game.motionelf.activity;

/**
 * Load state of each data set the hall requests: 0 idle, 1 in flight, 2 loaded, 3 failed, 4 loaded
 * but empty. Reset by ActivityMotionelf on creation.
 */
public class LoadStatus {
	public static int userInfoState = 0;
	public static int allGamesState = 0;
	public static int recommendGamesState = 0;
	public static int recommendVideosState = 0;
	public static int categoryInfoState = 0;
	public static int categoryTvGamesState = 0;
	/** State of the pref-backed all-games list (v2) reload. */
	public static int gameListReloadState = 0;
	public static int extraState = 0;
}
