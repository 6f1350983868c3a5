/*
 * Supplies the rows of a home screen list widget showing today's classes from the timetable chosen
 * in preferences. onDataSetChanged loads class times for the current day of week from Realm, keeps
 * those of the selected table, can drop classes that have ended, and stores the result in
 * classTimes. getCount and getViewAt then read that list and build one row per class time. Each
 * row shows the course name, note, time span and a colored dot, and carries table and course ids
 * for the click.
 */
package com.calvotro.classtable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.calvotro.classtable.data.entity.ClassTable;
import com.calvotro.classtable.data.entity.ClassTime;
import com.calvotro.classtable.data.entity.Course;
import com.calvotro.classtable.data.entity.CourseClass;
import com.calvotro.classtable.extension.realm.RealmConfigStoreKt;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ClassListWidgetFactory implements RemoteViewsService.RemoteViewsFactory {
   public final Context context;
   /**
    * onDataSetChanged replaces this list, the getters read it, and onDestroy empties it.
    */
   public ArrayList classTimes;

   public ClassListWidgetFactory(Context context, Intent intent) {
      this.context = context;
      this.classTimes = new ArrayList<>();
   }

   @Override
   public final int getCount() {
      return this.classTimes.size();
   }

   @Override
   public final long getItemId(int position) {
      // Ids are positions, which matches hasStableIds returning false: a row's id can change
      // whenever the list is rebuilt.
      return position;
   }

   @Override
   public final RemoteViews getLoadingView() {
      // Returning null makes the widget host use its default loading view.
      return null;
   }

   @Override
   public final RemoteViews getViewAt(int position) {
      RemoteViews views = new RemoteViews(this.context.getPackageName(), R.layout.item_widget_class_list);
      int size = this.classTimes.size();
      String clickCourseId = null;
      // A position past the end of the current list yields null instead of an
      // IndexOutOfBoundsException.
      if(position >= size) {
         return null;
      }

      ClassTime time = (ClassTime)this.classTimes.get(position);
      CourseClass titleClass = time.getCourseClass();
      Course titleCourse;
      String name;
      if(titleClass != null && (titleCourse = titleClass.getCourse()) != null) {
         name = titleCourse.getName();
      } else {
         name = null;
      }

      views.setTextViewText(R.id.textTitle, name);
      CourseClass noteClass = time.getCourseClass();
      Course noteCourse;
      String note;
      if(noteClass != null && (noteCourse = noteClass.getCourse()) != null) {
         note = noteCourse.getNote();
      } else {
         note = null;
      }

      // The location row shows the course note (0 is View.VISIBLE, as a reused row may have it
      // hidden), and is hidden (8 is View.GONE) when the note is null or empty.
      if(note != null && note.length() != 0) {
         CourseClass locationClass = time.getCourseClass();
         Course locationCourse;
         String location;
         if(locationClass != null && (locationCourse = locationClass.getCourse()) != null) {
            location = locationCourse.getNote();
         } else {
            location = null;
         }

         views.setTextViewText(R.id.textLocation, location);
         views.setViewVisibility(R.id.textLocation, View.VISIBLE);
      } else {
         views.setViewVisibility(R.id.textLocation, View.GONE);
      }

      // Times are zero padded, so a class from 8:05 to 9:40 reads "08:05 - 09:40".
      String begin = LocalTime.of(time.getBeginAtHour(), time.getBeginAtMinute()).format(DateTimeFormatter.ofPattern("HH:mm"));
      String end = LocalTime.of(time.getEndAtHour(), time.getEndAtMinute()).format(DateTimeFormatter.ofPattern("HH:mm"));
      views.setTextViewText(R.id.textTime, begin + " - " + end);
      CourseClass colorClass = time.getCourseClass();
      Course colorCourse;
      Integer color;
      if(colorClass != null && (colorCourse = colorClass.getCourse()) != null) {
         color = colorCourse.getColor();
      } else {
         color = null;
      }

      // Throws when the class time has no course or the course has no color; the course id below
      // is checked the same way, and together they pick the dot drawable.
      Intrinsics.checkNotNull(color);
      int colorValue = color;
      CourseClass idClass = time.getCourseClass();
      Course idCourse;
      String courseId;
      if(idClass != null && (idCourse = idClass.getCourse()) != null) {
         courseId = idCourse.getCourseId();
      } else {
         courseId = null;
      }

      Intrinsics.checkNotNull(courseId);
      views.setImageViewResource(R.id.imageDot, CourseColorUtils.dotDrawableRes(colorValue, courseId));
      // Fill-in extras are merged with the list's pending intent template when the row is tapped,
      // so each row only adds TABLE_ID and COURSE_ID; the table id is null when the course has no
      // table.
      Intent fillInIntent = new Intent();
      Bundle extras = new Bundle();
      CourseClass tableClass = time.getCourseClass();
      Course tableCourse;
      ClassTable classTable;
      String tableId;
      if(tableClass != null && (tableCourse = tableClass.getCourse()) != null
            && (classTable = tableCourse.getClassTable()) != null) {
         tableId = classTable.getTableId();
      } else {
         tableId = null;
      }

      extras.putString("TABLE_ID", tableId);
      CourseClass clickClass = time.getCourseClass();
      if(clickClass != null) {
         Course clickCourse = clickClass.getCourse();
         if(clickCourse != null) {
            clickCourseId = clickCourse.getCourseId();
         }
      }

      extras.putString("COURSE_ID", clickCourseId);
      fillInIntent.putExtras(extras);
      views.setOnClickFillInIntent(R.id.widget_item_content, fillInIntent);
      return views;
   }

   @Override
   public final int getViewTypeCount() {
      return 2;
   }

   @Override
   public final boolean hasStableIds() {
      return false;
   }

   @Override
   public final void onCreate() {
      this.classTimes = new ArrayList<>();
   }

   @Override
   public final void onDataSetChanged() {
      // Falls back to "default" when no timetable has been selected.
      String selectedTableId = PreferenceUtilsKt.getDefaultPreferences(this.context).getString("SP_CLASSTABLE_ID", "default");
      Intrinsics.checkNotNull(selectedTableId);
      // This ClassTime only serves to pick the Realm configuration and the class to query.
      ClassTime time = new ClassTime();
      Realm realm = RealmConfigStoreKt.realmFor(time);
      Iterable iterable;
      // the realm is closed whether or not the query throws
      try {
         RealmQuery query = realm.where(time.getClass());
         // getValue uses ISO numbering, 1 for Monday to 7 for Sunday, so stored dayOfWeek values
         // only match on that scale.
         query.equalTo("dayOfWeek", LocalDate.now().getDayOfWeek().getValue());
         // Copying detaches the results so they stay readable after the realm is closed below.
         iterable = realm.copyFromRealm(query.findAll());
      } catch (Throwable e) {
         try {
            throw e;
         } finally {
            CloseableKt.closeFinally(realm, e);
         }
      }
      CloseableKt.closeFinally(realm, null);

      ArrayList list = new ArrayList<>();
      // Keeps class times whose course belongs to the selected table; a missing course or table
      // gives a null id, which never equals the non-null selected id.
      for(Object item : iterable) {
         CourseClass courseClass = ((ClassTime)item).getCourseClass();
         Course course;
         ClassTable classTable;
         String tableId;
         if(courseClass != null && (course = courseClass.getCourse()) != null
               && (classTable = course.getClassTable()) != null) {
            tableId = classTable.getTableId();
         } else {
            tableId = null;
         }

         if(Intrinsics.areEqual(tableId, selectedTableId)) {
            list.add(item);
         }
      }

      // Read through the application context rather than the factory's context; by default
      // finished classes are shown.
      if(!PreferenceUtilsKt.getDefaultPreferences(AppContext.get()).getBoolean("SETTINGS_WIDGET_SHOW_FINISHED_CLASS", true)) {
         ArrayList unfinished = new ArrayList<>();
         for(Object item : list) {
            ClassTime classTime = (ClassTime)item;
            // isAfter is strict, so a class ending at 10:00 is dropped from exactly 10:00 on.
            if(LocalTime.of(classTime.getEndAtHour(), classTime.getEndAtMinute()).isAfter(LocalTime.now())) {
               unfinished.add(item);
            }
         }
         list = unfinished;
      }

      // The filtered list goes through AddNotePresenter.getSeparateTime with false, and a new copy
      // of its result becomes the rows.
      this.classTimes = new ArrayList<>(AddNotePresenter.getSeparateTime(list, false));
   }

   @Override
   public final void onDestroy() {
      this.classTimes.clear();
   }
}
