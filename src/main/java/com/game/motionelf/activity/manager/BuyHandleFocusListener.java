/*
 * Keeps each purchase item's buy button in step with keyboard or remote focus. The button switches
 * to the selected drawable when its item gains focus and back to the normal one when focus leaves.
 * Each item changes only its own button, and views that are none of the four items are ignored.
 */
package com.game.motionelf.activity.manager;

import android.view.View;

import com.game.motionelf.R;

class BuyHandleFocusListener implements android.view.View.OnFocusChangeListener
{
    final ActivityBuyHandle activity;
        
    BuyHandleFocusListener(ActivityBuyHandle activitybuyhandle)
    {
        activity = activitybuyhandle;
    }

	/**
	 * 根据焦点切换对应购买按钮的背景
	 */
    @Override
    public void onFocusChange(View view, boolean flag)
    {
        if(view == activity.firstItem)
        {
            // When flag is true, the item has gained focus. The early return skips the
            // normal-background line below, so only one drawable is set per event.
            if(flag)
            {
            	activity.firstBuyButton.setBackgroundResource(R.drawable.color_shopping_buy_s);
                return;
            }
            activity.firstBuyButton.setBackgroundResource(R.drawable.color_shopping_buy_n);
        } else
        {
			if(view == activity.secondItem)
			{
				if(flag)
				{
					activity.secondBuyButton.setBackgroundResource(R.drawable.color_shopping_buy_s);
					return;
				}
				activity.secondBuyButton.setBackgroundResource(R.drawable.color_shopping_buy_n);
			} else
			{
				if(view == activity.thirdItem)
				{
					if(flag)
					{
						activity.thirdBuyButton.setBackgroundResource(R.drawable.color_shopping_buy_s);
						return;
					}
					activity.thirdBuyButton.setBackgroundResource(R.drawable.color_shopping_buy_n);
				} else
				{
					// The fourth item is the last branch. Focus changes on any other view leave
					// all four buttons as they are.
					if(view == activity.fourthItem)
					{
						if(flag)
						{
							activity.fourthBuyButton.setBackgroundResource(R.drawable.color_shopping_buy_s);
							return;
						}
						activity.fourthBuyButton.setBackgroundResource(R.drawable.color_shopping_buy_n);
					}
				}
			}
        }
    }
}
