package com.game.motionelf.floating;

import android.graphics.Bitmap;
import android.view.View;

/**
 * All image-load callbacks are empty; loading progress and failures are ignored and the
 * placeholders stay.
 */
class TutorialImageListener implements com.c.a.b.f.a_2
{
    TutorialWindow tutorial = null;

    TutorialImageListener(TutorialWindow parent)
    {
        tutorial = parent;
    }

    @Override
    public void a(String s, View view)
    {

    }

    @Override
    public void a(String s, View view, com.c.a.b.a.b_2 failReason)
    {

    }

    @Override
    public void a(String s, View view, Bitmap bitmap)
    {

    }

    @Override
    public void b(String s, View view)
    {

    }
}
