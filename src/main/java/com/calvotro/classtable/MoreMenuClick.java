/*
 * Runs one of three actions from a menu in DurationPresenter, chosen by the id given at
 * construction. Id 0 shares an image loaded with Picasso, 1 opens SettingActivity, and any other
 * id opens WebViewActivity with a URL built by AppSingleton. Each branch logs its analytics event
 * first, so the event is recorded even when no screen is started because the fragment has no
 * activity.
 */
package com.calvotro.classtable;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calvotro.classtable.ui.activity.SettingActivity;
import com.calvotro.classtable.ui.activity.WebViewActivity;

import com.squareup.picasso.Picasso;

import java.util.Objects;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import static androidx.core.os.BundleKt.bundleOf;

public final class MoreMenuClick implements Function1<View, Unit> {
    /**
     * Picks the branch in invoke; any value besides 0 and 1 takes the feedback path.
     */
    public final int id;
    public final DurationPresenter fragment;

    public MoreMenuClick(DurationPresenter durationPresenter, int id) {
        this.id = id;
        this.fragment = durationPresenter;
    }

    @Override
    public final Unit invoke(View obj) {
        switch (this.id) {
            case 0: {
                DurationPresenter durationPresenter = this.fragment;
                Intrinsics.checkNotNullParameter(obj, "it");
                Objects.requireNonNull(durationPresenter);
                Analytics.logEvent("javaClass", "more.share");
                Context requireContext = durationPresenter.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                Picasso provider = Picasso.get();
                Objects.requireNonNull(provider);
                // The share request uses the app-wide provider and the requiring context, so it
                // throws if the fragment is detached.
                // Picasso holds its targets weakly, so the fragment keeps this one until it loads.
                durationPresenter.shareTarget = new ShareCallback(requireContext, 1);
                // Loading is asynchronous: invoke returns before the image reaches shareTarget.
                provider.load(R.drawable.share_app).into(durationPresenter.shareTarget);
                return Unit.INSTANCE;
            }
            case 1: {
                DurationPresenter durationPresenter = this.fragment;
                Intrinsics.checkNotNullParameter(obj, "it");
                Objects.requireNonNull(durationPresenter);
                Analytics.logEvent("javaClass", "more.setting");
                Context activity = durationPresenter.getActivity();
                if (activity != null) {
                    Intent intent = new Intent(activity, SettingActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a
                    // context that is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
                return Unit.INSTANCE;
            }
            default: {
                DurationPresenter durationPresenter = this.fragment;
                Intrinsics.checkNotNullParameter(obj, "it");
                Objects.requireNonNull(durationPresenter);
                Analytics.logEvent("javaClass", "more.feedback");
                Context context = durationPresenter.getContext();
                Context applicationContext = context != null ? context.getApplicationContext() : null;
                // Throws if the fragment has no context, so the feedback path needs an attached
                // fragment.
                Intrinsics.checkNotNull(applicationContext);
                // Double-checked creation under AppSingleton.lock. The inner check stops two
                // threads that both saw null from each building an instance. Only the first caller
                // stores the application context, and later calls skip the lock and reuse the
                // instance.
                if (AppSingleton.instance == null) {
                    synchronized (AppSingleton.lock) {
                        if (AppSingleton.instance == null) {
                            AppSingleton.instance = new AppSingleton();
                            AppSingleton appSingleton = AppSingleton.instance;
                            Intrinsics.checkNotNull(appSingleton);
                            appSingleton.context = applicationContext.getApplicationContext();
                        }
                    }
                }
                AppSingleton current = AppSingleton.instance;
                // url is null only if the instance is still unset; it is passed on as the
                // PARAM_URL extra either way.
                String url = current != null ? current.buildUrlWithParams() : null;
                Pair[] extras = {new Pair<>("PARAM_URL", url)};
                Context activity = durationPresenter.getActivity();
                if (activity != null) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtras(bundleOf(extras));
                    activity.startActivity(intent);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
