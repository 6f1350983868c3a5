// Stands in for the presentation/analytics service (clover SDK), which is not rebuilt: its app start
// info; holds the version code only.
package com.calvotro.clover_app.models.presentaion;

import android.content.Context;

public final class CSAppStartInfoModel {
    public final int versionCode;

    public CSAppStartInfoModel(int versionCode) {
        this.versionCode = versionCode;
    }

    public static CSAppStartInfoModel getAppStartInfoModel(Context context, int versionCode) {
        return new CSAppStartInfoModel(versionCode);
    }
}
