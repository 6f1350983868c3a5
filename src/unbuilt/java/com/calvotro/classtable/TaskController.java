package com.calvotro.classtable;

import com.google.gson.Gson;
import com.uber.autodispose.SingleSubscribeProxy;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Map;

public final class TaskController implements PresenterContract {
    public TodayFragment lifecycleProvider;

    /**
     * Both services share the application's HTTP client, so httpClient must be set before this
     * runs.
     */
    public final void loadData() {
        //开始获取数据
        ToolbarBinding classTableBuilder = new ToolbarBinding(3);
        ((ArrayList) classTableBuilder.callAdapterFactories).add(new RxAdapterFactory(1));
        ((ArrayList) classTableBuilder.converterFactories).add(new GsonConverter(new Gson(), 1));
        classTableBuilder.baseUrl("https://cdn-one.example/");
        AppApplication classTableApplication = AppApplication.instance;
        NullChecks.checkNotNull(classTableApplication);
        HttpClient classTableClient = classTableApplication.httpClient;
        if (classTableClient == null) {
            NullChecks.throwUninitialized("httpClient");
            // Reached only if throwUninitialized returns; throwing null then raises a
            // NullPointerException, so an unset client never gets past here.
            throw null;
        }
        classTableBuilder.client = classTableClient;
        Object classTableService = classTableBuilder.build().create(ClassTableService.class);
        NullChecks.checkNotNullValue(classTableService, "create(...)");
        String lang = PreferenceUtils.getLanguageTag(AppContext.getContext());
        String country = AppContext.getContext().getResources().getConfiguration().locale.getCountry();
        String localeTag = "en";
        // A switch on a null String throws, hence the guard. CN maps to zh-Hans, HK and TW to
        // zh-Hant, and any other or null country stays "en".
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
        // Each request builds its own query map, so the app_ver sent here (40) and the one sent to
        // the home service (36) are set apart.
        Map<String, String> params = MapUtils.of(new ExtraPair<>("lang", lang)
                , new ExtraPair<>("locale", localeTag)
                , new ExtraPair<>("vendor", "huawei")
                , new ExtraPair<>("app_ver", "40"));
        Single class_table = ((ClassTableService) classTableService).getOnThisDay(params)
                .subscribeOn(Schedulers.io()).map(new MapperFunction(16, new TableMapper(28)));
        NullChecks.checkNotNullValue(class_table, "map(...)");
        ToolbarBinding homeBuilder = new ToolbarBinding(3);
        ((ArrayList) homeBuilder.callAdapterFactories).add(new RxAdapterFactory(1));
        ((ArrayList) homeBuilder.converterFactories).add(new GsonConverter(new Gson(), 1));
        homeBuilder.baseUrl("https://cdn-two.example/");
        AppApplication homeApplication = AppApplication.instance;
        NullChecks.checkNotNull(homeApplication);
        HttpClient homeClient = homeApplication.httpClient;
        if (homeClient == null) {
            NullChecks.throwUninitialized("httpClient");
            throw null;
        }
        homeBuilder.client = homeClient;
        Object homeService = homeBuilder.build().create(HomeService.class);
        NullChecks.checkNotNullValue(homeService, "create(...)");
        String tag = PreferenceUtils.getLanguageTag(AppContext.getContext());
        Map<String, String> pass = MapUtils.of(new ExtraPair<>("page", "1")
                , new ExtraPair<>("app_ver", "36")
                , new ExtraPair<>("ver", "android"));
        Single home = ((HomeService) homeService)
                .getHomeData(tag, pass);
        // zip emits only after both requests succeed. If either fails, the combined Single fails
        // and the error goes to the error consumer.
        Single combined = RxUtils.describe(Single.zip(class_table, home, new ResultCombiner(1))
                .subscribeOn(Schedulers.io()), "observeOn(...)");
        // lifecycleProvider must be assigned before loadData, because the subscription is bound to
        // that fragment's lifecycle.
        SingleSubscribeProxy proxy = (SingleSubscribeProxy) RxUtils.bindLifecycle(lifecycleProvider.getLifecycle(), combined,
                "this.`as`(AutoDispose.autoDisposable(provider))");
        ResultHandler resultHandler = new ResultHandler(this, 1);
        ConsumerAdapter onSuccess = new ConsumerAdapter(6, resultHandler);
        ErrorHandler errorHandler = new ErrorHandler(0);
        proxy.subscribe(onSuccess, new ConsumerAdapter(3, errorHandler));
    }
}
