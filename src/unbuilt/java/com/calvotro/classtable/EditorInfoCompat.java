/*
 * Sets the MIME types an editor accepts by assigning the EditorInfo field directly.
 */
package com.calvotro.classtable;

import android.view.inputmethod.EditorInfo;

public abstract class EditorInfoCompat {
   public static void setContentMimeTypes(EditorInfo info, String[] contentMimeTypes) {
      info.contentMimeTypes = contentMimeTypes;
   }
}
