package com.calvotro.classtable

import android.content.Context
import com.calvotro.classtable.data.entity.Course
import com.calvotro.classtable.extension.realm.executeTransaction
import com.calvotro.classtable.extension.realm.realmFor

/**
 * The application context for code that has no context of its own: the running [AppApplication].
 */
object AppContext {
    /**
     * Throws NullPointerException if called before AppApplication has set its instance.
     */
    @JvmStatic
    fun get(): Context = AppApplication.instance!!

    @JvmStatic
    fun getContext(): Context = get()

    /** Deletes the courses of the table [tableId] with their classes and class times; the table stays. */
    @JvmStatic
    fun clearTable(tableId: String) = executeTransaction(Course().realmFor()) { realm ->
        for (course in realm.where(Course::class.java).findAll().filter { it.classTable?.tableId == tableId }) {
            // Iterates over copies, because deleting objects removes them from the live Realm
            // lists being walked. Each class's times go before the class itself.
            for (courseClass in course.courseClasses.toList()) {
                courseClass.times.toList().forEach { it.deleteFromRealm() }
                courseClass.deleteFromRealm()
            }
            course.deleteFromRealm()
        }
    }
}
