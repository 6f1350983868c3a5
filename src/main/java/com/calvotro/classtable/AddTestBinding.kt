/*
 * Binds the add/edit exam screen: bind looks up the date-and-time picker, four list rows and the
 * toolbar under a LinearLayout root, and inflate supplies an unattached inflated layout.
 */
package com.calvotro.classtable

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.calvotro.classtable.ui.view.ListItemView
import com.calvotro.classtable.ui.view.picker.DateAndTimePicker

/** View binding for layout/activity_add_test.xml. */
class AddTestBinding(
    private val rootView: LinearLayout,
    @JvmField val dayPicker: DateAndTimePicker,
    @JvmField val itemLocation: ListItemView,
    @JvmField val itemName: ListItemView,
    @JvmField val itemTime: ListItemView,
    @JvmField val itemTopMost: ListItemView,
    @JvmField val toolbar: ToolbarBinding
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AddTestBinding = bind(inflater.inflate(R.layout.activity_add_test, null, false))

        @JvmStatic
        fun bind(view: View): AddTestBinding {
            // Every lookup is forced with !!, so a missing id makes bind throw
            // NullPointerException before any binding is built.
            val dayPicker = ViewBindings.findChildViewById<DateAndTimePicker>(view, R.id.dayPicker)!!
            val itemLocation = ViewBindings.findChildViewById<ListItemView>(view, R.id.itemLocation)!!
            val itemName = ViewBindings.findChildViewById<ListItemView>(view, R.id.itemName)!!
            val itemTime = ViewBindings.findChildViewById<ListItemView>(view, R.id.itemTime)!!
            val itemTopMost = ViewBindings.findChildViewById<ListItemView>(view, R.id.itemTopMost)!!
            val toolbar = ToolbarBinding.bind(ViewBindings.findChildViewById<View>(view, R.id.toolbar)!!)
            // The root cast throws ClassCastException unless the layout's root is a LinearLayout.
            return AddTestBinding(view as LinearLayout, dayPicker, itemLocation, itemName, itemTime, itemTopMost, toolbar)
        }
    }
}
