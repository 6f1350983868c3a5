/*
 * Holds one TextPaint created with a text size of 10, plus a static ThreadLocal slot that each
 * thread sees separately.
 */
package com.calvotro.classtable;

import android.text.TextPaint;

public final class TextPaintHolder {
  public static final ThreadLocal sharedLocal = new ThreadLocal();
  public final TextPaint paint;

  public TextPaintHolder() {
    this.paint = new TextPaint();
      this.paint.setTextSize(10f);
  }

}
