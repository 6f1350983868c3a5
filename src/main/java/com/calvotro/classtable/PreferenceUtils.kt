/*
 * Provides date formatting and conversion helpers, a week-day adjustment driven by a stored
 * preference, small context and view conveniences, and two ways to open a URI in another app. Date
 * patterns come from string resources read through AppContext. Conversions between Date and
 * java.time use the system default time zone unless a zone is passed in. openUrlByIntent reports
 * failure by returning false. openUrl does nothing when no activity can handle the intent.
 */
package com.calvotro.classtable

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.FragmentActivity
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.WeekFields
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.zip.DataFormatException
import java.util.zip.Deflater
import java.util.zip.DeflaterOutputStream
import java.util.zip.Inflater
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
/**
 * Builds a new SimpleDateFormat on every call from the date_format resource and the default
 * locale, so no formatter instance is shared between calls or threads.
 */
public fun formatDate(date: Date): String = SimpleDateFormat(AppContext.get().getString(R.string.date_format), Locale.getDefault()).format(date)

public fun formatDateTime(time: LocalDateTime): String {
    // Uses the same date_format resource pattern as formatDate, but parsed as a java.time pattern.
    val formatter = DateTimeFormatter.ofPattern(AppContext.get().getString(R.string.date_format))
    return time.format(formatter)
}

public fun formatDateOnly(date: Date): String = SimpleDateFormat(AppContext.get().getString(R.string.date_format_date_only), Locale.getDefault()).format(date)

public fun formatShortDate(date: Date): String = SimpleDateFormat(AppContext.get().getString(R.string.date_format_short), Locale.getDefault()).format(date)

/**
 * Pins the time of day to today's date in the system default zone, so 08:30 becomes 08:30 local
 * time today.
 */
public fun toTodayDate(time: LocalTime): Date {
    val dt =
        time.atDate(
            LocalDate.now(),
        )
    return Date.from(dt.atZone(ZoneId.systemDefault()).toInstant())
}

public fun Date.toLocalDate(): LocalDate = toLocalDateTime().toLocalDate()

public fun LocalDateTime.toDate(zoneId: ZoneId): Date = Date.from(atZone(zoneId).toInstant())

public fun Date.toLocalDateTime(): LocalDateTime = LocalDateTime.ofInstant(toInstant(), ZoneId.systemDefault())

public fun FragmentActivity.hideKeyboard() {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(window.decorView.windowToken, 0)
}

/**
 * Moves to the given day within the same week, where 1 is firstDayOfWeek and 7 is the last day.
 * java.time rejects values outside 1..7 with an exception.
 */
public fun LocalDate.withDayOfWeek(dayOfWeek: Int, firstDayOfWeek: DayOfWeek): LocalDate =
    with(WeekFields.of(firstDayOfWeek, 1).dayOfWeek(), dayOfWeek.toLong())

public fun LocalDate.withUserFirstDayOfWeek(offset: Int): LocalDate {
    val preferences = AppContext.get().getDefaultPreferences()
    // The stored setting is read as an ISO day number, Monday 1 through Sunday 7, and defaults to
    // Monday.
    val userFirstDayOfWeek =
        DayOfWeek.of(
            preferences.getInt(
                "SETTINGS_FIRST_DAY_OF_WEEK",
                DayOfWeek.MONDAY.value,
            ),
        )
    return if (userFirstDayOfWeek == DayOfWeek.MONDAY) {
        withDayOfWeek(offset, DayOfWeek.MONDAY)
    } else {
        // With Sunday as the first day, offset 1 maps to 2, the Monday slot of a Sunday-first
        // week, and offset 7 maps to 1, Sunday.
        withDayOfWeek(offset % 7 + 1, userFirstDayOfWeek)
    }
}

public fun Context.getDefaultPreferences(): SharedPreferences =
    PreferenceManager
        .getDefaultSharedPreferences(applicationContext)

val Context.languageTag: String
    get() {
        return when (resources.configuration.locale.country) {
            "CN" -> "zh_hans"
            "HK", "TW" -> "zh_hant"
            else -> "en"
        }
    }

public fun Context.getScreenWidth(): Int = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.width

/**
 * Both ends are inclusive, so a date equal to start or to end counts as between.
 */
fun LocalDate.isBetween(
    start: LocalDate,
    end: LocalDate,
): Boolean = compareTo(start) >= 0 && compareTo(end) <= 0

/**
 * Scales baseColor's own alpha by the factor and composites the result over the receiver. For an
 * opaque base and alpha 0.5, the overlay alpha is round(127.5) = 128.
 */
public fun Int.withAlpha(alpha: Float, baseColor: Int): Int {
    return ColorUtils.compositeColors(
        ColorUtils.setAlphaComponent(baseColor, Math.round(Color.alpha(baseColor) * alpha)),
        this,
    )
}

public fun openUrlByIntent(context: Context, uri: Uri): Boolean {
    return try {
        Intent(Intent.ACTION_VIEW).apply {
            data = uri

            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK, otherwise the platform throws.
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }.let { context.startActivity(it) }

        true
    } catch (e: Exception) {
        Log.d("openUrlByIntent", "error", e)
        false
    }
}

/**
 * 尝试使用系统应用打开 url
 * @param context 句柄
 * @param url url
 */
public fun openUrl(context: Context, url: String) {
    val intent = Intent()
    intent.action = Intent.ACTION_VIEW
    intent.data = Uri.parse(url)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

    // When no activity resolves the intent, nothing is started and the caller gets no signal.
    if (intent.resolveActivity(context.packageManager) != null) {
        context.startActivity(intent)
    }
}

