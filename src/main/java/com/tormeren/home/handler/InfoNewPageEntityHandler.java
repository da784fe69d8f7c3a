/*
 * Turns a getInfoNewData reply into one InfoNewPageEntity. Banners and info rows are parsed only
 * when err is 0, and the result is all or nothing.
 */
package com.tormeren.home.handler;

import com.tormeren.home.entity.InfoEntity;
import com.tormeren.home.entity.InfoNewPageEntity;
import com.tormeren.home.entity.ScrollBannerEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 getInfoNewData 的回复: err, banner[] (img_url, title, type, content), data[] (资讯条目)。
 * 解析失败时 err 为 -1, 两个列表为空。
 */
public class InfoNewPageEntityHandler {

	public InfoNewPageEntity getEntity(String json) {
		List<ScrollBannerEntity> bannerList = new ArrayList<ScrollBannerEntity>();
		List<InfoEntity> infoNewList = new ArrayList<InfoEntity>();
		// The -1 default is what the caller gets when the text is not JSON or has no err.
		int err = -1;
		try {
			JSONObject root = new JSONObject(json);
			// A non-zero err is kept as it is, with both lists empty.
			err = root.getInt("err");
			if (err == 0) {
				// A missing array gives an empty list instead of an error.
				JSONArray banners = root.optJSONArray("banner");
				for (int i = 0; banners != null && i < banners.length(); i++) {
					JSONObject b = banners.getJSONObject(i);
					bannerList.add(new ScrollBannerEntity(b.getString("img_url"), b.getString("title"),
							b.getInt("type"), b.getString("content")));
				}
				JSONArray rows = root.optJSONArray("data");
				for (int i = 0; rows != null && i < rows.length(); i++) {
					JSONObject row = rows.getJSONObject(i);
					// Every field here is read with getInt or getString, so one missing field in
					// any row throws.
					infoNewList.add(new InfoEntity(row.getInt("id"), row.getInt("type"),
							row.getString("author"), row.getString("title"), row.getString("tm"),
							row.getInt("comment_num"), row.getInt("zan_num"), row.getInt("views"),
							row.getString("thumb_url")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Both lists are cleared so a failure partway through never returns the rows already
			// parsed.
			err = -1;
			bannerList.clear();
			infoNewList.clear();
		}
		return new InfoNewPageEntity(err, bannerList, infoNewList);
	}
}
