/*
 * Wraps a single videos list, which the constructor or setter keeps by reference rather than
 * copying.
 */
package com.tormeren.home.entity;

import java.util.List;

public class VideoClassItemEntity {
	private List videos;

	public VideoClassItemEntity() {
		super();
	}

	public VideoClassItemEntity(List videos) {
		super();
		this.videos = videos;
	}

	public List getVideos() {
		return videos;
	}

	public void setVideos(List videos) {
		this.videos = videos;
	}
}
