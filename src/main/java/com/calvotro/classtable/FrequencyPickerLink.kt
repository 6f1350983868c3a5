package com.calvotro.classtable

import com.calvotro.classtable.ui.view.picker.FrequencyPicker

/** Links the frequency wheel to the FrequencyPicker holding it, whose host screen gets the selection. */
class FrequencyPickerLink(@JvmField val owner: FrequencyPicker)
