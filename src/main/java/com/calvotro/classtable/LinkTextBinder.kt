package com.calvotro.classtable

/** The owner of a text's link spans ([WebLinkSpan]): the navigator that opens their pages. */
class LinkTextBinder(@JvmField val host: PageNavigator)
