/*
 * Runs a full-screen overlay in which markers for the X9 keys and the two sticks are placed,
 * edited and saved as comma-separated .x9.cfg lines for the current FloatingConfig.runMode.
 * buildRootView inflates the layout, wraps each button view in a FloatButton that carries a key
 * code, and attaches the window. readCfgFile then splits each line and calls dispatchKeyEvent to
 * place the matching marker; lines it cannot place are kept in failedLines. Saving runs the other
 * way: applyCfg rebuilds cfgLines from the active markers, the name line and the kept lines, and
 * writeCfgFile writes them in GB2312. Dialogs are built lazily, hidden by hideAll and torn down by
 * dismissAll; their results come back through the Handler fields.
 */
package com.game.motionelf.floating.panel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.motionelf.AppConfig;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.tormeren.config.RuntimeState;
import com.common.util.ApiUrls;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVImageView;
import com.tormeren.common.TVTextView;
import com.tormeren.appmanage.AppUtils;
import com.game.motionelf.R;
import com.game.motionelf.activity.manager.ActivityUpYunSync;
import com.game.motionelf.activity.manager.ActivityX5WebView;
import com.game.motionelf.floating.ConfigReader;
import com.game.motionelf.floating.FloatingCfgManager;
import com.game.motionelf.floating.FloatingConfig;
import com.game.motionelf.floating.FloatingWindow;
import com.game.motionelf.floating.InfoItem;
import com.mobile.activity.help.mobile_activity_xiaomi_instruction;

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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * X9键盘配置悬浮面板
 * 负责X9手柄按键的配置、编辑和保存
 */
public class X9KeyConfigOverlay {
    public Context context;
    private WindowManager windowManager;
    /**
     * Set to true when the key or stick editor is opened and cleared by dismissAll.
     */
    Boolean editing = false;
    private View rootView;
    /**
     * True while the base layer is chosen; setAllVisible reads it to decide which inactive buttons
     * to show.
     */
    private Boolean baseLayerShown = true;
    private View backgroundView = null;
    private View backgroundView1 = null;
    private TVButton btnClose;
    private TVButton btnActiveCfg;
    private TVButton btnSaveAs;
    private TVButton btnImport;
    private TVButton btnBase;
    private TVButton btnExpand;
    private ImageView ivButton;
    private TVButton btnPlus = null;
    private ImageView keyRadiusImage = null;
    boolean dirty = false;
    boolean cfgLoaded = false;
    boolean cfgSaving = false;
    /**
     * Name taken from a 233 line by parseTagLine; recordCfgName writes it back as a 233 line on
     * save and adds nothing while it is null or empty.
     */
    private String pendingName = "";
    /**
     * Owner's handler: it gets message 1 after teardown, 2 after a saved config is copied into
     * place and 500 from requestReload.
     */
    public Handler uiHandler = null;
    private FloatButton keyA;
    private FloatButton keyB;
    private FloatButton keyX;
    private FloatButton keyY;
    private FloatButton keyLt;
    private FloatButton keyRt;
    private FloatButton keyRb;
    private FloatButton keyLb;
    private FloatButton keyStart;
    private FloatButton keyUp;
    private FloatButton keyLeft;
    private FloatButton keyDown;
    private FloatButton keyRight;
    private FloatButton keyA2;
    private FloatButton keyB2;
    private FloatButton keyX2;
    private FloatButton keyY2;
    private FloatButton keyLt2;
    private FloatButton keyRt2;
    private FloatButton keyRb2;
    private FloatButton keyLb2;
    private FloatButton keyStart2;
    private FloatButton keyUp2;
    private FloatButton keyLeft2;
    private FloatButton keyDown2;
    private FloatButton keyRight2;
    private FloatButton keyThumbR;
    private FloatButton keySelect;
    private FloatButton keyThumbL;
    private FloatButton keyThumbR2;
    private FloatButton keySelect2;
    private FloatButton keyThumbL2;
    private FloatButton keyLta = null;
    private FloatButton keyLtb = null;
    private FloatButton keyLtx = null;
    private FloatButton keyLty = null;
    private FloatButton keyLtrb = null;
    private FloatButton keyLtrt = null;
    private FloatButton keyLta2 = null;
    private FloatButton keyLtb2 = null;
    private FloatButton keyLtx2 = null;
    private FloatButton keyLty2 = null;
    private FloatButton keyLtrb2 = null;
    private FloatButton keyLtrt2 = null;
    private FloatButton keyC;
    private FloatButton keyZ;
    private FloatButton keyM1;
    private FloatButton keyM2;
    private FloatButton keyM3;
    private FloatButton keyM4;
    private FloatButton keyC2;
    private FloatButton keyZ2;
    private FloatButton keyM12;
    private FloatButton keyM22;
    private FloatButton keyM32;
    private FloatButton keyM42;
    private FloatButton keyBack;
    private FloatButton keyHome;
    private FloatButton keyMenu;
    private FloatButton keyBack2;
    private FloatButton keyHome2;
    private FloatButton keyMenu2;
    private FloatImage joystickLeft;
    private FloatImage joystickRight;
    int lastMode = 1;
    /**
     * True from showRootView until dismissAll; dismissAll removes rootView from the window only
     * while this is set, and hidePanel leaves it unchanged.
     */
    private boolean rootShown = true;
    /**
     * File that open(0) found for runMode; init and open(2) set it back to null.
     */
    File cfgFile = null;
    /**
     * Mode passed to open: 0 loads the current config, 1 shows only the button layout with an
     * auto-hide timer, 2 shows the config layout with no file.
     */
    private int panelState = 0;
    /**
     * Every FloatButton made by buildRootView, in the order it adds them; the layer, visibility,
     * label and reset loops all walk this list, so a button left out of it is skipped by all of
     * them.
     */
    private ArrayList keyButtons = new ArrayList();
    /**
     * The two stick images, left then right.
     */
    private ArrayList joystickList = new ArrayList();
    /**
     * Lines for the next writeCfgFile call; applyCfg clears and refills it on each save.
     */
    private ArrayList cfgLines = new ArrayList();
    /**
     * Lines readCfgFile could not place, kept word for word and appended after the generated lines
     * on save, so settings this class does not parse survive a load and save.
     */
    private ArrayList failedLines = new ArrayList();
    /**
     * InfoItem entries from the online list; parseCfgList appends to it and the list views turn
     * each into a ConfigInfo.
     */
    private ArrayList cfgItemList = new ArrayList();
    public Handler stateHandler = new ViewResetHandler(this);
    public Handler refreshHandler = new RefreshHandler(this);
    Handler delayHandler = new Handler();
    /**
     * Posted 8 seconds after open(1) and re-posted by sendDelayedRefresh to close the button
     * layout.
     */
    Runnable layoutTimeout = new PanelAutoHideRunnable(this);
    public Handler loadCfgHandler = new LayoutMessageHandler(this);
    public Handler resultHandler = new EmptyMessageHandler(this);
    public Handler promptHandler = new PlaceholderMessageHandler(this);
    public Handler keyHandler = new StateMessageHandler(this);
    FloatButton currentKey = null;
    public Handler joystickHandler = new HintMessageHandler(this);
    KeyConfigPanel keyEditor = null;
    SensitivityPanel joystickEditor = null;
    /**
     * Shared by the key editor and the stick editor, so both report on one handler.
     */
    private Handler editorMsg = new ControlMessageHandler(this);
    private View configLayout = null;
    /**
     * open shows either this or configLayout, not both; isConfigShowing checks this one.
     */
    View buttonLayout = null;
    private TVTextView hintText = null;
    private boolean panelBusy = false;

    /**
     * Each dialog field stays null until its show or ensure method builds it and goes back to null
     * when it is dismissed; the Handler field next to it receives that dialog's results.
     */
    ImportDialog cfgListPanel = null;
    public Handler cfgListDownloadHandler = new ConfigMatchHandler(this);
    ConfigSaveDialog cfgWindow = null;
    private Handler cfgListMsg = new ImportHandler(this);
    private Handler cfgWindowMsg = new DownloadHandler(this);

    private SaveAsDialog cfgImportPanel = null;
    private Handler cfgImportMsg = new ConfigResultHandler(this);
    private NameInputDialog cfgNamePanel = null;
    private Handler cfgNameMsg = new ConfigSaveHandler(this);
    ConfirmDialog secondaryPanel = null;
    private Handler taskHandler = new FileImportHandler(this);
    private Handler statusHandler = new LeftRadioOnHandler(this);
    private Handler actionHandler = new MiddleRadioOnHandler(this);
    private Handler noticeHandler = new MiddleRadioOffHandler(this);
    private Handler requestHandler = new RightRadioOnHandler(this);
    private Handler replyHandler = new RightRadioOffHandler(this);
    private Handler eventHandler = new Handler();
    private Handler secondaryMsg = new SecondaryMsgHandler(this);
    public ToastOverlay hintPanel = null;
    private Handler hintMsg2 = new HintMsgHandler(this);

    TVImageView imageLeft;
    TVImageView imageMiddle;
    TVImageView imageRight;
    boolean leftRadioState = false;
    boolean middleRadioState = false;
    boolean rightRadioState = false;
    // the key button last touched; it keeps its enlarged scale until another one is touched
    FloatButton keyBase = null;

    /**
     * Only stores the context and the owner's handler; no view exists until init or buildRootView
     * runs, so the view methods need one of those first.
     */
    public X9KeyConfigOverlay(Context context, Handler uiHandler) {
        this.context = context;
        this.uiHandler = uiHandler;
    }

    /**
     * Sent by saveAndReload once the copy and the panel refresh are done.
     */
    final void notifyCfgSaved() {
        uiHandler.sendEmptyMessage(2);
        return;
    }

    /**
     * keyRadiusImage is null after dismissAll, so this and showKeyRadius need a built view.
     */
    final void hideKeyRadius() {
        keyRadiusImage.setVisibility(View.GONE);
        return;
    }

