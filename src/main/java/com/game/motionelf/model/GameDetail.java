/*
 * Bean for the full details of one game: names, package and version, counts, size, descriptions,
 * images, video, download addresses and related games. It holds no logic, and each getter returns
 * what its setter last stored. String fields start as "" and lists as empty lists, so an unfilled
 * detail reads as empty rather than null.
 */
package com.game.motionelf.model;

import java.util.ArrayList;

/**
 * 游戏详情（get_game_detail）。
 */
public class GameDetail {
	private int id;
	private String name = "";
	/**
	 * The English name is a separate field, and nothing falls back between it and name.
	 */
	private String englishName = "";
	private String packageName = "";
	private String version = "";
	/**
	 * The counters are ints with no range check, and they read 0 when unset.
	 */
	private int downloadCount;
	private int addPack;
	/**
	 * The size is a double, unlike the String sizes of list entries, so fractional values are
	 * kept.
	 */
	private double apkSize;
	private String desc = "";
	/**
	 * Two descriptions are held side by side, and the class does not choose between them.
	 */
	private String descEn = "";
	private String gameBg = "";
	private int handway;
	private int drive;
	/**
	 * gift is the only boolean here and is false when unset.
	 */
	private boolean gift;
	private String language = "";
	private String company = "";
	/**
	 * localDl and the localDl fields after it are separate address strings, one per suffix; each
	 * is set on its own and stays "" when absent.
	 */
	private String localDl = "";
	private String localDl360 = "";
	private String localDl91 = "";
	private String localDlDcn = "";
	private String localDlMi = "";
	private String localDlMzw = "";
	private String localDlWdj = "";
	private String localDlUc = "";
	/**
	 * The official download address and its image form a pair, kept apart from the localDl fields.
	 */
	private String downOfficial = "";
	private String downOfficialImg = "";
	private String notice = "";
	/**
	 * star and startNum are distinct ints, and neither is derived from the other.
	 */
	private int star;
	private int startNum;
	private int tag;
	private String thumb = "";
	/**
	 * The update time is text, and no date parsing happens here.
	 */
	private String updateTime = "";
	private String video = "";
	/**
	 * Both lists are raw ArrayLists, so element types are not checked and callers cast the
	 * elements they read.
	 */
	private ArrayList pics = new ArrayList();
	private ArrayList relatedGames = new ArrayList();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEnglishName() {
		return englishName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	public int getAddPack() {
		return addPack;
	}

	public void setAddPack(int addPack) {
		this.addPack = addPack;
	}

	public double getApkSize() {
		return apkSize;
	}

	public void setApkSize(double apkSize) {
		this.apkSize = apkSize;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDescEn() {
		return descEn;
	}

	public void setDescEn(String descEn) {
		this.descEn = descEn;
	}

	public String getGameBg() {
		return gameBg;
	}

	public void setGameBg(String gameBg) {
		this.gameBg = gameBg;
	}

	public int getHandway() {
		return handway;
	}

	public void setHandway(int handway) {
		this.handway = handway;
	}

	public int getDrive() {
		return drive;
	}

	public void setDrive(int drive) {
		this.drive = drive;
	}

	public boolean getGift() {
		return gift;
	}

	public void setGift(boolean gift) {
		this.gift = gift;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getLocalDl() {
		return localDl;
	}

	public void setLocalDl(String localDl) {
		this.localDl = localDl;
	}

	public String getLocalDl360() {
		return localDl360;
	}

	public void setLocalDl360(String localDl360) {
		this.localDl360 = localDl360;
	}

	public String getLocalDl91() {
		return localDl91;
	}

	public void setLocalDl91(String localDl91) {
		this.localDl91 = localDl91;
	}

	public String getLocalDlDcn() {
		return localDlDcn;
	}

	public void setLocalDlDcn(String localDlDcn) {
		this.localDlDcn = localDlDcn;
	}

	public String getLocalDlMi() {
		return localDlMi;
	}

	public void setLocalDlMi(String localDlMi) {
		this.localDlMi = localDlMi;
	}

	public String getLocalDlMzw() {
		return localDlMzw;
	}

	public void setLocalDlMzw(String localDlMzw) {
		this.localDlMzw = localDlMzw;
	}

	public String getLocalDlWdj() {
		return localDlWdj;
	}

	public void setLocalDlWdj(String localDlWdj) {
		this.localDlWdj = localDlWdj;
	}

	public String getLocalDlUc() {
		return localDlUc;
	}

	public void setLocalDlUc(String localDlUc) {
		this.localDlUc = localDlUc;
	}

	public String getDownOfficial() {
		return downOfficial;
	}

	public void setDownOfficial(String downOfficial) {
		this.downOfficial = downOfficial;
	}

	public String getDownOfficialImg() {
		return downOfficialImg;
	}

	public void setDownOfficialImg(String downOfficialImg) {
		this.downOfficialImg = downOfficialImg;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getStartNum() {
		return startNum;
	}

	public void setStartNum(int startNum) {
		this.startNum = startNum;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	/**
	 * Returns the live list, so changes made through it alter this detail.
	 */
	public ArrayList getPics() {
		return pics;
	}

	/**
	 * Stores the reference as given, without copying; null makes getPics return null.
	 */
	public void setPics(ArrayList pics) {
		this.pics = pics;
	}

	/**
	 * Returns the live list, as getPics does.
	 */
	public ArrayList getRelatedGames() {
		return relatedGames;
	}

	/**
	 * Follows the same reference rule as setPics.
	 */
	public void setRelatedGames(ArrayList relatedGames) {
		this.relatedGames = relatedGames;
	}
}
