/*
 * Static helpers that forward to PopupWindow's clipping and epicenter-bounds setters, which need
 * API level 29.
 */
package com.calvotro.classtable;

import android.graphics.Rect;
import android.widget.PopupWindow;

public abstract class PopupWindowCompatApi29 {
   public static void setClippedToScreen(PopupWindow window, boolean clipped) {
      window.setIsClippedToScreen(clipped);
   }

   public static void setEpicenterBounds(PopupWindow window, Rect bounds) {
      window.setEpicenterBounds(bounds);
   }
}
