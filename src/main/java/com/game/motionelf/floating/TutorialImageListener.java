/*
 * Image-loading callback for the tutorial window's page images. Every method body is empty, so the
 * start, failure, completion and cancellation of a load add no behaviour beyond the image loader's
 * own.
 */
package com.game.motionelf.floating;

import android.graphics.Bitmap;
import android.view.View;

class TutorialImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener
{
    TutorialWindow tutorial = null;

    TutorialImageListener(TutorialWindow parent)
    {
        tutorial = parent;
    }

    @Override
    public void onLoadingStarted(String s, View view)
    {

    }

    @Override
    public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason)
    {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap)
    {

    }

    @Override
    public void onLoadingCancelled(String s, View view)
    {

    }
}
