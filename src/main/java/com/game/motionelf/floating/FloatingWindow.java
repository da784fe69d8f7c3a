/*
 * Runs as a background service that drives the gamepad overlay windows shown over a foreground
 * game. Start commands and broadcasts update the shared static state in FloatingConfig and
 * RuntimeState, then post codes to handlers. Those codes lead to onPackageChanged, which loads a
 * key configuration and creates or tears down windows, and to dispatchEvent, which opens panels,
 * tips and training. The service also records screen metrics, syncs game lists over Volley on a
 * periodic tick, and rewrites one key config file. A single running instance is kept in the static
 * instance field, which onCreate sets and shutdown and onDestroy clear.
 */
package com.game.motionelf.floating;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.motionelf.AppConfig;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.common.util.ApiUrls;
import com.common.util.AppHelper;
import com.tormeren.appmanage.AppUtils;
import com.tormeren.common.DisplayUtil;
import com.tormeren.config.ConfigLoader;
import com.tormeren.config.RuntimeState;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.activity.ActivityStart;
import com.game.motionelf.cache.GameDataManager;
import com.game.motionelf.floating.panel.TipDialog;
import com.game.motionelf.floating.panel.X9KeyConfigOverlay;
import com.game.motionelf.model.TutorialPage;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.MobclickAgent.EScenarioType;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each window it owns (float ball, game monitor, floating panel, overlay, web views, training and
 * tutorial panels) is created lazily and nulled on removal, so a null field means no window
 * exists. Most handler and runnable fields are built in field initializers, which bind them to the
 * looper of the thread that constructs the service.
 */
public class FloatingWindow extends Service {
    /**
     * Set in onCreate and cleared by shutdown and onDestroy; onStartCommand ignores every intent
     * while it is null.
     */
    public static FloatingWindow instance = null;
    X9KeyConfigOverlay overlay;
    String pendingPkg;

    /**
     * Holds the last package already counted in the game-only analytics event, so reportPeriodTime
     * sends that event once per change of game.
     */
    private String lastGamePkg = "";
    /**
     * Tracks the last package sent in the all-packages analytics event, kept apart from
     * lastGamePkg because non-game packages update only this one.
     */
    private String lastReportedPkg = "";
    FloatingHelpView gameMonitor = null;
    FloatingWebViewWindow keyMapper = null;
    FullscreenWebViewWindow sensorPanel = null;
    FloatingIcon floatBall = null;
    FloatingHelper toolboxPanel = null;
    TutorialOverlay wheelPanel = null;
    TrainingHelper trainingHelper = null;
    TutorialWindow tutorialPanel = null;
    public ConfigReader keyList = null;
    FloatingOverlay updater = null;
    /**
     * Cleared when showOverlayMode opens the key config overlay and set again by
     * updateOverlayState and resumeOverlay; while false, dispatchEvent code 6 does not tick the
     * game monitor.
     */
    public boolean floatEnabled = true;
    /**
     * Set by the intent-driven game start paths and cleared by onStopGame; when true,
     * onPackageChanged loads config even without x9 == 1, keeps the float ball hidden and skips
     * reportEvent.
     */
    public boolean fromIntent = false;
    private String lastText = "";
    boolean trainingStarted = false;
    /**
     * Set after a config loads in onPackageChanged so the next resetAll resets keyList exactly
     * once.
     */
    public boolean needRefresh = false;
    public String pid = "";
    public boolean fromGameStart = false;
    /**
     * Set only when a type 0 start command carries startFrom == 0, and consumed by
     * onPackageChanged to post the delayed CleanupTask once.
     */
    private boolean startFromGame = false;
    /**
     * Starts at 6 so the very first onTick call already reaches the sync step instead of waiting
     * six ticks.
     */
    int tick = 0;
    private RequestQueue requestQueue = null;

    public Handler rotationHandler = new VisibilityHandler(this);
    public Handler boxHandler = new UpdateHandler(this);
    public Handler delayHandler = new TutorialEventHandler(this);
    public Handler updateHandler = new StatusHandler(this);
    public Handler deviceHandler = new DialogHandler(this);
    public Handler bleHandler = new KeyMapperClosedHandler(this);
    KeyIndicatorWindow floatingPanel = null;
    boolean pendingStart = false;
    boolean pendingStop = false;
    public Handler mainHandler = new MessageForwardHandler(this);
    AuthorityCheckWindow checkWatcher = null;
    private boolean checkStarted = false;
    public Runnable loopCheck = new PackageCheckTask(this);
    private Handler checkHandler = new ResultHandler(this);
    FakeConnectionWindow fakeTips = null;
    private Handler tipsHandler = new CallbackHandler(this);
    /**
     * Set by dispatchEvent code 200; while true, an unloaded package in onPackageChanged returns
     * before resetAll, so the open overlay survives.
     */
    public boolean skipNext = false;
    Handler uiHandler = new Handler();
    Runnable hideRunnable = new ShowRunnable(this);
    Runnable showRunnable = new StatusCheckRunnable(this);
    public Handler gameEventHandler = new RefreshHandler(this);
    private Handler toastHandler = new MessageHandler(this);
    private Handler stateHandler = new TextMessageHandler(this);
    public ToastWindow strategyPopup = null;
    private Handler tutorialHandler = new ResetHandler(this);
    public Handler startHandler = new StateChangeHandler(this);
    public Handler overlayHandler = new CommandHandler(this);
    private TipDialog inputPopup = null;
    public Handler inputHandler = new InputPopupDismissHandler(this);
    byte[] dataBuffer = null;
    private final BroadcastReceiver eventReceiver = new ActionReceiver(this);
    private BroadcastReceiver serverReceiver = new FloatingCommandReceiver(this);
    /**
     * 0 means the all-package-names request has not been sent; requestTrainingInfo sets 1.
     */
    int trainingState = 0;
    /**
     * Counts onTick calls; reaching 6 triggers one sync step and resets it, so work runs on every
     * sixth tick.
     */
    private int timeoutCounter = 6;
    /**
     * 0 means no game list request yet, 1 means a request is in flight, and 2 is set directly when
     * the local game list is empty.
     */
    int volleyState = 0;
    Handler loopHandler = new PollingTickHandler(this);
    /**
     * Server date taken from the last successful update response; shouldSyncGames compares it with
     * the stored GAMES_V2_TIME.
     */
    long lastUpdateDate = 0L;
    /**
     * Lets initStatistics load the saved game list only on its first call.
     */
    public boolean firstRun = true;
    public Handler delayedHandler = new Handler();
    public Handler resultHandler = new ActionHandler(this);

