/*
 * Shows a splash page with a remote image before the main activity opens. It reads the game id,
 * package name, action, image URL and link URL from the launch intent. The background view shows
 * the bundled logo, and the remote image is fetched asynchronously into the start image view. The
 * skip button and the background view each get a click listener built with this activity. A task
 * can be posted one second ahead through the shared handler, and finish cancels it before opening
 * the main activity with the launch extras.
 */
package com.game.motionelf.activity.manager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.common.util.ViewFocusHelper;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;
import com.game.motionelf.activity.ActivityMotionelf;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ActivityLoadImageRemote extends ActivityBase {
    private int retryCount = 0;
    private View placeholderView = null;
    private ImageView startImage = null;
    TVTextView hintText = null;
    private ImageView bgImage = null;
    private String imageUrl = "";
    private String linkUrl = "";
    /**
     * Package-visible, like hintText and skipButton, so helper classes in this package can read
     * and change it.
     */
    int delaySeconds = 5;
    private DisplayImageOptions imageOptions = null;
    private ImageLoader imageLoader = null;
    TVButton skipButton = null;
    private int gameId = -1;
    private String packageName = null;
    private String action = null;
    /**
     * A Handler built with no looper binds to the constructing thread, the activity's main thread,
     * so delayedTask runs on the UI thread.
     */
    public Handler handler = new Handler();
    public Runnable delayedTask = new SkipCountdownTask(this);

    /**
     * Does nothing when the link extra is missing or empty; otherwise it opens the web view
     * activity with the link as its path and an orientation extra of 1.
     */
    final void openWebPage() {
        if (linkUrl != null && !linkUrl.equals("")) {
            Intent intent = new Intent(this, ActivityX5WebView.class);
            intent.putExtra("path", linkUrl);
            intent.putExtra("orientation", 1);
            startActivity(intent);
        }
    }

    private void initImageLoader() {
        this.imageLoader = ImageLoader.getInstance();
        // Images are cached on disk only, decoded as RGB_565 at two bytes per pixel, and stretched
        // to fill the target view exactly, ignoring EXIF orientation.
        this.imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .considerExifParams(false)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .build();
    }

    private void setupBackground() {
        // The logo is set before the remote request starts, so the page has content while the
        // download runs.
        this.bgImage.setImageBitmap(com.common.util.ImageLoader.loadBitmap(this, R.drawable.app_logo));
        ViewFocusHelper.requestFocus(this.bgImage);
        this.bgImage.setOnClickListener(new SaveAndFinishClickListener(this));
        loadStartImage();
    }

    private void loadStartImage() {
        // The request is asynchronous, and RemoteImageLoadListener, which is given this activity,
        // receives its outcome. The image URL goes to the loader unchecked.
        this.imageLoader.displayImage(this.imageUrl, this.startImage, this.imageOptions, new RemoteImageLoadListener(this));
    }

    public void scheduleDelayedJump() {
        // Posts delayedTask once, one second later. Another tick needs another call, and finish
        // removes any tick still queued.
        this.handler.postDelayed(this.delayedTask, 1000);
    }

    public void finish() {
        // The game id, package name and action from the launch intent are passed on unchanged; a
        // missing game id stays -1. A pending countdown tick is dropped so the main activity opens
        // once.
        this.handler.removeCallbacks(this.delayedTask);
        super.finish();
        Intent p = new Intent(this, ActivityMotionelf.class);
        p.putExtra("gameid", this.gameId);
        p.putExtra("pkgname", this.packageName);
        p.putExtra("action", this.action);
        startActivity(p);
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }

    protected void onCreate(Bundle p) {
        super.onCreate(p);
        setContentView(R.layout.activity_image_remote);
        Intent intent = getIntent();
        // If the extra is missing, the value is -1, and finish forwards it unchanged.
        this.gameId = intent.getIntExtra("gameid", -1);
        this.packageName = intent.getStringExtra("pkgname");
        this.action = intent.getStringExtra("action");
        this.startImage = (ImageView)findViewById(R.id.iv_start_img);
        this.bgImage = (ImageView)findViewById(R.id.iv_bg_img);
        this.hintText = (TVTextView)findViewById(R.id.txt_hint);
        this.skipButton = (TVButton)findViewById(R.id.btn_skip);
        this.imageUrl = getIntent().getStringExtra("image");
        this.linkUrl = getIntent().getStringExtra("link");
        this.skipButton.setOnClickListener(new FinishClickListener(this));
        // initImageLoader must run before setupBackground, which starts the download using
        // imageLoader and imageOptions; in reverse order both would still be null.
        initImageLoader();
        setupBackground();
    }
}
