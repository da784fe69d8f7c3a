/*
 * Holds the app's in-memory cache of server data about games, categories, collections, rankings,
 * search results, videos and the start image, plus a key-mapping table read from a local file.
 * JSON responses arrive as text in handleResponse, which reads the err and action fields and hands
 * the object to the matching parse method. It then reports the outcome to the ActivityMotionelf
 * instance as an ActionCommand, sometimes after first dispatching a Message that carries the raw
 * text. Each parse method builds model objects from the JSON and stores them through a setter or
 * an add/put method, and readers fetch them later through getters. Per-game string maps keep the
 * first value stored for each id, while list setters clear and refill the same list object. One
 * shared instance comes from getInstance, and clearAll empties most caches and drops that instance
 * so the next call builds a new one.
 */
package com.game.motionelf.cache;

import android.os.Environment;
import android.os.Message;
import android.util.Log;

import com.tormeren.config.ConfigLoader;
import com.game.motionelf.ApplicationApp;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.model.KeyMapping;
import com.game.motionelf.model.RecommendData;
import com.game.motionelf.model.ItemInfo;
import com.game.motionelf.model.PromoInfo;
import com.game.motionelf.model.VideoItem;
import com.game.motionelf.model.GameListPage;
import com.game.motionelf.model.GameListItem;
import com.game.motionelf.model.PromotionInfo;
import com.game.motionelf.model.TopLists;
import com.game.motionelf.model.TopListGroup;
import com.game.motionelf.model.TopListItem;
import com.game.motionelf.model.ActionCommand;
import com.game.motionelf.model.RequestParams;
import com.game.motionelf.model.GameListCache;
import com.game.motionelf.model.Category;
import com.game.motionelf.model.GameList;
import com.game.motionelf.model.GameEntry;
import com.game.motionelf.model.CollectionList;
import com.game.motionelf.model.ConfigGameEntry;
import com.game.motionelf.model.CollectionInfo;
import com.game.motionelf.model.CollectionGame;
import com.game.motionelf.model.CollectionInfoCache;
import com.game.motionelf.model.CollectionPage;
import com.game.motionelf.model.CollectionEntry;
import com.game.motionelf.model.GameConfig;
import com.game.motionelf.model.GameBrief;
import com.game.motionelf.bean.GameCfg;
import com.game.motionelf.model.GameDetail;
import com.game.motionelf.model.GamePic;
import com.game.motionelf.model.RelatedGame;
import com.game.motionelf.model.GiftInfo;
import com.game.motionelf.user.UserInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏数据管理器
 */
public class GameDataManager {

    /**
     * The shared manager; getInstance creates it lazily, and clearAll sets it back to null so a
     * fresh one is built on the next request.
     */
    private static GameDataManager instance = null;

    /**
     * Returns the shared manager, creating it on first use or after clearAll has dropped the
     * previous one.
     */
    public static GameDataManager getInstance() {
        if (instance == null) {
            instance = new GameDataManager();
        }
        return instance;
    }

    /**
     * Starts as an empty RecommendData rather than null, and is replaced as a whole only when
     * parseRecommend finishes both of its stages.
     */
    private RecommendData recommendData = new RecommendData();
    /**
     * setGameConfigs refills this same list object instead of reassigning it, so a reference
     * obtained earlier from getGameConfigs sees later updates.
     */
    private ArrayList gameConfigs = new ArrayList();
    private ArrayList tvGames = new ArrayList();
    private ArrayList categories = new ArrayList();
    private ArrayList hotCategories = new ArrayList();
    /**
     * Holds at most one CollectionList, because setCollectionList clears it before adding.
     */
    private ArrayList collectionLists = new ArrayList();

    /**
     * These four single-object caches are null until their parse method succeeds, and clearAll
     * resets them to null.
     */
    private CollectionPage collectionPage = null;
    private TopLists topLists = null;
    private GameListPage hotSearch = null;
    private GameListPage searchResults = null;
    /**
     * Game details keyed by the boxed int game id; putGameDetail keeps the first detail stored for
     * each id.
     */
    private HashMap gameDetails = new HashMap();
    private HashMap itemInfos = new HashMap();
    /**
     * This map and the per-game string maps below are keyed by boxed int game id and keep the
     * first value their put method receives.
     */
    private HashMap updateTimes = new HashMap();
    /**
     * GameCfg objects keyed by string; putGameCfg overwrites, unlike the per-game maps.
     */
    private HashMap gameCfgs = new HashMap();
    private HashMap titles = new HashMap();
    private HashMap descriptions = new HashMap();
    private HashMap thumbs = new HashMap();
    private HashMap covers = new HashMap();
    private HashMap names = new HashMap();
    private HashMap bigPics = new HashMap();
    /**
     * Keyed by package name; removeCachedGame deletes entries from it.
     */
    private HashMap pendingGames = new HashMap();
    private HashMap icons = new HashMap();
    /**
     * Last start-image promotion built by parseNewStartImage, stored whether or not the activity
     * was notified.
     */
    private PromotionInfo newStartImage = null;
    private ArrayList videos = new ArrayList();
    public String sessionToken = null;
    public String sessionKey = null;
    /**
     * Filled by loadKeyMappingFile and replaced as a whole on each successful load.
     */
    public ArrayList keyMappings = new ArrayList();
    /**
     * One GameListCache per category id, with the latest-games list kept under -100; filled by
     * addGameList.
     */
    public HashMap gamePagesByCategory = new HashMap();
    /**
     * Same layout as gamePagesByCategory but filled by addGameListToList from the get_tvgames_list
     * response; clearAll leaves this map as it is.
     */
    public HashMap gamePagesByList = new HashMap();
    public ArrayList featuredGames = new ArrayList();
    public ArrayList featuredCollections = new ArrayList();
    public HashMap gameBanners = new HashMap();
    /**
     * One CollectionInfoCache per collection id, holding its pages; filled by addCollectionInfo.
     */
    public HashMap collectionInfoCache = new HashMap();
    public HashMap videoLists = new HashMap();
    /**
     * Static, so it is shared by every instance of the manager and survives clearAll replacing the
     * instance.
     */
    public static HashMap listCache = new HashMap();

    public boolean hasList(String key) {
        return listCache.containsKey(key);
    }

    /**
     * Returns the stored list, or null when the key is absent; putList never stores null, so
     * through these methods a null result means the key was not stored.
     */
    public ArrayList getList(String key) {
        if (hasList(key)) {
            return (ArrayList) listCache.get(key);
        } else {
            return null;
        }
    }

