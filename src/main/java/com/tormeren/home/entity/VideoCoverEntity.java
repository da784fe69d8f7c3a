/*
 * Collects one GameVideoItemEntity as renqiRe, plus starPlayers and gameVideo lists and an err
 * code. All three references are stored exactly as passed.
 */
package com.tormeren.home.entity;

import java.util.List;

public class VideoCoverEntity {
	private GameVideoItemEntity renqiRe;
	private List starPlayers;
	private List gameVideo;
	int err;

	public VideoCoverEntity() {
		super();
	}

	public VideoCoverEntity(GameVideoItemEntity renqiRe,
			List starPlayers, List gameVideo,int err) {
		super();
		this.renqiRe = renqiRe;
		this.starPlayers = starPlayers;
		this.gameVideo = gameVideo;
		// Each instance built here starts with err 0; setErr stores any other code.
		this.err=0;
	}

	public int getErr() {
		return err;
	}
	public List getGameVideo() {
		return gameVideo;
	}
	public GameVideoItemEntity getRenqiRe() {
		return renqiRe;
	}
	/**
	 * This accessor pair uses the singular StarPlayer, while the field is starPlayers.
	 */
	public List getStarPlayer() {
		return starPlayers;
	}
	public void setErr(int err) {
		this.err = err;
	}
	public void setGameVideo(List gameVideo) {
		this.gameVideo = gameVideo;
	}

	public void setRenqiRe(GameVideoItemEntity renqiRe) {
		this.renqiRe = renqiRe;
	}

	public void setStarPlayer(List starPlayers) {
		this.starPlayers = starPlayers;
	}

}
