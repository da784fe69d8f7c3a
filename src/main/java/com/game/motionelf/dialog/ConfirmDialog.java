/*
 * Builds one full-screen confirm popup in the constructor and reuses it. show fills in the message
 * and both button labels, opens the popup only if it is not already open and puts focus on ok. A
 * tap goes through ConfirmClickListener to sendResult, which posts a Message whose what is 1 or 0
 * to callbackHandler. The popup stays open until the caller calls dismiss.
 */
package com.game.motionelf.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.common.util.ViewFocusHelper;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVTextView;
import com.tormeren.login.popup.PopupHelper;
import com.game.motionelf.R;

/**
 * Full-screen popup with a message and two buttons; the choice goes to callbackHandler as what 1
 * (ok) or 0 (cancel). The caller dismisses it.
 */
public class ConfirmDialog
{
	private Context context = null;
	private View parentView = null;
	private PopupHelper popup = null;
	private TVTextView messageText = null;
	/**
	 * Package-visible so ConfirmClickListener can compare the tapped view with okButton; any view
	 * that is not okButton counts as cancel.
	 */
	TVButton cancelButton = null;
	TVButton okButton = null;
	Handler callbackHandler = null;

	public ConfirmDialog(Context context, View parentView, Handler callbackHandler)
	{
		this.context = context;
		this.parentView = parentView;
		this.callbackHandler = callbackHandler;

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		View contentView = LayoutInflater.from(context).inflate(R.layout.popup_dialog_confirm, null);
		messageText = (TVTextView) contentView.findViewById(R.id.tv_message);
		cancelButton = (TVButton) contentView.findViewById(R.id.btn_cancel);
		okButton = (TVButton) contentView.findViewById(R.id.btn_ok);
		OnClickListener clickListener = new ConfirmClickListener(this);
		cancelButton.setOnClickListener(clickListener);
		okButton.setOnClickListener(clickListener);

		popup = new PopupHelper(context, true);
		popup.bind(contentView, null);
		// Sized to the display's full pixel width and height, so the popup covers the whole
		// screen.
		popup.setSize(dm.widthPixels, dm.heightPixels);
	}

	public void show(String message, String cancel, String ok)
	{
		messageText.setText(message);
		cancelButton.setText(cancel);
		okButton.setText(ok);
		// Calling show while the popup is already open only swaps the texts; focus is not moved
		// again.
		if (!popup.isShowing())
		{
			popup.showAt(4, parentView, Gravity.CENTER, 0, 0);
			ViewFocusHelper.requestFocus(okButton);
		}
	}

	public void dismiss()
	{
		popup.dismiss();
	}

	void sendResult(int result)
	{
		// A new Message is built for each answer; callbackHandler must not be null, and the answer
		// is handled on that handler's looper thread.
		Message message = new Message();
		message.what = result;
		callbackHandler.sendMessage(message);
	}
}
