package com.calvotro.classtable.ui.view.timetable

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/** The week grid's vertical scroll. */
class VScrollView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs)
