/*
 * Runs a guided check that a game controller's key mapping puts touches on the right on-screen
 * buttons, then leaves the screen open for free testing. testStep drives the flow:
 * dispatchTestState starts the stage for each even step and moves it to an odd "running" step.
 * Touch callbacks, the key-test broadcast receiver and delayed runnables on mainHandler then move
 * it on. Failures open mobile_activity_common_dialog with a request code, and onActivityResult
 * uses that code to pick the follow-up. The destroyed and paused flags stop delayed work from
 * touching views, and finish turns the service features back off.
 */
package com.mobile.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.motionelf.TormerenAppActivity;
import com.android.motionelf.ServerInstaller;
import com.common.util.AppHelper;
import com.common.util.ViewFocusHelper;
import com.tormeren.appmanage.AppUtils;
import com.tormeren.common.DisplayUtil;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.activity.manager.ActivityMiSecuritySetting;
import com.game.motionelf.cache.GameDataManager;
import com.game.motionelf.floating.FloatingConfig;
import com.game.motionelf.model.KeyMapping;
import com.mobile.activity.help.mobile_activity_help_x9_pair;
import com.tormeren.config.ConfigLoader;
import com.tormeren.config.RuntimeState;

import java.util.ArrayList;
import java.util.Iterator;

public class mobile_activity_keymapping extends Activity {

	/**
	 * Pool of the five touch-point icons added in initViews. A visible icon's tag holds the
	 * pointer id it follows, and a GONE icon is free to be claimed by findTouchPointView.
	 */
	ArrayList<ImageView> touchPointViews = new ArrayList<ImageView>();
	View rootView = null;
	private TVButton btnA = null;
	private TVButton btnB = null;
	private TVButton btnX = null;
	private TVButton btnY = null;
	private TVButton btnRb = null;
	private TVButton btnRt = null;
	private TVButton btnLb = null;
	private TVButton btnLt = null;
	private TVButton btnUp = null;
	private TVButton btnDown = null;
	private TVButton btnLeft = null;
	private TVButton btnRight = null;
	private TVButton btnLeftJs = null;
	private TVButton btnRightJs = null;
	TVButton btnScreenshotA = null;
	TVButton btnScreenshotB = null;
	TVButton btnScreenshotC = null;
	private ImageView leftJsInside = null;
	private ImageView rightJsInside = null;
	TVButton btnStart = null;
	
	ImageView ivTestHint = null;
	TVTextView txtTestHint = null;
	TVTextView txtTestHint2 = null;
	TVTextView txtTestHintJs = null;
	ImageView imgTestHint = null;
	private TVTextView txtReceiveKey = null;
	private TVTextView txtCountdown = null;
	
	public View.OnClickListener startClickListener = new StartClickListener(this);
	/**
	 * One listener instance is attached to all seventeen buttons in initViews, so onButtonTouch
	 * tells them apart by comparing view references.
	 */
	public View.OnTouchListener touchListener = new TouchListener(this);
	
	/**
	 * Set once any event reaches btnA or btnB in onButtonTouch. While still false in step 1 or 3,
	 * a touch that reaches the activity elsewhere marks the direction as failed.
	 */
	private boolean aTouched = false;
	private boolean bTouched = false;
	private boolean waitingKeyPress = true;
	/**
	 * True while A is held in step 1 and during startSixStep's countdown. Touching either joystick
	 * while it is set calls onJsDetectError.
	 */
	boolean aKeyHeld = false;
	private boolean leftJsHeld = false;
	private boolean rightJsHeld = false;
	
	/**
	 * Gates tickJsCountdown and the LB press that starts motion sampling; onJsCountdownFinished
	 * clears it.
	 */
	boolean countdownActive = false;
	
	/**
	 * Set by finish. Delayed runnables and retry scheduling check it so they do no work for a
	 * finished screen.
	 */
	boolean destroyed = false;
	/**
	 * Toggled by onPause and onResume; hideDialogRunnable and hideStartButtonIfActive skip their
	 * view changes while it is set.
	 */
	boolean paused = false;
	
	public Handler messageHandler = new TestMessageHandler(this);
	
	/**
	 * Even values are stages that dispatchTestState starts. Odd values mean a stage is running: 1
	 * waits for A, 3 waits for B, 5 runs the three-touch check. Step 11 matches no case, so the
	 * automatic sequence stops there.
	 */
	public int testStep = 0;
	
	private boolean initialized = false;

