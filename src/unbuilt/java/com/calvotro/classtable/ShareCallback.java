package com.calvotro.classtable;

import android.content.Context;
import android.graphics.Bitmap;

import com.calvotro.classtable.ui.activity.WebViewActivity;
import com.calvotro.clover_common.CSShareHelper;

/**
 * kind selects the owner type: 0 is BitmapReceiver, 1 is Context, and anything else is
 * WebViewActivity. A mismatched owner throws ClassCastException.
 */
public final class ShareCallback  {
    public final Object owner;
    public final int kind;

    /**
     * The text argument is not stored. This overload always uses kind 0.
     */
    public ShareCallback(BitmapReceiver jobWrapper, String text) {
        this.kind = 0;
        this.owner = jobWrapper;
    }

    public ShareCallback(Context context, int type) {
        this.kind = type;
        this.owner = context;
    }

    private void emptyHook() {
    }

    private void emptyCallback() {
    }

    public final void shareBitmap(Bitmap tookBm) {
        switch (this.kind) {
            case 0: {
                BitmapReceiver jobWrapper = (BitmapReceiver) this.owner;
                jobWrapper.onBitmapReady(tookBm);
                break;
            }
            case 1: {
                Context ctx2 = (Context) this.owner;
                String subjectTitle = ctx2.getString(R.string.share);
                // Share body is the app share text followed by a space and the link.
                String shareBody = StringFormatter.concat(ctx2.getString(R.string.share_app_text), " https://timetable.example/android");
                String appName = ctx2.getString(R.string.app_name);
                CSShareHelper.shareTextImage(ctx2, subjectTitle, shareBody, appName, tookBm, "com.calvotro.classtable.fileProvider");
                break;
            }
            default: {
                WebViewActivity webActivity = (WebViewActivity) this.owner;
                String subjectTitle = webActivity.getString(R.string.share);
                // The page's share content comes first, then a space and newline, then the app
                // share text and the link.
                String shareBody = webActivity.shareContent + " \n" + webActivity.getString(R.string.share_app_text) + " https://timetable.example/android";
                String appName = webActivity.getString(R.string.app_name);
                CSShareHelper.shareTextImage(webActivity, subjectTitle, shareBody, appName, tookBm, "com.calvotro.classtable.fileProvider");
                break;
            }
        }
    }
}
