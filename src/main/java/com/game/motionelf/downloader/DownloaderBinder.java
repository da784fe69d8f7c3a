package com.game.motionelf.downloader;

import android.os.Binder;

/**
 * Binder of ServiceDownloader; the hall gets the service from it.
 */
public class DownloaderBinder extends Binder
{
    final ServiceDownloader service;

    DownloaderBinder(ServiceDownloader pService)
    {
        service = pService;
    }

    public ServiceDownloader getService()
    {
        return service;
    }
}
