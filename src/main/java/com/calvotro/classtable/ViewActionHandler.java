/*
 * Routes many UI and database callbacks through one Function1 whose behavior is fixed by the type
 * code given at construction. invoke casts both the stored target and its argument to the classes
 * the chosen case expects, so a type paired with the wrong target fails with ClassCastException.
 * Cases open or close screens, redraw the week grid from a list of table items, append a class
 * time, add id filters to Realm delete queries, clear or save Realm objects, and fill in exam and
 * duration views. Throwables raised inside a case reach the caller unchanged, and every case that
 * finishes returns Unit.INSTANCE.
 */
package com.calvotro.classtable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calvotro.classtable.data.entity.ClassTable;
import com.calvotro.classtable.data.entity.ClassTime;
import com.calvotro.classtable.data.entity.Course;
import com.calvotro.classtable.data.entity.CourseClass;
import com.calvotro.classtable.data.entity.Exam;
import com.calvotro.classtable.data.entity.TableItem;
import com.calvotro.classtable.ui.activity.AddClassActivity;
import com.calvotro.classtable.ui.activity.AddTestActivity;
import com.calvotro.classtable.ui.activity.BackupActivity;
import com.calvotro.classtable.ui.activity.WebViewActivity;
import com.calvotro.classtable.ui.activity.WidgetGuideActivity;
import com.calvotro.classtable.ui.view.ListItemView;
import com.calvotro.classtable.ui.view.timetable.WeekView;

import com.calvotro.classtable.extension.realm.RealmExtensionsKt;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmObjectSchema;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.RealmSchema;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import static androidx.core.os.BundleKt.bundleOf;

/**
 * type and target must be chosen together, since each case casts target to a different class; any
 * type outside 0 to 19 falls to the default case, which finishes a WidgetGuideActivity.
 */
public final class ViewActionHandler implements Function1<Object, Unit> {

    public final int type;
    public final Object target;

