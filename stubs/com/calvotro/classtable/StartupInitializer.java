// Stands in for the presentation/analytics service (clover SDK), which is not rebuilt: its startup
// stages; each does nothing.
package com.calvotro.classtable;

public final class StartupInitializer {
    private StartupInitializer() {}

    public static void initCore() {}
    public static void initData() {}
    public static void initUi() {}
    public static void initServices() {}
}
