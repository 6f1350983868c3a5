/*
 * Copies a course's name, note, alert switch and colour into the activity and its form. From the
 * course's first class it takes the date range, weekly repeat and times, and any further classes
 * are not read. It ends by clearing the unsaved flag, because filling the form is not a user edit.
 */
package com.calvotro.classtable

import com.calvotro.classtable.data.entity.Course
import io.reactivex.functions.Consumer

/** Fills the add-class form with the course being edited. */
class CourseConsumer(private val presenter: AddClassPresenter, private val kind: Int) : Consumer<Course> {
    override fun accept(course: Course) {
        val activity = presenter.activity
        val form = activity.binding.include
        activity.course = course
        form.itemName.setTitle(course.name)
        form.itemNote.setTitle(course.note ?: "")
        form.itemNotify.setSwitchChecked(course.shouldAlert)
        activity.selectedColor = course.color
        // Becomes -1 when the course's colour is not in the palette, so no swatch is checked.
        activity.colorAdapter.selectedIndex = activity.colorItems.indexOfFirst { it.color == course.color }
        activity.colorAdapter.notifyDataSetChanged()
        course.courseClasses.firstOrNull()?.let { courseClass ->
            val format = activity.getString(R.string.date_format_short)
            activity.startDate = courseClass.startDate
            activity.endDate = courseClass.endDate
            // Either date may be null, and then its field keeps whatever text it had.
            courseClass.startDate?.let { form.itemStartTime.setValue(android.text.format.DateFormat.format(format, it).toString(), false) }
            courseClass.endDate?.let { form.itemEndTime.setValue(android.text.format.DateFormat.format(format, it).toString(), false) }
            activity.frequency = courseClass.weeklyRepeat
            // Appends to any times the list already holds rather than replacing them.
            activity.classTimes.addAll(courseClass.times)
            activity.classTimeAdapter.notifyDataSetChanged()
        }
        activity.hasUnsavedChanges = false
    }
}
