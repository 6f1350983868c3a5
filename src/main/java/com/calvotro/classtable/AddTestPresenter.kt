package com.calvotro.classtable

import android.view.KeyEvent
import android.widget.TextView
import com.calvotro.classtable.ui.activity.AddTestActivity

/**
 * The add/edit exam screen's presenter ([activity]); as a listener of its rows ([kind]): 0 place
 * and 3 name text changed, 2 pin switched (each marks the form unsaved), 1 the name's keyboard
 * action (goes on to the place).
 */
class AddTestPresenter() : ItemListener, ItemStateListener, TextView.OnEditorActionListener {
    lateinit var activity: AddTestActivity
    var kind = 0

    constructor(activity: AddTestActivity, kind: Int) : this() {
        this.activity = activity
        this.kind = kind
    }

    override fun onChecked(checked: Boolean) {
        activity.hasUnsavedChanges = true
    }

    override fun onTextChanged(text: String) {
        activity.hasUnsavedChanges = true
    }

    /**
     * [kind] is not checked, so any row registered for editor actions moves on to the place row.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        AddTestClickHandler(activity, 5).invoke(activity.binding.itemLocation)
        // Returning true consumes the action, so the keyboard's default action does not also run.
        return true
    }
}
