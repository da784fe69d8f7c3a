/*
 * Draws a full-screen, semi-transparent overlay that marks where each mapped key sits on screen,
 * with two indicator views per key so one key can appear at two places. createView inflates the
 * layout, binds every indicator and adds the overlay window, which starts hidden; the methods that
 * touch rootView or the indicators need it first. start marks the window active and triggers
 * refreshKeys, which clears all indicators and places one for each qualifying entry of
 * FloatingWindow.instance.keyList through placeKeyView. Whether the whole overlay shows depends on
 * active, startVisible and the shared FloatingConfig flags touchEnabled and debugMode, which
 * pause, resume and toggle adjust.
 */
package com.game.motionelf.floating;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.tormeren.config.RuntimeState;

public class KeyIndicatorWindow {
    /**
     * This Handler is created with no Looper argument, so it posts to the Looper of the thread
     * that constructs this window, and that thread needs one. start uses it to delay refreshKeys
     * in test mode.
     */
    public Handler handler = new Handler();

    public Context context;
    private WindowManager windowManager;
    /**
     * Root of the inflated overlay layout, null until createView runs. Its visibility is what
     * isShowing, hide and showIfEnabled read or set, so it hides or shows every indicator at once.
     */
    View rootView;

    /**
     * Set by start and cleared by reset. While it is false, pause, resume and toggle do nothing
     * and showIfEnabled never shows the overlay.
     */
    boolean active = false;
    boolean pending = false;
    /**
     * Records whether the overlay is paused; toggle reads it to choose between pause and resume.
     * It starts true, and reset leaves it unchanged, so it keeps its value across createView.
     */
    boolean shown = true;
    boolean locked = false;
    /**
     * Copy of the show argument of the last start call. showIfEnabled requires it, so a window
     * started with false stays hidden even when resume is called.
     */
    boolean startVisible = false;
    /**
     * Primary indicator for each key type, bound in createView. placeKeyView fills this one first,
     * and hideAllKeys returns it to INVISIBLE.
     */
    public View buttonA;
    public View buttonB;
    public View buttonX;
    public View buttonY;
    public View shoulderL1;
    public View shoulderR1;
    public View shoulderR2;
    public View triggerL;
    public View thumbR;
    public View buttonStart;
    public View dpadUp;
    public View dpadLeft;
    public View dpadDown;
    public View dpadRight;
    public View buttonBack;
    public View buttonHome;
    public View buttonMenu;
    public View leftTriggerA;
    public View leftTriggerB;
    public View leftTriggerX;
    public View leftTriggerY;
    public View leftTriggerRb;
    public View leftTriggerRt;
    public View leftThumb;
    public View buttonSelect;
    public View buttonC;
    public View buttonZ;
    public View buttonM1;
    public View buttonM2;
    public View buttonM3;
    public View buttonM4;
    /**
     * Second indicator for the same key types. placeKeyView uses it only while the matching
     * primary is already VISIBLE, so a key mapped twice shows at both places.
     */
    public View altButtonA;
    public View altButtonB;
    public View altButtonX;
    public View altButtonY;
    public View altShoulderL1;
    public View altShoulderR1;
    public View altShoulderR2;
    public View altTriggerL;
    public View altThumbR;
    public View altStart;
    public View altDpadUp;
    public View altDpadLeft;
    public View altDpadDown;
    public View altDpadRight;
    public View altBack;
    public View altHome;
    public View altMenu;
    public View altLeftTriggerA;
    public View altLeftTriggerB;
    public View altLeftTriggerX;
    public View altLeftTriggerY;
    public View altLeftTriggerRb;
    public View altLeftTriggerRt;
    public View altLeftThumb;
    public View altButtonSelect;
    public View altButtonC;
    public View altButtonZ;
    public View altButtonM1;
    public View altButtonM2;
    public View altButtonM3;
    public View altButtonM4;

    /**
     * Only stores the context; nothing is inflated or added to the window until createView.
     */
    public KeyIndicatorWindow(Context context) {
        this.context = context;
    }

    /**
     * All three conditions must hold: active, startVisible, and at least one of
     * FloatingConfig.touchEnabled or debugMode. For example, after start(true) with both flags
     * false, the overlay stays GONE. This method never hides the view, and it does not check
     * shown.
     */
    public void showIfEnabled() {
        if ((active) && (this.startVisible) && ((FloatingConfig.touchEnabled) || (FloatingConfig.debugMode))) {
            this.rootView.setVisibility(android.view.View.VISIBLE);
        }
    }

