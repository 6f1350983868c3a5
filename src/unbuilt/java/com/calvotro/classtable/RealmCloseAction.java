/*
 * Rx Action that removes every change listener from a Realm collection, closes the supplied
 * closeable, and then interrupts the looper's thread. The interrupt happens only when the action
 * runs on the thread named for the Realm scheduler. The three references are fixed at
 * construction.
 */
package com.calvotro.classtable;

import android.os.HandlerThread;
import android.os.Looper;

import com.calvotro.classtable.extension.realm.RealmExtensionsFlowableKt;

import io.reactivex.functions.Action;
import io.realm.log.RealmLog;

public final class RealmCloseAction implements Action {
    public final ClosableRealm closeable;
    public final RealmResultsHolder realmHolder;
    public final Looper looper;

    public RealmCloseAction(RealmResultsHolder realmHolder, ClosableRealm closeable, Looper looper) {
        this.realmHolder = realmHolder;
        this.closeable = closeable;
        this.looper = looper;
    }

    @Override
    public final void run() {
        RealmHandle realm = realmHolder.realm;
        // A closed Realm only produces a log message. Listener removal and closing still go ahead.
        if (realm.isClosed()) {
            RealmLog.c("Calling removeChangeListener on a closed Realm %s, make sure to close all listeners before closing the Realm.",
                    realm.configuration.path);
        }
        realmHolder.collection.removeAllListeners();
        closeable.close();
        HandlerThread handlerThread = RealmExtensionsFlowableKt.backgroundThread;
        // Only the dedicated Realm scheduler thread gets its looper thread stopped.
        if (RuntimeChecks.areEqual(Thread.currentThread().getName(), "Scheduler-Realm-BackgroundThread")) {
            // A null looper, or a looper without a thread, is skipped instead of interrupted.
            if (looper != null) {
                Thread thread = looper.getThread();
                if (thread != null) {
                    thread.interrupt();
                }
            }
        }
    }
}
