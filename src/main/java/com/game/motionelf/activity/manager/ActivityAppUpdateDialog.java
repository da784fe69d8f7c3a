/*
 * Shows an update whose version and text come from the launching intent and returns the user's
 * choice to the caller. onCreate reads version, content and type from the intent, chooses where
 * the current version comes from, binds the views and focuses OK. Both buttons share one listener.
 * finishWithResult may install the downloaded package, then packs the result into the reply
 * intent.
 */
package com.game.motionelf.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.common.util.ViewFocusHelper;
import com.tormeren.appmanage.AppUtils;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;
import com.game.motionelf.config.AppConfig;

import java.io.File;

public class ActivityAppUpdateDialog extends ActivityBase {

	private TextView currentVersionText = null;
	private TextView titleText = null;
	private TextView contentText = null;
	Button okButton = null;
	Button cancelButton = null;
	private String currentVersion = null;
	private String newVersion = null;
	private String updateContent = null;
	private int type = 0;
	private View.OnClickListener clickListener = new UpdateDialogClickListener(this);

	private void initViews() {

		currentVersionText = (TextView) findViewById(R.id.tv_cur_version);
		titleText = (TextView) findViewById(R.id.title);
		String formatText = getResources().getString(
				R.string.function_version_current);
		currentVersionText.setText(String.format(formatText, currentVersion));
		String formatText2 = getResources().getString(R.string.UMUpdateTitle);
		// Appends a full-width colon and a placeholder, so the title reads as the resource text,
		// the colon, then the new version.
		formatText2 = formatText2 + "：%s";
		titleText.setText(String.format(formatText2, newVersion));

		okButton = (Button) findViewById(R.id.umeng_update_id_ok);
		cancelButton = (Button) findViewById(R.id.umeng_update_id_cancel);
		contentText = (TextView) findViewById(R.id.umeng_update_content);
		contentText.setText(updateContent);

		okButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
	}

	/**
	 * Always reports RESULT_OK, so callers must read the result extra to learn the choice. Result
	 * 1 with type 0 also installs the file at the configured update path if it exists; a missing
	 * file is skipped silently.
	 */
	public void finishWithResult(int result) {
		// Only the own-app update installs the downloaded package
		if (result == 1) {
			if (type == 0) {
				File file = new File(AppConfig.updateApkPath);
				if (file.exists()) {
					AppUtils.installApk(this, AppConfig.updateApkPath);
				}
			}
		}

		Intent intent = new Intent();
		intent.putExtra("result", result);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hall_update_dialog);

		Intent intent = this.getIntent();
		newVersion = intent.getStringExtra("version");
		updateContent = intent.getStringExtra("content");
		// Type defaults to 0 when absent. Type 0 reads the version of this installed app and type
		// 1 reads the curversion extra. Any other type leaves currentVersion null, which
		// String.format then shows as "null".
		type = intent.getIntExtra("type", 0);
		if (type == 0) {
			currentVersion = AppUtils.getAppVersionName(this);
		} else if (type == 1) {
			currentVersion = intent.getStringExtra("curversion");
		}

		initViews();
		// Must run after initViews, because okButton is only assigned there.
		ViewFocusHelper.requestFocus(okButton);
	}

}
