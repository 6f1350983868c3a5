/*
 * Bundles many small callback bodies into one Function1 whose kind, fixed at construction, picks
 * the branch that invoke runs. Branches read begin and end fields from a ClassTime, add filters to
 * a RealmQuery in place, or map query results to TableItems, counts or history rows. Others save
 * or pin exams, filter upcoming tests, parse and store a history response, or print an error's
 * stack trace. No state carries over between calls, because found and totalMinutes are fresh
 * locals on each invoke.
 */
package com.calvotro.classtable;

import android.text.format.DateFormat;

import com.calvotro.classtable.data.entity.ClassTable;
import com.calvotro.classtable.data.entity.ClassTime;
import com.calvotro.classtable.data.entity.Course;
import com.calvotro.classtable.data.entity.CourseClass;
import com.calvotro.classtable.data.entity.Exam;
import com.calvotro.classtable.data.entity.History;
import com.calvotro.classtable.data.entity.TableItem;
import com.calvotro.classtable.data.entity.Test;
import com.calvotro.classtable.extension.realm.RealmConfigStore;
import com.calvotro.classtable.extension.realm.RealmExtensionsKt;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the untyped Kotlin Function1 so one class can stand in for many lambdas; invoke takes
 * and returns Object, and each branch casts the argument to the type it needs, so a mismatched
 * argument fails with ClassCastException.
 */
public final class TableMapper implements Function1 {
    /**
     * Branch selector set once in the constructor; values 0 through 28 have their own cases, and
     * any other value falls to the default, which treats the argument as a Throwable.
     */
    public final int kind;

