/*
 * Callback that receives a TVScrollView's vertical scroll offset in pixels.
 */
package com.tormeren.common;

public interface ScrollListener {
    void onScrolled(int scrollY);
}
