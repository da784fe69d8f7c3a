package com.game.motionelf.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityMotionelf;
import com.game.motionelf.local.LocalResourceManager;
import com.game.motionelf.model.ApkPrompt;
import com.game.motionelf.model.DownloadInfo;
import com.game.motionelf.model.InstallPrompt;
import com.game.motionelf.state.AppFlags;

import java.io.File;

/**
 * The hall's single place for user messages: toasts, yes/no dialogs, the install prompts of
 * LocalResourceManager, the waiting popup and the exit dialog. Its handlers run on the main thread,
 * so any thread may post to them; init binds it to the hall before messages are shown.
 */
public class MessageCenter
{
	private static MessageCenter instance = null;

	private ActivityMotionelf activity = null;
	private View rootView = null;
	private ExitDialog exitDialog = null;
	private InfoDialog infoDialog = null;
	private ProgressDialog waitingDialog = null;
	private String currentApp = "";

	/** Bundle title/content/postivebutton/negativebutton/actionid/bundledata: a yes/no dialog. */
	public Handler dialogHandler = new MessageCenterHandler(this, MessageCenterHandler.DIALOG);
	/** what 15: the Bluetooth connection is unstable, offer the system Bluetooth settings. */
	public Handler systemDialogHandler = new MessageCenterHandler(this, MessageCenterHandler.SYSTEM_DIALOG);
	/** obj String: a toast. */
	public Handler toastHandler = new MessageCenterHandler(this, MessageCenterHandler.TOAST);
	/** what 13: no network at start. */
	public Handler messageHandler = new MessageCenterHandler(this, MessageCenterHandler.MESSAGE);
	/** what 14: unpacking the current app failed. */
	public Handler handler = new MessageCenterHandler(this, MessageCenterHandler.UNZIP_ERROR);
	/** what 1: the download storage is missing. */
	public Handler errorHandler = new MessageCenterHandler(this, MessageCenterHandler.ERROR);
	/** obj String: a hint shown at the bottom of the hall. */
	public Handler hintHandler = new MessageCenterHandler(this, MessageCenterHandler.HINT);
	/** obj String: an unpacking notice. */
	public Handler unzipHandler = new MessageCenterHandler(this, MessageCenterHandler.TOAST);
	/** Answers of the exit dialog: 1 run in background, 2 quit, 0 hidden, 3 cancel. */
	Handler exitHandler = new MessageCenterHandler(this, MessageCenterHandler.EXIT);
	Handler infoHandler = new MessageCenterHandler(this, MessageCenterHandler.INFO);

	public static synchronized MessageCenter getInstance()
	{
		if (instance == null)
		{
			instance = new MessageCenter();
		}
		return instance;
	}

	public void init(ActivityMotionelf activity, View rootView)
	{
		this.activity = activity;
		this.rootView = rootView;
		this.exitDialog = new ExitDialog(activity, rootView, exitHandler);
		this.infoDialog = new InfoDialog(activity, rootView, infoHandler);
		this.waitingDialog = null;
	}

	private boolean ready()
	{
		return activity != null && !activity.isFinishing();
	}

	void showToast(String text)
	{
		if (activity != null && text != null)
		{
			Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
		}
	}

	public void showExitDialog()
	{
		if (ready())
		{
			exitDialog.show();
		}
	}

	void onExitAnswer(int what)
	{
		if (activity == null)
		{
			return;
		}
		if (what == 1)
		{
			activity.moveToBackground();
		}
		else if (what == 2)
		{
			activity.stopFloatingAndFinish(true);
		}
	}

	public void showWaiting(String text)
	{
		if (!ready())
		{
			return;
		}
		if (waitingDialog == null)
		{
			waitingDialog = new ProgressDialog(activity);
			waitingDialog.setCancelable(true);
		}
		waitingDialog.setMessage(text);
		waitingDialog.show();
	}

	public void onPause()
	{
		if (waitingDialog != null && waitingDialog.isShowing())
		{
			waitingDialog.dismiss();
		}
		if (infoDialog != null)
		{
			infoDialog.hide();
		}
	}

	/** The app being unpacked and installed, named in the unpack error. */
	public void setCurrentApp(String title)
	{
		currentApp = (title == null) ? "" : title;
	}

