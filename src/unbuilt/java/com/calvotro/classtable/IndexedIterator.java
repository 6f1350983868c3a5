/*
 * Holds shared index and count fields that several unrelated routines reinterpret: iterating a
 * SparseCollection with modification checks, reading shorts from a ByteBuffer, and setting a view
 * tag with accessibility updates. Each method casts the collection field differently, so only the
 * methods matching the stored object's type can run. For iteration, index is the cursor,
 * lastReturned the last yielded slot, and expectedModCount the collection's modCount captured
 * earlier.
 */
package com.calvotro.classtable;

import android.os.Build;
import android.view.View;

import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;

public abstract class IndexedIterator {
   public int index;
   public int lastReturned;
   public int expectedModCount;
   public Object collection;

   public IndexedIterator() {
      // Only the no-argument constructor creates the SharedDefaults instance, and only when it is
      // missing.
      if(SharedDefaults.instance == null) {
         SharedDefaults.instance = new SharedDefaults(21);
      }

   }

   public int getShortAt(int offset) {
      int result;
      // expectedModCount acts as a length here: offsets at or past it read as 0, and others read
      // at lastReturned plus offset.
      if(offset < this.expectedModCount) {
         result = (int)((ByteBuffer)this.collection).getShort(this.lastReturned + offset);
      } else {
         result = 0;
      }

      return result;
   }

   public void checkForModification() {
      if(((SparseCollection)this.collection).modCount != this.expectedModCount) {
         throw new ConcurrentModificationException();
      }
   }

   public void advanceToValid() {
      while(true) {
         int position = this.index;
         SparseCollection target = (SparseCollection)this.collection;
         // Skips slots with a negative hash and stops at the first non-negative one or at size.
         if(position >= target.size || target.hashes[position] >= 0) {
            break;
         }

         ++position;
         this.index = position;
      }

   }

   public void setDelegateTag(View view, Object value) {
      // lastReturned acts as a minimum SDK level; at or above it the abstract setTag is used,
      // otherwise the tag is kept under key index.
      if(Build.VERSION.SDK_INT >= this.lastReturned) {
         this.setTag(view, value);
      } else {
         Object current;
         if(Build.VERSION.SDK_INT >= this.lastReturned) {
            current = this.getTag(view);
         } else {
            current = view.getTag(this.index);
            // A stored tag that is not an instance of the class held in collection counts as
            // absent.
            if(!((Class)this.collection).isInstance(current)) {
               current = null;
            }
         }

         if(this.isTagChanged(current, value)) {
            View.AccessibilityDelegate delegate = ViewCompat.getAccessibilityDelegate(view);
            CompatDelegate compat;
            // Reuses the compat delegate inside a wrapper, wraps any other platform delegate, or
            // installs a new one when none exists.
            if(delegate == null) {
               compat = null;
            } else if(delegate instanceof DelegateWrapper) {
               compat = ((DelegateWrapper)delegate).compatDelegate;
            } else {
               compat = new CompatDelegate(delegate);
            }

            ViewCompat.setAccessibilityDelegate(view, compat == null ? new CompatDelegate() : compat);
            view.setTag(this.index, value);
            ViewCompat.notifyAccessibilityChanged(view, this.expectedModCount);
         }
      }

   }

   public abstract Object getTag(View view);

   public boolean hasNext() {
      boolean result;
      if(this.index < ((SparseCollection)this.collection).size) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public abstract boolean isTagChanged(Object oldValue, Object newValue);

   public void remove() {
      this.checkForModification();
      // A value of -1 means next has not run or its element was already removed.
      if(this.lastReturned == -1) {
         throw new IllegalStateException("Call next() before removing element from the iterator.");
      } else {
         SparseCollection target = (SparseCollection)this.collection;
         target.ensureMutable();
         target.removeAt(this.lastReturned);
         this.lastReturned = -1;
         // Resyncing expectedModCount keeps the iterator's own removal from tripping
         // checkForModification.
         this.expectedModCount = target.modCount;
      }
   }

   public abstract void setTag(View view, Object value);

   public IndexedIterator(int marker) {
   }
}
