/*
 * Runnable that, when run, calls showNext on the ToastWindow passed to its constructor.
 */
package com.game.motionelf.floating;

class ActionRunnable implements Runnable
{
    ToastWindow owner = null;
    ActionRunnable(ToastWindow parent)
    {
        owner = parent;
    }

    @Override
    public void run()
    {
        owner.showNext();
    }

}
