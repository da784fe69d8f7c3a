/*
 * Settings menu that builds a list of function items and starts the update check, confirmation
 * dialogs and the simulator IP screen, then acts on their results. Most actions reach the floating
 * service as broadcasts carrying an action name and an optional extra. Others call into the
 * running ActivityMotionelf instance, so onResume closes this screen when that instance is gone.
 * onActivityResult maps request codes to follow-up steps, and restart or exit tasks run one second
 * after a toast warns the user.
 */
package com.game.motionelf.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.ListView;
import android.widget.Toast;

import com.android.motionelf.AppConfig;
import com.android.motionelf.ServerInstaller;
import com.common.util.AppHelper;
import com.tormeren.common.DisplayUtil;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityBase;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.local.LocalResourceManager;
import com.game.motionelf.model.FunctionItem;
import com.mobile.activity.mobile_activity_common_dialog;

import java.util.ArrayList;

public class ActivityFunction extends ActivityBase {

	private ListView listView = null;
	private FunctionSettingsAdapter settingsAdapter = null;
	private boolean isX86 = false;
	/**
	 * Built around this activity; it receives the empty message 0 that sendSimulatorIp sends.
	 */
	private Handler messageHandler = new FunctionHandler(this);
	/**
	 * Runs the one-second delayed tasks posted by restartHall and resetServerAndExit.
	 */
	private Handler delayHandler = new Handler();

	private void sendSimulatorIp(String ip) {
		Intent intent = new Intent("tormeren_floating_service_event");
		intent.putExtra("action", "send_simulator_ip");
		intent.putExtra("extra", ip);
		sendBroadcast(intent);
		
		// Message 0 is sent after the broadcast, so the handler acts only once the IP has gone
		// out.
		messageHandler.sendEmptyMessage(0);
	}

	/**
	 * The flag goes to clearDataAndRestart: false for dialog reply 1 and true for reply 10. This
	 * screen finishes even when no ActivityMotionelf instance exists and nothing is cleared.
	 */
	private void updateMacroAndFinish(boolean para) {
		if (ActivityMotionelf.getInstance() != null) {
			ActivityMotionelf.getInstance().clearDataAndRestart(para);
		}
		finish();
	}

