// Stands in for the presentation/analytics service (clover SDK), which is not rebuilt: its presentation
// controller; keeps what AppApplication sets, presents nothing.
package com.calvotro.classtable;

import android.app.Application;
import android.content.Context;
import com.calvotro.clover_app.models.presentaion.CSAppStartInfoModel;

public final class ClassTableConfig {
    public static final ClassTableConfig INSTANCE = new ClassTableConfig();
    public static Application application;
    public static int versionCode;
    public static CSAppStartInfoModel appStartInfoModel;
    public static SessionTracker sessionTracker;

    private ClassTableConfig() {}

    public static Context context() {
        return application;
    }

    public static CSAppStartInfoModel appStartInfo() {
        return appStartInfoModel;
    }

    public void start() {
    }
}
