/*
 * Plain mutable holder of list-request parameters, each an int starting at 0.
 */
package com.game.motionelf.model;

/**
 * 游戏列表请求：分类、排序（handwayreq）、过滤（listtype）、页码、每页数量。
 */
public class GameListQuery {
	public int categoryId;
	public int sortType;
	public int filter;
	public int page;
	public int pageSize;
}
