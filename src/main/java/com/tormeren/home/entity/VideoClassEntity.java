/*
 * Holds one video class: id, title, desc, thumb, a videos list and an err code, set through the
 * six-argument constructor or through setters.
 */
package com.tormeren.home.entity;

import java.util.List;

public class VideoClassEntity {
	private int id;
	private String title;
	private String desc;
	private String thumb;
	/**
	 * Raw List kept by reference; the compiler does not check its element type.
	 */
	private List videos;
	private int err;

	public VideoClassEntity() {
		super();
	}

	public VideoClassEntity(int id, String title, String desc, String thumb,
			List videos,int err) {
		super();
		this.id = id;
		this.title = title;
		this.desc = desc;
		this.thumb = thumb;
		this.videos = videos;
		// Every instance built here starts with err 0; setErr stores any other code.
		this.err=0;
	}

	public String getDesc() {
		return desc;
	}

	public int getErr() {
		return err;
	}

	public int getId() {
		return id;
	}

	public String getThumb() {
		return thumb;
	}

	public String getTitle() {
		return title;
	}

	public List getVideos() {
		return videos;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setErr(int err) {
		this.err = err;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVideos(List videos) {
		this.videos = videos;
	}
}