	/**
	 * Receives messages from showDialogMessage, with the DialogMessage in obj and the auto-hide
	 * delay in milliseconds in what. The handler is created with the activity on its thread, so
	 * the view updates run on that thread whatever thread sends the message.
	 */
	private Handler dialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			applyDialogMessage((DialogMessage) msg.obj, msg.what);
		}
	};
	
	private Runnable hideDialogRunnable = new Runnable() {
		@Override
		public void run() {
			// Once the activity is finished or in the background, the hint views are left
			// untouched.
			if (!destroyed && !paused) {
				txtTestHint.setVisibility(View.GONE);
				txtTestHint2.setVisibility(View.GONE);
				txtTestHintJs.setVisibility(View.GONE);
				imgTestHint.setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * Used as a 0/1 flag so the receiver is registered and unregistered at most once each.
	 * Unregistering a receiver that is not registered throws IllegalArgumentException.
	 */
	int receiverRegistered = 0;
	
	/**
	 * Gets broadcasts with action "keymapping_test_event" once registerTestReceiver has run.
	 */
	private BroadcastReceiver testKeyReceiver = new KeyTestReceiver(this);
	
	/**
	 * Kept separate from mainHandler so hideHintIcon can cancel the hint pulse without removing
	 * the test timers.
	 */
	private Handler hintHandler = new Handler();
	Handler mainHandler = new Handler();
	
	int hintMoveCount = 0;
	
	/**
	 * keyPressSeen means the expected physical key arrived through onKeyReceived. keyDownSeen
	 * means a touch hit the matching on-screen button. directionFailed means a touch landed
	 * elsewhere first. onKeyTestResult sorts the outcome by these three flags.
	 */
	private boolean keyPressSeen = false;
	private boolean keyDownSeen = false;
	private boolean directionFailed = false;
	private long keyPressTime = 0L;
	private long keyDownTime = 0L;
	
	Handler eventHandler = new EventHandler(this);
	
	Runnable timeoutRunnable = new KeyTestTimeoutRunnable(this);
	
	boolean threeTouchTesting = false;
	private boolean screenshotAPressed = false;
	private boolean screenshotBPressed = false;
	private boolean screenshotCPressed = false;
	/**
	 * Seconds left in the three-touch check. tickThreeTouchCountdown lowers it once per second and
	 * fails the check after it goes below zero.
	 */
	private int threeTouchCountdown = 1;
	
	private Runnable threeTouchTimeoutRunnable = new Runnable() {
		@Override
		public void run() {
			tickThreeTouchCountdown();
		}
	};
	
	/**
	 * Number of rotation correction schemes tried so far; each retry passes the new count to
	 * setRotation as the scheme number. checkKeyTestPassed resets it to 0.
	 */
	private int correctionAttempts = 0;
	
	/**
	 * Set by onJsDetectError so that releasing A afterwards does not pass step 1.
	 */
	private boolean jsDetectFailed = false;
	/**
	 * True from startMotionSampling until onJsCountdownFinished; recordFrameSample only stores
	 * rates while it is set.
	 */
	boolean jsSampling = false;
	private long sampleStartTime = 0L;
	
	private Runnable keyTimeoutRunnable = new Runnable() {
		@Override
		public void run() {
			onKeyTestResult();
		}
	};
	
	/**
	 * Armed by startKeyTest so that only the first expected key press in a stage starts the
	 * one-second result timer. onKeyReceived clears it on that press, and onKeyTestResult and
	 * checkKeyTestPassed clear it when the stage ends.
	 */
	boolean initialFlag = true;
	
	/**
	 * Frame-rate samples averaged by onJsCountdownFinished.
	 */
	ArrayList<Integer> frameRates = new ArrayList<Integer>();
	
	/**
	 * Makes recordFrameSample drop the first sample it gets while sampling.
	 */
	boolean skipFirstFrame = true;
	/**
	 * Set when the finger drifts more than 5 px on btnA during step 1 (left) or on btnB during
	 * step 3 (right).
	 */
	private boolean leftJsMoved = false;
	private boolean rightJsMoved = false;
	
	/**
	 * Where the finger went down on btnA or btnB, in the button's own coordinates; compared
	 * against later moves.
	 */
	private float touchDownX = 0.0F;
	private float touchDownY = 0.0F;
	/**
	 * While true, moveHintIcon keeps posting itself every 500 ms.
	 */
	boolean hintVisible = false;
	
	private Runnable hintMoveRunnable = new Runnable() {
		@Override
		public void run() {
			moveHintIcon();
		}
	};
	
	/**
	 * Seconds shown by tickCountdown; startSixStep sets it before the first tick.
	 */
	private int countdownSeconds = 5;
	
	private Runnable countdownRunnable = new Runnable() {
		@Override
		public void run() {
			tickCountdown();
		}
	};
	
	/**
	 * Seconds shown by tickJsCountdown during motion sampling; startMotionSampling sets it to 3.
	 */
	private int otgCountdown = 0;
	
	private Runnable otgCountdownRunnable = new Runnable() {
		@Override
		public void run() {
			tickJsCountdown();
		}
	};
	
	/**
	 * Set when scheduleRetry or scheduleNextStep queues a runnable, and cleared by
	 * hideStartButtonIfActive.
	 */
	boolean waitingResult = false;
	
	private Runnable retryRunnable = new RetryRunnable(this);
	private Runnable nextStepRunnable = new NextStepRunnable(this);
	
	/**
	 * Does nothing while finished or paused. Otherwise it clears the pending-result flag, starts a
	 * new SensorThread and hides the start button.
	 */
	final void hideStartButtonIfActive() {
		if (destroyed || paused) {
			return;
		}
		waitingResult = false;
		startSensorThread();
		btnStart.setVisibility(View.GONE);
	}
	
	private void registerTestReceiver() {
		// The flag check keeps a second call from registering the same receiver twice.
		if (receiverRegistered == 0) {
			receiverRegistered = 1;
			registerReceiver(testKeyReceiver, new IntentFilter("keymapping_test_event"));
		}
	}
	
	public void dispatchTestState() {
		// Only even steps start anything. Each stage sets its own odd "running" step, or jumps to
		// a later even step and dispatches again.
		switch (testStep) {
			case 0:
				startKeyTest();
				break;
			case 2:
				advanceStep();
				break;
			case 4:
				startThreeTouchTest();
				break;
			case 6:
				startSixStep();
				break;
			case 8:
				resetToStep10();
				break;
			case 10:
				onAutoTestFinished();
				break;
			default:
				break;
		}
	}
	
	private void onAutoTestFinished() {
		// Shows the final hint for 2000 ms. Setting step 11 makes later dispatchTestState calls
		// fall to the default case.
		showDialogMessage(new DialogMessage(this, "自动检测结束", "现在可以自由检测了", false), 2000);
		testStep = 11;
	}

	final void startKeyTest() {
		// Clears every flag from a previous attempt before step 1 begins. Otherwise a stale
		// keyPressSeen or directionFailed would sway onKeyTestResult.
		jsDetectFailed = false;
		leftJsMoved = false;
		rightJsMoved = false;
		keyPressSeen = false;
		keyDownSeen = false;
		directionFailed = false;
		initialFlag = true;
		testStep = 1;
		
		// A delay of 0 keeps the prompt on screen until the next hint replaces it.
		showDialogMessage(new DialogMessage(this, "即将开始映射测试", "请按A键", "请勿触碰摇杆", true), 0);
		
		// Restarts the hint pulse from count 0 so the first tick places the icon over btnA.
		hintMoveCount = 0;
		hintVisible = true;
		moveHintIcon();
		
		// Both timers are removed first so a timer left from an earlier attempt cannot fire into
		// this one. The overall timeout is 10 s.
		mainHandler.removeCallbacks(timeoutRunnable);
		mainHandler.removeCallbacks(keyTimeoutRunnable);
		mainHandler.postDelayed(timeoutRunnable, 10000);
	}
	
	private void advanceStep() {
		// Step 2 has no stage of its own; it passes straight to the three-touch check at step 4.
		testStep = 4;
		dispatchTestState();
	}

	final void tickJsCountdown() {
		// Only runs while a motion countdown is active, so a tick still queued after
		// onJsCountdownFinished does nothing.
		if (!countdownActive) {
			return;
		}
		 
		// Starting from 3, it shows 3, 2, 1, 0 at one-second steps, and the fifth tick, at about 4
		// s, finishes sampling. The label is made visible only on the tick that shows 3.
		if (otgCountdown >= 0) {
			if (otgCountdown == 3) {
				txtCountdown.setVisibility(View.VISIBLE);
			}
			 
			txtCountdown.setText(String.valueOf(otgCountdown));
			otgCountdown--;
			mainHandler.postDelayed(otgCountdownRunnable, 1000);
		} else {
			onJsCountdownFinished();
		}
	}
	
	final void recordFrameSample(int rate) {
		// Samples that arrive outside a sampling window are ignored.
		if (!jsSampling) {
			return;
		}
		
		// The first sample of a window is dropped and never enters the average.
		if (skipFirstFrame) {
			skipFirstFrame = false;
			return;
		}
		frameRates.add(Integer.valueOf(rate));
	}
	
	final void onJsDetectError() {
		// Returns early unless a joystick is actually held, so a stray call does not fail the
		// test.
		if (!leftJsHeld && !rightJsHeld) {
			return;
		}
		 
		jsDetectFailed = true;
		// Stops the joystick countdown and releases aKeyHeld before the dialog opens.
		// onActivityResult handles the dialog under request code 10.
		mainHandler.removeCallbacks(countdownRunnable);
		txtCountdown.setVisibility(View.GONE);
		aKeyHeld = false;
		showDialog(getResources().getString(R.string.str_key_detect_error_title), getResources().getString(R.string.str_js_detect_err), getResources().getString(R.string.str_button_reset_js), getResources().getString(R.string.str_button_retry_detect), 10);
	}

	private void startSixStep() {
		// The countdown starts at 1, so tickCountdown runs through 1, 0, -1 and calls
		// onJsTestPassed about 2 s later, unless a joystick touch fails it first.
		// JsTestStartRunnable is posted 1 s after the first tick.
		countdownSeconds = 1;
		aKeyHeld = true;
		tickCountdown();
		mainHandler.postDelayed(new JsTestStartRunnable(this), 1000);
	}
	 
	final void tickThreeTouchCountdown() {
		// The count goes down once per second and the tick reposts itself. From 2 it reaches -1
		// after three ticks, and the fourth tick, about 3 s after the first, fails the check.
		if (threeTouchCountdown >= 0) {
			threeTouchCountdown--;
			mainHandler.postDelayed(threeTouchTimeoutRunnable, 1000);
		} else {
			mainHandler.removeCallbacks(threeTouchTimeoutRunnable);
			onThreeTouchFailed();
		}
	}
	
	final void onKeyTestResult() {
		// Runs either when keyTimeoutRunnable fires 1 s after the key press or from the overall
		// timeout. Clearing both timers makes sure the result is judged once.
		mainHandler.removeCallbacks(timeoutRunnable);
		mainHandler.removeCallbacks(keyTimeoutRunnable);
		initialFlag = false;
		 
		if (testStep == 1) {
			// The key arrived but no touch landed anywhere, which points at touches not being
			// delivered at all.
			if (keyPressSeen && !keyDownSeen && !directionFailed) {
				// When the AppHelper device check matches, ActivityMiSecuritySetting opens instead
				// of a dialog, and onActivityResult handles its answer under request code 101.
				if (AppHelper.isXiaomi()) {
					Intent intent = new Intent(this, ActivityMiSecuritySetting.class);
					intent.putExtra("type", 0);
					startActivityForResult(intent, 101);
					overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
				} else {
					String desc = getResources().getString(R.string.str_key_detect_no_touch);
					showDialog(getResources().getString(R.string.str_key_detect_error_title), desc, getResources().getString(R.string.str_button_iknow), null, 1);
				}
			} else if (keyPressSeen && !keyDownSeen && directionFailed) {
				// Step 1 tries schemes 1 through 4. With the count already at 4, the next failure
				// shows the dialog (request code 3) and resets the count to 0.
				if (correctionAttempts >= 4) {
					correctionAttempts = 0;
					showDialog(getResources().getString(R.string.str_key_detect_error_title), getResources().getString(R.string.str_key_detect_direction_err), getResources().getString(R.string.str_button_no), getResources().getString(R.string.str_button_post), 3);
				} else {
					correctionAttempts++;
					showDialogMessage(new DialogMessage(this, "按键位置测试异常", "准备尝试校正方案【" + correctionAttempts
							+ "】后重新测试", false), 3000);
					// The new scheme is applied and broadcast before the retry is posted 1 s
					// later.
					setRotation(correctionAttempts);
					mainHandler.postDelayed(new RetryKeyATestRunnable(this), 1000);
				}
			} else if (!keyPressSeen) {
				showDialog(getResources().getString(R.string.str_key_detect_error_title), getResources().getString(R.string.str_key_detect_no_key_a), getResources().getString(R.string.str_button_haspress), getResources().getString(R.string.str_button_tryagain), 2);
			} else {
				scheduleRetry();
			}
			 
			// Runs for every outcome so the next attempt starts with clean flags and no hint
			// pulse.
			resetKeyTestFlags();
			hideHintIcon();
			 
		} else if (testStep == 3) {
			if (keyPressSeen && !keyDownSeen && !directionFailed) {
				String desc = getResources().getString(R.string.str_key_detect_no_touch);
				showDialog(getResources().getString(R.string.str_key_detect_error_title), desc, getResources().getString(R.string.str_button_iknow), (String)null, 1);
			} else if (keyPressSeen && !keyDownSeen && directionFailed) {
				// Unlike step 1, step 3 uses a strict > 4 and does not reset the count, so schemes
				// up to 5 are tried before the dialog.
				if (correctionAttempts > 4) {
					showDialog(getResources().getString(R.string.str_key_detect_error_title), getResources().getString(R.string.str_key_detect_direction_err), getResources().getString(R.string.str_button_no), getResources().getString(R.string.str_button_post), 3);
				} else {
					correctionAttempts++;
					showDialogMessage(new DialogMessage(this, "按键位置测试异常", "准备尝试校正方案【" + correctionAttempts
							+ "】后重新测试", false), 3000);
					setRotation(correctionAttempts);
					mainHandler.postDelayed(new RetryKeyBTestRunnable(this), 1000);
				}
			} else if (!keyPressSeen) {
				showDialog(getResources().getString(R.string.str_key_detect_error_title), getResources().getString(R.string.str_key_detect_no_key_b), getResources().getString(R.string.str_button_haspress), getResources().getString(R.string.str_button_tryagain), 2);
			} else {
				scheduleRetry();
			}
			 
			resetKeyTestFlags();
			hideHintIcon();
		}
	}

	private void onJsCountdownFinished() {
		// Ends sampling on the service side as well (the BLE frame is turned off) before the
		// samples are judged.
		txtCountdown.setVisibility(View.GONE);
		setBleFrameEnabled(false);
		jsSampling = false;
		countdownActive = false;
		int count = 0;
		
		// A window shorter than 3000 ms, for example an LB press released after 2 s, is rejected
		// and retried without looking at the samples.
		if (System.currentTimeMillis() - sampleStartTime < 3000) {
			showDialogMessage(new DialogMessage(this, "体感检测时间不足3秒，请重试！", "", false), 3000);
			
			scheduleRetry();
		} else {
			int len = frameRates.size();
			
			if (len != 0) {
				Iterator<Integer> iterator = frameRates.iterator();
				
				while (iterator.hasNext()) {
					Integer rate = iterator.next();
					count += rate.intValue();
				}
				
				// Integer average, e.g. samples 100, 95 and 80 sum to 275 / 3 = 91, which is above
				// 90 and passes. Samples 90 and 90 give 90 and fail.
				count /= len;
				if (count > 90) {
					onFrameRateGood(count);
				} else {
					showFrameRateError(count);
				}
			} else {
				showFrameRateError(0);
			}
		}
	}

	private void onThreeTouchSuccess() {
		// Guards against both a late timeout tick and a second release after the check has already
		// ended.
		if (!threeTouchTesting) {
			return;
		}
		 
		screenshotAPressed = false;
		screenshotBPressed = false;
		screenshotCPressed = false;
		threeTouchCountdown = 2;
		threeTouchTesting = false;
		// The timeout is cancelled so tickThreeTouchCountdown cannot report failure after success.
		// ThreeTouchPassedRunnable runs when the 1.5 s hint ends.
		mainHandler.removeCallbacks(threeTouchTimeoutRunnable);
		showDialogMessage(new DialogMessage(this, "3按键已同时按下", "检测正常", false), 1500);
		mainHandler.postDelayed(new ThreeTouchPassedRunnable(this), 1500);
	}

	private void onThreeTouchFailed() {
		if (!threeTouchTesting) {
			return;
		}
		 
		screenshotAPressed = false;
		screenshotBPressed = false;
		screenshotCPressed = false;
		threeTouchCountdown = 2;
		threeTouchTesting = false;
		// Request code 14 handles the answer, and the failure is also reported through AppUtils.
		showDialog(getResources().getString(R.string.str_key_detect_error_title),
				getResources().getString(R.string.str_key_detect_three_err),
				getResources().getString(R.string.str_button_gosetting), (String)null, 14);
		AppUtils.reportScreenShotError(this);
	}

	private void onFrameRateGood(int rate) {
		// Jumps straight to step 10, which ends the automatic sequence.
		testStep = 10;
		dispatchTestState();
	}
	 
	private void resetServerAndFinish() {
		// Tells the floating service to reset its server, deletes the stale server binary, opens
		// developer settings and finishes with result 1.
		Intent intent = new Intent("tormeren_floating_service_event");
		intent.putExtra("action", "reset_server");
		sendBroadcast(intent);
		ServerInstaller.deleteStaleServerBinary();
		AppHelper.openDeveloperSettings(this);
		finishWithResult(1);
	}

	private void restartKeyService() {
		showDialogMessage(new DialogMessage(this, "即将重启按键映射服务", "", false), 3000);
		 
		Intent intent = new Intent("tormeren_floating_service_event");
		intent.putExtra("action", "stop_service");
		sendBroadcast(intent);
		mainHandler.postDelayed(new RestartServiceRunnable(this), 2000);
	}
	
	final void scheduleRetry() {
		// No retry is queued after finish. waitingResult marks that one is pending.
		if (!destroyed) {
			waitingResult = true;
			mainHandler.postDelayed(retryRunnable, 1000);
		}
	}

	private void resetToStep10() {
		testStep = 10;
		dispatchTestState();
	}

	final void backToMainApp() {
		// Stamps ConfigLoader.lastTime before returning to TormerenAppActivity and closing this
		// screen.
		ConfigLoader.lastTime = System.currentTimeMillis();
		Intent intent = new Intent(this, TormerenAppActivity.class);
		startActivity(intent);
		finish();
	}

	private void showResetJsDialog() {
		// The description depends on the device name: names containing "wee" or "apex" get their
		// own text, and the rest get the x9 text. The answer comes back under request code 11.
		if (RuntimeState.deviceName.toLowerCase().equals("")) {
			showDialogWithResult(getResources().getString(R.string.str_reset_js_title), getResources().getString(R.string.str_reset_js_desc_x9), getResources().getString(R.string.str_button_retry_detect), (String)null, 11, R.drawable.mobile_help_18);
		} else if (RuntimeState.deviceName.toLowerCase().contains("wee")) {
			showDialogWithResult(getResources().getString(R.string.str_reset_js_title), getResources().getString(R.string.str_reset_js_desc_wee), getResources().getString(R.string.str_button_retry_detect), (String)null, 11, R.drawable.mobile_help_18);
		} else if (RuntimeState.deviceName.toLowerCase().contains("apex")) {
			showDialogWithResult(getResources().getString(R.string.str_reset_js_title), getResources().getString(R.string.str_reset_js_desc_apex), getResources().getString(R.string.str_button_retry_detect), (String)null, 11, R.drawable.mobile_help_18);
		} else {
			showDialogWithResult(getResources().getString(R.string.str_reset_js_title), getResources().getString(R.string.str_reset_js_desc_x9), getResources().getString(R.string.str_button_retry_detect), (String)null, 11, R.drawable.mobile_help_18);
		}
	}

	final void openPairHelp() {
		// The pair help opens as a separate activity while the next step is queued here.
		Intent intent = new Intent(this, mobile_activity_help_x9_pair.class);
		startActivity(intent);
		scheduleNextStep();
	}

	private void openKeyTestOtgHelp() {
		// When OTG is already on, only a notice is shown (code 6). Otherwise OTG mode is switched
		// on and the dialog (code 7) finishes this screen on either button.
		if (RuntimeState.otg == 1) {
			showDialog(getResources().getString(R.string.str_key_detect_error_title),
					getResources().getString(R.string.str_key_detect_x9_open_otg),
					getResources().getString(R.string.str_button_iknow), (String)null, 6);
		} else {
			setOtgMode(1);
			showDialog(getResources().getString(R.string.str_key_detect_error_title),
					getResources().getString(R.string.str_key_detect_x9_otg_retry),
					getResources().getString(R.string.str_button_yes), (String)null, 7);
		}
	}

	private void showPairErrorDialog() {
		showDialog(getResources().getString(R.string.str_key_detect_error_title),
				getResources().getString(R.string.str_key_detect_x9_pair_err),
				getResources().getString(R.string.str_button_no),
				getResources().getString(R.string.str_button_x9_pair), 5);
	}

	private void openBluetoothSettings() {
		// Opens the system Bluetooth settings by action string.
		Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
		startActivity(intent);
	}
	
	private void startMotionSampling() {
		// The countdown is started first, then the window start time is taken, and samples count
		// from that point. tickJsCountdown does nothing unless countdownActive is already set.
		otgCountdown = 3;
		tickJsCountdown();
		sampleStartTime = System.currentTimeMillis();
		jsSampling = true;
	}

	private void checkKeyTestPassed() {
		// Passes only when both the physical key and the touch on the matching button were seen. A
		// press without a touch is left for onKeyTestResult to judge.
		if (keyPressSeen && keyDownSeen) {
			initialFlag = false;
			mainHandler.removeCallbacks(timeoutRunnable);
			mainHandler.removeCallbacks(keyTimeoutRunnable);
			correctionAttempts = 0;
			resetKeyTestFlags();
			
			// Step 1 (A) moves to 2 and step 3 (B) moves to 4; dispatchTestState then starts what
			// follows.
			if (testStep == 1) {
				testStep = 2;
			} else if (testStep == 3) {
				testStep = 4;
			}
			
			dispatchTestState();
		}
	}

	private void onJsTestPassed() {
		txtCountdown.setVisibility(View.GONE);
		// JsTestPassedRunnable runs 1 s later, while the 3 s hint is still shown.
		showDialogMessage(new DialogMessage(this, "摇杆检测正常", "", false), 3000);
		mainHandler.postDelayed(new JsTestPassedRunnable(this), 1000);
	}

	private void hideHintIcon() {
		hintVisible = false;
		// INVISIBLE keeps the icon's layout space; cancelling the runnable stops the 500 ms pulse.
		ivTestHint.setVisibility(View.INVISIBLE);
		hintMoveCount = 0;
		hintHandler.removeCallbacks(hintMoveRunnable);
	}

	private void resetKeyTestFlags() {
		keyPressSeen = false;
		keyDownSeen = false;
		directionFailed = false;
		keyPressTime = 0;
		keyDownTime = 0;
	}

	final void moveHintIcon() {
		// Stops the pulse once hidden or finished, which ends the self-posting loop.
		if (!hintVisible || destroyed) {
			return;
		}
		
		// The icon is placed only on the first tick. The later ticks only count and repost, so
		// moveButtonById's repositioning of the icon with btnA is not undone.
		if (hintMoveCount == 0) {
			if (testStep == 1) {
				ivTestHint.setX(btnA.getX());
				ivTestHint.setY(btnA.getY());
			} else if (testStep == 3) {
				ivTestHint.setX(btnB.getX());
				ivTestHint.setY(btnB.getY());
			}
		}
		
		hintMoveCount++;
		hintHandler.postDelayed(hintMoveRunnable, 500);
	}
	
	private void scheduleNextStep() {
		// Like scheduleRetry, but queues NextStepRunnable.
		if (!destroyed) {
			waitingResult = true;
			mainHandler.postDelayed(nextStepRunnable, 1000);
		}
	}
	
	private void showFrameRateError(int rate) {
		// Shows the measured average, e.g. "平均帧率:72(<90)", for 3 s, then a dialog chosen by
		// RuntimeState.x9EtCm. Values other than 0 and 1 get only the hint.
		showDialogMessage(new DialogMessage(this, "体感检测异常", "平均帧率:" + rate + "(<90)"
				, false), 3000);
		if (RuntimeState.x9EtCm == 0) {
			showDialog(getResources().getString(R.string.str_key_detect_error_title),
					getResources().getString(R.string.str_motion_detect_err_sys),
					getResources().getString(R.string.str_button_iknow), (String)null, 12);
		} else if (RuntimeState.x9EtCm == 1) {
			showDialog(getResources().getString(R.string.str_key_detect_error_title),
					getResources().getString(R.string.str_motion_detect_err_rem),
					getResources().getString(R.string.str_button_no),
					getResources().getString(R.string.str_button_yes), 13);
		}
	}
	
	final void onKeyReceived(int keyCode, long eventTime) {
		// Only the first A press in step 1, or B press in step 3, counts. It arms
		// keyTimeoutRunnable so onKeyTestResult judges the attempt 1 s later unless
		// checkKeyTestPassed passes it first.
		if (testStep == 1) {
			if (keyCode == 4 && initialFlag) {
				keyPressTime = eventTime;
				keyPressSeen = true;
				initialFlag = false;
				mainHandler.removeCallbacks(keyTimeoutRunnable);
				mainHandler.postDelayed(keyTimeoutRunnable, 1000);
			}
		} else if (testStep == 3) {
			if (keyCode == 5 && initialFlag) {
				keyPressTime = eventTime;
				keyPressSeen = true;
				initialFlag = false;
				mainHandler.removeCallbacks(keyTimeoutRunnable);
				mainHandler.postDelayed(keyTimeoutRunnable, 1000);
			}
		}
		 
		String hint = getResources().getString(R.string.str_receive_key);
		// Codes outside the switch, such as 6, keep the format filled with an empty key name.
		String key = String.format(hint, "");
		 
		switch (keyCode) {
			case 0:
				key = String.format(hint, "UP");
				break;
			case 1:
				key = String.format(hint, "RIGHT");
				break;
			case 2:
				key = String.format(hint, "DOWN");
				break;
			case 3:
				key = String.format(hint, "LEFT");
				break;
			case 4:
				key = String.format(hint, "A");
				break;
			case 5:
				key = String.format(hint, "B");
				break;
			case 7:
				key = String.format(hint, "X");
				break;
			case 8:
				key = String.format(hint, "Y");
				break;
			case 9:
				key = String.format(hint, "START");
				break;
			case 10:
				key = String.format(hint, "LB");
				break;
			case 11:
				key = String.format(hint, "RB");
				break;
			case 12:
				key = String.format(hint, "LT");
				break;
			case 13:
				key = String.format(hint, "RT");
				break;
			case 14:
				key = String.format(hint, "THUMBL");
				break;
			case 15:
				key = String.format(hint, "THUMBR");
				break;
			default:
				break;
		}
		 
		txtReceiveKey.setText(key);
	}

	final void tickCountdown() {
		// From 5 it shows 5 down to 0 and calls onJsTestPassed on the seventh tick. The label is
		// made visible only when the count starts at 5.
		if (countdownSeconds >= 0) {
			if (countdownSeconds == 5) {
				txtCountdown.setVisibility(View.VISIBLE);
			}
			txtCountdown.setText(String.valueOf(countdownSeconds));
			countdownSeconds--;
			mainHandler.postDelayed(countdownRunnable, 1000);
		} else {
			mainHandler.removeCallbacks(countdownRunnable);
			// Releasing aKeyHeld here stops joystick touches after the countdown from raising
			// onJsDetectError.
			aKeyHeld = false;
			onJsTestPassed();
		}
	}
	
	final void showDialogMessage(DialogMessage value, int delayTime) {
		// The delay travels in Message.what, so one int carries the hide time and callers can use
		// this from any thread.
		Message message = new Message();
		message.obj = value;
		message.what = delayTime;
		dialogHandler.sendMessage(message);
	}
	
	private void showDialog(String title, String desc, String cancel, String confirm, int type) {
		// Passes 0 as the icon id.
		showDialogWithResult(title, desc, cancel, confirm, type, 0);
	}
	
	private void showDialogWithResult(String title, String desc, String cancel, String confirm, int type, int resultIconResId) {
		Intent intent = new Intent(this, mobile_activity_common_dialog.class);
		intent.putExtra("title", title);
		intent.putExtra("desc", desc);
		
		// Null or empty button labels are left out of the extras, so the dialog gets no value for
		// that button.
		if (cancel != null && !cancel.equals("")) {
			intent.putExtra("cancel", cancel);
		}
		
		if (confirm != null && !confirm.equals("")) {
			intent.putExtra("confirm", confirm);
		}
		
		// The dialog type doubles as the request code that onActivityResult switches on.
		startActivityForResult(intent, type);
		overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
	}
	
	private void applyDialogMessage(DialogMessage hintMessage, int delayTime) {
		txtTestHint.setVisibility(View.VISIBLE);
		txtTestHint.setText(hintMessage.title);
		txtTestHint2.setVisibility(View.VISIBLE);
		txtTestHint2.setText(hintMessage.desc);
		
		// The third line appears only when the message has a non-empty hint.
		if (hintMessage.hint != null && !hintMessage.hint.equals("")) {
			txtTestHintJs.setText(hintMessage.hint);
			txtTestHintJs.setVisibility(View.VISIBLE);
		} else {
			txtTestHintJs.setVisibility(View.GONE);
		}
		
		if (hintMessage.showIcon) {
			imgTestHint.setVisibility(View.VISIBLE);
		} else {
			imgTestHint.setVisibility(View.GONE);
		}
		
		// Any earlier hide is cancelled so an old timer cannot clear this message. A delay of 0
		// leaves the message up until the next one.
		dialogHandler.removeCallbacks(hideDialogRunnable);
		if (delayTime > 0) {
			dialogHandler.postDelayed(hideDialogRunnable, delayTime);
		}
	}
	
	private void finishWithResult(int result) {
		Intent intent = new Intent();
		intent.putExtra("result", result);
		// -1 is Activity.RESULT_OK, paired with the "result" extra for the caller.
		setResult(-1, intent);
		finish();
	}
	
	private void startThreeTouchTest() {
		// Step 5 marks the check as running. The 500 ms wait lets the hint appear before the
		// one-second ticks start.
		testStep = 5;
		showDialogMessage(new DialogMessage(this, "开始检测多点触摸", "", false), 3000);
		screenshotAPressed = false;
		screenshotBPressed = false;
		screenshotCPressed = false;
		threeTouchCountdown = 2;
		mainHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// threeTouchTesting is set only here, so touches on the screenshot buttons are
				// ignored until the check really starts.
				if (!destroyed) {
					threeTouchTesting = true;
					tickThreeTouchCountdown();
				}
			}
			
		}, 500);
	}
	 
	public void openFeedback() {
		Intent intent = new Intent(this, mobile_activity_feedback.class);
		// enterId 5 is passed to the feedback screen as an extra.
		intent.putExtra("enterId", 5);
		startActivity(intent);
	}
	 
	public void initScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);
		 
		// On API 17 and later the real display size, including system bars, is used. If
		// getRealSize is missing at runtime, the DisplayMetrics size is used instead.
		if (Build.VERSION.SDK_INT >= 17) {
			Point point = new Point();
			 
			try {
				((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(point);
				ConfigLoader.screenWidth = point.x;
				ConfigLoader.screenHeight = point.y;
			} catch (NoSuchMethodError error) {
				Log.i("error", "it can't work");
				ConfigLoader.screenWidth = dm.widthPixels;
				ConfigLoader.screenHeight = dm.heightPixels;
			}
		} else {
			ConfigLoader.screenWidth = dm.widthPixels;
			ConfigLoader.screenHeight = dm.heightPixels;
		}
		 
		// Forces landscape order so width is the longer side, e.g. 1080×2340 becomes 2340×1080,
		// which the ratios in applyKeyConfig multiply against.
		if (ConfigLoader.screenWidth < ConfigLoader.screenHeight) {
			int temp = ConfigLoader.screenWidth;
			ConfigLoader.screenWidth = ConfigLoader.screenHeight;
			ConfigLoader.screenHeight = temp;
		}
	}

	public void moveLeftJs(float x, float y) {
		// Centres both the ring and its inner dot on the same point.
		centerViewAt(btnLeftJs, x, y);
		centerViewAt(leftJsInside, x, y);
	}

	public void sendThreeTouchTest(float x1, float y1, float x2, float y2, float x3, float y3) {
		// Asks the floating service to inject three touches at once at the given points; the
		// screenshot buttons are expected to receive them.
		Intent intent = new Intent("tormeren_floating_service_event");
		intent.putExtra("action", "key_test_three");
		intent.putExtra("x1", x1);
		intent.putExtra("y1", y1);
		intent.putExtra("x2", x2);
		intent.putExtra("y2", y2);
		intent.putExtra("x3", x3);
		intent.putExtra("y3", y3);
		sendBroadcast(intent);
	}

	public void moveTouchPoint(float x, float y, int pointId) {
		View view = findTouchPointView(pointId);
		
		if (view != null) {
			// Shifts the icon up and left by 20 dp, e.g. with density 3 a touch at x = 500 puts
			// the icon's left edge at 440.
			view.setX(x - DisplayUtil.density * 20.0F);
			view.setY(y - DisplayUtil.density * 20.0F);
		}
	}

	public void setRotation(int rotationType) {
		// The scheme is stored through AppUtils and also broadcast so the running service uses it.
		AppUtils.setRotationType(this, rotationType);
		Intent intent = new Intent("tormeren_floating_service_event");
		intent.putExtra("action", "set_rotation_event");
		intent.putExtra("extra", rotationType);
		sendBroadcast(intent);
	}

	/**
	 * 返回指定触点对应的触点图标，没有时取一个空闲的
	 */
	public View findTouchPointView(int pointId) {
		// First looks for the icon that is already following this pointer.
		for (ImageView imageView : touchPointViews) {
			if (imageView.getVisibility() == View.VISIBLE && imageView.getTag() != null && ((Integer) imageView.getTag()).intValue() == pointId) {
				return imageView;
			}
		}
		
		// Otherwise it claims the first free icon and tags it with the pointer id.
		for (ImageView imageView : touchPointViews) {
			if (imageView.getVisibility() == View.GONE) {
				imageView.setTag(Integer.valueOf(pointId));
				imageView.setVisibility(View.VISIBLE);
				return imageView;
			}
		}
		
		// All five icons are taken, so a sixth finger is not drawn.
		return null;
	}
	 
	public void moveRightJs(float x, float y) {
		centerViewAt(btnRightJs, x, y);
		centerViewAt(rightJsInside, x, y);
	}

	/**
	 * Ids match the key codes shown in onKeyReceived; 242 and 243 place the left and right
	 * joysticks.
	 */
	public void moveButtonById(int id, int x, int y) {
		switch (id) {
		case 0:
			centerViewAtInt(btnUp, x, y);
			break;
		case 1:
			centerViewAtInt(btnRight, x, y);
			break;
		case 2:
			centerViewAtInt(btnDown, x, y);
			break;
		case 3:
			centerViewAtInt(btnLeft, x, y);
			break;
		case 4:
			centerViewAtInt(btnA, x, y);
			// The hint icon is moved with btnA so the pulse stays over the mapped A position.
			centerViewAtInt(ivTestHint, x, y);
			break;
		case 5:
			centerViewAtInt(btnB, x, y);
			break;
		case 7:
			centerViewAtInt(btnX, x, y);
			break;
		case 8:
			centerViewAtInt(btnY, x, y);
			break;
		case 10:
			centerViewAtInt(btnLb, x, y);
			break;
		case 11:
			centerViewAtInt(btnRb, x, y);
			break;
		case 12:
			centerViewAtInt(btnLt, x, y);
			break;
		case 13:
			centerViewAtInt(btnRt, x, y);
			break;
		case 242:
			moveLeftJs((float) x, (float) y);
			break;
		case 243:
			moveRightJs(x, y);
			break;
		default:
			break;
		}
	}

	public void releasePointers(MotionEvent motionEvent) {
		int pointerCount = motionEvent.getPointerCount();
		
		// Every pointer in the event is released, including ones still down on a POINTER_UP, and
		// their next move claims an icon again.
		for (int i = 0; i < pointerCount; i++) {
			int pointerId = motionEvent.getPointerId(i);
			
			for (ImageView imageView : touchPointViews) {
				if (imageView.getVisibility() == View.VISIBLE && imageView.getTag() != null && ((Integer) imageView.getTag()).intValue() == pointerId) {
					// The tag is reset to -1 so a later pointer with the old id cannot match a
					// freed icon.
					imageView.setTag(Integer.valueOf(-1));
					imageView.setVisibility(View.GONE);
					break;
				}
			}
		}
	}
	
	/**
	 * 将控件的中心点移动到指定坐标
	 * @param view 要移动的控件
	 * @param x 控件中心x坐标
	 * @param y 控件中心y坐标
	 */
	public void centerViewAt(View view, float x, float y)
	{
		// Before layout a view reports width and height 0, and the point then becomes its top-left
		// corner instead of its centre.
		float width = view.getWidth();
		float height = view.getHeight();
		view.setX(x - width / 2);
		view.setY(y - height / 2);
	}
	 
	public void centerViewAtInt(View view, int x, int y)
	{
		// Same as centerViewAt for int coordinates, which are promoted to float before the
		// subtraction.
		float width = view.getWidth();
		float height = view.getHeight();
		view.setX(x - width / 2);
		view.setY(y - height / 2);
	}
	 
	/**
	 * 触屏模块回调
	 */
	public void onButtonTouch(View view, MotionEvent event) {
		int pointerCount = event.getPointerCount();
		 
		// A screenshot button counts as pressed only after a MOVE event reaches it, not on DOWN.
		// Success is checked on a release once all three are set.
		if (threeTouchTesting && (view == btnScreenshotA || view == btnScreenshotB || view == btnScreenshotC)) {
			switch (event.getAction() & 0xFF) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					if (screenshotCPressed && screenshotAPressed && screenshotBPressed) {
						onThreeTouchSuccess();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (view == btnScreenshotA) {
						screenshotAPressed = true;
					} else if (view == btnScreenshotB) {
						screenshotBPressed = true;
					} else if (view == btnScreenshotC) {
						screenshotCPressed = true;
					}
					break;
				default:
					break;
			}
		}
		 
		// Joysticks get the pressed drawable while touched. Touching one while A is held (step 1)
		// or during the joystick countdown fails the joystick test.
		if (view == this.btnLeftJs || view == this.btnRightJs) {
			switch (event.getAction() & 0xFF) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
				case MotionEvent.ACTION_MOVE:
					if (view == btnLeftJs) {
						leftJsInside.setBackgroundResource(R.drawable.shape_round_km_js_s);
						leftJsHeld = true;
						if (aKeyHeld) {
							onJsDetectError();
						}
					} else if (view == btnRightJs) {
						rightJsInside.setBackgroundResource(R.drawable.shape_round_km_js_s);
						rightJsHeld = true;
						if (aKeyHeld) {
							onJsDetectError();
						}
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					if (view == btnLeftJs) {
						leftJsInside.setBackgroundResource(R.drawable.shape_round_km_js_n);
						leftJsHeld = false;
					} else if (view == btnRightJs) {
						rightJsInside.setBackgroundResource(R.drawable.shape_round_km_js_n);
						rightJsHeld = false;
					}
					break;
				default:
					break;
			}
		} else if (view != btnA && view != btnB) {
			if (view == this.btnLb) {
				if (this.countdownActive) {
					if (pointerCount == 1) {
						switch (event.getAction() & 0xFF) {
							case MotionEvent.ACTION_DOWN:
							case MotionEvent.ACTION_POINTER_DOWN:
								// A press starts sampling and its countdown. Releasing early ends
								// the window at once, and onJsCountdownFinished rejects it if it
								// is shorter than 3 s.
								startMotionSampling();
								break;
							case MotionEvent.ACTION_UP:
							case MotionEvent.ACTION_POINTER_UP:
								if (jsSampling) {
									onJsCountdownFinished();
								}
								break;
							default:
								break;
						}
					}
				}
			}
		} else {
			// For A and B, the down event records where the touch started and counts as the mapped
			// key arriving.
			switch (event.getAction() & 0xFF) {
				case MotionEvent.ACTION_DOWN:
					if (view == btnA) {
						touchDownX = event.getX();
						touchDownY = event.getY();
						onKeyDown(4);
					} else if (view == btnB) {
						touchDownX = event.getX();
						touchDownY = event.getY();
						onKeyDown(5);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (view == btnA) {
						// A drift of more than 5 px in either axis, e.g. from (10,10) to (10,16),
						// is treated as joystick-like movement.
						if (testStep == 1 && (Math.abs(event.getX() - touchDownX) > 5.0F || Math.abs(event.getY() - touchDownY) > 5.0F)) {
							leftJsMoved = true;
						}
					} else if (view == btnB) {
						if (testStep == 3 && (Math.abs(event.getX() - touchDownX) > 5.0F || Math.abs(event.getY() - touchDownY) > 5.0F)) {
							rightJsMoved = true;
						}
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					if (view == btnA) {
						onKeyUp(4);
					} else if (view == btnB) {
						onKeyUp(5);
					}
					break;
				default:
					break;
			}
		}
		 
		// Set after every branch, so any event on A or B counts as touching it.
		if (view == this.btnA) {
			aTouched = true;
		}
		 
		if (view == this.btnB) {
			bTouched = true;
		}
	}
	
	public void onBtnLocation1(View v) {
		// The four location buttons apply correction schemes 1 to 4 by hand, outside the automatic
		// retries.
		Toast.makeText(this, "执行按键映射校正方案1", Toast.LENGTH_LONG).show();
		setRotation(1);
	}
	
	public void onBtnLocation2(View v) {
		Toast.makeText(this, "执行按键映射校正方案2", Toast.LENGTH_LONG).show();
		setRotation(2);
	}
	
	public void onBtnLocation3(View v) {
		Toast.makeText(this, "执行按键映射校正方案3", Toast.LENGTH_LONG).show();
		setRotation(3);
	}
	
	public void onBtnLocation4(View v) {
		Toast.makeText(this, "执行按键映射校正方案4", Toast.LENGTH_LONG).show();
		setRotation(4);
	}
	
	public void applyKeyConfig() {
		ArrayList<KeyMapping> keyMappings = new ArrayList<KeyMapping>();
		// The mappings are read from test_keymapping.x9.cfg, then copied into a new list before
		// iterating, so that the shared list held by the data manager is not walked directly.
		GameDataManager.getInstance().loadKeyMappingFile();
		keyMappings.addAll(GameDataManager.getInstance().keyMappings);
		
		for (int i = 0; i < keyMappings.size(); i++) {
			KeyMapping mapping = keyMappings.get(i);
			// Stored ratios scale to the current landscape size, e.g. xRatio 0.5 on a 2340 px
			// width gives x = 1170.
			int x = (int) (mapping.xRatio * ConfigLoader.screenWidth);
			int y = (int) (mapping.yRatio * ConfigLoader.screenHeight);
			moveButtonById(mapping.keyCode, x, y);
		}
	}
	
	public boolean onTouchWithOffset(MotionEvent event, float x, float y) {
		// Like onTouchEvent, but adds the given offset to each pointer before placing its icon.
		int pointerCount = event.getPointerCount();
		
		// A touch that reaches this handler before btnA (step 1) or btnB (step 3) has seen one
		// means the mapped touch landed off the button.
		if (!aTouched && testStep == 1) {
			aTouched = false;
			directionFailed = true;
		}
		if (!bTouched && testStep == 3) {
			bTouched = false;
			directionFailed = true;
		}
		
		switch (event.getAction() & 0xFF) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < pointerCount; i++) {
				int pointId = event.getPointerId(i);
				moveTouchPoint((int) event.getX(i) + x, (int) event.getY(i) + y, pointId);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			releasePointers(event);
			break;
		default:
			break;
		}
		
		// Returns the default Activity handling rather than a value of its own.
		return super.onTouchEvent(event);
	}

	public void initViews() {
		// Every view field is bound here, so every view-touching method depends on initViews
		// having run, which onCreate does.
		setContentView(R.layout.mobile_layout_activity_key_mapping_new);
		findViewById(R.id.layout_back).setOnClickListener(new BackClickListener(this));
		btnA = (TVButton) findViewById(R.id.btn_a);
		btnB = (TVButton) findViewById(R.id.btn_b);
		btnX = (TVButton) findViewById(R.id.btn_x);
		btnY = (TVButton) findViewById(R.id.btn_y);
		btnRb = (TVButton) findViewById(R.id.btn_rb);
		btnRt = (TVButton) findViewById(R.id.btn_rt);
		btnLb = (TVButton) findViewById(R.id.btn_lb);
		btnLt = (TVButton) findViewById(R.id.btn_lt);
		btnUp = (TVButton) findViewById(R.id.btn_up);
		btnDown = (TVButton) findViewById(R.id.btn_down);
		btnLeft = (TVButton) findViewById(R.id.btn_left);
		btnRight = (TVButton) findViewById(R.id.btn_right);
		btnLeftJs = (TVButton) findViewById(R.id.btn_left_js);
		btnRightJs = (TVButton) findViewById(R.id.btn_right_js);
		btnScreenshotA = (TVButton) findViewById(R.id.btn_screenshot_a);
		btnScreenshotB = (TVButton) findViewById(R.id.btn_screenshot_b);
		btnScreenshotC = (TVButton) findViewById(R.id.btn_screenshot_c);
		leftJsInside = (ImageView) findViewById(R.id.btn_left_js_inside);
		rightJsInside = (ImageView) findViewById(R.id.btn_right_js_inside);
		btnStart = (TVButton) findViewById(R.id.btn_start);
		ivTestHint = (ImageView) findViewById(R.id.iv_test_hint);
		txtReceiveKey = (TVTextView) findViewById(R.id.txt_receive_key);
		txtTestHint = (TVTextView) findViewById(R.id.txt_test_hint);
		txtTestHint2 = (TVTextView) findViewById(R.id.txt_test_hint2);
		txtTestHintJs = (TVTextView) findViewById(R.id.txt_test_hint_js);
		imgTestHint = (ImageView) findViewById(R.id.img_test_hint);
		txtCountdown = (TVTextView) findViewById(R.id.txt_countdown);
			
		btnStart.setOnClickListener(startClickListener);
		btnA.setOnTouchListener(touchListener);
		btnB.setOnTouchListener(touchListener);
		btnX.setOnTouchListener(touchListener);
		btnY.setOnTouchListener(touchListener);
		btnRb.setOnTouchListener(touchListener);
		btnRt.setOnTouchListener(touchListener);
		btnLb.setOnTouchListener(touchListener);
		btnLt.setOnTouchListener(touchListener);
		btnUp.setOnTouchListener(touchListener);
		btnDown.setOnTouchListener(touchListener);
		btnLeft.setOnTouchListener(touchListener);
		btnRight.setOnTouchListener(touchListener);
		btnLeftJs.setOnTouchListener(touchListener);
		btnRightJs.setOnTouchListener(touchListener);
		btnScreenshotA.setOnTouchListener(touchListener);
		btnScreenshotB.setOnTouchListener(touchListener);
		btnScreenshotC.setOnTouchListener(touchListener);
		// The five icons form the pool that findTouchPointView hands out.
		ImageView iv1 = (ImageView) findViewById(R.id.iv_touch_point1);
		ImageView iv2 = (ImageView) findViewById(R.id.iv_touch_point2);
		ImageView iv3 = (ImageView) findViewById(R.id.iv_touch_point3);
		ImageView iv4 = (ImageView) findViewById(R.id.iv_touch_point4);
		ImageView iv5 = (ImageView) findViewById(R.id.iv_touch_point5);
		touchPointViews.add(iv1);
		touchPointViews.add(iv2);
		touchPointViews.add(iv3);
		touchPointViews.add(iv4);
		touchPointViews.add(iv5);
		
		findViewById(R.id.layout_top).setOnClickListener(new TopClickListener(this));
		((TVButton) findViewById(R.id.btn_help)).setOnClickListener(new HelpClickListener(this));
		
		ViewFocusHelper.setupFocus(txtReceiveKey);
		
		// Shows the opening hint for 3 s. The saved key layout is applied 2 s later, once the
		// views have been laid out and report their sizes.
		showDialogMessage(new DialogMessage(this, "即将开始映射测试", "", "请勿触碰摇杆", false), 3000);
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				applyKeyConfig();
			}
		}, 2000);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Anything other than RESULT_OK, such as a dismissed dialog, is ignored.
		if (resultCode != -1) {
			return;
		}
		 
		// Each request code is the dialog type passed to showDialog, and result 1 or 2 says which
		// of its two buttons was pressed.
		if (requestCode == 1) {
			int result = data.getIntExtra("result", 1);
			if (result == 1) {
				scheduleNextStep();
			} else if (result == 2) {
				scheduleNextStep();
			}
		} else if (requestCode == 2) {
			// For code 2, "has pressed" retries and "try again" goes to the controller-specific
			// error dialog.
			int result = data.getIntExtra("result", 1);
			if (result == 1) {
				scheduleRetry();
			} else if (result == 2) {
				showDetectError();
			}
		} else if (requestCode == 3) {
			int result = data.getIntExtra("result", 0);
			if (result == 1) {
				openFeedback();
			} else if (result == 2) {
				scheduleRetry();
			}
		} else if (requestCode == 4) {
			int result = data.getIntExtra("result", 0);
			if (result == 1) {
				openKeyTestOtgHelp();
			} else if (result == 2) {
				showPairErrorDialog();
			}
		} else if (requestCode == 5) {
			int result = data.getIntExtra("result", 0);
			if (result == 1) {
				openPairHelp();
			} else if (result == 2) {
				scheduleNextStep();
			}
		} else if (requestCode == 6) {
			int result = data.getIntExtra("result", 0);
			if (result == 1) {
				scheduleNextStep();
			} else if (result == 2) {
				scheduleNextStep();
			}
		} else if (requestCode == 7) {
			int result = data.getIntExtra("result", 0);
			if (result == 1) {
				finish();
			} else if (result == 2) {
				finish();
			}
		} else if (requestCode == 8) {
			int result = data.getIntExtra("result", 0);
			if (result == 1) {
				openBluetoothSettings();
				scheduleNextStep();
			} else if (result == 2) {
				openBluetoothSettings();
				scheduleNextStep();
			}
		} else if (requestCode == 9) {
			int result = data.getIntExtra("result", 0);
			if (result == 1) {
				restartKeyService();
			} else if (result == 2) {
				restartKeyService();
			}
		} else if (requestCode == 10) {
			int result = data.getIntExtra("result", 0);
			// Retrying after a joystick error goes back to step 1 before the retry is queued.
			if (result == 1) {
				testStep = 1;
				scheduleRetry();
			} else if (result == 2) {
				showResetJsDialog();
			}
		} else if (requestCode == 11) {
			int result = data.getIntExtra("result", 0);
			if (result == 1) {
				testStep = 1;
				scheduleRetry();
			} else if (result == 2) {
				testStep = 1;
				scheduleRetry();
			}
		} else if (requestCode == 12) {
			int result = data.getIntExtra("result", 0);
			if (result == 1) {
				testStep = 1;
				scheduleNextStep();
			} else if (result == 2) {
				testStep = 1;
				scheduleNextStep();
			}
		} else if (requestCode == 13) {
			int result = data.getIntExtra("result", 0);
			// For code 13, result 1 opens Bluetooth settings and restarts the key service, while
			// result 2 skips ahead through step 8 to the end.
			if (result == 1) {
				openBluetoothSettings();
				restartKeyService();
			} else if (result == 2) {
				testStep = 8;
				dispatchTestState();
			}
		} else if (requestCode == 14) {
			// Either button opens the help page through AppUtils.openWebView and then queues a
			// retry.
			data.getIntExtra("result", 0);
			AppUtils.openWebView(this, "http://faq.vendor.example/daf/shownews.php?lang=cn&id=536");
			scheduleRetry();
		} else if (requestCode == 100) {
			if (data.getIntExtra("result", 1) == 0) {
				openFeedback();
			}
		} else if (requestCode == 101) {
			// Result 1 from the security settings screen resets the server and closes this screen;
			// any other result retries step 1.
			if (data.getIntExtra("result", 0) == 1) {
				resetServerAndFinish();
			} else {
				testStep = 1;
				scheduleRetry();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Display metrics are stored before initScreenSize and initViews, which rely on them.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		DisplayUtil.setDisplayMetrics(displayMetrics);
		initScreenSize();
		initViews();
		startMotionThread();
		// Key events are turned on only after the receiver is registered to take them.
		registerTestReceiver();
		setKeyEventEnabled(true);
	}

	@Override
	public void finish() {
		super.finish();
		// super.finish runs first, then the service features are turned off and the receiver is
		// unregistered. Setting destroyed stops any runnables still queued.
		setKeyEventEnabled(false);
		setBleFrameEnabled(false);
		unregisterTestReceiver();
		destroyed = true;
	}
	
	public void setBleFrameEnabled(boolean enable) {
		Intent intent = new Intent("tormeren_floating_service_event");
		intent.putExtra("action", "km_enable_ble_frame");
		// The flag travels as a boolean "extra"; the same broadcast shape is used by the other
		// service calls here.
		intent.putExtra("extra", enable);
		sendBroadcast(intent);
	}
	 
	public void unregisterTestReceiver() {
		// Safe to call more than once, since only a registered receiver is unregistered.
		if (receiverRegistered == 1) {
			receiverRegistered = 0;
			unregisterReceiver(testKeyReceiver);
		}
	}
	
	public void startSensorThread() {
		// Each call starts a new thread; hideStartButtonIfActive calls it once per start.
		new Thread(new SensorThread(this)).start();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Without an ActivityMotionelf instance the screen closes at once. Otherwise it announces
		// the test, clears stale touch icons and resumes.
		if (ActivityMotionelf.getInstance() == null) {
			finish();
		} else {
			notifyTestStarted();
			hideTouchPoints();
			paused = false;
		}
	}
	
	public void startMotionThread() {
		new Thread(new MotionThread(this)).start();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int pointerCount = event.getPointerCount();
		
		// A touch that reaches the activity instead of btnA or btnB during their step marks the
		// direction as failed, which onKeyTestResult then handles with a correction scheme.
		if (!aTouched && testStep == 1) {
			aTouched = false;
			directionFailed = true;
		}
		if (!bTouched && testStep == 3) {
			bTouched = false;
			directionFailed = true;
		}
		
		// Down and move events redraw an icon for every pointer at its raw coordinates, and up
		// events free them.
		switch (event.getAction() & 0xFF) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < pointerCount; i++) {
					int pointId = event.getPointerId(i);
					moveTouchPoint((int) event.getX(i), (int) event.getY(i), pointId);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				releasePointers(event);
				break;
			default:
				break;
		}
		
		return super.onTouchEvent(event);
	}
	
	public void setKeyEventEnabled(boolean enable) {
		Intent intent = new Intent("tormeren_floating_service_event");
		intent.putExtra("action", "km_enable_key_event");
		intent.putExtra("extra", enable);
		sendBroadcast(intent);
	}
	
	private void onKeyDown(int keyCode) {
		// In step 1 only A counts; a touch-down on A also holds aKeyHeld so joystick touches
		// during the press are caught.
		if (testStep == 1) {
			if (keyCode != 4) {
				return;
			}
			 
			aKeyHeld = true;
			keyDownTime = System.currentTimeMillis();
			keyDownSeen = true;
		} else if (testStep == 3) {
			if (keyCode == 5) {
				keyDownTime = System.currentTimeMillis();
				keyDownSeen = true;
			}
		}
	}

	private void onKeyUp(int keyCode) {
		// Releasing A passes the step only if no joystick error was raised while it was held.
		if (testStep == 1) {
			if (keyCode == 4) {
				aKeyHeld = false;
				if (!jsDetectFailed) {
					hideHintIcon();
					checkKeyTestPassed();
				}
			}
		} else if (testStep == 3) {
			if (keyCode == 5) {
				// If the finger moved on B, it is treated as a joystick error rather than a key
				// press. onJsDetectError still returns without a dialog unless a joystick is held.
				if (rightJsMoved) {
					mainHandler.removeCallbacks(timeoutRunnable);
					mainHandler.removeCallbacks(keyTimeoutRunnable);
					hideHintIcon();
					onJsDetectError();
				} else {
					mainHandler.removeCallbacks(timeoutRunnable);
					mainHandler.removeCallbacks(keyTimeoutRunnable);
					hideHintIcon();
					checkKeyTestPassed();
				}
			}
		}
	}

	public void setOtgMode(int mode) {
		// OTG mode is both sent to the service and saved through AppHelper.
		Intent intent = new Intent("tormeren_floating_service_event");
		intent.putExtra("action", "set_otg_mode");
		intent.putExtra("extra", mode);
		sendBroadcast(intent);
		AppHelper.saveOtgFunction(this, true);
	}
	
	public void showDetectError() {
		// Type 1 controllers get a message chosen by RuntimeState.x9EtCm, with codes 8 and 9. All
		// others get the general error with code 4, and its two answers lead to the OTG help or
		// the pair error.
		if (RuntimeState.x9Ty == 1) {
			if (RuntimeState.x9EtCm == 0) {
				showDialog(getResources().getString(R.string.str_key_detect_error_title),
						getResources().getString(R.string.str_key_detect_x9e_sys),
						getResources().getString(R.string.str_button_yes), (String)null, 8);
			} else if (RuntimeState.x9EtCm == 1) {
				showDialog(getResources().getString(R.string.str_key_detect_error_title),
						getResources().getString(R.string.str_key_detect_x9e_rem),
						getResources().getString(R.string.str_button_yes), (String)null, 9);
			}
		} else {
			showDialog(getResources().getString(R.string.str_key_detect_error_title),
					getResources().getString(R.string.str_key_detect_x9_err),
					getResources().getString(R.string.str_button_negative),
					getResources().getString(R.string.str_button_positive), 4);
		}
	}
	 
	public void hideTouchPoints() {
		// All icons become GONE, so the whole pool is free for the next touches.
		for (ImageView imageView : touchPointViews) {
			imageView.setVisibility(View.GONE);
		}
	}
	  
	public void notifyTestStarted() {
		// The debug flag is set in FloatingConfig before the service is told the test started.
		FloatingConfig.debugMode = true;
		Intent intent = new Intent("tormeren_floating_service_event");
		intent.putExtra("action", "start_test_keymapping");
		sendBroadcast(intent);
	}
	  
	public void notifyTestEnded() {
		FloatingConfig.debugMode = false;
		Intent intent = new Intent("tormeren_floating_service_event");
		intent.putExtra("action", "end_test_keymapping");
		sendBroadcast(intent);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		paused = true;
		notifyTestEnded();
	}
}
