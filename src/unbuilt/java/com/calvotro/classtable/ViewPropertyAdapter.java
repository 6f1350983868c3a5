/*
 * Reads, writes and compares one of four accessibility properties of a view, chosen by kind: 0
 * screen-reader focusable, 1 pane title, 2 state description, any other value heading. getTag and
 * setTag forward to the accessibility helpers, and isTagChanged decides whether a new value counts
 * as different from the old one.
 */
package com.calvotro.classtable;

import android.text.TextUtils;
import android.view.View;

public final class ViewPropertyAdapter extends IndexedIterator {
   public final int kind;

   public ViewPropertyAdapter(int expectedModCount, Class collection, int index, int lastReturned, int kind) {
      // The superclass gets 0, then the inherited fields are filled from the arguments.
      super(0);
      this.kind = kind;
      this.expectedModCount = expectedModCount;
      this.collection = collection;
      this.index = index;
      this.lastReturned = lastReturned;
   }

   @Override
   public final Object getTag(View view) {
      switch(this.kind) {
      case 0:
         return AccessibilityProperties.isScreenReaderFocusable(view);
      case 1:
         return AccessibilityProperties.getPaneTitle(view);
      case 2:
         return AccessibilityStateProperties.getStateDescription(view);
      default:
         return AccessibilityProperties.isHeading(view);
      }
   }

   @Override
   public final void setTag(View view, Object value) {
      switch(this.kind) {
      case 0:
         // Values must be Boolean for focusable and heading and CharSequence for the two text
         // kinds, or the cast throws.
         AccessibilityProperties.setScreenReaderFocusable(view, (Boolean)value);
         return;
      case 1:
         AccessibilityProperties.setPaneTitle(view, (CharSequence)value);
         return;
      case 2:
         AccessibilityStateProperties.setStateDescription(view, (CharSequence)value);
         return;
      default:
         AccessibilityProperties.setHeading(view, (Boolean)value);
         return;
      }
   }

   @Override
   public final boolean isTagChanged(Object oldValue, Object newValue) {
      switch(this.kind) {
      case 0: {
         Boolean oldFlag = (Boolean)oldValue;
         Boolean newFlag = (Boolean)newValue;
         // Null counts as false, so null to false is no change while null to true is.
         return (oldFlag != null && oldFlag.booleanValue()) != (newFlag != null && newFlag.booleanValue());
      }
      case 1:
         // TextUtils.equals treats two nulls as equal and compares characters, so equal text in
         // different CharSequence types counts as unchanged.
         return !TextUtils.equals((CharSequence)oldValue, (CharSequence)newValue);
      case 2:
         return !TextUtils.equals((CharSequence)oldValue, (CharSequence)newValue);
      default: {
         Boolean oldFlag = (Boolean)oldValue;
         Boolean newFlag = (Boolean)newValue;
         return (oldFlag != null && oldFlag.booleanValue()) != (newFlag != null && newFlag.booleanValue());
      }
      }
   }
}
