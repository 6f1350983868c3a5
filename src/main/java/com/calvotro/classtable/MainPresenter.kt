package com.calvotro.classtable

/** The main screen's presenter; [kind] as MainActivity passes it (13). It holds no work of its own yet. */
class MainPresenter(val kind: Int)
