// Stands in for the presentation/analytics service (clover SDK), which is not rebuilt: its presentation
// history; records nothing.
package com.calvotro.clover_app.models.presentaion;

import android.content.Context;

public final class CSPresentationHistoryModel {
    public final String name;

    public CSPresentationHistoryModel(String name) {
        this.name = name;
    }

    public void onPresent(Context context, CSAppStartInfoModel startInfo) {
    }
}
