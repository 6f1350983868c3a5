/*
 * Delivers a bitmap to a share target chosen by the kind fixed at construction. Picasso calls
 * onBitmapLoaded, which forwards straight to shareBitmap. The prepare and failure callbacks are
 * empty, so a failed load shares nothing and reports nothing. Kind 1 shares app text with the
 * image from a plain Context, and other nonzero kinds also prepend the WebViewActivity's page
 * content.
 */
package com.calvotro.classtable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.calvotro.classtable.ui.activity.WebViewActivity;
import com.calvotro.clover_common.CSShareHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * kind selects the owner type: 0 is BitmapReceiver, 1 is Context, and anything else is
 * WebViewActivity. A mismatched owner throws ClassCastException. As a Picasso Target it shares
 * the loaded bitmap.
 */
public final class ShareCallback implements Target {
    public final Object owner;
    public final int kind;

    /**
     * The text argument is not stored. This constructor always selects kind 0, so the bitmap goes
     * only to the receiver's onBitmapReady.
     */
    public ShareCallback(BitmapReceiver receiver, String text) {
        this.kind = 0;
        this.owner = receiver;
    }

    /**
     * The type becomes kind unchanged. A caller passing 1 gets plain Context sharing, and any
     * other value, 0 included, is cast as if the context were a WebViewActivity or BitmapReceiver.
     */
    public ShareCallback(Context context, int type) {
        this.kind = type;
        this.owner = context;
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        shareBitmap(bitmap);
    }

    public final void shareBitmap(Bitmap tookBm) {
        switch (this.kind) {
            case 0: {
                BitmapReceiver receiver = (BitmapReceiver) this.owner;
                receiver.onBitmapReady(tookBm);
                break;
            }
            case 1: {
                Context context = (Context) this.owner;
                String subjectTitle = context.getString(R.string.share);
                // The share body is the localized app text followed by a fixed download link.
                String shareBody = context.getString(R.string.share_app_text) + " https://timetable.example/android";
                String appName = context.getString(R.string.app_name);
                CSShareHelper.shareTextImage(context, subjectTitle, shareBody, appName, tookBm, "com.calvotro.classtable.fileProvider");
                break;
            }
            default: {
                WebViewActivity webActivity = (WebViewActivity) this.owner;
                String subjectTitle = webActivity.getString(R.string.share);
                // For web pages the page's own share content comes first, then a newline, then the
                // same app text and link as kind 1.
                String shareBody = webActivity.getShareContent() + " \n" + webActivity.getString(R.string.share_app_text) + " https://timetable.example/android";
                String appName = webActivity.getString(R.string.app_name);
                CSShareHelper.shareTextImage(webActivity, subjectTitle, shareBody, appName, tookBm, "com.calvotro.classtable.fileProvider");
                break;
            }
        }
    }
}
