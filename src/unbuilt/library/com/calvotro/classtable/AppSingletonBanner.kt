/*
 * Builds a lazily created HTTP service client for CloudApi and shows promotion alerts over an
 * activity. showBannerAlert uses the activity in activityHolder and may schedule a badge update
 * and post the model to the badge view. It makes sure the shared AppSingleton instance exists.
 * Only while that instance's alertShown flag is false does it walk the model's banner alerts and
 * show at most one, as a popup card or a banner at the top of the window. The open count and last
 * alert time live in TimeConfig and its preferences, and are loaded before they are read and saved
 * whenever they change.
 */
package com.calvotro.classtable

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.calvotro.clover_app.models.HonoredModel
import com.google.gson.Gson
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Left out of the build: AppSingleton's promotion banner (showBannerAlert, no caller) and its
 * CloudApi client (initApi, no caller), with the fields they used (serviceClient, api, alertShown,
 * activityHolder). Both are driven by the presentation service (clover SDK), which is not rebuilt.
 */
class AppSingletonBanner {
    /**
     * Built once by initApi and reused on later calls.
     */
    @JvmField
    var serviceClient: ServiceClient? = null

    /**
     * Created from serviceClient on the first initApi call that finds it null.
     */
    @JvmField
    var api: CloudApi? = null

    @JvmField
    var alertShown = false

    /**
     * showBannerAlert does nothing while this is null.
     */
    @JvmField
    var activityHolder: ActivityHolder? = null

    /**
     * The client must exist before the api is created, because create dereferences serviceClient
     * with !!.
     */
    fun initApi() {
        if (this.serviceClient == null) {
            val clientBuilder = HttpClientBuilder()
            // The client retries failed requests. Connect and read timeouts both come from
            // HttpUtil.timeoutOf in seconds.
            clientBuilder.retryOnFailure = true
            val unit = TimeUnit.SECONDS
            clientBuilder.connectTimeout = HttpUtil.timeoutOf(unit)
            clientBuilder.readTimeout = HttpUtil.timeoutOf(unit)
            val retrofitBuilder = ServiceBuilder(3)
            val gson = Gson()
            val gsonConverter = GsonConverter(gson, 1)
            @Suppress("UNCHECKED_CAST")
            (retrofitBuilder.converterFactories as ArrayList<Any?>).add(gsonConverter)
            retrofitBuilder.callFactory = HttpClient(clientBuilder)
            retrofitBuilder.baseUrl("https://cdn.service.example/app/")
            this.serviceClient = retrofitBuilder.build()
        }
        if (api == null) {
            api = this.serviceClient!!.create(CloudApi::class.java) as CloudApi
        }
    }

