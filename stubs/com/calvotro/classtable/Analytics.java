// Stands in for the presentation/analytics service (clover SDK), which is not rebuilt: the analytics
// front: holds what AppApplication sets, tracks and sends nothing.
package com.calvotro.classtable;

import android.app.Application;

public final class Analytics {
    public static boolean initialized;
    public static Application application;
    public static AnalyticsHandler handler;

    private Analytics() {}

    /** An action on a screen (BaseActivity.logEvent, the more tab, the class list): not sent. */
    public static void logEvent(String screen, String action) {}
}
