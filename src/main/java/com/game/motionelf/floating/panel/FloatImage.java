/*
 * Draggable image counterpart of FloatButton that carries ButtonSettings and a zoom scale.
 * FloatImageTouchListener routes touches to handleTouch, which moves the view and reports to the
 * shared Handler: 0 and 100 on press, 300 for a tap, 1, 102 and 400 on release, and 100 or 101
 * plus 401 or 402 while moving. An image released over the anchor is reset. showAt restores a
 * saved position and scale. zoomIn, zoomOut and scaleTo change the view scale, which getScale and
 * getConfigOffset read back.
 */
package com.game.motionelf.floating.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.tormeren.common.TVButton;
import com.game.motionelf.floating.FloatingConfig;

public class FloatImage {
    public ImageView view;
    public Context context;
    /**
     * Holds the last raw touch point during a drag, but the clamped target point after showAt.
     */
    public float left, top;
    public float downX, downY;
    /**
     * Home position, captured once. A 0 on either axis makes reset leave the view where it is.
     */
    public float origX = 0, origY = 0;
    Handler handler;
    private long downTime = 0;
    public float imageWidth, imageHeight;
    public TVButton anchor;
    /**
     * True while the image has a binding, whether from showAt or the first press. reset clears it.
     */
    public boolean shown = false;
    /**
     * True until the first press after construction or reset. Only that press can bind a default
     * config.
     */
    public boolean idle = true;
    public ButtonSettings config = null;
    public int position = 0;
    /**
     * Drawn size in pixels, written by scaleTo and getConfigOffset.
     */
    public float scaledSize;

    private float dragStartX = 0, dragStartY = 0;
    private boolean stale = false;

    public FloatImage(Context context, ImageView view, int position, Handler handler) {
        this.context = context;
        this.view = view;
        this.handler = handler;
        this.position = position;
        this.view.setOnTouchListener(new FloatImageTouchListener(this));
        this.view.setAlpha(1.0F);
    }

    public void setAnchor(TVButton anchor) {
        this.anchor = anchor;
    }

    public void createConfig(String name) {
        config = new ButtonSettings(name);
    }

    /**
     * When a press activates an image that showAt never placed, it falls back to the first entry
     * of FloatingConfig.controlModeConfigs.
     */
    public void ensureConfig() {
        if (config == null) {
            config = new ButtonSettings(FloatingConfig.controlModeConfigs[0]);
        }
    }

    public float getHalfWidth() {
        return imageWidth / 2;
    }

    /**
     * For mapping types 0, 1, 3, 5 and 6, and for type 4 when enabled, it returns half the drawn
     * width (scaleX × imageWidth / 2) and caches it. For example, scale 2 on a 100-px image gives
     * 100. Other types return the config's stored scale, and with no config it returns 0.
     */
    public float getConfigOffset() {
        float scale = 0;
        if (config != null && (config.getMappingX() == 0 || config.getMappingX() == 1 || config.getMappingX() == 3 || config.getMappingX() == 5
                || config.getMappingX() == 6 || (config.getMappingX() == 4 && config.enabled))) {
            scaledSize = view.getScaleX() * imageWidth / 2;
            scale = scaledSize;
        } else if (config != null) {
            scale = config.getScale();
        }
        return scale;
    }

    public void resetConfigValue() {
        if (config != null) {
            config.setScale(0);
        }
    }

    /**
     * Places the image at fractional screen coordinates, binds the named config and applies or
     * clears the saved scale. A left or top at or past the screen edge becomes the edge minus the
     * full size, and negative values become 0.
     */
    public void showAt(float alphaX, float alphaY, float scale, String name, float viewX, float viewY) {
        if (origX == 0 && origY == 0) {
            origX = view.getX();
            origY = view.getY();
        }
        imageWidth = view.getWidth();
        imageHeight = view.getHeight();
        left = FloatingConfig.screenWidth * alphaX;
        top = FloatingConfig.screenHeight * alphaY;

        if (left >= FloatingConfig.screenWidth) {
            left = FloatingConfig.screenWidth - imageWidth;  // 右边界设置
        }
        if (left <= 0) {
            left = 0; //左边界设置
        }

        if (top >= FloatingConfig.screenHeight) {
            top = FloatingConfig.screenHeight - imageHeight;   // 下边界设置
        }
        if (top <= 0) {
            top = 0; // 上边界设置
        }

        // Both axes subtract half the width. For example, alphaX 0.5 on 1920 px with a 100-px
        // image sets view x to 910.
        view.setX(left - getHalfWidth());
        view.setY(top - getHalfWidth());

        view.setVisibility(View.VISIBLE);
        shown = true;

        createConfig(name);
        // Types 0, 1, 3, 5 and 6 always take the saved scale. Type 4 takes it only when it is
        // above 0, and is marked enabled below in that case.
        if (config != null && (config.getMappingX() == 0 || config.getMappingX() == 1
                || config.getMappingX() == 3 || config.getMappingX() == 5
                || config.getMappingX() == 6
                || (config.getMappingX() == 4 && scale > 0))) {
            scaleTo(scale);
        } else {
            view.setScaleX(1);
            view.setScaleY(1);
            if (config != null) {
                config.setScale(0);
            }
        }
        if (config != null && config.getMappingX() == 4) {
            if (scale > 0) {
                config.enabled = true;
            } else {
                config.enabled = false;
            }
        }
        view.setAlpha(0.5F);
    }

