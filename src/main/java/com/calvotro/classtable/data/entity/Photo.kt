/*
 * Defines a Realm-persisted photo record whose nullable fields are private and reached only
 * through explicit getter and setter pairs. Each new instance gets a random UUID string as its ID
 * and the current time in milliseconds as its creation stamp, both set in the initializer before
 * any setter can run. The date is held both as one Long and as separate day, month and year
 * integers plus two combined forms, and nothing here keeps them in step, so whoever sets one must
 * set the rest.
 */
package com.calvotro.classtable.data.entity

import io.realm.RealmList
import io.realm.RealmObject
import java.util.Calendar
import java.util.UUID

/**
 * Declared open because Realm subclasses model classes in Kotlin.
 */
open class Photo: RealmObject() {
    /**
     * Null until a list is set; the getter hands back the held list itself, not a copy.
     */
    private var courses: RealmList<Course>? = null
    private var createdAt: Long = 0
    private var date: Long? = null
    private var day: Int? = null
    private var favorited: Boolean? = null
    private var localURL: String? = null
    private var month: Int? = null
    private var name: String? = null
    private var note: String? = null
    /**
     * Never stays empty after construction, because the initializer replaces this default with a
     * UUID.
     */
    private var photoID: String = ""
    private var thumbnailData: String? = null
    private var year: Int? = null
    private var yearMonth: Int? = null
    private var yearMonthDay: Int? = null

    /**
     * Runs on every construction, so two photos built in the same millisecond still differ by ID.
     */
    init {
        photoID = UUID.randomUUID().toString()
        createdAt = Calendar.getInstance().timeInMillis
    }

    fun getCourses(): RealmList<Course>? {
        return courses
    }

    fun setCourses(courses: RealmList<Course>?) {
        this.courses = courses
    }

    fun getCreatedAt(): Long {
        return createdAt
    }

    fun setCreatedAt(c_at: Long) {
        createdAt = c_at
    }

    fun getDate(): Long? {
        return date
    }

    fun setDate(date: Long?) {
        this.date = date
    }

    fun getDay(): Int? {
        return day
    }

    fun setDay(day: Int?) {
        this.day = day
    }

    fun getFavorited(): Boolean? {
        return favorited
    }

    fun setFavorited(f: Boolean?) {
        favorited = f
    }

    fun getLocalURL(): String? {
        return localURL
    }

    fun setLocalURL(l_URL: String?) {
        localURL = l_URL
    }

    fun getMonth(): Int? {
        return month
    }

    fun setMonth(month: Int?) {
        this.month = month
    }

    fun getName(): String? {
        return name
    }

    fun setName(name: String?) {
        this.name = name
    }

    fun getNote(): String? {
        return note
    }

    fun setNote(note: String?) {
        this.note = note
    }

    fun getPhotoID(): String {
        return photoID
    }

    /**
     * Overwrites the generated UUID with no check for uniqueness or emptiness.
     */
    fun setPhotoID(p_ID: String) {
        photoID = p_ID
    }

    fun getThumbnailData(): String? {
        return thumbnailData
    }

    fun setThumbnailData(t_data: String?) {
        thumbnailData = t_data
    }

    fun getYear(): Int? {
        return year
    }

    fun setYear(year: Int?) {
        this.year = year
    }

    fun getYearMonth(): Int? {
        return yearMonth
    }

    fun setYearMonth(year_month: Int?) {
        yearMonth = year_month
    }

    fun getYearMonthDay(): Int? {
        return yearMonthDay
    }

    fun setYearMonthDay(year_month_day: Int?) {
        yearMonthDay = year_month_day
    }
}
