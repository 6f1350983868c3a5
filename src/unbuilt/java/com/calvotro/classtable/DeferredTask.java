/*
 * Runs one of many unrelated deferred actions. Each action is chosen by an integer taskType and
 * works on a payload cast to the type that case expects. The constructor only stores the pair.
 * run() switches on taskType and casts payload, so a payload of the wrong type throws
 * ClassCastException when the task runs, not when it is built. The cases cover activity
 * recreation, one frame of spring animation, UI refreshes, observer completion, font metadata
 * loading, stale file deletion and network-callback teardown. Any taskType outside 0 to 24 falls
 * to the default network-callback removal.
 */
package com.calvotro.classtable;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;
import android.view.Choreographer;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.FrameMetricsAggregator;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.installations.FirebaseInstallations;
import com.uber.autodispose.android.internal.MainThreadDisposable;

import io.reactivex.CompletableObserver;
import io.reactivex.MaybeObserver;
import io.reactivex.Observer;
import io.sentry.ILogger;
import io.sentry.SentryLevel;
import io.sentry.android.core.NetworkBreadcrumbsIntegration;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public final class DeferredTask implements Runnable {
    /**
     * Untyped so that one class can carry every case's target; the matching cast happens inside
     * run().
     */
    public final Object payload;
    public final int taskType;

    public DeferredTask(Object payload, int taskType) {
        this.taskType = taskType;
        this.payload = payload;
    }

    /**
     * The tag is ignored; this constructor always picks case 22.
     */
    public DeferredTask(io.sentry.android.core.a payload, TaskTag tag) {
        this.taskType = 22;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (taskType) {
            // Recreates the activity unless it is already finishing. API 28 and above call
            // recreate directly. Older versions try a reflective path through
            // ActivityRecreateHelper and fall back to a plain recreate when any piece is missing
            // or throws.
            case 0: {
                Activity container = (Activity) payload;
                if (!container.isFinishing()) {
                    int sdkVersion = Build.VERSION.SDK_INT;
                    if (sdkVersion >= 28) {
                        container.recreate();
                    } else {
                        // Only API 26 and 27 go through the reflected relaunch method. Lower
                        // versions still register the callbacks but call recreate() themselves.
                        boolean needsRelaunch = sdkVersion == 26 || sdkVersion == 27;
                        Method relaunchMethod = ActivityRecreateHelper.requestRelaunchMethod;
                        boolean recreated = false;
                        // The reflective path needs the relaunch method when it is required, plus
                        // at least one performStop variant. Otherwise recreated stays false and
                        // the fallback below runs.
                        if ((!needsRelaunch || relaunchMethod != null)
                                && (ActivityRecreateHelper.performStopTwoArgs != null || ActivityRecreateHelper.performStopThreeArgs != null)) {
                            try {
                                Object token = ActivityRecreateHelper.tokenField.get(container);
                                if (token != null) {
                                    Object activityThread = ActivityRecreateHelper.mainThreadField.get(container);
                                    if (activityThread != null) {
                                        Application application = container.getApplication();
                                        // The callbacks are registered, and a task carrying them
                                        // and the token is queued on the main handler, before the
                                        // relaunch starts. The queued task therefore runs only
                                        // after this method returns.
                                        RecreationLifecycleCallbacks callbacks = new RecreationLifecycleCallbacks(container);
                                        application.registerActivityLifecycleCallbacks(callbacks);
                                        Handler mainHandler = ActivityRecreateHelper.mainHandler;
                                        mainHandler.post(new PostedTask(2, callbacks, token));
                                        try {
                                            if (needsRelaunch) {
                                                // The nine arguments are passed by position; only
                                                // the token is not a null, zero or false value.
                                                relaunchMethod.invoke(activityThread, new Object[]{
                                                        token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE});
                                            } else {
                                                container.recreate();
                                            }
                                        } finally {
                                            // Queued in finally, so the follow-up task holding the
                                            // application and the callbacks is posted whether or
                                            // not the relaunch throws.
                                            mainHandler.post(new PostedTask(3, application, callbacks));
                                        }
                                        // Reached only when no exception occurred. A throw from
                                        // invoke or recreate lands in the catch, leaves this false
                                        // and triggers one more plain recreate.
                                        recreated = true;
                                    }
                                }
                            } catch (Throwable ignored) {
                                // falls back to a plain recreate below
                            }
                        }
                        if (!recreated) {
                            container.recreate();
                        }
                    }
                }
                break;
            }
            case 1: {
                // The dispatcher's handler is the FrameAnimationHandler whose registered spring
                // animations are stepped for this frame.
                FrameDispatcher dispatcher = ((FrameAnimationHandler) payload).dispatcher;
                long currentTime = SystemClock.uptimeMillis();
                FrameAnimationHandler self = (FrameAnimationHandler) dispatcher.handler;
                long threshold = SystemClock.uptimeMillis();
                ArrayList callbacks = self.callbacks;
                // Loops by index because finished animations are set to null in place instead of
                // removed. Removing them here would shift later entries past the loop index.
                for (int index = 0; index < callbacks.size(); ++index) {
                    SpringAnimator animation = (SpringAnimator) callbacks.get(index);
                    if (animation == null) {
                        continue;
                    }
                    CompactMap delays = self.delayStartTimes;
                    Long delayStart = (Long) delays.get(animation);
                    // A delayed animation whose start time has not yet passed is skipped. Once it
                    // has passed, its entry is dropped so later frames do not look it up again.
                    if (delayStart != null) {
                        // still delayed: skip this frame
                        if (delayStart >= threshold) {
                            continue;
                        }
                        delays.remove(animation);
                    }
                    long startTime = animation.lastFrameTime;
                    // A lastFrameTime of 0 marks the first frame. Only the timestamp is recorded
                    // and the current value applied, with no physics step, because there is no
                    // elapsed time yet.
                    if (startTime == 0L) {
                        animation.lastFrameTime = currentTime;
                        animation.setPropertyValue(animation.value);
                    } else {
                        animation.lastFrameTime = currentTime;
                        float speed = SpringAnimator.getAnimationHandler().durationScale;
                        // Elapsed time is divided by the duration scale. For example, 16 ms at
                        // scale 2 becomes 8 ms and at scale 0.5 becomes 32 ms. Scale 0 uses
                        // Integer.MAX_VALUE ms, so the spring is stepped by a huge interval.
                        long frameTime = speed == 0.0F ? 2147483647L : (long) ((float) (currentTime - startTime) / speed);
                        // With a pending target, the frame is split in two. The first half uses
                        // the old final position, then the new one is installed and cleared, and
                        // the second half uses it. For an odd frameTime, say 17, each half is 8,
                        // so 1 ms is dropped.
                        if (animation.pendingPosition != Float.MAX_VALUE) {
                            SpringModel spring = animation.spring;
                            double oldPos = animation.value;
                            double oldVel = animation.velocity;
                            long halfFrame = frameTime / 2L;
                            SpringStep s1 = spring.updateValues(oldPos, oldVel, halfFrame);
                            SpringModel spring2 = animation.spring;
                            spring2.finalPosition = animation.pendingPosition;
                            animation.pendingPosition = Float.MAX_VALUE;
                            SpringStep s2 = spring2.updateValues(s1.value, s1.velocity, halfFrame);
                            animation.value = s2.value;
                            animation.velocity = s2.velocity;
                        } else {
                            SpringStep state = animation.spring.updateValues(animation.value, animation.velocity, frameTime);
                            animation.value = state.value;
                            animation.velocity = state.velocity;
                        }
                        // Clamping brings infinite values from the step back to the largest finite
                        // float of the same sign.
                        animation.value = Math.max(animation.value, -3.4028235E38F);
                        animation.value = Math.min(animation.value, Float.MAX_VALUE);
                        float velocity = animation.velocity;
                        SpringModel spring = animation.spring;
                        // An animation counts as settled only when both its speed and its distance
                        // to the final position are under the spring's thresholds. It is then
                        // snapped exactly onto the final position with zero velocity.
                        boolean atRest = Math.abs(velocity) < spring.velocityThreshold
                                && Math.abs(animation.value - (float) spring.finalPosition) < spring.valueThreshold;
                        if (atRest) {
                            animation.value = (float) animation.spring.finalPosition;
                            animation.velocity = 0.0F;
                        }
                        animation.value = Math.min(animation.value, Float.MAX_VALUE);
                        animation.value = Math.max(animation.value, -3.4028235E38F);
                        animation.setPropertyValue(animation.value);
                        // On rest the animation stops and leaves the delay map, and its slot in
                        // the handler list becomes null with listDirty set. lastFrameTime is reset
                        // to 0, so a later restart is treated as a first frame.
                        if (atRest) {
                            animation.running = false;
                            FrameAnimationHandler instance = SpringAnimator.getAnimationHandler();
                            instance.delayStartTimes.remove(animation);
                            ArrayList instanceCallbacks = instance.callbacks;
                            int indexOf = instanceCallbacks.indexOf(animation);
                            if (indexOf >= 0) {
                                instanceCallbacks.set(indexOf, null);
                                instance.listDirty = true;
                            }
                            animation.lastFrameTime = 0L;
                            ArrayList endListeners = animation.endListeners;
                            for (int callbackIdx = 0; callbackIdx < endListeners.size(); ++callbackIdx) {
                                // no end listener of the expected type exists, so any entry fails the cast
                                if (endListeners.get(callbackIdx) != null) {
                                    throw new ClassCastException();
                                }
                            }
                            // Null listener entries are removed back to front so removals do not
                            // shift indices still to be checked.
                            int delIdx = endListeners.size() - 1;
                            while (true) {
                                if (delIdx < 0) {
                                    break;
                                }
                                if (endListeners.get(delIdx) == null) {
                                    endListeners.remove(delIdx);
                                }
                                delIdx--;
                            }
                        }
                    }
                }
                // Compaction runs only when some slot was nulled this frame. It walks back to
                // front for the same index reason as the listener cleanup.
                if (self.listDirty) {
                    for (int i2 = callbacks.size() - 1; i2 >= 0; --i2) {
                        if (callbacks.get(i2) == null) {
                            callbacks.remove(i2);
                        }
                    }
                    // On API 33 and above, an empty list also unregisters the duration-scale
                    // listener and forgets it.
                    if (callbacks.size() == 0
                            && Build.VERSION.SDK_INT >= 33) {
                        DurationScaleListenerHolder helper = self.scaleListenerHolder;
                        ValueAnimator.unregisterDurationScaleChangeListener((DurationScaleListener) helper.listener);
                        helper.listener = null;
                    }
                    self.listDirty = false;
                }
                // A new Choreographer frame callback is posted only while animations remain, so
                // the frame loop ends once all of them have settled.
                if (callbacks.size() > 0) {
                    FrameScheduler scheduler = self.frameScheduler;
                    FrameCallbackAdapter frameCallback = new FrameCallbackAdapter(self.frameRunnable);
                    ((Choreographer) scheduler.choreographer).postFrameCallback(frameCallback);
                }
                break;
            }
            case 2: {
                CarouselLayoutManager manager = (CarouselLayoutManager) payload;
                manager.p0();
                break;
            }
            case 3: {
                ViewStateController controller = (ViewStateController) payload;
                controller.updateState(true);
                break;
            }
            case 4: {
                androidx.fragment.app.m activity = (androidx.fragment.app.m) payload;
                activity.invalidateOptionsMenu();
                break;
            }
            case 5: {
                // The action runs at most once. If it throws, pendingAction is not cleared and the
                // exception propagates out of run().
                PendingActionHolder actionHolder = (PendingActionHolder) payload;
                Runnable action = actionHolder.pendingAction;
                if (action != null) {
                    action.run();
                    actionHolder.pendingAction = null;
                }
                break;
            }
            case 6: {
                DelayedTrigger.fire((DelayedTrigger) payload);
                break;
            }
            case 7: {
                // The end icon's checked state and dropdownPopupDirty both follow whether the
                // popup is showing at this moment.
                DropdownIconDelegate dropdown = (DropdownIconDelegate) payload;
                boolean popupShowing = dropdown.autoCompleteTextView.isPopupShowing();
                dropdown.setEndIconChecked(popupShowing);
                dropdown.dropdownPopupDirty = popupShowing;
                break;
            }
            case 8: {
                FirebaseInstallations fis = (FirebaseInstallations) payload;
                FirebaseInstallations.d(fis);
                break;
            }
            case 9: {
                FontMetadataLoader emojiCompatHelper = (FontMetadataLoader) payload;
                Object lock = emojiCompatHelper.lock;
                // If loaderCallback is already null, no one awaits the result, so the load is
                // skipped without calling cleanUp.
                synchronized (lock) {
                    if (emojiCompatHelper.loaderCallback == null) {
                        return;
                    }
                }
                try {
                    FontDescriptor fontDescriptor = emojiCompatHelper.retrieveFontInfo();
                    int resultCode = fontDescriptor.resultCode;
                    if (resultCode == 2) {
                        Object helperLock = emojiCompatHelper.lock;
                        synchronized (helperLock) {
                        }
                    }
                    // Any nonzero result is thrown as an exception, and the outer catch hands it
                    // to onFailed.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    GoodiesImageCallback metadataRepo;
                    // Every Trace.beginSection has an endSection in a finally, so the trace
                    // sections stay balanced even when building the typeface or metadata fails.
                    try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Context context = emojiCompatHelper.context;
                        FontDescriptor[] fonts = new FontDescriptor[]{fontDescriptor};
                        Trace.beginSection(StringSupport.toSectionName("TypefaceCompat.createFromFontInfo"));
                        Typeface typeface;
                        try {
                            typeface = TypefaceSupport.impl.createFromFontInfo(context, fonts, 0);
                        } finally {
                            Trace.endSection();
                        }
                        MappedByteBuffer byteBuffer = BundleUtils.mapToBuffer(emojiCompatHelper.context, fontDescriptor.uri);
                        // A buffer or typeface that could not be produced is reported as a
                        // failure, not passed on as null.
                        if (byteBuffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadataRepo = new GoodiesImageCallback(typeface, RuntimeChecks.readMetadataList(byteBuffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    // The callback is read under the lock, so a concurrent clearing of
                    // loaderCallback is seen. cleanUp runs after success and after failure alike.
                    synchronized (emojiCompatHelper.lock) {
                        CertificateCleaner callback = emojiCompatHelper.loaderCallback;
                        if (callback != null) {
                            callback.onLoaded(metadataRepo);
                        }
                    }
                    emojiCompatHelper.cleanUp();
                } catch (Throwable error) {
                    synchronized (emojiCompatHelper.lock) {
                        CertificateCleaner callback = emojiCompatHelper.loaderCallback;
                        if (callback != null) {
                            callback.onFailed(error);
                        }
                    }
                    emojiCompatHelper.cleanUp();
                }
                break;
            }
            case 10: {
                CoroutineJob job = (CoroutineJob) payload;
                // A null job is allowed and does nothing.
                if (job != null) {
                    job.cancel(null);
                }
                break;
            }
            case 11: {
                MainThreadDisposable disposable = (MainThreadDisposable) payload;
                disposable.d();
                break;
            }
            case 12: {
                ProcessLifecycleOwner lifecycleOwner = (ProcessLifecycleOwner) payload;
                int resumed = lifecycleOwner.c;
                LifecycleStateRegistry lifecycle = lifecycleOwner.g;
                // ON_PAUSE is dispatched and d set only when c is 0. ON_STOP additionally needs b
                // at 0 and d set, so a stop is never sent without d having been set.
                if (resumed == 0) {
                    lifecycleOwner.d = true;
                    lifecycle.handleEvent(LifecycleEvent.ON_PAUSE);
                }
                if (lifecycleOwner.b == 0 && lifecycleOwner.d) {
                    lifecycle.handleEvent(LifecycleEvent.ON_STOP);
                    lifecycleOwner.e = true;
                }
                break;
            }
            case 13: {
                DeferredUpdateTarget updateTarget = (DeferredUpdateTarget) payload;
                updateTarget.runUpdate();
                break;
            }
            case 14: {
                SettleTracker tracker = (SettleTracker) payload;
                // The flag is cleared first so that continueSettlingToState can post a new settle
                // step for this tracker.
                tracker.settlingPosted = false;
                SideSheetBehavior sheet = (SideSheetBehavior) tracker.behavior;
                DragHelper dragHelper = sheet.i;
                // While the drag helper is still settling, another step is scheduled. Otherwise,
                // if h equals 2, r is called with the target state.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    tracker.continueSettlingToState(tracker.targetState);
                } else if (sheet.h == 2) {
                    sheet.r(tracker.targetState);
                }
                break;
            }
            case 15: {
                TextInputLayout layout = (TextInputLayout) payload;
                layout.e.requestLayout();
                break;
            }
            case 16: {
                Toolbar tb = (Toolbar) payload;
                for (MenuItem item : (ArrayList<MenuItem>) tb.I) {
                    tb.o().removeItem(item.getItemId());
                }
                MenuModel menu = tb.o();
                ArrayList registration = tb.m();
                ContextMenuInflater inflater = new ContextMenuInflater(tb.getContext());
                for (MenuProviderEntry entry : (CopyOnWriteArrayList<MenuProviderEntry>) tb.H.d) {
                    entry.provider.onCreateMenu(menu, inflater);
                }
                // The list taken before the providers ran is removed from the one taken after. The
                // difference is stored in I, which the next pass removes.
                ArrayList newRegistration = tb.m();
                newRegistration.removeAll(registration);
                tb.I = newRegistration;
                break;
            }
            case 17: {
                CompletableObserver observer = (CompletableObserver) payload;
                observer.onComplete();
                break;
            }
            case 18: {
                MaybeObserver observer2 = (MaybeObserver) payload;
                observer2.onComplete();
                break;
            }
            case 19: {
                Observer observer3 = (Observer) payload;
                observer3.onComplete();
                break;
            }
            case 20: {
                CompletionSubscriber observer4 = (CompletionSubscriber) payload;
                observer4.onComplete();
                break;
            }
            case 21: {
                File dir = (File) payload;
                // listFiles returns null when the directory is missing or is not a directory; that
                // case deletes nothing.
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        long lastModified = file.lastModified();
                        long fiveMinutes = TimeUnit.MINUTES.toMillis(5L);
                        // files older than five minutes are deleted
                        if (lastModified < io.sentry.m1.f_2 - fiveMinutes) {
                            io.sentry.config.a.b(file);
                        }
                    }
                }
                break;
            }
            case 22: {
                io.sentry.android.core.a profiler = (io.sentry.android.core.a) payload;
                profiler.i = SystemClock.uptimeMillis();
                profiler.j.set(false);
                break;
            }
            case 23: {
                ((FrameMetricsAggregator) ((FrameMetricsHolder) payload).aggregator).a.C();
                break;
            }
            case 24: {
                ((io.sentry.android.core.p) payload).a(null,true);
                break;
            }
            default: {
                NetworkBreadcrumbsIntegration integration = (NetworkBreadcrumbsIntegration) payload;
                // The token is closed on both normal and exceptional exit. A failure while closing
                // after an error is attached as suppressed, so the original exception is the one
                // rethrown.
                io.sentry.o lockToken = integration.e.a();
                try {
                    if (integration.h != null) {
                        Context context = integration.b;
                        ILogger logger = integration.d;
                        io.sentry.android.core.X networkCallback = integration.h;
                        ConnectivityManager manager = GoodiesImageCallback.getConnectivityManager(context, logger);
                        if (manager != null) {
                            // An unregister failure is only logged as a warning, so the debug log
                            // and the clearing of h still happen.
                            try {
                                manager.unregisterNetworkCallback(networkCallback);
                            } catch (Throwable error) {
                                logger.log(SentryLevel.WARNING, "unregisterNetworkCallback failed", error);
                            }
                        }
                        integration.d.log(SentryLevel.DEBUG, "NetworkBreadcrumbsIntegration removed.");
                    }
                    // h is cleared even when it was already null, so running this again does
                    // nothing but take and close the token.
                    integration.h = null;
                } catch (Throwable ex) {
                    try {
                        lockToken.close();
                    } catch (Throwable error) {
                        ex.addSuppressed(error);
                    }
                    throw ex;
                }
                lockToken.close();
            }
        }
    }
}