    /**
     * Active buttons are always shown; an inactive one is shown only when its code is in the base
     * set, and both sticks are made visible. Example: an inactive keyStart (code 9) is hidden
     * while an inactive keyA (code 4) is shown.
     */
    final void showBaseLayer() {
        this.baseLayerShown = true;
        btnBase.setBackgroundColor(Color.argb(204, 41, 42, 43));
        btnExpand.setBackgroundColor(Color.argb(0, 41, 42, 43));
        for (int i = 0; i < keyButtons.size(); i++) {
            FloatButton keyButton = (FloatButton) keyButtons.get(i);
            if (!keyButton.active) {
                // Same set as isBaseKeyCode without 16 and 17, which no FloatButton made in
                // buildRootView carries.
                if (keyButton.keyCode == 4 || keyButton.keyCode == 5 || keyButton.keyCode == 7 || keyButton.keyCode == 8 || keyButton.keyCode == 0 || keyButton.keyCode == 2 || keyButton.keyCode == 3 || keyButton.keyCode == 1 || keyButton.keyCode == 10 || keyButton.keyCode == 11 || keyButton.keyCode == 12 || keyButton.keyCode == 13) {
                    keyButton.setVisibility(View.VISIBLE);
                } else {
                    keyButton.setVisibility(View.INVISIBLE);
                }
            } else {
                keyButton.setVisibility(View.VISIBLE);
            }
        }
        for (int i2 = 0; i2 < this.joystickList.size(); i2++) {
            FloatImage joystick = (FloatImage) this.joystickList.get(i2);
            joystick.setVisible(true);
        }
        return;
    }

    /**
     * Reverses showBaseLayer for inactive buttons: base codes are hidden and the rest shown.
     * Active buttons are not touched and keep their current visibility, and a stick stays visible
     * only when its shown flag is set.
     */
    final void showExpandLayer() {
        this.baseLayerShown = false;
        btnBase.setBackgroundColor(Color.argb(0, 41, 42, 43));
        btnExpand.setBackgroundColor(Color.argb(204, 41, 42, 43));
        for (int i = 0; i < keyButtons.size(); i++) {
            FloatButton keyButton = (FloatButton) keyButtons.get(i);
            if (!keyButton.active) {
                if (keyButton.keyCode == 4 || keyButton.keyCode == 5 || keyButton.keyCode == 7 || keyButton.keyCode == 8 || keyButton.keyCode == 0 || keyButton.keyCode == 2 || keyButton.keyCode == 3 || keyButton.keyCode == 1 || keyButton.keyCode == 10 || keyButton.keyCode == 11 || keyButton.keyCode == 12 || keyButton.keyCode == 13) {
                    keyButton.setVisibility(View.INVISIBLE);
                } else {
                    keyButton.setVisibility(View.VISIBLE);
                }
            }
        }
        for (int i2 = 0; i2 < this.joystickList.size(); i2++) {
            FloatImage joystick = (FloatImage) this.joystickList.get(i2);
            if (!joystick.shown) {
                joystick.setVisible(false);
            } else {
                joystick.setVisible(true);
            }
        }
        return;
    }

    /**
     * Builds and shows the dialog only when none exists; a dialog hidden by pauseCfgListPanel is
     * not shown again through this method.
     */
    private void showCfgListPanel() {
        if (cfgListPanel == null) {
            cfgListPanel = new ImportDialog(this.context, this.windowManager, this.cfgListMsg);
            cfgListPanel.show();
        }
        return;
    }

    final void dismissCfgListPanel() {
        if (this.cfgListPanel != null) {
            this.cfgListPanel.dismiss();
            this.cfgListPanel = null;
        }
        return;
    }

    /**
     * Hides the dialog but keeps the instance and its contents for later use.
     */
    private void pauseCfgListPanel() {
        if (this.cfgListPanel != null) {
            this.cfgListPanel.hide();
        }
        return;
    }

    private void showCfgWindow() {
        if (this.cfgWindow == null) {
            this.cfgWindow = new ConfigSaveDialog(this.context, this.windowManager, this.cfgWindowMsg);
            this.cfgWindow.show();
        }
        return;
    }

    private void pauseCfgWindow() {
        if (this.cfgWindow != null) {
            this.cfgWindow.hide();
        }
        return;
    }

    /**
     * ConfigSaveDialog is closed with remove, where the other dialogs use dismiss.
     */
    final void dismissCfgWindow() {
        if (this.cfgWindow != null) {
            this.cfgWindow.remove();
            this.cfgWindow = null;
        }
        return;
    }

    private void showImportPanel() {
        if (this.cfgImportPanel == null) {
            this.cfgImportPanel = new SaveAsDialog(this.context, this.windowManager, this.cfgImportMsg);
            this.cfgImportPanel.show();
        }
        return;
    }

    private void pauseImportPanel() {
        if (this.cfgImportPanel != null) {
            this.cfgImportPanel.hide();
        }
        return;
    }

    final void dismissImportPanel() {
        if (this.cfgImportPanel != null) {
            this.cfgImportPanel.dismiss();
            this.cfgImportPanel = null;
        }
        return;
    }

    /**
     * Lists the configs AppUtils finds for runMode, builds the SaveAsDialog if needed and hands it
     * the list through setItems.
     */
    final void loadCfgFromPackage() {
        ArrayList list = new ArrayList();
        list.addAll(AppUtils.listFloatingConfigs(FloatingConfig.runMode));
        if (this.cfgImportPanel == null) {
            this.cfgImportPanel = new SaveAsDialog(this.context, this.windowManager, this.cfgImportMsg);
            this.cfgImportPanel.show();
        }
        this.cfgImportPanel.setItems(list);
        list.clear();
        return;
    }

    /**
     * Writes the current layout to a hidden temporary config and then copies it over the active
     * runMode config.
     */
    final void saveTmpCfg() {

        // Yields ".tmp.x9.cfg".
        String tmpFileName = String.format(".%s.x9.cfg", "tmp");
        applyCfgByName(tmpFileName);

        // applyCfg writes to runMode plus the same name, so this points at the file just written;
        // for runMode "game.pkg" it is "game.pkg.tmp.x9.cfg", which copyCfgToStorage copies to
        // "game.pkg.x9.cfg".
        String virtualFileName = FloatingConfig.runMode + tmpFileName;
        File destFile = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.android.motionelf/cfg/", virtualFileName);
        copyCfgToStorage(destFile);

        return;
    }

    /**
     * Called by applyCfg after the marker lines and before failedLines, so the name line sits
     * between them.
     */
    private void saveCfgName() {
        recordCfgName();
        return;
    }

