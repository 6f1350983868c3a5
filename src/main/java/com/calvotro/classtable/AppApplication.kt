/*
 * Sets up process-wide services when the app process starts: analytics hooks, a Retrofit API
 * client, notification channels, the Realm database, the image loader, class-table configuration,
 * lifecycle observers, a disk-cached HTTP client, Rx error tagging, widget refresh work and class
 * alarms. onCreate does this in a fixed order and calls initAnalytics last. initAnalytics does
 * nothing unless PresentationUtils.isPresented() is true; otherwise it starts Sentry, posts device
 * info at most once per five minutes and starts Firebase Analytics. State is shared through the
 * companion's static fields and through AppPreferences, which is loaded on first use.
 */
package com.calvotro.classtable

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager

import com.calvotro.clover_app.models.presentaion.CSAppStartInfoModel
import com.calvotro.clover_app.models.presentaion.CSPresentationHistoryModel
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import com.uber.rxdogtag.RxDogTag
import com.uber.rxdogtag.autodispose.AutoDisposeConfigurer
import io.realm.Realm
import io.realm.RealmConfiguration
import io.sentry.android.core.SentryAndroid
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Implementing Configuration.Provider lets WorkManager get its Configuration from this object when
 * it initialises.
 */
class AppApplication : Application(), Configuration.Provider {

    companion object {
        /**
         * Read once in onCreate to choose the API host and whether request bodies are logged;
         * changing it after onCreate does not affect the client already built.
         */
        @JvmField
        var isDebug: Boolean = false

        /**
         * Set from the init block, so it is non-null from construction, before onCreate runs.
         */
        @JvmField
        var instance: AppApplication? = null

        /**
         * Stays null until initAnalytics gets past its presentation check.
         */
        @JvmField
        var firebaseAnalytics: FirebaseAnalytics? = null
    }

    /**
     * Separate from the Retrofit client and null until near the end of onCreate.
     */
    @JvmField
    var httpClient: OkHttpClient? = null

    /**
     * One draw in [0.0, 1.0) per process, set in onCreate.
     */
    @JvmField
    var randomValue: Double = 0.0

    init {
        instance = this
    }

