package com.game.motionelf.user;

import android.content.Context;
import android.util.Log;

import com.tormeren.config.ConfigLoader;
import com.tormeren.appmanage.AppUtils;
import com.game.motionelf.activity.ActivityMotionelf;

import org.json.JSONException;
import org.json.JSONObject;

//应用用户信息
public class UserInfo {
	/**
	 * Fields start as empty strings or fixed codes so toJson never sees null before load runs;
	 * device and type (the user type sent by toJson) are never reassigned here.
	 */
	private String mac = "";				// 设备mac地址
	private String version = "";			// 版本信息
	private int platform = 0;				// 平台
	private int device = 1;					// 机型
	private int type = 2;					// 用户类型
	private String label = "";
	private int channel = 0;	
	private boolean loaded = false;
	private String extra = "";
	private int status = 0;
	private String updateTime = "";		// 服务器内容更新时间
	private boolean isNew = false;		// 有新内容
	
	static private UserInfo instance = null;
	/**
	 * Lazy singleton without synchronization; two threads calling this first at the same time
	 * could each create an instance.
	 */
	static public UserInfo getInstance() {
		if (instance == null)
			instance = new UserInfo();

		return instance;
	}
	
	/**
	 * Fills only mac, version and platform; label, channel, extra and status are left as they are.
	 */
	public void load(Context context) {
		mac = AppUtils.getDeviceMac(context);
		version = AppUtils.getVersionName(context);
		platform = AppUtils.getDeviceChipType();
	}

	//设置渠道号
	public void setChannel(int channel) {
		this.channel = channel;
	}
	
	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public void setExtra(String value) {
		this.extra = value;
	}
	
	public String getExtra() {
		return this.extra;
	}
	
	/**
	 * The channel every hall request sends; 0 until the post_userinfo reply sets it.
	 */
	public int getType() {
		return this.channel;
	}

	public String getUpdateTime() {
		return this.updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public boolean isNew() {
		return this.isNew;
	}
	
	public String toJson() {
		
		// Retries the mac lookup when load never ran or returned empty, using the activity
		// singleton as the context.
		if (mac.equals("")) {
			mac = AppUtils.getDeviceMac(ActivityMotionelf.getInstance());
		}
		
		// 创建json节点
		JSONObject json = new JSONObject();
		try {
			json.put("mac", mac)
				.put("ver", version)
				.put("device", device)
				.put("type", this.type)
				.put("platform", platform);
		} catch (JSONException e) {
			Log.e("UserInfo.parseToJson", e.toString());
		}

		// The serialized payload is logged only when rootFlag is set.
		if (ConfigLoader.rootFlag) Log.e("AppUserInfo.parseToJson", json.toString());
		return json.toString();
	}
}
