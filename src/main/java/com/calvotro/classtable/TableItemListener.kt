package com.calvotro.classtable

import android.content.Intent
import android.view.View
import com.calvotro.classtable.ui.activity.ClassDetailActivity
import com.calvotro.classtable.ui.view.timetable.WeekView

/**
 * Kind 6: a tap on an item view of the week grid opens its course in ClassDetailActivity, for result
 * 4001 from the fragment that shows the grid, so an edit or delete there reloads it. Kind 0: a course
 * card's menu button in the class detail opens the course's edit form, as the detail's toolbar edit does.
 */
class TableItemListener(val kind: Int, val target: Any, val view: Any) : View.OnClickListener, (View) -> Unit {
    override fun onClick(v: View) = invoke(v)

    override fun invoke(v: View) {
        // Kind 0 reuses the toolbar edit action (code 1), so both entry points open the same form.
        if (kind == 0) {
            ToolbarClickListener((target as ScheduleAdapter).owner as ClassDetailActivity, 1).invoke(v)
            return
        }
        // Any kind other than 0 is taken as a grid tap; target must be the WeekView with a
        // presenter set.
        val fragment = (target as WeekView).presenter!!.fragment
        val courseId = (view as TableItemView).item.courseId
        // An item without a course id does not open the detail.
        if (courseId.isNullOrEmpty()) return
        val context = fragment.requireContext()
        fragment.startActivityForResult(Intent(context, ClassDetailActivity::class.java)
                .putExtra("COURSE_ID", courseId)
                .putExtra("TABLE_ID", context.getDefaultPreferences().getString("SP_CLASSTABLE_ID", "default")), 4001)
    }
}
