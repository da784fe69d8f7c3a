/*
 * Shows a full-screen overlay window that holds a web page, with a row of word buttons, an input
 * line and a rotatable arrow drawn on top of it. init builds the window hidden, start loads the
 * page at a step and shows it, and release tears the window down. After release, init can build it
 * again. Page scripts call back through the bridge, and every view change is posted to the main
 * looper, since those calls arrive on other threads. The page is fed the latest gamepad report as
 * hex through javascript: URLs. Outcomes go to the owner's handler as the message codes listed in
 * the class comment.
 */
package com.game.motionelf.floating;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.motionelf.R;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Sgame "training camp" overlay: a web page over the game that is fed the raw gamepad data
 * (ble_row_data) and drives the float window through FloatingJsBridge. Reports to the owner's
 * handler: 0 close, 1 (arg1 = config index) open the hero config import, 2 / 3 show / hide the key
 * panel, 4 network error.
 */
public class TrainingHelper {
    // training page; the step selects where the page starts
    private static final String TRAINING_URL = "http://next.vendor.example/static/wzry/training/?step=%d";

    /**
     * Used for the window service, the web view and every view built here, including the word
     * buttons.
     */
    public Context context;
    /**
     * Receives the codes sent by finish, startImport and onPageError; they are sent from whichever
     * thread calls those methods.
     */
    public Handler handler;
    // index of the config the page asked to import (JS importConfig)
    public int importIndex = 0;
    /**
     * The WordEntry objects from the last setWords call; resetData empties it.
     */
    public ArrayList words = new ArrayList();

