/*
 * Long-pressing the settings screen's version entry replaces its displayed value with a fixed
 * build string; returning true marks the long press as consumed.
 */
package com.calvotro.classtable;

import android.view.View;

import com.calvotro.classtable.ui.activity.SettingActivity;

public final class VersionLongClickListener implements View.OnLongClickListener {
    public final SettingActivity activity;

    public VersionLongClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        activity.getBinding().version.setValue("0.2.15(Build 40)(huawei)");
        return true;
    }
}
