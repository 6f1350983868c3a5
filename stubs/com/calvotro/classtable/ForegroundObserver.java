// Stands in for the presentation/analytics service (clover SDK), which is not rebuilt: its app
// foreground/background observer; observes nothing.
package com.calvotro.classtable;

import androidx.lifecycle.LifecycleObserver;

public final class ForegroundObserver implements LifecycleObserver {
}
