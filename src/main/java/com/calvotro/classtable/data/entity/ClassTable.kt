/*
 * A table stored in Realm; every field carries Gson's @Expose. A new instance gets a random UUID
 * as its primary key and the current time as lastModified, both set at construction.
 */
package com.calvotro.classtable.data.entity

import com.google.gson.annotations.Expose
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Calendar
import java.util.UUID

/**
 * A timetable holding courses; the built-in one has the id "default".
 */
open class ClassTable : RealmObject() {
    @PrimaryKey
    @Expose
    var tableId: String = UUID.randomUUID().toString()

    @Expose
    var name: String = ""

    @Expose
    var displayOrder: Int = 0

    @Expose
    var lastModified: Long = Calendar.getInstance().timeInMillis

    @Expose
    var courses = RealmList<Course>()
}
