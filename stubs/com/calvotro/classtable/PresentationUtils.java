// Stands in for the presentation/analytics service (clover SDK), which is not rebuilt: its presentation
// queries: nothing is ever presented, and events are not sent.
package com.calvotro.classtable;

public final class PresentationUtils {
    private PresentationUtils() {}

    public static boolean isPresented() {
        return false;
    }

    public static void logEvent(String category, String action, String label, Object extra) {
    }
}
