/*
 * Starts constraint tracking for one item by launching a LoadCoroutine in a scope built from the
 * given dispatcher, and returns the launch result as a TaskHandle. TAG is a prefixed log tag.
 */
package com.calvotro.classtable;

public abstract class WorkConstraintsTrackerKt {
    public static final String TAG = Logger2.tagWithPrefix("WorkConstraintsTracker");

    public static final TaskHandle launchConstraintTracking(TrackerParams tracker, Item item, Dispatcher dispatcher, ResultCallback listener) {
        Utils.checkNotNullParameter(tracker, "<this>");
        Utils.checkNotNullParameter(dispatcher, "dispatcher");
        Utils.checkNotNullParameter(listener, "listener");
        // item is passed through without the null check applied to the other three arguments.
        return Analytics.launch(IntentChainBuilder.createScope(dispatcher), null, 0, new LoadCoroutine(tracker, item, listener, null), 3);
    }
}
