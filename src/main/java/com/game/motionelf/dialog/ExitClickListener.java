/*
 * Routes clicks from the exit popup's views. The checkbox row toggles its check state and leaves
 * the popup open. Any other click first hides the popup, then reports the choice to the owner's
 * callback handler as message code 1, 2 (with obj true) or 3, depending on the button and on
 * ConfigLoader.protocolVersion.
 */
package com.game.motionelf.dialog;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import com.tormeren.config.ConfigLoader;

class ExitClickListener implements OnClickListener
{
	final ExitDialog owner;

	ExitClickListener(ExitDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		if (v == owner.checkboxLayout)
		{
			owner.toggleCheckbox();
		}
		else
		{
			owner.hide();
			if (v == owner.runBackgroundButton) // 后台运行
			{
				if (ConfigLoader.protocolVersion == 1)
				{
					owner.callbackHandler.sendEmptyMessage(1);
				}
				else
				{
					// 完全退出
					boolean hasDialog = owner.showConfirmDialog();
					// When protocolVersion is not 1, this button behaves as a full exit and takes
					// the same path as the exit button: code 2 is sent only if showConfirmDialog
					// did not launch a confirm activity.
					if (!hasDialog)
					{
						Message message = new Message();
						message.what = 2;
						message.obj = true;
						owner.callbackHandler.sendMessage(message);
					}
				}
			}
			else if (v == owner.exitButton)// 结束应用
			{
				boolean hasDialog = owner.showConfirmDialog();
				if (!hasDialog)
				{
					Message message = new Message();
					message.what = 2;
					message.obj = true;
					owner.callbackHandler.sendMessage(message);
				}
			}
			else if (v == owner.cancelButton)
			{
				owner.callbackHandler.sendEmptyMessage(3);
			}
		}
	}
}