    public TableMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        // Used only by case 16 to hold the first pinned exam; totalMinutes is used only by case
        // 14.
        Object found = null;
        int totalMinutes = 0;
        // Branches that act only for their side effect return Unit, the value a Kotlin lambda
        // without a result gives.
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            // Cases 0 to 3 each return one begin or end field of a ClassTime;
            // checkNotNullParameter throws for a null argument.
            case 0:
                {
                    ClassTime time = (ClassTime) value;
                    Intrinsics.checkNotNullParameter(time, "it");
                    return time.getBeginAtHour();
                }
            case 1:
                {
                    ClassTime time = (ClassTime) value;
                    Intrinsics.checkNotNullParameter(time, "it");
                    return time.getBeginAtMinute();
                }
            case 2:
                {
                    ClassTime time = (ClassTime) value;
                    Intrinsics.checkNotNullParameter(time, "it");
                    return time.getEndAtHour();
                }
            case 3:
                {
                    ClassTime time = (ClassTime) value;
                    Intrinsics.checkNotNullParameter(time, "it");
                    return time.getEndAtMinute();
                }
            case 4:
                {
                    RealmQuery query = (RealmQuery) value;
                    Intrinsics.checkNotNullParameter(query, "$this$queryAsSingle");
                    // Narrows the query in place to records whose dayOfWeek equals today's ISO
                    // number, Monday 1 through Sunday 7.
                    query.equalTo("dayOfWeek", LocalDate.now().getDayOfWeek().getValue());
                    return unit;
                }
            // Cases 5 and 6 return the same fields as cases 0 and 1, the begin hour and minute.
            case 5:
                {
                    ClassTime time = (ClassTime) value;
                    Intrinsics.checkNotNullParameter(time, "it");
                    return time.getBeginAtHour();
                }
            case 6:
                {
                    ClassTime time = (ClassTime) value;
                    Intrinsics.checkNotNullParameter(time, "it");
                    return time.getBeginAtMinute();
                }
            case 7:
                {
                    List list = (List) value;
                    // Turns each ClassTime into a TableItem; a class without a course, or whose
                    // course lacks a color, id or name, makes the matching checkNotNull throw and
                    // aborts the whole mapping.
                    Intrinsics.checkNotNullParameter(list, "list");
                    ArrayList items = new ArrayList<>();
                    for (ClassTime time : (List<ClassTime>) list) {
                        TableItem item = new TableItem();
                        CourseClass courseClass = time.getCourseClass();
                        Course course;
                        Integer color;
                        if (courseClass != null && (course = courseClass.getCourse()) != null) {
                            color = course.getColor();
                        } else {
                            color = null;
                        }
                        Intrinsics.checkNotNull(color);
                        item.setColorId(color);
                        item.setBeginAtHour(time.getBeginAtHour());
                        item.setBeginAtMinute(time.getBeginAtMinute());
                        // A class ending after midnight is clipped to the end of the day.
                        if (LocalTime.of(time.getEndAtHour(), time.getEndAtMinute())
                                .isBefore(LocalTime.of(time.getBeginAtHour(), time.getBeginAtMinute()))) {
                            // LocalTime.MAX is 23:59:59.999999999, so the item ends at 23:59; a
                            // class from 22:00 to 01:30 becomes an item from 22:00 to 23:59.
                            LocalTime endOfDay = LocalTime.MAX;
                            item.setEndAtHour(endOfDay.getHour());
                            item.setEndAtMinute(endOfDay.getMinute());
                        } else {
                            item.setEndAtHour(time.getEndAtHour());
                            item.setEndAtMinute(time.getEndAtMinute());
                        }
                        // The date starts one week after today and is passed, together with the
                        // class's day of week, to withUserFirstDayOfWeek.
                        LocalDate date = LocalDate.now().plusWeeks(1L);
                        Intrinsics.checkNotNullExpressionValue(date, "plusWeeks(...)");
                        item.setDate(PreferenceUtilsKt.withUserFirstDayOfWeek(date, time.getDayOfWeek()));
                        CourseClass noteClass = time.getCourseClass();
                        Course noteCourse;
                        String note;
                        if (noteClass != null && (noteCourse = noteClass.getCourse()) != null) {
                            note = noteCourse.getNote();
                        } else {
                            note = null;
                        }
                        // The course note is stored as the item's location and, unlike color, id
                        // and name, may be null.
                        item.setLocation(note);
                        CourseClass idClass = time.getCourseClass();
                        Course idCourse;
                        String courseId;
                        if (idClass != null && (idCourse = idClass.getCourse()) != null) {
                            courseId = idCourse.getCourseId();
                        } else {
                            courseId = null;
                        }
                        Intrinsics.checkNotNull(courseId);
                        item.setCourseId(courseId);
                        CourseClass nameClass = time.getCourseClass();
                        Course nameCourse;
                        String name;
                        if (nameClass != null && (nameCourse = nameClass.getCourse()) != null) {
                            name = nameCourse.getName();
                        } else {
                            name = null;
                        }
                        Intrinsics.checkNotNull(name);
                        item.setTitle(name);
                        items.add(item);
                    }
                    return items;
                }
            case 8:
                {
                    List list = (List) value;
                    Intrinsics.checkNotNullParameter(list, "it");
                    // Returns the courses of the first class table; an empty list throws
                    // IndexOutOfBoundsException here, as in cases 9 and 11.
                    return ((ClassTable) list.get(0)).getCourses();
                }
            case 9:
                {
                    List list = (List) value;
                    Intrinsics.checkNotNullParameter(list, "it");
                    return (Course) list.get(0);
                }
            case 10:
                {
                    List list = (List) value;
                    Intrinsics.checkNotNullParameter(list, "it");
                    // Sorts a copy, so the caller's list keeps its order; the order comes from
                    // ItemComparator(1).
                    ArrayList sorted = new ArrayList((Collection) list);
                    CollectionsKt.sortWith(sorted, new ItemComparator(1));
                    return sorted;
                }
            case 11:
                {
                    List list = (List) value;
                    Intrinsics.checkNotNullParameter(list, "it");
                    return (Exam) list.get(0);
                }
            case 12:
                {
                    RealmQuery query = (RealmQuery) value;
                    Intrinsics.checkNotNullParameter(query, "$this$queryAsSingle");
                    // Keeps only records whose timestamp is later than the current epoch
                    // milliseconds.
                    long now = new Date().getTime();
                    query.greaterThan("timestamp", now);
                    return unit;
                }
            case 13:
                {
                    RealmQuery query = (RealmQuery) value;
                    Intrinsics.checkNotNullParameter(query, "$this$querySortedAsSingle");
                    // Compares the date field as text with today's local date in yyyy-MM-dd form,
                    // so the stored field must use the same format.
                    query.equalTo("date", LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
                    return unit;
                }
            case 14:
                {
                    List list = (List) value;
                    // Returns the number of classes paired with their summed length in minutes; an
                    // empty list yields Pair(0, 0).
                    Intrinsics.checkNotNullParameter(list, "list");
                    for (ClassTime time : (List<ClassTime>) list) {
                        // For 23:00 to 01:00, Duration.between gives minus 22 hours, and adding
                        // one day gives 2 hours, so 120 is added; for 09:00 to 10:30 it adds 90.
                        LocalTime begin = LocalTime.of(time.getBeginAtHour(), time.getBeginAtMinute());
                        LocalTime end = LocalTime.of(time.getEndAtHour(), time.getEndAtMinute());
                        // Classes that run past midnight are counted across both days.
                        totalMinutes += end.isBefore(begin)
                                ? (int) Duration.between(begin, end).plusDays(1).toMinutes()
                                : (int) Duration.between(begin, end).toMinutes();
                    }
                    return new Pair(list.size(), totalMinutes);
                }
            case 15:
                ((Throwable) value).printStackTrace();
                return unit;
            case 16:
                {
                    List list = (List) value;
                    Intrinsics.checkNotNullParameter(list, "list");
                    for (Object element : list) {
                        // Only the first exam flagged top-most is taken; later flagged ones are
                        // ignored.
                        if (((Exam) element).getTopMost()) {
                            found = element;
                            break;
                        }
                    }
                    Exam pinned = (Exam) found;
                    // With no pinned exam and the auto-pin setting on, which defaults to true, the
                    // first exam is shown instead; an empty list leaves it null.
                    Exam shown = PreferenceUtilsKt.getDefaultPreferences(AppContext.getContext()).getBoolean("SETTINGS_AUTO_PIN_RECENT_TEST", true) && pinned == null
                            ? (Exam) CollectionsKt.firstOrNull(list) : pinned;
                    // Unlike the other list branches, this one returns a Single holding the whole
                    // list and the chosen exam.
                    return Single.just(new Pair(list, shown));
                }
            case 17:
                ((Throwable) value).printStackTrace();
                return unit;
            case 18:
                ((Throwable) value).printStackTrace();
                return unit;
            case 19:
                {
                    Exam exam = (Exam) value;
                    Intrinsics.checkNotNull(exam);
                    // The change notification is sent only after the save has run.
                    RealmExtensionsKt.save(exam);
                    ChangeNotifier.notifyChanged();
                    return unit;
                }
            case 20:
                ((Throwable) value).printStackTrace();
                return unit;
            case 21:
                ((Throwable) value).printStackTrace();
                return unit;
            case 22:
                ((Throwable) value).printStackTrace();
                return unit;
            case 23:
                {
                    Exam exam = (Exam) value;
                    Intrinsics.checkNotNull(exam);
                    // Pinning this exam first clears the top-most flag on every exam found, so at
                    // most one stays pinned.
                    if (exam.getTopMost()) {
                        // Only one exam may stay pinned, so unpin all others first.
                        ArrayList exams = RealmExtensionsKt.findAll(new Exam());
                        Iterator iterator = exams.iterator();
                        while (iterator.hasNext()) {
                            ((Exam) iterator.next()).setTopMost(false);
                        }
                        // With no exams the transaction is skipped; otherwise it runs on the Realm
                        // configured for Exam, or on the default Realm when RealmConfigStore has
                        // none, and receives the cleared list through ListAction.
                        if (exams.size() > 0) {
                            RealmConfigStore.Companion.getClass();
                            RealmConfiguration config = RealmConfigStore.Companion.configFor(Exam.class);
                            Realm realm;
                            if (config != null) {
                                realm = Realm.getInstance(config);
                                Intrinsics.checkNotNullExpressionValue(realm, "getInstance(...)");
                            } else {
                                realm = Realm.getDefaultInstance();
                                Intrinsics.checkNotNullExpressionValue(realm, "getDefaultInstance(...)");
                            }
                            RealmExtensionsKt.executeTransaction(realm, new ListAction(1, exams));
                        }
                    }
                    // The edited exam is saved after the others are unpinned, so its own flag is
                    // the one that remains.
                    RealmExtensionsKt.save(exam);
                    ChangeNotifier.notifyChanged();
                    return unit;
                }
            case 24:
                ((Throwable) value).printStackTrace();
                return unit;
            case 25:
                {
                    List list = (List) value;
                    Intrinsics.checkNotNullParameter(list, "it");
                    Collection collection = (Collection) list;
                    // A non-empty result is handed to a transaction on the Test Realm, or the
                    // default one, through CollectionAction before filtering.
                    if (collection.size() > 0) {
                        RealmConfigStore.Companion.getClass();
                        RealmConfiguration config = RealmConfigStore.Companion.configFor(Test.class);
                        Realm realm;
                        if (config != null) {
                            realm = Realm.getInstance(config);
                            Intrinsics.checkNotNullExpressionValue(realm, "getInstance(...)");
                        } else {
                            realm = Realm.getDefaultInstance();
                            Intrinsics.checkNotNullExpressionValue(realm, "getDefaultInstance(...)");
                        }
                        RealmExtensionsKt.executeTransaction(realm, new CollectionAction(2, collection));
                    }
                    Iterable iterable = (Iterable) list;
                    ArrayList upcoming = new ArrayList<>();
                    // Returns only tests dated strictly after now; an empty input returns an empty
                    // list.
                    for (Object element : iterable) {
                        if (((Test) element).getDate().compareTo(new Date()) > 0) {
                            upcoming.add(element);
                        }
                    }
                    return upcoming;
                }
            case 26:
                {
                    RealmQuery query = (RealmQuery) value;
                    Intrinsics.checkNotNullParameter(query, "$this$querySortedAsSingle");
                    Date date = new Date();
                    // Keeps records whose date field is later than the moment of the call.
                    query.greaterThan("date", date);
                    return unit;
                }
            case 27:
                {
                    List list = (List) value;
                    Intrinsics.checkNotNullParameter(list, "list");
                    // Flattens each History into a map keyed by the FIELD_YEAR and FIELD_CONTENT
                    // names, one map per entry, in list order.
                    ArrayList rows = new ArrayList<>();
                    for (History history : (List<History>) list) {
                        HashMap map = new HashMap<>();
                        History.Companion companion = History.Companion;
                        map.put(companion.getFIELD_YEAR(), history.getYear());
                        map.put(companion.getFIELD_CONTENT(), history.getContent());
                        rows.add(map);
                    }
                    return rows;
                }
            case 28:
                {
                    ResponseBody body = (ResponseBody) value;
                    Intrinsics.checkNotNullParameter(body, "it");
                    // Parses the body as a map from date keys to History lists, using the type
                    // from MapTypeToken.
                    Object parsed = new Gson().fromJson(body.charStream(), new MapTypeToken().getType());
                    Intrinsics.checkNotNullExpressionValue(parsed, "fromJson(...)");
                    Map map = (Map) parsed;
                    Object today = null;
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        String key = (String) entry.getKey();
                        List histories = (List) map.get(key);
                        if (histories != null) {
                            int index = 0;
                            for (History history : (List<History>) histories) {
                                // Each History gets an id made of its key followed by its
                                // position, so key k yields k0, k1 and so on, and is saved with
                                // the key as its date.
                                history.setId(key + index);
                                history.setDate(key);
                                RealmExtensionsKt.save(history);
                                index++;
                            }
                        }
                        // The list under the key equal to today's yyyy-MM-dd date is kept for the
                        // rows built below.
                        if (Intrinsics.areEqual(DateFormat.format("yyyy-MM-dd", Calendar.getInstance()).toString(), key)) {
                            today = map.get(key);
                        }
                    }
                    ArrayList rows = new ArrayList<>();
                    List todayList = (List) today;
                    IntRange range;
                    if (todayList != null) {
                        range = CollectionsKt.getIndices((Collection) todayList);
                    } else {
                        range = null;
                    }
                    // With no key matching today, range is null and checkNotNull throws; a
                    // matching empty list gives indices 0..-1, so no rows are built.
                    Intrinsics.checkNotNull(range);
                    int position = range.getFirst();
                    int last = range.getLast();
                    if (position <= last) {
                        // Builds one year and content map for each of today's History entries and
                        // returns after the last index.
                        while (true) {
                            HashMap row = new HashMap<>();
                            History.Companion companion = History.Companion;
                            String yearField = companion.getFIELD_YEAR();
                            History yearHistory;
                            String year;
                            if (todayList != null && (yearHistory = (History) todayList.get(position)) != null) {
                                year = yearHistory.getYear();
                            } else {
                                year = null;
                            }
                            row.put(yearField, year);
                            String contentField = companion.getFIELD_CONTENT();
                            History contentHistory;
                            String content;
                            if (todayList != null && (contentHistory = (History) todayList.get(position)) != null) {
                                content = contentHistory.getContent();
                            } else {
                                content = null;
                            }
                            row.put(contentField, content);
                            rows.add(row);
                            if (position == last) {
                                return rows;
                            }
                            position++;
                        }
                    }
                    return rows;
                }
            default:
                ((Throwable) value).printStackTrace();
                return unit;
        }
    }
}
