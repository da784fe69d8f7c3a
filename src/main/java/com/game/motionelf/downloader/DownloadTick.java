/*
 * Posted on ServiceDownloader's handler; each run calls checkDownloads, which posts it again one
 * second later.
 */
package com.game.motionelf.downloader;

/**
 * ServiceDownloader 的定时检查。
 */
class DownloadTick implements Runnable
{
    final ServiceDownloader service;

    DownloadTick(ServiceDownloader pService)
    {
        service = pService;
    }

    @Override
    public void run()
    {
        service.checkDownloads();
    }
}
