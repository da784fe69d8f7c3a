/*
 * Wraps a key view that the user drags around the screen. Dropping it on the anchor button clears
 * its binding, and a quick tap sends what=200 carrying the button. FloatButtonTouchListener routes
 * every touch to handleTouch, which reports each gesture stage to the shared Handler with numbered
 * messages: 0 and 100 on press; 2, 102 and 400 on release; 100 or 101, 401 or 402, and
 * 1000+keyCode while moving. showAt places the button from saved fractional screen coordinates,
 * and reset returns it home. Both showAt and the first press capture the home position once.
 */
package com.game.motionelf.floating.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.tormeren.common.TVButton;
import com.tormeren.config.RuntimeState;
import com.game.motionelf.floating.FloatingConfig;

public class FloatButton {

    /**
     * Time of the last ACTION_DOWN. A release within 200 ms of it can count as a tap.
     */
    private long touchTime;
    /**
     * Cleared when checkVersion refuses a press, so the rest of that gesture's UP and MOVE events
     * are ignored.
     */
    private boolean touchValid;

    public View view;
    public Context context;
    /**
     * Holds the last raw touch point during a drag, but the clamped top-left position after
     * showAt.
     */
    public float left, top;
    /**
     * Raw touch point at ACTION_DOWN. On release it is compared with left/top to tell a tap from a
     * drag.
     */
    public float downRawX, downRawY;
    /**
     * Home position, captured once. A value of 0 means not yet captured, and reset skips restoring
     * when either coordinate is 0.
     */
    public float origX, origY;
    /**
     * Cached view size, set by showAt or the first press. It is used for centring and for the tap
     * tolerance of a quarter size.
     */
    public float width, height;
    public float offsetX, offsetY;

    Handler handler;
    public TVButton anchor;
    public int keyCode;
    /**
     * True once the button has a binding, whether from showAt or from the first accepted press.
     * reset clears it.
     */
    public boolean active;
    /**
     * True until the first ACTION_DOWN after construction or reset. Only that press can activate
     * the button.
     */
    public boolean firstTouch;
    public KeyBinding config;
    /**
     * 1 while pressed, 2 while dragging, 0 after release.
     */
    public int touchState;
    public int moveState;
    /**
     * Gates setVisible: the view can be toggled only while this is true.
     */
    public boolean visible;
    /**
     * Clears all state, attaches the touch listener and records whether the view starts visible.
     * The handler receives every gesture message this button produces.
     */
    public FloatButton(Context context, View view, int keyCode, Handler handler) {

        origX = 0;
        origY = 0;
        width = 0;
        height = 0;
        offsetX = 0;
        offsetY = 0;
        active = false;
        firstTouch = true;
        touchTime = 0;
        config = null;
        touchState = 0;
        moveState = 0;
        visible = true;

        touchValid = true;

        this.context = context;
        this.view = view;
        this.keyCode = keyCode;
        this.handler = handler;
        this.view.setOnTouchListener(new FloatButtonTouchListener(this));
        this.view.setAlpha(1.0F);

        visible = (this.view.getVisibility() == View.VISIBLE);
    }

    public void setAnchor(TVButton anchor) {
        this.anchor = anchor;
    }

    public void createConfig(String name) {
        config = new KeyBinding(name);
    }
    /**
     * Enlarges the view threefold while pressed. Scale 1 comes back through resetScale, which
     * reset calls.
     */
    private void scaleUp() {
        this.view.setScaleX(3);
        this.view.setScaleY(3);
    }

    public void resetScale() {
        this.view.setScaleX(1);
        this.view.setScaleY(1);
    }

    /**
     * When a press activates a button that showAt never bound, it falls back to the first entry of
     * FloatingConfig.defaultKeyMappings.
     */
    public void ensureConfig() {
        if (config == null) {
            config = new KeyBinding(FloatingConfig.defaultKeyMappings[0]);
        }
    }