	void showUnzipError()
	{
		if (activity != null)
		{
			showToast(String.format(activity.getString(R.string.str_unzip_error), currentApp));
		}
	}

	void showHint(String text)
	{
		if (ready() && text != null)
		{
			infoDialog.showText(text);
			infoDialog.show();
		}
	}

	/**
	 * A dialog built from the bundle; the positive button runs the action named by actionid on
	 * bundledata: 4 delete an apk, 5 uninstall a package, 6 cancel a download, 15 scan for the pad
	 * through the gamepad service (the negative button of 15 opens the Bluetooth settings).
	 */
	void showBundleDialog(Bundle data)
	{
		if (!ready() || data == null)
		{
			return;
		}
		final int actionId = data.getInt("actionid");
		final String bundleData = data.getString("bundledata");
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(data.getString("title"));
		builder.setMessage(data.getString("content"));
		builder.setPositiveButton(data.getString("postivebutton"), new DialogAnswerListener(this, actionId, bundleData, true));
		builder.setNegativeButton(data.getString("negativebutton"), new DialogAnswerListener(this, actionId, bundleData, false));
		builder.show();
	}

	void onDialogAnswer(int actionId, String bundleData, boolean positive)
	{
		if (activity == null)
		{
			return;
		}
		if (actionId == 15)
		{
			if (positive)
			{
				Intent intent = new Intent("tormeren_floating_service_event");
				intent.putExtra("action", "ble_scan_event");
				activity.sendBroadcast(intent);
			}
			else
			{
				openBluetoothSettings();
			}
			return;
		}
		if (!positive || bundleData == null)
		{
			return;
		}
		if (actionId == 4)
		{
			File apk = new File(bundleData);
			if (apk.exists() && apk.delete())
			{
				AppFlags.needFullRefresh = true;
			}
		}
		else if (actionId == 5)
		{
			Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + bundleData));
			activity.startActivity(intent);
		}
		else if (actionId == 6)
		{
			LocalResourceManager.getInstance().cancelDownload(bundleData);
			AppFlags.needPartialRefresh = true;
		}
	}

	void showSystemDialog()
	{
		if (!ready())
		{
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.str_msg_title));
		builder.setMessage(activity.getString(R.string.str_ble_txt_non_stable));
		builder.setPositiveButton(activity.getString(R.string.str_button_yes), new DialogAnswerListener(this, 15, null, false));
		builder.setNegativeButton(activity.getString(R.string.str_button_no), null);
		builder.show();
	}

	void openBluetoothSettings()
	{
		try
		{
			activity.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The download of a game with a notice: the notice is shown first and "continue" runs the
	 * usual download checks.
	 */
	public void showDownloadCheck(String notice, int action, int gameVersion, Double size, DownloadInfo info)
	{
		if (!ready())
		{
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.str_msg_title));
		builder.setMessage(notice);
		builder.setPositiveButton(activity.getString(R.string.str_button_continue), new DownloadCheckListener(action, gameVersion, size, info));
		builder.setNegativeButton(activity.getString(R.string.str_button_no), null);
		builder.show();
	}

	/**
	 * One message of an install prompt queue (type 13, InstallPrompt) or a delete-apk prompt queue
	 * (type 14, ApkPrompt). Continuing hands the prompt back to LocalResourceManager, which shows
	 * the next message or, when none is left, does the work; "no" drops it. For the missing-driver
	 * message the other button opens the device manager.
	 */
	public void showPrompt(int type, Object prompt, String message, String first, String second)
	{
		showPrompt(type, prompt, message, first, second, null);
	}

	public void showPrompt(int type, Object prompt, String message, String first, String second, String third)
	{
		if (!ready())
		{
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.str_msg_title));
		builder.setMessage(message);
		builder.setPositiveButton(first, new PromptAnswerListener(this, type, prompt, 1));
		builder.setNegativeButton(second, new PromptAnswerListener(this, type, prompt, 2));
		if (third != null)
		{
			builder.setNeutralButton(third, new PromptAnswerListener(this, type, prompt, 3));
		}
		builder.setCancelable(false);
		builder.show();
	}

	void onPromptAnswer(int type, Object prompt, int button)
	{
		if (activity == null)
		{
			return;
		}
		if (type == 13)
		{
			InstallPrompt install = (InstallPrompt) prompt;
			if (install._Dialog == 1)
			{
				// 1 install the driver, 2 no, 3 ignore and go on
				if (button == 1)
				{
					activity.openDeviceManager();
				}
				else if (button == 3)
				{
					LocalResourceManager.getInstance().handlePrompt(install);
				}
			}
			else if (button == 1)
			{
				LocalResourceManager.getInstance().handlePrompt(install);
			}
		}
		else if (type == 14)
		{
			ApkPrompt apk = (ApkPrompt) prompt;
			if (button == 1)
			{
				LocalResourceManager.getInstance().handleDeletePrompt(apk);
			}
			else if (button == 2 && apk._MessageType == 1)
			{
				activity.openDeviceManager();
			}
		}
	}

	/** All checks passed and the download was queued. */
	public void notifyPromptsDone(Context context)
	{
		Toast.makeText(context, context.getString(R.string.str_download_added), Toast.LENGTH_SHORT).show();
	}

	/** Main-thread handler of one message kind. */
	static class MessageCenterHandler extends Handler
	{
		static final int DIALOG = 0;
		static final int SYSTEM_DIALOG = 1;
		static final int TOAST = 2;
		static final int MESSAGE = 3;
		static final int UNZIP_ERROR = 4;
		static final int ERROR = 5;
		static final int HINT = 6;
		static final int EXIT = 7;
		static final int INFO = 8;

		final MessageCenter owner;
		final int kind;

		MessageCenterHandler(MessageCenter owner, int kind)
		{
			super(Looper.getMainLooper());
			this.owner = owner;
			this.kind = kind;
		}

		@Override
		public void handleMessage(Message msg)
		{
			switch (kind)
			{
			case DIALOG:
				owner.showBundleDialog(msg.getData());
				break;
			case SYSTEM_DIALOG:
				if (msg.what == 15)
				{
					owner.showSystemDialog();
				}
				break;
			case TOAST:
				owner.showToast((String) msg.obj);
				break;
			case MESSAGE:
				if (msg.what == 13 && owner.activity != null)
				{
					owner.showToast(owner.activity.getString(R.string.str_network_unavailable));
				}
				break;
			case UNZIP_ERROR:
				if (msg.what == 14)
				{
					owner.showUnzipError();
				}
				break;
			case ERROR:
				if (msg.what == 1 && owner.activity != null)
				{
					owner.showToast(owner.activity.getString(R.string.str_storage_unavailable));
				}
				break;
			case HINT:
				owner.showHint((String) msg.obj);
				break;
			case EXIT:
				owner.onExitAnswer(msg.what);
				break;
			default:
				break;
			}
		}
	}

	/** Button of a bundle dialog. */
	static class DialogAnswerListener implements DialogInterface.OnClickListener
	{
		final MessageCenter owner;
		final int actionId;
		final String bundleData;
		final boolean positive;

		DialogAnswerListener(MessageCenter owner, int actionId, String bundleData, boolean positive)
		{
			this.owner = owner;
			this.actionId = actionId;
			this.bundleData = bundleData;
			this.positive = positive;
		}

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			owner.onDialogAnswer(actionId, bundleData, positive);
		}
	}

	/** Button of an install or delete-apk prompt. */
	static class PromptAnswerListener implements DialogInterface.OnClickListener
	{
		final MessageCenter owner;
		final int type;
		final Object prompt;
		final int button;

		PromptAnswerListener(MessageCenter owner, int type, Object prompt, int button)
		{
			this.owner = owner;
			this.type = type;
			this.prompt = prompt;
			this.button = button;
		}

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			owner.onPromptAnswer(type, prompt, button);
		}
	}

	/** "Continue" of a download notice. */
	static class DownloadCheckListener implements DialogInterface.OnClickListener
	{
		final int action;
		final int gameVersion;
		final Double size;
		final DownloadInfo info;

		DownloadCheckListener(int action, int gameVersion, Double size, DownloadInfo info)
		{
			this.action = action;
			this.gameVersion = gameVersion;
			this.size = size;
			this.info = info;
		}

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			LocalResourceManager.getInstance().startDownloadCheck(action, gameVersion, size, info);
		}
	}
}
