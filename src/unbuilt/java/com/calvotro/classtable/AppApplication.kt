package com.calvotro.classtable

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.ProcessLifecycleOwner

import com.calvotro.clover_app.models.presentaion.CSAppStartInfoModel
import com.calvotro.clover_app.models.presentaion.CSPresentationHistoryModel
import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import io.sentry.SentryLevel

import java.io.File
import java.lang.reflect.InvocationTargetException
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class AppApplication : Application() {

    companion object {
        @JvmField
        var isDebug: Boolean = false

        @JvmField
        var instance: AppApplication? = null

        @JvmField
        var firebaseAnalytics: FirebaseAnalytics? = null
    }

    @JvmField
    var httpClient: HttpClient? = null

    @JvmField
    var randomValue: Double = 0.0

    init {
        instance = this
    }

    fun initAnalytics() {
        val item: CSPresentationItemModel? = PresentationState.currentItem
        // Sentry, the device-info post and Firebase only start after
        // PresentationUtils.isPresented() is true; before that this method returns without doing
        // anything.
        if (!PresentationUtils.isPresented()) {
            return
        }

        // Initialize Sentry
        val configurator = SentryConfigurator(1)
        val logger = io.sentry.android.core.Y()
        try {
            io.sentry.android.core.c0.b.a().use {
                io.sentry.m1.c(io.sentry.H0(5), io.sentry.android.core.f(logger, this, configurator))
                val hub = io.sentry.m1.b()
                if (io.sentry.android.core.I.b.a() as Boolean) {
                    if (hub.k().isEnableAutoSessionTracking()) {
                        val sessionStarted = AtomicBoolean(false)
                        hub.m(SessionStartedCheck(sessionStarted, 7))
                        // The session is started here only when no session was found on the hub,
                        // so an already running session is not started twice.
                        if (!sessionStarted.get()) {
                            hub.j()
                        }
                    }
                    hub.k().getReplayController().javaClass
                }
            }
        } catch (e: IllegalAccessException) {
            logger.l(SentryLevel.FATAL, "Fatal error during SentryAndroid.init(...)", e)
            throw RuntimeException("Failed to initialize Sentry's SDK", e)
        } catch (e: InstantiationException) {
            logger.l(SentryLevel.FATAL, "Fatal error during SentryAndroid.init(...)", e)
            throw RuntimeException("Failed to initialize Sentry's SDK", e)
        } catch (e: NoSuchMethodException) {
            logger.l(SentryLevel.FATAL, "Fatal error during SentryAndroid.init(...)", e)
            throw RuntimeException("Failed to initialize Sentry's SDK", e)
        } catch (e: InvocationTargetException) {
            logger.l(SentryLevel.FATAL, "Fatal error during SentryAndroid.init(...)", e)
            throw RuntimeException("Failed to initialize Sentry's SDK", e)
        }

        // Post device info, at most once every five minutes
        val appContext = applicationContext
        // Double-checked creation: the outer check skips the lock once the reporter exists, the
        // inner check stops two threads that both saw null from each creating one.
        if (PhoneInfoReporter.instance == null) {
            synchronized(PhoneInfoReporter.lock) {
                if (PhoneInfoReporter.instance == null) {
                    PhoneInfoReporter.instance = PhoneInfoReporter()
                    val created = PhoneInfoReporter.instance!!
                    // The reporter keeps the application context rather than this object's own, so
                    // it does not hold any shorter-lived context.
                    created.context = appContext.applicationContext
                }
            }
        }
        val reporter = PhoneInfoReporter.instance
        if (reporter != null) {
            val preferencesContext = reporter.context
            if (!AppPreferences.isLoaded) {
                AppPreferences.loadPreferences(preferencesContext)
            }
            val lastPostTime = AppPreferences.lastPostPhoneInfoTime
            val currentTimeMillis = System.currentTimeMillis()
            // Rate limit: a new post goes out only when at least 300000 ms (five minutes) have
            // passed since the stored time, e.g. last post at 1000000 allows the next one from
            // 1300000 on. A stored time in the future blocks posting until the clock passes it
            // plus five minutes.
            if (currentTimeMillis >= lastPostTime + 300000L) {
                val editContext = reporter.context
                // The timestamp is written to memory and preferences before the request is
                // enqueued, so a failed post still counts and the next attempt waits the full five
                // minutes.
                AppPreferences.lastPostPhoneInfoTime = currentTimeMillis
                AppPreferences.getPreferences(editContext).edit()
                    .putLong("CS_PREFERENCE_KEY_LAST_POST_PHONE_INFO_TIME", currentTimeMillis)
                    .apply()
                reporter.prepare()
                val uuidContext = reporter.context!!
                val uuid = DeviceUtils.getUuid(uuidContext)
                val map = HashMap<String, String>()
                map.put("uuid", uuid)
                map.put("version", 40.toString())
                map.put("vendor", "1")
                val headers = reporter.buildHeaders()
                val api = reporter.api!!
                api.postPhoneInfo(ApiUrls.get(3), map, headers).enqueue(PhoneInfoCallback())
            }
        }

        if (FirebaseApp.initializeApp(this) == null) {
            Log.d("AppApplication", "FirebaseApp initialization unsuccessful")
        } else {
            Log.d("AppApplication", "FirebaseApp initialization successful")
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        PresentationUtils.logEvent("app", "Channel.huawei", " ", null)
        val bundle = Bundle()
        var category = "Channel.huawei| "
        // The item_category value is cut to at most 95 characters before it is put into the
        // bundle; the fixed value here is shorter, so it is passed whole.
        if ("Channel.huawei| ".length > 95) {
            category = "Channel.huawei| ".substring(0, 95)
        }
        bundle.putString("item_category", category)
        val analytics = firebaseAnalytics
        // The Firebase event is sent only when an analytics instance was obtained.
        if (analytics != null) {
            analytics.logEvent("app", bundle)
        }
        val stampValue = Stamp.value
        Log.d("STAMP_LOG", "END_GA: " + System.currentTimeMillis().toString())
    }

    override fun onCreate() {
        super.onCreate()

        val stampValue = Stamp.value
        Log.d("STAMP_LOG", "AppApplication onCreate: " + System.currentTimeMillis().toString())

        // Start Analytics initialization
        val trackers = Analytics.trackers
        val debug = isDebug
        Analytics.initialized = true
        Analytics.application = this
        Analytics.handler = AnalyticsHandler()

        // Start API client initialization
        val apiClientHolder = ApiClientHolder.INSTANCE
        val apiConfig = ApiConfig(0)
        apiConfig.debug = debug
        apiConfig.enabled = true
        // Debug builds use the plain-HTTP development host and add a logging interceptor; release
        // builds use the HTTPS host with no request logging.
        val baseUrl = if (debug) "http://api-dev.example/" else "https://api.example/"
        apiConfig.mInterceptor = ApiInterceptor(this)
        val clientBuilder = ClientBuilder()
        clientBuilder.retryOnConnectionFailure = true
        val unit = TimeUnit.SECONDS
        clientBuilder.connectTimeout = Durations.defaultTimeout(unit)
        val interceptor = apiConfig.mInterceptor as ApiInterceptor
        clientBuilder.interceptors.add(interceptor)
        clientBuilder.readTimeout = Durations.defaultTimeout(unit)
        if (debug) {
            val logging = LoggingInterceptor()
            logging.level = 4
            clientBuilder.interceptors.add(logging)
        }

        // Build API service
        val apiHttpClient = HttpClient(clientBuilder)
        val retrofit = ToolbarBinding(3)
        val gson = Gson()
        val adapter = GsonFactory(gson, 0)
        (retrofit.converterFactories as ArrayList<Any?>).add(adapter)
        retrofit.client = apiHttpClient
        retrofit.baseUrl(baseUrl)
        val service = retrofit.build().create(ApiService::class.java)
        apiConfig.service = service as ApiService
        ApiClientHolder.context = this
        ApiClientHolder.config = apiConfig
        ApiClientHolder.mode = ApiMode.DEFAULT
        AppExecutors.background().execute(ApiStartupTask(0))

        // Create notification channels
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannels.ensureApi()
            val classChannel = NotificationChannels.classNotifyChannel(
                getString(R.string.notification_class_notify_title)
            )
            NotificationChannels.ensureApi()
            val testChannel = NotificationChannels.testNotifyChannel(
                getString(R.string.notification_test_notify_title)
            )
            NotificationChannels.ensureApi()
            val weeklyChannel = NotificationChannels.weeklyNotifyChannel(
                getString(R.string.notification_weekly_notify_title)
            )
            NotificationChannels.ensureApi()
            val tomorrowChannel = NotificationChannels.tomorrowClassNotifyChannel(
                getString(R.string.notification_tomorrow_class_notify_title)
            )

            val notificationManager = getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
            notificationManager.createNotificationChannels(
                listOf(classChannel, testChannel, weeklyChannel, tomorrowChannel)
            )
        }

        // Initialize RealmInstance
        val realmLock = RealmInstance.lock
        // Realm must be initialised before its default configuration is set below, and before any
        // code opens a Realm instance.
        synchronized(RealmInstance::class.java) {
            RealmInstance.init(this)
        }

        // Configure Realm
        val realmConfig = RealmConfigBuilder(RealmDefaults.MODULE)
        realmConfig.name = "classtable.realm"
        realmConfig.schemaVersion = 1L
        RealmInstance.setConfiguration(realmConfig.build())

        // Initialize worker pool
        val threadPool = DurationHolder(this, 3)
        val appContext = applicationContext
        val retryPool = DurationHolder(appContext, 12)

        // Three core and three maximum threads with zero keep-alive make a fixed pool; the
        // PriorityBlockingQueue runs queued tasks in priority order rather than first-in
        // first-out.
        val executor = WorkerPool(
            3,
            3,
            0L,
            TimeUnit.MILLISECONDS,
            PriorityBlockingQueue<Runnable>(),
            NamedThreadFactory(1)
        )

        val errorHandler = ErrorHandler(threadPool)
        val dispatcher = Dispatcher(appContext, executor, ImageLoader.MAIN_HANDLER,
            retryPool, threadPool, errorHandler)

        val taskManager = ImageLoader(appContext, dispatcher,
            threadPool, errorHandler)

        // Initialize network holder
        NetworkHolder.instance = NetworkHolder(2, threadPool, taskManager)

        // Configure class table
        val configUpdateHandler = ConfigUpdateHandler(1)
        val config = ClassTableConfig.INSTANCE
        val ipcRequestHandler = ClassDetailPresenter(this, 7)
        val ipcReceiver = ViewActionHandler(this, 0)
        val networkAction = ClassTableHandler(9)
        ClassTableConfig.application = this
        ClassTableConfig.configUpdateListener = configUpdateHandler
        ClassTableConfig.versionCode = 40

        // Set app start info
        val appStartInfoModel = CSAppStartInfoModel.getAppStartInfoModel(this, 40)
        ClassTableConfig.appStartInfoModel = appStartInfoModel

        // Set IPC request handlers
        ClassTableConfig.ipcRequestHandler = ipcRequestHandler
        ClassTableConfig.ipcReceiver = ipcReceiver
        ClassTableConfig.networkAction = networkAction

        // Start session tracking
        val sessionTracker = SessionTracker(this)
        sessionTracker.start()
        ClassTableConfig.sessionTracker = sessionTracker

        // Start the config
        config.start()

        // Register activity lifecycle callbacks
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker())

        // Register foreground/background observer
        ProcessLifecycleOwner.get().lifecycle.addObserver(ForegroundObserver())

        // Start presentation initialization
        val tokenHolder = ClassTableConfig.context()

        // Preferences are loaded once; later reads use the values already loaded.
        if (!AppPreferences.isLoaded) {
            AppPreferences.loadPreferences(tokenHolder)
        }

        // Once presentation has happened, the privacy confirmation is stored as true, so the check
        // below sees it already set on this start.
        if (!AppPreferences.isPrivacyConfirmed) {
            val item: CSPresentationItemModel? = PresentationState.currentItem
            if (PresentationUtils.isPresented()) {
                AppPreferences.setPrivacyConfirmed(tokenHolder, true)
            }
        }

        // With privacy confirmed but nothing presented yet, the privacy and guide presentations
        // are recorded in that order.
        if (AppPreferences.isPrivacyConfirmed) {
            val item: CSPresentationItemModel? = PresentationState.currentItem
            if (!PresentationUtils.isPresented()) {
                val privacyPresentation = CSPresentationHistoryModel("user.privacy")
                val guidePresentation = CSPresentationHistoryModel("user.guide")

                privacyPresentation.onPresent(
                    ClassTableConfig.context(),
                    ClassTableConfig.appStartInfo()
                )

                guidePresentation.onPresent(
                    ClassTableConfig.context(),
                    ClassTableConfig.appStartInfo()
                )
            }
        }

        // HTTP client with a 10 MB disk cache
        val cacheFile = File(cacheDir, "httpCache")
        // 10485760 bytes is 10 × 1024 × 1024, a 10 MB cache limit.
        val cache = HttpCache(cacheFile, 10485760L)
        val cacheClientBuilder = ClientBuilder()
        cacheClientBuilder.cache = cache
        httpClient = HttpClient(cacheClientBuilder)

        // Install Rx error tagging
        val errorTagBuilder = ErrorTagBuilder()
        val observerHandlers = ArrayList<Any?>()
        errorTagBuilder.observerHandlers = observerHandlers
        val ignoredPackages = LinkedHashSet<Any?>()
        errorTagBuilder.ignoredPackages = ignoredPackages
        // The AutoDispose handlers and ignored packages are added to the lists after they are
        // attached to the builder; they must all be in place before install().
        errorTagBuilder.guardCallbacks = true
        val defaultIgnoredPackages = com.uber.rxdogtag.autodispose.a.a
        observerHandlers.addAll(Arrays.asList(*arrayOf<com.uber.rxdogtag.k>(com.uber.rxdogtag.autodispose.b.a)))
        ignoredPackages.addAll(com.uber.rxdogtag.autodispose.a.a)
        errorTagBuilder.install()

        // A value in the range 0.0 inclusive to 1.0 exclusive, drawn once for each process start.
        randomValue = Math.random()

        val startupState = StartupInitializer.state
        StartupInitializer.initCore()
        StartupInitializer.initData()
        StartupInitializer.initUi()
        StartupInitializer.initServices()

        // Schedule a widget refresh
        val refreshRequest = WidgetWork.refreshRequest
        val scheduler = WorkScheduler.getInstance(this)
        // Unique work named TAG_REFRESH_WIDGET makes sure only one widget refresh chain with that
        // name is active at a time; the policy value 2 decides how a new request relates to one
        // already queued.
        UniqueWorkContinuation(
            scheduler,
            "TAG_REFRESH_WIDGET",
            2,
            Collections.singletonList(WidgetWork.refreshRequest)
        ).enqueue()

        // Runs last so Firebase and Sentry start after the privacy state above is loaded and
        // possibly updated in this same onCreate.
        initAnalytics()
    }
}
