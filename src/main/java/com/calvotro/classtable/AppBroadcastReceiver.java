/*
 * Receives broadcasts for the main screen and turns each action into refreshes of its pages.
 * onReceive casts the stored target to MainActivity and reads that activity's fragment and adapter
 * fields. Depending on the action, it refreshes the class table, the test tab or the duration
 * presenter, redraws the pager, or changes the toolbar title. Missing top-level fragments are
 * skipped. An unset pager adapter, presenter or exam list inside a present fragment throws
 * UninitializedPropertyAccessException, so the activity must set those fields before the matching
 * broadcasts arrive.
 */
package com.calvotro.classtable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.calvotro.classtable.ui.activity.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Only kind 3 (the main screen) is built; kinds 0-2 (library receivers) stay in src/unbuilt/library.
 * kind picks how target is cast; a target not matching its kind throws ClassCastException when a
 * broadcast arrives.
 */
public final class AppBroadcastReceiver extends BroadcastReceiver {
    /**
     * Picks the branch in onReceive, but the switch there has only a default branch, so any value
     * treats target as a MainActivity.
     */
    public final int kind;
    /**
     * Held as Object and cast on every broadcast; the activity stays strongly reachable for as
     * long as this receiver is referenced.
     */
    public final Object target;

    public AppBroadcastReceiver(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    public final void onReceive(Context context, Intent intent) {
        Object obj = this.target;
        switch (this.kind) {
            default:
                // Both checks throw NullPointerException at once on a null argument, before the
                // cast below.
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(intent, "intent");
                MainActivity mainActivity2 = (MainActivity) obj;
                // areEqual tolerates a null action. For a class refresh this block also re-shows
                // the test tab; the switch below then matches the same action and runs its own
                // case afterwards.
                if (Intrinsics.areEqual(intent.getAction(), "MAIN_ACTION_REFRESH_CLASS")) {
                    ClassTableHostFragment classTableHostFragment = mainActivity2.classTableFragment;
                    if (classTableHostFragment != null) {
                        classTableHostFragment.refreshContent();
                    }
                    TestTabFragment testTabFragment2 = mainActivity2.testTabFragment;
                    if (testTabFragment2 != null) {
                        testTabFragment2.showMyTest();
                    }
                    DurationPresenter durationPresenter = mainActivity2.moreFragment;
                    // isAdded skips the reload while the fragment is detached; once the fragment
                    // is added, an unset presenter throws.
                    if (durationPresenter != null && durationPresenter.isAdded()) {
                        DurationHolder durationHolder = durationPresenter.presenter;
                        if (durationHolder != null) {
                            durationHolder.reload();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("presenter");
                            throw null;
                        }
                    }
                }
                // Switching on a null String throws NullPointerException, so a null action ends
                // processing here instead.
                if (intent.getAction() != null) {
                    switch (intent.getAction()) {
                        case "MAIN_ACTION_REDRAW":
                            // Unlike the fragments, the pager adapter is required: if it is unset,
                            // this broadcast throws instead of being ignored.
                            MainPagerAdapter mainPagerAdapter2 = mainActivity2.adapter;
                            if (mainPagerAdapter2 != null) {
                                mainPagerAdapter2.redraw();
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                throw null;
                            }
                        case "MAIN_ACTION_REFRESH_TEST":
                            TestTabFragment testTabFragment3 = mainActivity2.testTabFragment;
                            if (testTabFragment3 != null) {
                                testTabFragment3.showMyTest();
                                return;
                            }
                            return;
                        case "MAIN_ACTION_WEEKLY":
                            PreferenceUtilsKt.getDefaultPreferences(context).getBoolean("SP_WEEKCAL_PUSH_ENABLE", true);
                            // The first row of the exam list is rebound only when the test tab
                            // exists and its exam fragment is added; a test tab whose
                            // myTestFragment is null throws rather than skipping.
                            TestTabFragment testTabFragment4 = mainActivity2.testTabFragment;
                            if (testTabFragment4 != null) {
                                MyTestFragment myTestFragment = testTabFragment4.myTestFragment;
                                if (myTestFragment != null) {
                                    if (myTestFragment.isAdded()) {
                                        MyTestFragment myTestFragment2 = testTabFragment4.myTestFragment;
                                        if (myTestFragment2 != null) {
                                            ScheduleAdapter myTestAdapter = myTestFragment2.examAdapter;
                                            if (myTestAdapter != null) {
                                                myTestAdapter.notifyItemChanged(0);
                                                return;
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("examListAdapter");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("myTestFragment");
                                            throw null;
                                        }
                                    } else {
                                        return;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("myTestFragment");
                                    throw null;
                                }
                            } else {
                                return;
                            }
                        case "MAIN_ACTION_NEXT_WEEK_TITLE":
                            // The extra with the action's own name picks the direction. True shows
                            // the next-week title and posts MainActivityTask kind 1 after 300 ms,
                            // but only while isInit is false. False clears the title and posts
                            // kind 2 after 300 ms, but only while isInit is true. The other two
                            // combinations change nothing.
                            if (intent.getBooleanExtra("MAIN_ACTION_NEXT_WEEK_TITLE", false)) {
                                if (!mainActivity2.isInit()) {
                                    ((TextView) mainActivity2.getBinding().toolbar.toolbarItemClassTable.title).setText(R.string.title_main_class_table_next);
                                    ((TextView) mainActivity2.getBinding().toolbar.toolbarItemClassTable.title).postDelayed(new MainActivityTask(mainActivity2, 1), 300);
                                    return;
                                }
                                return;
                            } else if (mainActivity2.isInit()) {
                                ((TextView) mainActivity2.getBinding().toolbar.toolbarItemClassTable.title).setText((CharSequence) null);
                                ((TextView) mainActivity2.getBinding().toolbar.toolbarItemClassTable.title).postDelayed(new MainActivityTask(mainActivity2, 2), 300);
                                return;
                            } else {
                                return;
                            }
                        case "MAIN_ACTION_REFRESH_CLASS":
                            ClassTableHostFragment classTableHostFragment2 = mainActivity2.classTableFragment;
                            if (classTableHostFragment2 != null) {
                                classTableHostFragment2.refreshContent();
                            }
                            DurationPresenter durationPresenter2 = mainActivity2.moreFragment;
                            if (durationPresenter2 != null && durationPresenter2.isAdded()) {
                                DurationHolder durationHolder2 = durationPresenter2.presenter;
                                if (durationHolder2 != null) {
                                    durationHolder2.reload();
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("presenter");
                                    throw null;
                                }
                            } else {
                                return;
                            }
                        // Date, time and time zone changes redraw the pages, re-arm the class
                        // alarms and queue a widget refresh tagged "TAG_REFRESH_WIDGET".
                        case "android.intent.action.DATE_CHANGED":
                        case "android.intent.action.TIMEZONE_CHANGED":
                        case "android.intent.action.TIME_SET":
                            // The pager must be set here; the redraw runs first, and alarms and
                            // widget work follow only if it did not throw.
                            MainPagerAdapter mainPagerAdapter3 = mainActivity2.adapter;
                            if (mainPagerAdapter3 != null) {
                                mainPagerAdapter3.redraw();
                                ClassReminderScheduler.refreshAlarms();
                                OneTimeWorkRequest tag = WidgetWork.getRefreshRequest();
                                Context applicationContext = mainActivity2.getApplicationContext();
                                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                                // With APPEND, a refresh already queued under this name is kept
                                // and this one is chained after it, so bursts of clock changes run
                                // in sequence instead of replacing each other.
                                WorkManager.getInstance(applicationContext).enqueueUniqueWork("TAG_REFRESH_WIDGET", ExistingWorkPolicy.APPEND, tag);
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                            throw null;
                        // Actions not listed above are ignored.
                        default:
                            return;
                    }
                } else {
                    return;
                }
        }
    }
}
