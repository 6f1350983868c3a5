package com.calvotro.classtable;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calvotro.classtable.data.entity.Course;
import com.calvotro.classtable.ui.activity.AddTestActivity;
import com.calvotro.classtable.ui.activity.ClassDetailActivity;

/**
 * Course click callback: action 0 asks to confirm deletion, and any other action opens
 * AddTestActivity for this course.
 */
public final class ClassDetailClickHandler implements Callback {
   public final int action;
   public final Course course;
   public final ScheduleAdapter owner;

   public ClassDetailClickHandler(ScheduleAdapter owner, Course course, int action) {
      this.action = action;
      this.owner = owner;
      this.course = course;
   }

   @Override
   public final Object invoke(Object arg) {
      UnitValue result = UnitValue.INSTANCE;
      Course course = this.course;
      ScheduleAdapter adapter = owner;
      int action = this.action;
      View view = (View)arg;
      switch(action) {
      case 0: {
         AlertDialogBuilder builder = new AlertDialogBuilder((ClassDetailActivity)adapter.owner);
         builder.setMessage(R.string.class_detail_alert_delete_message);
         // Deletion happens only through the positive button; cancel does nothing.
         builder.setPositiveButton(R.string.class_detail_alert_delete_yes, new DialogActionListener(1, adapter, course));
         builder.setNegativeButton(R.string.cancel, new NoOpAction(6));
         builder.show();
         return result;
      }
      default: {
         ClassDetailPresenter presenter = (ClassDetailPresenter)adapter.extra;
         String name = course.getName();
         Activity activity = (ClassDetailActivity)presenter.target;
         Integer integer = 0;
         // MODE 0 and the course name go in as extras, and the result returns under request code
         // 3001.
         ExtraPair[] pairs = {new ExtraPair("MODE", integer), new ExtraPair("NAME", name)};
         Intent intent = new Intent(activity, AddTestActivity.class);
         intent.putExtras(BundleUtils.toBundle(pairs));
         activity.startActivityForResult(intent, 3001);
         return result;
      }
      }
   }
}