    public ViewActionHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * arg is a String in cases 0 and 2, a List in case 5, a RealmQuery in 7, 8, 9 and 11, a Pair
     * in 14 and 15, a Realm in 16 and 17, and a View in every other case.
     */
    @Override
    public final Unit invoke(Object arg) {
        switch (this.type) {
            case 0: {
                String url = (String) arg;
                try {
                    Pair[] extras = new Pair[]{new Pair<>("PARAM_URL", url)};
                    AppApplication context = (AppApplication) this.target;
                    Intent intent = new Intent(context, WebViewActivity.class);
                    // The target here is the application object, not an activity, and Android
                    // refuses to start an activity from a non-activity context unless
                    // FLAG_ACTIVITY_NEW_TASK is set.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtras(bundleOf(extras));
                    context.startActivity(intent);
                    break;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
            case 1: {
                View view = (View) arg;
                try {
                    // Finishes the backup screen; the clicked view is only checked for null.
                    BackupActivity activity = (BackupActivity) this.target;
                    Intrinsics.checkNotNullParameter(view, "it");
                    activity.finish();
                    break;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
            case 2: {
                String result = (String) arg;
                try {
                    Activity activity = (Activity) this.target;
                    // AppInitializer.init() runs before start(); then, only when an activity is
                    // present, a success toast is shown and MAIN_ACTION_REDRAW is broadcast. With
                    // a null activity only the two AppInitializer calls run.
                    AppInitializer.init();
                    AppInitializer.start();
                    if (activity != null) {
                        String msg = activity.getString(R.string.backup_import_success);
                        Intrinsics.checkNotNullExpressionValue(msg, "getString(...)");
                        Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                    if (activity != null) {
                        activity.sendBroadcast(new Intent("MAIN_ACTION_REDRAW"));
                    }
                    break;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
            case 3: {
                try {
                    Intrinsics.checkNotNullParameter((View) arg, "it");
                    ClassTableAdapter adapter = (ClassTableAdapter) this.target;
                    // Reports the display order of the first table in the adapter's list; first()
                    // throws NoSuchElementException when that list is empty.
                    adapter.orderListener.onOrderChanged(((ClassTable) CollectionsKt.first(adapter
                        .tables)).getDisplayOrder());
                    break;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
            case 4: {
                try {
                    Intrinsics.checkNotNullParameter((View) arg, "it");
                    ClassListFragment fragment = ((ClassFragmentHolder) ((ScheduleListAdapter) this.target)
                        .extra).fragment;
                    Pair modeExtra = new Pair<>("MODE", 0);
                    String classTableId = fragment.tableId;
                    // A null table id throws UninitializedPropertyAccessException before any
                    // intent is built.
                    if (classTableId == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("classTableId");
                        throw null;
                    }
                    Pair[] extras = new Pair[] {
                        modeExtra, new Pair<>("CLASSTABLE_ID", classTableId)
                    };
                    // When the fragment is not attached, getContext() would return null, so the
                    // screen is not opened and the click does nothing. Request code 4001 is what
                    // the fragment's onActivityResult receives back.
                    if (fragment.isAdded()) {
                        Context context = fragment.getContext();
                        Intent intent = new Intent(context, AddClassActivity.class);
                        intent.putExtras(bundleOf(extras));
                        fragment.startActivityForResult(intent, 4001);
                    }
                    break;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
            case 5: {
                // Redraws the week grid from a fresh item list: old item views are removed, the
                // list is stored on the fragment, one TableItemView is added for each item in the
                // displayed week or weeks, compact mode then regroups items by day, and the view
                // is refreshed at the end.
                List items = (List) arg;

                WeekGridFragment state = ((TableItemsObserver) this.target).state;
                Intrinsics.checkNotNull(items);
                ViewGroup container = ((WeekHolder) state.getBinding()).weekView;
                // Clearing first means a repeated emission replaces the drawn items instead of
                // adding a second copy of each.
                if (container.getChildCount() > 0) {
                    container.removeViews(0, container.getChildCount());
                }

                state.setItems(items);
                WeekHolder holder = (WeekHolder) state.getBinding();
                List list = state.getItems();
                WeekView weekView = holder.weekView;
                Intrinsics.checkNotNullParameter(list, "list");
                // toList makes a new list, so the view loop and the compact grouping below both
                // walk the same snapshot of items.
                Iterable tableItems = (Iterable) CollectionsKt.toList(list);
                for (TableItem tableItem : (Iterable<TableItem>) tableItems) {
                    Intrinsics.checkNotNullParameter(tableItem, "tableItem");
                    LocalDate date = tableItem.getDate();
                    Intrinsics.checkNotNullParameter(date, "<this>");
                    LocalDate today = LocalDate.now();
                    Intrinsics.checkNotNull(today);
                    DayOfWeek firstDayOfWeek = DayOfWeek.MONDAY;
                    Intrinsics.checkNotNullParameter(firstDayOfWeek, "firstDayOfWeek");
                    // items outside the current week are shown only if next week is enabled and they fall into it
                    if (!PreferenceUtilsKt.isBetween(date, PreferenceUtilsKt.withDayOfWeek(today, 1, firstDayOfWeek),
                            PreferenceUtilsKt.withDayOfWeek(today, 7, firstDayOfWeek))) {
                        // Outside double-week mode an item outside the current week is skipped at
                        // once.
                        if (!weekView.isDoubleWeekMode()) {
                            continue;
                        }
                        LocalDate itemDate = tableItem.getDate();
                        Intrinsics.checkNotNullParameter(itemDate, "<this>");
                        LocalDate now = LocalDate.now();
                        Intrinsics.checkNotNull(now);
                        // Next week's bounds are this week's bounds moved seven days later by
                        // plusWeeks(1); the item is kept only if it lies between them.
                        LocalDate nextWeekStart = PreferenceUtilsKt.withDayOfWeek(now, 1, firstDayOfWeek).plusWeeks(1L);
                        Intrinsics.checkNotNullExpressionValue(nextWeekStart, "plusWeeks(...)");
                        LocalDate nextWeekEnd = PreferenceUtilsKt.withDayOfWeek(now, 7, firstDayOfWeek).plusWeeks(1L);
                        Intrinsics.checkNotNullExpressionValue(nextWeekEnd, "plusWeeks(...)");
                        if (!PreferenceUtilsKt.isBetween(itemDate, nextWeekStart, nextWeekEnd)) {
                            continue;
                        }
                    }

                    Context context = weekView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                    float itemHeight = weekView.pixelsPerMinute;
                    TableItemView itemView = new TableItemView(context, tableItem, itemHeight);
                    itemView.setOnClickListener(new TableItemListener(6, weekView, itemView));
                    weekView.addView(itemView);
                }

                // Compact mode rebuilds eventsByDay and eventBottoms from scratch. Grouping walks
                // the whole snapshot, including items the loop above skipped, and keys each item
                // by the position of its date in weekView.dates, which is -1 for a date not in
                // that list.
                if (weekView.isCompactMode()) {
                    ArrayMap dayItems = weekView.eventsByDay;
                    dayItems.clear();
                    ArrayMap placeholders = weekView.eventBottoms;
                    placeholders.clear();
                    for (Object element : tableItems) {
                        TableItem tableItem = (TableItem) element;
                        Integer dayIndex = weekView.dates.indexOf(tableItem.getDate());
                        Object dayList = dayItems.get(dayIndex);
                        if (dayList == null) {
                            dayList = new ArrayList<>();
                            dayItems.put(dayIndex, dayList);
                        }
                        ((List) dayList).add(element);
                    }

                    Iterable keys = dayItems.keySet();
                    Intrinsics.checkNotNullExpressionValue(keys, "<get-keys>(...)");
                    // For each day, eventBottoms gets a list holding emptyValue once per item of
                    // that day. Example: a day with 3 items and emptyValue 0 gets [0, 0, 0].
                    for (Integer dayIndex : (Iterable<Integer>) keys) {
                        List dayList = (List) dayItems.get(dayIndex);
                        int emptyValue = weekView.emptyValue;
                        int placeholderCount = dayList != null ? dayList.size() : emptyValue;
                        ArrayList placeholderList = new ArrayList<>(placeholderCount);

                        for (int i = 0; i < placeholderCount; ++i) {
                            placeholderList.add(Integer.valueOf(emptyValue));
                        }

                        placeholders.put(dayIndex, placeholderList);
                    }
                }

                ((WeekHolder) state.getBinding()).weekView.refresh();
                break;
            }
            case 6: {
                try {
                    Intrinsics.checkNotNullParameter((View) arg, "it");
                    ClassTimeAdapter timeAdapter = (ClassTimeAdapter) this.target;
                    // The old selected position is passed to toggleSelection, then
                    // selectedPosition is set to -1 so no row counts as selected.
                    timeAdapter.toggleSelection(timeAdapter.selectedPosition);
                    timeAdapter.selectedPosition = -1;
                    ClassTime firstTime = (ClassTime) CollectionsKt.firstOrNull(timeAdapter.times);
                    AddClassPresenter presenter = timeAdapter.callback;
                    // getClass() throws NullPointerException when the adapter has no callback,
                    // before any time is created.
                    presenter.getClass();
                    ClassTime newTime;
                    // The new time copies the first existing time's start, end and weekday; with
                    // no times yet it defaults to 8:00 to 8:45 on day 0.
                    if (firstTime != null) {
                        newTime = new ClassTime();
                        newTime.setBeginAtHour(firstTime.getBeginAtHour());
                        newTime.setBeginAtMinute(firstTime.getBeginAtMinute());
                        newTime.setEndAtHour(firstTime.getEndAtHour());
                        newTime.setEndAtMinute(firstTime.getEndAtMinute());
                        newTime.setDayOfWeek(firstTime.getDayOfWeek());
                    } else {
                        newTime = new ClassTime();
                        newTime.setBeginAtHour(8);
                        newTime.setBeginAtMinute(0);
                        newTime.setEndAtHour(8);
                        newTime.setEndAtMinute(45);
                        newTime.setDayOfWeek(0);
                    }

                    AddClassActivity activity = presenter.activity;
                    // The adapter is pointed at this same activity list just below, so the
                    // appended time becomes part of the adapter's data.
                    activity.classTimes.add(newTime);
                    ClassTimeAdapter adapter = activity.classTimeAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("classTimeAdapter");
                        throw null;
                    }

                    ArrayList times = activity.classTimes;
                    Intrinsics.checkNotNullParameter(times, "data");
                    adapter.times = times;
                    ClassTimeAdapter baseAdapter = activity.classTimeAdapter;
                    if (baseAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("classTimeAdapter");
                        throw null;
                    }

                    // The new time sits at the last index: with two earlier times it is inserted
                    // at position 2, and fillTimeFields loads that same index.
                    int position = activity.classTimes.size() - 1;
                    baseAdapter.notifyItemRangeInserted(position, 1);
                    activity.fillTimeFields(activity.classTimes.size() - 1);
                    activity.hasUnsavedChanges = true;
                    ClassTimeAdapter selectedAdapter = activity.classTimeAdapter;
                    if (selectedAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("classTimeAdapter");
                        throw null;
                    }

                    // The new last row becomes the selected position and is passed to
                    // toggleSelection, matching the fields fillTimeFields just filled.
                    selectedAdapter.selectedPosition = selectedAdapter.times.size() - 1;
                    selectedAdapter.toggleSelection(selectedAdapter.selectedPosition);
                    break;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
            case 7: {
                RealmQuery query = (RealmQuery) arg;
                // Cases 7, 8, 9 and 11 only add an equality filter on the target's id to the query
                // they are given; they delete nothing themselves.
                Intrinsics.checkNotNullParameter(query, "$this$delete");
                query.equalTo("timeId", ((ClassTime) this.target).getTimeId());
                break;
            }
            case 8: {
                RealmQuery query = (RealmQuery) arg;
                Intrinsics.checkNotNullParameter(query, "$this$delete");
                query.equalTo("classId", ((CourseClass) this.target).getClassId());
                break;
            }
            case 9: {
                RealmQuery query = (RealmQuery) arg;
                Intrinsics.checkNotNullParameter(query, "$this$delete");
                query.equalTo("courseId", ((Course) this.target).getCourseId());
                break;
            }
            case 10: {
                try {
                    Intrinsics.checkNotNullParameter((View) arg, "it");
                    MyTestFragment fragment = ((ExamFragmentHolder) ((ScheduleAdapter) this.target).owner).fragment;
                    // Opens the add-exam screen in MODE 0 with request code 3001, and only while
                    // the fragment is attached.
                    Pair[] extras = new Pair[]{new Pair<>("MODE", 0)};
                    if (fragment.isAdded()) {
                        Context context = fragment.getContext();
                        Intent intent = new Intent(context, AddTestActivity.class);
                        intent.putExtras(bundleOf(extras));
                        fragment.startActivityForResult(intent, 3001);
                    }
                    break;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
            case 11: {
                RealmQuery query = (RealmQuery) arg;
                Intrinsics.checkNotNullParameter(query, "$this$delete");
                query.equalTo("examID", ((Exam) this.target).getExamID());
                break;
            }
            case 12: {
                Intrinsics.checkNotNullParameter((View) arg, "it");
                ((TodayPresenter) ((HistoryAdapter) this.target).controller).refresh();
                break;
            }
            case 13: {
                try {
                    View view = (View) arg;
                    Intrinsics.checkNotNullParameter(view, "it");
                    Object listener = ((ListItemView) this.target).getActionListener();
                    // Only an AddClassPresenter listener reacts; any other listener makes the
                    // click do nothing. Kind 2 clears the start date and every other kind clears
                    // the end date; both mark unsaved changes, show the unset text and reset the
                    // pickers.
                    if (listener instanceof AddClassPresenter) {
                        AddClassPresenter presenter = (AddClassPresenter) listener;
                        switch (presenter.kind) {
                            case 2: {
                                AddClassActivity activity = presenter.activity;
                                activity.startDate = null;
                                activity.hasUnsavedChanges = true;
                                activity.getBinding().include.itemStartTime
                                        .setValue(activity.getString(R.string.add_class_unset), true);
                                activity.resetPickers();
                                break;
                            }
                            default: {
                                AddClassActivity activity = presenter.activity;
                                activity.endDate = null;
                                activity.hasUnsavedChanges = true;
                                activity.getBinding().include.itemEndTime
                                        .setValue(activity.getString(R.string.add_class_unset), true);
                                activity.resetPickers();
                            }
                        }
                    }

                    return Unit.INSTANCE;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
            case 14: {
                Pair pair = (Pair) arg;
                DurationPresenter presenter = (DurationPresenter) ((DurationHolder) this.target).presenter;
                // The pair holds whole hours first and minutes second.
                int first = ((Number) pair.getFirst()).intValue();
                int second = ((Number) pair.getSecond()).intValue();

                ((DurationBinding) presenter.getBinding()).hoursText.setText(String.valueOf(first));
                // Minutes become a one-decimal fraction of an hour: (2, 45) shows "2" and "0.8"
                // plus the hour text, since 45 / 60 is 0.75 and %.1f rounds it up. String.format
                // uses the default locale, so the separator may be a comma.
                String decimalText = String.format("%.1f", Arrays.copyOf(new Object[]{(float) second / 60}, 1));
                DurationBinding binding = (DurationBinding) presenter.getBinding();
                String text = decimalText + presenter.getString(R.string.text_hour);
                binding.decimalText.setText(text);
                break;
            }
            case 15: {
                try {
                    Pair pair = (Pair) arg;
                    MyTestFragment fragment = ((ExamFragmentHolder) this.target).fragment;
                    // The pair holds the exam list and the nearest exam; the list is copied once
                    // and that copy goes both to the fragment and to a newly built adapter, which
                    // replaces the previous one on rvMyList.
                    Object first = pair.getFirst();
                    Intrinsics.checkNotNullExpressionValue(first, "<get-first>(...)");
                    List exams = (List) first;
                    Exam nearestExam = (Exam) pair.getSecond();
                    ArrayList examList = new ArrayList<>((Collection) exams);
                    fragment.setExams(examList);
                    fragment.setCurrentExam(nearestExam);
                    ExamFragmentHolder presenter = fragment.presenter;
                    if (presenter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("presenter");
                        throw null;
                    }
                    fragment.examAdapter = new ScheduleAdapter(presenter, examList, nearestExam);
                    ExamBinding binding = (ExamBinding) fragment.getBinding();
                    ScheduleAdapter adapter = fragment.examAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("examListAdapter");
                        throw null;
                    }
                    binding.rvMyList.setAdapter(adapter);
                    break;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
            case 16: {
                try {
                    // Type 16 deletes all stored objects of the target's class, inside the
                    // transaction its caller runs it in.
                    Realm realm = (Realm) arg;
                    Intrinsics.checkNotNullParameter(realm, "it");
                    // The query uses the target's runtime class, so target only decides which
                    // class is cleared and its field values play no part; the size check skips the
                    // delete when nothing is stored.
                    RealmResults results = realm.where(((RealmObject) this.target).getClass()).findAll();
                    if (results.size() > 0) {
                        results.deleteAllFromRealm();
                    }
                    break;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
            case 17: {
                try {
                    Realm realm = (Realm) arg;
                    Intrinsics.checkNotNullParameter(realm, "realm");
                    RealmModel entity = (RealmModel) this.target;
                    // Assigns a primary key when needsAutoIncrementKey says so, then inserts or
                    // updates the entity; Realm only allows these writes inside a write
                    // transaction.
                    if (RealmExtensionsKt.needsAutoIncrementKey(entity)) {
                        String simpleName = entity.getClass().getSimpleName();
                        RealmSchema schema = realm.getSchema();
                        RealmObjectSchema keyField = schema.get(simpleName);
                        String keyName = keyField != null ? keyField.getPrimaryKey() : null;
                        Number max = realm.where(entity.getClass()).max(keyName);

                        // The next id is one above the current maximum of the key field: a stored
                        // max of 41 gives 42, and an empty table, where max is null, gives 1.
                        long nextId = (max != null ? max.longValue() : 0L) + 1L;

                        RealmObjectSchema primaryKey = schema.get(entity.getClass().getSimpleName());
                        String idFieldName = null;
                        if (primaryKey != null) {
                            idFieldName = primaryKey.getPrimaryKey();
                        }

                        Class entityClass = entity.getClass();
                        // A class missing from the schema or without a primary key leaves
                        // idFieldName null and this check throws; getDeclaredField then finds only
                        // fields declared on the class itself, not inherited ones.
                        Intrinsics.checkNotNull(idFieldName);
                        Field idField = entityClass.getDeclaredField(idFieldName);

                        try {
                            boolean isAccessible = idField.isAccessible();
                            idField.setAccessible(true);

                            // An id already set on the entity is kept; only an empty field
                            // receives nextId, and the field's earlier accessibility is restored
                            // afterwards.
                            if (RealmExtensionsKt.isFieldEmpty(idField, entity)) {
                                idField.set(entity, nextId);
                            }

                            idField.setAccessible(isAccessible);
                        } catch (IllegalArgumentException e) {
                            // Field.set with a boxed Long fails for key fields that cannot take a
                            // long, such as int or String, and that failure is reported with this
                            // message.
                            throw new IllegalArgumentException("Primary key field " + idFieldName + " must be of type Long to set a primary key automatically");
                        }
                    }

                    // copyToRealm inserts a new object, while copyToRealmOrUpdate overwrites an
                    // existing object with the same primary key; shouldUpdate picks between them.
                    if (RealmExtensionsKt.shouldUpdate(entity, realm)) {
                        realm.copyToRealmOrUpdate(entity);
                    } else {
                        realm.copyToRealm(entity);
                    }
                    break;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
            case 18: {
                Intrinsics.checkNotNullParameter((View) arg, "it");
                ((TestListPresenter) ((ScheduleListAdapter) this.target).items).execute();
                break;
            }
            case 19: {
                final View view = (View) arg;
                Intrinsics.checkNotNullParameter(view, "it");
                // Passes the clicked view straight to the wrapped callback and drops its result.
                Function1 callback = (Function1) this.target;

                callback.invoke(view);
                break;
            }
            default: {
                try {
                    // Finishes the widget guide screen.
                    WidgetGuideActivity activity = (WidgetGuideActivity) this.target;
                    Intrinsics.checkNotNullParameter((View) arg, "it");
                    activity.finish();
                    break;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        }

        return Unit.INSTANCE;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic types are erased at runtime, so this cast checks nothing and the original
        // throwable, checked or not, propagates unchanged. The RuntimeException return type only
        // lets callers write throw rethrow(thrown); the method never returns.
        throw (T) thrown;
    }
}
