/*
 * Collects five int status values for one game through write-only setters and exports them as a
 * JSON object.
 */
package com.game.motionelf.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个游戏的本地状态（给网页）：已安装、有安装包、下载中、下载进度、综合状态。
 */
public class StatusReport {
	private int installed;
	private int cache;
	private int downloading;
	private int progress;
	private int state;

	public void setInstalled(int installed) {
		this.installed = installed;
	}

	public void setCache(int cache) {
		this.cache = cache;
	}

	public void setDownloading(int downloading) {
		this.downloading = downloading;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setState(int state) {
		this.state = state;
	}

	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		// Keys match the field names; on a JSONException the method returns null instead of a
		// partial object, so callers must check for null.
		try {
			obj.put("installed", installed)
				.put("cache", cache)
				.put("downloading", downloading)
				.put("progress", progress)
				.put("state", state);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return obj;
	}
}
