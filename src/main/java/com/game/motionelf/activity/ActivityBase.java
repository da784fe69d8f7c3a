package com.game.motionelf.activity;

import android.app.Activity;

/**
 * Common base of the hall's plain screens (manager, tutorial, dialogs).
 */
public class ActivityBase extends Activity {
}
