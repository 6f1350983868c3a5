/*
 * Runs one of two checks on a worker's job, chosen by kind, and returns a Boolean. Kind 0 reads
 * the in-memory spec and returns true when the job should not run now. Any other kind works on the
 * stored record: it moves state 1 to state 2 and returns whether that happened.
 */
package com.calvotro.classtable;

import java.util.concurrent.Callable;

public final class WorkerCallable implements Callable {
    public final Worker worker;
    public final int kind;

    public WorkerCallable(Worker worker, int kind) {
        this.kind = kind;
        this.worker = worker;
    }

    @Override
    public final Object call() {

        switch (this.kind) {
            case 0:
                Worker worker = this.worker;
                WorkSpec workSpec = worker.workSpec;
                int dbState = workSpec.state;
                String id = workSpec.id;
                // State 1 is the state the log message calls ENQUEUED; any other state ends the
                // check with true.
                if (dbState != 1) {
                    String tag = WorkerTag.TAG;
                    Logger2.get().debug(tag, id + " is not in ENQUEUED state. Nothing more to do");
                    return true;
                } else {
                    // Periodic and retried jobs are held back with true while the wall clock is
                    // before their computed next run time; otherwise false lets execution go
                    // ahead.
                    if (workSpec.isPeriodic() || workSpec.state == 1 && workSpec.runAttemptCount > 0) {
                        worker.clock.getClass();
                        if (System.currentTimeMillis() < workSpec.calculateNextRunTime()) {
                            String tag = WorkerTag.TAG;
                            Logger2.get().debug(tag, "Delaying execution for " + id + " because it is being executed before schedule.");
                            return true;
                        }
                    }
                    return false;
                }
            default:
                worker = this.worker;
                WorkSpecDao workSpecDao = worker.workSpecDao;
                id = worker.workSpecId;
                dbState = workSpecDao.getState(id);
                // Reads the state from the DAO rather than the spec, so only a stored state of 1
                // is changed; anything else returns false and leaves the record alone.
                if (dbState == 1) {
                    workSpecDao.setState(2, id);
                    SupportDatabase supportDatabase = workSpecDao.database;
                    supportDatabase.assertNotSuspended();
                    StatementPool statementPool = workSpecDao.statementPool;
                    SupportStatement acquire = statementPool.acquire();
                    acquire.bindString(1, id);
                    // The nested finally blocks end the transaction even if the update throws, and
                    // they always return the statement to the pool, even when beginTransaction
                    // fails.
                    try {
                        supportDatabase.beginTransaction();
                        try {
                            acquire.executeUpdateDelete();
                            supportDatabase.setTransactionSuccessful();
                        } finally {
                            supportDatabase.endTransaction();
                        }
                    } finally {
                        statementPool.release(acquire);
                    }
                    workSpecDao.updateFlags(-256, id);
                    return true;
                }
                return false;
        }
    }
}
