package com.game.motionelf.activity.manager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.util.ViewFocusHelper;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;
import com.game.motionelf.downloader.DownloadTask;
import com.tormeren.appmanage.AppUtils;

import java.io.File;
import java.util.Timer;

/**
 * Downloads an APK (extras url, version, title) with a progress bar and hands it to the system
 * installer. Returns RESULT_OK with "result" 1 once the installer is started, or 0 when the user
 * cancels. The one button cancels while downloading and retries after an error.
 */
public class ActivityAppDownload extends ActivityBase {

	private TextView titleText = null;
	private TextView versionText = null;
	private TextView progressText = null;
	private ProgressBar progressBar = null;
	private Button actionButton = null;
	private View.OnClickListener clickListener = new AppDownloadClickListener(this);

	private DownloadTask task = null;
	private Timer timer = null;

	/** the file being downloaded; ready once the download is complete */
	String pendingTarget = "";

	/** what 0 success, what 1 error toast */
	public Handler handler = new AppDownloadResultHandler(this);
	/** every message repaints the progress */
	public Handler pollHandler = new AppDownloadHandler(this);

	private void initViews() {
		titleText = (TextView) findViewById(R.id.tv_download_title);
		versionText = (TextView) findViewById(R.id.tv_download_version);
		progressText = (TextView) findViewById(R.id.tv_download_progress);
		progressBar = (ProgressBar) findViewById(R.id.pb_download);
		actionButton = (Button) findViewById(R.id.btn_download_action);

		String title = getIntent().getStringExtra("title");
		if (title == null || title.equals("")) {
			title = getResources().getString(R.string.de_download_title);
		}
		titleText.setText(title);

		String version = getIntent().getStringExtra("version");
		if (version != null && !version.equals("")) {
			versionText.setText(String.format(getResources().getString(R.string.de_download_version), version));
		} else {
			versionText.setVisibility(View.GONE);
		}

		progressBar.setMax(100);
		actionButton.setOnClickListener(clickListener);
	}

	private void startDownload() {
		String url = getIntent().getStringExtra("url");
		File dir = new File(Environment.getExternalStorageDirectory(), "/Android/data/" + getPackageName() + "/apk");
		task = new DownloadTask(0, titleText.getText().toString(), url, Uri.parse(url).getLastPathSegment(),
				dir.getPath(), "");
		pendingTarget = task._FilePath;
		new File(pendingTarget).delete();
		task.start();
		startPolling();
	}

	private void startPolling() {
		actionButton.setText(R.string.de_download_cancel);
		timer = new Timer();
		timer.schedule(new DownloadPollTask(this), 500, 500);
	}

	private void stopPolling() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/** The button: retry after an error, otherwise cancel and close. */
	public void handleAction(int action) {
		if (action == 0) {
			if (timer == null && task.isPaused()) {
				task.resume();
				task.start();
				startPolling();
			} else {
				task.cancel();
				finishWithResult(0);
			}
		}
	}

	public void updateProgress() {
		if (task == null) {
			return;
		}
		int percent = 0;
		if (task._TotalSize > 0) {
			percent = (int) (task._DownloadedSize * 100 / task._TotalSize);
		}
		progressBar.setProgress(percent);
		progressText.setText(percent + "%");

		if (task.isDone()) {
			stopPolling();
			handler.post(new AppDownloadRunnable(this));
		} else if (task._Error != 0) {
			task._Error = 0;
			stopPolling();
			actionButton.setText(R.string.de_download_retry);
			handler.sendEmptyMessage(1);
		}
	}

	public boolean isReady(String target) {
		return task != null && task.isDone() && AppUtils.fileExistsAndNotEmpty(target);
	}

	public void onDownloadSuccess() {
		AppUtils.installApk(this, pendingTarget);
		finishWithResult(1);
	}

	private void finishWithResult(int result) {
		stopPolling();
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
	public void onBackPressed() {
		handleAction(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.m_app_download);
		initViews();
		ViewFocusHelper.requestFocus(actionButton);
		startDownload();
	}

	@Override
	protected void onDestroy() {
		stopPolling();
		if (task != null && task.isDownloading()) {
			task.cancel();
		}
		super.onDestroy();
	}
}
