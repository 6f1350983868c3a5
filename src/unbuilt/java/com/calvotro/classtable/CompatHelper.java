/*
 * Static one-line wrappers around platform and AndroidX calls; each passes its arguments straight
 * through, reordering them only for bindService.
 */
package com.calvotro.classtable;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.net.ssl.SSLSockets;
import android.util.AttributeSet;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.concurrent.Executor;

import javax.net.ssl.SSLSocket;

@SuppressWarnings("deprecation")
public abstract class CompatHelper {
    public static void saveAttributeDataForStyleable(@NonNull CoordinatorLayout coordinatorLayout, @NonNull Context context, int[] attrs, @Nullable AttributeSet attrs2, @NonNull TypedArray t) {
        // Uses coordinatorLayoutStyle as the default style attribute and 0 as the default style
        // resource.
        coordinatorLayout.saveAttributeDataForStyleable(context, attrs, attrs2, t, R.attr.coordinatorLayoutStyle,
                0);
    }

    public static void enableSessionTickets(SSLSocket sslSocket) {
        SSLSockets.setUseSessionTickets(sslSocket, true);
    }

    public static boolean bindService(Context context, Intent service, ServiceConnection conn, int flags, Executor executor) {
        // The platform overload takes flags and executor before the connection, so the arguments
        // are reordered here; the result is the platform's own return value.
        return context.bindService(service, flags, executor, conn);
    }

    public static void setSystemInsets(@NonNull WindowInsets.Builder builder, @NonNull Insets insets) {
        // setSystemWindowInsets is deprecated, and the class-level suppression silences that
        // warning.
        builder.setSystemWindowInsets(insets);
    }
}
