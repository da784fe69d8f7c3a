/*
 * Groups the data for one info detail view: an err code, the InfoEntity itself, latestZanerList
 * and commentList. They are filled either by the four-argument constructor or by setters after the
 * empty one.
 */
package com.tormeren.home.entity;

import java.util.List;

public class InfoDetailPageEntity {
	private int err;
	private InfoEntity infoEntity;
	/**
	 * Raw lists, so the compiler does not check what they hold; both are kept by reference, not
	 * copied.
	 */
	private List latestZanerList;
	private List commentList;
	
	
	public InfoDetailPageEntity() {
		super();
	}
	
	public InfoDetailPageEntity(int err, InfoEntity infoEntity,
			List latestZanerList, List commentList) {
		super();
		this.err = err;
		this.infoEntity = infoEntity;
		this.latestZanerList = latestZanerList;
		this.commentList = commentList;
	}

	public List getCommentList() {
		return commentList;
	}

	public int getErr() {
		return err;
	}

	public InfoEntity getInfoEntity() {
		return infoEntity;
	}

	public List getLatestZanerList() {
		return latestZanerList;
	}

	public void setCommentList(List commentList) {
		this.commentList = commentList;
	}

	public void setErr(int err) {
		this.err = err;
	}

	public void setInfoEntity(InfoEntity infoEntity) {
		this.infoEntity = infoEntity;
	}

	public void setLatestZanerList(List latestZanerList) {
		this.latestZanerList = latestZanerList;
	}

	
	
	

}
