/*
 * Shows a sequence of help images from the "reslist" extra, one at a time, starting at index 0.
 * When the "period" extra is positive, the screen closes by itself after that many milliseconds
 * and swallows every key until then. Otherwise the left and right keys page through the images,
 * and paging past the last one closes the screen. The "background" extra, true by default, decides
 * whether the image view is shown at all.
 */
package com.game.motionelf.activity.manager;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.common.util.ImageLoader;
import com.common.util.ViewFocusHelper;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;

public class ActivityHelpImage extends ActivityBase {
    int[] imageResIds;
    /**
     * Index into imageResIds of the image on screen.
     */
    int currentIndex;
    View rootLayout;
    ImageView imageView;
    /**
     * Auto-close delay in milliseconds; 0 or less disables it.
     */
    int periodMs;
    private boolean showBackground;

    public ActivityHelpImage() {
        currentIndex = 0;
        rootLayout = null;
        imageView = null;
        periodMs = 0;
        showBackground = true;
    }

    private void initViews() {
        rootLayout = findViewById(R.id.layout_root);
        rootLayout.setOnClickListener(clickListener);
        ViewFocusHelper.setupFocus(rootLayout);

        imageView = (ImageView) findViewById(R.id.iv_bg);
        // Loads the first image, since currentIndex is still 0; with the background off the view
        // is hidden and no bitmap is loaded.
        if(showBackground) {
        	imageView.setImageBitmap(ImageLoader.loadBitmap(this, imageResIds[currentIndex]));
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
    
    @Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

    private View.OnClickListener clickListener = new HelpImageClickListener(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_help_image);
        imageResIds = getIntent().getIntArrayExtra("reslist");
        periodMs = getIntent().getIntExtra("period", 0);
        showBackground = getIntent().getBooleanExtra("background", true);
        initViews();

        if(periodMs > 0) {
            // Created on the main thread, so the finish runnable runs there after periodMs.
            Handler handler = new Handler();
            handler.postDelayed(new HelpImageFinishRunnable(this), periodMs);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(periodMs > 0) {
            // 消除事件
            return true;
        }

        // With a single image, any key closes the screen.
        if(imageResIds.length == 1) {
            this.finish();
            return super.onKeyDown(keyCode, event);
        }


        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_BACK:
                // 屏蔽菜单和返回键
                return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:     //上一页
                // Stepping left from the first image stays at index 0 without reloading it.
                --currentIndex;
                if(currentIndex >= imageResIds.length) {
                    this.finish();
                } else if(currentIndex < 0) {
                    currentIndex = 0;
                } else {
                    imageView.setImageBitmap(ImageLoader.loadBitmap(this, imageResIds[currentIndex]));
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_RIGHT:    //下一页
                // E.g. with 3 images at index 2, RIGHT makes 3, which is not below the length, so
                // the screen closes.
                ++currentIndex;
                if(currentIndex >= imageResIds.length) {
                    this.finish();
                } else {
                    imageView.setImageBitmap(ImageLoader.loadBitmap(this, imageResIds[currentIndex]));
                }

                return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
