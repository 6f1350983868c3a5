// Stands in for the presentation/analytics service (clover SDK), which is not rebuilt: its request
// interceptor; passes each request on unchanged.
package com.calvotro.classtable;

import android.content.Context;
import java.io.IOException;
import okhttp3.Interceptor;
import okhttp3.Response;

public final class ApiInterceptor implements Interceptor {
    public final Context context;

    public ApiInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
