package com.calvotro.classtable

import android.content.Context
import android.net.Uri
import android.os.Build

/**
 * Process-wide holder for the app context, the listeners of app-wide view updates and the web page
 * addresses. Most members need context set first. (Its promotion banner and CloudApi client,
 * driven by the presentation service that is not rebuilt, are in src/unbuilt/library.)
 */
class AppSingleton {

    @JvmField
    var context: Context? = null

    /** The main screen's callback while it exists (MainActivity sets and clears it). */
    @JvmField
    var fontUpdateCallback: ((Boolean) -> Unit)? = null

    /**
     * Every construction overwrites current, so current is the newest instance and may differ from
     * instance.
     */
    init {
        current = this
    }

    @JvmField
    val items = ArrayList<Any>()

    /**
     * Throws if context is null. Returns a new map on every call, so callers may change it.
     */
    fun commonParams(): HashMap<String, String> {
        val map = HashMap<String, String>()
        map["app_ver"] = 40.toString()
        val string = context!!.getString(R.string.cs_app_locale)
        map["lang"] = string
        map["vendor"] = "huawei"
        return map
    }

    /**
     * Unlike buildUrl, only app_model is percent-encoded here. app_model joins manufacturer,
     * brand and model with no separator.
     */
    fun buildUrlWithParams(): String {
        val builder = StringBuilder(ApiUrls.get(4))
        val builder1 = builder.append("?app_udid=" + DeviceUtils.getUuid(context!!)).append("&app_build=40")
            .append("&app_version=" + "0.2.15").append("&app_os=" + Build.VERSION.SDK_INT)
            .append("&app_model=" + Uri.encode(Build.MANUFACTURER + Build.BRAND + Build.MODEL))
        val string = context!!.getString(R.string.cs_app_locale)
        return builder1.append("&lang=" + string).append("&vendor=huawei").toString()
    }

    /**
     * Uri.Builder encodes each key and value. HashMap gives no fixed parameter order.
     */
    fun buildUrl(index: Int): String {
        val map = commonParams()
        val builder = Uri.parse(ApiUrls.get(index)).buildUpon()
        for (key in map.keys) {
            builder.appendQueryParameter(key, map[key])
        }
        return builder.toString()
    }

    /**
     * instance is the lazily created shared object, and lock guards only its creation.
     */
    companion object {
        @JvmField
        var current: AppSingleton? = null

        @Volatile
        @JvmField
        var instance: AppSingleton? = null

        @JvmField
        val lock = Any()
    }
}

/** The process-wide [AppSingleton], made on first use with the application context. */
fun Context.getAppSingleton(): AppSingleton? {
    if (AppSingleton.instance == null) {
        synchronized(AppSingleton.lock) {
            if (AppSingleton.instance == null) {
                AppSingleton.instance = AppSingleton()
                AppSingleton.instance!!.context = applicationContext
            }
        }
    }
    return AppSingleton.instance
}
