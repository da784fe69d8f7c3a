/*
 * Builds a full-screen exit popup from a layout, wires its three buttons and its checkbox row to
 * shared focus and click listeners, and shows it centred over a parent view. The constructor
 * inflates and binds everything through init, so the popup exists before show is called. Results
 * leave through the Handler passed in. The package listeners read the package-private view fields
 * and callbackHandler directly, and hideAndNotify posts code 0 when it dismisses a visible popup.
 * A full exit may instead open a separate confirm activity through showConfirmDialog.
 */
package com.game.motionelf.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.ImageView;

import com.common.util.ViewFocusHelper;
import com.tormeren.appmanage.AppUtils;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.tormeren.config.ConfigLoader;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityMotionelf;
import com.tormeren.login.popup.PopupHelper;
import com.mobile.activity.mobile_activity_common_dialog;

public class ExitDialog
{
	private Context context = null;
	private PopupHelper popup = null;
	private View parentView = null;
	private View contentView = null;

	/**
	 * Package-private so that ExitClickListener can compare the clicked view against it.
	 */
	View checkboxLayout = null;
	private ImageView checkboxIcon = null;
	/**
	 * Starts unchecked and flips on every toggleCheckbox call; the icon drawable is switched to
	 * match.
	 */
	private boolean checked = false;
	
	TVButton runBackgroundButton;
	TVTextView titleText;
	TVButton exitButton;
	TVButton cancelButton;

	/**
	 * Receives every result message; sendExitMessage and the listeners call it without a null
	 * check, so it must be non-null.
	 */
	Handler callbackHandler;
	
	private OnFocusChangeListener focusListener = new ExitFocusListener(this);
	private OnClickListener clickListener = new ExitClickListener(this);

	/**
	 * Given to PopupHelper in init as the popup's message target.
	 */
	private Handler messageHandler = new ExitMessageHandler(this);

	public ExitDialog(Context context, View parentView, Handler callbackHandler)
	{
		this.context = context;
		this.parentView = parentView;
		this.callbackHandler = callbackHandler;
		init();
	}

	private void bindViews(View contentView)
	{
		checkboxLayout = contentView.findViewById(R.id.layout_checkbox);
		checkboxIcon = (ImageView) contentView.findViewById(R.id.iv_checkbox);
		
		runBackgroundButton = (TVButton) contentView.findViewById(R.id.btn_run_background);
		// For any protocolVersion other than 1 this button is relabelled, matching the click and
		// focus branches that treat it as a full exit.
		if (ConfigLoader.protocolVersion != 1)
		{
			runBackgroundButton.setText("完全退出");
		}
		titleText = (TVTextView) contentView.findViewById(R.id.tv_title);
		exitButton = (TVButton) contentView.findViewById(R.id.btn_exit);
		cancelButton = (TVButton) contentView.findViewById(R.id.btn_cancel);
		
		runBackgroundButton.setOnFocusChangeListener(focusListener);
		exitButton.setOnFocusChangeListener(focusListener);
		cancelButton.setOnFocusChangeListener(focusListener);
		
		runBackgroundButton.setOnClickListener(clickListener);
		exitButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		checkboxLayout.setOnClickListener(clickListener);
	}

	private void init()
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int displayWidth = dm.widthPixels;
		int displayHeight = dm.heightPixels;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popup_dialog_exit, null);
		// Both bindings only need the inflated view, so their order doesn't matter.
		bindRootClick(contentView);
		bindViews(contentView);

		popup = new PopupHelper(context, true);
		popup.bind(contentView, messageHandler);
		// The popup is sized to the whole display in pixels.
		popup.setSize(displayWidth, displayHeight);
	}
	
	public void toggleCheckbox()
	{
		checked = !checked;
		if (checked)
		{
			checkboxIcon.setBackgroundResource(R.drawable.common_icon_checkbox_on);
		}
		else
		{
			checkboxIcon.setBackgroundResource(R.drawable.common_icon_checkbox_off);
		}
	}
	
	public void bindRootClick(View contentView)
	{
		View rootLayout = contentView.findViewById(R.id.layout_root);
		rootLayout.setOnClickListener(new ExitRootClickListener(this));
	}
	
	/**
	 * Returns true only when a confirm activity was started; on false the caller posts the exit
	 * message itself. A missing ActivityMotionelf instance or a false exit-tip setting both give
	 * false.
	 */
	public boolean showConfirmDialog()
	{
		boolean hasDialog = false;
		ActivityMotionelf activityMotionelf = ActivityMotionelf.getInstance();
		if (activityMotionelf == null)
		{
			return false;
		}
		boolean showTips = AppUtils.getAppExitTip(activityMotionelf);
		if (showTips)
		{
			hasDialog = true;
			Intent intent = new Intent(context, mobile_activity_common_dialog.class);
			intent.putExtra("title", context.getResources().getString(R.string.app_complete_quit));
			intent.putExtra("desc", context.getResources().getString(R.string.app_quit_desc));
			intent.putExtra("confirm", context.getResources()
					.getString(R.string.str_button_yes));
			intent.putExtra("cancel", context.getResources()
					.getString(R.string.str_button_no));
			intent.putExtra("checkbox", true);
			// The activity's result comes back to ActivityMotionelf with request code 4.
			ActivityMotionelf.getInstance().startActivityForResult(intent, 4);
			ActivityMotionelf.getInstance().overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
		}
		return hasDialog;
	}

	public void show()
	{
		// The isShowing guard stops repeated calls from re-showing; focus goes to the cancel
		// button, so cancel is the preselected choice.
		if (popup != null && popup.isShowing() == false)
		{
			popup.showAt(4, parentView, Gravity.CENTER, 0, 0);
			ViewFocusHelper.requestFocus(cancelButton);
		}
	}

	public void hide()
	{
		if (popup != null && popup.isShowing())
		{
			popup.dismiss();
		}
	}

	public void hideAndNotify()
	{
		// Code 0 is posted only if the popup was actually showing, so a second call sends nothing.
		if (popup != null && popup.isShowing())
		{
			popup.dismiss();
			sendExitMessage();
		}
	}
	
	public void sendExitMessage()
	{
		Message message = new Message();
		message.what = 0;
		callbackHandler.sendMessage(message);
	}
}
