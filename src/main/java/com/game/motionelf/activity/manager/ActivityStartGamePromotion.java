/*
 * Shows a promotional image for the game named by the "packageName" extra, and links out to a web
 * page. onCreate sets up display metrics, the layout and the image loader, then asks VolleyCore to
 * fetch that game's config with a PromotionHandler bound to this activity. loadImage and
 * promotionUrl are package-visible, so other classes in this package can supply the image path and
 * link target. Back and the close button both return RESULT_OK with result 0. finish plays a scale
 * animation.
 */
package com.game.motionelf.activity.manager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tormeren.common.DisplayUtil;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;
import com.game.motionelf.net.VolleyCore;

public class ActivityStartGamePromotion extends ActivityBase {

    private ImageView promotionImage = null;

    private DisplayImageOptions displayOptions = null;
    private ImageLoader imageLoader = null;

    /**
     * Replaced in onCreate by the intent extra, which is null when the extra is absent.
     */
    String packageName = "";

    /**
     * Empty means onClickPromotion falls back to its fixed default address.
     */
    String promotionUrl = "";

    public Handler handler = new PromotionHandler(this);

    private void setupDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        DisplayUtil.setDisplayMetrics(metrics);
    }

    /**
     * path must be non-null because equals is called on it. An empty path is swapped for a fixed
     * fallback image.
     */
    final void loadImage(String path) {
        String url = path;
        if (path.equals("")) {
            url = "http://pic61.nipic.com/file/20150211/12033066_101338081000_2.jpg";
        }
        imageLoader.displayImage(url, promotionImage, displayOptions, new PromotionImageLoadListener(this));
    }

    private void initImageLoader() {
        // The translucent drawable serves as the loading, empty-URI and failure placeholder.
        // Images are cached on disk only, not in memory, and stretched exactly to the view.
        imageLoader = ImageLoader.getInstance();
        // RGB_565 halves memory per pixel and drops alpha.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.translucent_background)
                .showImageForEmptyUri(R.drawable.translucent_background)
                .showImageOnFail(R.drawable.translucent_background)
                .cacheInMemory(false).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    private void initViews() {
        promotionImage = (ImageView) findViewById(R.id.iv_bg_img);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the scale animation replaces the default closing
        // transition.
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed() finishes, so it reaches the caller.
        Intent intent = new Intent();
        intent.putExtra("result", 0);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Its public (View) signature fits an android:onClick handler. It returns the same result as
     * the back key.
     */
    public void onClickClose(View view) {
        Intent intent = new Intent();
        intent.putExtra("result", 0);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The fallback is written back into the field, so later clicks reuse it. The web view activity
     * also receives orientation 1 alongside the address.
     */
    public void onClickPromotion(View view) {
        if (promotionUrl.equals("")) {
            promotionUrl = "http://www.vendor.example/";
        }
        Intent intent = new Intent(this, ActivityX5WebView.class);
        intent.putExtra("path", promotionUrl);
        intent.putExtra("orientation", 1);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupDisplayMetrics();
        setContentView(R.layout.activity_start_game_promotion);
        initImageLoader();
        initViews();

        packageName = getIntent().getStringExtra("packageName");
        // Called after initViews, so promotionImage already exists when the fetch result comes
        // back and loadImage uses it.
        VolleyCore.getInstance().fetchGameCfg(handler, packageName);
    }
}
