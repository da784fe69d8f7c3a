/*
 * Bean for the collection list, holding a total count and a raw list of collections.
 * setCollections stores the given list without copying, so later changes to that list show here.
 */
package com.game.motionelf.model;

import java.util.ArrayList;

/**
 * 合集列表（get_collection_list）。
 */
public class CollectionPage {
	private int count;
	private ArrayList collections = new ArrayList();

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ArrayList getCollections() {
		return collections;
	}

	public void setCollections(ArrayList collections) {
		this.collections = collections;
	}
}
