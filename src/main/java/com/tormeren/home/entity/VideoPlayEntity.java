/*
 * Pairs a VideoDetailEntity with a videoComments list and an err code for one video play view.
 */
package com.tormeren.home.entity;

import java.util.List;

public class VideoPlayEntity {
	private VideoDetailEntity videoDetail;
	private List videoComments;
	/**
	 * Package-private and set by neither constructor, so it stays 0 until setErr is called.
	 */
	int err;

	public VideoPlayEntity() {
		super();

	}

	public VideoPlayEntity(VideoDetailEntity videoDetail, List videoComments) {
		super();
		this.videoDetail = videoDetail;
		this.videoComments = videoComments;

	}

	public int getErr() {
		return err;
	}

	public List getVideoComments() {
		return videoComments;
	}

	public VideoDetailEntity getVideoDetail() {
		return videoDetail;
	}

	public void setErr(int err) {
		this.err = err;
	}

	public void setVideoComments(List videoComments) {
		this.videoComments = videoComments;
	}

	public void setVideoDetail(VideoDetailEntity videoDetail) {
		this.videoDetail = videoDetail;
	}

}