    /**
     * Uses the usable display size, not the real size kept in FloatingConfig. readCfgFile passes
     * these values to the buttons.
     */
    private float getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return (float) dm.widthPixels;
    }

    /**
     * Usable display height, paired with getScreenWidth for readCfgFile.
     */
    private float getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return (float) dm.heightPixels;
    }

    /**
     * Joins the fields from offset to the end with commas, rebuilding the part of a line that was
     * split apart. Example: ["4","0.5","0.25","a","b"] with offset 3 gives "a,b"; an offset at or
     * past the end gives an empty string.
     */
    private String joinFields(String[] parts, int offset) {
        StringBuffer sb = new StringBuffer();
        for (int i = offset; i < parts.length; i++) {
            sb.append(parts[i]);
            if (i < parts.length - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Makes sure the save dialog exists, then starts saving configInfo for runMode under its
     * cfgName.
     */
    void showCfgItem(ConfigInfo configInfo) {
        if (this.cfgWindow == null) {
            this.cfgWindow = new ConfigSaveDialog(this.context, this.windowManager, this.cfgWindowMsg);
            this.cfgWindow.show();
        }
        this.cfgWindow.startSave(configInfo, FloatingConfig.runMode, configInfo.getCfgName());
        return;
    }

    /**
     * Places the radius image at the button's top-left corner and scales it in proportion to
     * angle, showing the image first if it is hidden.
     */
    void showKeyRadius(FloatButton keyButton, int angle) {
        if (this.keyRadiusImage.getVisibility() != View.VISIBLE) {
            this.keyRadiusImage.setVisibility(View.VISIBLE);
        }
        this.keyRadiusImage.setX(keyButton.getLeft());
        this.keyRadiusImage.setY(keyButton.getTop());
        // Example: angle 90 with screenHeight 720 and widthScale 1.0 gives 90/360 * 720 * 2 / 45 =
        // 8, so the image is drawn eight times its size.
        float scale = ((float) angle) / 360.0f * FloatingConfig.screenHeight * 2.0f / (45.0f * FloatingConfig.widthScale);
        this.keyRadiusImage.setScaleX(scale);
        this.keyRadiusImage.setScaleY(scale);
        return;
    }

    /**
     * Copies first, because refreshPanel may call dismissAll and clear the lists and views; the
     * owner is told only after both steps.
     */
    void saveAndReload(File cfgFile) {
        copyCfgToStorage(cfgFile);
        refreshPanel();
        notifyCfgSaved();
        return;
    }

    private void setPanelVisible(boolean visible) {

    }

    /**
     * The target is always runMode + ".x9.cfg" in the cfg directory, whatever the source file is
     * named.
     */
    void copyCfgToStorage(File source) {
        File fullPathFile = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.android.motionelf/cfg/", FloatingConfig.runMode + ".x9.cfg");
        String fullPath = fullPathFile.getPath();
        String srcPath = source.getPath();
        AppUtils.copyFile(srcPath, fullPath);
        return;
    }

    /**
     * Base-layer key codes used by setAllVisible; 16 and 17 are the codes buildRootView gives the
     * stick images.
     */
    private boolean isBaseKeyCode(int keyCode) {
        return keyCode == 4 ||
               keyCode == 5 ||
               keyCode == 7 ||
               keyCode == 8 ||
               keyCode == 0 ||
               keyCode == 2 ||
               keyCode == 3 ||
               keyCode == 1 ||
               keyCode == 10 ||
               keyCode == 11 ||
               keyCode == 12 ||
               keyCode == 13 ||
               keyCode == 16 ||
               keyCode == 17;
    }

    /**
     * Sets hintState to -1 so the next setHintState call redraws even for the state it had before;
     * the text is disabled as in states 1 to 3.
     */
    final void setHintText(String text) {
        this.hintText.setEnabled(false);
        this.hintState = -1;
        this.hintText.setText(text);
        return;
    }

    /**
     * The ConfirmDialog reports through refreshHandler, which is set before show.
     */
    public void startSecondaryPanel() {
        if (this.secondaryPanel == null) {
            this.secondaryPanel = new ConfirmDialog(this.context, this.windowManager);
            this.secondaryPanel.handler = this.refreshHandler;
            this.secondaryPanel.show();
        }
        return;
    }

    public void pauseSecondaryPanel() {
        if (this.secondaryPanel != null) {
            this.secondaryPanel.hide();
        }
        return;
    }

    public void dismissSecondaryPanel() {
        if (this.secondaryPanel != null) {
            this.secondaryPanel.dismiss();
            this.secondaryPanel = null;
        }
        return;
    }

    /**
     * Sets rootShown so that dismissAll will later remove the view from the window.
     */
    public void showRootView() {
        this.rootShown = true;
        this.rootView.setVisibility(View.VISIBLE);
        return;
    }

    /**
     * Appends "233," plus pendingName, e.g. "233,Race" for the name Race. A name holding a comma
     * splits into three or more fields when read back, so readCfgFile would keep it in failedLines
     * instead of taking it as the name.
     */
    public void recordCfgName() {
        if (!(this.pendingName == null || this.pendingName.equals("") || this.cfgLines == null)) {
            StringBuffer nameLine = new StringBuffer();
            nameLine.append("233").append(",").append(this.pendingName);
            this.cfgLines.add(nameLine.toString());
        }
        return;
    }

    public void startHintPanel() {
        if (this.hintPanel == null) {
            this.hintPanel = new ToastOverlay(this.context, this.hintMsg2);
            this.hintPanel.show();
        }
        return;
    }

    /**
     * Hides the toast overlay and keeps the instance, so showToast can reuse it.
     */
    public void stopHintPanel() {
        if (this.hintPanel != null) {
            this.hintPanel.hideView();
        }
        return;
    }

    /**
     * Builds "code,x,y,binding" with x and y as fractions of the real screen size kept in
     * FloatingConfig. Example: code 4 at (640, 180) on a 1280x720 screen gives "4,0.5000,0.2500,"
     * followed by the binding text.
     */
    public String keyLineText(int keyType, float x, float y, KeyBinding keyBinding) {
        String text = "";

        text = text + keyType;
        text = text + ",";
        // A ratio above 1 is written as 0.99; negative values are not clamped.
        if (x / FloatingConfig.screenWidth > 1) {
            x = 0.99f;
        } else {
            x = x / FloatingConfig.screenWidth;
        }
        // Locale.US keeps a dot as the decimal mark; a comma would add fields, since readCfgFile
        // splits on commas and parses with Float.valueOf.
        text = text + String.format(Locale.US, "%.04f", x);
        text = text + ",";
        if (y / FloatingConfig.screenHeight > 1) {
            y = 0.99f;
        } else {
            y = y / FloatingConfig.screenHeight;
        }
        text = text + String.format(Locale.US, "%.04f", y);
        text = text + ",";
        // The binding's own comma-separated fields become the trailing fields that readCfgFile
        // joins back with joinFields.
        text += keyBinding.serialize();
        return text;
    }

    /**
     * Builds "242,x,y,size,settings" for the left stick and "243,..." for the right; "joystick"
     * and "fps" give the same text, and any other shape gives an empty string.
     */
    public String joystickLineText(boolean leftStick, float x, float y, float size, String shapeType, ButtonSettings settings) {
        String text = "";
        if (shapeType.equals("joystick")) {
            if (leftStick) {
                text = text + 242;
                text = text + ",";
            } else {
                text = text + 243;
                text = text + ",";
            }
            if (x / FloatingConfig.screenWidth > 1) {
                x = 0.99f;
            } else {
                x = x / FloatingConfig.screenWidth;
            }
            text = text + String.format(Locale.US, "%.04f", x);
            text = text + ",";
            if (y / FloatingConfig.screenHeight > 1) {
                y = 0.99f;
            } else {
                y = y / FloatingConfig.screenHeight;
            }
            text = text + String.format(Locale.US, "%.04f", y);
            text = text + ",";
            // size is written with four decimals and is not clamped. When such a line splits into
            // 8 or 9 fields, readCfgFile passes this field to showAt as the degree argument.
            text = text + String.format(Locale.US, "%.04f", size);
            String text2 = text + ",";
            text = text2 + settings.toSerializedString();
        } else if (shapeType.equals("fps")) {
            if (leftStick) {
                text = text + 242;
                text = text + ",";
            } else {
                text = text + 243;
                text = text + ",";
            }
            if (x / FloatingConfig.screenWidth > 1) {
                x = 0.99f;
            } else {
                x = x / FloatingConfig.screenWidth;
            }
            text = text + String.format(Locale.US, "%.04f", Float.valueOf(x));
            text = text + ",";
            if (y / FloatingConfig.screenHeight > 1) {
                y = 0.99f;
            } else {
                y = y / FloatingConfig.screenHeight;
            }
            text = text + String.format(Locale.US, "%.04f", Float.valueOf(y));
            text = text + ",";
            text = text + String.format(Locale.US, "%.04f", Float.valueOf(size));
            String text2 = text + ",";
            text = text2 + settings.toSerializedString();
        }
        return text;
    }

    /**
     * Order matters: metrics come first because the layout and scale use them, and buildRootView
     * must attach rootView before hidePanel touches it. With gyroEnabled every dialog is also
     * built at once, hidden.
     */
    public void init() {
        this.cfgFile = null;
        updateScreenMetrics();
        buildRootView();
        hidePanel();
        if (FloatingConfig.gyroEnabled) {
            showAll();
        }
        return;
    }

    /**
     * Records the state, picks which layout is visible, then shows the root view with the first
     * hint.
     */
    public void open(int state) {
        this.panelState = state;
        if (this.panelState == 0) {
            File file = ConfigReader.getConfigFile(FloatingConfig.runMode);
            // Returns before rootView is made visible, so with no config file for runMode the
            // panel stays hidden.
            if (file == null || !file.exists()) {
                return;
            }
            this.configLayout.setVisibility(View.VISIBLE);
            this.buttonLayout.setVisibility(View.GONE);
            this.cfgFile = file;
            // cfgFile is set before the message, so it is in place when loadCfgHandler runs.
            this.loadCfgHandler.sendEmptyMessage(0);
        } else if (this.panelState == 1) {
            this.configLayout.setVisibility(View.GONE);
            this.buttonLayout.setVisibility(View.VISIBLE);
            // The button layout closes by itself after 8 seconds unless sendDelayedRefresh
            // restarts the timer.
            this.delayHandler.postDelayed(this.layoutTimeout, 8000L);
        } else if (this.panelState == 2) {
            this.configLayout.setVisibility(View.VISIBLE);
            this.buttonLayout.setVisibility(View.GONE);
            this.cfgFile = null;
        }
        this.rootView.setVisibility(View.VISIBLE);
        // Hint state 0 is the only one that enables the hint text.
        setHintState(0);
        this.uiHandler.post(new ShowPanelRunnable(this));
        return;
    }

    /**
     * Requests the online config list for runMode with Volley; the listener gets the target
     * handler, and nothing is sent when FloatingWindow has no request queue.
     */
    public void downloadCfgList(Handler handler) {
        RequestQueue queue = FloatingWindow.instance.getRequestQueue();
        if (queue != null) {
            // The cache is cleared before each request so the list is fetched fresh.
            queue.getCache().clear();
            String pkgName = FloatingCfgManager.normalizePkgName(FloatingConfig.runMode);
            JSONObject requestJson = new JSONObject();
            try {
                requestJson.put("pkgname", pkgName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The JSON text {"pkgname": ...} is URL-encoded and appended to the list URL as its
            // tail.
            String url = ApiUrls.getCfgListUrl() + URLEncoder.encode(requestJson.toString());
            queue.add(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new CfgListResponseListener(this, handler), new CfgListErrorListener(this)));
        } else {
            Log.e("downloadCFGList", "mRequestQueue=null");
        }
        return;
    }

    //处理x9按键配置行
    // Each key code has a primary button; once it is assigned, the second button of the same code is used.
    public boolean dispatchKeyEvent(int keyCode, float x, float y, float degree, String alias, float screenWidth, float screenHeight) {
        boolean success = true;
        switch (keyCode) {
            case 0:
                if (!keyUp.active) {
                    keyUp.showAt(x, y, alias, screenWidth, screenHeight);
                } else {
                    keyUp2.showAt(x, y, alias, screenWidth, screenHeight);
                }
                break;
            case 1:
                if (!keyRight.active) {
                    keyRight.showAt(x, y, alias, screenWidth, screenHeight);
                } else {
                    keyRight2.showAt(x, y, alias, screenWidth, screenHeight);
                }
                break;
            case 2:
                if (!keyDown.active) {
                    keyDown.showAt(x, y, alias, screenWidth, screenHeight);
                } else {
                    keyDown2.showAt(x, y, alias, screenWidth, screenHeight);
                }
                break;
            case 3:
                if (!keyLeft.active) {
                    keyLeft.showAt(x, y, alias, screenWidth, screenHeight);
                } else {
                    keyLeft2.showAt(x, y, alias, screenWidth, screenHeight);
                }
                break;
            case 4:
                if (!keyA.active) {
                    keyA.showAt(x, y, alias, screenWidth, screenHeight);
                } else {
                    keyA2.showAt(x, y, alias, screenWidth, screenHeight);
                }
                break;
            case 5:
                if (!keyB.active) {
                    keyB.showAt(x, y, alias, screenWidth, screenHeight);
                } else {
                    keyB2.showAt(x, y, alias, screenWidth, screenHeight);
                }
                break;
            case 6:
                if (!keySelect.active) {
                    keySelect.showAt(x, y, alias, screenWidth, screenHeight);
                } else {
                    keySelect2.showAt(x, y, alias, screenWidth, screenHeight);
                }
                break;
            case 7:
                if (!keyX.active) {
                    keyX.showAt(x, y, alias, screenWidth, screenHeight);
                } else {
                    keyX2.showAt(x, y, alias, screenWidth, screenHeight);
                }
                break;
            case 8:
                if (!keyY.active) {
                    keyY.showAt(x, y, alias, screenWidth, screenHeight);
                } else {
                    keyY2.showAt(x, y, alias, screenWidth, screenHeight);
                }
                break;
            case 9:
                if (!keyStart.active) {
                    keyStart.showAt(x, y, alias, screenWidth, screenHeight);
                } else {
                    keyStart2.showAt(x, y, alias, screenWidth, screenHeight);
                }
                break;
            case 10:
                if (!keyLb.active) {
                    keyLb.showAt(x, y, alias, screenWidth, screenHeight);
                } else {
                    keyLb2.showAt(x, y, alias, screenWidth, screenHeight);
                }
                break;
            case 11:
                if (!keyRb.active) {
                    keyRb.showAt(x, y, alias, screenWidth, screenHeight);
                } else {
                    keyRb2.showAt(x, y, alias, screenWidth, screenHeight);
                }
                break;
            case 12:
                if (!keyLt.active) {
                    keyLt.showAt(x, y, alias, screenWidth, screenHeight);
                } else {
                    keyLt2.showAt(x, y, alias, screenWidth, screenHeight);
                }
                break;
            case 13:
                if (!keyRt.active) {
                    keyRt.showAt(x, y, alias, screenWidth, screenHeight);
                } else {
                    keyRt2.showAt(x, y, alias, screenWidth, screenHeight);
                }
                break;
            case 14:
                if (!keyThumbL.active) {
                    keyThumbL.showAt(x, y, alias, screenWidth, screenHeight);
                } else {
                    keyThumbL2.showAt(x, y, alias, screenWidth, screenHeight);
                }
                break;
            case 15:
                if (!keyThumbR.active) {
                    keyThumbR.showAt(x, y, alias, screenWidth, screenHeight);
                } else {
                    keyThumbR2.showAt(x, y, alias, screenWidth, screenHeight);
                }
                break;
            case 18:
                if (!keyBack.active) {
                    keyBack.showAt(x, y, alias, screenWidth, screenHeight);
                } else {
                    keyBack2.showAt(x, y, alias, screenWidth, screenHeight);
                }
                break;
            case 19:
                if (!keyHome.active) {
                    keyHome.showAt(x, y, alias, screenWidth, screenHeight);
                } else {
                    keyHome2.showAt(x, y, alias, screenWidth, screenHeight);
                }
                break;
            case 20:
                if (!keyMenu.active) {
                    keyMenu.showAt(x, y, alias, screenWidth, screenHeight);
                } else {
                    keyMenu2.showAt(x, y, alias, screenWidth, screenHeight);
                }
                break;
            case 21:
                if (!keyLta.active) {
                    keyLta.showAt(x, y, alias, screenWidth, screenHeight);
                } else {
                    keyLta2.showAt(x, y, alias, screenWidth, screenHeight);
                }
                break;
            case 22:
                if (!keyLtb.active) {
                    keyLtb.showAt(x, y, alias, screenWidth, screenHeight);
                } else {
                    keyLtb2.showAt(x, y, alias, screenWidth, screenHeight);
                }
                break;
            case 23:
                if (!keyLtx.active) {
                    keyLtx.showAt(x, y, alias, screenWidth, screenHeight);
                } else {
                    keyLtx2.showAt(x, y, alias, screenWidth, screenHeight);
                }
                break;
            case 24:
                if (!keyLty.active) {
                    keyLty.showAt(x, y, alias, screenWidth, screenHeight);
                } else {
                    keyLty2.showAt(x, y, alias, screenWidth, screenHeight);
                }
                break;
            case 25:
                if (!keyLtrb.active) {
                    keyLtrb.showAt(x, y, alias, screenWidth, screenHeight);
                } else {
                    keyLtrb2.showAt(x, y, alias, screenWidth, screenHeight);
                }
                break;
            case 26:
                if (!keyLtrt.active) {
                    keyLtrt.showAt(x, y, alias, screenWidth, screenHeight);
                } else {
                    keyLtrt2.showAt(x, y, alias, screenWidth, screenHeight);
                }
                break;
            case 37:
                if (!keyC.active) {
                    keyC.showAt(x, y, alias, screenWidth, screenHeight);
                } else {
                    keyC2.showAt(x, y, alias, screenWidth, screenHeight);
                }
                break;
            case 38:
                if (!keyZ.active) {
                    keyZ.showAt(x, y, alias, screenWidth, screenHeight);
                } else {
                    keyZ2.showAt(x, y, alias, screenWidth, screenHeight);
                }
                break;
            case 39:
                if (!keyM1.active) {
                    keyM1.showAt(x, y, alias, screenWidth, screenHeight);
                } else {
                    keyM12.showAt(x, y, alias, screenWidth, screenHeight);
                }
                break;
            case 40:
                if (!keyM2.active) {
                    keyM2.showAt(x, y, alias, screenWidth, screenHeight);
                } else {
                    keyM22.showAt(x, y, alias, screenWidth, screenHeight);
                }
                break;
            case 41:
                if (!keyM3.active) {
                    keyM3.showAt(x, y, alias, screenWidth, screenHeight);
                } else {
                    keyM32.showAt(x, y, alias, screenWidth, screenHeight);
                }
                break;
            case 42:
                if (!keyM4.active) {
                    keyM4.showAt(x, y, alias, screenWidth, screenHeight);
                } else {
                    keyM42.showAt(x, y, alias, screenWidth, screenHeight);
                }
                break;
            // 240 and 242 both go to the left stick and 241 and 243 to the right; each stick has a
            // single image, so a second line for it moves that same image.
            case 240:
            case 242:
                joystickLeft.showAt(x, y, degree, alias, screenWidth, screenHeight);
                break;
            case 241:
            case 243:
                joystickRight.showAt(x, y, degree, alias, screenWidth, screenHeight);
                break;
            default:
                success = false;
                break;
        }

        return success;
    }

    /**
     * Only 233 is used: it carries the configuration name. Other codes (230 to 232 options, 234)
     * return false, so readCfgFile keeps their lines in failedLines and they are written back on
     * save.
     */
    public boolean parseTagLine(int keyCode, String value) {
        switch (keyCode) {
            case 233:
                // A later 233 line replaces the name taken from an earlier one.
                this.pendingName = value.toString();
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Reads one config file line by line and places a marker for each recognised line. Returns
     * false for a null file or any exception, and true once the loop ends normally.
     */
    public boolean readCfgFile(File cfgFile) {
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        // Returns before touching failedLines, so lines kept from an earlier read stay.
        if (cfgFile == null) {
            if (0 != 0) {
                try {
                    br.close();
                } catch (IOException e1) {
                }
            }
            if (0 != 0) {
                try {
                    isr.close();
                } catch (IOException e2) {
                }
            }
            if (0 != 0) {
                try {
                    fis.close();
                } catch (IOException e3) {
                }
            }
            return false;
        }
        try {
            fis = new FileInputStream(cfgFile);
            // GB2312 is also the encoding writeCfgFile uses, so names round-trip.
            isr = new InputStreamReader(fis, "GB2312");
            br = new BufferedReader(isr);
            // Cleared only after the file has opened; if opening fails, the lines kept from the
            // last read stay.
            this.failedLines.clear();
            float tmpWidth = getScreenWidth();
            float tmpHeight = getScreenHeight();
            while (true) {
                // When AppConfig.maxConfigLines is zero or below, the loop ends at once and the
                // method returns true with no lines read.
                if (0 >= AppConfig.maxConfigLines) {
                    break;
                }
                String line = br.readLine();
                // Reading stops at the first empty line; later lines are neither placed nor kept
                // in failedLines, so the next save drops them.
                if (line == null || line.equals("")) {
                    break;
                }
                line = line.replace("\r\n", "");
                // Java's split drops trailing empty fields, so "4,0.5,0.5,a," has four cells and
                // falls through to failedLines.
                String[] cells = line.split(",");
                if (cells != null) {
                    boolean handled = false;
                    // Two fields are a tag line such as "233,Race"; a non-numeric first field
                    // throws and ends the read.
                    if (cells.length == 2) {
                        int keyCode = Integer.valueOf(cells[0]).intValue();
                        String value = cells[1];
                        handled = parseTagLine(keyCode, value);
                    } else if (cells.length == 5 || cells.length == 6) {
                        handled = dispatchKeyEvent(Integer.valueOf(cells[0]).intValue(), Float.valueOf(cells[1]).floatValue(), Float.valueOf(cells[2]).floatValue(), 0.0f, joinFields(cells, 3), tmpWidth, tmpHeight);
                    } else if (cells.length == 8 || cells.length == 9) {
                        handled = dispatchKeyEvent(Integer.valueOf(cells[0]).intValue(), Float.valueOf(cells[1]).floatValue(), Float.valueOf(cells[2]).floatValue(), Float.valueOf(cells[3]).floatValue(), joinFields(cells, 4), tmpWidth, tmpHeight);
                    }
                    // Any other field count leaves handled false, so the line is kept.
                    if (!handled) {
                        this.failedLines.add(line);
                    }
                }
            }
        } catch (Exception e4) {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e13) {
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e23) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e33) {
                }
            }
            return false;
        } catch (Throwable th) {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e14) {
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e24) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e34) {
                }
            }
            throw th;
        }
        if (br != null) {
            try {
                br.close();
            } catch (IOException e12) {
            }
        }
        if (isr != null) {
            try {
                isr.close();
            } catch (IOException e22) {
            }
        }
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e32) {
            }
        }
        return true;
    }

    /**
     * Writes cfgLines to newCfgPath inside the cfg directory, creating the directory if needed;
     * returns true only when every line was written.
     */
    public boolean writeCfgFile(File oldCfgFile, String newCfgPath) {
        File fileDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.android.motionelf/cfg/");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File cfgFile = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.android.motionelf/cfg/", newCfgPath);
        // The old file is deleted before the line check, so with an empty cfgLines the method
        // returns false and leaves no file at that path.
        if (cfgFile.exists()) {
            cfgFile.delete();
        }
        boolean success;
        if (cfgLines != null && cfgLines.size() > 0) {
            try {
                cfgFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(cfgFile);
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos, "GB2312"));
                if (cfgLines != null && cfgLines.size() > 0) {
                    for (int i = 0; i < cfgLines.size(); i++) {
                        String line = (String) cfgLines.get(i);
                        // Each written line is also logged.
                        Log.e("acmepad", "saveFileX9:" + line);
                        bw.write(line);
                        bw.newLine();
                    }
                }
                bw.close();
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
        } else {
            success = false;
        }
        return success;
    }

    /**
     * Stores the screen size in FloatingConfig as landscape and derives the scales every placement
     * uses. Example: a real size of 1080x2340 is stored as 2340x1080, widthScale is 2340/1280 =
     * 1.828 and, at 440 dpi, heightScale is 160*1.828/440 = 0.665.
     */
    public void updateScreenMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // getRealSize exists from API 17 and includes the system bars; where the method is
        // missing, the usable size from getMetrics is used.
        if (Build.VERSION.SDK_INT >= 17) {
            Point size = new Point();
            try {
                ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
                FloatingConfig.screenWidth = size.x;
                FloatingConfig.screenHeight = size.y;
            } catch (NoSuchMethodError e) {
                Log.i("error", "it can't work");
                FloatingConfig.screenWidth = dm.widthPixels;
                FloatingConfig.screenHeight = dm.heightPixels;
            }
        } else {
            FloatingConfig.screenWidth = dm.widthPixels;
            FloatingConfig.screenHeight = dm.heightPixels;
        }
        // Swapped so screenWidth is always the longer side, whatever the current orientation.
        if (FloatingConfig.screenWidth < FloatingConfig.screenHeight) {
            int tmp = FloatingConfig.screenWidth;
            FloatingConfig.screenWidth = FloatingConfig.screenHeight;
            FloatingConfig.screenHeight = tmp;
        }
        FloatingConfig.screenDpi = dm.densityDpi;
        // Scale against a 1280-pixel-wide reference, used by showKeyRadius.
        FloatingConfig.widthScale = (FloatingConfig.screenWidth * 1.0f) / 1280.0f;
        FloatingConfig.heightScale = (160.0f * FloatingConfig.widthScale) / ((float) FloatingConfig.screenDpi);
        return;
    }

    /**
     * -1 means no hint is drawn, so any state passed to setHintState redraws.
     */
    private int hintState = -1;

    /**
     * Redraws only when the state changes; values other than 0 to 3 update hintState but leave the
     * text as it was.
     */
    public void setHintState(int state) {
        if (this.hintState != state) {
            this.hintState = state;
            SpannableString spannableString;
            switch (state) {
                case 0:
                    String tipString = this.context.getResources().getString(R.string.str_selfdefine_tips1);
                    spannableString = new SpannableString(tipString);
                    // Characters 15 to 19 of the first tip are coloured and underlined, so that
                    // string must be at least 19 characters long or setSpan throws.
                    spannableString.setSpan(new ForegroundColorSpan(-16711681), 15, 19, 33);
                    spannableString.setSpan(new UnderlineSpan(), 15, 19, 33);
                    this.hintText.setText(spannableString);
                    this.hintText.getPaint().setAntiAlias(true);
                    // Only state 0 enables the text; a disabled view does not deliver clicks, so
                    // HintClickListener acts only then.
                    this.hintText.setEnabled(true);
                    break;
                case 1:
                    this.hintText.setText(this.context.getResources().getText(R.string.str_selfdefine_tips2));
                    this.hintText.setEnabled(false);
                    break;
                case 2:
                    this.hintText.setText(this.context.getResources().getText(R.string.str_selfdefine_tips3));
                    this.hintText.setEnabled(false);
                    break;
                case 3:
                    this.hintText.setText(this.context.getResources().getText(R.string.str_selfdefine_tips4));
                    this.hintText.setEnabled(false);
                    break;
            }
        }
    }

    /**
     * Builds the stick editor once, shows it, and binds the object only when it is a FloatImage;
     * anything else, null included, leaves the editor's previous profile in place.
     */
    public void showJoystickEditor(Object editableObj) {
        if (this.joystickEditor == null) {
            this.joystickEditor = new SensitivityPanel(this.context, this.windowManager, this.editorMsg);
            this.joystickEditor.createView();
        }
        this.joystickEditor.show();
        if (!(editableObj == null || !(editableObj instanceof FloatImage))) {
            this.joystickEditor.setProfile((FloatImage) editableObj);
        }
        this.editing = true;
        return;
    }

    /**
     * Saves under runMode plus cfgName, e.g. "game.pkg" and ".tmp.x9.cfg" give
     * "game.pkg.tmp.x9.cfg".
     */
    public void applyCfgByName(String cfgName) {
        applyCfg(FloatingConfig.runMode, cfgName);
        return;
    }

    /**
     * Hides every dialog and resets all markers but keeps rootView attached to the window, so open
     * can show it again without rebuilding.
     */
    public void hidePanel() {

        hideAll();
        refreshKeys();
        setPanelVisible(false);
        rootView.setVisibility(View.GONE);

        return;
    }

    /**
     * The message carries only the name in obj; its what stays 0.
     */
    public void postSelectedCfg(String cfgName) {
        Message msg = new Message();
        msg.obj = cfgName;
        this.secondaryMsg.sendMessage(msg);
        return;
    }

    /**
     * Creates the toast overlay on first use and queues the text on it.
     */
    public void showToast(String text) {
        if (this.hintPanel == null) {
            this.hintPanel = new ToastOverlay(this.context, this.hintMsg2);
            this.hintPanel.show();
        }
        this.hintPanel.enqueue(text);
        return;
    }

    /**
     * 0 to 3 pick the minus, plus, recycle and active recycle drawables; other values, or a null
     * btnPlus after teardown, change nothing.
     */
    public void setRecycleIcon(int state) {
        if (this.btnPlus != null) {
            switch (state) {
                case 0:
                    this.btnPlus.setBackgroundResource(R.drawable.x9_minus);
                    break;
                case 1:
                    this.btnPlus.setBackgroundResource(R.drawable.x9_plus);
                    break;
                case 2:
                    this.btnPlus.setBackgroundResource(R.drawable.x9_recycle);
                    break;
                case 3:
                    this.btnPlus.setBackgroundResource(R.drawable.x9_recycle_active);
                    break;
            }
        }
        return;
    }

    /**
     * True only when the root view exists, is visible and shows the button layout.
     */
    public boolean isConfigShowing() {
        return this.rootView != null && this.rootView.getVisibility() == View.VISIBLE && this.buttonLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isRootVisible() {
        return this.rootView != null && this.rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Resets every key button and both sticks.
     */
    public void refreshKeys() {
        for (int i = 0; i < this.keyButtons.size(); i++) {
            FloatButton keyButton = (FloatButton) this.keyButtons.get(i);
            keyButton.reset();
        }
        for (int i2 = 0; i2 < this.joystickList.size(); i2++) {
            FloatImage joystick = (FloatImage) this.joystickList.get(i2);
            joystick.reset();
        }
        return;
    }

    /**
     * Icons depend on the code and the active flag, so this is rerun after markers change state.
     */
    public void reloadKeyLabels() {
        for (int i = 0; i < this.keyButtons.size(); i++) {
            FloatButton keyButton = (FloatButton) this.keyButtons.get(i);
            // Only a BLE pad (x9Ty 1) picks icons by its device name; other modes use the generic set.
            if (RuntimeState.x9Ty != 1) {
                keyButton.setBackgroundRes(FloatingConfig.getKeyIconRes("", keyButton.keyCode, keyButton.active));
            } else {
                keyButton.setBackgroundRes(FloatingConfig.getKeyIconRes(RuntimeState.deviceName, keyButton.keyCode, keyButton.active));
            }
        }
        return;
    }

    public void openInstruction() {
        Intent intent = new Intent(this.context, mobile_activity_xiaomi_instruction.class);
        intent.setFlags(268435456);
        this.context.startActivity(intent);
        return;
    }

    /**
     * Opens the cloud sync screen with runMode as the game id and package; AppConfig's sync switch
     * picks which activity receives it.
     */
    public void openCloudSync() {
        Intent intent;

        if (AppConfig.useUpYunSync()) {
            intent = new Intent(this.context, ActivityUpYunSync.class);
        } else {
            intent = new Intent(this.context, ActivityX5WebView.class);
        }

        intent.putExtra("path", "http://t.acmepad.example/cfgsync/?os=android&gid=" + FloatingConfig.runMode + "&ver=apiv3_4");
        intent.putExtra("orientation", 0);
        intent.putExtra("action", "cloud_sync");
        intent.putExtra("package", FloatingConfig.runMode);
        intent.setFlags(268435456);
        this.context.startActivity(intent);
        return;
    }

    /**
     * Tears everything down: detaches rootView, closes every dialog and editor, drops view
     * references and empties the lists. buildRootView must run again before any view method,
     * because rootView and the buttons are gone.
     */
    public void dismissAll() {
        this.editing = false;
        if (this.rootShown) {
            this.rootShown = false;
            if (this.rootView != null) {
                this.rootView.setVisibility(View.GONE);
                // Runs only while rootShown is set, so the view is removed from the window at most
                // once.
                windowManager.removeView(rootView);
            }
        }
        if (secondaryPanel != null) {
            secondaryPanel.dismiss();
            secondaryPanel = null;
        }
        if (cfgWindow != null) {
            cfgWindow.remove();
            cfgWindow = null;
        }
        if (cfgNamePanel != null) {
            cfgNamePanel.remove();
            cfgNamePanel = null;
        }
        if (cfgListPanel != null) {
            cfgListPanel.dismiss();
            cfgListPanel = null;
        }
        if (cfgImportPanel != null) {
            cfgImportPanel.dismiss();
            cfgImportPanel = null;
        }
        dismissJoystickEditor();
        dismissKeyEditor();
        backgroundView = null;
        backgroundView1 = null;
        btnPlus = null;
        btnClose = null;
        btnActiveCfg = null;
        ivButton = null;
        keyRadiusImage = null;
        imageLeft = null;
        imageMiddle = null;
        imageRight = null;
        rootView = null;
        // Clearing keyButtons and joystickList lets a later buildRootView fill them without
        // duplicates.
        if (this.keyButtons != null) {
            this.keyButtons.clear();
        }
        if (this.joystickList != null) {
            this.joystickList.clear();
        }
        if (this.cfgLines != null) {
            this.cfgLines.clear();
        }
        if (this.failedLines != null) {
            this.failedLines.clear();
        }
        if (this.cfgItemList != null) {
            this.cfgItemList.clear();
        }
        // Tells the owner with message 1 that the overlay is gone.
        this.uiHandler.sendEmptyMessage(1);
        return;
    }

    /**
     * With gyroEnabled the window is only hidden and kept for reuse; otherwise it is torn down
     * completely.
     */
    public void refreshPanel() {
        if (FloatingConfig.gyroEnabled) {
            hidePanel();
        } else {
            dismissAll();
        }
        return;
    }

    /**
     * Builds each dialog if it is missing, in a fixed order; dialogs that already exist are left
     * as they are.
     */
    public void showAll() {
        ensureKeyEditor();
        ensureJoystickEditor();
        startSecondaryPanel();
        showCfgWindow();
        ensureCfgNamePanel();
        showCfgListPanel();
        showImportPanel();
        startHintPanel();
        return;
    }

    /**
     * Hides every dialog without destroying it; each step skips a dialog that does not exist.
     */
    public void hideAll() {
        hideKeyEditor();
        hideJoystickEditor();
        pauseSecondaryPanel();
        pauseCfgWindow();
        hideCfgNamePanel();
        pauseCfgListPanel();
        pauseImportPanel();
        stopHintPanel();
        return;
    }

    /**
     * Unlike ensureJoystickEditor, this also shows the editor when it is first built.
     */
    public void ensureKeyEditor() {
        if (this.keyEditor == null) {
            this.keyEditor = new KeyConfigPanel(this.context, this.windowManager, this.editorMsg);
            this.keyEditor.show();
        }
        return;
    }

    public void hideKeyEditor() {
        if (this.keyEditor != null) {
            this.keyEditor.hideWindow();
        }
        return;
    }

    public void dismissKeyEditor() {
        if (this.keyEditor != null) {
            this.keyEditor.closeWindow();
            this.keyEditor = null;
        }
        return;
    }

    /**
     * Only creates the view; showJoystickEditor calls show.
     */
    public void ensureJoystickEditor() {
        if (this.joystickEditor == null) {
            this.joystickEditor = new SensitivityPanel(this.context, this.windowManager, this.editorMsg);
            this.joystickEditor.createView();
        }
        return;
    }

    public void dismissJoystickEditor() {
        if (this.joystickEditor != null) {
            this.joystickEditor.dismiss();
            this.joystickEditor = null;
        }
        return;
    }

    public void hideJoystickEditor() {
        if (this.joystickEditor != null) {
            this.joystickEditor.hide();
        }
        return;
    }

    /**
     * The button layout closes after the usual 8 seconds.
     */
    public void sendDelayedRefresh() {
        // Removing the pending callback first restarts the 8-second count; called at 5 seconds
        // after open, it moves the close to 13 seconds.
        this.delayHandler.removeCallbacks(this.layoutTimeout);
        this.delayHandler.postDelayed(this.layoutTimeout, 8000L);
    }

    public void requestReload() {
        this.uiHandler.sendEmptyMessage(500);
        return;
    }

    /**
     * Shows local configs and the online list; when no online items are held yet, a download
     * starts and this call shows the local entries with an empty online list.
     */
    public void showCfgList() {
        ArrayList nameList = new ArrayList();
        ArrayList<ConfigInfo> onlines = new ArrayList<ConfigInfo>();
        nameList.addAll(AppUtils.listFloatingConfigEntries(FloatingConfig.runMode));
        if (this.cfgItemList != null && this.cfgItemList.size() > 0) {
            for (int i = 0; i < this.cfgItemList.size(); i++) {
                InfoItem infoItem = (InfoItem) this.cfgItemList.get(i);
                ConfigInfo configInfo = new ConfigInfo();
                configInfo.setIndex(1);
                configInfo.setName(infoItem.getName());
                configInfo.setRemark(infoItem.getDesc());
                configInfo.setCfgName(infoItem.getUrl());
                configInfo.setFile(FloatingConfig.getCfgFile(FloatingConfig.runMode, infoItem.getName()));
                onlines.add(configInfo);
            }
        } else {
            // The download finishes later; parseCfgList fills cfgItemList and notifies
            // cfgListDownloadHandler.
            downloadCfgList(this.cfgListDownloadHandler);
        }

        if (this.cfgListPanel == null) {
            this.cfgListPanel = new ImportDialog(this.context, this.windowManager, this.cfgListMsg);
            this.cfgListPanel.show();
        }
        this.cfgListPanel.setData(nameList, onlines);
        return;
    }

    /**
     * Same as showCfgList but never starts a download, showing whatever online items are already
     * held.
     */
    public void showCfgListAll() {
        ArrayList nameList = new ArrayList();
        ArrayList<ConfigInfo> onlines = new ArrayList<ConfigInfo>();
        nameList.addAll(AppUtils.listFloatingConfigEntries(FloatingConfig.runMode));
        if (this.cfgItemList != null) {
            for (int i = 0; i < this.cfgItemList.size(); i++) {
                InfoItem infoItem = (InfoItem) this.cfgItemList.get(i);
                ConfigInfo configInfo = new ConfigInfo();
                configInfo.setIndex(1);
                configInfo.setName(infoItem.getName());
                configInfo.setRemark(infoItem.getDesc());
                configInfo.setCfgName(infoItem.getUrl());
                configInfo.setFile(FloatingConfig.getCfgFile(FloatingConfig.runMode, infoItem.getName()));
                onlines.add(configInfo);
            }
        }

        if (this.cfgListPanel == null) {
            this.cfgListPanel = new ImportDialog(this.context, this.windowManager, this.cfgListMsg);
            this.cfgListPanel.show();
        }
        this.cfgListPanel.setData(nameList, onlines);
        return;
    }

    /**
     * Tab 0 is selected after the data is set.
     */
    public void showCfgListFirstTab() {
        showCfgList();
        if (this.cfgListPanel != null) {
            this.cfgListPanel.selectTab(0);
        }
        return;
    }

    /**
     * Builds the name dialog once and shows it with show2.
     */
    public void ensureCfgNamePanel() {
        if (this.cfgNamePanel == null) {
            this.cfgNamePanel = new NameInputDialog(this.context, this.windowManager, this.cfgNameMsg);
            this.cfgNamePanel.show2();
        }
        return;
    }

    public void hideCfgNamePanel() {
        if (this.cfgNamePanel != null) {
            this.cfgNamePanel.hide();
        }
        return;
    }

    /**
     * Inflates the layout, wraps every button view in a FloatButton with its key code, and
     * attaches the window. Each call adds another view and appends to keyButtons and joystickList,
     * so it is meant to run once per dismissAll.
     */
    public void buildRootView() {
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        this.rootView = View.inflate(this.context, R.layout.selfdefine_key_x9_new, null);

        this.hintText = (TVTextView) this.rootView.findViewById(R.id.btn_hint);
        this.configLayout = this.rootView.findViewById(R.id.layout_config);
        this.buttonLayout = this.rootView.findViewById(R.id.layout_button);
        this.ivButton = (ImageView) this.rootView.findViewById(R.id.iv_button);
        this.ivButton.setOnClickListener(new RadioClickListener(this));
        this.backgroundView = this.rootView.findViewById(R.id.background);
        this.backgroundView1 = this.rootView.findViewById(R.id.background1);
        this.btnClose = (TVButton) this.rootView.findViewById(R.id.btn_close);
        this.btnActiveCfg = (TVButton) this.rootView.findViewById(R.id.active_cfg);
        this.btnBase = (TVButton) this.rootView.findViewById(R.id.btn_base);
        this.btnExpand = (TVButton) this.rootView.findViewById(R.id.btn_expand);
        this.keyRadiusImage = (ImageView) this.rootView.findViewById(R.id.image_key_radius);
        this.btnPlus = (TVButton) this.rootView.findViewById(R.id.btn_plus);
        // Primary and second buttons share a code (keyA and keyA2 are both 4), which lets
        // dispatchKeyEvent fall back to the second; all of them report through joystickHandler.
        this.keyA = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_a), 4, this.joystickHandler);
        this.keyB = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_b), 5, this.joystickHandler);
        this.keyX = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_x), 7, this.joystickHandler);
        this.keyY = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_y), 8, this.joystickHandler);
        this.keyA2 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_a2), 4, this.joystickHandler);
        this.keyB2 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_b2), 5, this.joystickHandler);
        this.keyX2 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_x2), 7, this.joystickHandler);
        this.keyY2 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_y2), 8, this.joystickHandler);
        this.keyLb = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_lb), 10, this.joystickHandler);
        this.keyRb = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_rb), 11, this.joystickHandler);
        this.keyRt = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_rt), 13, this.joystickHandler);
        this.keyLt = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_lt), 12, this.joystickHandler);
        this.keyThumbR = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_thr), 15, this.joystickHandler);
        this.keyStart = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_start), 9, this.joystickHandler);
        this.keyUp = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_up), 0, this.joystickHandler);
        this.keyLeft = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_left), 3, this.joystickHandler);
        this.keyDown = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_down), 2, this.joystickHandler);
        this.keyRight = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_right), 1, this.joystickHandler);
        this.keyBack = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_back), 18, this.joystickHandler);
        this.keyHome = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_home), 19, this.joystickHandler);
        this.keyMenu = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_menu), 20, this.joystickHandler);
        this.keyLb2 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_lb2), 10, this.joystickHandler);
        this.keyRb2 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_rb2), 11, this.joystickHandler);
        this.keyRt2 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_rt2), 13, this.joystickHandler);
        this.keyLt2 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_lt2), 12, this.joystickHandler);
        this.keyThumbR2 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_thr2), 15, this.joystickHandler);
        this.keyStart2 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_start2), 9, this.joystickHandler);
        this.keyUp2 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_up2), 0, this.joystickHandler);
        this.keyLeft2 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_left2), 3, this.joystickHandler);
        this.keyDown2 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_down2), 2, this.joystickHandler);
        this.keyRight2 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_right2), 1, this.joystickHandler);
        this.keyBack2 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_back2), 18, this.joystickHandler);
        this.keyHome2 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_home2), 19, this.joystickHandler);
        this.keyMenu2 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_menu2), 20, this.joystickHandler);
        this.keyLta = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_lta), 21, this.joystickHandler);
        this.keyLta2 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_lta2), 21, this.joystickHandler);
        this.keyLtb = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_ltb), 22, this.joystickHandler);
        this.keyLtb2 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_ltb2), 22, this.joystickHandler);
        this.keyLtx = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_ltx), 23, this.joystickHandler);
        this.keyLtx2 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_ltx2), 23, this.joystickHandler);
        this.keyLty = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_lty), 24, this.joystickHandler);
        this.keyLty2 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_lty2), 24, this.joystickHandler);
        this.keyLtrb = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_ltrb), 25, this.joystickHandler);
        this.keyLtrb2 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_ltrb2), 25, this.joystickHandler);
        this.keyLtrt = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_ltrt), 26, this.joystickHandler);
        this.keyLtrt2 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_ltrt2), 26, this.joystickHandler);
        this.keySelect = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_select), 6, this.joystickHandler);
        this.keySelect2 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_select2), 6, this.joystickHandler);
        this.keyThumbL = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_thl), 14, this.joystickHandler);
        this.keyThumbL2 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_thl2), 14, this.joystickHandler);
        this.keyC = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_c), 37, this.joystickHandler);
        this.keyC2 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_c2), 37, this.joystickHandler);
        this.keyZ = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_z), 38, this.joystickHandler);
        this.keyZ2 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_z2), 38, this.joystickHandler);
        this.keyM1 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_m1), 39, this.joystickHandler);
        this.keyM12 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_m12), 39, this.joystickHandler);
        this.keyM2 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_m2), 40, this.joystickHandler);
        this.keyM22 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_m22), 40, this.joystickHandler);
        this.keyM3 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_m3), 41, this.joystickHandler);
        this.keyM32 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_m32), 41, this.joystickHandler);
        this.keyM4 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_m4), 42, this.joystickHandler);
        this.keyM42 = new FloatButton(this.context, (TVButton) this.rootView.findViewById(R.id.x9_m42), 42, this.joystickHandler);
        // This order is the order every keyButtons loop uses.
        this.keyButtons.add(this.keyA);
        this.keyButtons.add(this.keyB);
        this.keyButtons.add(this.keyX);
        this.keyButtons.add(this.keyY);
        this.keyButtons.add(this.keyA2);
        this.keyButtons.add(this.keyB2);
        this.keyButtons.add(this.keyX2);
        this.keyButtons.add(this.keyY2);
        this.keyButtons.add(this.keyLb);
        this.keyButtons.add(this.keyRb);
        this.keyButtons.add(this.keyRt);
        this.keyButtons.add(this.keyLt);
        this.keyButtons.add(this.keyThumbR);
        this.keyButtons.add(this.keyStart);
        this.keyButtons.add(this.keyUp);
        this.keyButtons.add(this.keyLeft);
        this.keyButtons.add(this.keyDown);
        this.keyButtons.add(this.keyRight);
        this.keyButtons.add(this.keyBack);
        this.keyButtons.add(this.keyHome);
        this.keyButtons.add(this.keyMenu);
        this.keyButtons.add(this.keyLt2);
        this.keyButtons.add(this.keyThumbR2);
        this.keyButtons.add(this.keyLb2);
        this.keyButtons.add(this.keyRb2);
        this.keyButtons.add(this.keyRt2);
        this.keyButtons.add(this.keyStart2);
        this.keyButtons.add(this.keyUp2);
        this.keyButtons.add(this.keyLeft2);
        this.keyButtons.add(this.keyDown2);
        this.keyButtons.add(this.keyRight2);
        this.keyButtons.add(this.keyBack2);
        this.keyButtons.add(this.keyHome2);
        this.keyButtons.add(this.keyMenu2);
        this.keyButtons.add(this.keyLta);
        this.keyButtons.add(this.keyLtb);
        this.keyButtons.add(this.keyLtx);
        this.keyButtons.add(this.keyLty);
        this.keyButtons.add(this.keyLtrb);
        this.keyButtons.add(this.keyLtrt);
        this.keyButtons.add(this.keyLta2);
        this.keyButtons.add(this.keyLtb2);
        this.keyButtons.add(this.keyLtx2);
        this.keyButtons.add(this.keyLty2);
        this.keyButtons.add(this.keyLtrb2);
        this.keyButtons.add(this.keyLtrt2);
        this.keyButtons.add(this.keySelect);
        this.keyButtons.add(this.keySelect2);
        this.keyButtons.add(this.keyThumbL);
        this.keyButtons.add(this.keyThumbL2);
        this.keyButtons.add(this.keyC);
        this.keyButtons.add(this.keyC2);
        this.keyButtons.add(this.keyZ);
        this.keyButtons.add(this.keyZ2);
        this.keyButtons.add(this.keyM1);
        this.keyButtons.add(this.keyM12);
        this.keyButtons.add(this.keyM2);
        this.keyButtons.add(this.keyM22);
        this.keyButtons.add(this.keyM3);
        this.keyButtons.add(this.keyM32);
        this.keyButtons.add(this.keyM4);
        this.keyButtons.add(this.keyM42);
        // Every marker is anchored to btnPlus.
        for (int i = 0; i < this.keyButtons.size(); i++) {
            ((FloatButton) this.keyButtons.get(i)).setAnchor(this.btnPlus);
        }
        // The stick images get codes 16 and 17 and report through keyHandler.
        this.joystickLeft = new FloatImage(this.context, (ImageView) this.rootView.findViewById(R.id.x9_left_js), 16, this.keyHandler);
        this.joystickRight = new FloatImage(this.context, (ImageView) this.rootView.findViewById(R.id.x9_right_js), 17, this.keyHandler);
        this.joystickList.add(this.joystickLeft);
        this.joystickList.add(this.joystickRight);
        for (int i2 = 0; i2 < this.joystickList.size(); i2++) {
            ((FloatImage) this.joystickList.get(i2)).setAnchor(this.btnPlus);
        }
        // Sets rootShown before the view is attached, so dismissAll will remove it.
        showRootView();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // Outside Xiaomi devices, API 19-24 use a toast window, which needs no overlay permission
        if (Build.MANUFACTURER.toLowerCase().contains("xiaomi")) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 25) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        params.flags |= 8;
        // With FLAG_NOT_TOUCH_MODAL, touches outside the window's area go to the windows behind
        // it.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = 17;
        params.width = -1;
        params.height = -1;
        params.format = -2;

        windowManager.addView(rootView, params);

        // Listeners are attached after addView; the buttons saved here are the ones setAllVisible
        // shows and hides.
        this.btnClose.setOnClickListener(new CloseClickListener(this));
        this.btnActiveCfg.setOnClickListener(new ActiveCfgClickListener(this));
        this.btnBase.setOnClickListener(new BaseLayerClickListener(this));
        this.btnExpand.setOnClickListener(new ExpandLayerClickListener(this));
        this.btnSaveAs = (TVButton) this.rootView.findViewById(R.id.btn_saveas);
        this.btnSaveAs.setOnClickListener(new PackageCfgClickListener(this));
        this.btnImport = (TVButton) this.rootView.findViewById(R.id.btn_import);
        this.btnImport.setOnClickListener(new LocalCfgListClickListener(this));
        // The tag starts as "on", matching the visible controls; setAllVisible switches it between
        // "on" and "off".
        this.btnPlus.setTag("on");
        this.btnPlus.setOnClickListener(new PanelToggleClickListener(this));
        this.hintText.setOnClickListener(new HintClickListener(this));
        return;
    }

    /**
     * Swaps only the drawable; the matching state flag is kept by the caller.
     */
    public void setRadioState(TVImageView radioButton, boolean active) {
        if (active) {
            radioButton.setBackgroundResource(R.drawable.selector_x9_radiobox_on);
        } else {
            radioButton.setBackgroundResource(R.drawable.selector_x9_radiobox_off);
        }
        return;
    }

    /**
     * Inactive or null buttons add nothing; the button's centre and binding are turned into a line
     * by keyLineText.
     */
    public void saveKeyLine(FloatButton keyButton) {
        if (keyButton != null && keyButton.active) {
            String lineStr = keyLineText(keyButton.keyCode, keyButton.getCenterX(), keyButton.getCenterY(), keyButton.config);
            if (!(lineStr.equals("") || this.cfgLines == null)) {
                this.cfgLines.add(lineStr);
            }
        }
        return;
    }

    /**
     * Only a stick whose shown flag is set is saved. Example: an offset of 108 on a
     * 1080-pixel-high screen gives a size of 0.1000.
     */
    public void saveJoystickLine(FloatImage joystick, boolean leftOrRight) {
        if (joystick != null && joystick.shown) {
            String lineStr = joystickLineText(leftOrRight, joystick.getCenterX(), joystick.getCenterY(), joystick.getConfigOffset() / FloatingConfig.screenHeight, "joystick", joystick.config);
            if (this.cfgLines != null) {
                this.cfgLines.add(lineStr);
            }
        }
        return;
    }

    /**
     * Builds and shows the key editor once, refreshes it on each call, and binds the object only
     * when it is a FloatButton.
     */
    public void showKeyEditor(Object editableObj) {
        if (this.keyEditor == null) {
            this.keyEditor = new KeyConfigPanel(this.context, this.windowManager, this.editorMsg);
            this.keyEditor.show();
        }
        this.keyEditor.refresh();
        if (!(editableObj == null || !(editableObj instanceof FloatButton))) {
            this.keyEditor.bindProfile((FloatButton) editableObj);
        }
        this.editing = true;
        return;
    }

    /**
     * Builds the name dialog if needed and fills in the given name.
     */
    public void showCfgNamePanel(String cfgName) {
        if (this.cfgNamePanel == null) {
            this.cfgNamePanel = new NameInputDialog(this.context, this.windowManager, this.cfgNameMsg);
            this.cfgNamePanel.show2();
        }
        this.cfgNamePanel.setName(cfgName);
        return;
    }

    /**
     * Rebuilds cfgLines and writes them to cfgNamePath + fileName; the order is key lines, right
     * stick, left stick, the name line, then failedLines.
     */
    public void applyCfg(String cfgNamePath, String fileName) {//fileName:xxxx.x9.cfg
        if (this.cfgLines != null) {
            this.cfgLines.clear();
        }
        // With a null prefix or the app's own package name nothing is generated or written, and
        // cfgLines stays empty.
        if (!(cfgNamePath == null || cfgNamePath.equals(this.context.getPackageName()))) {
            saveKeyLine(this.keyA);
            saveKeyLine(this.keyB);
            saveKeyLine(this.keyX);
            saveKeyLine(this.keyY);
            saveKeyLine(this.keyA2);
            saveKeyLine(this.keyB2);
            saveKeyLine(this.keyX2);
            saveKeyLine(this.keyY2);
            saveKeyLine(this.keyLb);
            saveKeyLine(this.keyRb);
            saveKeyLine(this.keyRt);
            saveKeyLine(this.keyLt);
            saveKeyLine(this.keyThumbR);
            saveKeyLine(this.keyStart);
            saveKeyLine(this.keyUp);
            saveKeyLine(this.keyLeft);
            saveKeyLine(this.keyDown);
            saveKeyLine(this.keyRight);
            saveKeyLine(this.keyBack);
            saveKeyLine(this.keyHome);
            saveKeyLine(this.keyMenu);
            saveKeyLine(this.keyLb2);
            saveKeyLine(this.keyRb2);
            saveKeyLine(this.keyRt2);
            saveKeyLine(this.keyLt2);
            saveKeyLine(this.keyThumbR2);
            saveKeyLine(this.keyStart2);
            saveKeyLine(this.keyUp2);
            saveKeyLine(this.keyLeft2);
            saveKeyLine(this.keyDown2);
            saveKeyLine(this.keyRight2);
            saveKeyLine(this.keyBack2);
            saveKeyLine(this.keyHome2);
            saveKeyLine(this.keyMenu2);
            saveKeyLine(this.keyLta);
            saveKeyLine(this.keyLtb);
            saveKeyLine(this.keyLtx);
            saveKeyLine(this.keyLty);
            saveKeyLine(this.keyLtrb);
            saveKeyLine(this.keyLtrt);
            saveKeyLine(this.keyLta2);
            saveKeyLine(this.keyLtb2);
            saveKeyLine(this.keyLtx2);
            saveKeyLine(this.keyLty2);
            saveKeyLine(this.keyLtrb2);
            saveKeyLine(this.keyLtrt2);
            saveKeyLine(this.keySelect);
            saveKeyLine(this.keySelect2);
            saveKeyLine(this.keyThumbL);
            saveKeyLine(this.keyThumbL2);
            saveKeyLine(this.keyC);
            saveKeyLine(this.keyC2);
            saveKeyLine(this.keyZ);
            saveKeyLine(this.keyZ2);
            saveKeyLine(this.keyM1);
            saveKeyLine(this.keyM12);
            saveKeyLine(this.keyM2);
            saveKeyLine(this.keyM22);
            saveKeyLine(this.keyM3);
            saveKeyLine(this.keyM32);
            saveKeyLine(this.keyM4);
            saveKeyLine(this.keyM42);
            // Right before left, so the 243 line comes before the 242 line in the file.
            saveJoystickLine(this.joystickRight, false);
            saveJoystickLine(this.joystickLeft, true);
            saveCfgName();
            if (!(this.failedLines == null || this.failedLines.size() <= 0 || this.cfgLines == null)) {
                this.cfgLines.addAll(this.failedLines);
            }
            // Example: "game.pkg" and ".tmp.x9.cfg" write "game.pkg.tmp.x9.cfg"; the file is
            // written even when no marker is active, as long as some line exists.
            writeCfgFile(this.cfgFile, cfgNamePath + fileName);
        }
        return;
    }

    /**
     * Wraps a saved config as a ConfigInfo and sends it to the list dialog's handler with what 0.
     */
    public void saveCfgItem(String name, String fileName, String desc) {
        // replace removes every ".cfg", so "race.x9.cfg" becomes "race.x9", which is used as the
        // name and for the file lookup.
        fileName = fileName.replace(".cfg", "");
        ConfigInfo configInfo = new ConfigInfo();
        configInfo.setIndex(1);
        configInfo.setName(fileName);
        configInfo.setRemark(desc);
        configInfo.setCfgName(name);
        configInfo.setFile(FloatingConfig.getCfgFile(FloatingConfig.runMode, fileName));
        Message msg = new Message();
        msg.what = 0;
        msg.obj = configInfo;
        this.cfgListMsg.sendMessage(msg);
        return;
    }

    /**
     * Accepts only a reply with err 0, action "get_cfg_list" and a pkgname equal to the normalised
     * runMode, so a reply for another game is dropped. Items are appended to what cfgItemList
     * already holds; any JSON error is logged and ends the parse.
     */
    public void parseCfgList(JSONObject responseJson, Handler uiHandler) {
        try {
            if (responseJson.getInt("err") == 0 && responseJson.getString("action").equals("get_cfg_list")) {
                String cfgName = responseJson.getString("pkgname");
                if (FloatingCfgManager.normalizePkgName(FloatingConfig.runMode).equals(cfgName)) {
                    JSONArray array = responseJson.getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject cfgJson = (JSONObject) array.get(i);
                        // Entries with an empty url are skipped.
                        if (!cfgJson.get("url").equals("")) {
                            InfoItem item = new InfoItem(cfgJson);
                            this.cfgItemList.add(item);
                        }
                    }
                    // The handler is told with what 0 and the package name, and only after every
                    // item was added.
                    if (uiHandler != null) {
                        Message msg = new Message();
                        msg.obj = cfgName;
                        msg.what = 0;
                        uiHandler.sendMessage(msg);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return;
    }

    /**
     * Shows or hides the editing controls and the markers; hidden, only active keys and shown
     * sticks stay visible.
     */
    public void setAllVisible(boolean visible) {
        int i2 = 0;
        // backgroundView is null after dismissAll, so then the whole method does nothing.
        if (this.backgroundView != null) {
            int i3;
            // 0, 4 and 8 are View.VISIBLE, INVISIBLE and GONE: the backgrounds keep their space
            // when hidden, while the buttons give theirs up.
            this.backgroundView.setVisibility(visible ? 0 : 4);
            View view = this.backgroundView1;
            if (visible) {
                i3 = 0;
            } else {
                i3 = 4;
            }
            view.setVisibility(i3);
            this.btnClose.setVisibility(visible ? 0 : 8);
            TVButton tVButton = this.btnActiveCfg;
            if (visible) {
                i3 = 0;
            } else {
                i3 = 8;
            }
            tVButton.setVisibility(i3);
            TVButton tVButton2 = this.btnSaveAs;
            if (visible) {
                i3 = 0;
            } else {
                i3 = 8;
            }
            tVButton2.setVisibility(i3);
            TVButton tVButton3 = this.btnImport;
            if (!visible) {
                i2 = 8;
            }
            tVButton3.setVisibility(i2);
            if (visible) {
                this.btnPlus.setTag("on");
            } else {
                this.btnPlus.setTag("off");
            }
            // Visible follows the chosen layer as in showBaseLayer and showExpandLayer; hidden
            // keeps only active keys, so the placed layout stays on screen.
            for (i3 = 0; i3 < this.keyButtons.size(); i3++) {
                FloatButton keyButton = (FloatButton) this.keyButtons.get(i3);
                if (!(keyButton == null)) {
                    if (visible) {
                        if (keyButton.active) {
                            keyButton.setVisible(true);
                        } else if (this.baseLayerShown) {
                            if (isBaseKeyCode(keyButton.keyCode)) {
                                keyButton.setVisible(true);
                            } else {
                                keyButton.setVisible(false);
                            }
                        } else if (isBaseKeyCode(keyButton.keyCode)) {
                            keyButton.setVisible(false);
                        } else {
                            keyButton.setVisible(true);
                        }
                    } else if (keyButton.active) {
                        keyButton.setVisible(true);
                    } else {
                        keyButton.setVisible(false);
                    }
                }
            }
            // Hidden, a stick stays visible only when its shown flag is set; visible on the base
            // layer, both are shown.
            for (i3 = 0; i3 < this.joystickList.size(); i3++) {
                FloatImage joystick = (FloatImage) this.joystickList.get(i3);
                if (visible) {
                    if (this.baseLayerShown) {
                        joystick.setVisible(true);
                    } else if (!joystick.shown) {
                        joystick.setVisible(false);
                    } else {
                        joystick.setVisible(true);
                    }
                } else if (!joystick.shown) {
                    joystick.setVisible(false);
                } else {
                    joystick.setVisible(true);
                }
            }
        }
        return;
    }
}