    /**
     * scale is a fraction of screen height: the drawn size is screenHeight × scale × 2. For
     * example, 1080 × 0.1 × 2 = 216 px on a 108-px image gives view scale 2. imageWidth must be
     * non-zero.
     */
    public void scaleTo(float scale) {
        float num = (float) (FloatingConfig.screenHeight * scale * 2) / imageWidth;
        scaledSize = (float) (FloatingConfig.screenHeight * scale * 2);
        view.setScaleX(num);
        view.setScaleY(num);
    }

    public float getScale() {
        return view.getScaleX();
    }

    /**
     * Grows the scale by 0.1 per call, capped at 8.
     */
    public void zoomIn() {
        float num = view.getScaleX();
        num +=0.1F;
        if (num > 8) {
            num = 8;
        }
        view.setScaleX(num);
        view.setScaleY(num);
    }

    /**
     * Shrinks the scale by 0.1 per call, down to a floor of 0.1.
     */
    public void zoomOut() {
        float num = view.getScaleX();
        num -=0.1F;
        if (num < 0.1F) {
            num = 0.1F;
        }
        view.setScaleX(num);
        view.setScaleY(num);
    }

    /**
     * Restores scale 1, full opacity and the home position, then clears the binding and re-arms
     * idle. imageWidth and imageHeight are kept.
     */
    public void reset() {
        view.setScaleX(1);
        view.setScaleY(1);
        view.setAlpha(1.0F);
        if(origX != 0 && origY != 0) {
            view.setX(origX);
            view.setY(origY);
        }

        left = 0;
        top = 0;
        shown = false;
        idle = true;
        config = null;
    }

    public float getCenterX() {
        return view.getX() + (imageWidth / 2);
    }

    public float getCenterY() {
        return view.getY() + (imageHeight / 2);
    }

    /**
     * Unlike FloatButton.setVisible, this always applies.
     */
    public void setVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void handleTouch(MotionEvent event, View touchView) {
        // There is no version gate or validity flag, so every press, move and release is
        // processed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (idle) {
                    idle = false;
                    if (!shown) {
                        if(origX == 0 && origY == 0) {
                            origX = touchView.getX();
                            origY = touchView.getY();
                            imageWidth = touchView.getWidth();
                            imageHeight = touchView.getHeight();
                        }
                        ensureConfig();
                        shown = true;
                    }
                }
                // From here on, left/top track the finger in raw coordinates for the move deltas.
                left = event.getRawX();
                top = event.getRawY();

                downX = left;
                downY = top;

                downTime = System.currentTimeMillis();

                view.setAlpha(0.5F);
                handler.sendEmptyMessage(0);
                handler.sendEmptyMessage(100);
                break;
            case MotionEvent.ACTION_UP:
                // A tap is a release within 200 ms that moved less than a quarter of the image
                // size from the press point.
                if (((System.currentTimeMillis() - downTime) <= 200)
                        && (Math.abs(left - downX) < (imageWidth / 4))
                        && (Math.abs(top - downY) < (imageHeight / 4))) {
                    Message message = new Message();
                    message.what = 300;
                    message.obj = this;
                    handler.sendMessage(message);
                }
                // what=1 is sent on every release, before the overlap check.
                handler.sendEmptyMessage(1);
                // An image dropped onto the anchor loses its binding and returns home.
                if(this.isOverlapping()) {
                    this.reset();
                }
                handler.sendEmptyMessage(102);
                handler.sendEmptyMessage(400);
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the previous event, so the view follows the finger step
                // by step.
                float offsetX = event.getRawX() - left;
                float offsetY = event.getRawY() - top;
                this.view.setX(this.view.getX() + offsetX);;
                this.view.setY(this.view.getY() + offsetY);
                left = event.getRawX();
                top = event.getRawY();

                if (isOverlapping()) {
                    handler.sendEmptyMessage(101);
                    handler.sendEmptyMessage(402);
                } else {
                    handler.sendEmptyMessage(100);
                    handler.sendEmptyMessage(401);
                }
                break;
        }
    }

    /**
     * Uses the same centre-distance overlap test as FloatButton.isOverlapping, with the anchor's
     * and the view's current bounds.
     */
    public boolean isOverlapping() {
        int w1 = anchor.getWidth();
        int h1 = anchor.getHeight();
        float x1 = anchor.getX();
        float y1 = anchor.getY();
        float minX1 = x1;
        float maxX1 = x1 + w1;
        float minY1 = y1;
        float maxY1 = y1 + h1;

        int w2 = this.view.getWidth();
        int h2 = this.view.getHeight();
        float x2 = this.view.getX();
        float y2 = this.view.getY();
        float minX2 = x2;
        float maxX2 = x2 + w2;
        float minY2 = y2;
        float maxY2 = y2 + h2;
        if (Math.abs(minX1 + maxX1 - (minX2 + maxX2)) < (maxX1 - minX1 + maxX2 - minX2) && Math.abs(minY1 + maxY1 - (minY2 + maxY2)) < (maxY1 - minY1 + maxY2 - minY2)) {
            return true;
        } else {
            return false;
        }
    }
}
