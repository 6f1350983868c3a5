/*
 * Supplies the rows of an app widget's list. Each onDataSetChanged reloads every exam, sorts them
 * with ItemComparator kind 1 into allExams and filters them into exams, the rows shown. getViewAt
 * builds a row per shown exam, with a fill-in intent that opens the detail pager at that exam.
 * Both lists are replaced whole rather than changed in place, and onDestroy empties the shown one.
 */
package com.calvotro.classtable

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.calvotro.classtable.data.entity.Exam
import com.calvotro.classtable.extension.realm.findAll
import java.time.format.DateTimeFormatter

/**
 * Rows of the exam widget: the exams still ahead within the range chosen in the widget settings
 * (time_range_of_test: a week, a month, six months, all), soonest first.
 */
class TestWidgetRemoteViewsFactory(val service: Context, val context: Context, val intent: Intent) :
    RemoteViewsService.RemoteViewsFactory {
    var exams = listOf<Exam>()

    /** The exams in the order the exam detail pager shows them; EXAM_POSITION indexes it. */
    var allExams = listOf<Exam>()

    override fun onCreate() {}

    override fun onDataSetChanged() {
        allExams = Exam().findAll().sortedWith(ItemComparator(1))
        val now = System.currentTimeMillis()
        val today = java.time.ZonedDateTime.now()
        // With the default of 3 there is no upper bound. For 0, 1 and 2 the bound is now in the
        // system zone plus a week, a month or six months, so range 0 read at noon on a Monday
        // keeps exams up to noon the next Monday.
        val end = when (context.getDefaultPreferences().getInt("SETTINGS_WIDGET_TEST_TIME_RANGE", 3)) {
            0 -> today.plusWeeks(1).toInstant().toEpochMilli()
            1 -> today.plusMonths(1).toInstant().toEpochMilli()
            2 -> today.plusMonths(6).toInstant().toEpochMilli()
            else -> Long.MAX_VALUE
        }
        // Exams at or before now are dropped even with no range, and an exam exactly at the bound
        // is kept.
        exams = allExams.filter { it.timestamp > now && it.timestamp <= end }
    }

    override fun onDestroy() {
        exams = listOf()
    }

    override fun getCount(): Int = exams.size

    override fun getViewAt(position: Int): RemoteViews? {
        // A position past the current list gives null instead of an IndexOutOfBoundsException.
        if (position >= exams.size) return null
        val exam = exams[position]
        val views = RemoteViews(context.packageName, R.layout.item_widget_test)
        views.setTextViewText(R.id.textTitle, exam.name)
        views.setTextViewText(R.id.textTime, exam.localDateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")))
        views.setTextViewText(R.id.textLocation, exam.place)
        val fillInIntent = Intent()
        fillInIntent.putExtra("MODE", 0)
        // The index is taken in allExams, not exams, because the pager pages the full sorted list.
        // It is matched by examID and gives -1 when no exam matches.
        fillInIntent.putExtra("EXAM_POSITION", allExams.indexOfFirst { it.examID == exam.examID })
        views.setOnClickFillInIntent(R.id.widget_item_content, fillInIntent)
        return views
    }

    override fun getLoadingView(): RemoteViews? = null

    override fun getViewTypeCount(): Int = 1

    /**
     * Ids are plain positions, so they follow the row and not the exam, as hasStableIds reports.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun hasStableIds(): Boolean = false
}