    /**
     * A null list is ignored and leaves any earlier list for the key in place; a non-null list
     * replaces it.
     */
    public void putList(String key, ArrayList list) {
        if (list != null) {
            listCache.put(key, list);
        }
    }

    /**
     * Empties the listed caches and drops the shared instance. Among the fields it leaves
     * untouched are recommendData, videos, keyMappings, gamePagesByList, gameCfgs, itemInfos and
     * the per-game string maps, so a caller still holding this object keeps those contents.
     */
    public void clearAll() {
        gameConfigs.clear();
        tvGames.clear();
        categories.clear();
        hotCategories.clear();
        videoLists.clear();
        collectionLists.clear();
        if (collectionPage != null) {
            collectionPage = null;
        }
        if (topLists != null) {
            topLists = null;
        }
        if (hotSearch != null) {
            hotSearch = null;
        }
        if (searchResults != null) {
            searchResults = null;
        }
        gameDetails.clear();
        gamePagesByCategory.clear();

        collectionInfoCache.clear();
        // A later getInstance builds a new manager with empty state, while the static listCache
        // keeps its entries.
        instance = null;
    }

    /**
     * Copies the elements into the held list; list must be non-null, since addAll on null throws
     * NullPointerException.
     */
    public void setVideos(ArrayList list) {
        videos.clear();
        videos.addAll(list);
    }

    /**
     * Null is ignored, and a detail whose id is already cached is dropped, so a re-fetched detail
     * for the same game does not replace the first one until clearAll empties the map.
     */
    public void putGameDetail(GameDetail gameDetail) {
        if (gameDetail != null) {
            int gid = gameDetail.getId();
            if (!gameDetails.containsKey(gid)) {
                gameDetails.put(gid, gameDetail);
            }
        }
    }

    /**
     * Stores a GiftInfo under its id with the same first-one-wins rule as putGameDetail.
     */
    public void putItemInfo(GiftInfo itemInfo) {
        if (itemInfo != null) {
            int gid = itemInfo.getId();
            if (!itemInfos.containsKey(gid)) {
                itemInfos.put(gid, itemInfo);
            }
        }
    }

    /**
     * The first value per game id is kept; a later call for the same id changes nothing even with
     * a different time, and the put methods for titles, descriptions, thumbs, covers, names, big
     * pictures and icons follow the same rule.
     */
    public void putUpdateTime(int gid, String updateTime) {
        if (!updateTimes.containsKey(gid)) {
            updateTimes.put(gid, updateTime);
        }
    }

    public void putTitle(int gid, String title) {
        if (!titles.containsKey(gid)) {
            titles.put(gid, title);
        }
    }

    public void putDescription(int gid, String description) {
        if (!descriptions.containsKey(gid)) {
            descriptions.put(gid, description);
        }
    }

    public void putThumb(int gid, String thumb) {
        if (!thumbs.containsKey(gid)) {
            thumbs.put(gid, thumb);
        }
    }

    public void putCover(int gid, String cover) {
        if (!covers.containsKey(gid)) {
            covers.put(gid, cover);
        }
    }

    public void putName(int gid, String name) {
        if (!names.containsKey(gid)) {
            names.put(gid, name);
        }
    }

    /**
     * Removes the entry for this package name; removing a name that is not present does nothing.
     */
    public void removeCachedGame(String packageName) {
        pendingGames.remove(packageName);
    }

    public void putBigPic(int gid, String bigpic) {
        if (!bigPics.containsKey(gid)) {
            bigPics.put(gid, bigpic);
        }
    }

    public void putIcon(int gid, String icon) {
        if (!icons.containsKey(gid)) {
            icons.put(gid, icon);
        }
    }

    /**
     * Replaces any config already stored for the key.
     */
    public void putGameCfg(String key, GameCfg gameCfg) {
        gameCfgs.put(key, gameCfg);
    }

    /**
     * Returns null when no config is stored for the key.
     */
    public GameCfg getGameCfg(String key) {
        return hasGameCfg(key) ? (GameCfg) gameCfgs.get(key) : null;
    }

    public boolean hasGameCfg(String key) {
        return gameCfgs.containsKey(key);
    }

    /**
     * Returns null when no title was stored for the id; the getters for descriptions, covers,
     * thumbs, names, big pictures and icons below behave the same way.
     */
    public String getTitle(int gid) {
        if (titles.containsKey(gid)) {
            return (String) titles.get(gid);
        } else {
            return null;
        }
    }

    public String getDescription(int gid) {
        if (descriptions.containsKey(gid)) {
            return (String) descriptions.get(gid);
        } else {
            return null;
        }
    }

    public String getCover(int gid) {
        if (covers.containsKey(gid)) {
            return (String) covers.get(gid);
        } else {
            return null;
        }
    }

    public String getThumb(int gid) {
        if (thumbs.containsKey(gid)) {
            return (String) thumbs.get(gid);
        } else {
            return null;
        }
    }

    public String getName(int gid) {
        if (names.containsKey(gid)) {
            return (String) names.get(gid);
        } else {
            return null;
        }
    }

    public String getBigPic(int gid) {
        if (bigPics.containsKey(gid)) {
            return (String) bigPics.get(gid);
        } else {
            return null;
        }
    }

    public String getIcon(int gid) {
        if (icons.containsKey(gid)) {
            return (String) icons.get(gid);
        } else {
            return null;
        }
    }

    public void setNewStartImage(PromotionInfo newStartImage) {
        this.newStartImage = newStartImage;
    }

    /**
     * Returns the live map, so changes made by the caller affect the cache directly.
     */
    public HashMap getUpdateTimes() {
        return updateTimes;
    }

    /**
     * After this, putIcon accepts new values for ids that already had an icon, since its
     * first-write check finds nothing.
     */
    public void clearIcons() {
        icons.clear();
    }

    /**
     * These getters return the held lists themselves, not copies.
     */
    public ArrayList getGameConfigs() {
        return gameConfigs;
    }

    public RecommendData getRecommendData() {
        return recommendData;
    }

    public ArrayList getTvGames() {
        return tvGames;
    }

    public ArrayList getCategories() {
        return categories;
    }

    public ArrayList getHotCategories() {
        return hotCategories;
    }

    public void setRecommendData(RecommendData recommendData) {
        this.recommendData = recommendData;
    }

