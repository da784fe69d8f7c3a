package com.game.motionelf.callback;

import android.os.Message;

import com.game.motionelf.model.NetResult;

/**
 * What the data layer calls on the hall: raw replies to store (what 1/2/3/8/9, 6) and the result
 * of each request.
 */
public interface MessageCallback {
	void dispatchMessage(Message message);

	void handleNetworkResult(NetResult result);

	/** Downloader results (ServiceDownloader): what 1 done, 100 hint, 200-700 errors, obj the download's package. */
	void handleMessage(Message message);
}
