package com.game.motionelf.model;

import java.util.HashMap;

/**
 * Pages of one collection, by page number.
 */
public class CollectionInfoCache {
	public HashMap<Integer, CollectionInfo> pages = new HashMap<Integer, CollectionInfo>();
}
