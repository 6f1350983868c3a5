package com.calvotro.classtable

import com.calvotro.classtable.data.entity.Course
import com.calvotro.classtable.extension.realm.executeTransaction
import com.calvotro.classtable.extension.realm.realmFor

// For the merger: this belongs in object AppContext (AppContext.kt) as `@JvmStatic fun clearTable`,
// the name BackupRestorer and NotifyConsumer call it by (AppContext.clearTable(tableId)).

/** Deletes the courses of the table [tableId] with their classes and class times; the table stays. */
fun clearTable(tableId: String) = executeTransaction(Course().realmFor()) { realm ->
    for (course in realm.where(Course::class.java).findAll().filter { it.classTable?.tableId == tableId }) {
        for (courseClass in course.courseClasses.toList()) {
            courseClass.times.toList().forEach { it.deleteFromRealm() }
            courseClass.deleteFromRealm()
        }
        course.deleteFromRealm()
    }
}
