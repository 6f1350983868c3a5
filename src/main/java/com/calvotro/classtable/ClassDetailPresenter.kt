package com.calvotro.classtable

import com.calvotro.classtable.ui.activity.ClassDetailActivity

/** The class detail screen's presenter (kind 14): holds the screen its consumers and listeners reach. */
class ClassDetailPresenter(val kind: Int) {
    /**
     * Must be set before any consumer or listener reads it, or reading it throws.
     */
    lateinit var activity: ClassDetailActivity
}
