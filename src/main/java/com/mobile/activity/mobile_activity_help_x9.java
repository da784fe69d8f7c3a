/*
 * Shows two buttons that each open a fixed video page in the ActivityX5WebView screen, one for X9
 * and one for X9E. Both buttons share one click listener, and the top layout has its own. The
 * screen closes itself on resume when ActivityMotionelf has no instance.
 */
package com.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.tormeren.common.DisplayUtil;
import com.tormeren.common.TVButton;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.activity.manager.ActivityX5WebView;

public class mobile_activity_help_x9 extends ActivityBase {
	TVButton x9Button = null;
	TVButton x9eButton = null;
	View topLayout = null;

	public View.OnClickListener clickListener = new HelpX9ClickListener(this) ;
	
	/**
	 * onCreate stores the display metrics in DisplayUtil before setContentView.
	 */
	private void adaptScreen() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		DisplayUtil.setDisplayMetrics(dm);
	}

	private void initViews() {
		x9Button = (TVButton) findViewById(R.id.btn_x9);
		x9eButton = (TVButton) findViewById(R.id.btn_x9e);
		x9Button.setOnClickListener(clickListener);
		x9eButton.setOnClickListener(clickListener);
		
		topLayout = findViewById(R.id.layout_top);
		topLayout.setOnClickListener(new HelpTopClickListener(this));
	}
	
	/**
	 * The video page address is passed to the web view screen as the "path" extra.
	 */
	public void openX9Video() {
		Intent intent = new Intent(this, ActivityX5WebView.class);
		intent.putExtra("path", "http://www.gamepad.example/video/tz/a.php?id=3");
		startActivity(intent);
	}
	
	public void openX9eVideo() {
		Intent intent = new Intent(this, ActivityX5WebView.class);
		intent.putExtra("path", "http://www.gamepad.example/video/tz/a.php?id=4");
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		adaptScreen();
		setContentView(R.layout.activity_mobile_help_x9);
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Closes this screen whenever ActivityMotionelf has no live instance on resume.
		ActivityMotionelf activity = ActivityMotionelf.getInstance();
		if (activity == null) {
			finish();
		}
	}
}
