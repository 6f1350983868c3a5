package com.calvotro.classtable

import android.content.Intent
import android.view.View
import com.calvotro.classtable.ui.activity.ClassDetailActivity
import com.calvotro.classtable.ui.view.timetable.WeekView

/** Kind 6: a tap on an item view of the week grid opens its course in ClassDetailActivity. */
class TableItemListener(val kind: Int, val target: Any, val view: Any) : View.OnClickListener, (View) -> Unit {
    override fun onClick(v: View) = invoke(v)

    override fun invoke(v: View) {
        val context = (target as WeekView).context
        val courseId = (view as TableItemView).item.courseId
        if (courseId.isNullOrEmpty()) return
        context.startActivity(Intent(context, ClassDetailActivity::class.java)
                .putExtra("COURSE_ID", courseId)
                .putExtra("TABLE_ID", context.getDefaultPreferences().getString("SP_CLASSTABLE_ID", "default"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
