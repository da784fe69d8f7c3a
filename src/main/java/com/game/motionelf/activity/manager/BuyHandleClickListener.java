/*
 * Handles clicks on the four gamepad purchase items by opening a fixed store item page for the
 * clicked item. It first tries a VIEW intent so an installed browser or store app can handle the
 * web address. If starting that intent throws, it opens the same address in an in-app web
 * activity, passed as the "path" extra. Each branch returns after starting one activity, so one
 * click starts at most one screen.
 */
package com.game.motionelf.activity.manager;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class BuyHandleClickListener implements View.OnClickListener
{
	final ActivityBuyHandle activity;
        
    BuyHandleClickListener(ActivityBuyHandle activitybuyhandle)
    {
        activity = activitybuyhandle;
    }

	/**
	 * 跳转至天猫商品页面购买手柄
	 */
    @Override
    public void onClick(View view)
    {
        // Items are matched by reference against the activity's fields, so a view these fields do
        // not hold is ignored.
        if(view == activity.firstItem)
        {
            try
            {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://detail.tmall.com/item.htm?id=39283029913"));
                activity.startActivity(intent);
                return;
            }
            catch(Exception exception)
            {
                // For the first item only, the fallback opens ActivityWebView. The other three
                // items fall back to ActivityX5WebView, with the same extra key.
                Intent intent3 = new Intent(activity, ActivityWebView.class);
                intent3.putExtra("path", "https://detail.tmall.com/item.htm?id=39283029913");
                activity.startActivity(intent3);
                return;
            }
        }
        if(view == activity.secondItem)
        {
            try
            {
                Intent intent1 = new Intent("android.intent.action.VIEW");
                intent1.setData(Uri.parse("https://detail.tmall.com/item.htm?id=524157858679"));
                activity.startActivity(intent1);
                return;
            }
            catch(Exception exception1)
            {
                Intent intent4 = new Intent(activity, com.game.motionelf.activity.manager.ActivityX5WebView.class);
                intent4.putExtra("path", "https://detail.tmall.com/item.htm?id=524157858679");
                activity.startActivity(intent4);
                return;
            }
        }
        if(view == activity.thirdItem)
        {
            try
            {
                Intent intent2 = new Intent("android.intent.action.VIEW");
                intent2.setData(Uri.parse("https://detail.tmall.com/item.htm?id=522589906119"));
                activity.startActivity(intent2);
                return;
            }
            catch(Exception exception2)
            {
                Intent intent5 = new Intent(activity, com.game.motionelf.activity.manager.ActivityX5WebView.class);
                intent5.putExtra("path", "https://detail.tmall.com/item.htm?id=522589906119");
                activity.startActivity(intent5);
                return;
            }
        }
        if(view == activity.fourthItem)
        {
            try
            {
                Intent intent3 = new Intent("android.intent.action.VIEW");
                intent3.setData(Uri.parse("https://detail.tmall.com/item.htm?id=37034287027"));
                activity.startActivity(intent3);
                return;
            }
            catch(Exception exception3)
            {
                Intent intent6 = new Intent(activity, com.game.motionelf.activity.manager.ActivityX5WebView.class);
                intent6.putExtra("path", "https://detail.tmall.com/item.htm?id=37034287027");
                activity.startActivity(intent6);
                return;
            }
        } else
        {
        	// Clicks on any view other than the four items fall through to here and start nothing.
        	return;
        }
    }
}
