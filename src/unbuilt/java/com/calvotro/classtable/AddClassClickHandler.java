package com.calvotro.classtable;

import android.view.View;

import com.calvotro.classtable.data.entity.ClassTable;
import com.calvotro.classtable.data.entity.Course;
import com.calvotro.classtable.extension.realm.RealmExtensionsSingleKt;
import com.calvotro.classtable.ui.activity.AddClassActivity;
import com.calvotro.classtable.ui.view.ListItemView;
import com.calvotro.classtable.ui.view.picker.WheelFrequencyPicker;
import com.uber.autodispose.SingleSubscribeProxy;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Click callback for the add-class screen, chosen by mode. Mode 0 receives a ColorItem; every
 * other mode receives the clicked View. Every branch returns UnitValue.INSTANCE.
 */
public final class AddClassClickHandler implements Callback {
    public final int mode;
    public final AddClassActivity activity;

    public AddClassClickHandler(AddClassActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object it) {
        UnitValue unit = UnitValue.INSTANCE;
        AddClassActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                ColorItem colorItem = (ColorItem) it;
                int defaultMode = AddClassActivity.DEFAULT_MODE;
                CommonUtils.checkParameterNotNull(colorItem, "color");
                activity.logEvent("addclass.color");
                activity.selectedColor = colorItem.color;
                // Picking a color counts as an edit, so the form is flagged as having unsaved
                // changes.
                activity.hasUnsavedChanges = true;
                return unit;
            }
            case 1: {
                View view = (View) it;
                int defaultMode = AddClassActivity.DEFAULT_MODE;
                CommonUtils.checkParameterNotNull(view, "it");
                activity.resetInputState();
                ((ListItemView) ((ActivityBinding) activity.getBinding()).content.alertItem).setSwitchChecked(!((ListItemView) ((ActivityBinding) activity.getBinding()).content.alertItem).isSwitchChecked());
                return unit;
            }
            case 2: {
                View view = (View) it;
                int defaultMode = AddClassActivity.DEFAULT_MODE;
                CommonUtils.checkParameterNotNull(view, "it");
                activity.logEvent("addclass.back");
                activity.finish();
                return unit;
            }
            case 3: {
                View view = (View) it;
                int defaultMode = AddClassActivity.DEFAULT_MODE;
                CommonUtils.checkParameterNotNull(view, "it");
                activity.logEvent("addclass.save");
                // The save checks run in a fixed order: empty name, then start after end, then no
                // class times, then a repeating frequency without a start. Only the first failing
                // check raises an alert, and saving starts only when all of them pass.
                if (((ListItemView) ((ActivityBinding) activity.getBinding()).content.nameItem).getTitle().length() == 0) {
                    String errorText1 = activity.getString(R.string.add_class_alert_empty_name);
                    CommonUtils.requireNotNullMessage(errorText1, "getString(...)");
                    activity.showErrorAlert(errorText1);
                    ((ListItemView) ((ActivityBinding) activity.getBinding()).content.nameItem).requestFocus();
                } else {
                    Date date1 = activity.startDate;
                    // The order check runs only when both dates are set. Equal dates pass because
                    // only a start strictly after the end fails. On failure the end date picker
                    // reopens so the user can correct it.
                    if (date1 != null && activity.endDate != null) {
                        long timeInMillis = date1.getTime();
                        Date date2 = activity.endDate;
                        CommonUtils.requireNonNull(date2);
                        if (timeInMillis > date2.getTime()) {
                            String errorText5 = activity.getString(R.string.add_class_alert_end_greater_than_start);
                            CommonUtils.requireNotNullMessage(errorText5, "getString(...)");
                            activity.showErrorAlert(errorText5);
                            activity.showEndDatePicker();
                            return unit;
                        }
                    }
                    if (activity.classTimes.size() == 0) {
                        String errorText2 = activity.getString(R.string.add_class_alert_empty_time);
                        CommonUtils.requireNotNullMessage(errorText2, "getString(...)");
                        activity.showErrorAlert(errorText2);
                    } else if (activity.frequency != 0 && activity.startDate == null) {
                        String errorText3 = activity.getString(R.string.add_class_alert_empty_start);
                        CommonUtils.requireNotNullMessage(errorText3, "getString(...)");
                        activity.showErrorAlert(errorText3);
                    } else if (activity.mode == 0) {
                        Course newCourse = new Course();
                        newCourse.setName(((ListItemView) ((ActivityBinding) activity.getBinding()).content.nameItem).getTitle());
                        newCourse.setNote(((ListItemView) ((ActivityBinding) activity.getBinding()).content.noteItem).getTitle());
                        newCourse.setShouldAlert(((ListItemView) ((ActivityBinding) activity.getBinding()).content.alertItem).isSwitchChecked());
                        newCourse.setColor(activity.selectedColor);
                        // The new course is stored on the activity before being read back below,
                        // so the activity and the save refer to the same object.
                        activity.course = newCourse;
                        AddClassPresenter presenter = activity.getPresenter();
                        Course course = activity.course;
                        // The `throw null` ends this branch even if the helper returns.
                        if (course == null) {
                            CommonUtils.throwUninitialized("course");
                            throw null;
                        }
                        String classTableId = activity.classTableId;
                        if (classTableId == null) {
                            CommonUtils.throwUninitialized("classTableId");
                            throw null;
                        }
                        Date date11 = activity.startDate;
                        Date date22 = activity.endDate;
                        int additional = activity.frequency;
                        ArrayList timeList = activity.classTimes;
                        CommonUtils.checkParameterNotNull(timeList, "timeList");
                        // The class table is looked up by classTableId on the io scheduler. The
                        // save in doOnSuccess also runs there, and only the result is switched to
                        // the main thread.
                        Single tableSingle = RealmExtensionsSingleKt.querySingle(new ClassTable(), null, null, new RealmQueryLambda(classTableId, 3))
                                .observeOn(Schedulers.io());
                        PresenterLambda mapper = new PresenterLambda(26);
                        Single mapped = tableSingle.map(new RxFunctionAdapter(1, mapper));
                        CommonUtils.requireNotNullMessage(mapped, "map(...)");
                        Single subscribeOn = mapped.subscribeOn(Schedulers.io());
                        // The argument order here is (course, start, end, frequency, times). The
                        // edit path below uses a different order.
                        SaveCourseAction saveAction = new SaveCourseAction(course, date11, date22, additional, timeList);
                        Single observed = RxUtils.observeOnMainThread(subscribeOn.doOnSuccess(new RxConsumerAdapter(0, saveAction)), "observeOn(...)");
                        // The subscription is bound to the presenter's lifecycle through
                        // AutoDispose, so the callbacks do not run after that owner is done.
                        SingleSubscribeProxy proxy = (SingleSubscribeProxy) RxUtils.bindLifecycle(presenter.lifecycleOwner.getLifecycle(), observed,
                                "this.`as`(AutoDispose.autoDisposable(provider))");
                        PresenterResultHandler resultHandler = new PresenterResultHandler(presenter, 1);
                        RxConsumerAdapter onSuccess = new RxConsumerAdapter(1, resultHandler);
                        PresenterLambda errorHandler = new PresenterLambda(0);
                        proxy.subscribe(onSuccess, new RxConsumerAdapter(2, errorHandler));
                    } else {
                        Course existingCourse = activity.course;
                        if (existingCourse == null) {
                            CommonUtils.throwUninitialized("course");
                            throw null;
                        }
                        existingCourse.setName(((ListItemView) ((ActivityBinding) activity.getBinding()).content.nameItem).getTitle());
                        existingCourse.setNote(((ListItemView) ((ActivityBinding) activity.getBinding()).content.noteItem).getTitle());
                        existingCourse.setShouldAlert(((ListItemView) ((ActivityBinding) activity.getBinding()).content.alertItem).isSwitchChecked());
                        existingCourse.setColor(activity.selectedColor);
                        AddClassPresenter presenter2 = activity.getPresenter();
                        Course course2 = activity.course;
                        if (course2 == null) {
                            CommonUtils.throwUninitialized("course");
                            throw null;
                        }
                        Date date23 = activity.startDate;
                        Date date3 = activity.endDate;
                        int additional2 = activity.frequency;
                        ArrayList modifiedTimeList = activity.classTimes;
                        CommonUtils.checkParameterNotNull(modifiedTimeList, "modifiedTimeList");
                        // Editing skips the table lookup and wraps the course already held.
                        Single subscribeOn2 = Single.just(course2).subscribeOn(Schedulers.io());
                        // The argument order here is (course, times, start, end, frequency), which
                        // differs from the new-course call.
                        SaveCourseAction saveAction2 = new SaveCourseAction(course2, modifiedTimeList, date23, date3, additional2);
                        Single observed2 = RxUtils.observeOnMainThread(subscribeOn2.doOnSuccess(new RxConsumerAdapter(5, saveAction2)), "observeOn(...)");
                        SingleSubscribeProxy proxy2 = (SingleSubscribeProxy) RxUtils.bindLifecycle(presenter2.lifecycleOwner.getLifecycle(), observed2,
                                "this.`as`(AutoDispose.autoDisposable(provider))");
                        PresenterResultHandler resultHandler2 = new PresenterResultHandler(presenter2, 2);
                        RxConsumerAdapter onSuccess2 = new RxConsumerAdapter(6, resultHandler2);
                        PresenterLambda errorHandler2 = new PresenterLambda(2);
                        proxy2.subscribe(onSuccess2, new RxConsumerAdapter(7, errorHandler2));
                    }
                }
                return unit;
            }
            case 4: {
                View view = (View) it;
                int defaultMode = AddClassActivity.DEFAULT_MODE;
                CommonUtils.checkParameterNotNull(view, "it");
                activity.resetInputState();
                ((ListItemView) ((ActivityBinding) activity.getBinding()).content.nameItem).setHighlighted(true);
                ((ListItemView) ((ActivityBinding) activity.getBinding()).content.nameItem).showKeyboard();
                return unit;
            }
            case 5: {
                View view = (View) it;
                int defaultMode = AddClassActivity.DEFAULT_MODE;
                CommonUtils.checkParameterNotNull(view, "it");
                activity.resetInputState();
                ((ListItemView) ((ActivityBinding) activity.getBinding()).content.noteItem).setHighlighted(true);
                ((ListItemView) ((ActivityBinding) activity.getBinding()).content.noteItem).showKeyboard();
                return unit;
            }
            case 6: {
                View view = (View) it;
                int defaultMode = AddClassActivity.DEFAULT_MODE;
                CommonUtils.checkParameterNotNull(view, "it");
                activity.resetInputState();
                activity.resetInputState();
                CommonUtils.showAnimated(3, ((ActivityBinding) activity.getBinding()).datePicker, false);
                // pickerState 0 goes with loading startDate, so the shared date picker edits the
                // start date.
                activity.pickerState = 0;
                ((ActivityBinding) activity.getBinding()).datePicker.setDate(activity.startDate);
                ((ListItemView) ((ActivityBinding) activity.getBinding()).content.startDateItem).setHighlighted(true);
                return unit;
            }
            case 7: {
                View view = (View) it;
                int defaultMode = AddClassActivity.DEFAULT_MODE;
                CommonUtils.checkParameterNotNull(view, "it");
                activity.resetInputState();
                activity.showEndDatePicker();
                ((ListItemView) ((ActivityBinding) activity.getBinding()).content.endDateItem).setHighlighted(true);
                return unit;
            }
            default: {
                View view = (View) it;
                int defaultMode = AddClassActivity.DEFAULT_MODE;
                CommonUtils.checkParameterNotNull(view, "it");
                activity.resetInputState();
                CommonUtils.showAnimated(3, ((ActivityBinding) activity.getBinding()).frequencyPicker, false);
                ActivityBinding binding = (ActivityBinding) activity.getBinding();
                int additional3 = activity.frequency;
                // The frequency panel may hold several wheels. Only a WheelFrequencyPicker is
                // positioned.
                Iterator pickerIterator = binding.frequencyPicker.pickers.iterator();
                CommonUtils.requireNotNullMessage(pickerIterator, "iterator(...)");
                while (pickerIterator.hasNext()) {
                    Object element = pickerIterator.next();
                    CommonUtils.requireNotNullMessage(element, "next(...)");
                    WheelPicker wheelPicker = (WheelPicker) element;
                    if (wheelPicker instanceof WheelFrequencyPicker) {
                        WheelPicker frequencyWheel = (WheelFrequencyPicker) wheelPicker;
                        // The wheel offers values 0 to 10, and the position whose value equals the
                        // frequency is selected. For example, frequency 4 selects index 4. A
                        // frequency outside 0..10 leaves selectedIndex at 0, the first position.
                        Iterator valueIterator = CollectionUtils2.listOf(new Integer[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10}).iterator();
                        int selectedIndex = 0;
                        int index = 0;
                        // picks the position whose value matches the current frequency
                        while (valueIterator.hasNext()) {
                            Object item = valueIterator.next();
                            int nextIndex = index + 1;
                            // Guards the int counter against wrapping negative.
                            if (index < 0) {
                                CollectionUtils2.throwIndexOverflow();
                                throw null;
                            }
                            if (((Number) item).intValue() == additional3) {
                                selectedIndex = index;
                            }
                            index = nextIndex;
                        }
                        frequencyWheel.selectPosition(selectedIndex);
                    }
                }
                ((ListItemView) ((ActivityBinding) activity.getBinding()).content.frequencyItem).setHighlighted(true);
                return unit;
            }
        }
    }
}
