/*
 * Handles clicks on the add/edit exam screen, with one instance per control and the id given at
 * construction choosing what invoke does. Ids 0 and 1 close or save the screen. Ids 2 to 4, and
 * any other value, call disableInputs and then toggle or focus a single input. Saving reads the
 * name, location and top-most switch from the activity binding, plus the chosen mDate, and fills
 * an Exam. It then hands the Exam to an Rx Single that runs the store step on the io scheduler and
 * reports back on the main thread, tied to the presenter activity's lifecycle.
 */
package com.calvotro.classtable;

import android.view.View;

import com.calvotro.classtable.data.entity.Exam;
import com.calvotro.classtable.ui.activity.AddTestActivity;
import androidx.appcompat.app.AlertDialog;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.SingleSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.time.LocalDateTime;
import java.time.ZoneId;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AddTestClickHandler implements Function1<Object, Unit> {
    public final AddTestActivity activity;
    /**
     * Selects the branch in invoke; any value outside 0 to 4, negative ones included, falls into
     * the location branch.
     */
    public final int id;

    public AddTestClickHandler(AddTestActivity addTestActivity, int id) {
        this.id = id;
        this.activity = addTestActivity;
    }

    @Override
    public final Unit invoke(Object it) {
        // The cast throws ClassCastException if invoke gets anything but a View; the check in each
        // branch then rejects a null view.
        View view = (View) it;
        int action = this.id;
        Unit unit = Unit.INSTANCE;
        AddTestActivity addTestActivity = this.activity;
        switch (action) {
            case 0: {
                Intrinsics.checkNotNullParameter(view, "it");
                // Back logs its event and finishes the activity without saving anything.
                addTestActivity.logEvent("addtest.back");
                addTestActivity.finish();
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(view, "it");
                // The save event is logged even when the check below stops the save.
                addTestActivity.logEvent("addtest.save");
                // An empty name stops the save: only an alert is shown, nothing is written and the
                // screen stays open. Only zero length is tested, so a name made of spaces passes.
                if (addTestActivity.getBinding().itemName.getTitle().length() == 0) {
                    String message = addTestActivity.getString(R.string.add_class_alert_empty_name);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(addTestActivity);
                    String title = addTestActivity.getString(R.string.add_class_alert_title);
                    alertDialogBuilder.setTitle(title);
                    alertDialogBuilder.setMessage(message);
                    alertDialogBuilder.setPositiveButton(R.string.add_class_alert_ok, new DialogOkListener(1));
                    alertDialogBuilder.show();
                } else if (addTestActivity.mode == AddTestActivity.MODE_ADD) {
                    AddTestPresenter addTestPresenter = addTestActivity.presenter;
                    // presenter and mDate must be assigned before save is clicked; otherwise an
                    // UninitializedPropertyAccessException is thrown and nothing is stored.
                    if (addTestPresenter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("presenter");
                        throw null;
                    }
                    String name = addTestActivity.getBinding().itemName.getTitle();
                    LocalDateTime localDateTime = addTestActivity.mDate;
                    if (localDateTime == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mDate");
                        throw null;
                    }
                    String place = addTestActivity.getBinding().itemLocation.getTitle();
                    boolean topMost = addTestActivity.getBinding().itemTopMost.isSwitchChecked();
                    Intrinsics.checkNotNullParameter(name, "name");
                    Intrinsics.checkNotNullParameter(place, "place");
                    Exam exam = new Exam();
                    exam.setName(name);
                    // Epoch seconds times 1000 gives milliseconds with the sub-second part
                    // dropped. The same local time is also stored split into year, month, day and
                    // second of day (14:30:00 gives 52200), along with the zone id and its offset
                    // in seconds at that moment (a zone at UTC+8 gives 28800).
                    exam.setTimestamp(localDateTime.atZone(ZoneId.systemDefault()).toEpochSecond() * 1000);
                    exam.setYear(localDateTime.getYear());
                    exam.setMonth(localDateTime.getMonthValue());
                    exam.setDay(localDateTime.getDayOfMonth());
                    exam.setSecond(localDateTime.toLocalTime().toSecondOfDay());
                    exam.setTimezoneName(ZoneId.systemDefault().getId());
                    exam.setTimezoneOffset(ZoneId.systemDefault().getRules().getOffset(localDateTime).getTotalSeconds());
                    exam.setPlace(place);
                    exam.setTopMost(topMost);
                    // subscribeOn makes the doOnSuccess store step run on the io scheduler;
                    // observeOn then moves the success and error callbacks to the main thread.
                    Single single = Single.just(exam).subscribeOn(Schedulers.io());
                    NotifyConsumer saveAction = new NotifyConsumer(5);
                    Single observed = single.doOnSuccess(new DispatchingConsumer(13, saveAction)).observeOn(AndroidSchedulers.mainThread());
                    // AutoDispose disposes the subscription at the lifecycle event matching the
                    // one it was subscribed in, so no result or error callback runs after that
                    // point.
                    SingleSubscribeProxy proxy = (SingleSubscribeProxy) observed.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(addTestPresenter.activity.getLifecycle())));
                    PresenterAction resultAction = new PresenterAction(addTestPresenter, 2);
                    DispatchingConsumer onSuccess = new DispatchingConsumer(14, resultAction);
                    NotifyConsumer errorAction = new NotifyConsumer(6);
                    // Nothing is stored until this subscribe call starts the chain; errors go to
                    // the second consumer instead of being thrown here.
                    proxy.subscribe(onSuccess, new DispatchingConsumer(15, errorAction));
                } else {
                    AddTestPresenter addTestPresenter = addTestActivity.presenter;
                    if (addTestPresenter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("presenter");
                        throw null;
                    }
                    // The edit changes this held instance in place, so the activity's exam holds
                    // the new values before the update runs, whatever its outcome.
                    Exam exam = addTestActivity.exam;
                    if (exam == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("exam");
                        throw null;
                    }
                    String name = addTestActivity.getBinding().itemName.getTitle();
                    LocalDateTime localDateTime = addTestActivity.mDate;
                    if (localDateTime == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mDate");
                        throw null;
                    }
                    String place = addTestActivity.getBinding().itemLocation.getTitle();
                    boolean topMost = addTestActivity.getBinding().itemTopMost.isSwitchChecked();
                    Intrinsics.checkNotNullParameter(name, "name");
                    Intrinsics.checkNotNullParameter(place, "place");
                    // Read before setTopMost overwrites the flag; it tells ExamUpdater whether the
                    // top-most choice changed, for example true when the exam was off and the
                    // switch is now on.
                    boolean topMostChanged = exam.getTopMost() != topMost;
                    exam.setName(name);
                    exam.setTimestamp(localDateTime.atZone(ZoneId.systemDefault()).toEpochSecond() * 1000);
                    exam.setYear(localDateTime.getYear());
                    exam.setMonth(localDateTime.getMonthValue());
                    exam.setDay(localDateTime.getDayOfMonth());
                    exam.setSecond(localDateTime.toLocalTime().toSecondOfDay());
                    exam.setTimezoneName(ZoneId.systemDefault().getId());
                    exam.setTimezoneOffset(ZoneId.systemDefault().getRules().getOffset(localDateTime).getTotalSeconds());
                    exam.setPlace(place);
                    exam.setTopMost(topMost);
                    Single single = Single.just(exam).subscribeOn(Schedulers.io());
                    ExamUpdater updateAction = new ExamUpdater(topMostChanged, 0);
                    Single observed = single.doOnSuccess(new DispatchingConsumer(8, updateAction)).observeOn(AndroidSchedulers.mainThread());
                    SingleSubscribeProxy proxy = (SingleSubscribeProxy) observed.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(addTestPresenter.activity.getLifecycle())));
                    PresenterAction resultAction = new PresenterAction(addTestPresenter, 1);
                    DispatchingConsumer onSuccess = new DispatchingConsumer(9, resultAction);
                    NotifyConsumer errorAction = new NotifyConsumer(3);
                    proxy.subscribe(onSuccess, new DispatchingConsumer(10, errorAction));
                }
                break;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(view, "it");
                addTestActivity.disableInputs();
                AddTestBinding binding = addTestActivity.getBinding();
                // Flips the current switch state, so two clicks bring it back to where it started.
                boolean checked = !addTestActivity.getBinding().itemTopMost.isSwitchChecked();
                binding.itemTopMost.setSwitchChecked(checked);
                break;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(view, "it");
                addTestActivity.disableInputs();
                // Highlights the time row and reveals dayPicker after the other inputs are
                // disabled.
                addTestActivity.getBinding().itemTime.setHighlighted(true);
                ViewUtils.show(addTestActivity.getBinding().dayPicker);
                break;
            }
            case 4: {
                Intrinsics.checkNotNullParameter(view, "it");
                addTestActivity.disableInputs();
                addTestActivity.getBinding().itemName.setHighlighted(true);
                addTestActivity.getBinding().itemName.showKeyboard();
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(view, "it");
                addTestActivity.disableInputs();
                addTestActivity.getBinding().itemLocation.setHighlighted(true);
                addTestActivity.getBinding().itemLocation.showKeyboard();
                break;
            }
        }
        return unit;
    }
}
