package com.calvotro.classtable

import com.calvotro.classtable.data.entity.Exam

/**
 * Fills the edit form (MODE 1) with the loaded exam: name, place, date and time, pin. The form
 * counts as unchanged afterwards.
 */
class ExamLoadSuccessConsumer(
    @JvmField val presenter: AddTestPresenter,
    @JvmField val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // The cast throws if the loaded value is not an Exam.
        val exam = value as Exam
        presenter.activity.apply {
            this.exam = exam
            // mDate is set first because the day picker and the time row below both read it.
            mDate = exam.localDateTime
            binding.dayPicker.setDateTime(mDate)
            binding.itemName.setTitle(exam.name)
            // A null place shows as an empty row.
            binding.itemLocation.setTitle(exam.place ?: "")
            binding.itemTime.setTitle(formatDateTime(mDate))
            binding.itemTopMost.setSwitchChecked(exam.topMost)
            // Cleared only after every field is filled, so loading an exam never counts as an edit
            // to save.
            hasUnsavedChanges = false
        }
    }
}
