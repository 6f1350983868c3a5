package com.calvotro.classtable

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import com.calvotro.classtable.data.entity.ClassTable
import com.calvotro.classtable.data.entity.ClassTime
import com.calvotro.classtable.data.entity.Course
import com.calvotro.classtable.data.entity.CourseClass
import com.calvotro.classtable.data.entity.Exam
import com.calvotro.classtable.extension.realm.deleteAll
import com.calvotro.classtable.extension.realm.findAll
import com.calvotro.classtable.extension.realm.save
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BackupManagerTest {
    private lateinit var activity: Activity
    private val manager = BackupManager()

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        manager.context = activity.applicationContext
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    private fun storeTableOfTwoCoursesAndAnExam() {
        val table = ClassTable()
        for (name in listOf("Maths", "Physics")) {
            val course = Course().apply { courseId = name; this.name = name; classTable = table }
            val courseClass = CourseClass().apply { this.course = course }
            courseClass.times.add(ClassTime().apply { timeId = name; dayOfWeek = 1; this.courseClass = courseClass })
            course.courseClasses.add(courseClass)
            table.courses.add(course)
        }
        table.save()
        Exam().apply { name = "Final" }.save()
    }

    private fun clearAll() {
        Exam().deleteAll {}
        ClassTime().deleteAll {}
        CourseClass().deleteAll {}
        Course().deleteAll {}
        ClassTable().deleteAll {}
    }

    private fun clickPositive() {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun exportedBackupRestoresTheCoursesAndExamAfterClearing() {
        clearAll()
        storeTableOfTwoCoursesAndAnExam()
        manager.exportBackup(activity, "test.ctabak", false)
        val file = File(manager.backupDir(), "test.ctabak")
        val json = file.readText()
        assertTrue(json.contains("\"Maths\"") && json.contains("\"Physics\"") && json.contains("\"Final\""))
        assertEquals(listOf(file), manager.backupFiles())

        clearAll()
        assertEquals(0, Course().findAll().size)
        manager.importFile(activity, file)
        clickPositive()

        assertEquals(listOf("Maths", "Physics"), Course().findAll().map { it.name }.sorted())
        assertEquals(listOf("Final"), Exam().findAll().map { it.name })
        val restored = Course().findAll().first()
        assertEquals(restored.courseId, restored.courseClasses[0].times[0].courseClass?.course?.courseId)
    }

    @Test
    fun textThatIsNotABackupLeavesTheStoredDataAlone() {
        storeTableOfTwoCoursesAndAnExam()
        val stored = Course().findAll().size to Exam().findAll().size
        val file = File(manager.backupDir(), "notes.ctabak").apply { writeText("not a backup") }
        manager.importFile(activity, file)
        clickPositive()
        assertEquals(stored, Course().findAll().size to Exam().findAll().size)
    }
}
