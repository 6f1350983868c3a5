/*
 * Four declaration visibility levels; the static block passes all four entries to
 * CommonHelper.enumEntries.
 */
package com.calvotro.classtable;

public enum Visibility {
   PUBLIC,
   PROTECTED,
   INTERNAL,
   PRIVATE;

   static {
      CommonHelper.enumEntries(new Visibility[]{PUBLIC, PROTECTED, INTERNAL, PRIVATE});
   }
}
