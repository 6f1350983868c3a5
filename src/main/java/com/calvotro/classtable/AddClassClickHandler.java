/*
 * Routes the add-class screen's clicks and colour choices into the activity, and the mode given at
 * construction picks the branch. Row and picker branches first clear any open picker with
 * resetPickers, then show one picker or highlight and focus one form row. The save branch checks
 * the form in a fixed order and stops at the first failure with an alert. If every check passes,
 * it either builds a new Course and saves it after querying the ClassTable by id, or updates the
 * held Course and saves it directly. Both save chains run on io threads, report back on the main
 * thread, and stop with the lifecycle of the presenter's activity through AutoDispose.
 */
package com.calvotro.classtable;

import android.view.View;

import com.calvotro.classtable.data.entity.ClassTable;
import com.calvotro.classtable.data.entity.Course;
import com.calvotro.classtable.extension.realm.RealmExtensionsSingleKt;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.calvotro.classtable.ui.activity.AddClassActivity;
import com.calvotro.classtable.ui.view.picker.WheelFrequencyPicker;
import com.uber.autodispose.SingleSubscribeProxy;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Click callback for the add-class screen, chosen by mode. Mode 0 receives a ColorItem; every
 * other mode receives the clicked View. Every branch returns Unit.INSTANCE.
 */
public final class AddClassClickHandler implements Function1<Object, Object> {
    /**
     * Fixed at construction. Values 0 to 7 each have their own branch, and any other value falls
     * through to the frequency-picker default.
     */
    public final int mode;
    /**
     * Every branch reads or writes state on this activity, and the handler keeps no state of its
     * own.
     */
    public final AddClassActivity activity;

