package com.calvotro.classtable;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

public abstract class MainHandlers {
    public static final int ZERO = 0;

    static {
        // Reading the interpolator forces its holder class to initialize.
        LinearInterpolator interpolator = Interpolators.LINEAR;
        // Runs once, when the class first loads. The handler is bound to the main looper.
        new Handler(Looper.getMainLooper(), new MainHandlerCallback());
    }
}
