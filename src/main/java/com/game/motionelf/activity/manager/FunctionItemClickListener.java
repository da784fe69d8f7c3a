/*
 * Dispatches taps on the function settings list by the tapped item's type code. Some codes open a
 * screen or a confirmation through ActivityFunction. Toggle codes flip the row with the view
 * holder's refreshState and then store the new value. Types 6, 13, 7 and 10 go to AppHelper as
 * booleans. Any unlisted type is stored as a raw integer in LocalResourceManager.
 */
package com.game.motionelf.activity.manager;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.common.util.AppHelper;
import com.game.motionelf.model.FunctionItem;
import com.game.motionelf.floating.FloatingMessages;
import com.game.motionelf.local.LocalResourceManager;

class FunctionItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final ActivityFunction activity;
        
    FunctionItemClickListener(ActivityFunction activityfunction)
    {
        activity = activityfunction;
    }

	/**
	 * 不同的功能的点击事件
	 */
    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        boolean flag = true;
        // Every row view must carry a FunctionViewHolder as its tag; otherwise this cast throws.
        FunctionViewHolder functionviewholder = (FunctionViewHolder)view.getTag();
        FunctionItem functionitem = functionviewholder.getItem();
        // A holder with no item makes the tap do nothing.
        if(functionitem != null)
        {
            if(functionitem.getType() == 1)
            {
            	activity.confirmResetHall();
            } else
            if(functionitem.getType() == 4)
            {
            	activity.openSystemSettings();
            } else
            if(functionitem.getType() == 5)
            {
            	activity.openUpdateCheck();
            } else
            if(functionitem.getType() == 6)
            {
            	// refreshState runs before getValue, so the value saved is the one the holder
            	// holds after the refresh. Only a value of 1 counts as on. For example, 1 saves
            	// true and OTG mode 1, while 0 saves false and mode 0.
            	functionviewholder.refreshState();
            	boolean flag1;
            	if(functionitem.getValue() == 1)
            	{
            		flag1 = flag;
            	} else
            	{
            		flag1 = false;
            	}
            	AppHelper.saveOtgFunction(activity, flag1);
            	activity.setOtgMode(functionitem.getValue());
            } else
            if(functionitem.getType() == 13)
            {
            	functionviewholder.refreshState();
            	boolean flag2;
            	if(functionitem.getValue() == 1)
            	{
            		flag2 = flag;
            	} else
            	{
            		flag2 = false;
            	}
            	AppHelper.saveMacroFunction(activity, flag2);
            	activity.updateMacroMode(functionitem.getValue());
            } else
            if(functionitem.getType() == 7)
            {
            	functionviewholder.refreshState();
            	boolean flag3;
            	if(functionitem.getValue() == 1)
            	{
            		flag3 = flag;
            	} else
            	{
            		flag3 = false;
            	}
            	AppHelper.saveRotaFunction(activity, flag3);
            } else
            if(functionitem.getType() == 8)
            {
            	activity.resetIdc();
            } else
            if(functionitem.getType() == 9)
            {
            	activity.confirmExitKeymapping();
            } else
            if(functionitem.getType() == 10)
            {
            	functionviewholder.refreshState();
            	boolean flag4;
            	if(functionitem.getValue() == 1)
            	{
            		flag4 = flag;
            	} else
            	{
            		flag4 = false;
            	}
            	AppHelper.saveFloatingIconFunction(activity, flag4);
            	// The stored floating icon flag and the runtime field are opposites. A value of 1
            	// saves true but sets FloatingMessages.floatingIcon to false. Any other value
            	// saves false and sets it to true.
            	if(functionitem.getValue() == 1)
            	{
            		flag = false;
            	}
            	FloatingMessages.floatingIcon = flag;
            	Log.e("",
            			(new StringBuilder("tormeren set floating icon="))
            					.append(FloatingMessages.floatingIcon).toString());
            } else
            if(functionitem.getType() == 11)
            {
            	activity.openSystemSettingsPage();
            } else
            if(functionitem.getType() == 12)
            {
            	activity.openSimulatorSettings();
            } else
            {
            	// Any type not handled above, including codes such as 2 or 3, is refreshed and
            	// then saved as its integer value under its own type code.
            	functionviewholder.refreshState();
            	LocalResourceManager.getInstance().setSettingValue(functionitem.getType(),
            			functionitem.getValue());
            }
        }
    }
}
