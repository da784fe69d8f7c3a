/*
 * Holds four 0/1 feature switches and converts them to and from a JSON string under the keys dpad,
 * slide, floating and rota.
 */
package com.game.motionelf.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能设置（偏好 Settings/FunctionSetting 中的 JSON）：方向键模式、滑动模式、
 * 安装后删除安装包（floating）、旋转模式，各为 0/1。
 */
public class Settings {
	private int dpadMode = 0;
	private int slideMode = 0;
	private int floatingMode = 0;
	private int rotaMode = 0;

	public Settings() {
	}

	/** a value missing from the saved JSON keeps its default 0 */
	public Settings(String json) {
		// Malformed JSON is only printed, leaving every field at 0, so a corrupt saved value acts
		// like fresh defaults; optInt itself never throws.
		try {
			JSONObject obj = new JSONObject(json);
			dpadMode = obj.optInt("dpad", 0);
			slideMode = obj.optInt("slide", 0);
			floatingMode = obj.optInt("floating", 0);
			rotaMode = obj.optInt("rota", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getDpadMode() {
		return dpadMode;
	}

	public void setDpadMode(int dpadMode) {
		this.dpadMode = dpadMode;
	}

	public int getSlideMode() {
		return slideMode;
	}

	public void setSlideMode(int slideMode) {
		this.slideMode = slideMode;
	}

	public int getFloatingMode() {
		return floatingMode;
	}

	public void setFloatingMode(int floatingMode) {
		this.floatingMode = floatingMode;
	}

	public int getRotaMode() {
		return rotaMode;
	}

	public void setRotaMode(int rotaMode) {
		this.rotaMode = rotaMode;
	}

	public String toJson() {
		JSONObject obj = new JSONObject();
		try {
			// All four keys are always written, so text from toJson read back through the String
			// constructor restores the same values, e.g. dpad 1 with the rest 0 comes back as
			// dpadMode 1 and three zeros.
			obj.put("dpad", dpadMode).put("slide", slideMode).put("floating", floatingMode).put("rota", rotaMode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
}
