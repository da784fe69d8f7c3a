/*
 * Carries one comment as a serializable value: the ids pid and uid, the poster's display fields,
 * the text and date, whom it answers (commentedUid, commentedName), a nested commentsList and its
 * own picList. The full constructor fills every field at once. The no-arg constructor leaves
 * references null and ints 0 for the setters to fill.
 */
package com.tormeren.home.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InfoCommentEntity implements Serializable {

	/**
	 * Fixed serial version, so serialized forms keep matching for as long as the class keeps this
	 * value.
	 */
	private static final long serialVersionUID = 1L;
	private int pid;
	private int uid;
	private String avatarUrl;
	private String username;
	private int gender;
	private int level;
	private int isAuthor;
	private String content;
	private String date;
	private int commentedUid;
	private String commentedName;
	/**
	 * Public and created with each instance, so it is empty rather than null unless reassigned. It
	 * has no getter or setter, so callers read or fill it directly.
	 */
	public ArrayList picList=new ArrayList();
	private List commentsList;

	public InfoCommentEntity() {
		super();
	}

	public InfoCommentEntity(int pid, int uid, String avatarUrl,
			String username, int gender, int level, int isAuthor,
			String content, String date, int commentedUid, String commentedName, List commentsList, ArrayList picList) {
		super();
		this.pid = pid;
		this.uid = uid;
		this.avatarUrl = avatarUrl;
		this.username = username;
		this.gender = gender;
		this.level = level;
		this.isAuthor = isAuthor;
		this.content = content;
		this.date = date;
		this.commentedUid = commentedUid;
		this.commentedName = commentedName;
		// Stored by reference, unlike picList below, which is copied.
		this.commentsList = commentsList;
		// Copies the argument's items into this instance's own list, so later changes to the
		// caller's list do not reach it. A null picList makes addAll throw NullPointerException.
		this.picList.clear();
		this.picList.addAll(picList);
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}
	public String getCommentedName() {
		return commentedName;
	}
	public int getCommentedUid() {
		return commentedUid;
	}
	public List getCommentsList() {
		return commentsList;
	}
	public String getContent() {
		return content;
	}
	public String getDate() {
		return date;
	}
	public int getGender() {
		return gender;
	}
	public int getIsAuthor() {
		return isAuthor;
	}
	public int getLevel() {
		return level;
	}
	public int getPid() {
		return pid;
	}
	public int getUid() {
		return uid;
	}
	public String getUsername() {
		return username;
	}
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	public void setCommentedName(String commentedName) {
		this.commentedName = commentedName;
	}
	public void setCommentedUid(int commentedUid) {
		this.commentedUid = commentedUid;
	}
	public void setCommentsList(List commentsList) {
		this.commentsList = commentsList;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public void setIsAuthor(int isAuthor) {
		this.isAuthor = isAuthor;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
	/**
	 * Joins only pid, uid and avatarUrl with spaces. For example, pid 5, uid 12 and avatarUrl
	 * "a.png" give "5 12 a.png", and a null avatarUrl prints as "null".
	 */
	@Override
		public String toString() {
			String str=""+pid+" "+uid+" "+avatarUrl;
			return str;
		}
	
	
}
