/*
 * Tutorial screen with one button that leads to setting up the floating window. Each time the
 * screen comes to the foreground, onResume starts sendCloseFloatingBroadcast, which asks floating
 * components to close. closeFloatingRunnable is posted on handler for each later round until the
 * countdown ends.
 */
package com.game.motionelf.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.tormeren.common.DisplayUtil;
import com.tormeren.common.TVButton;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;

public class ActivityFloatingTutorial extends ActivityBase  {

	TVButton setFloatingWindowButton = null;
	private View.OnClickListener clickListener = new FloatingTutorialClickListener(this);
	/**
	 * Rounds left in the close cycle. Starting at 5, the check admits 5 through 0, so one cycle
	 * sends six rounds of two broadcasts each, spread over about one second.
	 */
	private int countdown = 5;

	private void applyDisplayMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		DisplayUtil.setDisplayMetrics(dm);
	}
	
	private void initViews() {

		setFloatingWindowButton = (TVButton) findViewById(R.id.btn_set_fwindow);
		setFloatingWindowButton.setOnClickListener(clickListener);
	}

	private Handler handler = new Handler();
	private Runnable closeFloatingRunnable = new FloatingTutorialRunnable(this);

	// Repeats the close broadcast every 200 ms until the countdown runs out, then resets it
	final void sendCloseFloatingBroadcast() {
		if (countdown >= 0) {
			Intent intent = new Intent("tormeren_floating_service_event");
			intent.putExtra("action", "close_floating");
			sendBroadcast(intent);

			// The same close action goes out under a second broadcast name, so receivers
			// registered for either name get it.
			intent = new Intent("tormeren_floating_server_event");
			intent.putExtra("action", "close_floating");
			sendBroadcast(intent);

			countdown--;

			handler.postDelayed(closeFloatingRunnable, 200);
		}else{
			// Reached one call after the last round, with countdown at -1. The reset lets the next
			// onResume run a full cycle.
			countdown = 5;
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_floating_tutorial);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		applyDisplayMetrics();
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		sendCloseFloatingBroadcast();
	}

}
