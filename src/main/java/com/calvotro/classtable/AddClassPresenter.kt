package com.calvotro.classtable

import com.calvotro.classtable.ui.activity.AddClassActivity

/**
 * The add-class screen's presenter and its field listeners, chosen by kind: 0/1 name/note edited,
 * 2/3 start/end date delete button (read by ViewActionHandler 13), 4/5 name/note focused,
 * 6 the frequency picker's host, 7 the reminder switch.
 */
class AddClassPresenter() : ItemListener, ItemStateListener, ItemSelectListener {
    /**
     * Stays -1 with the no-argument constructor. That constructor also leaves [activity] unset, so
     * any callback then throws.
     */
    @JvmField
    var kind = -1
    lateinit var activity: AddClassActivity

    constructor(activity: AddClassActivity, kind: Int) : this() {
        this.activity = activity
        this.kind = kind
    }

    override fun onTextChanged(text: String) {
        activity.hasUnsavedChanges = true
    }

    override fun onChecked(checked: Boolean) {
        activity.hasUnsavedChanges = true
    }

    override fun onFocused() {
        activity.resetPickers()
        // Every kind but 4 highlights the note row.
        val item = if (kind == 4) activity.binding.include.itemName else activity.binding.include.itemNote
        item.setHighlighted(true)
    }
}
