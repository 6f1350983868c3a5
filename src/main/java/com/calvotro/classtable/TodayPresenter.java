/*
 * Loads the today screen by sending two HTTP requests through Retrofit and RxJava and handing
 * their joined result to the attached TodayFragment. Each refresh builds a fresh Retrofit instance
 * per request, and both use the application's OkHttpClient. The on-this-day call, mapped on an IO
 * thread, is zipped with the home-data call. The zipped Single is observed on the main thread and
 * disposed with the fragment's lifecycle; success goes to ResultHandler and failure to
 * ErrorHandler.
 */
package com.calvotro.classtable;

import com.google.gson.Gson;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.SingleSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public final class TodayPresenter implements PresenterContract {
    public TodayFragment view;

    @Override
    public final void refresh() {
        //开始获取数据
        Retrofit.Builder onThisDayBuilder = new Retrofit.Builder();
        onThisDayBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        onThisDayBuilder.addConverterFactory(GsonConverterFactory.create(new Gson()));
        // The classtable.cdnOne system property can override the base URL; otherwise the built-in
        // default is used.
        onThisDayBuilder.baseUrl(System.getProperty("classtable.cdnOne", "https://cdn-one.example/"));
        AppApplication onThisDayApplication = AppApplication.instance;
        Intrinsics.checkNotNull(onThisDayApplication);
        OkHttpClient onThisDayClient = onThisDayApplication.httpClient;
        // An unset httpClient stops the refresh with an uninitialized-property exception before
        // any request is built; the throw null after it is never reached.
        if (onThisDayClient == null) {
            Intrinsics.throwUninitializedPropertyAccessException("httpClient");
            throw null;
        }
        onThisDayBuilder.client(onThisDayClient);
        Object onThisDayService = onThisDayBuilder.build().create(OnThisDayService.class);
        Intrinsics.checkNotNullExpressionValue(onThisDayService, "create(...)");
        String lang = PreferenceUtilsKt.getLanguageTag(AppContext.getContext());
        String country = AppContext.getContext().getResources().getConfiguration().locale.getCountry();
        // Maps the device region to the locale value: CN gives zh-Hans, HK or TW give zh-Hant, and
        // any other or null country keeps en. The lang value comes from the app's language
        // preference, not from this region.
        String localeTag = "en";
        if (country != null) {
            switch (country) {
                case "CN":
                    localeTag = "zh-Hans";
                    break;
                case "HK":
                case "TW":
                    localeTag = "zh-Hant";
                    break;
            }
        }
        Map<String, String> params = MapsKt.mapOf(new Pair<>("lang", lang)
                , new Pair<>("locale", localeTag)
                , new Pair<>("vendor", "huawei")
                , new Pair<>("app_ver", "40"));
        // Nothing is sent until the zipped Single is subscribed below; the map step runs on the IO
        // scheduler.
        Single onThisDay = ((OnThisDayService) onThisDayService).getOnThisDay(params)
                .subscribeOn(Schedulers.io()).map(new RxFunction(16, new TableMapper(28)));
        Intrinsics.checkNotNullExpressionValue(onThisDay, "map(...)");
        Retrofit.Builder homeBuilder = new Retrofit.Builder();
        homeBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        homeBuilder.addConverterFactory(GsonConverterFactory.create(new Gson()));
        homeBuilder.baseUrl(System.getProperty("classtable.cdnTwo", "https://cdn-two.example/"));
        AppApplication homeApplication = AppApplication.instance;
        Intrinsics.checkNotNull(homeApplication);
        OkHttpClient homeClient = homeApplication.httpClient;
        if (homeClient == null) {
            Intrinsics.throwUninitializedPropertyAccessException("httpClient");
            throw null;
        }
        homeBuilder.client(homeClient);
        Object homeService = homeBuilder.build().create(HomeService.class);
        Intrinsics.checkNotNullExpressionValue(homeService, "create(...)");
        // The same preference-based language tag as lang, passed as getHomeData's first argument.
        String tag = PreferenceUtilsKt.getLanguageTag(AppContext.getContext());
        Map<String, String> homeParams = MapsKt.mapOf(new Pair<>("page", "1")
                , new Pair<>("app_ver", "36")
                , new Pair<>("ver", "android"));
        Single home = ((HomeService) homeService)
                .getHomeData(tag, homeParams);
        // Single.zip emits only after both requests succeed; if either fails, the other is
        // disposed and the error reaches the error consumer. The outer subscribeOn also moves the
        // home request, which has no scheduler of its own, onto the IO pool.
        Single combined = Single.zip(onThisDay, home, new ResultCombiner(1))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // view must be assigned before loadData, because the subscription is bound to
        // that fragment's lifecycle.
        SingleSubscribeProxy proxy = (SingleSubscribeProxy) combined.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle())));
        ResultHandler resultHandler = new ResultHandler(this, 1);
        ConsumerAdapter onSuccess = new ConsumerAdapter(6, resultHandler);
        ErrorHandler errorHandler = new ErrorHandler(0);
        // Subscribing here starts both requests; AutoDispose cancels them when the fragment's
        // lifecycle ends, so a late response is dropped instead of delivered.
        proxy.subscribe(onSuccess, new ConsumerAdapter(3, errorHandler));
    }
}
