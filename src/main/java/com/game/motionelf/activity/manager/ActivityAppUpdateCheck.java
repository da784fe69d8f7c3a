/*
 * Checks a remote server for a newer build of this app and shows the result on one screen.
 * onCreate reads the installed version name and binds the views. checkUpdate then sends a Volley
 * GET, and the JSON reply reaches handleUpdateResponse. That method fills newVersion, downloadUrl
 * and details, and refreshUpdateView either reveals the update panel or reports that the build is
 * current. A malformed or failed reply ends in showErrorState, which reuses the hint panel.
 */
package com.game.motionelf.activity.manager;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.common.util.ApiUrls;
import com.tormeren.appmanage.AppUtils;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.game.motionelf.ApplicationApp;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAppUpdateCheck extends ActivityBase {

	private ImageView updateIcon = null;
	private TVTextView statusText = null;
	private ProgressBar updateProgress = null;
	private TVButton actionButton = null;
	private String message = "";
	private View hintLayout = null;
	private View updateContentLayout = null;
	private TextView updatingTitle = null;
	private TextView currentVersionText = null;
	private ProgressBar loadingProgress = null;
	Button latestVersionOkButton = null;

	private TextView titleText = null;
	private TextView updateContentText = null;
	Button updateOkButton = null;
	Button updateCancelButton = null;
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions = null;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader = null;

	/**
	 * One listener instance serves the latest-version OK button and both update-panel buttons, so
	 * it receives the clicked view and must tell them apart.
	 */
	private View.OnClickListener clickListener = new UpdateCheckClickListener(this);

	String newVersion = "";
	String downloadUrl = "";
	private String currentVersion = "";
	/**
	 * Holds one description string per entry of the reply's details array, in reply order, for
	 * refreshUpdateView to join.
	 */
	private ArrayList details = new ArrayList();

	private void initViews() {

		hintLayout = findViewById(R.id.layout_hint);
		updateContentLayout = findViewById(R.id.layout_update_content);
		// The update panel starts hidden and only a reply naming a newer version brings it up;
		// until then the hint panel with its spinner shows.
		updateContentLayout.setVisibility(View.GONE);

		updatingTitle = (TextView) findViewById(R.id.updating_title);
		loadingProgress = (ProgressBar) findViewById(R.id.iv_loading);
		latestVersionOkButton = (Button) findViewById(R.id.latest_version_ok);
		currentVersionText = (TextView) findViewById(R.id.tv_cur_version);
		latestVersionOkButton.setOnClickListener(clickListener);

		String formatText = getResources().getString(
				R.string.function_version_current);
		// The format resource takes the installed version name, so currentVersion must be read
		// before this method runs.
		currentVersionText.setText(String.format(formatText, currentVersion));

		titleText = (TextView) findViewById(R.id.title);
		updateOkButton = (Button) findViewById(R.id.umeng_update_id_ok);
		updateCancelButton = (Button) findViewById(R.id.umeng_update_id_cancel);
		updateContentText = (TextView) findViewById(R.id.umeng_update_content);

		updateOkButton.setOnClickListener(clickListener);
		updateCancelButton.setOnClickListener(clickListener);

	}

	/**
	 * Expects err 0, action check_new_version and a result object with new, url and a details
	 * array whose objects each hold detail. A non-zero err or another action shows the error
	 * state. A missing key or a wrong type throws inside the try and lands in the catch, which
	 * shows the error state too.
	 */
	void handleUpdateResponse(JSONObject response) {
		try {
			int err = response.getInt("err");
			if (err == 0) {
				String action = response.getString("action");
				if (action.equals("check_new_version")) {
					JSONObject result = response.getJSONObject("result");
					newVersion = result.getString("new");
					downloadUrl = result.getString("url");
					JSONArray detailsArray = result.getJSONArray("details");
					for (int i = 0; i < detailsArray.length(); i++) {
						JSONObject jsonObj = detailsArray.getJSONObject(i);
						String desc = jsonObj.getString("detail");
						details.add(desc);
					}
					refreshUpdateView();
				} else {
					showErrorState();
				}
			} else {
				showErrorState();
			}

		} catch (Exception e) {
			e.printStackTrace();
			showErrorState();
		}
	}

	private void refreshUpdateView() {
		// Compares the installed name with the name from the reply. When the reply is not newer,
		// the hint panel stays and only its text, spinner and button change.
		if (AppUtils.isVersionNewer(currentVersion, newVersion)) {
			hintLayout.setVisibility(View.GONE);
			updateContentLayout.setVisibility(View.VISIBLE);

			String newVersionText = getResources().getString(
					R.string.UMNewVersion);
			titleText.setText(newVersionText + newVersion);

			StringBuffer sb = new StringBuffer();
			// A newline follows every entry, so details ["a", "b"] yield "a\nb\n", trailing break
			// included.
			for (int i = 0; i < details.size(); i++) {
				sb.append((String) details.get(i)).append("\n");
			}
			updateContentText.setText(sb.toString());

		} else {
			updatingTitle.setText("已升级到最新版本");
			loadingProgress.setVisibility(View.GONE);
			latestVersionOkButton.setVisibility(View.VISIBLE);
		}
	}

	final void showErrorState() {
		// Leaves the panel visibility untouched, so the message, hidden spinner and OK button
		// appear on the hint panel still shown.
		updatingTitle.setText("检测出现异常请稍后再试！");
		loadingProgress.setVisibility(View.GONE);
		latestVersionOkButton.setVisibility(View.VISIBLE);
	}

	public void checkUpdate(Context c) {
		// Reads the channel from manifest meta-data. With org.json, putting a null value removes
		// the key instead of storing it.
		final String appChannel = AppUtils.getMetaData(this,
				"TORMEREN_UPDATE_CHANNEL");
		JSONObject data = new JSONObject();
		try {
			data.put("channel", appChannel);
			data.put("sign", 1);
		} catch (JSONException e) {
			Log.e("checkUpdate", e.toString());
			return;
		}

		String param = data.toString();
		// The JSON text, for example {"channel":"x","sign":1}, is URL-encoded and appended
		// directly after the base check URL with no separator added here.
		String finalUrl = ApiUrls.getCheckNewVersionUrl()
				+ URLEncoder.encode(param);

		// Fall back to a private queue when the application has none
		RequestQueue requestQueue = ApplicationApp.getInstance()
				.getRequestQueue();
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}

		Response.Listener<JSONObject> responseListener = new UpdateCheckResponseListener(this);
		Response.ErrorListener errorListener = new UpdateCheckErrorListener(this);
		// A GET with a null body. Volley's default queue delivers the parsed reply or the error to
		// the two listeners on the main thread.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
				finalUrl, (JSONObject) null, responseListener, errorListener);
		requestQueue.add(jsonObjectRequest);

	}

	@Override
	public void finish() {
		super.finish();
		// Called right after super.finish so the scale animation replaces the default exit
		// transition.
		overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before content is set, so it comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		currentVersion = AppUtils.getAppVersionName(this);

		setContentView(R.layout.tormeren_update_dialog);
		initViews();
		// Sent last, after every view is bound, because the reply handling writes to those views.
		checkUpdate(this);
	}

}
