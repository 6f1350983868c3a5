/*
 * Marker annotation kept at runtime so reflection can see it.
 */
package com.calvotro.classtable.extension.realm

@Retention(AnnotationRetention.RUNTIME)
internal annotation class AutoIncrementPK()
