/*
 * Immutable collection of exactly one element; size, contains, hashCode, iteration and array
 * copying all answer from that one value, which must be non-null because contains, hashCode and
 * toString call its methods.
 */
package com.calvotro.classtable;

import java.util.Iterator;

public final class SingleItemCollection extends ImmutableItems {
   public final transient Object value;

   public SingleItemCollection(Object value) {
      this.value = value;
   }

   @Override
   public final boolean contains(Object other) {
      return value.equals(other);
   }

   @Override
   public final int copyIntoArray(Object[] target) {
      // Writes only the first slot and reports one element copied, so the array needs length at
      // least 1.
      target[0] = value;
      return 1;
   }

   @Override
   public final int hashCode() {
      return value.hashCode();
   }

   @Override
   public final boolean isPartialView() {
      return false;
   }

   @Override
   public final Iterator iterator() {
      return new SingleElementIterator(value);
   }

   @Override
   public final int size() {
      return 1;
   }

   @Override
   public final String toString() {
      String text = value.toString();
      // Two extra characters hold the brackets: value 42 gives "42", capacity 4 and result "[42]".
      int capacity = String.valueOf(text).length() + 2;
      StringBuilder builder = new StringBuilder(capacity);
      return builder.append('[').append(text).append(']').toString();
   }
}
