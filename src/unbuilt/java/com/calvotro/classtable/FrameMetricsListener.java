/*
 * Receives per-frame metrics from a Window and adds chosen metric durations into the holder's
 * metrics slots. Each slot is guarded by one bit of trackingFlags, so only enabled metrics are
 * recorded.
 */
package com.calvotro.classtable;

import android.view.FrameMetrics;
import android.view.Window;

public final class FrameMetricsListener implements Window.OnFrameMetricsAvailableListener {
    public final PhyalisMenu holder;

    public FrameMetricsListener(PhyalisMenu phyalisMenu) {
        this.holder = phyalisMenu;
    }

    @Override // android.view.Window.OnFrameMetricsAvailableListener
    public final void onFrameMetricsAvailable(Window window, FrameMetrics frameMetrics, int dropCount) {
        // Flag bit 1<<k always feeds metrics[k] (bit 64 to slot 6, bit 32 to slot 5), though the
        // metric id read differs from k. For trackingFlags 5, only slots 0 and 2 are updated. Each
        // check touches its own slot, so their order has no effect, and dropCount is not read.
        if ((this.holder.trackingFlags & 1) != 0) {
            PhyalisMenu.addDuration(this.holder.metrics[0], frameMetrics.getMetric(8));
        }
        if ((this.holder.trackingFlags & 2) != 0) {
            PhyalisMenu.addDuration(this.holder.metrics[1], frameMetrics.getMetric(1));
        }
        if ((this.holder.trackingFlags & 4) != 0) {
            PhyalisMenu.addDuration(this.holder.metrics[2], frameMetrics.getMetric(3));
        }
        if ((this.holder.trackingFlags & 8) != 0) {
            PhyalisMenu.addDuration(this.holder.metrics[3], frameMetrics.getMetric(4));
        }
        if ((this.holder.trackingFlags & 16) != 0) {
            PhyalisMenu.addDuration(this.holder.metrics[4], frameMetrics.getMetric(5));
        }
        if ((this.holder.trackingFlags & 64) != 0) {
            PhyalisMenu.addDuration(this.holder.metrics[6], frameMetrics.getMetric(7));
        }
        if ((this.holder.trackingFlags & 32) != 0) {
            PhyalisMenu.addDuration(this.holder.metrics[5], frameMetrics.getMetric(6));
        }
        if ((this.holder.trackingFlags & 128) != 0) {
            PhyalisMenu.addDuration(this.holder.metrics[7], frameMetrics.getMetric(0));
        }
        if ((this.holder.trackingFlags & 256) != 0) {
            PhyalisMenu.addDuration(this.holder.metrics[8], frameMetrics.getMetric(2));
        }
    }
}
