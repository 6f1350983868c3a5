// Stands in for the presentation/analytics service (clover SDK), which is not rebuilt: the holder of its API
// client; keeps what AppApplication sets.
package com.calvotro.classtable;

import android.content.Context;

public final class ApiClientHolder {
    public static Context context;
    public static ApiConfig config;
    public static ApiMode mode;

    private ApiClientHolder() {}
}
