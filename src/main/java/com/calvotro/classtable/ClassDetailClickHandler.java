/*
 * Handles a click on a course in the class detail screen and picks one of two actions by the
 * action code set at construction. Code 0 asks for confirmation before deleting the course, and
 * any other code opens the add-test screen for that course.
 */
package com.calvotro.classtable;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.os.BundleKt;

import com.calvotro.classtable.data.entity.Course;
import com.calvotro.classtable.ui.activity.AddTestActivity;
import com.calvotro.classtable.ui.activity.ClassDetailActivity;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ClassDetailClickHandler implements Function1<View, Unit> {
   public final int action;
   public final Course course;
   public final ScheduleAdapter owner;

   public ClassDetailClickHandler(ScheduleAdapter owner, Course course, int action) {
      this.action = action;
      this.owner = owner;
      this.course = course;
   }

   @Override
   public final Unit invoke(View view) {
      Unit result = Unit.INSTANCE;
      Course course = this.course;
      ScheduleAdapter adapter = owner;
      int action = this.action;
      // Any value other than 0 goes to the default branch, so only 0 leads to deletion.
      switch(action) {
      case 0: {
         AlertDialog.Builder builder = new AlertDialog.Builder((ClassDetailActivity)adapter.owner);
         builder.setMessage(R.string.class_detail_alert_delete_message);
         // Deletion runs only from the positive button's listener, which gets the same adapter and
         // course; cancel just dismisses the dialog.
         builder.setPositiveButton(R.string.class_detail_alert_delete_yes, new DialogActionListener(1, adapter, course));
         builder.setNegativeButton(R.string.cancel, null);
         builder.show();
         return result;
      }
      default: {
         ClassDetailPresenter presenter = (ClassDetailPresenter)adapter.extra;
         String name = course.getName();
         Activity activity = presenter.getActivity();
         Pair[] pairs = {new Pair<>("MODE", 0), new Pair<>("NAME", name)};
         Intent intent = new Intent(activity, AddTestActivity.class);
         intent.putExtras(BundleKt.bundleOf(pairs));
         // The result comes back to this activity's onActivityResult under request code 3001.
         activity.startActivityForResult(intent, 3001);
         return result;
      }
      }
   }
}
