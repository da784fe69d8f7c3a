/*
 * Stand-in for the UpYun Android SDK (com.upyun.library, UpYun cloud storage form upload), which
 * talks to UpYun's servers. Only the members the app calls are here; see common/UploadManager.
 */
package com.upyun.library.listener;

/** Told once when a form upload ends. */
public interface UpCompleteListener {
    void onComplete(boolean isSuccess, String result);
}
