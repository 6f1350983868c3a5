/*
 * Measures text with its own TextPaint and applies a TextStyle to that paint. It tells a weakly
 * held delegate when the text size and state change. setText stores the width and height and
 * clears the dirty flag, and a style change sets the flag again.
 */
package com.calvotro.classtable;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

public final class StaticTextDrawer {
    public float textWidth;
    public float textHeight;
    public TextStyle textAppearance;
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final FontCallbackAdapter fontCallback = new FontCallbackAdapter(this, 1);
    public boolean textWidthDirty = true;
    public WeakReference delegate = new WeakReference<>(null);

    public StaticTextDrawer(TextDrawableDelegate delegate) {
        this.delegate = new WeakReference<>(delegate);
    }

    public final void setText(String text) {
        Paint textPaint = this.textPaint;
        // Null text measures as zero width and zero height. Otherwise the height is the absolute
        // font ascent, so an ascent of -12.5 gives 12.5.
        this.textWidth = text == null ? 0.0f : textPaint.measureText((CharSequence) text, 0, text.length());
        this.textHeight = text != null ? Math.abs(textPaint.getFontMetrics().ascent) : 0.0f;
        this.textWidthDirty = false;
    }

    public final void updateTextAppearance(TextStyle textStyle, Context context) {
        // The styles are compared by reference, so passing the same instance again skips the
        // update and the callbacks.
        if (this.textAppearance != textStyle) {
            this.textAppearance = textStyle;
            TextPaint textPaint = this.textPaint;
            FontCallbackAdapter fontCallback = this.fontCallback;
            textStyle.updateMeasureState(context, textPaint, fontCallback);
            TextDrawableDelegate currentDelegate = (TextDrawableDelegate) this.delegate.get();
            if (currentDelegate != null) {
                // The delegate's state is copied onto the paint before updateDrawState runs. With
                // no delegate, the paint keeps whatever state it had.
                textPaint.drawableState = currentDelegate.getState();
            }
            textStyle.updateDrawState(context, textPaint, fontCallback);
            this.textWidthDirty = true;
            // The weak reference is read again, because the delegate may have been collected since
            // the first read.
            TextDrawableDelegate delegate2 = (TextDrawableDelegate) this.delegate.get();
            if (delegate2 != null) {
                delegate2.onTextSizeChange();
                delegate2.onStateChange(delegate2.getState());
            }
        }
    }
}
