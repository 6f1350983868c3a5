package com.calvotro.classtable.data.entity

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * An "on this day" event: date is the day's key (yyyy-MM-dd), id that key plus the event's place.
 */
open class History : RealmObject() {
    @PrimaryKey
    var id: String = ""

    var date: String = ""

    var year: String? = null

    var content: String? = null

    /**
     * Property names for Realm queries; they must match the field names above.
     */
    companion object {
        val FIELD_YEAR = "year"
        val FIELD_CONTENT = "content"
    }
}
