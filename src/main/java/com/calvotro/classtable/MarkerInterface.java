package com.calvotro.classtable;

/**
 * Declares no methods; types implement it only to carry the type.
 */
public interface MarkerInterface {}
