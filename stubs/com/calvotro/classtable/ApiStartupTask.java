// Stands in for the presentation/analytics service (clover SDK), which is not rebuilt: its startup
// request; does nothing.
package com.calvotro.classtable;

public final class ApiStartupTask implements Runnable {
    public final int kind;

    public ApiStartupTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