    // WorkManager starts on first use with its default settings.
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    /**
     * Called at the end of onCreate, after the presentation state has been settled there.
     */
    fun initAnalytics() {
        if (!PresentationUtils.isPresented()) {
            return
        }

        // Initialize Sentry
        SentryAndroid.init(this)

        // Post device info, at most once every five minutes
        val appContext = applicationContext
        // Double-checked locking: the second null check inside the lock stops two threads from
        // each creating a reporter.
        if (PhoneInfoReporter.instance == null) {
            synchronized(PhoneInfoReporter.lock) {
                if (PhoneInfoReporter.instance == null) {
                    PhoneInfoReporter.instance = PhoneInfoReporter()
                    val created = PhoneInfoReporter.instance!!
                    // The application context is stored, so no Activity is held by the singleton.
                    created.context = appContext.applicationContext
                }
            }
        }
        val reporter = PhoneInfoReporter.instance
        if (reporter != null) {
            val preferencesContext = reporter.context
            // The loaded flag makes the preference load happen only once per process.
            if (!AppPreferences.loaded) {
                AppPreferences.loadPreferences(preferencesContext)
            }
            val lastPostTime = AppPreferences.lastPhoneInfoPostTime
            val currentTimeMillis = System.currentTimeMillis()
            // 300000 ms is five minutes; with a last post at 1,000,000 ms, the next post is
            // allowed from 1,300,000 ms.
            if (currentTimeMillis >= lastPostTime + 300000L) {
                val editContext = reporter.context
                // The time is stored in memory and in preferences before the request is sent, so a
                // failed request still waits five minutes before retrying.
                AppPreferences.lastPhoneInfoPostTime = currentTimeMillis
                AppPreferences.getAlertPreferences(editContext).edit()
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
                // enqueue is asynchronous, so initAnalytics does not wait; PhoneInfoCallback
                // handles the response.
                api.postPhoneInfo(ApiUrls.get(3), map, headers).enqueue(PhoneInfoCallback())
            }
        }

        // initializeApp returns null when no default Firebase options can be loaded; the result is
        // only logged, and getInstance is still called below.
        if (FirebaseApp.initializeApp(this) == null) {
            Log.d("AppApplication", "FirebaseApp initialization unsuccessful")
        } else {
            Log.d("AppApplication", "FirebaseApp initialization successful")
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // The same "app" event is logged twice: once through PresentationUtils and once directly
        // with an item_category parameter.
        PresentationUtils.logEvent("app", "Channel.huawei", " ", null)
        val bundle = Bundle()
        var category = "Channel.huawei| "
        // Caps the category value at 95 characters.
        if ("Channel.huawei| ".length > 95) {
            category = "Channel.huawei| ".substring(0, 95)
        }
        bundle.putString("item_category", category)
        val analytics = firebaseAnalytics
        if (analytics != null) {
            analytics.logEvent("app", bundle)
        }
        Log.d("STAMP_LOG", "END_GA: " + System.currentTimeMillis().toString())
    }

    /**
     * Steps run in order, and later steps rely on earlier ones: Realm's default configuration
     * needs Realm.init, and the presentation checks need ClassTableConfig to be set up.
     */
    override fun onCreate() {
        super.onCreate()

        Log.d("STAMP_LOG", "AppApplication onCreate: " + System.currentTimeMillis().toString())

        // Start Analytics initialization
        val debug = isDebug
        // Analytics statics are filled before any other startup work.
        Analytics.initialized = true
        Analytics.application = this
        Analytics.handler = AnalyticsHandler()

        // Start API client initialization
        val apiConfig = ApiConfig(0)
        apiConfig.debug = debug
        apiConfig.enabled = true
        // The debug flag picks the development host; otherwise the production host is used.
        val baseUrl = if (debug) "http://api-dev.example/" else "https://api.example/"
        apiConfig.mInterceptor = ApiInterceptor(this)
        val clientBuilder = OkHttpClient.Builder()
        // Failed connections are retried, and connect and read each time out after 10 seconds.
        clientBuilder.retryOnConnectionFailure(true)
        val unit = TimeUnit.SECONDS
        clientBuilder.connectTimeout(10L, unit)
        val interceptor = apiConfig.mInterceptor as ApiInterceptor
        // Application interceptors run in the order they are added, so the debug logger sees
        // requests after ApiInterceptor has handled them.
        clientBuilder.addInterceptor(interceptor)
        clientBuilder.readTimeout(10L, unit)
        if (debug) {
            val logging = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.BODY
            clientBuilder.addInterceptor(logging)
        }

        // Build API service
        val apiHttpClient = clientBuilder.build()
        val retrofit = Retrofit.Builder()
        val gson = Gson()
        val adapter = GsonConverterFactory.create(gson)
        retrofit.addConverterFactory(adapter)
        retrofit.client(apiHttpClient)
        retrofit.baseUrl(baseUrl)
        // Retrofit generates the ApiService implementation from the interface, using Gson for
        // bodies and the client above.
        val service = retrofit.build().create(ApiService::class.java)
        apiConfig.service = service
        // The holder is filled before the startup task is queued, so the task sees these values
        // when it runs on the IO thread.
        ApiClientHolder.context = this
        ApiClientHolder.config = apiConfig
        ApiClientHolder.mode = ApiMode.DEFAULT
        ArchTaskExecutor.getIOThreadExecutor().execute(ApiStartupTask(0))

        // Create notification channels
        if (Build.VERSION.SDK_INT >= 26) {
            val classChannel = NotificationChannels.classNotifyChannel(
                getString(R.string.notification_class_notify_title)
            )
            val testChannel = NotificationChannels.testNotifyChannel(
                getString(R.string.notification_test_notify_title)
            )
            val weeklyChannel = NotificationChannels.weeklyNotifyChannel(
                getString(R.string.notification_weekly_notify_title)
            )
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

        // Initialize Realm
        // Realm must be initialised before its default configuration is set below, and before any
        // code opens a Realm instance.
        synchronized(Realm::class.java) {
            Realm.init(this)
        }

        // Configure Realm
        val realmConfig = RealmConfiguration.Builder()
        realmConfig.name("classtable.realm")
        // The schema version must go up, with a migration, whenever the Realm model classes
        // change.
        realmConfig.schemaVersion(1L)
        Realm.setDefaultConfiguration(realmConfig.build())

        // Initialize the image loader singleton
        Picasso.setSingletonInstance(Picasso.Builder(this).build())

        // Configure class table
        val config = ClassTableConfig.INSTANCE
        ClassTableConfig.application = this
        // The same version code 40 is passed to CSAppStartInfoModel and sent in the device-info
        // post.
        ClassTableConfig.versionCode = 40

        // Set app start info
        val appStartInfoModel = CSAppStartInfoModel.getAppStartInfoModel(this, 40)
        ClassTableConfig.appStartInfoModel = appStartInfoModel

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
        val context = ClassTableConfig.context()

        if (!AppPreferences.loaded) {
            AppPreferences.loadPreferences(context)
        }

        // If the presentation has already been recorded, privacy is marked as confirmed even
        // without a stored confirmation.
        if (!AppPreferences.privacyConfirmed) {
            if (PresentationUtils.isPresented()) {
                AppPreferences.setPrivacyConfirmed(context, true)
            }
        }

        if (AppPreferences.privacyConfirmed) {
            // When privacy is confirmed but nothing has been presented, the privacy and guide
            // presentations are recorded before initAnalytics runs its isPresented check.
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
        // 10485760 bytes is 10 × 1024 × 1024, which is 10 MB.
        val cache = Cache(cacheFile, 10485760L)
        val cacheClientBuilder = OkHttpClient.Builder()
        cacheClientBuilder.cache(cache)
        httpClient = cacheClientBuilder.build()

        // Install Rx error tagging, with AutoDispose's observers and packages
        RxDogTag.builder().configureWith(AutoDisposeConfigurer::configure).install()

        randomValue = Math.random()

        // The four startup stages run in this order: core, data, UI, then services.
        StartupInitializer.initCore()
        StartupInitializer.initData()
        StartupInitializer.initUi()
        StartupInitializer.initServices()

        // Schedule a widget refresh
        val scheduler = WorkManager.getInstance(this)
        // Unique work named TAG_REFRESH_WIDGET makes sure only one widget refresh chain with that
        // name is active at a time; the policy value 2 (APPEND) queues a new request after one
        // already queued.
        scheduler.enqueueUniqueWork(
            "TAG_REFRESH_WIDGET",
            ExistingWorkPolicy.APPEND,
            WidgetWork.refreshRequest
        )

        // Alarms do not outlive a reboot or an update, so each start sets them again.
        ClassReminderScheduler.refreshAlarms()

        // Runs last, so its presentation check sees the state set just above.
        initAnalytics()
    }
}
