package com.game.motionelf.update;

import android.os.Binder;

/**
 * Binder of ServiceUpdate; the hall keeps the service through it.
 */
public class UpdateBinder extends Binder
{
    final ServiceUpdate service;

    UpdateBinder(ServiceUpdate pService)
    {
        service = pService;
    }

    public ServiceUpdate getService()
    {
        return service;
    }
}
