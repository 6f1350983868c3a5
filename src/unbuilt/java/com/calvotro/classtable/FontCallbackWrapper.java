/*
 * A font-loading callback that wraps another callback. On success it first applies the loaded
 * typeface to the stored paint through the TextAppearanceSpec, then forwards the result. On
 * failure it only forwards the reason code.
 */
package com.calvotro.classtable;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class FontCallbackWrapper extends AppContext {
    public final TextAppearanceSpec appearance;
    public final Context context;
    public final TextPaint textPaint;
    public final AppContext fallbackCallback;

    public FontCallbackWrapper(TextAppearanceSpec appearance, Context context, TextPaint textPaint, AppContext fallbackCallback) {
        this.appearance = appearance;
        this.context = context;
        this.textPaint = textPaint;
        this.fallbackCallback = fallbackCallback;
    }

    @Override
    public final void onFontRetrievalFailed(int i) {
        this.fallbackCallback.onFontRetrievalFailed(i);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean flag) {
        TextPaint textPaint = this.textPaint;
        // The typeface is applied before forwarding, so the paint is already updated when the
        // wrapped callback runs.
        this.appearance.applyTypeface(this.context, textPaint, typeface);
        this.fallbackCallback.onFontRetrieved(typeface, flag);
    }
}
