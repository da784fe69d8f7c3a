/*
 * Holds one game's cloud key configurations for the X9 and M3 controllers and its advert link and
 * image. Every field starts as an empty string, so a getter returns null only after a setter
 * stored null.
 */
package com.game.motionelf.bean;

/**
 * 一个游戏的云端按键配置（x9 / m3）和广告（跳转地址、图片），来自 get_game_cfg，
 * 以包名缓存在 GameDataManager。
 */
public class GameCfg {
	private String x9Cfg = "";
	private String m3Cfg = "";
	private String adUrl = "";
	private String adThumb = "";

	public String getX9Cfg() {
		return x9Cfg;
	}

	public void setX9Cfg(String x9Cfg) {
		this.x9Cfg = x9Cfg;
	}

	public String getM3Cfg() {
		return m3Cfg;
	}

	public void setM3Cfg(String m3Cfg) {
		this.m3Cfg = m3Cfg;
	}

	/** 广告跳转地址 */
	public String getAdvertLink() {
		// Returns the value stored by setAdUrl; the getter and setter are named differently.
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	/** 广告图地址 */
	public String getAdvertImage() {
		// Returns the value stored by setAdThumb.
		return adThumb;
	}

	public void setAdThumb(String adThumb) {
		this.adThumb = adThumb;
	}
}
