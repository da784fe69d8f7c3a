/*
 * Shows device-specific steps for granting the floating-window permission, picking one layout
 * panel by exact Build.MANUFACTURER match and falling back to a web page for every other device.
 * Each panel's click handler opens the matching settings screen through AppHelper. awaitingResult
 * gates the back key: when it is set, back finishes with a "result" extra of 1 on devices where
 * AppHelper.isVivo() holds and 0 on all others. Each pause starts the FloatingWindow service and
 * sends the authority check with an empty name, and each resume sends it with the package name.
 * The gamepad receiver lives from onCreate to finish.
 */
package com.mobile.activity.tutorial;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.common.util.AppHelper;
import com.common.util.ImageLoader;
import com.tormeren.appmanage.AppUtils;
import com.tormeren.common.DisplayUtil;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;
import com.game.motionelf.floating.FloatingWindow;

public class ActivityTutorialStartFloating extends ActivityBase {

    WebView webView;
    ProgressBar progressBar;
    private View backLayout = null;
    Button backButton = null;
    private View webLayout = null;
    private View miLayout = null;
    private View huaweiLayout = null;
    private ImageView huaweiImage = null;
    private View meizuLayout = null;
    private View vivoLayout = null;
    private View oppoLayout = null;
    private View leecoLayout = null;
    /**
     * Starts true. onCreate clears it where AppHelper.isVivo() holds, and onClickVivo sets it
     * again, so on those devices back does nothing until the settings button has been pressed.
     */
    private boolean awaitingResult = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyDisplayMetrics();
        initViews();
        if (AppHelper.isVivo()) {
            this.awaitingResult = false;
            // The back bar stays hidden until onClickVivo shows it again.
            this.backLayout.setVisibility(View.GONE);
        }
        registerGamepadReceiver();
    }

    private void initViews() {
        setContentView(R.layout.activity_start_floating_tutorial);
        this.backLayout = findViewById(R.id.layout_back);
        this.backButton = (Button) findViewById(R.id.btn_back);
        this.backButton.setOnClickListener(this.backClickListener);
        this.miLayout = findViewById(R.id.layout_mi);
        this.webLayout = findViewById(R.id.layout_web);
        this.webView = (WebView) findViewById(R.id.webview);
        this.progressBar = (ProgressBar) findViewById(R.id.loadingProgress);
        // JavaScript is enabled for the fallback page. Cache mode 2 is WebSettings.LOAD_NO_CACHE,
        // so the page is loaded from the network each time.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setBuiltInZoomControls(false);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.getSettings().setCacheMode(2);
        // Both clients are built with this activity instance before being attached to the WebView.
        StartFloatingChromeClient chromeClient = new StartFloatingChromeClient(this);
        StartFloatingWebViewClient client = new StartFloatingWebViewClient(this);
        this.webView.setWebChromeClient(chromeClient);
        this.webView.setWebViewClient(client);
        this.huaweiLayout = findViewById(R.id.layout_huawei);
        this.huaweiImage = (ImageView) findViewById(R.id.iv_huawei);
        this.meizuLayout = findViewById(R.id.layout_meizu);
        this.vivoLayout = findViewById(R.id.layout_vivo);
        this.oppoLayout = findViewById(R.id.layout_oppo);
        this.leecoLayout = findViewById(R.id.layout_leeco);
        String manufacturer = Build.MANUFACTURER;
        // Manufacturer names are compared with case-sensitive equals, so any other spelling or
        // capitalization falls through to the web page branch.
        if (manufacturer.equals("Xiaomi")) {
            this.miLayout.setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.iv_mi)).setImageBitmap(ImageLoader.loadBitmap(this, R.drawable.floating_mi));
        } else if (manufacturer.equals("HUAWEI")) {
            this.huaweiLayout.setVisibility(View.VISIBLE);
            if (AppUtils.isHuaweiAndroid8()) {
                this.huaweiImage.setImageBitmap(ImageLoader.loadBitmap(this, R.drawable.floating_huawei_android8));
                ViewGroup.LayoutParams params = this.huaweiImage.getLayoutParams();
                // The casts truncate the scaled sizes: with DisplayUtil.scale 1.5, 720 and 2500
                // become 1080 by 3750 pixels.
                params.width = (int) (DisplayUtil.scale * 720.0f);
                params.height = (int) (2500.0f * DisplayUtil.scale);
                this.huaweiImage.setLayoutParams(params);
            } else {
                this.huaweiImage.setImageBitmap(ImageLoader.loadBitmap(this, R.drawable.floating_huawei));
            }
        } else if (manufacturer.equals("Meizu")) {
            this.meizuLayout.setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.iv_meizu)).setImageBitmap(ImageLoader.loadBitmap(this, R.drawable.floating_meizu));
        } else if (manufacturer.equals("vivo")) {
            this.vivoLayout.setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.iv_vivo)).setImageBitmap(ImageLoader.loadBitmap(this, R.drawable.floating_vivo));
        } else if (manufacturer.equals("OPPO")) {
            this.oppoLayout.setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.iv_oppo)).setImageBitmap(ImageLoader.loadBitmap(this, R.drawable.floating_oppo));
        } else {
            // Only this branch shows the web layout and loads the page, with Build.BRAND appended
            // as the device query parameter.
            this.webLayout.setVisibility(View.VISIBLE);
            this.webView.loadUrl("http://www.vendor.example/video/suspension.php?device=" + Build.BRAND);
        }
    }

    public void onClickMi(View v) {
        AppHelper.openXiaomiPermissionSettings(this);
    }

    public void onClickHuawei(View v) {
        AppHelper.openSystemSettings(this);
    }

    public void onClickMeizu(View v) {
        AppHelper.openAppDetailsSettings(this);
    }

    public void onClickVivo(View v) {
        // Re-arms the back exit and shows the back bar before leaving for settings, so on return
        // back finishes with result 1.
        this.awaitingResult = true;
        this.backLayout.setVisibility(View.VISIBLE);
        AppHelper.openVivoFloatWindowSettings(this);
    }

    public void onClickOppo(View v) {
        AppHelper.openOppoFloatWindowSettings(this);
    }

    public void onClickLeeco(View v) {
        AppHelper.openAppDetailsSettings(this);
        // Among the panel handlers, only this one also finishes the screen right after opening
        // settings.
        finish();
    }

    final void handleBackPress() {
        // While awaitingResult is false, back does nothing and the screen stays open.
        if (this.awaitingResult) {
            if (AppHelper.isVivo()) {
                finishWithResult(1);
            } else {
                finishWithResult(0);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back is consumed even when handleBackPress does nothing, so the system never gets to
        // finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Menu key is consumed without action
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, including the trips into the settings screens opened by the click
        // handlers.
        AppUtils.sendFloatingAuthorityCheck(this, "");
        startFloatingService();
    }

    public void startFloatingService() {
        Intent intent = new Intent(this, FloatingWindow.class);
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK. The service is started with type 1000 in its
        // "type" extra.
        intent.addFlags(268435456);
        intent.putExtra("type", 1000);
        startService(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.sendFloatingAuthorityCheck(this, getPackageName());
    }

    public void finishWithResult(int result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        // -1 is Activity.RESULT_OK; the caller reads the int under "result". finish() applies the
        // same scale transition a second time.
        setResult(-1, intent);
        finish();
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }

    private void applyDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DisplayUtil.setDisplayMetrics(dm);
    }

    /**
     * Registered in onCreate and unregistered in finish; both calls swallow any exception.
     */
    private BroadcastReceiver gamepadReceiver = new FloatingAuthorityReceiver(this);

    public void registerGamepadReceiver() {
        try {
            registerReceiver(this.gamepadReceiver, new IntentFilter("tormeren_gamepad_service_event"));
        } catch (Exception e) {
        }
    }

    public void unregisterGamepadReceiver() {
        try {
            unregisterReceiver(this.gamepadReceiver);
        } catch (Exception e) {
        }
    }

    public View.OnClickListener backClickListener = new StartFloatingClickListener(this);

    @Override
    public void finish() {
        // Each exit, whether through finishWithResult or onClickLeeco, passes through here and
        // releases the receiver.
        super.finish();
        unregisterGamepadReceiver();
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }
}
