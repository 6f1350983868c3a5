/*
 * Robolectric tests of backup and restore. Before each test a two-course table with one exam is
 * saved. One test exports through the settings screens, wipes the data and re-imports from the
 * backup list, checking the grid and the exam tab. Another test has the main screen import a file
 * it is opened with, then refuse a second file holding plain text. A third checks that auto backup
 * writes on pause only when enabled and at most once a day. The helpers settle and confirm poll
 * the main looper so background restores and redraws can finish before the assertions run.
 */
package com.calvotro.classtable

import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.calvotro.classtable.data.entity.ClassTable
import com.calvotro.classtable.data.entity.ClassTime
import com.calvotro.classtable.data.entity.Course
import com.calvotro.classtable.data.entity.CourseClass
import com.calvotro.classtable.data.entity.Exam
import com.calvotro.classtable.extension.realm.deleteAll
import com.calvotro.classtable.extension.realm.findAll
import com.calvotro.classtable.extension.realm.save
import com.calvotro.classtable.ui.activity.BackupActivity
import com.calvotro.classtable.ui.activity.MainActivity
import com.calvotro.classtable.ui.activity.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

    /**
     * Seeds table "default" with Maths on day 1 and Physics on day 3, both from 9 to 10, plus one
     * exam, after resetting the singleton and emptying every entity type.
     */
    @Before
    fun tableOfTwoCoursesAndAnExam() {
        // A new process has no backup manager yet (it keeps the application context).
        BackupManager.instance = null
        clearAll()
        val table = ClassTable().apply { tableId = "default" }
        for ((name, day) in listOf("Maths" to 1, "Physics" to 3)) {
            val course = Course().apply { this.name = name; classTable = table }
            val courseClass = CourseClass().apply { this.course = course }
            // Each time keeps a back-reference to its class; the export/import test later checks
            // that this chain survives a restore.
            courseClass.times.add(ClassTime().apply { dayOfWeek = day; beginAtHour = 9; endAtHour = 10; this.courseClass = courseClass })
            course.courseClasses.add(courseClass)
            table.courses.add(course)
        }
        // The whole graph is saved through the table; the tests later find the courses by querying
        // Course directly.
        table.save()
        Exam().apply { name = "Final"; year = 2099; month = 6; day = 1 }.save()
    }

    private fun clearAll() {
        // Used both by the setup and in the middle of tests to simulate lost data before an
        // import.
        Exam().deleteAll {}
        ClassTime().deleteAll {}
        CourseClass().deleteAll {}
        Course().deleteAll {}
        ClassTable().deleteAll {}
    }

    /** Confirms the latest dialog and lets the background restore and its redraw finish. */
    private fun confirm(done: () -> Boolean) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(done)
    }

    /**
     * Polls at most 200 times with 10 ms sleeps, about two seconds. It returns as soon as done
     * holds; otherwise it falls through silently and leaves the following assertions to report the
     * failure.
     */
    private fun settle(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    private fun courses() = Course().findAll().map { it.name }.sorted()

    /**
     * Reads only what the week grid draws: the titles of its TableItemView children. A set
     * collapses repeated copies of a course into one title.
     */
    private fun shownCourses(main: MainActivity): Set<String> {
        val weekView = main.classTableFragment!!.classTableFragment.binding.weekView
        return (0 until weekView.childCount).map { weekView.getChildAt(it) }.filterIsInstance<TableItemView>().map { it.item.title }.toSet()
    }

    /**
     * Each call takes the next recorded started intent, so calling it twice for one activity would
     * skip an intent.
     */
    private fun startedFrom(activity: Activity) = shadowOf(activity).nextStartedActivity

    @Test
    fun exportFromTheBackupScreenThenImportBringsTheDataBackIntoTheGridAndExamTab() {
        // Walks the real navigation: the more tab, then settings, then the backup screen, each
        // activity built from the intent its predecessor started.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.bottomNavigation.selectedItemId = R.id.tab_more
        shadowOf(Looper.getMainLooper()).idle()
        main.moreFragment!!.binding.menuSetting.performClick()
        val settings = Robolectric.buildActivity(SettingActivity::class.java, startedFrom(main)).setup().get()
        settings.binding.backup.performClick()
        val screen = Robolectric.buildActivity(BackupActivity::class.java, startedFrom(settings)).setup().get()
        val fragment = screen.supportFragmentManager.findFragmentByTag("FRAGMENT_BACKUP") as BackupFragment
        fragment.binding.buttonExport.performClick()
        // The export leaves the written file on the singleton, which lets the test read the JSON
        // directly.
        val file = BackupManager.instance!!.backupFile!!
        assertTrue(file.name.endsWith(".ctabak"))
        val json = file.readText()
        listOf("\"Maths\"", "\"Physics\"", "\"Final\"").forEach { assertTrue(json.contains(it)) }

        // The data is wiped and a redraw is broadcast, so both views are empty before the import;
        // the restored rows can then come only from the file.
        clearAll()
        main.sendBroadcast(Intent("MAIN_ACTION_REDRAW"))
        settle { shownCourses(main).isEmpty() && main.testTabFragment!!.myTestFragment.exams.isEmpty() }
        assertEquals(emptySet<String>(), shownCourses(main))
        val list = fragment.binding.backupList
        // Robolectric gives the list no rows until it is measured and laid out; position 0 holds
        // the file just exported.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        confirm { shownCourses(main).size == 2 && main.testTabFragment!!.myTestFragment.exams.isNotEmpty() }
        assertEquals(listOf("Maths", "Physics"), courses())
        assertEquals(setOf("Maths", "Physics"), shownCourses(main))
        assertEquals(listOf("Final"), main.testTabFragment!!.myTestFragment.exams.map { it.name })
        val restored = Course().findAll().first()
        // The restored time's parent chain must lead back to the same course id, which shows the
        // references were rebuilt rather than left null.
        assertEquals(restored.courseId, restored.courseClasses[0].times[0].courseClass?.course?.courseId)
    }

    @Test
    fun mainActivityImportsTheBackupItIsOpenedWithAndRefusesOtherText() {
        val setup = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A manager built by hand on the plain activity's application context, so the export
        // happens before any MainActivity exists.
        BackupManager.instance = BackupManager().apply { context = setup.applicationContext }
        BackupManager.instance!!.exportBackup(setup, "mine.ctabak", false)
        val file = File(BackupManager.instance!!.backupDir(), "mine.ctabak")
        // Same directory and extension as the real backup, but contents that are not a backup.
        val other = File(file.parentFile, "notes.ctabak").apply { writeText("not a backup") }
        clearAll()

        // Opening the file with the app: the package manager finds the main screen for a backup file.
        val view = { uri: Uri -> Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/octet-stream").addCategory(Intent.CATEGORY_BROWSABLE) }
        val content = view(Uri.parse("content://com.example.files/backup/mine.ctabak"))
        assertEquals(MainActivity::class.java.name, setup.packageManager.resolveActivity(content, 0)!!.activityInfo.name)
        val intent = view(Uri.fromFile(file))
        // The explicit component is whatever the package manager resolved, so the activity under
        // test is the one the manifest routes the file to.
        intent.component = setup.packageManager.resolveActivity(intent, 0)!!.activityInfo.let { ComponentName(it.packageName, it.name) }
        @Suppress("UNCHECKED_CAST")
        val main = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<MainActivity>, intent).setup()
        confirm { shownCourses(main.get()).size == 2 && main.get().testTabFragment!!.myTestFragment.exams.isNotEmpty() }
        assertEquals(setOf("Maths", "Physics"), shownCourses(main.get()))
        assertEquals(listOf("Final"), main.get().testTabFragment!!.myTestFragment.exams.map { it.name })

        // The plain-text file arrives as a new intent. confirm { false } clicks the latest
        // dialog's positive button and then waits the full polling time; the two restored courses
        // must still be all that is stored.
        main.newIntent(Intent(setup, MainActivity::class.java).setData(Uri.fromFile(other)))
        confirm { false }
        assertEquals(listOf("Maths", "Physics"), courses())
    }

    @Test
    fun autoBackupWritesItsFileOnPauseOnceADay() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val prefs = controller.get().getDefaultPreferences()
        // Auto backup is off by default, so this first pause must write nothing.
        controller.pause()
        val file = File(BackupManager.instance!!.backupDir(), ".auto_backup.ctabak")
        assertFalse(file.exists())

        prefs.edit().putBoolean("SETTINGS_AUTO_BACKUP", true).apply()
        controller.resume().pause()
        assertTrue(file.readText().contains("\"Physics\""))
        file.delete()
        // Paused again at once after deleting the file: the last backup time is recent, so no file
        // is written.
        controller.resume().pause()
        assertFalse(file.exists())
        // Moving the last backup time back 25 hours puts it more than a day old, so the next pause
        // writes again.
        prefs.edit().putLong("LAST_AUTO_BACKUP_TIME", System.currentTimeMillis() - 25 * 3600 * 1000L).apply()
        controller.resume().pause()
        assertTrue(file.exists())
    }
}
