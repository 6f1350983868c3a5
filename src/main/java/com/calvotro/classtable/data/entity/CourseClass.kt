package com.calvotro.classtable.data.entity

import com.google.gson.annotations.Expose
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date
import java.util.UUID

/**
 * One run of a [Course]: its weekly class times between a start and an end date.
 */
open class CourseClass : RealmObject() {
    @PrimaryKey
    @Expose
    var classId: String = UUID.randomUUID().toString()

    var course: Course? = null

    @Expose
    var times = RealmList<ClassTime>()

    @Expose
    var startDate: Date? = null

    @Expose
    var endDate: Date? = null

    /**
     * 0 every week, 1 every other week, n every n+1 weeks.
     */
    @Expose
    var weeklyRepeat: Int = 0
}