    /**
     * Clears and refills the held list so lists handed out earlier stay in step; passing the list
     * returned by getGameConfigs would empty it, because clear runs before addAll.
     */
    public void setGameConfigs(ArrayList gameConfigs) {
        this.gameConfigs.clear();
        this.gameConfigs.addAll(gameConfigs);
    }

    public void setTvGames(ArrayList tvGames) {
        this.tvGames.clear();
        this.tvGames.addAll(tvGames);
    }

    public void setCategories(ArrayList categories) {
        this.categories.clear();
        this.categories.addAll(categories);
    }

    public void setHotCategories(ArrayList categories) {
        this.hotCategories.clear();
        this.hotCategories.addAll(categories);
    }

    /**
     * Keeps exactly one CollectionList, dropping any earlier one.
     */
    public void setCollectionList(CollectionList list) {
        this.collectionLists.clear();
        this.collectionLists.add(list);
    }

    public CollectionPage getCollectionPage() {
        return collectionPage;
    }

    public void setCollectionPage(CollectionPage page) {
        this.collectionPage = page;
    }

    public TopLists getTopLists() {
        return topLists;
    }

    public void setTopLists(TopLists topLists) {
        this.topLists = topLists;
    }

    public GameListPage getHotSearch() {
        return hotSearch;
    }

    public void setHotSearch(GameListPage list) {
        this.hotSearch = list;
    }

    public GameListPage getSearchResults() {
        return searchResults;
    }

    public void setSearchResults(GameListPage list) {
        this.searchResults = list;
    }

    /**
     * Empties the page's item list before dropping the reference, so any caller still holding the
     * page or that list sees it empty; does nothing when no results are cached.
     */
    public void clearSearchResults() {
        if (searchResults != null) {
            searchResults.getItems().clear();
            searchResults = null;
        }
    }

    /**
     * Like the list getters, these return the live maps.
     */
    public HashMap getGameDetails() {
        return gameDetails;
    }

    public HashMap getItemInfos() {
        return itemInfos;
    }

