package com.calvotro.classtable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.TextView;

import com.calvotro.classtable.ui.activity.MainActivity;

import java.util.Collections;

/**
 * kind picks how target is cast; a target not matching its kind throws ClassCastException when a
 * broadcast arrives.
 */
public final class AppBroadcastReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public AppBroadcastReceiver(Object obj, int i) {
        super();
        this.kind = i;
        this.target = obj;
    }

    public final void onReceive(Context context, Intent intent) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                ((MainPagerAdapter) obj).handleBroadcast();
                return;
            case 1:
                RA.m(context, "context");
                RA.m(intent, "intent");
                ((BroadcastHandler) obj).handleIntent(intent);
                return;
            case 2:
                // A null intent is ignored for this kind.
                if (intent != null) {
                    String action = intent.getAction();
                    ImageDispatcher dispatcher = (ImageDispatcher) obj;
                    if ("android.intent.action.AIRPLANE_MODE".equals(action)) {
                        // Without a "state" extra nothing is sent; otherwise arg1 carries the mode
                        // as 1 or 0.
                        if (intent.hasExtra("state")) {
                            int i = intent.getBooleanExtra("state", false) ? 1 : 0;
                            Handler handler = dispatcher.handler;
                            handler.sendMessage(handler.obtainMessage(10, i, 0));
                        }
                    } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                        StringBuilder sb = RequestUtils.keyBuilder;
                        // getActiveNetworkInfo returns null when no network is active, so the
                        // message may carry null.
                        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
                        Handler handler2 = dispatcher.handler;
                        handler2.sendMessage(handler2.obtainMessage(9, activeNetworkInfo));
                    }
                }
                return;
            default:
                RA.m(context, "context");
                RA.m(intent, "intent");
                MainActivity mainActivity2 = (MainActivity) obj;
                // For this action the class table, test tab and durations are refreshed here; the
                // switch below refreshes the class table and durations again.
                if (RA.e(intent.getAction(), "MAIN_ACTION_REFRESH_CLASS")) {
                    ClassTableHostFragment classTableHostFragment = mainActivity2.classTableFragment;
                    if (classTableHostFragment != null) {
                        classTableHostFragment.refreshContent();
                    }
                    TestTabFragment testTabFragment2 = mainActivity2.secondFragment;
                    if (testTabFragment2 != null) {
                        testTabFragment2.showMyTest();
                    }
                    DurationPresenter durationPresenter = mainActivity2.fourthFragment;
                    // Durations reload only while that fragment is added; a missing presenter then
                    // ends in an exception.
                    if (durationPresenter != null && durationPresenter.isAdded()) {
                        DurationHolder durationHolder = durationPresenter.presenter;
                        if (durationHolder != null) {
                            durationHolder.reload();
                        } else {
                            RA.g0("presenter");
                            throw null;
                        }
                    }
                }
                // A switch on a null String throws NullPointerException, hence this check.
                if (intent.getAction() != null) {
                    switch (intent.getAction()) {
                        case "MAIN_ACTION_REDRAW":
                            MainPagerAdapter mainPagerAdapter2 = mainActivity2.adapter;
                            if (mainPagerAdapter2 != null) {
                                mainPagerAdapter2.redraw();
                                return;
                            } else {
                                RA.g0("adapter");
                                throw null;
                            }
                        case "MAIN_ACTION_REFRESH_TEST":
                            TestTabFragment testTabFragment3 = mainActivity2.secondFragment;
                            if (testTabFragment3 != null) {
                                testTabFragment3.showMyTest();
                                return;
                            }
                            return;
                        case "MAIN_ACTION_WEEKLY":
                            PreferenceUtils.getDefaultPreferences(context).getBoolean("SP_WEEKCAL_PUSH_ENABLE", true);
                            TestTabFragment testTabFragment4 = mainActivity2.secondFragment;
                            if (testTabFragment4 != null) {
                                androidx.fragment.app.l myTestFragment = testTabFragment4.myTestFragment;
                                if (myTestFragment != null) {
                                    // Only an added test fragment is refreshed, and only its first
                                    // item.
                                    if (myTestFragment.isAdded()) {
                                        MyTestFragment myTestFragment2 = testTabFragment4.myTestFragment;
                                        if (myTestFragment2 != null) {
                                            ListAdapterBase myTestAdapter = myTestFragment2.examListAdapter;
                                            if (myTestAdapter != null) {
                                                myTestAdapter.refreshItem(0);
                                                return;
                                            } else {
                                                RA.g0("examListAdapter");
                                                throw null;
                                            }
                                        } else {
                                            RA.g0("myTestFragment");
                                            throw null;
                                        }
                                    } else {
                                        return;
                                    }
                                } else {
                                    RA.g0("myTestFragment");
                                    throw null;
                                }
                            } else {
                                return;
                            }
                        case "MAIN_ACTION_NEXT_WEEK_TITLE":
                            if (intent.getBooleanExtra("MAIN_ACTION_NEXT_WEEK_TITLE", false)) {
                                // With the extra set, the title changes only when not yet
                                // initialized; a task then runs 300 ms later.
                                if (!mainActivity2.initialized) {
                                    ((TextView) ((ActivityMainBinding) mainActivity2.getBinding()).mainContent.toolbar.title).setText(R.string.title_main_class_table_next);
                                    ((TextView) ((ActivityMainBinding) mainActivity2.getBinding()).mainContent.toolbar.title).postDelayed(new MainActivityTask(mainActivity2, 1), 300);
                                    return;
                                }
                                return;
                            } else if (mainActivity2.initialized) {
                                ((TextView) ((ActivityMainBinding) mainActivity2.getBinding()).mainContent.toolbar.title).setText((CharSequence) null);
                                ((TextView) ((ActivityMainBinding) mainActivity2.getBinding()).mainContent.toolbar.title).postDelayed(new MainActivityTask(mainActivity2, 2), 300);
                                return;
                            } else {
                                return;
                            }
                        case "MAIN_ACTION_REFRESH_CLASS":
                            ClassTableHostFragment classTableHostFragment2 = mainActivity2.classTableFragment;
                            if (classTableHostFragment2 != null) {
                                classTableHostFragment2.refreshContent();
                            }
                            DurationPresenter durationPresenter2 = mainActivity2.fourthFragment;
                            if (durationPresenter2 != null && durationPresenter2.isAdded()) {
                                DurationHolder durationHolder2 = durationPresenter2.presenter;
                                if (durationHolder2 != null) {
                                    durationHolder2.reload();
                                    return;
                                } else {
                                    RA.g0("presenter");
                                    throw null;
                                }
                            } else {
                                return;
                            }
                        // Date, time and time zone changes redraw the pages and also queue a
                        // widget refresh tagged "TAG_REFRESH_WIDGET".
                        case "android.intent.action.DATE_CHANGED":
                        case "android.intent.action.TIMEZONE_CHANGED":
                        case "android.intent.action.TIME_SET":
                            MainPagerAdapter mainPagerAdapter3 = mainActivity2.adapter;
                            if (mainPagerAdapter3 != null) {
                                mainPagerAdapter3.redraw();
                                RefreshWork tag = WidgetWork.refreshRequest;
                                Context applicationContext = mainActivity2.getApplicationContext();
                                RA.l(applicationContext, "getApplicationContext(...)");
                                ContextHolder contextHolder = ContextHolder.getInstance(applicationContext);
                                WorkChain workChain = new WorkChain(contextHolder, "TAG_REFRESH_WIDGET", 2, Collections.singletonList(tag));
                                workChain.enqueue();
                                return;
                            }
                            RA.g0("adapter");
                            throw null;
                        default:
                            return;
                    }
                } else {
                    return;
                }
        }
    }

    /**
     * Same as the general constructor with kind 2.
     */
    public AppBroadcastReceiver(ImageDispatcher dispatcher) {
        super();
        this.kind = 2;
        this.target = dispatcher;
    }
}
