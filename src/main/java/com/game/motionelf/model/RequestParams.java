package com.game.motionelf.model;

/**
 * 分页列表回复的请求参数（分类/合集 id、页码、列表类型），随 ActionCommand 交给页面。
 */
public class RequestParams {
	public int categoryId;
	public int page;
	public int listType;
}
