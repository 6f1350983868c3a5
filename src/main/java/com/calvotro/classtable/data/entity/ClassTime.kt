/*
 * Persists, through Realm, one weekly time slot of a course class and marks its fields with Gson's
 * @Expose. A slot is a day of week plus begin and end hour and minute. Equality and ordering
 * compare only these fields, with the owning class included in equality. The slot can format
 * itself as a label, report expiry against its class's end date, and copy its times onto every
 * weekday or every day.
 */
package com.calvotro.classtable.data.entity

import com.calvotro.classtable.AppContext
import com.calvotro.classtable.R
import com.calvotro.classtable.toLocalDate
import com.calvotro.classtable.withUserFirstDayOfWeek
import com.google.gson.annotations.Expose

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter

import java.util.UUID

/**
 * 课次[CourseClass]每周的一个上课时间段
 */
open class ClassTime : RealmObject(), Comparable<ClassTime> {

    /**
     * 上课日期时间表的唯一标识 [UUID] 使用随机数算法生成
     */
    @PrimaryKey
    @Expose
    var timeId: String = ""

    /**
     * Day number from 1 to 7, matching the companion constants from MONDAY to SUNDAY; -1 means no
     * day is set yet, and formatTime prints an empty day name for any value outside 1 to 7.
     */
    @Expose
    var dayOfWeek: Int = -1

    /**
     * 开始时间的小时
     */
    @Expose
    var beginAtHour: Int = 0

    /**
     * 开始时间的分钟
     */
    @Expose
    var beginAtMinute: Int = 0

    /**
     * 结束时间的小时
     */
    @Expose
    var endAtHour: Int = 0

    /**
     * 结束时间的分钟
     */
    @Expose
    var endAtMinute: Int = 0

    var courseClass: CourseClass? = null

    companion object {
        const val MONDAY = 1
        const val TUESDAY = 2
        const val WEDNESDAY = 3
        const val THURSDAY = 4
        const val FRIDAY = 5
        const val SATURDAY = 6
        const val SUNDAY = 7
    }

    /**
     * Every new instance, including each copy made by toEveryDayList and toWorkDayList, gets its
     * own random key, so copies never share a primary key.
     */
    init {
        this.timeId = UUID.randomUUID().toString()
        this.dayOfWeek = -1
    }

    /**
     * timeId is left out, so two rows with different keys but the same slot and the same class are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is ClassTime) {
            dayOfWeek == other.dayOfWeek
                    && beginAtHour == other.beginAtHour
                    && beginAtMinute == other.beginAtMinute
                    && endAtHour == other.endAtHour
                    && endAtMinute == other.endAtMinute
                    && courseClass == other.courseClass
        } else {
            false
        }
    }

    /**
     * Plain sum of the fields, consistent with equals because it uses the same fields; a null
     * courseClass adds 0. Different slots can collide, for example 8:30–10:00 and 10:00–8:30.
     */
    override fun hashCode(): Int {
        var result = dayOfWeek
        result += beginAtHour
        result += beginAtMinute
        result += endAtHour
        result += endAtMinute
        result += courseClass.hashCode()
        return result
    }

    /**
     * Builds "day HH:mm – HH:mm" from the localized day string; for example, day 1 at 8:05–9:40
     * gives the Monday string then "08:05 – 09:40". LocalTime.of throws if an hour is outside 0–23
     * or a minute is outside 0–59.
     */
    fun formatTime(): String {
        val day = when (dayOfWeek) {
            MONDAY -> AppContext.get().resources.getString(R.string.picker_monday)
            TUESDAY -> AppContext.get().resources.getString(R.string.picker_tuesday)
            WEDNESDAY -> AppContext.get().resources.getString(R.string.picker_wednesday)
            THURSDAY -> AppContext.get().resources.getString(R.string.picker_thursday)
            FRIDAY -> AppContext.get().resources.getString(R.string.picker_friday)
            SATURDAY -> AppContext.get().resources.getString(R.string.picker_saturday)
            SUNDAY -> AppContext.get().resources.getString(R.string.picker_sunday)
            else -> ""
        }
        val begin = LocalTime.of(beginAtHour, beginAtMinute).format(DateTimeFormatter.ofPattern("HH:mm"))
        val end = LocalTime.of(endAtHour, endAtMinute).format(DateTimeFormatter.ofPattern("HH:mm"))
        return "$day $begin \u2013 $end"
    }

    /**
     * Expired only when the class has an endDate strictly before today's date as adjusted by
     * withUserFirstDayOfWeek for this day; without a class or an end date, the result is false.
     */
    fun isExpired(): Boolean {
        return if (courseClass?.endDate != null) {
            courseClass!!.endDate!!.toLocalDate().compareTo(LocalDate.now().withUserFirstDayOfWeek(dayOfWeek)) < 0
        } else {
            false
        }
    }

    /**
     * Returns seven new slots, for days 1 to 7, since until excludes 8. The receiver's own
     * dayOfWeek is ignored.
     */
    fun toEveryDayList(): List<ClassTime> = ArrayList<ClassTime>().apply {
        (1 until 8).forEach {
            val classTime = ClassTime()
            classTime.beginAtHour = beginAtHour
            classTime.beginAtMinute = beginAtMinute
            classTime.endAtHour = endAtHour
            classTime.endAtMinute = endAtMinute
            classTime.dayOfWeek = it
            classTime.courseClass = this@ClassTime.courseClass
            add(classTime)
        }
    }

    /**
     * Same copy as toEveryDayList but for days 1 to 5, MONDAY to FRIDAY.
     */
    fun toWorkDayList(): List<ClassTime> = ArrayList<ClassTime>().apply {
        (1 until 6).forEach {
            val classTime = ClassTime()
            classTime.beginAtHour = beginAtHour
            classTime.beginAtMinute = beginAtMinute
            classTime.endAtHour = endAtHour
            classTime.endAtMinute = endAtMinute
            classTime.dayOfWeek = it
            classTime.courseClass = this@ClassTime.courseClass
            add(classTime)
        }
    }

    /**
     * Orders by day, then begin hour, then begin minute. End time and class are ignored, so slots
     * that differ only in those compare as 0 even when equals is false.
     */
    override operator fun compareTo(other: ClassTime): Int {
        return when {
            dayOfWeek != other.dayOfWeek -> {
                dayOfWeek.compareTo(other.dayOfWeek)
            }
            beginAtHour != other.beginAtHour -> {
                beginAtHour.compareTo(other.beginAtHour)
            }
            else -> {
                beginAtMinute.compareTo(other.beginAtMinute)
            }
        }
    }
}
