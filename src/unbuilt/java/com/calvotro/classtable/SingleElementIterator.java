/*
 * Iterator over exactly one value: hasNext stays true until next has returned the value, and any
 * later call to next throws NoSuchElementException.
 */
package com.calvotro.classtable;

import java.util.NoSuchElementException;

public final class SingleElementIterator extends AbstractIterator {
   public boolean consumed;
   public final Object value;

   public SingleElementIterator(Object value) {
      this.value = value;
   }

   public final boolean hasNext() {
      boolean result;
      if(!this.consumed) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final Object next() {
      if(!this.consumed) {
         this.consumed = true;
         return this.value;
      } else {
         throw new NoSuchElementException();
      }
   }
}
