/*
 * A single-instance Executor that runs each command immediately on the calling thread, so execute
 * returns only after the command finishes.
 */
package com.calvotro.classtable;

import java.util.concurrent.Executor;

public enum DirectExecutor implements Executor {
    INSTANCE;

    @Override
    public final void execute(Runnable command) {
        Utils.checkNotNullParameter(command, "command");
        command.run();
    }

    @Override
    public final String toString() {
        return "DirectExecutor";
    }
}
