/*
 * Game category screen: it inflates its own layout and passes the inflated root view to
 * HomeCategoryPanel. A back area click goes to BackClickListener, and the back key finishes the
 * activity.
 */
package com.game.motionelf.activity.manager;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.tormeren.common.DisplayUtil;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;

public class ActivityGameClassfication extends ActivityBase {

	private View backLayout = null;
	private HomeCategoryPanel classificationAdapter = null;
	private View contentView = null;

	private void applyDisplayMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		DisplayUtil.setDisplayMetrics(dm);
	}

	public void initViews() {
		// Needs contentView, so initViews must run after onCreate has inflated and set the layout.
		classificationAdapter = new HomeCategoryPanel(this, contentView);
		backLayout = findViewById(R.id.layout_back);
		backLayout.setOnClickListener(new BackClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyDisplayMetrics();
		LayoutInflater lif = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated by hand with no parent, so the same root object becomes the content view and
		// can then be passed to HomeCategoryPanel.
		contentView = lif
				.inflate(R.layout.activity_game_classfication, null);
		setContentView(contentView);

		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishes as soon as the back key goes down, without waiting for the key release,
			// then still passes the event to the default handling.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
