/*
 * Holds a game's numeric id, its name and a videoCover list, all set together by the constructor
 * and changed later through plain getters and setters.
 */
package com.tormeren.home.entity;

import java.util.List;

public class GameVideoItemEntity {
	private int gameId;
	private String gameName;
	/**
	 * Package-private raw List; the constructor and setter keep the caller's list itself, so later
	 * changes the caller makes show up here.
	 */
	List videoCover;
	
	public GameVideoItemEntity(int gameId, String gameName,List videoCover) {
		super();
		this.gameId = gameId;
		this.gameName = gameName;
		this.videoCover = videoCover;
	}
	
	
		
	public int getGameId() {
		return gameId;
	}
	public String getGameName() {
		return gameName;
	}
	public List getVideoCover() {
		return videoCover;
	}
	public void setGameId(int gameId) {
		this.gameId = gameId;
	}
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	public void setVideoCover(List videoCover) {
		this.videoCover = videoCover;
	}
	
	

}
