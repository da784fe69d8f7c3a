/*
 * Describes one info item: id, type, author, title, the tm string, counts for comments, zan and
 * reads, thumbnail and content URLs, a digest and isCurrentZan. Four constructors fill different
 * subsets of these fields. Fields a constructor skips keep Java defaults (null or 0), except
 * contentUrl, which starts as an empty string.
 */
package com.tormeren.home.entity;

public class InfoEntity {
	
	private int id;
	private int type;
	private String author;
	private String title;
	private int commentNum;
	private int zanNum;
	private int readNum;
	private String tm;
	private String thumbUrl;
	/**
	 * Starts as "", so the no-arg and nine-argument constructors leave getContentUrl returning an
	 * empty string rather than null.
	 */
	private String contentUrl="";
	private String digest;
	private int isCurrentZan;
	
	
	
	public InfoEntity() {
		super();
	}
	/**
	 * Leaves contentUrl as "", digest null and isCurrentZan 0.
	 */
	public InfoEntity(int id, int type, String author, String title, String tm,
			int commentNum, int zanNum, int readNum, String thumbUrl) {
		super();
		this.id = id;
		this.type = type;
		this.author = author;
		this.title = title;
		this.tm = tm;
		this.commentNum = commentNum;
		this.zanNum = zanNum;
		this.readNum = readNum;
		this.thumbUrl = thumbUrl;
	}
	/**
	 * Takes digest before contentUrl, the reverse of the order in the twelve-argument
	 * constructors, so check which overload a call resolves to.
	 */
	public InfoEntity(int id, int type, String author, String title, String tm,
			int commentNum, int zanNum, int readNum, String thumbUrl,
			String digest, String contentUrl) {
		super();
		this.id = id;
		this.type = type;
		this.author = author;
		this.title = title;
		this.tm = tm;
		this.commentNum = commentNum;
		this.zanNum = zanNum;
		this.readNum = readNum;
		this.thumbUrl = thumbUrl;
		this.contentUrl=contentUrl;
	}
	/**
	 * Chosen over the constructor below when the last argument is an int. Here contentUrl comes
	 * before digest, and isCurrentZan is taken from that final int; for example (..., "u", "d", 1)
	 * stores contentUrl "u", digest "d" and isCurrentZan 1.
	 */
	public InfoEntity(int id, int type, String author, String title, String tm,
			int commentNum, int zanNum, int readNum, String thumbUrl,
			String contentUrl, String digest, int isCurrentZan) {
		super();
		this.id = id;
		this.type = type;
		this.author = author;
		this.title = title;
		this.tm = tm;
		this.commentNum = commentNum;
		this.zanNum = zanNum;
		this.readNum = readNum;
		this.thumbUrl = thumbUrl;
		this.contentUrl = contentUrl;
		this.digest = digest;
		this.isCurrentZan = isCurrentZan;
	}
	/**
	 * Picked when the last argument is a String. The parameter str sits before contentUrl and
	 * digest, and isCurrentZan is set to 0.
	 */
	public InfoEntity(int id, int type, String author, String title, String tm,
			int commentNum, int zanNum, int readNum, String thumbUrl,
			String str, String contentUrl,String digest) {
		super();
		this.id = id;
		this.type = type;
		this.author = author;
		this.title = title;
		this.tm = tm;
		this.commentNum = commentNum;
		this.zanNum = zanNum;
		this.readNum = readNum;
		this.thumbUrl = thumbUrl;
		this.contentUrl = contentUrl;
		this.digest = digest;
		this.isCurrentZan=0;
	}
	
	public String getAuthor() {
		return author;
	}
	public int getCommentNum() {
		return commentNum;
	}
	
	
	
	public String getContentUrl() {
		return contentUrl;
	}
	public String getDigest() {
		return digest;
	}
	public int getId() {
		return id;
	}
	public int getIsCurrentZan() {
		return isCurrentZan;
	}
	public int getReadNum() {
		return readNum;
	}
	public String getThumbUrl() {
		return thumbUrl;
	}
	public String getTitle() {
		return title;
	}
	public String getTm() {
		return tm;
	}
	
	public int getType() {
		return type;
	}
	
	public int getZanNum() {
		return zanNum;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}
	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}
	public void setDigest(String digest) {
		this.digest = digest;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIsCurrentZan(int isCurrentZan) {
		this.isCurrentZan = isCurrentZan;
	}
	public void setReadNum(int readNum) {
		this.readNum = readNum;
	}
	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTm(String tm) {
		this.tm = tm;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	public void setZanNum(int zanNum) {
		this.zanNum = zanNum;
	}
	
	

}
