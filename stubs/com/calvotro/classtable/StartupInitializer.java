// Stands in for the presentation/analytics service (clover SDK), which is not rebuilt: its startup
// stages; records the last stage run and does nothing else.
package com.calvotro.classtable;

public final class StartupInitializer {
    public static int state;

    private StartupInitializer() {}

    public static void initCore() { state = 1; }
    public static void initData() { state = 2; }
    public static void initUi() { state = 3; }
    public static void initServices() { state = 4; }
}