    private WindowManager windowManager = null;
    private FrameLayout rootView = null;
    private WebView webView = null;
    private LinearLayout wordsLayout = null;
    private TextView inputText = null;
    private ImageView directionImage = null;
    /**
     * The last report passed to onRawData; resetData sets it back to null.
     */
    private byte[] rawData = null;
    /**
     * The step given to start, kept so that refresh reloads the same page.
     */
    private int step = 0;
    // JS bridge calls arrive on a web thread; views change on the main thread only
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Builds nothing; init must run before start has a window to show.
     */
    public TrainingHelper(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Builds the window hidden: the web page, a row of word buttons, an input line and a direction
     * arrow over it.
     */
    public void init() {
        // A second init is a no-op while the window exists; release nulls rootView, so init can
        // then rebuild.
        if (this.rootView != null) {
            return;
        }
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        this.rootView = new FrameLayout(this.context);
        this.webView = new WebView(this.context);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        // Page scripts reach FloatingJsBridge as the global object Android.
        this.webView.addJavascriptInterface(new FloatingJsBridge(this), "Android");
        this.webView.setWebChromeClient(new WindowWebChromeClient(this));
        this.webView.setWebViewClient(new TrainingWebViewClient(this));
        // -1 is MATCH_PARENT, so the page fills the overlay.
        this.rootView.addView(this.webView, new FrameLayout.LayoutParams(-1, -1));

        this.wordsLayout = new LinearLayout(this.context);
        this.wordsLayout.setOrientation(LinearLayout.HORIZONTAL);
        // -2 is WRAP_CONTENT; the buttons sit at the bottom centre over the page.
        this.rootView.addView(this.wordsLayout, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        this.inputText = new TextView(this.context);
        this.inputText.setTextColor(Color.WHITE);
        this.inputText.setBackgroundColor(Color.argb(160, 0, 0, 0));
        // Starts hidden; showInput makes it visible only for non-empty text.
        this.inputText.setVisibility(View.GONE);
        this.rootView.addView(this.inputText, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        this.directionImage = new ImageView(this.context);
        this.directionImage.setImageResource(R.drawable.sgame_training_anim_1);
        this.directionImage.setVisibility(View.GONE);
        this.rootView.addView(this.directionImage, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // On API 19 to 24, when the lower-cased manufacturer string lacks the checked vendor name,
        // the window is a toast-type window laid out in full screen; in every other case it is a
        // phone-type window.
        if (!Build.MANUFACTURER.toLowerCase().contains("xiaomi") && Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 25) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Not focusable, so key input keeps going to the window below; not touch modal, so touches
        // outside the window are passed on to what lies beneath.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.CENTER;
        params.width = -1;
        params.height = -1;
        params.format = -2;
        // The window is added first and then hidden; start, refresh and show make it visible.
        this.windowManager.addView(this.rootView, params);
        this.rootView.setVisibility(View.GONE);
    }

    /**
     * Opens the training page at the given step and shows the window.
     */
    public void start(int step) {
        // Stored before loading so that a later refresh returns to this step.
        this.step = step;
        // Clears the buttons, arrow and input line left from a previous run before the new page
        // loads.
        this.resetData();
        if (this.webView != null) {
            // Locale.US keeps the step digits ASCII in the query string.
            this.webView.loadUrl(String.format(Locale.US, TRAINING_URL, step));
        }
        this.show();
    }

    public void release() {
        if (this.rootView != null) {
            this.rootView.setVisibility(View.GONE);
            // Loading is stopped before the view is removed and destroyed; nulling both fields
            // lets isShowing report false and makes later page calls do nothing.
            this.webView.stopLoading();
            this.windowManager.removeView(this.rootView);
            this.webView.destroy();
            this.rootView = null;
            this.webView = null;
        }
    }

    public boolean isShowing() {
        // Visibility changes are posted, so this can still report the old state just after show or
        // hideWindow is called.
        return this.rootView != null && this.rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Keeps the latest gamepad report and hands it to the page as hex text.
     */
    public void onRawData(byte[] data) {
        // A null report is ignored, and the previous rawData is kept.
        if (data == null) {
            return;
        }
        this.rawData = data;
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // The mask turns the signed byte into 0..255, so -1 becomes "ff" rather than a
            // sign-extended value; {0x01, (byte) 0xAB} gives "01ab".
            hex.append(String.format(Locale.US, "%02x", data[i] & 0xFF));
        }
        // The hex text holds only 0-9 and a-f, so wrapping it in single quotes forms a valid JS
        // string argument.
        this.callPage("onRawData('" + hex.toString() + "')");
    }

    /**
     * The data fields are cleared at once on the caller's thread; the views are cleared later, on
     * the main thread.
     */
    public void resetData() {
        this.rawData = null;
        this.words.clear();
        this.uiHandler.post(new Runnable() {
            public void run() {
                if (wordsLayout != null) {
                    wordsLayout.removeAllViews();
                }
                clearDirection();
                showInput("");
            }
        });
    }

    /**
     * Reloads the page, e.g. after the imported config was loaded.
     */
    public void refresh() {
        if (this.webView != null) {
            this.webView.loadUrl(String.format(Locale.US, TRAINING_URL, this.step));
        }
        this.show();
    }

    /**
     * The training ends: the owner closes it.
     */
    public void finish() {
        // Only reports code 0; the window stays until the owner closes or releases it.
        this.handler.sendEmptyMessage(0);
    }

    public void hideWindow() {
        this.uiHandler.post(new Runnable() {
            public void run() {
                if (rootView != null) {
                    rootView.setVisibility(View.GONE);
                }
            }
        });
    }

    public void show() {
        this.uiHandler.post(new Runnable() {
            public void run() {
                if (rootView != null) {
                    rootView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The page asked for a hero config: the window steps aside and the owner opens the config
     * import for importIndex (StatusHandler 1).
     */
    public void startImport() {
        // Hiding is posted, so the owner's handler can get message 1 before the window is actually
        // gone.
        this.hideWindow();
        // what is 1, and arg1 tells the owner which config index the page asked for.
        Message msg = Message.obtain(this.handler, 1);
        msg.arg1 = this.importIndex;
        this.handler.sendMessage(msg);
    }

    /**
     * words: JSON array of {id, words, style}; one button per entry, a click reports the id back
     * to the page.
     */
    public void setWords(String text) {
        // Entries are parsed into a local list; on bad JSON the entries read before the error are
        // kept. For example, a bad third object leaves two buttons, and text that is not an array
        // leaves none.
        final ArrayList list = new ArrayList();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                list.add(new WordEntry(this, array.getJSONObject(i)));
            }
        } catch (Exception e) {
            Log.e("TrainingHelper", "setWords " + e.toString());
        }
        // words is replaced even after a parse error. The posted runnable draws from the final
        // local list, so a later call cannot change what this one builds.
        this.words.clear();
        this.words.addAll(list);
        this.uiHandler.post(new Runnable() {
            public void run() {
                if (wordsLayout == null) {
                    return;
                }
                wordsLayout.removeAllViews();
                for (int i = 0; i < list.size(); i++) {
                    final WordEntry entry = (WordEntry) list.get(i);
                    Button button = new Button(context);
                    button.setText(entry.words);
                    // Style 0 gives white text; any other style gives yellow.
                    button.setTextColor(entry.style == 0 ? Color.WHITE : Color.YELLOW);
                    button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The numeric id goes straight into the script, so the page gets back
                            // the id it sent.
                            callPage("onWordsButton(" + entry.id + ")");
                        }
                    });
                    wordsLayout.addView(button);
                }
            }
        });
    }

    public void showInput(final String text) {
        this.uiHandler.post(new Runnable() {
            public void run() {
                if (inputText != null) {
                    inputText.setText(text);
                    // Null or empty text hides the line instead of showing an empty bar.
                    inputText.setVisibility(text == null || text.equals("") ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    public void setDirection(final float direction) {
        this.uiHandler.post(new Runnable() {
            public void run() {
                if (directionImage != null) {
                    // The value is a rotation in degrees, clockwise about the view's centre; the
                    // arrow becomes visible on every call.
                    directionImage.setRotation(direction);
                    directionImage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void clearDirection() {
        this.uiHandler.post(new Runnable() {
            public void run() {
                if (directionImage != null) {
                    directionImage.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Called by TrainingWebViewClient; the window itself is left as it is.
     */
    final void onPageError() {
        this.handler.sendEmptyMessage(4);
    }

    /**
     * Every call into the page goes through here, so the WebView is only touched on the main
     * thread; after release the null check drops the script.
     */
    private void callPage(final String script) {
        this.uiHandler.post(new Runnable() {
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:" + script);
                }
            }
        });
    }

    /**
     * A failed main page load reports the network error (4).
     */
    static class TrainingWebViewClient extends WebViewClient {
        final TrainingHelper owner;

        TrainingWebViewClient(TrainingHelper owner) {
            this.owner = owner;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Each load error this callback reports sends code 4; no reload is attempted here.
            this.owner.onPageError();
        }
    }
}
