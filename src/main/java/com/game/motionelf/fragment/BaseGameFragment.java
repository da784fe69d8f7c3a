/*
 * Base for the game pages: it holds the handlers, flags and page state that subclasses read, and
 * offers empty show, hide, refresh, data and init hooks for them to override.
 */
package com.game.motionelf.fragment;

import android.os.Handler;
import android.support.v4.app.Fragment;

public class BaseGameFragment extends Fragment {
    protected Handler handler = null;
    protected Handler parentHandler = null;
    protected boolean ready = false;
    protected boolean paused = false;
    /**
     * FragmentMainPage.onShow reads this, and a value of 1 sends it to onBackReturn.
     */
    public int pageState = 0;

    public void onShow(){

    }
    public void onHide(){

    }

    public void setHandler(Handler handler){
        this.handler = handler;
    }

    public void setParentHandler(Handler handler){
        this.parentHandler = handler;
    }

    public void refresh(){

    }

    public void onDataReceived(Object obj){

    }

    /**
     * Setup hook run by the hall once its fragments are found; subclasses override it.
     */
    public void init(){

    }
}
