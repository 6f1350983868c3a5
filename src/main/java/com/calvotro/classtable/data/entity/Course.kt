/*
 * Persists, through Realm, a course with its name, color, note, alert flag and timestamps, and
 * owns the list of its course classes. Most fields carry Gson's @Expose. init gives each new
 * course a random key and stamps both creation and modification times from the current clock.
 */
package com.calvotro.classtable.data.entity

import com.google.gson.annotations.Expose

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Calendar
import java.util.UUID

open class Course : RealmObject() {
    /**
     * 课程的唯一标识，[UUID]随机数生成，非数据库自动递增编号
     */
    @PrimaryKey
    @Expose
    var courseId: String = ""

    var classTable: ClassTable? = null

    /**
     * 课程名称
     */
    @Expose
    var name: String = ""

    /**
     * 课程的颜色
     */
    @Expose
    var color: Int = 0

    /**
     * 课程的格式化持久化存储的颜色
     */
    @Expose
    var colorInfo: String? = null

    /**
     * 课程备注消息
     */
    @Expose
    var note: String? = null

    /**
     * 课程创建时间戳，单位毫秒(ms)
     */
    @Expose
    var createdAt: Long = 0

    /**
     * 课程最后修改时间戳，单位毫秒(ms)
     */
    @Expose
    var lastModified: Long = 0

    /**
     * 课程list由多个课次[CourseClass]组成
     */
    @Expose
    var courseClasses = RealmList<CourseClass>()

    var photos: RealmList<Photo>? = null

    /**
     * 课程是否上课提醒
     */
    @Expose
    var shouldAlert: Boolean = false

    /**
     * The two timestamps come from separate Calendar calls, so they can differ by a millisecond.
     */
    init {
        courseId = UUID.randomUUID().toString() // 初始化课程的唯一标识
        createdAt = Calendar.getInstance().timeInMillis
        lastModified = Calendar.getInstance().timeInMillis
        name = ""
        courseClasses = RealmList()
    }
}