    /**
     * Reads the stored game list timestamp from private preferences, returning 0 when nothing was
     * saved, so an unsynced device always compares as older.
     */
    public static long getGamesV2Time(Context context) {
        return context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).getLong("GAMES_V2_TIME", 0L);
    }

    /**
     * commit writes synchronously, so the new time is on disk before a later getGamesV2Time call
     * reads it.
     */
    public static void setGamesV2Time(Context context, long time) {
        SharedPreferences.Editor editor = context.getSharedPreferences("APP_MANAGE_SHARE", Context.MODE_PRIVATE).edit();
        editor.putLong("GAMES_V2_TIME", time);
        editor.commit();
    }

    // reports the foreground package together with the gamepad connection state
    void reportEvent(boolean loaded, String pkg, int source) {
        // Constant true, so the root argument below is true exactly when RuntimeState.root equals
        // 1.
        boolean rootFlag = true;
        String tag;
        String appLabel;
        // Sources above 5 report nothing at all.
        if (source <= 5) {
            // Both branches build the same tag and differ only in the label for source 0: GAM when
            // a config loaded, APP when none did.
            if (loaded) {
                appLabel = AppUtils.getAppLabelByPackage(this, pkg);
                tag = "UNK";
                switch(source) {
                    case 0:
                        tag = "GAM";
                        break;
                    case 1:
                        tag = "DEV";
                        break;
                    case 2:
                        tag = "COF";
                        break;
                    case 3:
                        tag = "TES";
                        break;
                    case 4:
                        tag = "STA";
                        break;
                    case 5:
                        tag = "UPD";
                }

                // An inverted left stick overrides whatever source tag was chosen.
                if (FloatingConfig.leftStickInverted) {
                    tag = "ERR";
                }

                String stateSuffix = "";
                // State stays "nul" unless x9 == 1; x9Ty 0 reports "x9", x9Ty 1 reports the device
                // name with a _sys or _rem suffix from x9EtCm.
                String state = "nul";
                if (RuntimeState.x9 == 1) {
                    if (RuntimeState.x9Ty == 0) {
                        state = "x9";
                    } else if (RuntimeState.x9Ty == 1) {
                        state = RuntimeState.deviceName;
                        if (RuntimeState.x9EtCm == 0) {
                            stateSuffix = "_sys";
                        } else if (RuntimeState.x9EtCm == 1) {
                            stateSuffix = "_rem";
                        }
                    }
                }

                String rotationInfo = "[rotation:" + FloatingConfig.currentMode + "]";
                String stateInfo = "[state:" + state + stateSuffix + "]";
                String errorInfo = "[errNo:" + RuntimeState.dataOn + "]";
                String pidInfo = "[pid:" + this.pid + "]";
                // Example: source 0, device "Pad", x9Ty 1, x9EtCm 0, rotation 2, errNo 0 and pid
                // "42" give GAM_[rotation:2]_[state:Pad_sys]_[errNo:0]_[pid:42].
                tag = String.valueOf(tag) + "_" + rotationInfo + "_" + stateInfo + "_" + errorInfo + "_" + pidInfo;
                // The reported package becomes "label[package]" so the readable app name and the
                // package id travel together.
                pkg = String.valueOf(appLabel) + "[" + pkg + "]";
                UserBehaviorReporter.getInstance().reportBehavior(this.getRequestQueue(), RuntimeState.driver, RuntimeState.root != 1 ? false : rootFlag, tag, pkg);
            } else {
                appLabel = AppUtils.getAppLabelByPackage(this, pkg);
                tag = "UNK";
                switch(source) {
                    case 0:
                        tag = "APP";
                        break;
                    case 1:
                        tag = "DEV";
                        break;
                    case 2:
                        tag = "COF";
                        break;
                    case 3:
                        tag = "TES";
                        break;
                    case 4:
                        tag = "STA";
                        break;
                    case 5:
                        tag = "UPD";
                }

                if (FloatingConfig.leftStickInverted) {
                    tag = "ERR";
                }

                String stateSuffix = "";
                String state = "nul";
                if (RuntimeState.x9 == 1) {
                    if (RuntimeState.x9Ty == 0) {
                        state = "x9";
                    } else if (RuntimeState.x9Ty == 1) {
                        state = RuntimeState.deviceName;
                        if (RuntimeState.x9EtCm == 0) {
                            stateSuffix = "_sys";
                        } else if (RuntimeState.x9EtCm == 1) {
                            stateSuffix = "_rem";
                        }
                    }
                }

                String rotationInfo = "[rotation:" + FloatingConfig.currentMode + "]";
                String stateInfo = "[state:" + state + stateSuffix + "]";
                String errorInfo = "[errNo:" + RuntimeState.dataOn + "]";
                String pidInfo = "[pid:" + this.pid + "]";
                tag = String.valueOf(tag) + "_" + rotationInfo + "_" + stateInfo + "_" + errorInfo + "_" + pidInfo;
                pkg = String.valueOf(appLabel) + "[" + pkg + "]";
                UserBehaviorReporter.getInstance().reportBehavior(this.getRequestQueue(), RuntimeState.driver, RuntimeState.root != 1 ? false : rootFlag, tag, pkg);
            }
        }

    }

    private void initWindowManager() {
        // Hands the system window manager to DisplayUtil before any overlay window is created;
        // initApp calls this first for that reason.
        DisplayUtil.setWindowManager((WindowManager)this.getSystemService(Context.WINDOW_SERVICE));
    }

    private void setScenarioNormal() {
        MobclickAgent.setScenarioType(this, EScenarioType.E_UM_NORMAL);
    }

    private boolean isOverlayShowing() {
        // True only while the key config overlay exists and its root view is visible; several
        // panels stay hidden while it is up.
        if (this.overlay != null && this.overlay.isRootVisible()) {
            return true;
        }
        return false;
    }

    final void requestFloatingAuthority() {
        // Broadcasts the authority event first, then opens the activity; FLAG_ACTIVITY_NEW_TASK
        // (268435456) is required to start an activity from a service context.
        Intent eventIntent = new Intent("tormeren_gamepad_service_event");
        eventIntent.putExtra("action", "floating_authority_on");
        this.sendBroadcast(eventIntent);
        Intent activityIntent = new Intent(this, ActivityMotionelf.class);
        activityIntent.addFlags(268435456);
        this.startActivity(activityIntent);
        AppUtils.setDeviceTypeDetect(this, ConfigLoader.protocolVersion);
    }

    final void checkFloatingPermission() {
        Intent intent = new Intent("tormeren_floating_service_event");
        intent.putExtra("action", "floating_permission_check");
        this.sendBroadcast(intent);
    }

    /**
     * Empty runMode is invalid; any other package is valid, and this app's own package is valid
     * only in debug mode.
     */
    private boolean isPkgValid() {
        String pkg = FloatingConfig.runMode;
        return pkg.equals("") ? false : (!pkg.equals(this.getPackageName()) ? true : FloatingConfig.debugMode);
    }

    private void launchStartActivity() {
        try {
            Intent intent = new Intent(this, ActivityStart.class);
            // FLAG_ACTIVITY_NEW_TASK again, needed because the service has no task; any launch
            // failure is only printed.
            intent.setFlags(268435456);
            this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called once per polling tick; the first call runs the sync step at once because
     * timeoutCounter starts at 6.
     */
    final void onTick() {
        ++this.timeoutCounter;
        if (this.timeoutCounter >= 6) {
            this.timeoutCounter = 0;
            // An empty local game list skips the update request and goes straight to state 2, so
            // shouldSyncGames then asks for package names.
            if (this.volleyState == 0) {
                if (FloatingCfgManager.gameList.size() <= 0) {
                    this.volleyState = 2;
                } else {
                    this.requestGamesList();
                }
            } else if (this.trainingState == 0 && this.volleyState == 2 && this.shouldSyncGames()) {
                this.requestTrainingInfo();
            }
        }

    }

    private boolean shouldSyncGames() {
        // Example: server date 200 against stored time 150 gives 50 > 0, so a sync is needed;
        // equal times sync only if the game list is empty.
        return this.lastUpdateDate - getGamesV2Time(this) > 0L || FloatingCfgManager.gameList.size() <= 0;
    }

    private void requestGamesList() {
        // Does nothing when the Volley queue was never created, leaving volleyState at 0 so the
        // next sixth tick retries.
        if (this.requestQueue != null) {
            String url = ApiUrls.getNewUpdateUrl();
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject)null, new CfgResponseListener(this), new RetryErrorListener(this));
            this.requestQueue.add(request);
            // Marks the request as in flight so onTick stops sending duplicates until a listener
            // changes the state.
            this.volleyState = 1;
        }

    }

    private void requestTrainingInfo() {
        if (this.requestQueue != null) {
            String url = ApiUrls.getAllPkgNamesUrl();
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject)null, new AllPkgNamesResponseListener(this), new ErrorNotifyListener(this));
            this.requestQueue.add(request);
            // Moves to 1 so onTick will not send this request again.
            this.trainingState = 1;
        }

    }

    /**
     * Rewrites the current game's config file so it holds one entry for command 234, the enabled
     * or disabled variant picked by the flag; a missing file is left alone.
     */
    void saveGameList(boolean enabled) {
        File file = ConfigReader.getConfigFile(FloatingConfig.runMode);
        if (file != null && file.exists()) {
            ArrayList lines = new ArrayList();
            InputStreamReader streamReader = null;
            BufferedReader reader = null;
            FileInputStream stream = null;

            try {
                stream = new FileInputStream(file);
                // The file is read and written back in GB2312, so both sides must use the same
                // charset.
                streamReader = new InputStreamReader(stream, "GB2312");
                reader = new BufferedReader(streamReader);
                boolean replaced = false;

                // Reading stops at end of file or at the first empty line; later lines are not
                // read and are not written back.
                while (0 < AppConfig.maxConfigLines) {
                    String line = reader.readLine();
                    if (line == null || line.equals("")) {
                        break;
                    }

                    line = line.replace("\r\n", "");
                    String[] fields = line.split(",");
                    if (fields != null) {
                        // Only lines with 2, 5, 6, 8 or 9 comma-separated fields are kept; lines
                        // with any other count are dropped on rewrite.
                        if (fields.length == 2) {
                            // the first "234" entry is replaced by the requested variant
                            if (!replaced && Integer.valueOf(fields[0]) == 234) {
                                if (enabled) {
                                    lines.add(FloatingConfig.commands234[1]);
                                } else {
                                    lines.add(FloatingConfig.commands234[0]);
                                }

                                replaced = true;
                                continue;
                            }

                            lines.add(line);
                        } else if (fields.length == 5) {
                            lines.add(line);
                        } else if (fields.length == 6) {
                            lines.add(line);
                        } else if (fields.length == 8) {
                            lines.add(line);
                        } else if (fields.length == 9) {
                            lines.add(line);
                        }
                    }
                }

                // With no 234 entry present, the chosen variant is appended at the end so the file
                // always ends up with one.
                if (!replaced) {
                    if (enabled) {
                        lines.add(FloatingConfig.commands234[1]);
                    } else {
                        lines.add(FloatingConfig.commands234[0]);
                    }
                }
            } catch (Exception e) {
                // A read failure returns before the write step, so a half-read list never replaces
                // the file.
                e.printStackTrace();
                return;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }

                if (streamReader != null) {
                    try {
                        streamReader.close();
                    } catch (IOException e) {
                    }
                }

                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }
            }

            try {
                // Opening FileOutputStream truncates the file, so all kept lines are written back
                // in order followed by newlines.
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "GB2312"));
                if (lines != null && lines.size() > 0) {
                    for (int index = 0; index < lines.size(); ++index) {
                        writer.write((String)lines.get(index));
                        writer.newLine();
                    }
                }

                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reports whether the loaded key list maps the given code; it only checks when a driver is
     * present, x9 == 1 and a key list exists, otherwise false.
     */
    private boolean hasKeyCode(int keyCode) {
        boolean found = false;
        if (RuntimeState.driver > 0 && RuntimeState.x9 == 1 && this.keyList != null) {
            for(int index = 0; index < this.keyList.entries.size(); ++index) {
                // Keeps only the low six bits of x, so values 0 to 63, and only codes below 43
                // count as matches.
                int code = ((FloatingSettings)this.keyList.entries.get(index)).x & 63;
                if (code < 43 && code == keyCode) {
                    found = true;
                    break;
                }
            }
        }

        return found;
    }

    /**
     * Mode 0 uses cached tutorial pages for the running game or fetches them, and mode 1 posts 1
     * at once; any other mode does nothing.
     */
    private void requestTutorial(int mode) {
        String pkg = FloatingConfig.runMode;
        ArrayList pages = GameDataManager.getInstance().getList(pkg);
        boolean firstTutorial = AppUtils.isFirstGameTutorial(this, pkg);
        JSONObject params;
        String url;
        // On the first tutorial for this game, cached pages post message 0 right away; otherwise
        // the images are fetched with listeners that receive the mode.
        if (mode == 0 && firstTutorial) {
            if (pages != null && pages.size() > 0) {
                this.resultHandler.sendEmptyMessage(mode);
            } else {
                params = new JSONObject();

                try {
                    params.put("pkgname", pkg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The JSON {"pkgname": pkg} is URL-encoded and appended to the strategy images URL
                // as its query.
                url = ApiUrls.getGameStrategyImagesUrl() + URLEncoder.encode(params.toString());
                if (FloatingConfig.vibrationEnabled) {
                    Log.e("vendor", "requestGameTutorial url=" + url);
                }

                instance.getRequestQueue().add(new JsonObjectRequest(Request.Method.GET, url, (JSONObject)null, new GameTutorialResponseListener(this, mode), new ErrorMessageListener(this, mode)));
            }
        } else if (mode == 0) {
            if (pages != null && pages.size() > 0) {
                // A later visit with cached pages posts -1 instead of 0, so the result handler can
                // tell it apart from a first tutorial.
                this.resultHandler.sendEmptyMessage(-1);
            } else {
                params = new JSONObject();

                try {
                    params.put("pkgname", pkg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                url = ApiUrls.getGameStrategyImagesUrl() + URLEncoder.encode(params.toString());
                if (FloatingConfig.vibrationEnabled) {
                    Log.e("vendor", "requestGameTutorial url=" + url);
                }

                instance.getRequestQueue().add(new JsonObjectRequest(Request.Method.GET, url, (JSONObject)null, new DefaultResponseListener(this), new ErrorSendListener(this)));
            }
        } else if (mode == 1) {
            this.resultHandler.sendEmptyMessage(1);
        }

    }

    /**
     * Returns true only for the sgame package when its tutorial flag is 0, after posting
     * TutorialStartTask 200 ms later; other packages request the tutorial and return false.
     */
    private boolean checkTraining(String pkg) {
        boolean started = false;
        if (!AppHelper.isSgamePackage(pkg)) {
            this.requestTutorial(0);
        } else if (AppHelper.getSmobaTutorial(this) == 0) {
            this.delayHandler.postDelayed(new TutorialStartTask(this), 200L);
            started = true;
        }

        return started;
    }

    public void stopGameMonitor() {
        if (this.gameMonitor != null) {
            this.gameMonitor.remove();
            this.gameMonitor = null;
        }

    }

    public void startFloatingPanel() {
        if (this.floatingPanel == null) {
            this.floatingPanel = new KeyIndicatorWindow(this);
            this.floatingPanel.createView();
        }

    }

    public void refreshFloatingPanel() {
        // Nothing changes while the key config overlay is visible.
        if (!this.isOverlayShowing()) {
            if (this.floatingPanel == null) {
                // A fresh panel is only created here; showing it waits for a later call once it
                // exists.
                this.startFloatingPanel();
            } else if (FloatingConfig.isTestMode()) {
                this.floatingPanel.showIfEnabled();
            } else if (FloatingMessages.floatingIcon) {
                this.floatingPanel.showIfEnabled();
            }
        }

    }

    public void showFloatingPanel() {
        // Starting the panel and then hiding it outside test mode makes the floatingIcon flag the
        // final word on visibility.
        if (this.floatingPanel != null) {
            this.floatingPanel.start(true);
        }

        if (!FloatingConfig.isTestMode()) {
            if (!FloatingMessages.floatingIcon) {
                this.hideFloatingPanel();
            }
        }

    }

    public void updatePanel() {
        if (this.floatingPanel != null) {
            this.floatingPanel.reset();
        }

    }

    public void hideFloatingPanel() {
        if (this.floatingPanel != null) {
            this.floatingPanel.hide();
        }

    }

    public void destroyFloatingPanel() {
        if (this.floatingPanel != null) {
            this.floatingPanel.remove();
            this.floatingPanel = null;
        }

    }

    /**
     * Stores the screen size in FloatingConfig as landscape, plus density-based scale factors used
     * by the overlay windows.
     */
    public void updateScreenMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // getRealSize exists from API 17 and includes system bars; older devices and the
        // NoSuchMethodError fallback use the metrics size instead.
        if (Build.VERSION.SDK_INT >= 17) {
            Point size = new Point();

            try {
                ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
                FloatingConfig.screenWidth = size.x;
                FloatingConfig.screenHeight = size.y;
            } catch (NoSuchMethodError e) {
                FloatingConfig.screenWidth = metrics.widthPixels;
                FloatingConfig.screenHeight = metrics.heightPixels;
            }
        } else {
            FloatingConfig.screenWidth = metrics.widthPixels;
            FloatingConfig.screenHeight = metrics.heightPixels;
        }

        // always keep the landscape orientation: width is the longer side
        if (FloatingConfig.screenWidth < FloatingConfig.screenHeight) {
            int width = FloatingConfig.screenWidth;
            FloatingConfig.screenWidth = FloatingConfig.screenHeight;
            FloatingConfig.screenHeight = width;
        }

        FloatingConfig.screenDpi = metrics.densityDpi;
        // Scales against a 1280 px wide reference; example: 1920x1080 at 480 dpi gives widthScale
        // 1.5 and heightScale 1.5 * 160 / 480 = 0.5.
        FloatingConfig.widthScale = (float)FloatingConfig.screenWidth * 1.0F / 1280.0F;
        FloatingConfig.heightScale = FloatingConfig.widthScale * 160.0F / (float)FloatingConfig.screenDpi;
    }

    /**
     * Tears down or hides every game-time window when no config is loaded; with gyroEnabled set,
     * the ball, monitor and overlay are hidden rather than removed.
     */
    public void resetAll() {
        this.releaseFloatBall();
        this.updateGameMonitor();
        this.updateOverlayState();
        this.updatePanel();
        this.hideFloatingPanel();
        this.stopKeyMapper();
        this.stopSensorPanel();
        this.stopTrainingHelper();
        this.releaseTutorialPanel();
        this.stopWheelPanel();
        FloatingConfig.debugMode = false;
        // keyList is reset only after a config loaded since the last reset, as needRefresh marks.
        if (this.needRefresh) {
            this.keyList.reset();
            this.needRefresh = false;
        }

    }

    /**
     * Creates the hidden authority check window once and starts the polling loop once;
     * checkStarted stays true afterwards, so later calls do not schedule it again.
     */
    public void startFloatingCheck() {
        if (this.checkWatcher == null) {
            this.checkWatcher = new AuthorityCheckWindow(this, this.checkHandler);
            this.checkWatcher.addToWindow();
            this.checkWatcher.hide();
            if (FloatingConfig.vibrationEnabled) {
                Log.e("vendor", "create floating check");
            }
        }

        if (!this.checkStarted) {
            this.checkStarted = true;
            this.scheduleLoopCheck();
            if (FloatingConfig.vibrationEnabled) {
                Log.e("vendor", "first floating check");
            }
        }

    }

    public void scheduleLoopCheck() {
        // Posts loopCheck after 500 ms on checkHandler; repeating the check relies on this being
        // called again.
        this.checkHandler.postDelayed(this.loopCheck, 500L);
        if (FloatingConfig.vibrationEnabled) {
            Log.e("vendor", "loop floating check");
        }

    }

    public void showFloatingCheck() {
        if (this.checkWatcher != null) {
            this.checkWatcher.show();
            if (FloatingConfig.vibrationEnabled) {
                Log.e("vendor", "show floating check");
            }
        }

    }

    public void hideFloatingCheck() {
        if (this.checkWatcher != null) {
            this.checkWatcher.hide();
            if (FloatingConfig.vibrationEnabled) {
                Log.e("vendor", "hide floating check");
            }
        }

    }

    public void stopFloatingCheck() {
        // Removing pending loopCheck posts first stops the loop from touching the window after it
        // is removed below.
        this.checkHandler.removeCallbacks(this.loopCheck);
        if (this.checkWatcher != null) {
            this.checkWatcher.removeFromWindow();
            this.checkWatcher = null;
        }

    }

    public void startTraining() {
        // The sgame package starts its training, except in x9Ty 0 mode where a popup message is
        // shown instead; every other package posts 1 to the result handler.
        if (AppHelper.isSgamePackage(FloatingConfig.runMode)) {
            AppUtils.reportEventBasic(this, "ClickSmobaTraining");
            if (RuntimeState.x9Ty == 0) {
                this.showStrategyPopup("手柄在无线安卓模式下暂不支持训练营");
            } else {
                this.startSgameTraining(0);
            }
        } else {
            this.resultHandler.sendEmptyMessage(1);
        }

    }

    public void launchStartIfNeeded() {
        if (!FloatingConfig.debugMode) {
            this.launchStartActivity();
        }

    }

    public void cleanup() {
        this.stopFloating();
        this.unregisterReceivers();
    }

    /**
     * Clearing instance first makes onStartCommand ignore intents that arrive during teardown,
     * before windows and receivers are released.
     */
    public void shutdown() {
        instance = null;
        this.cleanup();
        this.stopSelf();
    }

    public void hideStrategyPopup() {
        if (this.strategyPopup != null) {
            this.strategyPopup.remove();
            this.strategyPopup = null;
        }

    }

    /**
     * Starts the polling thread, which is expected to drive the periodic tick.
     */
    public void startWorkerThread() {
        new PollingThread(this).start();
    }

    /**
     * Sends analytics when runMode changes: a game-only event with device and hour of day for
     * known game packages, and an all-packages event for any package.
     */
    public void reportPeriodTime() {
        if (FloatingConfig.runMode != null && !FloatingConfig.runMode.equals("")) {
            if (!FloatingConfig.runMode.equals(this.lastGamePkg)) {
                if (FloatingCfgManager.isGamePkg(FloatingConfig.runMode)) {
                    HashMap params = new HashMap();
                    params.put("name", FloatingConfig.runMode);
                    params.put("box", String.valueOf(Build.PRODUCT) + "%" + Build.MODEL + "%" + Build.MANUFACTURER);
                    // Calendar field 11 is HOUR_OF_DAY, so the value is the local hour from 0 to
                    // 23.
                    params.put("time", String.valueOf(Calendar.getInstance().get(11)));
                    MobclickAgent.onEvent(this, "PeriodTimeGame", params);
                }

                this.lastGamePkg = FloatingConfig.runMode;
            }

            if (!FloatingConfig.runMode.equals(this.lastReportedPkg)) {
                this.lastReportedPkg = FloatingConfig.runMode;
                MobclickAgent.onEvent(this, "PeriodTimeAll", FloatingConfig.runMode);
            }
        }

    }

    public void createOverlay() {
        // Builds the overlay once and reuses it; every call reopens the config list on its first
        // tab.
        if (this.overlay == null) {
            this.overlay = new X9KeyConfigOverlay(this, this.overlayHandler);
            this.overlay.init();
        }

        this.overlay.showCfgListFirstTab();
    }

    public void stopOverlay() {
        if (this.overlay != null) {
            this.overlay.hidePanel();
        }

    }

    public void updateOverlayState() {
        // With gyro enabled the overlay is only hidden and kept; otherwise it is refreshed and
        // dropped, and skipNext is cleared so package changes reset again.
        if (FloatingConfig.gyroEnabled) {
            this.stopOverlay();
        } else {
            this.skipNext = false;
            if (this.overlay != null) {
                this.overlay.refreshPanel();
                this.overlay = null;
            }
        }

        this.floatEnabled = true;
    }

    public void closeOverlay() {
        this.skipNext = false;
        if (this.overlay != null) {
            this.overlay.refreshPanel();
            this.overlay = null;
        }

    }

    /**
     * Like updateOverlayState, and it also brings the floating panel back afterwards.
     */
    public void resumeOverlay() {
        this.floatEnabled = true;
        if (FloatingConfig.gyroEnabled) {
            if (this.overlay != null) {
                this.overlay.hidePanel();
            }

            this.refreshFloatingPanel();
        } else {
            this.skipNext = false;
            if (this.overlay != null) {
                this.overlay.refreshPanel();
                this.overlay = null;
            }

            this.refreshFloatingPanel();
        }

    }

    /**
     * Sends two broadcasts, one to refresh the custom frame and one to run repackaging; receivers
     * of either are outside this class.
     */
    public void sendFloatingUpdate() {
        Intent updateIntent = new Intent("tormeren_floating_service_event");
        updateIntent.putExtra("action", "selfdefine_updateframe");
        this.sendBroadcast(updateIntent);
        Intent repackageIntent = new Intent("TORMEREN_REPACKAGE_FILTER");
        repackageIntent.putExtra("action", "execute");
        this.sendBroadcast(repackageIntent);
    }

    /**
     * The floating panel is hidden first so the wheel panel is the one shown; the wheel panel is
     * created on demand.
     */
    public void setPanelMode(int mode) {
        hideFloatingPanel();
        if (wheelPanel != null) {
            wheelPanel.showState(mode);
        } else {
            startWheelPanel();
            wheelPanel.showState(mode);
        }
    }

    /**
     * Handles UI event codes, also used as message codes by the start paths (1000 to 1003) and
     * onStartCommand (6, 14, 500); extra is a String for 500 and 2000 and only tested for null in
     * 14.
     */
    public void dispatchEvent(int type, Object extra) {
        switch (type) {
            case 6:
                // Code 6 ticks the game monitor only when key 6 is not mapped, no training helper
                // exists (or the right stick is inverted), the package is valid and floating is
                // enabled.
                if (!this.hasKeyCode(6) && (!this.isTrainingActive() || FloatingConfig.rightStickInverted)) {
                    if (this.isPkgValid() && this.gameMonitor != null && this.floatEnabled) {
                        this.gameMonitor.autoHideTick();
                    }
                }
                break;
            case 14:
                // A non-null extra forces the toggle even when the key list maps code 14.
                if (extra != null || !this.hasKeyCode(14)) {
                    if (!this.isOverlayShowing() && FloatingMessages.floatingIcon && this.floatingPanel != null) {
                        this.floatingPanel.toggle();
                    }
                }
                break;
            case 100:
                if (!FloatingConfig.debugMode) {
                    if (this.isPkgValid() && this.gameMonitor != null) {
                        this.gameMonitor.autoHideTick();
                    }

                    this.startTraining();
                }
                break;
            case 200:
                // skipNext keeps onPackageChanged from calling resetAll while this overlay is
                // open.
                this.skipNext = true;
                this.showOverlayMode(2);
                break;
            case 300:
                if (this.gameMonitor != null) {
                    this.gameMonitor.autoHideTick();
                }

                if (!FloatingConfig.debugMode && RuntimeState.x9 == 1) {
                    instance.showOverlayMode(0);
                    instance.hideFloatingPanel();
                }
                break;
            case 400:
                // A different hint is shown when either the connected device name or the profile
                // name is a Wee device.
                if (!FloatingConfig.isWeeDevice(RuntimeState.deviceName) && !FloatingConfig.isWeeDevice(FloatingConfig.profileName)) {
                    this.sendToast(this.getResources().getString(R.string.str_hint_thumbl));
                } else {
                    this.sendToast(this.getResources().getString(R.string.str_hint_thumbl_wee));
                }
                break;
            case 500:
                // Cast without a check; sending code 500 with a non-String extra throws
                // ClassCastException.
                String device = (String) extra;
                this.showFakeTips(device);
                break;
            case 600:
                if (!FloatingConfig.debugMode) {
                    // Help links set triggerSwapped: false for this help page, true for the one in
                    // code 800.
                    FloatingConfig.triggerSwapped = false;
                    String url = "http://www.vendor.example/a/u.php?u=GsqXPPR797X";

                    this.showTip(url);
                    instance.hideFloatingPanel();
                }
                break;
            case 700:
                if (!FloatingConfig.debugMode) {
                    if (this.gameMonitor != null) {
                        this.gameMonitor.autoHideTick();
                    }

                    this.createOverlay();
                }
                break;
            case 800:
                if (!FloatingConfig.debugMode) {
                    FloatingConfig.triggerSwapped = true;
                    // The help page index is sensitivity + 1, so sensitivity 0 opens page 1;
                    // sensitivity is then reset to 0.
                    String url = String.format("http://next.vendor.example/static/wzry/?help=%d", FloatingConfig.sensitivity + 1);

                    this.showTip(url);
                    instance.hideFloatingPanel();
                    FloatingConfig.sensitivity = 0;
                }
                break;
            case 1000:
                if (this.gameMonitor != null) {
                    this.gameMonitor.hide();
                }

                if (this.floatBall != null) {
                    this.floatBall.hideIcon();
                }

                this.refreshFloatingPanel();
                break;
            case 1001:
                if (this.gameMonitor != null) {
                    this.gameMonitor.hide();
                }

                if (this.floatBall != null) {
                    this.floatBall.hideIcon();
                }

                // The overlay opens in state 0 only if it is not already visible, so a repeat
                // event does not reopen it.
                if (this.overlay == null || !this.overlay.isRootVisible()) {
                    instance.showOverlayMode(0);
                }

                instance.hideFloatingPanel();
                break;
            case 1002:
                if (this.floatingPanel != null) {
                    this.floatingPanel.toggle();
                }
                break;
            case 1003:
                this.startTraining();
                break;
            case 2000:
                String url = (String) extra;
                // A null URL is ignored instead of opening an empty tutorial window.
                if (url != null) {
                    this.showTutorial(url);
                }
        }

    }

    /**
     * Loads the key config for the new foreground package and builds or tears down the windows to
     * match, then reports the change unless it came from an intent.
     */
    public void onPackageChanged(int source, String pkg) {
        // system service packages never change the floating state
        if (!pkg.contains("com.google.android.gms") && !pkg.contains("com.xiaomi.gamecenter.sdk.service")) {
            // Cleared on every package change, which re-enables the training check in
            // dispatchEvent code 6.
            FloatingConfig.rightStickInverted = false;

            // A package counts as a game only with a driver present and only when it is not this
            // app itself.
            boolean isGame = RuntimeState.driver > 0;
            boolean loaded = false;
            if (this.getPackageName().equals(pkg)) {
                isGame = false;
            }

            // Config is loaded only for a game with x9 == 1 or an intent-driven start; otherwise
            // the key list is cleared and loaded stays false.
            if (isGame && (RuntimeState.x9 == 1 || this.fromIntent)) {
                if (FloatingConfig.debugMode) {
                    // Debug mode copies the test config from assets before loading; otherwise the
                    // game's config is resolved first.
                    new CfgLookupResult().copied = FloatingCfgManager.copyTestCfgFromAssets(this);
                    loaded = this.keyList.loadConfig(pkg);
                } else {
                    FloatingCfgManager.resolveGameCfg(pkg, this.getApplicationContext());
                    loaded = this.keyList.loadConfig(pkg);
                }
            } else {
                this.keyList.reset();
            }

            if (loaded) {
                if (!AppHelper.isSgamePackage(pkg)) {
                    this.trainingStarted = false;
                }

                if (!this.fromIntent) {
                    // An intent-driven start keeps the monitor and float ball hidden, while a
                    // detected game shows both.
                    this.ensureFloatBall();
                    this.startGameMonitor();
                } else {
                    this.pauseGameMonitor();
                    this.resumeFloatBall();
                }

                if (RuntimeState.x9 == 1 || this.fromIntent) {
                    this.refreshFloatingPanel();
                    this.showFloatingPanel();
                } else {
                    this.updatePanel();
                }

                // A pending start is consumed here once; training and the delayed check run only
                // outside test mode and only when checkTraining did not already start a tutorial.
                if (!this.fromIntent && this.pendingStart) {
                    this.pendingStart = false;
                    if (!FloatingConfig.isTestMode() && !this.checkTraining(pkg)) {
                        if (this.startFromGame) {
                            this.startFromGame = false;
                            this.postDelayedCheck();
                        }

                        if (this.trainingStarted && AppHelper.isSgamePackage(pkg)) {
                            this.startSgameTraining(0);
                        }
                    }
                }

                this.needRefresh = true;
            } else {
                this.startFromGame = false;
                this.pendingStop = false;
                // With skipNext set, an unloaded package leaves the open overlay and windows in
                // place and skips reporting too.
                if (this.skipNext) {
                    return;
                }

                this.resetAll();
            }

            if (!this.fromIntent) {
                this.reportEvent(loaded, pkg, source);
            }

        }
    }

    /**
     * Each intent-driven start path marks fromIntent, stores profile and package, posts start code
     * 0 and then its own main handler code; this one uses 1000.
     */
    public void onGameStart(Intent intent) {
        this.fromIntent = true;
        String pkg = intent.getStringExtra("pkg");
        FloatingConfig.profileName = intent.getStringExtra("bleName");
        FloatingConfig.runMode = pkg;
        this.startHandler.sendEmptyMessage(0);
        this.mainHandler.sendEmptyMessage(1000);
    }

    /**
     * Opens the URL in the full-screen web window, creating it first when absent.
     */
    public void showTip(String url) {
        if (this.sensorPanel != null) {
            this.sensorPanel.showUrl(url);
        } else {
            this.startSensorPanel();
            this.sensorPanel.showUrl(url);
        }

    }

    /**
     * The popup is created and shown once, then reused; each call replaces its message and passes
     * inputHandler for the dismiss callback.
     */
    public void showInputPopup(String title, String message) {
        if (this.inputPopup == null) {
            WindowManager windowManager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
            this.inputPopup = new TipDialog(this, windowManager);
            this.inputPopup.show();
        }

        this.inputPopup.showMessage(title, message, this.inputHandler);
    }

    public void showOverlayMessage(String first, String second, String third) {
        if (this.overlay == null) {
            this.overlay = new X9KeyConfigOverlay(this, this.overlayHandler);
            this.overlay.init();
        }

        this.overlay.saveCfgItem(first, second, third);
    }

    /**
     * Hides the monitor and floating panel while the tutorial pages show; whether the panel was
     * visible is passed on as the tip flag, true when no panel exists.
     */
    public void showStrategy(String pkg, ArrayList pages) {
        this.pauseGameMonitor();
        boolean panelShowing = true;
        if (this.floatingPanel != null) {
            panelShowing = this.floatingPanel.isShowing();
        }

        this.hideFloatingPanel();
        if (this.tutorialPanel != null) {
            this.tutorialPanel.show(pkg, pages);
            this.tutorialPanel.setTipEnabled(panelShowing);
        } else {
            this.tutorialPanel = new TutorialWindow(this.getApplicationContext(), this.resultHandler);
            this.tutorialPanel.createView();
            this.tutorialPanel.show(pkg, pages);
            this.tutorialPanel.setTipEnabled(panelShowing);
        }

    }

    /**
     * Caches tutorial pages by package on a successful get_game_strategy_images reply, then always
     * posts what so the handler runs even after a bad reply.
     */
    public void handleServerResponse(JSONObject response, int what) {
        try {
            if (response.getInt("err") == 0 && response.getString("action").equals("get_game_strategy_images")) {
                String pkg = response.getString("pkgname");
                JSONArray data = response.getJSONArray("data");
                ArrayList pages = new ArrayList();

                for(int index = 0; index < data.length(); ++index) {
                    pages.add(new TutorialPage(data.getJSONObject(index)));
                }

                GameDataManager.getInstance().putList(pkg, pages);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.resultHandler.sendEmptyMessage(what);
    }

    /**
     * Hands the work to DelayedUpdateTask on a new thread.
     */
    public void loadStrategyImages(boolean enabled) {
        (new Thread(new DelayedUpdateTask(this, enabled))).start();
    }

    /**
     * True for a successful get_new_update reply; a date of 0 or less still counts as success but
     * keeps the previous lastUpdateDate.
     */
    public boolean isNewUpdate(JSONObject response) {
        boolean ok = false;

        try {
            if (response.getInt("err") == 0) {
                String action = response.getString("action");
                if (action != null && action.equals("get_new_update")) {
                    long date = response.getLong("date");
                    if (date > 0L) {
                        this.lastUpdateDate = date;
                    }

                    ok = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ok;
    }

    /**
     * True only when err is 0 and action matches; a missing key throws JSONException, which is
     * printed and read as false.
     */
    public boolean isActionOk(JSONObject response, String expectedAction) {
        boolean ok = false;

        try {
            if (response.getInt("err") == 0) {
                String action = response.getString("action");
                if (action != null && action.equals(expectedAction)) {
                    ok = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ok;
    }

    public void initDeviceManager() {
        this.keyList = new ConfigReader(this.getApplicationContext());
    }

    /**
     * Both receivers must be registered before unregisterReceivers runs, since unregistering an
     * unknown receiver throws IllegalArgumentException.
     */
    public void registerReceivers() {
        this.registerReceiver(this.serverReceiver, new IntentFilter("tormeren_floating_server_event"));
        this.registerReceiver(this.eventReceiver, new IntentFilter("tormeren_gamepad_service_event"));
    }

    public void unregisterReceivers() {
        this.unregisterReceiver(this.serverReceiver);
        this.unregisterReceiver(this.eventReceiver);
    }

    public void showBleTip() {
        this.showInputPopup(this.getResources().getString(R.string.str_matter_notice), this.getResources().getString(R.string.str_launch_force_ble_tip));
    }

    public void show24gTip() {
        Toast.makeText(this, this.getResources().getString(R.string.str_launch_force_24g_tip), Toast.LENGTH_LONG).show();
    }

    public void dismissInputPopup() {
        if (this.inputPopup != null) {
            this.inputPopup.dismiss();
            this.inputPopup = null;
        }

    }

    /**
     * Loads the saved game list only on the first call, then posts ResetStateTask 60 seconds later
     * on every call.
     */
    public void initStatistics() {
        if (firstRun) {
            FloatingCfgManager.loadSavedGameList(this);
            firstRun = false;
        }

        delayedHandler.postDelayed(new ResetStateTask(this), 60000L);
    }

    public void releaseTutorialPanel() {
        if (tutorialPanel != null) {
            tutorialPanel.hide();
            tutorialPanel = null;
        }

    }

    public void requestChange() {
        Intent intent = new Intent("tormeren_floating_service_event");
        intent.putExtra("action", "fw_request_change");
        this.sendBroadcast(intent);
    }

    /**
     * Creates the training helper if needed, starts it at the given step and tells other
     * components by broadcast.
     */
    public void startSgameTraining(int step) {
        if (this.trainingHelper != null) {
            this.trainingHelper.start(step);
        } else {
            this.startTrainingHelper();
            this.trainingHelper.start(step);
        }

        this.trainingStarted = true;
        Intent intent = new Intent("tormeren_floating_service_event");
        intent.putExtra("action", "start_sgame_training");
        this.sendBroadcast(intent);
    }

    /**
     * Same as onGameStart, but follows with main handler code 1001, which hides the ball and
     * monitor and opens the overlay.
     */
    public void onBleGameStart(Intent intent) {
        this.fromIntent = true;
        String pkg = intent.getStringExtra("pkg");
        FloatingConfig.profileName = intent.getStringExtra("bleName");
        FloatingConfig.runMode = pkg;
        this.startHandler.sendEmptyMessage(0);
        this.mainHandler.sendEmptyMessage(1001);
    }

    public void showTutorial(String url) {
        if (this.keyMapper != null) {
            this.keyMapper.showUrl(url);
        } else {
            this.startKeyMapper();
            this.keyMapper.showUrl(url);
        }

    }

    /**
     * Maps x9Ty to wireless (0) or remote (1) flags only when x9 == 1, requests the game hall,
     * then reports source 4 (tag STA) without a loaded config.
     */
    public void requestStateUpdate() {
        boolean remoteMode = false;
        boolean wirelessMode = false;
        if (RuntimeState.x9 == 1) {
            if (RuntimeState.x9Ty == 0) {
                wirelessMode = true;
            } else if (RuntimeState.x9Ty == 1) {
                remoteMode = true;
            }
        }

        AppUtils.requestGameHall(this.requestQueue, true, 2, wirelessMode, false, false, remoteMode, this, true);
        this.reportEvent(false, FloatingConfig.runMode, 4);
    }

    public void showOverlayMode(int state) {
        if (this.overlay == null) {
            this.overlay = new X9KeyConfigOverlay(this, this.overlayHandler);
            this.overlay.init();
        }

        // Opening the overlay clears floatEnabled so code 6 stops ticking the monitor until the
        // overlay is closed.
        this.overlay.open(state);
        this.floatEnabled = false;
    }

    /**
     * Like onGameStart, but posts main handler code 1002, which toggles the floating panel.
     */
    public void onFakeGameStart(Intent intent) {
        this.fromIntent = true;
        String pkg = intent.getStringExtra("pkg");
        FloatingConfig.profileName = intent.getStringExtra("bleName");
        FloatingConfig.runMode = pkg;
        this.startHandler.sendEmptyMessage(0);
        this.mainHandler.sendEmptyMessage(1002);
    }

    /**
     * Only one tips window is created; further calls are ignored while it exists.
     */
    public void showFakeTips(String device) {
        if (this.fakeTips == null) {
            this.fakeTips = new FakeConnectionWindow(this, this.tipsHandler, device);
            this.fakeTips.showMessage(this.getResources().getString(R.string.str_floating_fake_tips));
        }

    }

    /**
     * Null until onCreate has built the queue, and it stays null in a duplicate instance.
     */
    public RequestQueue getRequestQueue() {
        return this.requestQueue;
    }

    /**
     * Clearing runMode and fromIntent before shutdown leaves no stale game for a later instance.
     */
    public void onStopGame(Intent intent) {
        FloatingConfig.runMode = "";
        this.fromIntent = false;
        this.shutdown();
    }

    /**
     * Posts the text to the toast handler, so callers on any thread get the toast on that
     * handler's looper.
     */
    public void sendToast(String text) {
        Message message = new Message();
        message.obj = text;
        this.toastHandler.sendMessage(message);
    }

    /**
     * The order matters: the window manager and screen metrics come before any window, and
     * receivers and the key list before the polling thread starts.
     */
    public void initApp() {
        this.initWindowManager();
        this.updateScreenMetrics();
        this.setScenarioNormal();
        UserBehaviorReporter.getInstance().init(this);
        FloatingCfgManager.initCfgDirs(this.getApplicationContext());
        this.registerReceivers();
        this.initDeviceManager();
        this.startWorkerThread();
        FloatingCfgManager.loadSavedGameList(this);
    }

    public void onGameEnded(Intent intent) {
        // Despite the name it follows the same start pattern, posting code 1003, which starts
        // training.
        this.fromIntent = true;
        String pkg = intent.getStringExtra("pkg");
        FloatingConfig.profileName = intent.getStringExtra("bleName");
        FloatingConfig.runMode = pkg;
        this.startHandler.sendEmptyMessage(0);
        this.mainHandler.sendEmptyMessage(1003);
    }

    /**
     * The toast window is created once and each text is queued on it.
     */
    public void showStrategyPopup(String text) {
        if (this.strategyPopup == null) {
            this.strategyPopup = new ToastWindow(this, this.tutorialHandler);
            this.strategyPopup.show();
        }

        this.strategyPopup.enqueue(text);
    }

    /**
     * Removes the windows outright, float ball included, whatever gyroEnabled says, unlike the
     * hide-or-remove paths used by resetAll.
     */
    public void stopFloating() {
        this.releaseFloatBallNow();
        this.stopGameMonitor();
        this.destroyFloatingPanel();
        this.hideStrategyPopup();
        this.closeOverlay();
    }

    public void stopUpdater() {
        if (this.updater != null) {
            this.updater.remove();
            this.updater = null;
        }

    }

    public void startFloatBall() {
        if (this.floatBall == null) {
            this.floatBall = new FloatingIcon(this, this.boxHandler);
            this.floatBall.addToWindow();
        }

    }

    public void ensureFloatBall() {
        if (this.floatBall == null) {
            this.startFloatBall();
        } else {
            this.floatBall.showIcon();
        }

    }

    public void resumeFloatBall() {
        if (this.floatBall != null) {
            this.floatBall.hideIcon();
        }

    }

    /**
     * With gyro enabled the ball is only hidden so it can be reused; otherwise it is removed from
     * the window and dropped.
     */
    public void releaseFloatBall() {
        if (FloatingConfig.gyroEnabled) {
            this.resumeFloatBall();
        } else if (this.floatBall != null) {
            this.floatBall.removeFromWindow();
            this.floatBall = null;
        }

    }

    public void releaseFloatBallNow() {
        if (this.floatBall != null) {
            this.floatBall.removeFromWindow();
            this.floatBall = null;
        }

    }

    public void startWheelPanel() {
        if (this.wheelPanel == null) {
            this.wheelPanel = new TutorialOverlay(this.getApplicationContext());
            this.wheelPanel.show(this.delayHandler);
        }

    }

    public void stopWheelPanel() {
        if (this.wheelPanel != null) {
            this.wheelPanel.hide();
            this.wheelPanel = null;
        }

    }

    public void startTrainingHelper() {
        if (this.trainingHelper == null) {
            this.trainingHelper = new TrainingHelper(this.getApplicationContext(), this.updateHandler);
            this.trainingHelper.init();
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FloatingConfig.gyroEnabled = false;
        FloatingConfig.forbiddenLoaded = false;
        if (instance != null) {
            // another instance is already running: stop and kill this process
            instance = null;
            this.stopSelf();
            // Killing the process also ends the first instance, since both share it; instance was
            // cleared just before.
            Process.killProcess(Process.myPid());
        } else {
            instance = this;
            this.requestQueue = Volley.newRequestQueue(this);
            // Stores the inverse of the preference value, and refreshFloatingPanel and
            // showFloatingPanel read this flag to decide panel visibility.
            FloatingMessages.floatingIcon = !AppHelper.isFloatingIconEnabled(this);
            this.initApp();
            // The change request goes out only after initApp has registered the receivers.
            this.requestChange();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        FloatingConfig.forbiddenLoaded = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents are ignored without a running instance or when the system restarts with a null
        // intent.
        if (instance != null && intent != null) {
            int type = intent.getIntExtra("type", -1);
            boolean changed = true;

            switch (type) {
                case 0:
                    if (intent.getIntExtra("startFrom", -1) == 0) {
                        this.startFromGame = true;
                    }

                    Log.e("", "vendor start game startGameFrom=" + this.startFromGame);
                    this.pid = intent.getStringExtra("pid");
                    FloatingConfig.runMode = intent.getStringExtra("pkg");
                    // A missing x9 extra stores -1, which no x9 == 1 check accepts.
                    RuntimeState.x9 = intent.getIntExtra("x9", -1);
                    this.startHandler.sendEmptyMessage(0);
                    break;
                case 1:
                    String pkg = intent.getStringExtra("pkg");
                    int deviceId = intent.getIntExtra("x9", -1);
                    this.pid = intent.getStringExtra("pid");

                    // Types 1 and 5 skip start code 0 when both package and x9 are unchanged but
                    // still post their UI code (6 or 14).
                    if (FloatingConfig.runMode.equals(pkg) && deviceId == RuntimeState.x9) {
                        changed = false;
                    }

                    FloatingConfig.runMode = pkg;
                    RuntimeState.x9 = deviceId;
                    if (changed) {
                        this.startHandler.sendEmptyMessage(0);
                    }

                    this.mainHandler.sendEmptyMessage(6);
                    break;
                case 2:
                    FloatingConfig.runMode = intent.getStringExtra("pkg");
                    this.pid = intent.getStringExtra("pid");
                    // Types 2, 3 and 300 reload connection settings from the intent extras and
                    // post start code 1; 2 and 3 also show connected or disconnected status.
                    ConfigLoader.loadFromIntent(intent);

                    FloatingConfig.showConnectionStatus(this);

                    this.startHandler.sendEmptyMessage(1);
                    break;
                case 3:
                    FloatingConfig.runMode = intent.getStringExtra("pkg");
                    this.pid = intent.getStringExtra("pid");
                    ConfigLoader.loadFromIntent(intent);

                    FloatingConfig.showDisconnected(this);

                    this.startHandler.sendEmptyMessage(1);
                    break;
                case 5:
                    this.fromGameStart = true;
                    pkg = intent.getStringExtra("pkg");
                    deviceId = intent.getIntExtra("x9", -1);
                    this.pid = intent.getStringExtra("pid");

                    if (FloatingConfig.runMode.equals(pkg) && deviceId == RuntimeState.x9) {
                        changed = false;
                    }

                    FloatingConfig.runMode = pkg;
                    RuntimeState.x9 = deviceId;
                    if (changed) {
                        this.startHandler.sendEmptyMessage(0);
                    }

                    this.mainHandler.sendEmptyMessage(14);
                    break;
                case 6:
                    FloatingConfig.runMode = intent.getStringExtra("pkg");
                    this.pid = intent.getStringExtra("pid");
                    RuntimeState.x9 = intent.getIntExtra("x9", -1);
                    this.requestStateUpdate();
                    break;
                case 7:
                    Message message = new Message();
                    // Forwards the device name as code 500 so the fake connection tips are shown
                    // through the main handler.
                    message.what = 500;
                    message.obj = intent.getStringExtra("device");
                    this.mainHandler.sendMessage(message);
                    break;
                case 8:
                    this.sendToast("请回游戏厅关闭神隐模式");
                    break;
                case 100:
                    this.onGameStart(intent);
                    break;
                case 101:
                    this.onBleGameStart(intent);
                    break;
                case 102:
                    this.fromGameStart = true;
                    this.onFakeGameStart(intent);
                    break;
                case 103:
                    this.onStopGame(intent);
                    break;
                case 104:
                    this.onGameEnded(intent);
                    break;
                case 200:
                    FloatingConfig.showConnectionStatus(this);
                    break;
                case 201:
                    FloatingConfig.showDisconnected(this);
                    break;
                case 300:
                    FloatingConfig.runMode = intent.getStringExtra("pkg");
                    this.pid = intent.getStringExtra("pid");
                    ConfigLoader.loadFromIntent(intent);
                    this.startHandler.sendEmptyMessage(1);
                    break;
                case 1000:
                    this.startFloatingCheck();
            }
        }

        // 2 is START_NOT_STICKY, so the system does not restart the service with a null intent
        // after killing it.
        return 2;
    }

    /**
     * True while a training helper exists, shown or not; dispatchEvent code 6 uses this.
     */
    public boolean isTrainingActive() {
        return this.trainingHelper != null;
    }

    /**
     * The end-of-training broadcast goes out only if a helper actually existed, so it matches an
     * earlier start broadcast.
     */
    public void stopTrainingHelper() {
        if (this.trainingHelper != null) {
            this.trainingHelper.release();
            this.trainingHelper = null;
            Intent intent = new Intent("tormeren_floating_service_event");
            intent.putExtra("action", "end_sgame_training");
            this.sendBroadcast(intent);
        }

    }

    /**
     * The window is added and hidden straight away, so showTip can later load a URL into a window
     * that already exists.
     */
    public void startSensorPanel() {
        if (this.sensorPanel == null) {
            this.sensorPanel = new FullscreenWebViewWindow(this.getApplicationContext(), this.deviceHandler);
            this.sensorPanel.show();
            this.sensorPanel.hide();
        }

    }

    public void stopSensorPanel() {
        if (this.sensorPanel != null) {
            this.sensorPanel.removeWindow();
            this.sensorPanel = null;
        }

    }

    public void startKeyMapper() {
        if (this.keyMapper == null) {
            this.keyMapper = new FloatingWebViewWindow(this.getApplicationContext(), this.bleHandler);
            this.keyMapper.show();
            this.keyMapper.hide();
        }

    }

    public void stopKeyMapper() {
        if (this.keyMapper != null) {
            this.keyMapper.removeWindow();
            this.keyMapper = null;
        }

    }

    /**
     * The monitor is attached to mainHandler and starts hidden; autoHideTick later makes it
     * visible.
     */
    public void startGameMonitor() {
        if (this.gameMonitor == null) {
            this.gameMonitor = new FloatingHelpView(this.getApplicationContext());
            this.gameMonitor.attach(this.mainHandler);
            this.gameMonitor.hide();
        }

    }

    public void refreshGameMonitor() {
        // Skipped while the training helper is showing, so the monitor never covers training.
        if (this.trainingHelper == null || !this.trainingHelper.isShowing()) {
            if (this.gameMonitor != null) {
                this.gameMonitor.autoHideTick();
            } else {
                this.startGameMonitor();
                this.gameMonitor.autoHideTick();
            }

        }
    }

    /**
     * Posts CleanupTask on the delay handler 200 ms later, the same delay checkTraining uses for
     * its tutorial task.
     */
    public void postDelayedCheck() {
        this.delayHandler.postDelayed(new CleanupTask(this), 200L);
    }

    public void pauseGameMonitor() {
        if (this.gameMonitor != null) {
            this.gameMonitor.hide();
        }

    }

    /**
     * Mirrors releaseFloatBall: hidden with gyro enabled, otherwise removed so the next start
     * builds a new one.
     */
    public void updateGameMonitor() {
        if (FloatingConfig.gyroEnabled) {
            this.pauseGameMonitor();
        } else if (this.gameMonitor != null) {
            this.gameMonitor.remove();
            this.gameMonitor = null;
        }

    }
}
