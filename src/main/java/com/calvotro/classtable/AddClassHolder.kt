package com.calvotro.classtable

import com.calvotro.classtable.ui.activity.AddClassActivity

/** The add-class screen as a listener of its class time picker. */
class AddClassHolder(val activity: AddClassActivity)
