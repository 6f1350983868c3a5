/*
 * Transition state that takes its type from the source, 2 for a TransitionSet and 3 otherwise, and
 * finishes only once.
 */
package com.calvotro.classtable;

import java.util.Iterator;

public class StateTracker extends AbstractTransition {
   public int mode;

   public StateTracker(TransitionSource source) {
      super(source);
      if(source instanceof TransitionSet) {
         this.type = 2;
      } else {
         this.type = 3;
      }

   }

   @Override
   public final void complete(int result) {
      // Only the first call records the result and notifies each listener; later calls do nothing.
      if(!this.finished) {
         this.finished = true;
         this.result = result;
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            Listener listener = (Listener)iterator.next();
            listener.onUpdate(this);
         }
      }

   }
}
