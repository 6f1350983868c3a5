/*
 * Acts as one Function1 callback whose action is chosen by switchingField, fixed at construction;
 * invoke casts its argument to whatever type the selected case expects. Many cases only print a
 * Throwable's stack trace, serving as error callbacks. Others persist exams, class tables and
 * courses through RealmExtensionsKt, schedule reminder alarms through ClassReminderScheduler, or
 * turn query results into values such as a ClassTable or a list of TableItem. Some write cases
 * finish with ChangeNotifier.notifyChanged or ClassReminderScheduler.refreshAlarms so that
 * listeners and alarms see the new data. Cases 9, 26 and 27 and the default branch return a value;
 * every other case returns Unit.
 */
package com.calvotro.classtable;

import android.content.SharedPreferences;

import com.calvotro.classtable.data.entity.ClassTable;
import com.calvotro.classtable.data.entity.ClassTime;
import com.calvotro.classtable.data.entity.Course;
import com.calvotro.classtable.data.entity.CourseClass;
import com.calvotro.classtable.data.entity.Exam;
import com.calvotro.classtable.data.entity.TableItem;
import com.calvotro.classtable.extension.realm.RealmConfigStore;
import com.calvotro.classtable.extension.realm.RealmExtensionsKt;

import io.realm.Realm;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import io.realm.RealmConfiguration;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.DayOfWeek;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public final class NotifyConsumer implements kotlin.jvm.functions.Function1<Object, Object> {
    /**
     * Chooses which branch invoke runs; being final, one instance always performs the same action.
     * Any value no case matches, negatives included, reaches the default branch, which expects a
     * ClassTime.
     */
    public final int switchingField;

    public NotifyConsumer(int switchingField) {
        this.switchingField = switchingField;
    }

    /**
     * Every branch casts o without checking its type, so an argument of the wrong kind for
     * switchingField throws ClassCastException. The cases that only call printStackTrace act as
     * error handlers and return Unit.
     */
    @Override
    public final Object invoke(Object o) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.switchingField) {
            case 0:
                ((Throwable) o).printStackTrace();
                return unit;
            case 1:
                ((Throwable) o).printStackTrace();
                return unit;
            case 2:
                ((Throwable) o).printStackTrace();
                return unit;
            case 3:
                ((Throwable) o).printStackTrace();
                return unit;
            case 4:
                ((Throwable) o).printStackTrace();
                return unit;
            case 5:
                {
                    // A null exam makes checkNotNull throw NullPointerException before anything is
                    // read or stored.
                    Exam exam = (Exam) o;
                    Intrinsics.checkNotNull(exam);
                    // Only one exam stays pinned: unpin all others before saving this one
                    if (exam.getTopMost()) {
                        // findAll loads every stored exam, which includes this one if it was saved
                        // before; the cleared flags live only on these loaded objects until the
                        // transaction below writes them.
                        ArrayList list = RealmExtensionsKt.findAll(new Exam());
                        Iterator iterator = list.iterator();
                        while (iterator.hasNext()) {
                            ((Exam) iterator.next()).setTopMost(false);
                        }
                        // With no stored exams there is nothing to clear, so no Realm instance is
                        // opened.
                        if (list.size() > 0) {
                            // A class-specific configuration from RealmConfigStore is used when
                            // one is registered, otherwise the default Realm; case 15 opens its
                            // Realm the same way.
                            RealmConfiguration config = RealmConfigStore.Companion.configFor(Exam.class);
                            Realm realm;
                            if (config != null) {
                                realm = Realm.getInstance(config);
                                Intrinsics.checkNotNullExpressionValue(realm, "getInstance(...)");
                            } else {
                                realm = Realm.getDefaultInstance();
                                Intrinsics.checkNotNullExpressionValue(realm, "getDefaultInstance(...)");
                            }
                            RealmExtensionsKt.executeTransaction(realm, new ClassTableUpdater(1, list));
                        }
                    }
                    // Saving after the transaction means this exam's true flag is written last and
                    // is not overwritten by the cleared copies.
                    RealmExtensionsKt.save(exam);
                    // Alarms are rebuilt and listeners notified only after the save, so both see
                    // the new pinned state.
                    ClassReminderScheduler.refreshAlarms();
                    ChangeNotifier.notifyChanged();
                    return unit;
                }
            case 6:
                ((Throwable) o).printStackTrace();
                return unit;
            case 7:
                {
                    List list = (List) o;
                    Intrinsics.checkNotNull(list);
                    // Builds one line per exam in the form name:date followed by a line break; an
                    // empty list leaves s empty.
                    String s = "";
                    for (Exam exam : (List<Exam>) list) {
                        String name = exam.getName();
                        String dateString = exam.getDateString();
                        s = s + name + ":" + dateString + "\n";
                    }
                    // Weekly summary is scheduled on Mondays at 8:00
                    if (LocalDateTime.now().getDayOfWeek().getValue() == 1 && !StringsKt.isBlank(s)) {
                        // The alarm time is today's date at 08:00:00, converted through the system
                        // zone to epoch milliseconds.
                        LocalDateTime time = LocalDateTime.now().withHour(8).withMinute(0).withSecond(0);
                        Intrinsics.checkNotNull(time);
                        ClassReminderScheduler.scheduleReminder(PreferenceUtilsKt.toDate(time, ZoneId.systemDefault()).getTime(), s, "ALARM_WEEKLY", null);
                    }
                    return unit;
                }
            case 8:
                {
                    List list = (List) o;
                    // The first pass keeps only the class times whose course has shouldAlert set.
                    ArrayList list1 = new ArrayList<>();
                    Intrinsics.checkNotNull(list);
                    for (ClassTime time : (List<ClassTime>) list) {
                        CourseClass courseClass = time.getCourseClass();
                        Course course;
                        Boolean b;
                        if (courseClass != null && (course = courseClass.getCourse()) != null) {
                            b = course.getShouldAlert();
                        } else {
                            b = null;
                        }
                        // A class time without a course class or course yields null here, and
                        // checkNotNull then throws, so every time passed in must have both.
                        Intrinsics.checkNotNull(b);
                        if (b) {
                            list1.add(time);
                        }
                    }
                    if (!list1.isEmpty()) {
                        StringBuilder builder = new StringBuilder();
                        // Each line holds the name, start and end; for example a course from 13:05
                        // to 14:40 reads "Math PM 01:05 - PM 02:40", with the AM/PM marker printed
                        // first by the "a" pattern and taken from the default locale.
                        for (ClassTime time : (ArrayList<ClassTime>) list1) {
                            CourseClass courseClass = time.getCourseClass();
                            Course course;
                            String name;
                            if (courseClass != null && (course = courseClass.getCourse()) != null) {
                                name = course.getName();
                            } else {
                                name = null;
                            }
                            builder.append(name);
                            builder.append(" ");
                            builder.append(LocalTime.of(time.getBeginAtHour(), time.getBeginAtMinute())
                                    .format(DateTimeFormatter.ofPattern("a hh:mm")));
                            builder.append(" - ");
                            builder.append(LocalTime.of(time.getEndAtHour(), time.getEndAtMinute())
                                    .format(DateTimeFormatter.ofPattern("a hh:mm")));
                            builder.append("\n");
                        }
                        // Drop the trailing line break
                        int i = builder.length() - 1;
                        if (i < 0) {
                            i = 0;
                        }
                        if (i < 0) {
                            String s = "Requested character count " + i + " is less than zero.";
                            throw new IllegalArgumentException(s.toString());
                        }
                        int length = builder.length();
                        String s = builder.subSequence(0, i > length ? length : i).toString();
                        Intrinsics.checkNotNullExpressionValue(s, "toString(...)");
                        // The reminder time comes from the default preferences, 21:00 unless
                        // another hour and minute were stored, placed on today's date.
                        int hour = PreferenceUtilsKt.getDefaultPreferences(AppContext.getContext()).getInt("SETTINGS_NOTIFY_TIME_OF_TOMORROW_CLASS_HOUR", 21);
                        int minute = PreferenceUtilsKt.getDefaultPreferences(AppContext.getContext()).getInt("SETTINGS_NOTIFY_TIME_OF_TOMORROW_CLASS_MINUTE", 0);
                        LocalDateTime time = LocalDateTime.of(LocalDate.now(), LocalTime.of(hour, minute));
                        Intrinsics.checkNotNull(time);
                        ClassReminderScheduler.scheduleReminder(PreferenceUtilsKt.toDate(time, ZoneId.systemDefault()).getTime(), s, "ALARM_TOMORROW", null);
                    }
                    return unit;
                }
            case 9:
                {
                    // A null argument leaves the flag as it is, so this case also works as a
                    // getter; it returns the current flag as a Boolean instead of Unit.
                    Boolean b = (Boolean) o;
                    if (b != null) {
                        AppApplication.isDebug = b;
                    }
                    return AppApplication.isDebug;
                }
            case 10:
                ((Throwable) o).printStackTrace();
                return unit;
            case 11:
                ((Throwable) o).printStackTrace();
                return unit;
            case 12:
                {
                    ClassTable table = (ClassTable) o;
                    Intrinsics.checkNotNull(table);
                    // Stamps the table with the current time in epoch milliseconds before it is
                    // saved.
                    table.setLastModified(Calendar.getInstance().getTimeInMillis());
                    RealmExtensionsKt.save(table);
                    return unit;
                }
            case 13:
                {
                    // Only casts the argument; nothing is read or stored.
                    ClassTable table = (ClassTable) o;
                    return unit;
                }
            case 14:
                ((Throwable) o).printStackTrace();
                return unit;
            case 15:
                {
                    ClassTable table = (ClassTable) o;
                    Intrinsics.checkNotNull(table);
                    // Shift every non-default table down one place to make room for the new one
                    ArrayList list = RealmExtensionsKt.findAll(new ClassTable());
                    for (ClassTable table1 : (ArrayList<ClassTable>) list) {
                        if (!Intrinsics.areEqual(table1.getTableId(), "default")) {
                            table1.setDisplayOrder(table1.getDisplayOrder() + 1);
                        }
                    }
                    // The incremented orders are written in one transaction before the new table
                    // is saved.
                    if (list.size() > 0) {
                        RealmConfiguration config = RealmConfigStore.Companion.configFor(ClassTable.class);
                        Realm realm;
                        if (config != null) {
                            realm = Realm.getInstance(config);
                            Intrinsics.checkNotNullExpressionValue(realm, "getInstance(...)");
                        } else {
                            realm = Realm.getDefaultInstance();
                            Intrinsics.checkNotNullExpressionValue(realm, "getDefaultInstance(...)");
                        }
                        RealmExtensionsKt.executeTransaction(realm, new ClassTableUpdater(0, list));
                    }
                    RealmExtensionsKt.save(table);
                    return unit;
                }
            case 16:
                ((Throwable) o).printStackTrace();
                return unit;
            case 17:
                ((Throwable) o).printStackTrace();
                return unit;
            case 18:
                {
                    ClassTable table = (ClassTable) o;
                    String tableId = table.getTableId();
                    // A null tableId makes checkNotNullParameter throw before anything is deleted.
                    Intrinsics.checkNotNullParameter(tableId, "tableId");
                    // The table's courses, classes and class times are deleted before its row.
                    AppContext.clearTable(tableId);
                    // Removes the ClassTable rows whose id matches tableId, selected through
                    // IdQuery.
                    RealmExtensionsKt.deleteAll(new ClassTable(), new IdQuery(tableId, 9));
                    // Fall back to the default table if the deleted one was selected
                    if (Intrinsics.areEqual(PreferenceUtilsKt.getDefaultPreferences(AppContext.getContext()).getString("SP_CLASSTABLE_ID", "default"), table.getTableId())) {
                        SharedPreferences.Editor editor = PreferenceUtilsKt.getDefaultPreferences(AppContext.getContext()).edit();
                        editor.putString("SP_CLASSTABLE_ID", "default");
                        // The stored name is read from the default table's row; when that row is
                        // absent the name is written as null.
                        ClassTable defaultTable = RealmExtensionsKt.queryFirst(new ClassTable(), new IdQuery("default", 9));
                        editor.putString("SP_CLASSTABLE_NAME", defaultTable != null ? defaultTable.getName() : null);
                        editor.apply();
                    }
                    return unit;
                }
            case 19:
                ((Throwable) o).printStackTrace();
                return unit;
            case 20:
                ((Throwable) o).printStackTrace();
                return unit;
            case 21:
                {
                    Course course = (Course) o;
                    Intrinsics.checkNotNull(course);
                    // The course is saved before listeners are notified, so they reload the stored
                    // version.
                    RealmExtensionsKt.save(course);
                    ChangeNotifier.notifyChanged();
                    return unit;
                }
            case 22:
                ((Throwable) o).printStackTrace();
                return unit;
            case 23:
                {
                    // Here the argument is a table id; its contents are cleared and listeners
                    // notified, but unlike case 18 the ClassTable row itself stays.
                    String s = (String) o;
                    Intrinsics.checkNotNull(s);
                    AppContext.clearTable(s);
                    ChangeNotifier.notifyChanged();
                    return unit;
                }
            case 24:
                ((Throwable) o).printStackTrace();
                return unit;
            case 25:
                ((Throwable) o).printStackTrace();
                return unit;
            case 26:
                {
                    List list = (List) o;
                    // An empty list means the built-in "default" table, stored with its first course.
                    Intrinsics.checkNotNullParameter(list, "it");
                    // Otherwise the first element is returned as it is and any further tables in
                    // the list are ignored; the fallback exists only in memory and takes its name
                    // from the default_classtable_name string resource.
                    ClassTable first = (ClassTable) CollectionsKt.firstOrNull(list);
                    if (first == null) { first = new ClassTable(); first.setTableId("default"); first.setName(AppContext.getContext().getString(R.string.default_classtable_name)); }
                    return first;
                }
            case 27:
                {
                    List list = (List) o;
                    Intrinsics.checkNotNullParameter(list, "list");
                    // Maps each class time to one TableItem, so the output keeps the input's order
                    // and size.
                    ArrayList list1 = new ArrayList<>();
                    for (ClassTime time : (List<ClassTime>) list) {
                        TableItem item = new TableItem();
                        CourseClass courseClass = time.getCourseClass();
                        Course course;
                        Integer integer;
                        if (courseClass != null && (course = courseClass.getCourse()) != null) {
                            integer = course.getColor();
                        } else {
                            integer = null;
                        }
                        // Color, course id and name are each checked for null, so a time without a
                        // course throws NullPointerException instead of producing an item.
                        Intrinsics.checkNotNull(integer);
                        item.setColorId(integer);
                        item.setBeginAtHour(time.getBeginAtHour());
                        item.setBeginAtMinute(time.getBeginAtMinute());
                        // A class ending before it begins runs past midnight: clamp it to the end of the day
                        if (LocalTime.of(time.getEndAtHour(), time.getEndAtMinute())
                                .isBefore(LocalTime.of(time.getBeginAtHour(), time.getBeginAtMinute()))) {
                            // For example, a class from 23:00 to 01:30 becomes 23:00 to 23:59,
                            // since LocalTime.MAX has hour 23 and minute 59.
                            LocalTime time1 = LocalTime.MAX;
                            item.setEndAtHour(time1.getHour());
                            item.setEndAtMinute(time1.getMinute());
                        } else {
                            item.setEndAtHour(time.getEndAtHour());
                            item.setEndAtMinute(time.getEndAtMinute());
                        }
                        LocalDate date = LocalDate.now();
                        Intrinsics.checkNotNullExpressionValue(date, "now(...)");
                        // The item's date comes from withDayOfWeek, given today's date, the
                        // class's day of week and MONDAY.
                        item.setDate(PreferenceUtilsKt.withDayOfWeek(date, time.getDayOfWeek(), DayOfWeek.MONDAY));
                        CourseClass courseClass1 = time.getCourseClass();
                        Course course1;
                        String note;
                        if (courseClass1 != null && (course1 = courseClass1.getCourse()) != null) {
                            note = course1.getNote();
                        } else {
                            note = null;
                        }
                        // The location is filled from the course note, which may be null.
                        item.setLocation(note);
                        CourseClass courseClass2 = time.getCourseClass();
                        Course course2;
                        String courseId;
                        if (courseClass2 != null && (course2 = courseClass2.getCourse()) != null) {
                            courseId = course2.getCourseId();
                        } else {
                            courseId = null;
                        }
                        Intrinsics.checkNotNull(courseId);
                        item.setCourseId(courseId);
                        CourseClass courseClass3 = time.getCourseClass();
                        Course course3;
                        String name;
                        if (courseClass3 != null && (course3 = courseClass3.getCourse()) != null) {
                            name = course3.getName();
                        } else {
                            name = null;
                        }
                        Intrinsics.checkNotNull(name);
                        item.setTitle(name);
                        list1.add(item);
                    }
                    return list1;
                }
            default:
                {
                    // Any switchingField value that no case matches ends here; it expects a
                    // ClassTime and returns that time's day of week.
                    ClassTime time = (ClassTime) o;
                    Intrinsics.checkNotNullParameter(time, "it");
                    return time.getDayOfWeek();
                }
        }
    }
}
