package com.calvotro.classtable

import com.calvotro.classtable.data.entity.Course
import io.reactivex.Single
import io.reactivex.functions.Function
import io.realm.RealmQuery

/**
 * A query on one id, chosen by kind: 9 tableId, 10 courseId, 12 examID. Kind 1 instead maps a
 * table's courses to them with the position of the course whose id it holds (0 if absent).
 */
class IdQuery(private val id: String, private val kind: Int) : (RealmQuery<*>) -> Unit,
    Function<List<Course>, Single<Pair<List<Course>, Int>>> {

    override fun invoke(query: RealmQuery<*>) {
        // Every kind other than 9 and 10, kind 1 included, filters on examID.
        val field = when (kind) {
            9 -> "tableId"
            10 -> "courseId"
            else -> "examID"
        }
        query.equalTo(field, id)
    }

    /**
     * An id not in the list gives -1, clamped to 0; an empty list also gives 0.
     */
    override fun apply(courses: List<Course>): Single<Pair<List<Course>, Int>> =
        Single.just(Pair(courses, maxOf(courses.indexOfFirst { it.courseId == id }, 0)))
}