    fun showBannerAlert(model: HonoredModel) {
        val holder = activityHolder
        if (holder != null) {
            val activity = holder.activity
            // The badge timestamp is scaled by 1000 before it is compared with SP_TIME_STAMP: a
            // timestamp of 100 becomes 100000. A missing key reads as 0, so any positive timestamp
            // runs the update on first use.
            if (model.badge.timestamp * 1000 > PreferenceUtils.getDefaultPreferences(activity).getLong("SP_TIME_STAMP", 0L)) {
                activity.runOnUiThread(BadgeUpdateTask(activity, 0))
            }
            val badgeLayout = activity.badgeLayout
            if (badgeLayout != null) {
                val badgeView = badgeLayout.view
                if (badgeView != null) {
                    badgeView.post(IndexedRunnable(6, badgeView, model))
                }
            }
            val applicationContext = activity.applicationContext
            // Double-checked creation: the second check under the lock stops two threads that both
            // passed the first check from making two instances.
            if (instance == null) {
                synchronized(lock) {
                    if (instance == null) {
                        instance = AppSingleton()
                        instance!!.context = applicationContext.applicationContext
                    }
                }
            }
            val singleton = instance
            // The flag is set before any alert is chosen, so later calls skip alerts for this
            // singleton even when none is shown now.
            if (singleton != null && !singleton.alertShown) {
                singleton.alertShown = true
                val windowDecorView = activity.window.decorView as ViewGroup
                val bannerAlerts = model.banner_alert
                // A null or empty list, or a null first entry, skips all alert work, including the
                // open-count update at the end.
                if (bannerAlerts != null && bannerAlerts.size > 0 && bannerAlerts[0] != null) {
                    val decorContext = windowDecorView.context
                    // Takes one snapshot of every key in the alert preferences; mode 0 is private
                    // mode.
                    val tmpAlertPrefsAll = decorContext.applicationContext
                        .getSharedPreferences("PREFERENCE_Name_ALERT", 0).all
                    if (!TimeConfig.loaded) {
                        TimeConfig.load(windowDecorView.context)
                    }
                    val openTimes = TimeConfig.openTimes
                    alerts@ for (entity in bannerAlerts) {
                        // Alerts already recorded in the preferences are skipped
                        for (sharedPrefsKey in tmpAlertPrefsAll.keys) {
                            // Matching is exact string equality. continue@alerts moves on to the
                            // next alert, not the next key.
                            if (sharedPrefsKey != null && sharedPrefsKey == entity.alert_id) {
                                continue@alerts
                            }
                        }
                        val alertTimes = entity.alert_times
                        // The alert is skipped when its app is installed or when the open count is
                        // not a multiple of alert_times. With alert_times 3, it is eligible at
                        // open counts 0, 3, 6 and so on.
                        if (AppUtils.isAppInstalled(windowDecorView.context, entity.bundle_id) || openTimes % alertTimes != 0) {
                            continue
                        }
                        if (!TimeConfig.loaded) {
                            TimeConfig.load(windowDecorView.context)
                        }
                        val lastAlertTime = TimeConfig.lastAlertTime
                        val currentTime = Calendar.getInstance().timeInMillis
                        // alert_delay is in seconds and is converted to milliseconds. Anything at
                        // or below 1 s, including 0 and negatives, becomes 60 s: 1 gives 60000,
                        // while 5 gives 5000.
                        var alertDelay = entity.alert_delay * 1000L
                        if (alertDelay <= 1000L) {
                            alertDelay = 60000L
                        }
                        // The last alert time is saved in memory and in preferences before the
                        // view is built, so the delay counts from this moment.
                        if (currentTime - lastAlertTime >= alertDelay) {
                            TimeConfig.lastAlertTime = currentTime
                            TimeConfig.prefs(windowDecorView.context).edit()
                                .putLong("PREFERENCE_Key_LAST_ALERT_TIME", currentTime).apply()
                            val tmpBannerView = BannerAlertView(activity)
                            tmpBannerView.vendor = "huawei"
                            tmpBannerView.inflater = LayoutInflater.from(tmpBannerView.context)
                            tmpBannerView.style = entity.style
                            tmpBannerView.url = entity.url
                            tmpBannerView.cardUrl = entity.card_url
                            tmpBannerView.iconUrl = entity.icon_3x
                            tmpBannerView.cardPicUrl = entity.card_pic
                            tmpBannerView.bundleId = entity.bundle_id
                            tmpBannerView.alertId = entity.alert_id
                            // Style 2 builds a card inside a popup window; every other style
                            // builds a banner with a 500 ms animator.
                            if (tmpBannerView.style == 2) {
                                // Card style, shown in a popup window
                                tmpBannerView.contentView = tmpBannerView.inflater
                                    .inflate(R.layout.cs_view_recommend_big, null) as FrameLayout
                                tmpBannerView.titleView = tmpBannerView.contentView.findViewById<TextView>(R.id.text_title)
                                tmpBannerView.subTitleView = tmpBannerView.contentView.findViewById<TextView>(R.id.text_sub_title)
                                val tmpConfirmButton = tmpBannerView.contentView.findViewById<TextView>(R.id.text_confirm)
                                tmpBannerView.closeButton = tmpBannerView.contentView.findViewById<ImageButton>(R.id.button_close)
                                tmpBannerView.logoView = tmpBannerView.contentView.findViewById<ImageView>(R.id.image_logo)
                                tmpBannerView.titleView.text = entity.card_title
                                tmpBannerView.subTitleView.text = entity.card_desc
                                tmpConfirmButton.text = entity.card_confirm
                                tmpConfirmButton.setOnClickListener(BannerClickListener(tmpBannerView, 1))
                                tmpBannerView.closeButton.setOnClickListener(BannerClickListener(tmpBannerView, 2))
                                val cardPicUrl = tmpBannerView.cardPicUrl
                                // The card picture is loaded only when card_pic is set, and the
                                // logo click listener is attached only in that case.
                                if (cardPicUrl != null) {
                                    val imageCache = ImageCacheHolder.instance
                                    if (imageCache != null) {
                                        imageCache.load(BitmapHolderView(tmpBannerView, 0), cardPicUrl)
                                    }
                                    tmpBannerView.logoView.setOnClickListener(BannerClickListener(tmpBannerView, 3))
                                }
                                tmpBannerView.popup = PopupMenuWindow(activity)
                                tmpBannerView.popup.setContentView(tmpBannerView)
                                val ctxActivity = AppUtils.getActivity(tmpBannerView.context)
                                val displayMetrics = DisplayMetrics()
                                ctxActivity.windowManager.defaultDisplay.getMetrics(displayMetrics)
                                // The popup is 85% of the display width, so 1080 px gives 918.
                                // Height -2 is WRAP_CONTENT. It takes touches, does not take
                                // focus, and is not dismissed by touches outside it.
                                val popupWidth = (displayMetrics.widthPixels * 0.85).toInt()
                                tmpBannerView.popup.width = popupWidth
                                tmpBannerView.popup.height = -2
                                tmpBannerView.popup.isTouchable = true
                                tmpBannerView.popup.isFocusable = false
                                tmpBannerView.popup.isOutsideTouchable = false
                            } else {
                                tmpBannerView.contentView = tmpBannerView.inflater
                                    .inflate(R.layout.cs_view_recommend, null) as FrameLayout
                                tmpBannerView.titleView = tmpBannerView.contentView.findViewById<TextView>(R.id.text_title)
                                tmpBannerView.subTitleView = tmpBannerView.contentView.findViewById<TextView>(R.id.text_sub_title)
                                tmpBannerView.confirmButton = tmpBannerView.contentView.findViewById<Button>(R.id.button_confirm)
                                tmpBannerView.closeButton = tmpBannerView.contentView.findViewById<ImageButton>(R.id.button_close)
                                tmpBannerView.logoView = tmpBannerView.contentView.findViewById<ImageView>(R.id.image_logo)
                                tmpBannerView.titleView.text = entity.name
                                tmpBannerView.subTitleView.text = entity.desc
                                tmpBannerView.confirmButton.text = entity.alert_confirm
                                val iconUrl = tmpBannerView.iconUrl
                                // The icon is loaded only when icon_3x is set and an image cache
                                // instance exists.
                                if (iconUrl != null) {
                                    val imageCache = ImageCacheHolder.instance
                                    if (imageCache != null) {
                                        imageCache.load(BitmapHolderView(tmpBannerView, 1), iconUrl)
                                    }
                                }
                                tmpBannerView.animator = ValueAnimator.ofFloat(0.0f, 1.0f)
                                tmpBannerView.animator.setDuration(500L)
                                tmpBannerView.animator.addUpdateListener(BannerAnimatorUpdate(tmpBannerView, 2))
                                tmpBannerView.animator.addListener(BannerAnimatorListener(tmpBannerView, 7))
                                tmpBannerView.confirmButton.setOnClickListener(BannerClickListener(tmpBannerView, 4))
                                tmpBannerView.contentView.setOnClickListener(BannerClickListener(tmpBannerView, 5))
                                tmpBannerView.closeButton.setOnClickListener(BannerClickListener(tmpBannerView, 0))
                            }
                            // In both styles the inflated content becomes the only child added
                            // here.
                            tmpBannerView.addView(tmpBannerView.contentView)

                            // Show alert
                            if (entity.style == 2) {
                                if (tmpBannerView.style == 2) {
                                    windowDecorView.post(IndexedAction(tmpBannerView, windowDecorView, 13, false))
                                }
                            } else if (tmpBannerView.style != 2) {
                                // The banner spans the full width (-1, MATCH_PARENT) and wraps its
                                // height (-2).
                                val layoutParams = FrameLayout.LayoutParams(-1, -2)
                                val rect = Rect()
                                windowDecorView.getWindowVisibleDisplayFrame(rect)
                                val windowTop = rect.top
                                // Top padding equals the top of the visible window frame, so the
                                // banner starts below it. A top of 63 gives 63; a top of 0 or less
                                // gives 70 px.
                                tmpBannerView.setPadding(0, if (windowTop <= 0) 70 else windowTop, 0, 0)
                                tmpBannerView.layoutParams = layoutParams
                                windowDecorView.addView(tmpBannerView)
                            }
                            // Raising the open count by one and returning means at most one alert
                            // per call. This path does not apply the wrap below.
                            val tmpAddedOpenTimes = openTimes + 1
                            TimeConfig.openTimes = tmpAddedOpenTimes
                            TimeConfig.prefs(windowDecorView.context).edit()
                                .putInt("PREFERENCE_KEY_OPEN_TIME", tmpAddedOpenTimes).apply()
                            return
                        }
                    }
                    // When no alert was shown, a count at or above 2147483547, which is 100 below
                    // Int.MAX_VALUE, restarts at 1 before the increment. So 2147483547 is stored
                    // as 2, and 5 becomes 6.
                    val tmpOpenTimes = if (openTimes >= 2147483547) 1 else openTimes
                    val tmpNextOpenTimes = tmpOpenTimes + 1
                    TimeConfig.openTimes = tmpNextOpenTimes
                    TimeConfig.prefs(windowDecorView.context).edit()
                        .putInt("PREFERENCE_KEY_OPEN_TIME", tmpNextOpenTimes).apply()
                    return
                }
            }
        }
    }

}