    /**
     * Centres the view on fractional screen coordinates, binds the named config and dims it to
     * alpha 0.5. For example, alphaX 0.5 on a 1920-px screen with a 100-px view gives left 960 -
     * 50 = 910. Left and top are clamped to a minimum of 0. A value at or past the screen edge
     * becomes the edge minus half the size.
     */
    public void showAt(float alphaX, float alphaY, String name, float viewX, float viewY) {
        // The home position is captured only the first time, so later placements keep reset's
        // target.
        if (origX == 0 && origY == 0) {
            origX = this.view.getX();
            origY = this.view.getY();
        }
        left = FloatingConfig.screenWidth * alphaX;
        top = FloatingConfig.screenHeight * alphaY;
        // These sizes are 0 until the view has been laid out, and then no centring offset is
        // applied.
        width = this.view.getWidth();
        height = this.view.getHeight();
        left -= (width / 2);
        top -= (height / 2);
        if (left >= FloatingConfig.screenWidth) {
            left = FloatingConfig.screenWidth - (width / 2);  // 右边界设置
        }
        if (left <= 0) {
            left = 0; //左边界设置
        }

        if (top >= FloatingConfig.screenHeight) {
            top = FloatingConfig.screenHeight - (height / 2);   // 下边界设置
        }
        if (top <= 0) {
            top = 0; // 上边界设置
        }
        this.view.setX(left);
        this.view.setY(top);
        this.view.setVisibility(View.VISIBLE);
        this.active = true;
        this.visible = true;
        this.createConfig(name);
        this.view.setAlpha(0.5F);
    }

    /**
     * Unbinds the button, restores full opacity and scale 1, and re-arms firstTouch. The view
     * moves home only when both home coordinates are non-zero.
     */
    public void reset() {
        this.config = null;
        this.view.setAlpha(1.0F);
        if(origX != 0 && origY != 0) {
            this.view.setX(origX);
            this.view.setY(origY);
        }

        this.offsetX = 0;
        this.offsetY = 0;
        this.left = 0;
        this.top = 0;
        this.active = false;
        this.visible = true;
        this.firstTouch = true;
        resetScale();
    }

    public float getLeft() {
        return view.getX();
    }

    public float getTop() {
        return view.getY();
    }

    /**
     * Uses the cached width, so the result is only the true centre after showAt or a first press
     * has set it.
     */
    public float getCenterX() {
        return view.getX() + (width / 2);
    }

    public float getCenterY() {
        return view.getY() + (height / 2);
    }

    public void setVisibility(int visibility) {
        this.view.setVisibility(visibility);
    }

