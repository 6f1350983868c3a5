/*
 * Packs a branch number and two untyped values into one Runnable, so one class can carry many
 * small deferred actions. run() switches on kind, casts target and argument to the types that
 * branch expects, and performs the action once. The actions include running a serial executor's
 * command and then scheduling its next task, showing a popup or tutorial step, building a
 * HonoredLayout from a HonoredModel, notifying listeners, sizing banner images, forwarding
 * reactive signals, and Sentry integration work. Callers must pair each kind with matching target
 * and argument types, because nothing checks those types before the casts.
 */
package com.calvotro.classtable;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.clover_app.models.HonoredModel;
import com.calvotro.clover_app.models.presentaion.CSAdBaseHybridModel;

import io.reactivex.disposables.Disposable;
import io.sentry.SpotlightIntegration;
import io.sentry.android.core.AnrIntegration;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.SystemEventsBreadcrumbsIntegration;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

/**
 * Runnable that performs one of several small tasks, selected by {@code kind},
 * on the {@code target} object with the given {@code argument}.
 */
public final class TaskDispatcher implements Runnable {
    /**
     * Selects the branch in run(): 0 to 28 each have their own case, and every other value falls
     * to the default branch.
     */
    public final int kind;
    /**
     * Target and argument are plain Objects whose real types depend on kind; a mismatch shows up
     * only as a ClassCastException when run() executes.
     */
    public final Object target;
    public final Object argument;

