/*
 * Gathers per-session analytics context when constructed: a random session id, a start time in
 * epoch seconds, locale, app and device details, time zone, and the device id reshaped into UUID
 * form. build() first refreshes duration, then serializes every field to JSON with Gson. Calling
 * updateSession() before build() swaps in a new id and start time once the session is older than
 * fifteen minutes, which also restarts the duration count.
 */
package com.calvotro.clover_app.analytics

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.view.WindowManager
import com.calvotro.classtable.AnalyticsConfig
import com.calvotro.classtable.AppInfo
import com.calvotro.classtable.DeviceInfo
import com.calvotro.classtable.TimezoneInfo
import com.calvotro.classtable.Utils
import com.calvotro.classtable.alignToLength
import com.google.gson.Gson
import java.math.BigInteger
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

class CSAnalyticsSession(context: Context, val app_target: String,configuration: AnalyticsConfig) {
    var session_id: String?
    val app_id: String
    val app_version: String
    /**
     * Session start in epoch seconds; both refreshDuration and updateSession measure elapsed time
     * from it.
     */
    var time: Long
    val platform: String
    //系统语言
    val lang: String
    val app: AppInfo
    val device: DeviceInfo
    val device_uuid: String
    val timezone: TimezoneInfo
    /**
     * Seconds since time, set only by refreshDuration; it stays 0 until a build runs at least one
     * second after the start.
     */
    var duration: Long = 0

    init {
        this.session_id = UUID.randomUUID().toString()
        this.app_id = "ICLS"
        this.app_version = "0.2.15"
        this.time = System.currentTimeMillis() / 1000
        this.lang = Locale.getDefault().toLanguageTag()
        this.platform = "android"

        var uuid255: String = Utils.getDeviceId(context)

        // If the id is not valid hex, BigInteger throws and the empty catch leaves device_uuid as
        // the raw id.
        try {
            // Ids longer than 32 characters keep only their first 32.
            val stringBigEnd =if(uuid255.length>32){
                uuid255.substring(0, 32)
            }else{
                uuid255
            }.lowercase(Locale.getDefault())
            // BigInteger 解析 UUID
            val device = BigInteger(stringBigEnd, 16)
            println("raw hex: ${device}")

            val device1 = if(uuid255.length<32){
                device.alignToLength(uuid255.length)
            }else{
                device
            }
            // 按 UUID 标准格式化
            uuid255 = String.format(
                "%08x-%04x-%04x-%04x-%012x",
                // UUID 的 time_low (前32位)
                (device1 shr 96).and(BigInteger.valueOf(0xffffffffL)).toLong(),
                // UUID 的 time_mid (接下来的16位)
                (device1 shr 80).and(BigInteger.valueOf(0xffffL)).toLong(),
                // UUID 的 time_high_and_version (再接下来的16位)
                (device1 shr 64).and(BigInteger.valueOf(0xffffL)).toLong(),
                // UUID 的 clock_seq_hi_and_reserved 和 clock_seq_low (再接下来的16位)
                (device1 shr 48).and(BigInteger.valueOf(0xffffL)).toLong(),
                // UUID 的 node (剩余的48位)
                (device1 and BigInteger.valueOf(0xFFFFFFFFFFFFL)).toLong()
            )
        } catch (e: Exception) {
        }

        this.device_uuid =uuid255

        this.app = AppInfo(
            appVersion = 40.toString()
        )
        this.device = DeviceInfo(
            osVer = Build.VERSION.RELEASE,
            deviceBrand = Build.BRAND,
            deviceModel = Build.MODEL,
            runtimeLang = Locale.getDefault().iso3Language,
            deviceDimen = Point().also {
                (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(it)
            }.toString(),
            densityDpi = Resources.getSystem().displayMetrics.densityDpi.toString()
        )
        // rawOffset leaves out daylight saving, so the offset in seconds is fixed; for example
        // UTC+8 gives 28800.
        this.timezone = TimezoneInfo(
            tzName = TimeZone.getDefault().id,
            timezoneOffset = (TimeZone.getDefault().rawOffset / 1000).toString(),
        )
    }

    private fun refreshDuration() {
        val now = System.currentTimeMillis() / 1000
        val duration = now - this.time
        // Zero or negative gaps, as after the clock moves back, keep the previous duration.
        if (duration > 0) {
            this.duration = duration
        }
    }

    fun build(): String {
        refreshDuration()
        return Gson().toJson(this)
    }

    fun updateSession() {
        val now = System.currentTimeMillis()
        val duration = now / 1000 - this.time
        // The limit is 900 seconds; for example start 1000 and now 1901 gives 901, so a new id and
        // start time are set.
        if (duration > 60 * 15) {
            this.session_id = UUID.randomUUID().toString()
            this.time = System.currentTimeMillis() / 1000
        }
    }

}