    /**
     * Moves the indicator for one key type to pixel position x, y inside the full-screen overlay
     * and makes it VISIBLE. The bound views from createView must exist. The first switch handles
     * types the device configuration rules out; the second chooses between the primary and the
     * alternate indicator.
     */
    public void placeKeyView(int type, int x, int y) {
        // Keys the device does not support: hide both indicators and stop
        if ((RuntimeState.x9Ty != 0) && (RuntimeState.x9Ty == 1) && (!FloatingConfig.isKeyEnabled(RuntimeState.deviceName, type))) {
            // The check applies only when RuntimeState.x9Ty is 1 and FloatingConfig.isKeyEnabled
            // returns false for RuntimeState.deviceName and this type. Only the types with a case
            // here are hidden and returned early; any other type falls through to placement even
            // when isKeyEnabled is false.
            switch (type) {
                // Returning here skips the placement switch, so both type-20 views stay INVISIBLE
                // at their last coordinates.
                case 20: {
                    this.buttonMenu.setVisibility(View.INVISIBLE);
                    this.altMenu.setVisibility(View.INVISIBLE);
                    return;
                }
                case 19: {
                    this.buttonHome.setVisibility(View.INVISIBLE);
                    this.altHome.setVisibility(View.INVISIBLE);
                    return;
                }
                case 18: {
                    this.buttonBack.setVisibility(View.INVISIBLE);
                    this.altBack.setVisibility(View.INVISIBLE);
                    return;
                }
                case 15: {
                    this.thumbR.setVisibility(View.INVISIBLE);
                    this.altThumbR.setVisibility(View.INVISIBLE);
                    return;
                }
                case 14: {
                    this.leftThumb.setVisibility(View.INVISIBLE);
                    this.altLeftThumb.setVisibility(View.INVISIBLE);
                    return;
                }
                case 37: {
                    this.buttonC.setVisibility(View.INVISIBLE);
                    this.altButtonC.setVisibility(View.INVISIBLE);
                    return;
                }
                case 38: {
                    this.buttonZ.setVisibility(View.INVISIBLE);
                    this.altButtonZ.setVisibility(View.INVISIBLE);
                    return;
                }
                case 39: {
                    this.buttonM1.setVisibility(View.INVISIBLE);
                    this.altButtonM1.setVisibility(View.INVISIBLE);
                    return;
                }
                case 40: {
                    this.buttonM2.setVisibility(View.INVISIBLE);
                    this.altButtonM2.setVisibility(View.INVISIBLE);
                    return;
                }
                case 41: {
                    this.buttonM3.setVisibility(View.INVISIBLE);
                    this.altButtonM3.setVisibility(View.INVISIBLE);
                    return;
                }
                case 42: {
                    this.buttonM4.setVisibility(View.INVISIBLE);
                    this.altButtonM4.setVisibility(View.INVISIBLE);
                    return;
                }
            }
        }
        // If the first indicator of a key is already shown, the second one is used
        switch (type) {
            // Example: refreshKeys has just hidden every indicator, and then two entries map type
            // 4 at (100, 200) and (300, 400). The first call finds buttonA INVISIBLE and moves it
            // to (100, 200). The second finds buttonA VISIBLE and moves altButtonA to (300, 400).
            // A third entry for type 4 would move altButtonA again, so at most two marks remain.
            case 4: {
                if (this.buttonA.getVisibility() != View.VISIBLE) {
                    this.buttonA.setX(x);
                    this.buttonA.setY(y);
                    this.buttonA.setVisibility(View.VISIBLE);
                } else {
                    this.altButtonA.setX(x);
                    this.altButtonA.setY(y);
                    this.altButtonA.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 5: {
                if (this.buttonB.getVisibility() != View.VISIBLE) {
                    this.buttonB.setX(x);
                    this.buttonB.setY(y);
                    this.buttonB.setVisibility(View.VISIBLE);
                } else {
                    this.altButtonB.setX(x);
                    this.altButtonB.setY(y);
                    this.altButtonB.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 7: {
                if (this.buttonX.getVisibility() != View.VISIBLE) {
                    this.buttonX.setX(x);
                    this.buttonX.setY(y);
                    this.buttonX.setVisibility(View.VISIBLE);
                } else {
                    this.altButtonX.setX(x);
                    this.altButtonX.setY(y);
                    this.altButtonX.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 8: {
                if (this.buttonY.getVisibility() != View.VISIBLE) {
                    this.buttonY.setX(x);
                    this.buttonY.setY(y);
                    this.buttonY.setVisibility(View.VISIBLE);
                } else {
                    this.altButtonY.setX(x);
                    this.altButtonY.setY(y);
                    this.altButtonY.setVisibility(View.VISIBLE);
                }
                break;
            }
            // Types 0 to 3 drive the dpadUp, dpadRight, dpadDown and dpadLeft pairs in that order.
            // The case order does not matter because each case ends in break.
            case 0: {
                if (this.dpadUp.getVisibility() != View.VISIBLE) {
                    this.dpadUp.setX(x);
                    this.dpadUp.setY(y);
                    this.dpadUp.setVisibility(View.VISIBLE);
                } else {
                    this.altDpadUp.setX(x);
                    this.altDpadUp.setY(y);
                    this.altDpadUp.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 1: {
                if (this.dpadRight.getVisibility() != View.VISIBLE) {
                    this.dpadRight.setX(x);
                    this.dpadRight.setY(y);
                    this.dpadRight.setVisibility(View.VISIBLE);
                } else {
                    this.altDpadRight.setX(x);
                    this.altDpadRight.setY(y);
                    this.altDpadRight.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 2: {
                if (this.dpadDown.getVisibility() != View.VISIBLE) {
                    this.dpadDown.setX(x);
                    this.dpadDown.setY(y);
                    this.dpadDown.setVisibility(View.VISIBLE);
                } else {
                    this.altDpadDown.setX(x);
                    this.altDpadDown.setY(y);
                    this.altDpadDown.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 3: {
                if (this.dpadLeft.getVisibility() != View.VISIBLE) {
                    this.dpadLeft.setX(x);
                    this.dpadLeft.setY(y);
                    this.dpadLeft.setVisibility(View.VISIBLE);
                } else {
                    this.altDpadLeft.setX(x);
                    this.altDpadLeft.setY(y);
                    this.altDpadLeft.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 10: {
                if (this.shoulderL1.getVisibility() != View.VISIBLE) {
                    this.shoulderL1.setX(x);
                    this.shoulderL1.setY(y);
                    this.shoulderL1.setVisibility(View.VISIBLE);
                } else {
                    this.altShoulderL1.setX(x);
                    this.altShoulderL1.setY(y);
                    this.altShoulderL1.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 11: {
                if (this.shoulderR1.getVisibility() != View.VISIBLE) {
                    this.shoulderR1.setX(x);
                    this.shoulderR1.setY(y);
                    this.shoulderR1.setVisibility(View.VISIBLE);
                } else {
                    this.altShoulderR1.setX(x);
                    this.altShoulderR1.setY(y);
                    this.altShoulderR1.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 12: {
                if (this.triggerL.getVisibility() != View.VISIBLE) {
                    this.triggerL.setX(x);
                    this.triggerL.setY(y);
                    this.triggerL.setVisibility(View.VISIBLE);
                } else {
                    this.altTriggerL.setX(x);
                    this.altTriggerL.setY(y);
                    this.altTriggerL.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 13: {
                if (this.shoulderR2.getVisibility() != View.VISIBLE) {
                    this.shoulderR2.setX(x);
                    this.shoulderR2.setY(y);
                    this.shoulderR2.setVisibility(View.VISIBLE);
                } else {
                    this.altShoulderR2.setX(x);
                    this.altShoulderR2.setY(y);
                    this.altShoulderR2.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 9: {
                if (this.buttonStart.getVisibility() != View.VISIBLE) {
                    this.buttonStart.setX(x);
                    this.buttonStart.setY(y);
                    this.buttonStart.setVisibility(View.VISIBLE);
                } else {
                    this.altStart.setX(x);
                    this.altStart.setY(y);
                    this.altStart.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 6: {
                if (this.buttonSelect.getVisibility() != View.VISIBLE) {
                    this.buttonSelect.setX(x);
                    this.buttonSelect.setY(y);
                    this.buttonSelect.setVisibility(View.VISIBLE);
                } else {
                    this.altButtonSelect.setX(x);
                    this.altButtonSelect.setY(y);
                    this.altButtonSelect.setVisibility(View.VISIBLE);
                }
                break;
            }
            // Types 18, 19 and 20 also appear in the first switch. They reach this point only when
            // that check did not apply or isKeyEnabled allowed them.
            case 18: {
                if (this.buttonBack.getVisibility() != View.VISIBLE) {
                    this.buttonBack.setX(x);
                    this.buttonBack.setY(y);
                    this.buttonBack.setVisibility(View.VISIBLE);
                } else {
                    this.altBack.setX(x);
                    this.altBack.setY(y);
                    this.altBack.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 19: {
                if (this.buttonHome.getVisibility() != View.VISIBLE) {
                    this.buttonHome.setX(x);
                    this.buttonHome.setY(y);
                    this.buttonHome.setVisibility(View.VISIBLE);
                } else {
                    this.altHome.setX(x);
                    this.altHome.setY(y);
                    this.altHome.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 20: {
                if (this.buttonMenu.getVisibility() != View.VISIBLE) {
                    this.buttonMenu.setX(x);
                    this.buttonMenu.setY(y);
                    this.buttonMenu.setVisibility(View.VISIBLE);
                } else {
                    this.altMenu.setX(x);
                    this.altMenu.setY(y);
                    this.altMenu.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 15: {
                if (this.thumbR.getVisibility() != View.VISIBLE) {
                    this.thumbR.setX(x);
                    this.thumbR.setY(y);
                    this.thumbR.setVisibility(View.VISIBLE);
                } else {
                    this.altThumbR.setX(x);
                    this.altThumbR.setY(y);
                    this.altThumbR.setVisibility(View.VISIBLE);
                }
                break;
            }
            // Types 21 to 26 map to the leftTrigger pairs in the order A, B, X, Y, Rb, Rt.
            case 21: {
                if (this.leftTriggerA.getVisibility() != View.VISIBLE) {
                    this.leftTriggerA.setX(x);
                    this.leftTriggerA.setY(y);
                    this.leftTriggerA.setVisibility(View.VISIBLE);
                } else {
                    this.altLeftTriggerA.setX(x);
                    this.altLeftTriggerA.setY(y);
                    this.altLeftTriggerA.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 22: {
                if (this.leftTriggerB.getVisibility() != View.VISIBLE) {
                    this.leftTriggerB.setX(x);
                    this.leftTriggerB.setY(y);
                    this.leftTriggerB.setVisibility(View.VISIBLE);
                } else {
                    this.altLeftTriggerB.setX(x);
                    this.altLeftTriggerB.setY(y);
                    this.altLeftTriggerB.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 23: {
                if (this.leftTriggerX.getVisibility() != View.VISIBLE) {
                    this.leftTriggerX.setX(x);
                    this.leftTriggerX.setY(y);
                    this.leftTriggerX.setVisibility(View.VISIBLE);
                } else {
                    this.altLeftTriggerX.setX(x);
                    this.altLeftTriggerX.setY(y);
                    this.altLeftTriggerX.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 24: {
                if (this.leftTriggerY.getVisibility() != View.VISIBLE) {
                    this.leftTriggerY.setX(x);
                    this.leftTriggerY.setY(y);
                    this.leftTriggerY.setVisibility(View.VISIBLE);
                } else {
                    this.altLeftTriggerY.setX(x);
                    this.altLeftTriggerY.setY(y);
                    this.altLeftTriggerY.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 25: {
                if (this.leftTriggerRb.getVisibility() != View.VISIBLE) {
                    this.leftTriggerRb.setX(x);
                    this.leftTriggerRb.setY(y);
                    this.leftTriggerRb.setVisibility(View.VISIBLE);
                } else {
                    this.altLeftTriggerRb.setX(x);
                    this.altLeftTriggerRb.setY(y);
                    this.altLeftTriggerRb.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 26: {
                if (this.leftTriggerRt.getVisibility() != View.VISIBLE) {
                    this.leftTriggerRt.setX(x);
                    this.leftTriggerRt.setY(y);
                    this.leftTriggerRt.setVisibility(View.VISIBLE);
                } else {
                    this.altLeftTriggerRt.setX(x);
                    this.altLeftTriggerRt.setY(y);
                    this.altLeftTriggerRt.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 14: {
                if (this.leftThumb.getVisibility() != View.VISIBLE) {
                    this.leftThumb.setX(x);
                    this.leftThumb.setY(y);
                    this.leftThumb.setVisibility(View.VISIBLE);
                } else {
                    this.altLeftThumb.setX(x);
                    this.altLeftThumb.setY(y);
                    this.altLeftThumb.setVisibility(View.VISIBLE);
                }
                break;
            }
            // Types 37 to 42 share the early return above. On a configuration where that check
            // applies, they are placed only when isKeyEnabled allows them.
            case 37: {
                if (this.buttonC.getVisibility() != View.VISIBLE) {
                    this.buttonC.setX(x);
                    this.buttonC.setY(y);
                    this.buttonC.setVisibility(View.VISIBLE);
                } else {
                    this.altButtonC.setX(x);
                    this.altButtonC.setY(y);
                    this.altButtonC.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 38: {
                if (this.buttonZ.getVisibility() != View.VISIBLE) {
                    this.buttonZ.setX(x);
                    this.buttonZ.setY(y);
                    this.buttonZ.setVisibility(View.VISIBLE);
                } else {
                    this.altButtonZ.setX(x);
                    this.altButtonZ.setY(y);
                    this.altButtonZ.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 39: {
                if (this.buttonM1.getVisibility() != View.VISIBLE) {
                    this.buttonM1.setX(x);
                    this.buttonM1.setY(y);
                    this.buttonM1.setVisibility(View.VISIBLE);
                } else {
                    this.altButtonM1.setX(x);
                    this.altButtonM1.setY(y);
                    this.altButtonM1.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 40: {
                if (this.buttonM2.getVisibility() != View.VISIBLE) {
                    this.buttonM2.setX(x);
                    this.buttonM2.setY(y);
                    this.buttonM2.setVisibility(View.VISIBLE);
                } else {
                    this.altButtonM2.setX(x);
                    this.altButtonM2.setY(y);
                    this.altButtonM2.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 41: {
                if (this.buttonM3.getVisibility() != View.VISIBLE) {
                    this.buttonM3.setX(x);
                    this.buttonM3.setY(y);
                    this.buttonM3.setVisibility(View.VISIBLE);
                } else {
                    this.altButtonM3.setX(x);
                    this.altButtonM3.setY(y);
                    this.altButtonM3.setVisibility(View.VISIBLE);
                }
                break;
            }
            // 42 is the highest type handled, and refreshKeys passes only types below 43. Types
            // without a case here, namely 16, 17 and 27 to 36, leave every indicator unchanged.
            case 42: {
                if (this.buttonM4.getVisibility() != View.VISIBLE) {
                    this.buttonM4.setX(x);
                    this.buttonM4.setY(y);
                    this.buttonM4.setVisibility(View.VISIBLE);
                } else {
                    this.altButtonM4.setX(x);
                    this.altButtonM4.setY(y);
                    this.altButtonM4.setVisibility(View.VISIBLE);
                }
                break;
            }

        }
    }

    /**
     * The body is empty, so the call at the end of refreshKeys with
     * FloatingMessages.currentMessage has no effect in this class.
     */
    public void onMessage(String msg) {
    }

    /**
     * Marks the window active, records whether it may be shown, and then fills in the indicators.
     * It needs createView first, because refreshKeys always calls hideAllKeys on the bound views.
     */
    public void start(boolean show) {
        this.active = true;
        this.startVisible = show;
        // showIfEnabled is tried only when show is true. With false, the overlay keeps its current
        // visibility, which is GONE right after createView.
        if (this.startVisible) {
            showIfEnabled();
        }
        // In test mode the refresh is posted to handler and runs one second later on the handler's
        // thread through RefreshTask. Otherwise it runs at once on the caller's thread.
        if (FloatingConfig.isTestMode()) {
            this.handler.postDelayed(new RefreshTask(this), 1000L);
        } else {
            refreshKeys();
        }
    }

    /**
     * True only when rootView itself is VISIBLE; the individual indicators are not consulted. It
     * throws if createView has not run, since rootView is still null then.
     */
    public boolean isShowing() {
        return this.rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides the whole overlay with GONE without changing active, shown or any indicator, so
     * showIfEnabled can later bring it back exactly as it was.
     */
    public void hide() {
        this.rootView.setVisibility(View.GONE);
    }

    /**
     * Empty hook that remove calls before taking the overlay down; it does nothing in this class.
     */
    public void onRemove() {
    }

    /**
     * Detaches the overlay from the window manager that createView stored. It does not call reset,
     * so active and startVisible keep their values until a later createView resets them.
     */
    public void remove() {
        onRemove();
        this.rootView.setVisibility(android.view.View.GONE);
        this.windowManager.removeView(this.rootView);
    }

    /**
     * Inflates the overlay layout, binds every primary and alternate indicator, resets the state
     * flags and adds a full-screen window that starts hidden. It must run before start,
     * refreshKeys, placeKeyView, hideAllKeys, remove or isShowing.
     */
    public void createView() {
        this.rootView = View.inflate(this.context, com.game.motionelf.R.layout.service_key_ind_x9_new, null);

        // findViewById searches the freshly inflated tree, so binding works before the view is
        // added to any window.
        this.buttonA = this.rootView.findViewById(com.game.motionelf.R.id.x9_a);
        this.buttonB = this.rootView.findViewById(com.game.motionelf.R.id.x9_b);
        this.buttonX = this.rootView.findViewById(com.game.motionelf.R.id.x9_x);
        this.buttonY = this.rootView.findViewById(com.game.motionelf.R.id.x9_y);
        this.shoulderL1 = this.rootView.findViewById(com.game.motionelf.R.id.x9_l1);
        this.shoulderR1 = this.rootView.findViewById(com.game.motionelf.R.id.x9_r1);
        this.shoulderR2 = this.rootView.findViewById(com.game.motionelf.R.id.x9_r2);
        this.buttonStart = this.rootView.findViewById(com.game.motionelf.R.id.x9_start);
        this.dpadUp = this.rootView.findViewById(com.game.motionelf.R.id.x9_up);
        this.dpadLeft = this.rootView.findViewById(com.game.motionelf.R.id.x9_left);
        this.dpadDown = this.rootView.findViewById(com.game.motionelf.R.id.x9_down);
        this.dpadRight = this.rootView.findViewById(com.game.motionelf.R.id.x9_right);
        this.triggerL = this.rootView.findViewById(com.game.motionelf.R.id.x9_lt);
        this.thumbR = this.rootView.findViewById(com.game.motionelf.R.id.x9_thr);
        this.buttonBack = this.rootView.findViewById(com.game.motionelf.R.id.x9_back);
        this.buttonHome = this.rootView.findViewById(com.game.motionelf.R.id.x9_home);
        this.buttonMenu = this.rootView.findViewById(com.game.motionelf.R.id.x9_menu);
        this.leftTriggerA = this.rootView.findViewById(com.game.motionelf.R.id.x9_lta);
        this.leftTriggerB = this.rootView.findViewById(com.game.motionelf.R.id.x9_ltb);
        this.leftTriggerX = this.rootView.findViewById(com.game.motionelf.R.id.x9_ltx);
        this.leftTriggerY = this.rootView.findViewById(com.game.motionelf.R.id.x9_lty);
        this.leftTriggerRb = this.rootView.findViewById(com.game.motionelf.R.id.x9_ltrb);
        this.leftTriggerRt = this.rootView.findViewById(com.game.motionelf.R.id.x9_ltrt);
        // The ids ending in 2 hold the alternate indicator of the same key; for example, x9_a2
        // binds altButtonA.
        this.altButtonA = this.rootView.findViewById(com.game.motionelf.R.id.x9_a2);
        this.altButtonB = this.rootView.findViewById(com.game.motionelf.R.id.x9_b2);
        this.altButtonX = this.rootView.findViewById(com.game.motionelf.R.id.x9_x2);
        this.altButtonY = this.rootView.findViewById(com.game.motionelf.R.id.x9_y2);
        this.altShoulderL1 = this.rootView.findViewById(com.game.motionelf.R.id.x9_l12);
        this.altShoulderR1 = this.rootView.findViewById(com.game.motionelf.R.id.x9_r12);
        this.altShoulderR2 = this.rootView.findViewById(com.game.motionelf.R.id.x9_r22);
        this.altStart = this.rootView.findViewById(com.game.motionelf.R.id.x9_start2);
        this.altDpadUp = this.rootView.findViewById(com.game.motionelf.R.id.x9_up2);
        this.altDpadLeft = this.rootView.findViewById(com.game.motionelf.R.id.x9_left2);
        this.altDpadDown = this.rootView.findViewById(com.game.motionelf.R.id.x9_down2);
        this.altDpadRight = this.rootView.findViewById(com.game.motionelf.R.id.x9_right2);
        this.altTriggerL = this.rootView.findViewById(com.game.motionelf.R.id.x9_lt2);
        this.altThumbR = this.rootView.findViewById(com.game.motionelf.R.id.x9_thr2);
        this.altBack = this.rootView.findViewById(com.game.motionelf.R.id.x9_back2);
        this.altHome = this.rootView.findViewById(com.game.motionelf.R.id.x9_home2);
        this.altMenu = this.rootView.findViewById(com.game.motionelf.R.id.x9_menu2);
        this.altLeftTriggerA = this.rootView.findViewById(com.game.motionelf.R.id.x9_lta2);
        this.altLeftTriggerB = this.rootView.findViewById(com.game.motionelf.R.id.x9_ltb2);
        this.altLeftTriggerX = this.rootView.findViewById(com.game.motionelf.R.id.x9_ltx2);
        this.altLeftTriggerY = this.rootView.findViewById(com.game.motionelf.R.id.x9_lty2);
        this.altLeftTriggerRb = this.rootView.findViewById(com.game.motionelf.R.id.x9_ltrb2);
        this.altLeftTriggerRt = this.rootView.findViewById(com.game.motionelf.R.id.x9_ltrt2);
        this.leftThumb = this.rootView.findViewById(com.game.motionelf.R.id.x9_thl);
        this.altLeftThumb = this.rootView.findViewById(com.game.motionelf.R.id.x9_thl2);
        this.buttonSelect = this.rootView.findViewById(com.game.motionelf.R.id.x9_select);
        this.altButtonSelect = this.rootView.findViewById(com.game.motionelf.R.id.x9_select2);
        this.buttonC = this.rootView.findViewById(com.game.motionelf.R.id.x9_c);
        this.altButtonC = this.rootView.findViewById(com.game.motionelf.R.id.x9_c2);
        this.buttonZ = this.rootView.findViewById(com.game.motionelf.R.id.x9_z);
        this.altButtonZ = this.rootView.findViewById(com.game.motionelf.R.id.x9_z2);
        this.buttonM1 = this.rootView.findViewById(com.game.motionelf.R.id.x9_m1);
        this.altButtonM1 = this.rootView.findViewById(com.game.motionelf.R.id.x9_m12);
        this.buttonM2 = this.rootView.findViewById(com.game.motionelf.R.id.x9_m2);
        this.altButtonM2 = this.rootView.findViewById(com.game.motionelf.R.id.x9_m22);
        this.buttonM3 = this.rootView.findViewById(com.game.motionelf.R.id.x9_m3);
        this.altButtonM3 = this.rootView.findViewById(com.game.motionelf.R.id.x9_m32);
        this.buttonM4 = this.rootView.findViewById(com.game.motionelf.R.id.x9_m4);
        this.altButtonM4 = this.rootView.findViewById(com.game.motionelf.R.id.x9_m42);

        // reset clears active, pending and startVisible, so a rebuilt overlay stays off until
        // start is called again.
        reset();

        // The window manager is kept in a field because remove needs it to take rootView down
        // again.
        this.windowManager = ((WindowManager) this.context.getSystemService(android.content.Context.WINDOW_SERVICE));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // When Build.MANUFACTURER, lowercased, contains the listed name, or the API level is below
        // 19 or at least 25, the overlay uses TYPE_SYSTEM_OVERLAY. Only API levels 19 through 24
        // on other manufacturers take the TYPE_TOAST branch.
        if ((Build.MANUFACTURER.toLowerCase().contains("xiaomi")) || (Build.VERSION.SDK_INT < 19) || (Build.VERSION.SDK_INT >= 25)) {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
            // In the toast branch the overlay is not touchable, so touches pass through to what
            // lies beneath. The next two flags let it lay out over the entire screen and hide the
            // status bar while it is shown.
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }

        // Set in both branches, so the overlay never takes input focus from the app underneath.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // 17 is Gravity.CENTER, and -1 is MATCH_PARENT for both sizes, so the overlay is
        // screen-sized and the setX and setY values from placeKeyView are measured from its
        // top-left corner.
        params.gravity = 17;
        params.width = -1;
        params.height = -1;
        // -2 is PixelFormat.TRANSPARENT, and an alpha of 0.7 draws the whole window, indicators
        // included, at 70 percent opacity.
        params.format = -2;
        params.alpha = 0.7F;

        this.windowManager.addView(this.rootView, params);

        // The attached overlay stays GONE until start or resume calls showIfEnabled with every
        // condition met.
        hide();
    }

    /**
     * Makes every primary and alternate indicator INVISIBLE, which keeps their layout space.
     * refreshKeys relies on this to free all primaries before placing, since placeKeyView uses a
     * primary only when it is not VISIBLE.
     */
    public void hideAllKeys() {
        this.buttonA.setVisibility(View.INVISIBLE);
        this.buttonB.setVisibility(View.INVISIBLE);
        this.buttonX.setVisibility(View.INVISIBLE);
        this.buttonY.setVisibility(View.INVISIBLE);
        this.dpadUp.setVisibility(View.INVISIBLE);
        this.dpadLeft.setVisibility(View.INVISIBLE);
        this.dpadRight.setVisibility(View.INVISIBLE);
        this.dpadDown.setVisibility(View.INVISIBLE);
        this.shoulderL1.setVisibility(View.INVISIBLE);
        this.shoulderR1.setVisibility(View.INVISIBLE);
        this.shoulderR2.setVisibility(View.INVISIBLE);
        this.buttonStart.setVisibility(View.INVISIBLE);
        this.triggerL.setVisibility(View.INVISIBLE);
        this.thumbR.setVisibility(View.INVISIBLE);
        this.buttonBack.setVisibility(View.INVISIBLE);
        this.buttonHome.setVisibility(View.INVISIBLE);
        this.buttonMenu.setVisibility(View.INVISIBLE);
        this.leftTriggerA.setVisibility(View.INVISIBLE);
        this.leftTriggerB.setVisibility(View.INVISIBLE);
        this.leftTriggerX.setVisibility(View.INVISIBLE);
        this.leftTriggerY.setVisibility(View.INVISIBLE);
        this.leftTriggerRb.setVisibility(View.INVISIBLE);
        this.leftTriggerRt.setVisibility(View.INVISIBLE);
        this.altButtonA.setVisibility(View.INVISIBLE);
        this.altButtonB.setVisibility(View.INVISIBLE);
        this.altButtonX.setVisibility(View.INVISIBLE);
        this.altButtonY.setVisibility(View.INVISIBLE);
        this.altDpadUp.setVisibility(View.INVISIBLE);
        this.altDpadLeft.setVisibility(View.INVISIBLE);
        this.altDpadRight.setVisibility(View.INVISIBLE);
        this.altDpadDown.setVisibility(View.INVISIBLE);
        this.altShoulderL1.setVisibility(View.INVISIBLE);
        this.altShoulderR1.setVisibility(View.INVISIBLE);
        this.altTriggerL.setVisibility(View.INVISIBLE);
        this.altShoulderR2.setVisibility(View.INVISIBLE);
        this.altStart.setVisibility(View.INVISIBLE);
        this.altMenu.setVisibility(View.INVISIBLE);
        this.altHome.setVisibility(View.INVISIBLE);
        this.altBack.setVisibility(View.INVISIBLE);
        this.altThumbR.setVisibility(View.INVISIBLE);
        this.altLeftTriggerA.setVisibility(View.INVISIBLE);
        this.altLeftTriggerB.setVisibility(View.INVISIBLE);
        this.altLeftTriggerX.setVisibility(View.INVISIBLE);
        this.altLeftTriggerY.setVisibility(View.INVISIBLE);
        this.altLeftTriggerRb.setVisibility(View.INVISIBLE);
        this.altLeftTriggerRt.setVisibility(View.INVISIBLE);
        this.leftThumb.setVisibility(View.INVISIBLE);
        this.altLeftThumb.setVisibility(View.INVISIBLE);
        this.buttonSelect.setVisibility(View.INVISIBLE);
        this.altButtonSelect.setVisibility(View.INVISIBLE);
        this.buttonC.setVisibility(View.INVISIBLE);
        this.altButtonC.setVisibility(View.INVISIBLE);
        this.buttonZ.setVisibility(View.INVISIBLE);
        this.altButtonZ.setVisibility(View.INVISIBLE);
        this.buttonM1.setVisibility(View.INVISIBLE);
        this.altButtonM1.setVisibility(View.INVISIBLE);
        this.buttonM2.setVisibility(View.INVISIBLE);
        this.altButtonM2.setVisibility(View.INVISIBLE);
        this.buttonM3.setVisibility(View.INVISIBLE);
        this.altButtonM3.setVisibility(View.INVISIBLE);
        this.buttonM4.setVisibility(View.INVISIBLE);
        this.altButtonM4.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the overlay and sets shown to false, but only when active. Before start or after reset
     * it does nothing, and shown keeps its value.
     */
    public void pause() {
        if (this.active) {
            this.shown = false;
            hide();
        }
    }

    /**
     * Sets shown to true and shows the overlay if showIfEnabled's conditions hold. It is ignored
     * while inactive.
     */
    public void resume() {
        if (this.active) {
            this.shown = true;
            showIfEnabled();
        }
    }

    /**
     * Switches between paused and shown and updates the shared FloatingConfig.touchEnabled flag to
     * match. Nothing happens while inactive.
     */
    public void toggle() {
        if (this.active) {
            if (this.shown) {
                pause();
                // Cleared after pause, so showIfEnabled cannot bring the overlay back until
                // touchEnabled is set again or debugMode is on.
                FloatingConfig.touchEnabled = false;
            } else {
                // touchEnabled must be set before resume, because showIfEnabled reads it. Setting
                // it afterwards would leave the overlay hidden unless debugMode is on.
                FloatingConfig.touchEnabled = true;
                resume();
            }
        }
    }

    /**
     * Returns these flags to their initial off state but leaves shown as it is. createView calls
     * it, and afterwards pause, resume, toggle and showIfEnabled do nothing until start.
     */
    public void reset() {
        this.active = false;
        this.pending = false;
        this.startVisible = false;
    }

    /**
     * Rebuilds the indicators from scratch. It clears every indicator, then walks
     * FloatingWindow.instance.keyList.entries and places an indicator for each qualifying entry,
     * converting its fractional scaleX and scaleY to pixels. start calls it directly or through
     * RefreshTask.
     */
    public void refreshKeys() {
        // Clearing runs before the null check, so with no FloatingWindow instance every indicator
        // ends up INVISIBLE.
        hideAllKeys();
        if (FloatingWindow.instance == null) {
            return;
        }
        // Entries are read by index and cast to FloatingSettings. The list size is read again on
        // each pass of the loop.
        for (int i = 0; i < FloatingWindow.instance.keyList.entries.size(); i++) {
            FloatingSettings settings = (FloatingSettings) FloatingWindow.instance.keyList.entries.get(i);
            // The low six bits of settings.x give the key type, from 0 to 63. For example, x = 68
            // gives 68 & 0x3F = 4, which placeKeyView shows with buttonA.
            int key = settings.x & 0x3F;
            // Types 43 to 63 get neither placement nor onStatus.
            if (key < 43) {
                // An entry is placed only if its type is neither 16 nor 17, it is enabled, and its
                // y is 1, 2, 4, 20, 21, 22, 23 or 27. Any other y leaves the entry without an
                // indicator.
                if ((key != 16) && (key != 17) &&
                        (settings.enabled) && ((settings.y == 1) || (settings.y == 2) || (settings.y == 4) || (settings.y == 21) ||
                                (settings.y == 20) || (settings.y == 27) || (settings.y == 22) || (settings.y == 23))) {
                    // The position is the fraction times the screen size, truncated by the int
                    // cast. For example, scaleX 0.25 with screenWidth 1920 gives x 480, and scaleY
                    // 0.5 with screenHeight 1080 gives y 540.
                    placeKeyView(key, (int) (settings.scaleX * FloatingConfig.screenWidth), (int) (settings.scaleY * FloatingConfig.screenHeight));
                }
                // Reported for every type below 43, including disabled entries and types 16 and
                // 17, although onStatus is empty in this class.
                onStatus(key, settings.label);
            }
        }
        // Called once per refresh after all entries are processed, even when the list is empty.
        onMessage(FloatingMessages.currentMessage);
    }

    /**
     * Empty hook that receives the key type and the entry's label from refreshKeys.
     */
    public void onStatus(int id, String msg) {
    }
}