    public TaskDispatcher(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        switch (kind) {
            // Runs the wrapped command for a SerialExecutor; the finally block calls scheduleNext
            // even when the command throws, so one failing task does not stall the tasks queued
            // behind it.
            case 0:
                Runnable runnable = (Runnable) argument;
                SerialExecutor serialExecutor = (SerialExecutor) target;
                // getClass() dereferences the executor, so a null target fails here, before the
                // command runs and before any scheduling.
                serialExecutor.getClass();
                try {
                    runnable.run();
                    return;
                } finally {
                    serialExecutor.scheduleNext();
                }
            case 1:
                CSAdBaseHybridModel.Companion.runEffect((CSAdBaseHybridModel) target, (View) argument);
                return;
            case 2:
                PopupMenuWindow popWnd = (PopupMenuWindow) target;
                NullChecks.checkParameterNotNull(popWnd, "$popWnd");
                Activity activity = (Activity) argument;
                NullChecks.checkParameterNotNull(activity, "$activity");
                // Anchors the popup on the activity's decor view so it is centered over the whole
                // window, with zero offsets.
                popWnd.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                return;
            case 3:
                Activity hostActivity = (Activity) target;
                NullChecks.checkParameterNotNull(hostActivity, "$activity");
                String trigger = (String) argument;
                NullChecks.checkParameterNotNull(trigger, "$trigger");
                // The last step has position steps.size() - 1, so reaching it finishes the
                // tutorial instead of showing another step; with 3 steps, index 2 gives 2 >= 2 and
                // finishes, and with no steps the bound is -1, so any non-negative index finishes
                // at once.
                if (ClassTableConfig.index >= ClassTableConfig.steps.size() - 1) {
                    ClassTableConfig.finish();
                    return;
                } else {
                    ClassTableConfig.showStep(hostActivity, trigger);
                    return;
                }
            case 4:
                // The UUID is handed on in its standard text form rather than as the object.
                String uuid = ((UUID) argument).toString();
                NullChecks.requireNotNullMessage(uuid, "id.toString()");
                HexFormat.handleId((ContextHolder) target, uuid);
                return;
            case 5:
                // Every listener in the target list receives the same payload value, in list
                // order.
                for (StateListener stateListener : (List<StateListener>) target) {
                    stateListener.onStateChanged(((Payload2) argument).value);
                }
                return;
            case 6:
                HonoredLayout honoredLayout = (HonoredLayout) target;
                honoredLayout.setVisibility(View.VISIBLE);
                // Falls back to the shared default image cache when none was set, since the type 2
                // and type 3 branches below load images through it without a null check.
                if (honoredLayout.imageCache == null) {
                    honoredLayout.imageCache = ImageCacheHolder.DEFAULT;
                }
                // Clears the views from any earlier build, so running this again with a new model
                // replaces the content rather than appending to it.
                honoredLayout.removeAllViews();
                HonoredModel honoredModel = (HonoredModel) argument;
                // The grids and apps lists are kept on the layout; each grid refers to apps by
                // Integer id, which findApp resolves against this apps list.
                honoredLayout.grids = honoredModel.getGrids();
                honoredLayout.apps = honoredModel.getApps();
                List list = honoredLayout.grids;
                if (list != null) {
                    Iterator gridIterator = list.iterator();
                    while (gridIterator.hasNext()) {
                        HonoredModel.GridsEntity gridsEntity = (HonoredModel.GridsEntity) gridIterator.next();
                        // A grid with a title gets a small gray header above its content; grids
                        // without one get no header.
                        if (gridsEntity.getTitle() != null) {
                            TextView textView = new TextView(honoredLayout.getContext());
                            textView.setText(gridsEntity.getTitle());
                            textView.setTextSize(13.0f);
                            textView.setTextColor(Color.GRAY);
                            textView.setPadding(DensityUtils.dp(8.0f), DensityUtils.dp(8.0f), 0, DensityUtils.dp(4.0f));
                            honoredLayout.addView(textView);
                        }
                        // Grid types are tested with separate ifs, so each grid renders only the
                        // block that matches its type, and an unknown type adds only the header.
                        if (gridsEntity.getType() == 0) {
                            // A null app list ends the whole build here, so later grids are not
                            // rendered.
                            if (gridsEntity.getApps() == null) {
                                return;
                            }
                            HonoredModel.AppsEntity appsEntity;
                            // With shuffle set to 1 a random app id from the list is shown,
                            // otherwise the first; in both cases only one app appears for a type 0
                            // grid.
                            if (gridsEntity.isIs_shuffle() == 1) {
                                int size = gridsEntity.getApps().size();
                                Random random = new Random();
                                appsEntity = HonoredLayout.findApp(honoredLayout.apps, (Integer) gridsEntity.getApps().get(random.nextInt(size)));
                            } else {
                                appsEntity = HonoredLayout.findApp(honoredLayout.apps, (Integer) gridsEntity.getApps().get(0));
                            }
                            // createAppView may return null, in which case this grid adds nothing
                            // beyond its header.
                            ViewGroup createAppView = honoredLayout.createAppView(appsEntity, 0);
                            if (createAppView != null) {
                                honoredLayout.addView(createAppView);
                            }
                        }
                        if (gridsEntity.getType() == 1) {
                            if (gridsEntity.getApps() == null) {
                                return;
                            }
                            // Apps are laid out in two columns, filled one row at a time, with a
                            // 6dp side margin on the grid.
                            GridLayout gridLayout = new GridLayout(honoredLayout.getContext());
                            gridLayout.setColumnCount(2);
                            gridLayout.setOrientation(GridLayout.VERTICAL);
                            int dp = DensityUtils.dp(6.0f);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.leftMargin = dp;
                            layoutParams.rightMargin = dp;
                            gridLayout.setLayoutParams(layoutParams);
                            GridLayout.LayoutParams rowParams = null;
                            for (int index = 0; index < gridsEntity.getApps().size(); index++) {
                                // Position index maps to row index / 2 and column index % 2; index
                                // 3 lands in row 1, column 1. From API 23 the column spec also
                                // gets weight 1, so both columns share the width.
                                GridLayout.LayoutParams cellParams = Build.VERSION.SDK_INT >= 23 ? new GridLayout.LayoutParams(GridLayout.spec(index / 2), GridLayout.spec(index % 2, 1.0f)) : new GridLayout.LayoutParams(GridLayout.spec(index / 2), GridLayout.spec(index % 2));
                                if (Build.VERSION.SDK_INT >= 23) {
                                    // A zero width lets the weighted column spec decide the cell
                                    // width.
                                    cellParams.width = 0;
                                } else {
                                    // Older versions get no weights, so each cell is given half
                                    // the layout width minus the margin; this reads getWidth(),
                                    // which is 0 before the layout has been measured.
                                    cellParams.width = (honoredLayout.getWidth() / 2) - dp;
                                }
                                cellParams.setGravity(Gravity.FILL_VERTICAL);
                                View appView = honoredLayout.createAppView(HonoredLayout.findApp(honoredLayout.apps, (Integer) gridsEntity.getApps().get(index)), 1);
                                if (appView != null) {
                                    // Measures the app view at exactly one column's width with
                                    // unbounded height, to learn how tall it wants to be before
                                    // the cell height is fixed.
                                    appView.measure(View.MeasureSpec.makeMeasureSpec((honoredLayout.getWidth() / 2) - dp, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                                    Log.d("appsView", "height: " + appView.getMeasuredHeight());
                                    cellParams.height = appView.getMeasuredHeight();
                                    appView.setLayoutParams(cellParams);
                                    // An even index starts a row and keeps its params; the odd
                                    // cell then raises both to the taller height, so cells of 120
                                    // and 150 pixels both become 150.
                                    if (index % 2 == 0) {
                                        rowParams = cellParams;
                                    } else if (rowParams != null) {
                                        // both cells of a row take the taller height
                                        int max = Math.max(rowParams.height, cellParams.height);
                                        rowParams.height = max;
                                        cellParams.height = max;
                                    }
                                    gridLayout.addView(appView);
                                } else {
                                    // Drops the id whose view could not be built and steps index
                                    // back, so the next app shifts into the same grid position and
                                    // no empty cell is left.
                                    gridsEntity.getApps().remove(index);
                                    index--;
                                }
                            }
                            honoredLayout.addView(gridLayout);
                        }
                        if (gridsEntity.getType() == 2) {
                            if (gridsEntity.getGoodies() == null) {
                                return;
                            }
                            // When shuffled, the index is a random value from 0 to size - 1; the
                            // modulo by size + 1 never changes it. Otherwise the first goodie is
                            // used.
                            int nextInt = gridsEntity.isIs_shuffle() == 1 ? new Random().nextInt(gridsEntity.getGoodies().size()) % (gridsEntity.getGoodies().size() + 1) : 0;
                            String pic_2x = ((HonoredModel.GridsEntity.GoodiesEntity) gridsEntity.getGoodies().get(nextInt)).getPic_2x();
                            String url = ((HonoredModel.GridsEntity.GoodiesEntity) gridsEntity.getGoodies().get(nextInt)).getUrl();
                            String schemes = ((HonoredModel.GridsEntity.GoodiesEntity) gridsEntity.getGoodies().get(nextInt)).getSchemes();
                            ImageCacheHolder imageCacheHolder = honoredLayout.imageCache;
                            ImageView imageView = (ImageView) LayoutInflater.from(honoredLayout.context.getApplicationContext()).inflate(R.layout.cs_include_honored_bottom, (ViewGroup) honoredLayout, false);
                            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                            imageParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            imageParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            imageView.setLayoutParams(imageParams);
                            // The image is kept in bottomViews, and the callback created below
                            // receives the layout, the image, the scheme and the URL when the
                            // picture loads.
                            honoredLayout.bottomViews.add(imageView);
                            imageCacheHolder.load(new GoodiesImageCallback(honoredLayout, imageView, schemes, url, 6), pic_2x);
                            honoredLayout.addView(imageView);
                        }
                        if (gridsEntity.getType() == 3) {
                            if (gridsEntity.getGoodies() == null) {
                                return;
                            }
                            int secondIndex = 1;
                            int firstIndex = 0;
                            if (gridsEntity.isIs_shuffle() == 1) {
                                // Picks two adjacent goodies: with 5 entries firstIndex is 0 to 3
                                // and secondIndex the next one. Unshuffled, entries 0 and 1 are
                                // used, so this branch needs at least two goodies.
                                firstIndex = new Random().nextInt(gridsEntity.getGoodies().size() - 1);
                                secondIndex = firstIndex + 1;
                            }
                            String leftPic = ((HonoredModel.GridsEntity.GoodiesEntity) gridsEntity.getGoodies().get(firstIndex)).getPic_2x();
                            String leftUrl = ((HonoredModel.GridsEntity.GoodiesEntity) gridsEntity.getGoodies().get(firstIndex)).getUrl();
                            String rightPic = ((HonoredModel.GridsEntity.GoodiesEntity) gridsEntity.getGoodies().get(secondIndex)).getPic_2x();
                            String rightUrl = ((HonoredModel.GridsEntity.GoodiesEntity) gridsEntity.getGoodies().get(secondIndex)).getUrl();
                            ImageCacheHolder cacheHolder = honoredLayout.imageCache;
                            View inflate = LayoutInflater.from(honoredLayout.context.getApplicationContext()).inflate(R.layout.cs_include_honored_leftright, (ViewGroup) honoredLayout, false);
                            ImageView leftImage = (ImageView) inflate.findViewById(R.id.image_left);
                            ImageView rightImage = (ImageView) inflate.findViewById(R.id.image_right);
                            // Posting defers the size callbacks until the images have been laid
                            // out and have real dimensions.
                            leftImage.post(new ImageSizeCallback(leftImage, 0));
                            rightImage.post(new ImageSizeCallback(rightImage, 1));
                            honoredLayout.leftImages.add(leftImage);
                            honoredLayout.rightImages.add(rightImage);
                            cacheHolder.load(new GoodiesClickListener(honoredLayout, leftImage, leftUrl, 0), leftPic);
                            cacheHolder.load(new GoodiesClickListener(honoredLayout, rightImage, rightUrl, 1), rightPic);
                            honoredLayout.addView(inflate);
                        }
                    }
                    // Reached after every grid has been processed; the return below is for a model
                    // with no grids.
                    return;
                }
                return;
            case 7:
                ListenerRegistry listenerRegistry = (ListenerRegistry) target;
                Event2 event2 = (Event2) argument;
                // Holds the registry lock while iterating, so listeners cannot be added or removed
                // mid-loop; each handler is called with the event and false.
                synchronized (listenerRegistry.lock) {
                    Iterator listenerIterator = ((ArrayList) listenerRegistry.listeners).iterator();
                    while (listenerIterator.hasNext()) {
                        ((EventHandler) listenerIterator.next()).handle(event2, false);
                    }
                }
                return;
            case 8:
                BitmapHolderView bitmapHolderView = (BitmapHolderView) target;
                bitmapHolderView.getClass();
                Bitmap bitmap = (Bitmap) argument;
                // Float division keeps the aspect ratio: a 200x100 bitmap gives 0.5, so a 600
                // pixel wide image view becomes 300 pixels tall.
                float height = (float) bitmap.getHeight() / bitmap.getWidth();
                BannerAlertView bannerAlertView = bitmapHolderView.banner;
                ((LinearLayout.LayoutParams) bannerAlertView.image.getLayoutParams()).height = (int) (bannerAlertView.image.getWidth() * height);
                bannerAlertView.image.setImageBitmap(bitmap);
                return;
            case 9:
                BitmapHolderView imageHolderView = (BitmapHolderView) target;
                // Sets the bitmap without resizing the image view.
                imageHolderView.banner.image.setImageBitmap((Bitmap) argument);
                return;
            case 10:
                ((ArrayIterators) target).applyTypeface((Typeface) argument);
                return;
            case 11:
                ((ViewModelHolder) target).model.applyState((ViewState) argument, 3);
                return;
            case 12:
                // Same work as kind 0, built by the second constructor; both parameters are
                // checked for null before the command runs.
                Runnable command = (Runnable) argument;
                NullChecks.checkParameterNotNull(command, "$command");
                SerialExecutor executor = (SerialExecutor) target;
                NullChecks.checkParameterNotNull(executor, "this$0");
                try {
                    command.run();
                    return;
                } finally {
                    executor.scheduleNext();
                }
            case 13:
                ((com.uber.rxdogtag.b) target).d.onSubscribe((Disposable) argument);
                return;
            case 14:
                ((com.uber.rxdogtag.d) target).d.onSubscribe((Disposable) argument);
                return;
            case 15:
                ((com.uber.rxdogtag.d) target).d.onSuccess(argument);
                return;
            case 16:
                ((com.uber.rxdogtag.f) target).d.onNext(argument);
                return;
            case 17:
                ((com.uber.rxdogtag.f) target).d.onSubscribe((Disposable) argument);
                return;
            case 18:
                ((com.uber.rxdogtag.h) target).d.onSuccess(argument);
                return;
            case 19:
                ((com.uber.rxdogtag.h) target).d.onSubscribe((Disposable) argument);
                return;
            case 20:
                ((com.uber.rxdogtag.j) target).d.onNext(argument);
                return;
            case 21:
                ((com.uber.rxdogtag.j) target).d.onSubscribe((StreamSubscription) argument);
                return;
            case 22:
                io.sentry.c2 envelope = (io.sentry.c2) argument;
                ((io.sentry.r) target).e(envelope);
                return;
            case 23:
                // Reads the shutdown timeout from the target's options and hands it to the
                // argument's g call.
                long shutdownTimeoutMillis = ((io.sentry.h1) target).k().getShutdownTimeoutMillis();
                ((io.sentry.Z) argument).g(shutdownTimeoutMillis);
                return;
            case 24:
                io.sentry.internal.debugmeta.c cachedEnvelope = (io.sentry.internal.debugmeta.c) argument;
                SpotlightIntegration integration = (SpotlightIntegration) target;
                try {
                    io.sentry.V1 sentryOptions = integration.b;
                    // Throws into the outer catch, so missing options are logged as a connection
                    // error rather than escaping run().
                    if (sentryOptions == null) {
                        throw new IllegalArgumentException("SentryOptions are required to send envelopes.");
                    }
                    // Uses the configured spotlight URL when one is set; otherwise one of two
                    // fixed stream URLs, chosen by a flag.
                    HttpURLConnection connection = SpotlightIntegration.i(sentryOptions.getSpotlightConnectionUrl() != null ? integration.b.getSpotlightConnectionUrl() : io.sentry.util.f.a ? "http://10.0.2.2:8969/stream" : "http://localhost:8969/stream");
                    // The serializer writes the envelope through a gzip stream; try-with-resources
                    // closes the gzip stream and then the output stream before the catch and
                    // finally blocks run, so the compressed body is complete when the response is
                    // read.
                    try (OutputStream outputStream = connection.getOutputStream();
                         GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream)) {
                        integration.b.getSerializer().e(cachedEnvelope, gZIPOutputStream);
                    } catch (Throwable e) {
                        integration.c.l(io.sentry.F1.ERROR, "An exception occurred while submitting the envelope to the Sentry server.", e);
                    } finally {
                        // Reading the response code completes the request; any exception thrown
                        // here or in the logging call goes to the outer catch.
                        int responseCode = connection.getResponseCode();
                        integration.c.f(io.sentry.F1.DEBUG, "Envelope sent to spotlight: %d", Integer.valueOf(responseCode));
                        SpotlightIntegration.b(connection);
                    }
                } catch (Exception e) {
                    // Every failure in this case is logged, so nothing escapes run().
                    integration.c.l(io.sentry.F1.ERROR, "An exception occurred while creating the connection to spotlight.", e);
                }
                return;
            case 25:
                SentryAndroidOptions sentryAndroidOptions = (SentryAndroidOptions) argument;
                AnrIntegration anrIntegration = (AnrIntegration) target;
                // The lock stays held while c is checked and b is called, so a change to c from
                // another thread cannot land between the check and the call; try-with-resources
                // releases the lock on exit.
                try (io.sentry.o lock = anrIntegration.d.a()) {
                    if (!anrIntegration.c) {
                        anrIntegration.b(sentryAndroidOptions);
                    }
                }
                return;
            case 26:
                io.sentry.V1 options = (io.sentry.V1) argument;
                SystemEventsBreadcrumbsIntegration systemEventsBreadcrumbsIntegration = (SystemEventsBreadcrumbsIntegration) target;
                // Same locked check-then-call as kind 25, with the options cast to
                // SentryAndroidOptions inside the lock.
                try (io.sentry.o lock = systemEventsBreadcrumbsIntegration.g.a()) {
                    if (!systemEventsBreadcrumbsIntegration.f) {
                        systemEventsBreadcrumbsIntegration.b((SentryAndroidOptions) options);
                    }
                }
                return;
            case 27:
                io.sentry.android.core.internal.util.n frameCollector = (io.sentry.android.core.internal.util.n) target;
                frameCollector.getClass();
                try {
                    // If getting the Choreographer fails, the error is logged through the argument
                    // and k is left unchanged.
                    frameCollector.k = Choreographer.getInstance();
                    return;
                } catch (Throwable e) {
                    ((io.sentry.android.core.Y) argument).l(io.sentry.F1.ERROR, "Error retrieving Choreographer instance. Slow and frozen frames will not be reported.", e);
                    return;
                }
            case 28:
                // Writes the argument into breadcrumbs.json under the .scope-cache folder.
                io.sentry.cache.a.c(((io.sentry.cache.g) target).options, (io.sentry.l2) argument, ".scope-cache", "breadcrumbs.json");
                return;
            // Handles kind 29 and any unlisted kind, so an unexpected kind casts the target as the
            // scope cache class.
            default:
                SentryAndroidOptions scopeOptions = ((io.sentry.cache.g) target).options;
                String transaction = (String) argument;
                // A null transaction calls a with the folder and file names, and a non-null one is
                // written into transaction.json with c.
                if (transaction == null) {
                    io.sentry.cache.a.a(scopeOptions, ".scope-cache", "transaction.json");
                } else {
                    io.sentry.cache.a.c(scopeOptions, transaction, ".scope-cache", "transaction.json");
                }
                return;
        }
    }

    /**
     * Builds a kind 12 task that runs the command and then asks the executor to schedule its next
     * task.
     */
    public TaskDispatcher(Runnable runnable, SerialExecutor serialExecutor) {
        this.kind = 12;
        this.argument = runnable;
        this.target = serialExecutor;
    }
}
