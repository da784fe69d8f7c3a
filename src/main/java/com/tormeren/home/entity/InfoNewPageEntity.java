/*
 * Bundles an err code with bannerList and infoNewList for one page of new info. The three-argument
 * constructor sets all of them, while the empty one leaves err 0 and both lists null until setters
 * run.
 */
package com.tormeren.home.entity;

import java.util.List;

public class InfoNewPageEntity {
	private int err;
	private List bannerList;
	private List infoNewList;
	public InfoNewPageEntity() {
		super();
	}
	public InfoNewPageEntity(int err, List bannerList, List infoNewList) {
		super();
		this.err = err;
		this.bannerList = bannerList;
		this.infoNewList = infoNewList;
	}
	
	public List getBannerList() {
		return bannerList;
	}
	public int getErr() {
		return err;
	}
	public List getInfoNewList() {
		return infoNewList;
	}
	public void setBannerList(List bannerList) {
		this.bannerList = bannerList;
	}
	public void setErr(int err) {
		this.err = err;
	}
	public void setInfoNewList(List infoNewList) {
		this.infoNewList = infoNewList;
	}
	
	
	
		

}
