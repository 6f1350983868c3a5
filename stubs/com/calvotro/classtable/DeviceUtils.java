// Stands in for the presentation/analytics service (clover SDK), which is not rebuilt: its device id.
package com.calvotro.classtable;

import android.content.Context;
import java.util.UUID;

public final class DeviceUtils {
    private DeviceUtils() {}

    public static String getUuid(Context context) {
        return UUID.nameUUIDFromBytes(context.getPackageName().getBytes()).toString();
    }
}
