/*
 * Builds the HTTP addresses the client calls, each naming a server script and an action in the
 * query string. Every getter joins the shared, writable host with a fixed path on each call, so
 * reassigning host changes every URL returned afterwards. checkUrl is a fixed literal and does not
 * follow host. Most URLs end in an open data= parameter for the caller to append its payload; two
 * end after the action and take none.
 */
package com.common.util;

/**
 * 接口地址
 */
public class ApiUrls {
	/**
	 * Shared, writable server name read by every getter below. The getters don't cache, so a
	 * change at runtime affects only URLs built after it.
	 */
	public static String host = "www.api-server.example";

	/**
	 * Spelled out in full rather than built from host, so it keeps its fixed server even if host
	 * is reassigned.
	 */
	public static String checkUrl = "http://www.api-server.example/check.php";

	/**
	 * 获取礼包码
	 */
	public static String getGiftKeyUrl() {
		// Ends in an empty data= parameter, so the string is not a complete request until the
		// caller appends its payload.
		return "http://" + host + "/apiv3_2.php?action=get_gift_key&data=";
	}

	/**
	 * No data= parameter follows, unlike most getters here, so the URL is complete as returned.
	 */
	public static String getAllPkgNamesUrl() {
		return "http://" + host + "/apiv2_1.php?action=get_all_pkgnames";
	}

	/**
	 * Like getAllPkgNamesUrl, this takes no payload and uses the apiv2_1.php script.
	 */
	public static String getNewUpdateUrl() {
		return "http://" + host + "/apiv2_1.php?action=get_new_update";
	}

	public static String getGameCfgUrl() {
		return "http://" + host + "/apiv3_2.php?action=get_game_cfg&data=";
	}

	public static String getUserInfoPostUrl() {
		return "http://" + host + "/apiv3_1.php?action=post_userinfo&data=";
	}

	/**
	 * 获取所有游戏列表v2
	 */
	public static String getAllGamesV2Url() {
		// Uses the same get_all_games action as getAllGamesUrl but on apiv2.php instead of
		// apiv3_1.php; the two differ only in script path.
		return "http://" + host + "/apiv2.php?action=get_all_games&data=";
	}

	/**
	 * 获取所有游戏列表
	 */
	public static String getAllGamesUrl() {
		return "http://" + host + "/apiv3_1.php?action=get_all_games&data=";
	}

	/**
	 * 获取游戏推荐列表
	 */
	public static String getReGamesUrl() {
		return "http://" + host + "/apiv3_2.php?action=get_re_games&data=";
	}

	/**
	 * 获取视频推荐列表
	 */
	public static String getReVideosUrl() {
		return "http://" + host + "/apiv3_2.php?action=get_re_videos&data=";
	}

	/**
	 * 获取排行列表
	 */
	public static String getTopListUrl() {
		return "http://" + host + "/apiv3_2.php?action=get_top_list&data=";
	}

	/**
	 * 获取热搜列表
	 */
	public static String getHotSearchUrl() {
		return "http://" + host + "/apiv3_2.php?action=get_hot_search&data=";
	}

	/**
	 * 获取游戏分类信息
	 */
	public static String getCategoryInfoUrl() {
		return "http://" + host + "/apiv3_1.php?action=get_category_info&data=";
	}

	/**
	 * 获取游戏分类列表
	 */
	public static String getGameListUrl() {
		return "http://" + host + "/apiv3_1.php?action=get_game_list&data=";
	}

	/**
	 * 获取分类视频列表
	 */
	public static String getCategoryTvGamesUrl() {
		return "http://" + host + "/apiv3_2.php?action=get_category_tvgames&data=";
	}

	/**
	 * 获取游戏视频列表
	 */
	public static String getTvGamesListUrl() {
		return "http://" + host + "/apiv3_2.php?action=get_tvgames_list&data=";
	}

	/**
	 * 获取游戏详情
	 */
	public static String getGameDetailUrl() {
		return "http://" + host + "/apiv3_1.php?action=get_game_detail&data=";
	}

	/**
	 * 提交游戏下载
	 */
	public static String getDownloadGameUrl() {
		// The download and start reports go to the unversioned api.php script rather than an apiv2
		// or apiv3 one.
		return "http://" + host + "/api.php?action=dl_game&data=";
	}

	/**
	 * 提交游戏启动
	 */
	public static String getStartGameUrl() {
		return "http://" + host + "/api.php?action=start_game&data=";
	}

	/**
	 * 游戏搜索
	 */
	public static String getSearchGameUrl() {
		return "http://" + host + "/apiv3_2.php?action=get_search_game&data=";
	}

	/**
	 * 获取游戏集合列表
	 */
	public static String getCollectionListUrl() {
		return "http://" + host + "/apiv3_2.php?action=get_collection_list&data=";
	}

	/**
	 * 获取游戏集合详情
	 */
	public static String getCollectionInfoUrl() {
		return "http://" + host + "/apiv3_2.php?action=get_collection_info&data=";
	}

	/**
	 * 获取新启动图
	 */
	public static String getNewStartImageUrl() {
		return "http://" + host + "/apiv3_2.php?action=get_new_start_image&data=";
	}

	/**
	 * 检查新版本
	 */
	public static String getCheckNewVersionUrl() {
		return "http://" + host + "/apiv3_1.php?action=check_new_version&data=";
	}

	/**
	 * 获取设备提示列表
	 */
	public static String getDeviceTipsUrl() {
		return "http://" + host + "/apiv3_2.php?action=get_device_tips&data=";
	}

	/**
	 * 获取热门搜索词列表
	 */
	public static String getHotKeywordsUrl() {
		return "http://" + host + "/apiv3_2.php?action=get_hot_keywords&data=";
	}
	
	/**
	 * 获取游戏攻略图片
	 */
	public static String getGameStrategyImagesUrl() {
		return "http://" + host + "/apiv3_2.php?action=get_game_strategy_images&data=";
	}
	
	/**
	 * 获取安卓提示
	 */
	public static String getAndroidTipsUrl() {
		return "http://" + host + "/apiv3_2.php?action=get_android_tips&data=";
	}
	
	/**
	 * 获取配置列表
	 */
	public static String getCfgListUrl() {
		return "http://" + host + "/apiv3_2.php?action=get_cfg_list&data=";
	}
	
	/**
	 * 获取游戏技巧详情
	 */
	public static String getGameSkillUrl() {
		return "http://" + host + "/apiv3_2.php?action=get_game_skill&data=";
	}
	
	/**
	 * 获取游戏礼包卡卷
	 */
	public static String getGameGiftUrl() {
		return "http://" + host + "/apiv3_2.php?action=get_game_gift&data=";
	}
	
	
}
