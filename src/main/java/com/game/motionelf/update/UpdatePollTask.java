/*
 * Hands each scheduled poll back to ServiceUpdate.checkDownload, so the check runs on the thread
 * of the handler that posted it.
 */
package com.game.motionelf.update;

class UpdatePollTask implements Runnable
{
    final ServiceUpdate service;

    UpdatePollTask(ServiceUpdate pService)
    {
        service = pService;
    }

    @Override
    public void run()
    {
        service.checkDownload();
    }
}