    /**
     * Has no effect while the visible field is false, and does not change that field.
     */
    public void setVisible(boolean visible) {
        if (this.visible) {
            this.view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Ignores resource ids of 0 or below, keeping the current background.
     */
    public void setBackgroundRes(int iconId) {
        if (iconId > 0) {
            this.view.setBackgroundResource(iconId);
        }
    }

    /**
     * Checks key codes 18, 19 and 20 only when RuntimeState.x9 is 1; every other key passes. A
     * known gamepad version below 4.5.1 sends what=10000 and refuses, while an empty version skips
     * this test. With x9Ty 1 and autoHideEnabled set, it turns autoHideEnabled off, sends
     * what=10001 and refuses. Because the flag is now off, the next press passes that check.
     */
    public boolean checkVersion() {
        // 键位18/19/20需检查手柄版本
        if ((keyCode == 18 || keyCode == 19 || keyCode == 20) && RuntimeState.x9 == 1) {
            if (!RuntimeState.gamepadVersion.equals("")) {
                if (compareVersion(RuntimeState.gamepadVersion, "4.5.1") < 0) {
                    handler.sendEmptyMessage(10000);
                    return false;
                }
            }
            if (RuntimeState.x9Ty == 1) {
                if (FloatingConfig.autoHideEnabled) {
                    FloatingConfig.autoHideEnabled = false;
                    handler.sendEmptyMessage(10001);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Runs the same checks as checkVersion without sending messages. It still turns
     * autoHideEnabled off when it refuses, so it can turn down one tap.
     */
    public boolean checkClickable() {
        // 键位18/19/20需检查手柄版本
        if ((keyCode == 18 || keyCode == 19 || keyCode == 20) && RuntimeState.x9 == 1) {
            if (!RuntimeState.gamepadVersion.equals("")) {
                if (compareVersion(RuntimeState.gamepadVersion, "4.5.1") < 0) {
                    return false;
                }
            }
            if (RuntimeState.x9Ty == 1) {
                if (FloatingConfig.autoHideEnabled) {
                    FloatingConfig.autoHideEnabled = false;
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Compares dotted versions part by part as numbers, treating missing parts as 0. For example,
     * "4.10" against "4.5.1" has 4 = 4, then 10 > 5, so it returns 1. "4.5" against "4.5.0"
     * returns 0.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            int va = i < pa.length ? versionPart(pa[i]) : 0;
            int vb = i < pb.length ? versionPart(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Reads the first run of digits and skips any leading non-digits. For example, "v12b3" gives
     * 12, and a part with no digits gives 0.
     */
    private static int versionPart(String s) {
        int v = 0;
        boolean seen = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isDigit(c)) {
                v = v * 10 + (c - '0');
                seen = true;
            } else if (seen) {
                break;
            }
        }
        return v;
    }

    /**
     * With x9Ty 1, any key that FloatingConfig.isKeyEnabled rejects for the current device ignores
     * the whole gesture.
     */
    public void handleTouch(MotionEvent event, View touchView) {
        if (RuntimeState.x9Ty != 0) {
            if (RuntimeState.x9Ty == 1 && !FloatingConfig.isKeyEnabled(RuntimeState.deviceName, keyCode)) return;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Each press starts valid. A refusal below marks the whole gesture invalid.
                touchValid = true;
                // Later presses skip activation and only start a drag.
                if (firstTouch) {
                    if (!active) {
                        if (!checkVersion()) {
                            touchValid = false;
                            break;
                        }
                        // 没被使用, 当前键位配置文件没有对应这个键位
                        if(origX == 0 && origY == 0) {
                            origX = touchView.getX();
                            origY = touchView.getY();
                            width = this.view.getWidth();
                            height = this.view.getHeight();
                        }
                        ensureConfig();
                        active = true;
                    }
                    firstTouch = false;
                }
                touchState = 1;
                // From here on, left/top track the finger in raw screen coordinates for the move
                // deltas.
                left = event.getRawX();
                top = event.getRawY();

                downRawX = left;
                downRawY = top;

                touchTime = System.currentTimeMillis();

                scaleUp();
                // what=0 carries this button so the handler knows which one is pressed.
                Message message = new Message();
                message.what = 0;
                message.obj = this;
                handler.sendMessage(message);
                handler.sendEmptyMessage(100);
                break;
            case MotionEvent.ACTION_UP:
                if (touchValid) {
                    // A tap is a release within 200 ms that moved less than a quarter of the size
                    // on each axis, for example under 30 px for a 120-px button. left/top hold the
                    // last MOVE point, so this distance runs from the press point to the finger's
                    // last move.
                    if (((System.currentTimeMillis() - touchTime) <= 200)
                            && (Math.abs(left - downRawX) < (width / 4))
                            && (Math.abs(top - downRawY) < (height / 4))
                            && this.checkClickable()) {
                        Message openMessage = new Message();
                        openMessage.what = 200;
                        openMessage.obj = this;
                        handler.sendMessage(openMessage);
                    }

                    touchState = 0;
                    this.view.setAlpha(0.5F);
                    // A button dropped back onto the anchor loses its binding and returns home.
                    if(this.isOverlapping()) {
                        this.reset();
                    }

                    handler.sendEmptyMessage(2);
                    handler.sendEmptyMessage(102);
                    handler.sendEmptyMessage(400);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchValid) {
                    touchState = 2;
                    moveState = 1;
                    // Deltas are measured from the previous event, so each move shifts the view by
                    // the finger's latest step.
                    float offsetX = event.getRawX() - left;
                    float offsetY = event.getRawY() - top;
                    this.view.setX(this.view.getX() + offsetX);
                    this.view.setY(this.view.getY() + offsetY);
                    left = event.getRawX();
                    top = event.getRawY();

                    boolean touch = false;
                    // Key codes 6 and 14 report 1006 or 1014 on every move and skip the 401/402
                    // messages.
                    switch (keyCode) {
                        case 6:
                        case 14:
                            touch = true;
                            break;
                    }
                    if (touch) {
                        handler.sendEmptyMessage(1000 + keyCode);
                    }
                    // 101 or 100 tells the handler whether the button currently overlaps the
                    // anchor.
                    if (this.isOverlapping()) {
                        handler.sendEmptyMessage(101);
                        if (!touch) {
                            handler.sendEmptyMessage(402);
                        }
                    } else {
                        handler.sendEmptyMessage(100);
                        if (!touch) {
                            handler.sendEmptyMessage(401);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Tests rectangle overlap through the centres: two boxes overlap when twice their centre
     * distance on each axis is below the sum of their sizes. For example, an anchor at x 0..100
     * and a view at 150..250 give |100 - 400| = 300, which is not below 200, so they do not
     * overlap. Edges that only touch count as apart. anchor must be set before this is called.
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
        if (Math.abs(minX1 + maxX1 - (minX2 + maxX2)) < (maxX1 - minX1 + maxX2 - minX2)
                && Math.abs(minY1 + maxY1 - (minY2 + maxY2)) < (maxY1 - minY1 + maxY2 - minY2)) {
            return true;
        } else {
            return false;
        }
    }
}
