/*
 * Ends the update dialog with a result code: 1 for the OK button and 0 for cancel. Clicks on other
 * views leave the dialog open.
 */
package com.game.motionelf.activity.manager;

import android.view.View;

class UpdateDialogClickListener implements View.OnClickListener
{
    final ActivityAppUpdateDialog dialog;
        
    UpdateDialogClickListener(ActivityAppUpdateDialog activityappupdatedialog)
    {
        dialog = activityappupdatedialog;
    }

	/**
	 * 跳转至升级页面,或者关闭页面
	 */
    @Override
    public void onClick(View view)
    {
        if(view == dialog.okButton)
        {
        	dialog.finishWithResult(1);
        } else if(view == dialog.cancelButton)
        {
        	dialog.finishWithResult(0);
        	return;
        }
    }
}