    public AddClassClickHandler(AddClassActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object it) {
        Unit unit = Unit.INSTANCE;
        switch (this.mode) {
            case 0: {
                // The cast needs a ColorItem, so any other argument throws ClassCastException
                // before the null check runs.
                ColorItem colorItem = (ColorItem) it;
                Intrinsics.checkNotNullParameter(colorItem, "color");
                activity.logEvent("addclass.color");
                activity.selectedColor = colorItem.color;
                // Of all the branches here, this is the only one that sets the unsaved-changes
                // flag.
                activity.hasUnsavedChanges = true;
                return unit;
            }
            case 1: {
                View view = (View) it;
                Intrinsics.checkNotNullParameter(view, "it");
                activity.resetPickers();
                // Flips whatever state the switch has now. The save branch later reads this value
                // back as the course's shouldAlert.
                activity.getBinding().include.itemNotify.setSwitchChecked(!activity.getBinding().include.itemNotify.isSwitchChecked());
                return unit;
            }
            case 2: {
                View view = (View) it;
                Intrinsics.checkNotNullParameter(view, "it");
                activity.logEvent("addclass.back");
                activity.finish();
                return unit;
            }
            case 3: {
                View view = (View) it;
                Intrinsics.checkNotNullParameter(view, "it");
                activity.logEvent("addclass.save");
                // Checks run in this order: empty name, start after end, no class times, then a
                // missing start date with a non-zero frequency. The first failure shows an alert
                // and nothing is saved.
                if (activity.getBinding().include.itemName.getTitle().length() == 0) {
                    String errorText1 = activity.getString(R.string.add_class_alert_empty_name);
                    Intrinsics.checkNotNullExpressionValue(errorText1, "getString(...)");
                    activity.showAlert(errorText1);
                    // Focus goes back to the name row so it can be filled in straight away.
                    activity.getBinding().include.itemName.requestFocus();
                } else {
                    Date start = activity.startDate;
                    // The date-order check runs only when both dates are set. Equal dates pass,
                    // because only a start strictly later than the end fails.
                    if (start != null && activity.endDate != null) {
                        long timeInMillis = start.getTime();
                        Date end = activity.endDate;
                        Intrinsics.checkNotNull(end);
                        if (timeInMillis > end.getTime()) {
                            String errorText5 = activity.getString(R.string.add_class_alert_end_greater_than_start);
                            Intrinsics.checkNotNullExpressionValue(errorText5, "getString(...)");
                            activity.showAlert(errorText5);
                            // Opens the end-date picker so the later date can be corrected. It
                            // returns before the class-time and start-date checks run.
                            activity.showEndDatePicker();
                            return unit;
                        }
                    }
                    if (activity.classTimes.size() == 0) {
                        String errorText2 = activity.getString(R.string.add_class_alert_empty_time);
                        Intrinsics.checkNotNullExpressionValue(errorText2, "getString(...)");
                        activity.showAlert(errorText2);
                    } else if (activity.frequency != 0 && activity.startDate == null) {
                        String errorText3 = activity.getString(R.string.add_class_alert_empty_start);
                        Intrinsics.checkNotNullExpressionValue(errorText3, "getString(...)");
                        activity.showAlert(errorText3);
                    } else if (activity.mode == AddClassActivity.DEFAULT_MODE) {
                        // The name, note and alert flag come from the form rows, and the colour
                        // comes from the last ColorItem picked. The Course is stored on the
                        // activity before the save chain starts.
                        Course newCourse = new Course();
                        newCourse.setName(activity.getBinding().include.itemName.getTitle());
                        newCourse.setNote(activity.getBinding().include.itemNote.getTitle());
                        newCourse.setShouldAlert(activity.getBinding().include.itemNotify.isSwitchChecked());
                        newCourse.setColor(activity.selectedColor);
                        activity.course = newCourse;
                        AddClassPresenter presenter = activity.getPresenter();
                        Course course = activity.course;
                        // Throws UninitializedPropertyAccessException naming the property if the
                        // value is null.
                        if (course == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("course");
                            throw null;
                        }
                        String classTableId = activity.classTableId;
                        // A new course needs classTableId. If it is null, the click ends in
                        // UninitializedPropertyAccessException and no query is started.
                        if (classTableId == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("classTableId");
                            throw null;
                        }
                        Date startDate = activity.startDate;
                        Date endDate = activity.endDate;
                        int frequency = activity.frequency;
                        ArrayList timeList = activity.classTimes;
                        Intrinsics.checkNotNullParameter(timeList, "timeList");
                        // Looks up the ClassTable with an IdQuery built from classTableId.
                        // observeOn(io) moves the map and save steps below onto an io thread.
                        Single tableSingle = RealmExtensionsSingleKt.queryAsync(new ClassTable(), null, null, new IdQuery(classTableId, 9))
                                .observeOn(Schedulers.io());
                        NotifyConsumer mapper = new NotifyConsumer(26);
                        // The loaded table goes through NotifyConsumer(26) before the save step
                        // sees it.
                        Single mapped = tableSingle.map(mapper::invoke);
                        Intrinsics.checkNotNullExpressionValue(mapped, "map(...)");
                        Single subscribeOn = mapped.subscribeOn(Schedulers.io());
                        SaveCourseAction saveAction = new SaveCourseAction(course, startDate, endDate, frequency, timeList);
                        // SaveCourseAction runs as a side effect on success, still on the io
                        // scheduler. Only after it does observeOn switch to the main thread for
                        // the result and error handlers.
                        Single observed = subscribeOn.doOnSuccess(saveAction).observeOn(AndroidSchedulers.mainThread());
                        // AutoDispose disposes the subscription on the matching lifecycle event of
                        // the presenter's activity, so a save that is still running delivers
                        // nothing after that point.
                        SingleSubscribeProxy proxy = (SingleSubscribeProxy) observed.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(presenter.activity.getLifecycle())));
                        PresenterResultHandler resultHandler = new PresenterResultHandler(presenter, 1);
                        NotifyConsumer errorHandler = new NotifyConsumer(0);
                        // Success goes to PresenterResultHandler with 1, while the edit path
                        // passes 2. Errors go to NotifyConsumer(0).
                        proxy.subscribe(resultHandler, errorHandler::invoke);
                    } else {
                        Course existingCourse = activity.course;
                        if (existingCourse == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("course");
                            throw null;
                        }
                        // Edits change the held Course in place before the save is even
                        // subscribed, so the activity's course shows the form values whatever the
                        // save's outcome.
                        existingCourse.setName(activity.getBinding().include.itemName.getTitle());
                        existingCourse.setNote(activity.getBinding().include.itemNote.getTitle());
                        existingCourse.setShouldAlert(activity.getBinding().include.itemNotify.isSwitchChecked());
                        existingCourse.setColor(activity.selectedColor);
                        AddClassPresenter presenter2 = activity.getPresenter();
                        Course course2 = activity.course;
                        if (course2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("course");
                            throw null;
                        }
                        Date startDate = activity.startDate;
                        Date endDate = activity.endDate;
                        int frequency = activity.frequency;
                        ArrayList modifiedTimeList = activity.classTimes;
                        Intrinsics.checkNotNullParameter(modifiedTimeList, "modifiedTimeList");
                        // An edit needs no table lookup. The held course is emitted directly and
                        // saved on an io thread.
                        Single subscribeOn2 = Single.just(course2).subscribeOn(Schedulers.io());
                        // This constructor takes the time list before the dates, unlike the one
                        // the create path uses.
                        SaveCourseAction saveAction2 = new SaveCourseAction(course2, modifiedTimeList, startDate, endDate, frequency);
                        Single observed2 = subscribeOn2.doOnSuccess(saveAction2).observeOn(AndroidSchedulers.mainThread());
                        SingleSubscribeProxy proxy2 = (SingleSubscribeProxy) observed2.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(presenter2.activity.getLifecycle())));
                        PresenterResultHandler resultHandler2 = new PresenterResultHandler(presenter2, 2);
                        NotifyConsumer errorHandler2 = new NotifyConsumer(2);
                        proxy2.subscribe(resultHandler2, errorHandler2::invoke);
                    }
                }
                return unit;
            }
            case 4: {
                View view = (View) it;
                Intrinsics.checkNotNullParameter(view, "it");
                activity.resetPickers();
                // Highlights the name row and opens the keyboard on it once any picker has been
                // cleared.
                activity.getBinding().include.itemName.setHighlighted(true);
                activity.getBinding().include.itemName.showKeyboard();
                return unit;
            }
            case 5: {
                View view = (View) it;
                Intrinsics.checkNotNullParameter(view, "it");
                activity.resetPickers();
                // Does the same for the note row.
                activity.getBinding().include.itemNote.setHighlighted(true);
                activity.getBinding().include.itemNote.showKeyboard();
                return unit;
            }
            case 6: {
                View view = (View) it;
                Intrinsics.checkNotNullParameter(view, "it");
                activity.resetPickers();
                activity.resetPickers();
                // Shows the shared day picker and sets datePickerTarget to 0 before loading
                // startDate into it. startDate is still null if no start has been chosen.
                ViewUtils.showView(3, activity.getBinding().dayPicker, false);
                activity.datePickerTarget = 0;
                activity.getBinding().dayPicker.setDate(activity.startDate);
                activity.getBinding().include.itemStartTime.setHighlighted(true);
                return unit;
            }
            case 7: {
                View view = (View) it;
                Intrinsics.checkNotNullParameter(view, "it");
                activity.resetPickers();
                // Uses the same helper that the save branch calls on a bad date range, then
                // highlights the end row.
                activity.showEndDatePicker();
                activity.getBinding().include.itemEndTime.setHighlighted(true);
                return unit;
            }
            default: {
                View view = (View) it;
                Intrinsics.checkNotNullParameter(view, "it");
                activity.resetPickers();
                // Shows the frequency picker and moves only its WheelFrequencyPicker wheels to the
                // current frequency. Other wheel types in the picker are left as they are.
                ViewUtils.showView(3, activity.getBinding().frequencyPicker, false);
                ActivityBinding binding = activity.getBinding();
                int frequency = activity.frequency;
                Iterator pickerIterator = binding.frequencyPicker.getWheelPickers().iterator();
                Intrinsics.checkNotNullExpressionValue(pickerIterator, "iterator(...)");
                while (pickerIterator.hasNext()) {
                    Object element = pickerIterator.next();
                    Intrinsics.checkNotNullExpressionValue(element, "next(...)");
                    com.github.florent37.singledateandtimepicker.widget.WheelPicker wheelPicker = (com.github.florent37.singledateandtimepicker.widget.WheelPicker) element;
                    if (wheelPicker instanceof WheelFrequencyPicker) {
                        WheelFrequencyPicker frequencyWheel = (WheelFrequencyPicker) wheelPicker;
                        // The wheel offers values 0 to 9, and the position whose value equals the
                        // frequency is selected. For example, frequency 4 selects index 4. A
                        // frequency outside 0..9 leaves selectedIndex at 0, the first position.
                        Iterator valueIterator = CollectionsKt.listOf(new Integer[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9}).iterator();
                        int selectedIndex = 0;
                        int index = 0;
                        // picks the position whose value matches the current frequency
                        while (valueIterator.hasNext()) {
                            Object item = valueIterator.next();
                            int nextIndex = index + 1;
                            // This guard against an index that has wrapped negative cannot fire
                            // here, because the list has ten values.
                            if (index < 0) {
                                CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                            if (((Number) item).intValue() == frequency) {
                                selectedIndex = index;
                            }
                            index = nextIndex;
                        }
                        frequencyWheel.setSelectedItemPosition(selectedIndex);
                    }
                }
                // The frequency row is highlighted whether or not a WheelFrequencyPicker was
                // found.
                activity.getBinding().include.itemFrequency.setHighlighted(true);
                return unit;
            }
        }
    }
}
