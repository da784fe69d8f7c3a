/*
 * Records one comment from the commenter's side: who wrote it (commenterUid, commenterName,
 * commentAvatarUrl), whom it answers (commentedUid, commentedName), its commentTm and content, and
 * the info it refers to by referInfoId and referInfoTitle. Pictures live in the public picList,
 * which the full constructor fills by copying. The no-arg constructor leaves picList empty and
 * every other field at its default.
 */
package com.tormeren.home.entity;

import java.util.ArrayList;

public class MyCommentEntity {
	private int id;
	private int commenterUid;
	private String commenterName;
	private String commentAvatarUrl;
	private int commentedUid;
	private String commentedName;
	private String commentTm;
	private String content;
	private int referInfoId;
	private String referInfoTitle;
	/**
	 * Created with each instance and public without accessors, so callers read it directly; it is
	 * empty rather than null until filled.
	 */
	public ArrayList picList=new ArrayList();
	
	public MyCommentEntity() {
		super();
	}

	public MyCommentEntity(int id, int commenterUid, String commenterName,
			String commentAvatarUrl, int commentedUid, String commentedName,
			String commentTm, String content, int referInfoId,
			String referInfoTitle,ArrayList picList) {
		super();
		this.id = id;
		this.commenterUid = commenterUid;
		this.commenterName = commenterName;
		this.commentAvatarUrl = commentAvatarUrl;
		this.commentedUid = commentedUid;
		this.commentedName = commentedName;
		this.commentTm = commentTm;
		this.content = content;
		this.referInfoId = referInfoId;
		this.referInfoTitle = referInfoTitle;
		// Copies the caller's items instead of keeping the caller's list, so the caller can reuse
		// or clear that list afterwards. Passing null throws NullPointerException from addAll.
		this.picList.clear();
		this.picList.addAll(picList);
	}
	
	

	public String getCommentAvatarUrl() {
		return commentAvatarUrl;
	}

	public String getCommentTm() {
		return commentTm;
	}

	public String getCommentedName() {
		return commentedName;
	}

	public int getCommentedUid() {
		return commentedUid;
	}

	public String getCommenterName() {
		return commenterName;
	}

	public int getCommenterUid() {
		return commenterUid;
	}

	public String getContent() {
		return content;
	}

	public int getId() {
		return id;
	}

	public int getReferInfoId() {
		return referInfoId;
	}

	public String getReferInfoTitle() {
		return referInfoTitle;
	}

	public void setCommentAvatarUrl(String commentAvatarUrl) {
		this.commentAvatarUrl = commentAvatarUrl;
	}

	public void setCommentTm(String commentTm) {
		this.commentTm = commentTm;
	}

	public void setCommentedName(String commentedName) {
		this.commentedName = commentedName;
	}

	public void setCommentedUid(int commentedUid) {
		this.commentedUid = commentedUid;
	}

	public void setCommenterName(String commenterName) {
		this.commenterName = commenterName;
	}

	public void setCommenterUid(int commenterUid) {
		this.commenterUid = commenterUid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setReferInfoId(int referInfoId) {
		this.referInfoId = referInfoId;
	}

	public void setReferInfoTitle(String referInfoTitle) {
		this.referInfoTitle = referInfoTitle;
	}

	
	
	
	

}
