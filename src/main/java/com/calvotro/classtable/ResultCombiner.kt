package com.calvotro.classtable

import io.reactivex.functions.BiFunction

/**
 * Joins the Today page's two requests: the on-this-day rows are kept, the home data only has to
 * arrive.
 */
class ResultCombiner(val kind: Int) : BiFunction<Any, Any, Any> {
    /**
     * The second argument is not read, so the home result's type never matters here.
     */
    override fun apply(rows: Any, home: Any): Any = rows
}