	private void applyDisplayMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		DisplayUtil.setDisplayMetrics(dm);
	}

	private void initSettingsList() {
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new FunctionItemClickListener(this));

		// Each item carries a numeric type besides its title and description, and the list shows
		// the items in the order they are added here.
		ArrayList<FunctionItem> items = new ArrayList<FunctionItem>();
		FunctionItem item1 = new FunctionItem();
		item1.setTitle(getResources().getString(R.string.function_setting_cleardata));
		item1.setDescription(getResources().getString(
				R.string.function_setting_cleardata_desc));
		item1.setType(1);
		items.add(item1);

		FunctionItem item2 = new FunctionItem();
		item2.setTitle(getResources().getString(R.string.function_setting_usbdebug));
		item2.setDescription(getResources().getString(R.string.function_setting_usbdebug_desc));
		item2.setType(11);
		items.add(item2);

		FunctionItem item3 = new FunctionItem();
		item3.setTitle(getResources().getString(R.string.function_setting_checkupdate));
		item3.setDescription(getResources().getString(
				R.string.function_setting_checkupdate_desc));
		item3.setType(5);
		items.add(item3);

		FunctionItem item4 = new FunctionItem();
		item4.setTitle(getResources().getString(R.string.function_setting_resetserver));
		item4.setDescription(getResources().getString(
				R.string.function_setting_resetserver_desc));
		item4.setType(9);
		items.add(item4);

		FunctionItem item5 = new FunctionItem();
		item5.setTitle(getResources().getString(R.string.function_setting_deleteapk));
		item5.setDescription(getResources().getString(R.string.function_setting_deleteapk_desc));
		item5.setType(2);
		// Without loaded settings, this item keeps its default state instead of the floating mode.
		if (LocalResourceManager.getInstance().settings != null) {
			item5.setState(LocalResourceManager.getInstance().settings.getFloatingMode());
		}
		items.add(item5);

		FunctionItem item6 = new FunctionItem();
		item6.setTitle(getResources().getString(R.string.function_setting_keymacor));
		item6.setDescription(getResources().getString(R.string.function_setting_keymacor_desc));
		item6.setType(13);
		// The macro and OTG states are stored as 1 for enabled and 0 for disabled.
		item6.setState(AppHelper.isMacroEnabled(this) ? 1 : 0);
		items.add(item6);

		FunctionItem item7 = new FunctionItem();
		item7.setTitle(getResources().getString(R.string.function_setting_otgmode));
		item7.setDescription(getResources().getString(R.string.function_setting_otgmode_desc));
		item7.setType(6);
		item7.setState(AppHelper.isOtgEnabled(this) ? 1 : 0);
		items.add(item7);

		// The simulator IP entry exists only on x86, so the list holds eight items there and seven
		// elsewhere.
		if (isX86) {
			FunctionItem item8 = new FunctionItem();
			item8.setTitle(getResources().getString(R.string.function_setting_x86ip));
			item8.setDescription(getResources().getString(R.string.function_setting_x86ip_desc));
			item8.setType(12);
			items.add(item8);
		}

		// The items are handed over after the adapter is attached. The adapter's constructor gets
		// this activity twice.
		settingsAdapter = new FunctionSettingsAdapter(this, this);
		listView.setAdapter(settingsAdapter);
		settingsAdapter.setItems(items);

	}

	final void openUpdateCheck() {
		Intent intent = new Intent(this, ActivityAppUpdateCheck.class);
		startActivity(intent);
	}

	final void openSystemSettings() {
		AppHelper.openDeveloperSettings(this);
	}

	/**
	 * Uses request code 1 and adds a checkbox to the dialog. In onActivityResult, reply values 1
	 * and 10 both lead to updateMacroAndFinish, with different flags.
	 */
	final void confirmResetHall() {
		Intent intent = new Intent(this, mobile_activity_common_dialog.class);
		intent.putExtra("title",
				getResources().getString(R.string.str_reset_hall));
		intent.putExtra("desc",
				getResources().getString(R.string.str_reset_hall_desc));
		intent.putExtra("confirm",
				getResources().getString(R.string.str_button_yes));
		intent.putExtra("cancel",
				getResources().getString(R.string.str_button_no));
		intent.putExtra("checkbox", true);
		intent.putExtra("checkbox_title",
				getResources().getString(R.string.str_reset_hall_check));
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
	}

	/**
	 * Uses request code 3; a reply of 1 leads to resetServerAndExit.
	 */
	final void confirmExitKeymapping() {
		Intent intent = new Intent(this, mobile_activity_common_dialog.class);
		intent.putExtra("title",
				getResources().getString(R.string.str_exit_keymapping));
		intent.putExtra("desc",
				getResources().getString(R.string.str_exit_keymapping_desc));
		intent.putExtra("confirm",
				getResources().getString(R.string.str_button_yes));
		intent.putExtra("cancel",
				getResources().getString(R.string.str_button_no));
		startActivityForResult(intent, 3);
		overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
	}

	private void restartHall() {
		Toast.makeText(this, "即将重启大厅", Toast.LENGTH_LONG).show();
		// The toast shows first, and FunctionSettleTask runs one second later on delayHandler.
		delayHandler.postDelayed(new FunctionSettleTask(this), 1000);
	}

	/**
	 * Uses request code 5; the reply is read for its result and ip extras.
	 */
	public void openSimulatorSettings() {
		Intent intent = new Intent(this, ActivitySimulatorSettings.class);
		startActivityForResult(intent, 5);
	}

	public void setOtgMode(int value) {
		Intent intent = new Intent("tormeren_floating_service_event");
		intent.putExtra("action", "set_otg_mode");
		intent.putExtra("extra", value);
		sendBroadcast(intent);
	}

	public void resetIdc() {
		Intent intent = new Intent("tormeren_floating_service_event");
		intent.putExtra("action", "reset_idc");
		sendBroadcast(intent);
		// The reset broadcast goes out before the screen closes, and the toast is created
		// afterwards from this context.
		finish();

		Toast.makeText(this, "即将重置IDC驱动文件", Toast.LENGTH_LONG).show();
	}

	public void updateMacroMode(int value) {
		Intent intent = new Intent("tormeren_floating_service_event");
		intent.putExtra("action", "update_macro_mode");
		intent.putExtra("extra", value);
		sendBroadcast(intent);
	}

	public void resetServerAndExit() {
		Intent intent = new Intent("tormeren_floating_service_event");
		intent.putExtra("action", "reset_server");
		sendBroadcast(intent);
		// Deletes the stale server binary right after the broadcast. FunctionRefreshTask then runs
		// one second after the toast.
		ServerInstaller.deleteStaleServerBinary();

		Toast.makeText(this, "即将退出按键映射服务和大厅", Toast.LENGTH_LONG).show();
		delayHandler.postDelayed(new FunctionRefreshTask(this), 1000);
	}

	public void openSystemSettingsPage() {
		AppHelper.openDeveloperSettings(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK replies are handled, and within them each request code reads its own
		// result extra with its own default.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				int value = data.getIntExtra("result", 0);
				if (value == 1) {
					updateMacroAndFinish(false);
				} else if (value == 10) {
					updateMacroAndFinish(true);
				}
			} else if (requestCode == 2) {
				// The default here is 1, so a reply without a result extra still closes this
				// screen and stops floating in the main activity.
				int value = data.getIntExtra("result", 1);
				if (value == 1) {
					finish();
					if (ActivityMotionelf.getInstance() != null) {
						ActivityMotionelf.getInstance()
								.stopFloatingAndFinish(true);
					}
				}
			} else if (requestCode == 3) {
				int value = data.getIntExtra("result", 0);
				if (value == 1) {
					resetServerAndExit();
				}
			} else if (requestCode == 4) {
				int value = data.getIntExtra("result", 0);
				if (value == 1) {
					restartHall();
				}
			} else if (requestCode == 5) {
				int value = data.getIntExtra("result", 0);
				if (value == 1) {
					String ip = data.getStringExtra("ip");
					// An absent or empty IP only shows a toast. Any other string is sent
					// unchanged, with no format check.
					if (ip == null || ip.equals("")) {
						Toast.makeText(this, "IP设置不正确", Toast.LENGTH_LONG)
								.show();
					} else {
						sendSimulatorIp(ip);
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be read before initSettingsList, which uses it to decide whether to add the x86 IP
		// item.
		isX86 = AppConfig.isX86();
		applyDisplayMetrics();
		setContentView(R.layout.m_fuction_main);
		initSettingsList();
		LocalResourceManager.getInstance().onPageStart("功能设置");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Several actions here call into ActivityMotionelf, so the screen closes whenever it
		// returns to the foreground and no such instance exists.
		if (ActivityMotionelf.getInstance() == null) {
			finish();
		}
	}

}
