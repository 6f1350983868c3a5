package com.calvotro.classtable

/** Listener for app-wide view updates, made by MainActivity with [kind] 13. It holds no work of its own yet. */
class AppUpdateListener(val kind: Int)
