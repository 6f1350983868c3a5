package com.calvotro.classtable

import com.calvotro.classtable.ui.activity.AddClassActivity
import java.util.Date

/** Puts the day picker's date into the start (datePickerTarget 0) or end date (1). */
class DateSelectionListener(private val activity: AddClassActivity) {
    fun onDateSelected(text: String, date: Date) {
        // Any target other than 0 sets the end date.
        if (activity.datePickerTarget == 0) {
            activity.startDate = date
            activity.binding.include.itemStartTime.setValue(text, false)
        } else {
            activity.endDate = date
            activity.binding.include.itemEndTime.setValue(text, false)
        }
        activity.hasUnsavedChanges = true
    }
}
