/*
 * Marker interface that adds no members beyond those of FunctionMarker.
 */
package com.calvotro.classtable;

public interface ThemeAwareListener extends FunctionMarker {}
