/*
 * Defines a Realm-persisted record keyed by an integer guid, which Gson can also fill from JSON.
 * All fields are non-null and default to zero, empty strings or the current Date, reached through
 * explicit getter and setter pairs.
 */
package com.calvotro.classtable.data.entity

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class Test: RealmObject() {
    private var archive_timestamp: Int = 0
    private var cat: String = ""
    /**
     * Gson reads and writes this Date under the JSON key "content", so that key's value must match
     * Gson's configured date format.
     */
    @SerializedName("content")
    private var date: Date = Date()
    /**
     * Defaults to 0, so each unsaved instance shares one key until setGuid runs, and a plain Realm
     * insert of a second object with an existing key fails.
     */
    @PrimaryKey
    private var guid: Int = 0
    private var pubdate: String = ""
    private var title: String = ""
    private var type: Int = 0

    /**
     * Reassigns the same defaults the declarations already give.
     */
    init {
        cat = ""
        title = ""
        pubdate = ""
        date = Date()
    }

    fun getArchive_timestamp(): Int {
        return archive_timestamp
    }

    fun setArchive_timestamp(a_timestamp: Int) {
        archive_timestamp = a_timestamp
    }

    fun getCat(): String {
        return cat
    }

    fun setCat(cat: String) {
        this.cat = cat
    }

    fun getDate(): Date {
        return date
    }

    fun setDate(date: Date) {
        this.date = date
    }

    fun getGuid(): Int {
        return guid
    }

    fun setGuid(guid: Int) {
        this.guid = guid
    }

    fun getPubdate(): String {
        return pubdate
    }

    fun setPubdate(pubdate: String) {
        this.pubdate = pubdate
    }

    fun getTitle(): String {
        return title
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun getType(): Int {
        return type
    }

    fun setType(type: Int) {
        this.type = type
    }
}
