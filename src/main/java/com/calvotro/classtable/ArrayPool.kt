package com.calvotro.classtable

/** The note-section screen's presenter (kind 13, the only one built); notes are not stored. */
class ArrayPool(@JvmField val kind: Int)