    /**
     * Reads result.channel and, only when it is positive, stores it in UserInfo and compares
     * result.updatetime with the stored time. A non-empty time that differs marks the user data as
     * new and saves it: stored "A" and received "B" sets new, while received "" or "A" does not.
     * Returns true even when the channel is zero or below, and false when a field is missing.
     */
    public boolean parseUpdateConfig(JSONObject jsonObject) {
        boolean result = false;
        // This local refers to the UserInfo singleton, not to this class's instance field.
        UserInfo instance = UserInfo.getInstance();

        try {
            JSONObject item = jsonObject.getJSONObject("result");
            int current_channel = item.getInt("channel");
            if (current_channel > 0) {
                instance.setChannel(current_channel);
                String updateTime = item.getString("updatetime");

                if (!updateTime.equals("") && !updateTime.equals(instance.getUpdateTime())) {
                    instance.setNew(true);
                    instance.setUpdateTime(updateTime);
                    if (ConfigLoader.rootFlag) Log.e("isNew", "true");
                }
            }

            result = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Builds one GameConfig per element of the result array. Any missing or mistyped field throws,
     * and because setGameConfigs runs only after the loop, the previously stored configs stay as
     * they were when parsing fails.
     */
    public boolean parseGameConfigs(JSONObject jsonObject) {
        boolean result = false;

        try {
            JSONArray response = jsonObject.getJSONArray("result");
            ArrayList list = new ArrayList();

            for (int i = 0; i < response.length(); ++i) {
                JSONObject obj = response.getJSONObject(i);
                GameConfig item = new GameConfig();
                item.setId(obj.getInt("id"));
                item.setTitle(obj.getString("title"));
                item.setPackageName(obj.getString("packname"));
                item.setVersion(obj.getString("version"));
                item.setHandway(obj.getInt("handway"));
                item.setIcCfg(obj.getString("iccfg"));
                item.setIcCfgM3(obj.getString("iccfg_m3"));
                item.setIcCfgX9(obj.getString("iccfg_x9"));
                item.setCfgDate(obj.getString("cfgdate"));
                item.setIcPic(obj.getString("icpic"));
                item.setIsGoogle(obj.getInt("isgoogle"));
                item.setIsDriver(obj.getInt("isdriver"));
                item.setAppType(obj.getInt("apptype"));
                list.add(item);
            }

            this.setGameConfigs(list);
            result = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Follows the same all-or-nothing pattern as parseGameConfigs, producing GameBrief entries
     * stored as the TV game list.
     */
    public boolean parseTvGames(JSONObject jsonObject) {
        boolean result = false;

        try {
            JSONArray response = jsonObject.getJSONArray("result");
            // The count is logged only when ConfigLoader.rootFlag is set.
            if (ConfigLoader.rootFlag) Log.e("V2_Games", String.valueOf(response.length()));
            ArrayList list = new ArrayList();

            for (int i = 0; i < response.length(); ++i) {
                JSONObject obj = response.getJSONObject(i);
                GameBrief item = new GameBrief();
                item.setId(obj.getInt("id"));
                item.setTitle(obj.getString("title"));
                item.setPackageName(obj.getString("packname"));
                item.setDrive(obj.getInt("drive"));
                list.add(item);
            }

            this.setTvGames(list);
            result = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Searches the categories in order and returns the first match's name, or an empty string when
     * none has the id; -100 finds the latest-games label once parseCategories has run.
     */
    public String getCategoryName(int cid) {
        ArrayList temp = this.getCategories();
        String label = "";
        if (temp != null) {
            for (int i = 0; i < temp.size(); ++i) {
                Category commend = (Category) temp.get(i);
                if (commend.getId() == cid) {
                    label = commend.getName();
                    break;
                }
            }
        }

        return label;
    }

    /**
     * Returns null for a null key as well as for a key with no stored list.
     */
    public ArrayList getVideoList(String key) {
        return key == null ? null : (ArrayList) this.videoLists.get(key);
    }

    /**
     * Parses scene as JSON and routes it by action. Returns false for null input, unparseable
     * JSON, a non-zero err, an unknown action or an exception escaping a parse method; otherwise
     * it returns the parse method's result.
     */
    public boolean handleResponse(String scene, boolean silent) {
        if (scene != null) {
            JSONObject jsonObject = null;

            try {
                // Invalid JSON returns false without notifying the activity.
                jsonObject = new JSONObject(scene);
            } catch (JSONException ex) {
                ex.printStackTrace();
                return false;
            }

            boolean result;
            ActionCommand command = new ActionCommand();
            String action = null;
            // what of the message sent to the activity after a successful, non-silent parse
            int messageWhat = 0;

            try {
                // A non-zero err is forwarded with the server's code and action instead of being
                // parsed; if action is missing here, getString throws and the catch below reports
                // code 3.
                int err = jsonObject.getInt("err");
                if (err != 0) {
                    action = jsonObject.getString("action");
                    command.setCode(err);
                    command.setAction(action);
                    command.setMessage("");
                    command.setSilent(silent);
                    // Each notification in this method is skipped when no ActivityMotionelf
                    // instance exists.
                    if (ActivityMotionelf.getInstance() != null) {
                        ActivityMotionelf.getInstance().handleNetworkResult(command);
                    }

                    return false;
                }

                // org.json getString throws for a missing key rather than returning null, so a
                // missing action ends in the catch below.
                action = jsonObject.getString("action");
                if (action == null) {
                    return false;
                }
                // Only five actions set messageWhat, and only when not silent and parsing
                // succeeded; the rest report solely through the ActionCommand. For get_game_list,
                // get_tvgames_list and get_collection_info the parse method also puts the request
                // params on command.
                if (action.equals("post_userinfo")) {
                    result = this.parseUpdateConfig(jsonObject);
                } else if (action.equals("get_all_games")) {
                    result = this.parseGameConfigs(jsonObject);
                    if (!silent && result) {
                        messageWhat = 1;
                    }
                } else if (action.equals("get_hot_search")) {
                    result = this.parseHotSearch(jsonObject);
                } else if (action.equals("get_search_game")) {
                    result = this.parseSearch(jsonObject);
                } else if (action.equals("get_re_games")) {
                    result = this.parseRecommend(jsonObject);
                    if (!silent && result) {
                        messageWhat = 2;
                    }
                } else if (action.equals("get_re_videos")) {
                    result = this.parseVideos(jsonObject);
                    if (!silent && result) {
                        messageWhat = 9;
                    }
                } else if (action.equals("get_top_list")) {
                    result = this.parseTopLists(jsonObject);
                } else if (action.equals("get_category_info")) {
                    result = this.parseCategories(jsonObject);
                    if (!silent && result) {
                        messageWhat = 3;
                    }
                } else if (action.equals("get_game_list")) {
                    result = this.parseGameList(jsonObject, command);
                } else if (action.equals("get_category_tvgames")) {
                    result = this.parseCategoryList(jsonObject);
                    if (!silent && result) {
                        messageWhat = 8;
                    }
                } else if (action.equals("get_tvgames_list")) {
                    result = this.parseTvGameList(jsonObject, command);
                } else if (action.equals("get_game_detail")) {
                    result = this.parseGameDetail(jsonObject);
                } else if (action.equals("get_cfg_games")) {
                    result = this.parseGameConfigLists(jsonObject);
                } else if (action.equals("get_collection_info")) {
                    result = this.parseCollectionInfo(jsonObject, command);
                } else if (action.equals("get_collection_list")) {
                    result = this.parseCollectionPage(jsonObject);
                } else if (action.equals("get_new_start_image")) {
                    result = this.parseNewStartImage(jsonObject);
                } else {
                    result = false;
                }
            } catch (Exception ex) {
                // Code 3 reports an exception that escaped a parse method, with an empty action
                // and the exception's message. Most parse methods catch their own JSON errors, so
                // this sees what they let through.
                command.setCode(3);
                command.setAction("");
                command.setMessage(ex.getMessage());
                command.setSilent(silent);
                if (ActivityMotionelf.getInstance() != null) {
                    ActivityMotionelf.getInstance().handleNetworkResult(command);
                }

                return false;
            }

            try {
                // The message carries the raw response text, not the parsed objects, and is
                // dispatched before the ActionCommand, so the activity receives it first.
                if (messageWhat != 0) {
                    Message message = new Message();
                    message.what = messageWhat;
                    message.obj = scene;
                    if (ActivityMotionelf.getInstance() != null) {
                        ActivityMotionelf.getInstance().dispatchMessage(message);
                    }
                }

                // code 0 reports a successful parse, 1 a failed one
                command.setCode(result ? 0 : 1);
                command.setAction(action);
                command.setMessage("");
                command.setSilent(silent);
                if (ActivityMotionelf.getInstance() != null) {
                    ActivityMotionelf.getInstance().handleNetworkResult(command);
                }
            } catch (Exception ex) {
                // A failure while notifying the activity is reported again as code 3, and result
                // is still returned unchanged.
                command.setCode(3);
                command.setAction("");
                command.setMessage(ex.getMessage());
                command.setSilent(silent);
                if (ActivityMotionelf.getInstance() != null) {
                    ActivityMotionelf.getInstance().handleNetworkResult(command);
                }
            }

            return result;
        }

        return false;
    }

    /**
     * Same as handleResponse with silent false, so it returns true when the response parsed and
     * was stored; it does not look into any cache.
     */
    public boolean isListLoaded(String scene) {
        return this.handleResponse(scene, false);
    }

    /**
     * Parses in two stages, first the images and top games and then the more groups. A failure in
     * either returns false and leaves the stored RecommendData untouched, because setRecommendData
     * runs only at the end.
     */
    public boolean parseRecommend(JSONObject jsonObject) {
        boolean result = false;
        RecommendData data = new RecommendData();
        ArrayList topItemList = new ArrayList();
        ArrayList collectionList = new ArrayList();
        ArrayList bottomItemList = new ArrayList();

        JSONObject response;
        try {
            response = jsonObject.getJSONObject("result");
            data.setTopImage(response.getString("image_top"));
            data.setCollectionImage(response.getString("image_collection"));
            JSONArray games = response.getJSONArray("games");

            for (int panels = 0; panels < games.length(); ++panels) {
                JSONObject pic = (JSONObject) games.get(panels);
                // Each PromoInfo is created with the RecommendData it belongs to.
                PromoInfo item = new PromoInfo(data);
                item.setType(pic.getInt("type"));
                item.setTitle(pic.getString("title"));
                item.setValue(pic.getString("value"));
                item.setPic(pic.getString("pic"));
                item.setSign(pic.getString("sign"));

                // subtype is optional
                try {
                    // A missing or non-integer subtype is ignored, and the item keeps whatever
                    // PromoInfo holds without it.
                    item.setSubtype(pic.getInt("subtype"));
                } catch (Exception ignored) {
                }

                topItemList.add(item);
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            return result;
        } catch (JSONException ex) {
            // Logs at most the first 4000 characters of the response; Math.min keeps substring
            // from throwing on shorter text.
            Log.e("", "acme TranslationRecommendGame json=" + jsonObject.toString().substring(0, Math.min(4000, jsonObject.toString().length())));
            ex.printStackTrace();
            Log.e("", "acme TranslationRecommendGame e=" + ex.toString());
            return result;
        }

        try {
            JSONArray moreArray = response.getJSONArray("more");

            for (int i = 0; i < moreArray.length(); ++i) {
                // Each group starts with a header item for the category followed by one item per
                // game, so a category with three games gives a four-element group.
                ArrayList group = new ArrayList();
                JSONObject categoryObj = (JSONObject) moreArray.get(i);
                ItemInfo header = new ItemInfo(data);
                header.id = categoryObj.getInt("category_id");
                header.pic = categoryObj.getString("category_pic");
                header.type = categoryObj.getInt("category_type");
                header.name = categoryObj.getString("category_name");
                group.add(header);
                JSONArray gameArray = categoryObj.getJSONArray("game");

                for (int j = 0; j < gameArray.length(); ++j) {
                    JSONObject gameObj = (JSONObject) gameArray.get(j);
                    ItemInfo gameItem = new ItemInfo(data);
                    gameItem.id = gameObj.getInt("id");
                    gameItem.pic = gameObj.getString("icon");
                    gameItem.name = gameObj.getString("title");
                    // Game items get type 2, while headers take category_type from the response.
                    gameItem.type = 2;
                    group.add(gameItem);
                }

                bottomItemList.add(group);
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            Log.e("", "acme TranslationRecommendGame e=" + ex.toString());
            return result;
        } catch (JSONException ex) {
            Log.e("", "acme TranslationRecommendGame json=" + jsonObject.toString().substring(0, Math.min(4000, jsonObject.toString().length())));
            ex.printStackTrace();
            Log.e("", "acme TranslationRecommendGame e=" + ex.toString());
            return result;
        }

        data.setGames(topItemList);
        // collectionList is set as an empty list, since nothing in this method adds to it.
        data.setCollections(collectionList);
        data.setMoreGroups(bottomItemList);
        this.setRecommendData(data);
        return true;
    }

    /**
     * Skips entries whose listbg equals INVISIBLE in any letter case, such as "invisible", and
     * keeps listbg as the background of the rest. Only JSONException is caught, so another
     * failure, such as in the resource lookup, goes to handleResponse's catch.
     */
    public boolean parseCategories(JSONObject jsonObject) {
        boolean result = false;
        ArrayList categoryList = new ArrayList();

        try {
            JSONArray ex = jsonObject.getJSONArray("result");

            for (int i = 0; i < ex.length(); ++i) {
                JSONObject jsonCategory = (JSONObject) ex.get(i);
                Category category = new Category();
                category.setId(jsonCategory.getInt("id"));
                category.setName(jsonCategory.getString("name"));
                category.setCount(jsonCategory.getInt("num"));
                String bg = jsonCategory.getString("listbg");
                if (!bg.toUpperCase().equals("INVISIBLE")) {
                    category.setBackground(bg);
                    categoryList.add(category);
                }
            }

            // The -100 id matches the remapping in parseGameList, so the latest category finds its
            // game pages. The label comes from the application's resources.
            Category ex1 = new Category();
            ex1.setId(-100);
            ex1.setName(ApplicationApp.getAppContext().getString(R.string.new_label_gc_latest));
            ex1.setBackground("gc_bg_latest.jpg");
            categoryList.add(ex1);
            this.setCategories(categoryList);
            result = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Stores one page of a category game list. result is read as text and parsed into its own
     * object; count, catid, page and listtype are required, and every game entry needs all ten
     * fields read below. On success, the remapped catid, page and listtype go onto command so the
     * activity knows which page arrived.
     */
    public boolean parseGameList(JSONObject jsonObject, ActionCommand command) {
        boolean result = true;

        try {
            GameList list = new GameList();
            ArrayList key = new ArrayList();
            JSONObject response = new JSONObject(jsonObject.getString("result"));
            int count = response.getInt("count");
            int cid = response.getInt("catid");
            int page = response.getInt("page");
            int listType = response.getInt("listtype");
            // the latest-games list is kept under category -100
            if (cid == 1 && listType == 2) {
                cid = -100;
            }

            list.setCount(count);
            JSONArray array = response.getJSONArray("games");

            for (int item = 0; item < array.length(); ++item) {
                JSONObject gameItem = (JSONObject) array.get(item);
                GameEntry entry = new GameEntry(list);
                entry.setDesc(gameItem.getString("desc"));
                entry.setDtime(gameItem.getInt("dtiem"));
                entry.setHandway(gameItem.getInt("handway"));
                entry.setId(gameItem.getInt("id"));
                entry.setStar(gameItem.getInt("star"));
                entry.setThumb(gameItem.getString("thumb"));
                entry.setTitle(gameItem.getString("title"));
                entry.setApkOtherSize(gameItem.getString("apk_other_size"));
                entry.setBigPic(gameItem.getString("bigpic"));
                entry.setUpdateTime(gameItem.getString("updatetime"));
                key.add(entry);
            }

            list.setGames(key);
            // catid 1 with listtype 2 and page 3 stores the page under -100, page 3, and the
            // params carry -100; catid 1 with listtype 1 stays under 1.
            this.addGameList(cid, page, list);
            RequestParams item1 = new RequestParams();
            item1.categoryId = cid;
            item1.page = page;
            item1.listType = listType;
            command.setParams(item1);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            result = false;
        } catch (JSONException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * Creates the category's cache on first use. A page already present is kept, so a repeated
     * response for the same category and page is dropped until clearAll empties the map.
     */
    public void addGameList(int categoryId, int page, GameList list) {
        GameListCache gamePage = (GameListCache) this.gamePagesByCategory.get(Integer.valueOf(categoryId));
        if (gamePage == null) {
            gamePage = new GameListCache();
            this.gamePagesByCategory.put(Integer.valueOf(categoryId), gamePage);
        }

        if ((GameList) gamePage.pages.get(page) == null) {
            gamePage.pages.put(page, list);
        }

    }

    /**
     * Parses exactly like parseGameList, including the -100 remapping, but stores the page in
     * gamePagesByList.
     */
    public boolean parseTvGameList(JSONObject jsonObject, ActionCommand command) {
        boolean result = true;

        try {
            GameList list = new GameList();
            ArrayList key = new ArrayList();
            JSONObject response = new JSONObject(jsonObject.getString("result"));
            int count = response.getInt("count");
            int cid = response.getInt("catid");
            int page = response.getInt("page");
            int listType = response.getInt("listtype");
            // the latest-games list is kept under category -100
            if (cid == 1 && listType == 2) {
                cid = -100;
            }

            list.setCount(count);
            JSONArray array = response.getJSONArray("games");

            for (int item = 0; item < array.length(); ++item) {
                JSONObject gameItem = (JSONObject) array.get(item);
                GameEntry entry = new GameEntry(list);
                entry.setDesc(gameItem.getString("desc"));
                entry.setDtime(gameItem.getInt("dtiem"));
                entry.setHandway(gameItem.getInt("handway"));
                entry.setId(gameItem.getInt("id"));
                entry.setStar(gameItem.getInt("star"));
                entry.setThumb(gameItem.getString("thumb"));
                entry.setTitle(gameItem.getString("title"));
                entry.setApkOtherSize(gameItem.getString("apk_other_size"));
                entry.setBigPic(gameItem.getString("bigpic"));
                entry.setUpdateTime(gameItem.getString("updatetime"));
                key.add(entry);
            }

            list.setGames(key);
            this.addGameListToList(cid, page, list);
            RequestParams item1 = new RequestParams();
            item1.categoryId = cid;
            item1.page = page;
            item1.listType = listType;
            command.setParams(item1);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            result = false;
        } catch (JSONException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * Same first-page-wins rule as addGameList, applied to gamePagesByList.
     */
    public void addGameListToList(int categoryId, int page, GameList list) {
        GameListCache gamePage = (GameListCache) this.gamePagesByList.get(Integer.valueOf(categoryId));
        if (gamePage == null) {
            gamePage = new GameListCache();
            this.gamePagesByList.put(Integer.valueOf(categoryId), gamePage);
        }

        if ((GameList) gamePage.pages.get(page) == null) {
            gamePage.pages.put(page, list);
        }

    }

    /**
     * Reads count and collections from the top level of the response, not from result. The built
     * list replaces collectionLists only when every entry parsed.
     */
    public boolean parseGameConfigLists(JSONObject jsonObject) {
        boolean result = true;

        try {
            CollectionList list = new CollectionList();
            ArrayList resultArray = new ArrayList();
            list.setCount(jsonObject.getInt("count"));
            JSONArray response = jsonObject.getJSONArray("collections");

            for (int i = 0; i < response.length(); ++i) {
                JSONObject item = (JSONObject) response.get(i);
                ConfigGameEntry listItem = new ConfigGameEntry(list);
                listItem.setTitle(item.getString("title"));
                listItem.setPackageName(item.getString("pkgname"));
                listItem.setVersion(item.getString("version"));
                resultArray.add(listItem);
            }

            list.setItems(resultArray);
            this.setCollectionList(list);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            result = false;
        } catch (JSONException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * Fills a GameDetail from result. Every scalar field read here and the pics array are
     * required; a missing one makes the method return false without storing anything.
     */
    public boolean parseGameDetail(JSONObject jsonObject) {
        boolean result = true;

        try {
            GameDetail gameDetail = new GameDetail();
            ArrayList panels = new ArrayList();
            ArrayList relatedApps = new ArrayList();
            JSONObject response = new JSONObject(jsonObject.getString("result"));
            gameDetail.setDownloadCount(response.getInt("dlnum"));
            gameDetail.setEnglishName(response.getString("englishname"));
            gameDetail.setAddPack(response.getInt("addpack"));
            gameDetail.setApkSize(response.getDouble("apksize"));
            gameDetail.setDesc(response.getString("desc"));
            gameDetail.setDescEn(response.getString("desc_en"));
            gameDetail.setGameBg(response.getString("gamebg"));
            gameDetail.setHandway(response.getInt("handway"));
            gameDetail.setDrive(response.getInt("drive"));
            gameDetail.setGift(response.getBoolean("gift"));
            gameDetail.setLanguage(response.getString("language"));
            gameDetail.setCompany(response.getString("company"));
            gameDetail.setId(response.getInt("id"));
            gameDetail.setLocalDl(response.getString("localdl"));
            gameDetail.setLocalDl360(response.getString("localdl_360"));
            gameDetail.setLocalDl91(response.getString("localdl_91"));
            gameDetail.setLocalDlDcn(response.getString("localdl_dcn"));
            gameDetail.setLocalDlMi(response.getString("localdl_mi"));
            gameDetail.setLocalDlMzw(response.getString("localdl_mzw"));
            gameDetail.setLocalDlWdj(response.getString("localdl_wdj"));
            gameDetail.setLocalDlUc(response.getString("localdl_uc"));
            gameDetail.setDownOfficial(response.getString("down_official"));
            gameDetail.setDownOfficialImg(response.getString("down_official_img"));
            gameDetail.setName(response.getString("name"));
            gameDetail.setNotice(response.getString("notice"));
            gameDetail.setPackageName(response.getString("packname"));
            gameDetail.setStar(response.getInt("star"));
            gameDetail.setStartNum(response.getInt("startnum"));
            gameDetail.setTag(response.getInt("tag"));
            gameDetail.setThumb(response.getString("thumb"));
            gameDetail.setUpdateTime(response.getString("updatetime"));
            gameDetail.setVideo(response.getString("vedio"));
            gameDetail.setVersion(response.getString("version"));
            JSONArray array = response.getJSONArray("pics");

            for (int relid = 0; relid < array.length(); ++relid) {
                JSONObject relidItem = (JSONObject) array.get(relid);
                GamePic relation = new GamePic(gameDetail);
                relation.setPic(relidItem.getString("pic"));
                panels.add(relation);
            }

            gameDetail.setPics(panels);
            // relid may be JSON null, which leaves the related list empty; a missing relid key
            // makes get throw and fails the whole parse.
            if (response.get("relid") != JSONObject.NULL) {
                array = response.getJSONArray("relid");

                for (int relid1 = 0; relid1 < array.length(); ++relid1) {
                    JSONObject relidItem1 = (JSONObject) array.get(relid1);
                    RelatedGame relation1 = new RelatedGame(gameDetail);
                    relation1.setId(relidItem1.getInt("id"));
                    relation1.setName(relidItem1.getString("name"));
                    relation1.setThumb(relidItem1.getString("thumb"));
                    relatedApps.add(relation1);
                }
            }

            gameDetail.setRelatedGames(relatedApps);
            // If a detail with this id is already cached the new one is discarded, yet the method
            // still returns true.
            this.putGameDetail(gameDetail);
        } catch (NumberFormatException e) {
            result = false;
            e.printStackTrace();
        } catch (JSONException e) {
            result = false;
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Uses ctid as the collection id and page from the top level. The page goes through
     * addCollectionInfo, which keeps the first one per id and page, and the id and page are put on
     * command for the activity.
     */
    public boolean parseCollectionInfo(JSONObject jsonObject, ActionCommand command) {
        boolean result = true;

        try {
            CollectionInfo info = new CollectionInfo();
            ArrayList collectionInfoList = new ArrayList();
            int list = jsonObject.getInt("ctid");
            int page = jsonObject.getInt("page");
            info.setCount(jsonObject.getInt("count"));
            info.setBackground(jsonObject.getString("collection_bg"));
            info.setDesc(jsonObject.getString("desc"));
            info.setId(list);
            info.setPage(page);
            info.setTitle(jsonObject.getString("title"));
            JSONArray array = jsonObject.getJSONArray("games");

            for (int i = 0; i < array.length(); ++i) {
                JSONObject item = (JSONObject) array.get(i);
                CollectionGame gameItem = new CollectionGame(info);
                gameItem.setBigPic(item.getString("gamebigpic"));
                gameItem.setId(item.getInt("id"));
                gameItem.setName(item.getString("name"));
                gameItem.setScore(item.getInt("score"));
                gameItem.setSize(item.getString("size"));
                collectionInfoList.add(gameItem);
            }

            info.setGames(collectionInfoList);
            this.addCollectionInfo(list, page, info);
            RequestParams e1 = new RequestParams();
            e1.categoryId = list;
            e1.page = page;
            command.setParams(e1);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            result = false;
        } catch (JSONException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * Creates the collection's cache on first use and, as in addGameList, keeps a page already
     * present instead of replacing it.
     */
    public void addCollectionInfo(int categoryId, int page, CollectionInfo info) {
        CollectionInfoCache cachedItem = (CollectionInfoCache) this.collectionInfoCache.get(Integer.valueOf(categoryId));
        if (cachedItem == null) {
            cachedItem = new CollectionInfoCache();
            this.collectionInfoCache.put(Integer.valueOf(categoryId), cachedItem);
        }

        if ((CollectionInfo) cachedItem.pages.get(page) == null) {
            cachedItem.pages.put(page, info);
        }

    }

    /**
     * Replaces the cached collection page only when every entry parsed; on failure the earlier
     * page stays.
     */
    public boolean parseCollectionPage(JSONObject jsonObject) {
        boolean result = true;
        CollectionPage page = new CollectionPage();
        ArrayList list = new ArrayList();

        try {
            page.setCount(jsonObject.getInt("count"));
            JSONArray ex = jsonObject.getJSONArray("collections");

            for (int item = 0; item < ex.length(); ++item) {
                JSONObject itemObj = (JSONObject) ex.get(item);
                CollectionEntry col = new CollectionEntry(page);
                col.setId(itemObj.getInt("id"));
                col.setTitle(itemObj.getString("title"));
                col.setDesc(itemObj.getString("desc"));
                col.setThumb(itemObj.getString("thumb"));
                list.add(col);
            }

            page.setCollections(list);
            this.setCollectionPage(page);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            result = false;
        } catch (JSONException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * Both groups must parse: top_list_1 goes first, and top_list_2 is tried only if it succeeded.
     * topLists is stored only when both succeed, so a failure leaves the previous rankings in
     * place.
     */
    public boolean parseTopLists(JSONObject jsonObject) {
        boolean result = false;
        TopLists topLists = new TopLists();
        TopListGroup list1 = new TopListGroup(topLists);
        TopListGroup list2 = new TopListGroup(topLists);
        result = this.parseTopList(jsonObject, topLists, list1, "top_list_1");
        if (result) {
            result = this.parseTopList(jsonObject, topLists, list2, "top_list_2");
            if (result) {
                this.setTopLists(topLists);
            }
        }

        return result;
    }

    /**
     * gcfDate names the response field holding this group. The loop runs to the group's count
     * rather than the list length: a count above the list length makes get throw JSONException and
     * fails the group, while a smaller count leaves the extra items out. The group is added to
     * topLists only after all its items parse.
     */
    public boolean parseTopList(JSONObject jsonObject, TopLists topLists, TopListGroup topListGroup, String gcfDate) {
        boolean result = true;
        ArrayList topListItems = new ArrayList();
        topListItems.clear();

        try {
            JSONObject ex = new JSONObject(jsonObject.getString(gcfDate));
            JSONArray gameList = ex.getJSONArray("list");
            topListGroup.setTitle(ex.getString("list_title"));
            topListGroup.setCount(ex.getInt("count"));

            for (int item = 0; item < topListGroup.count; ++item) {
                JSONObject topListItem = (JSONObject) gameList.get(item);
                TopListItem topItem = new TopListItem(topListGroup);
                topItem.setId(topListItem.getInt("id"));
                topItem.setIcon(topListItem.getString("icon"));
                topItem.setTitle(topListItem.getString("title"));
                topListItems.add(topItem);
            }

            topListGroup.setItems(topListItems);
            topLists.addGroup(topListGroup);
        } catch (JSONException e) {
            result = false;
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Iterates to count rather than the array length: count 5 with three games throws and returns
     * false, count 2 with three games keeps two. Only JSONException is caught, so other exceptions
     * reach handleResponse.
     */
    public boolean parseSearch(JSONObject jsonObject) {
        boolean result = true;
        GameListPage list = new GameListPage();
        ArrayList resultList = new ArrayList();

        try {
            int ex = jsonObject.getInt("count");
            list.setCount(ex);
            JSONArray array = jsonObject.getJSONArray("games");

            for (int item = 0; item < ex; ++item) {
                JSONObject itemObj = (JSONObject) array.get(item);
                GameListItem resultItem = new GameListItem(list);
                resultItem.setId(itemObj.getInt("id"));
                resultItem.setIcon(itemObj.getString("icon"));
                resultItem.setTitle(itemObj.getString("title"));
                resultItem.setSize(itemObj.getString("size"));
                resultList.add(resultItem);
            }

            list.setItems(resultList);
            this.setSearchResults(list);
        } catch (JSONException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * Same counting rule as parseSearch but reads the lists array, logs the count, and stores the
     * page as hot search.
     */
    public boolean parseHotSearch(JSONObject jsonObject) {
        boolean result = true;
        GameListPage list = new GameListPage();
        ArrayList resultList = new ArrayList();

        try {
            int ex = jsonObject.getInt("count");
            Log.d("TAG", jsonObject.getString("count"));
            list.setCount(ex);
            JSONArray array = jsonObject.getJSONArray("lists");

            for (int item = 0; item < ex; ++item) {
                JSONObject itemObj = (JSONObject) array.get(item);
                GameListItem resultItem = new GameListItem(list);
                resultItem.setId(itemObj.getInt("id"));
                resultItem.setIcon(itemObj.getString("icon"));
                resultItem.setTitle(itemObj.getString("title"));
                resultItem.setSize(itemObj.getString("size"));
                resultList.add(resultItem);
            }

            list.setItems(resultList);
            this.setHotSearch(list);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            result = false;
        } catch (JSONException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * Builds the promotion from the whole response and always stores it. The activity gets what 6
     * with the new image's JSON when no start image is stored under config 6, the stored text is
     * empty or cannot be parsed, or the image URL, show mode, start time or end date differ;
     * identical settings send nothing. Nothing is sent when no activity exists.
     */
    public boolean parseNewStartImage(JSONObject jsonObject) {
        boolean result = true;

        try {
            PromotionInfo newStartImage = new PromotionInfo(jsonObject);
            this.setNewStartImage(newStartImage);
            if (ActivityMotionelf.getInstance() != null) {
                Message msg = new Message();
                msg.what = 6;
                String tmpStartImage = ActivityMotionelf.getInstance().settingsStore.getConfig(6);
                if (tmpStartImage != null && !tmpStartImage.equals("")) {
                    try {
                        PromotionInfo cachedStartImage = new PromotionInfo(tmpStartImage);
                        // only notify when the start image differs from the stored one
                        if (!newStartImage.getImageUrl().equals(cachedStartImage.getImageUrl())
                                || newStartImage.getShowMode() != cachedStartImage.getShowMode()
                                || !newStartImage.getStartTime().equals(cachedStartImage.getStartTime())
                                || !newStartImage.getEndDate().equals(cachedStartImage.getEndDate())) {
                            msg.obj = newStartImage.toJson();
                            ActivityMotionelf.getInstance().dispatchMessage(msg);
                        }
                    } catch (JSONException e) {
                        msg.obj = newStartImage.toJson();
                        ActivityMotionelf.getInstance().dispatchMessage(msg);
                    }
                } else {
                    msg.obj = newStartImage.toJson();
                    ActivityMotionelf.getInstance().dispatchMessage(msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * Unlike parseCategories, keeps every entry, including INVISIBLE backgrounds, adds no -100
     * entry, and stores the result as hot categories.
     */
    public boolean parseCategoryList(JSONObject jsonObject) {
        boolean result = true;
        ArrayList categoryList = new ArrayList();

        try {
            JSONArray ex = jsonObject.getJSONArray("result");

            for (int i = 0; i < ex.length(); ++i) {
                JSONObject jsonCategory = (JSONObject) ex.get(i);
                Category category = new Category();
                category.setId(jsonCategory.getInt("id"));
                category.setName(jsonCategory.getString("name"));
                category.setCount(jsonCategory.getInt("num"));
                category.setBackground(jsonCategory.getString("listbg"));
                categoryList.add(category);
            }

            this.setHotCategories(categoryList);
        } catch (JSONException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * Replaces videos only after every item parsed; on failure the earlier list stays.
     */
    public boolean parseVideos(JSONObject jsonObject) {
        boolean result = true;
        ArrayList children = new ArrayList();

        try {
            JSONArray ex = jsonObject.getJSONArray("videos");

            for (int item = 0; item < ex.length(); ++item) {
                JSONObject itemObj = (JSONObject) ex.get(item);
                VideoItem grandChild = new VideoItem();
                grandChild.setTitle(itemObj.getString("title"));
                grandChild.setIcon(itemObj.getString("icon"));
                grandChild.setSign(itemObj.getString("sign"));
                grandChild.setLength(itemObj.getString("length"));
                grandChild.setDate(itemObj.getString("date"));
                grandChild.setUrl(itemObj.getString("url"));
                grandChild.setType(itemObj.getInt("type"));
                children.add(grandChild);
            }

            this.setVideos(children);
        } catch (NumberFormatException e) {
            result = false;
            e.printStackTrace();
        } catch (JSONException e) {
            result = false;
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reads key mappings from a fixed path under external storage, decoded as GB2312. Returns
     * false when the file does not exist or reading fails, leaving the existing mappings as they
     * were, because the list is replaced only after the whole file has been read.
     */
    public boolean loadKeyMappingFile() {
        boolean result = false;
        ArrayList list = new ArrayList();
        File file = new File(Environment.getExternalStorageDirectory()
                + "/Android/data/com.android.motionelf/cfg/test_keymapping.x9.cfg");
        if (file.exists()) {
            BufferedReader reader = null;
            FileInputStream is = null;
            InputStreamReader isr = null;

            try {
                is = new FileInputStream(file);
                isr = new InputStreamReader(is, "GB2312");
                reader = new BufferedReader(isr);

                String ex;
                while ((ex = reader.readLine()) != null) {
                    // Reading stops at the first empty line, so any lines after it are ignored
                    // even if the file continues.
                    if (ex.equals("")) {
                        break;
                    }

                    ex = ex.replace("\r\n", "");
                    String[] item = ex.split(",");
                    // Lines with fewer than five comma-separated fields are skipped: "a,b,c,d,e"
                    // gives five fields and becomes a KeyMapping, while "a,b,c,d," gives four,
                    // since split drops trailing empty strings.
                    if (item != null && item.length >= 5) {
                        KeyMapping obj = new KeyMapping(item);
                        list.add(obj);
                    }
                }

                this.keyMappings.clear();
                this.keyMappings.addAll(list);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Each wrapper is closed separately and close errors are ignored, so one failing
                // close does not stop the others.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        ;
                    }
                }

                if (isr != null) {
                    try {
                        isr.close();
                    } catch (IOException e) {
                        ;
                    }
                }

                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        ;
                    }
                }

            }
        }

        return result;
    }
}
