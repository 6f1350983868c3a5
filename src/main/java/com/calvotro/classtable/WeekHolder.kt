/*
 * Holds the week grid's views, which are passed in already found: the root container, two
 * back-to-today buttons, the day and week time views, the three scroll views and the week view.
 * refreshView is the same object as hvScrollView under a second name and adds no view of its own.
 * getRoot returns the container.
 */
package com.calvotro.classtable

import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.calvotro.classtable.ui.view.DrawableCenterButton
import com.calvotro.classtable.ui.view.timetable.DayTimeView
import com.calvotro.classtable.ui.view.timetable.HScrollView
import com.calvotro.classtable.ui.view.timetable.SpringHVScrollView
import com.calvotro.classtable.ui.view.timetable.VScrollView
import com.calvotro.classtable.ui.view.timetable.WeekTimeView
import com.calvotro.classtable.ui.view.timetable.WeekView

/** Binding of fragment_classtable, the week grid (WeekGridFragment looks its views up). */
class WeekHolder(
    @JvmField val container: FrameLayout,
    @JvmField val buttonBackToday: DrawableCenterButton,
    @JvmField val buttonBackTodayRight: DrawableCenterButton,
    @JvmField val dayTimeView: DayTimeView,
    @JvmField val hScrollView: HScrollView,
    @JvmField val hvScrollView: SpringHVScrollView,
    @JvmField val vScrollView: VScrollView,
    @JvmField val weekTimeView: WeekTimeView,
    @JvmField val weekView: WeekView
) : ViewBinding {
    /** The view the delayed gap-tap action is posted on. */
    @JvmField
    val refreshView = hvScrollView

    override fun getRoot(): FrameLayout = container
}
