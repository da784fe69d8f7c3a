/*
 * Stand-in for the vendor's analytics client library (com.android.analytics), which is not
 * available. The gamepad service only declares a field of this type and never calls it.
 */
package com.android.analytics;

public class AnalyticsClient {
}
