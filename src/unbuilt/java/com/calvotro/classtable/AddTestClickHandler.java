package com.calvotro.classtable;

import android.view.View;

import com.calvotro.classtable.data.entity.Exam;
import com.calvotro.classtable.ui.activity.AddTestActivity;
import com.uber.autodispose.SingleSubscribeProxy;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import j$.time.LocalDateTime;
import j$.time.ZoneId;

public final class AddTestClickHandler implements Callback {
    public final AddTestActivity activity;
    public final int id;

    /**
     * id picks the action: 0 back, 1 save, 2 toggle top-most, 3 date, 4 name, any other value
     * place.
     */
    public AddTestClickHandler(AddTestActivity addTestActivity, int id) {
        this.id = id;
        this.activity = addTestActivity;
    }

    @Override // com.calvotro.classtable.Callback
    public final Object invoke(Object obj) {
        View view = (View) obj;
        int action = this.id;
        UnitValue unit = UnitValue.INSTANCE;
        AddTestActivity addTestActivity = this.activity;
        switch (action) {
            case 0: {
                int modeAdd = AddTestActivity.MODE_ADD;
                KotlinChecks.checkParameterNotNull(view, "it");
                addTestActivity.logEvent("addtest.back");
                addTestActivity.finish();
                break;
            }
            case 1: {
                int modeAdd = AddTestActivity.MODE_ADD;
                KotlinChecks.checkParameterNotNull(view, "it");
                addTestActivity.logEvent("addtest.save");
                // An empty name shows an alert and saves nothing.
                if (addTestActivity.getBinding().nameInput.getText().length() == 0) {
                    String string = addTestActivity.getString(R.string.add_class_alert_empty_name);
                    KotlinChecks.checkExpressionNotNull(string, "getString(...)");
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(addTestActivity);
                    String title = addTestActivity.getString(R.string.add_class_alert_title);
                    AlertParams params = (AlertParams) alertDialogBuilder.params;
                    params.title = title;
                    params.message = string;
                    alertDialogBuilder.setPositiveButton(R.string.add_class_alert_ok, new DialogOkListener(1));
                    alertDialogBuilder.show();
                } else if (addTestActivity.mode == 0) {
                    AddTestPresenter addTestPresenter = addTestActivity.presenter;
                    if (addTestPresenter == null) {
                        KotlinChecks.throwUninitialized("presenter");
                        throw null;
                    }
                    String name = addTestActivity.getBinding().nameInput.getText();
                    LocalDateTime localDateTime = addTestActivity.date;
                    if (localDateTime == null) {
                        KotlinChecks.throwUninitialized("mDate");
                        throw null;
                    }
                    String place = addTestActivity.getBinding().placeInput.getText();
                    boolean topMost = addTestActivity.getBinding().topMostSwitch.isChecked();
                    KotlinChecks.checkParameterNotNull(name, "name");
                    KotlinChecks.checkParameterNotNull(place, "place");
                    Exam exam = new Exam();
                    exam.setName(name);
                    // Epoch seconds times 1000 gives milliseconds; seconds in the time are kept
                    // but sub-second parts are dropped.
                    exam.setTimestamp(localDateTime.atZone(ZoneId.systemDefault()).toEpochSecond() * 1000);
                    exam.setYear(localDateTime.getYear());
                    exam.setMonth(localDateTime.getMonthValue());
                    exam.setDay(localDateTime.getDayOfMonth());
                    // Seconds since midnight, for example 09:30 gives 34200.
                    exam.setSecond(localDateTime.toLocalTime().toSecondOfDay());
                    exam.setTimezoneName(ZoneId.systemDefault().getId());
                    // The offset is for this local time, so it follows daylight saving; for
                    // example +08:00 gives 28800.
                    exam.setTimezoneOffset(ZoneId.systemDefault().getRules().getOffset(localDateTime).getTotalSeconds());
                    exam.setPlace(place);
                    exam.setTopMost(topMost);
                    // The save side effect runs on the io scheduler and the result comes back on
                    // the observer thread.
                    Single single = Single.just(exam).subscribeOn(Schedulers.io());
                    StatelessAction saveAction = new StatelessAction(5);
                    Single observed = RxUtils.observeOn(single.doOnSuccess(new ConsumerAdapter(13, saveAction)), "observeOn(...)");
                    // Auto-dispose ties the subscription to the presenter lifecycle, so callbacks
                    // stop once it ends.
                    SingleSubscribeProxy proxy = (SingleSubscribeProxy) RxUtils.autoDispose(addTestPresenter.lifecycleOwner.getLifecycle(), observed, "this.`as`(AutoDispose.autoDisposable(provider))");
                    PresenterAction resultAction = new PresenterAction(addTestPresenter, 2);
                    ConsumerAdapter onSuccess = new ConsumerAdapter(14, resultAction);
                    StatelessAction errorAction = new StatelessAction(6);
                    proxy.subscribe(onSuccess, new ConsumerAdapter(15, errorAction));
                } else {
                    AddTestPresenter addTestPresenter = addTestActivity.presenter;
                    if (addTestPresenter == null) {
                        KotlinChecks.throwUninitialized("presenter");
                        throw null;
                    }
                    Exam exam = addTestActivity.exam;
                    if (exam == null) {
                        KotlinChecks.throwUninitialized("exam");
                        throw null;
                    }
                    String name = addTestActivity.getBinding().nameInput.getText();
                    LocalDateTime localDateTime = addTestActivity.date;
                    if (localDateTime == null) {
                        KotlinChecks.throwUninitialized("mDate");
                        throw null;
                    }
                    String place = addTestActivity.getBinding().placeInput.getText();
                    boolean topMost = addTestActivity.getBinding().topMostSwitch.isChecked();
                    KotlinChecks.checkParameterNotNull(name, "name");
                    KotlinChecks.checkParameterNotNull(place, "place");
                    // Worked out before setTopMost overwrites the old value; the update step needs
                    // to know whether it changed.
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
                    UpdateAction updateAction = new UpdateAction(topMostChanged, 0);
                    Single observed = RxUtils.observeOn(single.doOnSuccess(new ConsumerAdapter(8, updateAction)), "observeOn(...)");
                    SingleSubscribeProxy proxy = (SingleSubscribeProxy) RxUtils.autoDispose(addTestPresenter.lifecycleOwner.getLifecycle(), observed, "this.`as`(AutoDispose.autoDisposable(provider))");
                    PresenterAction resultAction = new PresenterAction(addTestPresenter, 1);
                    ConsumerAdapter onSuccess = new ConsumerAdapter(9, resultAction);
                    StatelessAction errorAction = new StatelessAction(3);
                    proxy.subscribe(onSuccess, new ConsumerAdapter(10, errorAction));
                }
                break;
            }
            case 2: {
                int modeAdd = AddTestActivity.MODE_ADD;
                KotlinChecks.checkParameterNotNull(view, "it");
                // Other inputs are deactivated first so only one editor is active at a time.
                addTestActivity.disableInputs();
                AddTestBinding binding = addTestActivity.getBinding();
                // Flips the switch by hand, because the click is handled here rather than by the
                // switch.
                boolean checked = !addTestActivity.getBinding().topMostSwitch.isChecked();
                binding.topMostSwitch.setChecked(checked);
                break;
            }
            case 3: {
                int modeAdd = AddTestActivity.MODE_ADD;
                KotlinChecks.checkParameterNotNull(view, "it");
                addTestActivity.disableInputs();
                addTestActivity.getBinding().dateInput.setActive(true);
                KotlinChecks.updateView(3, addTestActivity.getBinding().datePicker, false);
                break;
            }
            case 4: {
                int modeAdd = AddTestActivity.MODE_ADD;
                KotlinChecks.checkParameterNotNull(view, "it");
                addTestActivity.disableInputs();
                addTestActivity.getBinding().nameInput.setActive(true);
                addTestActivity.getBinding().nameInput.requestInput();
                break;
            }
            default: {
                int modeAdd = AddTestActivity.MODE_ADD;
                KotlinChecks.checkParameterNotNull(view, "it");
                addTestActivity.disableInputs();
                addTestActivity.getBinding().placeInput.setActive(true);
                addTestActivity.getBinding().placeInput.requestInput();
                break;
            }
        }
        return unit;
    }
}
