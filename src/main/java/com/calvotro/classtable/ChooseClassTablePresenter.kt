package com.calvotro.classtable

import android.app.Activity
import com.calvotro.classtable.data.entity.ClassTable
import com.calvotro.classtable.ui.activity.ChooseClassTableActivity

/** The choose-table screen's presenter: choosing a table stores it as the shown one and closes. */
class ChooseClassTablePresenter {
    lateinit var activity: ChooseClassTableActivity

    fun choose(table: ClassTable) {
        activity.getDefaultPreferences().edit().putString("SP_CLASSTABLE_ID", table.tableId).apply()
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
