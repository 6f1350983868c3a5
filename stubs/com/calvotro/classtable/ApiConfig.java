// Stands in for the presentation/analytics service (clover SDK), which is not rebuilt: its API client settings.
package com.calvotro.classtable;

public final class ApiConfig {
    public final int kind;
    public boolean debug;
    public boolean enabled;
    public Object mInterceptor;
    public ApiService service;

    public ApiConfig(int kind) {
        this.kind = kind;
    }
}
