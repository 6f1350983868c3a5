/*
 * Realm entity for an exam, serialized by Gson, whose moment is stored as year, month, day and
 * second of day plus a zone name. zoneDateTime rebuilds that moment in the stored zone,
 * localDateTime shifts it to the device's default zone, and localDate and dateString both read
 * from localDateTime.
 */
package com.calvotro.classtable.data.entity

import com.google.gson.annotations.Expose
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.UUID

open class Exam: RealmObject {
    @PrimaryKey
    @Expose
    lateinit var examID: String

    @Expose
    var createdAt: Long

    @Expose
    var lastModified: Long

    @Expose
    lateinit var name: String
    @Expose
    var place: String? = null
    @Expose
    var year: Int
    @Expose
    var month: Int
    @Expose
    var day: Int
    /**
     * Seconds after midnight in the stored zone; LocalTime.ofSecondOfDay throws for any value
     * outside 0..86399.
     */
    @Expose
    var second: Int = 0

    @Expose
    lateinit var timezoneName: String
    @Expose
    var timezoneOffset: Int
    @Expose
    var timestamp: Long = 0

    @Expose
    var topMost: Boolean = false
    @Expose
    var colorInfo: String? = null

    constructor() {
        examID = UUID.randomUUID().toString()
        createdAt = Calendar.getInstance().timeInMillis
        lastModified = Calendar.getInstance().timeInMillis
        name = ""
        year = 1970
        month = 1
        day = 1
        // 28800 seconds, the UTC+8 offset of the default zone set on the next line.
        timezoneOffset = 8 * 3600
        timezoneName = "Asia/Shanghai"
    }

    val localDate: LocalDate
    get() {
        return localDateTime.toLocalDate()
    }

    val zoneDateTime: ZonedDateTime
    get() {
        return ZonedDateTime.of(
            LocalDate.of(year, month, day),
            LocalTime.ofSecondOfDay(second.toLong()),
            ZoneId.of(timezoneName))
    }

    val localDateTime: LocalDateTime
    get() {
        // Shifts the instant before dropping the zone, so 09:00 in Asia/Shanghai reads 01:00 on a
        // UTC device.
        return LocalDateTime.from(zoneDateTime.withZoneSameInstant(ZoneId.systemDefault()))
    }

    val dateString: String
    get() {
        return localDateTime.format(DateTimeFormatter.ofPattern("EEE HH:mm"))
    }
}
