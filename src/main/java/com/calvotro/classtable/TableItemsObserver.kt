package com.calvotro.classtable

/** The target of ViewActionHandler case 5: the grid fragment whose week view is rebuilt. */
class TableItemsObserver(@JvmField val state: WeekGridFragment)
