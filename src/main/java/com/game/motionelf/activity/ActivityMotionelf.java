/*
 * Runs the hub's main screen. onCreate either hands off to ActivityStart when the system passes
 * saved state, or builds the layout, fills GameDataManager from cached or bundled JSON, binds the
 * download and update services, registers receivers and schedules any game launch named by the
 * intent. Screens are fragments held in the static fragments array; switchFragment shows one at a
 * time and records each id in fragmentHistory, which popFragment walks back. Network loads use the
 * LoadStatus state codes: syncUserAndDevice starts requests, and handleNetworkResult records each
 * outcome and forwards its payload to the MainHandlerManager controller. Floating-window and
 * gamepad services are driven by broadcasts, and finish tears down the shared state only when
 * skipCleanup is false.
 */
package com.game.motionelf.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.motionelf.ServerInstaller;
import com.common.util.AppHelper;
import com.common.util.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tormeren.config.ConfigLoader;
import com.tormeren.config.RuntimeState;
import com.tormeren.apex.Apex_Activity_Home;
import com.tormeren.common.DisplayUtil;
import com.tormeren.common.TVButton;
import com.tormeren.appmanage.AppUtils;
import com.game.motionelf.ApplicationApp;
import com.game.motionelf.R;
import com.game.motionelf.activity.manager.ActivityFunction;
import com.game.motionelf.activity.manager.ActivityHuaWeiAndroid8Tips;
import com.game.motionelf.activity.manager.ActivityMiAnotherModel;
import com.game.motionelf.activity.manager.ActivityMiSecuritySetting;
import com.game.motionelf.activity.manager.ActivityOPPOPFloatingSetting;
import com.game.motionelf.activity.manager.ActivityService;
import com.game.motionelf.activity.manager.ActivitySgameStartTutorial;
import com.game.motionelf.activity.manager.ActivityX5WebView;
import com.game.motionelf.callback.ActionCallback;
import com.game.motionelf.callback.MessageCallback;
import com.game.motionelf.cache.GameJsonResponses;
import com.game.motionelf.cache.GameDataManager;
import com.game.motionelf.downloader.DownloadTask;
import com.game.motionelf.downloader.ServiceDownloader;
import com.game.motionelf.floating.FloatingMessages;
import com.game.motionelf.floating.FloatingWindow;
import com.game.motionelf.fragment.BaseGameFragment;
import com.game.motionelf.fragment.FragmentGameClassification;
import com.game.motionelf.fragment.FragmentGameDetail;
import com.game.motionelf.fragment.FragmentGameList;
import com.game.motionelf.fragment.FragmentGameManager;
import com.game.motionelf.fragment.FragmentGameSearch;
import com.game.motionelf.fragment.FragmentGameTop;
import com.game.motionelf.fragment.FragmentMainPage;
import com.game.motionelf.local.DataCleaner;
import com.game.motionelf.local.LocalResourceManager;
import com.game.motionelf.local.StatReporter;
import com.game.motionelf.dialog.MessageCenter;
import com.game.motionelf.model.GameConfig;
import com.game.motionelf.model.GameListQuery;
import com.game.motionelf.model.NetResult;
import com.game.motionelf.model.PromotionInfo;
import com.game.motionelf.net.VolleyCore;
import com.game.motionelf.state.AppFlags;
import com.game.motionelf.storage.SettingsStore;
import com.game.motionelf.update.ServiceUpdate;
import com.game.motionelf.user.UserInfo;
import com.mobile.activity.mobile_activity_common_dialog;
import com.mobile.activity.mobile_activity_device_manager;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMotionelf extends ActivityFragmentBase implements MessageCallback {
	/**
	 * Set to this only on onCreate's normal path and cleared by finish, onDestroy and the
	 * restored-state path, so getInstance returns null outside that window.
	 */
	private static ActivityMotionelf instance = null;

	/**
	 * Static so that other classes can reach the fragments through the class. initFragments fills
	 * it, and onResume checks it for null before using it.
	 */
	public static BaseGameFragment[] fragments;

	private Intent downloaderIntent;
	private Intent updateIntent;
	/**
	 * -1 means no fragment is current. switchFragment ignores a request for the id already
	 * current, so hideAllFragments and resetCurrentFragment put -1 here to make the next switch
	 * take effect.
	 */
	int currentFragmentId = -1;
	private int formerFragmentId = -2;
	MainHandlerManager controller = null;
	private TimerManager fragmentLoader = null;
	public SettingsStore settingsStore = null;
	private View rootView = null;
	View rootFragmentView = null;
	public boolean resumed = false;
	private BluetoothAdapter bluetoothAdapter = null;
	/**
	 * Starts true and is cleared only on onCreate's normal path and in exitApp. While it stays
	 * true, finish skips unregistering receivers, stopping the controller thread and timers, and
	 * unbinding services.
	 */
	public boolean skipCleanup = true;
	public boolean bluetoothSupported = true;
	/**
	 * Starting at 2 rather than 0 means onTick's first check comes on the fourth call, and later
	 * checks come every sixth call.
	 */
	private int tickCount = 2;
	private Handler tickHandler = new MainHandler(this);
	public boolean floatingReady = true;
	public boolean downloadReady = true;
	public boolean pendingLaunch = false;
	private int gameId = -1;
	private String packageName = null;
	private String action = null;
	boolean firstResume = true;
	/**
	 * Number of close-floating broadcast rounds left. From 5, closeFloatingWindowsRetry sends
	 * rounds at 5, 4, 3, 2, 1 and 0, which is six rounds, before it restores 5.
	 */
	private int closeRetries = 5;
	private Handler closeHandler = new Handler();
	private Runnable closeRunnable = new CloseFloatingRetryRunnable(this);
	public boolean returnedFromActivity = false;
	public Handler mainHandler = new Handler();
	Handler delayHandler = new Handler();
	Runnable pendingRunnable = new SendEmptyMessageRunnable(this);
	private DisplayImageOptions imageOptions = null;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader = null;
	private View promotionLayout = null;
	private ImageView promotionImage = null;
	TVButton skipButton = null;
	private TVButton goButton = null;
	private String promotionImageUrl = null;
	private String promotionUrl = null;
	public Handler promotionDelayHandler = new Handler();
	int maxTicks = 6;
	public Runnable promotionDelayRunnable = new CountdownRunnable(this);
	/**
	 * 0 means the value has not yet been read from the GameList preferences. isGameListStale loads
	 * it on first use, and saveAllGames updates it.
	 */
	private long lastGameListLoadTime = 0;
	public Handler delayedHandler = new Handler();
	/**
	 * When popFragment runs with one of these ids current, it rebuilds the history as [0,
	 * current], so Back from these screens returns straight to the main page.
	 */
	Integer[] fragmentSkipIds = new Integer[] {5, 4, 3};
	/**
	 * Holds Integer fragment ids in the order they were shown. switchFragment appends to it and
	 * popFragment removes the last entry.
	 */
	ArrayList fragmentHistory = new ArrayList();
	Handler fragmentMessageHandler = new FragmentSwitchHandler(this);
	public Handler mainFragmentHandler = new ForwardHandler(this);
	public Handler backHandler = new RefreshHandler(this);
	/**
	 * Makes VolleyCore.onNetworkReady run only once for this activity: on the first
	 * syncUserAndDevice call that finds the network available.
	 */
	private boolean hasCheckedFloatingAuth = false;
	/**
	 * onSyncTick counts up to 3 and then refreshes the config games, so the refresh runs on every
	 * third call.
	 */
	public int syncCounter = 0;
	ServiceDownloader downloaderService = null;
	ServiceUpdate updateService = null;
	private ServiceConnection downloaderConnection = new DownloaderServiceConnection(this);
	private ServiceConnection updateConnection = new UpdateServiceConnection(this);
	private ActionCallback pendingAction = null;
	/**
	 * Package to launch when the activity started with request code 100 returns a result.
	 */
	public String pendingPackage = "";
	private String currentPackage = "";
	private String currentGameName = "";
	public Handler dialogHandler = new DialogHandler(this);
	public Handler secondaryHandler = new SecondaryHandler(this);
	private BroadcastReceiver packageReceiver = new PackageMediaReceiver(this);
	/**
	 * The flag pairs below drive onTick. Each prompt is shown at most once: when its need flag is
	 * still true and its ready or requested flag is true. The need flag is cleared first.
	 */
	boolean pendingNotify = false;
	private boolean needBleDialog = true;
	boolean bleDialogReady = false;
	private boolean needBluetoothEnable = true;
	boolean bluetoothRequested = false;
	private boolean needSystemDialog = true;
	boolean systemDialogReady = false;
	private BroadcastReceiver gamepadReceiver = new ActionReceiver(this);
	boolean needHuaWeiTips = false;
	private BroadcastReceiver bluetoothReceiver = new BluetoothReceiver(this);

	/**
	 * Sends an analytics event with the device maker, model and app version, with the action fixed
	 * to "tutorial". onFloatingResult calls it after the OPPO floating-setting screen returns.
	 */
	private void reportFloatingWindowCheck() {
		HashMap params = new HashMap();
		params.put("factory", Build.MANUFACTURER);
		params.put("model", Build.MODEL);
		params.put("version", AppUtils.getAppVersionName(this));
		params.put("action", "tutorial");
		MobclickAgent.onEvent(this, "FloatingWindowCheck", params);
	}

	/**
	 * Puts every data set back to state 0 (idle) so that the next syncUserAndDevice requests all
	 * of them again. onCreate calls it before anything reads these states.
	 */
	private void resetStatusFlags() {
		LoadStatus.userInfoState = 0;
		LoadStatus.allGamesState = 0;
		LoadStatus.recommendGamesState = 0;
		LoadStatus.recommendVideosState = 0;
		LoadStatus.categoryInfoState = 0;
		LoadStatus.categoryTvGamesState = 0;
		LoadStatus.gameListReloadState = 0;
		LoadStatus.extraState = 0;
	}

	// Every sixth tick, while resumed, handles at most one pending prompt.
	final void onTick() {
		++this.tickCount;
		// The counter is reset even while paused, so a prompt that becomes ready in the background
		// waits for the next sixth tick after resuming.
		if(this.tickCount >= 6) {
			this.tickCount = 0;
			if(this.isActivityResumed()) {
				// Checked in priority order (notify, BLE dialog, system dialog, Bluetooth enable),
				// and the else-if chain handles only one per pass. If two prompts are ready, the
				// second waits six more ticks.
				if(this.pendingNotify) {
					this.pendingNotify = false;
					ConfigLoader.x9Ready = true;
				} else if(this.needBleDialog && this.bleDialogReady) {
					this.needBleDialog = false;
					this.showBleConnectDialog();
				} else if(this.needSystemDialog && this.systemDialogReady) {
					this.needSystemDialog = false;
					this.showSystemDialog();
				} else if(this.needBluetoothEnable && this.bluetoothRequested) {
					this.needBluetoothEnable = false;
					this.requestBluetoothEnable();
				}
			}
		}

	}

	/**
	 * Asks VolleyCore to check its servers only while it has not finished loading, so repeat calls
	 * cost nothing once it has loaded.
	 */
	private void ensureAccountReady() {
		VolleyCore volleyCore = VolleyCore.getInstance();
		if(!volleyCore.loaded) {
			volleyCore.checkServers();
		}
	}

	/**
	 * An absent gameid reads as -1 and an absent pkgname as null; hasGameLaunchTarget treats both
	 * as having no launch target. The action is logged only when ConfigLoader.rootFlag is set.
	 */
	private void readIntentExtras() {
		Intent intent = this.getIntent();
		this.gameId = intent.getIntExtra("gameid", -1);
		this.packageName = intent.getStringExtra("pkgname");
		this.action = intent.getStringExtra("action");
		if(ConfigLoader.rootFlag) {
			String logAction = "null";
			if(this.action != null) {
				logAction = this.action;
			}

			Log.e("getExtra", logAction);
		}

	}

	// Asks both floating services to close, retrying every 200 ms until the retry count runs out.
	final void closeFloatingWindowsRetry() {
		// A count of -1 sends nothing and only restores 5. onResume also sets 5 before its first
		// call, so each resume starts a full set of rounds.
		if(this.closeRetries >= 0) {
			// Both floating event channels are told to close, because either service may own a
			// visible floating window.
			Intent serviceIntent = new Intent("tormeren_floating_service_event");
			serviceIntent.putExtra("action", "close_floating");
			this.sendBroadcast(serviceIntent);
			Intent serverIntent = new Intent("tormeren_floating_server_event");
			serverIntent.putExtra("action", "close_floating");
			this.sendBroadcast(serverIntent);
			--this.closeRetries;
			// The next round is posted through closeRunnable 200 ms later. onPause removes that
			// callback, so rounds stop while the activity is not in front.
			this.closeHandler.postDelayed(this.closeRunnable, 200L);
		} else {
			this.closeRetries = 5;
		}
	}

	private void checkXiaomiModel() {
		// Runs only when the brand string is exactly "Xiaomi" and AppHelper reports that Xiaomi
		// check enabled. It is sent through the static instance, which onCreate has set by the
		// time onResume calls this.
		if(Build.BRAND.equals("Xiaomi") && AppHelper.isXiaomiSyEnabled(this)) {
			Intent intent = new Intent("tormeren_floating_service_event");
			intent.putExtra("action", "check_mi_another_model");
			instance.sendBroadcast(intent);
		}
	}

	/**
	 * The order matters to later steps in setupActivity. loadServerUrls reads settingsStore,
	 * handleNetworkResult posts to the controller (whose thread starts here), and checkDeviceState
	 * calls fragmentLoader.startRequestTimer.
	 */
	private void initComponents() {
		this.settingsStore = new SettingsStore(this);
		this.controller = new MainHandlerManager(this);
		this.controller.startThread();
		this.fragmentLoader = new TimerManager(this);
		GameDataManager.getInstance();
		LocalResourceManager.getInstance();
		StatReporter.getInstance().init(this);
		// The flag is the inverse of canShowFloatingWindow: true when the app may not show
		// floating windows.
		FloatingMessages.noPermission = !AppHelper.canShowFloatingWindow(this);
	}

	/**
	 * A Handler created here uses the calling thread's looper, which is the main thread for both
	 * callers: setupActivity passes 1000 ms and onNewIntent passes 100 ms.
	 */
	final void scheduleLaunch(int launchGameId, String launchPackage, String launchAction, long delay) {
		(new Handler()).postDelayed(new LaunchGameRunnable(this, launchGameId, launchPackage, launchAction, delay), delay);
	}

	private void showPromotion(String imageUrl, String linkUrl) {
		// The link is kept so that openPromotionUrl can open it later. The image loads
		// asynchronously, and ImageLoadListener receives the outcome.
		this.promotionImageUrl = imageUrl;
		this.promotionUrl = linkUrl;
		this.imageLoader.displayImage(this.promotionImageUrl, this.promotionImage, this.imageOptions, new ImageLoadListener(this));
	}

	/**
	 * Called only from finish's full teardown, to empty both singleton caches before the process
	 * is killed.
	 */
	private void stopBackgroundTasks() {
		GameDataManager.getInstance().clearAll();
		LocalResourceManager.getInstance().clearAll();
	}

	/**
	 * onCreate runs this before setupActivity, so DisplayUtil holds the screen metrics before the
	 * layout is inflated.
	 */
	private void updateDisplayMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		DisplayUtil.setMetrics(metrics);
	}

	/**
	 * Trace: initFragments hides everything (current -1) and switches to 0, so the history is [0].
	 * Then selectFragment(0) finds 0 already current, skips the switch and only calls onShow.
	 */
	private void initUi() {
		this.initPromotionViews();
		this.scheduleDelayedCheck();
		this.initFragments();
		this.selectFragment(0);
	}

	private void initPromotionViews() {
		this.promotionLayout = this.findViewById(R.id.layout_promotion);
		this.promotionImage = (ImageView)this.findViewById(R.id.img_promotion);
		this.skipButton = (TVButton)this.findViewById(R.id.btn_promotion_skip);
		this.goButton = (TVButton)this.findViewById(R.id.btn_promotion_go);
		this.imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		// Images are cached on disk only, decoded as RGB_565 and stretched to fill the view
		// exactly.
		this.imageOptions = (new DisplayImageOptions.Builder()).cacheInMemory(false).cacheOnDisk(true).considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		// The app logo fills the promotion image until the remote image arrives.
		this.promotionImage.setImageBitmap(ImageLoader.loadBitmap(this, R.drawable.app_logo));
		this.goButton.setOnClickListener(new ControlClickListener(this));
		this.skipButton.setOnClickListener(new SkipClickListener(this));
		// A launch with action "active_driver" hides the promotion at once instead of covering the
		// screen.
		if(this.action != null && this.action.equals("active_driver")) {
			this.hidePromotion();
		}

	}

	final void hidePromotion() {
		this.promotionLayout.setVisibility(View.GONE);
	}

	final void openPromotionUrl() {
		// Does nothing when no link is set or the link is empty; otherwise it opens the link in
		// the web-view activity with orientation extra 1.
		if(this.promotionUrl != null && !this.promotionUrl.equals("")) {
			Intent intent = new Intent(this, ActivityX5WebView.class);
			intent.putExtra("path", this.promotionUrl);
			intent.putExtra("orientation", 1);
			this.startActivity(intent);
		}
	}

	/**
	 * Reads promotion JSON from config slot 6. Returning true means this method has shown or
	 * hidden the promotion itself; returning false makes refreshGameAndPromotion hide the layout.
	 * A null, empty or unparsable value counts as no promotion.
	 */
	private boolean showPromotionIfNeeded() {
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		String today = dateFormat.format(new Date(System.currentTimeMillis()));
		String promotionJson = this.settingsStore.getConfig(6);
		Object parsed = null;
		if(promotionJson != null) {
			if(promotionJson.equals("")) {
				parsed = null;
			} else {
				try {
					PromotionInfo info = new PromotionInfo(promotionJson);
					parsed = info;
				} catch (JSONException e) {
					e.printStackTrace();
					parsed = null;
				}
			}
		}

		if(parsed != null) {
			PromotionInfo promotion = (PromotionInfo)parsed;
			// Both sides are yyyyMMdd strings, so string order equals date order. When the end
			// date is later than today, a non-empty image is shown on every call and the show time
			// is saved back.
			if(promotion.getEndDate().compareTo(today) > 0) {
				if(!promotion.getImageUrl().equals("")) {
					this.showPromotion(promotion.getImageUrl(), promotion.getLinkUrl());
					promotion.setLastShowTime(System.currentTimeMillis());
					Message message = new Message();
					message.what = 6;
					message.obj = promotion.toJson();
					this.settingsStore.saveConfig(6, (String)message.obj);
					return true;
				}

				// An empty image with a future end date hides the layout here and still returns
				// false below, so the caller hides it again.
				this.hidePromotion();
			} else if(!promotion.getImageUrl().equals("")) {
				long now = System.currentTimeMillis();
				switch(promotion.getShowMode()) {
				case 0:
					// Shown at most once a day.
					if(now - promotion.getLastShowTime() >= 86400000L) {
						promotion.setLastShowTime(now);
						this.showPromotion(promotion.getImageUrl(), promotion.getLinkUrl());
						Message message = new Message();
						message.what = 6;
						message.obj = promotion.toJson();
						this.settingsStore.saveConfig(6, (String)message.obj);
						return true;
					}
					break;
				case 1:
					// Mode 1 does not save the show time, because the time does not affect it.
					this.showPromotion(promotion.getImageUrl(), promotion.getLinkUrl());
					return true;
				case 2:
					// Shown only once.
					if(promotion.getLastShowTime() == 0L) {
						promotion.setLastShowTime(now);
						this.showPromotion(promotion.getImageUrl(), promotion.getLinkUrl());
						Message message = new Message();
						message.what = 6;
						message.obj = promotion.toJson();
						this.settingsStore.saveConfig(6, (String)message.obj);
						return true;
					}
					break;
				default:
					return true;
				}

				this.hidePromotion();
				return true;
			}

			return false;
		} else {
			return false;
		}
	}

	/**
	 * UserInfo is loaded before checkDeviceState, and checkDeviceState needs the fragmentLoader
	 * that initComponents created.
	 */
	private void initAppState() {
		UserInfo userInfo = UserInfo.getInstance();
		userInfo.load(this);
		this.checkDeviceState();
	}

	private void loadCachedGameList() {
		// Uses the game list saved by saveAllGames, or the bundled JSON when nothing is saved. A
		// parse failure is only logged, so no TV games are parsed in that case.
		SharedPreferences preferences = this.getSharedPreferences("GameList", Context.MODE_PRIVATE);
		String allGames = preferences.getString("AllGame", "");
		if(AppHelper.isEmpty(allGames)) {
			allGames = GameJsonResponses.allGamesV2Json;
		}

		try {
			JSONObject json = new JSONObject(allGames);
			GameDataManager.getInstance().parseTvGames(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private boolean isGameListStale() {
		// A missing LastLoadTime reads as 1, so a fresh install is stale on its first check: now
		// minus 1 is far more than 24 h.
		if(this.lastGameListLoadTime == 0L) {
			SharedPreferences preferences = this.getSharedPreferences("GameList", Context.MODE_PRIVATE);
			this.lastGameListLoadTime = preferences.getLong("LastLoadTime", 1L);
		}

		if(System.currentTimeMillis() - this.lastGameListLoadTime >= 86400000L) {
			// When the list is stale, the reload state is also reset to 0, so the guard in
			// refreshGameListIfStale passes whenever the list is stale.
			LoadStatus.gameListReloadState = 0;
			return true;
		} else {
			return false;
		}
	}

	private void refreshGameListIfStale() {
		if(this.isGameListStale() && LoadStatus.gameListReloadState == 0) {
			// Marked as in flight before the async request. The response listeners take over from
			// here, and saveAllGames then records a new load time, which ends the staleness.
			LoadStatus.gameListReloadState = 1;
			UserInfo userInfo = UserInfo.getInstance();
			JsonResponseListener jsonResponseListener = new JsonResponseListener(this);
			ErrorResponseListener errorResponseListener = new ErrorResponseListener(this);
			VolleyCore.getInstance().getAllGameAsync(this, userInfo.getType(), jsonResponseListener, errorResponseListener);
		}

	}

	/**
	 * Fills GameDataManager in a fixed order from config slots 1, 2, 3, 8 and 9. A null or empty
	 * value in the first four slots is replaced by bundled JSON; slot 9 is skipped when empty
	 * because it has no bundled default.
	 */
	private void loadServerUrls() {
		this.loadCachedGameList();
		String searchCache = this.settingsStore.getConfig(1);
		String searchData = searchCache;
		if(searchCache == null) {
			searchData = "";
		}

		if(searchData.equals("")) {
			searchData = GameJsonResponses.allGamesJson;
		}

		GameDataManager.getInstance().handleResponse(searchData, true);
		String downloadCache = this.settingsStore.getConfig(2);
		String downloadData = downloadCache;
		if(downloadCache == null) {
			downloadData = "";
		}

		if(downloadData.equals("")) {
			downloadData = GameJsonResponses.recommendedGamesJson;
		}

		GameDataManager.getInstance().handleResponse(downloadData, true);
		String installCache = this.settingsStore.getConfig(3);
		String installData = installCache;
		if(installCache == null) {
			installData = "";
		}

		if(installData.equals("")) {
			installData = GameJsonResponses.categoryInfoJson;
		}

		GameDataManager.getInstance().handleResponse(installData, true);
		String v2Data = this.settingsStore.getConfig(8);
		if(v2Data == null) {
			v2Data = "";
		}

		if(v2Data.equals("")) {
			v2Data = GameJsonResponses.tvCategoryInfoJson;
		}

		GameDataManager.getInstance().handleResponse(v2Data, true);
		String extraCache = this.settingsStore.getConfig(9);
		String extraData = extraCache;
		if(extraCache == null) {
			extraData = "";
		}

		if(!extraData.equals("")) {
			GameDataManager.getInstance().handleResponse(extraData, true);
		}

	}

	/**
	 * The array has 8 slots. Slot 4 is never filled, and every loop skips null entries.
	 * The indices are the fragment ids used by switchFragment, onResume and onActivityResult.
	 */
	private void initFragments() {
		fragments = new BaseGameFragment[8];
		fragments[0] = (BaseGameFragment)this.getSupportFragmentManager().findFragmentById(R.id.fragment_main_page);
		fragments[1] = (BaseGameFragment)this.getSupportFragmentManager().findFragmentById(R.id.fragment_game_manager);
		fragments[2] = (BaseGameFragment)this.getSupportFragmentManager().findFragmentById(R.id.fragment_game_detail);
		fragments[3] = (BaseGameFragment)this.getSupportFragmentManager().findFragmentById(R.id.fragment_game_top);
		fragments[5] = (BaseGameFragment)this.getSupportFragmentManager().findFragmentById(R.id.fragment_game_classification);
		fragments[6] = (BaseGameFragment)this.getSupportFragmentManager().findFragmentById(R.id.fragment_game_search);
		// Collection lists (message 7 from promotion items) open in slot 7.
		fragments[7] = (BaseGameFragment)this.getSupportFragmentManager().findFragmentById(R.id.fragment_game_list);

		for(int i = 0; i < fragments.length; ++i) {
			if(fragments[i] != null) {
				fragments[i].setHandler(this.fragmentMessageHandler);
				fragments[i].init();
			}
		}

		// Hiding everything also sets the current id to -1, so the switch to fragment 0 below is
		// not skipped.
		this.hideAllFragments();
		this.showFragmentWithoutData(0);
	}

	private void hideAllFragments() {
		this.currentFragmentId = -1;
		// Goes through getInstance, which is this only after onCreate has set the static instance.
		// Committing with state loss lets the transaction go through even after the activity's
		// state has been saved.
		FragmentManager fragmentManager = getInstance().getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		for(int i = 0; i < fragments.length; ++i) {
			if(fragments[i] != null) {
				transaction.hide(fragments[i]);
			}
		}

		transaction.commitAllowingStateLoss();
	}

	final void openMiAnotherModel() {
		Intent intent = new Intent(this, ActivityMiAnotherModel.class);
		// Request 101. When the screen returns result 1, onActivityResult opens the system
		// settings.
		getInstance().startActivityForResult(intent, 101);
		this.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
	}

	private void openSystemSettings() {
		// The exception is swallowed, so a device without a settings screen simply does nothing.
		try {
			this.startActivity(new Intent("android.settings.SETTINGS"));
		} catch (Exception e) {
			;
		}

	}

	/**
	 * Both services are bound here, and unbindServices undoes this only on finish's full teardown.
	 */
	private void bindDownloadServices() {
		this.downloaderIntent = new Intent(this, ServiceDownloader.class);
		this.bindService(this.downloaderIntent, this.downloaderConnection, 1);
		if(ConfigLoader.rootFlag) {
			Log.e("startServiceDownloader", "yes");
		}

		this.updateIntent = new Intent(this, ServiceUpdate.class);
		this.bindService(this.updateIntent, this.updateConnection, 1);
		if(ConfigLoader.rootFlag) {
			Log.e("startServiceDownloader", "yes");
		}

	}

	/**
	 * Each unbind has its own try block, so a failure on the first, such as a connection that was
	 * never bound, still lets the second run.
	 */
	private void unbindServices() {
		try {
			this.unbindService(this.downloaderConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			this.unbindService(this.updateConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads currentPackage and currentGameName, so it must run after prepareGameLaunch has set
	 * them. launchGame ensures this.
	 */
	private void reportGameStartTutorial() {
		HashMap params = new HashMap();
		params.put("package", this.currentPackage);
		params.put("gameName", this.currentGameName);
		params.put("model", Build.MODEL);
		params.put("factory", Build.MANUFACTURER);
		params.put("driver", AppHelper.formatVersionCode(RuntimeState.driver));
		params.put("version", AppUtils.getAppVersionName(this));
		MobclickAgent.onEvent(this, "GameStartTutorial", params);
	}

	private void showHuaWeiTipsIfNeeded() {
		// Shows the tips only once per flag: the flag is cleared after the tips activity starts.
		if(AppFlags.showHuaWeiTips) {
			this.startActivity(new Intent(this, ActivityHuaWeiAndroid8Tips.class));
			AppFlags.showHuaWeiTips = false;
		}

	}

	final void showCommInitFailedDialog() {
		Intent intent = new Intent(this, mobile_activity_common_dialog.class);
		intent.putExtra("title", this.getResources().getString(R.string.str_comminitfailed_err_title));
		intent.putExtra("desc", this.getResources().getString(R.string.str_comminitfailed_err_desc));
		intent.putExtra("cancel", this.getResources().getString(R.string.str_button_yes));
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
	}

	final void openMiSecuritySetting() {
		// Request 103 with type 1. Result 1 leads to resetFloatingServer in onActivityResult.
		Intent intent = new Intent(this, ActivityMiSecuritySetting.class);
		intent.putExtra("type", 1);
		this.startActivityForResult(intent, 103);
		this.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
	}

	/**
	 * Tells the floating service to reset, deletes the stale server binary, then lets AppHelper
	 * record the reset. The broadcast goes out first, so the service is told before its binary is
	 * removed.
	 */
	private void resetFloatingServer() {
		Intent intent = new Intent("tormeren_floating_service_event");
		intent.putExtra("action", "reset_server");
		this.sendBroadcast(intent);
		ServerInstaller.deleteStaleServerBinary();
		AppHelper.onServerReset(this);
	}

	final void showActiveDriverDialog() {
		// The fixed number is put on the clipboard before the error dialog opens, so the user can
		// paste it from the dialog.
		AppUtils.copyToClipboard("4000000000", this);
		Intent intent = new Intent(this, mobile_activity_common_dialog.class);
		intent.putExtra("title", this.getResources().getString(R.string.str_active_driver_err_title));
		intent.putExtra("desc", this.getResources().getString(R.string.str_active_driver_err_common_desc));
		intent.putExtra("cancel", this.getResources().getString(R.string.str_button_yes));
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
	}

	private void setUmengScenario() {
		MobclickAgent.EScenarioType scenarioType = MobclickAgent.EScenarioType.E_UM_NORMAL;
		MobclickAgent.setScenarioType(this, scenarioType);
	}

	/**
	 * Analytics setup only sets the normal scenario type.
	 */
	private void initAnalytics() {
		this.setUmengScenario();
	}

	/**
	 * fragments[id] must be non-null. Slot 4 is never filled.
	 */
	private void selectFragment(int id) {
		this.showFragmentWithoutData(id);
		// onShow runs even when the switch above was skipped because the id was already current.
		fragments[id].onShow();
	}

	/**
	 * Null before onCreate's normal path completes and after finish or onDestroy, so callers
	 * outside this class must check for null.
	 */
	public static ActivityMotionelf getInstance() {
		return instance;
	}

	/**
	 * Precondition: the current fragment must be the main page. Id -1 throws
	 * ArrayIndexOutOfBoundsException, and another fragment type throws ClassCastException.
	 */
	public void notifyMainPageShown() {
		((FragmentMainPage)fragments[this.currentFragmentId]).selectMyPage();
	}

	public void notifyMainPageHidden() {
		((FragmentMainPage)fragments[this.currentFragmentId]).selectManagerPage();
	}

	public void popFragment() {
		// Needs at least two history entries; with one or none, nothing happens.
		if(this.fragmentHistory.size() - 2 >= 0) {
			FragmentManager fm = this.getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction().setCustomAnimations(17432576, 17432577);

			// Trace: history [0, 7, 2] with current 2 shows fragment 7, hides 2, leaves [0, 7] and
			// sets current to 7. With current 3, the history is first rebuilt as [0, 3], so Back
			// lands on 0.
			for(int i = 0; i < this.fragmentSkipIds.length; ++i) {
				if(this.currentFragmentId == this.fragmentSkipIds[i]) {
					this.fragmentHistory.clear();
					this.fragmentHistory.add(Integer.valueOf(0));
					this.fragmentHistory.add(Integer.valueOf(this.currentFragmentId));
				}
			}

			// The fragment being revealed gets pageState 1, while switchFragment gives a shown
			// fragment pageState 2.
			fragments[((Integer)this.fragmentHistory.get(this.fragmentHistory.size() - 2)).intValue()].pageState = 1;
			ft.show(fragments[((Integer)this.fragmentHistory.get(this.fragmentHistory.size() - 2)).intValue()]);
			ft.hide(fragments[((Integer)this.fragmentHistory.get(this.fragmentHistory.size() - 1)).intValue()]);
			ft.commitAllowingStateLoss();
			this.fragmentHistory.remove(this.fragmentHistory.size() - 1);
			this.currentFragmentId = ((Integer)this.fragmentHistory.get(this.fragmentHistory.size() - 1)).intValue();
			if(ConfigLoader.rootFlag) {
				Log.e("swithchFragment", "FragmentUILevelList :  " + this.fragmentHistory.toString());
			}
		}

	}

	/**
	 * Returns true once for state 4 and resets it to 0, so the next syncUserAndDevice requests the
	 * recommended games again.
	 */
	public boolean consumeReturnFlag() {
		boolean consumed = false;
		if(LoadStatus.recommendGamesState == 4) {
			LoadStatus.recommendGamesState = 0;
			consumed = true;
		}

		return consumed;
	}

	/**
	 * Runs the load state machine for each data set. 0 = idle, 1 = in flight, 2 = loaded, 3 =
	 * failed, 4 = no fresh data (empty, or only the cache or defaults). Every set not in flight
	 * is requested again, so an in-flight request is never duplicated.
	 */
	public void syncUserAndDevice() {
		int networkState = -1;
		// Requests start only when the previous check saw the network; the last line of this
		// method stores this call's result for the next call. checkDeviceState sets 1 at startup
		// when the network is up.
		if(ConfigLoader.lastRootIndex == 1) {
			VolleyCore volleyCore = VolleyCore.getInstance();
			UserInfo userInfo = UserInfo.getInstance();
			// A user type of 0 or less means the user info must be posted first. A successful
			// "post_userinfo" result makes handleNetworkResult set state 2 and call this method
			// again.
			if(userInfo.getType() > 0) {
				// The other four data sets wait until recommended games have finished with state 2
				// or 3. State 4 falls to the else branch and is requested again.
				if(LoadStatus.recommendGamesState == 2 || LoadStatus.recommendGamesState == 3) {
					if(LoadStatus.recommendVideosState == 0 || LoadStatus.recommendVideosState == 2 || LoadStatus.recommendVideosState == 3 || LoadStatus.recommendVideosState == 4) {
						LoadStatus.recommendVideosState = 1;
						volleyCore.getRecommendList(userInfo.getType());
					}

					if(LoadStatus.allGamesState == 0 || LoadStatus.allGamesState == 2 || LoadStatus.allGamesState == 3 || LoadStatus.allGamesState == 4) {
						LoadStatus.allGamesState = 1;
						volleyCore.getAllGame(userInfo.getType());
					}

					if(LoadStatus.categoryInfoState == 0 || LoadStatus.categoryInfoState == 2 || LoadStatus.categoryInfoState == 3 || LoadStatus.categoryInfoState == 4) {
						LoadStatus.categoryInfoState = 1;
						volleyCore.getCategoryInfo(userInfo.getType());
					}

					if(LoadStatus.categoryTvGamesState == 0 || LoadStatus.categoryTvGamesState == 2 || LoadStatus.categoryTvGamesState == 3 || LoadStatus.categoryTvGamesState == 4) {
						LoadStatus.categoryTvGamesState = 1;
						volleyCore.getCategoryList(userInfo.getType());
					}

					this.refreshGameListIfStale();
				} else if(LoadStatus.recommendGamesState != 1) {
					LoadStatus.recommendGamesState = 1;
					volleyCore.getRecommendGame(userInfo.getType());
				}
			} else if(LoadStatus.userInfoState == 0 || LoadStatus.userInfoState == 3) {
				LoadStatus.userInfoState = 1;
				volleyCore.getKeywordGame(userInfo.toJson());
			}
		}

		if(AppUtils.isNetworkAvailable(this)) {
			networkState = 1;
		}

		// The network-ready hook runs once, on the first call that finds the network up, whatever
		// the user state is.
		if(!this.hasCheckedFloatingAuth && networkState == 1) {
			this.hasCheckedFloatingAuth = true;
			VolleyCore.getInstance().onNetworkReady(this);
		}

		ConfigLoader.lastRootIndex = networkState;
	}

	/**
	 * Every call sends message 0 to tickHandler, and every third call also refreshes the config
	 * games: at syncCounter 1, 2, then 3, which resets to 0.
	 */
	public void onSyncTick() {
		++this.syncCounter;
		if(this.syncCounter >= 3) {
			this.syncCounter = 0;
			LocalResourceManager.getInstance().refreshCfgGames();
		}

		this.tickHandler.sendEmptyMessage(0);
	}

	public void refreshDownloads() {
		// Does nothing until LocalResourceManager has an activity. A full refresh takes precedence
		// over a partial one. Each flag is cleared before its work starts, so the next call does
		// not repeat it.
		if(LocalResourceManager.getInstance().activity != null) {
			if(AppFlags.needFullRefresh) {
				AppFlags.needFullRefresh = false;
				LocalResourceManager.getInstance().refreshLocalGames();
				LocalResourceManager.getInstance().loadStorages();
				LocalResourceManager.getInstance().refreshLocalApps();
			} else if(AppFlags.needPartialRefresh) {
				AppFlags.needPartialRefresh = false;
				LocalResourceManager.getInstance().loadStorages();
				LocalResourceManager.getInstance().refreshLocalApps();
			}

			// The change check runs on every call, whether or not a refresh flag was set.
			LocalResourceManager.getInstance().refreshIfChanged();
		}

	}

	/**
	 * Requires prepareGameLaunch to have set currentPackage. Game info is requested only when a
	 * local profile matches the launched package.
	 */
	public void launchGame() {
		this.reportGameStartTutorial();
		AppUtils.launchApp(this, this.currentPackage);
		GameConfig gameInfo = LocalResourceManager.getInstance().findProfileByPackage(this.currentPackage);
		if(gameInfo != null) {
			VolleyCore.getInstance().getGameInfo(gameInfo.getId());
		}

	}

	public void openSgameTutorial() {
		Intent intent = new Intent(this, ActivitySgameStartTutorial.class);
		// Request 1700. Tutorial results 1 and 2 each send the tutorial start event and then
		// launch the game, in onActivityResult.
		this.startActivityForResult(intent, 1700);
		this.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
	}

	/**
	 * The dialog requests built here and in the uninstall, delete-APK and cancel-download methods
	 * share the same bundle keys and differ in content and actionid: 15 here, 5, 4 and 6 in the
	 * others.
	 */
	public void showBleConnectDialog() {
		Resources resources = this.getResources();
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("title", resources.getString(R.string.str_msg_title));
		bundle.putString("content", resources.getString(R.string.str_ble_sys_connect));
		bundle.putString("postivebutton", resources.getString(R.string.str_button_automatic));
		bundle.putString("negativebutton", resources.getString(R.string.str_button_manually));
		bundle.putInt("actionid", 15);
		message.setData(bundle);
		MessageCenter.getInstance().dialogHandler.sendMessage(message);
	}

	public void showSystemDialog() {
		MessageCenter.getInstance().systemDialogHandler.sendEmptyMessage(15);
	}

	public void requestBluetoothEnable() {
		this.startActivity(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"));
	}

	/**
	 * Receivers are registered at once. LaunchTormerenAppRunnable is posted to run 1 s later.
	 */
	public void registerAllReceivers() {
		this.registerGamepadAndPackageReceivers();
		Handler handler = new Handler();
		handler.postDelayed(new LaunchTormerenAppRunnable(this), 1000L);
	}

	public void registerGamepadAndPackageReceivers() {
		// One try block covers all registrations. If registering the gamepad receiver throws, the
		// package receiver is not registered and no error is reported.
		try {
			this.registerBluetoothReceiver();
			this.registerReceiver(this.gamepadReceiver, new IntentFilter("tormeren_gamepad_service_event"));
			IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
			intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
			// A filter with data schemes matches only intents whose data uses one of them. Package
			// added and removed intents carry package: data and media intents carry file: data, so
			// one filter serves both.
			intentFilter.addDataScheme("package");
			intentFilter.addAction("android.intent.action.MEDIA_CHECKING");
			intentFilter.addAction("android.intent.action.MEDIA_MOUNTED");
			intentFilter.addAction("android.intent.action.MEDIA_REMOVED");
			intentFilter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
			intentFilter.addAction("android.intent.action.MEDIA_EJECT");
			intentFilter.addDataScheme("file");
			this.registerReceiver(this.packageReceiver, intentFilter);
		} catch (Exception e ) {
			;
		}

	}

	public void unregisterPackageReceivers() {
		// The three unregister calls share one try, so if the gamepad receiver was not registered,
		// the exception skips the other two as well.
		try {
			this.unregisterReceiver(this.gamepadReceiver);
			this.unregisterReceiver(this.packageReceiver);
			this.unregisterBluetoothReceiver();
		} catch (Exception e4) {
			;
		}

	}
	 
	public void moveToBackground() {
		try {
			// Starts the home launcher so the hub goes to the background without finishing. The
			// exception is ignored when no home activity exists.
			Intent intent = new Intent("android.intent.action.MAIN");
			intent.setFlags(268435456);
			intent.addCategory("android.intent.category.HOME");
			this.startActivity(intent);
			Log.i("GameHubApp", "run in background!");
		} catch (ActivityNotFoundException e) {
			;
		}

	}

	public void registerBluetoothReceiver() {
		// Listens for device found, ACL connect, disconnect-request and disconnect broadcasts.
		// Registration errors are only logged.
		try {
			IntentFilter filter = new IntentFilter("android.bluetooth.device.action.FOUND");
			filter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
			filter.addAction("android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED");
			filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
			this.registerReceiver(this.bluetoothReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void unregisterBluetoothReceiver() {
		try {
			this.unregisterReceiver(this.bluetoothReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs when the OPPO floating-setting screen (request 5) returns.
	 */
	public void onFloatingResult() {
		this.reportFloatingWindowCheck();
		AppHelper.markFloatingCheckInHall(this);
	}

	public void showFragmentWithoutData(int id) {
		this.switchFragment(id, (Object)null);
	}

	public void switchFragment(int id, Object data) {
		if(ConfigLoader.rootFlag) {
			Log.e("swithchFragment1", "mFormerFragmentId :  " + this.formerFragmentId + "   mCurrentFragmentId : " + this.currentFragmentId);
		}

		// Repeating the current id changes nothing, so data passed for the fragment already
		// visible is dropped.
		if(id != this.currentFragmentId) {
			int i;
			/*  selectFragment ---> showFragmentWithoutData ---> switchFragment */
			this.currentFragmentId = id;
			// Every applied switch appends, so returning to an id adds a second entry rather than
			// rewinding the history.
			this.fragmentHistory.add(Integer.valueOf(this.currentFragmentId));
			FragmentManager fragmentManager = this.getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction()
					.setCustomAnimations(17432576, 17432577);

			// Data reaches only the detail, list, classification, manager and main-page fragments.
			// The target fragment is shown with pageState 2, and every other non-null slot is
			// hidden.
			for(i = 0; i < fragments.length; ++i) {
				if(fragments[i] != null) {
					if(i == this.currentFragmentId) {
						if(fragments[i] instanceof FragmentGameDetail) {
							((FragmentGameDetail)fragments[i]).setData(data);
						} else if(fragments[i] instanceof FragmentGameList) {
							((FragmentGameList)fragments[i]).setData(data);
						} else if(fragments[i] instanceof FragmentGameClassification) {
							((FragmentGameClassification)fragments[i]).setData(data);
						} else if(fragments[i] instanceof FragmentGameManager) {
							((FragmentGameManager)fragments[i]).setData(data);
						} else if(fragments[i] instanceof FragmentMainPage) {
							((FragmentMainPage)fragments[i]).onDataReceived(data);
						}

						fragments[i].pageState = 2;
						transaction.show(fragments[i]);
					} else {
						transaction.hide(fragments[i]);
					}
				}
			}

			transaction.commitAllowingStateLoss();
		}

		if(ConfigLoader.rootFlag) {
			Log.e("swithchFragment2", "mFormerFragmentId :  " + this.formerFragmentId + "   mCurrentFragmentId : " + this.currentFragmentId);
		}

	}

	/**
	 * Requires initComponents to have created the controller.
	 */
	public void setMessageHandler(Handler handler) {
		this.controller.setHandler(handler);
	}

	public void dispatchMessage(Message message) {
		// The controller is null after finish's teardown, and messages sent then are dropped.
		if(this.controller != null) {
			this.controller.postToThread(message);
		}

	}

	/**
	 * A result with a null action is ignored. Results for the tracked data sets set state 3 on
	 * error. On success they set 2 if the result has data or 4 if not, then forward the result to
	 * the controller as message 10.
	 */
	public void handleNetworkResult(NetResult result) {
		if(result.getAction() != null) {
			Message message;
			if(result.getAction().equals("post_userinfo")) {
				if(result.getErrorCode() == 0) {
					LoadStatus.userInfoState = 2;
					this.syncUserAndDevice();
				} else {
					LoadStatus.userInfoState = 3;
				}
			} else if(result.getAction().equals("get_all_games")) {
				if(result.getErrorCode() != 0) {
					LoadStatus.allGamesState = 3;
				} else {
					if(result.hasData()) {
						LoadStatus.allGamesState = 2;
					} else {
						LoadStatus.allGamesState = 4;
					}

					message = new Message();
					message.what = 10;
					message.obj = result;
					this.controller.postToHandler(message);
				}
			} else if(result.getAction().equals("get_re_games")) {
				if(result.getErrorCode() != 0) {
					LoadStatus.recommendGamesState = 3;
				} else {
					if(result.hasData()) {
						LoadStatus.recommendGamesState = 2;
					} else {
						LoadStatus.recommendGamesState = 4;
					}

					message = new Message();
					message.what = 10;
					message.obj = result;
					this.controller.postToHandler(message);
				}
			} else if(result.getAction().equals("get_re_videos")) {
				if(result.getErrorCode() == 0) {
					if(result.hasData()) {
						LoadStatus.recommendVideosState = 2;
					} else {
						LoadStatus.recommendVideosState = 4;
					}

					message = new Message();
					message.what = 10;
					message.obj = result;
					this.controller.postToHandler(message);
				}
			} else if(result.getAction().equals("get_category_info")) {
				if(result.getErrorCode() != 0) {
					LoadStatus.categoryInfoState = 3;
				} else {
					if(result.hasData()) {
						LoadStatus.categoryInfoState = 2;
					} else {
						LoadStatus.categoryInfoState = 4;
					}

					message = new Message();
					message.what = 10;
					message.obj = result;
					this.controller.postToHandler(message);
				}
			} else if(result.getAction().equals("get_category_tvgames")) {
				if(result.getErrorCode() != 0) {
					LoadStatus.categoryTvGamesState = 3;
				} else {
					if(result.hasData()) {
						LoadStatus.categoryTvGamesState = 2;
					} else {
						LoadStatus.categoryTvGamesState = 4;
					}

					message = new Message();
					message.what = 10;
					message.obj = result;
					this.controller.postToHandler(message);
				}
			} else if(!result.getAction().equals("get_new_start_image")) {
				// Game-list results go straight to the classification fragment in slot 5. Any
				// other action is forwarded to the controller as message 10.
				if(!result.getAction().equals("get_game_list") && !result.getAction().equals("get_tvgames_list")) {
					message = new Message();
					message.what = 10;
					message.obj = result;
					this.controller.postToHandler(message);
				} else {
					((FragmentGameClassification)fragments[5]).onListResult(result);
				}
			}
		}

	}

	/**
	 * commit writes synchronously, so the new value is stored before the broadcast is sent.
	 * getFunctionSetting reads the same key with "" as default.
	 */
	public void saveFunctionSetting(String functionSetting) {
		SharedPreferences preferences = this.getSharedPreferences("Settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("FunctionSetting", functionSetting);
		editor.commit();
		this.sendFunctionSettingEvent();
	}

	public void loadFragmentData(String requestAction, Object data) {
		VolleyCore volleyCore = VolleyCore.getInstance();
		UserInfo userInfo = UserInfo.getInstance();
		// Does nothing while the user type is 0 or less. The type of data must match the action:
		// GameListQuery for list and collection-info actions, Integer for detail, String for
		// search. A mismatch throws ClassCastException, and unknown actions are ignored.
		if(userInfo.getType() > 0) {
			GameListQuery query;
			if(requestAction.equals("get_game_list")) {
				query = (GameListQuery)data;
				volleyCore.getGameList(userInfo.getType(), query.categoryId, query.sortType, query.filter, query.page, query.pageSize);
			} else if(requestAction.equals("get_tvgames_list")) {
				query = (GameListQuery)data;
				volleyCore.getGameListSorted(userInfo.getType(), query.categoryId, query.sortType, query.filter, query.page, query.pageSize);
			} else if(requestAction.equals("get_game_detail")) {
				int detailId = ((Integer)data).intValue();
				volleyCore.getGameDetail(userInfo.getType(), detailId);
			} else if(requestAction.equals("get_collection_list")) {
				volleyCore.getCollectionList(userInfo.getType());
			} else if(requestAction.equals("get_top_list")) {
				volleyCore.getTopList(userInfo.getType());
			} else if(requestAction.equals("get_search_game")) {
				volleyCore.getSearchGame(userInfo.getType(), (String)data);
			} else if(requestAction.equals("get_hot_search")) {
				volleyCore.getHotSearch(userInfo.getType());
			} else if(requestAction.equals("get_collection_info")) {
				query = (GameListQuery)data;
				volleyCore.getCategoryInfo(userInfo.getType(), query.categoryId, query.page, query.pageSize);
			}
		}

	}

	public void onInstallClick(String installPackage, String apkPath, String gameName) {
		// The install is reported to StatReporter before the package is unzipped and installed.
		StatReporter.getInstance().report("安装", gameName);
		LocalResourceManager.getInstance().unzipAndInstall(apkPath, installPackage);
	}

	public void saveAllGames(JSONObject allGames) {
		// The in-memory time is updated as well as the saved one, so isGameListStale sees the new
		// load without reading preferences again.
		this.lastGameListLoadTime = System.currentTimeMillis();
		SharedPreferences preferences = this.getSharedPreferences("GameList", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("AllGame", allGames.toString());
		editor.putLong("LastLoadTime", this.lastGameListLoadTime);
		editor.commit();
		if(ConfigLoader.rootFlag) {
			Log.e("saveAllGameV2Data", "yes");
		}

	}

	/**
	 * When stopService is false, the activity finishes but the floating service and window stay
	 * up.
	 */
	public void stopFloatingAndFinish(boolean stopService) {
		if(stopService) {
			Intent intent = new Intent("tormeren_floating_service_event");
			intent.putExtra("action", "stop_service");
			this.sendBroadcast(intent);
			if(FloatingWindow.instance != null) {
				FloatingWindow.instance.shutdown();
			}
		}

		this.finish();
	}

	public void showOppoFloatingSetting() {
		// The stored step is raised before the screen opens, so it appears only while the step is
		// below 1, which means once on an OPPO device. Request 5 sets returnedFromActivity so the
		// next onResume skips this check.
		if(Build.MANUFACTURER.toLowerCase().equals("oppo") && AppHelper.getOppoFloatingStep(this) < 1) {
			AppHelper.setOppoFloatingStep(this, AppHelper.getOppoFloatingStep(this) + 1);
			Intent intent = new Intent(this, ActivityOPPOPFloatingSetting.class);
			getInstance().startActivityForResult(intent, 5);
			this.overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
		}
	}

	public void sendSgameTutorialStart(int tutorialResult) {
		// Records tutorial step 1 before telling the floating server which tutorial choice (1 or
		// 2) was made.
		AppHelper.setSmobaStartTutorialStep(this, 1);
		Intent intent = new Intent("tormeren_floating_server_event");
		intent.putExtra("action", "tutorial_sgame_start");
		intent.putExtra("extra", tutorialResult);
		this.sendBroadcast(intent);
	}

	@Override
	public void handleMessage(Message msg) {
		Message forward;
		// Codes 200 to 700 are download errors for the package key in obj. Each is reported as
		// "key/code" with the task name, or "" when no task matches. For example, 300 for key pkg
		// is reported as "pkg/300".
		if(msg.what == 1) {
			LocalResourceManager.getInstance().restartDownload((String)msg.obj);
		} else if(msg.what == 100) {
			forward = new Message();
			forward.obj = this.getResources().getString(R.string.str_download_hint4);
			MessageCenter.getInstance().toastHandler.sendMessage(forward);
		} else if(msg.what == 200) {
			String downloadKey = (String)msg.obj;
			DownloadTask task = LocalResourceManager.getInstance().findDownloadByPackage(downloadKey);
			String taskName = "";
			if(task != null) {
				taskName = task._Name;
			}

			StatReporter.getInstance().reportDownloadError(downloadKey + "/200", taskName);
			Message toast = new Message();
			toast.obj = this.getResources().getString(R.string.str_io_exception);
			MessageCenter.getInstance().toastHandler.sendMessage(toast);
			if(ConfigLoader.rootFlag) {
				Log.e("mHandlerMsg", "200");
			}

			// Code 200 also requests a full local refresh on the next refreshDownloads.
			AppFlags.needFullRefresh = true;
		} else if(msg.what == 300) {
			String downloadKey = (String)msg.obj;
			DownloadTask task = LocalResourceManager.getInstance().findDownloadByPackage(downloadKey);
			String taskName = "";
			if(task != null) {
				taskName = task._Name;
			}

			StatReporter.getInstance().reportDownloadError(downloadKey + "/300", taskName);
			forward = new Message();
			forward.obj = this.getResources().getString(R.string.str_download_hint5);
			MessageCenter.getInstance().toastHandler.sendMessage(forward);
		} else if(msg.what == 400) {
			String downloadKey = (String)msg.obj;
			DownloadTask task = LocalResourceManager.getInstance().findDownloadByPackage(downloadKey);
			String taskName = "";
			if(task != null) {
				taskName = task._Name;
			}

			StatReporter.getInstance().reportDownloadError(downloadKey + "/400", taskName);
			// Codes 400, 500 and 700 also cancel the failed download. Codes 300 and 600 only
			// report and show a message.
			LocalResourceManager.getInstance().cancelDownload((String)msg.obj);
		} else if(msg.what == 500) {
			String downloadKey = (String)msg.obj;
			DownloadTask task = LocalResourceManager.getInstance().findDownloadByPackage(downloadKey);
			String taskName = "";
			if(task != null) {
				taskName = task._Name;
			}

			StatReporter.getInstance().reportDownloadError(downloadKey + "/500", taskName);
			LocalResourceManager.getInstance().cancelDownload((String)msg.obj);
			Message toast = new Message();
			toast.obj = this.getResources().getString(R.string.str_io_exception);
			MessageCenter.getInstance().toastHandler.sendMessage(toast);
			if(ConfigLoader.rootFlag) {
				Log.e("mHandlerMsg", "500");
			}
		} else if(msg.what == 600) {
			String downloadKey = (String)msg.obj;
			DownloadTask task = LocalResourceManager.getInstance().findDownloadByPackage(downloadKey);
			String taskName = "";
			if(task != null) {
				taskName = task._Name;
			}

			StatReporter.getInstance().reportDownloadError(downloadKey + "/600", taskName);
			forward = new Message();
			forward.obj = this.getResources().getString(R.string.str_write_permission_denied);
			MessageCenter.getInstance().toastHandler.sendMessage(forward);
			if(ConfigLoader.rootFlag) {
				Log.e("mHandlerMsg", "600");
			}
		} else if(msg.what == 700) {
			String downloadKey = (String)msg.obj;
			DownloadTask task = LocalResourceManager.getInstance().findDownloadByPackage(downloadKey);
			String taskName = "";
			if(task != null) {
				taskName = task._Name;
			}

			StatReporter.getInstance().reportDownloadError(downloadKey + "/700", taskName);
			LocalResourceManager.getInstance().cancelDownload((String)msg.obj);
			forward = new Message();
			forward.obj = this.getResources().getString(R.string.str_download_url_disable);
			MessageCenter.getInstance().toastHandler.sendMessage(forward);
			if(ConfigLoader.rootFlag) {
				Log.e("mHandlerMsg", "700");
			}
		} else if(msg.what == 40000) {
			// Codes 40000 and 50000 are passed on to dialogHandler as 5 and 6 with the same obj.
			forward = new Message();
			forward.what = 5;
			forward.obj = msg.obj;
			this.dialogHandler.sendMessage(forward);
		} else if(msg.what == 50000) {
			forward = new Message();
			forward.what = 6;
			forward.obj = msg.obj;
			this.dialogHandler.sendMessage(forward);
		}

	}

	public void showUninstallDialog(String bundleData) {
		Resources resources = this.getResources();
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("title", resources.getString(R.string.str_msg_title));
		bundle.putString("content", resources.getString(R.string.str_uninstall));
		bundle.putString("postivebutton", resources.getString(R.string.str_button_yes));
		bundle.putString("negativebutton", resources.getString(R.string.str_button_no));
		// Action id 5 with the package in bundledata. The dialog handler uses both when the user
		// confirms.
		bundle.putInt("actionid", 5);
		bundle.putString("bundledata", bundleData);
		message.setData(bundle);
		MessageCenter.getInstance().dialogHandler.sendMessage(message);
	}

	public void clearDataAndRestart(boolean fullClear) {
		// Both runnables are posted with the same 1 s delay. A Handler runs messages due at the
		// same time in posting order, so the start screen is launched before the process is
		// killed.
		DataCleaner.clear(this, fullClear);
		Toast.makeText(this, "数据清除完成，即将重启", 1).show();
		this.mainHandler.postDelayed(new LaunchStartRunnable(this), 1000L);
		this.mainHandler.postDelayed(new KillProcessRunnable(this), 1000L);
	}

	/**
	 * True only when err is 0 and action is "get_all_games". A missing or mistyped key throws
	 * JSONException, which is logged, and the method returns false.
	 */
	public boolean isAllGamesAction(JSONObject json) {
		boolean isAllGames = false;

		try {
			if(json.getInt("err") == 0) {
				String resultAction = json.getString("action");
				if(resultAction != null && resultAction.equals("get_all_games")) {
					isAllGames = true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return isAllGames;
	}

	public void initBluetooth() {
		// API 17 and below use the default adapter, and later levels go through BluetoothManager.
		// Either a missing manager or a null adapter marks Bluetooth as unsupported.
		if(Build.VERSION.SDK_INT <= 17) {
			this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		} else if(Build.VERSION.SDK_INT >= 18) {
			BluetoothManager bluetoothManager = (BluetoothManager)this.getSystemService(Context.BLUETOOTH_SERVICE);
			if(bluetoothManager == null) {
				Log.e("initBluetooth", "Ble not support!");
				this.bluetoothSupported = false;
				return;
			}

			this.bluetoothAdapter = bluetoothManager.getAdapter();
		}

		if(this.bluetoothAdapter == null) {
			Log.e("initBluetooth", "Ble not support!");
			this.bluetoothSupported = false;
		}

	}

	public void handleMenuAction(int menuId) {
		String waitingText = this.getResources().getString(R.string.dialog_function_waiting);
		Bundle bundle;
		Message message;
		Intent webIntent;
		switch(menuId){
		// Menu id 0 asks mainFragmentHandler, as message 1, to show fragment 1 with its menu open.
		case 0:
			bundle = new Bundle();
			bundle.putInt("fragment", 1);
			bundle.putBoolean("showmenu", true);
			message = new Message();
			message.what = 1;
			message.obj = bundle;
			getInstance().mainFragmentHandler.sendMessage(message);
			return;
		case 1:
			this.openDeviceManager();
			return;
		case 2:
			this.startActivity(new Intent(this, ActivityFunction.class));
			return;
		// Ids 3, 4, 7 and 11 open fixed pages in the web-view activity with orientation 1. Id 10
		// and any id not listed do nothing.
		case 3:
			webIntent = new Intent(this, ActivityX5WebView.class);
			webIntent.putExtra("path", "http://next.vendor.example/i.php?ac=my");
			webIntent.putExtra("orientation", 1);
			this.startActivity(webIntent);
			return;
		case 4:
			webIntent = new Intent(this, ActivityX5WebView.class);
			webIntent.putExtra("path", "http://www.vendor.example/chanpin/");
			webIntent.putExtra("orientation", 1);
			this.startActivity(webIntent);
			return;
		case 5:
			AppHelper.openForumThread(this);
			return;
		case 6:
			AppHelper.openPortal(this);
			return;
		case 7:
			webIntent = new Intent(this, ActivityX5WebView.class);
			webIntent.putExtra("path", "http://www.vendor.example/a/u.php?u=Cbc785JR89g");
			webIntent.putExtra("orientation", 1);
			this.startActivity(webIntent);
			return;
		case 8:
			this.startActivity(new Intent(this, ActivityService.class));
			return;
		case 9:
			MessageCenter.getInstance().showWaiting(waitingText);
			return;
		case 11:
			Intent strategyIntent = new Intent(this, ActivityX5WebView.class);
			strategyIntent.putExtra("path", "http://next.vendor.example/class.php?id=strategy&game=smoba");
			strategyIntent.putExtra("orientation", 1);
			this.startActivity(strategyIntent);
			return;
		case 12:
			// Opening that home screen also clears its notice count.
			this.startActivity(new Intent(this, Apex_Activity_Home.class));
			LocalResourceManager.getInstance().setApexNotice(0);
			return;
		}
	}
			 
	public void showDeleteApkDialog(String bundleData) {
		Resources resources = this.getResources();
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("title", resources.getString(R.string.str_msg_title));
		bundle.putString("content", resources.getString(R.string.str_delete_apk));
		bundle.putString("postivebutton", resources.getString(R.string.str_button_yes));
		bundle.putString("negativebutton", resources.getString(R.string.str_button_no));
		// Action id 4 with the package in bundledata.
		bundle.putInt("actionid", 4);
		bundle.putString("bundledata", bundleData);
		message.setData(bundle);
		MessageCenter.getInstance().dialogHandler.sendMessage(message);
	}

	public void openDeviceManager() {
		Intent intent = new Intent(getInstance(), mobile_activity_device_manager.class);
		this.startActivity(intent);
	}

	public void selectGame(String gamePackage) {
		this.prepareGameLaunch(gamePackage);
	}

	public void onReady() {
	}

	/**
	 * Sets the package and its profile name first, because launchGame and its analytics event read
	 * them. The tutorial opens only for packages with that prefix, when the stored tutorial flag
	 * is 0 and RuntimeState.x9Ty and RuntimeState.x9 are both 1.
	 */
	public void prepareGameLaunch(String gamePackage) {
		this.currentPackage = gamePackage;
		this.currentGameName = LocalResourceManager.getInstance().lookupProfileName(gamePackage);
		if(RuntimeState.x9Ty == 1 && gamePackage.startsWith("com.tencent.tmgp.sgame") && AppHelper.getSmobaStartTutorial(this) == 0 && RuntimeState.x9 == 1) {
			this.openSgameTutorial();
		} else {
			this.launchGame();
		}

	}

	public void setupActivity() {
		// A full local refresh is requested before any component starts.
		AppFlags.needFullRefresh = true;
		this.setContentView(R.layout.activity_motionelf);
		this.rootView = this.findViewById(R.id.rootView);
		this.rootFragmentView = this.findViewById(R.id.rootFragmentView);
		MessageCenter messageCenter = MessageCenter.getInstance();
		// MessageCenter is set up with the root view before the rest, because later steps send
		// dialogs and toasts through it.
		messageCenter.init(this, this.rootView);
		this.initComponents();
		this.loadServerUrls();
		this.initAppState();
		this.initUi();
		this.bindDownloadServices();
		this.ensureAccountReady();
		// When the intent names a game, the fragment area stays invisible while the launch is
		// pending. ShowViewRunnable runs 1 s later, at the same delay as the launch below.
		if(this.hasGameLaunchTarget()) {
			this.rootFragmentView.setVisibility(View.INVISIBLE);
			(new Handler()).postDelayed(new ShowViewRunnable(this), 1000L);
		} else {
			this.rootFragmentView.setVisibility(View.VISIBLE);
		}

		this.refreshGameAndPromotion();
		this.initServices();
		this.initAnalytics();
		this.scheduleLaunch(this.gameId, this.packageName, this.action, 1000L);
	}

	/**
	 * The cancel button of a download row: asks before cancelling that game's download.
	 */
	public void handleDownloadItem(int downloadGameId) {
		// Acts on the first download with a matching game id; if none matches, nothing happens.
		ArrayList downloads = LocalResourceManager.getInstance().getDownloads();
		for(int i = 0; i < downloads.size(); ++i) {
			DownloadTask task = (DownloadTask)downloads.get(i);
			if(task.gameId == downloadGameId) {
				this.showCancelDownloadDialog(task._PackageName);
				return;
			}
		}
	}

	public void showCancelDownloadDialog(String bundleData) {
		Resources resources = this.getResources();
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("title", resources.getString(R.string.str_msg_title));
		bundle.putString("content", resources.getString(R.string.str_cancel_download));
		bundle.putString("postivebutton", resources.getString(R.string.str_button_yes));
		bundle.putString("negativebutton", resources.getString(R.string.str_button_no));
		// Action id 6 with the package to cancel in bundledata.
		bundle.putInt("actionid", 6);
		bundle.putString("bundledata", bundleData);
		message.setData(bundle);
		MessageCenter.getInstance().dialogHandler.sendMessage(message);
	}

	@Override
	public void finish() {
		// super.finish runs first, and the flags and cleanup follow it.
		super.finish();
		if(ConfigLoader.rootFlag) {
			Log.e("MotionElf", "finish");
		}

		ConfigLoader.exiting = true;
		// settingsStore is null when onCreate took the restored-state path, because setupActivity
		// never ran.
		if(this.settingsStore != null) {
			this.settingsStore.close();
		}

		if(!this.skipCleanup) {
			this.unregisterPackageReceivers();
			if(this.controller != null) {
				this.controller.stopThread();
				this.controller = null;
			}

			if(this.fragmentLoader != null) {
				this.fragmentLoader.stopAllTimers();
				this.fragmentLoader = null;
			}

			this.unbindServices();
			this.stopBackgroundTasks();
			// The runtime state is reset to its not-ready values, so a fresh start of the hub
			// initializes again.
			RuntimeState.initialized = false;
			RuntimeState.driver = -1;
			RuntimeState.x9Ty = -1;
		}

		instance = null;
		// The kill is posted on every path, including the restored-state path where cleanup was
		// skipped.
		this.mainHandler.postDelayed(new KillProcessRunnable(this), 1000L);
	}

	public boolean hasGameLaunchTarget() {
		// && binds tighter than ||: a game id other than -1, or a package name that is neither
		// null nor empty, counts as a target.
		return this.gameId != -1 || this.packageName != null && !this.packageName.equals("");
	}

	public boolean isActivityResumed() {
		return this.resumed;
	}

	public void sendFloatingAuthCheck() {
		Intent intent = new Intent("tormeren_floating_server_event");
		intent.putExtra("action", "check_floating_authority");
		// The broadcast carries this app's package name so the server knows which app to check.
		intent.putExtra("pkg", this.getPackageName());
		this.sendBroadcast(intent);
	}

	public void exitWithToast() {
		Toast.makeText(this, "即将退出大厅", 1).show();
		// The toast shows first; DelayedRefreshRunnable runs 1 s later.
		this.mainHandler.postDelayed(new DelayedRefreshRunnable(this), 1000L);
	}

	public void exitApp() {
		// skipCleanup is cleared before finish so the full teardown runs. The start screen is
		// posted before finish posts the kill with the same delay, so the start screen goes first.
		this.mainHandler.postDelayed(new LaunchStartRunnable(this), 1000L);
		this.skipCleanup = false;
		this.stopFloatingAndFinish(true);
	}

	public void scheduleDelayedCheck() {
		this.delayHandler.postDelayed(this.pendingRunnable, 500L);
	}

	/**
	 * Receivers are registered before Bluetooth is checked. The method returns false on every
	 * call.
	 */
	public boolean initServices() {
		this.registerAllReceivers();
		this.initBluetooth();
		return false;
	}

	public void refreshGameAndPromotion() {
		// The start image is requested from the server, while the promotion uses the copy stored
		// in config slot 6.
		VolleyCore.getInstance().getStartImage(UserInfo.getInstance().getType());
		if(!this.showPromotionIfNeeded()) {
			this.promotionLayout.setVisibility(View.GONE);
		}

	}

	public void schedulePromotionHide() {
		// promotionDelayRunnable runs 1 s after this call.
		this.promotionDelayHandler.postDelayed(this.promotionDelayRunnable, 1000L);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with a code other than -1 are ignored. Requests that read the "result" extra
		// need a non-null data intent.
		if(resultCode == -1) {
			if(requestCode == 1700) {
				int tutorialResult = data.getIntExtra("result", 0);
				if(tutorialResult != 0) {
					if(tutorialResult == 1) {
						this.sendSgameTutorialStart(1);
						this.launchGame();
					} else if(tutorialResult == 2) {
						this.sendSgameTutorialStart(2);
						this.launchGame();
					}
				}
			} else if(requestCode == 4) {
				// Exit prompt: 1 finishes; 10 turns off the exit tip and finishes; 20 only turns
				// off the tip.
				int exitResult = data.getIntExtra("result", 0);
				if(exitResult != 0) {
					if(exitResult == 1) {
						this.stopFloatingAndFinish(true);
					} else if(exitResult == 10) {
						AppUtils.setAppExitTip(this, false);
						this.stopFloatingAndFinish(true);
					} else if(exitResult == 20) {
						AppUtils.setAppExitTip(this, false);
					}
				}
			} else if(requestCode == 5) {
				this.returnedFromActivity = true;
				this.onFloatingResult();
			} else if(requestCode == 100) {
				this.prepareGameLaunch(this.pendingPackage);
			} else if(requestCode == 101) {
				if(data.getIntExtra("result", 0) == 1) {
					this.openSystemSettings();
				}
			} else if(requestCode == 102) {
				if(data.getIntExtra("result", 0) == 1) {
					FragmentMainPage mainPage = (FragmentMainPage)fragments[0];
					if(mainPage != null) {
						mainPage.refreshGameList();
					}
				}
			} else if(requestCode == 103) {
				if(data.getIntExtra("result", 0) == 1) {
					this.resetFloatingServer();
				}
			} else if(requestCode == 201) {
				((FragmentGameDetail)fragments[2]).onActivityResult(requestCode, resultCode, data);
			} else {
				// Any other request code opens the portal only when "result" is 0; a missing extra
				// reads as 1.
				if(data.getIntExtra("result", 1) == 0) {
					AppHelper.openPortal(this);
				}
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.getWindow().addFlags(128);
		// The saved bundle is not passed to super, so the framework restores nothing from it. A
		// non-null bundle instead sends the user back through ActivityStart, and this activity
		// finishes with cleanup skipped.
		super.onCreate((Bundle)null);
		ConfigLoader.lastRootIndex = -1;
		this.resetStatusFlags();
		if(savedInstanceState != null) {
			instance = null;
			Intent intent = new Intent(this, ActivityStart.class);
			this.startActivity(intent);
			this.skipCleanup = true;
			Log.e("MotionElf", "gamehub onCreate savedInstanceState != null finish");
			this.finish();
		} else {
			// Order: the application services, the static instance, the intent extras and then the
			// display metrics are all in place before setupActivity uses them.
			ApplicationApp.getInstance().initServices();
			this.skipCleanup = false;
			instance = this;
			this.readIntentExtras();
			this.updateDisplayMetrics();
			this.setupActivity();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
		if(ConfigLoader.rootFlag) {
			Log.e("MotionElf", "onDestroy");
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to handleBack and is consumed, and key code 82 is consumed with no action.
		// Other keys get the default handling.
		boolean handled = true;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			this.handleBack();
		} else if(keyCode != 82) {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new launch request replaces the stored target, and the launch runs after 100 ms
		// instead of setupActivity's 1 s.
		this.gameId = intent.getIntExtra("gameid", -1);
		this.packageName = intent.getStringExtra("pkgname");
		this.action = intent.getStringExtra("action");
		intent.putExtra("gameid", this.gameId);
		intent.putExtra("pkgname", this.packageName);
		intent.putExtra("action", this.action);
		if(ConfigLoader.rootFlag) {
			String logAction = "null";
			if(this.action != null) {
				logAction = this.action;
			}

			Log.e("onNewIntent", logAction);
		}

		this.scheduleLaunch(this.gameId, this.packageName, this.action, 100L);
		if(ConfigLoader.rootFlag) {
			Log.i("ActivityMotionelf", "onNewIntent");
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MessageCenter.getInstance().onPause();
		this.resumed = false;
		// Stops any pending close-floating round.
		this.closeHandler.removeCallbacks(this.closeRunnable);
		if(ConfigLoader.rootFlag) {
			Log.e("MotionElf", "onPause");
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		this.sendFloatingAuthCheck();
		MobclickAgent.onResume(this);
		this.sendUsbHostEvent();
		AppFlags.needFullRefresh = true;
		this.resumed = true;
		// The OPPO check is skipped once after returning from that screen, so it does not reopen
		// at once.
		if(!this.returnedFromActivity) {
			this.showOppoFloatingSetting();
		} else {
			this.returnedFromActivity = false;
		}

		if(fragments != null && fragments.length > 0) {
			// The first resume follows setupActivity, which has just shown fragment 0. It returns
			// before the fragment refresh, the close-floating rounds and the Xiaomi check.
			if(this.firstResume) {
				this.firstResume = false;
				return;
			}

			if(this.needHuaWeiTips) {
				this.showHuaWeiTipsIfNeeded();
				this.needHuaWeiTips = false;
			}

			// Only the current fragment refreshes. Ids 4 and 7 get no refresh here.
			if(this.currentFragmentId == 0) {
				((FragmentMainPage)fragments[this.currentFragmentId]).scheduleUpdate();
				((FragmentMainPage)fragments[this.currentFragmentId]).refreshCurrentPage();
			} else if(this.currentFragmentId == 1) {
				((FragmentGameManager)fragments[this.currentFragmentId]).refreshList();
			} else if(this.currentFragmentId == 2) {
				((FragmentGameDetail)fragments[this.currentFragmentId]).refreshDetail();
			} else if(this.currentFragmentId == 3) {
				((FragmentGameTop)fragments[this.currentFragmentId]).scheduleRefresh();
			} else if(this.currentFragmentId != 4) {
				if(this.currentFragmentId == 5) {
					((FragmentGameClassification)fragments[this.currentFragmentId]).refreshList();
				} else if(this.currentFragmentId == 6) {
					((FragmentGameSearch)fragments[this.currentFragmentId]).refreshList();
				}
			}
		}

		this.closeRetries = 5;
		this.closeFloatingWindowsRetry();
		this.checkXiaomiModel();
	}

	@Override
	public void onStop() {
		super.onStop();
		if(ConfigLoader.rootFlag) {
			Log.e("MotionElf", "onStop");
		}

	}

	public void schedulePromotionRefresh() {
		this.delayedHandler.postDelayed(new ResetStateRunnable(this), 60000L);
	}

	public String getFunctionSetting() {
		SharedPreferences preferences = this.getSharedPreferences("Settings", Context.MODE_PRIVATE);
		return preferences.getString("FunctionSetting", "");
	}

	public void sendFunctionSettingEvent() {
		Intent intent = new Intent("tormeren_floating_service_event");
		intent.putExtra("action", "function_setting_event");
		this.sendBroadcast(intent);
	}

	public void sendUsbHostEvent() {
		Intent intent = new Intent("tormeren_floating_service_event");
		intent.putExtra("action", "usb_host_event");
		this.sendBroadcast(intent);
	}

	public String getConfigUrlFour() {
		return this.settingsStore.getConfig(4);
	}

	public String getConfigUrlFive() {
		return this.settingsStore.getConfig(5);
	}

	public void checkDeviceState() {
		// With no network, SendMessageRunnable runs after 2 s. The request timer starts in both
		// cases and needs the fragmentLoader from initComponents.
		ConfigLoader.lastRootIndex = AppUtils.isNetworkAvailable(this) ? 1 : -1;
		if(ConfigLoader.lastRootIndex == -1) {
			Handler handler = new Handler();
			handler.postDelayed(new SendMessageRunnable(this), 2000L);
			ConfigLoader.lastRootIndex = -1;
		} else {
			ConfigLoader.lastRootIndex = 1;
		}

		this.fragmentLoader.startRequestTimer();
	}

	public void resetCurrentFragment() {
		// Makes the next switchFragment apply even if it names the fragment that is already
		// showing.
		this.currentFragmentId = -1;
	}

	public void handleBack() {
		// On the main page, Back first returns to page 1. On page 1 it shows the exit dialog when
		// the default index is 0, and otherwise hides the tutorial. On any other fragment it sends
		// message 0 to backHandler.
		if(this.currentFragmentId == 0) {
			if(((FragmentMainPage)fragments[this.currentFragmentId]).getPageIndex() != 1) {
				((FragmentMainPage)fragments[this.currentFragmentId]).switchToPage1();
			} else if(((FragmentMainPage)fragments[this.currentFragmentId]).getDefaultIndex() == 0) {
				MessageCenter.getInstance().showExitDialog();
			} else {
				((FragmentMainPage)fragments[this.currentFragmentId]).hideTutorial();
			}
		} else {
			this.backHandler.sendEmptyMessage(0);
		}

	}

	/**
	 * Same precondition as notifyMainPageShown: the current fragment must be the main page.
	 */
	public void onMainPageBack() {
		((FragmentMainPage)fragments[this.currentFragmentId]).hideTutorial();
	}

}
