/*
 * Shows a bottom-centred text popup over a parent view; the popup is built at construction from a
 * layout and sized to the whole display. showText sets the title. Results go back on the Handler
 * passed in: InfoClickListener sends code 1 with item data, and hideAndNotify sends code 0 with
 * obj "hide". dismiss tears the popup down for good.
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
import android.view.View.OnKeyListener;

import com.tormeren.common.TVTextView;
import com.game.motionelf.R;
import com.tormeren.login.popup.PopupHelper;

public class InfoDialog
{
	private Context context = null;
	private PopupHelper popup = null;
	private View parentView = null;
	private View contentView = null;
	private TVTextView titleText = null;
	private TVTextView subtitleText = null;
	/**
	 * Package-private so that InfoClickListener can post to it.
	 */
	Handler callbackHandler;

	private OnKeyListener keyListener = new InfoKeyListener(this);
	private OnClickListener clickListener = new InfoClickListener(this);

	private Handler messageHandler = new InfoMessageHandler(this);

	public InfoDialog(Context context, View parentView, Handler callbackHandler)
	{
		this.context = context;
		this.parentView = parentView;
		this.callbackHandler = callbackHandler;
		init();
	}

	private void bindViews(View contentView)
	{
		titleText = (TVTextView) contentView.findViewById(R.id.iv_title);
		subtitleText = (TVTextView) contentView.findViewById(R.id.iv_title2);

	}

	private void init()
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int displayWidth = dm.widthPixels;
		int displayHeight = dm.heightPixels;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popup_dialog_info, null);
		bindRootClick(contentView);
		bindViews(contentView);
		popup = new PopupHelper(context, true);
		popup.bind(contentView, messageHandler);
		popup.setSize(displayWidth, displayHeight);
	}

	public void dismiss()
	{
		// Once popup is null, show, hide and hideAndNotify all do nothing, so the dialog cannot be
		// shown again after dismiss.
		if (popup != null)
		{
			popup.dismiss();
			popup = null;
		}
	}

	public void bindRootClick(View contentView)
	{
		View rootLayout = contentView.findViewById(R.id.layout_root);
		rootLayout.setOnClickListener(new InfoRootClickListener(this));
	}

	public void showText(String text)
	{
		titleText.setText(text);
	}
	
	public void show()
	{
		if (popup != null && popup.isShowing() == false)
		{
			// The first argument goes straight to PopupHelper.showAt; ExitDialog passes 4 in the
			// same place.
			popup.showAt(1, parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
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
		// Only a popup that was showing triggers the code 0 message, so repeated calls notify
		// once.
		if (popup != null && popup.isShowing())
		{
			popup.dismiss();
			sendHideMessage();
		}
	}

	public void sendHideMessage()
	{
		Message message = new Message();
		message.what = 0;
		message.obj = "hide";
		callbackHandler.sendMessage(message);
	}
}
