package com.calvotro.classtable;

import android.graphics.Bitmap;

/** Receives a bitmap handed on by ShareCallback kind 0. */
public interface BitmapReceiver {
    void onBitmapReady(Bitmap bitmap);
}
