/*
 * Hands out the next job scheduler id from a counter kept in the work database under
 * next_job_scheduler_id, keeping results between 0 and maxId.
 */
package com.calvotro.classtable;

import androidx.work.impl.WorkDatabase;

import java.util.concurrent.Callable;

public final class NextJobIdCallable implements Callable {
   public final WorkSchedulerHolder owner;
   public final int maxId;

   public NextJobIdCallable(WorkSchedulerHolder owner, int maxId) {
      this.owner = owner;
      this.maxId = maxId;
   }

   @Override
   public final Object call() {
      WorkSchedulerHolder holder = this.owner;
      WorkDatabase database = holder.database;
      Long stored = database.r().c("next_job_scheduler_id");
      int current;
      if(stored != null) {
         current = (int)stored.longValue();
      } else {
         current = 0;
      }

      int next;
      // At Integer.MAX_VALUE the following value wraps to 0 instead of overflowing.
      if(current == Integer.MAX_VALUE) {
         next = 0;
      } else {
         next = current + 1;
      }

      // With maxId 5, a stored 3 gives an entry of 4 and returns 3, while a stored 6 gives an
      // entry of 7, then one of 1, and returns 0.
      database.r().d(new PreferenceEntry("next_job_scheduler_id", (long)next));
      // An id outside the allowed range restarts the sequence at 0.
      if(current >= 0 && current <= this.maxId) {
         next = current;
      } else {
         holder.database.r().d(new PreferenceEntry("next_job_scheduler_id", 1L));
         next = 0;
      }

      return next;
   }
}
