// Stands in for the presentation/analytics service (clover SDK), which is not rebuilt: its device-info
// reporter; holds the context and API, adds no headers.
package com.calvotro.classtable;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public final class PhoneInfoReporter {
    public static volatile PhoneInfoReporter instance;
    public static final Object lock = new Object();
    public Context context;
    public ApiService api;

    public void prepare() {
        if (api == null) {
            api = ApiClientHolder.config.service;
        }
    }

    public Map<String, String> buildHeaders() {
        return new HashMap<>();
    }
}
