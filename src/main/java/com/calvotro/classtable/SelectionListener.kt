package com.calvotro.classtable

import com.calvotro.classtable.ui.view.picker.ClassTimePicker

/** Lets a class time wheel tell its picker that the selection changed. */
class SelectionListener(val timePicker: ClassTimePicker)
