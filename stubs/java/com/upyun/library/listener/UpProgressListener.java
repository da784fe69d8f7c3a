/*
 * Stand-in for the UpYun Android SDK (com.upyun.library, UpYun cloud storage form upload), which
 * talks to UpYun's servers. Only the members the app calls are here; see common/UploadManager.
 */
package com.upyun.library.listener;

/** Told how many bytes of a form upload have been written. */
public interface UpProgressListener {
    void onRequestProgress(long bytesWrite, long contentLength);
}
