/*
 * Parcelable saved state carrying a SparseArray of child Parcelable states beside the superclass
 * state. Reading and writing use the same order: a count, an int key array, then a Parcelable
 * array.
 */
package com.calvotro.classtable;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

public final class SavedState extends AbsSavedState {
   public static final Parcelable.Creator<SavedState> CREATOR;
   public SparseArray values;

   static {
      CREATOR = new CreatorFactory(3);
   }

   public SavedState(Parcel parcel, ClassLoader loader) {
      super(parcel, loader);
      // readIntArray needs an array of the written length, so count sizes both arrays, and keys
      // and states pair by position.
      int count = parcel.readInt();
      int[] keys = new int[count];
      parcel.readIntArray(keys);
      Parcelable[] states = parcel.readParcelableArray(loader);
      this.values = new SparseArray(count);

      for(int i = 0; i < count; ++i) {
         this.values.append(keys[i], states[i]);
      }

   }

   public void writeToParcel(Parcel parcel, int flags) {
      super.writeToParcel(parcel, flags);
      SparseArray current = this.values;
      int start = 0;
      int size;
      if(current != null) {
         size = current.size();
      } else {
         // A null map writes 0 and two empty arrays, which read back as an empty SparseArray.
         size = 0;
      }

      parcel.writeInt(size);
      int[] keys = new int[size];
      Parcelable[] states = new Parcelable[size];

      for(int i = start; i < size; ++i) {
         keys[i] = this.values.keyAt(i);
         states[i] = (Parcelable)this.values.valueAt(i);
      }

      parcel.writeIntArray(keys);
      parcel.writeParcelableArray(states, flags);
   }

   public SavedState(Parcelable superState) {
      super(superState);
   }
}
