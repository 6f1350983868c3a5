package com.calvotro.classtable

import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.calvotro.classtable.contentserver.ContentServer
import com.calvotro.classtable.data.entity.Exam
import com.calvotro.classtable.ui.view.picker.DateAndTimePicker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDateTime
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class ExamScreensTest {
    private fun exam(name: String, t: LocalDateTime) = Exam().apply {
        this.name = name
        year = t.year; month = t.monthValue; day = t.dayOfMonth
        second = t.toLocalTime().toSecondOfDay()
        timezoneName = ZoneId.systemDefault().id
    }

    @Test
    fun publicListShowsTheServersRowsForTheAppLanguage() {
        val server = ContentServer.startAndPointApp()
        try {
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val fragment = TestListFragment()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            var count = -1
            for (i in 0 until 50) {
                shadowOf(Looper.getMainLooper()).idle()
                count = fragment.binding.rvTestList.adapter?.itemCount ?: -1
                if (count == 2) break
                Thread.sleep(100)
            }
            assertEquals(2, count)
        } finally {
            server.stop()
        }
    }

    @Test
    fun examRowsBindByDateWithThePinnedExamInTheHeader() {
        val now = LocalDateTime.now().withSecond(0).withNano(0)
        val exams = arrayListOf(exam("Past", now.minusDays(3)), exam("Soon", now.plusDays(2)), exam("Far", now.plusDays(40)))
        val adapter = ScheduleAdapter(ExamFragmentHolder(), exams, exams[1])
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        assertEquals(listOf(0, 5, 4, 2, 3, 1), (0 until adapter.itemCount).map { adapter.getItemViewType(it) })
        for (i in 0 until adapter.itemCount) {
            val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i))
            adapter.onBindViewHolder(holder, i)
            if (holder is PinnedExamViewHolder) assertEquals("Soon", holder.titleText.text.toString())
            if (holder is ExpiredExamViewHolder) assertEquals("Past", holder.titleText.text.toString())
        }
    }

    @Test
    fun datePickerGivesBackTheDateSetAndFollowsTheYearWheel() {
        val picker = DateAndTimePicker(RuntimeEnvironment.getApplication(), null)
        val time = LocalDateTime.of(2027, 3, 13, 9, 30)
        picker.setDateTime(time)
        assertEquals(time, picker.getDateTime())
        picker.yearPicker.setOnYearSelectedListener(DayPickerListener(picker))
        picker.yearPicker.setSelectedItemPosition(picker.yearPicker.currentItemPosition + 1)
        assertEquals(LocalDateTime.of(2028, 3, 13, 9, 30), picker.getDateTime())
    }
}
